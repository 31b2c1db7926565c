/*
 * Shows one smart lock's home screen and sends each tap on it to another screen of the lock.
 * onCreate reads the lock's bid, nick and role from the launching intent. It decides once whether
 * the lock is online from its buddy record, and sets up a password field that checks the text on
 * every edit. onViewClicked routes each tap through open, which keeps the intent inside this app
 * and adds the bid and account. Taps that need the lock online come after the offline check.
 * Remote opening goes straight to openUnlock unless a safe-password status is stored; in that case
 * the typed password must first match the stored one.
 */
package com.brivaro.doorbell.ui.activity.smart_lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.PwdEditText;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.log.ToastLog;

/**
 * The main page of one smart lock (bid, deviceNick and dev_role as the lock screens pass them):
 * its state, its lock and doorbell messages, temporary password, users, sharing, settings, and
 * remote opening, behind the lock's safe password when one is set (as DevMainActivity does).
 */
public class SmartLockActivity extends BaseActivity {

    TextView tvMainTitleHint;
    TextView tvMainLeftTopHint;
    ImageView ivMainRightTopHint;
    RelativeLayout rlMainRightTopParent;
    TextView tvMainRightTopHint;
    ImageView ivSmartLockState;
    TextView tvSmartLockStateHint;
    TextView tvUseManager;
    TextView tvLock;
    TextView tvWifi;
    ImageView imgLock;
    ImageView imgWifi;
    ImageView imgUnreadVisitorMsg;
    ImageView imgUnreadMsg;
    TextView tvTemporaryPwd;
    ConstraintLayout clLockMsgParent;
    TextView tvDoorbellBattery;
    ConstraintLayout clDoorbellMsgParent;
    LinearLayout linRemoteOpenDoor;
    LinearLayout linShareDevice;
    /**
     * Panel holding the safe-password field. It starts hidden and is shown only when remote
     * opening is asked for while a safe-password status is set.
     */
    RelativeLayout rel_input_code;
    LinearLayout linLockRemoteLock;
    PwdEditText ped_pwd;

    private String userName;
    private String bid;
    private String nick;
    private int devRole;
    /**
     * Set only in onCreate, so the screen keeps the state it opened with; a status change after
     * that is not picked up here.
     */
    private boolean online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_smart_lock);
        ButterKnife.bind(this);

        bid = getIntent().getStringExtra("bid");
        nick = getIntent().getStringExtra("deviceNick");
        // A missing role reads as 0, and that 0 is passed on unchanged to the settings and message
        // screens.
        devRole = getIntent().getIntExtra("dev_role", 0);
        userName = getUserName();
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        // A missing buddy record counts as offline, and so does any status other than 1 or 2. For
        // example, status 0 (what the settings screen stores after a restart) shows the offline
        // hint.
        online = buddy != null && (buddy.getBuddyStatus() == 1 || buddy.getBuddyStatus() == 2);
        tvMainTitleHint.setText(nick);
        tvSmartLockStateHint.setText(online ? R.string.main_dev_online_hint : R.string.main_dev_offline_hint);
        ivSmartLockState.setSelected(online);
        rel_input_code.setVisibility(View.GONE);
        // Every edit is checked, so a wrong code of six or more characters shows the error toast
        // again on each further keystroke.
        ped_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = s.toString();
                // Nothing is compared until six characters are typed; the length is a minimum, so
                // longer input is compared whole.
                if (pwd.length() >= 6) {
                    // The stored password sits in preferences under the account name, then the
                    // bid, then "-SAFE_PWD_VALUE"; the status read in onViewClicked uses the same
                    // prefix. For example, with the account "anna" and the bid "L1" the key is
                    // "annaL1-SAFE_PWD_VALUE".
                    if (pwd.equals(preferences.getString(userName + bid + "-SAFE_PWD_VALUE"))) {
                        // The panel is hidden before the unlock screen starts, so it is closed
                        // when the user comes back.
                        rel_input_code.setVisibility(View.GONE);
                        openUnlock();
                    } else {
                        ToastLog.toastShortMessage(SmartLockActivity.this, getString(R.string.login_pwd_error_hint));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Every screen opened from here gets the bid and account this way. setPackage makes the named
     * action resolve only to this app's own activities.
     */
    private void open(Intent intent) {
        intent.setPackage(getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("userName", userName);
        startActivity(intent);
    }

    /**
     * The unlock screen gets the lock's bid three times: as "uid", as "lid" and, through open, as
     * "bid".
     */
    private void openUnlock() {
        Intent intent = new Intent("com.brivaro.doorbell.PassWordUnLockActivity");
        intent.putExtra("uid", bid);
        intent.putExtra("lid", bid);
        open(intent);
    }

    /**
     * Back, closing the panel, settings, both message lists, the temporary password and sharing
     * all work offline. Any other tap while offline only shows the offline toast, even an id with
     * no branch of its own.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_main_left_top_hint) {
            finish();
        } else if (id == R.id.img_close) {
            rel_input_code.setVisibility(View.GONE);
        } else if (id == R.id.rl_main_right_top_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.SmartLockSettingActivity");
            intent.putExtra("dev_status", online);
            intent.putExtra("dev_role", devRole);
            intent.putExtra("deviceNick", nick);
            open(intent);
        } else if (id == R.id.cl_lock_msg_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.LockMessageActivity");
            intent.putExtra("lid", bid);
            intent.putExtra("nick", nick);
            intent.putExtra("role", devRole);
            open(intent);
        } else if (id == R.id.cl_doorbell_msg_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
            intent.putExtra("dev_role", devRole);
            open(intent);
        } else if (id == R.id.tv_temporary_pwd) {
            open(new Intent("com.brivaro.doorbell.TempPwdActivity"));
        } else if (id == R.id.lin_share_device) {
            Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            intent.putExtra("dev_share_type", 1);
            open(intent);
        } else if (!online) {
            ToastLog.toastShortMessage(this, getString(R.string.vl0_state_hint));
        } else if (id == R.id.tv_use_manager) {
            // the lock's user management kind, from its details (as DevMainActivity passes it)
            DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
            // Without stored details the management kind falls back to 0.
            open(new Intent("com.brivaro.doorbell.LockOverseasManageActivity").putExtra("lockManage", details == null ? 0 : details.getLkmang()));
        } else if (id == R.id.lin_remote_open_door || id == R.id.iv_smart_lock_state) {
            // Any stored status other than 0 means a safe password is set. The field is cleared
            // first, so text left from an earlier attempt cannot match at once.
            if (preferences.getInt(userName + bid + "-SAFE_PWD_STATUS") != 0) {
                ped_pwd.clearText();
                rel_input_code.setVisibility(View.VISIBLE);
            } else {
                openUnlock();
            }
        }
    }
}
