/*
 * Builds the TabHost from three parallel arrays in Constant.ConValue. Tab i takes its label, icon
 * and activity from index i of each array, and the label also serves as the tab's tag.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.brivaro.doorbell.config.Constant;

/**
 * The home of the first app version (LoginTest_Activity, AlarmInfoActivity and DoorBellActivity
 * return to it): one tab per entry of Constant.ConValue (icon, label, screen), the tab given by
 * "mainTabCurrentTab" shown first.
 */
public class MainTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        // The loop bound comes from mTabClassArray, so mTextviewArray and mImageViewArray must be
        // at least as long or the lookup throws.
        for (int i = 0; i < Constant.ConValue.mTabClassArray.length; i++) {
            String label = getString(Constant.ConValue.mTextviewArray[i]);
            tabHost.addTab(tabHost.newTabSpec(label)
                    .setIndicator(label, getDrawable(Constant.ConValue.mImageViewArray[i]))
                    .setContent(new Intent(this, Constant.ConValue.mTabClassArray[i])));
        }
        // Without the extra the tab at index 0 is shown.
        tabHost.setCurrentTab(getIntent().getIntExtra(Constant.MAIN_TAB_CURRENTTAB, 0));
    }
}
