/*
 * Binds the account security screen's views to fields of AccountSecurityActivity and routes taps
 * on the login password row and the account closing row to its onViewClicked(View) through
 * debouncing listeners. The two tapped views are also kept in private fields so that unbind() can
 * detach their listeners after clearing the activity's fields. Binding is one-shot: a second
 * unbind() throws.
 */
package com.brivaro.doorbell.ui.activity.appsettings.account_security.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind(), so a null value means the bindings were
     * already cleared.
     */
    private AccountSecurityActivity target;

    /**
     * @param view 绑定控件
     */
    @UiThread
    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View view) {
        this.target = target;

        // 登录密码
        View view2 = Utils.findRequiredView(view, R.id.rl_login_pwd_menu, "field 'rlLoginPwdMenu' and method 'onViewClicked'");
        // The same found view is cast and stored on the activity, so the field and the click
        // listener refer to one object.
        target.rlLoginPwdMenu = Utils.castView(view2, R.id.rl_login_pwd_menu,
                "field 'rlLoginPwdMenu'", RelativeLayout.class);
        // Kept so unbind() can remove this row's listener; the activity field alone is cleared
        // before the listener is detached.
        loginPwdMenuView = view2;
        // The ButterKnife debouncing listener drops a click that arrives right after another, so
        // quick double taps run the handler once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Passes the clicked view to the shared handler that the account closing row below
                // also calls.
                target.onViewClicked(view);
            }
        });

        // 注销账号
        View view8 = Utils.findRequiredView(view, R.id.rl_account_close_menu, "field 'rlAccountCloseMenu' and method 'onViewClicked'");
        target.rlAccountCloseMenu = Utils.castView(view8, R.id.rl_account_close_menu,
                "field 'rlAccountCloseMenu'", RelativeLayout.class);
        // Kept for unbind(), like loginPwdMenuView.
        accountCloseMenuView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // View parent layout. 当前页面主要的根布局
        target.llAccountSecurityParent = Utils.findRequiredViewAsType(view, R.id.ll_account_security_parent, "field 'llAccountSecurityParent'",
                LinearLayout.class);
    }

    /**
     * Un-bind view.
     */
    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // Calling unbind() twice fails loudly here instead of later on the already-nulled view
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the work below, so even a partly finished unbind counts as done.
        this.target = null;

        // 登录密码
        target.rlLoginPwdMenu = null;

        // 注销账号
        target.rlAccountCloseMenu = null;

        // View parent layout. 当前页面主要的根布局
        target.llAccountSecurityParent = null;

        // The anonymous listeners capture target, so removing them stops the rows from holding the
        // activity after unbinding.
        loginPwdMenuView.setOnClickListener(null);
        loginPwdMenuView = null;
        accountCloseMenuView.setOnClickListener(null);
        accountCloseMenuView = null;
    }

    // 登录密码控件View
    private View loginPwdMenuView;

    // 注销账号控件View
    private View accountCloseMenuView;

}
