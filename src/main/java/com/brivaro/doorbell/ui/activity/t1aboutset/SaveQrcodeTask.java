/*
 * Shows a short toast confirming the QR code was saved, using the activity's application context;
 * BindWechatActivity posts it one second after writing the image.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.widget.Toast;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

class SaveQrcodeTask implements Runnable {

    final BindWechatActivity activity;

    SaveQrcodeTask(BindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastLog.toastTextWithDuration(activity.getApplicationContext(),
                activity.getString(R.string.share_qrcode_save_tv),
                Toast.LENGTH_SHORT);
    }
}
