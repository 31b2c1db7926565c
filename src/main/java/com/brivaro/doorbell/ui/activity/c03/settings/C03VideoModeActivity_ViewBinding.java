/*
 * Binds the activity's two check boxes and two row layouts from an inflated view, and routes taps
 * on both rows to onViewClicked. unbind reverses each step. The row views are kept in this
 * object's own fields, so unbind can still detach their listeners after the activity's fields are
 * cleared.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class C03VideoModeActivity_ViewBinding implements Unbinder {
    private C03VideoModeActivity target;

    private View viewOnlyAlarmVideo;
    private View viewAllDayLong;

    @UiThread
    public C03VideoModeActivity_ViewBinding(final C03VideoModeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a CheckBox, so a
        // layout without these views fails at bind time rather than on first use.
        target.cbVideoModeAllDayLong = Utils.findRequiredViewAsType(source, R.id.cb_video_mode_all_day_long, "field 'cbVideoModeAllDayLong'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_video_mode_all_day_long, "field 'llVideoModeAllDayLong' and method 'onViewClicked'");
        target.llVideoModeAllDayLong = Utils.castView(view, R.id.ll_video_mode_all_day_long, "field 'llVideoModeAllDayLong'", LinearLayout.class);
        // The row is kept here because unbind nulls the activity's field first and still needs
        // this view to remove its listener.
        viewAllDayLong = view;
        // DebouncingOnClickListener calls doClick instead of onClick, so each tap on a row goes to
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cbVideoModeOnlyAlarmVideo = Utils.findRequiredViewAsType(source, R.id.cb_video_mode_only_alarm_video, "field 'cbVideoModeOnlyAlarmVideo'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_video_mode_only_alarm_video, "field 'llVideoModeOnlyAlarmVideo' and method 'onViewClicked'");
        target.llVideoModeOnlyAlarmVideo = Utils.castView(view, R.id.ll_video_mode_only_alarm_video, "field 'llVideoModeOnlyAlarmVideo'", LinearLayout.class);
        viewOnlyAlarmVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        C03VideoModeActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cbVideoModeAllDayLong = null;
        target.llVideoModeAllDayLong = null;
        target.cbVideoModeOnlyAlarmVideo = null;
        target.llVideoModeOnlyAlarmVideo = null;

        // Clearing the listeners drops the click handlers, which hold the activity as target, so
        // the rows no longer reference it.
        viewAllDayLong.setOnClickListener(null);
        viewAllDayLong = null;
        viewOnlyAlarmVideo.setOnClickListener(null);
        viewOnlyAlarmVideo = null;
    }
}
