/*
 * Shows a settings screen whose three rows each open a system page: the vendor's auto-start page,
 * the app's notification settings and the app's permission settings. onCreate sets the layout and
 * binds the views. It then hides the auto-start row when BackgroundPermissionUtil reports device
 * type 5.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import androidx.core.app.NotificationManagerCompat;

import app.doorbell.util.DoorbellUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import app.log.ToastLog;
import permission.AppPermissionHelper;
import permission.BackgroundPermissionUtil;

public class AppPermissionSetActivity extends BaseActivity {

    @BindView(R.id.ll_self_start_parent)
    LinearLayout llSelfStartParent;
    @BindView(R.id.tv_self_start)
    TextView tvSelfStart;
    @BindView(R.id.tv_notify)
    TextView tvNotify;
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    private final String TAG = AppPermissionSetActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks up the annotated views
        // and throws on a missing required view.
        setContentLayout(R.layout.app_permission_set_layout);
        ButterKnife.bind(this);
        // Runs after binding because llSelfStartParent is null until then.
        hideSelfStartIfUnsupported();
    }

    private void hideSelfStartIfUnsupported() {
        if (BackgroundPermissionUtil.getDeviceType() == 5) {
            llSelfStartParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(R.string.msg_notify));
    }

    @OnClick({R.id.tv_self_start, R.id.tv_notify, R.id.tv_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_self_start:
                // The device type is read again on each click and passed, with this activity, to
                // openVendorPermissionPage.
                int deviceType = BackgroundPermissionUtil.getDeviceType();
                ToastLog.logDebug(TAG, " 自启动设置页面 deviceType: ", deviceType);
                BackgroundPermissionUtil.openVendorPermissionPage(deviceType, this);
                break;
            case R.id.tv_notify:
                // The enabled flag is only logged, and the settings page opens whether
                // notifications are on or off.
                boolean notifySetting = NotificationManagerCompat.from(this).areNotificationsEnabled();
                ToastLog.logDebug(TAG, " 通知管理页面 notifySetting: ", notifySetting);
                DoorbellUtils.openNotificationSettings(this);
                break;
            case R.id.tv_permission:
                ToastLog.logDebug(TAG, " 权限管理页面 ");
                AppPermissionHelper.getInstance(this).openPermissionSettings();
                break;
        }
    }
}
