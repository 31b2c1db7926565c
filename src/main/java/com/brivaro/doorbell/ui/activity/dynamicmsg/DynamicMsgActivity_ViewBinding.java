/*
 * Connects the annotated fields of DynamicMsgActivity to views inside source and routes
 * back-button clicks to onViewClicked; unbind reverses both. Every lookup goes through the
 * required-view helpers, so a missing id or a wrong view type fails while the binding is built
 * instead of leaving a null field.
 */
package com.brivaro.doorbell.ui.activity.dynamicmsg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DynamicMsgActivity_ViewBinding implements Unbinder {
    private DynamicMsgActivity target;

    /**
     * Kept only so unbind can detach the click listener after the activity's own field has been
     * cleared.
     */
    private View viewLeftBack;

    @UiThread
    public DynamicMsgActivity_ViewBinding(final DynamicMsgActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
        target.topBarLeftBack = (TextView) Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
        viewLeftBack = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.topBarMiddleTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
        target.topBarRightHelp = (TextView) Utils.findRequiredViewAsType(source, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
        target.emptyView = (TextView) Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.rv = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.swipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DynamicMsgActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarLeftBack = null;
        target.topBarMiddleTitle = null;
        target.topBarRightHelp = null;
        target.emptyView = null;
        target.rv = null;
        target.swipeRefreshLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewLeftBack.setOnClickListener(null);
        viewLeftBack = null;
    }
}
