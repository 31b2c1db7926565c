package com.xm.kotlin.account.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.manager.account.XMAccountManager;
import com.xm.kotlin.main.XMMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Camera SDK screens: logging in to the camera account opens the main screen with the device list. */
@RunWith(RobolectricTestRunner.class)
public class XMLoginActivityTest {

    @Test
    public void accountLoginOpensTheMainScreen() {
        XMAccountManager.getInstance().register("cam-user", "cam-pass", null);
        XMLoginActivity screen = Robolectric.buildActivity(XMLoginActivity.class).setup().get();
        type(screen, R.id.et_account_username, "cam-user");
        type(screen, R.id.et_account_pwd, "cam-pass");
        screen.findViewById(R.id.login_page_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a successful login opens the next screen", next);
        assertEquals(XMMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void type(XMLoginActivity screen, int id, String text) {
        ((EditText) ((ViewGroup) screen.findViewById(id)).getChildAt(0)).setText(text);
    }
}
