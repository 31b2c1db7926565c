/*
 * Connects the activity's fields to the views of its layout and routes clicks on seven of them to
 * onViewClicked. The constructor looks up each id in source and casts the view to the field's
 * type. For clickable views it also installs a DebouncingOnClickListener and keeps the view so
 * unbind can detach it later. unbind must run once, after the constructor: it nulls the activity's
 * view fields, removes the click listeners and drops its own references.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class LeaveMsgAddInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null target means the bindings are already
     * gone.
     */
    private LeaveMsgAddInfoActivity target;

    /**
     * The seven views that got click listeners, kept only so unbind can remove those listeners.
     */
    private View viewBtnNext;
    private View viewBtnDelete;
    private View viewPlayTime;
    private View viewSceneOut;
    private View viewUserRole;
    private View viewTitle;
    private View viewSceneIn;

    /**
     * Each lookup throws an exception naming the field when the layout lacks the id or the view
     * has another type, so the layout and the bound fields must match.
     */
    @UiThread
    public LeaveMsgAddInfoActivity_ViewBinding(final LeaveMsgAddInfoActivity target, View source) {
        this.target = target;

        View view;
        target.llRoot = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_play_time, "field 'rlPlayTime' and method 'onViewClicked'");
        target.rlPlayTime = (RelativeLayout) Utils.castView(view, R.id.rl_play_time, "field 'rlPlayTime'", RelativeLayout.class);
        viewPlayTime = view;
        // The debouncing listener filters repeated rapid clicks before calling onViewClicked, so
        // one tap does not run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_role, "field 'rlUserRole' and method 'onViewClicked'");
        target.rlUserRole = (RelativeLayout) Utils.castView(view, R.id.rl_user_role, "field 'rlUserRole'", RelativeLayout.class);
        viewUserRole = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_user_role = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tv_user_role'", TextView.class);
        target.tv_play_time = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tv_play_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onViewClicked'");
        target.tv_title = (TextView) Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onViewClicked'");
        target.btn_delete = (Button) Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = (Button) Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_create_time = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_create_time, "field 'rl_create_time'", RelativeLayout.class);
        // view_line and view_play_line are plain View fields, so no cast is needed.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.tv_create_time = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_scene_in, "field 'tv_scene_in' and method 'onViewClicked'");
        target.tv_scene_in = (TextView) Utils.castView(view, R.id.tv_scene_in, "field 'tv_scene_in'", TextView.class);
        viewSceneIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scene_out, "field 'tv_scene_out' and method 'onViewClicked'");
        target.tv_scene_out = (TextView) Utils.castView(view, R.id.tv_scene_out, "field 'tv_scene_out'", TextView.class);
        viewSceneOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.view_play_line = Utils.findRequiredView(source, R.id.view_play_line, "field 'view_play_line'");
    }

    /**
     * A second call throws IllegalStateException, because the first call clears target.
     */
    @Override
    public void unbind() {
        LeaveMsgAddInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to views after unbinding.
        target.llRoot = null;
        target.rlPlayTime = null;
        target.rlUserRole = null;
        target.tv_user_role = null;
        target.tv_play_time = null;
        target.tv_title = null;
        target.btn_delete = null;
        target.btn_next = null;
        target.rl_create_time = null;
        target.view_line = null;
        target.tv_create_time = null;
        target.tv_scene_in = null;
        target.tv_scene_out = null;
        target.view_play_line = null;

        // Removing the listeners drops the anonymous listeners that reference the activity, so the
        // views no longer keep it reachable.
        viewPlayTime.setOnClickListener(null);
        viewPlayTime = null;
        viewUserRole.setOnClickListener(null);
        viewUserRole = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewSceneIn.setOnClickListener(null);
        viewSceneIn = null;
        viewSceneOut.setOnClickListener(null);
        viewSceneOut = null;
    }
}
