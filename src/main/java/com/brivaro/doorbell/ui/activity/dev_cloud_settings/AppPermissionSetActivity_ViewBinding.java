/*
 * Wires AppPermissionSetActivity's annotated fields to views found in the source view and routes
 * clicks on its three text rows to onViewClicked. The constructor fills the fields and attaches
 * debouncing listeners. unbind reverses this exactly once, clearing the fields and detaching the
 * listeners.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class AppPermissionSetActivity_ViewBinding implements Unbinder {
    private AppPermissionSetActivity target;

    /**
     * The clicked views are kept so unbind can detach their listeners after the activity's fields
     * are cleared.
     */
    private View viewSelfStart;
    private View viewNotify;
    private View viewPermission;

    public AppPermissionSetActivity_ViewBinding(final AppPermissionSetActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a missing id or a wrong view type throws with the field
        // named in the message.
        target.llSelfStartParent = Utils.findRequiredViewAsType(source, R.id.ll_self_start_parent, "field 'llSelfStartParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_self_start, "field 'tvSelfStart' and method 'onViewClicked'");
        target.tvSelfStart = Utils.castView(view, R.id.tv_self_start, "field 'tvSelfStart'", TextView.class);
        viewSelfStart = view;
        // A DebouncingOnClickListener drops further clicks until the main thread has run its
        // reset, so a quick double tap opens only one settings page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_notify, "field 'tvNotify' and method 'onViewClicked'");
        target.tvNotify = Utils.castView(view, R.id.tv_notify, "field 'tvNotify'", TextView.class);
        viewNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_permission, "field 'tvPermission' and method 'onViewClicked'");
        target.tvPermission = Utils.castView(view, R.id.tv_permission, "field 'tvPermission'", TextView.class);
        viewPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppPermissionSetActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSelfStartParent = null;
        target.tvSelfStart = null;
        target.tvNotify = null;
        target.tvPermission = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // activity.
        viewSelfStart.setOnClickListener(null);
        viewSelfStart = null;
        viewNotify.setOnClickListener(null);
        viewNotify = null;
        viewPermission.setOnClickListener(null);
        viewPermission = null;
    }
}
