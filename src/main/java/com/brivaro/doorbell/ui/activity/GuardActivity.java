/*
 * Shows the activity_guard layout and does nothing else, using setContentView rather than the
 * setContentLayout that the other activities use.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class GuardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guard);

    }
}
