/*
 * Binds C03SettingsActivity's views to its fields and wires the clickable rows and buttons to one
 * onViewClicked. The constructor finds each view by id, casts it and, for clickable ones, keeps it
 * in a private field with a debouncing listener. unbind undoes both: it nulls the target's fields,
 * then removes listeners through the kept views. The order of calls is fixed: construct once,
 * unbind once.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of C03SettingsActivity by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class C03SettingsActivity_ViewBinding implements Unbinder {
    /**
     * The target is non-null from construction until unbind. unbind treats null as "already
     * cleared".
     */
    private C03SettingsActivity target;

    /**
     * The clickable views are kept here as well as in the target, so unbind can remove their
     * listeners after it has nulled the target's fields.
     */
    private View llDevNickView;
    private View llSmartHomeSettingsView;
    private View llBasicSetupView;
    private View llHighFunctionView;
    private View llDevLinkageView;
    private View llDevShareView;
    private View llSdManagerView;
    private View llDevAboutView;
    private View llDevUseHelpView;
    private View btnDevRestartView;
    private View btnDeleteDeviceView;

    /**
     * Every lookup is required. A missing id or wrong view type throws from the constructor, and
     * the quoted field text names the culprit in that exception.
     */
    @UiThread
    public C03SettingsActivity_ViewBinding(final C03SettingsActivity target, View source) {
        this.target = target;

        View view;
        // Views that take no clicks are found and cast in one call, and nothing of them is kept
        // here.
        target.c03NavBar = Utils.findRequiredViewAsType(source, R.id.nav_title_c03_bar, "field 'c03NavBar'", Navbar.class);
        target.rlSettingsGrandfather = Utils.findRequiredViewAsType(source, R.id.rl_settings_grandfather, "field 'rlSettingsGrandfather'", RelativeLayout.class);
        target.svSettingsFather = Utils.findRequiredViewAsType(source, R.id.sv_settings_father, "field 'svSettingsFather'", ScrollView.class);
        // Clickable views are found first, then cast, so that the untyped view can be kept for
        // unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.ll_dev_nick, "field 'llDevNick' and method 'onViewClicked'");
        target.llDevNick = Utils.castView(view, R.id.ll_dev_nick, "field 'llDevNick'", LinearLayout.class);
        llDevNickView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // is reset, so a quick double tap runs onViewClicked once. All eleven clickable views
        // route to the same method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The nick text is only bound; taps reach the activity through its row llDevNick.
        target.tvDevNick = Utils.findRequiredViewAsType(source, R.id.tv_dev_nick, "field 'tvDevNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_smart_home_settings, "field 'llSmartHomeSettings' and method 'onViewClicked'");
        target.llSmartHomeSettings = Utils.castView(view, R.id.ll_smart_home_settings, "field 'llSmartHomeSettings'", LinearLayout.class);
        llSmartHomeSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_basic_setup, "field 'llBasicSetup' and method 'onViewClicked'");
        target.llBasicSetup = Utils.castView(view, R.id.ll_basic_setup, "field 'llBasicSetup'", LinearLayout.class);
        llBasicSetupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_high_function, "field 'llHighFunction' and method 'onViewClicked'");
        target.llHighFunction = Utils.castView(view, R.id.ll_high_function, "field 'llHighFunction'", LinearLayout.class);
        llHighFunctionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dev_linkage, "field 'llDevLinkage' and method 'onViewClicked'");
        target.llDevLinkage = Utils.castView(view, R.id.ll_dev_linkage, "field 'llDevLinkage'", LinearLayout.class);
        llDevLinkageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dev_share, "field 'llDevShare' and method 'onViewClicked'");
        target.llDevShare = Utils.castView(view, R.id.ll_dev_share, "field 'llDevShare'", LinearLayout.class);
        llDevShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sd_manager, "field 'llSdManager' and method 'onViewClicked'");
        target.llSdManager = Utils.castView(view, R.id.ll_sd_manager, "field 'llSdManager'", LinearLayout.class);
        llSdManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dev_about, "field 'llDevAbout' and method 'onViewClicked'");
        target.llDevAbout = Utils.castView(view, R.id.ll_dev_about, "field 'llDevAbout'", LinearLayout.class);
        llDevAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dev_use_help, "field 'llDevUseHelp' and method 'onViewClicked'");
        target.llDevUseHelp = Utils.castView(view, R.id.ll_dev_use_help, "field 'llDevUseHelp'", LinearLayout.class);
        llDevUseHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The restart and delete buttons share the rows' handler, so any confirmation must be done
        // inside onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_dev_restart, "field 'btnDevRestart' and method 'onViewClicked'");
        target.btnDevRestart = Utils.castView(view, R.id.btn_dev_restart, "field 'btnDevRestart'", Button.class);
        btnDevRestartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_device, "field 'btnDeleteDevice' and method 'onViewClicked'");
        target.btnDeleteDevice = Utils.castView(view, R.id.btn_delete_device, "field 'btnDeleteDevice'", Button.class);
        btnDeleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The linkage checkbox gets no click listener here, so only its row llDevLinkage reaches
        // onViewClicked.
        target.cbDevLinkage = Utils.findRequiredViewAsType(source, R.id.cb_dev_linkage, "field 'cbDevLinkage'", CheckBox.class);
        target.llSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        C03SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a failure below still leaves the binding
        // marked as used.
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.c03NavBar = null;
        target.rlSettingsGrandfather = null;
        target.svSettingsFather = null;
        target.llDevNick = null;
        target.tvDevNick = null;
        target.llSmartHomeSettings = null;
        target.llBasicSetup = null;
        target.llHighFunction = null;
        target.llDevLinkage = null;
        target.llDevShare = null;
        target.llSdManager = null;
        target.llDevAbout = null;
        target.llDevUseHelp = null;
        target.btnDevRestart = null;
        target.btnDeleteDevice = null;
        target.cbDevLinkage = null;
        target.llSettings = null;

        // Removing each listener drops the anonymous class's reference to the activity from views
        // that may outlive it.
        llDevNickView.setOnClickListener(null);
        llDevNickView = null;
        llSmartHomeSettingsView.setOnClickListener(null);
        llSmartHomeSettingsView = null;
        llBasicSetupView.setOnClickListener(null);
        llBasicSetupView = null;
        llHighFunctionView.setOnClickListener(null);
        llHighFunctionView = null;
        llDevLinkageView.setOnClickListener(null);
        llDevLinkageView = null;
        llDevShareView.setOnClickListener(null);
        llDevShareView = null;
        llSdManagerView.setOnClickListener(null);
        llSdManagerView = null;
        llDevAboutView.setOnClickListener(null);
        llDevAboutView = null;
        llDevUseHelpView.setOnClickListener(null);
        llDevUseHelpView = null;
        btnDevRestartView.setOnClickListener(null);
        btnDevRestartView = null;
        btnDeleteDeviceView.setOnClickListener(null);
        btnDeleteDeviceView = null;
    }
}
