package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mTextView = new TextView(ctx);
        mTextView.setText("更多界面");
        baseSetContentView(mTextView);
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
        userLogOut();
    }
}
