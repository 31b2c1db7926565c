/*
 * Runs the first step of phone-number registration: it checks an 11-digit number and a 6-digit SMS
 * code as they are typed, requests a code, runs a 60-second resend countdown, and compares the
 * typed code locally against a digest from the server before opening the second step. The flags
 * phoneValid, smsCodeValid, agreeChecked and authButtonEnabled are shared by the text watchers,
 * the click handler and RegisterHandler, all of which run on the main thread. Network replies
 * arrive as Messages to RegisterHandler and are told apart by what: 1 decides whether the number
 * is already registered, 3 carries the code reply, 2 is a countdown tick and 8 is the loading
 * timeout. The final result goes back to the caller through a sticky EventBus event.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.SmsCodeRequest;
import app.request2.SmsCodeRequest2;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;

import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.SmsCodeUtils;
import app.util.DeviceHelper;
import app.util.ClickThrottle;
import app.util.PhoneNumValidator;

import app.wifi.NetworkUtils;

import app.util.DialogHelper;
import app.util.DialogFactory;

public class PhoneRegisterFirstActivity extends BaseActivity {
    private final int timeoutMillis = 10000;
    private final int longTimeoutMillis = 15000;
    private String phoneNum;
    /**
     * Seconds left before the send-code button is usable again. Case 3 of RegisterHandler resets
     * it to 60, and each case 2 tick lowers it by one.
     */
    private int countdownSeconds = 60;
    private UserPrefs sessionHelper = null;
    private SecurePrefs registerHelper = null;
    private String sessionKey = null;
    /**
     * Holds the hint string from a successful code reply. checkSmsCode compares the local digest
     * of the typed code against it, and a blank value means no code reply has arrived yet.
     */
    private String smsCodeHash = null;
    private String serverIp = null;
    private final String deviceId = null;
    /**
     * phoneValid is true only after the watcher or the focus listener sees exactly 11 characters
     * that PhoneNumValidator accepts. smsCodeValid also needs phoneValid to be true at the moment
     * the code text changes.
     */
    private boolean phoneValid = false;
    private boolean phoneChecked = false;
    private boolean smsCodeValid = false;
    private DialogHelper.DialogBuilder confirmDialogBuilder = null;
    private String configValue = null;
    /**
     * Mirrors the agreement checkbox through AgreeCheckListener. It is not read from the CheckBox
     * directly, so setChecked calls reach it only through that listener.
     */
    private boolean agreeChecked = false;
    /**
     * Guards against a second send-code request while one is in flight or the countdown runs. It
     * is cleared on click and set again by the countdown end, a failed reply, a case 1 reply or
     * the timeout.
     */
    private boolean authButtonEnabled = true;
    /**
     * Non-null only while the loading dialog is showing. This lets showLoadingDialog and
     * dismissLoadingDialog pair the dialog with the single pending timeout message 8.
     */
    private Dialog loadingDialog;
    /**
     * A single handler serves every request callback, the countdown and the timeout, so removing a
     * message kind here cancels it for the whole screen.
     */
    private final RegisterHandler handler = new RegisterHandler(this);

    @BindView(com.brivaro.doorbell.R.id.tv_sendAuthCode)
    TextView tvSendAuthCode;
    @BindView(com.brivaro.doorbell.R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(com.brivaro.doorbell.R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(com.brivaro.doorbell.R.id.tv_privacyAgreement)
    TextView tv_privacyAgreement;
    @BindView(com.brivaro.doorbell.R.id.lin_agree)
    LinearLayout lin_agree;
    @BindView(com.brivaro.doorbell.R.id.btn_next)
    Button btnNext;
    @BindView(com.brivaro.doorbell.R.id.cb_chooseAgree)
    CheckBox cbChooseAgree;
    @BindView(com.brivaro.doorbell.R.id.tv_phoneNumErrorHint)
    TextView tvPhoneNumErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_authcodeErrorHint)
    TextView tvAuthcodeErrorHint;
    @BindView(com.brivaro.doorbell.R.id.rl_parent)
    TextView rlParent;

    /**
     * ButterKnife.bind must run before initUI, which attaches listeners to the bound views.
     * EventBus registration comes before initData, so a sticky type-61 event already posted is
     * delivered as soon as this screen registers.
     */
    @Override
    protected void onCreate(Bundle savedInstandceState) {
        super.onCreate(savedInstandceState);
        setContentLayout(com.brivaro.doorbell.R.layout.phone_num_register_activity);
        setupStatusBar(R.color.login_ffffff);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and the timeout so the handler stops updating views after
        // destroy; it holds only a weak reference to this activity.
        handler.removeCallbacksAndMessages(null);
        // Removes every sticky event on the default bus, not only the ones this screen consumed,
        // so a type-61 event is not delivered again to a later instance.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One dispatcher for the agreement hint buttons, send-code, next and the two agreement links.
     * Only the link branches build an intent, and that intent is started at the end.
     */
    @OnClick({com.brivaro.doorbell.R.id.btn_no_agree_agreement_hint, com.brivaro.doorbell.R.id.btn_agree_agreement_hint, com.brivaro.doorbell.R.id.tv_sendAuthCode, com.brivaro.doorbell.R.id.btn_next, com.brivaro.doorbell.R.id.tv_serviceAgreement, com.brivaro.doorbell.R.id.tv_privacyAgreement})
    public void onViewClicked(View view) {
        int id = view.getId();
        Intent intent = null;
        if (id == com.brivaro.doorbell.R.id.btn_no_agree_agreement_hint) {
            lin_agree.setVisibility(View.GONE);
            cbChooseAgree.setChecked(false);
        } else if (id == com.brivaro.doorbell.R.id.btn_agree_agreement_hint) {
            lin_agree.setVisibility(View.GONE);
            cbChooseAgree.setChecked(true);
        } else if (id == com.brivaro.doorbell.R.id.tv_sendAuthCode) {
            ToastLog.logDebug("PhoneNumRegisterActivity", "点击了...");
            // A fast repeat tap returns before any flag changes, so authButtonEnabled stays as it
            // was.
            if (ClickThrottle.isFastClick()) {
                return;
            }

            if (!NetworkUtils.isNetworkConnected(PhoneRegisterFirstActivity.this)) {
                ToastLog.toastShortMessage(PhoneRegisterFirstActivity.this, getString(R.string.network_error));
                return;
            }

            // The button is disabled before any check runs. Every path that does not end in a
            // request has to re-enable it, as the invalid-phone branch below does.
            if (authButtonEnabled) {
                authButtonEnabled = false;
                DeviceHelper.getInstance().setViewEnabled(tvSendAuthCode, authButtonEnabled);

                if (phoneValid) {
                    phoneNum = etPhoneNum.getText().toString().trim();
                    tvPhoneNumErrorHint.setText(null);
                    etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_default);

                    // phoneChecked is only ever set to true in this code (initData, the countdown
                    // end and a matched code), so a valid number always leads to the loading
                    // dialog and the code request.
                    if (phoneChecked) {
                        showLoadingDialog();
                        requestSmsCode();
                    }
                } else {
                    // An invalid number makes no request, so the button is enabled again right
                    // away and the error hint is shown.
                    authButtonEnabled = true;
                    DeviceHelper.getInstance().setViewEnabled(tvSendAuthCode, authButtonEnabled);
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.btn_next) {
            if (!NetworkUtils.isNetworkConnected(PhoneRegisterFirstActivity.this)) {
                ToastLog.toastShortMessage(PhoneRegisterFirstActivity.this, getString(R.string.network_error));
                return;
            }

            // Next does nothing but show the agreement panel until the box is checked. The panel's
            // two buttons hide it and set the checkbox, and AgreeCheckListener then updates
            // agreeChecked.
            if (!agreeChecked) {
                lin_agree.setVisibility(View.VISIBLE);
            } else {
                // Both flags are needed. The phoneNum field passed on was last set by the focus
                // listener or the send-code click, not by reading the field here.
                if (phoneValid && smsCodeValid) {
                    tvAuthcodeErrorHint.setText(null);
                    etSmsCode.setBackgroundResource(R.drawable.edit_style_registration_default);
                    checkSmsCode(phoneNum, getSmsCode());
                } else if (!phoneValid) {
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                } else if (!smsCodeValid) {
                    tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                    tvAuthcodeErrorHint.setText(R.string.regis_by_phone_authcode_error);
                    etSmsCode.setBackgroundResource(R.drawable.edit_style_registration_error);
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_serviceAgreement) {
            intent = new Intent(PhoneRegisterFirstActivity.this, ServiceAgreementActivity.class);
            intent.putExtra("protocol_type","service_agreement_h5");
        } else if (id == com.brivaro.doorbell.R.id.tv_privacyAgreement) {
            intent = new Intent(PhoneRegisterFirstActivity.this, ServiceAgreementActivity.class);
            intent.putExtra("protocol_type","privacy_policy_h5");
        }

        // setPackage keeps both agreement intents inside this app's own package.
        if (null != intent) {
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
    }

    /**
     * The timeout is armed only when no dialog is showing, so repeated calls never stack more than
     * one message 8. If no reply comes within 10000 ms, case 8 re-enables the send button.
     */
    public void showLoadingDialog() {
        if (this.loadingDialog == null) {
            // Message 8 fires after 10000 ms; dismissLoadingDialog removes it when a reply arrives
            // first.
            handler.sendEmptyMessageDelayed(8, 10000);
            this.loadingDialog = DialogFactory.createLoadingDialog(this);
            this.loadingDialog.show();
        }
    }

    /**
     * RegisterHandler calls this for every message it gets, so even a countdown tick cancels a
     * pending timeout. The null check makes repeated calls do nothing.
     */
    @Override
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            handler.removeMessages(8);
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Focus loss and text changes on the phone field both set phoneValid. The code watcher sets
     * smsCodeValid, and the checkbox listener sets agreeChecked.
     */
    private void initUI() {
        etPhoneNum.setOnFocusChangeListener(new PhoneFocusListener());
        etPhoneNum.addTextChangedListener(new PhoneTextWatcher());
        etSmsCode.addTextChangedListener(new SmsCodeTextWatcher());
        cbChooseAgree.setOnCheckedChangeListener(new AgreeCheckListener());
    }

    /**
     * Clears the back label so only the back icon shows, then shows the nav bar.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavBar().getTvNavBarLeftBack().setText(null);
        showNavBar(true);
    }

    /**
     * phoneChecked starts true here, so the first send-code tap on a valid number goes straight to
     * the request. The preference helpers are created only once, even if this is called again.
     */
    public void initData() {
        phoneChecked = true;
        if (sessionHelper == null) {
            sessionHelper = new UserPrefs(this);
        }

        if (registerHelper == null) {
            registerHelper = new SecurePrefs(this);
        }

        configValue = ServerConfig.getServerIp();
    }

    /**
     * Works entirely on the device: it builds a digest of the number and typed code with
     * SmsCodeUtils and compares it to the hint from the code reply. On a match it stops the
     * countdown and opens the second registration step with both values. On a mismatch it shows
     * the wrong-code error and clears the send-code label.
     */
    public void checkSmsCode(String phoneNum, String smsCode) {
        ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() start... ");
        // A blank hint means no successful code reply has been stored, so the code is reported as
        // timed out rather than wrong.
        if (StringUtils.isBlank(smsCodeHash)) {
            showAuthCodeError(R.string.verification_code_timeout);
            ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() start smsCodeHint is null... ");
            return;
        }

        // getSmsCode returns null unless the field holds exactly 6 characters, so a shorter or
        // longer code ends here with the code error.
        if (StringUtils.isBlank(smsCode)) {
            showAuthCodeError(R.string.regis_by_phone_authcode_error);
            ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() start smsAuthCode is null... ");
            return;
        }

        // The third argument is null, and a blank result skips both outcomes, leaving only a debug
        // log and no message for the user.
        String encryptSmsCodeData = SmsCodeUtils.encryptSmsCode(phoneNum, smsCode, null);
        if (StringUtils.isNotBlank(encryptSmsCodeData)) {
            ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() encryptSmsCodeData: ", encryptSmsCodeData);

            if (smsCodeHash.equals(encryptSmsCodeData)) {
                ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() 验证码本地验证通过 ");
                // Removing message 2 freezes the countdown text, which the next line then replaces
                // with a fixed label.
                if (countdownSeconds > 0)
                    handler.removeMessages(2);
                phoneChecked = true;
                tvSendAuthCode.setText(R.string.forgot_passwd_by_phone_hint_four);
                // The second step is started by an action string, limited to this package, and
                // gets phone_num and sms_code as extras.
                Intent intent = new Intent("com.brivaro.doorbell.PhoneNumRegisterTwoActivity");
                intent.putExtra("phone_num", phoneNum);
                intent.putExtra("sms_code", getSmsCode());
                intent.setPackage(getPackageName());
                startActivity(intent);
            } else {
                ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() 验证码本地验证失败 ");
                showAuthCodeError(R.string.wrong_authcode);
                tvSendAuthCode.setText("");
            }
        } else {
            ToastLog.logDebug("PhoneNumRegisterActivity", " checkSmsCode() start encryptSmsCodeData is null... ");
        }
    }

    /**
     * Requests the sign-up code once the user confirms the number in the dialog. It returns
     * silently, with no user message, when the non-core server address is blank.
     */
    private void sendAuthCodeRequest() {
        String serverNonCoreIp = ServerConfig.getServerIpNew();
        if (StringUtils.isBlank(serverNonCoreIp)) {
            ToastLog.logDebug("PhoneNumRegisterActivity", " serverNonCoreIp is null... ");
            return;
        }
        String appKey = ServerConfig.getAppKey();
        // Passes the shared handler and the value 3, the same value case 3 of RegisterHandler
        // parses for the hint and for starting the countdown.
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(this, phoneNum, appKey, "sign_up", handler, 3);
        smsCodeRequest.requestSmsCode();
    }

    /**
     * Trims the field and accepts only exactly 6 characters. For example, "12345" or "1234567"
     * gives null, which checkSmsCode reports as a code error.
     */
    public String getSmsCode() {
        String smsCode = etSmsCode.getText().toString().trim();
        if (StringUtils.isNotBlank(smsCode) && smsCode.length() == 6) {
            return smsCode;
        }
        return null;
    }

    /**
     * Shows the given string resource under the code field and marks the field red. The hint stays
     * until a text watcher or the next tap clears it.
     */
    public void showAuthCodeError(int messageId) {
        ToastLog.logDebug("PhoneNumRegisterActivity", " showErrorStr() start... ");
        tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
        tvAuthcodeErrorHint.setText(messageId);
        etSmsCode.setBackgroundResource(R.drawable.edit_style_registration_error);
    }

    /**
     * Builds a JSON body of type phone, the current phoneNum and an empty authCode, then sends it
     * with the shared handler. Any exception while building or sending is only printed, so the
     * loading dialog then stays until a message or the 10-second timeout dismisses it.
     */
    public void requestSmsCode() {
        JSONObject req = new JSONObject();
        try {
            req.put("type", "phone");
            req.put("account", phoneNum);
            req.put("authCode", "");
            SmsCodeRequest2 smsCodeRequest = new SmsCodeRequest2(this, req, 2, handler);
            smsCodeRequest.sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm the number before a code is sent. Only the positive button calls
     * sendAuthCodeRequest, and both buttons drop the builder reference once the dialog closes.
     */
    public void showRegisterConfirmDialog() {
        confirmDialogBuilder = new DialogHelper.DialogBuilder(this);
        confirmDialogBuilder.setTitle(R.string.forgot_passwd_by_phone_hint_six, 1);
        // The number is shown with a fixed +86 prefix and the bare 11-digit phoneNum after it.
        confirmDialogBuilder.setMessage(getString(R.string.forgot_passwd_by_phone_hint_seven) + " +86 " + phoneNum);
        confirmDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                confirmDialogBuilder = null;
            }
        });
        confirmDialogBuilder.setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAuthCodeRequest();
                dialog.dismiss();
                dialog.cancel();
                confirmDialogBuilder = null;
            }
        });
        confirmDialogBuilder.create().show();
    }

    /**
     * The class is static and holds the activity weakly, so delayed countdown and timeout messages
     * do not keep a finished activity alive. Once the activity has been collected, each message is
     * only logged.
     */
    private static class RegisterHandler extends Handler {
        private final String logTag = RegisterHandler.class.getSimpleName();
        private final WeakReference activityRef;

        private RegisterHandler(PhoneRegisterFirstActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            // The raw WeakReference needs a cast. A null result means the activity is gone, and
            // the message is then only logged.
            PhoneRegisterFirstActivity ptwa = (PhoneRegisterFirstActivity) this.activityRef.get();
            if (ptwa != null) {
                // Any incoming message closes the loading dialog and cancels the pending timeout,
                // including the once-a-second countdown ticks.
                ptwa.dismissLoadingDialog();
                String msgContent = null;
                switch (paramMessage.what) {
                    case 2:
                        // countdown until the code can be requested again
                        if (ptwa.countdownSeconds != 0 && ptwa.countdownSeconds <= 60) {
                            ptwa.tvSendAuthCode.setText(
                                    ptwa.countdownSeconds + " " + ptwa.getResources().getString(R.string.forgot_getauth_seconds));
                            // Starting from 60, the ticks show 60, 59 and so on down to 1, one
                            // second apart. The tick after that sees 0 and takes the else branch.
                            ptwa.countdownSeconds = ptwa.countdownSeconds - 1;
                            ptwa.tvSendAuthCode.setTextColor(ptwa.getResources().getColor(R.color.login_666666));
                            this.sendEmptyMessageDelayed(2, 1000);
                        } else {
                            // Countdown finished: the label changes to the resend text, its colour
                            // changes back, and the button is enabled for a new request.
                            ptwa.phoneChecked = true;
                            ptwa.tvSendAuthCode.setText(R.string.again_get_auth_info);
                            ptwa.tvSendAuthCode.setTextColor(ptwa.getResources().getColor(R.color.login_ff7316));
                            ptwa.authButtonEnabled = true;
                            DeviceHelper.getInstance().setViewEnabled(ptwa.tvSendAuthCode, ptwa.authButtonEnabled);
                        }
                        break;
                    case 1:
                        ptwa.dismissLoadingDialog();
                        ptwa.authButtonEnabled = true;
                        DeviceHelper.getInstance().setViewEnabled(ptwa.tvSendAuthCode, ptwa.authButtonEnabled);
                        msgContent = (String) paramMessage.obj;
                        if (StringUtils.isNotBlank(msgContent)) {
                            int resultCode = -1;
                            try {
                                JSONObject json = new JSONObject(msgContent);
                                // optInt returns 0 when code is absent or not a number. Such a
                                // reply counts as registrable, while 4000, 4404 or 4406 mark the
                                // number as taken.
                                resultCode = json.optInt("code");
                                if (resultCode != 4000 && resultCode != 4404 && resultCode != 4406) {
                                    ToastLog.logInfo(this.logTag, " The Phone Num can register... ");
                                    ptwa.tvPhoneNumErrorHint.setText("");
                                    ptwa.etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    // A free number is not sent a code straight away. The user
                                    // must first confirm it in the dialog, whose positive button
                                    // sends the request.
                                    ptwa.showRegisterConfirmDialog();
                                } else {
                                    ptwa.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    ptwa.tvPhoneNumErrorHint.setText(R.string.exist_user);
                                    ptwa.etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                                }

                                ToastLog.logInfo(this.logTag, " userNamePhoneIsExist resultCode: ", resultCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                        // Blank content returns here and skips super.handleMessage, unlike the
                        // other cases, which break and reach it.
                        ToastLog.logDebug(this.logTag, " phoneCheckContent is null... ");
                        return;
                    case 3:
                        // the SMS code reply: its hint is the digest the typed code is checked against
                        try {
                            // String.valueOf turns a null obj into the text "null", which the
                            // JSONObject constructor rejects with JSONException. That exception is
                            // caught below and only printed.
                            JSONObject json = new JSONObject(String.valueOf(paramMessage.obj));
                            // Success is a numeric code of 0 or the string "OK". For "OK", optInt
                            // with default -1 gives -1, so only the second test matches it.
                            if (json.optInt("code", -1) == 0 || "OK".equals(json.optString("code"))) {
                                ptwa.smsCodeHash = json.optString("hint");
                                // The countdown restarts at 60 on every successful reply, and an
                                // immediate message 2 shows 60 at once instead of after a
                                // one-second delay.
                                ptwa.countdownSeconds = 60;
                                this.sendEmptyMessage(2);
                            } else {
                                ptwa.authButtonEnabled = true;
                                DeviceHelper.getInstance().setViewEnabled(ptwa.tvSendAuthCode, ptwa.authButtonEnabled);
                                ptwa.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                ptwa.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        // request timeout
                        ptwa.authButtonEnabled = true;
                        DeviceHelper.getInstance().setViewEnabled(ptwa.tvSendAuthCode, ptwa.authButtonEnabled);
                        ToastLog.toastShortMessage(ptwa, ptwa.getResources().getString(R.string.loading_failed_network_timeout_error));
                        break;
                }
            } else {
                ToastLog.logDebug(this.logTag, " PhoneNumRegisterActivity-->activity is null... ");
            }
            super.handleMessage(paramMessage);
        }
    }

    /**
     * Keeps agreeChecked in step with the checkbox, whether the user taps it or the agreement
     * panel buttons set it in code.
     */
    class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agreeChecked = isChecked;
        }
    }

    /**
     * Validates only when the phone field loses focus, and stores the trimmed text in phoneNum,
     * which Next later passes to checkSmsCode. Any length other than 11, or a number
     * PhoneNumValidator rejects, shows the error and greys out Next.
     */
    class PhoneFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View paramView, boolean focusStatus) {
            ToastLog.logInfo("PhoneNumRegisterActivity", " EditFocusChangeListener... ", focusStatus);
            if (!focusStatus) {
                phoneNum = etPhoneNum.getText().toString().trim();
                if (StringUtils.isNotBlank(phoneNum) && phoneNum.length() == 11) {
                    if (PhoneNumValidator.isValid(phoneNum)) {
                        tvPhoneNumErrorHint.setText(null);
                        etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_default);
                        phoneValid = true;
                        // Next turns orange only when both flags are true; a valid number alone
                        // leaves it unchanged.
                        if (smsCodeValid) {
                            btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                        }
                    } else {
                        phoneValid = false;
                        tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                        tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                        etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                        btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                } else {
                    phoneValid = false;
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                    btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            }
        }
    }

    /**
     * Recomputes phoneValid on every edit. Unlike the focus listener, it shows no error while the
     * text is not yet 11 characters long; it only greys out Next.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("PhoneNumRegisterActivity", " EditChangedListener afterTextChanged Editable... ");
            // Blank text or any length other than 11 returns early, so a number still being typed
            // shows no error hint.
            if (!StringUtils.isNotBlank(s) || s.length() != 11) {
                phoneValid = false;
                btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                return;
            }

            // The code field is read here only to clear its stale error once the number becomes
            // valid and no code has been typed yet.
            String smsCode = etSmsCode.getText().toString().trim();
            if (PhoneNumValidator.isValid(s.toString())) {
                tvPhoneNumErrorHint.setText(null);
                etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_default);
                phoneValid = true;
                if (smsCodeValid) {
                    btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                }

                // The code error is cleared only when the code field is blank, so an error on a
                // typed code stays shown.
                if (!StringUtils.isNotBlank(smsCode)) {
                    tvAuthcodeErrorHint.setText(null);
                    etSmsCode.setBackgroundResource(R.drawable.edit_style_registration_default);
                }
            } else {
                phoneValid = false;
                tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                etPhoneNum.setBackgroundResource(R.drawable.edit_style_registration_error);
                btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Sets smsCodeValid for exactly 6 characters, but only if phoneValid is already true. If the
     * code is typed before the number becomes valid, the code must be edited again for Next to
     * accept it.
     */
    class SmsCodeTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("PhoneNumRegisterActivity", " CheckCodeEditChangedListener afterTextChanged Editable... ");
            // For example, "123456" with a valid number turns Next orange, while "12345" greys it
            // out whatever the phone state.
            if (StringUtils.isNotBlank(s) && s.length() == 6) {
                if (phoneValid) {
                    smsCodeValid = true;
                    btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    smsCodeValid = false;
                    btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }

                tvAuthcodeErrorHint.setText(null);
                etSmsCode.setBackgroundResource(R.drawable.edit_style_registration_default);
            } else {
                smsCodeValid = false;
                btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Sticky, so an event posted before this screen registers is still delivered; it is handled on
     * the main thread. Only type 61 is acted on, and any other type is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeCurrentPage(EventMessage event) {
        if (event.getType() == 61) {
            ToastLog.logInfo("PhoneNumRegisterActivity", " PhoneNumRegister Success, Close Interface To transfer data... ");
            // The title and subtitle of the event are passed back as the userName and passWord
            // extras.
            String userName = event.getmTitle();
            String passWord = event.getSubTitle();
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("passWord", passWord);
            // Returns RESULT_OK with those credentials to the activity that started this one, then
            // closes this first step.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
