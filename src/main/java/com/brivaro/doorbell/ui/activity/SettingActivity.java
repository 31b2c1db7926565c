/*
 * Shows a placeholder screen whose content and title are the same fixed text, and turns the back
 * button into a logout. Instead of the default back handling, onBackPressed hands this activity
 * and the app-wide doorbell service to DoorbellUtils.logout.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.doorbell.util.DoorbellUtils;
import app.util.AppHolder;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mTextView = new TextView(ctx);
        mTextView.setText("更多界面");
        setContentLayout(mTextView);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTv_title().setText("更多界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        DoorbellUtils.logout(this, AppHolder.getDoorBellService(), true);
    }
}
