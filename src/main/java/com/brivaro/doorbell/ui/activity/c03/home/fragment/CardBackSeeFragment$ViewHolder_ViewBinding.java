/*
 * Copies each view that CardBackSeeFragment.ViewHolder needs out of a given view tree into the
 * holder's fields, and clears them again on unbind. The constructor does every lookup at once
 * through ButterKnife's Utils.findRequiredViewAsType, which fails when an id is absent from the
 * tree or the view has another type, so the inflated layout must contain every id listed. unbind
 * may run only once: it drops the holder reference first, so a second call throws instead of
 * clearing again.
 */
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

import butterknife.internal.Utils;

/**
 * ButterKnife Unbinder for one holder; the fragment's ViewHolder constructor triggers the binding
 * through ButterKnife.bind.
 */
public class CardBackSeeFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set by the constructor and nulled by unbind, which is how a repeated
   * unbind is detected.
   */
  private CardBackSeeFragment.ViewHolder target;

  /**
   * Must run on the UI thread; all fields are assigned here, so the holder's views can be read as
   * soon as this constructor returns.
   */
  @UiThread
  public CardBackSeeFragment$ViewHolder_ViewBinding(CardBackSeeFragment.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description only appears in the error raised when this id is missing or has
    // another view type, naming the field that failed.
    target.rlVideoSurfViewSdParent = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_sd_parent, "field 'rlVideoSurfViewSdParent'", RelativeLayout.class);
    target.ivNoneVideoPlaceholder = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_none_video_placeholder, "field 'ivNoneVideoPlaceholder'", ImageView.class);
    target.tvNoneVideoHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint, "field 'tvNoneVideoHint'", TextView.class);
    target.tvNoneVideoHintTwo = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint_two, "field 'tvNoneVideoHintTwo'", TextView.class);
    target.llNoneParent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_none_parent, "field 'llNoneParent'", LinearLayout.class);
    target.rlVideoSurfViewParent = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_parent, "field 'rlVideoSurfViewParent'", RelativeLayout.class);
    target.tvVideoWaiting = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);
    // Portrait chronometer; timerLandscape below is its landscape twin, and the fragment starts,
    // stops and resets both together.
    target.timer = (Chronometer) Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.rlFullScreenParent = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
    target.ivMute = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    target.rlMuteBtn = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
    target.ivSnap = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);
    target.rlSnapBtn = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
    target.ivVideo = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.rlVideoBtn = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
    target.tvVideoSpeedBtn = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_video_speed_btn, "field 'tvVideoSpeedBtn'", TextView.class);
    target.llControllerParent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
    target.rvLocalDateSelection = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rv_local_date_selection, "field 'rvLocalDateSelection'", RecyclerView.class);
    target.rlTimerShaft = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_timer_shaft, "field 'rlTimerShaft'", RelativeLayout.class);
    target.hsRulerView = (HorizontalScaleView) Utils.findRequiredViewAsType(source, R.id.hs_ruler_view, "field 'hsRulerView'", HorizontalScaleView.class);
    target.tvTimeShaft = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_time_shaft, "field 'tvTimeShaft'", TextView.class);
    target.llVideoSpeedControllerParent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_video_speed_controller_parent, "field 'llVideoSpeedControllerParent'", LinearLayout.class);
    // From here the fields are the landscape copies of the controls above, each with its own id,
    // so both sets exist in the tree at once and are shown or hidden as groups.
    target.ivVideoBackLandscape = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
    target.tvHeadDevNickLandscape = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);
    target.timerLandscape = (Chronometer) Utils.findRequiredViewAsType(source, R.id.timer_landscape, "field 'timerLandscape'", Chronometer.class);
    target.ivMuteLandscape = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);
    target.rlMuteBtnLandscape = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
    target.ivSnapLandscape = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);
    target.rlSnapBtnLandscape = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
    target.ivVideoLandscape = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
    target.rlVideoBtnLandscape = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
    target.llControllerParentLandscape = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_controller_parent_landscape, "field 'llControllerParentLandscape'", LinearLayout.class);
    target.rlLandscapeParent = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
    target.rlBackSeeParent = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", RelativeLayout.class);
  }

  /**
   * Drops the view references so the holder no longer keeps the old view tree reachable.
   */
  @Override
  public void unbind() {
    CardBackSeeFragment.ViewHolder target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; from now on any further unbind hits the guard above.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order; a field added to
    // one list must be added to the other.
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
    target.rvLocalDateSelection = null;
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
