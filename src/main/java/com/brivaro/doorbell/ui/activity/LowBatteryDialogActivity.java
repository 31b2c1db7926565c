package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.doorbell.util.BitmapFileUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.jaeger.library.StatusBarUtil;

import app.db3.AlarmSettingsService;
import app.db3.DeviceDetailsManager;
import app.db3.LowBatDevManager;

import app.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permission.BackgroundPermissionUtil;

import app.request2.ShadowSettingsRequest;

import app.storage.SecurePrefs;

import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.StringUtils2;
import app.util.UrlUtils;

/**
 * @Description:低电量对话框提示界面
 */

public class LowBatteryDialogActivity extends AppCompatActivity {
    private final String TAG = LowBatteryDialogActivity.class.getSimpleName();

    @BindView(R.id.tv_low_battery_hint_one)
    TextView tvLowBatteryHintOne;
    @BindView(R.id.tv_low_battery_hint_two)
    TextView tvLowBatteryHintTwo;
    @BindView(R.id.btn_close_low_ele_hint)
    Button btnCloseLowEleHint;
    @BindView(R.id.iv_close_low_ele_hint)
    ImageView ivCloseLowEleHint;
    @BindView(R.id.iv_close_low_bat_dialog)
    ImageView ivCloseLowBatDialog;
    @BindView(R.id.bl_low_bat_content_parent)
    RelativeLayout rlLowBatContentParent;
    @BindView(R.id.rl_dialog_h5_low_ele_hint)
    RelativeLayout rlH5LowEleDialog;

    @BindView(R.id.rl_power_abnormal_dialog)
    RelativeLayout llPowerAbnormalDialog;

    @BindView(R.id.tv_exception_h_one)
    TextView tvExceptionHintOne;
    @BindView(R.id.tv_exception_h_two)
    TextView tvExceptionHintTwo;
    @BindView(R.id.tv_exception_h_three)
    TextView tvExceptionHintThree;
    @BindView(R.id.btn_confirm_power_abnormal)
    TextView btnConfirmPowerAbnormal;

    @BindView(R.id.btn_confirm_power_save)
    TextView btnConfirmPowerSave;
    @BindView(R.id.btn_close_power_save)
    TextView btnClosePowerSave;
    @BindView(R.id.tv_powering_saving_hint)
    TextView tvPowerSaveContent;
    @BindView(R.id.rl_power_saving_dialog)
    RelativeLayout rlPowerSaveDialog;

    @BindView(R.id.btn_know)
    Button btn_know;
    @BindView(R.id.tv_connect_data)
    TextView tv_connect_data;
    @BindView(R.id.rel_no_contact)
    RelativeLayout relSlicesNoBuy;
    @BindView(R.id.tv_voice_no_contact)
    TextView tv_voice_no_contact;

    @BindView(R.id.general_hint_content)
    TextView tvGeneralContent;
    @BindView(R.id.general_cb_choose)
    CheckBox cbChoose;

    @BindView(R.id.btn_agree_agreement_hint)
    TextView btnAgreeAgreementHint;
    @BindView(R.id.btn_no_agree_agreement_hint)
    TextView btnNoAgreeAgreementHint;
    @BindView(R.id.tv_agreement_hint_content)
    TextView tvAgreementContent;
    @BindView(R.id.rl_agree_hint_dialog)
    RelativeLayout rlAgreementDialog;

    private SecurePrefs prefs;
    private String username = null;
    private String bid = null;
    private int devRole = -1;
    private int operationType = -1;
    private int wifiSavePower = 1;//节电模式 1 开 0 关
    private int enterType = -1;
    private boolean isPayFailed = false;

