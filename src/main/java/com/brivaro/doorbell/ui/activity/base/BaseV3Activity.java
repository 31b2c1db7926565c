/*
 * Colors the status bar with the title bar color whenever a layout ID is set; only
 * setContentView(int) does this, not the View overloads.
 */
package com.brivaro.doorbell.ui.activity.base;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaro.doorbell.commons.R;
import com.jaeger.library.StatusBarUtil;

public class BaseV3Activity extends AppCompatActivity {

    protected void applyTitleBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyTitleBarColor();
    }

}
