/*
 * Help screen shown when adding a device fails. It shows a tappable service phone line only when
 * DoorbellUtils reports a Chinese locale, and a tap opens the phone dialer with a fixed number
 * filled in.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class AddDeviceFailedHelpActivity extends BaseActivity {
    private final String tag = "AddDeviceFailedHelpActivity";
    private final int stateNone = 0;
    private final int stateOne = 1;
    private TextView servicePhoneView;

    /**
     * With any other locale the phone line is hidden and gets no listener, so it cannot be tapped.
     */
    private void initUI() {
        servicePhoneView = (TextView) findViewById(R.id.tv_servicePhone);
        if (!DoorbellUtils.isChineseLocale()) {
            servicePhoneView.setVisibility(View.GONE);
            return;
        }
        servicePhoneView.setVisibility(View.VISIBLE);
        servicePhoneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.tv_servicePhone) {
            // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
            // call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100199"));
            // NEW_TASK starts the dialer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_r22_failed_help);

        initUI();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText(getString(com.brivaro.doorbell.R.string.help));
    }
}
