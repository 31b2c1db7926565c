/*
 * Connects DoorLeaveMsgActivity's view fields to views found by id under the given root, and
 * routes clicks on the four clickable views to onViewClicked. The constructor fails through
 * Utils.findRequiredView when a required view is missing, and it keeps the clickable views so
 * unbind can detach their listeners. unbind clears the target and every bound field, and a second
 * call throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoorLeaveMsgActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View cancelView;
    private View animalView;
    private View pressView;
    private View okView;

    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private DoorLeaveMsgActivity target;

    @UiThread
    public DoorLeaveMsgActivity_ViewBinding(final DoorLeaveMsgActivity activity, View view) {
        this.target = activity;
        activity.tvRecTime = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_rec_time, "field 'tvRecTime'", TextView.class);
        // The description string names the field and method and appears in the error raised when
        // the view is missing.
        View view2 = Utils.findRequiredView(view, R.id.img_leave_cancle, "field 'imgLeaveCancel' and method 'onViewClicked'");
        activity.imgLeaveCancel = (ImageView) Utils.castView(view2, R.id.img_leave_cancle, "field 'imgLeaveCancel'", ImageView.class);
        this.cancelView = view2;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so one quick double tap does not run onViewClicked twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.img_leave_ok, "field 'imgLeaveOk' and method 'onViewClicked'");
        activity.imgLeaveOk = (ImageView) Utils.castView(view3, R.id.img_leave_ok, "field 'imgLeaveOk'", ImageView.class);
        this.okView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.tv_leave_press, "field 'tvLeavePress' and method 'onViewClicked'");
        activity.tvLeavePress = (TextView) Utils.castView(view4, R.id.tv_leave_press, "field 'tvLeavePress'", TextView.class);
        this.pressView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.tvNoLeaveMsg = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_no_leave_msg, "field 'tvNoLeaveMsg'", TextView.class);
        activity.recLeaveMsg = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rec_leave_msg, "field 'recLeaveMsg'", RecyclerView.class);
        View view5 = Utils.findRequiredView(view, R.id.rel_animal_voice, "field 'relAnimalVoice' and method 'onViewClicked'");
        activity.relAnimalVoice = (RelativeLayout) Utils.castView(view5, R.id.rel_animal_voice, "field 'relAnimalVoice'", RelativeLayout.class);
        this.animalView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.imgChoose = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_choose, "field 'imgChoose'", ImageView.class);
        activity.imgPlay = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    }

    /**
     * Fields are nulled and listeners detached so the views and this binder no longer reference
     * the activity.
     */
    @Override
    public void unbind() {
        DoorLeaveMsgActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.tvRecTime = null;
        activity.imgLeaveCancel = null;
        activity.imgLeaveOk = null;
        activity.tvLeavePress = null;
        activity.tvNoLeaveMsg = null;
        activity.recLeaveMsg = null;
        activity.relAnimalVoice = null;
        activity.imgChoose = null;
        activity.imgPlay = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.okView.setOnClickListener(null);
        this.okView = null;
        this.pressView.setOnClickListener(null);
        this.pressView = null;
        this.animalView.setOnClickListener(null);
        this.animalView = null;
    }
}
