/*
 * Connects M1DevNetSetActivity's fields to its layout's views as a ButterKnife Unbinder. A click
 * on linear_network_set goes through a debouncing listener to onViewClicked, and a tap on a
 * list_wifi_list row goes to onItemClicked with the row position. The two views that get listeners
 * are kept here, so unbind can detach them after clearing the activity's fields. unbind may run
 * only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class M1DevNetSetActivity_ViewBinding implements Unbinder {
    private M1DevNetSetActivity target;

    private View viewLinearNetworkSet;
    private View viewListWifiList;

    @UiThread
    public M1DevNetSetActivity_ViewBinding(M1DevNetSetActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or, for typed lookups, if the view has the wrong
        // class, so a layout mismatch fails during binding.
        View view;
        view = Utils.findRequiredView(source, R.id.linear_network_set, "field 'linearNetworkSet' and method 'onViewClicked'");
        target.linearNetworkSet = Utils.castView(view, R.id.linear_network_set, "field 'linearNetworkSet'", LinearLayout.class);
        viewLinearNetworkSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.cbNetworkSwitch = Utils.findRequiredViewAsType(source, R.id.cb_network_switch, "field 'cbNetworkSwitch'", CheckBox.class);
        target.linearNetworkCloseStatus = Utils.findRequiredViewAsType(source, R.id.linear_network_close_status, "field 'linearNetworkCloseStatus'", LinearLayout.class);
        target.signalQualityIcon = Utils.findRequiredViewAsType(source, R.id.signal_quality_icon, "field 'signalQualityIcon'", ImageView.class);
        target.tvWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tvWifiSsid'", TextView.class);
        target.tvCurrentNetworkHint = Utils.findRequiredViewAsType(source, R.id.tv_current_network_hint, "field 'tvCurrentNetworkHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.list_wifi_list, "field 'listWifiList' and method 'onItemClicked'");
        target.listWifiList = Utils.castView(view, R.id.list_wifi_list, "field 'listWifiList'", ListView.class);
        viewListWifiList = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                target.onItemClicked(itemView, position);
            }
        });
        // currentNetwork is kept as a plain View, which the activity only shows or hides.
        target.currentNetwork = Utils.findRequiredView(source, R.id.current_network, "field 'currentNetwork'");
    }

    @Override
    public void unbind() {
        M1DevNetSetActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.linearNetworkSet = null;
        target.cbNetworkSwitch = null;
        target.linearNetworkCloseStatus = null;
        target.signalQualityIcon = null;
        target.tvWifiSsid = null;
        target.tvCurrentNetworkHint = null;
        target.listWifiList = null;
        target.currentNetwork = null;

        viewLinearNetworkSet.setOnClickListener(null);
        viewLinearNetworkSet = null;
        ((AdapterView) viewListWifiList).setOnItemClickListener(null);
        viewListWifiList = null;
    }
}
