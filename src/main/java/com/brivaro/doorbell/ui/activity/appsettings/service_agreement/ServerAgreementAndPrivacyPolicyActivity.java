/*
 * Shows three rows: warranty terms, service agreement and privacy policy. If there is no network
 * connection, any tap only shows a toast. The warranty row opens an in-app web page activity with
 * "h5_type" 5. The other two rows set protocolType and start a separate activity through an action
 * intent carrying it as "protocol_type".
 */
package com.brivaro.doorbell.ui.activity.appsettings.service_agreement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.log.ToastLog;
import app.wifi.NetworkUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 服务协议和隐私政策
 */
public class ServerAgreementAndPrivacyPolicyActivity extends BaseActivity {

    //~ Instance fields ----------------------------------------------------------------------------------------------

    @BindView(R.id.rl_settings_warranty_clause)
    RelativeLayout rlSettingsWarrantyClause;

    @BindView(R.id.rl_server_agreement_menu)
    RelativeLayout rlServerAgreementMenu;

    @BindView(R.id.rl_privacy_policy_menu)
    RelativeLayout rlPrivacyPolicyMenu;

    @BindView(R.id.ll_privacy_policy_parent)
    LinearLayout llPrivacyPolicyParent;

    // 跳转类型
    private String protocolType = null;

    // Tag
    private final String tag = "ServerAgreementAndPrivacyPolicyActivity";

    //~ Methods ------------------------------------------------------------------------------------------------------

    /**
     * 打开质保条款
     */
    public void openWebViewActivity() {
        // The target is found by action string; setPackage limits resolution to components of this
        // app.
        Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
        intent.setPackage(getPackageName());
        // The number passed as "h5_type" is what selects the warranty page in the web view
        // activity.
        intent.putExtra("h5_type", 5);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 加载布局
        setContentLayout(R.layout.privacy_policy_layout);
        // Must follow setContentLayout, because the bound views come from that layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_settings_warranty_clause, R.id.rl_server_agreement_menu, R.id.rl_privacy_policy_menu})
    public void onViewClicked(View view) {

        // The check covers all three rows, so offline even the warranty row opens nothing.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
            return;
        }

        int vId = view.getId();
        if (vId == R.id.rl_settings_warranty_clause) {              // 质保条款
            // Reset so that a value left by an earlier agreement or policy tap does not also start
            // ServiceAgreementActivity below.
            protocolType = null;

            // 内部实现跳转页面
            openWebViewActivity();

        } else if (vId == R.id.rl_server_agreement_menu) {          // 服务协议
            protocolType = "service_agreement_h5";

        } else if (vId == R.id.rl_privacy_policy_menu) {            // 隐私政策
            protocolType = "privacy_policy_h5";
        }

        // On the warranty path protocolType is null, so the else branch below also runs and logs
        // after openWebViewActivity().
        if (StringUtils.isNotEmpty(protocolType)) {
            // 外部跳转至独立的页面
            Intent intent = new Intent("com.brivaro.doorbell.ServiceAgreementActivity");
            // As with the warranty intent, only this app's package can receive it.
            intent.setPackage(getPackageName());
            intent.putExtra("protocol_type", protocolType);
            startActivity(intent);

        } else {
            ToastLog.logDebug(tag, " click event error... ");
        }
    }

    /**
     * 更改标题
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Sets the title through the base class's title view once the base setup has run.
        getTitleView().setText(com.brivaro.doorbell.R.string.app_settings_agreement);
    }

}
