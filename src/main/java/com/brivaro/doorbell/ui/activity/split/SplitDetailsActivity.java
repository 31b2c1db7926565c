/*
 * Fills the header from the launch extras, then fills the list from the SplitInfoManager rows
 * whose url equals this parent's bid, and then asks the server for a fresh list. Every event 346
 * reloads from the store, so the screen shows what the store holds and never the event's own data.
 * A row tap goes through SplitListAdapter to confirmUnbind, which sends an unbind named by bid and
 * the slave's description. The activity is registered on EventBus from onCreate to onDestroy, and
 * it starts the firmware prompt, when asked for, as the last step of onCreate.
 */
package com.brivaro.doorbell.ui.activity.split;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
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
import app.log.ToastLog;

/**
 * Details of a split device (belvilor.DeviceNavigator opens it with bid, devMac, deviceNick,
 * split_status, split_is_need_update; its home-list row's tap, action SplitMainActivity, with devEntityObj only,
 * whose bid, nick, mac and status stand in): its name and mac, and the devices split from it (asked of the
 * server, whose answer SplitInfoManager keeps, event 346; shown by SplitListAdapter); tapping one
 * unbinds it from this parent, whose bid is kept as "current_split_parent" for the server's
 * unbind_device reply (event 346 on success, 20002 on failure). With newer firmware it offers the
 * update (LowBatteryDialogActivity's panel 25, whose button posts 20004).
 */
public class SplitDetailsActivity extends BaseActivity {

    /**
     * The parent's bid, read once in onCreate after any devEntityObj values are copied into the
     * extras; it filters the list and names the parent in the unbind and upgrade requests.
     */
    private String bid;
    /**
     * Handed to SplitListAdapter by reference; loadSlaves refills this same instance, so the
     * adapter always sees the current rows.
     */
    private final List<DeviceSettingInfo> slaves = new ArrayList<>();
    private SplitListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_split_details);
        // A launch with devEntityObj is rewritten into the extras the other launch path sends, so
        // the rest of onCreate reads one set of keys; the object's values overwrite any extras
        // already present.
        DevEntityObj dev = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (dev != null) {
            getIntent().putExtra("bid", dev.getDevId()).putExtra("deviceNick", dev.getDevNick())
                    .putExtra("devMac", dev.getDevMacName()).putExtra("split_status", dev.getDevStatus());
        }
        bid = getIntent().getStringExtra("bid");
        // Stored before any request goes out, so the handling of the unbind reply can tell which
        // parent the reply belongs to.
        preferences.putString("current_split_parent", bid);
        TextView tvSplitNick = findViewById(R.id.tv_split_nick);
        tvSplitNick.setText(getIntent().getStringExtra("deviceNick"));
        TextView tvSplitMac = findViewById(R.id.tv_split_mac);
        tvSplitMac.setText(getIntent().getStringExtra("devMac"));
        TextView tvSplitStatus = findViewById(R.id.tv_split_status);
        // Any nonzero split_status shows online; a missing extra defaults to 0, which shows
        // offline.
        tvSplitStatus.setText(getIntent().getIntExtra("split_status", 0) != 0
                ? R.string.main_dev_online_hint : R.string.main_dev_offline_hint);
        RecyclerView rvSplitList = findViewById(R.id.rv_split_list);
        rvSplitList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SplitListAdapter(slaves, this, this::confirmUnbind);
        rvSplitList.setAdapter(adapter);
        // Shows what the store already holds before the server answers; the adapter must exist
        // first, because loadSlaves notifies it.
        loadSlaves();
        // Registered before the request is sent, because the subscriber is not sticky and a 346
        // posted before registration would be lost.
        EventBus.getDefault().register(this);
        DoorBellService.client.requestSlaveList(bid);
        // A missing split_is_need_update extra counts as 0, so no prompt opens; the prompt is
        // restricted to this app's package by setPackage.
        if (getIntent().getIntExtra("split_is_need_update", 0) != 0) {
            Intent prompt = new Intent("com.brivaro.doorbell.LowBatteryDialogActivity");
            prompt.setPackage(getPackageName());
            prompt.putExtra("operationType", 25);
            prompt.putExtra("bid", bid);
            startActivity(prompt);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadSlaves() {
        slaves.clear();
        for (DeviceSettingInfo info : SplitInfoManager.getInstance().queryAll()) {
            // A row belongs here when its url equals this bid; for example, bid "A1" keeps rows
            // with url "A1" and drops all others.
            if (bid.equals(info.getUrl())) {
                slaves.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmUnbind(int position) {
        // The slave is read when the dialog is built and not when OK is pressed, so a reload while
        // the dialog is open cannot change which device is unbound; nothing is sent on Cancel.
        final String slave = slaves.get(position).getDescription();
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_to_delete)
                .setPositiveButton(R.string.ok, (dialog, which) -> DoorBellService.client.unbindDevice(bid, slave))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Event 346: the list came, or a split device was unbound; 20002: the unbinding failed; 20004: update. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Both a new list and a finished unbinding are handled the same way, by re-reading the
        // store.
        if (event.getType() == 346) {
            loadSlaves();
        } else if (event.getType() == 20002) {
            ToastLog.toastShortRes(this, R.string.delete_device_failed);
        } else if (event.getType() == 20004) {
            // The upgrade request always names this parent's bid, never a slave's.
            DoorBellService.client.upgradeDevice(bid);
        }
    }
}
