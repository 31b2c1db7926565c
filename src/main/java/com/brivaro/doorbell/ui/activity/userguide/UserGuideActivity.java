/*
 * Builds the page at run time: each string in STEPS becomes a TextView added to the parent layout
 * in array order, and the title text is set after the base class has prepared the title bar.
 */
package com.brivaro.doorbell.ui.activity.userguide;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

/**
 * The tutorial page of the Mine tab: how to follow a device on WeChat and how to share a device.
 */
public class UserGuideActivity extends BaseActivity {

    /**
     * The order here is the order on screen; adding a step needs only another string id.
     */
    private static final int[] STEPS = {R.string.tororial_wechat_device, R.string.tororial_wechat_device_hint1,
            R.string.tororial_wechat_device_hint2, R.string.tororial_wechat_device_hint3,
            R.string.tororial_wechat_device_hint4, R.string.tororial_share_device_hint4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_guide);
        LinearLayout llUserGuideParent = findViewById(R.id.ll_user_guide_parent);
        for (int step : STEPS) {
            TextView text = new TextView(this);
            text.setText(step);
            llUserGuideParent.addView(text);
        }
    }

    @Override
    public void initTitleBar() {
        // The base setup runs first, and then the title text is replaced.
        super.initTitleBar();
        getTitleView().setText(R.string.custom_guide);
    }
}
