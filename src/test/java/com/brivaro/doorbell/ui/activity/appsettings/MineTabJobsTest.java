/*
 * Drives the Mine tab and the account screens it leads to with Robolectric. Each test starts the
 * app in setUp, signs in against CloudServer's store, then taps real views and waits for the
 * results. Screens are opened from the intents that earlier screens start, so each test follows
 * the app's own navigation. Helpers type into fields, find the Mine fragment on the home pager and
 * capture which activity a tap starts. Server effects are read from CloudServer.store() (accounts,
 * devices, mailed codes, request logs), local ones from PersonalDataService, BuddyInfoService and
 * SecurePrefs. The language test stops System.exit with a temporary SecurityManager, so the JVM
 * keeps running after the confirm.
 */
package com.brivaro.doorbell.ui.activity.appsettings;

import static com.brivaro.doorbell.AppTestSupport.tapText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.BindEmailOneActivity;
import com.brivaro.doorbell.ui.activity.ChangeNickActivity;
import com.brivaro.doorbell.ui.activity.order.CloudOrderActivity;
import com.brivaro.doorbell.ui.activity.home.MainHomeActivity;
import com.brivaro.doorbell.ui.activity.home.fragment.MainMineFragment;
import com.brivaro.doorbell.ui.activity.BindEmailTwoActivity;
import com.brivaro.doorbell.ui.activity.LanguageActivity;
import com.brivaro.doorbell.ui.activity.appsettings.account_security.view.AccountRemoveActivity;
import com.brivaro.doorbell.ui.activity.appsettings.account_security.view.AccountSecurityActivity;
import com.brivaro.doorbell.ui.activity.login.view.LoginActivity;
import com.brivaro.doorbell.ui.activity.personal_data.PersonalDataActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db3.BuddyInfoService;
import app.db3.PersonalDataService;
import app.storage.SecurePrefs;
import app.url.PermissionConstants;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Mine tab jobs: the tab itself, email binding, account removal, language. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    /**
     * The application that startApp returns. Tests use it to build intents, read string resources
     * and grant permissions through its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins with the app started. Signing in, and which
        // account to use, is left to each test.
        app = AppTestSupport.startApp();
    }

    /**
     * Sets the text, then idles the main looper. Text watchers and any work the change posts then
     * run before the next step reads or taps the screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmailIsBoundWithTheCodeMailedToIt() throws Exception {
        // The personal data record for this phone-style name appears after sign-in without the
        // caller waiting for it. Hence the wait below before the personal data screen is opened
        // with that name.
        AppTestSupport.signIn("13900001111", "pw1234");
        // A second account owns this address, so binding it to the signed-in user must be refused
        // with the account hint.
        CloudServer.store().addAccount("taken@example.com", "pw0000");
        assertTrue(waitFor(() -> PersonalDataService.getInstance().queryByName("13900001111") != null, 5000));
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent(app, PersonalDataActivity.class)
                .putExtra("isThirdParty", false).putExtra("username", "13900001111"));
        // The email row starts BindEmailOneActivity. getNextStartedActivity pops that intent from
        // the screen's shadow so it can be opened on the next line.
        data.findViewById(R.id.ll_email_bind_parent).performClick();
        BindEmailOneActivity one = open(BindEmailOneActivity.class, shadowOf(data).getNextStartedActivity());
        // The submit sends the captcha, so the test waits until the captcha's progress indicator
        // is gone before typing.
        assertTrue("the captcha loads", waitFor(() -> one.findViewById(R.id.progress_authCode).getVisibility() == View.GONE, 5000));

        type(one, R.id.et_account, "taken@example.com");
        type(one, R.id.et_captcha, "abcd");
        one.findViewById(R.id.btn_forgot_passWd_submit).performClick();
        TextView accountHint = one.findViewById(R.id.tv_account_error_hint);
        // The refusal shows in the account hint under the address field, not as a toast.
        assertTrue("an address of another account is refused",
                waitFor(() -> app.getString(R.string.personal_data_bind_email_error).equals(accountHint.getText().toString()), 5000));
        // A refused address starts no next screen, so the shadow's queue of started intents is
        // empty.
        assertEquals(null, shadowOf(one).getNextStartedActivity());

        type(one, R.id.et_account, "ida@example.com");
        one.findViewById(R.id.btn_forgot_passWd_submit).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can take it.
        assertTrue(waitFor(() -> shadowOf(one).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals("ida@example.com", next.getStringExtra("email"));
        BindEmailTwoActivity two = open(BindEmailTwoActivity.class, next);
        // The server records each code it sends against the address, and smsCodeOf reads it back
        // from the store.
        assertTrue("the code is mailed", waitFor(() -> CloudServer.store().smsCodeOf("ida@example.com") != null, 5000));
        String code = CloudServer.store().smsCodeOf("ida@example.com");

        // Picks a wrong code that always differs from the real one. If the mailed code is 000000
        // it types 111111; otherwise it types 000000.
        type(two, R.id.et_authInfo, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.btn_email_update_pas_submit).performClick();
        TextView codeHint = two.findViewById(R.id.tv_authcode_error_hint);
        assertTrue(waitFor(() -> app.getString(R.string.wrong_authcode).equals(codeHint.getText().toString()), 5000));
        // A wrong code shows the hint and keeps the screen open for another try.
        assertFalse(two.isFinishing());

        type(two, R.id.et_authInfo, code);
        two.findViewById(R.id.btn_email_update_pas_submit).performClick();
        assertTrue(waitFor(two::isFinishing, 5000));
        // After success the local personal data record of the phone account carries the new
        // address.
        assertEquals("ida@example.com", PersonalDataService.getInstance().queryByName("13900001111").getEmail());
    }

    @Test
    public void removingTheAccountDeletesItOnTheServerAndLogsOut() throws Exception {
        AppTestSupport.signIn("rob@example.com", "pw1234");
        // AccountSecurityActivity is opened by its action string, as the app starts it. The
        // close-account row then starts AccountRemoveActivity.
        AccountSecurityActivity security = open(AccountSecurityActivity.class, action("AccountSecurityActivity"));
        security.findViewById(R.id.rl_account_close_menu).performClick();
        AccountRemoveActivity remove = open(AccountRemoveActivity.class, shadowOf(security).getNextStartedActivity());

        // Counts the earlier requests to this path first. The comparison below then only checks
        // that the cancel added none.
        int removals = CloudServer.store().requestsTo("/requestUpload").size(); // the stand-in serves the class's other tests too
        remove.findViewById(R.id.remove_account_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // tapText returns whether it found and tapped a view with that text in the dialog's view
        // tree.
        assertTrue(tapText(confirm.getWindow().getDecorView(), app.getString(R.string.cancel)));
        // Leaves time for a request the cancel might have sent to reach the store before the count
        // is compared.
        AppTestSupport.settle(300);
        assertEquals("cancelled: nothing is sent", removals, CloudServer.store().requestsTo("/requestUpload").size());

        // Idles the main looper so the cancelled dialog is fully handled before the button is
        // tapped again. The new dialog is then the one getLatestDialog returns.
        shadowOf(Looper.getMainLooper()).idle();
        remove.findViewById(R.id.remove_account_btn).performClick();
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)));
        assertTrue(waitFor(remove::isFinishing, 5000));
        // The success toast is read here, before ShadowToast.reset below clears it.
        assertEquals(app.getString(R.string.remove_account_confirm_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(remove).getNextStartedActivity();
        // After removal the next screen is the login screen, started by its action string rather
        // than by class.
        assertEquals("com.brivaro.doorbell.LoginActivity", next.getAction());

        // the account is gone from the server: its name and password no longer sign in
        LoginActivity login = open(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.et_lg_uname)).setText("rob@example.com");
        ((EditText) login.findViewById(R.id.et_lg_pwd)).setText("pw1234");
        ((CheckBox) login.findViewById(R.id.cb_choose_agree)).setChecked(true);
        // Clears the removal's toast, so the wait below only ends on a toast from this login
        // attempt.
        ShadowToast.reset();
        // DoorBellService takes one login per 0.8 s: the user signing in again waits that long
        ReflectionHelpers.setStaticField(DoorBellService.class, "lastLoginTime", 0L);
        login.findViewById(R.id.btn_lg_login).performClick();
        // Allows up to 10 s for the sign-in round trip. The refused login answers with the login
        // error hint and leaves the screen open.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.login_error_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void aLanguageConfirmedIsStoredBeforeTheAppEnds() throws Exception {
        // Settings is opened directly, with no one signed in. Its language row starts
        // LanguageActivity, and that intent is kept for the second visit.
        AppSettingsActivity settings = open(AppSettingsActivity.class, new Intent(app, AppSettingsActivity.class));
        settings.findViewById(R.id.rl_settings_language).performClick();
        Intent languageIntent = shadowOf(settings).getNextStartedActivity();
        LanguageActivity language = open(LanguageActivity.class, languageIntent);
        RecyclerView rows = language.findViewById(R.id.rec_data);
        // A RecyclerView creates its row views only when it is measured and laid out. This gives
        // the rows as children that can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // Five languages are listed.
        assertEquals(5, rows.getAdapter().getItemCount());
        SecurePrefs prefs = new SecurePrefs(app);

        // Row 2 asks for confirmation in a dialog. Cancelling it must leave the language key
        // unset.
        rows.getChildAt(2).performClick();
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.cancel)));
        // prefs is a separate SecurePrefs over the same application, so it reads what the app
        // stored.
        assertEquals("cancelled: nothing stored", null, prefs.getString(PermissionConstants.languageKey));

        // the confirm ends the process (System.exit(0)): the test stops it there and checks what was stored before
        rows.getChildAt(2).performClick();
        // 0 is the status the confirm passes to System.exit. Everything checked below was stored
        // before that call.
        assertEquals(Integer.valueOf(0), confirmEndingTheApp());
        // Row 2 stores language de, country DE and the label German under three separate keys.
        assertEquals("de", prefs.getString(PermissionConstants.languageKey));
        assertEquals("DE", prefs.getString(PermissionConstants.countryKey));
        assertEquals("German", prefs.getString(PermissionConstants.extraKey));

        // the first row (English) is also kept as the row shown chosen on the next visit
        rows.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(0), confirmEndingTheApp());
        assertEquals("en", prefs.getString(PermissionConstants.languageKey));
        // Row 0 stores en, plus US under the area key, which the next visit's row marks are
        // checked against.
        assertEquals("US", prefs.getString(PermissionConstants.KEY_LANGUAGE_AREA));
        // A copy of the first intent opens a fresh LanguageActivity, laid out the same way. Only
        // row 0 shows the chosen mark.
        LanguageActivity again = open(LanguageActivity.class, new Intent(languageIntent));
        RecyclerView shown = again.findViewById(R.id.rec_data);
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 4000);
        assertEquals(View.VISIBLE, shown.getChildAt(0).findViewById(R.id.img_language).getVisibility());
        assertEquals(View.GONE, shown.getChildAt(2).findViewById(R.id.img_language).getVisibility());
    }

    /** Taps OK in the language dialog; returns the status the app exits with, or null when it doesn't exit. */
    @SuppressWarnings("removal")
    private Integer confirmEndingTheApp() {
        // A one-element array, so the anonymous SecurityManager can write the status back; it can
        // only capture effectively final locals.
        Integer[] status = {null};
        // Kept so the finally block puts back whatever manager was installed before this tap.
        SecurityManager previous = System.getSecurityManager();
        SecurityManager stopExit = new SecurityManager() {
            // Allows every permission, so only exits are stopped. The later
            // setSecurityManager(previous) is also not refused.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Records the code and throws. System.exit then unwinds to the caller by exception
                // instead of ending the JVM that runs the tests.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        };
        try {
            // Where the JVM does not allow a security manager, setSecurityManager throws
            // UnsupportedOperationException. The test then fails with a message naming the flag it
            // needs.
            System.setSecurityManager(stopExit);
        } catch (UnsupportedOperationException e) {
            throw new AssertionError("the exit can't be stopped: JDK 18+ needs -Djava.security.manager=allow", e);
        }
        try {
            // The SecurityException from checkExit propagates out of the dialog's click handler
            // through tapText and is caught here.
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok));
        } catch (SecurityException e) {
            // the app ended here
        } finally {
            // Restored in finally, so the interception never outlives this tap, whether or not the
            // app exited.
            System.setSecurityManager(previous);
        }
        // Stays null when the tap did not call System.exit, which the callers' assertEquals(0,
        // ...) then reports.
        return status[0];
    }

    /** The home screen on its last tab (Mine), as a tap on the tab shows it. */
    private static MainMineFragment mineTab() throws Exception {
        // The home screen is opened by its action string. Its ViewPager's last page holds the Mine
        // fragment.
        MainHomeActivity home = open(MainHomeActivity.class, action("MainHomeActivity"));
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.vp_fragment_content);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the pager create and attach the selected page's fragment before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first MainMineFragment found. If the pager created none, the AssertionError
        // below fails the test.
        for (androidx.fragment.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainMineFragment) {
                return (MainMineFragment) tab;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static Intent tapOpens(View view) {
        // Pops every activity start the application shadow already recorded. The intent returned
        // below then belongs to this tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier steps started is not this tap's
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The idle after the click runs any start the click posts instead of making at once. The
        // result is null when the tap starts nothing.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMineTabShowsTheAccountAndOpensItsScreens() throws Exception {
        // signIn returns the account's uid, which addDevice needs to give the device to this
        // account.
        String uid = AppTestSupport.signIn("vera@example.com", "pw1234");
        // The account's only device has type 1005. The help-guide tap below is expected to carry
        // that value as dev_role.
        CloudServer.store().addDevice(uid, "vd-1", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("vd-1", "vera@example.com") != null, 5000));
        // Grants go through the application shadow, which Robolectric's permission checks read.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        MainMineFragment mine = mineTab();
        View tab = mine.getView();
        TextView name = tab.findViewById(R.id.tv_mime_phone_num);
        // The tab first shows the signed-in user name once the account has loaded.
        assertTrue(waitFor(() -> "vera@example.com".equals(name.getText().toString()), 5000));

        // Screens the app starts implicitly are checked by their action string, and explicit ones
        // by their component class.
        assertEquals("com.brivaro.doorbell.UserFeedbackActivity", tapOpens(tab.findViewById(R.id.rl_mine_feedback_parent)).getAction());
        assertEquals(AppSettingsActivity.class.getName(), tapOpens(tab.findViewById(R.id.rl_mine_setting_parent)).getComponent().getClassName());
        Intent personal = tapOpens(tab.findViewById(R.id.iv_mime_head_portrait));
        assertEquals(PersonalDataActivity.class.getName(), personal.getComponent().getClassName());
        // The avatar opens personal data for the signed-in user name.
        assertEquals("vera@example.com", personal.getStringExtra("username"));
        Intent help = tapOpens(tab.findViewById(R.id.rl_mine_help_guide_parent));
        assertEquals("the only device's help guide", 1005, help.getIntExtra("dev_role", 0));
        // The two service buttons are told apart by the current_type_paid extra they pass, 3 and
        // 7.
        assertEquals(3, tapOpens(tab.findViewById(R.id.mime_cloud_storage_service_btn)).getIntExtra("current_type_paid", 0));
        assertEquals(7, tapOpens(tab.findViewById(R.id.mime_voice_call_service_btn)).getIntExtra("current_type_paid", 0));
        assertEquals("com.brivaro.doorbell.DiscountCouponActivity", tapOpens(tab.findViewById(R.id.mime_coupon_btn)).getAction());
        assertEquals(CloudOrderActivity.class.getName(), tapOpens(tab.findViewById(R.id.mime_integral_btn)).getComponent().getClassName());
        // The 0 default makes a missing serviceType extra fail the check.
        assertEquals("no cloud service open: favorites offer the service", 3,
                tapOpens(tab.findViewById(R.id.rl_mine_collect_parent)).getIntExtra("serviceType", 0));
        // Location and phone permissions are granted just before the sign-in points tap, the last
        // one checked.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE);
        Intent signInPoints = tapOpens(tab.findViewById(R.id.img_sign_in));
        assertEquals("com.brivaro.doorbell.IntegralActivity", signInPoints.getAction());
        // The -1 default makes a missing OpType extra fail the check, which requires 1.
        assertEquals(1, signInPoints.getIntExtra("OpType", -1));

    }

    @Test
    public void theSettingsScreenFromTheMineTabShowsTheProjectsVersion() throws Exception {
        AppTestSupport.signIn("yuri@example.com", "pw1234");
        // Opens whatever the settings row starts, as a plain Activity, without naming its class.
        Activity settings = open(Activity.class, tapOpens(mineTab().getView().findViewById(R.id.rl_mine_setting_parent)));
        // Reads pom.xml from the working directory and captures the version element that follows
        // the doorbell artifactId. The settings version label must equal it exactly.
        java.util.regex.Matcher pom = java.util.regex.Pattern.compile("<artifactId>doorbell</artifactId>\\s*<version>([^<]+)</version>")
                .matcher(java.nio.file.Files.readString(java.nio.file.Path.of("pom.xml")));
        assertTrue(pom.find());
        assertEquals(pom.group(1), ((TextView) settings.findViewById(R.id.tv_settingsItemVersion)).getText().toString());
    }

    @Test
    public void theVoipEntryShowsForADoorbellWithPhoneCallsAndOpensItsPhonePage() throws Exception {
        // The account is created before sign-in, so its device record can carry a capability when
        // the sign-in first lists it.
        String uid = CloudServer.store().addAccount("xena@example.com", "pw1234");
        // addDevice returns the device's record, which gets a capability object with sip set to 1.
        CloudServer.store().addDevice(uid, "sip-1", 1005).put("capability", new org.json.JSONObject().put("sip", 1));
        AppTestSupport.signIn("xena@example.com", "pw1234");
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("sip-1", "xena@example.com") != null, 5000));
        // The VoIP button's intent carries 9 as the paid type and the device's bid.
        Intent buy = tapOpens(mineTab().getView().findViewById(R.id.mime_voip_service_btn));
        assertEquals(9, buy.getIntExtra("current_type_paid", 0));
        assertEquals("sip-1", buy.getStringExtra("device_bid"));
        // The opened screen is paged. The adapter's fragment for the current page must be
        // PhoneFragment.
        androidx.viewpager.widget.ViewPager pages = open(Activity.class, buy).findViewById(R.id.view_page);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
                instanceof com.brivaro.doorbell.ui.activity.paidservice.fragment.PhoneFragment);
    }

    @Test
    public void theMineTabsReceiverShowsTheNewNickOnTheNextRefreshNotice() throws Exception {
        String uid = AppTestSupport.signIn("walt@example.com", "pw1234");
        Prefs.setCnMainland(false); // the distribution server places the account overseas: the tab shows the nick
        MainMineFragment mine = mineTab();
        // The tab's name label is kept so later steps can watch it change.
        TextView name = mine.getView().findViewById(R.id.tv_mime_phone_num);
        assertTrue(waitFor(() -> "walt@example.com".equals(name.getText().toString()), 5000));
        // With the account placed overseas, the whole service entry block is hidden.
        assertEquals("no service entries overseas", View.GONE, mine.getView().findViewById(R.id.ll_mime_server_parent).getVisibility());
        AppTestSupport.settle(2000); // the sign-in's own device list and its notice come first, on a busy machine too

        // Nick change is opened by its action string, outside the tab, so the tab learns of it
        // only through later notices.
        ChangeNickActivity change = open(ChangeNickActivity.class, action("ChangeNickActivity"));
        ((EditText) change.findViewById(R.id.et_nick_name)).setText("Walt W");
        change.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(change::isFinishing, 5000));
        AppTestSupport.settle(300);
        // Right after the change the tab still shows the user name. The nick arrives only with the
        // next refresh notice.
        assertEquals("walt@example.com", name.getText().toString());
        CloudServer.store().addDevice(uid, "wd-1", 1005); // the server's new device list: the home screen's notice 1011
        // The device-list change triggers the notice, and the tab then shows the new nick.
        assertTrue(waitFor(() -> "Walt W".equals(name.getText().toString()), 5000));
    }
    @Test
    public void aPhoneBoundFromPersonalDataHidesTheTabsBindPhoneRowAtOnce() throws Exception {
        AppTestSupport.signIn("xena@example.com", "pw1234");
        MainMineFragment mine = mineTab();
        View bindRow = mine.getView().findViewById(R.id.rl_mine_bind_phone_parent);
        // The bind-phone row must be showing first, so hiding it later is a visible change.
        assertTrue(waitFor(() -> bindRow.getVisibility() == View.VISIBLE, 5000));
        // the account's details are kept (the row above shows before them): the bind's answer writes the phone into them
        assertTrue(waitFor(() -> PersonalDataService.getInstance().queryByName("xena@example.com") != null, 5000));

        // as the personal data screen's phone row opens it
        Activity bind = open(Activity.class, action("PhoneNumOperationActivity")
                .putExtra("username", "xena@example.com").putExtra("judgeType", "personal_bind_num"));
        // With judgeType personal_bind_num this screen binds a phone to the named account. The
        // number is typed, then the send-code button is pressed.
        type(bind, R.id.et_phone_account, "13800138002");
        bind.findViewById(R.id.tv_sendAuthCode).performClick();
        // The lambda is polled until the confirm dialog is showing and its right button has been
        // tapped. tapText returning true ends the wait.
        assertTrue("the server finds the number free: confirm sending the code", waitFor(() -> {
            Dialog confirm = ShadowDialog.getLatestDialog();
            return confirm != null && confirm.isShowing()
                    && tapText(confirm.getWindow().getDecorView(), bind.getString(R.string.right));
        }, 5000));
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf("13800138002") != null, 5000));
        // Waits until the screen shows that the code was sent before the code is typed.
        assertTrue(AppTestSupport.waitForCodeSent(bind));
        type(bind, R.id.et_phone_captcha, CloudServer.store().smsCodeOf("13800138002"));
        ((CheckBox) bind.findViewById(R.id.cb_choose_agree)).setChecked(true);
        // The agreement box must be checked for the bind to go ahead. Success finishes the screen.
        bind.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(waitFor(bind::isFinishing, 5000));
        // the phone event (64) reaches the tab through its host: no device-list refresh needed
        assertTrue(waitFor(() -> bindRow.getVisibility() == View.GONE, 3000));
        // The bound number is also saved in the local personal data record.
        assertEquals("13800138002", PersonalDataService.getInstance().queryByName("xena@example.com").getPhone());
    }
}
