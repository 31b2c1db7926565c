/*
 * Connects the widgets of the video call screen's layout to fields of VideoCallE6Activity and
 * routes their clicks and touches back to that activity. The constructor looks up each view by
 * resource id under the given root view, casts it to the widget class the activity field declares,
 * and stores it on the activity. It then attaches listeners that forward to the activity's
 * onViewClicked or onTouchMic. Each view that gets a listener is also kept in a private field
 * here, because unbind needs it to detach the listener after the activity's own fields are
 * cleared. The constructor must run once, on the main thread, before the activity reads any bound
 * field, and unbind must then be called exactly once.
 */
package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.DrawRectView;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.VRVideoView;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;
import com.brivaro.doorbell.ui.view.ZoomTextureView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder: whoever creates this binding keeps it and calls unbind when
 * the view hierarchy is torn down, so the activity stops pointing at views that are gone.
 */
public class VideoCallE6Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set by the constructor and reset to null by unbind,
   * which relies on that null to reject a second call.
   */
  private VideoCallE6Activity target;

  /**
   * Each private View field from here down holds a widget that received a listener, separate from
   * the activity's field for the same widget. Unbind reads only these fields to detach listeners,
   * so any listener added in the constructor needs a matching field here or it is never removed.
   */
  private View btnReplay;

  private View tvVideoLoadingHangUp;

  /**
   * Holds the first mic container, which gets both a click and a touch listener; unbind clears
   * both through this field.
   */
  private View relaylayoutMic;

  private View relaylayoutMic2;

  private View tvMic;

  private View tvMic2;

  private View tvSnapshot;

  private View tvOpenLock;

  private View btnHangUp;

  private View btnRemoteUnlock;

  private View tvVl2MuteSwitch;

  private View btnRemoteVl2Unlock;

  private View btnVl2ChangeSound;

  private View btnHangVl2Up;

  private View tvSnapshotVl2Lock;

  private View tvCameraOne;

  private View tvCameraTwo;

  private View tvCameraThree;

  private View flSurfaceParent;

  private View tvChangeVideoQuality;

  private View imgMail;

  private View imgSend;

  /**
   * Together with tvCallTimeOutHangUp and tvSnapshotLock, this is the only reference to its view:
   * the activity has no field for these three widgets, which are bound for clicks alone.
   */
  private View imgClose;

  private View tvCallTimeOutHangUp;

  private View tvSnapshotLock;

  private View ivHangup;

  private View ivMuteSwitch;

  private View tvOpenSmallLock;

  private View ivChangeSound;

  private View tvVrOpen;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public VideoCallE6Activity_ViewBinding(final VideoCallE6Activity target, View source) {
    // Stored before any lookup, so if a later lookup throws, the activity keeps the fields already
    // assigned while this binding stays unusable.
    this.target = target;

    // Reused local for views that get listeners: it keeps the uncast view, so the same object goes
    // to the activity field, the private field and the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing under source, and a cast error when the widget is another class. A layout without
    // surface_view therefore fails the whole binding here instead of leaving a null field for
    // later.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    // For views with listeners, lookup and cast are split: findRequiredView returns a plain View
    // for the listener and the private field, and castView then checks the class for the activity
    // field. The quoted text only feeds error messages.
    view = Utils.findRequiredView(source, R.id.btn_replay, "field 'btnRepaly' and method 'onViewClicked'");
    target.btnRepaly = Utils.castView(view, R.id.btn_replay, "field 'btnRepaly'", TextView.class);
    // Always non-null here, because findRequiredView throws instead of returning null; unbind
    // relies on that when it calls setOnClickListener(null) on this field without a check.
    btnReplay = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its re-enable
    // step, posted to the main thread, has run. That flag is shared by every instance, so a fast
    // double tap, or two buttons tapped together, gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click listener in this class calls the same onViewClicked with the clicked view,
        // so the activity can only tell buttons apart through v. A new button needs a branch there
        // as well as a binding here.
        target.onViewClicked(v);
      }
    });
    target.llNameCallDuration = Utils.findRequiredViewAsType(source, R.id.ll_name_call_duration, "field 'llNameCallDuration'", LinearLayout.class);
    target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
    target.tv_callTime = Utils.findRequiredViewAsType(source, R.id.tv_callTime, "field 'tv_callTime'", TextView.class);
    target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
    target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
    target.rectLayout = Utils.findRequiredViewAsType(source, R.id.rect_layout, "field 'rectLayout'", RelativeLayout.class);
    target.drawRect = Utils.findRequiredViewAsType(source, R.id.draw_rect, "field 'drawRect'", DrawRectView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.realy_videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", RelativeLayout.class);
    target.tv_videoLoadingDevName = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
    target.tv_videoLoadingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingTimeOut, "field 'tv_videoLoadingTimeOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
    target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
    tvVideoLoadingHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHangUpTime = Utils.findRequiredViewAsType(source, R.id.tv_hang_up_time, "field 'tvHangUpTime'", TextView.class);
    target.gf_videoLoadingGif = Utils.findRequiredViewAsType(source, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
    target.linearCallTimeOutLayout = Utils.findRequiredViewAsType(source, R.id.linear_callTimeOutLayout, "field 'linearCallTimeOutLayout'", RelativeLayout.class);
    target.tvCallTimeOutText = Utils.findRequiredViewAsType(source, R.id.tv_callTimeOutText, "field 'tvCallTimeOutText'", TextView.class);
    target.linearMuteHangupParent = Utils.findRequiredViewAsType(source, R.id.linear_mute_hangup_parent, "field 'linearMuteHangupParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_muteSwitch, "field 'iv_muteSwitch' and method 'onViewClicked'");
    target.iv_muteSwitch = Utils.castView(view, R.id.iv_muteSwitch, "field 'iv_muteSwitch'", ImageView.class);
    ivMuteSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // relaylayout_mic gets a click and a touch listener. Android calls the touch listener first;
    // when onTouchMic returns true for an event, the view's own onTouchEvent is skipped, so that
    // gesture produces no click. onViewClicked therefore runs only for gestures in which
    // onTouchMic returned false.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", FrameLayout.class);
    relaylayoutMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The return value is passed straight to the framework: true consumes the event and stops
        // the view's built-in touch and click handling, false lets it continue.
        return target.onTouchMic(v, event);
      }
    });
    // The idle icon, active frame, wave animation and hold hint of the first mic are bound without
    // listeners; the activity reaches them only through these fields.
    target.ivMicIdle = Utils.findRequiredViewAsType(source, R.id.iv_mic_idle, "field 'ivMicIdle'", ImageView.class);
    target.flMicActive = Utils.findRequiredViewAsType(source, R.id.fl_mic_active, "field 'flMicActive'", FrameLayout.class);
    target.voiceWaveMic = Utils.findRequiredViewAsType(source, R.id.voice_wave_mic, "field 'voiceWaveMic'", VoiceWaveAnimView.class);
    target.tvMicHoldHint = Utils.findRequiredViewAsType(source, R.id.tv_mic_hold_hint, "field 'tvMicHoldHint'", TextView.class);
    // The second mic container mirrors the first with _2 ids and sends its events to the same
    // onTouchMic and onViewClicked, so those methods have to use v to know which mic fired.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic_2, "field 'relaylayoutMic2', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic2 = Utils.castView(view, R.id.relaylayout_mic_2, "field 'relaylayoutMic2'", FrameLayout.class);
    relaylayoutMic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchMic(v, event);
      }
    });
    target.ivMic2Idle = Utils.findRequiredViewAsType(source, R.id.iv_mic_2_idle, "field 'ivMic2Idle'", ImageView.class);
    target.flMic2Active = Utils.findRequiredViewAsType(source, R.id.fl_mic_2_active, "field 'flMic2Active'", FrameLayout.class);
    target.voiceWaveMic2 = Utils.findRequiredViewAsType(source, R.id.voice_wave_mic_2, "field 'voiceWaveMic2'", VoiceWaveAnimView.class);
    target.tvMic2HoldHint = Utils.findRequiredViewAsType(source, R.id.tv_mic_2_hold_hint, "field 'tvMic2HoldHint'", TextView.class);
    // Field tv_open_small_lock is filled from id btn_remote_vl2_unlock_small and cast to TextView;
    // search the layout by that id, not by the field name.
    view = Utils.findRequiredView(source, R.id.btn_remote_vl2_unlock_small, "field 'tv_open_small_lock' and method 'onViewClicked'");
    target.tv_open_small_lock = Utils.castView(view, R.id.btn_remote_vl2_unlock_small, "field 'tv_open_small_lock'", TextView.class);
    tvOpenSmallLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_mic_2, and tv_mic below, also get both listeners. That makes four views in all whose
    // touches go to onTouchMic, and unbind removes the touch listener from each of them.
    view = Utils.findRequiredView(source, R.id.tv_mic_2, "field 'tv_mic2', method 'onViewClicked', and method 'onTouchMic'");
    target.tv_mic2 = Utils.castView(view, R.id.tv_mic_2, "field 'tv_mic2'", TextView.class);
    tvMic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchMic(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'ivHangup' and method 'onViewClicked'");
    target.ivHangup = Utils.castView(view, R.id.iv_hangup, "field 'ivHangup'", ImageView.class);
    ivHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-plus-touch pattern as tv_mic_2; what the click-versus-touch rule above says holds
    // here too.
    view = Utils.findRequiredView(source, R.id.tv_mic, "field 'tv_mic', method 'onViewClicked', and method 'onTouchMic'");
    target.tv_mic = Utils.castView(view, R.id.tv_mic, "field 'tv_mic'", TextView.class);
    tvMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchMic(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_snapshot, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_snapshot, "field 'tvSnapshot'", TextView.class);
    tvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_lock, "field 'tvOpenLock' and method 'onViewClicked'");
    target.tvOpenLock = Utils.castView(view, R.id.tv_open_lock, "field 'tvOpenLock'", TextView.class);
    tvOpenLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The parent layouts bound here and below carry no listeners; they are only handed to the
    // activity.
    target.llSnapshotParent = Utils.findRequiredViewAsType(source, R.id.ll_snapshot_parent, "field 'llSnapshotParent'", LinearLayout.class);
    target.llBottomBtnParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_parent, "field 'llBottomBtnParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_change_sound, "field 'ivChangeSound' and method 'onViewClicked'");
    target.ivChangeSound = Utils.castView(view, R.id.iv_change_sound, "field 'ivChangeSound'", ImageView.class);
    ivChangeSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChangeSoundParent = Utils.findRequiredViewAsType(source, R.id.ll_change_sound_parent, "field 'llChangeSoundParent'", LinearLayout.class);
    target.llBottomParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_parent, "field 'llBottomParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_hang_up, "field 'btnHangUp' and method 'onViewClicked'");
    target.btnHangUp = Utils.castView(view, R.id.btn_hang_up, "field 'btnHangUp'", TextView.class);
    btnHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote_unlock, "field 'btnRemoteUnlock' and method 'onViewClicked'");
    target.btnRemoteUnlock = Utils.castView(view, R.id.btn_remote_unlock, "field 'btnRemoteUnlock'", TextView.class);
    btnRemoteUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The code entry container and its PwdEditText are bound without listeners; input handling, if
    // any, lives in the activity.
    target.rel_input_code = Utils.findRequiredViewAsType(source, R.id.rel_input_code, "field 'rel_input_code'", RelativeLayout.class);
    target.ped_pwd = Utils.findRequiredViewAsType(source, R.id.ped_pwd, "field 'ped_pwd'", PwdEditText.class);
    target.linVl0Accept = Utils.findRequiredViewAsType(source, R.id.lin_vl0_accept, "field 'linVl0Accept'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_hang_vl2_up, "field 'btnHangVl2Up' and method 'onViewClicked'");
    target.btnHangVl2Up = Utils.castView(view, R.id.btn_hang_vl2_up, "field 'btnHangVl2Up'", TextView.class);
    btnHangVl2Up = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_snapshot_vl2_lock, "field 'tvSnapshotVl2Lock' and method 'onViewClicked'");
    target.tvSnapshotVl2Lock = Utils.castView(view, R.id.tv_snapshot_vl2_lock, "field 'tvSnapshotVl2Lock'", TextView.class);
    tvSnapshotVl2Lock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote_vl2_unlock, "field 'btnRemoteVl2Unlock' and method 'onViewClicked'");
    target.btnRemoteVl2Unlock = Utils.castView(view, R.id.btn_remote_vl2_unlock, "field 'btnRemoteVl2Unlock'", TextView.class);
    btnRemoteVl2Unlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linVl2Accept = Utils.findRequiredViewAsType(source, R.id.lin_vl2_accept, "field 'linVl2Accept'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_vl2_change_sound, "field 'btnVl2ChangeSound' and method 'onViewClicked'");
    target.btnVl2ChangeSound = Utils.castView(view, R.id.btn_vl2_change_sound, "field 'btnVl2ChangeSound'", TextView.class);
    btnVl2ChangeSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vl2_muteSwitch, "field 'tvVl2MuteSwitch' and method 'onViewClicked'");
    target.tvVl2MuteSwitch = Utils.castView(view, R.id.tv_vl2_muteSwitch, "field 'tvVl2MuteSwitch'", TextView.class);
    tvVl2MuteSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container around the video surfaces is clickable itself, so a tap on it reaches
    // onViewClicked with fl_surface_parent as v.
    view = Utils.findRequiredView(source, R.id.fl_surface_parent, "field 'fl_surface_parent' and method 'onViewClicked'");
    target.fl_surface_parent = Utils.castView(view, R.id.fl_surface_parent, "field 'fl_surface_parent'", FrameLayout.class);
    flSurfaceParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // textureView, vrVideoView, surfaceView and dragSurface are all required. The layout must
    // contain each of them, whichever one the activity draws video into, or binding throws.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", ZoomTextureView.class);
    target.vrVideoView = Utils.findRequiredViewAsType(source, R.id.vr_video_view, "field 'vrVideoView'", VRVideoView.class);
    target.relChangeCamera = Utils.findRequiredViewAsType(source, R.id.rel_change_camera, "field 'relChangeCamera'", RelativeLayout.class);
    target.relKdgCamera = Utils.findRequiredViewAsType(source, R.id.rel_kdg_camera, "field 'relKdgCamera'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_mail, "field 'imgMail' and method 'onViewClicked'");
    // imgMail and imgSend are cast to TextView, and the tv_change_camera views below to ImageView.
    // The cast follows the widget class in the layout, and castView throws when the layout and
    // this class disagree, so changing a widget type means changing the class here and the
    // activity's field type.
    target.imgMail = Utils.castView(view, R.id.img_mail, "field 'imgMail'", TextView.class);
    imgMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "field 'imgSend' and method 'onViewClicked'");
    target.imgSend = Utils.castView(view, R.id.img_send, "field 'imgSend'", TextView.class);
    imgSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cameras are bound in the order two, one, three; the order has no effect, since each lookup
    // is independent and all three must exist.
    view = Utils.findRequiredView(source, R.id.tv_change_camera_two, "field 'tvCameraTwo' and method 'onViewClicked'");
    target.tvCameraTwo = Utils.castView(view, R.id.tv_change_camera_two, "field 'tvCameraTwo'", ImageView.class);
    tvCameraTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_camera_one, "field 'tvCameraOne' and method 'onViewClicked'");
    target.tvCameraOne = Utils.castView(view, R.id.tv_change_camera_one, "field 'tvCameraOne'", ImageView.class);
    tvCameraOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_camera_three, "field 'tvCameraThree' and method 'onViewClicked'");
    target.tvCameraThree = Utils.castView(view, R.id.tv_change_camera_three, "field 'tvCameraThree'", ImageView.class);
    tvCameraThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Id draw_surface fills the field dragSurface.
    target.dragSurface = Utils.findRequiredViewAsType(source, R.id.draw_surface, "field 'dragSurface'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_video_quality, "field 'tvChangeVideoQuality' and method 'onViewClicked'");
    target.tvChangeVideoQuality = Utils.castView(view, R.id.tv_change_video_quality, "field 'tvChangeVideoQuality'", ImageView.class);
    tvChangeVideoQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Id iv_back_image fills ivBack, which gets no listener here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_image, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_vr_open, "field 'tv_vr_open' and method 'onViewClicked'");
    target.tv_vr_open = Utils.castView(view, R.id.tv_vr_open, "field 'tv_vr_open'", TextView.class);
    tvVrOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_kbs = Utils.findRequiredViewAsType(source, R.id.tv_kbs, "field 'tv_kbs'", TextView.class);
    // The last three views are bound for clicks only. The error text names just the method because
    // there is no activity field, so the view lives only in the private field.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    imgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_callTimeOutHangUp, "method 'onViewClicked'");
    tvCallTimeOutHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_snapshot_lock, "method 'onViewClicked'");
    tvSnapshotLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor: it clears every activity field, then detaches every listener through
   * the private fields. Once it returns, this binding cannot be used again.
   */
  @Override
  public void unbind() {
    // Copied to a local so the method keeps a handle to the activity after this.target is nulled
    // on the next lines.
    VideoCallE6Activity target = this.target;
    // A second call throws IllegalStateException, so the caller must call this once and then drop
    // the binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling here marks the binding as spent; this is the value the check above tests on any
    // later call.
    this.target = null;

    // Each activity field is set to null so the activity no longer keeps the views alive. Activity
    // code that runs after unbind and reads these fields gets null.
    target.surfaceView = null;
    target.btnRepaly = null;
    target.llNameCallDuration = null;
    target.tv_devName = null;
    target.tv_callTime = null;
    target.tvCallDurationOne = null;
    target.tvCallDurationTwo = null;
    target.rectLayout = null;
    target.drawRect = null;
    target.tvPercent = null;
    target.realy_videoLoadingLayout = null;
    target.tv_videoLoadingDevName = null;
    target.tv_videoLoadingTimeOut = null;
    target.tv_videoLoadingHangUp = null;
    target.tvHangUpTime = null;
    target.gf_videoLoadingGif = null;
    target.linearCallTimeOutLayout = null;
    target.tvCallTimeOutText = null;
    target.linearMuteHangupParent = null;
    target.iv_muteSwitch = null;
    target.relaylayoutMic = null;
    target.ivMicIdle = null;
    target.flMicActive = null;
    target.voiceWaveMic = null;
    target.tvMicHoldHint = null;
    target.relaylayoutMic2 = null;
    target.ivMic2Idle = null;
    target.flMic2Active = null;
    target.voiceWaveMic2 = null;
    target.tvMic2HoldHint = null;
    target.tv_open_small_lock = null;
    target.tv_mic2 = null;
    target.ivHangup = null;
    target.tv_mic = null;
    target.tvSnapshot = null;
    target.tvOpenLock = null;
    target.llSnapshotParent = null;
    target.llBottomBtnParent = null;
    target.ivChangeSound = null;
    target.llChangeSoundParent = null;
    target.llBottomParent = null;
    target.btnHangUp = null;
    target.btnRemoteUnlock = null;
    target.rel_input_code = null;
    target.ped_pwd = null;
    target.linVl0Accept = null;
    target.btnHangVl2Up = null;
    target.tvSnapshotVl2Lock = null;
    target.btnRemoteVl2Unlock = null;
    target.linVl2Accept = null;
    target.btnVl2ChangeSound = null;
    target.tvVl2MuteSwitch = null;
    target.fl_surface_parent = null;
    target.textureView = null;
    target.vrVideoView = null;
    target.relChangeCamera = null;
    target.relKdgCamera = null;
    target.imgMail = null;
    target.imgSend = null;
    target.tvCameraTwo = null;
    target.tvCameraOne = null;
    target.tvCameraThree = null;
    target.dragSurface = null;
    target.tvChangeVideoQuality = null;
    target.ivBack = null;
    target.title = null;
    target.tv_vr_open = null;
    target.tv_kbs = null;

    // Listeners are removed through the private fields because the activity fields were just
    // cleared, and three views never had one. Each listener holds the final target from the
    // constructor, so a listener left attached would keep the activity reachable from its view.
    btnReplay.setOnClickListener(null);
    btnReplay = null;
    tvVideoLoadingHangUp.setOnClickListener(null);
    tvVideoLoadingHangUp = null;
    ivMuteSwitch.setOnClickListener(null);
    ivMuteSwitch = null;
    // For relaylayoutMic, relaylayoutMic2, tvMic2 and tvMic, both the click and the touch listener
    // are removed, matching the two that the constructor set on each.
    relaylayoutMic.setOnClickListener(null);
    relaylayoutMic.setOnTouchListener(null);
    relaylayoutMic = null;
    relaylayoutMic2.setOnClickListener(null);
    relaylayoutMic2.setOnTouchListener(null);
    relaylayoutMic2 = null;
    tvOpenSmallLock.setOnClickListener(null);
    tvOpenSmallLock = null;
    tvMic2.setOnClickListener(null);
    tvMic2.setOnTouchListener(null);
    tvMic2 = null;
    ivHangup.setOnClickListener(null);
    ivHangup = null;
    tvMic.setOnClickListener(null);
    tvMic.setOnTouchListener(null);
    tvMic = null;
    tvSnapshot.setOnClickListener(null);
    tvSnapshot = null;
    tvOpenLock.setOnClickListener(null);
    tvOpenLock = null;
    ivChangeSound.setOnClickListener(null);
    ivChangeSound = null;
    btnHangUp.setOnClickListener(null);
    btnHangUp = null;
    btnRemoteUnlock.setOnClickListener(null);
    btnRemoteUnlock = null;
    btnHangVl2Up.setOnClickListener(null);
    btnHangVl2Up = null;
    tvSnapshotVl2Lock.setOnClickListener(null);
    tvSnapshotVl2Lock = null;
    btnRemoteVl2Unlock.setOnClickListener(null);
    btnRemoteVl2Unlock = null;
    btnVl2ChangeSound.setOnClickListener(null);
    btnVl2ChangeSound = null;
    tvVl2MuteSwitch.setOnClickListener(null);
    tvVl2MuteSwitch = null;
    flSurfaceParent.setOnClickListener(null);
    flSurfaceParent = null;
    imgMail.setOnClickListener(null);
    imgMail = null;
    imgSend.setOnClickListener(null);
    imgSend = null;
    tvCameraTwo.setOnClickListener(null);
    tvCameraTwo = null;
    tvCameraOne.setOnClickListener(null);
    tvCameraOne = null;
    tvCameraThree.setOnClickListener(null);
    tvCameraThree = null;
    tvChangeVideoQuality.setOnClickListener(null);
    tvChangeVideoQuality = null;
    tvVrOpen.setOnClickListener(null);
    tvVrOpen = null;
    // imgClose, tvCallTimeOutHangUp and tvSnapshotLock are reachable only through these private
    // fields, so this is the only place their click listeners are detached.
    imgClose.setOnClickListener(null);
    imgClose = null;
    tvCallTimeOutHangUp.setOnClickListener(null);
    tvCallTimeOutHangUp = null;
    tvSnapshotLock.setOnClickListener(null);
    tvSnapshotLock = null;
  }
}
