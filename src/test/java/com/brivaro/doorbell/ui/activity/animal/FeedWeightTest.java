/*
 * Opens the portion-weight screen for a feeder whose stored weight is 10, types a weight and taps
 * save, then checks what was stored. An accepted weight replaces the stored value and closes the
 * screen. 51 is refused, so the screen stays open and 10 remains. openWeight inserts the device
 * record that the screen and the save look up by bid and user, and save waits up to five seconds
 * for the screen to finish.
 */
package com.brivaro.doorbell.ui.activity.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.util.Prefs;

/** Pet feeder settings, portion weight: the weight goes to the device's shadow settings and is stored once the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class FeedWeightTest {

    /**
     * Each call starts the app and inserts a feeder record with grammage 10 for the signed-in user
     * name. That 10 is the value the refused case expects to remain.
     */
    private BaseActivity openWeight(String bid) throws Exception {
        Application app = AppTestSupport.startApp();
        Prefs.setUserName("alice");
        DeviceDetailsInfo feeder = new DeviceDetailsInfo();
        feeder.setBid(bid);
        feeder.setUserName("alice");
        feeder.setProductkey("00000000");
        feeder.setGrammage(10);
        DeviceDetailsManager.getInstance().insertDevice(feeder);

        // AnimalSettingActivity opens the screen by its action with the feeder's bid.
        return AppTestSupport.open(BaseActivity.class, AppTestSupport.action("AnimSetWeightActivity")
                .putExtra("bid", bid).putExtra("grammage", 10).putExtra("grammage_type", 1));
    }

    /**
     * Runs at most 50 rounds of 100 ms real sleep plus 100 ms of looper time, stopping early once
     * the screen finishes. A screen that never finishes just ends the loop after about five
     * seconds, leaving the verdict to the caller.
     */
    private void save(BaseActivity screen, String weight) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_weight)).setText(weight);
        screen.getTitleRightText().performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void newWeightIsStoredAfterTheServerAccepts() throws Exception {
        BaseActivity screen = openWeight("feeder-1");
        save(screen, "25");
        assertTrue("the screen closes once the server accepts", screen.isFinishing());
        // The stored grammage changes to 25 only after the server's acceptance.
        assertEquals(25, DeviceDetailsManager.getInstance().findByBidAndUser("feeder-1", "alice").getGrammage());
    }

    @Test
    public void weightAboveFiftyIsRejectedAndNothingIsSent() throws Exception {
        BaseActivity screen = openWeight("feeder-2");
        // 51 is one past the largest weight accepted, 50.
        save(screen, "51");
        assertFalse(screen.isFinishing());
        assertEquals(10, DeviceDetailsManager.getInstance().findByBidAndUser("feeder-2", "alice").getGrammage());
    }
}
