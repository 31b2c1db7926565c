/*
 * Checks ShareHelper's install check: sharing a picture to Wechat.NAME when Robolectric's package
 * manager has no WeChat app installed. It should show the wechat_not_installed toast and never
 * call the listener.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivaro.doorbell.commons.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

/** Sharing a picture to WeChat from a phone without the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void shareToWechatWithoutTheAppTellsTheUserAndSharesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Records each listener callback; a refused share must leave it empty.
        List<String> outcomes = new ArrayList<>();
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                outcomes.add("complete");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                outcomes.add("error");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                outcomes.add("cancel");
            }
        };

        new ShareHelper("file:///sdcard/DCIM/door.jpg", null, false).shareWithInstallCheck(app, Wechat.NAME, listener);
        // Lets anything the share posted to the main looper run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Compared with the string resource, so the check holds in any locale.
        assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // Neither complete, error nor cancel was reported, so nothing reached the sharing SDK's
        // result path.
        assertTrue(outcomes.isEmpty());
    }
}
