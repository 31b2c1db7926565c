/*
 * Builds and shows one of many popup windows over an Activity, chosen by the integer flag passed
 * to showPopup. Callers first configure the manager through chained setters, such as the anchor
 * view, listeners, style, gravity, dimming and data like a phone number or coupon image. They then
 * call showPopup, which picks a builder that inflates a layout and wires its clicks. Each
 * builder's handlers report an integer code to ActionListener, call a dedicated callback or
 * listener, start another Activity, or simply close. Only one PopupWindow is held at a time;
 * dismissPopup closes it, restores window alpha when dimming is on, and clears the reference so
 * the next showPopup builds a fresh window.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.db3.LoginUserService;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;

import com.bumptech.glide.Glide;
import com.brivaro.doorbell.bean.SpannableBuilder;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;

import f3.PasswordListener;
import listener.PhotoPicker;
import f3.SessionRefresher;
import f3.UpdateCallback;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the configuration from the setters and at most one live PopupWindow for a single Activity.
 * Every method touches views, so calls belong on the UI thread.
 */
public class PopupManager {

    /**
     * Held weakly so this manager does not keep the anchor view alive. setAnchorView must be
     * called before showPopup, which dereferences both the reference and the view without null
     * checks.
     */
    private WeakReference anchorView = null;

    /**
     * Picks the agreement text and the protocol_type extra in buildPayAgreeView. Only 0, 1 and 2
     * are mapped; any other value keeps the default text and sends no protocol_type. vipAgreement
     * appends a second agreement link.
     */
    private int agreementType = 0;
    private boolean vipAgreement = false;

    /**
     * Coupon image tap. setCouponData must have supplied a non-null callback, and that callback
     * runs before the popup closes.
     */
    private void onCouponVideoClick(View v) {
            updateCallback.onCouponClick();
            dismissPopup();
    }

