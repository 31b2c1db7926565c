/*
 * Walks through the two-screen forgotten-password flow against CloudServer's store. The first
 * screen takes the account and captcha, then starts the second with the email as an extra. The
 * second screen asks the server for a check code. A wrong code is refused with a toast and the
 * screen stays open, while the right code finishes it with a success toast. Everything
 * asynchronous is waited on with await, which pumps the main looper.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.standin.CloudServer;

/** Forgotten password: captcha and account check, a check code mailed by the server, the new password set. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPassWdTest {

    /**
     * Polls up to 800 times, 25 ms apart (about 20 s), idling the main looper on each pass so
     * posted callbacks run. The final assertion turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void mailedCheckCodeSetsTheNewPassword() throws Exception {
        AppTestSupport.startApp();
        String email = "bob@example.com";
        CloudServer.store().addAccount(email, "oldpass1");

        Activity one = Robolectric.buildActivity(ForgotPassWdOneActivity.class).setup().get();
        // The progress view hides once the captcha is loaded, which must happen before submitting.
        await(() -> one.findViewById(R.id.progress_authCode).getVisibility() == View.GONE);
        type(one, R.id.et_account, email);
        type(one, R.id.et_captcha, "abcd");
        one.findViewById(R.id.btn_forgot_passWd_submit).performClick();
        // peek leaves the started intent in the queue, and getNextStartedActivity below then
        // removes it.
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(ForgotPassWdTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email"));

        Activity two = Robolectric.buildActivity(ForgotPassWdTwoActivity.class, next).setup().get();
        two.findViewById(R.id.btn_getAuthInfo).performClick();
        await(() -> CloudServer.store().smsCodeOf(email) != null);
        type(two, R.id.et_setting_passwd, "newpass1");
        type(two, R.id.et_setting_passwd_again, "newpass1");

        // The x prefix makes the typed code differ from the mailed one, so it must be refused.
        type(two, R.id.et_authInfo, "x" + CloudServer.store().smsCodeOf(email));
        // Clears earlier toasts so the await below only sees the refusal toast.
        ShadowToast.reset();
        two.findViewById(R.id.btn_two_submit).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(two.getString(R.string.verification_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());

        // The exact mailed code this time, with both password fields already filled in.
        type(two, R.id.et_authInfo, CloudServer.store().smsCodeOf(email));
        two.findViewById(R.id.btn_two_submit).performClick();
        await(two::isFinishing);
        assertEquals(two.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    }
}
