/*
 * Drives the socket timer screens under Robolectric, where a started activity is only recorded and
 * never launched. Each test opens the list by its intent action. The add button asks for the
 * editor with startActivityForResult, and the test opens the editor itself from that recorded
 * intent. The editor's right navbar text saves, and the test hands the editor's result back to the
 * list with receiveResult. The day picker returns its ticks to the editor the same way. The tests
 * then check SocketTimingManager's rows for the signed-in user and the list's adapter, while
 * addTimer, saveTimer and tapRow bundle the add, pick and save round trip.
 */
package com.brivaro.doorbell.ui.activity.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.socket.socket_main.SocketTimingWeakSelActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.db3.SocketTimingManager;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import app.util.AppHolder;
import app.util.Prefs;

/** Socket timer job: a timer added through the editor is stored for the user and listed. */
@RunWith(RobolectricTestRunner.class)
public class SocketTimingTest {

    @Test
    public void addedTimerIsStoredForTheUserAndListed() throws Exception {
        AppTestSupport.startApp();
        Prefs.setUserName("alice");
        AppHolder.getDoorBellService().setUserName("alice"); // as the login result does

        // The socket's main screen opens the list by its action.
        Activity list = AppTestSupport.open(Activity.class, AppTestSupport.action("SocketTimingListActivity"));
        // A user with no timers yet sees the empty hint; it must turn GONE once the saved timer
        // comes back.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty_timing).getVisibility());

        list.findViewById(R.id.add_date_float_btn).performClick();
        // Robolectric records the request instead of starting the editor; its intent is used both
        // to open the editor and as the request passed back in receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull("add asks the editor", ask);
        assertEquals("com.brivaro.doorbell.SocketTimingEtOrAddActivity", ask.intent.getAction());
        assertEquals("ADD", ask.intent.getStringExtra("TimingOperationType"));

        // A copy of the recorded intent, so the editor sees the same action and
        // TimingOperationType extra while ask.intent stays as recorded for receiveResult.
        BaseActivity editor = AppTestSupport.open(BaseActivity.class, new Intent(ask.intent));
        editor.getNavbar().getTvNavbarRightText().performClick();
        // Feeds the editor's result code and data to the list's onActivityResult; idling the main
        // looper next lets work posted by that handling run before the asserts.
        shadowOf(list).receiveResult(ask.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // A single save must leave exactly one row in storage, hide the empty hint and give the
        // adapter one item.
        assertEquals(1, SocketTimingManager.getInstance().queryByUserName("alice").size());
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty_timing).getVisibility());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_add_timing)).getAdapter().getItemCount());
    }

    @Test
    public void repeatDaysTickedAreReturnedToTheEditorAndStored() throws Exception {
        AppTestSupport.startApp();
        // signIn sets the user the timer is stored under, so the final query uses the same account
        // name.
        AppTestSupport.signIn("lena@x.com", "secret9");
        Activity list = AppTestSupport.open(Activity.class, AppTestSupport.action("SocketTimingListActivity"));
        list.findViewById(R.id.add_date_float_btn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        BaseActivity editor = AppTestSupport.open(BaseActivity.class, new Intent(add.intent));

        // The repeat row asks for the day picker for a result, which is again only recorded and
        // opened by hand.
        editor.findViewById(R.id.rl_sk_timing_weak_sel_parent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        SocketTimingWeakSelActivity days = AppTestSupport.open(SocketTimingWeakSelActivity.class, new Intent(pick.intent));
        RecyclerView rows = days.findViewById(R.id.rv_weak_sel);
        // Monday, Wednesday and Friday ticked, Friday ticked off again.
        for (int day : new int[]{0, 2, 4, 4}) {
            // Scrolling and idling first binds the row, so findViewHolderForAdapterPosition finds
            // a holder for it.
            rows.scrollToPosition(day);
            shadowOf(Looper.getMainLooper()).idle();
            rows.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.iv_sk_weak_sel_tag).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The left navbar button closes the picker and sets the result the editor reads;
        // isFinishing shows it closed.
        days.getNavbar().getNavbarLeftBtn().performClick();
        assertTrue(days.isFinishing());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        // The editor shows the ticked days as their names joined by one space, in day order.
        String shown = editor.getString(R.string.socket_timing_monday) + " " + editor.getString(R.string.socket_timing_wednesday);
        assertEquals(shown, ((TextView) editor.findViewById(R.id.tv_sk_weak_sel)).getText().toString());

        editor.getNavbar().getTvNavbarRightText().performClick();
        shadowOf(list).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Weak_day holds the ticked positions as digits in order: Monday 0 and Wednesday 2 give
        // "02", and the cleared Friday adds no 4.
        assertEquals("02", ((TabSocketTimingInfo) SocketTimingManager.getInstance().queryByUserName("lena@x.com").get(0)).getWeak_day());
    }

    @Test
    public void switchingOneTimerOffStoresOnlyThatTimer() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.signIn("mira@x.com", "secret9");
        Activity list = AppTestSupport.open(Activity.class, AppTestSupport.action("SocketTimingListActivity"));
        // Two timers, one ticked Monday and one ticked Wednesday, so the list has rows 0 and 1.
        addTimer(list, 0);
        addTimer(list, 2);

        // The second timer's switch is tapped off.
        tapRow(list.findViewById(R.id.rv_add_timing), 1, R.id.iv_sk_timing_sel_tag);
        // The store is read right after the switch tap with no save step in between, so the tap
        // alone must write the status; indexes 0 and 1 assume the query returns timers in the
        // order they were added.
        java.util.List timers = SocketTimingManager.getInstance().queryByUserName("mira@x.com");
        assertTrue("the first timer stays on", ((TabSocketTimingInfo) timers.get(0)).getStatus());
        assertFalse("the second timer is off", ((TabSocketTimingInfo) timers.get(1)).getStatus());
    }

    @Test
    public void dayPickerStartsEmptyForANewTimerAndEditsAStoredTimersDays() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.signIn("nora@x.com", "secret9");
        Activity list = AppTestSupport.open(Activity.class, AppTestSupport.action("SocketTimingListActivity"));
        addTimer(list, 0);
        // A new timer with Wednesday ticked gets Wednesday only, not the first timer's Monday too.
        addTimer(list, 2);
        // "2" alone for the second timer shows the picker for a new timer does not start with the
        // previous timer's Monday ticked.
        assertEquals("2", ((TabSocketTimingInfo) SocketTimingManager.getInstance().queryByUserName("nora@x.com").get(1)).getWeak_day());

        // The first timer opened again: Wednesday ticked in its picker is added to its Monday.
        tapRow(list.findViewById(R.id.rv_add_timing), 0, R.id.ll_et_time_parent);
        // Tapping the time area of row 0 asks the editor for that stored timer, marked ET instead
        // of ADD.
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("ET", edit.intent.getStringExtra("TimingOperationType"));
        // The picker must open with the stored Monday (0) already ticked, so tapping Wednesday (2)
        // gives "02" rather than "2".
        saveTimer(list, edit, 2);
        assertEquals("02", ((TabSocketTimingInfo) SocketTimingManager.getInstance().queryByUserName("nora@x.com").get(0)).getWeak_day());
    }

    /** Adds a timer through the list's add button and the editor, with these days ticked in its day picker. */
    private static void addTimer(Activity list, int... days) throws Exception {
        list.findViewById(R.id.add_date_float_btn).performClick();
        // The list's recorded request is passed on so saveTimer can both open the editor and
        // return its result under that same request.
        saveTimer(list, shadowOf(list).getNextStartedActivityForResult(), days);
    }

    /** Opens the editor the list asked for, ticks these days in its day picker and saves it back to the list. */
    private static void saveTimer(Activity list, ShadowActivity.IntentForResult ask, int... days) throws Exception {
        BaseActivity editor = AppTestSupport.open(BaseActivity.class, new Intent(ask.intent));
        editor.findViewById(R.id.rl_sk_timing_weak_sel_parent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        SocketTimingWeakSelActivity picker = AppTestSupport.open(SocketTimingWeakSelActivity.class, new Intent(pick.intent));
        // Each position is tapped once here; passing the same day twice would untick it.
        for (int day : days) {
            tapRow(picker.findViewById(R.id.rv_weak_sel), day, R.id.iv_sk_weak_sel_tag);
        }
        // The picker's result must reach the editor before the editor saves, or the saved timer
        // would lack the ticked days.
        picker.getNavbar().getNavbarLeftBtn().performClick();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.getNavbar().getTvNavbarRightText().performClick();
        shadowOf(list).receiveResult(ask.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Idling lets the list finish handling the result before the caller reads the store or the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id in the list's row at this position. */
    private static void tapRow(RecyclerView rows, int position, int id) {
        // Scroll, then idle, so the row at this position is bound before its view holder is looked
        // up.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Idling after the click runs any work the click posted before the caller checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
