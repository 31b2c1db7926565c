/*
 * Binds the activity's three views (alarm image, play button and time text) from the inflated
 * layout into its fields when ButterKnife.bind runs. unbind sets them back to null.
 */
package com.brivaro.doorbell.ui.activity.c110;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class AlarmC110Activity_ViewBinding implements Unbinder {
    private AlarmC110Activity target;

    @UiThread
    public AlarmC110Activity_ViewBinding(AlarmC110Activity target, View source) {
        this.target = target;

        target.imgAlarm = Utils.findRequiredViewAsType(source, R.id.img_alarm, "field 'imgAlarm'", ImageView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
        target.tv_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tv_alarm_time'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmC110Activity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAlarm = null;
        target.imgPlay = null;
        target.tv_alarm_time = null;
    }
}
