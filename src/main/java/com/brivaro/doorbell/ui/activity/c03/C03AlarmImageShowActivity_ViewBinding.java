/*
 * Binds C03AlarmImageShowActivity's view fields to the views of its layout and routes clicks on
 * the close icon to onViewClicked; unbind reverses both. Every lookup is required and fails if its
 * id is absent, so the layout must be set before the constructor runs.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

public class C03AlarmImageShowActivity_ViewBinding implements Unbinder {
    private C03AlarmImageShowActivity target;

    /**
     * Kept only so that unbind can remove the click listener installed here.
     */
    private View viewCloseAc;

    @UiThread
    public C03AlarmImageShowActivity_ViewBinding(final C03AlarmImageShowActivity activity, View source) {
        this.target = activity;

        activity.relay_rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relay_rootView, "field 'relay_rootView'", RelativeLayout.class);
        activity.linearAlarmImageShow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_alarmImageShow, "field 'linearAlarmImageShow'", LinearLayout.class);
        activity.linearLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'linearLoading'", LinearLayout.class);
        activity.rlNewsExpiredNoneParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_news_expired_none_parent, "field 'rlNewsExpiredNoneParent'", RelativeLayout.class);
        // The close icon is looked up as a plain View first because the same object is both cast
        // into the field and given the click listener.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_close_ac, "field 'ivCloseAc' and method 'onViewClicked'");
        activity.ivCloseAc = butterknife.internal.Utils.castView(view, R.id.iv_close_ac, "field 'ivCloseAc'", ImageView.class);
        viewCloseAc = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so one tap
        // delivers a single onViewClicked.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        activity.btnOpenCloudStorage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_openCloudStorage, "field 'btnOpenCloudStorage'", Button.class);
        activity.infoDetailsNavBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.info_details_nav_bar, "field 'infoDetailsNavBar'", Navbar.class);
    }

    @Override
    public void unbind() {
        C03AlarmImageShowActivity activity = target;
        // A second call throws, because target is cleared on the first.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            activity.relay_rootView = null;
            activity.linearAlarmImageShow = null;
            activity.linearLoading = null;
            activity.rlNewsExpiredNoneParent = null;
            activity.ivCloseAc = null;
            activity.btnOpenCloudStorage = null;
            activity.infoDetailsNavBar = null;

            // Detaching the listener drops the view's reference to the activity through the
            // anonymous listener.
            viewCloseAc.setOnClickListener(null);
            viewCloseAc = null;

        }
    }
}
