/*
 * Connects the cb_switch view of PersonSettingActivity to its onViewClicked(View) through a
 * debounced Butter Knife listener. No fields are bound, so unbind, which may be called once, only
 * removes that listener and forgets the view.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class PersonSettingActivity_ViewBinding implements Unbinder {
    private PersonSettingActivity target;

    private View viewSwitch;

    @UiThread
    public PersonSettingActivity_ViewBinding(final PersonSettingActivity activity, View source) {
        this.target = activity;

        View view;
        view = Utils.findRequiredView(source, R.id.cb_switch, "method 'onViewClicked'");
        this.viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target serves here only as the marker that unbind has already run.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.viewSwitch.setOnClickListener((View.OnClickListener)null);
            this.viewSwitch = null;
        }
    }
}
