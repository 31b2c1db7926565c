/*
 * Connects an InComingCallActivity to the views of its inflated layout and later tears that
 * connection down. The constructor looks up each required view by id in the given source view and
 * stores it in the activity's fields. It also routes clicks on eight views to the activity's
 * single onViewClicked handler through debouncing listeners. It keeps its own references to those
 * clickable views so that unbind can detach their listeners. unbind may run only once per binding,
 * and a second call throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so whoever holds this object can release the activity's views when the
 * screen goes away.
 */
public class InComingCallActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is also how a repeated unbind
   * is detected.
   */
  private InComingCallActivity target;

  /**
   * The view* fields hold every view that received a click listener, including the close image,
   * which has no activity field, so unbind can remove each listener.
   */
  private View viewBtnHangUp;

  private View viewBtnVoiceCall;

  private View viewBtnVideoCall;

  private View viewBtnReplyVoice;

  private View viewBtnRemoteUnlock;

  private View viewTvVideoService;

  private View viewBtnRemoteUnlockSmall;

  private View viewImgClose;

  @UiThread
  public InComingCallActivity_ViewBinding(InComingCallActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is fetched untyped once, cast into the activity field,
    // remembered for unbind, then given its listener.
    View view;
    target.llIncomingParent = Utils.findRequiredViewAsType(source, R.id.ll_incoming_parent, "field 'llIncomingParent'", RelativeLayout.class);
    target.tvIncomingDevName = Utils.findRequiredViewAsType(source, R.id.tv_incoming_dev_name, "field 'tvIncomingDevName'", TextView.class);
    target.tvIncomingType = Utils.findRequiredViewAsType(source, R.id.tv_incoming_type, "field 'tvIncomingType'", TextView.class);
    target.tvIncomingTime = Utils.findRequiredViewAsType(source, R.id.tv_incoming_time, "field 'tvIncomingTime'", TextView.class);
    target.ivVisitorPlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_visitor_placeholder, "field 'ivVisitorPlaceholder'", ImageView.class);
    target.ivVisitorImgDef = Utils.findRequiredViewAsType(source, R.id.iv_visitor_img_def, "field 'ivVisitorImgDef'", ImageView.class);
    target.ivVisitorImgE6 = Utils.findRequiredViewAsType(source, R.id.iv_visitor_img_e6, "field 'ivVisitorImgE6'", ImageView.class);
    target.rel_input_code = Utils.findRequiredViewAsType(source, R.id.rel_input_code, "field 'rel_input_code'", RelativeLayout.class);
    target.ped_pwd = Utils.findRequiredViewAsType(source, R.id.ped_pwd, "field 'ped_pwd'", PwdEditText.class);
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", LinearLayout.class);
    // Clickable views are bound in two steps so the same View object gets both the typed activity
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_hang_up, "field 'btnHangUp' and method 'onViewClicked'");
    target.btnHangUp = Utils.castView(view, R.id.btn_hang_up, "field 'btnHangUp'", TextView.class);
    viewBtnHangUp = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls onViewClicked once; every listener here
    // forwards to that one method, which has to tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice_call, "field 'btnVoiceCall' and method 'onViewClicked'");
    target.btnVoiceCall = Utils.castView(view, R.id.btn_voice_call, "field 'btnVoiceCall'", TextView.class);
    viewBtnVoiceCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_call, "field 'btnVideoCall' and method 'onViewClicked'");
    target.btnVideoCall = Utils.castView(view, R.id.btn_video_call, "field 'btnVideoCall'", TextView.class);
    viewBtnVideoCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply_voice, "field 'btnReplyVoice' and method 'onViewClicked'");
    target.btnReplyVoice = Utils.castView(view, R.id.btn_reply_voice, "field 'btnReplyVoice'", TextView.class);
    viewBtnReplyVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote_unlock, "field 'btnRemoteUnlock' and method 'onViewClicked'");
    target.btnRemoteUnlock = Utils.castView(view, R.id.btn_remote_unlock, "field 'btnRemoteUnlock'", TextView.class);
    viewBtnRemoteUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_service, "field 'tvVideoService' and method 'onViewClicked'");
    target.tvVideoService = Utils.castView(view, R.id.tv_video_service, "field 'tvVideoService'", TextView.class);
    viewTvVideoService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout id btn_remote_unlock_small and the activity field tv_small_open_door name this
    // one view.
    view = Utils.findRequiredView(source, R.id.btn_remote_unlock_small, "field 'tv_small_open_door' and method 'onViewClicked'");
    target.tv_small_open_door = Utils.castView(view, R.id.btn_remote_unlock_small, "field 'tv_small_open_door'", TextView.class);
    viewBtnRemoteUnlockSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lin_video_tips is bound for display only and gets no listener.
    target.lin_video_tips = Utils.findRequiredViewAsType(source, R.id.lin_video_tips, "field 'lin_video_tips'", RelativeLayout.class);
    // img_close is looked up only to receive a click listener; the activity has no field for it,
    // so viewImgClose is its only reference here.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the activity's fields can still be
    // nulled after this binding is marked as cleared.
    final InComingCallActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes any later unbind call hit the exception above.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; activity code that
    // reads these fields after unbind sees null.
    target.llIncomingParent = null;
    target.tvIncomingDevName = null;
    target.tvIncomingType = null;
    target.tvIncomingTime = null;
    target.ivVisitorPlaceholder = null;
    target.ivVisitorImgDef = null;
    target.ivVisitorImgE6 = null;
    target.rel_input_code = null;
    target.ped_pwd = null;
    target.linParent = null;
    target.btnHangUp = null;
    target.btnVoiceCall = null;
    target.btnVideoCall = null;
    target.btnReplyVoice = null;
    target.btnRemoteUnlock = null;
    target.tvVideoService = null;
    target.tv_small_open_door = null;
    target.lin_video_tips = null;

    // Each listener captures the activity, so listeners are removed through the binding's own view
    // references before those references are dropped, leaving neither the views nor the listeners
    // holding the activity.
    viewBtnHangUp.setOnClickListener(null);
    viewBtnHangUp = null;
    viewBtnVoiceCall.setOnClickListener(null);
    viewBtnVoiceCall = null;
    viewBtnVideoCall.setOnClickListener(null);
    viewBtnVideoCall = null;
    viewBtnReplyVoice.setOnClickListener(null);
    viewBtnReplyVoice = null;
    viewBtnRemoteUnlock.setOnClickListener(null);
    viewBtnRemoteUnlock = null;
    viewTvVideoService.setOnClickListener(null);
    viewTvVideoService = null;
    viewBtnRemoteUnlockSmall.setOnClickListener(null);
    viewBtnRemoteUnlockSmall = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
