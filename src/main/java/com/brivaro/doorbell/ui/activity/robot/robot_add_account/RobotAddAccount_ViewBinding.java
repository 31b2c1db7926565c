/*
 * Binds RobotAddAccount's four view fields from the given root view and routes clicks on the
 * add-account button to onViewClicked. unbind clears all of them and may run only once.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_add_account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RobotAddAccount_ViewBinding implements Unbinder {
    private RobotAddAccount target;

    private View addAccountBtnView;

    @UiThread
    public RobotAddAccount_ViewBinding(final RobotAddAccount target, View source) {
        this.target = target;

        target.llAddAccountParent = Utils.findRequiredViewAsType(source, R.id.ll_add_account_parent, "field 'llAddAccountParent'", LinearLayout.class);
        target.rvAddAccount = Utils.findRequiredViewAsType(source, R.id.rv_add_account, "field 'rvAddAccount'", RecyclerView.class);
        View view;
        // One lookup serves both the field and the click handler, and the description names both
        // for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.rl_add_account_btn, "field 'rlAddAccountBtn' and method 'onViewClicked'");
        target.rlAddAccountBtn = Utils.castView(view, R.id.rl_add_account_btn, "field 'rlAddAccountBtn'", RelativeLayout.class);
        // Kept so that unbind can detach the listener after the field itself has been cleared.
        addAccountBtnView = view;
        // The debouncing listener ignores repeat clicks until it has reset itself on the main
        // thread, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
    }

    @Override
    public void unbind() {
        RobotAddAccount target = this.target;
        // A second call throws IllegalStateException, because the first call set target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llAddAccountParent = null;
        target.rvAddAccount = null;
        target.rlAddAccountBtn = null;
        target.navBarView = null;

        addAccountBtnView.setOnClickListener(null);
        addAccountBtnView = null;

        this.target = null;
    }
}
