/*
 * Binds the views of one layout to fields of LowBatteryDialogActivity and routes clicks from many
 * of those views to the activity's single onViewClicked method, following ButterKnife's Unbinder
 * contract. The constructor looks up each id under the supplied source view and checks it against
 * the expected widget class. It stores the view on the activity where the activity has a field for
 * it, and for clickable views it attaches a debouncing listener while keeping its own reference to
 * that view. unbind reverses this by nulling every activity field it set and detaching every
 * listener it attached. The constructor runs once per binding, and unbind may be called at most
 * once, since a second call throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.commons.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bindings for one activity instance from construction until unbind. Besides the
 * activity, it keeps only the clickable views, because those are what unbind needs to undo.
 */
public class LowBatteryDialogActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private LowBatteryDialogActivity target;

  /**
   * Each view* field keeps a clickable view so that unbind can remove the listener attached to it.
   * This first group covers views that also get a field on the activity.
   */
  private View viewIvCloseLowBatDialog;

  private View viewIvCloseLowEleHint;

  private View viewBtnCloseLowEleHint;

  private View viewBtnNoAgreeAgreementHint;

  private View viewBtnAgreeAgreementHint;

  private View viewBtnClosePowerSave;

  private View viewBtnConfirmPowerSave;

  private View viewBtnConfirmPowerAbnormal;

  private View viewBtnSearchDetail;

  private View viewBtnContinuePay;

  private View viewBtnHostSure;

  private View viewTvModeHints;

  private View viewBtnKnow;

  private View viewTvBuyPlay;

  private View viewTvBuy;

  /**
   * From here on the views are bound only for clicks. The activity receives no field for them, so
   * these references are the binding's only handle for detaching their listeners.
   */
  private View viewImgNoContact;

  private View viewImgTempSharePwdClose;

  private View viewBtnSupervisoryOpen;

  private View viewBtnSupervisoryClose;

  private View viewImgPayClose;

  private View viewBtnViewPageClose;

  private View viewTvViewPageOpen;

  private View viewBtnMsgViewPageClose;

  private View viewTvMsgViewPageOpen;

  private View viewTvOtherViewPageOpen;

  private View viewImgOtherViewPageClose;

  private View viewBtnHost;

  private View viewTvJump;

  private View viewBtnSaveWxRemind;

  private View viewImgJudgeClose;

  private View viewBtnJudgeCancle;

  private View viewBtnJudgeSure;

  private View viewBtnLockDismiss;

  private View viewBtnLockSure;

  private View viewBtnBindFailHint;

  private View viewImgPopClose;

  private View viewBtnNoRtcHost;

  private View viewBtnNoRtcSure;

  private View viewBtnNoBlue;

  private View viewBtnSureBlue;

  private View viewBtnVipVideoXf;

  private View viewTvNextDes;

  private View viewBtnSplitUpdate;

  private View viewBtnGotIt;

  private View viewBtnCloseBuyHint;

  private View viewBtnBackBuyHint;

  private View viewBtnRuleKnow;

  private View viewTvRemindDialogOk;

  private View viewTvPaidOk;

  private View viewTvFreeVideoOk;

  private View viewImgFreeVideoClose;

  private View viewIvCloseBuy;

  private View viewBtnProveVideoNow;

  private View viewBtnWatchVideo;

  private View viewIvCloseWatchVideo;

  private View viewIvWatchVideoSuccess;

  private View viewBtnUsedCancle;

  private View viewBtnVideoUse;

  private View viewTvShareOk;

  private View viewTvShareCancel;

  private View viewBtnDirectionClose;

  private View viewImgDirectionClose;

  private View viewBtnOutOfDatePro;

  private View viewImgOutOfDateClose;

  private View viewBtnGetFreeVideoNo;

  private View viewImgFreeVideoLongClose;

  /**
   * The annotation marks this constructor for the main thread, since it touches views and sets
   * listeners. source is the root whose hierarchy must hold every id below. A single missing id or
   * wrong class throws, which leaves the activity fields assigned so far in place and returns no
   * binding that could unbind them.
   */
  @UiThread
  public LowBatteryDialogActivity_ViewBinding(final LowBatteryDialogActivity target, View source) {
    // Stored so that unbind can reach the same activity later. The parameter is final because
    // every anonymous listener below captures it.
    this.target = target;

    // Scratch variable reused for each clickable view. The view is cast for the activity field,
    // stored in its view* field and given its listener before the next lookup overwrites the
    // variable.
    View view;
    // The description string appears only in the exception message when the id is not found. It
    // names both the field and the click method so the failing binding can be traced. The string
    // repeats the field name, so renaming the field changes nothing at runtime but leaves this
    // message quoting the old name.
    view = Utils.findRequiredView(source, R.id.iv_close_low_bat_dialog, "field 'ivCloseLowBatDialog' and method 'onViewClicked'");
    // castView checks the found view against ImageView.class and throws if the layout declares
    // something else at this id. Subclasses pass, so an ImageButton here would still be accepted.
    target.ivCloseLowBatDialog = Utils.castView(view, R.id.iv_close_low_bat_dialog, "field 'ivCloseLowBatDialog'", ImageView.class);
    // Kept here as well as on the activity, because unbind nulls the activity field before it
    // removes this listener and needs its own reference to the view.
    viewIvCloseLowBatDialog = view;
    // A gate shared by every DebouncingOnClickListener lets a click through only while it is open.
    // On an accepted click it closes the gate, posts a task to reopen it on the main thread, then
    // calls doClick. For example, if close and confirm are both tapped before that task runs,
    // onViewClicked is called only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class forwards to the same onViewClicked and passes the clicked
        // view. The activity therefore has to tell the controls apart by the view it receives, so
        // a clickable view added here also needs handling in that method.
        target.onViewClicked(v);
      }
    });
    // Views without click handling use findRequiredViewAsType, which performs findRequiredView and
    // then castView in one call and throws the same exceptions for a missing id or a wrong class.
    target.tvLowBatteryHintOne = Utils.findRequiredViewAsType(source, R.id.tv_low_battery_hint_one, "field 'tvLowBatteryHintOne'", TextView.class);
    target.tvLowBatteryHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_low_battery_hint_two, "field 'tvLowBatteryHintTwo'", TextView.class);
    // Panel containers are fetched alongside their text views. This class only binds them and
    // never changes their visibility or content.
    target.rlLowBatContentParent = Utils.findRequiredViewAsType(source, R.id.rl_low_bat_content_parent, "field 'rlLowBatContentParent'", RelativeLayout.class);
    target.rlH5LowEleDialog = Utils.findRequiredViewAsType(source, R.id.rl_h5_low_ele_dialog, "field 'rlH5LowEleDialog'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_low_ele_hint, "field 'ivCloseLowEleHint' and method 'onViewClicked'");
    target.ivCloseLowEleHint = Utils.castView(view, R.id.iv_close_low_ele_hint, "field 'ivCloseLowEleHint'", ImageView.class);
    viewIvCloseLowEleHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to Button, which is stricter than TextView: if the layout replaces this widget with a
    // plain TextView, castView throws during construction.
    view = Utils.findRequiredView(source, R.id.btn_close_low_ele_hint, "field 'btnCloseLowEleHint' and method 'onViewClicked'");
    target.btnCloseLowEleHint = Utils.castView(view, R.id.btn_close_low_ele_hint, "field 'btnCloseLowEleHint'", Button.class);
    viewBtnCloseLowEleHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields get no listener, so taps on them are never routed through this class.
    target.tvGeneralContent = Utils.findRequiredViewAsType(source, R.id.tv_general_content, "field 'tvGeneralContent'", TextView.class);
    target.tvBindFailTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_title, "field 'tvBindFailTitle'", TextView.class);
    target.tvBindFailContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_content, "field 'tvBindFailContent'", TextView.class);
    target.rlAgreementDialog = Utils.findRequiredViewAsType(source, R.id.rl_agreement_dialog, "field 'rlAgreementDialog'", RelativeLayout.class);
    target.tvAgreementContent = Utils.findRequiredViewAsType(source, R.id.tv_agreement_content, "field 'tvAgreementContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_no_agree_agreement_hint, "field 'btnNoAgreeAgreementHint' and method 'onViewClicked'");
    // The check here is against TextView.class. Button extends TextView, so either widget at this
    // id passes the cast.
    target.btnNoAgreeAgreementHint = Utils.castView(view, R.id.btn_no_agree_agreement_hint, "field 'btnNoAgreeAgreementHint'", TextView.class);
    viewBtnNoAgreeAgreementHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agree and disagree controls have separate ids and both call onViewClicked. The binding
    // records nothing about which one was pressed; the view passed to the handler is the only
    // signal.
    view = Utils.findRequiredView(source, R.id.btn_agree_agreement_hint, "field 'btnAgreeAgreementHint' and method 'onViewClicked'");
    target.btnAgreeAgreementHint = Utils.castView(view, R.id.btn_agree_agreement_hint, "field 'btnAgreeAgreementHint'", TextView.class);
    viewBtnAgreeAgreementHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPowerSaveDialog = Utils.findRequiredViewAsType(source, R.id.rl_power_save_dialog, "field 'rlPowerSaveDialog'", RelativeLayout.class);
    target.tvPowerSaveContent = Utils.findRequiredViewAsType(source, R.id.tv_power_save_content, "field 'tvPowerSaveContent'", TextView.class);
    // The order of lookups here does not affect behavior. Each lookup is independent, and all of
    // them must succeed for construction to finish.
    view = Utils.findRequiredView(source, R.id.btn_close_power_save, "field 'btnClosePowerSave' and method 'onViewClicked'");
    target.btnClosePowerSave = Utils.castView(view, R.id.btn_close_power_save, "field 'btnClosePowerSave'", TextView.class);
    viewBtnClosePowerSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_power_save, "field 'btnConfirmPowerSave' and method 'onViewClicked'");
    target.btnConfirmPowerSave = Utils.castView(view, R.id.btn_confirm_power_save, "field 'btnConfirmPowerSave'", TextView.class);
    viewBtnConfirmPowerSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // CheckBoxes are bound for field access only. No change listener is set here, so the activity
    // has to read their checked state itself when it needs it.
    target.cbRemind = Utils.findRequiredViewAsType(source, R.id.cb_remind, "field 'cbRemind'", CheckBox.class);
    // The check is against RelativeLayout.class, so the element at this id must be a
    // RelativeLayout or a subclass. Any other layout type makes castView throw.
    target.llPowerAbnormalDialog = Utils.findRequiredViewAsType(source, R.id.ll_power_abnormal_dialog, "field 'llPowerAbnormalDialog'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_power_abnormal, "field 'btnConfirmPowerAbnormal' and method 'onViewClicked'");
    target.btnConfirmPowerAbnormal = Utils.castView(view, R.id.btn_confirm_power_abnormal, "field 'btnConfirmPowerAbnormal'", TextView.class);
    viewBtnConfirmPowerAbnormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbAbnormalRemind = Utils.findRequiredViewAsType(source, R.id.cb_abnormal_remind, "field 'cbAbnormalRemind'", CheckBox.class);
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cb_choose, "field 'cbChoose'", CheckBox.class);
    target.relSlicesNoBuy = Utils.findRequiredViewAsType(source, R.id.rel_slices_no_buy, "field 'relSlicesNoBuy'", RelativeLayout.class);
    target.relShareTempPwd = Utils.findRequiredViewAsType(source, R.id.rel_share_temp_pwd, "field 'relShareTempPwd'", RelativeLayout.class);
    target.relWorkMode = Utils.findRequiredViewAsType(source, R.id.rel_work_mode, "field 'relWorkMode'", RelativeLayout.class);
    target.relPayFailed = Utils.findRequiredViewAsType(source, R.id.rel_pay_failed, "field 'relPayFailed'", RelativeLayout.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.tvPayReason = Utils.findRequiredViewAsType(source, R.id.tv_pay_reason, "field 'tvPayReason'", TextView.class);
    // imgPayIcon gets a field but no listener. Taps on it do nothing through this binding, unlike
    // img_pay_close, which is bound further down for clicks only.
    target.imgPayIcon = Utils.findRequiredViewAsType(source, R.id.img_pay_icon, "field 'imgPayIcon'", ImageView.class);
    // Like btnCloseLowEleHint, both btnSearchDetail and btnContinuePay require real Button widgets
    // at their ids.
    view = Utils.findRequiredView(source, R.id.btn_search_detail, "field 'btnSearchDetail' and method 'onViewClicked'");
    target.btnSearchDetail = Utils.castView(view, R.id.btn_search_detail, "field 'btnSearchDetail'", Button.class);
    viewBtnSearchDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_pay, "field 'btnContinuePay' and method 'onViewClicked'");
    target.btnContinuePay = Utils.castView(view, R.id.btn_continue_pay, "field 'btnContinuePay'", Button.class);
    viewBtnContinuePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Some ids differ from their field names; for example, rel_no_on_msg_permission fills
    // relNoOnMsgAppPermission. When tracing a layout element, search by the R.id value rather than
    // the field name.
    target.relNoOnAppPermission = Utils.findRequiredViewAsType(source, R.id.rel_no_on_app_permission, "field 'relNoOnAppPermission'", RelativeLayout.class);
    target.relNoOnMsgAppPermission = Utils.findRequiredViewAsType(source, R.id.rel_no_on_msg_permission, "field 'relNoOnMsgAppPermission'", RelativeLayout.class);
    target.relOtherAppPermisson = Utils.findRequiredViewAsType(source, R.id.rel_other_app_permission, "field 'relOtherAppPermisson'", RelativeLayout.class);
    target.tvOtherViewPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_view_page_title, "field 'tvOtherViewPageTitle'", TextView.class);
    target.imgOtherMsgViewPageContent = Utils.findRequiredViewAsType(source, R.id.img_other_msg_view_page_content, "field 'imgOtherMsgViewPageContent'", ImageView.class);
    target.cbViewPageSetting = Utils.findRequiredViewAsType(source, R.id.cb_view_page_setting, "field 'cbViewPageSetting'", CheckBox.class);
    target.cbMsgViewPageSetting = Utils.findRequiredViewAsType(source, R.id.cb_msg_view_page_setting, "field 'cbMsgViewPageSetting'", CheckBox.class);
    target.cbViewOtherPageSetting = Utils.findRequiredViewAsType(source, R.id.cb_view_other_page_setting, "field 'cbViewOtherPageSetting'", CheckBox.class);
    target.tvExceptionHintOne = Utils.findRequiredViewAsType(source, R.id.tv_exception_hint_one, "field 'tvExceptionHintOne'", TextView.class);
    target.tvExceptionHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_exception_hint_two, "field 'tvExceptionHintTwo'", TextView.class);
    target.tvExceptionHintThree = Utils.findRequiredViewAsType(source, R.id.tv_exception_hint_three, "field 'tvExceptionHintThree'", TextView.class);
    // relHostDialog and the other rel* containers are bound only as fields. None of them gets a
    // listener, so a tap on a panel's own area reaches onViewClicked only through a child view
    // that has one.
    target.relHostDialog = Utils.findRequiredViewAsType(source, R.id.rel_host_dialog, "field 'relHostDialog'", RelativeLayout.class);
    target.tvHostRemind = Utils.findRequiredViewAsType(source, R.id.tv_host_remind, "field 'tvHostRemind'", TextView.class);
    target.relWeiXin = Utils.findRequiredViewAsType(source, R.id.rel_wei_xin, "field 'relWeiXin'", RelativeLayout.class);
    target.imgWxEr = Utils.findRequiredViewAsType(source, R.id.img_wx_er, "field 'imgWxEr'", ImageView.class);
    target.relLockDialog = Utils.findRequiredViewAsType(source, R.id.rel_lock_dialog, "field 'relLockDialog'", RelativeLayout.class);
    target.relJudgeXin = Utils.findRequiredViewAsType(source, R.id.rel_judge_xin, "field 'relJudgeXin'", RelativeLayout.class);
    target.rlSignSuccess = Utils.findRequiredViewAsType(source, R.id.rl_sign_success, "field 'rlSignSuccess'", RelativeLayout.class);
    // Field names appear verbatim in the description strings whatever their casing, so error
    // messages quote btn_host_sure exactly as the field is spelled.
    view = Utils.findRequiredView(source, R.id.btn_host_sure, "field 'btn_host_sure' and method 'onViewClicked'");
    target.btn_host_sure = Utils.castView(view, R.id.btn_host_sure, "field 'btn_host_sure'", Button.class);
    viewBtnHostSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBindFailDialog = Utils.findRequiredViewAsType(source, R.id.rl_bind_fail_dialog, "field 'rlBindFailDialog'", RelativeLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.relVl0VipXf = Utils.findRequiredViewAsType(source, R.id.rel_vl0_vip_xf, "field 'relVl0VipXf'", RelativeLayout.class);
    target.relSearchBlue = Utils.findRequiredViewAsType(source, R.id.rel_search_blue, "field 'relSearchBlue'", RelativeLayout.class);
    target.relNoRtcDialog = Utils.findRequiredViewAsType(source, R.id.rel_no_rtc_dialog, "field 'relNoRtcDialog'", RelativeLayout.class);
    target.relSplitUpdate = Utils.findRequiredViewAsType(source, R.id.rel_split_update, "field 'relSplitUpdate'", RelativeLayout.class);
    target.relModeHint = Utils.findRequiredViewAsType(source, R.id.rel_mode_hint, "field 'relModeHint'", RelativeLayout.class);
    // A TextView that receives clicks. setOnClickListener also marks the view clickable, so the
    // layout does not need to declare it clickable for taps to reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_mode_hints, "field 'tvModeHints' and method 'onViewClicked'");
    target.tvModeHints = Utils.castView(view, R.id.tv_mode_hints, "field 'tvModeHints'", TextView.class);
    viewTvModeHints = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDevlable = Utils.findRequiredViewAsType(source, R.id.tv_dev_lable, "field 'tvDevlable'", TextView.class);
    // Here the id rel_buy_hint fills relBugHint, and the exception text would name the field
    // rather than the id.
    target.relBugHint = Utils.findRequiredViewAsType(source, R.id.rel_buy_hint, "field 'relBugHint'", RelativeLayout.class);
    target.rel_paid_rule = Utils.findRequiredViewAsType(source, R.id.rel_paid_rule, "field 'rel_paid_rule'", RelativeLayout.class);
    target.tv_connect_data = Utils.findRequiredViewAsType(source, R.id.tv_connect_data, "field 'tv_connect_data'", TextView.class);
    target.tv_voice_no_contact = Utils.findRequiredViewAsType(source, R.id.tv_voice_no_contact, "field 'tv_voice_no_contact'", TextView.class);
    // btn_know gets both a Button-typed field and a listener. As with the other Button casts,
    // construction fails if the layout uses a different widget class at this id.
    view = Utils.findRequiredView(source, R.id.btn_know, "field 'btn_know' and method 'onViewClicked'");
    target.btn_know = Utils.castView(view, R.id.btn_know, "field 'btn_know'", Button.class);
    viewBtnKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_low_remind = Utils.findRequiredViewAsType(source, R.id.tv_low_remind, "field 'tv_low_remind'", TextView.class);
    target.rel_remind_dialog = Utils.findRequiredViewAsType(source, R.id.rel_remind_dialog, "field 'rel_remind_dialog'", RelativeLayout.class);
    target.tv_remind_dialog_content = Utils.findRequiredViewAsType(source, R.id.tv_remind_dialog_content, "field 'tv_remind_dialog_content'", TextView.class);
    target.rel_get_paid_success = Utils.findRequiredViewAsType(source, R.id.rel_get_paid_success, "field 'rel_get_paid_success'", RelativeLayout.class);
    target.rel_get_free_video = Utils.findRequiredViewAsType(source, R.id.rel_get_free_video, "field 'rel_get_free_video'", RelativeLayout.class);
    target.rel_remind_buy = Utils.findRequiredViewAsType(source, R.id.rel_remind_buy, "field 'rel_remind_buy'", RelativeLayout.class);
    // tv_buy_play and tv_buy are separate ids, each with its own listener, and both end in the
    // same handler.
    view = Utils.findRequiredView(source, R.id.tv_buy_play, "field 'tv_buy_play' and method 'onViewClicked'");
    target.tv_buy_play = Utils.castView(view, R.id.tv_buy_play, "field 'tv_buy_play'", TextView.class);
    viewTvBuyPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'onViewClicked'");
    target.tv_buy = Utils.castView(view, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rel_watch_video = Utils.findRequiredViewAsType(source, R.id.rel_watch_video, "field 'rel_watch_video'", RelativeLayout.class);
    target.rel_watch_video_success = Utils.findRequiredViewAsType(source, R.id.rel_watch_video_success, "field 'rel_watch_video_success'", RelativeLayout.class);
    target.tv_watch_succes_times = Utils.findRequiredViewAsType(source, R.id.tv_watch_succes_times, "field 'tv_watch_succes_times'", TextView.class);
    target.rel_share_dev = Utils.findRequiredViewAsType(source, R.id.rel_share_dev, "field 'rel_share_dev'", RelativeLayout.class);
    target.tv_share_hint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tv_share_hint'", TextView.class);
    target.rel_direction_open_door = Utils.findRequiredViewAsType(source, R.id.rel_direction_open_door, "field 'rel_direction_open_door'", RelativeLayout.class);
    target.rel_choose_share_msg = Utils.findRequiredViewAsType(source, R.id.rel_choose_share_msg, "field 'rel_choose_share_msg'", RelativeLayout.class);
    target.rel_camera_one = Utils.findRequiredViewAsType(source, R.id.rel_camera_one, "field 'rel_camera_one'", RelativeLayout.class);
    target.rel_camera_two = Utils.findRequiredViewAsType(source, R.id.rel_camera_two, "field 'rel_camera_two'", RelativeLayout.class);
    target.img_camera_one = Utils.findRequiredViewAsType(source, R.id.img_camera_one, "field 'img_camera_one'", ImageView.class);
    target.img_camera_two = Utils.findRequiredViewAsType(source, R.id.img_camera_two, "field 'img_camera_two'", ImageView.class);
    // tv_share_msg_ok and tv_share_msg_cancel receive fields but no listener, unlike tv_share_ok
    // and tv_share_cancel further down, so taps on these two are not forwarded by this class.
    target.tv_share_msg_ok = Utils.findRequiredViewAsType(source, R.id.tv_share_msg_ok, "field 'tv_share_msg_ok'", TextView.class);
    target.tv_share_msg_cancel = Utils.findRequiredViewAsType(source, R.id.tv_share_msg_cancel, "field 'tv_share_msg_cancel'", TextView.class);
    target.rel_get_long_free_video = Utils.findRequiredViewAsType(source, R.id.rel_get_long_free_video, "field 'rel_get_long_free_video'", RelativeLayout.class);
    target.rel_free_video_out_date = Utils.findRequiredViewAsType(source, R.id.rel_free_video_out_date, "field 'rel_free_video_out_date'", RelativeLayout.class);
    target.tv_free_video = Utils.findRequiredViewAsType(source, R.id.tv_free_video, "field 'tv_free_video'", TextView.class);
    // For click-only bindings the description names just the method. There is no activity field to
    // assign and no castView call, and the plain View type is enough for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.img_no_contact, "method 'onViewClicked'");
    viewImgNoContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_temp_share_pwd_close, "method 'onViewClicked'");
    viewImgTempSharePwdClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each view gets its own anonymous listener instance, so clearing one view's listener in
    // unbind leaves the others untouched.
    view = Utils.findRequiredView(source, R.id.btn_supervisory_open, "method 'onViewClicked'");
    viewBtnSupervisoryOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_supervisory_close, "method 'onViewClicked'");
    viewBtnSupervisoryClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pay_close, "method 'onViewClicked'");
    viewImgPayClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_page_close, "method 'onViewClicked'");
    viewBtnViewPageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_page_open, "method 'onViewClicked'");
    viewTvViewPageOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_msg_view_page_close, "method 'onViewClicked'");
    viewBtnMsgViewPageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_view_page_open, "method 'onViewClicked'");
    viewTvMsgViewPageOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_view_page_open, "method 'onViewClicked'");
    viewTvOtherViewPageOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_other_view_page_close, "method 'onViewClicked'");
    viewImgOtherViewPageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_host is a different id from btn_host_sure bound earlier. Both go to onViewClicked and
    // reach it as distinct views.
    view = Utils.findRequiredView(source, R.id.btn_host, "method 'onViewClicked'");
    viewBtnHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "method 'onViewClicked'");
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_wx_remind, "method 'onViewClicked'");
    viewBtnSaveWxRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_judge_close, btn_judge_cancle and btn_judge_sure are all click-only and wired
    // identically, so onViewClicked alone decides what each one does.
    view = Utils.findRequiredView(source, R.id.img_judge_close, "method 'onViewClicked'");
    viewImgJudgeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_judge_cancle, "method 'onViewClicked'");
    viewBtnJudgeCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_judge_sure, "method 'onViewClicked'");
    viewBtnJudgeSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lock_dismiss, "method 'onViewClicked'");
    viewBtnLockDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lock_sure, "method 'onViewClicked'");
    viewBtnLockSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_fail_hint, "method 'onViewClicked'");
    viewBtnBindFailHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Anything that tapping img_pop_close does happens inside onViewClicked; this binding attaches
    // no other behavior to it.
    view = Utils.findRequiredView(source, R.id.img_pop_close, "method 'onViewClicked'");
    viewImgPopClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_rtc_host, "method 'onViewClicked'");
    viewBtnNoRtcHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_rtc_sure, "method 'onViewClicked'");
    viewBtnNoRtcSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_blue, "method 'onViewClicked'");
    viewBtnNoBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure_blue, "method 'onViewClicked'");
    viewBtnSureBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip_video_xf, "method 'onViewClicked'");
    viewBtnVipVideoXf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_des, "method 'onViewClicked'");
    viewTvNextDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_split_update, "method 'onViewClicked'");
    viewBtnSplitUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_got_it, "method 'onViewClicked'");
    viewBtnGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_buy_hint, "method 'onViewClicked'");
    viewBtnCloseBuyHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_buy_hint, "method 'onViewClicked'");
    viewBtnBackBuyHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rule_know, "method 'onViewClicked'");
    viewBtnRuleKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_dialog_ok, "method 'onViewClicked'");
    viewTvRemindDialogOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paid_ok, "method 'onViewClicked'");
    viewTvPaidOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_video_ok, "method 'onViewClicked'");
    viewTvFreeVideoOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_free_video_close, "method 'onViewClicked'");
    viewImgFreeVideoClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_buy, "method 'onViewClicked'");
    viewIvCloseBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prove_video_now, "method 'onViewClicked'");
    viewBtnProveVideoNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_watch_video, "method 'onViewClicked'");
    viewBtnWatchVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_watch_video, "method 'onViewClicked'");
    viewIvCloseWatchVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_watch_video_success is bound for clicks only. Because the lookup keeps the plain View
    // type, any widget at this id can carry the listener.
    view = Utils.findRequiredView(source, R.id.iv_watch_video_success, "method 'onViewClicked'");
    viewIvWatchVideoSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_used_cancle, "method 'onViewClicked'");
    viewBtnUsedCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_use, "method 'onViewClicked'");
    viewBtnVideoUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_ok, "method 'onViewClicked'");
    viewTvShareOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'onViewClicked'");
    viewTvShareCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_direction_close, "method 'onViewClicked'");
    viewBtnDirectionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_direction_close, "method 'onViewClicked'");
    viewImgDirectionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_out_of_date_pro, "method 'onViewClicked'");
    viewBtnOutOfDatePro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_out_of_date_close, "method 'onViewClicked'");
    viewImgOutOfDateClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_free_video_no, "method 'onViewClicked'");
    viewBtnGetFreeVideoNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding in the constructor. Only after it returns is every activity field set and every
    // listener attached, which is the state unbind expects.
    view = Utils.findRequiredView(source, R.id.img_free_video_long_close, "method 'onViewClicked'");
    viewImgFreeVideoLongClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor's work so that the activity and its views stop referencing each other
   * through this binding. Calling it a second time throws.
   */
  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared first while the lines below can still
    // reach the activity.
    LowBatteryDialogActivity target = this.target;
    // This null check guards against a double call. After one unbind, target is null, so a second
    // call fails at once with IllegalStateException instead of touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener cleanup, so the guard above trips on any later call.
    this.target = null;

    // Each activity field set in the constructor is reset to null so the activity no longer holds
    // the views. Activity code that reads these fields after unbind will see null.
    target.ivCloseLowBatDialog = null;
    target.tvLowBatteryHintOne = null;
    target.tvLowBatteryHintTwo = null;
    target.rlLowBatContentParent = null;
    target.rlH5LowEleDialog = null;
    target.ivCloseLowEleHint = null;
    target.btnCloseLowEleHint = null;
    target.tvGeneralContent = null;
    target.tvBindFailTitle = null;
    target.tvBindFailContent = null;
    target.rlAgreementDialog = null;
    target.tvAgreementContent = null;
    target.btnNoAgreeAgreementHint = null;
    target.btnAgreeAgreementHint = null;
    target.rlPowerSaveDialog = null;
    target.tvPowerSaveContent = null;
    target.btnClosePowerSave = null;
    target.btnConfirmPowerSave = null;
    target.cbRemind = null;
    target.llPowerAbnormalDialog = null;
    target.btnConfirmPowerAbnormal = null;
    target.cbAbnormalRemind = null;
    target.cbChoose = null;
    target.relSlicesNoBuy = null;
    target.relShareTempPwd = null;
    target.relWorkMode = null;
    target.relPayFailed = null;
    target.tvPayTitle = null;
    target.tvPayReason = null;
    target.imgPayIcon = null;
    target.btnSearchDetail = null;
    target.btnContinuePay = null;
    target.relNoOnAppPermission = null;
    target.relNoOnMsgAppPermission = null;
    target.relOtherAppPermisson = null;
    target.tvOtherViewPageTitle = null;
    target.imgOtherMsgViewPageContent = null;
    target.cbViewPageSetting = null;
    target.cbMsgViewPageSetting = null;
    target.cbViewOtherPageSetting = null;
    target.tvExceptionHintOne = null;
    target.tvExceptionHintTwo = null;
    target.tvExceptionHintThree = null;
    target.relHostDialog = null;
    target.tvHostRemind = null;
    target.relWeiXin = null;
    target.imgWxEr = null;
    target.relLockDialog = null;
    target.relJudgeXin = null;
    target.rlSignSuccess = null;
    target.btn_host_sure = null;
    target.rlBindFailDialog = null;
    target.tvIntegral = null;
    target.relVl0VipXf = null;
    target.relSearchBlue = null;
    target.relNoRtcDialog = null;
    target.relSplitUpdate = null;
    target.relModeHint = null;
    target.tvModeHints = null;
    target.tvDevlable = null;
    target.relBugHint = null;
    target.rel_paid_rule = null;
    target.tv_connect_data = null;
    target.tv_voice_no_contact = null;
    target.btn_know = null;
    target.tv_low_remind = null;
    target.rel_remind_dialog = null;
    target.tv_remind_dialog_content = null;
    target.rel_get_paid_success = null;
    target.rel_get_free_video = null;
    target.rel_remind_buy = null;
    target.tv_buy_play = null;
    target.tv_buy = null;
    target.rel_watch_video = null;
    target.rel_watch_video_success = null;
    target.tv_watch_succes_times = null;
    target.rel_share_dev = null;
    target.tv_share_hint = null;
    target.rel_direction_open_door = null;
    target.rel_choose_share_msg = null;
    target.rel_camera_one = null;
    target.rel_camera_two = null;
    target.img_camera_one = null;
    target.img_camera_two = null;
    target.tv_share_msg_ok = null;
    target.tv_share_msg_cancel = null;
    target.rel_get_long_free_video = null;
    target.rel_free_video_out_date = null;
    // Last field reset. The listener cleanup below works from the binding's own view* fields,
    // which these nulls do not affect.
    target.tv_free_video = null;

    // Each anonymous listener captures both target and this binding, so an attached listener would
    // keep the activity reachable from the view. Passing null removes that link before the binding
    // drops its own reference to the view.
    viewIvCloseLowBatDialog.setOnClickListener(null);
    viewIvCloseLowBatDialog = null;
    viewIvCloseLowEleHint.setOnClickListener(null);
    viewIvCloseLowEleHint = null;
    viewBtnCloseLowEleHint.setOnClickListener(null);
    viewBtnCloseLowEleHint = null;
    viewBtnNoAgreeAgreementHint.setOnClickListener(null);
    viewBtnNoAgreeAgreementHint = null;
    viewBtnAgreeAgreementHint.setOnClickListener(null);
    viewBtnAgreeAgreementHint = null;
    viewBtnClosePowerSave.setOnClickListener(null);
    viewBtnClosePowerSave = null;
    viewBtnConfirmPowerSave.setOnClickListener(null);
    viewBtnConfirmPowerSave = null;
    viewBtnConfirmPowerAbnormal.setOnClickListener(null);
    viewBtnConfirmPowerAbnormal = null;
    viewBtnSearchDetail.setOnClickListener(null);
    viewBtnSearchDetail = null;
    viewBtnContinuePay.setOnClickListener(null);
    viewBtnContinuePay = null;
    // The activity's btn_host_sure field was nulled above, so this view* copy is what still
    // reaches the view to detach its listener.
    viewBtnHostSure.setOnClickListener(null);
    viewBtnHostSure = null;
    viewTvModeHints.setOnClickListener(null);
    viewTvModeHints = null;
    viewBtnKnow.setOnClickListener(null);
    viewBtnKnow = null;
    viewTvBuyPlay.setOnClickListener(null);
    viewTvBuyPlay = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    // The listeners from here on belong to click-only views, which the activity never referenced.
    // These view* fields are the only way to reach and detach them.
    viewImgNoContact.setOnClickListener(null);
    viewImgNoContact = null;
    viewImgTempSharePwdClose.setOnClickListener(null);
    viewImgTempSharePwdClose = null;
    viewBtnSupervisoryOpen.setOnClickListener(null);
    viewBtnSupervisoryOpen = null;
    viewBtnSupervisoryClose.setOnClickListener(null);
    viewBtnSupervisoryClose = null;
    viewImgPayClose.setOnClickListener(null);
    viewImgPayClose = null;
    viewBtnViewPageClose.setOnClickListener(null);
    viewBtnViewPageClose = null;
    viewTvViewPageOpen.setOnClickListener(null);
    viewTvViewPageOpen = null;
    viewBtnMsgViewPageClose.setOnClickListener(null);
    viewBtnMsgViewPageClose = null;
    viewTvMsgViewPageOpen.setOnClickListener(null);
    viewTvMsgViewPageOpen = null;
    viewTvOtherViewPageOpen.setOnClickListener(null);
    viewTvOtherViewPageOpen = null;
    viewImgOtherViewPageClose.setOnClickListener(null);
    viewImgOtherViewPageClose = null;
    viewBtnHost.setOnClickListener(null);
    viewBtnHost = null;
    viewTvJump.setOnClickListener(null);
    viewTvJump = null;
    viewBtnSaveWxRemind.setOnClickListener(null);
    viewBtnSaveWxRemind = null;
    viewImgJudgeClose.setOnClickListener(null);
    viewImgJudgeClose = null;
    viewBtnJudgeCancle.setOnClickListener(null);
    viewBtnJudgeCancle = null;
    viewBtnJudgeSure.setOnClickListener(null);
    viewBtnJudgeSure = null;
    viewBtnLockDismiss.setOnClickListener(null);
    viewBtnLockDismiss = null;
    viewBtnLockSure.setOnClickListener(null);
    viewBtnLockSure = null;
    viewBtnBindFailHint.setOnClickListener(null);
    viewBtnBindFailHint = null;
    viewImgPopClose.setOnClickListener(null);
    viewImgPopClose = null;
    viewBtnNoRtcHost.setOnClickListener(null);
    viewBtnNoRtcHost = null;
    viewBtnNoRtcSure.setOnClickListener(null);
    viewBtnNoRtcSure = null;
    viewBtnNoBlue.setOnClickListener(null);
    viewBtnNoBlue = null;
    viewBtnSureBlue.setOnClickListener(null);
    viewBtnSureBlue = null;
    viewBtnVipVideoXf.setOnClickListener(null);
    viewBtnVipVideoXf = null;
    viewTvNextDes.setOnClickListener(null);
    viewTvNextDes = null;
    viewBtnSplitUpdate.setOnClickListener(null);
    viewBtnSplitUpdate = null;
    viewBtnGotIt.setOnClickListener(null);
    viewBtnGotIt = null;
    viewBtnCloseBuyHint.setOnClickListener(null);
    viewBtnCloseBuyHint = null;
    viewBtnBackBuyHint.setOnClickListener(null);
    viewBtnBackBuyHint = null;
    viewBtnRuleKnow.setOnClickListener(null);
    viewBtnRuleKnow = null;
    viewTvRemindDialogOk.setOnClickListener(null);
    viewTvRemindDialogOk = null;
    viewTvPaidOk.setOnClickListener(null);
    viewTvPaidOk = null;
    viewTvFreeVideoOk.setOnClickListener(null);
    viewTvFreeVideoOk = null;
    viewImgFreeVideoClose.setOnClickListener(null);
    viewImgFreeVideoClose = null;
    viewIvCloseBuy.setOnClickListener(null);
    viewIvCloseBuy = null;
    viewBtnProveVideoNow.setOnClickListener(null);
    viewBtnProveVideoNow = null;
    viewBtnWatchVideo.setOnClickListener(null);
    viewBtnWatchVideo = null;
    viewIvCloseWatchVideo.setOnClickListener(null);
    viewIvCloseWatchVideo = null;
    viewIvWatchVideoSuccess.setOnClickListener(null);
    viewIvWatchVideoSuccess = null;
    viewBtnUsedCancle.setOnClickListener(null);
    viewBtnUsedCancle = null;
    viewBtnVideoUse.setOnClickListener(null);
    viewBtnVideoUse = null;
    viewTvShareOk.setOnClickListener(null);
    viewTvShareOk = null;
    viewTvShareCancel.setOnClickListener(null);
    viewTvShareCancel = null;
    viewBtnDirectionClose.setOnClickListener(null);
    viewBtnDirectionClose = null;
    viewImgDirectionClose.setOnClickListener(null);
    viewImgDirectionClose = null;
    viewBtnOutOfDatePro.setOnClickListener(null);
    viewBtnOutOfDatePro = null;
    viewImgOutOfDateClose.setOnClickListener(null);
    viewImgOutOfDateClose = null;
    viewBtnGetFreeVideoNo.setOnClickListener(null);
    viewBtnGetFreeVideoNo = null;
    // Last detach. After it, every reference the binding held is null and the instance has no
    // further use.
    viewImgFreeVideoLongClose.setOnClickListener(null);
    viewImgFreeVideoLongClose = null;
  }
}
