package com.brivaro.doorbell.ui.activity.userguide;

import android.os.Bundle;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

/**
 * The tutorial page of the Mine tab: how to follow a device on WeChat and how to share a device.
 */
public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_guide);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.custom_guide);
    }
}
