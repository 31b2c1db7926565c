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
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.appsettings.account_security.view.AccountSecurityActivity;
import com.brivaro.doorbell.ui.activity.appsettings.change_pwd.ChangePwdActivity;

import com.brivaro.doorbell.ui.activity.userfeedback.UserFeedbackActivity;

import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.share.NewShareActivity;
import com.brivaro.doorbell.ui.activity.share.UserPermissionShareActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db3.BuddyInfoService;
import cloud.standin.CloudServer;

/** Mine tab jobs: account security, password change. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startApp();
    }

    @Test
    public void passwordChangeChecksTheOldPasswordAndTheStandInTakesTheNewOne() throws Exception {
        AppTestSupport.signIn("mia@example.com", "oldpw1");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, action("AccountSecurityActivity"));
        security.findViewById(R.id.rl_login_pwd_menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("an email account is asked for its old password", popup);
        View content = popup.getContentView();

        ((EditText) content.findViewById(R.id.et_change_pwd)).setText("nope");
        content.findViewById(R.id.tv_confirm).performClick();
        assertEquals(app.getString(R.string.login_error_worngpasswd), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(security).getNextStartedActivity());

        ((EditText) content.findViewById(R.id.et_change_pwd)).setText("oldpw1");
        content.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.ChangePwdActivity", next.getAction());

        // a stale old password is refused by the server
        ChangePwdActivity stale = open(ChangePwdActivity.class, new Intent(next).putExtra("oldPassWord", "stale1"));
        ((EditText) stale.findViewById(R.id.et_new_pwd)).setText("newpw2");
        ((EditText) stale.findViewById(R.id.et_new_pwd_again)).setText("newpw2");
        stale.findViewById(R.id.btn_change_pwd).performClick();
        assertTrue(waitFor(() -> app.getString(R.string.old_password_is_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(stale.isFinishing());

        ChangePwdActivity change = open(ChangePwdActivity.class, next);
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("newpw2");
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText("newpw3");
        change.findViewById(R.id.btn_change_pwd).performClick();
        assertEquals(app.getString(R.string.register_notify_two_different_ps), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText("newpw2");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran
        change.findViewById(R.id.btn_change_pwd).performClick();
        assertTrue("the server accepts and the screen closes", waitFor(change::isFinishing, 5000));
        assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("activityResult", false));
    }

    @Test
    public void feedbackWithAContactReachesTheStandIn() throws Exception {
        AppTestSupport.signIn("noa@example.com", "pw1234");
        UserFeedbackActivity feedback = open(UserFeedbackActivity.class, action("UserFeedbackActivity"));
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("noa@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("short");
        feedback.findViewById(R.id.but_feedback_commit).performClick();
        assertEquals(app.getString(R.string.feedback_contentLength), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The ring comes late at night.");
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.but_feedback_commit).performClick();
        assertTrue(waitFor(feedback::isFinishing, 5000));
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        List<String> sent = CloudServer.store().requestsTo("/suggest");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("The ring comes late at night.") && sent.get(0).contains("noa@example.com"));
    }

    @Test
    public void sharingADeviceWithAnotherAccountGivesThemTheDeviceAndListsTheShare() throws Exception {
        String owner = AppTestSupport.signIn("olga@example.com", "pw1234");
        CloudServer.store().addDevice(owner, "dev100", 1005);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("dev100", "olga@example.com") != null, 5000));
        String guest = CloudServer.store().addAccount("13812345678", "pw9999");

        // NewShareActivity opens the permission screen with the device's bid
        Intent permissionIntent = new Intent(app, UserPermissionShareActivity.class).putExtra("bid", "dev100");
        UserPermissionShareActivity permission = open(UserPermissionShareActivity.class, permissionIntent);
        permission.findViewById(R.id.btn_next).performClick();
        shareTo(permission, "13800000000");
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("share_device_by_email").size() == 1, 5000));
        AppTestSupport.settle(500);
        assertFalse("an account the server does not know is refused: the screen stays", permission.isFinishing());
        shareTo(permission, "13812345678");
        assertTrue(waitFor(permission::isFinishing, 5000));
        assertEquals("dev100", CloudServer.store().devicesOf(guest).get(0).optString("bid"));

        NewShareActivity shares = open(NewShareActivity.class, action("NewShareActivity")
                .putExtra("dev_share_type", 1).putExtra("bid", "dev100"));
        RecyclerView list = shares.findViewById(R.id.rec_user_data);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        shares.onItemClick(null, 0);
        shares.findViewById(R.id.btn_delete_member).performClick();
        assertTrue("cancelling the share empties the list",
                waitFor(() -> shares.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, 5000));
        assertTrue(CloudServer.store().devicesOf(guest).isEmpty());
    }

    /** Types the account, taps share and confirms in the dialog the screen opens. */
    private void shareTo(UserPermissionShareActivity permission, String account) throws Exception {
        ((EditText) permission.findViewById(R.id.tilAccount)).setText(account);
        permission.findViewById(R.id.btn_share).performClick();
        LowBatteryDialogActivity confirm = open(LowBatteryDialogActivity.class, shadowOf(permission).getNextStartedActivity());
        confirm.findViewById(R.id.tv_share_ok).performClick();
    }
}
