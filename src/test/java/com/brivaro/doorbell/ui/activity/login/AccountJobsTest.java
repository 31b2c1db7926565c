/*
 * Runs the account flows reachable from the login screen against a local CloudServer, typing and
 * tapping the way a user does. Small helpers do the input: type focuses and fills a field, tap
 * clicks and idles the main looper, and tapDialogButton searches the latest dialog for a clickable
 * text with a given label. Larger helpers chain these steps: sendCode asks for an SMS code and
 * reads it back from the store, and wrongCodeThenRight shows a wrong code refused before the right
 * one moves on. setPassword completes a second step, and signInOnLoginScreen returns the intent a
 * sign-in started, or null. Each test seeds its accounts in the store first, and most outcomes are
 * checked by signing in again.
 */
package com.brivaro.doorbell.ui.activity.login;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.waitForCodeSent;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasEmailFirstAc;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasEmailSecondAc;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasPhoneFirstAc;
import com.brivaro.doorbell.ui.activity.login.forget_password.view.ForgetPasPhoneSecondAc;
import com.brivaro.doorbell.ui.activity.login.register.view.EmailRegisterActivity;
import com.brivaro.doorbell.ui.activity.login.register.view.PhoneRegisterFirstActivity;
import com.brivaro.doorbell.ui.activity.login.register.view.PhoneRegisterSecondActivity;
import com.brivaro.doorbell.ui.activity.login.switch_server.view.SwitchServerActivity;
import com.brivaro.doorbell.ui.activity.login.view.LoginActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;
import app.util.ServerConfig;
import cloud.standin.CloudServer;

