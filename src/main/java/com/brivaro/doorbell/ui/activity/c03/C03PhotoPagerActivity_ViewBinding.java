/*
 * Binds C03PhotoPagerActivity's six view fields to the views of its layout and sends clicks on the
 * back area to onViewClicked; unbind clears those fields and the listener. Every lookup is
 * required, so the layout must contain each id before the constructor runs.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.HackyViewPager;

public class C03PhotoPagerActivity_ViewBinding implements Unbinder {
    private C03PhotoPagerActivity target;

    /**
     * The back area has no field in the activity; this reference exists only so that unbind can
     * detach its listener.
     */
    private View viewNavbarBack;

    @UiThread
    public C03PhotoPagerActivity_ViewBinding(final C03PhotoPagerActivity activity, View source) {
        this.target = activity;

        activity.imgViewpager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'imgViewpager'", HackyViewPager.class);
        activity.tvNavBarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_title, "field 'tvNavBarTitle'", TextView.class);
        activity.tvPhotopagerContentTextDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextDate, "field 'tvPhotopagerContentTextDate'", TextView.class);
        activity.tvPhotopagerContentTextTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextTime, "field 'tvPhotopagerContentTextTime'", TextView.class);
        activity.tvPhotopagerContentTextPath = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextPath, "field 'tvPhotopagerContentTextPath'", TextView.class);
        activity.tvPageNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_page_number, "field 'tvPageNumber'", TextView.class);
        // The description names only the method, and it appears in the error message if the id is
        // missing from the layout.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_navbar_back, "method 'onViewClicked'");
        viewNavbarBack = view;
        // Debounced, so clicks that arrive in quick succession deliver a single onViewClicked.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        C03PhotoPagerActivity activity = target;
        // target is cleared on the first unbind, so a second call throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            activity.imgViewpager = null;
            activity.tvNavBarTitle = null;
            activity.tvPhotopagerContentTextDate = null;
            activity.tvPhotopagerContentTextTime = null;
            activity.tvPhotopagerContentTextPath = null;
            activity.tvPageNumber = null;

            // Removing the listener drops the view's reference to the activity.
            viewNavbarBack.setOnClickListener(null);
            viewNavbarBack = null;

        }
    }
}
