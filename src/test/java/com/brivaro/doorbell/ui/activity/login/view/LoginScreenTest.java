/*
 * Drives LoginActivity under Robolectric against the CloudServer store. Each test seeds accounts,
 * opens the screen through AppTestSupport, fills and taps its views, then checks the screen, its
 * toasts and the local tables. The signIn helper is the shared path: it fills the form, taps login
 * and pumps the main looper until the screen starts another activity, a toast shows, or its 500
 * rounds run out. Toast and started-activity state belong to the whole test, so each check reads
 * them right after the step that produced them.
 */
package com.brivaro.doorbell.ui.activity.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.db3.LoginUserService;
import app.db3.UserLoginService;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Signing in from the login screen: the request reaches the stand-in server and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins with the application as AppTestSupport sets
        // it up.
        app = AppTestSupport.startApp();
    }

    /** Opens the login screen by its action, types the account and taps login; returns the screen it opened. */
    private Intent signIn(Activity screen, String name, String password, boolean waitForToast) throws Exception {
        ((EditText) screen.findViewById(R.id.et_lg_uname)).setText(name);
        ((EditText) screen.findViewById(R.id.et_lg_pwd)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_choose_agree)).setChecked(true);
        // Clearing toasts first lets the loop's toast check react only to a toast this tap
        // produces, not to one left from an earlier attempt.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_lg_login).performClick();
        Intent next = null;
        // Ends on the first of three things: an activity was started; a toast showed, but only
        // when waitForToast is true; or 500 rounds passed. When waitForToast is false, a login
        // that fails only ends at the cap, about 500 × 20 ms of real sleep, and returns null.
        for (int i = 0; i < 500 && next == null && (!waitForToast || ShadowToast.getLatestToast() == null); i++) {
            // The real sleep gives work off the main thread time to answer. idleFor then runs the
            // main-looper tasks that answer posted, for 100 ms of simulated time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reads and consumes the next intent the screen started, or null if it started none; a
            // non-null value ends the loop.
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void loginFromTheLoginScreenReachesTheStandInAndComesBack() throws Exception {
        CloudServer.store().addAccount("lena@example.com", "secret1");
        LoginActivity screen = AppTestSupport.open(LoginActivity.class, AppTestSupport.action("LoginActivity"));

        // The wrong password starts no activity, so the helper waits for the toast instead. A null
        // result shows the screen stayed put.
        assertNull("a wrong password stays on the login screen", signIn(screen, "lena@example.com", "wrong", true));
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.login_error_worngpasswd), ShadowToast.getTextOfLatestToast());

        Thread.sleep(800); // DoorBellService takes one login request per 0.8 s
        // The good password is expected to start the next screen, so the helper does not wait for
        // a toast here.
        Intent next = signIn(screen, "lena@example.com", "secret1", false);
        assertNotNull("the good password moves on", next);
        // The started intent names the next screen by action string, so the check compares actions
        // rather than classes.
        assertEquals("com.brivaro.doorbell.MainHomeActivity", next.getAction());
        assertTrue(screen.isFinishing());
        // A successful login writes the name both to Prefs and to row 1 of the UserLoginService
        // table.
        assertEquals("lena@example.com", Prefs.getUserName());
        assertEquals("lena@example.com", UserLoginService.getInstance().queryById(1L).getUsername());
    }

    @Test
    public void savedAccountsListPutsANameInAndForgetsADeletedOne() throws Exception {
        // Two earlier sign-ins through AppTestSupport fill the list of saved accounts that the
        // screen offers.
        AppTestSupport.signIn("ann@example.com", "secret1");
        AppTestSupport.signIn("bob@example.com", "secret2");
        LoginActivity screen = AppTestSupport.open(LoginActivity.class, AppTestSupport.action("LoginActivity"));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.rv_lg_user);
        // The iv_lg_list tap shows the list. settle lets the RecyclerView lay out both rows before
        // the count is read.
        screen.findViewById(R.id.iv_lg_list).performClick();
        AppTestSupport.settle(300);
        assertEquals(2, list.getChildCount());

        // Deleting takes the row off the list and also removes the saved entry. With an empty
        // fallback, the lookup below returns null for the deleted name.
        list.getChildAt(0).findViewById(R.id.iv_lg_del_user).performClick(); // the latest one: bob
        AppTestSupport.settle(300);
        assertEquals(1, list.getChildCount());
        assertNull(LoginUserService.getInstance().queryByNameOrFallback("bob@example.com", ""));

        // Tapping the only remaining row copies its name into the name field and hides the list as
        // GONE.
        list.getChildAt(0).findViewById(R.id.rl_rv_item_parent).performClick();
        assertEquals("ann@example.com", ((EditText) screen.findViewById(R.id.et_lg_uname)).getText().toString());
        assertEquals(android.view.View.GONE, list.getVisibility());
    }
}
