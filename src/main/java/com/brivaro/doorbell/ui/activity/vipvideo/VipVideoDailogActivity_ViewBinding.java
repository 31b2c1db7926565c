/*
 * Binds the activity's views and click handlers from a given root view, and clears them again. The
 * constructor looks up each required view by id into the activity's fields. It also attaches
 * debouncing click listeners that all forward to onViewClicked, with the checkbox serving as both
 * a field and a click source. unbind nulls the fields, detaches the listeners, and throws if it is
 * called a second time.
 */
package com.brivaro.doorbell.ui.activity.vipvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class VipVideoDailogActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, where it doubles as the marker that the bindings are cleared.
     */
    private VipVideoDailogActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View integralSelMealView;
    private View closeView;
    private View wechatPayView;
    private View alipayView;

    public VipVideoDailogActivity_ViewBinding(VipVideoDailogActivity target, View source) {
        this.target = target;
        target.recDialogData = Utils.findRequiredViewAsType(source, R.id.rec_dialog_data, "field 'recDialogData'",
                RecyclerView.class);
        target.icloudIntegralDesTv = Utils.findRequiredViewAsType(source, R.id.icloud_integral_des_tv,
                "field 'icloudIntegralDesTv'",
                TextView.class);
        target.icloudRlPointsDeductionParent = Utils.findRequiredViewAsType(source, R.id.icloud_rl_points_deduction_parent,
                "field 'icloudRlPointsDeductionParent'",
                RelativeLayout.class);
        // findRequiredView throws when the id is missing from source, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.icloud_integral_sel_cb, "field 'integralSelMealCb' and method 'onViewClicked'");
        target.integralSelMealCb = Utils.castView(view, R.id.icloud_integral_sel_cb, "field 'integralSelMealCb'",
                CheckBox.class);
        integralSelMealView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables on the main thread,
        // so quick repeat taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvPayAccount = Utils.findRequiredViewAsType(source, R.id.tv_pay_account, "field 'tvPayAccount'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.img_video_dialog_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icloud_wechat_pay_btn, "method 'onViewClicked'");
        wechatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icloud_ali_pay_btn, "method 'onViewClicked'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VipVideoDailogActivity target = this.target;
        // A second unbind call fails here, before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recDialogData = null;
        target.icloudIntegralDesTv = null;
        target.icloudRlPointsDeductionParent = null;
        target.integralSelMealCb = null;
        target.tvPayAccount = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        integralSelMealView.setOnClickListener(null);
        integralSelMealView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
    }
}
