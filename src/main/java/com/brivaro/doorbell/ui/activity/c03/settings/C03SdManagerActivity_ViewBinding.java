/*
 * Connects the activity's views and the format button for ButterKnife. The constructor looks up
 * each view in source and stores it in the matching activity field, and unbind undoes all of it. A
 * lookup throws if a view is missing or has another type, so the layout must contain every id used
 * here.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class C03SdManagerActivity_ViewBinding implements Unbinder {

    private C03SdManagerActivity target;
    /**
     * Kept so that unbind can remove the click listener from this same view.
     */
    private View viewBtnFormatTfCard;

    @UiThread
    public C03SdManagerActivity_ViewBinding(final C03SdManagerActivity activity, View source) {
        this.target = activity;

        activity.tvSdCapacityEdit = Utils.findRequiredViewAsType(source,
                R.id.tv_sd_capacity_edit, "field 'tvSdCapacityEdit'", TextView.class);
        activity.sdCapacityProgress = Utils.findRequiredViewAsType(source,
                R.id.sd_capacity_progress, "field 'sdCapacityProgress'", ProgressBar.class);
        this.viewBtnFormatTfCard = Utils.findRequiredView(source,
                R.id.btn_format_tf_card, "field 'btnFormatTfCard' and method 'onViewClicked'");
        activity.btnFormatTfCard = Utils.castView(this.viewBtnFormatTfCard, R.id.btn_format_tf_card,
                "field 'btnFormatTfCard'", TextView.class);
        ((View) this.viewBtnFormatTfCard).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // The debouncing listener filters out closely repeated clicks before it calls
                // onViewClicked.
                activity.onViewClicked();
            }
        });
        activity.llSdCardParent = Utils.findRequiredViewAsType(source,
                R.id.ll_sd_card_parent, "field 'llSdCardParent'", LinearLayout.class);
        activity.llNoSdCardParent = Utils.findRequiredViewAsType(source,
                R.id.ll_no_sd_card_parent, "field 'llNoSdCardParent'", LinearLayout.class);
        activity.ivTfCard = Utils.findRequiredViewAsType(source,
                R.id.iv_tf_card, "field 'ivTfCard'", ImageView.class);
    }

    /**
     * May be called only once; a second call throws because target is already null. Nulling every
     * field lets the activity's views be released after unbinding.
     */
    @Override
    public void unbind() {
        C03SdManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvSdCapacityEdit = null;
            target.sdCapacityProgress = null;
            target.btnFormatTfCard = null;
            target.llSdCardParent = null;
            target.llNoSdCardParent = null;
            target.ivTfCard = null;
            ((View) this.viewBtnFormatTfCard).setOnClickListener(null);
            this.viewBtnFormatTfCard = null;
        }
    }
}
