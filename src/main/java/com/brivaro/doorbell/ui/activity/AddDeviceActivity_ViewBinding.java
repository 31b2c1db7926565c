/*
 * Wires AddDeviceActivity to its inflated layout: each view is found by id under source, cast to
 * its declared type and stored in the activity's field. Views with a handler are also kept in a
 * private field, and each gets a listener that forwards to target.onViewClicked, or
 * target.onItemClicked for the list. Construction needs the layout already inflated, because
 * findRequiredView throws as soon as one id is missing. unbind reverses the binding: it clears the
 * activity's fields, then detaches every listener, and it may run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.WhewView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of AddDeviceActivity by id and routes their listeners to onItemClicked,
 * onViewClicked; unbind nulls the fields and removes the listeners.
 */
public class AddDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here marks the binding as already
     * undone.
     */
    private AddDeviceActivity target;

    /**
     * Each view that gets a listener is kept here as well. After unbind has nulled the activity's
     * fields, these are the only way left to detach the listeners.
     */
    private View linearWifiPasErrorView;
    private View linearBindTimeoutView;
    private View linearNetworkErrorView;
    private View linearAbnormalErrorView;
    private View imgSetSeePasswordView;
    private View imgSetWifiNetView;
    private View tvNet5gHintView;
    private View tvSwitchWifiNetView;
    private View tvRefreshNetworkView;
    private View btnSettingWifiView;
    private View bindProcessSwitchNetBtnView;
    private View tvWifiInfoSaveView;
    private View bindProcessRebindBtnView;
    private View bindProcessRebindingBtnView;
    private View bindProcessCheckDevBtnView;
    private View tvLookDrawingsView;
    private View ivBindProcessBindSuccessBackView;
    private View btnAddR22NextView;
    private View tvAddR22NoHearView;
    private View rlAddSmartDeviceSuccessBackView;
    private View rlM1BindLockView;
    private View rlM1BindDingdongView;
    private View btnBindLockKnowView;
    private View btnBandLockStartView;
    private View realyAddM1View;
    private View btnAddM1InterfaceOneView;
    private View ivSearchM1View;
    private View tvScanM1View;
    private View btnAddM1StateView;
    private View btnM1StateConfirmView;
    private View btnAddM1ConfirmView;
    private View btnBandM1FailBackReadyView;
    /**
     * Unlike the others, this one carries an item-click listener rather than a click listener, and
     * unbind detaches it through an AdapterView cast.
     */
    private View lvSelectM1DataListView;
    private View btnBandR700StartView;
    private View tvBandR700NoSoundView;
    private View btnBandR700SuccessView;
    private View btnBandR700FailView;
    private View btnBackR700ReadyView;

    /**
     * Must run on the main thread, with source as the root that holds every id below, usually the
     * activity's content view.
     */
    @UiThread
    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        // Reused for each view that gets a listener: assigned, cast into the target field, saved
        // and given its listener before the next lookup.
        View view;
        // The include roots are stored as plain Views. findRequiredView throws an
        // IllegalStateException whose message includes the description string when an id is
        // missing.
        target.includeOne = Utils.findRequiredView(source, R.id.bind_process_one, "field 'includeOne'");
        target.includeTwo = Utils.findRequiredView(source, R.id.bind_process_two, "field 'includeTwo'");
        target.includeThree = Utils.findRequiredView(source, R.id.bind_process_three, "field 'includeThree'");
        target.includeFour = Utils.findRequiredView(source, R.id.bind_process_four, "field 'includeFour'");
        target.includeFive = Utils.findRequiredView(source, R.id.bind_process_five, "field 'includeFive'");
        target.includeSix = Utils.findRequiredView(source, R.id.bind_process_six, "field 'includeSix'");
        // Includes seven and eight use ids with an include_ prefix, while the other include ids
        // start with bind_process.
        target.includeSeven = Utils.findRequiredView(source, R.id.include_bind_process_seven, "field 'includeSeven'");
        target.includeEight = Utils.findRequiredView(source, R.id.include_bind_process_eight, "field 'includeEight'");
        target.includeNine = Utils.findRequiredView(source, R.id.bind_process_nine, "field 'includeNine'");
        // The description names both the field and the method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.linear_wifi_pas_error, "field 'linearWifiPasError' and method 'onViewClicked'");
        // castView fails with an IllegalStateException naming the field when the view is not a
        // LinearLayout.
        target.linearWifiPasError = Utils.castView(view, R.id.linear_wifi_pas_error, "field 'linearWifiPasError'", LinearLayout.class);
        linearWifiPasErrorView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's reset
        // has run on the main thread, so a quick double tap reaches onViewClicked once. The
        // anonymous listener captures target, which keeps the activity referenced until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view shares onViewClicked, and v is the clicked view, so the
                // activity has to tell the views apart by v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_bind_timeout, "field 'linearBindTimeout' and method 'onViewClicked'");
        target.linearBindTimeout = Utils.castView(view, R.id.linear_bind_timeout, "field 'linearBindTimeout'", LinearLayout.class);
        linearBindTimeoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_network_error, "field 'linearNetworkError' and method 'onViewClicked'");
        target.linearNetworkError = Utils.castView(view, R.id.linear_network_error, "field 'linearNetworkError'", LinearLayout.class);
        linearNetworkErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_abnormal_error, "field 'linearAbnormalError' and method 'onViewClicked'");
        target.linearAbnormalError = Utils.castView(view, R.id.linear_abnormal_error, "field 'linearAbnormalError'", LinearLayout.class);
        linearAbnormalErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a handler are found and cast in one step, and no private copy is kept
        // because there is no listener to remove.
        target.linearSelectType = Utils.findRequiredViewAsType(source, R.id.linear_select_dev_type, "field 'linearSelectType'", LinearLayout.class);
        target.etWifiAccount = Utils.findRequiredViewAsType(source, R.id.et_wifi_account_edit, "field 'etWifiAccount'", EditText.class);
        target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd_edit, "field 'etWifiPwd'", EditText.class);
        // Image views get clicks through the same debounced path as the buttons.
        view = Utils.findRequiredView(source, R.id.img_set_see_password, "field 'imgSetSeePassword' and method 'onViewClicked'");
        target.imgSetSeePassword = Utils.castView(view, R.id.img_set_see_password, "field 'imgSetSeePassword'", ImageView.class);
        imgSetSeePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_set_wifi_net, "field 'imgSetWifiNet' and method 'onViewClicked'");
        target.imgSetWifiNet = Utils.castView(view, R.id.img_set_wifi_net, "field 'imgSetWifiNet'", ImageView.class);
        imgSetWifiNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A TextView bound with a click handler, like the other clickable text views in this list.
        view = Utils.findRequiredView(source, R.id.tv_net5g_hint, "field 'tvNet5gHint' and method 'onViewClicked'");
        target.tvNet5gHint = Utils.castView(view, R.id.tv_net5g_hint, "field 'tvNet5gHint'", TextView.class);
        tvNet5gHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch_wifi_net, "field 'tvSwitchWifiNet' and method 'onViewClicked'");
        target.tvSwitchWifiNet = Utils.castView(view, R.id.tv_switch_wifi_net, "field 'tvSwitchWifiNet'", TextView.class);
        tvSwitchWifiNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh_network, "field 'tvRefreshNetwork' and method 'onViewClicked'");
        target.tvRefreshNetwork = Utils.castView(view, R.id.tv_refresh_network, "field 'tvRefreshNetwork'", TextView.class);
        tvRefreshNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A Button field bound to a shared onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.btn_setting_wifi, "field 'btnSettingWifi' and method 'onViewClicked'");
        target.btnSettingWifi = Utils.castView(view, R.id.btn_setting_wifi, "field 'btnSettingWifi'", Button.class);
        btnSettingWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ids under the bind_process_ prefix belong to the numbered include_* process steps
        // bound at the top of the constructor.
        view = Utils.findRequiredView(source, R.id.bind_process_switch_net_btn, "field 'bindProcessSwitchNetBtn' and method 'onViewClicked'");
        target.bindProcessSwitchNetBtn = Utils.castView(view, R.id.bind_process_switch_net_btn, "field 'bindProcessSwitchNetBtn'", Button.class);
        bindProcessSwitchNetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifi_info_save, "field 'tvWifiInfoSave' and method 'onViewClicked'");
        target.tvWifiInfoSave = Utils.castView(view, R.id.tv_wifi_info_save, "field 'tvWifiInfoSave'", TextView.class);
        tvWifiInfoSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The rebind and rebinding buttons have separate ids and fields but reach the same
        // onViewClicked method.
        view = Utils.findRequiredView(source, R.id.bind_process_rebind_btn, "field 'bindProcessRebindBtn' and method 'onViewClicked'");
        target.bindProcessRebindBtn = Utils.castView(view, R.id.bind_process_rebind_btn, "field 'bindProcessRebindBtn'", Button.class);
        bindProcessRebindBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_process_rebinding_btn, "field 'bindProcessRebindingBtn' and method 'onViewClicked'");
        target.bindProcessRebindingBtn = Utils.castView(view, R.id.bind_process_rebinding_btn, "field 'bindProcessRebindingBtn'", Button.class);
        bindProcessRebindingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_process_check_dev_btn, "field 'bindProcessCheckDevBtn' and method 'onViewClicked'");
        target.bindProcessCheckDevBtn = Utils.castView(view, R.id.bind_process_check_dev_btn, "field 'bindProcessCheckDevBtn'", Button.class);
        bindProcessCheckDevBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id keeps a capital L (tv_Look_drawings), so a layout rename must match this exact
        // case.
        view = Utils.findRequiredView(source, R.id.tv_Look_drawings, "field 'tvLookDrawings' and method 'onViewClicked'");
        target.tvLookDrawings = Utils.castView(view, R.id.tv_Look_drawings, "field 'tvLookDrawings'", TextView.class);
        tvLookDrawingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrCode'", ImageView.class);
        // The field name ivLoadingAnim differs from its id,
        // bind_process_loading_indoor_frame_animator; search by id when tracing it in the layout.
        target.ivLoadingAnim = Utils.findRequiredViewAsType(source, R.id.bind_process_loading_indoor_frame_animator, "field 'ivLoadingAnim'", ImageView.class);
        target.tvLoadingTime = Utils.findRequiredViewAsType(source, R.id.tv_loading_time, "field 'tvLoadingTime'", TextView.class);
        // tvBindHintResult is bound to the view with id bind_process_nine_hint.
        target.tvBindHintResult = Utils.findRequiredViewAsType(source, R.id.bind_process_nine_hint, "field 'tvBindHintResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_bind_process_bind_success_back, "field 'ivBindProcessBindSuccessBack' and method 'onViewClicked'");
        target.ivBindProcessBindSuccessBack = Utils.castView(view, R.id.iv_bind_process_bind_success_back, "field 'ivBindProcessBindSuccessBack'", ImageView.class);
        ivBindProcessBindSuccessBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The R22 ids mix cases (btn_addR22_next, tv_addR22_noHear), and the lookup must match
        // them exactly.
        view = Utils.findRequiredView(source, R.id.btn_addR22_next, "field 'btnAddR22Next' and method 'onViewClicked'");
        target.btnAddR22Next = Utils.castView(view, R.id.btn_addR22_next, "field 'btnAddR22Next'", Button.class);
        btnAddR22NextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_addR22_noHear, "field 'tvAddR22NoHear' and method 'onViewClicked'");
        target.tvAddR22NoHear = Utils.castView(view, R.id.tv_addR22_noHear, "field 'tvAddR22NoHear'", TextView.class);
        tvAddR22NoHearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Three text views and two image views with plain lookups, none of them clickable.
        target.tvAddTextOne = Utils.findRequiredViewAsType(source, R.id.tv_add_text_one, "field 'tvAddTextOne'", TextView.class);
        target.tvAddTextTwo = Utils.findRequiredViewAsType(source, R.id.tv_add_text_two, "field 'tvAddTextTwo'", TextView.class);
        target.tvAddTextThree = Utils.findRequiredViewAsType(source, R.id.tv_add_text_three, "field 'tvAddTextThree'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'imageView2'", ImageView.class);
        // The back control here is a RelativeLayout, so the whole row takes the click.
        view = Utils.findRequiredView(source, R.id.rl_addSmartDeviceSuccess_back, "field 'rlAddSmartDeviceSuccessBack' and method 'onViewClicked'");
        target.rlAddSmartDeviceSuccessBack = Utils.castView(view, R.id.rl_addSmartDeviceSuccess_back, "field 'rlAddSmartDeviceSuccessBack'", RelativeLayout.class);
        rlAddSmartDeviceSuccessBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llAddR22Parent = Utils.findRequiredViewAsType(source, R.id.llAddR22Parent, "field 'llAddR22Parent'", LinearLayout.class);
        // Another include root stored as a plain View, found without a cast.
        target.includeBandM1Ready = Utils.findRequiredView(source, R.id.include_m1_band_process_ready, "field 'includeBandM1Ready'");
        // The two M1 binding rows are RelativeLayouts with click handlers, bound in layout order.
        view = Utils.findRequiredView(source, R.id.rl_m1_bind_lock, "field 'rlM1BindLock' and method 'onViewClicked'");
        target.rlM1BindLock = Utils.castView(view, R.id.rl_m1_bind_lock, "field 'rlM1BindLock'", RelativeLayout.class);
        rlM1BindLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linearSelectDingdongType = Utils.findRequiredViewAsType(source, R.id.linear_select_dingdong_type, "field 'linearSelectDingdongType'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_m1_bind_dingdong, "field 'rlM1BindDingdong' and method 'onViewClicked'");
        target.rlM1BindDingdong = Utils.castView(view, R.id.rl_m1_bind_dingdong, "field 'rlM1BindDingdong'", RelativeLayout.class);
        rlM1BindDingdongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linearBandLockReady = Utils.findRequiredViewAsType(source, R.id.linear_band_lock_ready, "field 'linearBandLockReady'", LinearLayout.class);
        // tvBindD1Hint is bound to the view with id tv_bind_lock_hint.
        target.tvBindD1Hint = Utils.findRequiredViewAsType(source, R.id.tv_bind_lock_hint, "field 'tvBindD1Hint'", TextView.class);
        target.ivBindOperationD1 = Utils.findRequiredViewAsType(source, R.id.iv_bind_operation_d1, "field 'ivBindOperationD1'", ImageView.class);
        target.tvBindM1OneHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_one_hint, "field 'tvBindM1OneHint'", TextView.class);
        target.tvBindM1TwoHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_two_hint, "field 'tvBindM1TwoHint'", TextView.class);
        target.tvBindM1ThreeHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_three_hint, "field 'tvBindM1ThreeHint'", TextView.class);
        target.tvBindM1FourHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_four_hint, "field 'tvBindM1FourHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_bind_lock_know, "field 'btnBindLockKnow' and method 'onViewClicked'");
        target.btnBindLockKnow = Utils.castView(view, R.id.btn_bind_lock_know, "field 'btnBindLockKnow'", Button.class);
        btnBindLockKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_band_lock_start, "field 'btnBandLockStart' and method 'onViewClicked'");
        target.btnBandLockStart = Utils.castView(view, R.id.btn_band_lock_start, "field 'btnBandLockStart'", Button.class);
        btnBandLockStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id realy_add_m1 and the field realyAddM1 keep the same spelling, so both must change
        // together.
        view = Utils.findRequiredView(source, R.id.realy_add_m1, "field 'realyAddM1' and method 'onViewClicked'");
        target.realyAddM1 = Utils.castView(view, R.id.realy_add_m1, "field 'realyAddM1'", RelativeLayout.class);
        realyAddM1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivDevM1BandR700Lock is bound to id iv_dev_m1_band_lock.
        target.ivDevM1BandR700Lock = Utils.findRequiredViewAsType(source, R.id.iv_dev_m1_band_lock, "field 'ivDevM1BandR700Lock'", ImageView.class);
        target.linearBandR700LockProcess = Utils.findRequiredViewAsType(source, R.id.linear_band_r700_lock_process, "field 'linearBandR700LockProcess'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add_m1_interface_one, "field 'btnAddM1InterfaceOne' and method 'onViewClicked'");
        target.btnAddM1InterfaceOne = Utils.castView(view, R.id.btn_add_m1_interface_one, "field 'btnAddM1InterfaceOne'", Button.class);
        btnAddM1InterfaceOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // linearSearchM1 is bound to id linear_search_interface_one.
        target.linearSearchM1 = Utils.findRequiredViewAsType(source, R.id.linear_search_interface_one, "field 'linearSearchM1'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search_m1, "field 'ivSearchM1' and method 'onViewClicked'");
        target.ivSearchM1 = Utils.castView(view, R.id.iv_search_m1, "field 'ivSearchM1'", ImageView.class);
        ivSearchM1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both ripple views must be of type WhewView, or castView throws.
        target.m1StatusWaterRipView = Utils.findRequiredViewAsType(source, R.id.m1_status_water_rip_view, "field 'm1StatusWaterRipView'", WhewView.class);
        target.waterRipView = Utils.findRequiredViewAsType(source, R.id.water_rip_view, "field 'waterRipView'", WhewView.class);
        // Tapping the scan text goes to onViewClicked like any button.
        view = Utils.findRequiredView(source, R.id.tv_scan_m1, "field 'tvScanM1' and method 'onViewClicked'");
        target.tvScanM1 = Utils.castView(view, R.id.tv_scan_m1, "field 'tvScanM1'", TextView.class);
        tvScanM1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_m1_state, "field 'btnAddM1State' and method 'onViewClicked'");
        target.btnAddM1State = Utils.castView(view, R.id.btn_add_m1_state, "field 'btnAddM1State'", Button.class);
        btnAddM1StateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm container takes no clicks; only the button inside it, bound next, has a
        // handler.
        target.linearConfirmM1State = Utils.findRequiredViewAsType(source, R.id.linear_confirm_m1_state, "field 'linearConfirmM1State'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_m1_state_confirm, "field 'btnM1StateConfirm' and method 'onViewClicked'");
        target.btnM1StateConfirm = Utils.castView(view, R.id.btn_m1_state_confirm, "field 'btnM1StateConfirm'", Button.class);
        btnM1StateConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A run of containers and hints with plain lookups; none of them gets a listener.
        target.linearM1ScanResultList = Utils.findRequiredViewAsType(source, R.id.linear_m1_scan_result_list, "field 'linearM1ScanResultList'", LinearLayout.class);
        target.linearBandProcess = Utils.findRequiredViewAsType(source, R.id.linear_band_process, "field 'linearBandProcess'", LinearLayout.class);
        target.relativeBandM1ListParent = Utils.findRequiredViewAsType(source, R.id.rl_m1_list_parent, "field 'relativeBandM1ListParent'", RelativeLayout.class);
        target.tvBandM1ListHint1 = Utils.findRequiredViewAsType(source, R.id.tv_band_m1_list_hint_one, "field 'tvBandM1ListHint1'", TextView.class);
        target.tvBandM1ListHint2 = Utils.findRequiredViewAsType(source, R.id.tv_band_m1_list_hint_two, "field 'tvBandM1ListHint2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_m1_confirm, "field 'btnAddM1Confirm' and method 'onViewClicked'");
        target.btnAddM1Confirm = Utils.castView(view, R.id.btn_add_m1_confirm, "field 'btnAddM1Confirm'", Button.class);
        btnAddM1ConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvLoadingTimeM1 is bound to id tv_bind_m1_progress_hint and ivLoadingAnimM1 to
        // iv_bind_m1_progress.
        target.tvLoadingTimeM1 = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_progress_hint, "field 'tvLoadingTimeM1'", TextView.class);
        target.ivLoadingAnimM1 = Utils.findRequiredViewAsType(source, R.id.iv_bind_m1_progress, "field 'ivLoadingAnimM1'", ImageView.class);
        target.linearBandM1Success = Utils.findRequiredViewAsType(source, R.id.linear_bind_m1_success, "field 'linearBandM1Success'", LinearLayout.class);
        target.linearBandM1Fail = Utils.findRequiredViewAsType(source, R.id.linear_bind_m1_fail, "field 'linearBandM1Fail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_band_m1_fail_back_ready, "field 'btnBandM1FailBackReady' and method 'onViewClicked'");
        target.btnBandM1FailBackReady = Utils.castView(view, R.id.btn_band_m1_fail_back_ready, "field 'btnBandM1FailBackReady'", Button.class);
        btnBandM1FailBackReadyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list's field is m1List, and its description names onItemClicked rather than
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.lv_select_m1_data_list, "field 'm1List' and method 'onItemClicked'");
        target.m1List = Utils.castView(view, R.id.lv_select_m1_data_list, "field 'm1List'", ListView.class);
        lvSelectM1DataListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClicked(itemView, position);
            }
        });
        // A ScrollView field; the cast fails if the layout uses another type.
        target.svLinearBand = Utils.findRequiredViewAsType(source, R.id.sv_linear_band, "field 'svLinearBand'", ScrollView.class);
        // tvBindLoadingTimeHintM1 is bound to id tv_bind_m1_bind_ready_loading_hint_one.
        target.tvBindLoadingTimeHintM1 = Utils.findRequiredViewAsType(source, R.id.tv_bind_m1_bind_ready_loading_hint_one, "field 'tvBindLoadingTimeHintM1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_band_r700_start, "field 'btnBandR700Start' and method 'onViewClicked'");
        target.btnBandR700Start = Utils.castView(view, R.id.btn_band_r700_start, "field 'btnBandR700Start'", Button.class);
        btnBandR700StartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both R700 fields are cast to ScrollView, so the layout views with ids
        // rl_m1_band_r700_ready and linear_band_r700_no_sound must be ScrollViews.
        target.linearBandR700Ready = Utils.findRequiredViewAsType(source, R.id.rl_m1_band_r700_ready, "field 'linearBandR700Ready'", ScrollView.class);
        target.linearBandR700NoSound = Utils.findRequiredViewAsType(source, R.id.linear_band_r700_no_sound, "field 'linearBandR700NoSound'", ScrollView.class);
        // gifBandR700Ready is an ImageView bound to id img_band_r700_ready.
        target.gifBandR700Ready = Utils.findRequiredViewAsType(source, R.id.img_band_r700_ready, "field 'gifBandR700Ready'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_band_r700_no_sound, "field 'tvBandR700NoSound' and method 'onViewClicked'");
        target.tvBandR700NoSound = Utils.castView(view, R.id.tv_band_r700_no_sound, "field 'tvBandR700NoSound'", TextView.class);
        tvBandR700NoSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBindLoadingTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_loading_time_hint, "field 'tvBindLoadingTimeHint'", TextView.class);
        // The success and fail views of the R700 result share one container, one icon and one
        // hint, bound here by the ids linear_bind_success_fail_hint, ic_bind_success_or_fail and
        // tv_bind_success_or_fail_result.
        target.linearBandR700SuccessFail = Utils.findRequiredViewAsType(source, R.id.linear_bind_success_fail_hint, "field 'linearBandR700SuccessFail'", LinearLayout.class);
        target.icBandR700SuccessOrFail = Utils.findRequiredViewAsType(source, R.id.ic_bind_success_or_fail, "field 'icBandR700SuccessOrFail'", ImageView.class);
        target.tvBandR700SuccessOrFailHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_success_or_fail_result, "field 'tvBandR700SuccessOrFailHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_band_r700_success, "field 'btnBandR700Success' and method 'onViewClicked'");
        target.btnBandR700Success = Utils.castView(view, R.id.btn_band_r700_success, "field 'btnBandR700Success'", Button.class);
        btnBandR700SuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The success and fail buttons both go to onViewClicked, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.btn_band_r700_fail, "field 'btnBandR700Fail' and method 'onViewClicked'");
        target.btnBandR700Fail = Utils.castView(view, R.id.btn_band_r700_fail, "field 'btnBandR700Fail'", Button.class);
        btnBandR700FailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvNetwork5gHint is bound to id tv_band_m1_list_hint_bind_dev.
        target.tvNetwork5gHint = Utils.findRequiredViewAsType(source, R.id.tv_band_m1_list_hint_bind_dev, "field 'tvNetwork5gHint'", TextView.class);
        target.tvPsdHint = Utils.findRequiredViewAsType(source, R.id.tv_psd_hint, "field 'tvPsdHint'", TextView.class);
        // This field keeps the id's underscore spelling, btn_back_r700_ready.
        view = Utils.findRequiredView(source, R.id.btn_back_r700_ready, "field 'btn_back_r700_ready' and method 'onViewClicked'");
        target.btn_back_r700_ready = Utils.castView(view, R.id.btn_back_r700_ready, "field 'btn_back_r700_ready'", Button.class);
        btnBackR700ReadyView = view;
        // It is the last click listener set up; unbind removes it last as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared before the activity's fields are nulled through
        // it.
        AddDeviceActivity target = this.target;
        // A second unbind finds the field already null and throws, so the view-clearing steps
        // below run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field the constructor set is nulled, so the activity stops referencing its
        // views. Activity code that reads these fields after unbind gets null.
        target.includeOne = null;
        target.includeTwo = null;
        target.includeThree = null;
        target.includeFour = null;
        target.includeFive = null;
        target.includeSix = null;
        target.includeSeven = null;
        target.includeEight = null;
        target.includeNine = null;
        target.linearWifiPasError = null;
        target.linearBindTimeout = null;
        target.linearNetworkError = null;
        target.linearAbnormalError = null;
        target.linearSelectType = null;
        target.etWifiAccount = null;
        target.etWifiPwd = null;
        target.imgSetSeePassword = null;
        target.imgSetWifiNet = null;
        target.tvNet5gHint = null;
        target.tvSwitchWifiNet = null;
        target.tvRefreshNetwork = null;
        target.btnSettingWifi = null;
        target.bindProcessSwitchNetBtn = null;
        target.tvWifiInfoSave = null;
        target.bindProcessRebindBtn = null;
        target.bindProcessRebindingBtn = null;
        target.bindProcessCheckDevBtn = null;
        target.tvLookDrawings = null;
        target.ivQrCode = null;
        target.ivLoadingAnim = null;
        target.tvLoadingTime = null;
        target.tvBindHintResult = null;
        target.ivBindProcessBindSuccessBack = null;
        target.btnAddR22Next = null;
        target.tvAddR22NoHear = null;
        target.tvAddTextOne = null;
        target.tvAddTextTwo = null;
        target.tvAddTextThree = null;
        target.imageView = null;
        target.imageView2 = null;
        target.rlAddSmartDeviceSuccessBack = null;
        target.llAddR22Parent = null;
        target.includeBandM1Ready = null;
        target.rlM1BindLock = null;
        target.linearSelectDingdongType = null;
        target.rlM1BindDingdong = null;
        target.linearBandLockReady = null;
        target.tvBindD1Hint = null;
        target.ivBindOperationD1 = null;
        target.tvBindM1OneHint = null;
        target.tvBindM1TwoHint = null;
        target.tvBindM1ThreeHint = null;
        target.tvBindM1FourHint = null;
        target.btnBindLockKnow = null;
        target.btnBandLockStart = null;
        target.realyAddM1 = null;
        target.ivDevM1BandR700Lock = null;
        target.linearBandR700LockProcess = null;
        target.btnAddM1InterfaceOne = null;
        target.linearSearchM1 = null;
        target.ivSearchM1 = null;
        target.m1StatusWaterRipView = null;
        target.waterRipView = null;
        target.tvScanM1 = null;
        target.btnAddM1State = null;
        target.linearConfirmM1State = null;
        target.btnM1StateConfirm = null;
        target.linearM1ScanResultList = null;
        target.linearBandProcess = null;
        target.relativeBandM1ListParent = null;
        target.tvBandM1ListHint1 = null;
        target.tvBandM1ListHint2 = null;
        target.btnAddM1Confirm = null;
        target.tvLoadingTimeM1 = null;
        target.ivLoadingAnimM1 = null;
        target.linearBandM1Success = null;
        target.linearBandM1Fail = null;
        target.btnBandM1FailBackReady = null;
        target.m1List = null;
        target.svLinearBand = null;
        target.tvBindLoadingTimeHintM1 = null;
        target.btnBandR700Start = null;
        target.linearBandR700Ready = null;
        target.linearBandR700NoSound = null;
        target.gifBandR700Ready = null;
        target.tvBandR700NoSound = null;
        target.tvBindLoadingTimeHint = null;
        target.linearBandR700SuccessFail = null;
        target.icBandR700SuccessOrFail = null;
        target.tvBandR700SuccessOrFailHint = null;
        target.btnBandR700Success = null;
        target.btnBandR700Fail = null;
        target.tvNetwork5gHint = null;
        target.tvPsdHint = null;
        target.btn_back_r700_ready = null;

        // Listeners are removed through the saved views, because the activity's fields are already
        // null. This ends the link from each view to the activity through its anonymous listener.
        linearWifiPasErrorView.setOnClickListener(null);
        linearWifiPasErrorView = null;
        linearBindTimeoutView.setOnClickListener(null);
        linearBindTimeoutView = null;
        linearNetworkErrorView.setOnClickListener(null);
        linearNetworkErrorView = null;
        linearAbnormalErrorView.setOnClickListener(null);
        linearAbnormalErrorView = null;
        imgSetSeePasswordView.setOnClickListener(null);
        imgSetSeePasswordView = null;
        imgSetWifiNetView.setOnClickListener(null);
        imgSetWifiNetView = null;
        tvNet5gHintView.setOnClickListener(null);
        tvNet5gHintView = null;
        tvSwitchWifiNetView.setOnClickListener(null);
        tvSwitchWifiNetView = null;
        tvRefreshNetworkView.setOnClickListener(null);
        tvRefreshNetworkView = null;
        btnSettingWifiView.setOnClickListener(null);
        btnSettingWifiView = null;
        bindProcessSwitchNetBtnView.setOnClickListener(null);
        bindProcessSwitchNetBtnView = null;
        tvWifiInfoSaveView.setOnClickListener(null);
        tvWifiInfoSaveView = null;
        bindProcessRebindBtnView.setOnClickListener(null);
        bindProcessRebindBtnView = null;
        bindProcessRebindingBtnView.setOnClickListener(null);
        bindProcessRebindingBtnView = null;
        bindProcessCheckDevBtnView.setOnClickListener(null);
        bindProcessCheckDevBtnView = null;
        tvLookDrawingsView.setOnClickListener(null);
        tvLookDrawingsView = null;
        ivBindProcessBindSuccessBackView.setOnClickListener(null);
        ivBindProcessBindSuccessBackView = null;
        btnAddR22NextView.setOnClickListener(null);
        btnAddR22NextView = null;
        tvAddR22NoHearView.setOnClickListener(null);
        tvAddR22NoHearView = null;
        rlAddSmartDeviceSuccessBackView.setOnClickListener(null);
        rlAddSmartDeviceSuccessBackView = null;
        rlM1BindLockView.setOnClickListener(null);
        rlM1BindLockView = null;
        rlM1BindDingdongView.setOnClickListener(null);
        rlM1BindDingdongView = null;
        btnBindLockKnowView.setOnClickListener(null);
        btnBindLockKnowView = null;
        btnBandLockStartView.setOnClickListener(null);
        btnBandLockStartView = null;
        realyAddM1View.setOnClickListener(null);
        realyAddM1View = null;
        btnAddM1InterfaceOneView.setOnClickListener(null);
        btnAddM1InterfaceOneView = null;
        ivSearchM1View.setOnClickListener(null);
        ivSearchM1View = null;
        tvScanM1View.setOnClickListener(null);
        tvScanM1View = null;
        btnAddM1StateView.setOnClickListener(null);
        btnAddM1StateView = null;
        btnM1StateConfirmView.setOnClickListener(null);
        btnM1StateConfirmView = null;
        btnAddM1ConfirmView.setOnClickListener(null);
        btnAddM1ConfirmView = null;
        btnBandM1FailBackReadyView.setOnClickListener(null);
        // Removed in the same order as the constructor set them.
        btnBandM1FailBackReadyView = null;
        ((AdapterView<?>) lvSelectM1DataListView).setOnItemClickListener(null);
        // The list's item-click listener was removed just above through the same AdapterView cast
        // the constructor used.
        lvSelectM1DataListView = null;
        btnBandR700StartView.setOnClickListener(null);
        btnBandR700StartView = null;
        tvBandR700NoSoundView.setOnClickListener(null);
        tvBandR700NoSoundView = null;
        btnBandR700SuccessView.setOnClickListener(null);
        btnBandR700SuccessView = null;
        btnBandR700FailView.setOnClickListener(null);
        btnBandR700FailView = null;
        btnBackR700ReadyView.setOnClickListener(null);
        // With this, every view reference held by the binding is gone, and only the null target is
        // left to block a repeat unbind.
        btnBackR700ReadyView = null;
    }
}
