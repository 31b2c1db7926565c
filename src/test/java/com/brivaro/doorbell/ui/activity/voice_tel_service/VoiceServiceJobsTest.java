package com.brivaro.doorbell.ui.activity.voice_tel_service;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.standin.CloudServer;

/** Voice notification service jobs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceJobsTest {

    @Test
    public void serviceTimesAreSavedAndAWeekWithNoDayIsRefused() throws Exception {
        startApp();
        String uid = signIn("voice1@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-2", 1005);
        settle(1000);
        // As the voice service settings open it for one device's window: 08:00-20:00, Monday to Friday.
        Activity times = open(Activity.class, action("VoiceServiceTimeActivity").putExtra("bid", "bell-2")
                .putExtra("start_time", "0800").putExtra("end_time", "2000").putExtra("week", "1,2,3,4,5"));
        assertEquals("08:00", ((TextView) times.findViewById(R.id.tv_voice_set_start_time)).getText().toString());
        RecyclerView week = times.findViewById(R.id.rec_week);

        tapDay(week, 5); // Saturday too
        times.findViewById(R.id.top_bar_right_help).performClick();
        assertTrue(waitFor(() -> times.getString(R.string.voice_service_set_time_success)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));

        for (int day = 0; day < 6; day++) {
            tapDay(week, day);
        }
        times.findViewById(R.id.top_bar_right_help).performClick();
        assertEquals(times.getString(R.string.voice_service_warning1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notifyContactIsAddedWithTheCodeSentToItsPhoneAndABadNumberIsRefused() throws Exception {
        startApp();
        signIn("voice2@example.com", "secret1");
        // As the remote voice service's contact list opens it.
        Activity add = open(Activity.class, action("PhoneNumOperationActivity")
                .putExtra("username", "voice2@example.com").putExtra("judgeType", "voice_remind_bind_notify_num"));
        add.findViewById(R.id.tv_add_notify_btn).performClick();
        settle(100);
        TextView phone = add.findViewById(R.id.et_phone_account);
        phone.setText("12345");
        add.findViewById(R.id.tv_sendAuthCode).performClick();
        assertEquals(add.getString(R.string.forgot_passwd_by_phone_hint_five),
                ((TextView) add.findViewById(R.id.tv_phone_num_error_hint)).getText().toString());
        assertEquals(null, CloudServer.store().smsCodeOf("12345"));

        phone.setText("13800138000");
        settle(100);
        add.findViewById(R.id.tv_sendAuthCode).performClick();
        assertTrue(tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.right)));
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf("13800138000") != null, 5000));
        settle(300);
        ((TextView) add.findViewById(R.id.et_phone_captcha)).setText(CloudServer.store().smsCodeOf("13800138000"));
        ((CheckBox) add.findViewById(R.id.cb_choose_agree)).setChecked(true);
        add.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(waitFor(add::isFinishing, 5000));
        assertEquals(add.getString(R.string.voice_service_add_user_success), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.store().requestsTo("/addContact").get(0).contains("13800138000"));
    }

    @Test
    public void voipNumberOfADeviceIsSavedAndAnEmptyOneAskedFor() throws Exception {
        startApp();
        String uid = signIn("voice3@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-3", 1005);
        // As the low-battery dialog's VoIP entry opens it for the device.
        Activity modify = open(Activity.class, action("ModifyVoipPhoneActivity").putExtra("bid", "bell-3"));
        modify.findViewById(R.id.btn_sure).performClick();
        assertEquals(modify.getString(R.string.robot_add_account_phone), toastText());
        assertEquals("", CloudServer.store().devicesOf(uid).get(0).optString("voipPhone"));

        ((TextView) modify.findViewById(R.id.edt_input_number)).setText("13800138001");
        modify.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(modify::isFinishing, 5000));
        assertEquals(modify.getString(com.brivaro.doorbell.commons.R.string.update_success), toastText());
        assertEquals("13800138001", CloudServer.store().devicesOf(uid).get(0).optString("voipPhone"));
    }

    /** The text of the last toast (the app's ToastUtils shows its own view). */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean tapIn(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapIn(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tapDay(RecyclerView week, int day) throws InterruptedException {
        week.scrollToPosition(day);
        settle(100);
        week.findViewHolderForAdapterPosition(day).itemView.performClick();
    }
}
