/*
 * Runs the settings screen for one C03 doorbell. The device entity and online status come in
 * through the launching Intent. The presenter fetches the ring state and the account's device
 * list, and the results come back through onSuccess and onError. Row clicks open other screens by
 * Intent action, rename the device through the account manager, toggle ring playback on the
 * server, or start a restart or delete after confirmation. operationType carries the pending
 * action (27 restart, 28 delete) from the click through the confirmation dialog to the result
 * callbacks. One loading dialog is opened by hideLoading and closed by showLoading or by handler
 * message 0, which hideLoading also schedules eight seconds later as a fallback.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.view.Navbar;
import com.jaeger.library.StatusBarUtil;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import listener.ConfigCallback;
import listener.ConfigResultListener;
import app.db3.BuddyInfoService;
import app.bratevia.DeviceListManager;
import app.bratevia.DeviceOperator;
import app.util.DialogHelper;
import app.event.EventMessage;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import contract.LoadingView;
import app.util.ActivityNavigator;
import alarm.presenter.CloudRingPresenter;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C03SettingsActivity extends BaseMvpActivity<CloudRingPresenter> implements LoadingView,
        ConfigResultListener, DialogInterface.OnClickListener, ConfigCallback {
    private final String tag = "C03SettingsActivity";

    @BindView(R.id.nav_title_c03_bar)
    Navbar c03NavBar;
    @BindView(R.id.rl_settings_grandfather)
    RelativeLayout rlSettingsGrandfather;
    @BindView(R.id.sv_settings_father)
    ScrollView svSettingsFather;
    @BindView(R.id.ll_dev_nick)
    LinearLayout llDevNick;
    @BindView(R.id.tv_dev_nick)
    TextView tvDevNick;
    @BindView(R.id.ll_smart_home_settings)
    LinearLayout llSmartHomeSettings;
    @BindView(R.id.ll_basic_setup)
    LinearLayout llBasicSetup;
    @BindView(R.id.ll_high_function)
    LinearLayout llHighFunction;
    @BindView(R.id.ll_dev_linkage)
    LinearLayout llDevLinkage;
    @BindView(R.id.ll_dev_share)
    LinearLayout llDevShare;
    @BindView(R.id.ll_sd_manager)
    LinearLayout llSdManager;
    @BindView(R.id.ll_dev_about)
    LinearLayout llDevAbout;
    @BindView(R.id.ll_dev_use_help)
    LinearLayout llDevUseHelp;
    @BindView(R.id.btn_dev_restart)
    Button btnDevRestart;
    @BindView(R.id.btn_delete_device)
    Button btnDeleteDevice;
    @BindView(R.id.cb_dev_linkage)
    CheckBox cbDevLinkage;
    @BindView(R.id.ll_settings)
    LinearLayout llSettings;

    /**
     * Set only when showRenameDialog builds the dialog, together with clearIcon. The focus
     * listener, the text watcher and submitDevName all read these, so they are null until the
     * rename dialog has been shown once.
     */
    private EditText devNameEdit;
    /**
     * Created in getIntentData. hideLoading dereferences it without a null check, so getIntentData
     * (through initData) must run before anything opens the loading dialog.
     */
    private LoadingDialog loadingDialog6;
    private ImageView clearIcon;
    private String devNick;
    /**
     * Holds the trimmed name being submitted until DevNameModifyListener writes it to the label,
     * the device list and the event it posts.
     */
    private String newNick;
    private String userName;
    private String userUid;
    private SecurePrefs helper;
    private String devId;
    /**
     * Local copy of the server's ring playback flag. A click flips it before the request is sent,
     * and a failed request flips it back, so it must stay in step with the server state.
     */
    private boolean playRing = false;
    private boolean notDisturb;
    /**
     * Taken from the local buddy record's share flag. It stays 0 when there is no record, and only
     * the value 1 makes the share row visible.
     */
    private int shareState;
    /**
     * Remembers which confirmation is open (27 restart, 28 delete), so onClick(DialogInterface,
     * int) knows which device operation to run.
     */
    private int operationType;
    private DevEntityObj devEntity;
    /**
     * Defaults to 0 when the extra is missing, and onViewClicked treats 0 as offline.
     */
    private int devStatus;
    private final SettingsHandler handler = new SettingsHandler(this);

    // 设置页面进入
    private void getIntentData() {
        if (loadingDialog6 == null) {
            loadingDialog6 = new LoadingDialog(this);
        }

        // 实例化序列化对象
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        // With no "dev_status" extra the value is 0, and most rows then refuse to act.
        devStatus = getIntent().getIntExtra("dev_status", 0);

        if (devEntity != null) {
            devId = devEntity.getDevId();
            devNick = devEntity.getDevNick();
        }

        userUid = AppHolder.getDoorBellService().getUid();
        userName = AppHolder.getDoorBellService().getUserName();
        String accToken = AppHolder.getDoorBellService().getUserName();

        if (helper == null) {
            helper = new SecurePrefs(this);
        }

        // The record lookup needs both a non-blank user key and a non-blank device id. When either
        // is blank, shareState keeps its current value (0 on the first call), so the share row is
        // hidden.
        if (!org.apache.commons.lang3.StringUtils.isNotBlank(accToken) || !org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
            ToastLog.logDebug(tag, " userName or devId is null... ");
        } else {
            TabBuddyInfo dev = BuddyInfoService.getInstance().findByBidAndUser(devId, accToken);
            if (!EmptyChecker.isEmpty(dev)) {
                shareState = dev.getIsShare();
            }
        }

        ToastLog.logDebug(tag, " 分享状态 用户名: ", accToken, " 设备ID: ", devId, " 分享状态: ", shareState);

        // When the share row is hidden, the SD manager row gets a 25 px top margin to make up for
        // the gap. The cast assumes its parent is a LinearLayout.
        if (shareState != 1) {
            llDevShare.setVisibility(View.GONE);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llSdManager.getLayoutParams();
            linearParams.topMargin = 25;

            llSdManager.setLayoutParams(linearParams);
        } else {
            llDevShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.c03_settings_layout;
    }

    // 更改昵称输入框失去/获得焦点监听
    private class DevNameFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear icon shows only while the name field has focus and holds text, and any
            // loss of focus hides it.
            if (hasFocus) {
                if (v.getId() == R.id.ed_devName) {
                    if (devNameEdit.length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetFailed(int operationType, int errorCode) {
        // showLoading closes the loading dialog and cancels its pending timeout, so a failed fetch
        // does not leave the spinner up.
        showLoading();
        ToastLog.logDebug(tag, " 获取失败 operationType: ", operationType, " errorCode: ", errorCode);
    }

    // 修改昵称
    public void showRenameDialog() {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        // Inflated again on each call, so devNameEdit and clearIcon always point at the newest
        // dialog.
        View reanemView = LayoutInflater.from(this).inflate(R.layout.update_devname_dialog_item, null);
        devNameEdit = (EditText) reanemView.findViewById(R.id.ed_devName);
        clearIcon = (ImageView) reanemView.findViewById(R.id.iv_clear_EdText);

        // The field is filled from the displayed label, not from devNick. After a successful
        // rename it therefore shows the new name, with the cursor placed at the end.
        if (!StringUtils.isStringNULL(devNick)) {
            devNameEdit.setText(tvDevNick.getText().toString().trim());
            devNameEdit.setSelection(devNameEdit.getText().length());
        }

        // 点击清除
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devNameEdit.setText("");
            }
        });

        // 输入框监听
        devNameEdit.setOnFocusChangeListener(new DevNameFocusListener());
        devNameEdit.addTextChangedListener(new DevNameTextWatcher());
        builder.setContentView(reanemView);
        // Opens the loading dialog before submitDevName. If validation returns early, nothing
        // closes the dialog until the eight-second fallback message fires.
        builder.setPositiveButton(com.brivaro.doorbell.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                submitDevName();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 输入框文本监听
    private class DevNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Repeats the focus rule on every edit, so clearing the text hides the icon at once.
            if (devNameEdit.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Sets devId, userUid and userName, which initView passes to the presenter's fetch calls.
        getIntentData();

        if (!StringUtils.isStringNULL(devNick)) {
            tvDevNick.setText(devNick);
        }

        // A blank uid or user name is only logged. The requests still go out with those values.
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid) || org.apache.commons.lang3.StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " user_uid or user_name is null... ");
        }
    }

    @Override
    public void initView() {
        c03NavBar.getTvTitleBarText().setText(com.brivaro.doorbell.commons.R.string.xm_dev_settings);
        c03NavBar.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.xm_ffffff));

        // 返回
        c03NavBar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter is created and attached here. Its two fetches come back to onSuccess: the
        // ring state as a C03RingStateInfoBean and the device list as a C03DevListInfoBean.
        presenter = new CloudRingPresenter();
        presenter.attachView(this);
        presenter.fetchRingState(userUid, userName, devId);
        presenter.fetchDevices(userUid, userName);
    }

    public void showConfirmDialog(int resId) {
        // This activity is registered as the dialog's click listener, so the user's choice comes
        // back to onClick(DialogInterface, int).
        InputDialogManager.getInstance(this).setClickListener(this).showDefaultDialog(this, resId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Registration lets refreshData receive events. onDestroy unregisters it to pair with this
        // call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout message, so the handler does not act on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public void submitDevName() {
        // Checks run in this order: empty gives a hint, the same as the current name gives an
        // "already exists" toast, more than 10 characters is rejected, then disallowed characters
        // are rejected. For example, "Front Door 1" trims to 12 characters and is rejected by the
        // length check.
        newNick = devNameEdit.getText().toString().trim();
        if (!StringUtils.isStringNULL(newNick)) {
            if (newNick.equals(devNick)) {
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.device_name_already_exists);
            } else {
                int nameLen = newNick.length();
                // 设备名称不能为空
                if (nameLen <= 0) {
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.device_name_not_empty);
                    return;
                }

                // 昵称长度不超过10个字符
                if (nameLen > 10) {
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.check_device_name_length);
                    return;
                }

                if (!DoorbellUtils.isValidNameWithUnderscore(newNick)) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.not_enter_special_characters);
                    return;
                }

                // The rename is sent asynchronously, and the outcome arrives in
                // DevNameModifyListener.
                XMAccountManager.getInstance().modifyDevName(devId, newNick, new DevNameModifyListener());
            }
        } else {
            ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.hint_change_share_dev_nickname_bt);
        }
    }

    @Override
    public void onGetSuccess(Object o) {
        // Any successful fetch closes the loading dialog and clears its timeout.
        showLoading();
        ToastLog.logDebug(tag, " 获取成功 o: ", o.toString());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Only which == 0 counts as confirmation. The loading dialog opens, then DeviceOperator
        // runs with this activity as callback, and the outcome reaches onSetSuccess or
        // onSetFailed.
        if (which == 0) {
            switch (operationType) {
                case 27:
                    hideLoading();
                    DeviceOperator.getInstance().setCallback(this).restartDevice(devId);
                    break;
                case 28:
                    hideLoading();
                    DeviceOperator.getInstance().setCallback(this).deleteDev(devId, true);
                    break;
            }
        }
    }

    public class DevNameModifyListener implements BaseAccountManager.OnAccountManagerListener {

        @Override
        public void onSuccess(int msgId) {
            ToastLog.logDebug(tag, " 设置修改成功 \n msgId: ", msgId);
            // Only msgId 5005 is handled as the rename result. It closes the loading dialog,
            // updates the label and the stored device list, and notifies other screens with event
            // 223 and a broadcast. Any other success only shows a generic toast and leaves the
            // loading dialog to its timeout.
            if (msgId == 5005) {
                showLoading();
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.update_success);
                // 更新界面nick
                tvDevNick.setText(newNick);

                //更新到设备列表数据库中
                DeviceListManager.getInstance().updateDeviceName(devId, newNick);
                EventBus.getDefault().post(new EventMessage(223, 1, newNick));

                ActivityNavigator.getInstance().sendBroadcast(C03SettingsActivity.this, 223);
            } else {
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.setting_success);
            }
        }

        @Override
        public void onFailed(int msgId, int errorId) {
            ToastLog.logDebug(tag, " 设置修改失败 \n msgId: ", msgId, " \n errorId: ", errorId);
            // Failure does not close the loading dialog, so it stays up until the eight-second
            // fallback message fires.
            if (msgId == 5005) {
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.update_failed);
            } else {
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.setting_failed);
            }
        }

        @Override
        public void onFunSDKResult(Message msg, MsgContent ex) {
            // Results from the SDK are only logged.
            ToastLog.logDebug(tag, " onFunSDKResult \n msg.arg1: ", msg.arg1, " \n msg.what ",
                    msg.what, " \n msg.obj ", msg.obj.toString());
            ToastLog.logDebug(tag, " onFunSDKResult \n ex: ", ex.toString());
        }
    }

    @Override
    public void onSetFailed(int operationType, int errorCode) {
        ToastLog.logDebug(tag, " 设置失败 operationType: ", operationType, " errorCode: ", errorCode);
        showLoading();
        switch (operationType) {
            case 27:
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.t1_restart_failed);
                break;

            case 28:
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.delete_device_failed);
                break;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is closed only if it exists. Removing message 0 keeps an earlier timeout from
        // firing later.
        if (loadingDialog6 != null) {
            loadingDialog6.close();
        }

        handler.removeMessages(0);
    }

    @Override
    public void hideLoading() {
        // Shows the dialog with empty texts and back-press interception, and with no repeat. It
        // fails if getIntentData has not yet created the dialog.
        loadingDialog6.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();

        // 8秒后自动关闭加载框
        handler.sendEmptyMessageDelayed(0, 8000L);
    }

    @Override
    public void onSetSuccess(Object o) {
        ToastLog.logDebug(tag, " 设置成功 o: ", o.toString());
        showLoading();
        // Only Integer results are acted on. For 27 or 28 the screen shows a toast, posts event
        // 223 with that code so other screens can react, and closes itself.
        if (o instanceof Integer) {
            int settingOrder = (Integer) o;
            switch (settingOrder) {
                case 27:
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.t1_restart_success);
                    EventBus.getDefault().post(new EventMessage(223, 27));
                    finish();
                    break;

                case 28:
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.commons.R.string.delete_device_success);
                    EventBus.getDefault().post(new EventMessage(223, 28));
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    // 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage event) {
        // An event of type 196 is handled like a successful delete: the same 223/28 event is
        // posted and the screen closes.
        int type = event.getType();
        if (type == 196) {
            EventBus.getDefault().post(new EventMessage(223, 28));
            finish();
        }
    }

    @OnClick({R.id.ll_dev_nick, R.id.ll_smart_home_settings, R.id.ll_basic_setup, R.id.ll_high_function,
            R.id.ll_dev_linkage, R.id.ll_dev_share, R.id.ll_sd_manager, R.id.ll_dev_about,
            R.id.ll_dev_use_help, R.id.btn_dev_restart, R.id.btn_delete_device})
    public void onViewClicked(View v) {
        Intent intent = null;

        // While the device is offline, every row except delete and help only shows the offline
        // toast.
        if (v.getId() != R.id.btn_delete_device && v.getId() != R.id.ll_dev_use_help) {
            if (devStatus == 0) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.device_offline);
                return;
            }
        }

        if (v.getId() == R.id.ll_dev_nick) {
            showRenameDialog();
        } else if (v.getId() == R.id.ll_smart_home_settings) {
            // Screens are opened by action string. The branch at the end limits the Intent to this
            // app's package and attaches devEntity.
            intent = new Intent("com.brivaro.doorbell.C03SmartHomeActivity");
        } else if (v.getId() == R.id.ll_basic_setup) {
            intent = new Intent("com.brivaro.doorbell.C03BasicSetupActivity");
        } else if (v.getId() == R.id.ll_high_function) {
            intent = new Intent("com.brivaro.doorbell.C03HighFunctionActivity");
        } else if (v.getId() == R.id.ll_dev_linkage) {
            // 直接改变开关
            playRing = !playRing;

            // 免打扰状态
            TabBuddyInfo buddyObj = BuddyInfoService.getInstance().findByBid(devId);
            // notDisturb comes from the local record when one exists. Otherwise it keeps the last
            // value from the server, because the post bean carries both flags.
            if (buddyObj != null) {
                notDisturb = buddyObj.getNotDisturb();
            }

            C03RingStateInfoPostBean c03RingStateInfoPostBean = new C03RingStateInfoPostBean();
            c03RingStateInfoPostBean.setPlayRing(playRing);
            c03RingStateInfoPostBean.setNotDisturb(notDisturb);
            c03RingStateInfoPostBean.setSn(devId);

            // The checkbox is not changed here. For example, with playRing true a click sends
            // false; code 0 unchecks the box and saves false, while a non-zero code or onError -2
            // sets playRing back to true.
            presenter.setRingState(userUid, userName, c03RingStateInfoPostBean);
        } else if (v.getId() == R.id.ll_dev_share) {
            // The row is already hidden unless shareState is 1. This guard covers a click made
            // with state 0.
            if (shareState == 0) {
                // 本设备不支持分享功能
                ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.the_device_does_not_support_feature);
                return;
            }

            intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
            // The share screen gets share type 2 and the device id under "bid", plus devEntity
            // added below.
            intent.putExtra("dev_share_type", 2);
            intent.putExtra("bid", devId);
        } else if (v.getId() == R.id.ll_sd_manager) {
            intent = new Intent("com.brivaro.doorbell.C03SdManagerActivity");
        } else if (v.getId() == R.id.ll_dev_about) {
            intent = new Intent("com.brivaro.doorbell.C03AboutDevActivity");
        } else if (v.getId() == R.id.ll_dev_use_help) {
            intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            // The help page gets fixed type extras and stays reachable while the device is
            // offline.
            intent.putExtra("h5_type", 23);
            intent.putExtra("dev_type", -7);
        } else if (v.getId() == R.id.btn_dev_restart) {
            // The code is stored before the dialog opens, because the confirmation callback reads
            // it later.
            operationType = 27;
            showConfirmDialog(com.brivaro.doorbell.R.string.restart_devices_dialog_text);
        } else if (v.getId() == R.id.btn_delete_device) {
            operationType = 28;
            showConfirmDialog(com.brivaro.doorbell.commons.R.string.confirm_to_delete);
        }

        // intent is set only by the navigation branches. Rename, ring toggle, restart and delete
        // leave it null.
        if (intent != null) {
            intent.setPackage(getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Results are sorted by type: ring state fetch, ring state set (BaseObjectBean) and device
        // list.
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(tag, " object is null... ");
        } else if (object instanceof C03RingStateInfoBean) {
            C03RingStateInfoBean c03RingStateInfoBean = (C03RingStateInfoBean) object;
            if (c03RingStateInfoBean != null) {
                // Code 0 means success. The server flags replace the local ones, are saved to the
                // database, and drive the checkbox.
                if (c03RingStateInfoBean.getCode() == 0) {
                    playRing = c03RingStateInfoBean.getData().isPlayRing();
                    notDisturb = c03RingStateInfoBean.getData().isNotDisturb();

                    // 同步到数据库
                    BuddyInfoService.getInstance().updatePlayRingAndDisturb(playRing, notDisturb,
                            AppHolder.getDoorBellService().getUserName(), devId);

                    // 刷新界面
                    cbDevLinkage.setChecked(playRing);
                }
            } else {
                ToastLog.logDebug(tag, " c03RingStateInfoBean is null... ");
            }
        } else if (object instanceof BaseObjectBean) {
            // The presenter calls hideLoading, which shows the dialog here, right after this
            // callback. Message 0 closes it once that call has run.
            handler.sendEmptyMessage(0);
            BaseObjectBean baseObjectBean = (BaseObjectBean) object;
            if (baseObjectBean != null) {
                // Only here, on code 0, is the checkbox moved to the new playRing value and saved.
                if (baseObjectBean.getCode() == 0) {
                    cbDevLinkage.setChecked(playRing);

                    // 同步到数据库
                    BuddyInfoService.getInstance().updatePlayRing(playRing,
                            AppHolder.getDoorBellService().getUserName(), devId);

                    // 设置成功
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.setting_success);
                } else {
                    // 设置失败
                    ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.setting_failed);
                    // Restores the value from before the click, so the next click sends the
                    // opposite of the server state again.
                    playRing = !playRing;
                }
            } else {
                ToastLog.logDebug(tag, " c03RingStateInfoBean is null... ");
            }
        } else if (object instanceof C03DevListInfoBean) {
            C03DevListInfoBean c03DevListInfoBean = (C03DevListInfoBean) object;
            if (c03DevListInfoBean != null) {
                int code = c03DevListInfoBean.getCode();
                if (code == 0) {
                    ToastLog.logDebug(tag, " C03 设备列表数据: ", c03DevListInfoBean.toString());
                    List<C03DevListInfoBean.DataBean.DevicesBean> c03DevicesBeans =
                            c03DevListInfoBean.getData().getDevices();
                    // For each device with a non-blank sn that is known locally, its bid is stored
                    // as the current C03 device. If several match, the last one in the list wins.
                    if (c03DevicesBeans != null && c03DevicesBeans.size() > 0) {
                        List<String> bidList = new ArrayList<>();
                        for (int i = 0; i < c03DevicesBeans.size(); i++) {
                            String sn = c03DevicesBeans.get(i).getSn();
                            String bid = c03DevicesBeans.get(i).getBid();
                            // These local flags shadow the fields, so the device list never
                            // changes this screen's playRing or notDisturb.
                            boolean playRing = c03DevicesBeans.get(i).isPlayRing();
                            boolean notDisturb = c03DevicesBeans.get(i).isNotDisturb();

                            if (org.apache.commons.lang3.StringUtils.isNotBlank(sn) && BuddyInfoService.getInstance().findByBid(sn) != null) {
                                ToastLog.logInfo(tag, " 操作的C03设备: ", bid);
                                Prefs.setCurrentC03Bid(bid);
                            }
                        }
                    } else {
                        ToastLog.logDebug(tag, " c03DevicesBeans is null... ");
                    }
                } else {
                    ToastLog.logDebug(tag, " C03 设备列表数据获取失败... ", code);
                }
            } else {
                ToastLog.logDebug(tag, " c03DevListInfoBean is null... ");
            }
        }
    }

    @Override
    public void onError(int code) {
        ToastLog.logDebug(tag, " 请求异常 error: ", code);
        // Only code -2 is handled. It closes the loading dialog through message 0, shows a failure
        // toast and reverts the toggle, while other codes are only logged.
        if (code == -2) {
            handler.sendEmptyMessage(0);
            ToastLog.toastShortRes(C03SettingsActivity.this, com.brivaro.doorbell.R.string.setting_failed);

            // 设置失败, 还原开关状态
            playRing = !playRing;
        }
    }

    /**
     * Static with a weak reference, so a delayed message cannot keep a finished activity in
     * memory. Message 0 is the only message it handles, and it maps to showLoading, which closes
     * the dialog.
     */
    private static class SettingsHandler extends Handler {
        private final WeakReference<C03SettingsActivity> activityRef;

        public SettingsHandler(C03SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final C03SettingsActivity activity = activityRef.get();
            // If the activity has already been collected, the message is only logged.
            if (activity != null) {
                if (msg.what == 0) {
                    activity.showLoading();
                }
            } else {
                ToastLog.logDebug("C03DevSettingsActivity_MyHandler", " activity is null... ");
            }
        }
    }
}
