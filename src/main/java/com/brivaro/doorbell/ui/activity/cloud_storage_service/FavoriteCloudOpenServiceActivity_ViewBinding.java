/*
 * Binds FavoriteCloudOpenServiceActivity's open button to its field and forwards debounced taps on
 * it to onViewClicked. unbind, allowed once, nulls that field and then detaches the listener
 * through a private copy of the view.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FavoriteCloudOpenServiceActivity_ViewBinding implements Unbinder {
    private FavoriteCloudOpenServiceActivity target;

    /**
     * The same view as openCloudStorageBtn, kept so unbind can still remove its listener after
     * nulling that field.
     */
    private View openCloudStorageView;

    @UiThread
    public FavoriteCloudOpenServiceActivity_ViewBinding(final FavoriteCloudOpenServiceActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming this field if the id is missing; castView then
        // requires a TextView.
        view = Utils.findRequiredView(source, R.id.open_cloud_storage_btn, "field 'openCloudStorageBtn' and method 'onViewClicked'");
        target.openCloudStorageBtn = Utils.castView(view, R.id.open_cloud_storage_btn, "field 'openCloudStorageBtn'", TextView.class);
        openCloudStorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override public void unbind() {
        FavoriteCloudOpenServiceActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.openCloudStorageBtn = null;

        // The listener captured the activity, so it is detached to keep the button from holding
        // the activity reachable.
        openCloudStorageView.setOnClickListener(null);
        openCloudStorageView = null;
    }
}
