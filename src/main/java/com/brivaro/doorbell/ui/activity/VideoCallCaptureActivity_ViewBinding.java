/*
 * Wires the video-call capture screen's views into the activity's fields and routes their clicks
 * and touches to the activity, then undoes that on unbind. The constructor looks up each view by
 * resource id under the given source view and stores it on the target. For interactive views it
 * also installs a listener and keeps the view in a private field of its own. Every click listener
 * here forwards to the activity's onViewClicked and every touch listener to onTouchMic. unbind may
 * run once after construction; it clears the activity's fields, detaches each listener installed
 * here and drops its own references.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.CustomMonitorMenu;
import com.brivaro.doorbell.ui.view.VoiceWaveAnimView;

public class VideoCallCaptureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target only until unbind; a null value means the bindings were already cleared.
   */
  private VideoCallCaptureActivity activity;

  /**
   * Each private View field keeps a view that was given a listener in the constructor, so unbind
   * can detach exactly those listeners; views bound only as fields get no entry here.
   */
  private View remoteUnLockHorizontalView;

  private View linearRemoteUnLockView;

  private View snapshotView;

  private View phoneCameraView;

  private View phoneCameraHorizontalView;

  private View snapshotHorizontalView;

  private View devCameraSwitchView;

  private View videoLoadingHangUpView;

  private View muteSwitchView;

  private View micView;

  private View hangUpView;

  /**
   * This view carries only a touch listener, not a click listener.
   */
  private View micTextView;

  private View replyVoiceParentView;

  private View changeSoundParentView;

  /**
   * There is no activity field for this view, so this is the only reference to it and the only way
   * unbind can reach its listener.
   */
  private View callTimeOutHangUpView;

  /**
   * Must run on the main thread after the layout under source is in place. Each lookup throws
   * IllegalStateException naming the field if the id is missing or the view has another type, so a
   * layout change that drops or retypes one of these ids fails here. The lint suppression covers
   * the touch listeners set below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public VideoCallCaptureActivity_ViewBinding(final VideoCallCaptureActivity target, View source) {
    // Saved so unbind knows which activity to clear and can detect a second call.
    this.activity = target;

    // Plain field bindings like these only assign the view; no listener is attached, so unbind
    // just nulls them.
    target.onTouchSurfaceView = Utils.findRequiredViewAsType(source, R.id.onTouchSurfaceView, "field 'onTouchSurfaceView'", SurfaceView.class);
    target.linera_surfaceViewFilling = Utils.findRequiredViewAsType(source, R.id.linera_surfaceViewFilling, "field 'linera_surfaceViewFilling'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", LinearLayout.class);
    target.customMM = Utils.findRequiredViewAsType(source, R.id.customMM, "field 'customMM'", CustomMonitorMenu.class);
    // Reused for each interactive view: it is first found untyped so the listener can be set on
    // it, then cast for the activity field.
    View view;
    // The description string only feeds the exception message when the id is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_remoteUnLockHorizontal, "field 'iv_remoteUnLockHorizontal' and method 'onViewClicked'");
    target.iv_remoteUnLockHorizontal = Utils.castView(view, R.id.iv_remoteUnLockHorizontal, "field 'iv_remoteUnLockHorizontal'", ImageView.class);
    // Kept for unbind; the anonymous listener captures target, so until unbind this view keeps the
    // activity reachable.
    remoteUnLockHorizontalView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous click's
    // posted re-enable has run on the main thread. That gate is shared by all such listeners, so
    // two quick taps on different buttons give one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both the horizontal icon above and this row route to the same onViewClicked; which one was
    // pressed can only be told from the view passed in.
    view = Utils.findRequiredView(source, R.id.linear_remoteUnLock, "field 'linearRemoteUnLock' and method 'onViewClicked'");
    target.linearRemoteUnLock = Utils.castView(view, R.id.linear_remoteUnLock, "field 'linearRemoteUnLock'", LinearLayout.class);
    linearRemoteUnLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icon and label inside the unlock row are bound for display only; no listener is set on
    // them here.
    target.ivRemoteUnLock = Utils.findRequiredViewAsType(source, R.id.iv_remoteUnLock, "field 'ivRemoteUnLock'", ImageView.class);
    target.tvRemoteUnLock = Utils.findRequiredViewAsType(source, R.id.tv_remoteUnLock, "field 'tvRemoteUnLock'", TextView.class);
    target.linear_OperationMenuDefault = Utils.findRequiredViewAsType(source, R.id.linear_OperationMenuDefault, "field 'linear_OperationMenuDefault'", LinearLayout.class);
    target.linear_OperationMenuHorizontal = Utils.findRequiredViewAsType(source, R.id.linear_OperationMenuHorizontal, "field 'linear_OperationMenuHorizontal'", LinearLayout.class);
    // Snapshot and phone camera each have a default text button and a horizontal icon button, and
    // each of the four gets its own listener and its own field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_snapshot, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_snapshot, "field 'tvSnapshot'", TextView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phoneCamera, "field 'tvPhoneCamera' and method 'onViewClicked'");
    target.tvPhoneCamera = Utils.castView(view, R.id.tv_phoneCamera, "field 'tvPhoneCamera'", TextView.class);
    phoneCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phoneCameraHorizontal, "field 'ivPhoneCameraHorizontal' and method 'onViewClicked'");
    target.ivPhoneCameraHorizontal = Utils.castView(view, R.id.iv_phoneCameraHorizontal, "field 'ivPhoneCameraHorizontal'", ImageView.class);
    phoneCameraHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot_Horizontal, "field 'ivSnapshotHorizontal' and method 'onViewClicked'");
    target.ivSnapshotHorizontal = Utils.castView(view, R.id.iv_snapshot_Horizontal, "field 'ivSnapshotHorizontal'", ImageView.class);
    snapshotHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_devcamera_switch, "field 'ivDevCameraSwitch' and method 'onViewClicked'");
    target.ivDevCameraSwitch = Utils.castView(view, R.id.iv_devcamera_switch, "field 'ivDevCameraSwitch'", ImageView.class);
    devCameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Device name and call time come in a default and a horizontal set, each bound to separate
    // fields.
    target.linear_devNameAndCallTime = Utils.findRequiredViewAsType(source, R.id.linear_devNameAndCallTime, "field 'linear_devNameAndCallTime'", LinearLayout.class);
    target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
    target.tv_callTime = Utils.findRequiredViewAsType(source, R.id.tv_callTime, "field 'tv_callTime'", TextView.class);
    target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
    target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
    target.tvCallDurationOneHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one_horizontal, "field 'tvCallDurationOneHorizontal'", TextView.class);
    target.tvCallDurationTwoHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two_horizontal, "field 'tvCallDurationTwoHorizontal'", TextView.class);
    target.linear_devNameAndCallTimeHorizontal = Utils.findRequiredViewAsType(source, R.id.linear_devNameAndCallTimeHorizontal, "field 'linear_devNameAndCallTimeHorizontal'", LinearLayout.class);
    target.tv_devNameHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_devNameHorizontal, "field 'tv_devNameHorizontal'", TextView.class);
    target.tv_callTimeHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_callTimeHorizontal, "field 'tv_callTimeHorizontal'", TextView.class);
    // Of the loading overlay's views, only the hang-up text gets a listener.
    target.realy_videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", RelativeLayout.class);
    target.tv_videoLoadingDevName = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
    target.tv_videoLoadingTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_videoLoadingTimeOut, "field 'tv_videoLoadingTimeOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
    target.tv_videoLoadingHangUp = Utils.castView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
    videoLoadingHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain ImageView, so the layout view only needs to be an ImageView subclass.
    target.gf_videoLoadingGif = Utils.findRequiredViewAsType(source, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
    // The timeout layout's hang-up button is bound further down, by listener only.
    target.linearCallTimeOutLayout = Utils.findRequiredViewAsType(source, R.id.linear_callTimeOutLayout, "field 'linearCallTimeOutLayout'", LinearLayout.class);
    target.tvCallTimeOutText = Utils.findRequiredViewAsType(source, R.id.tv_callTimeOutText, "field 'tvCallTimeOutText'", TextView.class);
    target.linear_muteAndHangupMenu = Utils.findRequiredViewAsType(source, R.id.linear_muteAndHangupMenu, "field 'linear_muteAndHangupMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_muteSwitch, "field 'iv_muteSwitch' and method 'onViewClicked'");
    target.iv_muteSwitch = Utils.castView(view, R.id.iv_muteSwitch, "field 'iv_muteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container gets both a click and a touch listener. Android calls the touch listener
    // first, and when onTouchMic returns true for an event the view's own touch handling is
    // skipped. So onViewClicked fires only for taps whose events onTouchMic returned false for.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", FrameLayout.class);
    micView = view;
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
    // The mic's idle icon, active frame, wave animation and hold hint are bound without listeners.
    target.ivMicIdle = Utils.findRequiredViewAsType(source, R.id.iv_mic_idle, "field 'ivMicIdle'", ImageView.class);
    target.flMicActive = Utils.findRequiredViewAsType(source, R.id.fl_mic_active, "field 'flMicActive'", FrameLayout.class);
    target.voiceWaveMic = Utils.findRequiredViewAsType(source, R.id.voice_wave_mic, "field 'voiceWaveMic'", VoiceWaveAnimView.class);
    target.tvMicHoldHint = Utils.findRequiredViewAsType(source, R.id.tv_mic_hold_hint, "field 'tvMicHoldHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'ivHangup' and method 'onViewClicked'");
    target.ivHangup = Utils.castView(view, R.id.iv_hangup, "field 'ivHangup'", ImageView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a touch listener is attached here, so unbind clears only the touch listener for this
    // view.
    view = Utils.findRequiredView(source, R.id.tv_mic, "field 'tv_mic' and method 'onTouchMic'");
    target.tv_mic = Utils.castView(view, R.id.tv_mic, "field 'tv_mic'", TextView.class);
    micTextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchMic(v, event);
      }
    });
    target.rlSnapshotParent = Utils.findRequiredViewAsType(source, R.id.rl_snapshot_parent, "field 'rlSnapshotParent'", RelativeLayout.class);
    target.rlPhoneCameraParent = Utils.findRequiredViewAsType(source, R.id.rl_phone_camera_parent, "field 'rlPhoneCameraParent'", RelativeLayout.class);
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    // The reply-voice and change-sound rows both forward to onViewClicked like the other buttons.
    view = Utils.findRequiredView(source, R.id.ll_reply_voice_parent, "field 'llReplyVoiceParent' and method 'onViewClicked'");
    target.llReplyVoiceParent = Utils.castView(view, R.id.ll_reply_voice_parent, "field 'llReplyVoiceParent'", LinearLayout.class);
    replyVoiceParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_sound_parent, "field 'llChangeSoundParent' and method 'onViewClicked'");
    target.llChangeSoundParent = Utils.castView(view, R.id.ll_change_sound_parent, "field 'llChangeSoundParent'", LinearLayout.class);
    changeSoundParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The change-sound icon and percent label are display-only bindings.
    target.ivChangeSound = Utils.findRequiredViewAsType(source, R.id.iv_change_sound, "field 'ivChangeSound'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    // The description names only the method because no field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.tv_callTimeOutHangUp, "method 'onViewClicked'");
    callTimeOutHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * May be called once; a second call finds the target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VideoCallCaptureActivity target = this.activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // After this, any activity code that reads these fields sees null.
    target.onTouchSurfaceView = null;
    target.linera_surfaceViewFilling = null;
    target.horizontalScrollView = null;
    target.customMM = null;
    target.iv_remoteUnLockHorizontal = null;
    target.linearRemoteUnLock = null;
    target.ivRemoteUnLock = null;
    target.tvRemoteUnLock = null;
    target.linear_OperationMenuDefault = null;
    target.linear_OperationMenuHorizontal = null;
    target.tvSnapshot = null;
    target.tvPhoneCamera = null;
    target.ivPhoneCameraHorizontal = null;
    target.ivSnapshotHorizontal = null;
    target.ivDevCameraSwitch = null;
    target.linear_devNameAndCallTime = null;
    target.tv_devName = null;
    target.tv_callTime = null;
    target.tvCallDurationOne = null;
    target.tvCallDurationTwo = null;
    target.tvCallDurationOneHorizontal = null;
    target.tvCallDurationTwoHorizontal = null;
    target.linear_devNameAndCallTimeHorizontal = null;
    target.tv_devNameHorizontal = null;
    target.tv_callTimeHorizontal = null;
    target.realy_videoLoadingLayout = null;
    target.tv_videoLoadingDevName = null;
    target.tv_videoLoadingTimeOut = null;
    target.tv_videoLoadingHangUp = null;
    target.gf_videoLoadingGif = null;
    target.linearCallTimeOutLayout = null;
    target.tvCallTimeOutText = null;
    target.linear_muteAndHangupMenu = null;
    target.iv_muteSwitch = null;
    target.relaylayoutMic = null;
    target.ivMicIdle = null;
    target.flMicActive = null;
    target.voiceWaveMic = null;
    target.tvMicHoldHint = null;
    target.ivHangup = null;
    target.tv_mic = null;
    target.rlSnapshotParent = null;
    target.rlPhoneCameraParent = null;
    target.videoParent = null;
    target.llReplyVoiceParent = null;
    target.llChangeSoundParent = null;
    target.ivChangeSound = null;
    target.tvPercent = null;

    // Removing the listeners breaks the link from each view to the anonymous classes holding
    // target, so a view that stays alive no longer retains the activity.
    remoteUnLockHorizontalView.setOnClickListener(null);
    remoteUnLockHorizontalView = null;
    linearRemoteUnLockView.setOnClickListener(null);
    linearRemoteUnLockView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    phoneCameraView.setOnClickListener(null);
    phoneCameraView = null;
    phoneCameraHorizontalView.setOnClickListener(null);
    phoneCameraHorizontalView = null;
    snapshotHorizontalView.setOnClickListener(null);
    snapshotHorizontalView = null;
    devCameraSwitchView.setOnClickListener(null);
    devCameraSwitchView = null;
    videoLoadingHangUpView.setOnClickListener(null);
    videoLoadingHangUpView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    // The mic container had both kinds of listener, so both are cleared.
    micView.setOnClickListener(null);
    micView.setOnTouchListener(null);
    micView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    micTextView.setOnTouchListener(null);
    micTextView = null;
    replyVoiceParentView.setOnClickListener(null);
    replyVoiceParentView = null;
    changeSoundParentView.setOnClickListener(null);
    changeSoundParentView = null;
    callTimeOutHangUpView.setOnClickListener(null);
    callTimeOutHangUpView = null;
  }
}