    //搜索蓝牙对话框
    @BindView(R.id.rel_search_blue)
    RelativeLayout relSearchBlue;
    @BindView(R.id.rel_direction)
    RelativeLayout rel_direction_open_door;
    //分享消息提示
    @BindView(R.id.rel_choose_share_msg)
    RelativeLayout rel_choose_share_msg;
    @BindView(R.id.rel_camera1)
    RelativeLayout rel_camera_one;
    @BindView(R.id.rel_camera2)
    RelativeLayout rel_camera_two;
    @BindView(R.id.img_camera1)
    ImageView img_camera_one;
    @BindView(R.id.img_camera2)
    ImageView img_camera_two;
    //成功提示
    @BindView(R.id.rel_watch_video_success)
    RelativeLayout rel_watch_video_success;
    @BindView(R.id.tv_watch_succes_times)
    TextView tv_watch_succes_times;
    @BindView(R.id.rel_share_dev)
    RelativeLayout rel_share_dev;
    @BindView(R.id.tv_share_hint)
    TextView tv_share_hint;
    //观看视频
    @BindView(R.id.rel_watch_video)
    RelativeLayout rel_watch_video;
    @BindView(R.id.rel_remind_buy)
    RelativeLayout rel_remind_buy;
    @BindView(R.id.tv_buy_play)
    TextView tv_buy_play;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.rel_get_paid_success)
    RelativeLayout rel_get_paid_success;
    //免费视频
    @BindView(R.id.rel_get_free_video)
    RelativeLayout rel_get_free_video;
    @BindView(R.id.tv_free_video)
    TextView tv_free_video;
    @BindView(R.id.tv_low)
    TextView tv_low_remind;
    @BindView(R.id.rel_paid)
    RelativeLayout rel_paid_rule;
    @BindView(R.id.rel_remind_dialog)
    RelativeLayout rel_remind_dialog;
    @BindView(R.id.tv_remind_dialog_content)
    TextView tv_remind_dialog_content;
    @BindView(R.id.rel_bug_hint)
    RelativeLayout relBugHint;

    @BindView(R.id.rel_mode_hint)
    RelativeLayout relModeHint;

    @BindView(R.id.tv_mode_hints)
    TextView tvModeHints;

    @BindView(R.id.rel_split_update)
    RelativeLayout relSplitUpdate;

    @BindView(R.id.rel_vl0_vip_xf)
    RelativeLayout relVl0VipXf;

    //免费视频时间到
    @BindView(R.id.rel_free_video_out_date)
    RelativeLayout rel_free_video_out_date;

    @BindView(R.id.rel_judge_xin)
    RelativeLayout relJudgeXin;

    @BindView(R.id.rel_host_dialog)
    RelativeLayout relHostDialog;
    @BindView(R.id.btn_host_sure)
    Button btn_host_sure;

    //微信
    @BindView(R.id.rel_weixin)
    RelativeLayout relWeiXin;
    @BindView(R.id.img_wx_er)
    ImageView imgWxEr;
    private Bitmap wxBitmap = null;

    @BindView(R.id.rel_lock_dialog)
    RelativeLayout relLockDialog;

    //配网失败提示
    @BindView(R.id.rel_bind_fail_dialog)
    RelativeLayout rlBindFailDialog;
    @BindView(R.id.tv_bind_fail_title)
    TextView tvBindFailTitle;
    @BindView(R.id.tv_bind_fail_content)
    TextView tvBindFailContent;

    @BindView(R.id.rel_sign_success)
    RelativeLayout rlSignSuccess;
    @BindView(R.id.tv_get_sign_integral)
    TextView tvIntegral;

    @BindView(R.id.rel_no_rtc_dialog)
    RelativeLayout relNoRtcDialog;

    //分享临时密码
    @BindView(R.id.rel_temp_password_share_dialog)
    RelativeLayout relShareTempPwd;

    @BindView(R.id.cb_remind)
    CheckBox cbRemind;
    @BindView(R.id.cb_abnormal_remind)
    CheckBox cbAbnormalRemind;

    @BindView(R.id.btn_search_detail)
    Button btnSearchDetail;
    @BindView(R.id.btn_continue_pay)
    Button btnContinuePay;

    @BindView(R.id.cb_view_page_setting)
    CheckBox cbViewPageSetting;
    @BindView(R.id.cb_msg_view_page_setting)
    CheckBox cbMsgViewPageSetting;
    @BindView(R.id.cb_view_other_page_setting)
    CheckBox cbViewOtherPageSetting;

    //免费视频提示
    @BindView(R.id.rel_get_free_video_long)
    RelativeLayout rel_get_long_free_video;

    //权限提示
    @BindView(R.id.rel_no_app_permisson)
    RelativeLayout relNoOnAppPermission;
    @BindView(R.id.rel_no_msg_app_permisson)
    RelativeLayout relNoOnMsgAppPermission;
    @BindView(R.id.rel_other_app_permisson)
    RelativeLayout relOtherAppPermisson;
    @BindView(R.id.img_other_msg_view_page_content)
    ImageView imgOtherMsgViewPageContent;
    @BindView(R.id.tv_other_view_page_title)
    TextView tvOtherViewPageTitle;

    //工作模式
    @BindView(R.id.rel_work_mode)
    RelativeLayout relWorkMode;

    // 支付失败
    @BindView(R.id.rl_pay_failed)
    RelativeLayout relPayFailed;

    @BindView(R.id.img_pay_icon)
    ImageView imgPayIcon;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.tv_pay_reason)
    TextView tvPayReason;
    private final String extraText = null;

    /**
     * Enables the agree button and gives it the active colour only while the checkbox is ticked;
     * unticking disables it again.
     */
    private void updateAgreeButton(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnAgreeAgreementHint.setEnabled(true);
            btnAgreeAgreementHint.setTextColor(getResources().getColor(R.color.login_btn_press));
        } else {
            btnAgreeAgreementHint.setEnabled(false);
            btnAgreeAgreementHint.setTextColor(getResources().getColor(R.color.login_666666));
        }
    }

    private void showSearchBlueDialog() {
        relSearchBlue.setVisibility(View.VISIBLE);
        startShowAnimation(relSearchBlue);
        // Roles not listed keep the label and icon from the layout; 1043 changes only the icon.
        if (devRole == 24002 || devRole == 24003) {
            tvDevlable.setText(getString(R.string.animal));
            Drawable drawable = getResources().getDrawable(R.mipmap.add_pet_feeder);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDevlable.setCompoundDrawables(null, drawable, null, null);
        } else if (devRole == 32000) {
            tvDevlable.setText(getString(R.string.buddy_type_outlet));
            Drawable drawable = getResources().getDrawable(R.mipmap.plug_set);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDevlable.setCompoundDrawables(null, drawable, null, null);
        } else if (devRole == 71) {
            tvDevlable.setText(getString(R.string.A26));
            Drawable drawable = getResources().getDrawable(R.mipmap.add_a26);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDevlable.setCompoundDrawables(null, drawable, null, null);
        } else if (devRole == 1043) {
            Drawable drawable = getResources().getDrawable(R.mipmap.search_doorbell_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDevlable.setCompoundDrawables(null, drawable, null, null);
        } else if (devRole == 72) {
            tvDevlable.setText(getString(R.string.db1));
            Drawable drawable = getResources().getDrawable(R.mipmap.add_db);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDevlable.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void showBindFailDialog() {
        rlBindFailDialog.setVisibility(View.VISIBLE);
        startShowAnimation(rlBindFailDialog);

        Intent intent = getIntent();
        tvBindFailTitle.setText(intent.getStringExtra("bind_fail_title"));
        tvBindFailContent.setText(intent.getStringExtra("bind_fail_content"));
    }

    private void showFreeVideoDialog() {
        // Without a stored interval the text shows 30.
        int free_video_time = prefs.getIntOr("real_video_interval", 30);
        tv_free_video.setText(StringUtils2.format(getString(R.string.free_video), String.valueOf(free_video_time)));
        rel_get_long_free_video.setVisibility(View.VISIBLE);
    }

    private void showSignSuccessDialog() {
        rlSignSuccess.setVisibility(View.VISIBLE);
        startShowAnimation(rlSignSuccess);

        Intent intent = getIntent();
        // Only integral_type 1 replaces the text; any other value keeps the layout default.
        int integralType = intent.getIntExtra("integral_type", 0);
        // Without this extra the layout's default integral text stays.
        if (integralType == 1) {
            tvIntegral.setText(getResources().getString(R.string.get_integral_remind_sign));
        }
    }

    private void showJudgeXinDialog() {
        relJudgeXin.setVisibility(View.VISIBLE);
        startShowAnimation(relJudgeXin);
    }

    private void showNoMsgPermissionDialog() {
        relNoOnMsgAppPermission.setVisibility(View.VISIBLE);
        startShowAnimation(relNoOnMsgAppPermission);
    }

    private void showOtherAppPermissionDialog() {
        // Device type 4 gets the window image and its own permission text; all others get the
        // background-permission text.
        int phoneType = BackgroundPermissionUtil.getDeviceType();

        if (phoneType == 4) {
            imgOtherMsgViewPageContent.setImageResource(R.mipmap.popup_img_windows);
            tvOtherViewPageTitle.setText(Html.fromHtml(getString(R.string.permission_content_other_phone_oppo)));
        } else {
            imgOtherMsgViewPageContent.setImageResource(R.mipmap.popup_img_back);
            tvOtherViewPageTitle.setText(Html.fromHtml(getString(R.string.permission_content_other_phone)));
        }

        relOtherAppPermisson.setVisibility(View.VISIBLE);
        startShowAnimation(relOtherAppPermisson);
    }

    private void showNoAppPermissionDialog() {
        relNoOnAppPermission.setVisibility(View.VISIBLE);
        startShowAnimation(relNoOnAppPermission);
    }

    private void showWorkModeDialog() {
        relWorkMode.setVisibility(View.VISIBLE);
        startShowAnimation(relWorkMode);
        if (isPayFailed) {
            tv_low_remind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads every extra first, then shows exactly one panel chosen by operationType. A missing
     * extra gives -1, which falls to the default low-battery panel.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        bid = intent.getStringExtra("bid");
        devRole = intent.getIntExtra("dev_role", -1);
        operationType = intent.getIntExtra("operationType", -1);

        ToastLog.logDebug(TAG, " LowBatteryDialogActivity getIntentData()...operationType: ", operationType);

        enterType = intent.getIntExtra("enter_type", -1);
        isPayFailed = intent.getBooleanExtra("is_pay_failed", false);

        // Cases 25 to 40 leave the status bar colour untouched, while the others tint it with a
        // status bar alpha of 102.
        switch (operationType) {
            case 1:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.login_ffffff), 102);
                showAgreementDialog();
                break;
            case 2:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.main_top_bg), 102);
                setLowBatteryHint();
                break;
            case 3:
            case 4:
            case 5:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.main_top_bg), 102);
                showPowerSaveDialog();
                break;
            case 7:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.main_top_bg), 102);
                showPowerAbnormalDialog();
                break;
            case 8:
            case 29:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.login_ffffff), 102);
                showVoiceNoContactDialog();
                break;
            case 9:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                // The password is passed in, but the share dialog does not show it.
                showShareTempPwdDialog(intent.getStringExtra("password"));
                break;
            case 10:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showWorkModeDialog();
                break;
            case 11:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showPayFailedDialog();
                break;
            case 12:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showNoAppPermissionDialog();
                break;
            case 13:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showNoMsgPermissionDialog();
                break;
            case 14:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showOtherAppPermissionDialog();
                break;
            case 15:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                relHostDialog.setVisibility(View.VISIBLE);
                startShowAnimation(relHostDialog);
                break;
            case 16:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showWeixinDialog();
                break;
            case 17:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showJudgeXinDialog();
                break;
            case 18:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                relLockDialog.setVisibility(View.VISIBLE);
                startShowAnimation(relLockDialog);
                break;
            case 19:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                relHostDialog.setVisibility(View.VISIBLE);
                startShowAnimation(relHostDialog);
                // Type 19 reuses the host dialog with network text; btn_host then opens Wi-Fi
                // settings, and btn_host_sure posts nothing.
                tvHostRemind.setText(getString(R.string.net_work_is_poor));
                btn_host_sure.setText(getString(R.string.net_work_sure));
                break;
            case 20:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showBindFailDialog();
                break;
            case 21:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showSignSuccessDialog();
                break;
            case 22:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                relNoRtcDialog.setVisibility(View.VISIBLE);
                startShowAnimation(relNoRtcDialog);
                break;
            case 23:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                showSearchBlueDialog();
                break;
            case 24:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                relVl0VipXf.setVisibility(View.VISIBLE);
                startShowAnimation(relVl0VipXf);
                break;
            case 25:
                relSplitUpdate.setVisibility(View.VISIBLE);
                startShowAnimation(relSplitUpdate);
                break;
            case 26:
                relModeHint.setVisibility(View.VISIBLE);
                startShowAnimation(relModeHint);
                // devRole 1 hides the mode hint link.
                if (devRole == 1) {
                    tvModeHints.setVisibility(View.GONE);
                }
                break;
            case 27:
                relBugHint.setVisibility(View.VISIBLE);
                startShowAnimation(relBugHint);
                break;
            case 28:
                rel_paid_rule.setVisibility(View.VISIBLE);
                startShowAnimation(rel_paid_rule);
                break;
            case 30:
                rel_remind_dialog.setVisibility(View.VISIBLE);
                startShowAnimation(rel_remind_dialog);
                // For this type the username extra holds the message body, not a user name.
                tv_remind_dialog_content.setText(username);
                break;
            case 31:
                rel_get_paid_success.setVisibility(View.VISIBLE);
                startShowAnimation(rel_get_paid_success);
                break;
            case 32:
                rel_get_free_video.setVisibility(View.VISIBLE);
                startShowAnimation(rel_get_free_video);
                break;
            case 33:
                rel_remind_buy.setVisibility(View.VISIBLE);
                // enterType 1 swaps the button texts to the cancel and go strings.
                if (enterType == 1) {
                    tv_buy_play.setText(getString(R.string.cancel));
                    tv_buy.setText(getString(R.string.animal_go));
                }
                startShowAnimation(rel_remind_buy);
                break;
            case 34:
                rel_watch_video.setVisibility(View.VISIBLE);
                startShowAnimation(rel_watch_video);
                break;
            case 35:
                rel_watch_video_success.setVisibility(View.VISIBLE);
                // For this type enterType is not an entry source but the count shown in the
                // message.
                tv_watch_succes_times.setText(StringUtils2.format(getString(R.string.watch_succes), String.valueOf(enterType)));
                startShowAnimation(rel_watch_video_success);
                break;
            case 36:
                rel_share_dev.setVisibility(View.VISIBLE);
                tv_share_hint.setText(StringUtils2.format(getString(R.string.share_dev_hint), username));
                startShowAnimation(rel_share_dev);
                break;
            case 37:
                rel_direction_open_door.setVisibility(View.VISIBLE);
                startShowAnimation(rel_direction_open_door);
                break;
            case 38:
                showShareMsgDialog();
                break;
            case 39:
                //免费视频时间提示框
                showFreeVideoDialog();
                break;
            case 40:
                //免费视频时间到
                rel_free_video_out_date.setVisibility(View.VISIBLE);
                break;
            default:
                StatusBarUtil.setColor(LowBatteryDialogActivity.this, getResources().getColor(R.color.titlebar_bg_color), 102);
                setLowBatteryHint();
                break;
        }
    }

    private void showPayFailedDialog() {
        relPayFailed.setVisibility(View.VISIBLE);
        startShowAnimation(relPayFailed);
        // Without the pay-failed flag the dialog shows the no-purchase text with know and buy-now
        // buttons.
        if (!isPayFailed) {
            imgPayIcon.setImageResource(R.mipmap.dialog_attention);
            tvPayTitle.setText(getString(R.string.pay_no_has));
            tvPayReason.setText(getString(R.string.pay_no_has_reson));
            btnSearchDetail.setText(getString(R.string.pay_know));
            btnContinuePay.setText(getString(R.string.pay_now));
        }
    }

    private void showShareMsgDialog() {
        rel_choose_share_msg.setVisibility(View.VISIBLE);
        startShowAnimation(rel_choose_share_msg);
        tv_share_msg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_share_msg_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each visible camera tick posts 20058 with index 0 or 1; choosing a camera below
                // keeps only one tick visible.
                if (img_camera_one.isShown()) {
                    EventBus.getDefault().post(new
                            EventMessage(20058,
                            0));
                }
                if (img_camera_two.isShown()) {
                    EventBus.getDefault().post(new
                            EventMessage(20058,
                            1));
                }
                finish();
            }
        });
        rel_camera_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a camera shows its tick and hides the other one.
                img_camera_one.setVisibility(View.VISIBLE);
                img_camera_two.setVisibility(View.GONE);
            }
        });
        rel_camera_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_camera_one.setVisibility(View.GONE);
                img_camera_two.setVisibility(View.VISIBLE);
            }
        });
    }

    @BindView(R.id.tv_devlable)
    TextView tvDevlable;
    @BindView(R.id.tv_host_remind)
    TextView tvHostRemind;

    @BindView(R.id.tv_share_msg_ok)
    TextView tv_share_msg_ok;
    @BindView(R.id.tv_share_msg_cancel)
    TextView tv_share_msg_cancel;

    private void showShareTempPwdDialog(String tempPwd) {
        relShareTempPwd.setVisibility(View.VISIBLE);
        startShowAnimation(relShareTempPwd);
    }

    private void showWeixinDialog() {
        Intent intent = getIntent();
        // The QR image arrives as a byte array extra; the same bitmap is kept in wxBitmap for
        // saving and for recycling.
        Bitmap bitmap = BitmapFileUtils.decodeBytes(intent.getByteArrayExtra("wxContext"), null);
        wxBitmap = bitmap;
        imgWxEr.setImageBitmap(bitmap);
        relWeiXin.setVisibility(View.VISIBLE);
        startShowAnimation(relWeiXin);
    }

    /**
     * Slides the view up from one full height below its position to its place over 300 ms.
     */
    private void startShowAnimation(View clickView) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        clickView.startAnimation(animation);
    }


    /**
     * Shows the low-battery panel. Its text, or a swap to the H5 panel, depends on devRole, and
     * the alignment depends on whether the layout is centred.
     */
    public void setLowBatteryHint() {
        ToastLog.logDebug(TAG, " LowBatteryDialogActivity setLowBatteryHint()-->devRole: ", devRole);
        // The H5 panel is hidden first, so only the role cases that need it make it visible again.
        rlH5LowEleDialog.setVisibility(View.GONE);
        rlLowBatContentParent.setVisibility(View.VISIBLE);

        startShowAnimation(rlLowBatContentParent);

        if (DeviceToolsHelper.isChineseLanguage(this)) {
            // 设置对齐方式
            tvLowBatteryHintOne.setGravity(Gravity.CENTER);
            tvLowBatteryHintTwo.setGravity(Gravity.CENTER);
        } else {
            // 设置对齐方式
            tvLowBatteryHintOne.setGravity(Gravity.LEFT);
            tvLowBatteryHintTwo.setGravity(Gravity.LEFT);
            // The left-aligned layout also uses 14sp text and a 1.2× line spacing on the second
            // line.
            tvLowBatteryHintOne.setTextSize(14);
            tvLowBatteryHintTwo.setTextSize(14);
            tvLowBatteryHintTwo.setLineSpacing(1, 1.2f);
        }

        switch (devRole) {
            case 39:
            case 41:
            case 61:
            case 62:
            case 73:
                tvLowBatteryHintOne.setText(Html.fromHtml(getResources().getString(R.string.other_low_battery_hint_one)));
                tvLowBatteryHintTwo.setVisibility(View.GONE);
                break;
            case 1010:
                rlH5LowEleDialog.setVisibility(View.VISIBLE);
                rlLowBatContentParent.setVisibility(View.GONE);
                // Type 6 reuses this panel with the shadow reminder text in place of the default
                // content.
                if (operationType == 6) {
                    tvGeneralContent.setText(getResources().getString(R.string.set_shaow_remind));
                }
                break;
            case 44:
            case 50:
            case 53:
            case 1006:
            case 1008:
            case 1011:
            case 1012:
            case 1022:
            case 1023:
                rlH5LowEleDialog.setVisibility(View.VISIBLE);
                rlLowBatContentParent.setVisibility(View.GONE);
                if (operationType == 6) {
                    tvGeneralContent.setText(Html.fromHtml(getResources().getString(R.string.h5_set_dialog_hint)));
                }
                break;
            case 68:
            case 69:
                rlLowBatContentParent.setVisibility(View.GONE);
                break;
            case 64:
            case 65:
            case 66:
                tvLowBatteryHintOne.setText(Html.fromHtml(getResources().getString(R.string.other_low_battery_hint_one)));
                tvLowBatteryHintTwo.setVisibility(View.GONE);
                break;
            case 47:
            case 1005:
                tvLowBatteryHintTwo.setVisibility(View.VISIBLE);
                tvLowBatteryHintOne.setText(Html.fromHtml(getResources().getString(R.string.other_low_battery_hint_one)));
                tvLowBatteryHintTwo.setText(Html.fromHtml(getResources().getString(R.string.h6_low_battery_hint_one)));
                break;
            // 界面只有图片
            case 71:
                rlLowBatContentParent.setVisibility(View.GONE);
                break;
            default:
                tvLowBatteryHintTwo.setVisibility(View.VISIBLE);
                tvLowBatteryHintOne.setText(Html.fromHtml(getResources().getString(R.string.other_low_battery_hint_one)));
                tvLowBatteryHintTwo.setText(Html.fromHtml(getResources().getString(R.string.other_low_battery_hint_two)));
                break;
        }
    }


    /**
     * Agreeing posts 2001 before finishing; refusing finishes first and then posts 208. Either way
     * the screen closes.
     */
    public void handleAgreement(boolean isAgree) {
        if (isAgree) {
            EventBus.getDefault().post(new EventMessage(2001));
            finish();
        } else {
            finish();
            EventBus.getDefault().post(new EventMessage(208));
        }
    }


    /**
     * 保存提醒设置
     */
    public void savePowerRemindSetting() {
        // Types 3 to 5 store the PIR remind choice together with the current time in milliseconds;
        // type 7 stores only the abnormal-power choice. Type 6 falls into the first branch as
        // well, and any other type writes nothing.
        if (operationType < 6) {
            // The preference keys end with bid, so each device keeps its own choice; a null bid
            // gives the key suffix "null".
            prefs.putBoolean("power_save_pir_remind_preference" + bid, cbRemind.isChecked());
            prefs.putString("power_save_pir_remind_time_preference" + bid, String.valueOf(System.currentTimeMillis()));
        } else if (operationType == 7) {
            prefs.putBoolean("power_abnormal_remind_preference" + bid, cbAbnormalRemind.isChecked());
        }
    }


    /**
     * Builds the shadow JSON and sends it. The listed roles send alarm_enable "0" with arch id 8;
     * all other roles send wifi_save_power with arch id 7. The answer arrives later as event 78 or
     * 8888.
     */
    public void submitShadowSetting() {
        ToastLog.logDebug(TAG, " shadowSetOperation() start... ");
        try {
            JSONObject jsonObject = new JSONObject();
            // Starts at 8 and is overwritten in both branches, so the starting value is never
            // sent.
            int archId = 8;
            // This role list must match the lists in showPowerSaveDialog and the confirm handler,
            // or the dialog text and the setting that is sent will disagree.
            if (devRole == 44
                    || devRole == 1008
                    || devRole == 1023
                    || devRole == 1022
                    || devRole == 1011
                    || devRole == 1012
                    || devRole == 66
                    || devRole == 64
                    || devRole == 73
                    || devRole == 65
                    || devRole == 1006
                    || devRole == 50
                    || devRole == 53) {
                jsonObject.put("alarm_enable", "0");
                archId = 8;
            } else {
                // wifiSavePower is 1 or 0, set by the confirm handler before this call. For
                // example, operationType 4 sends {"wifi_save_power":"1"}.
                jsonObject.put("wifi_save_power", String.valueOf(wifiSavePower));
                archId = 7;
            }
            // The fixed 2 and the arch id are passed on to ShadowSettingsRequest unchanged; no
            // result comes back here, only through the EventBus handler.
            new ShadowSettingsRequest(prefs, username, null, null,
                    null, bid, null, jsonObject.toString(), 2, archId).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAgreementDialog() {
        rlLowBatContentParent.setVisibility(View.GONE);
        rlH5LowEleDialog.setVisibility(View.GONE);
        rlAgreementDialog.setVisibility(View.VISIBLE);

        startShowAnimation(rlAgreementDialog);

        // The button stays disabled until the checkbox is ticked, so the user cannot agree without
        // first ticking it.
        btnAgreeAgreementHint.setEnabled(false);

        SpannableString spanableInfo = new SpannableString(getString(R.string.protocol_text));
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LowBatteryDialogActivity.this, ServiceAgreementActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("protocol_type", "service_agreement_h5");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LowBatteryDialogActivity.this, ServiceAgreementActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("protocol_type", "privacy_policy_h5");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans use the same offsets as the clickable spans, so both pairs must change
        // together or the coloured text and the tappable text drift apart.
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_btn_press)),
                23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_btn_press)),
                30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LowBatteryDialogActivity activity = this;
        // The agree button starts disabled and is re-enabled only through this checkbox listener.
        cbChoose.setOnCheckedChangeListener((buttonView, isChecked) -> activity.updateAgreeButton(buttonView, isChecked));
        tvAgreementContent.setText(spanableInfo);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // is coloured but inert.
        tvAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showVoiceNoContactDialog() {
        relSlicesNoBuy.setVisibility(View.VISIBLE);
        startShowAnimation(relSlicesNoBuy);
        if (enterType == 0) {
            btn_know.setText(R.string.voice_service_no_contact_know);
            tv_connect_data.setText(R.string.voice_service_no_contact_hint);
            tv_voice_no_contact.setText(R.string.voice_service_no_contact);
        } else {
            btn_know.setText(R.string.ssdk_sms_dialog_btn_sure);
            String text = StringUtils2.format(getString(R.string.add_voice_remind_phone), username);
            tv_voice_no_contact.setText(text);
            tv_connect_data.setText(R.string.add_voice_remind);
        }
    }

    /**
     * 显示电量异常对话框
     */
    public void showPowerAbnormalDialog() {

        if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {
            tvExceptionHintOne.setText(getString(R.string.lock_battery_one));
            tvExceptionHintTwo.setText(getString(R.string.lock_battery_two));
            tvExceptionHintThree.setText(getString(R.string.lock_battery_three));
        }

        llPowerAbnormalDialog.setVisibility(View.VISIBLE);
        startShowAnimation(llPowerAbnormalDialog);
    }

    /**
     * 显示(PIR模式切换)对话框
     */
    public void showPowerSaveDialog() {
        rlPowerSaveDialog.setVisibility(View.VISIBLE);
        startShowAnimation(rlPowerSaveDialog);

        // These roles get the PIR close text; the list must stay in step with submitShadowSetting
        // so the button label matches the setting that is sent.
        if (devRole == 44
                || devRole == 1006
                || devRole == 50
                || devRole == 1011
                || devRole == 1008
                || devRole == 1023
                || devRole == 1022
                || devRole == 1012
                || devRole == 66
                || devRole == 64
                || devRole == 73
                || devRole == 65
                || devRole == 53) {
            tvPowerSaveContent.setText(Html.fromHtml(getString(R.string.power_saving_h5_hint)));
            btnConfirmPowerSave.setText(R.string.pir_mode_close_btn);
        } else {
            // Only operationType 4 shows the enable-power-saving text; 3 and 5 show the
            // normal-mode text.
            if (operationType == 4) {
                tvPowerSaveContent.setText(Html.fromHtml(getString(R.string.power_saving_e6_hint)));
                btnConfirmPowerSave.setText(R.string.power_saving_mode_cut_btn);
            } else {
                tvPowerSaveContent.setText(Html.fromHtml(getString(R.string.nomal_saving_e6_hint)));
                btnConfirmPowerSave.setText(R.string.power_saving_mode_cut_btn);
            }
        }
    }

    /**
     * The read flag is written only when both username and bid pass the StringUtils.isNotBlank check; the dialog
     * finishes in either case.
     */
    public void markBatteryRead() {
        if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(bid)) {
            ToastLog.logDebug(TAG, " 更新电量已读标记... ");
            LowBatDevManager.getInstance().updateDevDateFlag(username, bid, 1);
        } else {
            ToastLog.logDebug(TAG, " userName or devId is null... ");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ToastLog.logDebug(TAG, " onBackPressed()...operationType: ", operationType);
        // Back handling is split by operationType: agreement counts as a refusal, low battery is
        // marked as read, and types 3 to 6 save the remind choice.
        if (operationType == 1) {
            handleAgreement(false);
        } else if (operationType == 2) {
            markBatteryRead();
        } else if (operationType >= 3 && operationType <= 6) {
            savePowerRemindSetting();
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar must be set before setContentView so the layout is drawn
        // beneath it; each dialog then tints the bar through StatusBarUtil.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.stub_low_bat_dialog_layout);

        // Views are bound before getIntentData, because every show method touches bound views.
        ButterKnife.bind(this);
        // Registration happens before the intent is read so that sticky results are received while
        // a dialog is showing; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        // prefs must exist before getIntentData, because showFreeVideoDialog reads from it.
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }

        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The QR bitmap from the intent is recycled here; nothing may use wxBitmap after
        // onDestroy.
        if (!EmptyChecker.isEmpty(wxBitmap)) {
            wxBitmap.recycle();
        }
        // All sticky events are cleared, not only those this activity used, so a later subscriber
        // anywhere in the app no longer receives them.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回键按当前场景处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ToastLog.logDebug(TAG, " onKeyDown()-->keyCode: ", keyCode);
        // The same back handling as onBackPressed runs here, and the call to super afterwards can
        // lead to onBackPressed as well, so every action taken here must be safe to repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastLog.logDebug(TAG, " onKeyDown() KeyEvent.KEYCODE_BACK... ");
            if (operationType == 1) {
                handleAgreement(false);
            } else if (operationType == 2) {
                markBatteryRead();
            } else if (operationType >= 3 && operationType <= 6) {
                savePowerRemindSetting();
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sticky subscription: an event posted before this activity registered in onCreate is still
     * delivered after registration, so a result can close the dialog as soon as it opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshData(EventMessage event) {
        switch (event.getType()) {
            // Type 78 carries the result of the alarm_enable shadow setting; a count of 0 means
            // success. The dialog closes whether or not it succeeded.
            case 78:
                if (event.getCount() == 0) {
                    ToastLog.toastShortRes(this, R.string.setting_success);

                    // On success the local alarm flag for this bid is set to 0 before the remind
                    // choice is stored.
                    AlarmSettingsService.getInstance().updateAlarmEnableByBid(0, bid);
                    savePowerRemindSetting();

                }
                finish();
                break;

            // Another screen asks for the agreement dialog to be dismissed; the stored answer is
            // set to disagree before closing.
            case 213:
                ToastLog.logDebug(TAG, " 登录界面发来取消弹框通知，先取消弹框... ");
                prefs.putString("is_agree_agreement_content", "disagree_agreement");
                finish();
                break;

            // Type 8888 carries the result of the wifi_save_power shadow setting; a count of 0
            // means success, and the dialog closes either way.
            case 8888:
                if (event.getCount() == 0) {
                    ToastLog.toastShortText(LowBatteryDialogActivity.this, getResources().getString(R.string.setting_success));

                    // The work mode is written only when both bid and username came in with the
                    // intent, because the update is keyed on both.
                    if (bid != null && username != null) {
                        DeviceDetailsManager.getInstance().setT1WorkMode(wifiSavePower, bid, username);
                    }

                    savePowerRemindSetting();
                }
                finish();
                break;

        }
    }


    @OnClick({R.id.tv_free_video_ok, R.id.iv_watch_video_success, R.id.btn_used_cancle,
            R.id.btn_direction_close, R.id.img_direction_close, R.id.btn_out_of_date_pro,
            R.id.img_out_of_date_close, R.id.btn_get_free_video_no, R.id.img_free_video_long_close,
            R.id.btn_video_use, R.id.iv_close_watch_video, R.id.btn_prove_video_now,
            R.id.btn_watch_video, R.id.tv_buy, R.id.tv_buy_play, R.id.iv_close_buy,
            R.id.img_free_video_close, R.id.btn_vip_video_xf, R.id.tv_next_des,
            R.id.tv_share_cancel, R.id.tv_share_ok, R.id.iv_close_low_bat_dialog,
            R.id.iv_close_low_ele_hint, R.id.btn_confirm_power_save, R.id.btn_close_low_ele_hint,
            R.id.btn_close_power_save, R.id.btn_confirm_power_abnormal,
            R.id.btn_no_agree_agreement_hint, R.id.btn_agree_agreement_hint, R.id.btn_know,
            R.id.img_no_contact, R.id.img_temp_share_pwd_close, R.id.tv_tem_pass_copy,
            R.id.btn_supervisory_close, R.id.btn_supervisory_open, R.id.btn_search_detail,
            R.id.btn_continue_pay, R.id.img_pay_close, R.id.btn_view_page_close,
            R.id.tv_view_page_open, R.id.btn_msg_view_page_close, R.id.tv_msg_view_page_open,
            R.id.img_other_view_page_close, R.id.tv_other_view_page_open, R.id.btn_host,
            R.id.btn_host_sure, R.id.tv_jump, R.id.btn_save_wx_remind, R.id.img_judge_close,
            R.id.btn_judge_cancle, R.id.btn_judge_sure, R.id.btn_lock_dismiss, R.id.btn_lock_sure,
            R.id.btn_bind_fail_hint, R.id.img_pop_close, R.id.btn_no_rtc_host, R.id.btn_no_rtc_sure,
            R.id.btn_no_blue, R.id.btn_got_it, R.id.btn_sure_blue, R.id.btn_split_update,
            R.id.tv_mode_hints, R.id.btn_close_buy_hint, R.id.btn_back_buy_hint,
            R.id.btn_rule_know, R.id.tv_remind_dialog_ok, R.id.tv_paid_ok})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_free_video_ok) {
            EventBus.getDefault().post(new EventMessage(20043));
            finish();
        } else if (i == R.id.iv_watch_video_success
                || i == R.id.btn_used_cancle
                || i == R.id.btn_direction_close
                || i == R.id.img_direction_close) {
            finish();
        } else if (i == R.id.btn_out_of_date_pro) {//充值
            // Current_type_paid 8 goes to the purchase page together with this device's bid and
            // role.
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", bid);
            intent.putExtra("dev_role", devRole);
            intent.putExtra("current_type_paid", 8);
            startActivity(intent);
            finish();
        } else if (i == R.id.img_out_of_date_close) {//关闭视频到期提示
            // The key starts with bid and ends with the suffix, so each device remembers its own
            // closed state.
            prefs.putBoolean(bid + "out_of_date_free_video_close", true);
            finish();
        } else if (i == R.id.btn_get_free_video_no) {
            EventBus.getDefault().post(new EventMessage(20059));
            finish();
        } else if (i == R.id.img_free_video_long_close) {//长时间免费视频观看提示框关闭
            finish();
        } else if (i == R.id.btn_video_use) {
            EventBus.getDefault().post(new EventMessage(20050));
            finish();
        } else if (i == R.id.iv_close_watch_video) {
            finish();
        } else if (i == R.id.btn_prove_video_now) {
            EventBus.getDefault().post(new EventMessage(20049));
            finish();
        } else if (i == R.id.btn_watch_video) {//观看视频
            EventBus.getDefault().post(new EventMessage(20051));
            finish();
        } else if (i == R.id.tv_buy) {//充值
            EventBus.getDefault().post(new EventMessage(20045));
            finish();
        } else if (i == R.id.tv_buy_play) {
            EventBus.getDefault().post(new EventMessage(20046));
            finish();
        } else if (i == R.id.iv_close_buy) {
            EventBus.getDefault().post(new EventMessage(20047));
            finish();
        } else if (i == R.id.img_free_video_close) {
            finish();
        } else if (i == R.id.btn_vip_video_xf) {
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", bid);
            intent.putExtra("dev_role", devRole);
            intent.putExtra("current_type_paid", 8);
            startActivity(intent);
        } else if (i == R.id.tv_next_des) {//下次不提醒
            prefs.putBoolean("is_not_remind_dialog_again", true);
            finish();
        } else if (i == R.id.tv_share_cancel) {//分享
            finish();
        } else if (i == R.id.tv_share_ok) {//分享
            EventBus.getDefault().post(new EventMessage(20056));
            finish();
        } else if (i == R.id.iv_close_low_bat_dialog || i == R.id.iv_close_low_ele_hint
                || i == R.id.btn_close_low_ele_hint) {
            ToastLog.logDebug(TAG, " 关闭提示框... ");
            // Types 1 and 6 only close; every other type marks the battery warning as read for
            // this user and device.
            if (operationType == 1 || operationType == 6) {
                finish();
            } else {
                markBatteryRead();
            }
        } else if (i == R.id.btn_close_power_save || i == R.id.btn_confirm_power_abnormal) {
            savePowerRemindSetting();
            finish();
        } else if (i == R.id.btn_no_agree_agreement_hint) {
            handleAgreement(false);
        } else if (i == R.id.btn_agree_agreement_hint) {
            handleAgreement(true);
        } else if (i == R.id.btn_confirm_power_save) {
            if (devRole == 44
                    || devRole == 1006
                    || devRole == 50
                    || devRole == 53
                    || devRole == 1008
                    || devRole == 1023
                    || devRole == 1022
                    || devRole == 1011
                    || devRole == 1012
                    || devRole == 66
                    || devRole == 64
                    || devRole == 73
                    || devRole == 65) {
                submitShadowSetting();
            } else {
                // operationType 4 turns power saving on (1) and every other type turns it off (0);
                // the value must be set before submitShadowSetting reads it.
                if (operationType == 4) {
                    wifiSavePower = 1;
                    submitShadowSetting();
                } else {
                    wifiSavePower = 0;
                    submitShadowSetting();
                }
            }
        } else if(i == R.id.btn_know){//知道了
            // Only enterType 0 opens a phone page: type 29 opens the VoIP phone page for the bid
            // and other types open the notify-number page. Every path then closes the dialog.
            if(enterType == 0){
                if(operationType == 29){
                    Intent intent = new Intent("com.brivaro.doorbell.ModifyVoipPhoneActivity");
                    intent.setPackage(getPackageName());
                    intent.putExtra("bid",bid);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
                    intent.setPackage(getPackageName());
                    intent.putExtra("username",username);
                    intent.putExtra("judgeType","voice_remind_bind_notify_num");
                    startActivity(intent);
                }
            }
            finish();
        }else if(i == R.id.img_no_contact){
            finish();
        }else if(i == R.id.img_temp_share_pwd_close){
            finish();
        }else if(i == R.id.tv_tem_pass_copy){
            ToastLog.toastShortRes(this, R.string.e1pro_temporary_pass_copy_success);
            finish();
        }else if(i == R.id.btn_supervisory_close){
            finish();
        }else if(i == R.id.btn_supervisory_open){
            EventBus.getDefault().post(new EventMessage(232));
            finish();
        }else if(i == R.id.btn_search_detail){
            // The order detail page opens only after a failed payment; otherwise this button just
            // closes.
            if (isPayFailed) {
                Intent intent = new Intent("com.brivaro.doorbell.CloudOrderDetailActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("isSearchNew", true);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }else if(i == R.id.btn_continue_pay){

            Intent intent = new Intent("com.brivaro.doorbell.CloudOrderActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("isOpen", true);
            // A missing enterType opens the order page plainly, 2 and 3 add the voice flag, and
            // any other value posts 233 so another screen handles it.
            if (enterType == -1) {
                startActivity(intent);
            } else if (enterType == 2) {
                intent.putExtra("voice", false);
                startActivity(intent);
            } else if (enterType == 3) {
                intent.putExtra("voice", true);
                startActivity(intent);
            } else {
                EventBus.getDefault().post(new EventMessage(233));
            }
            finish();
        }else if(i == R.id.img_pay_close){
            finish();
        }else if(i == R.id.btn_view_page_close){
            // The close and other-permission buttons share one preference key, so either checkbox
            // sets the same next-time choice.
            prefs.putBoolean("is_no_permission_remind_next", cbViewPageSetting.isChecked());
            finish();
        }else if(i == R.id.tv_view_page_open){
            EventBus.getDefault().post(new EventMessage(341));
            finish();
        }else if(i == R.id.btn_msg_view_page_close){
            prefs.putBoolean("is_no_permission_msg_remind_next", cbMsgViewPageSetting.isChecked());
            finish();
        }else if(i == R.id.tv_msg_view_page_open){
            EventBus.getDefault().post(new EventMessage(342));
            finish();
        }else if(i == R.id.img_other_view_page_close){
            prefs.putBoolean("is_no_permission_remind_next", cbViewOtherPageSetting.isChecked());
            finish();
        }else if(i == R.id.tv_other_view_page_open){
            EventBus.getDefault().post(new EventMessage(343));
            finish();
        }else if(i == R.id.btn_host){
            if(operationType == 19){
                // Only type 19 opens the system Wi-Fi settings before closing.
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));//跳转到WiFi设置页
            }
            finish();
        }else if(i == R.id.btn_host_sure){
            if(operationType != 19) {
                EventBus.getDefault().post(new EventMessage(345));
            }
            finish();
        }else if(i == R.id.tv_jump){
            finish();
        }else if(i == R.id.btn_save_wx_remind){
            // Saving is skipped when no bitmap was decoded; the file name is the current time in
            // milliseconds, so each save makes a new file.
            if (!EmptyChecker.isEmpty(wxBitmap)) {
                BitmapFileUtils.saveToGallery(getApplicationContext(), wxBitmap, String.valueOf((System.currentTimeMillis())));
                ToastLog.toastTextWithDuration(getApplicationContext(),   getString(R.string.share_qrcode_save_tv), Toast.LENGTH_SHORT);
            }
        }else if(i == R.id.img_judge_close){
            finish();
        }else if(i == R.id.btn_judge_cancle){
            startActivity(new Intent("com.brivaro.doorbell.UserFeedbackActivity").setPackage(getPackageName()));
            finish();
        }else if(i == R.id.btn_judge_sure){
            UrlUtils.openAppMarket(this);
            finish();
        }else if(i == R.id.btn_lock_dismiss){
            finish();
        }else if(i == R.id.btn_lock_sure){
            EventBus.getDefault().post(new EventMessage(500));
            finish();
        }else if(i == R.id.btn_bind_fail_hint){
            EventBus.getDefault().post(new EventMessage(2003));
            finish();
        }else if(i == R.id.img_pop_close){
            finish();
        }else if(i == R.id.btn_no_rtc_host){
            finish();
        }else if(i == R.id.btn_no_rtc_sure){
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", bid);
            intent.putExtra("dev_role", devRole);
            intent.putExtra("current_type_paid", 8);
            startActivity(intent);
            finish();
        }else if(i == R.id.btn_no_blue){
            finish();
        }else if(i == R.id.btn_got_it){
            finish();
        }else if(i == R.id.btn_sure_blue){
            Intent intent;
            // The role decides which bind screen opens; any role not listed uses the common bind
            // flow.
            if (devRole == 24002 || devRole == 24003 ||
                    devRole == 24001 || devRole == 32000 || devRole == 72) {
                intent = new Intent("com.brivaro.doorbell.AddAnimlDeviceActivity");
            } else if (devRole == 71) {
                intent = new Intent("com.brivaro.doorbell.CommonBindProcessActivity");
            } else if (devRole == 1043) {
                intent = new Intent("com.brivaro.doorbell.Bind4GLockActivity");
            } else { // 一般设备
                intent = new Intent("com.brivaro.doorbell.CommonBindProcessActivity");
            }
            intent.setPackage(getPackageName());
            // The user name comes from the running service, not from the intent extra.
            String currUserName = AppHolder.getDoorBellService().getUserName();
            intent.putExtra("userName", currUserName);
            intent.putExtra("adding_device_type", devRole);
            intent.putExtra("isDeveloper", false);

            intent.putExtra("is_get_in_bind", false);
            intent.putExtra("is_fast_blue_bind", true);

            startActivity(intent);
            finish();
        }else if(i == R.id.btn_split_update){
            EventBus.getDefault().post(new EventMessage(20004));
            finish();
        }else if(i == R.id.tv_mode_hints){
            EventBus.getDefault().post(new EventMessage(20006));
            finish();
        }else if(i == R.id.btn_close_buy_hint){
            finish();
        }else if(i == R.id.btn_back_buy_hint){
            EventBus.getDefault().post(new EventMessage(20016));
            finish();
        }else if(i == R.id.btn_rule_know){//支付计费规则说明
            finish();
        }else if(i == R.id.tv_remind_dialog_ok){
            finish();
        }else if(i == R.id.tv_paid_ok){
            finish();
        }
    }
}
