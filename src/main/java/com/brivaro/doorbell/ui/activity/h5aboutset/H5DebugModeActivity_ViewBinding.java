/*
 * Binds the debug-mode screen's views into H5DebugModeActivity and routes clicks on the switch row
 * to its onViewClicked. The label and checkbox are optional and left null when absent; the row is
 * required and throws if missing. unbind clears the three fields and the row's listener, and
 * throws if called a second time.
 */
package com.brivaro.doorbell.ui.activity.h5aboutset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class H5DebugModeActivity_ViewBinding implements Unbinder {
    private H5DebugModeActivity target;
    /**
     * Kept so unbind can detach the row's listener after the activity field is cleared.
     */
    private View llDebugParentView;

    @UiThread
    public H5DebugModeActivity_ViewBinding(final H5DebugModeActivity target, View source) {
        this.target = target;
        target.tvDebugSw = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_debug_sw, "field 'tvDebugSw'", TextView.class);
        target.cbDebug = (CheckBox) Utils.findOptionalViewAsType(source, R.id.cb_debug, "field 'cbDebug'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.ll_debug_parent, "field 'llDebugParent' and method 'onViewClicked'");
        target.llDebugParent = (LinearLayout) Utils.castView(view, R.id.ll_debug_parent, "field 'llDebugParent'", LinearLayout.class);
        this.llDebugParentView = view;
        // Debounced, so a rapid double tap on the row toggles the switch and sends a request only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        H5DebugModeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvDebugSw = null;
            target.cbDebug = null;
            target.llDebugParent = null;
            this.llDebugParentView.setOnClickListener(null);
            this.llDebugParentView = null;
        }
    }
}
