/*
 * Binds the views of VoiceTelServiceActivity's layout to the activity's fields through ButterKnife
 * and sends clicks on ten of them to the activity's single onViewClicked method. The constructor
 * looks up each view by resource id under the given root and casts it to the field's declared
 * type. For each clickable view it also keeps its own reference, so unbind can detach the listener
 * later. unbind can run only once after construction: it nulls every activity field, then removes
 * and drops each click listener.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyGridView;

public class VoiceTelServiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private VoiceTelServiceActivity target;

  /**
   * Each of the ten View fields like this one keeps the raw clickable view, so unbind can clear
   * its listener after the activity's typed field has already been nulled.
   */
  private View btnOpenVoiceView;

  private View relNewVoiceKeywordView;

  private View tvVoiceLockView;

  private View tvVoiceDoorView;

  private View tvVoiceRingView;

  private View tvVoiceCameraView;

  private View topBarLeftBackView;

  private View topBarRightHelpView;

  private View imgTipCloseView;

  private View btnGetVoiceServiceView;

  /**
   * Must run on the UI thread with the inflated root as source; a missing id or a view of the
   * wrong class makes ButterKnife throw, and the quoted field description is used in that error
   * message.
   */
  @UiThread
  public VoiceTelServiceActivity_ViewBinding(VoiceTelServiceActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found untyped first, because the same
    // object is needed both for the typed cast and for the listener.
    View view;
    target.imgNewVoiceServiceAvt = Utils.findRequiredViewAsType(source, R.id.img_new_voice_service_avt, "field 'imgNewVoiceServiceAvt'", ImageView.class);
    target.tvGardaRio = Utils.findRequiredViewAsType(source, R.id.tv_voice_notice, "field 'tvGardaRio'", TextView.class);
    target.tvGardaRioOpenState = Utils.findRequiredViewAsType(source, R.id.tv_voice_notice_open_state, "field 'tvGardaRioOpenState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_voice, "field 'btnOpenVoice' and method 'onViewClicked'");
    target.btnOpenVoice = Utils.castView(view, R.id.btn_open_voice, "field 'btnOpenVoice'", Button.class);
    btnOpenVoiceView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click before forwarding to doClick,
    // so a double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All clickable views share this one handler, so onViewClicked has to tell them apart by
        // view id.
        target.onViewClicked(view);
      }
    });
    target.rclChooseTc = Utils.findRequiredViewAsType(source, R.id.rcl_choose_tc, "field 'rclChooseTc'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rel_new_voice_keyword, "field 'relNewVoiceKeyword' and method 'onViewClicked'");
    target.relNewVoiceKeyword = Utils.castView(view, R.id.rel_new_voice_keyword, "field 'relNewVoiceKeyword'", RelativeLayout.class);
    relNewVoiceKeywordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_lock, "field 'tvVoiceLock' and method 'onViewClicked'");
    target.tvVoiceLock = Utils.castView(view, R.id.tv_voice_lock, "field 'tvVoiceLock'", TextView.class);
    tvVoiceLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_door, "field 'tvVoiceDoor' and method 'onViewClicked'");
    target.tvVoiceDoor = Utils.castView(view, R.id.tv_voice_door, "field 'tvVoiceDoor'", TextView.class);
    tvVoiceDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_ring, "field 'tvVoiceRing' and method 'onViewClicked'");
    target.tvVoiceRing = Utils.castView(view, R.id.tv_voice_ring, "field 'tvVoiceRing'", TextView.class);
    tvVoiceRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_camera, "field 'tvVoiceCamera' and method 'onViewClicked'");
    target.tvVoiceCamera = Utils.castView(view, R.id.tv_voice_camera, "field 'tvVoiceCamera'", TextView.class);
    tvVoiceCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvDeviceShare = Utils.findRequiredViewAsType(source, R.id.tv_device_share, "field 'tvDeviceShare'", TextView.class);
    target.tvDeviceUser = Utils.findRequiredViewAsType(source, R.id.tv_device_user, "field 'tvDeviceUser'", TextView.class);
    target.tvDeviceNotice = Utils.findRequiredViewAsType(source, R.id.tv_device_notice, "field 'tvDeviceNotice'", TextView.class);
    // The layout's cl_parent must really be a CoordinatorLayout, or the typed lookup fails here
    // rather than later in the activity.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", CoordinatorLayout.class);
    target.gvScene = Utils.findRequiredViewAsType(source, R.id.gv_scene, "field 'gvScene'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
    target.topBarLeftBack = Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
    topBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_right_help, "field 'topBarRightHelp' and method 'onViewClicked'");
    target.topBarRightHelp = Utils.castView(view, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
    topBarRightHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", ConstraintLayout.class);
    target.tvGardaRioTimes = Utils.findRequiredViewAsType(source, R.id.tv_voice_notice_times, "field 'tvGardaRioTimes'", TextView.class);
    target.imgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'imgTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_tip_close, "field 'imgTipClose' and method 'onViewClicked'");
    target.imgTipClose = Utils.castView(view, R.id.img_tip_close, "field 'imgTipClose'", ImageView.class);
    imgTipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.relTips = Utils.findRequiredViewAsType(source, R.id.rel_tips, "field 'relTips'", RelativeLayout.class);
    target.linTcChoose = Utils.findRequiredViewAsType(source, R.id.lin_tc_choose, "field 'linTcChoose'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_get_voice_service, "field 'btnGetVoiceService' and method 'onViewClicked'");
    target.btnGetVoiceService = Utils.castView(view, R.id.btn_get_voice_service, "field 'btnGetVoiceService'", Button.class);
    btnGetVoiceServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    // v_hold is bound as a plain View with no cast, so any view class at that id is accepted.
    target.v_hold = Utils.findRequiredView(source, R.id.v_hold, "field 'v_hold'");
  }

  /**
   * Clears the activity's view fields and all listeners so nothing keeps the views alive after
   * teardown.
   */
  @Override
  public void unbind() {
    VoiceTelServiceActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields are nulled, so the guard above holds even
    // if a later step throws.
    this.target = null;

    target.imgNewVoiceServiceAvt = null;
    target.tvGardaRio = null;
    target.tvGardaRioOpenState = null;
    target.btnOpenVoice = null;
    target.rclChooseTc = null;
    target.relNewVoiceKeyword = null;
    target.tvVoiceLock = null;
    target.tvVoiceDoor = null;
    target.tvVoiceRing = null;
    target.tvVoiceCamera = null;
    target.tvDeviceShare = null;
    target.tvDeviceUser = null;
    target.tvDeviceNotice = null;
    target.clParent = null;
    target.gvScene = null;
    target.topBarLeftBack = null;
    target.topBarMiddleTitle = null;
    target.topBarRightHelp = null;
    target.topBarParent = null;
    target.tvGardaRioTimes = null;
    target.imgTip = null;
    target.imgTipClose = null;
    target.relTips = null;
    target.linTcChoose = null;
    target.btnGetVoiceService = null;
    target.nestScrollView = null;
    target.v_hold = null;

    // Listeners are removed through the stored raw views, because the activity fields above have
    // already been set to null.
    btnOpenVoiceView.setOnClickListener(null);
    btnOpenVoiceView = null;
    relNewVoiceKeywordView.setOnClickListener(null);
    relNewVoiceKeywordView = null;
    tvVoiceLockView.setOnClickListener(null);
    tvVoiceLockView = null;
    tvVoiceDoorView.setOnClickListener(null);
    tvVoiceDoorView = null;
    tvVoiceRingView.setOnClickListener(null);
    tvVoiceRingView = null;
    tvVoiceCameraView.setOnClickListener(null);
    tvVoiceCameraView = null;
    topBarLeftBackView.setOnClickListener(null);
    topBarLeftBackView = null;
    topBarRightHelpView.setOnClickListener(null);
    topBarRightHelpView = null;
    imgTipCloseView.setOnClickListener(null);
    imgTipCloseView = null;
    btnGetVoiceServiceView.setOnClickListener(null);
    btnGetVoiceServiceView = null;
  }
}
