/*
 * Runs the phone-number screens picked by the judgeType intent extra. One set binds a phone number
 * to the signed-in account, in some modes followed by setting a login password. Another adds or
 * deletes the contacts notified by voice reminders. Text and focus listeners keep the phoneValid
 * and captchaValid flags that gate the bind button. Sending a code first confirms the number in a
 * dialog; the reply stores smsCodeHint and starts a 60-second countdown driven by PhoneNumHandler
 * messages. Presenter replies land in onSuccess, which branches on requestType, so requestType
 * must be set before each presenter call; request-helper replies arrive as handler messages keyed
 * by msg.what.
 */
package com.brivaro.doorbell.ui.activity.bindaddnotifyphone.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.AddNotifyContactBean;
import com.brivaro.doorbell.bean.AddNotifyContactPostDataBean;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.SmsCodeBean;
import com.brivaro.doorbell.bean.VerificationCodeBean;
import com.brivaro.doorbell.bean.personal.SetPhoneLoginPwdBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;
import com.brivaro.doorbell.ui.activity.bindaddnotifyphone.adapter.AddNotifyNumAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.ui.view.RecycleViewDivider;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.doorbell.util.DoorbellUtils;

import app.db3.LoginUserService;
import app.db3.PersonalDataService;

import app.util.DialogFactory;
import app.util.DialogHelper;

import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import listener2.IndexListener;

import app.log.ToastLog;

import app.mvp.BaseView;

import app.wifi.NetworkUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import presenter.PhoneNumPresenter;

import app.request2.SmsCodeRequest;
import app.request2.SmsCodeRequest2;

import app.util.AesUtil;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.PhoneNumValidator;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.SmsCodeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the presenter's view, receiving onSuccess, onError, showLoading and hideLoading, and
 * as the IndexListener that the contact adapter calls when a row's delete action is chosen.
 */
public class PhoneNumOperationActivity extends BaseMvpActivity<PhoneNumPresenter> implements BaseView, IndexListener {

    //父布局按钮定义
    @BindView(com.brivaro.doorbell.R.id.phone_navar)
    Navbar phoneNavar;
    /**
     * Made visible only in the voice-reminder notify-contact mode, by initTitleBarByJudgeType.
     */
    @BindView(com.brivaro.doorbell.R.id.rel_voice_reminder)
    RelativeLayout rel_voice_reminder;

    //语音报警布局相关：
    @BindView(com.brivaro.doorbell.R.id.ll_voice_bind_hint)
    LinearLayout llVoiceBindHint;//语音报警 绑定通知手机提示
    @BindView(com.brivaro.doorbell.R.id.btn_bind_phone)
    Button btnBindPhone;//绑定手机号按钮
    @BindView(com.brivaro.doorbell.R.id.ll_add_notify_num_parent)
    LinearLayout llAddNotifyNumParent;//通知人列表 外层布局
    @BindView(com.brivaro.doorbell.R.id.ll_add_notify_num_none_parent)
    LinearLayout llAddNotifyNumNoneParent;//没有 通知人数据 外层布局
    @BindView(com.brivaro.doorbell.R.id.ll_add_notify_num_list_parent)
    LinearLayout llAddNotifyNumListParent;//通知人 列表外层 布局
    @BindView(com.brivaro.doorbell.R.id.tv_add_notify_btn)
    TextView tvAddNotifyBtn;//添加通知人按钮

    //绑定手机号块布局：
    @BindView(com.brivaro.doorbell.R.id.ll_bind_num_parent)
    LinearLayout llBindNumParent;//绑定手机号外层布局
    @BindView(com.brivaro.doorbell.R.id.et_phone_account)
    EditText etPhoneAccount;//请输入手机号
    @BindView(com.brivaro.doorbell.R.id.tv_phone_num_error_hint)
    TextView tvPhoneNumErrorHint;//手机号错误提示
    @BindView(com.brivaro.doorbell.R.id.tv_authCode)
    TextView tvSendAuthCode;//获取验证码
    @BindView(com.brivaro.doorbell.R.id.et_phone_captcha)
    EditText etPhoneCaptcha;//请输入验证码
    @BindView(com.brivaro.doorbell.R.id.tv_authcode_error_hint)
    TextView tvAuthcodeErrorHint;//验证码错误提示
    @BindView(com.brivaro.doorbell.R.id.btn_bind_next)
    TextView tvBindNext;//下一步按钮
    @BindView(com.brivaro.doorbell.R.id.tv_layer)
    TextView tvLayer;//分层

    @BindView(com.brivaro.doorbell.R.id.cb_choose_agree)
    CheckBox cbChooseAgree;//同意协议复选按钮
    @BindView(com.brivaro.doorbell.R.id.rv_contact)
    RecyclerView rvContact;
    @BindView(com.brivaro.doorbell.R.id.lin_agree)
    LinearLayout lin_agree;

    /**
     * Non-null exactly while the wait dialog is showing; dismissProgressDialog resets it to null
     * so the next showWaitDialog builds a fresh dialog.
     */
    private Dialog waitDialog;
    /**
     * Shared by showLoading, hideLoading and handler message 0, which marks it failed when no
     * reply arrives in time.
     */
    private LoadingDialog loadingDialog4;
    private final String tag = PhoneNumOperationActivity.class.getSimpleName();

    private String serverIpNonCore;
    private String serverIpCore;
    /**
     * Delay before handler message 6 shows a network-timeout toast; message 1 removes it when the
     * registration check answers first.
     */
    private final int authCodeTimeoutMs = 10 * 1000;//验证码10秒无返回超时时间
    /**
     * Delay before handler message 2 dismisses the wait dialog; dismissProgressDialog removes that
     * message when the dialog closes earlier.
     */
    private final int waitDialogTimeoutMs = 15 * 1000;//等待框15秒超时时间
    /**
     * Loaded from the stored personal data in initPersonalData, then overwritten from
     * DoorBellService on every click in onViewClicked.
     */
    private String userUid;
    private String userToken;
    /**
     * Phone number the code flow works on; set from the stored record, when the input field loses
     * focus and when send-code is tapped, not on each keystroke.
     */
    private String phone;
    private TabPersonalDataInfo personalDataInfo = null;
    private String lastSmsCode = null;
    private String lastCheckCode = null;
    /**
     * Seconds left on the resend countdown; message 10 shows and decrements it while it is between
     * 1 and 60, and any other value re-enables sending.
     */
    private int countdownSeconds = 60; //获取短信验证码倒计时
    private String userName;
    private String pendingNotice = null;
    /**
     * Hint value returned with a successful code request; checkSmsCode compares it with the
     * locally encrypted input, so an empty hint means the code cannot be checked.
     */
    private String smsCodeHint = null;//获取短信验证码返回code提示
    private boolean agreeChecked = false;
    /**
     * True only while the phone field holds 11 characters that PhoneNumValidator accepts, as last
     * judged by the text or focus listener.
     */
    private boolean phoneValid = false;
    /**
     * False while the resend countdown runs; send-code taps are silently ignored until message 10
     * sets it back to true.
     */
    private boolean canSendCode = false;
    /**
     * True only when the code field holds exactly 6 characters and phoneValid was true at the time
     * of that edit.
     */
    private boolean captchaValid = false;
    private boolean passwordVisible = false;
    /**
     * Static handler holding the activity through a WeakReference, so delayed countdown and
     * timeout messages do not keep a finished activity reachable; built on the main thread, so its
     * messages may touch views.
     */
    private final PhoneNumHandler handler = new PhoneNumHandler(this);
    /**
     * Used as an implicit intent action, limited to this package in navigateToHome.
     */
    private static final String MAIN_HOME_ACTIVITY_NAME = "com.brivaro.doorbell.MainHomeActivity";
    /**
     * Selects the mode; the values read are "voice_remind_bind_notify_num",
     * "voice_remind_bind_num", "bind_phone_num" and "personal_bind_num". It must be non-null,
     * since several methods call equals on it or switch on it.
     */
    private String judgeType;
    private boolean passwordValid = false;
    /**
     * Values for requestType, telling onSuccess which reply type to cast the result to and which
     * branch to run.
     */
    private final int stateInitial = 0;
    private final int stateAddNotifyEntry = 1;
    private final int stateEmptyList = 2;
    private final int stateContactList = 3;
    private final int stateDeleteContact = 4;
    private final int stateAddContact = 5;
    private final int stateCheckPhone = 6;
    private final int stateSendCode = 7;
    private final int stateSetPassword = 8;
    /**
     * Must be assigned just before each presenter request, because onSuccess casts the result
     * according to it; a stale value would cast a reply to the wrong bean.
     */
    private int requestType;
    private AddNotifyNumAdapter contactAdapter;
    /**
     * Holds ContactListBean.ListBean rows from the last list reply; the adapter shows it and
     * delete success removes from it.
     */
    private List contactList = null;
    /**
     * Row index last passed to onIndexChanged; onSuccess removes this row once the delete request
     * succeeds.
     */
    private int selectedContactIndex = 0;
    @BindView(com.brivaro.doorbell.R.id.ll_bind_num_pwd_parent)
    LinearLayout llBindNumSetPwdParent;
    @BindView(com.brivaro.doorbell.R.id.btn_bind_phone_set_pwd)
    Button btnBindPhoneSetPwd;
    @BindView(com.brivaro.doorbell.R.id.et_lg_pwd)
    EditText etLgPwd;
    @BindView(com.brivaro.doorbell.R.id.iv_lg_show)
    ImageView ivLgShow;
    @BindView(com.brivaro.doorbell.R.id.iv_lg_clear_pwd)
    ImageView ivLgClearPwd;
    @BindView(com.brivaro.doorbell.R.id.tv_bind_phone_hint)
    TextView tvBindPhoneHint;
    /**
     * Password text kept from the set-password tap so that onSuccess can store its MD5 after the
     * server accepts it.
     */
    private String newPassword = "";
    private DialogHelper.DialogBuilder dialogBuilder = null;


