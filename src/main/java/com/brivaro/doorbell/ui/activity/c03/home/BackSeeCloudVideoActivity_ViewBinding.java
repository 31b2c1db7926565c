/*
 * Wires the playback screen's layout to its activity: each of the target's view fields is looked
 * up by id and cast to its declared type. Ten clickable views get a debouncing listener that
 * forwards the tapped view to the target's single onViewClicked method. Those ten views are also
 * kept in fields here so that unbind can remove their listeners later. The constructor runs on the
 * UI thread after the layout exists, and unbind clears every field and listener; a second unbind
 * throws.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackSeeCloudVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private BackSeeCloudVideoActivity target;

  /**
   * Raw references to the ten clickable views, kept only so unbind can remove their listeners; the
   * target's typed fields are cleared separately.
   */
  private View rlVideoBackView;
  private View ivVideoBackLandscapeView;
  private View rlVideoSetView;
  private View rlFullScreenParentView;
  private View rlMuteBtnView;
  private View rlMuteBtnLandscapeView;
  private View rlSnapBtnView;
  private View rlSnapBtnLandscapeView;
  private View rlVideoBtnView;
  private View rlVideoBtnLandscapeView;

  /**
   * source is the view tree searched by id. Each required lookup throws if an id is missing or the
   * view has another type, so the layout and these fields must change together.
   */
  @UiThread
  public BackSeeCloudVideoActivity_ViewBinding(final BackSeeCloudVideoActivity target, View source) {
    this.target = target;

    target.rlBackSeeParent = Utils.findRequiredViewAsType(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", RelativeLayout.class);
    target.rlVideoTopHead = Utils.findRequiredViewAsType(source, R.id.rl_video_top_head, "field 'rlVideoTopHead'", RelativeLayout.class);
    // One local holds each clickable view while it is found, cast to the target's field type,
    // stored for unbind and given its listener.
    View view;
    // The description names both the field and the method, so a failed lookup reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.rl_video_back, "field 'rlVideoBack' and method 'onViewClicked'");
    target.rlVideoBack = Utils.castView(view, R.id.rl_video_back, "field 'rlVideoBack'", RelativeLayout.class);
    rlVideoBackView = view;
    // The debouncing listener ignores further clicks until the main thread posts its reset, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All ten listeners call the same method with the clicked view, so onViewClicked must tell
        // the buttons apart itself, for example by view id.
        target.onViewClicked(clickedView);
      }
    });
    // The landscape back control is a separate view with its own listener, bound exactly like the
    // portrait one.
    view = Utils.findRequiredView(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape' and method 'onViewClicked'");
    target.ivVideoBackLandscape = Utils.castView(view, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
    ivVideoBackLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvHeadBackSeeType = Utils.findRequiredViewAsType(source, R.id.tv_head_back_see_type, "field 'tvHeadBackSeeType'", TextView.class);
    target.tvHeadDevNickLandscape = Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_set, "field 'rlVideoSet' and method 'onViewClicked'");
    target.rlVideoSet = Utils.castView(view, R.id.rl_video_set, "field 'rlVideoSet'", RelativeLayout.class);
    rlVideoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlVideoSurfViewSdParent = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_sd_parent, "field 'rlVideoSurfViewSdParent'", RelativeLayout.class);
    target.tvVideoWaiting = Utils.findRequiredViewAsType(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);
    // The fully qualified name is the same Chronometer class that is imported above.
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", android.widget.Chronometer.class);
    target.timerLandscape = Utils.findRequiredViewAsType(source, R.id.timer_landscape, "field 'timerLandscape'", android.widget.Chronometer.class);
    view = Utils.findRequiredView(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent' and method 'onViewClicked'");
    target.rlFullScreenParent = Utils.castView(view, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
    rlFullScreenParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
    // Mute, snapshot and video controls each come as a portrait and a landscape view, and every
    // one of the six gets its own listener.
    view = Utils.findRequiredView(source, R.id.rl_mute_btn, "field 'rlMuteBtn' and method 'onViewClicked'");
    target.rlMuteBtn = Utils.castView(view, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
    rlMuteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Icon views like this get no listener; in this binder only the ten stored views take click
    // handling.
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape' and method 'onViewClicked'");
    target.rlMuteBtnLandscape = Utils.castView(view, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
    rlMuteBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivMuteLandscape = Utils.findRequiredViewAsType(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_snap_btn, "field 'rlSnapBtn' and method 'onViewClicked'");
    target.rlSnapBtn = Utils.castView(view, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
    rlSnapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivSnap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape' and method 'onViewClicked'");
    target.rlSnapBtnLandscape = Utils.castView(view, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
    rlSnapBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivSnapLandscape = Utils.findRequiredViewAsType(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_btn, "field 'rlVideoBtn' and method 'onViewClicked'");
    target.rlVideoBtn = Utils.castView(view, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
    rlVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape' and method 'onViewClicked'");
    target.rlVideoBtnLandscape = Utils.castView(view, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
    rlVideoBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivVideoLandscape = Utils.findRequiredViewAsType(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
    target.rlLandscapeParent = Utils.findRequiredViewAsType(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
    // Two separate recycler views are bound, and any adapter or layout manager setup is left to
    // the activity.
    target.rvLocalDateSelection = Utils.findRequiredViewAsType(source, R.id.rv_local_date_selection, "field 'rvLocalDateSelection'", RecyclerView.class);
    target.rvCloudDateSelection = Utils.findRequiredViewAsType(source, R.id.rv_cloud_date_selection, "field 'rvCloudDateSelection'", RecyclerView.class);
    // The cast checks against the custom HorizontalScaleView type, so the layout must declare that
    // class or a subclass of it.
    target.hsRulerView = Utils.findRequiredViewAsType(source, R.id.hs_ruler_view, "field 'hsRulerView'", HorizontalScaleView.class);
    target.tvTimeShaft = Utils.findRequiredViewAsType(source, R.id.tv_time_shaft, "field 'tvTimeShaft'", TextView.class);
    target.rlTimerShaft = Utils.findRequiredViewAsType(source, R.id.rl_timer_shaft, "field 'rlTimerShaft'", RelativeLayout.class);
    // These views are looked up like the rest, and whether they are shown or hidden is up to the
    // activity.
    target.llNoneParent = Utils.findRequiredViewAsType(source, R.id.ll_none_parent, "field 'llNoneParent'", LinearLayout.class);
    target.ivNoneVideoPlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_none_video_placeholder, "field 'ivNoneVideoPlaceholder'", ImageView.class);
    target.tvNoneVideoHint = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint, "field 'tvNoneVideoHint'", TextView.class);
    target.tvNoneVideoHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint_two, "field 'tvNoneVideoHintTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any work, so a second call hits
    // the check and throws instead of touching released views.
    BackSeeCloudVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views of a layout that is being
    // torn down.
    target.rlBackSeeParent = null;
    target.rlVideoTopHead = null;
    target.rlVideoBack = null;
    target.ivVideoBackLandscape = null;
    target.tvHeadBackSeeType = null;
    target.tvHeadDevNickLandscape = null;
    target.rlVideoSet = null;
    target.rlVideoSurfViewSdParent = null;
    target.tvVideoWaiting = null;
    target.timer = null;
    target.timerLandscape = null;
    target.rlFullScreenParent = null;
    target.llControllerParent = null;
    target.rlMuteBtn = null;
    target.ivMute = null;
    target.rlMuteBtnLandscape = null;
    target.ivMuteLandscape = null;
    target.rlSnapBtn = null;
    target.ivSnap = null;
    target.rlSnapBtnLandscape = null;
    target.ivSnapLandscape = null;
    target.rlVideoBtn = null;
    target.ivVideo = null;
    target.rlVideoBtnLandscape = null;
    target.ivVideoLandscape = null;
    target.rlLandscapeParent = null;
    target.rvLocalDateSelection = null;
    target.rvCloudDateSelection = null;
    target.hsRulerView = null;
    target.tvTimeShaft = null;
    target.rlTimerShaft = null;
    target.llNoneParent = null;
    target.ivNoneVideoPlaceholder = null;
    target.tvNoneVideoHint = null;
    target.tvNoneVideoHintTwo = null;

    // Each anonymous listener captured the target, so removing it breaks the link from the view
    // back to the activity before the stored view reference is dropped.
    rlVideoBackView.setOnClickListener(null);
    rlVideoBackView = null;
    ivVideoBackLandscapeView.setOnClickListener(null);
    ivVideoBackLandscapeView = null;
    rlVideoSetView.setOnClickListener(null);
    rlVideoSetView = null;
    rlFullScreenParentView.setOnClickListener(null);
    rlFullScreenParentView = null;
    rlMuteBtnView.setOnClickListener(null);
    rlMuteBtnView = null;
    rlMuteBtnLandscapeView.setOnClickListener(null);
    rlMuteBtnLandscapeView = null;
    rlSnapBtnView.setOnClickListener(null);
    rlSnapBtnView = null;
    rlSnapBtnLandscapeView.setOnClickListener(null);
    rlSnapBtnLandscapeView = null;
    rlVideoBtnView.setOnClickListener(null);
    rlVideoBtnView = null;
    rlVideoBtnLandscapeView.setOnClickListener(null);
    rlVideoBtnLandscapeView = null;
  }
}
