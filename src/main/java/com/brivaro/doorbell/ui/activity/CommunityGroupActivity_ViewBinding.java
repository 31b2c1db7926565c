/*
 * Binds CommunityGroupActivity's QR-code views to its fields and sends clicks on the QR image to
 * the activity's onViewClicked. The constructor looks up each view in the given root and fails if
 * an id is missing or has the wrong type. It keeps the clicked view so that unbind can detach its
 * listener. unbind clears every field it set and works once per binding.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommunityGroupActivity_ViewBinding implements Unbinder {
    private CommunityGroupActivity target;
    private View qrCodeView;

    @UiThread
    public CommunityGroupActivity_ViewBinding(CommunityGroupActivity target, View view) {
        this.target = target;

        target.rlCommunityGroupQrcodeParent = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rl_community_group_qrcode_parent, "field 'rlCommunityGroupQrcodeParent'", RelativeLayout.class);
        target.linearQrcodeParent = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.linear_qrcode_parent, "field 'linearQrcodeParent'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so one view is both cast and
        // given the listener.
        view = Utils.findRequiredView(view, R.id.iv_qr_code, "field 'ivQrCode' and method 'onViewClicked'");
        target.ivQrCode = (ImageView) Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        // The view is kept here only so unbind can remove its click listener.
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CommunityGroupActivity target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCommunityGroupQrcodeParent = null;
        target.linearQrcodeParent = null;
        target.ivQrCode = null;

        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
