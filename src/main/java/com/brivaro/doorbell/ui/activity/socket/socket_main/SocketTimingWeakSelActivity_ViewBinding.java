/*
 * Binds the activity's rvWeakSel field to the rv_weak_sel view in the given source view and clears
 * the field again on unbind.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class SocketTimingWeakSelActivity_ViewBinding implements Unbinder {
    private SocketTimingWeakSelActivity target;

    @UiThread
    public SocketTimingWeakSelActivity_ViewBinding(SocketTimingWeakSelActivity target, View source) {
        this.target = target;
        target.rvWeakSel = ( RecyclerView ) Utils.findRequiredViewAsType(source, R.id.rv_weak_sel, "field 'rvWeakSel'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SocketTimingWeakSelActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws, so each binding can be
            // cleared only once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvWeakSel = null;
    }
}
