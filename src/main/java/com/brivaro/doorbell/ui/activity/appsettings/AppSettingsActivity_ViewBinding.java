/*
 * Connects AppSettingsActivity's view fields to the views in a layout through Butter Knife, and
 * sends clicks on ten of those views to the activity's single onViewClicked handler. The
 * constructor looks up each required view in source and assigns it to the matching activity field.
 * For each clickable view it also keeps a private reference and attaches a debouncing click
 * listener. unbind reverses this: it nulls the activity fields, detaches every listener and drops
 * the stored views, so it must follow the constructor and can run only once.
 */
package com.brivaro.doorbell.ui.activity.appsettings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The private View fields mirror the clickable views so unbind can still reach them after the
 * activity fields are nulled. languageView has no activity field at all, so it is the only handle
 * on that row.
 */
public class AppSettingsActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled in unbind; a null here is how unbind detects a second
     * call.
     */
    private AppSettingsActivity target;

    private View softwareVersionView;
    private View agreementView;
    private View uploadLogView;
    private View clearCacheView;
    private View notifySetView;
    private View logoutAccountView;
    private View accountRemoveView;
    private View setPwsView;
    private View antiPeekPreviewView;//anti peek preview
    private View languageView;

    /**
     * Must run on the main thread because it reads and changes views. findRequiredView throws if
     * an id is missing from source, and castView throws if the view is not the declared widget
     * type. A layout change that renames or retypes any of these ids therefore fails at bind time,
     * not later.
     */
    @UiThread
    public AppSettingsActivity_ViewBinding(AppSettingsActivity target, View source) {
        this.target = target;

        target.tvSettingsItemVersion = Utils.findRequiredViewAsType(source, R.id.tv_settingsItemVersion, "field 'tvSettingsItemVersion'", TextView.class);
        target.tvSettingsUpdataFlag = Utils.findRequiredViewAsType(source, R.id.tv_settingsUpdataFlag, "field 'tvSettingsUpdataFlag'", TextView.class);
        // The description names both the field and the click method, so a failed lookup reports
        // what depends on the view. The local view variable is reused for each clickable view that
        // follows.
        View view = Utils.findRequiredView(source, R.id.rl_settings_software_version, "field 'rlSettingsSoftwareVersion' and method 'onViewClicked'");
        target.rlSettingsSoftwareVersion = Utils.castView(view, R.id.rl_settings_software_version, "field 'rlSettingsSoftwareVersion'", RelativeLayout.class);
        softwareVersionView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has
        // been handled, so a quick double tap reaches onViewClicked once. The activity must tell
        // the rows apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_settings_agreement, "field 'rlSettingsAgreement' and method 'onViewClicked'");
        target.rlSettingsAgreement = Utils.castView(view, R.id.rl_settings_agreement, "field 'rlSettingsAgreement'", RelativeLayout.class);
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only text views are bound with findRequiredViewAsType and get no listener, so
        // they need no stored View.
        target.tvSettingsItemIP = Utils.findRequiredViewAsType(source, R.id.tv_settingsItemIP, "field 'tvSettingsItemIP'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_settings_upload_log, "field 'rlSettingsUploadLog' and method 'onViewClicked'");
        target.rlSettingsUploadLog = Utils.castView(view, R.id.rl_settings_upload_log, "field 'rlSettingsUploadLog'", RelativeLayout.class);
        uploadLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvSettingsItemMemory = Utils.findRequiredViewAsType(source, R.id.tv_settingsItemMemory, "field 'tvSettingsItemMemory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_settings_clear_cache, "field 'rlSettingsClearCache' and method 'onViewClicked'");
        target.rlSettingsClearCache = Utils.castView(view, R.id.rl_settings_clear_cache, "field 'rlSettingsClearCache'", RelativeLayout.class);
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_notify_set, "field 'rlNotifySet' and method 'onViewClicked'");
        target.rlNotifySet = Utils.castView(view, R.id.rl_notify_set, "field 'rlNotifySet'", RelativeLayout.class);
        notifySetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout_account, "field 'btnLogoutAccount' and method 'onViewClicked'");
        target.btnLogoutAccount = Utils.castView(view, R.id.btn_logout_account, "field 'btnLogoutAccount'", Button.class);
        logoutAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_settings_account_remove, "field 'rlSettingsAccountRemove' and method 'onViewClicked'");
        target.rlSettingsAccountRemove = Utils.castView(view, R.id.rl_settings_account_remove, "field 'rlSettingsAccountRemove'", RelativeLayout.class);
        accountRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.rl_set_pws, "field 'rl_set_pws' and method 'onViewClicked'");
        target.rl_set_pws = Utils.castView(view, R.id.rl_set_pws, "field 'rl_set_pws'", RelativeLayout.class);
        setPwsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);

        target.tvSettingsLanguage = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingsLanguage'", TextView.class);
        // This row is looked up straight into its stored field instead of the shared local view,
        // but the result is the same: the field is assigned and the listener attached.
        antiPeekPreviewView = Utils.findRequiredView(source,R.id.rl_settings_anti_peek_preview,"field 'rlSettingsAntiPeekPreview' and method 'onViewClicked'");
        target.rlSettingsAntiPeekPreview = Utils.castView(antiPeekPreviewView,R.id.rl_settings_anti_peek_preview,"field 'rlSettingsAntiPeekPreview'", RelativeLayout.class);
        antiPeekPreviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });

        target.ivSettingsAntiPeekPreviewSwitch = Utils.findRequiredViewAsType(source, R.id.iv_settings_anti_peek_preview_switch, "field 'ivSettingsAntiPeekPreviewSwitch'", ImageView.class);
        // Only a click handler is bound here. The activity has no field for this row.
        view = Utils.findRequiredView(source, R.id.rl_settings_language, "method 'onViewClicked'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied locally and the field nulled before anything is cleared, so a
        // second unbind throws IllegalStateException instead of touching released views.
        AppSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSettingsItemVersion = null;
        target.tvSettingsUpdataFlag = null;
        target.rlSettingsSoftwareVersion = null;
        target.rlSettingsAgreement = null;
        target.tvSettingsItemIP = null;
        target.rlSettingsUploadLog = null;
        target.tvSettingsItemMemory = null;
        target.rlSettingsClearCache = null;
        target.rlNotifySet = null;
        target.btnLogoutAccount = null;
        target.rlSettingsAccountRemove = null;
        target.rl_set_pws = null;
        target.rel_root = null;
        target.tvSettingsLanguage = null;
        target.rlSettingsAntiPeekPreview = null;
        target.ivSettingsAntiPeekPreviewSwitch = null;

        // Each listener closure captures target, so detaching it breaks the path from the views
        // back to the activity. These stored views are non-null only if the constructor completed.
        softwareVersionView.setOnClickListener(null);
        softwareVersionView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        uploadLogView.setOnClickListener(null);
        uploadLogView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        notifySetView.setOnClickListener(null);
        notifySetView = null;
        logoutAccountView.setOnClickListener(null);
        logoutAccountView = null;
        accountRemoveView.setOnClickListener(null);
        accountRemoveView = null;
        setPwsView.setOnClickListener(null);
        setPwsView = null;
        antiPeekPreviewView.setOnClickListener(null);//anti peek preview 反窥视开关
        antiPeekPreviewView = null;
        languageView.setOnClickListener(null);
        languageView = null;
    }
}
