/*
 * Looks up five required views of the main home screen in a source view and stores them in the
 * fields of a MainHomeActivity. unbind later nulls those same fields so the activity stops holding
 * its views, and it throws IllegalStateException if it is called again.
 */
package com.brivaro.doorbell.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class MainHomeActivity_ViewBinding implements Unbinder {
    /**
     * A null value means unbind already ran.
     */
    private MainHomeActivity target;

    @UiThread
    public MainHomeActivity_ViewBinding(MainHomeActivity target, View source) {
        this.target = target;

        // Each lookup fails at construction if its id is missing or its view has another type, for
        // example if vp_fragment_content is not a NoScrollViewPager.
        target.vpFragmentContent = Utils.findRequiredViewAsType(source, R.id.vp_fragment_content, "field 'vpFragmentContent'", NoScrollViewPager.class);
        target.tabMainBottomArea = Utils.findRequiredViewAsType(source, R.id.tab_main_bottom_area, "field 'tabMainBottomArea'", TabLayout.class);
        target.llMainHomeParent = Utils.findRequiredViewAsType(source, R.id.ll_main_home_parent, "field 'llMainHomeParent'", RelativeLayout.class);
        target.ivMainHomeBackground = Utils.findRequiredViewAsType(source, R.id.iv_main_home_background, "field 'ivMainHomeBackground'", ImageView.class);
        target.fra_root = Utils.findRequiredViewAsType(source, R.id.fra_root, "field 'fra_root'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainHomeActivity target = this.target;
        // Stops a repeated unbind, since the target reference was already dropped.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vpFragmentContent = null;
        target.tabMainBottomArea = null;
        target.llMainHomeParent = null;
        target.ivMainHomeBackground = null;
        target.fra_root = null;
    }
}