    /**
     * Also reads the intent extras, so userName and judgeType are filled whenever the layout id is
     * requested.
     */
    @Override
    public int getLayoutId() {
        getIntentData();
        return com.brivaro.doorbell.R.layout.bind_phone_layout;
    }

    /**
     * 从其他界面获取数据
     */
    private void getIntentData() {
        // Reads both extras without defaults; a missing judgeType stays null.
        Intent intent = getIntent();
        userName = intent.getStringExtra("username");
        judgeType = intent.getStringExtra("judgeType");
        ToastLog.logDebug(tag," Phone Type Judge: ",judgeType);
    }


    /**
     * Attaches the presenter first, so the listeners and the later requests have a view to report
     * to.
     */
    @Override
    public void initView() {
        presenter = new PhoneNumPresenter();
        presenter.attachView(this);
        // Sending is allowed at start; only a successful code request turns it off, for the
        // countdown.
        canSendCode = true;

        // The server addresses are only logged here; requests take their address inside the
        // request helpers.
        loadingDialog4 = new LoadingDialog(this);
        serverIpNonCore = ServerConfig.getServerIpNew();
        serverIpCore = ServerConfig.getServerIp();

        AccountFocusListener mPhoneFocusListen = new AccountFocusListener();//帐号
        etPhoneAccount.setOnFocusChangeListener(mPhoneFocusListen);

        EditChangedListener editChangedListener = new EditChangedListener();
        CheckCodeEditChangedListener checkCodeEditChangedListener = new CheckCodeEditChangedListener();

        // The two watchers update phoneValid and captchaValid, which together decide whether the
        // bind tap checks the code.
        etPhoneAccount.addTextChangedListener(editChangedListener);
        etPhoneCaptcha.addTextChangedListener(checkCodeEditChangedListener);
        // Loads the account from the local store and finishes by laying out the blocks for the
        // current mode.
        initPersonalData();
        cbChooseAgree.setOnCheckedChangeListener(new AgreeCheckListener());
    }

