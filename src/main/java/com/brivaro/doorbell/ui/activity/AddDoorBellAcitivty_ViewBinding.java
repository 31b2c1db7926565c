/*
 * ButterKnife binding for the add-doorbell screen. The constructor finds both buttons in the
 * source view, stores them in the activity's fields and attaches click listeners that forward to
 * onViewClicked. unbind clears those fields and listeners, and a second call throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDoorBellAcitivty_ViewBinding implements Unbinder {
    private AddDoorBellAcitivty target;

    private View btnOkView;
    private View btnCancelView;

    @UiThread
    public AddDoorBellAcitivty_ViewBinding(AddDoorBellAcitivty target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // The debouncing listener ignores taps that follow too quickly, so OK cannot start two
        // searches from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddDoorBellAcitivty target = this.target;
        // target is nulled on the first unbind, which is how a repeat call is detected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.btnOk = null;
            target.btnCancel = null;

            btnOkView.setOnClickListener(null);
            btnOkView = null;
            btnCancelView.setOnClickListener(null);
            btnCancelView = null;
        }
    }
}
