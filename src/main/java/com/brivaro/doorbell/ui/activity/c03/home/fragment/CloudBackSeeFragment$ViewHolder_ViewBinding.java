/*
 * Looks up every view that CloudBackSeeFragment.ViewHolder declares with @BindView inside a given
 * root view and writes each into the holder's field, then clears all of those fields on unbind.
 * The constructor does the whole lookup at once, so a layout missing any one id fails when the
 * holder is built rather than on first use. ButterKnife.bind(this, view) in the ViewHolder
 * constructor reaches this class by the holder's class name plus the _ViewBinding suffix. The
 * field names here must therefore match the holder's declarations exactly.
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

public class CloudBackSeeFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is also how a second unbind is
   * detected.
   */
  private CloudBackSeeFragment.ViewHolder target;

  /**
   * Must run on the UI thread, as the annotation marks. Each findRequiredViewAsType call throws if
   * the id is absent under source or the view is not of the requested class, and the quoted string
   * names the field in that error. The lookups are independent, so their order does not matter,
   * but the first failure stops the rest and leaves the holder partly filled.
   */
  @UiThread
  public CloudBackSeeFragment$ViewHolder_ViewBinding(CloudBackSeeFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.rlVideoSurfViewSdParent = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_sd_parent, "field 'rlVideoSurfViewSdParent'", RelativeLayout.class);
    target.ivNoneVideoPlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_none_video_placeholder, "field 'ivNoneVideoPlaceholder'", ImageView.class);
    target.tvNoneVideoHint = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint, "field 'tvNoneVideoHint'", TextView.class);
    target.tvNoneVideoHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint_two, "field 'tvNoneVideoHintTwo'", TextView.class);
    target.llNoneParent = Utils.findRequiredViewAsType(source, R.id.ll_none_parent, "field 'llNoneParent'", LinearLayout.class);
    target.rlVideoSurfViewParent = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_parent, "field 'rlVideoSurfViewParent'", RelativeLayout.class);
    target.tvVideoWaiting = Utils.findRequiredViewAsType(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);
    // Both chronometers, timer here and timerLandscape below, are required even though the
    // fragment shows at most one of them at a time.
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.rlFullScreenParent = Utils.findRequiredViewAsType(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    target.rlMuteBtn = Utils.findRequiredViewAsType(source, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
    target.ivSnap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);
    target.rlSnapBtn = Utils.findRequiredViewAsType(source, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.rlVideoBtn = Utils.findRequiredViewAsType(source, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
    target.tvVideoSpeedBtn = Utils.findRequiredViewAsType(source, R.id.tv_video_speed_btn, "field 'tvVideoSpeedBtn'", TextView.class);
    target.llControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
    target.rvCloudDateSelection = Utils.findRequiredViewAsType(source, R.id.rv_cloud_date_selection, "field 'rvCloudDateSelection'", RecyclerView.class);
    target.rlTimerShaft = Utils.findRequiredViewAsType(source, R.id.rl_timer_shaft, "field 'rlTimerShaft'", RelativeLayout.class);
    target.hsRulerView = Utils.findRequiredViewAsType(source, R.id.hs_ruler_view, "field 'hsRulerView'", HorizontalScaleView.class);
    target.tvTimeShaft = Utils.findRequiredViewAsType(source, R.id.tv_time_shaft, "field 'tvTimeShaft'", TextView.class);
    target.llVideoSpeedControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_video_speed_controller_parent, "field 'llVideoSpeedControllerParent'", LinearLayout.class);
    // The ids from here down to rl_landscape_parent are the landscape counterparts of the portrait
    // controls above; both sets are bound together, so the one layout must contain both.
    target.ivVideoBackLandscape = Utils.findRequiredViewAsType(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
    target.tvHeadDevNickLandscape = Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);
    target.timerLandscape = Utils.findRequiredViewAsType(source, R.id.timer_landscape, "field 'timerLandscape'", Chronometer.class);
    target.ivMuteLandscape = Utils.findRequiredViewAsType(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);
    target.rlMuteBtnLandscape = Utils.findRequiredViewAsType(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
    target.ivSnapLandscape = Utils.findRequiredViewAsType(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);
    target.rlSnapBtnLandscape = Utils.findRequiredViewAsType(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
    target.ivVideoLandscape = Utils.findRequiredViewAsType(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
    target.rlVideoBtnLandscape = Utils.findRequiredViewAsType(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
    target.llControllerParentLandscape = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent_landscape, "field 'llControllerParentLandscape'", LinearLayout.class);
    target.rlLandscapeParent = Utils.findRequiredViewAsType(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
    target.rlBackSeeParent = Utils.findRequiredViewAsType(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", RelativeLayout.class);
  }

  /**
   * Takes the target out of this binder first, so a second call finds null and throws
   * IllegalStateException instead of running twice; afterwards the holder no longer refers to any
   * of the views.
   */
  @Override
  public void unbind() {
    CloudBackSeeFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields, in the same order, that the constructor set; a field added to one
    // list must also be added to the other.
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