    /**
     * Only called in the notify-contact mode; the adapter itself is attached later by
     * setContactAdapter.
     */
    private void initRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adds a 2-pixel divider in the interval background colour between contact rows.
        rvContact.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.interval_bg)));
        rvContact.setLayoutManager(llManager);
    }

    /**
     * 请求授权码
     */
    private void sendBindPhoneCode() {
        // Used for the plain bind flows after the confirm dialog; the notify-contact mode uses the
        // presenter instead.
        String appKey = ServerConfig.getAppKey();
        // Passes the handler so the request can post its reply back; the reply is read by the
        // SMS-code branch of PhoneNumHandler.
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(this, phone, appKey, "bind_phone", handler, 1);
        smsCodeRequest.requestSmsCode();
    }


    /**
     * Turns the asynchronous replies and timers into UI updates on the main thread, branching on
     * msg.what.
     */
    public static class PhoneNumHandler extends Handler {
        private final String TAG = "PhoneNumOperationActivity_MyHandler";
        /**
         * Weak so queued messages can outlive the activity without holding it; every branch first
         * checks that the activity still exists.
         */
        private final WeakReference activityRef;

        public PhoneNumHandler(PhoneNumOperationActivity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * Message codes: 0 loading timeout, 1 registration-check reply, 2 wait-dialog timeout, 4
         * code-verification reply, 6 server timeout toast, 7 confirm dialog, 8 code-request reply,
         * 10 countdown tick.
         */
        @Override
        public void handleMessage(Message msg) {
            PhoneNumOperationActivity theActivity = (PhoneNumOperationActivity) activityRef.get();
            // When the activity is gone the message is only logged, so late replies after finish
            // change nothing.
            if (null != theActivity) {
                switch (msg.what) {
                    // Sent 8 seconds after showLoading, or at once from onError; hideLoading
                    // removes it when a reply comes first.
                    case 0://关闭等待进度条
                        if (theActivity.getLoadingDialog() != null){
                            theActivity.getLoadingDialog().loadFailed();
                        }
                        break;
                    // Reply to checkPhoneRegistered; it ends the loading dialog and cancels the
                    // pending timeout toast before reading the body.
                    case 1://校验手机号是否已注册返回
                        theActivity.hideLoading();
                        theActivity.getHandler().removeMessages(6);
                        String confirmPhoneContent = (String) msg.obj;

                        if (StringUtils.isNotEmpty(confirmPhoneContent)) {
                            try {
                                JSONObject jsonObject = new JSONObject(confirmPhoneContent);
                                // A missing or non-numeric code yields -1, which takes the same
                                // path as any other code except 4000.
                                int resultCode = jsonObject.optInt("code", -1);
                                // Code 4000 shows the bind error on the phone field and stops the
                                // flow; any other code proceeds to the confirm dialog.
                                if (resultCode == 4000) {
                                    theActivity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    theActivity.tvPhoneNumErrorHint.setText(R.string.personal_data_bind_phone_error);
                                    theActivity.etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);

                                } else {
                                    // Clears the earlier phone error before asking the user to
                                    // confirm the number.
                                    theActivity.tvPhoneNumErrorHint.setText("");
                                    theActivity.etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    // Confirming in this dialog is what sends the SMS code request
                                    // for the plain bind modes.
                                    theActivity.showSendCodeConfirmDialog();
                                }
                                ToastLog.logInfo(TAG, " userNamePhoneIsExist resultCode: ", resultCode);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastLog.logDebug(TAG, "  phoneCheckContent is null... ");
                        }
                        break;
                    // Fired by the wait-dialog timeout; dismissProgressDialog does nothing if the
                    // dialog has already closed.
                    case 2://关闭对话框
                        theActivity.dismissProgressDialog();
                        break;
                    // Reply to the server code check from verifyPhoneCode; the wait dialog closes
                    // whatever the result.
                    case 4://验证短信验证码返回
                        theActivity.dismissProgressDialog();
                        String checkCodeContent = (String) msg.obj;
                        // An empty body ends handling here without any visible message.
                        if (!StringUtils.isNotEmpty(checkCodeContent)) {
                            ToastLog.logDebug(TAG, " PhoneNumRegisterActivity sendSmsContent is Null !");
                            return;
                        }
                        ToastLog.logDebug(TAG, " 请求数据返回 ", checkCodeContent);
                        try {
                            // optInt without a default gives 0 for a missing or non-numeric code,
                            // which counts as success here.
                            int resultCode = new JSONObject(checkCodeContent).optInt("code");
                            if (resultCode == 0) {
                                // Success only takes effect when userName is set and a stored
                                // record exists for it; otherwise nothing visible happens.
                                if (StringUtils.isNotEmpty(theActivity.getUserName())) {
                                    theActivity.setPersonalDataInfo(
                                            PersonalDataService.getInstance().queryByName(theActivity.getUserName()));
                                    if (theActivity.getPersonalDataInfo() != null) {
                                        theActivity.getPersonalDataInfo().setId(theActivity.getPersonalDataInfo().getId());
                                        theActivity.getPersonalDataInfo().setPhone(theActivity.getPhone());
                                        // Writes the new phone into the local record, then marks
                                        // the phone as bound in the preferences.
                                        PersonalDataService.getInstance().update(theActivity.getPersonalDataInfo());
                                        Prefs.setPhoneBound(true);
                                        ToastLog.logDebug(TAG, " 操作类型 ", theActivity.getJudgeType());
                                        // Forced-bind mode moves on to the password step instead
                                        // of closing the screen.
                                        if (theActivity.getJudgeType().equals("bind_phone_num")) {
                                            theActivity.showSetPasswordView();
                                        } else {
                                            // Other modes broadcast the change, stop the resend
                                            // countdown, report success and close.
                                            EventBus.getDefault().post(new EventMessage(64));
                                            // Removing pending ticks leaves countdownSeconds as it
                                            // is; the activity is finished right after.
                                            if (theActivity.getCountdownSeconds() > 0) {
                                                theActivity.getHandler().removeMessages(10);
                                            }
                                            ToastLog.toastShortRes(theActivity, R.string.bind_device_success);
                                            theActivity.finish();
                                        }
                                    }
                                }
                            } else if (resultCode == 4609) {
                                // Code 4609 shows the timeout text under the code field; other
                                // non-zero codes show the generic wrong-code text.
                                theActivity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                theActivity.tvAuthcodeErrorHint.setText(R.string.verification_code_timeout);
                                theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                            } else {
                                theActivity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                theActivity.tvAuthcodeErrorHint.setText(R.string.regis_by_phone_authcode_error);
                                theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                ToastLog.logInfo(TAG, " Verify the text message verification code failed： ", resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Each tick redraws the send button; the first tick is posted at once by a
                    // successful code request.
                    case 10://获取手机号验证码，倒计时
                        // With countdownSeconds 60 the ticks show 60 down to 1 a second apart;
                        // after showing 1 the value is 0, so the next tick, about 60 seconds after
                        // the start, re-enables sending.
                        if ((0 != theActivity.getCountdownSeconds()) && (theActivity.getCountdownSeconds() <= 60)) {//发送按钮倒计时
                            String countdownText = theActivity.getCountdownSeconds() + " " + theActivity.getString(R.string.forgot_getauth_seconds);
                            theActivity.tvSendAuthCode.setText(countdownText);
                            // Decrement happens after drawing, so the shown number is the value
                            // before this tick.
                            theActivity.setCountdownSeconds(theActivity.getCountdownSeconds() - 1);
                            theActivity.tvSendAuthCode.setTextColor(theActivity.getResources()
                                    .getColor(R.color.login_666666));
                            // Reschedules itself; onDestroy clears the queue, and a successful
                            // bind removes pending ticks, which ends the loop.
                            theActivity.getHandler().sendEmptyMessageDelayed(10, 1000);

                        } else {//重新获取按钮
                            // Restores sending and shows the retry label in the accent colour.
                            theActivity.setCanSendCode(true);
                            theActivity.tvSendAuthCode.setText(R.string.again_get_auth_info);
                            theActivity.tvSendAuthCode.setTextColor(theActivity.getResources()
                                    .getColor(R.color.login_ff7316));
                        }

                        break;
                    // Posted with authCodeTimeoutMs before the registration check; it only shows a
                    // toast and does not close the loading dialog.
                    case 6://连接不上服务器
                        ToastLog.toastShortRes(theActivity, R.string.loading_failed_network_timeout_error);
                        break;
                    // Lets any code path open the send-code confirmation through the message
                    // queue.
                    case 7://获取手机号验证码,按发送按钮
                        theActivity.showSendCodeConfirmDialog();
                        break;
                    // Reply to a send-code request; the code field may be numeric or the text
                    // "OK", and both mean success.
                    case 8://点击获取验证码,返回验证码数据
                        String smsAuthCodeMessage = (String) msg.obj;
                        try {
                            if (StringUtils.isEmpty(smsAuthCodeMessage)) {
                                ToastLog.logDebug(TAG, " ForgotPasPhoneActivity GetPhoneNumCode smsAuthCodeContent is Null !");
                                return;
                            }
                            ToastLog.logInfo(TAG, " SMS verification code information returns: ", smsAuthCodeMessage);
                            JSONObject jsonObject = new JSONObject(smsAuthCodeMessage);
                            // Guards against an unusable object after parsing; an unparsable body
                            // instead ends in the JSONException branch.
                            if (EmptyChecker.isEmpty(jsonObject)) {
                                ToastLog.logDebug(TAG, " jb is null... ");
                                return;
                            }
                            // Reading the same field twice covers both formats: a body with
                            // "code":"OK" gives -1 from optInt and "OK" from optString.
                            int resultCode = jsonObject.optInt("code", -1);
                            // A missing code gives "error" here, so a body without a code lands in
                            // the send-error branch of case -1.
                            String code = jsonObject.optString("code", "error");
                            ToastLog.logInfo(TAG, " Send the text verification code back to the request resultCode： ",
                                    resultCode);

                            switch (resultCode) {
                                // Success stores the hint used for local checking, blocks
                                // resending and starts the 60-second countdown.
                                case 0:
                                    theActivity.setSmsCodeHint(jsonObject.optString("hint"));
                                    theActivity.setCanSendCode(false);
                                    theActivity.setCountdownSeconds(60);
                                    theActivity.getHandler().sendEmptyMessage(10);//点击发送按钮倒计时
                                    break;
                                // Covers the textual code format; an empty string or any text
                                // other than "OK" is treated as a send failure.
                                case -1:
                                    if (StringUtils2.isEmpty(code)) {
                                        theActivity.setCanSendCode(true);
                                        theActivity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                        theActivity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                        theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    } else {
                                        // Same steps as case 0, so a reply with "OK" behaves like
                                        // one with code 0.
                                        if (code.equals("OK")) {
                                            theActivity.setSmsCodeHint(jsonObject.optString("hint"));
                                            theActivity.setCanSendCode(false);
                                            theActivity.setCountdownSeconds(60);
                                            theActivity.getHandler().sendEmptyMessage(10);//点击发送按钮倒计时
                                        } else {
                                            theActivity.setCanSendCode(true);
                                            theActivity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                            theActivity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                            theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        }
                                    }
                                    break;
                                // Code 4120 shows the send error under the phone field, while the
                                // default branch shows the too-many-requests text under the code
                                // field.
                                case 4120:
                                    theActivity.setCanSendCode(true);
                                    theActivity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    theActivity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                    theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    break;
                                default:
                                    theActivity.setCanSendCode(true);
                                    theActivity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                    theActivity.tvAuthcodeErrorHint.setText(R.string.get_auth_too_much);
                                    theActivity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " PhoneNumOperationActivity-->activity is null... ");
            }

            // Passes the message on to Handler after handling; the plain Handler does nothing
            // further with it.
            super.handleMessage(msg);
        }
    }

    /**
     * 校验输入的授权码
     */
    private void checkSmsCode(String phone, String smsCode) {
        // Checks the code locally before any network call; it only proceeds when the encrypted
        // input equals the hint from the code reply.
        ToastLog.logDebug(tag, " checkSmsCode() start... ");
        // No hint means no successful code request in this session, so the timeout text is shown.
        if (StringUtils.isEmpty(smsCodeHint)) {
            showAuthCodeError(R.string.verification_code_timeout);
            ToastLog.logDebug(tag, " checkSmsCode() start smsCodeHint is null... ");
            return;
        }
        // getCaptchaInput returns null unless exactly 6 characters were entered, which ends here
        // with the wrong-code text.
        if (StringUtils.isEmpty(smsCode)) {
            showAuthCodeError(R.string.regis_by_phone_authcode_error);
            ToastLog.logDebug(tag, " checkSmsCode() start smsAuthCode is null... ");
            return;
        }

        // Encrypts phone and code together, so a code entered after the phone number changed will
        // not match the earlier hint.
        String encryptSmsCodeData = SmsCodeUtils.encryptSmsCode(phone, smsCode, null);
        if (StringUtils.isNotEmpty(encryptSmsCodeData)) {
            // A null hint cannot reach this point, because the earlier empty check has already
            // returned.
            if (smsCodeHint.equals(encryptSmsCodeData)) {
                ToastLog.logDebug(tag, " checkSmsCode() 验证码本地验证通过 ",judgeType);
                // The notify-contact mode adds the contact directly through the presenter; other
                // modes ask the server to verify the code.
                if (judgeType.equals("voice_remind_bind_notify_num")) {
                    requestType = stateAddContact;
                    presenter.addNotifyContact(userUid,userToken,new AddNotifyContactPostDataBean(getCaptchaInput(),phone));
                }else {
                    verifyPhoneCode(phone, getCaptchaInput());
                }
            } else {
                ToastLog.logDebug(tag, " checkSmsCode() 验证码本地验证失败 ");
                showAuthCodeError(R.string.wrong_authcode);
                // The next countdown tick writes its own text over this, so the button stays empty
                // only once the countdown has ended.
                tvSendAuthCode.setText("");
            }
        } else {
            ToastLog.logDebug(tag, " checkSmsCode() start encryptSmsCodeData is null... ");
        }
    }

    /**
     * 请求验证手机号
     */
    public void verifyPhoneCode(String phone, String smsCode) {
        // Stops silently when no non-core server address is configured.
        String loginInfoServerIpNew = ServerConfig.getServerIpNew();
        if (StringUtils.isBlank(loginInfoServerIpNew)) {
            ToastLog.logDebug(tag, " loginInfoServerIpNew is null... ");
            return;
        }
        ToastLog.logWarning(tag, " serverIpCore: ", serverIpCore);
        ToastLog.logWarning(tag, " serverIpNonCore: ", serverIpNonCore);

        // A number rejected by the validator shows a toast; missing uid, token, phone or code is
        // only logged.
        boolean validPhone = PhoneNumValidator.isValid(phone);
        if (validPhone) {
            // Uid and token come from DoorBellService on the click that led here, so an
            // unsigned-in service leaves them blank.
            if (StringUtils.isNotBlank(userUid) && StringUtils.isNotBlank(userToken) && StringUtils.isNotBlank(phone) &&
                    StringUtils.isNotBlank(smsCode)) {

                // The wait dialog closes either on the reply in message 4 or after the 15-second
                // timeout message.
                showWaitDialog(this);

                // The body has a type, the phone as account, and the entered code as checkCode.
                JSONObject jO = new JSONObject();
                try {
                    jO.put("type", "phone");
                    jO.put("account", phone);
                    jO.put("checkCode", smsCode);
                    // Passes the handler so the helper can post its reply back; how the reply is
                    // delivered is decided inside SmsCodeRequest2.
                    SmsCodeRequest2 smsCodeRequest2 = new SmsCodeRequest2(this,
                            jO, 3, handler);
                    smsCodeRequest2.sendRequest();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (StringUtils.isBlank(userUid)) {
                    ToastLog.logDebug(tag, " user uid is null... ");
                }
                if (StringUtils.isBlank(userToken)) {
                    ToastLog.logDebug(tag, " user token is null... ");
                }
                if (StringUtils.isBlank(phone)) {
                    ToastLog.logDebug(tag, " user phone_num is null... ");
                }
                if (StringUtils.isBlank(smsCode)) {
                    ToastLog.logDebug(tag, " user auth_code is null... ");
                }
                ToastLog.logDebug(tag, " userUid userToken phoneNum smsAuthCode is null... ");
            }
        } else {
            ToastLog.toastShortRes(this, R.string.forgot_passwd_by_phone_hint_five);
        }
    }

    /**
     * 显示等待进度条
     */
    public Dialog showWaitDialog(Context mTheActivity) {
        // Only builds a dialog when none is showing, so repeat calls return the same dialog and
        // queue only one timeout.
        if (waitDialog == null) {
            // Queued before the dialog is shown so that even a stuck request closes the dialog
            // after 15 seconds.
            handler.sendEmptyMessageDelayed(2, waitDialogTimeoutMs);
            waitDialog = DialogFactory.createLoadingDialog(mTheActivity);
            // The user may cancel it; waitDialog then stays set until dismissProgressDialog runs.
            waitDialog.setCancelable(true);
            waitDialog.show();
        }
        return waitDialog;
    }

    /**
     * Binds the views before the title bar is set up, since initTitleBar reads the bound navbar
     * and layouts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();
        // Registers for EventBus so refreshNotify gets messages; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Chooses which of the voice-hint, notify-list and bind-number blocks are visible for the
     * current mode.
     */
    public void updateViewsByJudgeType() {
        // Notify-contact mode starts on the empty-list placeholder and prepares the list view.
        if (judgeType.equals("voice_remind_bind_notify_num")) {//业务区分，语音报警添加通知手机
            llVoiceBindHint.setVisibility(View.GONE);
            llAddNotifyNumParent.setVisibility(View.VISIBLE);
            llAddNotifyNumNoneParent.setVisibility(View.VISIBLE);
            llAddNotifyNumListParent.setVisibility(View.GONE);
            llBindNumParent.setVisibility(View.GONE);
            initRecyclerView();
        } else if (judgeType.equals("voice_remind_bind_num")) {
            // Voice-reminder bind mode shows the binding hint above the bind block.
            llVoiceBindHint.setVisibility(View.VISIBLE);
            llAddNotifyNumParent.setVisibility(View.GONE);
            llBindNumParent.setVisibility(View.VISIBLE);
        } else if (judgeType.equals("bind_phone_num")) {
            // Marks the forced bind screen in the preferences; refreshNotify clears the mark when
            // event 1016 arrives.
            Prefs.setStrongTiePhonePage(true);//设置强制绑定手机号界面标志
            llVoiceBindHint.setVisibility(View.GONE);
            llAddNotifyNumParent.setVisibility(View.GONE);
            llBindNumParent.setVisibility(View.VISIBLE);
            tvBindNext.setVisibility(View.VISIBLE);
            tvLayer.setVisibility(View.VISIBLE);
        } else {
            // Any other mode, personal_bind_num included, shows only the bind block.
            llVoiceBindHint.setVisibility(View.GONE);
            llAddNotifyNumParent.setVisibility(View.GONE);
            llBindNumParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the password field between visible and hidden input, with the matching eye icon.
     */
    public void updatePasswordVisibility() {
        if (passwordVisible) {
            ivLgShow.setImageResource(R.drawable.lg_login_show);
            etLgPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            ivLgShow.setImageResource(R.drawable.lg_login_blank);
            etLgPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Replaces the bind block with the password form after a successful bind in the forced mode.
     */
    public void showSetPasswordView() {
        ToastLog.logDebug(tag, " 设置密码 ");
        // Stores the current time under a fixed key in the inherited preferences object.
        preferences.putLong("comfirm_local_register_time", System.currentTimeMillis());
        // Resetting the flag starts the set-password button disabled until at least 6 characters
        // are typed.
        passwordValid = false;
        llVoiceBindHint.setVisibility(View.GONE);
        llAddNotifyNumParent.setVisibility(View.GONE);
        llBindNumParent.setVisibility(View.GONE);
        tvBindNext.setVisibility(View.GONE);
        tvLayer.setVisibility(View.GONE);
        llBindNumSetPwdParent.setVisibility(View.VISIBLE);

        // A new watcher is attached on each call; all attached watchers compute the same flag.
        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher();
        etLgPwd.addTextChangedListener(passwordTextWatcher);
        setSetPasswordButtonEnabled(this.passwordValid);
    }

    /**
     * Back in the title bar runs the same exit steps as the system back button before finishing.
     */
    private void initTitleBar() {
        initTitleBarByJudgeType();
        phoneNavar.setNavBarParentBg(R.color.titlebar_bg_color);
        // Forced-bind mode logs out first, inside cancelBindAndCloseSocket.
        phoneNavar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBindAndCloseSocket();
                finish();
            }
        });
    }

    /**
     * Sets the title text per mode; notify-contact mode also swaps the back control for a plain
     * cancel label.
     */
    public void initTitleBarByJudgeType() {
        TextView tvTitleBarText = phoneNavar.getTvTitleBarText();
        tvTitleBarText.setTextSize(18);
        // A switch on a null judgeType throws, so the extra must always be supplied.
        switch (judgeType) {
            // Besides the title, this branch sets requestType to stateAddNotifyEntry and shows the
            // bind block for entering the contact's number.
            case "voice_remind_bind_notify_num":
                //语音报警添加通知手机
                TextView  tvNavBarLeftBack = phoneNavar.getTvNavBarLeftBack();
                Drawable drawable = getResources().getDrawable(R.drawable.login_tittle_left_btn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvNavBarLeftBack.setCompoundDrawablePadding(1);
                // Passing all nulls removes any icon, so the drawable prepared just above is never
                // shown.
                tvNavBarLeftBack.setCompoundDrawables(null, null, null, null);
                String cancelText = this.getString(R.string.cancel);
                tvNavBarLeftBack.setText(cancelText);
                tvTitleBarText.setText(R.string.voice_tel_add_notify_phone_num);
                // onSuccess does nothing for this state, so replies arriving while it is set are
                // ignored.
                requestType = stateAddNotifyEntry;
                updateNotifyListVisibility(requestType);
                phoneNavar.getTvNavbarRightText().setVisibility(View.GONE);
                rel_voice_reminder.setVisibility(View.VISIBLE);
                break;
            case "personal_bind_num":
                //个人信息绑定手机号
                tvTitleBarText.setText(R.string.personal_data_bind_phone);
                break;
            case "voice_remind_bind_num":
                //个人信息绑定手机号
                tvTitleBarText.setText(R.string.personal_data_bind_phone);
                break;
            default:
                // Modes without their own title, such as bind_phone_num, only change the hint text
                // inside the bind block.
                tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                break;
        }
    }

    /**
     * Changes both the look and the clickability, so a disabled button ignores taps without a
     * separate check.
     */
    public void setSetPasswordButtonEnabled(boolean validated) {
        if (validated) {
            btnBindPhoneSetPwd.setBackgroundResource(R.drawable.lg_login_btn_submit_style);
        } else {
            btnBindPhoneSetPwd.setBackgroundResource(R.drawable.lg_login_btn_style);
        }
        // Visuals and clickability always change together, keeping the button's look honest.
        btnBindPhoneSetPwd.setClickable(validated);
    }

    /**
     * Enables the set-password button once the field holds 6 or more characters; the upper limit
     * is checked on tap.
     */
    public class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example "abc12" keeps the button disabled, while "abcdef" enables it.
            passwordValid = StringUtils.isNotEmpty(editable) && editable.length() >= 6;
            setSetPasswordButtonEnabled(passwordValid);
        }
    }

    /**
     * Lets the static handler reach the loading dialog for message 0.
     */
    private LoadingDialog getLoadingDialog() {
        return this.loadingDialog4;
    }

    /**
     * Closing the dialog also removes the pending loading timeout.
     */
    @Override
    public void hideLoading() {
        if (this.loadingDialog4 != null) {
            this.loadingDialog4.close();
        }
        // Without this the 8-second timeout would later mark an already closed dialog as failed.
        this.handler.removeMessages(0);
    }

    /**
     * Shows a blocking loading dialog with empty texts; back presses are intercepted while it is
     * up.
     */
    @Override
    public void showLoading() {
        this.loadingDialog4.setLoadingText("")
                .setSuccessText("")
                .setFailedText("").setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300).setLoadStyle(0).show();

        // Fallback timeout: message 0 turns the dialog into its failed state if no reply hides it
        // first.
        this.handler.sendEmptyMessageDelayed(0, 8000);
    }

    /**
     * The handler branches use this to queue and remove countdown and timeout messages.
     */
    public PhoneNumHandler getHandler() {
        return handler;
    }

    public TabPersonalDataInfo getPersonalDataInfo() {
        return personalDataInfo;
    }

    public void setPersonalDataInfo(TabPersonalDataInfo personalDataInfo) {
        this.personalDataInfo = personalDataInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getJudgeType() {
        return judgeType;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    /**
     * Called by the handler when a code request fails or the countdown ends, and with false on
     * success.
     */
    public void setCanSendCode(boolean canSendCode) {
        this.canSendCode = canSendCode;
    }

    public void setSmsCodeHint(String smsCodeHint) {
        this.smsCodeHint = smsCodeHint;
    }

    public void setDialogBuilder(DialogHelper.DialogBuilder builder) {
        dialogBuilder = builder;
    }

    /**
     * Removes the pending timeout before dismissing, so message 2 cannot act on a later dialog.
     */
    @Override
    public void dismissProgressDialog() {
        if (waitDialog != null) {
            handler.removeMessages(2);
            waitDialog.dismiss();
            // Clearing the field lets showWaitDialog build and time a new dialog next time.
            waitDialog = null;
        }
    }

    /**
     * Opens the home screen by action name, with an extra telling it the bind finished.
     */
    public void navigateToHome() {
        Intent intent = new Intent(MAIN_HOME_ACTIVITY_NAME);
        // Limits the implicit intent to this app's own package.
        intent.setPackage(this.getPackageName());
        intent.putExtra("bind_phone_success_judge_home", true);
        startActivity(intent);
    }

    /**
     * 个人信息中绑定手机号功能
     */
    public void initPersonalData() {
        // Without a userName nothing is loaded and updateViewsByJudgeType is not called, so the
        // blocks keep their layout defaults.
        if (StringUtils.isEmpty(userName)) {
            ToastLog.logInfo(tag, " initPersonalData() userName is null... ");
            return;
        }

        // Looks up the stored account by name; uid, token and phone all come from this record.
        personalDataInfo = PersonalDataService.getInstance().queryByName(userName);

        // A missing record is only logged; the view update at the end still runs.
        if (!EmptyChecker.isEmpty(personalDataInfo)) {
            userUid = personalDataInfo.getUid();
            userToken = personalDataInfo.getToken();
            String dataInfoPhone = personalDataInfo.getPhone();
            // The stored phone becomes the working phone, even before the user types anything.
            phone = dataInfoPhone;
            if (StringUtils.isNotEmpty(dataInfoPhone)) {

                // Only the personal mode shows the current number; the other modes show fixed hint
                // texts.
                switch (judgeType) {
                    case "personal_bind_num":
                        boolean validPhone = PhoneNumValidator.isValid(dataInfoPhone);

                        // The masked number is only shown for an 11-digit number the validator
                        // accepts; otherwise the plain bind hint is shown.
                        if (dataInfoPhone.length() == 11 && validPhone) {
                            // The masked number fills the placeholder in the change-bound-phone
                            // text.
                            String splicePhone = DoorbellUtils.maskPhoneNumber(dataInfoPhone);
                            String value = this.getString(R.string.personal_data_change_bind_phone);
                            String[] objs = new String[1];
                            objs[0] = splicePhone;
                            String formatValue = StringUtils2.format(value, objs);
                            tvBindPhoneHint.setText(formatValue);
                        } else {
                            tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                        }
                        break;
                    case "voice_remind_bind_notify_num":
                        tvBindPhoneHint.setText(R.string.voice_tel_add_notify_phone_num);
                        break;
                    case "voice_remind_bind_num":
                        tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                        break;
                    default:
                        break;
                }
            } else {
                // No stored phone: each mode shows its plain hint, with the bind hint as the
                // default.
                switch (judgeType) {
                    case "personal_bind_num":
                        tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                        break;
                    case "voice_remind_bind_notify_num":
                        tvBindPhoneHint.setText(R.string.voice_tel_add_notify_phone_num);
                        break;
                    case "voice_remind_bind_num":
                        tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                        break;
                    default:
                        tvBindPhoneHint.setText(R.string.personal_data_bind_phone);
                        break;
                }
            }
        } else {
            ToastLog.logInfo(tag, " initPersonalData() personalDataInfo is null... ");
        }
        // Runs for both the found and the missing record, so the mode layout is always applied
        // once userName is set.
        updateViewsByJudgeType();
    }

    /**
     * 获取输入的6位验证码，不合法时返回null
     */
    public String getCaptchaInput() {
        // Trims before measuring, so " 123456 " yields "123456".
        String phoneCheckCode = etPhoneCaptcha.getText().toString().trim();

        // Exactly 6 characters are required; "12345" or "1234567" gives null, which checkSmsCode
        // reports as a wrong code.
        if (StringUtils.isNotEmpty(phoneCheckCode) && phoneCheckCode.length() == 6) {
            return phoneCheckCode;
        } else {
            return null;
        }
    }

    /**
     * One click handler for every button; it branches on the view id.
     */
    @OnClick({com.brivaro.doorbell.R.id.btn_bind_next, com.brivaro.doorbell.R.id.btn_no_agree_agreement_hint,
            com.brivaro.doorbell.R.id.btn_agree_agreement_hint, com.brivaro.doorbell.R.id.iv_lg_show,
            com.brivaro.doorbell.R.id.btn_bind_phone_set_pwd, com.brivaro.doorbell.R.id.tv_add_notify_btn,
            com.brivaro.doorbell.R.id.tv_sendAuthCode, com.brivaro.doorbell.R.id.btn_bind_phone,
            com.brivaro.doorbell.R.id.tv_serviceAgreement, com.brivaro.doorbell.R.id.tv_privacyAgreement})
    public void onViewClicked(View view) {
        // Refreshes uid and token from the running service on every tap, replacing the values read
        // from the local store.
        userUid = AppHolder.getDoorBellService().getUid();
        userToken = AppHolder.getDoorBellService().getToken();
        int id = view.getId();
        // Posts event 20033 and closes the screen without binding.
        if (id == com.brivaro.doorbell.R.id.btn_bind_next) {//下一步
            EventBus.getDefault().post(new EventMessage(20033));
            finish();
        } else if (id == com.brivaro.doorbell.R.id.btn_no_agree_agreement_hint) {//不同意 协议提示
            // Hides the agreement prompt and unchecks the box; the check listener then sets
            // agreeChecked to false.
            lin_agree.setVisibility(View.GONE);
            cbChooseAgree.setChecked(false);

        } else if (id == com.brivaro.doorbell.R.id.btn_agree_agreement_hint) {//同意 协议提示
            // Checking the box here also fires AgreeCheckListener, so agreeChecked turns true
            // without a separate assignment.
            lin_agree.setVisibility(View.GONE);
            cbChooseAgree.setChecked(true);
        }  else if (id == com.brivaro.doorbell.R.id.iv_lg_show) {
            // Toggling is ignored while the password field is blank.
            if (StringUtils.isBlank(etLgPwd.getText().toString().trim())) {
                return;
            }
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        } else if (id == com.brivaro.doorbell.R.id.btn_bind_phone_set_pwd) {
            // The value is kept in newPassword so that onSuccess can store its MD5 once the server
            // accepts it.
            newPassword = etLgPwd.getText().toString().trim();
            if (StringUtils.isBlank(newPassword)) {
                ToastLog.toastShortMessage(this, this.getString(R.string.login_passed_not_be_empty));
                return;
            }
            int pwdLen = newPassword.length();
            boolean pwdHasMultiByte = DoorbellUtils.containsMultiByteChars(newPassword);
            // Rejects multi-byte characters and lengths outside 6 to 16, for example a
            // 17-character password that the watcher allowed.
            if (pwdHasMultiByte || pwdLen < 6 || pwdLen > 16) {
                ToastLog.toastShortMessage(this, this.getString(R.string.logmsg_password_error));
                return;
            }

            ToastLog.logDebug(tag, " 设置密码 ");
            // Set before the request so that onSuccess handles the reply as a password result.
            requestType = stateSetPassword;
            String password = etLgPwd.getText().toString().trim();
            // The password is AES-encrypted with the same fixed arguments used for the other
            // encrypted fields in this class.
            String encryPwd = AesUtil.encrypt(password, "YOUR_AES_KEY_HERE", "16-Bytes--String");
            presenter.setPhoneLoginPassword(userUid,userToken,new SetPhoneLoginPwdBean(encryPwd));
        } else if (id == com.brivaro.doorbell.R.id.tv_add_notify_btn) {//添加通知人按钮
            // Shows the bind block so a new contact number can be entered.
            requestType = stateAddNotifyEntry;
            updateNotifyListVisibility(requestType);
        } else if (id == com.brivaro.doorbell.R.id.tv_sendAuthCode) {//发送验证码
            // Without a network connection only a toast appears and nothing is sent.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
                return;
            }
            // Uses the flag kept by the listeners instead of validating the text again here.
            boolean phoneValid = this.phoneValid;
            if (phoneValid) {
                // Captures the number the code is requested for; the later code check encrypts
                // against this value.
                phone = etPhoneAccount.getText().toString().trim();

                tvPhoneNumErrorHint.setText(null);
                etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);

                // During the countdown canSendCode is false, so further taps do nothing.
                if (canSendCode) {
                    // Notify-contact mode goes straight to the confirm dialog, and its reply is
                    // handled in onSuccess under stateSendCode.
                    if (judgeType.equals("voice_remind_bind_notify_num")) {
                        requestType = stateSendCode;
                        showSendCodeConfirmDialog();
                    }else {
                        // Queues the 10-second timeout toast first; the registration reply in
                        // message 1 removes it.
                        handler.sendEmptyMessageDelayed(6, authCodeTimeoutMs);
                        checkPhoneRegistered(phone);
                    }
                }
            } else {
                // An invalid number marks the phone field with the format error.
                tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
            }

        } else if (id == com.brivaro.doorbell.R.id.btn_bind_phone) {//绑定手机号
            // The network check comes before the agreement check, so offline taps never open the
            // agreement prompt.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
                return;
            }
            // Until the agreement box is checked, a tap only reveals the agreement prompt.
            if (!this.agreeChecked){
                lin_agree.setVisibility(View.VISIBLE);
                return;
            }
            // Both flags must be true; if either is false the tap has no visible effect.
            if (phoneValid && captchaValid) {
                tvAuthcodeErrorHint.setText(null);
                etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
                // Uses the phone captured earlier, not the field's current text.
                checkSmsCode(phone, getCaptchaInput());
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_serviceAgreement) {//服务协议

            // Both agreement links open the same screen and differ only in the protocol_type
            // extra.
            Intent intent = new Intent(this, ServiceAgreementActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("protocol_type", "service_agreement_h5");
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.tv_privacyAgreement) {//隐私政策

            Intent intent = new Intent(this, ServiceAgreementActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("protocol_type", "privacy_policy_h5");
            startActivity(intent);
        }
    }

    /**
     * Shows the given text under the code field and marks the field with the error style.
     */
    public void showAuthCodeError(int showStrRes) {
        ToastLog.logDebug(tag, " showErrorStr() start... ");
        tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
        tvAuthcodeErrorHint.setText(showStrRes);
        etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
    }

    /**
     * Asks the user to confirm the number before a code is sent; only the positive button sends
     * it.
     */
    public void showSendCodeConfirmDialog() {
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        dialogBuilder.setTitle(R.string.forgot_passwd_by_phone_hint_six, 1);
        // The shown number is prefixed with " +86 ".
        dialogBuilder.setMessage(this.getString(R.string.forgot_passwd_by_phone_hint_seven) + " +86 " + phone);
        // Cancel only closes the dialog and drops the stored builder, and no request is made.
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                setDialogBuilder(null);
            }
        });

        // The positive button sends the code by whichever path the current mode uses.
        dialogBuilder.setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Notify-contact mode builds a signed request for the presenter instead of using
                // SmsCodeRequest.
                if (getJudgeType().equals("voice_remind_bind_notify_num")) {
                    String appKey = ServerConfig.getAppKey();
                    long timeMillis = System.currentTimeMillis();
                    // Converts milliseconds to whole seconds, for example 12,345,678 ms becomes
                    // "12345".
                    long timestamp = timeMillis / 1000;
                    String timeText = String.valueOf(timestamp);
                    String timeByte = AesUtil.encrypt(timeText, "YOUR_AES_KEY_HERE", "16-Bytes--String");
                    // MD5 of appKey, phone, a fixed secret, the action name and the seconds text
                    // joined in this order; changing the order changes the digest.
                    final String sign = DoorbellUtils.md5(appKey + getPhone()
                            + "YOUR_SIGN_SECRET" + "add_contact" + timeText);

                    // The phone is encrypted with the same arguments as the timestamp.
                    String phoneEncryp = AesUtil.encrypt(getPhone(), "YOUR_AES_KEY_HERE", "16-Bytes--String");
                    SmsCodeBean smsCodeBean = new SmsCodeBean(phoneEncryp, "add_contact", 101, timeByte, sign);
                    // requestType was set to stateSendCode in onViewClicked before the dialog
                    // opened, so onSuccess reads this reply as a VerificationCodeBean.
                    presenter.requestAddContactCode(smsCodeBean);
                } else {
                    // Plain bind modes reach this only after the registration check in handler
                    // message 1 succeeded.
                    sendBindPhoneCode();
                }

                dialog.dismiss();
                dialog.cancel();
                // Clears the kept builder so a later dialog starts from scratch.
                setDialogBuilder(null);
            }
        });
        // A new builder is created on every call, so repeated calls can stack dialogs.
        dialogBuilder.create().show();
    }


    /**
     * Shows the contact list, the bind block or the empty placeholder for the given state; the
     * voice hint is always hidden.
     */
    public void updateNotifyListVisibility(int requestType) {
        llVoiceBindHint.setVisibility(View.GONE);
        switch (requestType) {
            // The list view is used only when contacts exist.
            case stateContactList:
                llAddNotifyNumParent.setVisibility(View.VISIBLE);
                llAddNotifyNumNoneParent.setVisibility(View.GONE);
                llAddNotifyNumListParent.setVisibility(View.VISIBLE);
                llBindNumParent.setVisibility(View.GONE);
                break;
            // Entry state: the notify blocks are hidden so the number and code can be entered.
            case stateAddNotifyEntry:
                llAddNotifyNumParent.setVisibility(View.GONE);
                llAddNotifyNumNoneParent.setVisibility(View.GONE);
                llAddNotifyNumListParent.setVisibility(View.GONE);
                llBindNumParent.setVisibility(View.VISIBLE);
                break;
            // Every other state, stateEmptyList included, shows the no-contacts placeholder.
            default:
                llAddNotifyNumParent.setVisibility(View.VISIBLE);
                llAddNotifyNumNoneParent.setVisibility(View.VISIBLE);
                llAddNotifyNumListParent.setVisibility(View.GONE);
                llBindNumParent.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 确认手机号是否已经绑定
     */
    public void checkPhoneRegistered(String phone) {
        // Asks the server whether the number is already registered; the reply arrives as handler
        // message 1.
        ToastLog.logInfo(tag, " Determine whether the phone number is registered... ");
        // Starts the loading dialog with its own 8-second fallback, separate from the 10-second
        // toast timeout queued by the caller.
        showLoading();

        // The body asks about existence, with an empty authCode and "exist" as attr.
        JSONObject jO = new JSONObject();
        try {
            jO.put("type", "phone");
            jO.put("account", phone);
            jO.put("authCode", "");
            jO.put("attr", "exist");
            // Passes the handler so the helper can post the reply back for handler message 1.
            SmsCodeRequest2 smsCodeRequest2 = new SmsCodeRequest2(this,
                    jO, 2, handler);
            smsCodeRequest2.sendRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Validates the number when the field loses focus and stores it in phone.
     */
    class AccountFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ToastLog.logInfo(tag, " EditFocusChangeListener... ", hasFocus);
            // Focus gain does nothing; only leaving the field triggers the check.
            if (!hasFocus) {
                // This is the point where typed text becomes the working phone, besides the
                // send-code tap.
                phone = etPhoneAccount.getText().toString().trim();
                // Only 11-character input is passed to the validator; shorter or empty input goes
                // straight to the error branch.
                if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                    boolean validPhone = PhoneNumValidator.isValid(phone);
                    if (validPhone) {//手机号格式有效

                        tvPhoneNumErrorHint.setText(null);
                        etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);

                        phoneValid = true;
                        // The bind button turns orange only when the code was already valid.
                        if (captchaValid) {
                            btnBindPhone.setBackgroundResource(R.drawable.btn_style_read_orange);
                        }

                    } else {//手机号格式无效
                        phoneValid = false;
                        tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                        tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                        etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                        btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }

                } else {//手机号位数不到或者手机输入框为空
                    // Too short or empty: the flag is cleared and the bind button greyed.
                    phoneValid = false;
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                    btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);

                }
            }
        }
    }

    /**
     * Re-judges the number on every edit, without storing it in phone.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo(tag, " EditChangedListener afterTextChanged Editable... ");
            // Only exactly 11 characters are checked; typing the 10th digit clears the flag and
            // the 11th runs the validator.
            if (StringUtils.isNotEmpty(s) && s.length() == 11) {

                // Read to decide whether the code field's error state should be cleared.
                String phoneCheckCode = etPhoneCaptcha.getText().toString().trim();

                boolean validPhone = PhoneNumValidator.isValid(s.toString());
                if (validPhone) {
                    tvPhoneNumErrorHint.setText(null);
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);

                    // captchaValid is not recomputed here, so a code typed before the number
                    // became valid stays invalid until the code field changes again.
                    phoneValid = true;

                    if (captchaValid) {
                        btnBindPhone.setBackgroundResource(R.drawable.btn_style_read_orange);
                    }
                    // Only clears the code error when the code field is empty.
                    if (!StringUtils.isNotEmpty(phoneCheckCode)) {
                        // 输入手机号清空验证码行错误提示和验证码输入框状态
                        tvAuthcodeErrorHint.setText(null);
                        etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
                    }
                } else {
                    phoneValid = false;
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                    btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }


            } else {
                // Any length other than 11 clears the flag and greys the bind button.
                phoneValid = false;
                btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }

        }
    }

    /**
     * Marks the code valid when exactly 6 characters are entered and the number is already valid.
     */
    class CheckCodeEditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo(tag, " CheckCodeEditChangedListener afterTextChanged Editable... ");
            // The length check includes spaces, since the raw text is measured here while
            // getCaptchaInput trims.
            if (StringUtils.isNotEmpty(s) && s.length() == 6) {
                // With a valid number the bind button becomes active-looking at once.
                if (phoneValid) {
                    captchaValid = true;
                    btnBindPhone.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    captchaValid = false;
                    btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            } else {
                // Any other length clears the flag, for example after deleting one digit.
                captchaValid = false;
                btnBindPhone.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }

        }
    }

    /**
     * 关闭socket
     */
    public void cancelBindAndCloseSocket() {
        // Only the forced bind mode logs the user out when leaving; the other modes only log the
        // exit.
        if (judgeType.equals("bind_phone_num")) {
            ToastLog.logDebug(tag, " 返回操作 退出绑定 断开ws... ");
            // Uses the inherited logOut, so leaving the forced screen without binding ends the
            // session.
            logOut();
        } else {
            ToastLog.logInfo(tag, " 绑定通知手机号操作 ");
        }
    }

    /**
     * The default back handling runs first, then the same exit steps as the title bar's back
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelBindAndCloseSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all queued messages stops the countdown and the timeout callbacks after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles presenter replies; the result type depends on requestType, which the caller set just
     * before the request.
     */
    @Override
    public void onSuccess(Object object) {
        // A reply arriving after requestType was changed by another action is cast by the newer
        // state.
        switch (requestType) {
            // Contact list reply: a non-empty list switches to the list view and fills the
            // adapter, and an empty list shows the placeholder.
            case stateInitial:
                ContactListBean contactListBean = (ContactListBean) object;
                if (!EmptyChecker.isEmpty(contactListBean)) {
                    int code = contactListBean.getCode();
                    if (code == 0) {
                        List<ContactListBean.ListBean> listBean = contactListBean.getList();
                        contactList = listBean;
                        // A null or empty list counts as no contacts.
                        if (contactList != null && contactList.size() > 0) {
                            requestType = stateContactList;
                            updateNotifyListVisibility(requestType);
                            setContactAdapter(contactList);
                        } else {
                            ToastLog.logDebug(tag, " 请求的通讯录数据为空，更新UI... ");
                            // Keeps the empty state so later views show the placeholder.
                            requestType = stateEmptyList;
                            updateNotifyListVisibility(requestType);
                        }
                    } else {
                        ToastLog.logDebug(tag, " 请求通讯录列表数据失败 code: ", code, " reason: "
                                , contactListBean.getReason());
                    }
                } else {
                    ToastLog.logDebug(tag, " 请求的通讯录数据无返回结果... ");
                }
                break;
            case stateAddNotifyEntry:
                break;
            // Delete and set-password replies share this branch; the mode decides which one is
            // being handled.
            case stateDeleteContact:
            case stateSetPassword:
                BaseObjectBean baseObjectBean = (BaseObjectBean) object;
                if (!EmptyChecker.isEmpty(baseObjectBean)) {
                    int code = baseObjectBean.getCode();
                    // Forced-bind mode treats the reply as the password result.
                    if (judgeType.equals("bind_phone_num")) {
                        if (code == 0) {//设置密码成功
                            // Closes and resets the shared client before going home.
                            DoorBellService.client.close();
                            DoorBellService.client.reset();
                            // Stores the MD5 of the accepted password for the user's login record.
                            LoginUserService.getInstance().updateThirdPartyLogin(userName, DoorbellUtils.md5(newPassword));
                            navigateToHome();
                        } else if (code == 501) {
                            // Code 501 also resets the client and goes home, with an informative
                            // toast.
                            DoorBellService.client.close();
                            DoorBellService.client.reset();
                            navigateToHome();
                            ToastLog.toastShortRes(this, R.string.ali_face_rename_operation_hint);
                        } else {
                            ToastLog.toastShortRes(this, R.string.setting_failed);
                        }
                    } else {
                        // In the other modes this is a delete reply; only code 0 changes the list.
                        if (code == 0) {
                            // Removes the row chosen in onIndexChanged; for example deleting row 0
                            // of [A, B] leaves [B] and the list view stays.
                            contactList.remove(selectedContactIndex);
                            if (contactList.size() <= 0) {

                                requestType = stateEmptyList;
                            } else {
                                requestType = stateContactList;
                            }
                            updateNotifyListVisibility(requestType);
                            // The adapter is refreshed with the trimmed list after the visibility
                            // change.
                            contactAdapter.setNumbers(contactList);
                        } else {
                            ToastLog.logDebug(tag, " 删除通知联系人失败 code: ", code, " reason: "
                                    , baseObjectBean.getReason());
                        }
                    }
                } else {
                    ToastLog.logDebug(tag, " 删除通知联系人无返回结果... ");
                }
                break;
            // Code request reply for the notify-contact mode: only "OK" stores the hint and starts
            // the countdown.
            case stateSendCode:
                VerificationCodeBean verificationCodeBean = (VerificationCodeBean) object;
                if (!EmptyChecker.isEmpty(verificationCodeBean)) {
                    String resultCode = verificationCodeBean.getCode();
                    // Other codes are only logged, and sending stays enabled.
                    if (resultCode.equals("OK")) {
                        smsCodeHint = verificationCodeBean.getHint();

                        canSendCode = false;
                        countdownSeconds = 60;
                        handler.sendEmptyMessage(10);//点击发送按钮倒计时
                    } else {
                        ToastLog.logDebug(tag, " 发送验证码失败 code: ", resultCode);
                    }
                } else {
                    ToastLog.logDebug(tag, " 发送验证码无返回结果... ");
                }
                break;
            // Add-contact reply: success needs code 0 and a non-empty contact id.
            case stateAddContact:
                AddNotifyContactBean addNotifyContactBean = (AddNotifyContactBean) object;
                if (!EmptyChecker.isEmpty(addNotifyContactBean)) {
                    int code = addNotifyContactBean.getCode();
                    // Non-zero codes are only logged, and the screen stays open.
                    if (code == 0) {
                        AddNotifyContactBean.DataBean contactBeanData = addNotifyContactBean.getData();
                        String contactId = contactBeanData.getId();
                        // Only with an id does it report success and close the screen.
                        if (StringUtils.isNotEmpty(contactId)){
                            String resString = getResources().getString(R.string.voice_service_add_user_success);
                            ToastLog.toastTextWithDuration(this, resString, Toast.LENGTH_SHORT);
                            finish();
                        }else {
                            ToastLog.logDebug(tag, " 添加联系人返回结果为空... ");
                        }
                    } else {
                        ToastLog.logDebug(tag, " 添加联系人失败 code: ", code, " reason: "
                                , addNotifyContactBean.getReason());
                    }
                } else {
                    ToastLog.logDebug(tag, " 添加联系人无返回结果... ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request failures only log and fail the loading dialog; requestType keeps its value.
     */
    @Override
    public void onError(Throwable e) {
        ToastLog.logDebug(tag, " 请求异常: ", e.toString());
        // Posting message 0 at once marks the loading dialog failed.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * Creates and attaches the adapter once, then only swaps its data.
     */
    public void setContactAdapter(List list) {
        if (contactAdapter == null) {
            contactAdapter = new AddNotifyNumAdapter(this, list, this);
            rvContact.setAdapter(contactAdapter);
        } else {
            contactAdapter.setNumbers(list);
        }
    }

    /**
     * Called by the adapter with a row index; it starts deleting that contact.
     */
    @Override
    public void onIndexChanged(int index) {
        selectedContactIndex = index;
        // The index must be below the list size; with 3 contacts index 3 shows the failure toast.
        if (contactList.size() > 0 && contactList.size() - 1 >= index) {
            ContactListBean.ListBean listBean = (ContactListBean.ListBean) contactList.get(index);
            // Set before the request so the reply is handled as a deletion.
            requestType = stateDeleteContact;

            String id = listBean.getId();
            presenter.deleteNotifyContact(userUid, userToken, id);
        } else {
            ToastLog.toastShortRes(this, R.string.operation_failed);
        }
    }

    /**
     * Runs on the main thread, so it can open screens and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNotify(EventMessage msg) {
        // Event 1016 clears the forced-bind mark, records an active logout and returns to the
        // login screen.
        if (msg.getType() == 1016) {
            Prefs.setStrongTiePhonePage(false);
            Prefs.setUserActiveLogOut(true);
            ToastLog.toastShortRes(this, R.string.bound_phone_long_time_none);
            Intent intent = new Intent("com.brivaro.doorbell.LoginActivity");
            intent.setPackage(getPackageName());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Mirrors the checkbox into agreeChecked, which the bind tap reads; the agreement prompt
     * buttons change it by checking or unchecking the box.
     */
    class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agreeChecked = isChecked;
        }
    }
}
