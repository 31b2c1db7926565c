/*
 * Drives the app's temporary-password screens end to end under Robolectric against the CloudServer
 * store. Each test first calls signInWithLock, which starts the app, re-enables ButterKnife
 * clicks, signs in and binds one lock, then opens a list screen with that lock's id under the
 * "bid" extra. A screen reached by a tap is taken from the launching activity's next started
 * intent and opened with open, so each step relies on the step before having fired its intent. tap
 * idles the main looper after each click, and clicksEnabled must run before a test's first tap
 * because the ButterKnife switch is static state shared across the process.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2;

import static com.brivaro.doorbell.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.temp_password.TempPwdActivity;
import com.brivaro.doorbell.ui.activity.temp_password.TempPwdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.standin.CloudServer;

/** Temporary passwords of a lock (v2 and the older list): added, listed, opened and deleted through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TempPasswordJobsTest {
    private static final String LOCK = "lock000000000001";

    /** A screen nothing in the app opens, started from its manifest entry. */
    private static Intent manifestEntry(Class<? extends Activity> screen) {
        // An explicit intent that names the class and is built on the application context reaches
        // the screen through its manifest declaration, with no launching activity needed.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Signs in to an account with one lock. */
    static String signInWithLock() throws Exception {
        // Clicks are re-enabled after startApp and before signIn, because a previous test in the
        // same process may have left ButterKnife's static switch off.
        startApp();
        clicksEnabled();
        String uid = signIn("alice@x.com", "secret1");
        // The lock is added on the server first, and waitForDevice then blocks until the app knows
        // it, so later screens opened with LOCK find the device; the returned uid lets callers
        // bind more devices to the same account.
        CloudServer.store().addDevice(uid, LOCK, 1003);
        waitForDevice(LOCK);
        return uid;
    }

    /** A user's tap: ButterKnife's listeners take the next tap only after the main looper has run. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedOneTimePasswordsAreListedAndOneCanBeDeleted() throws Exception {
        String uid = signInWithLock();
        TempPasswordV2Activity list = open(TempPasswordV2Activity.class, manifestEntry(TempPasswordV2Activity.class).putExtra("bid", LOCK));
        RecyclerView rows = list.findViewById(R.id.rv_temp_passwords);
        // settle(500) gives the list's first load time to finish, so the zero count below is the
        // server's empty list and not an adapter that has not been filled yet.
        settle(500);
        assertEquals(0, rows.getAdapter().getItemCount());

        String[] shown = new String[2];
        for (int n = 0; n < 2; n++) {
            // Each round goes list, then add form, then finish screen; the add form's next step is
            // pressed without touching the hours, so its default window is used.
            tap(list, R.id.btn_add_temp_password);
            AddTempPasswordV2Activity add = open(AddTempPasswordV2Activity.class, shadowOf(list).getNextStartedActivity());
            add.findViewById(R.id.btn_next_step).performClick();
            AddTempPasswordV2FinishActivity finish = open(AddTempPasswordV2FinishActivity.class, shadowOf(add).getNextStartedActivity());
            // The finish screen spells the new password over eight single-character views, and
            // joining them in order gives the whole password; the length check after the loop
            // confirms there are eight characters.
            StringBuilder digits = new StringBuilder();
            for (int id : new int[]{R.id.tv_digit_1, R.id.tv_digit_2, R.id.tv_digit_3, R.id.tv_digit_4,
                    R.id.tv_digit_5, R.id.tv_digit_6, R.id.tv_digit_7, R.id.tv_digit_8}) {
                digits.append(((TextView) finish.findViewById(id)).getText());
            }
            shown[n] = digits.toString();
            finish.findViewById(R.id.btn_done).performClick();
            assertTrue(waitFor(finish::isFinishing, 3000));
            // expected is a final copy of n + 1 because the lambda cannot capture the changing
            // loop variable: after round 0 the list must hold 1 row, and after round 1 it must
            // hold 2.
            final int expected = n + 1;
            assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == expected, 3000));
        }
        assertEquals(8, shown[0].length());

        // The details screen shows the first password, decrypted from what the server keeps; delete removes it.
        rows.measure(0, 0);
        // Without an explicit measure and layout the RecyclerView has no bound view holders here,
        // and findViewHolderForAdapterPosition(0) would return null; measure(0, 0) passes
        // UNSPECIFIED specs and the layout gives a 1000 by 2000 box.
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        TempPasswordV2DetailsActivity detail = open(TempPasswordV2DetailsActivity.class, details);
        // Only the first digit is compared; the details screen fills the same tv_digit_1 id that
        // the finish screen used.
        assertEquals(String.valueOf(shown[0].charAt(0)), ((TextView) detail.findViewById(R.id.tv_digit_1)).getText().toString());
        detail.findViewById(R.id.btn_delete_temp_pwd_v2).performClick();
        // Deleting from the details screen shrinks the list from 2 rows to 1.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1, 3000));
    }

    /** Taps the hour row and turns the popup's 24-hour picker to this time, as a user does, then OK. */
    private static void pickHour(Activity screen, int row, int hour, int minute) {
        tap(screen, row);
        // Because tap idles the looper, the popup is already shown when getLatestPopupWindow reads
        // it. The TimePicker must be the content view's first child, and the OK button is found by
        // its label text rather than by id.
        android.view.ViewGroup popup = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TimePicker) popup.getChildAt(0)).setHour(hour);
        ((android.widget.TimePicker) popup.getChildAt(0)).setMinute(minute);
        viewWithText(popup, screen.getString(R.string.ok)).performClick();
    }

    @Test
    public void startAndEndHourComeFromTheirPopupAndAnEndBeforeTheStartIsRefused() throws Exception {
        signInWithLock();
        TempPasswordV2Activity list = open(TempPasswordV2Activity.class, manifestEntry(TempPasswordV2Activity.class).putExtra("bid", LOCK));
        tap(list, R.id.btn_add_temp_password);
        AddTempPasswordV2Activity add = open(AddTempPasswordV2Activity.class, shadowOf(list).getNextStartedActivity());
        // A window from 18:00 to 09:30 puts the end before the start, so the next step is refused
        // with the hint toast and no finish screen is started.
        pickHour(add, R.id.lin_start_hour, 18, 0);
        pickHour(add, R.id.lin_end_hour, 9, 30);
        assertEquals("18:00", ((TextView) add.findViewById(R.id.tv_start_hour)).getText().toString());
        add.findViewById(R.id.btn_next_step).performClick();
        assertEquals(add.getString(R.string.temp_pwd_hint_str2), ShadowToast.getTextOfLatestToast());

        // Only the end moves, to 20:15, which makes the window valid; the start stays at 18:00.
        pickHour(add, R.id.lin_end_hour, 20, 15);
        add.findViewById(R.id.btn_next_step).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTempPasswordV2FinishActivity.class.getName(), next.getComponent().getClassName());
        // The two extras parse as millisecond longs: 20:15 minus 18:00 is 2 h 15 min, which is 135
        // min or 8,100,000 ms.
        assertEquals(135 * 60 * 1000L, Long.parseLong(next.getStringExtra("et")) - Long.parseLong(next.getStringExtra("st")));
    }

    @Test
    public void namedPasswordIsAddedToTheListAndDeletedFromItsDetails() throws Exception {
        signInWithLock();
        // The older list screen is reached by its action name rather than by class.
        TempPwdActivity list = open(TempPwdActivity.class, action("TempPwdActivity").putExtra("bid", LOCK));
        // the lock's (empty) list has come: it hides the list, which then shows again only with the added password
        assertTrue(waitFor(() -> list.findViewById(R.id.rec_temp_pwd_list).getVisibility() == View.GONE, 3000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_temp_pwd_no).getVisibility());

        // The add row shows the nickname form inside the same activity, so later views are still
        // looked up on list.
        tap(list, R.id.rel_add_temp_pwd);
        tap(list, R.id.btn_next);
        assertEquals("a password without a name stays on the form", list.getString(R.string.temp_pwd_input_hint_no_nice),
                ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.edt_temp_pwd_nick)).setText("Cleaner");
        tap(list, R.id.btn_next);
        assertEquals(View.VISIBLE, list.findViewById(R.id.con_input_pwd).getVisibility());
        // The random button fills tv_temp_pwd, which is read before finishing so it can be
        // compared with what is shared.
        tap(list, R.id.tv_temp_pwd_random);
        String typed = ((TextView) list.findViewById(R.id.tv_temp_pwd)).getText().toString();
        tap(list, R.id.btn_finish_temp_pwd);
        assertTrue(waitFor(() -> list.findViewById(R.id.rec_temp_pwd_list).getVisibility() == View.VISIBLE, 3000));
        RecyclerView rows = list.findViewById(R.id.rec_temp_pwd_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // the share dialog carries the password as stored (with its leading 1)
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals("1" + typed, share.getStringExtra("temPwd"));

        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // In this list the click listener sits on the inner lin_item_click view rather than on the
        // whole itemView; the measure and layout step above is what makes holder 0 exist.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_item_click).performClick();
        TempPwdDetailsActivity detail = open(TempPwdDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Cleaner", ((TextView) detail.findViewById(R.id.tv_temp_detail_nick)).getText().toString());
        tap(detail, R.id.btn_delete_temp_pwd);
        assertTrue(waitFor(detail::isFinishing, 3000));
        // After the details screen finishes, settle(200) lets the list reload, so the count drops
        // to 0 and the empty-state text shows again.
        settle(200);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_temp_pwd_no).getVisibility());
    }

    @Test
    public void expiredPasswordsAreListedApartAndClearedTogether() throws Exception {
        String uid = signInWithLock();
        // A second lock keeps these passwords apart from LOCK; both date windows lie in the past,
        // so the valid list must stay empty.
        String OLD_LOCK = "lock000000000002";
        CloudServer.store().addDevice(uid, OLD_LOCK, 1003);
        waitForDevice(OLD_LOCK);
        CloudServer.store().addTempPassword(OLD_LOCK, "Painter", "2020-03-01 08:00", "2020-03-01 18:00");
        CloudServer.store().addTempPassword(OLD_LOCK, "Plumber", "2021-06-02 09:00", "2021-06-02 12:00");
        TempPasswordV2Activity list = open(TempPasswordV2Activity.class, manifestEntry(TempPasswordV2Activity.class).putExtra("bid", OLD_LOCK));
        settle(500);
        assertEquals("expired ones are not among the valid", 0, ((RecyclerView) list.findViewById(R.id.rv_temp_passwords)).getAdapter().getItemCount());
        tap(list, R.id.tv_view_expired);
        TempPasswordExpiredV2Activity expired = open(TempPasswordExpiredV2Activity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView rows = expired.findViewById(R.id.rv_temp_passwords);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2, 3000));
        // The title bar's right text clears every expired password of the lock, and the test waits
        // for the screen to finish.
        expired.getRightTextView().performClick();
        assertTrue("cleared, the screen closes", waitFor(expired::isFinishing, 3000));
        // A fresh expired screen reads the server again, so its empty list shows that the clear
        // reached the server and not only the first screen's adapter.
        TempPasswordExpiredV2Activity again = open(TempPasswordExpiredV2Activity.class,
                manifestEntry(TempPasswordExpiredV2Activity.class).putExtra("bid", OLD_LOCK));
        settle(500);
        assertEquals("the server keeps none", 0, ((RecyclerView) again.findViewById(R.id.rv_temp_passwords)).getAdapter().getItemCount());
        // With nothing left to clear, the same button only shows a toast.
        again.getRightTextView().performClick();
        assertEquals("nothing to clear is said", "暂无可清理的失效密码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * ButterKnife takes no tap until its static switch is set again from the main looper; a test
     * that ended right after a tap leaves it off for the next one.
     */
    static void clicksEnabled() throws Exception {
        // The field is static, so setBoolean takes null as its receiver; setAccessible lets
        // reflection write it whatever its access modifier.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
