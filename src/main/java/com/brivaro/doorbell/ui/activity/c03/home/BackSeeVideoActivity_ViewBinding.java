/*
 * Binds the views of a playback screen's layout to fields of a BackSeeVideoActivity and routes
 * taps on thirteen controls to that activity's single onViewClicked handler. The constructor looks
 * up each view in the given source by resource id, casts it to the field's declared type and
 * stores it on the activity. For each clickable control it also keeps the raw View in a private
 * field of this class. unbind undoes both steps: it empties the activity's view fields, removes
 * every click listener it set and forgets the activity, and it may run only once per binding.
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

/**
 * Created once per activity view tree; the constructor must run before the activity touches any
 * bound field, and unbind must run at most once afterwards.
 */
public class BackSeeVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads a null here as proof that the bindings
     * were already cleared.
     */
    private BackSeeVideoActivity target;

    /**
     * Each of these thirteen fields holds a clickable view so unbind can detach its listener after
     * the matching activity field has already been set to null.
     */
    private View viewVideoBack;
    private View viewIvVideoBackLandscape;
    private View viewHeadLocalBackSeeType;
    private View viewHeadCloudBackSeeType;
    private View viewVideoSet;
    private View viewFullScreenParent;
    private View viewMuteBtn;
    private View viewMuteBtnLandscape;
    private View viewSnapBtn;
    private View viewSnapBtnLandscape;
    private View viewVideoBtn;
    private View viewVideoBtnLandscape;
    private View viewOpenCloudBtn;

    @UiThread
    public BackSeeVideoActivity_ViewBinding(BackSeeVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step; it is used for views
        // that only need a field and no click listener.
        target.rlBackSeeParent = Utils.findRequiredViewAsType(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", RelativeLayout.class);
        target.rlVideoTopHead  = Utils.findRequiredViewAsType(source, R.id.rl_video_top_head, "field 'rlVideoTopHead'", RelativeLayout.class);
        // Clickable views are looked up and cast in two steps so the uncast View stays available
        // for the listener and for the field that unbind uses. The description string appears in
        // the error message if the id is missing.
        View viewRlVideoBack = Utils.findRequiredView(source, R.id.rl_video_back, "field 'rlVideoBack' and method 'onViewClicked'");
        target.rlVideoBack = Utils.castView(viewRlVideoBack, R.id.rl_video_back, "field 'rlVideoBack'", RelativeLayout.class);
        viewVideoBack = viewRlVideoBack;
        // A debounced listener drops a second tap that arrives while an earlier click is still
        // pending. Every control forwards the tapped view itself, so the handler can tell the
        // controls apart only by that argument.
        viewRlVideoBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        // The local variable has the same name as the field declared above, so the store below
        // needs this. to reach the field and not assign the local to itself.
        View viewIvVideoBackLandscape = Utils.findRequiredView(source, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape' and method 'onViewClicked'");
        target.ivVideoBackLandscape = Utils.castView(viewIvVideoBackLandscape, R.id.iv_video_back_landscape, "field 'ivVideoBackLandscape'", ImageView.class);
        this.viewIvVideoBackLandscape = viewIvVideoBackLandscape;
        viewIvVideoBackLandscape.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.tvHeadDevNickLandscape = Utils.findRequiredViewAsType(source, R.id.tv_head_dev_nick_landscape, "field 'tvHeadDevNickLandscape'", TextView.class);

        // The local and cloud selectors each pair a clickable container with a text label and an
        // underline; only the containers get listeners.
        View viewRlHeadLocalBackSeeType = Utils.findRequiredView(source, R.id.rl_head_local_back_see_type, "field 'rlHeadLocalBackSeeType' and method 'onViewClicked'");
        target.rlHeadLocalBackSeeType = Utils.castView(viewRlHeadLocalBackSeeType, R.id.rl_head_local_back_see_type, "field 'rlHeadLocalBackSeeType'", RelativeLayout.class);
        viewHeadLocalBackSeeType = viewRlHeadLocalBackSeeType;
        viewRlHeadLocalBackSeeType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.tvHeadLocalBackSeeType = Utils.findRequiredViewAsType(source, R.id.tv_head_local_back_see_type, "field 'tvHeadLocalBackSeeType'", TextView.class);
        // Bound without a cast, so the activity field must be declared as a plain View or a
        // supertype of the inflated widget.
        target.viewHeadLocalBackSeeUnderline = Utils.findRequiredView(source, R.id.view_head_local_back_see_underline, "field 'viewHeadLocalBackSeeUnderline'");

        View viewRlHeadCloudBackSeeType = Utils.findRequiredView(source, R.id.rl_head_cloud_back_see_type, "field 'rlHeadCloudBackSeeType' and method 'onViewClicked'");
        target.rlHeadCloudBackSeeType = Utils.castView(viewRlHeadCloudBackSeeType, R.id.rl_head_cloud_back_see_type, "field 'rlHeadCloudBackSeeType'", RelativeLayout.class);
        viewHeadCloudBackSeeType = viewRlHeadCloudBackSeeType;
        viewRlHeadCloudBackSeeType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.tvHeadCloudBackSeeType = Utils.findRequiredViewAsType(source, R.id.tv_head_cloud_back_see_type, "field 'tvHeadCloudBackSeeType'", TextView.class);
        target.viewHeadCloudBackSeeUnderline = Utils.findRequiredView(source, R.id.view_head_cloud_back_see_underline, "field 'viewHeadCloudBackSeeUnderline'");

        // Same pattern: look up, cast, keep the raw View for unbind, then attach the shared
        // debounced handler.
        View viewRlVideoSet = Utils.findRequiredView(source, R.id.rl_video_set, "field 'rlVideoSet' and method 'onViewClicked'");
        target.rlVideoSet = Utils.castView(viewRlVideoSet, R.id.rl_video_set, "field 'rlVideoSet'", RelativeLayout.class);
        this.viewVideoSet = viewRlVideoSet;
        viewRlVideoSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.rlVideoSurfViewSdParent = Utils.findRequiredViewAsType(source, R.id.rl_video_surf_view_sd_parent, "field 'rlVideoSurfViewSdParent'", RelativeLayout.class);
        target.tvVideoWaiting          = Utils.findRequiredViewAsType(source, R.id.tv_video_waiting, "field 'tvVideoWaiting'", TextView.class);

        // Two separate Chronometer instances, one for each orientation's layout. The activity must
        // drive both, since nothing here links them.
        target.timer          = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
        target.timerLandscape = Utils.findRequiredViewAsType(source, R.id.timer_landscape, "field 'timerLandscape'", Chronometer.class);

        // The full-screen container is clickable as a whole, so a tap anywhere inside it that no
        // child consumes reaches onViewClicked with this container as the argument.
        View viewRlFullScreenParent = Utils.findRequiredView(source, R.id.rl_full_screen_parent, "field 'rlFullScreenParent' and method 'onViewClicked'");
        target.rlFullScreenParent = Utils.castView(viewRlFullScreenParent, R.id.rl_full_screen_parent, "field 'rlFullScreenParent'", RelativeLayout.class);
        viewFullScreenParent = viewRlFullScreenParent;
        viewRlFullScreenParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.llControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);

        // Mute, snapshot and record each exist as a portrait and a landscape container. Each
        // container gets its own listener, and the icon inside it is bound separately without one.
        // For example, a tap on rl_mute_btn_landscape calls onViewClicked with that container, not
        // with ivMuteLandscape.
        View viewRlMuteBtn = Utils.findRequiredView(source, R.id.rl_mute_btn, "field 'rlMuteBtn' and method 'onViewClicked'");
        target.rlMuteBtn = Utils.castView(viewRlMuteBtn, R.id.rl_mute_btn, "field 'rlMuteBtn'", RelativeLayout.class);
        viewMuteBtn = viewRlMuteBtn;
        viewRlMuteBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);

        View viewRlMuteBtnLandscape = Utils.findRequiredView(source, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape' and method 'onViewClicked'");
        target.rlMuteBtnLandscape = Utils.castView(viewRlMuteBtnLandscape, R.id.rl_mute_btn_landscape, "field 'rlMuteBtnLandscape'", RelativeLayout.class);
        viewMuteBtnLandscape = viewRlMuteBtnLandscape;
        viewRlMuteBtnLandscape.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivMuteLandscape = Utils.findRequiredViewAsType(source, R.id.iv_mute_landscape, "field 'ivMuteLandscape'", ImageView.class);

        View viewRlSnapBtn = Utils.findRequiredView(source, R.id.rl_snap_btn, "field 'rlSnapBtn' and method 'onViewClicked'");
        target.rlSnapBtn = Utils.castView(viewRlSnapBtn, R.id.rl_snap_btn, "field 'rlSnapBtn'", RelativeLayout.class);
        viewSnapBtn = viewRlSnapBtn;
        viewRlSnapBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivSnap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'ivSnap'", ImageView.class);

        View viewRlSnapBtnLandscape = Utils.findRequiredView(source, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape' and method 'onViewClicked'");
        target.rlSnapBtnLandscape = Utils.castView(viewRlSnapBtnLandscape, R.id.rl_snap_btn_landscape, "field 'rlSnapBtnLandscape'", RelativeLayout.class);
        viewSnapBtnLandscape = viewRlSnapBtnLandscape;
        viewRlSnapBtnLandscape.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivSnapLandscape = Utils.findRequiredViewAsType(source, R.id.iv_snap_landscape, "field 'ivSnapLandscape'", ImageView.class);

        View viewRlVideoBtn = Utils.findRequiredView(source, R.id.rl_video_btn, "field 'rlVideoBtn' and method 'onViewClicked'");
        target.rlVideoBtn = Utils.castView(viewRlVideoBtn, R.id.rl_video_btn, "field 'rlVideoBtn'", RelativeLayout.class);
        viewVideoBtn = viewRlVideoBtn;
        viewRlVideoBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);

        View viewRlVideoBtnLandscape = Utils.findRequiredView(source, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape' and method 'onViewClicked'");
        target.rlVideoBtnLandscape = Utils.castView(viewRlVideoBtnLandscape, R.id.rl_video_btn_landscape, "field 'rlVideoBtnLandscape'", RelativeLayout.class);
        viewVideoBtnLandscape = viewRlVideoBtnLandscape;
        viewRlVideoBtnLandscape.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        target.ivVideoLandscape    = Utils.findRequiredViewAsType(source, R.id.iv_video_landscape, "field 'ivVideoLandscape'", ImageView.class);
        // These bindings give the activity the landscape container, a date list, a horizontal
        // scale widget and a time label; none of them gets a listener here.
        target.rlLandscapeParent   = Utils.findRequiredViewAsType(source, R.id.rl_landscape_parent, "field 'rlLandscapeParent'", RelativeLayout.class);
        target.rvDateSelection     = Utils.findRequiredViewAsType(source, R.id.rv_date_selection, "field 'rvDateSelection'", RecyclerView.class);
        target.hsRulerView         = Utils.findRequiredViewAsType(source, R.id.hs_ruler_view, "field 'hsRulerView'", HorizontalScaleView.class);
        target.tvTimeShaft         = Utils.findRequiredViewAsType(source, R.id.tv_time_shaft, "field 'tvTimeShaft'", TextView.class);

        // Unlike the other clickable controls, this one is cast to TextView, so its activity field
        // and the layout element must both be text views.
        View viewTvOpenCloudBtn = Utils.findRequiredView(source, R.id.tv_open_cloud_btn, "field 'tvOpenCloudBtn' and method 'onViewClicked'");
        target.tvOpenCloudBtn = Utils.castView(viewTvOpenCloudBtn, R.id.tv_open_cloud_btn, "field 'tvOpenCloudBtn'", TextView.class);
        viewOpenCloudBtn = viewTvOpenCloudBtn;
        viewTvOpenCloudBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });

        // The empty-state group (container, placeholder image and two hint texts) is bound last
        // and has no listeners.
        target.llNoneParent          = Utils.findRequiredViewAsType(source, R.id.ll_none_parent, "field 'llNoneParent'", LinearLayout.class);
        target.ivNoneVideoPlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_none_video_placeholder, "field 'ivNoneVideoPlaceholder'", ImageView.class);
        target.tvNoneVideoHint       = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint, "field 'tvNoneVideoHint'", TextView.class);
        target.tvNoneVideoHintTwo    = Utils.findRequiredViewAsType(source, R.id.tv_none_video_hint_two, "field 'tvNoneVideoHintTwo'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared after this.target has
        // been set to null.
        BackSeeVideoActivity c02Target = this.target;
        // A second call to unbind fails fast here, before any field or listener is touched,
        // because the first call already set the target to null.
        if (c02Target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means that if anything below throws, a retry reports the
        // bindings as cleared and does not run half a second time.
        this.target = null;

        // All thirty-nine view fields on the activity are set to null so it holds no references
        // into a view tree it no longer uses.
        c02Target.rlBackSeeParent = null;
        c02Target.rlVideoTopHead = null;
        c02Target.rlVideoBack = null;
        c02Target.ivVideoBackLandscape = null;
        c02Target.tvHeadDevNickLandscape = null;
        c02Target.rlHeadLocalBackSeeType = null;
        c02Target.tvHeadLocalBackSeeType = null;
        c02Target.viewHeadLocalBackSeeUnderline = null;
        c02Target.rlHeadCloudBackSeeType = null;
        c02Target.tvHeadCloudBackSeeType = null;
        c02Target.viewHeadCloudBackSeeUnderline = null;
        c02Target.rlVideoSet = null;
        c02Target.rlVideoSurfViewSdParent = null;
        c02Target.tvVideoWaiting = null;
        c02Target.timer = null;
        c02Target.timerLandscape = null;
        c02Target.rlFullScreenParent = null;
        c02Target.llControllerParent = null;
        c02Target.rlMuteBtn = null;
        c02Target.ivMute = null;
        c02Target.rlMuteBtnLandscape = null;
        c02Target.ivMuteLandscape = null;
        c02Target.rlSnapBtn = null;
        c02Target.ivSnap = null;
        c02Target.rlSnapBtnLandscape = null;
        c02Target.ivSnapLandscape = null;
        c02Target.rlVideoBtn = null;
        c02Target.ivVideo = null;
        c02Target.rlVideoBtnLandscape = null;
        c02Target.ivVideoLandscape = null;
        c02Target.rlLandscapeParent = null;
        c02Target.rvDateSelection = null;
        c02Target.hsRulerView = null;
        c02Target.tvTimeShaft = null;
        c02Target.tvOpenCloudBtn = null;
        c02Target.llNoneParent = null;
        c02Target.ivNoneVideoPlaceholder = null;
        c02Target.tvNoneVideoHint = null;
        c02Target.tvNoneVideoHintTwo = null;

        // Listeners are removed through the stored views, not through the activity's fields, which
        // were just set to null above. Each removal is followed by dropping this binding's own
        // reference to that view.
        viewVideoBack.setOnClickListener(null);
        viewVideoBack = null;
        viewIvVideoBackLandscape.setOnClickListener(null);
        viewIvVideoBackLandscape = null;
        viewHeadLocalBackSeeType.setOnClickListener(null);
        viewHeadLocalBackSeeType = null;
        viewHeadCloudBackSeeType.setOnClickListener(null);
        viewHeadCloudBackSeeType = null;
        viewVideoSet.setOnClickListener(null);
        viewVideoSet = null;
        viewFullScreenParent.setOnClickListener(null);
        viewFullScreenParent = null;
        // The portrait and landscape variants were given separate listeners, so each needs its own
        // removal; skipping one would leave a handler that still calls into the activity.
        viewMuteBtn.setOnClickListener(null);
        viewMuteBtn = null;
        viewMuteBtnLandscape.setOnClickListener(null);
        viewMuteBtnLandscape = null;
        viewSnapBtn.setOnClickListener(null);
        viewSnapBtn = null;
        viewSnapBtnLandscape.setOnClickListener(null);
        viewSnapBtnLandscape = null;
        viewVideoBtn.setOnClickListener(null);
        viewVideoBtn = null;
        viewVideoBtnLandscape.setOnClickListener(null);
        viewVideoBtnLandscape = null;
        // The cloud button is the last of the thirteen clickable views. After this line the
        // binding holds no view and no activity, and it cannot be reused.
        viewOpenCloudBtn.setOnClickListener(null);
        viewOpenCloudBtn = null;
    }
}
