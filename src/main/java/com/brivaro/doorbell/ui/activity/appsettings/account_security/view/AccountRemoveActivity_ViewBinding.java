/*
 * Binds AccountRemoveActivity's title bar and remove button through Butter Knife, and sends
 * debounced clicks on the button to onViewClicked. unbind nulls both fields and detaches the
 * listener. It marks the binding cleared, so a second call throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.appsettings.account_security.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountRemoveActivity_ViewBinding implements Unbinder {
    private AccountRemoveActivity target;
    /**
     * Kept so unbind can detach the listener after the activity's removeAccountBtn field has been
     * nulled.
     */
    private View removeAccountBtnView;

    @UiThread
    public AccountRemoveActivity_ViewBinding(AccountRemoveActivity target, View source) {
        this.target = target;
        target.headLayoutParent = Utils.findRequiredViewAsType(source, R.id.head_layout_parent, "field 'headLayoutParent'", com.brivaro.doorbell.ui.view.Navbar.class);
        // Throws at bind time if remove_account_btn is missing from the layout or is not a Button.
        View view = Utils.findRequiredView(source, R.id.remove_account_btn, "field 'removeAccountBtn' and method 'onViewClicked'");
        target.removeAccountBtn = Utils.castView(view, R.id.remove_account_btn, "field 'removeAccountBtn'",Button.class);
        removeAccountBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    public void unbind() {
        AccountRemoveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.headLayoutParent = null;
        target.removeAccountBtn = null;
        this.removeAccountBtnView.setOnClickListener(null);
        this.removeAccountBtnView = null;
    }
}
