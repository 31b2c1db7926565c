/*
 * Exercises the voice notification and VoIP service screens under Robolectric against the
 * CloudServer store, with each test using its own account email. Each test starts the app and
 * signs in, seeds devices, plans, coupons, settings or call records in the store, then opens a
 * screen by action name, class or manifest entry, passing the extras its caller would pass.
 * Assertions check both sides: view text, toasts and local database rows in the app, and what the
 * store recorded, such as SMS codes, requests and orders. The private helpers walk view trees to
 * collect texts, click dialog buttons by label, bring week-day rows into view and read toasts that
 * carry a custom view.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.waitForCodeSent;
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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        waitForDevice("bell-2");
        // As the voice service settings open it for one device's window: 08:00-20:00, Monday to Friday.
        Activity times = open(Activity.class, action("VoiceServiceTimeActivity").putExtra("bid", "bell-2")
                .putExtra("start_time", "0800").putExtra("end_time", "2000").putExtra("week", "1,2,3,4,5"));
        // The "0800" extra is shown as "08:00", so the screen inserts the colon when it fills the
        // start time.
        assertEquals("08:00", ((TextView) times.findViewById(R.id.tv_voice_set_start_time)).getText().toString());
        // Rows are indexed from 0 for Monday, which lines up with week values 1 to 5 for Monday to
        // Friday.
        RecyclerView week = times.findViewById(R.id.rec_week);

        tapDay(week, 5); // Saturday too
        // top_bar_right_help is the save action on this screen; the success toast is awaited with
        // waitFor rather than asserted at once.
        times.findViewById(R.id.top_bar_right_help).performClick();
        assertTrue(waitFor(() -> times.getString(R.string.voice_service_set_time_success)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Each tap flips one day. Indices 0 to 4 were on and 5 was just turned on, so tapping 0 to
        // 5 turns all six off; Sunday (6) was never on, so no day is selected and the save is
        // refused with warning1.
        for (int day = 0; day < 6; day++) {
            tapDay(week, day);
        }
        times.findViewById(R.id.top_bar_right_help).performClick();
        assertEquals(times.getString(R.string.voice_service_warning1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAllDayServiceTimeOpensInAllDayMode() throws Exception {
        startApp();
        signIn("voice11@example.com", "secret1");
        // As the voice service settings open it for a window saved as all day.
        Activity times = open(Activity.class, action("VoiceServiceTimeActivity").putExtra("bid", "bell-9")
                .putExtra("start_time", "0000").putExtra("end_time", "2400").putExtra("week", "1,2,3,4,5,6,7"));
        // A window from 0000 to 2400 on all seven days counts as all day, so the custom time block
        // is hidden.
        assertEquals("the custom window is hidden", View.GONE, times.findViewById(R.id.lin_custom_time).getVisibility());
    }

    @Test
    public void notifyContactIsAddedWithTheCodeSentToItsPhoneAndABadNumberIsRefused() throws Exception {
        startApp();
        signIn("voice2@example.com", "secret1");
        // As the remote voice service's contact list opens it.
        Activity add = open(Activity.class, action("PhoneNumOperationActivity")
                .putExtra("username", "voice2@example.com").putExtra("judgeType", "voice_remind_bind_notify_num"));
        // The add button reveals the phone form, and settle(100) lets it appear before its fields
        // are used.
        add.findViewById(R.id.tv_add_notify_btn).performClick();
        settle(100);
        TextView phone = add.findViewById(R.id.et_phone_account);
        phone.setText("12345");
        // A five-digit number fails the check before any request, so the error hint shows and the
        // store holds no SMS code for it.
        add.findViewById(R.id.tv_sendAuthCode).performClick();
        assertEquals(add.getString(R.string.forgot_passwd_by_phone_hint_five),
                ((TextView) add.findViewById(R.id.tv_phone_num_error_hint)).getText().toString());
        assertEquals(null, CloudServer.store().smsCodeOf("12345"));

        phone.setText("13800138000");
        settle(100);
        add.findViewById(R.id.tv_sendAuthCode).performClick();
        // The valid number brings up a confirmation dialog; tapIn clicks its button labelled
        // R.string.right, and only after that is the code requested.
        assertTrue(tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.right)));
        // The test first waits for the code to appear in the store, then for waitForCodeSent on
        // the screen, before typing the code.
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf("13800138000") != null, 5000));
        assertTrue(waitForCodeSent(add));
        ((TextView) add.findViewById(R.id.et_phone_captcha)).setText(CloudServer.store().smsCodeOf("13800138000"));
        ((CheckBox) add.findViewById(R.id.cb_choose_agree)).setChecked(true);
        // The code read back from the store is typed in and the agreement box is checked before
        // binding; the first /addContact request recorded must carry the number.
        add.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(waitFor(add::isFinishing, 5000));
        assertEquals(add.getString(R.string.voice_service_add_user_success), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.store().requestsTo("/addContact").get(0).contains("13800138000"));

        // The other add-contact screen (nothing opens it: its manifest entry) has no behaviour of its own: it opens and stays.
        Activity other = open(Activity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                com.brivaro.doorbell.ui.activity.voice_tel_service.view.AddNotifyContactActivity.class.getName()));
        assertTrue(!other.isFinishing());
    }

    @Test
    public void voipNumberOfADeviceIsSavedAndAnEmptyOneAskedFor() throws Exception {
        startApp();
        String uid = signIn("voice3@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-3", 1005);
        waitForDevice("bell-3");
        // As the low-battery dialog's VoIP entry opens it for the device.
        Activity modify = open(Activity.class, action("ModifyVoipPhoneActivity").putExtra("bid", "bell-3"));
        // Saving with the number field empty asks for a number through a custom-view toast, read
        // with toastText, and leaves the device's voipPhone empty on the server.
        modify.findViewById(R.id.btn_sure).performClick();
        assertEquals(modify.getString(R.string.robot_add_account_phone), toastText());
        assertEquals("", CloudServer.store().devicesOf(uid).get(0).optString("voipPhone"));

        ((TextView) modify.findViewById(R.id.edt_input_number)).setText("13800138001");
        modify.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(modify::isFinishing, 5000));
        // A saved number closes the screen with update_success, and the store's device record gets
        // it as voipPhone.
        assertEquals(modify.getString(com.brivaro.doorbell.commons.R.string.update_success), toastText());
        assertEquals("13800138001", CloudServer.store().devicesOf(uid).get(0).optString("voipPhone"));

        // With the VoIP service bought (the phone page's renewal screen makes the order, the pay provider's
        // confirmation is the test's own call), the device's remote-call settings show that number.
        CloudServer.store().addServicePlan("voip", "p-1", 1, "month", 0, "6.00");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid("voice3@example.com", "bell-3") != null, 5000));
        Activity buy = open(Activity.class, action("PaidRePayActivity").putExtra("device_bid", "bell-3")
                .putExtra("dev_role", 1005).putExtra("paid_type", "voip"));
        RecyclerView plans = buy.findViewById(R.id.rec_data);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 1, 5000));
        // Alipay is chosen before buying; the test only waits for the order to appear in the store
        // and then marks it paid itself.
        buy.findViewById(R.id.rel_ali_pay).performClick();
        buy.findViewById(R.id.btn_buy).performClick();
        assertTrue(waitFor(() -> CloudServer.store().orderIdsOf(uid).size() == 1, 5000));
        CloudServer.store().setPaid(CloudServer.store().orderIdsOf(uid).get(0));
        // Another device is bound so the account syncs again; the wait then holds until the local
        // service record with these arguments exists.
        CloudServer.store().addDevice(uid, "bell-3b", 1005);
        assertTrue(waitFor(() -> app.db3.UserAllDetailsManager.getInstance()
                .findFirstService("voice3@example.com", 9, 1) != null, 5000));
        Activity connect = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.brivaro.doorbell.ui.activity.voice_tel_service.voip.ConnectActivity.class).putExtra("device_bid", "bell-3"));
        // ConnectActivity for bell-3 shows the number saved earlier, and its VoIP block is
        // visible.
        assertTrue(waitFor(() -> "13800138001".equals(((TextView) connect.findViewById(R.id.tv_voip_phone)).getText().toString()), 5000));
        assertEquals(View.VISIBLE, connect.findViewById(R.id.voip_lin).getVisibility());
    }

    @Test
    public void voicePlansComeFromTheServerPayingEndsUnpaidAndTheOpenedServiceListsItsContacts() throws Exception {
        startApp();
        // The account and its device are created directly in the store before signIn, so bell-4
        // already exists when the app signs in.
        String uid = CloudServer.store().addAccount("voice4@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-4", 1005);
        signIn("voice4@example.com", "secret1");
        // The plans are added after sign-in; the screen opened below loads them, and they are
        // expected in the order they were added.
        CloudServer.store().addServicePlan("voice", "v-100", 1, "month", 0, "19.90");
        CloudServer.store().addServicePlan("voice", "v-300", 1, "year", 0, "199.00");
        // As the mine tab's banner opens it.
        Activity voice = open(Activity.class, action("VoiceServiceActivity"));
        RecyclerView plans = voice.findViewById(R.id.rv_plan_content);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        // texts walks the RecyclerView's children in child order, and List.toString joins the
        // results as "[a, b]"; settle(100) first lets both rows bind.
        assertEquals("[19.90, 199.00]", texts(plans, R.id.tv_service_receipt_amount).toString());

        // Opening the first plan: the pay sheet asks 19.90, the order is made and the pay SDK stand-in pays nothing.
        voice.findViewById(R.id.ll_service_bottom_parent).performClick();
        assertTrue(waitFor(() -> shadowOf(voice.getApplication()).getLatestPopupWindow() != null, 5000));
        View pay = shadowOf(voice.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("19.90", ((TextView) pay.findViewById(R.id.tv_receipt_amount)).getText().toString());
        pay.findViewById(R.id.rl_ali_pay_parent).performClick();
        // (the served Alipay SDK answers this host with "failed" or, for a second pay request in the process, "repeated")
        java.util.List<String> unpaid = java.util.Arrays.asList(voice.getString(R.string.service_plan_order_failed),
                voice.getString(R.string.service_plan_repeat));
        // Either toast counts as unpaid, and the opened-service block stays hidden.
        assertTrue(waitFor(() -> unpaid.contains(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, voice.findViewById(R.id.include_voice_opened_parent).getVisibility());

        // The pay provider confirms it (the test's own call); the account's next sync (a device bound) opens the
        // service, and the device's voice settings list the account's two notify contacts.
        CloudServer.store().setPaid(CloudServer.store().orderIdsOf(uid).get(0));
        CloudServer.store().addNotifyContact(uid, "13800138002");
        CloudServer.store().addNotifyContact(uid, "13800138003");
        CloudServer.store().addDevice(uid, "bell-5", 1005);
        // Both the service record and the local row for bell-4 must exist before the settings
        // screen is opened for that device.
        assertTrue(waitFor(() -> app.db3.UserAllDetailsManager.getInstance()
                .findFirstService("voice4@example.com", 7, 1) != null
                && app.db3.BuddyInfoService.getInstance().findByUserAndBid("voice4@example.com", "bell-4") != null, 5000));
        Activity settings = open(Activity.class, new Intent(voice, com.brivaro.doorbell.ui.activity.voice_tel_service.voip
                .SetServiceActivity.class).putExtra("device_bid", "bell-4"));
        // The related-phone row starts the connect screen, which is taken from the settings
        // screen's next started intent.
        settings.findViewById(R.id.rel_relation_phone).performClick();
        Activity connect = open(Activity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView contacts = connect.findViewById(R.id.rec_user);
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.voice_lin).getVisibility());
        // Both contacts added in the store are listed in insertion order, and the voice block is
        // visible.
        assertEquals("[13800138002, 13800138003]", texts(contacts, R.id.tv_contact_value).toString());
    }

    @Test
    public void aCouponWithDecimalDeductionComesOffTheVoicePlanPrice() throws Exception {
        startApp();
        signIn("voice10@example.com", "secret1");
        CloudServer.store().addServicePlan("voice", "v-100", 1, "month", 0, "19.90");
        // Coupon code VOICE55 takes a decimal value, 5.5, off the price.
        CloudServer.store().addCouponCode("VOICE55", 5.5);
        // As the mine tab's banner opens it.
        Activity voice = open(Activity.class, action("VoiceServiceActivity"));
        RecyclerView plans = voice.findViewById(R.id.rv_plan_content);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 1, 5000));
        voice.findViewById(R.id.ll_service_bottom_parent).performClick();
        assertTrue(waitFor(() -> shadowOf(voice.getApplication()).getLatestPopupWindow() != null, 5000));
        android.widget.PopupWindow popup = shadowOf(voice.getApplication()).getLatestPopupWindow();
        View pay = popup.getContentView();

        // The pay sheet's coupon row opens the coupon screen; the code typed there is checked by the server.
        pay.findViewById(R.id.rl_discount_coupon_parent).performClick();
        // The coupon screen is started for a result, and its intent is copied into a new Intent to
        // open it.
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(voice).getNextStartedActivityForResult();
        Activity coupon = open(Activity.class, new Intent(ask.intent));
        ((TextView) coupon.findViewById(R.id.et_coupon_code)).setText("VOICE55");
        coupon.findViewById(R.id.btn_coupon_verify).performClick();
        assertTrue(waitFor(coupon::isFinishing, 5000));
        // receiveResult hands the coupon screen's result code and data back to the voice screen as
        // onActivityResult would receive them; only after that do the sheet's discount and amount
        // change.
        shadowOf(voice).receiveResult(ask.intent, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());
        assertEquals("-¥5.5", ((TextView) pay.findViewById(R.id.tv_discount_coupon_parent)).getText().toString());
        // The discount is shown as "-¥5.5", and the amount as 19.90 minus 5.5, which is 14.40 with
        // two decimals.
        assertEquals("14.40", ((TextView) pay.findViewById(R.id.tv_receipt_amount)).getText().toString());

        // Closed and opened again, the sheet keeps the coupon: the order it makes asks the reduced price.
        pay.findViewById(R.id.iv_close_pop_window).performClick();
        voice.findViewById(R.id.ll_service_bottom_parent).performClick();
        assertTrue(waitFor(popup::isShowing, 5000));
        pay.findViewById(R.id.rl_ali_pay_parent).performClick();
        java.util.List<String> unpaid = java.util.Arrays.asList(voice.getString(R.string.service_plan_order_failed),
                voice.getString(R.string.service_plan_repeat)); // the served Alipay SDK pays nothing here
        assertTrue(waitFor(() -> unpaid.contains(ShadowToast.getTextOfLatestToast()), 5000));
        // The first createServiceOrder request body carries the reduced amount as the string
        // "14.40", so the coupon is kept after the sheet is closed.
        assertTrue(CloudServer.store().requestsTo("createServiceOrder").get(0).contains("\"receiptAmount\":\"14.40\""));
    }

    @Test
    public void voiceSettingsOfOneDeviceAreListedAndASwitchIsSaved() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("voice5@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-6", 1005);
        CloudServer.store().addDevice(uid, "bell-7", 1005);
        // addVoiceSetting returns the JSONObject the store keeps, so the switch state can later be
        // read straight from ring.
        org.json.JSONObject ring = CloudServer.store().addVoiceSetting(uid, "bell-6", "ring", "0800", "2000");
        CloudServer.store().addVoiceSetting(uid, "bell-6", "low_power", "2200", "0600");
        // bell-7's setting must not appear: only bell-6's two rows are listed.
        CloudServer.store().addVoiceSetting(uid, "bell-7", "ring", "0000", "2359");
        signIn("voice5@example.com", "secret1");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid("voice5@example.com", "bell-6") != null, 5000));
        // The paid services screen opens the voice settings of its device; its do-not-disturb row leads on.
        Activity settings = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.brivaro.doorbell.ui.activity.voice_tel_service.voip.SetServiceActivity.class).putExtra("device_bid", "bell-6"));
        settings.findViewById(R.id.rel_disturb).performClick();
        Activity set = open(Activity.class, shadowOf(settings).getNextStartedActivity());
        // The do-not-disturb row must open VoiceServiceSetActivity itself, checked by exact class.
        assertEquals(VoiceServiceSetActivity.class, set.getClass());
        RecyclerView rows = set.findViewById(R.id.rec_voice_setting);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        // Stored times "0800"/"2000" and "2200"/"0600" are shown as "08:00-20:00" and
        // "22:00-06:00", and a window that runs past midnight is shown as stored.
        assertEquals("[08:00-20:00, 22:00-06:00]", texts(rows, R.id.tv_time).toString());

        // Switching the ring alarm off is saved on the server.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_voice_call_sw).performClick();
        assertTrue(waitFor(() -> set.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(ring.optBoolean("disable"));
    }

    @Test
    public void todaysCallRecordsOfADeviceAreListedAndOneIsDeleted() throws Exception {
        startApp();
        String uid = signIn("voice6@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-8", 1005);
        waitForDevice("bell-8");
        // today is local midnight in milliseconds. The records at +1 h and +2 h fall today, and
        // the one at −24 h falls yesterday and is left out, so two rows show.
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        CloudServer.store().addCallRecord("bell-8", "13800138004", today + 3600_000L, 42);
        // The second record, with 0 as its last argument, is the one shown with voip_no_answer in
        // row 1.
        CloudServer.store().addCallRecord("bell-8", "13800138005", today + 7200_000L, 0);
        CloudServer.store().addCallRecord("bell-8", "13800138006", today - 86400_000L, 10);
        // The voice service settings open the device's call records by class.
        Activity records = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.brivaro.doorbell.ui.activity.voice_tel_service.voip.CallRecordActivity.class).putExtra("device_bid", "bell-8"));
        RecyclerView rows = records.findViewById(R.id.rec_call_record);
        assertTrue(waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        assertEquals("[13800138004, 13800138005]", texts(rows, R.id.tv_answer_phone).toString());
        assertEquals(records.getString(com.brivaro.doorbell.commons.R.string.voip_no_answer),
                texts(rows, R.id.tv_answer_state).get(1));

        // A long press on the first asks, and the confirmed record is removed from the server and the list.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), records.getString(R.string.ok)));
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
        // The store held three records, including yesterday's; removing 13800138004 leaves two,
        // with 13800138005 first.
        assertEquals(2, CloudServer.store().callRecordsOf("bell-8").size());
        assertEquals("13800138005", CloudServer.store().callRecordsOf("bell-8").get(0).optString("phone"));
    }

    @Test
    public void voiceTelephonePurchasePageListsThePlansFromTheServer() throws Exception {
        startApp();
        signIn("voice7@example.com", "secret1");
        CloudServer.store().addServicePlan("voice", "v-100", 1, "month", 0, "19.90");
        CloudServer.store().addServicePlan("voice", "v-300", 1, "year", 0, "199.00");
        // Nothing in the app opens it: its manifest entry does.
        Activity page = open(Activity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                VoiceTelServiceActivity.class.getName()));
        RecyclerView plans = page.findViewById(R.id.rcl_choose_tc);
        assertTrue(waitFor(() -> plans.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        assertEquals("19.90", texts(plans, R.id.tv_voice_price).get(0));
        // Row 1 is scrolled to and settled first, because findViewHolderForAdapterPosition returns
        // a holder only for a bound row.
        plans.scrollToPosition(1);
        settle(100);
        assertEquals("199.00", ((TextView) plans.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_voice_price)).getText().toString());
    }

    /** The texts of every view with this id under the given view. */
    private static java.util.List<String> texts(View view, int id) {
        // The search is depth-first and pre-order: a matching TextView is added before its
        // children are searched, so results follow the layout's child order. Views with the id
        // that are not TextViews are skipped, and no match gives an empty list.
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The text of the last toast (the app's ToastUtils shows its own view). */
    private static String toastText() {
        // getView returns the custom view the app's toast carries, whose android.R.id.message
        // TextView holds the text; a toast without that view would fail with a
        // NullPointerException.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void accountPhoneIsBoundWithItsSmsCodeAndAWrongCodeIsRefused() throws Exception {
        startApp();
        signIn("voice8@example.com", "secret1");
        // The test waits for the local personal-data row, because the bound phone is checked there
        // at the end.
        assertTrue(waitFor(() -> app.db3.PersonalDataService.getInstance().queryByName("voice8@example.com") != null, 5000));
        // As the personal data screen opens it to bind a phone.
        Activity bind = open(Activity.class, action("PhoneNumOperationActivity")
                .putExtra("username", "voice8@example.com").putExtra("judgeType", "personal_bind_num"));
        ((TextView) bind.findViewById(R.id.et_phone_account)).setText("13800138009");
        settle(100);
        // The dialog check that follows sits inside waitFor, so it retries until a dialog is
        // showing and its R.string.right button was found and clicked.
        bind.findViewById(R.id.tv_sendAuthCode).performClick();
        // The number is not taken: the app asks before sending the code.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.right)), 5000));
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf("13800138009") != null, 5000));
        assertTrue(waitForCodeSent(bind));
        String code = CloudServer.store().smsCodeOf("13800138009");
        // The wrong code always differs from the real one: if the sent code is 111111, 222222 is
        // typed; otherwise 111111 is typed.
        String wrong = code.equals("111111") ? "222222" : "111111";
        TextView captcha = bind.findViewById(R.id.et_phone_captcha);
        ((CheckBox) bind.findViewById(R.id.cb_choose_agree)).setChecked(true);
        captcha.setText(wrong);
        bind.findViewById(R.id.btn_bind_phone).performClick();
        // The wrong code keeps the screen open and shows wrong_authcode in the hint.
        assertEquals(bind.getString(R.string.wrong_authcode),
                ((TextView) bind.findViewById(R.id.tv_authcode_error_hint)).getText().toString());

        captcha.setText(code);
        settle(100);
        bind.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(waitFor(bind::isFinishing, 5000));
        assertEquals(bind.getString(R.string.bind_device_success), ShadowToast.getTextOfLatestToast());
        // The bound number ends up in the account's local PersonalDataService row.
        assertEquals("13800138009", app.db3.PersonalDataService.getInstance().queryByName("voice8@example.com").getPhone());
    }

    @Test
    public void phoneBoundFromTheMineTabSetsTheLoginPasswordTheAccountThenSignsInWith() throws Exception {
        startApp();
        signIn("voice9@example.com", "secret1");
        assertTrue(waitFor(() -> app.db3.PersonalDataService.getInstance().queryByName("voice9@example.com") != null, 5000));
        // As the Mine tab's "bind phone" button opens it.
        Activity bind = open(Activity.class, action("PhoneNumOperationActivity")
                .putExtra("username", "voice9@example.com").putExtra("judgeType", "bind_phone_num"));
        ((TextView) bind.findViewById(R.id.et_phone_account)).setText("13800138010");
        settle(100);
        bind.findViewById(R.id.tv_sendAuthCode).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.right)), 5000));
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf("13800138010") != null, 5000));
        assertTrue(waitForCodeSent(bind));
        ((TextView) bind.findViewById(R.id.et_phone_captcha)).setText(CloudServer.store().smsCodeOf("13800138010"));
        ((CheckBox) bind.findViewById(R.id.cb_choose_agree)).setChecked(true);
        bind.findViewById(R.id.btn_bind_phone).performClick();
        // The phone is bound; this mode goes on to the password instead of closing.
        assertTrue(waitFor(() -> bind.findViewById(R.id.ll_bind_num_pwd_parent).getVisibility() == View.VISIBLE, 5000));
        assertTrue(!bind.isFinishing());

        TextView password = bind.findViewById(R.id.et_lg_pwd);
        password.setText("abc");
        // A three-letter password fails locally: the toast shows, and the store has recorded no
        // setPhoneLoginPassword request.
        bind.findViewById(R.id.btn_bind_phone_set_pwd).performClick();
        assertEquals(bind.getString(R.string.logmsg_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.store().requestsTo("setPhoneLoginPassword").isEmpty());

        password.setText("newpass9");
        settle(100);
        bind.findViewById(R.id.btn_bind_phone_set_pwd).performClick();
        // peekNextStartedActivity leaves the intent queued while polling, so
        // getNextStartedActivity below returns the same home intent with its flag.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(bind).peekNextStartedActivity();
            return next != null && "com.brivaro.doorbell.MainHomeActivity".equals(next.getAction());
        }, 5000));
        assertTrue(shadowOf(bind).getNextStartedActivity().getBooleanExtra("bind_phone_success_judge_home", false));
        // The locally stored login password becomes the md5 of the new password.
        assertEquals(app.doorbell.util.DoorbellUtils.md5("newpass9"), app.db3.LoginUserService.getInstance()
                .queryByNameOrFallback("voice9@example.com", "").getPassWord());

        // The login screen now signs the account in with the new password.
        java.lang.reflect.Field lastLogin = com.brivaro.doorbell.ui.activity.service.DoorBellService.class.getDeclaredField("lastLoginTime");
        lastLogin.setAccessible(true);
        lastLogin.setLong(null, 0L);
        Activity login = open(Activity.class, action("LoginActivity"));
        ((TextView) login.findViewById(R.id.et_lg_uname)).setText("voice9@example.com");
        ((TextView) login.findViewById(R.id.et_lg_pwd)).setText("newpass9");
        ((CheckBox) login.findViewById(R.id.cb_choose_agree)).setChecked(true);
        login.findViewById(R.id.btn_lg_login).performClick();
        // The login screen finishing within 10 s is taken as a successful sign-in with the new
        // password.
        assertTrue(waitFor(login::isFinishing, 10000));
    }

    /**
     * Searches depth-first for a TextView whose text equals label and that has a click listener.
     * It clicks the first one found and returns true, which stops the walk, or returns false when
     * none matches, so callers inside waitFor can retry.
     */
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

    /**
     * A week row off-screen may not be bound yet; scrolling to it and settling lets
     * findViewHolderForAdapterPosition return its holder rather than null before the click.
     */
    private static void tapDay(RecyclerView week, int day) throws InterruptedException {
        week.scrollToPosition(day);
        settle(100);
        week.findViewHolderForAdapterPosition(day).itemView.performClick();
    }
}
