/*
 * Connects DoubleDevVideoActivity's fields to views in an inflated layout in the ButterKnife
 * style. The constructor looks up each view by id, casts it and stores it on the activity.
 * Fourteen clickable views get debouncing listeners that all forward to activity.onViewClicked.
 * The binding keeps those fourteen views so that unbind can remove their listeners and null every
 * activity field it set. unbind can run only once per binding, because the target is cleared on
 * the first call and a second call throws.
 */
package com.brivaro.doorbell.ui.activity.ring;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.CustomRelativeLayout;
import com.brivaro.doorbell.ui.view.DrawRectView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoubleDevVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is active. unbind tests this to detect a second call.
     */
    private DoubleDevVideoActivity target;
    /**
     * The click views are kept here only so unbind can detach their listeners. The first seven
     * also go into activity fields; the rest are held nowhere else.
     */
    private View fastReplayView;
    private View hangUpTextView;
    private View acceptView;
    private View replay2View;
    private View recordVoiceStateView;
    private View soundView;
    private View recordVideoView;
    private View menuFullView;
    private View llVideoHangupView;
    private View linHangUpView;
    private View mutiCameraView;
    private View mutiDvpView;
    private View voiceStateView;
    private View capturePView;

    @UiThread
    public DoubleDevVideoActivity_ViewBinding(final DoubleDevVideoActivity activity, View view) {
        this.target = activity;
        activity.relVideoCallIng = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.rel_video_call_ing, "field 'relVideoCallIng'", RelativeLayout.class);
        activity.svVideoCamera1 = (SurfaceView)Utils.findRequiredViewAsType(view, R.id.sv_video_camera1, "field 'svVideoCamera1'", SurfaceView.class);
        activity.svVideoCamera2 = (SurfaceView)Utils.findRequiredViewAsType(view, R.id.sv_video_camera2, "field 'svVideoCamera2'", SurfaceView.class);
        activity.ll_video_accpet = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.ll_video_accpet, "field 'll_video_accpet'", LinearLayout.class);
        // The view is fetched once and used for both the typed activity field and the listener.
        // castView fails if the view is not a LinearLayout.
        View fastReplay = Utils.findRequiredView(view, R.id.lin_fast_replay, "field 'lin_fast_replay' and method 'onViewClicked'");
        activity.lin_fast_replay = (LinearLayout)Utils.castView(fastReplay, R.id.lin_fast_replay, "field 'lin_fast_replay'", LinearLayout.class);
        this.fastReplayView = fastReplay;
        // The debouncing listener drops repeat clicks that arrive in quick succession. Passing the
        // view lets one handler serve every button.
        fastReplay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.iv_accept = (ImageView)Utils.findRequiredViewAsType(view, R.id.iv_accept, "field 'iv_accept'", ImageView.class);
        activity.iv_fast_replay = (ImageView)Utils.findRequiredViewAsType(view, R.id.iv_fast_replay, "field 'iv_fast_replay'", ImageView.class);
        activity.img_replay2 = (ImageView)Utils.findRequiredViewAsType(view, R.id.img_replay2, "field 'img_replay2'", ImageView.class);
        // The field is bound from the rel_video_call_ing_bottom id, not an id matching its own
        // name, so renaming either side needs a matching change here.
        activity.ll_video_call_ing_bottom = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.rel_video_call_ing_bottom, "field 'll_video_call_ing_bottom'", RelativeLayout.class);
        activity.lin_video_menu = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.lin_video_menu, "field 'lin_video_menu'", LinearLayout.class);
        activity.ll_video_loading = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.ll_video_loading, "field 'll_video_loading'", LinearLayout.class);
        activity.realy_videoLoadingLayout = (CustomRelativeLayout)Utils.findRequiredViewAsType(view, R.id.realy_videoLoadingLayout, "field 'realy_videoLoadingLayout'", CustomRelativeLayout.class);
        activity.tv_videoLoadingDevName = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_videoLoadingDevName, "field 'tv_videoLoadingDevName'", TextView.class);
        activity.gf_videoLoadingGif = (ImageView)Utils.findRequiredViewAsType(view, R.id.gf_videoLoadingGif, "field 'gf_videoLoadingGif'", ImageView.class);
        // This hang-up text view is both stored on the activity and kept by the binding for its
        // listener.
        View videoLoadingHangUp = Utils.findRequiredView(view, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp' and method 'onViewClicked'");
        activity.tv_videoLoadingHangUp = (TextView)Utils.castView(videoLoadingHangUp, R.id.tv_videoLoadingHangUp, "field 'tv_videoLoadingHangUp'", TextView.class);
        this.hangUpTextView = videoLoadingHangUp;
        videoLoadingHangUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tv_ring_state = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_ring_state, "field 'tv_ring_state'", TextView.class);
        activity.tvPercent = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        View accept = Utils.findRequiredView(view, R.id.lin_accept, "field 'lin_accept' and method 'onViewClicked'");
        activity.lin_accept = (LinearLayout)Utils.castView(accept, R.id.lin_accept, "field 'lin_accept'", LinearLayout.class);
        this.acceptView = accept;
        accept.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View replay2 = Utils.findRequiredView(view, R.id.lin_replay2, "field 'lin_replay2' and method 'onViewClicked'");
        activity.lin_replay2 = (LinearLayout)Utils.castView(replay2, R.id.lin_replay2, "field 'lin_replay2'", LinearLayout.class);
        this.replay2View = replay2;
        replay2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // The activity's root field is bound from the layout's main id.
        activity.root = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.main, "field 'root'", RelativeLayout.class);
        activity.iv_voice_state_p = (ImageView)Utils.findRequiredViewAsType(view, R.id.iv_voice_state_p, "field 'iv_voice_state_p'", ImageView.class);
        View recordVoiceState = Utils.findRequiredView(view, R.id.img_record_voice_state_p, "field 'img_record_voice_state_p' and method 'onViewClicked'");
        activity.img_record_voice_state_p = (ImageView)Utils.castView(recordVoiceState, R.id.img_record_voice_state_p, "field 'img_record_voice_state_p'", ImageView.class);
        this.recordVoiceStateView = recordVoiceState;
        recordVoiceState.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tv_video_muti_dvp = (TextView)Utils.findRequiredViewAsType(view, R.id.tv_video_muti_dvp, "field 'tv_video_muti_dvp'", TextView.class);
        View sound = Utils.findRequiredView(view, R.id.img_sound_p, "field 'img_sound_p' and method 'onViewClicked'");
        activity.img_sound_p = (ImageView)Utils.castView(sound, R.id.img_sound_p, "field 'img_sound_p'", ImageView.class);
        this.soundView = sound;
        sound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View recordVideo = Utils.findRequiredView(view, R.id.lin_record_video, "field 'lin_record_video' and method 'onViewClicked'");
        activity.lin_record_video = (LinearLayout)Utils.castView(recordVideo, R.id.lin_record_video, "field 'lin_record_video'", LinearLayout.class);
        this.recordVideoView = recordVideo;
        recordVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.iv_record_video = (ImageView)Utils.findRequiredViewAsType(view, R.id.iv_record_video, "field 'iv_record_video'", ImageView.class);
        activity.rectLayout = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.rect_layout, "field 'rectLayout'", RelativeLayout.class);
        activity.drawRect = (DrawRectView)Utils.findRequiredViewAsType(view, R.id.draw_rect, "field 'drawRect'", DrawRectView.class);
        activity.title = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", LinearLayout.class);
        // From here on, clickView is reused for views that need only a listener, with no activity
        // field, so the binding fields are their only reference.
        View clickView;
        this.menuFullView = clickView = Utils.findRequiredView(view, R.id.lin_video_menu_full, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // Two other views also forward to onViewClicked as hang-up controls: ll_video_hangup here
        // and lin_hang_up next. The handler must tell them apart by the view it receives.
        this.llVideoHangupView = clickView = Utils.findRequiredView(view, R.id.ll_video_hangup, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        this.linHangUpView = clickView = Utils.findRequiredView(view, R.id.lin_hang_up, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        this.mutiCameraView = clickView = Utils.findRequiredView(view, R.id.lin_video_muti_camera, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        this.mutiDvpView = clickView = Utils.findRequiredView(view, R.id.lin_video_muti_dvp, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        this.voiceStateView = clickView = Utils.findRequiredView(view, R.id.lin_voice_state_p, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        this.capturePView = clickView = Utils.findRequiredView(view, R.id.lin_capture_p, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }


    @Override
    public void unbind() {
        DoubleDevVideoActivity activity = this.target;
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so a repeat call fails at the check even if an
            // exception occurs below.
            this.target = null;
            // Nulls every activity field the constructor set, so the activity holds no view
            // references after unbinding. A new field added to the constructor needs a matching
            // line here.
            activity.relVideoCallIng = null;
            activity.svVideoCamera1 = null;
            activity.svVideoCamera2 = null;
            activity.ll_video_accpet = null;
            activity.lin_fast_replay = null;
            activity.iv_accept = null;
            activity.iv_fast_replay = null;
            activity.img_replay2 = null;
            activity.ll_video_call_ing_bottom = null;
            activity.lin_video_menu = null;
            activity.ll_video_loading = null;
            activity.realy_videoLoadingLayout = null;
            activity.tv_videoLoadingDevName = null;
            activity.gf_videoLoadingGif = null;
            activity.tv_videoLoadingHangUp = null;
            activity.tv_ring_state = null;
            activity.tvPercent = null;
            activity.lin_accept = null;
            activity.lin_replay2 = null;
            activity.root = null;
            activity.iv_voice_state_p = null;
            activity.img_record_voice_state_p = null;
            activity.tv_video_muti_dvp = null;
            activity.img_sound_p = null;
            activity.lin_record_video = null;
            activity.iv_record_video = null;
            activity.rectLayout = null;
            activity.drawRect = null;
            activity.title = null;
            // Each listener is removed before its reference is dropped, so a click after unbind no
            // longer reaches the activity. Calling onViewClicked after the fields are nulled would
            // risk null dereferences.
            this.fastReplayView.setOnClickListener(null);
            this.fastReplayView = null;
            this.hangUpTextView.setOnClickListener(null);
            this.hangUpTextView = null;
            this.acceptView.setOnClickListener(null);
            this.acceptView = null;
            this.replay2View.setOnClickListener(null);
            this.replay2View = null;
            this.recordVoiceStateView.setOnClickListener(null);
            this.recordVoiceStateView = null;
            this.soundView.setOnClickListener(null);
            this.soundView = null;
            this.recordVideoView.setOnClickListener(null);
            this.recordVideoView = null;
            this.menuFullView.setOnClickListener(null);
            this.menuFullView = null;
            this.llVideoHangupView.setOnClickListener(null);
            this.llVideoHangupView = null;
            this.linHangUpView.setOnClickListener(null);
            this.linHangUpView = null;
            this.mutiCameraView.setOnClickListener(null);
            this.mutiCameraView = null;
            this.mutiDvpView.setOnClickListener(null);
            this.mutiDvpView = null;
            this.voiceStateView.setOnClickListener(null);
            this.voiceStateView = null;
            this.capturePView.setOnClickListener(null);
            this.capturePView = null;
        }
    }
}
