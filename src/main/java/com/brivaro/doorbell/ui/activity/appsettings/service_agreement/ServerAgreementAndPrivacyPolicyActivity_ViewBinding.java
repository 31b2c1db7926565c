/*
 * Binds the service agreement screen's three menu rows and its parent layout to
 * ServerAgreementAndPrivacyPolicyActivity, and routes debounced taps on each row to the shared
 * onViewClicked(View), which tells the rows apart by id. Each row view is also kept in a private
 * field of this binding. That lets unbind() detach the listeners after it has nulled the
 * activity's fields. The binding can be undone once: a second unbind() throws
 * IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.appsettings.service_agreement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class ServerAgreementAndPrivacyPolicyActivity_ViewBinding implements Unbinder {

    /**
     * Stays non-null from construction until unbind(); its null state is what marks the bindings
     * as cleared.
     */
    private ServerAgreementAndPrivacyPolicyActivity target;

    /**
     * @param view 绑定控件
     */
    @UiThread
    public ServerAgreementAndPrivacyPolicyActivity_ViewBinding(final ServerAgreementAndPrivacyPolicyActivity target,
                                                               View view) {

        // Stored before any lookup, though a failed lookup throws and leaves a binding that is
        // never used.
        this.target = target;

        // 质保条款
        View view2 = Utils.findRequiredView(view, R.id.rl_settings_warranty_clause, "field 'rlSettingsWarrantyClause' and method 'onViewClicked'");
        // One view object serves as both the activity field and the click source for the warranty
        // row.
        target.rlSettingsWarrantyClause = Utils.castView(view2, R.id.rl_settings_warranty_clause,
                "field 'rlSettingsWarrantyClause'", RelativeLayout.class);
        // Kept so unbind() can reach the listener after rlSettingsWarrantyClause is nulled on the
        // activity.
        warrantyClauseView = view2;
        // The ButterKnife debouncing listener drops a click that follows another one immediately,
        // so a double tap launches one page.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Passes the tapped view so the activity can pick the row by its id.
                target.onViewClicked(view);
            }
        });

        // 服务协议
        View view3 = Utils.findRequiredView(view, R.id.rl_server_agreement_menu, "field 'rlServerAgreementMenu' and method 'onViewClicked'");
        target.rlServerAgreementMenu = Utils.castView(view3, R.id.rl_server_agreement_menu,
                "field 'rlServerAgreementMenu'", RelativeLayout.class);
        // Kept for unbind(), like warrantyClauseView.
        serverAgreementMenuView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // 隐私政策
        View view4 = Utils.findRequiredView(view, R.id.rl_privacy_policy_menu, "field 'rlPrivacyPolicyMenu' and method 'onViewClicked'");
        target.rlPrivacyPolicyMenu = Utils.castView(view4, R.id.rl_privacy_policy_menu,
                "field 'rlPrivacyPolicyMenu'", RelativeLayout.class);
        // Kept for unbind(), like the two row views above.
        privacyPolicyMenuView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // View layout parent.页面主要布局
        target.llPrivacyPolicyParent = Utils.findRequiredViewAsType(view, R.id.ll_privacy_policy_parent,
                "field 'llPrivacyPolicyParent'", LinearLayout.class);
    }

    /**
     * Un-bind view.
     */
    @Override
    public void unbind() {

        ServerAgreementAndPrivacyPolicyActivity target = this.target;
        // Makes a repeated unbind() fail at once instead of on the nulled row fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so any later call sees the binding as finished.
        this.target = null;

        // 质保条款
        target.rlSettingsWarrantyClause = null;

        // 服务协议
        target.rlServerAgreementMenu = null;

        // 隐私政策
        target.rlPrivacyPolicyMenu = null;

        // View layout parent.页面主要布局
        target.llPrivacyPolicyParent = null;

        // The three listeners capture target, so each is removed before its view reference is
        // dropped, and the rows no longer hold the activity.
        warrantyClauseView.setOnClickListener(null);
        warrantyClauseView = null;
        serverAgreementMenuView.setOnClickListener(null);
        serverAgreementMenuView = null;
        privacyPolicyMenuView.setOnClickListener(null);
        privacyPolicyMenuView = null;
    }

    // 质保条款控件View
    private View warrantyClauseView;

    // 服务协议控件View
    private View serverAgreementMenuView;

    // 隐私政策控件View
    private View privacyPolicyMenuView;
}
