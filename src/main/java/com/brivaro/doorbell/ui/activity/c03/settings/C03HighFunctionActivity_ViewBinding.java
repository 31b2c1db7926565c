/*
 * Binds C03HighFunctionActivity's two CheckBoxes and their LinearLayout rows from the inflated
 * layout, and routes taps on the CheckBoxes, not on the rows, to the activity's onViewClicked.
 * unbind clears the four fields and both listeners, and throws if it is called a second time.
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

/**
 * C03 高级功能
 */
public class C03HighFunctionActivity_ViewBinding implements Unbinder {
    private C03HighFunctionActivity target;

    /**
     * The two clickable CheckBoxes, kept so unbind can remove their listeners after the activity
     * fields are null.
     */
    private View viewMobileTracking;
    private View viewAKeyCover;

    @UiThread
    public C03HighFunctionActivity_ViewBinding(C03HighFunctionActivity target, View source) {
        this.target = target;

        View view;
        // Found as a plain View first, so one reference serves both the typed field and the
        // listener; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.cb_high_function_mobile_tracking, "field 'cbHighFunctionMobileTracking' and method 'onViewClicked'");
        target.cbHighFunctionMobileTracking = Utils.castView(view, R.id.cb_high_function_mobile_tracking, "field 'cbHighFunctionMobileTracking'", CheckBox.class);
        viewMobileTracking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Rows are bound only as fields and get no listener here.
        target.llHighFunctionMobileTracking = Utils.findRequiredViewAsType(source, R.id.ll_high_function_mobile_tracking, "field 'llHighFunctionMobileTracking'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cb_high_function_a_key_cover, "field 'cbHighFunctionAKeyCover' and method 'onViewClicked'");
        target.cbHighFunctionAKeyCover = Utils.castView(view, R.id.cb_high_function_a_key_cover, "field 'cbHighFunctionAKeyCover'", CheckBox.class);
        viewAKeyCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llHighFunctionAKeyCover = Utils.findRequiredViewAsType(source, R.id.ll_high_function_a_key_cover, "field 'llHighFunctionAKeyCover'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        C03HighFunctionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbHighFunctionMobileTracking = null;
        target.llHighFunctionMobileTracking = null;
        target.cbHighFunctionAKeyCover = null;
        target.llHighFunctionAKeyCover = null;

        // Each listener captured the activity, so detaching it stops a surviving view from keeping
        // the activity reachable.
        viewMobileTracking.setOnClickListener(null);
        viewMobileTracking = null;
        viewAKeyCover.setOnClickListener(null);
        viewAKeyCover = null;
    }
}
