/*
 * Binds the view fields of DialogBaseActivity to views found by id under a source view, and sends
 * clicks on each clickable one to the activity's single onViewClicked(View) method. The
 * constructor does every lookup in one pass. Plain display views go straight into the activity's
 * fields, while clickable ones are also kept in this object's own view* fields so their listeners
 * can be removed later. unbind() reverses this by nulling the activity's fields and then detaching
 * each listener it attached; it works once, and a second call throws. Every id is required, so the
 * source hierarchy must contain all of them at the same time.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the click-wired views between binding and unbind(). Creating an instance
 * performs the binding, and unbind() is the only step that releases it.
 */
public class DialogBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind(). A null value is how unbind() tells
   * that the bindings were already cleared.
   */
  private DialogBaseActivity target;

  /**
   * Each view* field below holds the same view object whose listener the constructor set. This
   * lets unbind() still reach the view after the activity's own field for it has been set to null.
   */
  private View viewIvCloseDialogBtn;

  private View viewIvCloseDialogBtnOne;

  private View viewIvCloseDialogBtnTwo;

  private View viewTvIKnowBtn;

  private View viewTvTemPassCopy;

  private View viewTvTemPassWechat;

  private View viewTvTemPassQq;

  private View viewTvTemPassSms;

  private View viewIvClearEt;

  private View viewTvCancelBtn;

  private View viewTvSaveBtn;

  private View viewBtnCloseUnlockRemind;

  private View viewIvCloseEcoMode;

  private View viewIvCloseBtn;

  private View viewIvCloseDialog;

  private View viewBtnCloseBindHint;

  private View viewIvCloseCommunitySharePop;

  private View viewTvCommunityResShareToWechat;

  private View viewTvCommunityResShareToMoments;

  private View viewTvCommunityResShareToQq;

  private View viewTvCommunityResShareToSina;

  private View viewTvCommunityResShareDel;

  private View viewTvCommunityResShareReport;

  private View viewTvDelComment;
  private View viewTvCancelDelComment;

  /**
   * Must run on the UI thread because it sets click listeners on views. Each lookup throws when
   * the id is absent, and the string passed with it names the field and method reported in that
   * error. castView and findRequiredViewAsType also throw when the found view is not of the given
   * class. If a lookup fails part way, the fields and listeners set before it stay in place.
   */
  @UiThread
  public DialogBaseActivity_ViewBinding(final DialogBaseActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched first as a plain View because the same object is used three
    // times: cast into the activity field, stored in viewIvCloseDialogBtn, and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_close_dialog_btn, "field 'ivCloseDialogBtn' and method 'onViewClicked'");
    target.ivCloseDialogBtn = Utils.castView(view, R.id.iv_close_dialog_btn, "field 'ivCloseDialogBtn'", ImageView.class);
    viewIvCloseDialogBtn = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick, so a fast double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same onViewClicked(View) and passes
        // the clicked view. The activity must therefore tell the sources apart by v.getId(), and
        // any new clickable id needs a matching branch there.
        target.onViewClicked(v);
      }
    });
    // The numbered close icons follow the same find, cast, store and listen sequence. Only the id,
    // the field and the description string change from block to block.
    view = Utils.findRequiredView(source, R.id.iv_close_dialog_btn_one, "field 'ivCloseDialogBtnOne' and method 'onViewClicked'");
    target.ivCloseDialogBtnOne = Utils.castView(view, R.id.iv_close_dialog_btn_one, "field 'ivCloseDialogBtnOne'", ImageView.class);
    viewIvCloseDialogBtnOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_dialog_btn_two, "field 'ivCloseDialogBtnTwo' and method 'onViewClicked'");
    target.ivCloseDialogBtnTwo = Utils.castView(view, R.id.iv_close_dialog_btn_two, "field 'ivCloseDialogBtnTwo'", ImageView.class);
    viewIvCloseDialogBtnTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling use findRequiredViewAsType, which looks up and casts in one
    // call. They get no view* field, because unbind() has no listener to remove from them.
    target.tvSpringBoltDialogHeadHint = Utils.findRequiredViewAsType(source, R.id.tv_spring_bolt_dialog_head_hint, "field 'tvSpringBoltDialogHeadHint'", TextView.class);
    target.ivSpringBoltGifShow = Utils.findRequiredViewAsType(source, R.id.iv_spring_bolt_gif_show, "field 'ivSpringBoltGifShow'", ImageView.class);
    // tvIKnowBtn is bound as a TextView but still takes clicks, so any view class can be wired
    // this way, not only Button or ImageView.
    view = Utils.findRequiredView(source, R.id.tv_i_know_btn, "field 'tvIKnowBtn' and method 'onViewClicked'");
    target.tvIKnowBtn = Utils.castView(view, R.id.tv_i_know_btn, "field 'tvIKnowBtn'", TextView.class);
    viewTvIKnowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container layouts of the dialogs are bound as well, so the activity can reach them
    // through its fields. They are required like the controls inside them, so a layout missing any
    // one of them fails the whole binding.
    target.rlSpringBoltDialog = Utils.findRequiredViewAsType(source, R.id.rl_spring_bolt_dialog, "field 'rlSpringBoltDialog'", RelativeLayout.class);
    target.rlNotCloseDoorDialog = Utils.findRequiredViewAsType(source, R.id.rl_not_close_door_dialog, "field 'rlNotCloseDoorDialog'", RelativeLayout.class);
    // The four tem-pass views are each wired to the shared handler, just like the close icons. The
    // activity decides among them only by id.
    view = Utils.findRequiredView(source, R.id.tv_tem_pass_copy, "field 'tvTemPassCopy' and method 'onViewClicked'");
    target.tvTemPassCopy = Utils.castView(view, R.id.tv_tem_pass_copy, "field 'tvTemPassCopy'", TextView.class);
    viewTvTemPassCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tem_pass_wechat, "field 'tvTemPassWechat' and method 'onViewClicked'");
    target.tvTemPassWechat = Utils.castView(view, R.id.tv_tem_pass_wechat, "field 'tvTemPassWechat'", TextView.class);
    viewTvTemPassWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tem_pass_qq, "field 'tvTemPassQq' and method 'onViewClicked'");
    target.tvTemPassQq = Utils.castView(view, R.id.tv_tem_pass_qq, "field 'tvTemPassQq'", TextView.class);
    viewTvTemPassQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tem_pass_sms, "field 'tvTemPassSms' and method 'onViewClicked'");
    target.tvTemPassSms = Utils.castView(view, R.id.tv_tem_pass_sms, "field 'tvTemPassSms'", TextView.class);
    viewTvTemPassSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTemPassDialog = Utils.findRequiredViewAsType(source, R.id.rl_tem_pass_dialog, "field 'rlTemPassDialog'", RelativeLayout.class);
    // etOpenLockNick is bound without a listener. Only the nearby ivClearEt, cancel and save views
    // report clicks.
    target.etOpenLockNick = Utils.findRequiredViewAsType(source, R.id.et_open_lock_nick, "field 'etOpenLockNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_et, "field 'ivClearEt' and method 'onViewClicked'");
    target.ivClearEt = Utils.castView(view, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
    viewIvClearEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "field 'tvCancelBtn' and method 'onViewClicked'");
    target.tvCancelBtn = Utils.castView(view, R.id.tv_cancel_btn, "field 'tvCancelBtn'", TextView.class);
    viewTvCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tvSaveBtn' and method 'onViewClicked'");
    target.tvSaveBtn = Utils.castView(view, R.id.tv_save_btn, "field 'tvSaveBtn'", TextView.class);
    viewTvSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearChangeOpenLockParent = Utils.findRequiredViewAsType(source, R.id.linear_change_open_lock_parent, "field 'linearChangeOpenLockParent'", LinearLayout.class);
    target.rlNotCloseRemind = Utils.findRequiredViewAsType(source, R.id.rl_not_close_remind, "field 'rlNotCloseRemind'", RelativeLayout.class);
    // btnCloseUnlockRemind is cast to Button, so a layout that declares this id as another widget
    // class fails the cast here.
    view = Utils.findRequiredView(source, R.id.btn_close_unlock_remind, "field 'btnCloseUnlockRemind' and method 'onViewClicked'");
    target.btnCloseUnlockRemind = Utils.castView(view, R.id.btn_close_unlock_remind, "field 'btnCloseUnlockRemind'", Button.class);
    viewBtnCloseUnlockRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlVideoNotViewParent = Utils.findRequiredViewAsType(source, R.id.rl_video_not_view_parent, "field 'rlVideoNotViewParent'", RelativeLayout.class);
    target.tvDevNick = Utils.findRequiredViewAsType(source, R.id.tv_dev_nick, "field 'tvDevNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_eco_mode, "field 'ivCloseEcoMode' and method 'onViewClicked'");
    target.ivCloseEcoMode = Utils.castView(view, R.id.iv_close_eco_mode, "field 'ivCloseEcoMode'", ImageView.class);
    viewIvCloseEcoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlIndoorDevBindPromptDialog = Utils.findRequiredViewAsType(source, R.id.rl_indoor_dev_bind_prompt_dialog, "field 'rlIndoorDevBindPromptDialog'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_btn, "field 'ivCloseBtn' and method 'onViewClicked'");
    target.ivCloseBtn = Utils.castView(view, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
    viewIvCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "field 'ivCloseDialog' and method 'onViewClicked'");
    target.ivCloseDialog = Utils.castView(view, R.id.iv_close_dialog, "field 'ivCloseDialog'", ImageView.class);
    viewIvCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBindHintOne = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint_one, "field 'tvBindHintOne'", TextView.class);
    target.tvBindHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint_two, "field 'tvBindHintTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_bind_hint, "field 'btnCloseBindHint' and method 'onViewClicked'");
    target.btnCloseBindHint = Utils.castView(view, R.id.btn_close_bind_hint, "field 'btnCloseBindHint'", Button.class);
    viewBtnCloseBindHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlUsageSceneDemoDialog = Utils.findRequiredViewAsType(source, R.id.rl_usage_scene_demo_dialog, "field 'rlUsageSceneDemoDialog'", RelativeLayout.class);
    // vvDemo is cast to VideoView. Like every other field here it is only looked up, with no
    // listener or playback setup in this class.
    target.vvDemo = Utils.findRequiredViewAsType(source, R.id.vv_demo, "field 'vvDemo'", VideoView.class);
    // The ConstraintLayout class comes from androidx.constraintlayout. The layout must use that
    // class, or a subclass of it, for this id, or the cast throws.
    target.clCommunityShareMoreParent = Utils.findRequiredViewAsType(source, R.id.cl_community_share_more_parent, "field 'clCommunityShareMoreParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_community_share_pop, "field 'ivCloseCommunitySharePop' and method 'onViewClicked'");
    target.ivCloseCommunitySharePop = Utils.castView(view, R.id.iv_close_community_share_pop, "field 'ivCloseCommunitySharePop'", ImageView.class);
    viewIvCloseCommunitySharePop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share views from here through the report view all go to the same onViewClicked. The one
    // click method has to branch on each of these ids.
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_to_wechat, "field 'tvCommunityResShareToWechat' and method 'onViewClicked'");
    target.tvCommunityResShareToWechat = Utils.castView(view, R.id.tv_community_res_share_to_wechat, "field 'tvCommunityResShareToWechat'", TextView.class);
    viewTvCommunityResShareToWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_to_moments, "field 'tvCommunityResShareToMoments' and method 'onViewClicked'");
    target.tvCommunityResShareToMoments = Utils.castView(view, R.id.tv_community_res_share_to_moments, "field 'tvCommunityResShareToMoments'", TextView.class);
    viewTvCommunityResShareToMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_to_qq, "field 'tvCommunityResShareToQq' and method 'onViewClicked'");
    target.tvCommunityResShareToQq = Utils.castView(view, R.id.tv_community_res_share_to_qq, "field 'tvCommunityResShareToQq'", TextView.class);
    viewTvCommunityResShareToQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_to_sina, "field 'tvCommunityResShareToSina' and method 'onViewClicked'");
    target.tvCommunityResShareToSina = Utils.castView(view, R.id.tv_community_res_share_to_sina, "field 'tvCommunityResShareToSina'", TextView.class);
    viewTvCommunityResShareToSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_del, "field 'tvCommunityResShareDel' and method 'onViewClicked'");
    target.tvCommunityResShareDel = Utils.castView(view, R.id.tv_community_res_share_del, "field 'tvCommunityResShareDel'", TextView.class);
    viewTvCommunityResShareDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_community_res_share_report, "field 'tvCommunityResShareReport' and method 'onViewClicked'");
    target.tvCommunityResShareReport = Utils.castView(view, R.id.tv_community_res_share_report, "field 'tvCommunityResShareReport'", TextView.class);
    viewTvCommunityResShareReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // clDelCommentParent is looked up between two clickable views. The order of lookups only
    // decides which missing id is reported first, because all of them must succeed.
    target.clDelCommentParent = Utils.findRequiredViewAsType(source, R.id.cl_del_comment_parent, "field 'clDelCommentParent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_del_comment, "field 'tvDelComment' and method 'onViewClicked'");
    target.tvDelComment = Utils.castView(view, R.id.tv_del_comment, "field 'tvDelComment'", TextView.class);
    viewTvDelComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description string uses the field name tv_cancelDelComment exactly as it is declared on
    // the activity, while this object keeps the view as viewTvCancelDelComment.
    view = Utils.findRequiredView(source, R.id.tv_cancel_del_comment, "field 'tv_cancelDelComment' and method 'onViewClicked'");
    target.tv_cancelDelComment = Utils.castView(view, R.id.tv_cancel_del_comment, "field 'tv_cancelDelComment'", TextView.class);
    viewTvCancelDelComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvPwd is the last lookup and gets no listener. It is still nulled in unbind() along with the
    // other fields.
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
  }

  /**
   * Releases what the constructor set up in two passes: first the activity's fields, then the
   * listeners on the stored views.
   */
  @Override
  public void unbind() {
    DialogBaseActivity target = this.target;
    // A second call finds target already null and throws here instead of running the passes again,
    // whose view* fields would by then be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the passes so that the state check above trips on any later call.
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views. Any later access to
    // them from the activity gets a NullPointerException.
    target.ivCloseDialogBtn = null;
    target.ivCloseDialogBtnOne = null;
    target.ivCloseDialogBtnTwo = null;
    target.tvSpringBoltDialogHeadHint = null;
    target.ivSpringBoltGifShow = null;
    target.tvIKnowBtn = null;
    target.rlSpringBoltDialog = null;
    target.rlNotCloseDoorDialog = null;
    target.tvTemPassCopy = null;
    target.tvTemPassWechat = null;
    target.tvTemPassQq = null;
    target.tvTemPassSms = null;
    target.rlTemPassDialog = null;
    target.etOpenLockNick = null;
    target.ivClearEt = null;
    target.tvCancelBtn = null;
    target.tvSaveBtn = null;
    target.linearChangeOpenLockParent = null;
    target.rlNotCloseRemind = null;
    target.btnCloseUnlockRemind = null;
    target.rlVideoNotViewParent = null;
    target.tvDevNick = null;
    target.ivCloseEcoMode = null;
    target.rlIndoorDevBindPromptDialog = null;
    target.ivCloseBtn = null;
    target.ivCloseDialog = null;
    target.tvBindHintOne = null;
    target.tvBindHintTwo = null;
    target.btnCloseBindHint = null;
    target.rlUsageSceneDemoDialog = null;
    target.vvDemo = null;
    target.clCommunityShareMoreParent = null;
    target.ivCloseCommunitySharePop = null;
    target.tvCommunityResShareToWechat = null;
    target.tvCommunityResShareToMoments = null;
    target.tvCommunityResShareToQq = null;
    target.tvCommunityResShareToSina = null;
    target.tvCommunityResShareDel = null;
    target.tvCommunityResShareReport = null;
    target.clDelCommentParent = null;
    target.tvDelComment = null;
    target.tv_cancelDelComment = null;
    target.tvPwd = null;

    // Each listener is an anonymous class that captured target, so leaving it on the view would
    // keep the activity reachable from that view. Clearing the listener removes that link, and
    // then the stored view is released.
    viewIvCloseDialogBtn.setOnClickListener(null);
    viewIvCloseDialogBtn = null;
    viewIvCloseDialogBtnOne.setOnClickListener(null);
    viewIvCloseDialogBtnOne = null;
    viewIvCloseDialogBtnTwo.setOnClickListener(null);
    viewIvCloseDialogBtnTwo = null;
    viewTvIKnowBtn.setOnClickListener(null);
    viewTvIKnowBtn = null;
    viewTvTemPassCopy.setOnClickListener(null);
    viewTvTemPassCopy = null;
    viewTvTemPassWechat.setOnClickListener(null);
    viewTvTemPassWechat = null;
    viewTvTemPassQq.setOnClickListener(null);
    viewTvTemPassQq = null;
    viewTvTemPassSms.setOnClickListener(null);
    viewTvTemPassSms = null;
    viewIvClearEt.setOnClickListener(null);
    viewIvClearEt = null;
    viewTvCancelBtn.setOnClickListener(null);
    viewTvCancelBtn = null;
    viewTvSaveBtn.setOnClickListener(null);
    viewTvSaveBtn = null;
    viewBtnCloseUnlockRemind.setOnClickListener(null);
    viewBtnCloseUnlockRemind = null;
    viewIvCloseEcoMode.setOnClickListener(null);
    viewIvCloseEcoMode = null;
    viewIvCloseBtn.setOnClickListener(null);
    viewIvCloseBtn = null;
    viewIvCloseDialog.setOnClickListener(null);
    viewIvCloseDialog = null;
    viewBtnCloseBindHint.setOnClickListener(null);
    viewBtnCloseBindHint = null;
    viewIvCloseCommunitySharePop.setOnClickListener(null);
    viewIvCloseCommunitySharePop = null;
    viewTvCommunityResShareToWechat.setOnClickListener(null);
    viewTvCommunityResShareToWechat = null;
    viewTvCommunityResShareToMoments.setOnClickListener(null);
    viewTvCommunityResShareToMoments = null;
    viewTvCommunityResShareToQq.setOnClickListener(null);
    viewTvCommunityResShareToQq = null;
    viewTvCommunityResShareToSina.setOnClickListener(null);
    viewTvCommunityResShareToSina = null;
    viewTvCommunityResShareDel.setOnClickListener(null);
    viewTvCommunityResShareDel = null;
    viewTvCommunityResShareReport.setOnClickListener(null);
    viewTvCommunityResShareReport = null;
    viewTvDelComment.setOnClickListener(null);
    viewTvDelComment = null;
    // The cancel-comment view is the last one detached. Each view* field set in the constructor
    // has a matching pair of lines here, so adding a clickable view means adding both.
    viewTvCancelDelComment.setOnClickListener(null);
    viewTvCancelDelComment = null;
  }
}
