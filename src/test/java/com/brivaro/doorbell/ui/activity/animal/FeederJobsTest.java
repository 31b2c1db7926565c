package com.brivaro.doorbell.ui.activity.animal;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.json.DeviceStateParser;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Pet feeder jobs, from the feeder's main page as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeederJobsTest {

    /** Signs in with one feeder bound (type 24003) and opens its main page as MainDevFragment does. */
    private Activity openFeeder(String bid) throws Exception {
        startApp();
        String uid = signIn(bid + "@example.com", "secret1");
        CloudServer.store().addDevice(uid, bid, 24003);
        settle(1000);
        DevEntityObj feeder = new DevEntityObj();
        feeder.setDevId(bid);
        feeder.setDevType(24003);
        return open(Activity.class, action("AnimNoVideoActivity").putExtra("devEntityObj", feeder));
    }

    /** Taps the view showing this text inside the given view. */
    static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void manualFeedOfThreePortionsIsListedInTodaysRecord() throws Exception {
        Activity page = openFeeder("feeder-1");
        page.findViewById(R.id.rl_feed).performClick();
        View picker = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(tapText(picker, "3"));

        TextView feeds = page.findViewById(R.id.tv_anim_feed_times);
        assertTrue("today's record lists the feed", waitFor(() -> "1".equals(feeds.getText().toString()), 5000));
        // 3 portions of the feeder's 10 g
        assertEquals("30", ((TextView) page.findViewById(R.id.tv_anim_weight)).getText().toString());
    }

    @Test
    public void settingsOpenWeightAndCountScreensWithTheFeedersValues() throws Exception {
        Activity page = openFeeder("feeder-2");
        // The feeder's settings report, stored by the app's parser.
        DeviceStateParser.parseDevDetails(new JSONObject("{\"grammage\":25,\"grammage_type\":1,\"voice_count\":3}"),
                Prefs.getUserName(), "feeder-2");
        page.findViewById(R.id.iv_main_right_top_hint).performClick();
        Intent settingsIntent = shadowOf(page).getNextStartedActivity();
        Activity settings = open(Activity.class, settingsIntent);

        assertTrue(tapText(settings.getWindow().getDecorView(), settings.getString(R.string.eq100_set_weight)));
        Activity weight = open(Activity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("25", ((EditText) weight.findViewById(R.id.et_weight)).getText().toString());

        assertTrue(tapText(settings.getWindow().getDecorView(), settings.getString(R.string.animal_count)));
        Intent count = shadowOf(settings).getNextStartedActivity();
        assertEquals(3, count.getIntExtra("choose_times", 0));
        open(Activity.class, count);
    }
}
