/*
 * Only the submit button gets a listener; the text field is just assigned, so onViewClicked sees a
 * single id. Both lookups throw if source lacks the id or holds a view of another class.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of DiscloseActivity by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class DiscloseActivity_ViewBinding implements Unbinder {
    private DiscloseActivity target;

    /**
     * Kept so unbind can remove the listener after the activity's btn_submit has been nulled.
     */
    private View btnSubmitView;

    @UiThread
    public DiscloseActivity_ViewBinding(final DiscloseActivity target, View source) {
        this.target = target;

        View view;
        target.et_disclose = Utils.findRequiredViewAsType(source, R.id.et_disclose, "field 'et_disclose'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        btnSubmitView = view;
        // The debounced listener drops repeated taps until the main thread re-enables clicks, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DiscloseActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_disclose = null;
        target.btn_submit = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
