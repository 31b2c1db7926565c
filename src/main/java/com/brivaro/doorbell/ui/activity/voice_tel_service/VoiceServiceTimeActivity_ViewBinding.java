/*
 * Connects the voice-time screen to its layout. Each of the four selectable rows, the top-bar
 * action text and the back button gets a click listener that forwards the tap to the activity's
 * onViewClicked, which then branches on the view id. The other views are only looked up and stored
 * in the activity's fields. unbind runs once: it clears the activity's fields and listeners, and a
 * second call throws.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class VoiceServiceTimeActivity_ViewBinding implements Unbinder {
    private VoiceServiceTimeActivity target;

    /**
     * One field per clickable view. These references outlive the activity's own fields during
     * unbind, so the listeners can still be detached after those fields are nulled.
     */
    private View relAllTimeView;
    private View relCustomTimeView;
    private View relVoiceSetStartTimeView;
    private View relVoiceSetEndTimeView;
    private View topBarRightHelpView;
    private View topBarLeftBackView;

    @UiThread
    public VoiceServiceTimeActivity_ViewBinding(VoiceServiceTimeActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails immediately with a message naming the field and method if the layout
        // lacks this id. The cast then checks that the view has the declared type.
        view = Utils.findRequiredView(source, R.id.rel_all_time, "field 'relAllTime' and method 'onViewClicked'");
        target.relAllTime = Utils.castView(view, R.id.rel_all_time, "field 'relAllTime'", RelativeLayout.class);
        relAllTimeView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap on a row opens only
        // one time picker, and a double tap on save does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_custom_time, "field 'relCustomTime' and method 'onViewClicked'");
        target.relCustomTime = Utils.castView(view, R.id.rel_custom_time, "field 'relCustomTime'", RelativeLayout.class);
        relCustomTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_voice_set_start_time, "field 'relVoiceSetStartTime' and method 'onViewClicked'");
        target.relVoiceSetStartTime = Utils.castView(view, R.id.rel_voice_set_start_time, "field 'relVoiceSetStartTime'", RelativeLayout.class);
        relVoiceSetStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_voice_set_end_time, "field 'relVoiceSetEndTime' and method 'onViewClicked'");
        target.relVoiceSetEndTime = Utils.castView(view, R.id.rel_voice_set_end_time, "field 'relVoiceSetEndTime'", RelativeLayout.class);
        relVoiceSetEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recWeek = Utils.findRequiredViewAsType(source, R.id.rec_week, "field 'recWeek'", RecyclerView.class);
        target.tvVoiceSetStartTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_set_start_time, "field 'tvVoiceSetStartTime'", TextView.class);
        target.tvVoiceSetEndTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_set_end_time, "field 'tvVoiceSetEndTime'", TextView.class);
        target.imgAllDay = Utils.findRequiredViewAsType(source, R.id.img_all_day, "field 'imgAllDay'", ImageView.class);
        target.imgCustomTime = Utils.findRequiredViewAsType(source, R.id.img_custom_time, "field 'imgCustomTime'", ImageView.class);
        target.linCustomTime = Utils.findRequiredViewAsType(source, R.id.lin_custom_time, "field 'linCustomTime'", LinearLayout.class);
        target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
        // The top-bar action both fills the activity's field, which initView relabels as save, and
        // sends its clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.top_bar_right_help, "field 'topBarRightHelp' and method 'onViewClicked'");
        target.topBarRightHelp = Utils.castView(view, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
        topBarRightHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", ConstraintLayout.class);
        // The back button has no matching field in the activity, so it is only looked up for its
        // click listener. The view is kept here so unbind can detach that listener.
        view = Utils.findRequiredView(source, R.id.top_bar_left_back, "method 'onViewClicked'");
        topBarLeftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VoiceServiceTimeActivity target = this.target;
        // Setting target to null straight after this check makes a repeated unbind fail here
        // rather than run the cleanup a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relAllTime = null;
        target.relCustomTime = null;
        target.relVoiceSetStartTime = null;
        target.relVoiceSetEndTime = null;
        target.recWeek = null;
        target.tvVoiceSetStartTime = null;
        target.tvVoiceSetEndTime = null;
        target.imgAllDay = null;
        target.imgCustomTime = null;
        target.linCustomTime = null;
        target.topBarMiddleTitle = null;
        target.topBarRightHelp = null;
        target.topBarParent = null;

        // Each listener is removed before its reference is dropped, so that a view which outlives
        // the activity no longer holds the anonymous listener and, through it, the activity.
        relAllTimeView.setOnClickListener(null);
        relAllTimeView = null;
        relCustomTimeView.setOnClickListener(null);
        relCustomTimeView = null;
        relVoiceSetStartTimeView.setOnClickListener(null);
        relVoiceSetStartTimeView = null;
        relVoiceSetEndTimeView.setOnClickListener(null);
        relVoiceSetEndTimeView = null;
        topBarRightHelpView.setOnClickListener(null);
        topBarRightHelpView = null;
        topBarLeftBackView.setOnClickListener(null);
        topBarLeftBackView = null;
    }
}
