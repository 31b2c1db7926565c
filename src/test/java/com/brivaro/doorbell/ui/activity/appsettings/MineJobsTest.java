/*
 * Robolectric tests that drive the app's mine and settings screens one user flow at a time. Each
 * test signs an account in through AppTestSupport, opens activities with open(...) and clicks
 * their views. It then checks toasts, queued intents, finishing state, stored preferences and the
 * request bodies that CloudServer.store() recorded. Many steps hand the intent one screen queued
 * to the next screen, so the order of clicks and asserts matters. Server replies arrive
 * asynchronously, so they are awaited with waitFor or settle rather than asserted at once.
 */
package com.brivaro.doorbell.ui.activity.appsettings;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.appsettings.account_security.view.AccountSecurityActivity;
import com.brivaro.doorbell.ui.activity.appsettings.change_pwd.ChangePwdActivity;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasPhoneFirstAc;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasPhoneSecondAc;

import com.brivaro.doorbell.ui.activity.userfeedback.UserFeedbackActivity;

import com.brivaro.doorbell.ui.activity.ChangeNickActivity;
import com.brivaro.doorbell.ui.activity.DiscloseActivity;
import com.brivaro.doorbell.ui.activity.comment_list.CommentsListActivity;
import com.brivaro.doorbell.ui.activity.personal_data.PersonalDataActivity;
import com.brivaro.doorbell.ui.activity.InvitationCodeActivity;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.PersonSettingActivity;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;
import com.brivaro.doorbell.ui.activity.SettingActivity;
import com.brivaro.doorbell.ui.activity.ShareDevActivity;
import com.brivaro.doorbell.ui.activity.SettingVoiceActivity;
import com.brivaro.doorbell.ui.activity.appsettings.service_agreement.ServerAgreementAndPrivacyPolicyActivity;
import com.brivaro.doorbell.ui.activity.share.NewShareActivity;
import com.brivaro.doorbell.ui.activity.share.UserPermissionShareActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.db3.BuddyInfoService;
import app.db3.PersonalDataService;
import app.storage.SecurePrefs;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Mine tab jobs: account security, password change. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Application returned by startApp; tests use it for string resources, as the context of
     * explicit intents and for Robolectric's latest-popup lookup.
     */
    private Application app;

    /**
     * Runs before each test, so every test calls startApp before its own sign-in.
     */
    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startApp();
    }

    /**
     * Email-account path: a popup asks for the current password, and a wrong entry toasts and
     * starts nothing. The right entry starts ChangePwdActivity, whose outcome depends on the
     * server accepting the old password carried in its intent and on both new entries matching.
     */
    @Test
    public void passwordChangeChecksTheOldPasswordAndTheStandInTakesTheNewOne() throws Exception {
        // The popup compares against oldpw1; its wrong-password toast is asserted straight after
        // the click, with no waiting.
        AppTestSupport.signIn("mia@example.com", "oldpw1");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, action("AccountSecurityActivity"));
        security.findViewById(R.id.rl_login_pwd_menu).performClick();
        // getLatestPopupWindow gives null if the row opened no popup, and the next assert turns
        // that into a readable failure.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("an email account is asked for its old password", popup);
        View content = popup.getContentView();

        ((EditText) content.findViewById(R.id.et_change_pwd)).setText("nope");
        content.findViewById(R.id.tv_confirm).performClick();
        assertEquals(app.getString(R.string.login_error_worngpasswd), ShadowToast.getTextOfLatestToast());
        // Null means no intent was queued, so a wrong password does not move on.
        assertEquals(null, shadowOf(security).getNextStartedActivity());

        ((EditText) content.findViewById(R.id.et_change_pwd)).setText("oldpw1");
        content.findViewById(R.id.tv_confirm).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and reused below for both ChangePwdActivity instances.
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.ChangePwdActivity", next.getAction());

        // a stale old password is refused by the server
        ChangePwdActivity stale = open(ChangePwdActivity.class, new Intent(next).putExtra("oldPassWord", "stale1"));
        ((EditText) stale.findViewById(R.id.et_new_pwd)).setText("newpw2");
        ((EditText) stale.findViewById(R.id.et_new_pwd_again)).setText("newpw2");
        // The copied intent overrides oldPassWord with stale1, which is not this account's
        // password, so the request is sent but refused.
        stale.findViewById(R.id.btn_change_pwd).performClick();
        // The refusal comes back asynchronously, so the toast is polled; the next line shows the
        // screen stays open for another try.
        assertTrue(waitFor(() -> app.getString(R.string.old_password_is_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(stale.isFinishing());

        // Uses the untouched intent, whose old password is the one the popup accepted.
        ChangePwdActivity change = open(ChangePwdActivity.class, next);
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("newpw2");
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText("newpw3");
        change.findViewById(R.id.btn_change_pwd).performClick();
        // The mismatch newpw2/newpw3 is caught before any request, so the toast is present right
        // after the click.
        assertEquals(app.getString(R.string.register_notify_two_different_ps), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText("newpw2");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran
        change.findViewById(R.id.btn_change_pwd).performClick();
        // Closing follows the server's answer, so it is awaited; the result intent must carry
        // activityResult true for the caller.
        assertTrue("the server accepts and the screen closes", waitFor(change::isFinishing, 5000));
        assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("activityResult", false));
    }

    /**
     * A phone account skips the popup: the row starts ForgetPasPhoneFirstAc for a result, and the
     * test walks the SMS-code and new-password screens. It then delivers the first screen's result
     * back to AccountSecurityActivity, which must show the sign-in-again dialog.
     */
    @Test
    public void aPhoneAccountsPasswordChangedBySmsAsksToSignInAgain() throws Exception {
        String phone = "13700002222";
        AppTestSupport.signIn(phone, "oldpw1");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, action("AccountSecurityActivity"));
        security.findViewById(R.id.rl_login_pwd_menu).performClick();
        // Besides the intent, this also carries the request code; asked.intent is kept so
        // receiveResult can later be matched to this request.
        ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
        assertNotNull("a phone account changes it through the SMS steps", asked);
        ForgetPasPhoneFirstAc first = open(ForgetPasPhoneFirstAc.class, new Intent(asked.intent));
        EditText number = first.findViewById(R.id.et_phone_account);
        number.requestFocus();
        number.setText(phone);
        AppTestSupport.settle(1100); // taps less than a second apart count as one
        first.findViewById(R.id.tv_sendAuthCode).performClick();
        // Sending a code first shows a confirmation dialog; the lambda taps its R.string.right
        // button, and a false tapText keeps waitFor polling until the dialog and button exist.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.tapText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.right)), 5000));
        // The captcha is read from the store only after the code is reported sent.
        assertTrue(AppTestSupport.waitForCodeSent(first));
        ((EditText) first.findViewById(R.id.et_phone_captcha)).setText(CloudServer.store().smsCodeOf(phone));
        // Drains queued main-thread tasks so btn_next takes the click.
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.btn_next).performClick();
        // The second screen is built from the intent btn_next queued on the first.
        ForgetPasPhoneSecondAc second = open(ForgetPasPhoneSecondAc.class, shadowOf(first).getNextStartedActivity());
        ((EditText) second.findViewById(R.id.et_phoneNum_regis_pas)).setText("newpw2");
        ((EditText) second.findViewById(R.id.et_phoneNum_regis_pas_again)).setText("newpw2");
        second.findViewById(R.id.btn_sign_up).performClick();
        // The wait is on the first screen because its result code and data are what the next step
        // passes on.
        assertTrue(waitFor(first::isFinishing, 5000));

        // Robolectric does not route results between separately opened activities, so the first
        // screen's result is delivered by hand against the original request intent.
        shadowOf(security).receiveResult(asked.intent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        assertNotNull("the new password asks for a new sign-in", AppTestSupport.viewWithText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), app.getString(R.string.password_changed_success_sign_in_again)));
    }

    /**
     * Feedback below the content-length rule is refused with a toast and no request. Longer text
     * with a contact is posted to /suggest, the screen closes and a success toast shows.
     */
    @Test
    public void feedbackWithAContactReachesTheStandIn() throws Exception {
        AppTestSupport.signIn("noa@example.com", "pw1234");
        UserFeedbackActivity feedback = open(UserFeedbackActivity.class, action("UserFeedbackActivity"));
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("noa@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("short");
        feedback.findViewById(R.id.but_feedback_commit).performClick();
        // The five-character text is refused locally, which is why exactly one /suggest request is
        // counted at the end.
        assertEquals(app.getString(R.string.feedback_contentLength), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The ring comes late at night.");
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.but_feedback_commit).performClick();
        assertTrue(waitFor(feedback::isFinishing, 5000));
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // requestsTo returns the recorded request bodies for a path as strings; a size of 1 shows
        // the refused attempt sent nothing.
        List<String> sent = CloudServer.store().requestsTo("/suggest");
        assertEquals(1, sent.size());
        // Both the feedback text and the contact must appear in that one body.
        assertTrue(sent.get(0).contains("The ring comes late at night.") && sent.get(0).contains("noa@example.com"));
    }

    /**
     * Shares an owner's device with a phone account, first to an unknown number and then to a
     * known one. It then cancels the share from NewShareActivity's member list.
     */
    @Test
    public void sharingADeviceWithAnotherAccountGivesThemTheDeviceAndListsTheShare() throws Exception {
        String owner = AppTestSupport.signIn("olga@example.com", "pw1234");
        // addDevice registers dev100 on the server; the wait lets the app's local BuddyInfoService
        // record appear before the share screens open.
        CloudServer.store().addDevice(owner, "dev100", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("dev100", "olga@example.com") != null, 5000));
        // Only 13812345678 is created, so 13800000000 used below is unknown to the server; the
        // returned key is what devicesOf takes.
        String guest = CloudServer.store().addAccount("13812345678", "pw9999");

        // NewShareActivity opens the permission screen with the device's bid
        Intent permissionIntent = new Intent(app, UserPermissionShareActivity.class).putExtra("bid", "dev100");
        UserPermissionShareActivity permission = open(UserPermissionShareActivity.class, permissionIntent);
        // Moves on to the step where the account field and share button are used by shareTo.
        permission.findViewById(R.id.btn_next).performClick();
        shareTo(permission, "13800000000");
        // The refused attempt is still a share_device_by_email request, so one recorded request
        // shows it was sent; settle then gives the reply time to be handled.
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("share_device_by_email").size() == 1, 5000));
        AppTestSupport.settle(500);
        assertFalse("an account the server does not know is refused: the screen stays", permission.isFinishing());
        shareTo(permission, "13812345678");
        assertTrue(waitFor(permission::isFinishing, 5000));
        // devicesOf returns JSON objects; the guest's first device must carry the shared bid.
        assertEquals("dev100", CloudServer.store().devicesOf(guest).get(0).optString("bid"));

        NewShareActivity shares = open(NewShareActivity.class, action("NewShareActivity")
                .putExtra("dev_share_type", 1).putExtra("bid", "dev100"));
        RecyclerView list = shares.findViewById(R.id.rec_user_data);
        // The member list loads asynchronously; its one row is the guest just added.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        // onItemClick is called directly with a null view to select row 0 before the delete button
        // is tapped.
        shares.onItemClick(null, 0);
        shares.findViewById(R.id.btn_delete_member).performClick();
        assertTrue("cancelling the share empties the list",
                waitFor(() -> shares.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, 5000));
        // The cancel also reaches the server: the guest no longer holds any device.
        assertTrue(CloudServer.store().devicesOf(guest).isEmpty());
    }

    /** Types the account, taps share and confirms in the dialog the screen opens. */
    private void shareTo(UserPermissionShareActivity permission, String account) throws Exception {
        ((EditText) permission.findViewById(R.id.tilAccount)).setText(account);
        // btn_share queues a LowBatteryDialogActivity intent as the confirmation; the test opens
        // it itself from that intent.
        permission.findViewById(R.id.btn_share).performClick();
        LowBatteryDialogActivity confirm = open(LowBatteryDialogActivity.class, shadowOf(permission).getNextStartedActivity());
        // Confirming sends the share request; callers wait for its outcome.
        confirm.findViewById(R.id.tv_share_ok).performClick();
    }

    /**
     * Logout starts the login screen by its action, finishes settings and records the logout as
     * user-initiated in Prefs.
     */
    @Test
    public void logoutFromTheAppSettingsReturnsToTheLoginScreen() throws Exception {
        AppTestSupport.signIn("lev@example.com", "pw1234");
        AppSettingsActivity settings = open(AppSettingsActivity.class, new Intent(app, AppSettingsActivity.class));
        settings.findViewById(R.id.btn_logout_account).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.LoginActivity", next.getAction());
        assertTrue(settings.isFinishing());
        assertTrue(Prefs.isUserActiveLogOut());
    }

    /**
     * Values set on one SettingVoiceActivity must show on a fresh instance; the default level
     * reads 5.
     */
    @Test
    public void voiceTuningIsKeptForTheNextVisit() throws Exception {
        // the mine tab opens it after its background is tapped quickly several times
        SettingVoiceActivity voice = open(SettingVoiceActivity.class, new Intent(app, SettingVoiceActivity.class));
        assertEquals("5", ((TextView) voice.findViewById(R.id.tv_level_value)).getText().toString());
        // One tap toggles the switch, and the second instance must show the on image, so it starts
        // off.
        voice.findViewById(R.id.cb_switch).performClick();
        ((SeekBar) voice.findViewById(R.id.sb_01)).setProgress(8);
        ((SeekBar) voice.findViewById(R.id.sb_02)).setProgress(33);

        // The first instance is never paused or finished, so the values must be stored as the
        // switch and bars change.
        SettingVoiceActivity again = open(SettingVoiceActivity.class, new Intent(app, SettingVoiceActivity.class));
        assertEquals("8", ((TextView) again.findViewById(R.id.tv_level_value)).getText().toString());
        assertEquals("33", ((TextView) again.findViewById(R.id.tv_db_value)).getText().toString());
        // getCreatedFromResId tells which mipmap the image view was given.
        assertEquals(R.mipmap.button_switch_on, shadowOf(((ImageView) again.findViewById(R.id.img_switch_state))
                .getDrawable()).getCreatedFromResId());
    }

    /**
     * One tap stores false under isShowAds_Csj in SecurePrefs and shows the off image; the read
     * defaults to true, so an unwritten key would fail the assert.
     */
    @Test
    public void adsSwitchOnThePrivacyScreenIsKept() throws Exception {
        // PersonalDataActivity opens it
        PersonSettingActivity privacy = open(PersonSettingActivity.class, new Intent(app, PersonSettingActivity.class));
        privacy.findViewById(R.id.cb_switch).performClick();
        assertFalse(new SecurePrefs(app).getBooleanOr("isShowAds_Csj", true));
        assertEquals(R.mipmap.button_switch_off, shadowOf(((ImageView) privacy.findViewById(R.id.img_switch_state))
                .getDrawable()).getCreatedFromResId());
    }

    /**
     * The owner's share screen issues a six-digit invitation code for dev200. Another account
     * enters a wrong code, which is refused and cleared, then the issued one, which gives it the
     * device on the server and in its local list.
     */
    @Test
    public void anInvitationCodeSharesTheDeviceWithTheAccountThatTypesIt() throws Exception {
        String owner = AppTestSupport.signIn("omar@example.com", "pw1234");
        CloudServer.store().addDevice(owner, "dev200", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("dev200", "omar@example.com") != null, 5000));
        NewShareActivity shares = open(NewShareActivity.class, action("NewShareActivity")
                .putExtra("dev_share_type", 1).putExtra("bid", "dev200"));
        shares.findViewById(R.id.lin_qr_share).performClick();
        TextView code = shares.findViewById(R.id.tv_invite_code);
        // \d{6} matches exactly six digits, such as 123456, so the empty or placeholder text shown
        // before the reply does not pass.
        assertTrue(waitFor(() -> code.getText().toString().matches("\\d{6}"), 5000));

        // The owner's screen is still held by the test, so its code stays readable after the guest
        // signs in.
        String guest = AppTestSupport.signIn("gia@example.com", "pw5678");
        // the scan screen's "invitation code" link opens it
        InvitationCodeActivity invitation = open(InvitationCodeActivity.class, new Intent(app, InvitationCodeActivity.class));
        EditText typed = invitation.findViewById(R.id.et_inputInvitationCode);
        // The test relies only on this code not being the one issued.
        typed.setText("000000");
        invitation.findViewById(R.id.btn_inputInvitationCode).performClick();
        // Clearing the field is the visible sign of refusal, so it is awaited before the toast is
        // checked.
        assertTrue("a wrong code is refused and cleared", waitFor(() -> typed.getText().length() == 0, 5000));
        assertEquals(app.getString(R.string.share_dev_prompt_invitation_is_invalid), ShadowToast.getTextOfLatestToast());

        // Copies the issued code from the owner's screen.
        typed.setText(code.getText());
        invitation.findViewById(R.id.btn_inputInvitationCode).performClick();
        assertTrue(waitFor(invitation::isFinishing, 5000));
        assertEquals("dev200", CloudServer.store().devicesOf(guest).get(0).optString("bid"));
        // The local list is updated after the server reply, so it gets its own wait.
        assertTrue("the guest's list gets the device", waitFor(() ->
                BuddyInfoService.getInstance().findByBidAndUser("dev200", "gia@example.com") != null, 5000));
    }

    /**
     * A report on post s42 is posted to /share_tip_off with the post id and closes the screen. A
     * second report on the same post is sent but refused, so that screen stays open.
     */
    @Test
    public void aReportOnASharedPostReachesTheStandInOnce() throws Exception {
        AppTestSupport.signIn("rita@example.com", "pw1234");
        // the community post's menu (DialogBaseActivity) opens it with the post's id
        Intent report = new Intent(app, DiscloseActivity.class).putExtra("shareId", "s42");
        DiscloseActivity first = open(DiscloseActivity.class, report);
        ((EditText) first.findViewById(R.id.et_disclose)).setText("Shows a stranger's door");
        first.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(first::isFinishing, 5000));
        assertEquals(app.getString(R.string.disclose_success), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.store().requestsTo("/share_tip_off").get(0).contains("s42"));

        // new Intent(report) copies the extras, so the second screen gets the same shareId.
        DiscloseActivity again = open(DiscloseActivity.class, new Intent(report));
        ((EditText) again.findViewById(R.id.et_disclose)).setText("Again");
        again.findViewById(R.id.btn_submit).performClick();
        // A second recorded request shows it was sent; settle then gives the refusal time to
        // arrive before isFinishing is checked.
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/share_tip_off").size() == 2, 5000));
        AppTestSupport.settle(300);
        assertFalse("a second report on the same post is refused", again.isFinishing());
    }

    /**
     * The privacy row starts ServiceAgreementActivity with protocol_type privacy_policy_h5, whose
     * WebView loads a privacy_policy.html URL. The warranty row starts the HTML5 web screen by
     * action with h5_type 5.
     */
    @Test
    public void theAgreementMenuOpensThePageOfTheRowTapped() throws Exception {
        // the app settings' agreement row opens the menu
        ServerAgreementAndPrivacyPolicyActivity menu = open(ServerAgreementAndPrivacyPolicyActivity.class,
                action("ServerAgreementAndPrivacyPolicyActivity"));
        menu.findViewById(R.id.rl_privacy_policy_menu).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals("privacy_policy_h5", page.getStringExtra("protocol_type"));
        // Opening the page from the queued intent shows that the extra alone selects the URL.
        ServiceAgreementActivity privacy = open(ServiceAgreementActivity.class, page);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.wb_set)).getLastLoadedUrl().endsWith("/privacy_policy.html"));

        // Drains the main looper between two taps on the same menu so the second click is taken.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.rl_settings_warranty_clause).performClick();
        Intent warranty = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.WebView_Html5Activity", warranty.getAction());
        // The default of 0 makes a missing extra fail rather than match by chance.
        assertEquals(5, warranty.getIntExtra("h5_type", 0));
    }

    /**
     * The QR code ShareDevActivity draws holds a link with a share_token. Decoding it with
     * ScanUtil and entering the token as another account gives that account the device.
     */
    @Test
    public void theShareScreensQrCodeCarriesAnInvitationOfTheStandIn() throws Exception {
        String owner = AppTestSupport.signIn("ivo@example.com", "pw1234");
        CloudServer.store().addDevice(owner, "dev300", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("dev300", "ivo@example.com") != null, 5000));
        // the device pages open it with these extras
        ShareDevActivity share = open(ShareDevActivity.class, action("ShareDevActivity").putExtra("dev_share_type", 1)
                .putExtra("userName", "ivo@example.com").putExtra("bid", "dev300"));
        share.findViewById(R.id.btn_share_dev_family).performClick();
        ImageView qr = share.findViewById(R.id.iv_shareQRcode);
        // The image becomes a BitmapDrawable only once the code is drawn, so the type check
        // doubles as the wait.
        assertTrue(waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000));
        // decodeWithBitmap returns the codes it found; the first one's raw value is the link.
        String link = ScanUtil.decodeWithBitmap(app, ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap(),
                null)[0].getOriginalValue();
        // Keeps only the digits after share_token=, e.g. "...?share_token=123456&a=b" becomes
        // "123456"; a link without it comes back unchanged and the invitation step fails.
        String token = link.replaceAll(".*share_token=(\\d+).*", "$1");

        String guest = AppTestSupport.signIn("una@example.com", "pw5678");
        InvitationCodeActivity invitation = open(InvitationCodeActivity.class, new Intent(app, InvitationCodeActivity.class));
        ((EditText) invitation.findViewById(R.id.et_inputInvitationCode)).setText(token);
        invitation.findViewById(R.id.btn_inputInvitationCode).performClick();
        assertTrue(waitFor(invitation::isFinishing, 5000));
        assertEquals("dev300", CloudServer.store().devicesOf(guest).get(0).optString("bid"));
    }

    /**
     * After the family-share button shows the QR step, back returns to the user-list step instead
     * of closing the activity.
     */
    @Test
    public void backFromTheShareScreensQrCodeReturnsToItsUserList() throws Exception {
        String owner = AppTestSupport.signIn("vera@example.com", "pw1234");
        CloudServer.store().addDevice(owner, "dev400", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("dev400", "vera@example.com") != null, 5000));
        ShareDevActivity share = open(ShareDevActivity.class, action("ShareDevActivity").putExtra("dev_share_type", 1)
                .putExtra("userName", "vera@example.com").putExtra("bid", "dev400"));
        share.findViewById(R.id.btn_share_dev_family).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.linear_share_dev_two).getVisibility());
        // Called directly; the activity handles it by switching steps.
        share.onBackPressed();
        assertFalse("back steps to the user list", share.isFinishing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.linear_share_dev_one).getVisibility());
    }

    /**
     * Back on SettingActivity acts as logout: it starts the login action, finishes and marks the
     * logout as user-initiated.
     */
    @Test
    public void leavingTheOldMoreTabWithBackLogsOut() throws Exception {
        AppTestSupport.signIn("max@example.com", "pw1234");
        // nothing in the app opens it: its manifest entry
        SettingActivity more = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        more.onBackPressed();
        assertEquals("com.brivaro.doorbell.LoginActivity", shadowOf(more).getNextStartedActivity().getAction());
        assertTrue(more.isFinishing());
        assertTrue(Prefs.isUserActiveLogOut());
    }

    /**
     * The nick shown by PersonalDataActivity comes from PersonalDataService, which the sign-in
     * fills from the server. Changing it through ChangeNickActivity trims it, sends one
     * /set_user_nick request and updates the shown text and the stored record.
     */
    @Test
    public void personalDataShowsTheStandInsDetailsAndANewNick() throws Exception {
        AppTestSupport.signIn("nina@example.com", "pw1234");
        assertTrue("the account's details come with the sign-in",
                waitFor(() -> PersonalDataService.getInstance().queryByName("nina@example.com") != null, 5000));
        // the mine tab opens it
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent(app, PersonalDataActivity.class)
                .putExtra("isThirdParty", false).putExtra("username", "nina@example.com"));
        TextView nick = data.findViewById(R.id.tv_user_nick);
        // Before any nick is set, the account name is shown as the nick.
        assertEquals("nina@example.com", nick.getText().toString());

        data.findViewById(R.id.rl_nick).performClick();
        ChangeNickActivity change = open(ChangeNickActivity.class, shadowOf(data).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.et_nick_name)).setText("  Nina K  ");
        change.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(change::isFinishing, 5000));
        // The label changes after ChangeNickActivity closes, so it is polled with a 3000 limit.
        assertTrue(waitFor(() -> "Nina K".equals(nick.getText().toString()), 3000));
        assertEquals("kept trimmed", "Nina K", PersonalDataService.getInstance().queryByName("nina@example.com").getNick());
        // The details request from sign-in is counted as at least one; the nick request must be
        // exactly one.
        assertTrue(CloudServer.store().requestsTo("/get-all-user-info").size() > 0);
        assertEquals(1, CloudServer.store().requestsTo("/set_user_nick").size());
    }

    @Test
    public void theReminderGuideOpensThePageOfThePhonesMaker() throws Exception {
        // MANUFACTURER is a static final field of Build, so it is set by reflection before the
        // activity reads it; the loaded guide path must end in that maker's folder.
        ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", "HONOR");
        // nothing in the app opens it: its manifest entry
        AppStrongReminderWebActivity guide = open(AppStrongReminderWebActivity.class,
                new Intent(app, AppStrongReminderWebActivity.class));
        assertTrue(shadowOf((WebView) guide.findViewById(R.id.wv_strong_reminder_guide)).getLastLoadedUrl()
                .endsWith("/honor/index.html"));
    }

    /**
     * An empty comment sends nothing, and a typed one is posted and listed. A second account
     * opening the same post sees that comment and adds a second.
     */
    @Test
    public void commentsOnAPostAreSentAndListedForTheNextReader() throws Exception {
        AppTestSupport.signIn("cleo@example.com", "pw1234");
        // the community list opens it with the post's id
        Intent post = action("CommentsListActivity").putExtra("shareId", "s9").putExtra("position", 0);
        CommentsListActivity first = open(CommentsListActivity.class, new Intent(post));
        first.findViewById(R.id.tv_send_comments).performClick();
        // Checked right after the click: an empty field is refused before any request.
        assertEquals("an empty comment is not sent", 0, CloudServer.store().requestsTo("/sendComment").size());
        ((EditText) first.findViewById(R.id.et_comments_content)).setText("Nice porch");
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.tv_send_comments).performClick();
        RecyclerView rows = first.findViewById(R.id.rv_comments);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));

        // The first comment is held by the server, which is what the second account's screen
        // loads.
        AppTestSupport.signIn("dan@example.com", "pw5678");
        CommentsListActivity second = open(CommentsListActivity.class, new Intent(post));
        RecyclerView list = second.findViewById(R.id.rv_comments);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        ((EditText) second.findViewById(R.id.et_comments_content)).setText("Agreed");
        second.findViewById(R.id.tv_send_comments).performClick();
        // The new comment joins the same adapter, so the count goes from 1 to 2.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
    }
}