/** The account jobs from the login screen: sign-up by phone, password reset, server switch. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the app up and then seeds the store
        // itself.
        startApp();
    }

    /** Types into a field as a user does: the field takes the focus first. */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Focus is taken first, so the previous field loses it as it would under a user's tap,
        // before the text changes.
        field.requestFocus();
        field.setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per frame). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        // String.valueOf turns the CharSequence into a String, so equals can compare it with
        // resource strings.
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /** Taps the button of the showing dialog that reads this text. */
    private static boolean tapDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns false when no dialog was shown or the latest one is closed, so a waitFor around
        // it keeps polling until the dialog appears.
        return dialog != null && dialog.isShowing() && tapIn(dialog.getWindow().getDecorView(), label);
    }

    private static boolean tapIn(View view, String label) {
        // A match needs the exact text and a click listener, so a label that only shows the same
        // words is skipped.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in order, and the first clickable match wins; the
            // method returns false when the tree has none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapIn(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in through the login screen as a user does; returns the screen it opened, or null. */
    private static Intent signInOnLoginScreen(String name, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, action("LoginActivity"));
        type(login, R.id.et_lg_uname, name);
        type(login, R.id.et_lg_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_choose_agree)).setChecked(true);
        // Clearing toasts first means the wait below stops only on a toast from this attempt, such
        // as an error.
        ShadowToast.reset();
        tap(login, R.id.btn_lg_login);
        // The wait's result is not checked: after ten seconds the intent is read whether or not
        // either condition came.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
        // getNextStartedActivity gives null when the login started nothing, which the callers
        // treat as a refused sign-in.
        return shadowOf(login).getNextStartedActivity();
    }

    /** A code other than the sent one. */
    private static String wrong(String code) {
        // The result always differs from the code: "000000" gives "111111", and any other code
        // gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Types the phone, asks for a code and confirms the phone in the dialog; returns the code the server sent. */
    private static String sendCode(Activity first, int phoneField, String phone) throws Exception {
        type(first, phoneField, phone);
        settle(1100); // taps less than a second apart count as one
        tap(first, R.id.tv_sendAuthCode);
        // The code is sent only after a confirm dialog, whose button labelled R.string.right is
        // tapped once the dialog shows.
        assertTrue("the phone is confirmed before the code is sent",
                waitFor(() -> tapDialogButton(first.getString(R.string.right)), 5000));
        // The code is read from the store, not from the screen, so the test types what the server
        // actually sent.
        assertTrue(waitFor(() -> CloudServer.store().smsCodeOf(phone) != null, 5000));
        return CloudServer.store().smsCodeOf(phone);
    }

    /** A wrong code is refused on the first step; the sent one moves on: returns the next step's intent. */
    private static Intent wrongCodeThenRight(Activity first, int codeField, String code) {
        type(first, codeField, wrong(code));
        tap(first, R.id.btn_next);
        // The refusal shows in the hint under the code field, and no next step is started.
        assertEquals("a wrong code is refused", first.getString(R.string.wrong_authcode), text(first, R.id.tv_authcode_error_hint));
        assertNull(shadowOf(first).getNextStartedActivity());
        type(first, codeField, code);
        // The same screen takes a second try, and a started activity then proves the right code
        // passed.
        tap(first, R.id.btn_next);
        Intent step2 = shadowOf(first).getNextStartedActivity();
        assertNotNull("the right code moves on", step2);
        return step2;
    }

    /** The second step: the new password twice, then the button; returns the toast once the step closed. */
    private static String setPassword(Activity second, String password) throws Exception {
        type(second, R.id.et_phoneNum_regis_pas, password);
        type(second, R.id.et_phoneNum_regis_pas_again, password);
        // Cleared so that the returned text comes from this submit and not from an earlier step.
        ShadowToast.reset();
        tap(second, R.id.btn_sign_up);
        // The step closes only once the server has taken the password, so the toast read
        // afterwards is the outcome message.
        assertTrue(waitFor(second::isFinishing, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneSignUpWithTheSentCodeThenSignsIn() throws Exception {
        String phone = "13912345678";
        LoginActivity login = open(LoginActivity.class, action("LoginActivity"));
        tap(login, R.id.tv_lg_fast_register);
        PhoneRegisterFirstActivity first = open(PhoneRegisterFirstActivity.class, shadowOf(login).getNextStartedActivity());

        // The phone field is still empty here, which checks the refusal the screen makes on its
        // own.
        tap(first, R.id.tv_sendAuthCode);
        assertEquals("an empty phone is refused before any request",
                first.getString(R.string.forgot_passwd_by_phone_hint_five), text(first, R.id.tv_phone_num_error_hint));
        // No confirm dialog was shown, so no code request went out.
        assertNull(ShadowDialog.getLatestDialog());

        String code = sendCode(first, R.id.et_phoneNum, phone);
        // waitForCodeSent confirms the screen took the server's answer and started its countdown.
        assertTrue("the countdown runs", waitForCodeSent(first));

        ((CheckBox) first.findViewById(R.id.cb_choose_agree)).setChecked(true);
        Intent step2 = wrongCodeThenRight(first, R.id.et_smsCode, code);
        // The second step receives the verified phone as phone_num.
        assertEquals(phone, step2.getStringExtra("phone_num"));
        PhoneRegisterSecondActivity second = open(PhoneRegisterSecondActivity.class, step2);
        assertEquals(second.getString(R.string.register_success), setPassword(second, "secret12"));
        // The first step stays open under the second and closes only after the account is made.
        assertTrue("the first step closes with the new account", waitFor(first::isFinishing, 2000));

        Intent home = signInOnLoginScreen(phone, "secret12");
        assertNotNull("the new account signs in", home);
        assertEquals("com.brivaro.doorbell.MainHomeActivity", home.getAction());
        // The name Prefs keeps after signing in is the phone number itself.
        assertEquals(phone, Prefs.getUserName());
    }

    @Test
    public void phonePasswordResetRefusesAWrongCodeAndSetsTheNewPassword() throws Exception {
        String phone = "13700001111";
        // A reset needs an existing account, so one with an old password is seeded first.
        CloudServer.store().addAccount(phone, "oldpass1");
        LoginActivity login = open(LoginActivity.class, action("LoginActivity"));
        tap(login, R.id.tv_lg_forget_pwd);
        ForgetPasPhoneFirstAc first = open(ForgetPasPhoneFirstAc.class, shadowOf(login).getNextStartedActivity());
        String code = sendCode(first, R.id.et_phone_account, phone);
        assertTrue(waitForCodeSent(first)); // the screen checks the code against the hint that answer carries

        ForgetPasPhoneSecondAc second = open(ForgetPasPhoneSecondAc.class, wrongCodeThenRight(first, R.id.et_phone_captcha, code));
        assertEquals(second.getString(R.string.update_success), setPassword(second, "newpass2"));

        // A sign-in with the new password shows the server took it.
        Intent home = signInOnLoginScreen(phone, "newpass2");
        assertNotNull("the new password signs in", home);
        assertEquals("com.brivaro.doorbell.MainHomeActivity", home.getAction());
    }

    /** The phone reset's mail link, the mailbox and the captcha: the mail step, once the server found the account. */
    private static ForgetPasEmailSecondAc mailStep(String email, String password) throws Exception {
        // The mail reset is reached through the phone reset screen's link, and that screen is
        // opened by its action.
        ForgetPasPhoneFirstAc phoneStep = open(ForgetPasPhoneFirstAc.class, action("ForgetPasPhoneFirstAc"));
        tap(phoneStep, R.id.tv_email_retrieve_pas);
        ForgetPasEmailFirstAc first = open(ForgetPasEmailFirstAc.class, shadowOf(phoneStep).getNextStartedActivity());
        type(first, R.id.et_account, email);
        // The submit that follows opens the next step, so the local server accepts this captcha
        // answer.
        type(first, R.id.et_captcha, "abcd");
        tap(first, R.id.btn_forgot_passWd_submit);
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // below still receives it.
        assertTrue(waitFor(() -> shadowOf(first).peekNextStartedActivity() != null, 5000));
        ForgetPasEmailSecondAc second = open(ForgetPasEmailSecondAc.class, shadowOf(first).getNextStartedActivity());
        // The second screen has the code mailed as it opens, and the store keeps that code under
        // the address.
        assertTrue("the screen has the code mailed", waitFor(() -> CloudServer.store().smsCodeOf(email) != null, 5000));
        type(second, R.id.et_setting_passwd, password);
        type(second, R.id.et_setting_passwd_again, password);
        // The code field is left empty for the caller, which decides whether to type a wrong code
        // or the right one.
        return second;
    }

    @Test
    public void emailPasswordResetRefusesAWrongMailedCode() throws Exception {
        String email = "rita@example.com";
        CloudServer.store().addAccount(email, "oldpass1");
        ForgetPasEmailSecondAc second = mailStep(email, "newpass3");
        // Read after mailStep, so this is the code mailed for this reset.
        String code = CloudServer.store().smsCodeOf(email);

        type(second, R.id.et_authInfo, wrong(code));
        tap(second, R.id.btn_email_update_pas_submit);
        // The server refuses the wrong code after a round trip, so the hint is polled instead of
        // read once.
        assertTrue("the server refuses the wrong code", waitFor(() ->
                second.getString(R.string.wrong_authcode).equals(text(second, R.id.tv_authcode_error_hint)), 5000));
        // A refused code leaves the step open for another try.
        assertFalse(second.isFinishing());

        type(second, R.id.et_authInfo, code);
        tap(second, R.id.btn_email_update_pas_submit);
        assertTrue(waitFor(second::isFinishing, 5000));
        assertNotNull("the new password signs in", signInOnLoginScreen(email, "newpass3"));
    }

    @Test
    public void aPhoneAccountsPasswordIsResetByItsBoundMail() throws Exception {
        CloudServer.store().addAccount("13700002222", "oldpass1");
        // A mail address is bound to the phone account, and the reset then runs by that address
        // alone.
        CloudServer.store().bindEmail("13700002222", "pia@example.com");
        ForgetPasEmailSecondAc second = mailStep("pia@example.com", "newpass4");
        type(second, R.id.et_authInfo, CloudServer.store().smsCodeOf("pia@example.com"));
        tap(second, R.id.btn_email_update_pas_submit);
        assertTrue(waitFor(second::isFinishing, 5000));
        // The sign-in uses the phone number, which shows the new password landed on the phone
        // account.
        assertNotNull("the new password signs in", signInOnLoginScreen("13700002222", "newpass4"));
    }

    @Test
    public void emailPasswordResetSendsThePasswordTypedLast() throws Exception {
        CloudServer.store().addAccount("uma@example.com", "oldpass1");
        ForgetPasEmailSecondAc second = mailStep("uma@example.com", "newpass5");
        // the user changes the new password: the repeat first, then the mailed code, then the password,
        // and submits from that field
        type(second, R.id.et_setting_passwd_again, "newpass6");
        // The code goes between the two password fields, and the password field is typed last, so
        // it holds the focus when the submit is tapped.
        type(second, R.id.et_authInfo, CloudServer.store().smsCodeOf("uma@example.com"));
        type(second, R.id.et_setting_passwd, "newpass6");
        tap(second, R.id.btn_email_update_pas_submit);
        assertTrue(waitFor(second::isFinishing, 5000));
        // Only newpass6 signs in, so the submit sent what the fields held when it was tapped.
        assertNotNull("the password typed last signs in", signInOnLoginScreen("uma@example.com", "newpass6"));
    }

    @Test
    public void switchedServerIsKeptAndUsedByTheNextSignIn() throws Exception {
        // the server list names the app's default server, where the stand-in runs when its port is free
        Assume.assumeTrue(CloudServer.start() == 8081);
        CloudServer.store().addAccount("sam@example.com", "secret1");
        // Set before the sign-in, so the login screen uses an address where nothing answers.
        ServerConfig.setDefaultServiceIp("127.0.0.1:1"); // a server chosen before, now out of reach
        // Null means the login started nothing, and the toast then carries the network error text.
        assertNull("the unreachable server fails the sign-in", signInOnLoginScreen("sam@example.com", "secret1"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_failed_network_error),
                ShadowToast.getTextOfLatestToast());

        LoginActivity login = open(LoginActivity.class, action("LoginActivity"));
        tap(login, R.id.tv_lg_switching_server);
        SwitchServerActivity switcher = open(SwitchServerActivity.class, shadowOf(login).getNextStartedActivity());
        ListView servers = switcher.findViewById(R.id.lv_switch_server);
        // The list holds exactly two servers, and the test picks the second.
        assertEquals(2, servers.getCount());
        // performItemClick with position 1 and id 1 selects the second row as a tap would.
        servers.performItemClick(servers.getAdapter().getView(1, null, servers), 1, 1);
        tap(switcher, R.id.tv_ok);
        assertTrue("the chosen server answers and the screen closes", waitFor(switcher::isFinishing, 5000));
        Intent result = shadowOf(switcher).getResultIntent();
        // The switcher returns activityResult true and, under activityResultAdress, the chosen
        // row's item.
        assertTrue(result.getBooleanExtra("activityResult", false));
        assertEquals(servers.getAdapter().getItem(1), result.getStringExtra("activityResultAdress"));
        // ServerConfig keeps the chosen address, and the next sign-in goes through it.
        assertEquals("the choice is kept", "localhost:8081", ServerConfig.getServiceIp());

        settle(800); // the service takes one sign-in per 0.8 s
        Intent home = signInOnLoginScreen("sam@example.com", "secret1");
        assertNotNull("the next sign-in goes through the chosen server", home);
        assertEquals("com.brivaro.doorbell.MainHomeActivity", home.getAction());
    }

    @Test
    public void emailSignUpChecksTheNameThenMakesTheAccount() throws Exception {
        CloudServer.store().addAccount("takenname", "secret1");
        // An explicit class intent opens the screen directly rather than through the login screen.
        Intent entry = new Intent().setClassName(RuntimeEnvironment.getApplication(), EmailRegisterActivity.class.getName());
        EmailRegisterActivity register = open(EmailRegisterActivity.class, entry);
        // The captcha loads over the network, and the hidden progress bar marks that loading as
        // done.
        assertTrue("the captcha loads", waitFor(() -> register.findViewById(R.id.progress_authCode).getVisibility() == View.GONE, 5000));
        ShadowToast.reset();
        type(register, R.id.et_userName, "takenname");
        // Typing the email moves the focus away from the name field, and the toast about the name
        // is awaited after that.
        type(register, R.id.et_email, "ann@example.com");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("a taken name is told at once", register.getString(R.string.exist_user), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_userName, "annlee1");
        type(register, R.id.et_passWord, "secret12");
        type(register, R.id.et_rePassword, "secret12");
        // The same captcha answer that the mail reset uses.
        type(register, R.id.et_captcha, "abcd");
        ShadowToast.reset();
        tap(register, R.id.btn_register);
        assertTrue(waitFor(register::isFinishing, 5000));
        // The success toast is read only after the screen has closed.
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // The screen hands the new name back as the result's userName extra.
        assertEquals("annlee1", shadowOf(register).getResultIntent().getStringExtra("userName"));
        // The store now holds a token for the new name, so the account exists on the server side.
        assertNotNull(CloudServer.store().tokenOf("annlee1"));
    }
}
