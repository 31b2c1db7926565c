/*
 * Help screen that shows two images for the device-add flow, choosing the R23 set over the R22 set
 * by an intent extra; a tap on the main layout closes it.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class AddDeviceThreeHelpActivity extends BaseActivity {

    /**
     * Every click delivered to this listener closes the screen after the base class has handled
     * it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_r22_three_help);

        LinearLayout lienar_main = (LinearLayout) findViewById(R.id.lienar_main);
        lienar_main.setOnClickListener(this);
        // A missing extra gives -1, which keeps the R22 images below.
        int addingDeviceType = getIntent().getIntExtra("adding_device_type", -1);

        ImageView iv_helpOne = (ImageView) findViewById(R.id.iv_helpOne);
        ImageView iv_helpTwo = (ImageView) findViewById(R.id.iv_helpTwo);

        int idleId = com.brivaro.doorbell.R.drawable.image_help_r22_idle;
        int idleSettings = com.brivaro.doorbell.R.drawable.image_help_r22_idle_settings;

        // device type 8 uses the R23 help images
        if (addingDeviceType == 8) {
            idleId = com.brivaro.doorbell.R.drawable.image_help_r23_idle;
            idleSettings = com.brivaro.doorbell.R.drawable.image_help_r23_idle_settings;
        }

        // Both image views are always set, from one set or the other, never a mix of the two.
        iv_helpOne.setBackgroundResource(idleId);
        iv_helpTwo.setBackgroundResource(idleSettings);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText(getString(com.brivaro.doorbell.R.string.help));
    }
}
