/*
 * ButterKnife binding for the alarm image screen. The constructor assigns eight view fields on the
 * activity. Three clickable views also get debouncing listeners that pass the tapped view to the
 * activity's single onViewClicked. unbind nulls every field and detaches those listeners, and a
 * second call throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmImageShowActivity_ViewBinding implements Unbinder {
    private AlarmImageShowActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View linearAlarmImageShowView;
    private View ivCloseAcView;
    private View btnOpenCloudStorageView;

    @UiThread
    public AlarmImageShowActivity_ViewBinding(AlarmImageShowActivity target, View source) {
        this.target = target;

        // Views without click handling are looked up and cast in one call.
        target.relay_rootView = Utils.findRequiredViewAsType(source, R.id.relay_rootView, "field 'relay_rootView'", RelativeLayout.class);
        View view;
        // Clickable views are found and cast in two steps, so the same View object can be stored
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.linear_alarmImageShow, "field 'linearAlarmImageShow' and method 'onViewClicked'");
        target.linearAlarmImageShow = Utils.castView(view, R.id.linear_alarmImageShow, "field 'linearAlarmImageShow'", LinearLayout.class);
        linearAlarmImageShowView = view;
        // All three listeners call the same onViewClicked with the tapped view, so the activity
        // tells them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linearLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'linearLoading'", LinearLayout.class);
        target.rlNewsExpiredNoneParent = Utils.findRequiredViewAsType(source, R.id.rl_news_expired_none_parent, "field 'rlNewsExpiredNoneParent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_ac, "field 'ivCloseAc' and method 'onViewClicked'");
        target.ivCloseAc = Utils.castView(view, R.id.iv_close_ac, "field 'ivCloseAc'", ImageView.class);
        ivCloseAcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_openCloudStorage, "field 'btnOpenCloudStorage' and method 'onViewClicked'");
        target.btnOpenCloudStorage = Utils.castView(view, R.id.btn_openCloudStorage, "field 'btnOpenCloudStorage'", Button.class);
        btnOpenCloudStorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Lookups without the "and method" part in their description only fill a field and attach
        // no listener.
        target.infoDetailsNavBar = Utils.findRequiredViewAsType(source, R.id.info_details_nav_bar, "field 'infoDetailsNavBar'", Navbar.class);
        target.tvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress_text, "field 'tvProgressText'", TextView.class);
    }

    @Override
    public void unbind() {
        // target being null means the bindings were already cleared, which raises
        // IllegalStateException.
        AlarmImageShowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Every field this binding assigned is nulled, so the activity holds no views after
            // unbinding.
            target.relay_rootView = null;
            target.linearAlarmImageShow = null;
            target.linearLoading = null;
            target.rlNewsExpiredNoneParent = null;
            target.ivCloseAc = null;
            target.btnOpenCloudStorage = null;
            target.infoDetailsNavBar = null;
            target.tvProgressText = null;

            // Listeners are detached before the stored references are dropped, so the views no
            // longer call back into the activity.
            linearAlarmImageShowView.setOnClickListener(null);
            linearAlarmImageShowView = null;
            ivCloseAcView.setOnClickListener(null);
            ivCloseAcView = null;
            btnOpenCloudStorageView.setOnClickListener(null);
            btnOpenCloudStorageView = null;
        }
    }
}