    /**
     * Flag 9. The two choices report codes 7 and 8, and cancel reports nothing. Each choice
     * dismisses first, so the listener runs with no popup open and may show another one through
     * this manager.
     */
    private View buildBackSeeWaysView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_select_video_back_see_ways_pop_layout, null);
        final TextView tvSdBackSee = (TextView) popupView.findViewById(R.id.tv_sd_back_see);
        final TextView tvCloudBackSee =(TextView) popupView.findViewById(R.id.tv_cloud_back_see);
        final Button btnCancel=(Button)popupView.findViewById(R.id.btn_cancel);

        tvSdBackSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(7);
            }
        });

        tvCloudBackSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(8);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 6. Same shape as buildBackSeeWaysView, reporting codes 5 and 6.
     */
    private View buildRingRemindView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_select_ring_remind_ways_pop_layout, null);
        final TextView tvAppRemind = (TextView) popupView.findViewById(R.id.tv_app_remind);
        final TextView tvVoiceTelRemind =(TextView) popupView.findViewById(R.id.tv_voice_tel_remind);
        final Button btnCancel=(Button)popupView.findViewById(R.id.btn_cancel);

        tvAppRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(5);
            }
        });

        tvVoiceTelRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(6);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * The details line is shown only when StringUtils.isNotEmpty accepts detailText. Otherwise it is made
     * INVISIBLE, which keeps its space in the layout.
     */
    private View buildServiceUpdateView() {
        // Flag 14. Offers only a cancel button, and the popup passes no result to any listener.
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_service_update_notify, null);
        final Button btnServiceUpdateCancel =(Button)popupView.findViewById(R.id.btn_serviceUpdateCancel);
        final TextView tvServiceUpdateDetails=(TextView)popupView.findViewById(R.id.tv_serviceUpdateDetails);

        if (StringUtils.isNotEmpty(detailText)) {
            tvServiceUpdateDetails.setText(detailText);
        } else {
            tvServiceUpdateDetails.setVisibility(View.INVISIBLE);
        }

        btnServiceUpdateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 15. Takes a dispatch host typed by the user; nothing is stored unless the host matches
     * one of the two accepted values.
     */
    private View buildSwitchServerView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_switch_server_private_mark_layout, null);
        final EditText etServerDefDistributeIp =(EditText)popupView.findViewById(R.id.et_server_def_distribute_ip);
        final TextView tvConfirm=(TextView)popupView.findViewById(R.id.tv_confirm);
        final TextView tvCancel=(TextView)popupView.findViewById(R.id.tv_cancel);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an entry like " dispatch.example " is accepted.
                String ip = etServerDefDistributeIp.getText().toString().trim();
                if (StringUtils.isEmpty(ip)) {
                    ToastLog.toastShortRes(activity, R.string.dd_dialog_et_empty_hint);
                } else {
                    // Only these two exact hosts pass. "dispatch.example" sets test mode to false
                    // and "test-dispatch.example" sets it to true; anything else shows the error
                    // toast and leaves the popup open.
                    if (ip.equals("test-dispatch.example")
                            || ip.equals("dispatch.example")) {
                        // Test mode is switched before sessionRefresher.refresh runs, and the host
                        // is stored only afterwards. sessionRefresher must be set, or the call
                        // throws a NullPointerException.
                        ServerConfig.setTestMode(ip.equals("test-dispatch.example"));
                        sessionRefresher.refresh();

                        ToastLog.toastShortRes(activity,R.string.dd_dialog_et_success_hint);
                        ServerConfig.setDefaultServiceIp(ip);
                        dismissPopup();
                    } else {
                        ToastLog.toastShortRes(activity, R.string.dd_dialog_et_error_hint);
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flag 3. Copy reports code 4 and add-to-contacts reports code 3. No phone number travels with
     * either code.
     */
    private View buildAddContactView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_add_notify_contact_pop_layout, null);
        final TextView tvCopyPhoneNum = (TextView) popupView.findViewById(R.id.tv_copy_phone_num);
        final TextView tvAddPhoneNumToContact =(TextView) popupView.findViewById(R.id.tv_add_phone_num_to_contact);
        final Button btnCancel=(Button)popupView.findViewById(R.id.btn_cancel);

        tvCopyPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(4);
            }
        });

        tvAddPhoneNumToContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(3);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 13. Validates the two fields and hands them to robotAccountListener, which must be set
     * before the button is tapped.
     */
    private View buildRobotAccountView() {

        View popupView = activity.getLayoutInflater().inflate(R.layout.robot_add_account_pop_layout, null);

        final ImageView tv_close =(ImageView)popupView.findViewById(R.id.tv_close);
        final EditText et_account_phone=(EditText)popupView.findViewById(R.id.et_account_phone);
        final EditText et_account_pwd=(EditText)popupView.findViewById(R.id.et_account_pwd);
        final TextView tv_add_account_btn=(TextView)popupView.findViewById(R.id.tv_add_account_btn);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // A successful submit does not close the popup; only the close icon does, so the popup
        // stays open after submitAccount.
        tv_add_account_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not trimmed. isBlank rejects empty or whitespace-only input, so " "
                // reports the phone error while " 123 " reaches submitAccount with its spaces
                // kept.
                String phone=et_account_phone.getText().toString();
                String pwd=et_account_pwd.getText().toString();
                if(StringUtils.isBlank(phone))
                    robotAccountListener.showError(activity.getResources().getString(R.string.robot_add_account_phone));
                else if(StringUtils.isBlank(pwd))
                    robotAccountListener.showError(activity.getResources().getString(R.string.robot_add_account_pwd));
                else
                    robotAccountListener.submitAccount(phone,pwd);
            }
        });

        return popupView;
    }

    /**
     * Flag 17. Both picks call the photoPicker first when it is set, and close the popup even when
     * it is not.
     */
    private View buildSelectPhotosView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.select_photos_layout, null);
        final TextView tvTakingPictures = (TextView) popupView.findViewById(R.id.tv_taking_pictures);
        final TextView tvLocalSelectPhotos = (TextView) popupView.findViewById(R.id.tv_local_select_photos);
        final Button btnCancel = (Button) popupView.findViewById(R.id.cancel);

        tvTakingPictures.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(photoPicker !=null){
                    photoPicker.requestPermission();
                }
                dismissPopup();
            }
        });

        tvLocalSelectPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photoPicker !=null){
                    photoPicker.selectLocalPhoto();
                }
                dismissPopup();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flag 16. Checks the current password before opening the change-password screen.
     */
    private View buildChangePwdView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_change_pwd_layout, null);
        final EditText etChangePwd = (EditText) popupView.findViewById(R.id.et_change_pwd);
        final TextView tvConfirm = (TextView) popupView.findViewById(R.id.tv_confirm);
        final TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before both the empty check and validation, so the plain text and the
                // hash passed on exclude outer spaces.
                String oldPassWord = etChangePwd.getText().toString().trim();
                if (StringUtils.isEmpty(oldPassWord)) {
                    ToastLog.toastShortRes(activity, R.string.login_passed_not_be_empty);
                } else {
                    String name=AppHolder.getDoorBellService().getUserName();
                    // validatePassword receives the user name, the plain text and its
                    // DoorbellUtils.md5 digest; how they are compared is decided inside
                    // LoginUserService.
                    String passwd_md5 = DoorbellUtils.md5(oldPassWord);

                    if (LoginUserService.getInstance().validatePassword(
                            name,
                            oldPassWord,
                            passwd_md5)) {
                        // Started by action name, with setPackage limiting resolution to this app.
                        // The old password travels as an extra, and the result returns to the
                        // activity's onActivityResult with request code 1001.
                        Intent i = new Intent("com.brivaro.doorbell.ChangePwdActivity");
                        i.setPackage(activity.getPackageName());
                        i.putExtra("oldPassWord", oldPassWord);
                        activity.startActivityForResult(i, 1001);
                        dismissPopup();
                    } else {
                        ToastLog.toastShortRes(activity, R.string.login_error_worngpasswd);
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flag 1, and also the default for unknown flags. Renew opens the cloud screen; the second
     * choice dismisses and then reports -1.
     */
    private View buildCloudExpiredView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_cloud_storage_expired_layout, null);
        final TextView tvRenewCloudStorage = (TextView) popupView.findViewById(R.id.tv_renew_cloud_storage);
        final TextView tvCancelCollection = (TextView) popupView.findViewById(R.id.tv_cancel_collection);
        final TextView tvCancelDialog = (TextView) popupView.findViewById(R.id.tv_cancel_dialog);

        tvRenewCloudStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Implicit intent limited to this app's package. current_type_paid is 3 here and
                // in every other renewal popup in this class.
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("current_type_paid", 3);
                activity.startActivity(intent);
                dismissPopup();
            }
        });

        tvCancelCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(-1);
            }
        });

        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 12. The renew button starts the same cloud screen as buildCloudExpiredView, and the
     * image only closes the popup.
     */
    private View buildIcloudExpiredView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.icloud_expired_pop_layout, null);
        final TextView icloudRenewBtn= (TextView) popupView.findViewById(R.id.icloud_renew_btn);
        final ImageView close_pop = (ImageView) popupView.findViewById(R.id.close_pop);
        icloudRenewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("current_type_paid", 3);
                activity.startActivity(intent);
                dismissPopup();
            }
        });

        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flags 0 and 10. Same wiring as buildIcloudExpiredView with a different layout.
     */
    private View buildIcloudOpenView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.icloud_open_pop_layout, null);
        final TextView icloudRenewBtn= (TextView) popupView.findViewById(R.id.icloud_renew_btn);
        final ImageView close_pop = (ImageView) popupView.findViewById(R.id.close_pop);

        icloudRenewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("current_type_paid", 3);
                activity.startActivity(intent);
                dismissPopup();
            }
        });

        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flag 11. Same wiring as buildIcloudExpiredView, preceded by a guard.
     */
    private View buildIcloudSoonExpiredView() {
        // When EmptyChecker.isEmpty reports this manager as empty, null is returned. showPopup
        // then shows nothing and leaves any current popup open.
        if(EmptyChecker.isEmpty(this)){
            return null;
        }
        View popupView = activity.getLayoutInflater().inflate(R.layout.icloud_soon_expired_pop_layout, null);
        final TextView icloudRenewBtn= (TextView) popupView.findViewById(R.id.icloud_renew_btn);
        final ImageView close_pop = (ImageView) popupView.findViewById(R.id.close_pop);

        icloudRenewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("current_type_paid", 3);
                activity.startActivity(intent);
                dismissPopup();
            }
        });

        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * Flag 2. Shows the integral description with a single dismiss button.
     */
    private View buildIntegralDescriptionView() {

        View popupView = activity.getLayoutInflater().inflate(R.layout.pop_integral_description_layout, null);
        final TextView i_see_btn=(TextView)popupView.findViewById(R.id.i_see_btn);
        final TextView tv_unit_integral=(TextView)popupView.findViewById(R.id.tv_unit_integral);
        // The text stays empty unless integralValue is positive. With 0 the label is cleared; with
        // 50 the resource is formatted with "50" via StringUtils2.format. A blank resource is used
        // without formatting.
        String tip = "";
        if (integralValue > 0) {
            tip = activity.getResources().getString(R.string.cloud_storage_integral_description_one);
            if (StringUtils.isNotBlank(tip)) {
                tip = StringUtils2.format(tip, String.valueOf(integralValue));
            }
        }
        tv_unit_integral.setText(tip);

        i_see_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        return popupView;
    }

    /**
     * The host Activity, used for inflation, strings, toasts, starting screens and dimming the
     * window.
     */
    private final Activity activity;
    /**
     * Receives integer codes from the choice popups. Every builder that reports a code calls it
     * without a null check.
     */
    private ActionListener actionListener;
    private UpdateCallback updateCallback;
    private SessionRefresher sessionRefresher;
    private PhotoPicker photoPicker;

    private String deviceName;

    private String imageUrl;

    /**
     * Receives the new password from buildSetPhonePwdView after validation.
     */
    private PasswordListener passwordSetter;
    /**
     * Optional. When it is empty, buildSetPhonePwdView leaves the label with its layout text.
     */
    private String phoneNumber;
    private int popupStyle;	// 1: 3/4屏, 其他: 全屏
    /**
     * 0 centers the popup; any other value places it at the bottom.
     */
    private int gravityMode;	// 中间, 底部
    private int displayFlag = 7;
    /**
     * Integral count shown by buildIntegralDescriptionView. Only positive values produce text.
     */
    private int integralValue = 0;

    private String detailText;

    /**
     * Drives both focusability and outside touch in showPopup. With the default false, touches
     * outside the popup do not close it.
     */
    private boolean cancelable = false;
    /**
     * Keep this unchanged while a popup is open. showPopup dims to 0.5 and dismissPopup restores
     * 1.0 only while it is true.
     */
    private boolean dimBackground = true;

    private RobotAccountListener robotAccountListener;


    /**
     * Needed only for flag 13. Like the other setters, it returns this so calls can be chained.
     */
    public PopupManager setRobotAccountListener(RobotAccountListener robotAccountListener){
        this.robotAccountListener=robotAccountListener;
        return this;
    }

    /**
     * Callbacks for flag 13. showError gets a localized message for the first blank field, and
     * submitAccount gets the raw phone and password.
     */
    public interface RobotAccountListener{
        void submitAccount(String phone,String pwd);

        void showError(String message);
    }


    /**
     * Null whenever no popup is held. dismissPopup resets it, so each showPopup builds a new
     * window.
     */
    private PopupWindow popupWindow;

    /**
     * Only the Activity is required up front; everything else comes from setters before showPopup.
     */
    public PopupManager(Activity activity) {
        this.activity = activity;
    }

    public PopupManager setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public PopupManager setPhotoPicker(PhotoPicker photoPicker) {
        this.photoPicker = photoPicker;
        return this;
    }

    public PopupManager setSessionRefresher(SessionRefresher sessionRefresher) {
        this.sessionRefresher = sessionRefresher;
        return this;
    }

    public PopupManager setActionListener(ActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public PopupManager setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    /**
     * Both values serve buildCouponView. The URL is loaded into the image, and the callback fires
     * when the image is tapped.
     */
    public PopupManager setCouponData(String imageUrl, UpdateCallback callback) {
        this.imageUrl = imageUrl;
        this.updateCallback = callback;
        return this;
    }

    public PopupManager setIntegralValue(int integralValue){
        this.integralValue = integralValue;

        return this;
    }


    public PopupManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupManager setPasswordSetter(PasswordListener setter) {
        this.passwordSetter = setter;
        return this;
    }

    /**
     * The password must pass the StringUtils.isNotBlank check, be at least 6 characters, and not be
     * rejected by DoorbellUtils.isInvalidPassword. passwordSetter must be set; it is called
     * without a null check.
     */
    public View buildSetPhonePwdView() {
        // Flag 18. Inflates the set-password layout and validates the entry before handing it to
        // passwordSetter.
        View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_set_phone_pwd_pop_layout, null);
        final ImageView tvCancle = (ImageView) popupView.findViewById(R.id.iv_set_phone_pwd_pop_close);
        final TextView tv_set_phone = (TextView) popupView.findViewById(R.id.tv_set_phone);
        final EditText et_set_phone_pwd = (EditText) popupView.findViewById(R.id.et_set_phone_pwd);
        final Button btn_set_phone_pwd_submit = (Button) popupView.findViewById(R.id.btn_set_phone_pwd_submit);
        // The label is filled only when a phone number was set, by formatting it into the
        // login_pwd_set_phone resource.
        if (StringUtils.isNotEmpty(phoneNumber)) {
            String tip = activity.getString(R.string.login_pwd_set_phone);
            tip = StringUtils2.format(tip, phoneNumber);
            tv_set_phone.setText(tip);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        btn_set_phone_pwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed. isNotBlank rejects whitespace-only input, but spaces inside an
                // accepted password are kept and count toward its length.
                String pwd = et_set_phone_pwd.getText().toString();
                if (StringUtils.isNotBlank(pwd)) {
                    // Rejects fewer than 6 characters, e.g. "abc12" with 5, or any text that
                    // DoorbellUtils.containsMultiByteChars flags. Both cases show the same toast.
                    if (pwd.length() < 6 || DoorbellUtils.containsMultiByteChars(pwd)) {
                        ToastLog.toastShortRes(activity, R.string.register_notify_username_length_short);
                    } else {
                        // The popup closes only after passwordSetter has been handed the value.
                        passwordSetter.setPassword(pwd);
                        dismissPopup();
                    }
                } else {
                    ToastLog.toastShortRes(activity, R.string.login_passed_not_be_empty);
                }
            }
        });
        return popupView;
    }

    /**
     * popupStyle 1 gives three-quarter width and any other value full width. gravityMode 0 centers
     * the popup and any other value puts it at the bottom.
     */
    public PopupManager setPopupAndGravity(int popupStyle, int gravityMode) {
        this.popupStyle = popupStyle;
        this.gravityMode = gravityMode;
        return this;
    }

    public PopupManager setDisplayFlag(int flag) {
        this.displayFlag = flag;
        return this;
    }

    /**
     * The view must still be alive and attached when showPopup runs, since it supplies the window
     * to show in.
     */
    public PopupManager setAnchorView(View view){
        this.anchorView = new WeakReference(view);
        return this;
    }

    /**
     * Read only by buildPayAgreeView, so it must be set before showPopup with flag 23.
     */
    public PopupManager setAgreementType(int type, boolean isVip){
        this.agreementType = type;
        this.vipAgreement = isVip;
        return this;
    }

    /**
     * Fires when the window closes by any route, including outside touches when cancelable. It
     * routes through dismissPopup so the alpha is restored and the reference cleared.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            PopupManager.this.dismissPopup();
        }
    };

    /**
     * popupFlag picks the builder, and unknown flags fall back to buildCloudExpiredView. size only
     * reaches the height choice below.
     */
    public void showPopup(int size, int popupFlag) {
        View contentView = null;
        switch (popupFlag) {
            case 1:
                contentView = buildCloudExpiredView();
                break;
            case 3:
                contentView = buildAddContactView();
                break;
            case 2:
                contentView = buildIntegralDescriptionView();
                break;
            case 6:
                contentView = buildRingRemindView();
                break;
            case 14:
                contentView = buildServiceUpdateView();
                break;
            case 15:
                contentView = buildSwitchServerView();
                break;
            case 16:
                contentView = buildChangePwdView();
                break;
            case 18:
                contentView = buildSetPhonePwdView();
                break;
            case 17:
                contentView = buildSelectPhotosView();
                break;
            case 13:
                contentView=buildRobotAccountView();
                break;
            case 9:
                contentView=buildBackSeeWaysView();
                break;
            case 12:
                contentView=buildIcloudExpiredView();
                break;
            case 0:
            case 10:
                contentView=buildIcloudOpenView();
                break;
            case 11:
                contentView=buildIcloudSoonExpiredView();
                break;
            case 20:
                contentView=buildIntegralRuleView();
                break;
            case 21:
                contentView=buildExitBuyView();
                break;
            case 22:
                contentView = buildCancelPayView();
                break;
            case 19:
                contentView = buildDeleteContactView();
                break;
            case 24:
                contentView = buildCouponView();
                break;
            case 23:
                contentView = buildPayAgreeView();
                break;
            default:
                contentView = buildCloudExpiredView();
                break;
        }

        // A null view skips everything, leaving any current popup in place.
        if (contentView != null) {
            // Closes any previous popup first. Because dismissPopup nulls popupWindow, the check
            // that follows always builds a new window around this content.
            dismissPopup();
            if (popupWindow == null) {
                int w;
                if (popupStyle != 1) {	// 全屏
                    w = ScreenUtils.getScreenWidth(activity);
                } else {				// 3/4屏
                    // Three-quarter width uses integer math: 1080 px gives 1080 * 3 / 4 = 810, and
                    // fractions are dropped.
                    w = ScreenUtils.getScreenWidth(activity) * 3 / 4;
                }
                int h;
                // Every size value ends with WRAP_CONTENT height, so size does not change the
                // window.
                if (size == 1) {
                    h = WindowManager.LayoutParams.WRAP_CONTENT;
                    popupWindow = new PopupWindow(contentView, w, h);
                } else if (size == 0) {
                    h = WindowManager.LayoutParams.WRAP_CONTENT;//设置自适应内容大小
                    popupWindow = new PopupWindow(contentView, w, h);
                } else {
                    h = WindowManager.LayoutParams.WRAP_CONTENT;//设置自适应内容大小
                    popupWindow = new PopupWindow(contentView, w, h);
                }
                // Focusable lets the popup receive key events such as back. Both settings follow
                // cancelable.
                popupWindow.setFocusable(cancelable);// 设置PopupWindow可获得焦点
                popupWindow.setOutsideTouchable(cancelable);// 设置PopupWindow外部可触摸
                // A background drawable is set because PopupWindow needs one on older platform
                // versions for outside touches to dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }


            // Dims the whole activity window to half alpha; dismissPopup undoes it.
            if (dimBackground) {
                WindowUtils.setBackgroundAlpha(activity, 0.5f);
            }
            if (gravityMode == 0) {
                // The anchor only supplies the window to attach to. With CENTER or BOTTOM and zero
                // offsets, placement does not depend on where the anchor sits.
                popupWindow.showAtLocation(((View) anchorView.get()), Gravity.CENTER, 0, 0);
            } else {
                popupWindow.showAtLocation(((View) anchorView.get()), Gravity.BOTTOM, 0, 0);
            }
            // Set after showing; it still covers every later dismissal.
            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    /**
     * Flag 21. Refuse dismisses and reports -1; pay only dismisses.
     */
    public View buildExitBuyView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.pop_exit_buy_layout, null);
        final Button btn_exit_paid_refuse=(Button)popupView.findViewById(R.id.btn_exit_paid_refuse);
        final Button btn_exit_paid_pay=(Button)popupView.findViewById(R.id.btn_exit_paid_pay);

        btn_exit_paid_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                actionListener.onActionSelected(-1);
            }
        });

        btn_exit_paid_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 20. Static content with a dismiss button.
     */
    public View buildIntegralRuleView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.item_intergralrule_layout, null);
        final Button btn_dismiss=(Button)popupView.findViewById(R.id.btn_dismiss);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 22. The hint resource is parsed as HTML, so its markup is rendered.
     */
    public View buildCancelPayView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.item_cancel_pay_layout, null);
        final TextView tv_cancel=(TextView)popupView.findViewById(R.id.tv_cancel);
        final Button btn_dismiss=(Button)popupView.findViewById(R.id.btn_dismiss);
        tv_cancel.setText(Html.fromHtml(activity.getString(R.string.paid_cancel_hint)));
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 19. Confirm reports 19 before dismissing, so the listener runs while this popup is
     * still open. A popup it shows through this same manager would be closed by the dismissPopup
     * that follows.
     */
    public View buildDeleteContactView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.item_delete_contact_user_layout, null);
        final LinearLayout rel_delete_contact_user=(LinearLayout)popupView.findViewById(R.id.rel_delete_contact_user);
        final LinearLayout rel_delete_cancle=(LinearLayout)popupView.findViewById(R.id.rel_delete_cancle);
        rel_delete_contact_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onActionSelected(19);
                dismissPopup();
            }
        });
        rel_delete_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        return popupView;
    }

    /**
     * Flag 24. Glide loads imageUrl into the image asynchronously, tied to the activity's
     * lifecycle. Close and image taps go to onCouponCloseClick and onCouponVideoClick.
     */
    public View buildCouponView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.send_coupon_layout, null);
        final ImageView img_video=(ImageView) popupView.findViewById(R.id.img_video);
        final ImageView img_close=(ImageView) popupView.findViewById(R.id.img_close);

        Glide.with(activity).load(imageUrl).into(img_video);

        img_close.setOnClickListener(v -> onCouponCloseClick(v));
        img_video.setOnClickListener(v -> onCouponVideoClick(v));
        return popupView;
    }

    /**
     * Flag 23. Builds the agreement sentence with clickable links. Confirm reports 0 before
     * dismissing, the same order as buildDeleteContactView.
     */
    public View buildPayAgreeView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.item_pay_agree_layout, null);
        final TextView tv_content=(TextView)popupView.findViewById(R.id.tv_content);
        final TextView tv_cancle=(TextView)popupView.findViewById(R.id.tv_cancle);
        final TextView tv_ok=(TextView)popupView.findViewById(R.id.tv_ok);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onActionSelected(0);
                dismissPopup();
            }
        });

        // The default covers agreementType values outside 0 to 2; for example, 5 shows the cloud
        // text.
        int strRes = R.string.auto_pay_user_cloud;
        switch (agreementType){
            case 0:
                strRes = R.string.auto_pay_user_cloud;
                break;
            case 1:
                strRes = R.string.auto_pay_user_voice;
                break;
            case 2:
                strRes = R.string.auto_pay_user_video;
                break;
        }

        // Builds the lead-in string, then the agreement name as a colored link. Tapping the link
        // opens ServiceAgreementActivity with a protocol_type chosen by the same agreementType
        // switch; outside 0 to 2 no extra is added.
        SpannableBuilder builder = new SpannableBuilder().append(activity.getString(R.string.login_phone_agreen))
                .append(activity.getString(strRes), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent jumpIntent = new Intent(activity, ServiceAgreementActivity.class);
                        switch (agreementType){
                            case 0:
                                jumpIntent.putExtra("protocol_type", "cloud_service_agreement_h5");
                                break;
                            case 1:
                                jumpIntent.putExtra("protocol_type", "reminder_service_agreement_h5");
                                break;
                            case 2:
                                jumpIntent.putExtra("protocol_type", "rtc_service_agreement_h5");
                                break;
                        }
                        jumpIntent.setPackage(activity.getPackageName());
                        activity.startActivity(jumpIntent);
                    }
                }, new ForegroundColorSpan(activity.getColor(R.color.common_color_3b86dd)));
        // VIP appends a joining string and a second link that opens the auto_pay_for_vip
        // agreement.
        if(vipAgreement){
            builder.append(activity.getString(R.string.paid_add)).append(activity.getString(R.string.auto_pay_voice), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent jumpIntent = new Intent(activity, ServiceAgreementActivity.class);
                    jumpIntent.putExtra("protocol_type", "auto_pay_for_vip");
                    jumpIntent.setPackage(activity.getPackageName());
                    activity.startActivity(jumpIntent);
                }
            }, new ForegroundColorSpan(activity.getColor(R.color.common_color_3b86dd)));
        }
        tv_content.setText(builder.build());
        // LinkMovementMethod makes ClickableSpan taps fire in a TextView; without it the links do
        // nothing.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        return popupView;
    }

    private void onCouponCloseClick(View v) {
        dismissPopup();
    }

    /**
     * With no popup held it does nothing, so repeated calls are harmless. It restores alpha before
     * dismissing, then clears the reference that showPopup relies on.
     */
    public void dismissPopup() {
        if (popupWindow != null) {

            if (dimBackground) {
                WindowUtils.setBackgroundAlpha(activity, 1.0f);
            }

            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Codes sent here are 7, 8, 5, 6, 4, 3, -1, 19 and 0. -1 comes from both buildCloudExpiredView
     * and buildExitBuyView, so the code alone does not identify the popup.
     */
    public interface ActionListener {
        void onActionSelected(int flag);
    }

    /**
     * Set before showPopup and keep it until dismissal, so that dimming and restoring stay paired.
     */
    public PopupManager setDimBackground(boolean dimBackground){
        this.dimBackground = dimBackground;
        return this;
    }
}
