/*
 * Shows one on/off switch backed by the isShowAds_Csj preference, which defaults to true when
 * unset. Each click flips the value, saves it and redraws the switch image. Turning it off also
 * stores the current time in isShowAds_Csj_Time. The image view is looked up by hand in onCreate,
 * while the click reaches the activity through Butter Knife's binding.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;

public class PersonSettingActivity extends BaseActivity {

    /**
     * Set in onCreate by findViewById rather than by Butter Knife, so it is null before that.
     */
    ImageView switchImage;
    boolean showAds = false;

    private void updateSwitchImage() {
        if (showAds) {
            switchImage.setImageResource(R.mipmap.button_switch_on);
        } else {
            switchImage.setImageResource(R.mipmap.button_switch_off);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(com.brivaro.doorbell.R.layout.activity_person_setting);
        ButterKnife.bind(this);
        switchImage = findViewById(com.brivaro.doorbell.R.id.img_switch_state);
        EventBus.getDefault().register(this);
        showAds = preferences.getBooleanOr("isShowAds_Csj", true);
        updateSwitchImage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage) {
        // no events are handled here
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleText = getTitleBar().getTvTitleBarText();
        titleText.setText(R.string.user_private);
    }

    @OnClick
    public void onViewClicked(View view) {
        showAds = !showAds;
        preferences.putBoolean("isShowAds_Csj", showAds);
        // Only the moment of switching off is recorded; switching back on leaves the last stored
        // time in place.
        if (!showAds) {
            preferences.putLong("isShowAds_Csj_Time", System.currentTimeMillis());
        }
        updateSwitchImage();
    }
}
