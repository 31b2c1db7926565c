/*
 * Binds MijiaSwitchActivity's switch image field and sends debounced taps on the rl_check view to
 * its onViewClicked method. The tapped view is kept only so that unbind, which may run once, can
 * detach the listener.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class MijiaSwitchActivity_ViewBinding implements Unbinder {
    private MijiaSwitchActivity target;

    private View viewCheck;

    @UiThread
    public MijiaSwitchActivity_ViewBinding(final MijiaSwitchActivity target, View source) {
        this.target = target;

        View view;
        target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
        // No field holds this view, so the description names only the method that needs it.
        view = Utils.findRequiredView(source, R.id.rl_check, "method 'onViewClicked'");
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MijiaSwitchActivity target = this.target;
        // A second unbind throws because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_switch = null;

        viewCheck.setOnClickListener(null);
        viewCheck = null;
    }
}
