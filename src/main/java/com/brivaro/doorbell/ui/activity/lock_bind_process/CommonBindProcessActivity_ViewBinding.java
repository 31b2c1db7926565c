/*
 * Looks up the views of one screen by resource id, stores them in fields of a
 * CommonBindProcessActivity, and sends taps on thirty of them to that activity's single
 * onViewClicked(View) handler through debouncing listeners. The constructor does every lookup and
 * every wiring step in one pass over a source view. A missing id or a view of the wrong class
 * stops it with an exception that names the field or method concerned. Each view that gets a
 * listener is also kept in this object's own fields so that unbind() can detach the listener
 * later. unbind() reverses the work: it nulls the activity's view fields and this object's
 * listener references, and it may run only once.
 */
package com.brivaro.doorbell.ui.activity.lock_bind_process;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The binding keeps one reference back to its activity and one reference per clickable view.
 * Nothing else is stored, so after unbind() this object holds no views.
 */
public class CommonBindProcessActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. It is non-null from the constructor until unbind(), which treats
     * null here as its "already unbound" marker.
     */
    private CommonBindProcessActivity target;
    /**
     * Each View field from here down holds the same instance that the constructor passes to
     * setOnClickListener. It is kept only so unbind() can remove that listener. Views bound
     * without a click handler get no field in this class.
     */
    private View viewSettingWifi;
    private View refreshNetworkView;
    private View net5gHintView;
    private View switchWifiNetView;
    private View wifiInfoSaveView;
    private View setWifiNetView;
    private View setSeePasswordView;
    private View switchNetButton;
    private View operationChartConfirmButton;
    private View bindSuccessBackView;
    private View checkDevButton;
    private View rebindButton;
    private View waitTimeView;
    private View rebindVl0Button;
    private View apBindButtonView;
    private View autoConHotspotVl0Button;
    private View fastSetUpNetView;
    private View scanSetUpNetView;
    private View operationDiagramView;
    private View hostRemindView;
    private View waitingBindingButton;
    private View setSafePwdButton;
    /**
     * Declared as a plain View to match the activity field linOutSide, which the constructor fills
     * without any cast.
     */
    private View outsideLayout;
    private View nextWaitView;
    /**
     * This field and the five after it point to views that are wired for clicks but never stored
     * in the activity. For these six views, this class holds the binding's only reference.
     */
    private View enterRapidConfigButton;
    private View autoConHotspotButton;
    private View getOtherMethodView;
    private View showQrScanView;
    private View showStrView;
    private View noneStrView;

    /**
     * Must run on the main thread, as the annotation states, because it reads the view tree and
     * installs listeners. Every id must resolve under source; otherwise construction stops partway
     * with an IllegalStateException. In that case the fields and listeners set before the failing
     * id stay in place and the later ones are never set.
     */
    @UiThread
    public CommonBindProcessActivity_ViewBinding(final CommonBindProcessActivity activity, View source) {
        // Stored first so that unbind() can reach the activity. If a later lookup throws, no
        // binding object is returned, so this reference matters only when construction completes.
        this.target = activity;

        // findRequiredViewAsType is a lookup followed by a checked cast. A missing id or a view of
        // another class raises an IllegalStateException whose message carries the quoted
        // description, here naming field 'linearBindParent'.
        activity.linearBindParent = Utils.findRequiredViewAsType(source, R.id.linear_bind_parent, "field 'linearBindParent'", LinearLayout.class);
        // Clickable views are bound in two steps instead of with findRequiredViewAsType. This
        // keeps the raw View available for the listener and for the field that unbind() clears.
        // The description names both the field and the handler because either failure breaks both.
        View view = Utils.findRequiredView(source, R.id.btn_setting_wifi, "field 'btnSettingWifi' and method 'onViewClicked'");
        // castView checks the type. If the layout declared btn_setting_wifi as a plain TextView,
        // the cast to Button fails, because Button extends TextView and not the reverse, and an
        // IllegalStateException naming 'btnSettingWifi' is thrown.
        activity.btnSettingWifi = Utils.castView(view, R.id.btn_setting_wifi, "field 'btnSettingWifi'", Button.class);

        this.viewSettingWifi = view;
        // DebouncingOnClickListener calls doClick only while clicks are enabled. After one
        // accepted click it disables them until a runnable posted to the main thread enables them
        // again. That flag is shared by all such listeners, so a second tap on any of these thirty
        // views in that window is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this constructor forwards the tapped view to this same method.
                // onViewClicked therefore has to tell the sources apart from that argument, and a
                // clickable view added here needs a matching case there.
                activity.onViewClicked(clickedView);
            }
        });

        // Same pattern as the settings button: lookup, typed store in the activity, raw reference
        // kept, listener attached. Debounce example: tapping btn_setting_wifi and then
        // tv_refresh_network before the main thread runs the re-enable post delivers only the
        // first tap to onViewClicked.
        View view1 = Utils.findRequiredView(source, R.id.tv_refresh_network, "field 'tvRefreshNetwork' and method 'onViewClicked'");
        activity.tvRefreshNetwork = Utils.castView(view1, R.id.tv_refresh_network, "field 'tvRefreshNetwork'", TextView.class);

        this.refreshNetworkView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Input views like this one are bound without a listener. Their text is reached through
        // the activity field, and unbind() nulls that field along with the rest.
        activity.etWifiAccount = Utils.findRequiredViewAsType(source, R.id.et_wifi_account, "field 'etWifiAccount'", EditText.class);
        // A TextView is not clickable by default. setOnClickListener below marks it clickable, so
        // this hint text receives taps even if the layout does not declare it clickable.
        View view2 = Utils.findRequiredView(source, R.id.tv_net5g_hint, "field 'tvNet5gHint' and method 'onViewClicked'");
        activity.tvNet5gHint = Utils.castView(view2, R.id.tv_net5g_hint, "field 'tvNet5gHint'", TextView.class);

        this.net5gHintView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        activity.tvPsdHint = Utils.findRequiredViewAsType(source, R.id.tv_psd_hint, "field 'tvPsdHint'", TextView.class);
        // The lookups run in source order and each is independent of the others. Order affects
        // only which missing id is reported first when several are absent.
        View view3 = Utils.findRequiredView(source, R.id.tv_switch_wifi_net, "field 'tvSwitchWifiNet' and method 'onViewClicked'");
        activity.tvSwitchWifiNet = Utils.castView(view3, R.id.tv_switch_wifi_net, "field 'tvSwitchWifiNet'", TextView.class);

        this.switchWifiNetView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Cast to EditText. A layout that declares et_wifi_pwd as a plain TextView fails here,
        // because EditText is a subclass of TextView and not the other way round.
        activity.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'etWifiPwd'", EditText.class);
        View view4 = Utils.findRequiredView(source, R.id.tv_wifi_info_save, "field 'tvWifiInfoSave' and method 'onViewClicked'");
        activity.tvWifiInfoSave = Utils.castView(view4, R.id.tv_wifi_info_save, "field 'tvWifiInfoSave'", TextView.class);

        this.wifiInfoSaveView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // ImageViews get the same listener. setOnClickListener turns on clickability, so these
        // images respond to taps without any layout attribute.
        View view5 = Utils.findRequiredView(source, R.id.img_set_wifi_net, "field 'imgSetWifiNet' and method 'onViewClicked'");
        activity.imgSetWifiNet = Utils.castView(view5, R.id.img_set_wifi_net, "field 'imgSetWifiNet'", ImageView.class);

        this.setWifiNetView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        View view6 = Utils.findRequiredView(source, R.id.img_set_see_password, "field 'imgSetSeePassword' and method 'onViewClicked'");
        activity.imgSetSeePassword = Utils.castView(view6, R.id.img_set_see_password, "field 'imgSetSeePassword'", ImageView.class);

        this.setSeePasswordView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // A View holds only one OnClickListener, so this call replaces any listener set earlier on
        // bind_process_switch_net_btn. A listener the activity sets after binding would in turn
        // replace this debounced one, and that view's taps would stop reaching onViewClicked.
        View view7 = Utils.findRequiredView(source, R.id.bind_process_switch_net_btn, "field 'bindProcessSwitchNetBtn' and method 'onViewClicked'");
        activity.bindProcessSwitchNetBtn = Utils.castView(view7, R.id.bind_process_switch_net_btn, "field 'bindProcessSwitchNetBtn'", Button.class);

        this.switchNetButton = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The confirm button follows the same lookup, cast and listener steps. Its description
        // string quotes the long field name exactly, so an error report names
        // 'bindProcessOperationChartConfirmBtn'.
        View view8 = Utils.findRequiredView(source, R.id.bind_process_operation_chart_confirm_btn, "field 'bindProcessOperationChartConfirmBtn' and method 'onViewClicked'");
        activity.bindProcessOperationChartConfirmBtn = Utils.castView(view8, R.id.bind_process_operation_chart_confirm_btn, "field 'bindProcessOperationChartConfirmBtn'", Button.class);

        this.operationChartConfirmButton = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        View view9 = Utils.findRequiredView(source, R.id.iv_bind_process_bind_success_back, "field 'ivBindProcessBindSuccessBack' and method 'onViewClicked'");
        activity.ivBindProcessBindSuccessBack = Utils.castView(view9, R.id.iv_bind_process_bind_success_back, "field 'ivBindProcessBindSuccessBack'", ImageView.class);

        this.bindSuccessBackView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Each of these buttons has its own id, field and listener. What separates them in
        // behaviour is only the case onViewClicked applies to each.
        View view10 = Utils.findRequiredView(source, R.id.bind_process_check_dev_btn, "field 'bindProcessCheckDevBtn' and method 'onViewClicked'");
        activity.bindProcessCheckDevBtn = Utils.castView(view10, R.id.bind_process_check_dev_btn, "field 'bindProcessCheckDevBtn'", Button.class);

        this.checkDevButton = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The plain rebind button and the _vl0 variant below are two distinct ids with two
        // listeners. Both reach the same handler, so the handler must tell them apart by the view
        // it receives.
        View view11 = Utils.findRequiredView(source, R.id.bind_process_rebind_btn, "field 'bindProcessRebindBtn' and method 'onViewClicked'");
        activity.bindProcessRebindBtn = Utils.castView(view11, R.id.bind_process_rebind_btn, "field 'bindProcessRebindBtn'", Button.class);

        this.rebindButton = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The field is named binProcessWaitTime while the id is bind_process_wait_time. The
        // description quotes the field name as written, so error messages report it that way.
        View view12 = Utils.findRequiredView(source, R.id.bind_process_wait_time, "field 'binProcessWaitTime' and method 'onViewClicked'");
        activity.binProcessWaitTime = Utils.castView(view12, R.id.bind_process_wait_time, "field 'binProcessWaitTime'", Button.class);

        this.waitTimeView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        View view13 = Utils.findRequiredView(source, R.id.bind_process_rebind_btn_vl0, "field 'bindProcessRebindBtnVl0' and method 'onViewClicked'");
        activity.bindProcessRebindBtnVl0 = Utils.castView(view13, R.id.bind_process_rebind_btn_vl0, "field 'bindProcessRebindBtnVl0'", Button.class);

        this.rebindVl0Button = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // A run of lookups with no listener. Each throws on a missing id or wrong type, none adds
        // state to this class, and unbind() handles them only by nulling the activity field.
        activity.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
        activity.tvWifiPassword = Utils.findRequiredViewAsType(source, R.id.tv_wifi_password, "field 'tvWifiPassword'", TextView.class);
        activity.tvApBindOperationOne = Utils.findRequiredViewAsType(source, R.id.tv_ap_bind_operation_one, "field 'tvApBindOperationOne'", TextView.class);
        activity.tvApBindOperationTwo = Utils.findRequiredViewAsType(source, R.id.tv_ap_bind_operation_two, "field 'tvApBindOperationTwo'", TextView.class);
        activity.tvBindE1Hint = Utils.findRequiredViewAsType(source, R.id.tv_bind_e1_hint, "field 'tvBindE1Hint'", TextView.class);
        activity.tvBindE1OneHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_e1_one_hint, "field 'tvBindE1OneHint'", TextView.class);
        activity.tvBindLoadingTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_loading_time_hint, "field 'tvBindLoadingTimeHint'", TextView.class);
        activity.ivLoadingAnim = Utils.findRequiredViewAsType(source, R.id.iv_loading_anim, "field 'ivLoadingAnim'", ImageView.class);
        activity.tvLoadingTime = Utils.findRequiredViewAsType(source, R.id.tv_loading_time, "field 'tvLoadingTime'", TextView.class);
        activity.rlE1BindProcessStatusParent = Utils.findRequiredViewAsType(source, R.id.rl_e1_bind_process_status_parent, "field 'rlE1BindProcessStatusParent'", RelativeLayout.class);
        activity.tvBindProcessSendData = Utils.findRequiredViewAsType(source, R.id.tv_bind_process_send_data, "field 'tvBindProcessSendData'", TextView.class);
        activity.tvBindProcessConWifi = Utils.findRequiredViewAsType(source, R.id.tv_bind_process_con_wifi, "field 'tvBindProcessConWifi'", TextView.class);
        activity.tvBindProcessBindUser = Utils.findRequiredViewAsType(source, R.id.tv_bind_process_bind_user, "field 'tvBindProcessBindUser'", TextView.class);
        activity.tvBindProcessEndBind = Utils.findRequiredViewAsType(source, R.id.tv_bind_process_end_bind, "field 'tvBindProcessEndBind'", TextView.class);
        // Cast to TextView even though the field name ends in Btn. The class given here must match
        // the layout's class for tv_ap_bind_btn; the name plays no part in the check.
        View view14 = Utils.findRequiredView(source, R.id.tv_ap_bind_btn, "field 'tvApBindBtn' and method 'onViewClicked'");
        activity.tvApBindBtn = Utils.castView(view14, R.id.tv_ap_bind_btn, "field 'tvApBindBtn'", TextView.class);

        this.apBindButtonView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // These containers are cast to LinearLayout. Changing any of them in the layout to another
        // ViewGroup class makes the cast fail at runtime with an error naming the field.
        activity.llBindFailHead = Utils.findRequiredViewAsType(source, R.id.ll_bind_fail_head, "field 'llBindFailHead'", LinearLayout.class);
        activity.llBindFailHeadVL0 = Utils.findRequiredViewAsType(source, R.id.ll_bind_fail_head_vl0, "field 'llBindFailHeadVL0'", LinearLayout.class);
        activity.llBindProcess = Utils.findRequiredViewAsType(source, R.id.ll_bind_process, "field 'llBindProcess'", LinearLayout.class);
        activity.llBindVl0FailHead = Utils.findRequiredViewAsType(source, R.id.ll_bind_vl0_fail_head, "field 'llBindVl0FailHead'", LinearLayout.class);
        activity.llBindOtherFailHead = Utils.findRequiredViewAsType(source, R.id.ll_bind_other_fail_head, "field 'llBindOtherFailHead'", LinearLayout.class);
        // findRequiredView applies no cast, so the activity field must be declared as View. Any
        // layout class is accepted for this id.
        activity.bindProcessOperationChartXmParent = Utils.findRequiredView(source, R.id.bind_process_operation_chart_xm_parent, "field 'bindProcessOperationChartXmParent'");
        activity.tvBindXMC03Hint1 = Utils.findRequiredViewAsType(source, R.id.tv_bind_xm_c03_hint_1, "field 'tvBindXMC03Hint1'", TextView.class);
        activity.ivBindXMC03Gif1 = Utils.findRequiredViewAsType(source, R.id.iv_bind_xm_c03_gif_1, "field 'ivBindXMC03Gif1'", ImageView.class);
        activity.tvBindXMC03Hint2 = Utils.findRequiredViewAsType(source, R.id.tv_bind_xm_c03_hint_2, "field 'tvBindXMC03Hint2'", TextView.class);
        activity.ivBindXMC03Gif2 = Utils.findRequiredViewAsType(source, R.id.iv_bind_xm_c03_gif_2, "field 'ivBindXMC03Gif2'", ImageView.class);
        activity.bindProcessNoWifiConParent = Utils.findRequiredView(source, R.id.bind_process_no_wifi_con_parent, "field 'bindProcessNoWifiConParent'");
        activity.bindProcessWifiConParent = Utils.findRequiredView(source, R.id.bind_process_wifi_con_parent, "field 'bindProcessWifiConParent'");
        activity.bindProcess5gWifiConParent = Utils.findRequiredView(source, R.id.bind_process_5g_wifi_con_parent, "field 'bindProcess5gWifiConParent'");
        activity.bindProcessOperationChartParent = Utils.findRequiredView(source, R.id.bind_process_operation_chart_parent, "field 'bindProcessOperationChartParent'");
        activity.bindProcessBindingWaitingParent = Utils.findRequiredView(source, R.id.bind_process_binding_waiting_parent, "field 'bindProcessBindingWaitingParent'");
        activity.bindProcessBindDevSuccessParent = Utils.findRequiredView(source, R.id.bind_process_bind_dev_success_parent, "field 'bindProcessBindDevSuccessParent'");
        activity.bindVl0Success = Utils.findRequiredView(source, R.id.bind_vl0_success, "field 'bindVl0Success'");
        // bindOtherSuccess is cast to RelativeLayout while its untyped neighbours are not.
        // Changing this container's class breaks binding; changing theirs does not.
        activity.bindOtherSuccess = Utils.findRequiredViewAsType(source, R.id.bind_other_success, "field 'bindOtherSuccess'", RelativeLayout.class);
        activity.bindProcessBindDevFailedParent = Utils.findRequiredView(source, R.id.bind_process_bind_dev_failed_parent, "field 'bindProcessBindDevFailedParent'");
        activity.bindProcessApBindOperationChartParent = Utils.findRequiredView(source, R.id.bind_process_ap_bind_operation_chart_parent, "field 'bindProcessApBindOperationChartParent'");
        activity.bindProcessOperationChartXmScanParent = Utils.findRequiredView(source, R.id.bind_process_operation_chart_xm_scan_parent, "field 'bindProcessOperationChartXmScanParent'");
        // The _vl0 hotspot button has its own field and listener. The non-vl0 hotspot button is
        // bound further down as a click-only view with no activity field.
        View view15 = Utils.findRequiredView(source, R.id.bind_process_auto_con_hotspot_btn_vl0, "field 'bindProcessAutoConHotspotBtnVl0' and method 'onViewClicked'");
        activity.bindProcessAutoConHotspotBtnVl0 = Utils.castView(view15, R.id.bind_process_auto_con_hotspot_btn_vl0, "field 'bindProcessAutoConHotspotBtnVl0'", Button.class);

        this.autoConHotspotVl0Button = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Bound between two clickable blocks. It only joins the lookup order and has no listener
        // to detach.
        activity.llSetUpDef = Utils.findRequiredViewAsType(source, R.id.ll_set_up_def, "field 'llSetUpDef'", LinearLayout.class);
        View view16 = Utils.findRequiredView(source, R.id.tv_fast_set_up_net, "field 'tvFastSetUpNet' and method 'onViewClicked'");
        activity.tvFastSetUpNet = Utils.castView(view16, R.id.tv_fast_set_up_net, "field 'tvFastSetUpNet'", TextView.class);

        this.fastSetUpNetView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        View view17 = Utils.findRequiredView(source, R.id.tv_scan_set_up_net, "field 'tvScanSetUpNet' and method 'onViewClicked'");
        activity.tvScanSetUpNet = Utils.castView(view17, R.id.tv_scan_set_up_net, "field 'tvScanSetUpNet'", TextView.class);

        this.scanSetUpNetView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Containers and hint texts from here to the next clickable view are plain typed lookups
        // that unbind() nulls later.
        activity.llSetUpC03 = Utils.findRequiredViewAsType(source, R.id.ll_set_up_c03, "field 'llSetUpC03'", LinearLayout.class);
        activity.tvScanBindHintOne = Utils.findRequiredViewAsType(source, R.id.tv_scan_bind_hint_one, "field 'tvScanBindHintOne'", TextView.class);
        activity.tvScanBindHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_scan_bind_hint_two, "field 'tvScanBindHintTwo'", TextView.class);
        View view18 = Utils.findRequiredView(source, R.id.tv_operation_diagram, "field 'tvOperationDiagram' and method 'onViewClicked'");
        activity.tvOperationDiagram = Utils.castView(view18, R.id.tv_operation_diagram, "field 'tvOperationDiagram'", TextView.class);

        this.operationDiagramView = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        activity.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        // img_scan and tv_scan_hint keep underscore names. The activity must declare fields with
        // exactly these names and types, or the constructor will not compile.
        activity.img_scan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'img_scan'", ImageView.class);
        activity.tv_scan_hint = Utils.findRequiredViewAsType(source, R.id.tv_scan_hint, "field 'tv_scan_hint'", TextView.class);
        View view19 = Utils.findRequiredView(source, R.id.tv_host_remind, "field 'tvHostRemind' and method 'onViewClicked'");
        activity.tvHostRemind = Utils.castView(view19, R.id.tv_host_remind, "field 'tvHostRemind'", TextView.class);

        this.hostRemindView = view19;
        view19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        activity.tvScanBindHintThree = Utils.findRequiredViewAsType(source, R.id.tv_scan_bind_hint_three, "field 'tvScanBindHintThree'", TextView.class);
        View view20 = Utils.findRequiredView(source, R.id.btn_waiting_binding, "field 'btnWaitingBinding' and method 'onViewClicked'");
        activity.btnWaitingBinding = Utils.castView(view20, R.id.btn_waiting_binding, "field 'btnWaitingBinding'", Button.class);

        this.waitingBindingButton = view20;
        view20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // lin_e1pro and lin_vl0 are cast to LinearLayout like the other containers and carry no
        // listener.
        activity.lin_e1pro = Utils.findRequiredViewAsType(source, R.id.lin_e1pro, "field 'lin_e1pro'", LinearLayout.class);
        activity.lin_vl0 = Utils.findRequiredViewAsType(source, R.id.lin_vl0, "field 'lin_vl0'", LinearLayout.class);
        activity.tvBindSmartLockTwoHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_smart_lock_two_hint, "field 'tvBindSmartLockTwoHint'", TextView.class);
        activity.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
        activity.bindProcessBindDevFailedHasBoundParent = Utils.findRequiredView(source, R.id.bind_process_bind_dev_failed_has_bound_parent, "field 'bindProcessBindDevFailedHasBoundParent'");
        activity.tvBindHintResult = Utils.findRequiredViewAsType(source, R.id.tv_bind_hint_result, "field 'tvBindHintResult'", TextView.class);
        activity.relE1ProHint = Utils.findRequiredViewAsType(source, R.id.rel_e1_pro_hint, "field 'relE1ProHint'", RelativeLayout.class);
        activity.linScan = Utils.findRequiredViewAsType(source, R.id.lin_scan, "field 'linScan'", LinearLayout.class);
        // The safe-password button is both stored in the activity and wired for clicks, so
        // unbind() clears it in both places.
        View view21 = Utils.findRequiredView(source, R.id.btn_set_safe_pwd, "field 'btnSetSafePwd' and method 'onViewClicked'");
        activity.btnSetSafePwd = Utils.castView(view21, R.id.btn_set_safe_pwd, "field 'btnSetSafePwd'", Button.class);

        this.setSafePwdButton = view21;
        view21.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // No castView is applied, so any view class at lin_outside is accepted. The description
        // still names both the field and the handler, so a missing id reports both.
        View view22 = Utils.findRequiredView(source, R.id.lin_outside, "field 'linOutSide' and method 'onViewClicked'");
        activity.linOutSide = view22;

        this.outsideLayout = view22;
        view22.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        activity.pedPwdPop = Utils.findRequiredViewAsType(source, R.id.ped_pwd_pop, "field 'pedPwdPop'", EditText.class);
        activity.bindProcessScanChooseModelParent = Utils.findRequiredView(source, R.id.bind_process_scan_choose_model_parent, "field 'bindProcessScanChooseModelParent'");
        activity.tvBindFailReasonOne = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_reason_one, "field 'tvBindFailReasonOne'", TextView.class);
        activity.tvBindFailReasonTwo = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_reason_two, "field 'tvBindFailReasonTwo'", TextView.class);
        activity.tvBindFailReasonThree = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_reason_three, "field 'tvBindFailReasonThree'", TextView.class);
        activity.tvBindFailReasonFour = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_reason_four, "field 'tvBindFailReasonFour'", TextView.class);
        // The CheckBox is bound without a listener here, so check-state changes do not pass
        // through this class.
        activity.cb_text = Utils.findRequiredViewAsType(source, R.id.cb_text, "field 'cb_text'", CheckBox.class);
        // The last view that is both stored in the activity and wired for clicks. The six that
        // follow are wired for clicks only.
        View view23 = Utils.findRequiredView(source, R.id.bind_next_wait, "field 'bind_next_wait' and method 'onViewClicked'");
        activity.bind_next_wait = Utils.castView(view23, R.id.bind_next_wait, "field 'bind_next_wait'", Button.class);

        this.nextWaitView = view23;
        view23.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // From here on, views are bound only for their click. The description names just the
        // method, no activity field is written, and the View reference lives only in this class. A
        // missing id therefore reports 'method onViewClicked'.
        View view24 = Utils.findRequiredView(source, R.id.enter_rapid_config_btn, "method 'onViewClicked'");

        this.enterRapidConfigButton = view24;
        view24.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The non-vl0 hotspot button. Only its listener connects it to the activity, so
        // onViewClicked is the only place it has any effect.
        View view25 = Utils.findRequiredView(source, R.id.bind_process_auto_con_hotspot_btn, "method 'onViewClicked'");

        this.autoConHotspotButton = view25;
        view25.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // Click-only like the two above. Its reference is kept solely so unbind() can detach the
        // listener.
        View view26 = Utils.findRequiredView(source, R.id.bind_get_other_method, "method 'onViewClicked'");

        this.getOtherMethodView = view26;
        view26.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The three views from here to the end are also click-only. Each one's tap reaches the
        // shared handler through its own debounced listener.
        View view27 = Utils.findRequiredView(source, R.id.lin_show_qr_scan, "method 'onViewClicked'");

        this.showQrScanView = view27;
        view27.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        View view28 = Utils.findRequiredView(source, R.id.lin_show_str, "method 'onViewClicked'");

        this.showStrView = view28;
        view28.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        // The final lookup. If this id resolves, construction has completed and all thirty
        // listeners are attached.
        View view29 = Utils.findRequiredView(source, R.id.lin_none_str, "method 'onViewClicked'");

        this.noneStrView = view29;
        view29.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Reverses the constructor. It nulls the activity's bound view fields, then detaches and drops
     * each stored listener view. It is meant to be called once, on the main thread, after a
     * successful construction.
     */
    @Override
    public void unbind() {
        // The target is read into a local so the activity can still be reached after the field is
        // cleared below.
        CommonBindProcessActivity activity = this.target;
        // A second call finds target already null and throws instead of silently doing nothing
        // again.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before any other work, so a repeated call fails at the check above.
            this.target = null;

            // After these assignments the activity's view fields read as null. Any activity code
            // that touches them after unbind() must expect null.
            activity.linearBindParent = null;
            activity.btnSettingWifi = null;
            activity.tvRefreshNetwork = null;
            activity.etWifiAccount = null;
            activity.tvNet5gHint = null;
            activity.tvPsdHint = null;
            activity.tvSwitchWifiNet = null;
            activity.etWifiPwd = null;
            activity.tvWifiInfoSave = null;
            activity.imgSetWifiNet = null;
            activity.imgSetSeePassword = null;
            activity.bindProcessSwitchNetBtn = null;
            activity.bindProcessOperationChartConfirmBtn = null;
            activity.ivBindProcessBindSuccessBack = null;
            activity.bindProcessCheckDevBtn = null;
            activity.bindProcessRebindBtn = null;
            activity.binProcessWaitTime = null;
            activity.bindProcessRebindBtnVl0 = null;
            activity.tvWifiName = null;
            activity.tvWifiPassword = null;
            activity.tvApBindOperationOne = null;
            activity.tvApBindOperationTwo = null;
            activity.tvBindE1Hint = null;
            activity.tvBindE1OneHint = null;
            activity.tvBindLoadingTimeHint = null;
            activity.ivLoadingAnim = null;
            activity.tvLoadingTime = null;
            activity.rlE1BindProcessStatusParent = null;
            activity.tvBindProcessSendData = null;
            activity.tvBindProcessConWifi = null;
            activity.tvBindProcessBindUser = null;
            activity.tvBindProcessEndBind = null;
            activity.tvApBindBtn = null;
            activity.llBindFailHead = null;
            activity.llBindFailHeadVL0 = null;
            activity.llBindProcess = null;
            activity.llBindVl0FailHead = null;
            activity.llBindOtherFailHead = null;
            activity.bindProcessOperationChartXmParent = null;
            activity.tvBindXMC03Hint1 = null;
            activity.ivBindXMC03Gif1 = null;
            activity.tvBindXMC03Hint2 = null;
            activity.ivBindXMC03Gif2 = null;
            activity.bindProcessNoWifiConParent = null;
            activity.bindProcessWifiConParent = null;
            activity.bindProcess5gWifiConParent = null;
            activity.bindProcessOperationChartParent = null;
            activity.bindProcessBindingWaitingParent = null;
            activity.bindProcessBindDevSuccessParent = null;
            activity.bindVl0Success = null;
            activity.bindOtherSuccess = null;
            activity.bindProcessBindDevFailedParent = null;
            activity.bindProcessApBindOperationChartParent = null;
            activity.bindProcessOperationChartXmScanParent = null;
            activity.bindProcessAutoConHotspotBtnVl0 = null;
            activity.llSetUpDef = null;
            activity.tvFastSetUpNet = null;
            activity.tvScanSetUpNet = null;
            activity.llSetUpC03 = null;
            activity.tvScanBindHintOne = null;
            activity.tvScanBindHintTwo = null;
            activity.tvOperationDiagram = null;
            activity.ivQrCode = null;
            activity.img_scan = null;
            activity.tv_scan_hint = null;
            activity.tvHostRemind = null;
            activity.tvScanBindHintThree = null;
            activity.btnWaitingBinding = null;
            activity.lin_e1pro = null;
            activity.lin_vl0 = null;
            activity.tvBindSmartLockTwoHint = null;
            activity.ivHint = null;
            activity.bindProcessBindDevFailedHasBoundParent = null;
            activity.tvBindHintResult = null;
            activity.relE1ProHint = null;
            activity.linScan = null;
            activity.btnSetSafePwd = null;
            activity.linOutSide = null;
            activity.pedPwdPop = null;
            activity.bindProcessScanChooseModelParent = null;
            activity.tvBindFailReasonOne = null;
            activity.tvBindFailReasonTwo = null;
            activity.tvBindFailReasonThree = null;
            activity.tvBindFailReasonFour = null;
            activity.cb_text = null;
            // This is the last of the activity fields cleared here. The click-only views bound by
            // the constructor have no activity field and so do not appear in this run.
            activity.bind_next_wait = null;

            // Each listener is an anonymous class that captures the activity, so it is removed
            // before the field is dropped. Otherwise the view would keep the activity reachable.
            // These fields are all non-null here, because a completed constructor set all thirty.
            this.viewSettingWifi.setOnClickListener(null);
            this.viewSettingWifi = null;
            this.refreshNetworkView.setOnClickListener(null);
            this.refreshNetworkView = null;
            this.net5gHintView.setOnClickListener(null);
            this.net5gHintView = null;
            this.switchWifiNetView.setOnClickListener(null);
            this.switchWifiNetView = null;
            this.wifiInfoSaveView.setOnClickListener(null);
            this.wifiInfoSaveView = null;
            this.setWifiNetView.setOnClickListener(null);
            this.setWifiNetView = null;
            this.setSeePasswordView.setOnClickListener(null);
            this.setSeePasswordView = null;
            this.switchNetButton.setOnClickListener(null);
            this.switchNetButton = null;
            this.operationChartConfirmButton.setOnClickListener(null);
            this.operationChartConfirmButton = null;
            this.bindSuccessBackView.setOnClickListener(null);
            this.bindSuccessBackView = null;
            this.checkDevButton.setOnClickListener(null);
            this.checkDevButton = null;
            this.rebindButton.setOnClickListener(null);
            this.rebindButton = null;
            this.waitTimeView.setOnClickListener(null);
            this.waitTimeView = null;
            this.rebindVl0Button.setOnClickListener(null);
            this.rebindVl0Button = null;
            this.apBindButtonView.setOnClickListener(null);
            this.apBindButtonView = null;
            this.autoConHotspotVl0Button.setOnClickListener(null);
            this.autoConHotspotVl0Button = null;
            this.fastSetUpNetView.setOnClickListener(null);
            this.fastSetUpNetView = null;
            this.scanSetUpNetView.setOnClickListener(null);
            this.scanSetUpNetView = null;
            this.operationDiagramView.setOnClickListener(null);
            this.operationDiagramView = null;
            this.hostRemindView.setOnClickListener(null);
            this.hostRemindView = null;
            this.waitingBindingButton.setOnClickListener(null);
            this.waitingBindingButton = null;
            this.setSafePwdButton.setOnClickListener(null);
            this.setSafePwdButton = null;
            // outsideLayout is detached like the others even though its activity field was
            // assigned without a cast.
            this.outsideLayout.setOnClickListener(null);
            this.outsideLayout = null;
            this.nextWaitView.setOnClickListener(null);
            this.nextWaitView = null;
            // The six click-only views finish the list. Detaching their listener is the only
            // cleanup they need, since the activity holds no field for them.
            this.enterRapidConfigButton.setOnClickListener(null);
            this.enterRapidConfigButton = null;
            this.autoConHotspotButton.setOnClickListener(null);
            this.autoConHotspotButton = null;
            this.getOtherMethodView.setOnClickListener(null);
            this.getOtherMethodView = null;
            this.showQrScanView.setOnClickListener(null);
            this.showQrScanView = null;
            this.showStrView.setOnClickListener(null);
            this.showStrView = null;
            // After this line the binding holds no views and no activity, and the three click-only
            // views detached in this last run no longer trigger onViewClicked.
            this.noneStrView.setOnClickListener(null);
            this.noneStrView = null;
        }
    }
}
