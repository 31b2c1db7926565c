/*
 * Connects VoiceChatActivity's fields to views found in a source view. It attaches click handlers
 * that all forward to the activity's single onViewClicked: the video-call area, mute switch, mic
 * area, hang-up button, reply-voice button and change-sound button. The mic area also gets a touch
 * listener that forwards to onTouchMic. Each lookup fails immediately if its view is missing or
 * has the wrong type. unbind nulls every bound field and detaches each listener added here,
 * including the mic's touch listener.
 */
package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.RoundImageView;
import com.brivaro.doorbell.ui.widget.AudioBarGraph;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, so a second unbind throws.
   */
  private VoiceChatActivity target;

  /**
   * The clickable views are held separately so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View relativeVideocallView;

  private View muteSwitchView;

  private View micView;

  private View hangupView;

  private View replyVoiceView;

  private View changeSoundView;

  /**
   * The lint suppression covers the mic touch listener, which is set on a view that also has a
   * click listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public VoiceChatActivity_ViewBinding(final VoiceChatActivity target, View source) {
    this.target = target;

    View view;
    // Views with no listener are only looked up and cast; they carry no state held by this class.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.ivIncomingDevImage = Utils.findRequiredViewAsType(source, R.id.iv_incomingDevImage, "field 'ivIncomingDevImage'", RoundImageView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
    target.tvCallDurationOne = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_one, "field 'tvCallDurationOne'", TextView.class);
    target.tvCallDurationTwo = Utils.findRequiredViewAsType(source, R.id.tv_call_duration_two, "field 'tvCallDurationTwo'", TextView.class);
    target.tvVoiceDevName = Utils.findRequiredViewAsType(source, R.id.tv_voice_dev_name, "field 'tvVoiceDevName'", TextView.class);
    target.ivBrivaroLogo = Utils.findRequiredViewAsType(source, R.id.iv_brivaro_logo, "field 'ivBrivaroLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relative_videocall, "field 'relativeVideocall' and method 'onViewClicked'");
    target.relativeVideocall = Utils.castView(view, R.id.relative_videocall, "field 'relativeVideocall'", RelativeLayout.class);
    relativeVideocallView = view;
    // Debouncing drops a click arriving too soon after another, so fast repeated taps run
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_muteSwitch, "field 'iv_muteSwitch' and method 'onViewClicked'");
    target.iv_muteSwitch = Utils.castView(view, R.id.iv_muteSwitch, "field 'iv_muteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceAnimation = Utils.findRequiredViewAsType(source, R.id.voice_animation, "field 'voiceAnimation'", AudioBarGraph.class);
    // This view takes both a click listener and a touch listener, so it is tracked in micView and
    // both are cleared in unbind.
    view = Utils.findRequiredView(source, R.id.relaylayout_mic, "field 'relaylayoutMic', method 'onViewClicked', and method 'onTouchMic'");
    target.relaylayoutMic = Utils.castView(view, R.id.relaylayout_mic, "field 'relaylayoutMic'", RelativeLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The boolean from onTouchMic is returned to the framework. If it is true the touch is
    // consumed and the view's own touch handling, which fires the click listener above, does not
    // run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchMic(v, event);
      }
    });
    target.tv_mic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tv_mic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'iv_hangup' and method 'onViewClicked'");
    target.iv_hangup = Utils.castView(view, R.id.iv_hangup, "field 'iv_hangup'", ImageView.class);
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llReplySoundParent = Utils.findRequiredViewAsType(source, R.id.ll_reply_sound_parent, "field 'llReplySoundParent'", LinearLayout.class);
    target.llReplyVoice = Utils.findRequiredViewAsType(source, R.id.ll_reply_voice, "field 'llReplyVoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_reply_voice, "field 'ivReplyVoice' and method 'onViewClicked'");
    target.ivReplyVoice = Utils.castView(view, R.id.iv_reply_voice, "field 'ivReplyVoice'", ImageView.class);
    replyVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChangeSound = Utils.findRequiredViewAsType(source, R.id.ll_change_sound, "field 'llChangeSound'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_change_sound, "field 'ivChangeSound' and method 'onViewClicked'");
    target.ivChangeSound = Utils.castView(view, R.id.iv_change_sound, "field 'ivChangeSound'", ImageView.class);
    changeSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceChatActivity target = this.target;
    // Clearing the target before anything else makes a repeated call fail fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.ivIncomingDevImage = null;
    target.callTime = null;
    target.tvCallDurationOne = null;
    target.tvCallDurationTwo = null;
    target.tvVoiceDevName = null;
    target.ivBrivaroLogo = null;
    target.relativeVideocall = null;
    target.iv_muteSwitch = null;
    target.voiceAnimation = null;
    target.relaylayoutMic = null;
    target.tv_mic = null;
    target.iv_hangup = null;
    target.llReplySoundParent = null;
    target.llReplyVoice = null;
    target.ivReplyVoice = null;
    target.llChangeSound = null;
    target.ivChangeSound = null;

    relativeVideocallView.setOnClickListener(null);
    relativeVideocallView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
    // The mic view needs both listeners cleared; the other views only have a click listener.
    micView.setOnClickListener(null);
    micView.setOnTouchListener(null);
    micView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    replyVoiceView.setOnClickListener(null);
    replyVoiceView = null;
    changeSoundView.setOnClickListener(null);
    changeSoundView = null;
  }
}
