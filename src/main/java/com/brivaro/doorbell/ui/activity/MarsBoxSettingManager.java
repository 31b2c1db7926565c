package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.log.ToastLog;

/**
 * Settings of the M1 (Mars) box (opened from SmartDevShowListActivity with userName, bid, uid and
 * type): ringtone and volume through the DevAlarmSettingActivity editor, firmware update, recovery,
 * its network, and unbinding (the engine's result comes back as event 13).
 */
public class MarsBoxSettingManager extends BaseActivity {

    private static final int REQUEST_RING = 1;
    private static final int REQUEST_VOLUME = 2;

    LinearLayout linear_marsRing;
    TextView tv_detailsRing;
    LinearLayout linear_marsVolume;
    TextView tv_detailsVolume;
    LinearLayout linear_marsUpdate;
    TextView tv_detailsUpdate;
    TextView tv_m1DevId;
    TextView tv_marsVersions;
    LinearLayout linear_recover;
    LinearLayout m1SetParent;
    Button btn_unbundle;
    TextView tvM1UpdateSatus;
    View devNotOnlineBg;
    LinearLayout linearM1Network;
    TextView tvNetLinkMode;

    private String userName;
    private String bid;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mars_box_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        userName = getIntent().getStringExtra("userName");
        bid = getIntent().getStringExtra("bid");
        type = getIntent().getIntExtra("type", 0);
        tv_m1DevId.setText(bid);
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        devNotOnlineBg.setVisibility(buddy != null && buddy.getBuddyStatus() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openEditor(int flag, int requestCode) {
        Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("bid", bid);
        intent.putExtra("type", type);
        intent.putExtra("devAlarmSetttingValuesFlag", flag);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int index = Integer.parseInt(data.getStringExtra("devAlarmSetttingValues"));
        if (requestCode == REQUEST_RING) {
            tv_detailsRing.setText(getResources().getStringArray(R.array.ring_list2)[index]);
        } else if (requestCode == REQUEST_VOLUME) {
            tv_detailsVolume.setText(getResources().getStringArray(R.array.volume_list)[index]);
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.linear_marsRing) {
            openEditor(6, REQUEST_RING);
        } else if (id == R.id.linear_marsVolume) {
            openEditor(83, REQUEST_VOLUME);
        } else if (id == R.id.linear_marsUpdate) {
            DoorBellService.client.upgradeDevice(bid);
        } else if (id == R.id.linear_marsRecover) {
            DoorBellService.client.resetDevice(bid);
        } else if (id == R.id.linear_m1_network) {
            Intent intent = new Intent("com.brivaro.doorbell.M1DevNetSetActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            startActivity(intent);
        } else if (id == R.id.btn_marsUnbundle) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_device_message_m1)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        DoorBellService.client.deleteDevice(bid);
                        showProgressDialog();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /** Event 13: the result of the unbinding. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getType() != 13) {
            return;
        }
        dismissProgressDialog();
        if (event.getFlag()) {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            EventBus.getDefault().post(new EventMessage(49));
            finish();
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }
}
