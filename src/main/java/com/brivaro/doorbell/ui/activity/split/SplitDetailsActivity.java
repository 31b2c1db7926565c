package com.brivaro.doorbell.ui.activity.split;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.split.adapter.SplitListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.data.entity.DeviceSettingInfo;
import app.db3.SplitInfoManager;
import app.event.EventMessage;

/**
 * Details of a split device (belvilor.DeviceNavigator opens it with bid, devMac, deviceNick,
 * split_status): its name and mac, and the devices split from it (SplitInfoManager, shown by
 * SplitListAdapter); tapping one unbinds it from this parent, whose bid is kept as
 * "current_split_parent" for the server's unbind_device reply (event 346 on success).
 */
public class SplitDetailsActivity extends BaseActivity {

    private String bid;
    private final List<DeviceSettingInfo> slaves = new ArrayList<>();
    private SplitListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_split_details);
        bid = getIntent().getStringExtra("bid");
        preferences.putString("current_split_parent", bid);
        TextView tvSplitNick = findViewById(R.id.tv_split_nick);
        tvSplitNick.setText(getIntent().getStringExtra("deviceNick"));
        TextView tvSplitMac = findViewById(R.id.tv_split_mac);
        tvSplitMac.setText(getIntent().getStringExtra("devMac"));
        TextView tvSplitStatus = findViewById(R.id.tv_split_status);
        tvSplitStatus.setText(getIntent().getIntExtra("split_status", 0) != 0
                ? R.string.main_dev_online_hint : R.string.main_dev_offline_hint);
        RecyclerView rvSplitList = findViewById(R.id.rv_split_list);
        rvSplitList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SplitListAdapter(slaves, this, this::confirmUnbind);
        rvSplitList.setAdapter(adapter);
        loadSlaves();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadSlaves() {
        slaves.clear();
        slaves.addAll(SplitInfoManager.getInstance().queryAll());
        adapter.notifyDataSetChanged();
    }

    private void confirmUnbind(int position) {
        final String slave = slaves.get(position).getTitle();
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_to_delete)
                .setPositiveButton(R.string.ok, (dialog, which) -> DoorBellService.client.unbindDevice(bid, slave))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Event 346: a split device was unbound (its record is already removed). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getType() == 346) {
            loadSlaves();
        }
    }
}
