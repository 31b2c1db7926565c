/*
 * Starts the app before each test, then opens screens by explicit intent with the extras they
 * read. Tests drive the screens with type and tap and check what they start, toast or send to the
 * CloudServer store. tap idles the main looper after each click, so posted work has run before the
 * next assert, while server replies are awaited with waitFor. Toasts are reset before a tap whose
 * message is compared, so an earlier toast can't satisfy the check. The forgotten-password and
 * legacy sign-up flows run twice: first with input that must be refused, then with input that
 * succeeds.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.SecurePrefs;
import cloud.standin.CloudServer;

/** The screens that nothing in this version opens (their manifest entries) and the app-wide dialog hosts. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    private static Intent entry(Class<? extends Activity> screen) {
        // The intent is explicit by class name, so the screen opens from its manifest entry
        // without an action.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs everything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String resolvedClass(Intent intent) {
        // Resolving through the package manager gives the target class whether the started intent
        // names it directly or only by an action the manifest maps to it.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }

    @Test
    public void firstActivityHandsOnToTheSplash() throws Exception {
        FirstActivity first = open(FirstActivity.class, entry(FirstActivity.class));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), resolvedClass(next));
        assertTrue(first.isFinishing());
    }

    @Test
    public void appUpgradeRunsTheCopyThenOpensTheSplash() throws Exception {
        APPUpgradeActivity upgrade = open(APPUpgradeActivity.class, entry(APPUpgradeActivity.class));
        // peekNextStartedActivity leaves the intent in place, so the get on the next line still
        // returns it.
        assertTrue(waitFor(() -> shadowOf(upgrade).peekNextStartedActivity() != null, 5000));
        assertEquals(SplashActivity.class.getName(), resolvedClass(shadowOf(upgrade).getNextStartedActivity()));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void interceptDialogCountsThePermissionPrompt() throws Exception {
        InterceptDialogActivity dialog = open(InterceptDialogActivity.class,
                entry(InterceptDialogActivity.class).putExtra("operationType", 2));
        // operationType 2 shows the permission panel.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_permission).getVisibility());
        tap(dialog, R.id.btn_again);
        // The counter starts from the default 0, and one tap on btn_again must make it 1 and close
        // the dialog.
        assertEquals(1, new SecurePrefs(dialog).getIntOr("permission_is_show_time", 0));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void lowPowerLowMemoryShowsTheMessageAndClosesOnATouchOutside() throws Exception {
        LowPowerLowMemoryActivity dialog = open(LowPowerLowMemoryActivity.class,
                entry(LowPowerLowMemoryActivity.class).putExtra("low_power_low_memory", "Bell battery at 5%"));
        assertEquals("Bell battery at 5%", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // linear_view is the content area, and clicking it must not close the window.
        tap(dialog, R.id.linear_view);
        assertFalse("a tap inside keeps the window", dialog.isFinishing());
        // Activity.onTouchEvent receives only touches that no view consumed. Calling it directly
        // with a down event at 0,0 acts as a tap outside the content, which must close the window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void dialogBaseSavesALockUsersNick() throws Exception {
        signIn("lena@example.com", "secret1");
        // hint_type 4 shows the lock-nick panel.
        Intent fromLockMessages = action("DialogBaseActivity").putExtra("hint_type", 4)
                .putExtra("userName", "lena@example.com").putExtra("bid", "lock-1").putExtra("identifier", "7");
        DialogBaseActivity dialog = open(DialogBaseActivity.class, fromLockMessages);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_change_open_lock_parent).getVisibility());

        // Resetting here means the toast compared below can only come from this save tap.
        ShadowToast.reset();
        tap(dialog, R.id.tv_save_btn);
        assertEquals("an empty nick is refused", dialog.getString(R.string.input_lock_nick_hint), ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.et_open_lock_nick, "Mum");
        tap(dialog, R.id.tv_save_btn);
        assertTrue(waitFor(dialog::isFinishing, 5000));
        // The first request to /lock/nick must carry the typed nick as a JSON nickname field.
        assertTrue(CloudServer.store().requestsTo("/lock/nick").get(0).contains("\"nickname\":\"Mum\""));
    }

    @Test
    public void forgotPasswordStepThreeSetsThePasswordWithTheMailedCode() throws Exception {
        String email = "bob@example.com";
        CloudServer.store().addAccount(email, "oldpass1");
        Activity two = open(ForgotPassWdTwoActivity.class, entry(ForgotPassWdTwoActivity.class).putExtra("email", email));
        tap(two, R.id.btn_getAuthInfo);
        // The code is read from the server once btn_getAuthInfo has had it sent.
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf(email) != null, 5000));
        String code = CloudServer.store().smsCodeOf(email);

        // Each screen below copies this base intent and adds its own checkcode.
        Intent entry = entry(ForgotPassWdThreeActivity.class).putExtra("email", email).putExtra("authcode", "abcd");
        // Prefixing x gives a checkcode that can't equal the mailed one.
        ForgotPassWdThreeActivity three = open(ForgotPassWdThreeActivity.class, new Intent(entry).putExtra("checkcode", "x" + code));
        type(three, R.id.et_setting_passwd, "newpass1");
        type(three, R.id.et_setting_passwd_again, "newpass2");
        ShadowToast.reset();
        tap(three, R.id.btn_three_submit);
        // The mismatch between newpass1 and newpass2 is caught on the screen, so the toast is
        // there right after the tap.
        assertEquals(three.getString(R.string.register_notify_two_different_ps), ShadowToast.getTextOfLatestToast());

        type(three, R.id.et_setting_passwd_again, "newpass1");
        ShadowToast.reset();
        tap(three, R.id.btn_three_submit);
        // With matching passwords the request goes out, and the wrong code brings back a toast
        // while the screen stays open.
        assertTrue("a wrong code is refused", waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
        assertFalse(three.isFinishing());

        // A second screen with the true code must set the password and finish.
        ForgotPassWdThreeActivity again = open(ForgotPassWdThreeActivity.class, new Intent(entry).putExtra("checkcode", code));
        type(again, R.id.et_setting_passwd, "newpass1");
        type(again, R.id.et_setting_passwd_again, "newpass1");
        tap(again, R.id.btn_three_submit);
        assertTrue(waitFor(again::isFinishing, 5000));
    }

    /** The legacy sign-up screen, its captcha loaded, filled in with name, email, password secret12 and the captcha. */
    private static RegisterTestActivity filledLegacyRegistration(String name, String email) throws Exception {
        RegisterTestActivity register = open(RegisterTestActivity.class, entry(RegisterTestActivity.class));
        // The captcha has loaded once its progress view is GONE.
        assertTrue("the captcha loads", waitFor(() -> register.findViewById(R.id.progress_authCode).getVisibility() == View.GONE, 5000));
        type(register, R.id.et_userName, name);
        type(register, R.id.et_email, email);
        type(register, R.id.et_passWord, "secret12");
        type(register, R.id.et_rePassword, "secret12");
        type(register, R.id.et_captcha, "abcd");
        return register;
    }

    @Test
    public void legacyEmailRegistrationMakesTheAccount() throws Exception {
        // An existing account named takenname makes the first attempt fail as a taken name.
        CloudServer.store().addAccount("takenname", "secret1");
        RegisterTestActivity register = filledLegacyRegistration("takenname", "ann@example.com");
        ShadowToast.reset();
        tap(register, R.id.btn_register);
        // The wait's result is not asserted; the toast-text check after it fails if no toast came.
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("a taken name is refused", register.getString(R.string.exist_user), ShadowToast.getTextOfLatestToast());

        // Only the name changes; the other fields keep what filledLegacyRegistration typed.
        type(register, R.id.et_userName, "annlee");
        settle(300);
        tap(register, R.id.btn_register);
        assertTrue(waitFor(register::isFinishing, 5000));
        // The result intent hands the new name back to the caller, and the server must now hold a
        // token for it.
        assertEquals("annlee", shadowOf(register).getResultIntent().getStringExtra("userName"));
        assertNotNull(CloudServer.store().tokenOf("annlee"));
    }

    @Test
    public void legacyEmailRegistrationSendsAPlusInTheEmailAsItIs() throws Exception {
        RegisterTestActivity register = filledLegacyRegistration("annplus", "ann+doors@example.com");
        tap(register, R.id.btn_register);
        assertTrue(waitFor(register::isFinishing, 5000));
        // The recorded sign-up request must contain the literal '+', not %2B or a space, so the
        // email arrives unchanged.
        assertTrue(CloudServer.store().requestsTo("/account/signup").get(0).contains("email=ann+doors@example.com"));
    }

    @Test
    public void titleBaseScreenShowsItsPagesUnderAHiddenTitle() throws Exception {
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            images.add("file://" + file.getPath());
        }
        Intent fromSnapshots = entry(com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity.class)
                .putExtra("image_index", 0).putExtra("username", "lena").putExtra("bid", "bell-1")
                .putExtra("role", 1005).putStringArrayListExtra("image_urls", images);
        com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity pager =
                open(com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity.class, fromSnapshots);
        // navbar is read directly, and its title text must be GONE.
        assertEquals(View.GONE, pager.navbar.getTvTitleBarText().getVisibility());
        // image_index 0 of two images shows as page 1 of 2 in the indicator.
        assertEquals(pager.getString(R.string.viewpager_indicator, 1, 2),
                ((TextView) pager.findViewById(R.id.tv_page_number)).getText().toString());
    }
}
