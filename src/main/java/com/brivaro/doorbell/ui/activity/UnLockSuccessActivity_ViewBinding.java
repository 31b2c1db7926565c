/*
 * Wires UnLockSuccessActivity's button and layout fields to the given view tree, and sends button
 * clicks to onViewClicked, which takes no view argument. The constructor fails if either view is
 * missing or of the wrong type. unbind clears both fields and the button's listener, and throws if
 * the bindings were already cleared.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnLockSuccessActivity_ViewBinding implements Unbinder {
    private UnLockSuccessActivity target;

    private View viewBtnPasswordUnLock;

    @UiThread
    public UnLockSuccessActivity_ViewBinding(final UnLockSuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_passwordUnLock, "field 'btnPasswordUnLock' and method 'onViewClicked'");
        target.btnPasswordUnLock = (Button) Utils.castView(view, R.id.btn_passwordUnLock, "field 'btnPasswordUnLock'", Button.class);
        viewBtnPasswordUnLock = view;
        // The debouncing listener ignores rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.linearUnlockSuccess = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.linear_unlock_success, "field 'linearUnlockSuccess'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UnLockSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so a repeated unbind fails at the
        // check above instead of touching fields that are already cleared.
        this.target = null;

        target.btnPasswordUnLock = null;
        target.linearUnlockSuccess = null;

        viewBtnPasswordUnLock.setOnClickListener(null);
        viewBtnPasswordUnLock = null;
    }
}
