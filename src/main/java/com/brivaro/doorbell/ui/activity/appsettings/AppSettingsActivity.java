/*
 * Builds the app settings screen. onCreate fills in the version, server address, current language,
 * cache size and anti-peek switch, and onViewClicked then runs one action for each row, chosen by
 * the clicked view's id. Most rows open another in-app screen by its action name. The others call
 * the upgrade check, the log upload, cache clearing or logout. The anti-peek value lives only in
 * the SecurePrefs inherited from BaseActivity, and the switch icon is always set from that stored
 * value.
 */
package com.brivaro.doorbell.ui.activity.appsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.utils.FileUtils;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import app.util.AppHolder;
import app.util.ServerConfig;
import logupload.LogUploader;

/**
 * The app's settings, opened from the Mine tab: version and update check, agreements, server,
 * log upload, cache, notifications, password, account removal, language, the anti-peek preview
 * switch of the device list, and logout.
 */
public class AppSettingsActivity extends BaseActivity {

    /** The switch MainDevAdapter reads; on unless turned off. */
    private static final String PREF_ANTI_PEEK_PREVIEW = "pref_anti_peek_preview";

    TextView tvSettingsItemVersion;
    TextView tvSettingsUpdataFlag;
    RelativeLayout rlSettingsSoftwareVersion;
    RelativeLayout rlSettingsAgreement;
    TextView tvSettingsItemIP;
    RelativeLayout rlSettingsUploadLog;
    TextView tvSettingsItemMemory;
    RelativeLayout rlSettingsClearCache;
    RelativeLayout rlNotifySet;
    Button btnLogoutAccount;
    RelativeLayout rlSettingsAccountRemove;
    RelativeLayout rl_set_pws;
    RelativeLayout rel_root;
    TextView tvSettingsLanguage;
    RelativeLayout rlSettingsAntiPeekPreview;
    ImageView ivSettingsAntiPeekPreviewSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout installs the layout under the title bar and runs initTitleBar, so it
        // must come before anything below reads the screen's views.
        setContentLayout(R.layout.activity_app_settings);
        ButterKnife.bind(this);

        tvSettingsItemVersion.setText(Mytool.getDoorBellVersion(this));
        // The update marker starts hidden, and nothing on this screen makes it visible again.
        tvSettingsUpdataFlag.setVisibility(View.GONE);
        tvSettingsItemIP.setText(ServerConfig.getServerIp());
        // This shows the display name of the first locale in the configuration's list, which is
        // the top of the user's language order. Configuration.getLocales needs API 24 or later.
        tvSettingsLanguage.setText(getResources().getConfiguration().getLocales().get(0).getDisplayName());
        // The default true must match the one in onViewClicked. A never-saved switch then shows as
        // on, and the first tap turns it off.
        ivSettingsAntiPeekPreviewSwitch.setSelected(preferences.getBooleanOr(PREF_ANTI_PEEK_PREVIEW, true));
        showCacheSize();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.mime_app_settings);
    }

    private void showCacheSize() {
        // The directory size is measured on the calling thread. The same call runs again after the
        // cache is cleared, so the text always reflects what is left.
        tvSettingsItemMemory.setText(FileUtils.getAutoFileOrFilesSize(FileHelper.getCacheDirectory(this)));
    }

    private void openScreen(String action) {
        // setPackage limits the implicit intent to this app, so only its own activities whose
        // filters declare the action can open. A misspelled action finds no activity to start.
        startActivity(new Intent(action).setPackage(getPackageName()));
    }

    /**
     * Unknown ids fall through every branch and do nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_settings_software_version) {
            AppHolder.getDoorBellService().checkUpgrade(this);
        } else if (id == R.id.rl_settings_agreement) {
            openScreen("com.brivaro.doorbell.ServerAgreementAndPrivacyPolicyActivity");
        } else if (id == R.id.rl_settings_upload_log) {
            LogUploader.getInstance().upload(this);
        } else if (id == R.id.rl_settings_clear_cache) {
            FileHelper.clearDirectory(FileHelper.getCacheDirectory(this));
            // The size is measured again after clearing, so a cache that could not be fully
            // removed still shows its remaining size.
            showCacheSize();
        } else if (id == R.id.rl_notify_set) {
            openScreen("com.brivaro.doorbell.AppPermissionSetActivity");
        } else if (id == R.id.btn_logout_account) {
            DoorbellUtils.logout(this, AppHolder.getDoorBellService(), true);
        } else if (id == R.id.rl_settings_account_remove) {
            openScreen("com.brivaro.doorbell.AccountRemoveActivity");
        } else if (id == R.id.rl_set_pws) {
            openScreen("com.brivaro.doorbell.AccountSecurityActivity");
        } else if (id == R.id.rl_settings_anti_peek_preview) {
            // The toggle reads the stored value rather than the icon's selected state, so the icon
            // and the preference cannot drift apart. For example, unset reads true, stores false
            // and shows unselected.
            boolean on = !preferences.getBooleanOr(PREF_ANTI_PEEK_PREVIEW, true);
            preferences.putBoolean(PREF_ANTI_PEEK_PREVIEW, on);
            ivSettingsAntiPeekPreviewSwitch.setSelected(on);
        } else if (id == R.id.rl_settings_language) {
            openScreen("com.brivaro.doorbell.LanguageActivity");
        }
    }
}
