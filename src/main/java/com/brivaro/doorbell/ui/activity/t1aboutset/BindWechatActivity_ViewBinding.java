/*
 * Assigns BindWechatActivity's four annotated view fields from the source view on construction and
 * sets them back to null in unbind. No click listeners are attached here; the save button is wired
 * by the activity itself.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.Utils;

public class BindWechatActivity_ViewBinding implements Unbinder {
    private BindWechatActivity target;

    @UiThread
    public BindWechatActivity_ViewBinding(BindWechatActivity target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field description when the id is missing or the view
        // has another type.
        target.llBindWechatParent = Utils.findRequiredViewAsType(source, R.id.ll_bind_wechat_parent,
                "field 'llBindWechatParent'", LinearLayout.class);
        target.llUnBindWechatParent = Utils.findRequiredViewAsType(source, R.id.ll_unbind_wechat_parent,
                "field 'llUnBindWechatParent'", LinearLayout.class);
        target.ivBindWechatQrcode = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat_qrcode,
                "field 'ivBindWechatQrcode'", ImageView.class);
        target.linSave = Utils.findRequiredViewAsType(source, R.id.lin_save, "field 'linSave'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        BindWechatActivity target = this.target;
        if (target == null) {
            // Unbinding twice throws because target is cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.llBindWechatParent = null;
            target.llUnBindWechatParent = null;
            target.ivBindWechatQrcode = null;
            target.linSave = null;
        }
    }
}
