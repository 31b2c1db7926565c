/*
 * Binds the four views of OpenRemoteButtonActivity with Butter Knife. It makes the cb_switch
 * container call the activity's no-argument onViewClicked on each debounced click. unbind may be
 * called once; it nulls those fields and removes the listener so the view no longer holds the
 * activity.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class OpenRemoteButtonActivity_ViewBinding implements Unbinder {
    private OpenRemoteButtonActivity target;

    /**
     * Saved so unbind can remove the listener set on it.
     */
    private View viewSwitch;

    @UiThread
    public OpenRemoteButtonActivity_ViewBinding(final OpenRemoteButtonActivity activity, View source) {
        this.target = activity;

        View view;
        activity.tvHint1 = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        activity.tvSwitchState = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_switch_state, "field 'tvSwitchState'", TextView.class);
        activity.imgSwitchState = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_switch_state, "field 'imgSwitchState'", ImageView.class);
        // cb_switch is both a field and the click target. A missing id, or a view that is not a
        // ConstraintLayout, makes the constructor throw.
        view = Utils.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
        activity.cbSwitch = (ConstraintLayout)Utils.castView(view, R.id.cb_switch, "field 'cbSwitch'", ConstraintLayout.class);
        this.viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OpenRemoteButtonActivity target = this.target;
        // A null target means unbind already ran, so calling it again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvHint1 = null;
            target.tvSwitchState = null;
            target.imgSwitchState = null;
            target.cbSwitch = null;
            this.viewSwitch.setOnClickListener((View.OnClickListener)null);
            this.viewSwitch = null;
        }
    }
}
