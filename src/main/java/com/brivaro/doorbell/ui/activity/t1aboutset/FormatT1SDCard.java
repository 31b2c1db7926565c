/*
 * Reads the card state from the stored device details for this bid and userName, and redraws it on
 * open and after each event it handles. The format button asks for confirmation, then sends
 * setT1FormatSD and shows a progress dialog that the 131 handler dismisses. The subscriber is
 * sticky, so a result posted while this screen was not registered is still delivered when it
 * registers, and the 131 handler removes that event so it is not delivered again.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.StringUtils2;

/**
 * The SD card of a T1/R700 doorbell (R700DetailsActivity and the settings list open it with userName
 * and bid): its state and capacity from the device details, and formatting it; the device's
 * result arrives as event 131 (sd_card_format_r700_result), a card put in or taken out as event 128.
 */
public class FormatT1SDCard extends BaseActivity {

    /**
     * Together with bid, the key of the stored details that showCard reads.
     */
    private String userName;
    private String bid;
    private TextView tvSdCapacityEdit;
    private ProgressBar sdCapacityProgress;
    private LinearLayout llSdCardParent;
    private LinearLayout llNoSdCardParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fromat_t1_sd_card_activity);
        userName = getIntent().getStringExtra("userName");
        bid = getIntent().getStringExtra("bid");
        tvSdCapacityEdit = findViewById(R.id.tv_sd_capacity_edit);
        sdCapacityProgress = findViewById(R.id.sd_capacity_progress);
        llSdCardParent = findViewById(R.id.ll_sd_card_parent);
        llNoSdCardParent = findViewById(R.id.ll_no_sd_card_parent);
        TextView btnFormatTfCard = findViewById(R.id.btn_format_tf_card);
        // The format request goes out only from the dialog's OK button; Cancel sends nothing.
        btnFormatTfCard.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.xm_dev_sd_manager_format_tf_hint)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    DoorBellService.client.setT1FormatSD(bid, 0);
                    showProgressDialog();
                })
                .setNegativeButton(R.string.cancel, null)
                .show());
        // showCard runs before register, so a sticky event delivered during registration finds the
        // panels already set.
        showCard();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showCard() {
        DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        // Missing details, or any sdStat other than 1, count as no card and show the no-card
        // panel.
        boolean inserted = info != null && info.getSdStat() == 1;
        llSdCardParent.setVisibility(inserted ? View.VISIBLE : View.GONE);
        llNoSdCardParent.setVisibility(inserted ? View.GONE : View.VISIBLE);
        if (inserted) {
            // Used space is total minus remaining: total 8000 and rem 3000 give used 5000, which
            // is both the progress against a max of 8000 and the first formatted figure.
            int used = info.getSdTotal() - info.getSdRem();
            tvSdCapacityEdit.setText(StringUtils2.format(getString(R.string.xm_sd_card_capacity_hint),
                    DoorbellUtils.formatFileSize(used, 2), DoorbellUtils.formatFileSize(info.getSdTotal(), 2)));
            sdCapacityProgress.setMax(info.getSdTotal());
            sdCapacityProgress.setProgress(used);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventMessage event) {
        if (event.getType() == 131) {
            // Removed first, so the same result is not delivered again when a screen registers
            // later.
            EventBus.getDefault().removeStickyEvent(event);
            dismissProgressDialog();
            // A count of 0 shows the success text; any other value shows the failure text.
            ToastLog.toastShortMessage(this, getString(event.getCount() == 0
                    ? R.string.xm_dev_sd_manager_format_tf_success_hint : R.string.xm_dev_sd_manager_format_tf_failed_hint));
            showCard();
        } else if (event.getType() == 128) {
            showCard();
        }
    }
}
