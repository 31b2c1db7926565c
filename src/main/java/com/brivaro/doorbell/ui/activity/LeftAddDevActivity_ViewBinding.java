/*
 * Binds LeftAddDevActivity's annotated fields to views in the given layout and sends clicks on two
 * of them to its onViewClicked. The constructor looks up each id in source. unbind later clears
 * the same fields and detaches the listeners, and a second unbind throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeftAddDevActivity_ViewBinding implements Unbinder {
    private LeftAddDevActivity target;

    /**
     * Kept so that unbind can detach the click listeners from the exact views they were set on.
     */
    private View leftMenuCloseView;
    private View linBugAnswerView;

    @UiThread
    public LeftAddDevActivity_ViewBinding(final LeftAddDevActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw an exception naming the field when an id is missing or has the
        // wrong view type, so the layout and these fields must stay in step.
        target.rlAddDevParent = Utils.findRequiredViewAsType(source, R.id.rl_add_dev_parent, "field 'rlAddDevParent'", RelativeLayout.class);
        target.ivLeftMenuCloseMenu = Utils.findRequiredViewAsType(source, R.id.iv_left_menu_close_menu, "field 'ivLeftMenuCloseMenu'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.left_menu_close_menu, "field 'leftMenuCloseMenu' and method 'onViewClicked'");
        target.leftMenuCloseMenu = Utils.castView(view, R.id.left_menu_close_menu, "field 'leftMenuCloseMenu'", RelativeLayout.class);
        leftMenuCloseView = view;
        // DebouncingOnClickListener ignores a repeat click posted before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tvTitleContent'", TextView.class);
        target.recycAddDevType = Utils.findRequiredViewAsType(source, R.id.recyc_add_dev_type, "field 'recycAddDevType'", RecyclerView.class);
        target.linearAutoAddDevLayoutParent = Utils.findRequiredViewAsType(source, R.id.linear_auto_add_dev_layout_parent, "field 'linearAutoAddDevLayoutParent'", LinearLayout.class);
        target.rlAutoAddDevLayoutHead = Utils.findRequiredViewAsType(source, R.id.rl_auto_add_dev_layout_head, "field 'rlAutoAddDevLayoutHead'", RelativeLayout.class);
        // lin_bug_answer has no field, only a click binding.
        view = Utils.findRequiredView(source, R.id.lin_bug_answer, "method 'onViewClicked'");
        linBugAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LeftAddDevActivity target = this.target;
        // The target reference serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlAddDevParent = null;
        target.ivLeftMenuCloseMenu = null;
        target.leftMenuCloseMenu = null;
        target.tvTitleContent = null;
        target.recycAddDevType = null;
        target.linearAutoAddDevLayoutParent = null;
        target.rlAutoAddDevLayoutHead = null;

        leftMenuCloseView.setOnClickListener(null);
        leftMenuCloseView = null;
        linBugAnswerView.setOnClickListener(null);
        linBugAnswerView = null;
    }
}
