package com.brivaro.doorbell.ui.activity.c03.home.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.HorizontalScaleView;

import j.c;

/**
 * Binds each ViewHolder field to its view by id, and checks that the view has the stated type.
 */
public class CloudBackSeeFragment$ViewHolder_ViewBinding implements Unbinder {
  private CloudBackSeeFragment.ViewHolder target;

  @UiThread
  public CloudBackSeeFragment$ViewHolder_ViewBinding(CloudBackSeeFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id in source; the quoted field name shows up in the error if
    // the view is missing or of another type.
    target.rlVideoSurfViewSdParent = c.c(source, R.id.rl_video_surf_view_sd_parent, "field 'rlVideoSurfViewSdParent'", RelativeLayout.class);
    target.ivNoneVideoPlaceholder = c.c(source, R.id.iv_none_video_placeholder, "field 'ivNoneVideoPlaceholder'", ImageView.class);
    target.tvNoneVideoHint = c.c(source, R.id.tv_none_video_hint, "field 'tvNoneVideoHint'", TextView.class);
    target.tvNoneVideoHintTwo = c.c(source, R.id.tv_none_video_hint_two, "field 'tvNoneVideoHintTwo'", TextView.class);
    target.llNoneParent = c.c(source, R.id.ll_none_parent, "field 'llNoneParent'", LinearLayout.class);
    target.rlVideoSurfViewParent = c.c(source, R.id.rl_video_surf_view_parent, "field 'rlVideoSurfViewParent'", RelativeLayout.class);
    target.tvVideoWaiting = c.c(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);
    target.timer = c.c(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.rlFullScreenParent = c.c(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
    target.ivMute = c.c(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    target.rlMuteBtn = c.c(source, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
    target.ivSnap = c.c(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);
    target.rlSnapBtn = c.c(source, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
    target.ivVideo = c.c(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.rlVideoBtn = c.c(source, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
    target.tvVideoSpeedBtn = c.c(source, R.id.tv_video_speed_btn, "field 'tvVideoSpeedBtn'", TextView.class);
    target.llControllerParent = c.c(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
    target.rvCloudDateSelection = c.c(source, R.id.rv_cloud_date_selection, "field 'rvCloudDateSelection'", RecyclerView.class);
    target.rlTimerShaft = c.c(source, R.id.rl_timer_shaft, "field 'rlTimerShaft'", RelativeLayout.class);
    target.hsRulerView = c.c(source, R.id.hs_ruler_view, "field 'hsRulerView'", HorizontalScaleView.class);
    target.tvTimeShaft = c.c(source, R.id.tv_time_shaft, "field 'tvTimeShaft'", TextView.class);
    target.llVideoSpeedControllerParent = c.c(source, R.id.ll_video_speed_controller_parent, "field 'llVideoSpeedControllerParent'", LinearLayout.class);
    target.ivVideoBackLandscape = c.c(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
    target.tvHeadDevNickLandscape = c.c(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);
    target.timerLandscape = c.c(source, R.id.timer_landscape, "field 'timerLandscape'", Chronometer.class);
    target.ivMuteLandscape = c.c(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);
    target.rlMuteBtnLandscape = c.c(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
    target.ivSnapLandscape = c.c(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);
    target.rlSnapBtnLandscape = c.c(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
    target.ivVideoLandscape = c.c(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
    target.rlVideoBtnLandscape = c.c(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
    target.llControllerParentLandscape = c.c(source, R.id.ll_controller_parent_landscape, "field 'llControllerParentLandscape'", LinearLayout.class);
    target.rlLandscapeParent = c.c(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
    target.rlBackSeeParent = c.c(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so a second unbind call throws
    // instead of running again.
    CloudBackSeeFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, even if setting a field below fails.
    this.target = null;

    // Dropping every view reference lets the layout be collected once the fragment no longer holds
    // it.
    target.rlVideoSurfViewSdParent = null;
    target.ivNoneVideoPlaceholder = null;
    target.tvNoneVideoHint = null;
    target.tvNoneVideoHintTwo = null;
    target.llNoneParent = null;
    target.rlVideoSurfViewParent = null;
    target.tvVideoWaiting = null;
    target.timer = null;
    target.rlFullScreenParent = null;
    target.ivMute = null;
    target.rlMuteBtn = null;
    target.ivSnap = null;
    target.rlSnapBtn = null;
    target.ivVideo = null;
    target.rlVideoBtn = null;
    target.tvVideoSpeedBtn = null;
    target.llControllerParent = null;
    target.rvCloudDateSelection = null;
    target.rlTimerShaft = null;
    target.hsRulerView = null;
    target.tvTimeShaft = null;
    target.llVideoSpeedControllerParent = null;
    target.ivVideoBackLandscape = null;
    target.tvHeadDevNickLandscape = null;
    target.timerLandscape = null;
    target.ivMuteLandscape = null;
    target.rlMuteBtnLandscape = null;
    target.ivSnapLandscape = null;
    target.rlSnapBtnLandscape = null;
    target.ivVideoLandscape = null;
    target.rlVideoBtnLandscape = null;
    target.llControllerParentLandscape = null;
    target.rlLandscapeParent = null;
    target.rlBackSeeParent = null;
  }
}
