/*
 * Drives the points flow against the cloud server the app talks to. It signs an account in and
 * opens the points screen as the mine tab does, then expects the day's credit dialog to start with
 * its operation and points types. Next it follows the detail row to the points log, lays the log
 * out so its row views exist, and reads the first row's value and memo. Last, it reopens the
 * points screen and expects the server to refuse a second sign-in. All three steps share the
 * server's record of the day's sign-in, so they must run in this order.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points: the daily sign-in credits the account once a day, and the points log lists what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    @Test
    public void signingInForPointsIsCreditedOnceADayAndLogged() throws Exception {
        startApp();
        signIn("points1@example.com", "secret1");
        // As the mine tab opens it for the signed-in user: every open signs in for the day's points.
        Activity points = open(Activity.class, action("IntegralActivity")
                .putExtra("username", "points1@example.com").putExtra("OpType", 1));
        // The sign-in answer arrives asynchronously, so the start of the dialog is polled for up
        // to 5 s instead of read at once.
        assertTrue(waitFor(() -> shadowOf(points).peekNextStartedActivity() != null, 5000));
        Intent result = shadowOf(points).getNextStartedActivity();
        assertEquals(LowBatteryDialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(21, result.getIntExtra("operationType", 0));
        assertEquals(1, result.getIntExtra("integral_type", 0));

        // The points log lists the credit the server recorded, then the daily-login row the screen adds.
        points.findViewById(R.id.lin_integral_detail).performClick();
        // The click only records the start of the log screen; the intent is taken from the shadow
        // and the screen is created by hand.
        Intent detail = shadowOf(points).getNextStartedActivity();
        assertNotNull(detail);
        Activity log = open(Activity.class, detail);
        RecyclerView rows = log.findViewById(R.id.rv_integral_log_parent);
        // Two rows are expected: the server's sign-in credit and the daily-login row the screen
        // adds.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000));
        // Robolectric does no layout on its own. Measuring and laying out at 1000 x 2000 px
        // creates the view holders, so position 0 has a view to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView value = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.integral_value_tv);
        TextView memo = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.integral_hint_tv);
        assertEquals("+10", value.getText().toString());
        assertEquals("sign in", memo.getText().toString());

        // A second sign-in the same day is refused by the server.
        open(Activity.class, action("IntegralActivity").putExtra("username", "points1@example.com"));
        // This open passes no OpType. The wait ends once the latest toast's message view holds the
        // refusal text the screen shows.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                && "今日你已签到".equals(((TextView) ShadowToast.getLatestToast().getView()
                        .findViewById(android.R.id.message)).getText().toString()), 5000));
    }
}
