/*
 * Looks up views in an inflated layout and assigns them to fields of a LiveVideoActivity, and
 * sends taps on sixteen of them to the activity's single onViewClicked(View) handler. The
 * constructor does all lookups and listener wiring in one pass; any missing id or wrong widget
 * class stops it with an exception. unbind() reverses this: it nulls every activity field it set,
 * then removes the sixteen click listeners. The constructor must run before unbind(), and unbind()
 * may succeed only once, because the cleared target reference doubles as the "already unbound"
 * marker.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class LiveVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It stays non-null from construction until the first
   * unbind(), which sets it to null so that a second call can be detected and rejected.
   */
  private LiveVideoActivity target;

  /**
   * Same View object as target.rlVideoBack, kept here as well so unbind() can still detach its
   * listener after the activity field is nulled; each of the following fifteen View fields plays
   * the same role for one clickable view.
   */
  private View rlVideoBackView;

  private View rlVideoSetView;

  private View tvVideoAlarmMsgView;

  private View tvVideoReplayView;

  private View tvVideoCloudView;

  private View rlFullScreenParentView;

  private View rlAKeyParentView;

  private View rlMuteBtnView;

  private View rlSnapBtnView;

  private View rlVideoBtnView;

  private View tvVideoResolutionBtnView;

  private View ivVideoBackLandscapeView;

  private View rlMuteBtnLandscapeView;

  private View rlSnapBtnLandscapeView;

  private View rlVideoBtnLandscapeView;

  private View tvVideoResolutionBtnLandscapeView;

  /**
   * Must run on the UI thread because it touches views and sets listeners; source is the root that
   * every id below is searched under.
   */
  @UiThread
  public LiveVideoActivity_ViewBinding(LiveVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // from source or the view is not the given class, so a layout change that drops or retypes a
    // view breaks here rather than later at first use.
    target.rlVideoTopHead = Utils.findRequiredViewAsType(source, R.id.rl_video_top_head, "field 'rlVideoTopHead'", RelativeLayout.class);
    // Scratch reference reused for every clickable view, so the same object can be cast into the
    // activity field and also stored in this binding for unbind().
    View view;
    // The lookup and the cast are split into two calls, unlike plain fields, because the untyped
    // View is also needed for the listener and for the field kept in this class; the description
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.rl_video_back, "field 'rlVideoBack' and method 'onViewClicked'");
    target.rlVideoBack = Utils.castView(view, R.id.rl_video_back, "field 'rlVideoBack'", RelativeLayout.class);
    rlVideoBackView = view;
    // The debouncing listener from ButterKnife drops a click that arrives while an earlier one is
    // still being handled, so a fast double tap does not reach the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method, so only the View passed in tells which of
        // the sixteen sources fired; for example, a tap on rl_video_back arrives here with v being
        // that RelativeLayout.
        target.onViewClicked(v);
      }
    });
    // Plain field bindings like this one get no listener and no saved View, so unbind() only has
    // to null them on the activity.
    target.tvHeadDevNick = Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick, "field 'tvHeadDevNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_set, "field 'rlVideoSet' and method 'onViewClicked'");
    target.rlVideoSet = Utils.castView(view, R.id.rl_video_set, "field 'rlVideoSet'", RelativeLayout.class);
    rlVideoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Nested parent and child containers are bound as separate fields; each lookup searches the
    // whole source tree, so the order of these lines does not depend on view nesting.
    target.rlVideoSurfViewParent = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_parent, "field 'rlVideoSurfViewParent'", RelativeLayout.class);
    target.rlVideoSurfView = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view, "field 'rlVideoSurfView'", RelativeLayout.class);
    target.llKeyCoverParent = Utils.findRequiredViewAsType(source, R.id.ll_key_cover_parent, "field 'llKeyCoverParent'", LinearLayout.class);
    // Bound as a Chronometer, so the layout must declare that widget class under this id, or the
    // constructor fails.
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.rlBottomParent = Utils.findRequiredViewAsType(source, R.id.rl_bottom_parent, "field 'rlBottomParent'", RelativeLayout.class);
    // Bound as a TextView but given a click listener, so onViewClicked must also handle text
    // views, not only layouts.
    view = Utils.findRequiredView(source, R.id.tv_video_alarm_msg, "field 'tvVideoAlarmMsg' and method 'onViewClicked'");
    target.tvVideoAlarmMsg = Utils.castView(view, R.id.tv_video_alarm_msg, "field 'tvVideoAlarmMsg'", TextView.class);
    tvVideoAlarmMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_replay, "field 'tvVideoReplay' and method 'onViewClicked'");
    target.tvVideoReplay = Utils.castView(view, R.id.tv_video_replay, "field 'tvVideoReplay'", TextView.class);
    tvVideoReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_cloud, "field 'tvVideoCloud' and method 'onViewClicked'");
    target.tvVideoCloud = Utils.castView(view, R.id.tv_video_cloud, "field 'tvVideoCloud'", TextView.class);
    tvVideoCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A container with its own click listener; the listener is set on the container itself, not on
    // anything inside it.
    view = Utils.findRequiredView(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent' and method 'onViewClicked'");
    target.rlFullScreenParent = Utils.castView(view, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
    rlFullScreenParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, unlike the clickable containers around it.
    target.llControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_a_key_parent, "field 'rlAKeyParent' and method 'onViewClicked'");
    target.rlAKeyParent = Utils.castView(view, R.id.rl_a_key_parent, "field 'rlAKeyParent'", RelativeLayout.class);
    rlAKeyParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The image inside rlAKeyParent gets no listener of its own; only the parent container is
    // wired to onViewClicked.
    target.ivAKey = Utils.findRequiredViewAsType(source, R.id.iv_a_key, "field 'ivAKey'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_mute_btn, "field 'rlMuteBtn' and method 'onViewClicked'");
    target.rlMuteBtn = Utils.castView(view, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
    rlMuteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each clickable portrait control is paired with a separately bound image field such as this
    // one, with no listener on the image.
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_snap_btn, "field 'rlSnapBtn' and method 'onViewClicked'");
    target.rlSnapBtn = Utils.castView(view, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
    rlSnapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSnap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_btn, "field 'rlVideoBtn' and method 'onViewClicked'");
    target.rlVideoBtn = Utils.castView(view, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
    rlVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    // Bound without a click listener, unlike the mute, snap and video containers next to it, so
    // any touch handling for it must be set up outside this class.
    target.rlVoiceBtn = Utils.findRequiredViewAsType(source, R.id.rl_voice_btn, "field 'rlVoiceBtn'", RelativeLayout.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    // Last portrait view wired to onViewClicked; the landscape views further down repeat the same
    // pattern with their own ids and their own saved View fields.
    view = Utils.findRequiredView(source, R.id.tv_video_resolution_btn, "field 'tvVideoResolutionBtn' and method 'onViewClicked'");
    target.tvVideoResolutionBtn = Utils.castView(view, R.id.tv_video_resolution_btn, "field 'tvVideoResolutionBtn'", TextView.class);
    tvVideoResolutionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDirectionControllerParent = Utils.findRequiredViewAsType(source, R.id.rl_direction_controller_parent, "field 'rlDirectionControllerParent'", RelativeLayout.class);
    // Separate views for landscape are bound in the same pass as portrait ones, so both sets must
    // exist in the one layout that source holds, even if only one is shown at a time.
    target.rlLandscapeParent = Utils.findRequiredViewAsType(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
    // Landscape copy of the back control, bound to an ImageView rather than a RelativeLayout, and
    // routed to the same onViewClicked as its portrait counterpart.
    view = Utils.findRequiredView(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape' and method 'onViewClicked'");
    target.ivVideoBackLandscape = Utils.castView(view, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
    ivVideoBackLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeadDevNickLandscape = Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);
    target.timerLandscape = Utils.findRequiredViewAsType(source, R.id.timer_landscape, "field 'timerLandscape'", Chronometer.class);
    target.llControllerParentLandscape = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent_landscape, "field 'llControllerParentLandscape'", LinearLayout.class);
    target.ivMuteLandscape = Utils.findRequiredViewAsType(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape' and method 'onViewClicked'");
    target.rlMuteBtnLandscape = Utils.castView(view, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
    rlMuteBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSnapLandscape = Utils.findRequiredViewAsType(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape' and method 'onViewClicked'");
    target.rlSnapBtnLandscape = Utils.castView(view, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
    rlSnapBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVideoLandscape = Utils.findRequiredViewAsType(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape' and method 'onViewClicked'");
    target.rlVideoBtnLandscape = Utils.castView(view, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
    rlVideoBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVoiceLandscape = Utils.findRequiredViewAsType(source, R.id.iv_voice_landscape, "field 'ivVoiceLandscape'", ImageView.class);
    // Like its portrait counterpart, this landscape container is bound without a listener.
    target.rlVoiceBtnLandscape = Utils.findRequiredViewAsType(source, R.id.rl_voice_btn_landscape, "field 'rlVoiceBtnLandscape'", RelativeLayout.class);
    // Sixteenth and last view given a listener here; unbind() detaches exactly these sixteen in
    // the same order.
    view = Utils.findRequiredView(source, R.id.tv_video_resolution_btn_landscape, "field 'tvVideoResolutionBtnLandscape' and method 'onViewClicked'");
    target.tvVideoResolutionBtnLandscape = Utils.castView(view, R.id.tv_video_resolution_btn_landscape, "field 'tvVideoResolutionBtnLandscape'", TextView.class);
    tvVideoResolutionBtnLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideoWaiting = Utils.findRequiredViewAsType(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);
    // The four direction images are bound as plain fields with no listener, so any touch handling
    // for them is not set up in this class.
    target.ivDirectionTopBtn = Utils.findRequiredViewAsType(source, R.id.iv_direction_top_btn, "field 'ivDirectionTopBtn'", ImageView.class);
    target.ivDirectionDownBtn = Utils.findRequiredViewAsType(source, R.id.iv_direction_down_btn, "field 'ivDirectionDownBtn'", ImageView.class);
    target.ivDirectionLeftBtn = Utils.findRequiredViewAsType(source, R.id.iv_direction_left_btn, "field 'ivDirectionLeftBtn'", ImageView.class);
    target.ivDirectionRightBtn = Utils.findRequiredViewAsType(source, R.id.iv_direction_right_btn, "field 'ivDirectionRightBtn'", ImageView.class);
    // Five background images, one per direction plus a "none" state, bound as separate ImageView
    // fields; their handling is left to the activity.
    target.directionNoneBg = Utils.findRequiredViewAsType(source, R.id.direction_none_bg, "field 'directionNoneBg'", ImageView.class);
    target.directionLeftBg = Utils.findRequiredViewAsType(source, R.id.direction_left_bg, "field 'directionLeftBg'", ImageView.class);
    target.directionTopBg = Utils.findRequiredViewAsType(source, R.id.direction_top_bg, "field 'directionTopBg'", ImageView.class);
    target.directionRightBg = Utils.findRequiredViewAsType(source, R.id.direction_right_bg, "field 'directionRightBg'", ImageView.class);
    target.directionBottomBg = Utils.findRequiredViewAsType(source, R.id.direction_bottom_bg, "field 'directionBottomBg'", ImageView.class);
    // Final lookup; if any earlier one threw, this and all later assignments never happen and no
    // listener after the failing line is attached.
    target.rlLiveParent = Utils.findRequiredViewAsType(source, R.id.rl_live_parent, "field 'rlLiveParent'", RelativeLayout.class);
  }

  /**
   * Clears what the constructor set, so the activity no longer points at views after its view tree
   * is released.
   */
  @Override
  public void unbind() {
    // Reads the target into a local first, so the field can be nulled before the activity's fields
    // are cleared through the local.
    LiveVideoActivity target = this.target;
    // A second call finds the target already null and throws, so unbinding twice is an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any other clearing, so unbind() counts as done from here on even if a
    // later step throws.
    this.target = null;

    // Every field the constructor assigned on the activity is nulled, the clickable ones included,
    // so no view reference stays on the activity.
    target.rlVideoTopHead = null;
    target.rlVideoBack = null;
    target.tvHeadDevNick = null;
    target.rlVideoSet = null;
    target.rlVideoSurfViewParent = null;
    target.rlVideoSurfView = null;
    target.llKeyCoverParent = null;
    target.timer = null;
    target.rlBottomParent = null;
    target.tvVideoAlarmMsg = null;
    target.tvVideoReplay = null;
    target.tvVideoCloud = null;
    target.rlFullScreenParent = null;
    target.llControllerParent = null;
    target.rlAKeyParent = null;
    target.ivAKey = null;
    target.rlMuteBtn = null;
    target.ivMute = null;
    target.rlSnapBtn = null;
    target.ivSnap = null;
    target.rlVideoBtn = null;
    target.ivVideo = null;
    target.rlVoiceBtn = null;
    target.tvVoice = null;
    target.tvVideoResolutionBtn = null;
    target.rlDirectionControllerParent = null;
    target.rlLandscapeParent = null;
    target.ivVideoBackLandscape = null;
    target.tvHeadDevNickLandscape = null;
    target.timerLandscape = null;
    target.llControllerParentLandscape = null;
    target.ivMuteLandscape = null;
    target.rlMuteBtnLandscape = null;
    target.ivSnapLandscape = null;
    target.rlSnapBtnLandscape = null;
    target.ivVideoLandscape = null;
    target.rlVideoBtnLandscape = null;
    target.ivVoiceLandscape = null;
    target.rlVoiceBtnLandscape = null;
    target.tvVideoResolutionBtnLandscape = null;
    target.tvVideoWaiting = null;
    target.ivDirectionTopBtn = null;
    target.ivDirectionDownBtn = null;
    target.ivDirectionLeftBtn = null;
    target.ivDirectionRightBtn = null;
    target.directionNoneBg = null;
    target.directionLeftBg = null;
    target.directionTopBg = null;
    target.directionRightBg = null;
    target.directionBottomBg = null;
    target.rlLiveParent = null;

    // Each anonymous listener holds the activity through its captured target parameter; removing
    // it stops the view from keeping the activity reachable, and nulling the saved View drops this
    // binding's own reference.
    rlVideoBackView.setOnClickListener(null);
    rlVideoBackView = null;
    rlVideoSetView.setOnClickListener(null);
    rlVideoSetView = null;
    tvVideoAlarmMsgView.setOnClickListener(null);
    tvVideoAlarmMsgView = null;
    tvVideoReplayView.setOnClickListener(null);
    tvVideoReplayView = null;
    tvVideoCloudView.setOnClickListener(null);
    tvVideoCloudView = null;
    rlFullScreenParentView.setOnClickListener(null);
    rlFullScreenParentView = null;
    rlAKeyParentView.setOnClickListener(null);
    rlAKeyParentView = null;
    rlMuteBtnView.setOnClickListener(null);
    rlMuteBtnView = null;
    rlSnapBtnView.setOnClickListener(null);
    rlSnapBtnView = null;
    rlVideoBtnView.setOnClickListener(null);
    rlVideoBtnView = null;
    tvVideoResolutionBtnView.setOnClickListener(null);
    tvVideoResolutionBtnView = null;
    ivVideoBackLandscapeView.setOnClickListener(null);
    ivVideoBackLandscapeView = null;
    rlMuteBtnLandscapeView.setOnClickListener(null);
    rlMuteBtnLandscapeView = null;
    rlSnapBtnLandscapeView.setOnClickListener(null);
    rlSnapBtnLandscapeView = null;
    rlVideoBtnLandscapeView.setOnClickListener(null);
    rlVideoBtnLandscapeView = null;
    // The sixteen listener removals mirror the sixteen setOnClickListener calls in the
    // constructor; a view wired there but left out here would keep its listener and the activity
    // reference.
    tvVideoResolutionBtnLandscapeView.setOnClickListener(null);
    tvVideoResolutionBtnLandscapeView = null;
  }
}
