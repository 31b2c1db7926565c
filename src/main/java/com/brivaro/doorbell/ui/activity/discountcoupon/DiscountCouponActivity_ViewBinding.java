/*
 * Connects DiscountCouponActivity's annotated fields to views found in a source view and routes
 * clicks on the back, help and submit views to onViewClicked. The constructor looks up each
 * required view, casts it to the field's type and keeps the three clickable views so unbind can
 * remove their listeners later. unbind clears the activity fields and the listeners once, and a
 * second call throws.
 */
package com.brivaro.doorbell.ui.activity.discountcoupon;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscountCouponActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value marks the bindings as already
     * cleared.
     */
    private DiscountCouponActivity target;

    private View topBarLeftBackView;
    private View topBarRightHelpView;
    private View submitView;

    @UiThread
    public DiscountCouponActivity_ViewBinding(DiscountCouponActivity target, View source) {
        this.target = target;

        // findRequiredView fails with the given description in its message when the id is missing
        // from source, and castView reports a view of the wrong type the same way.
        View topBarLeftBack = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
        target.topBarLeftBack = Utils.castView(topBarLeftBack, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
        topBarLeftBackView = topBarLeftBack;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
        // handled, so several rapid taps call onViewClicked once.
        topBarLeftBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);

        View topBarRightHelp = Utils.findRequiredView(source, R.id.top_bar_right_help, "field 'topBarRightHelp' and method 'onViewClicked'");
        target.topBarRightHelp = Utils.castView(topBarRightHelp, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
        topBarRightHelpView = topBarRightHelp;
        topBarRightHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", ConstraintLayout.class);

        target.etWriteDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.et_write_discount_coupon, "field 'etWriteDiscountCoupon'", EditText.class);

        View submitDiscountCoupon = Utils.findRequiredView(source, R.id.submit_discount_coupon, "field 'submitDiscountCoupon' and method 'onViewClicked'");
        target.submitDiscountCoupon = Utils.castView(submitDiscountCoupon, R.id.submit_discount_coupon, "field 'submitDiscountCoupon'", Button.class);
        submitView = submitDiscountCoupon;
        submitDiscountCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and then nulled first, so a repeated call reaches the exception
        // instead of clearing the fields twice.
        DiscountCouponActivity theBinded = this.target;
        if (theBinded == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        theBinded.topBarLeftBack = null;
        theBinded.topBarMiddleTitle = null;
        theBinded.topBarRightHelp = null;
        theBinded.topBarParent = null;
        theBinded.etWriteDiscountCoupon = null;
        theBinded.submitDiscountCoupon = null;
        theBinded.emptyView = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous click handlers.
        topBarLeftBackView.setOnClickListener(null);
        topBarLeftBackView = null;

        topBarRightHelpView.setOnClickListener(null);
        topBarRightHelpView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
