/*
 * Links each TextView field of CloudDevListAdapter.MyHolder to its view in an inflated row, and
 * clears those links again on unbind. ButterKnife.bind in MyHolder's constructor reaches this
 * class by name, so the field names and IDs here must match the holder's @BindView annotations.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class CloudDevListAdapter$MyHolder_ViewBinding implements Unbinder {
    private CloudDevListAdapter.MyHolder target;

    @UiThread
    public CloudDevListAdapter$MyHolder_ViewBinding(CloudDevListAdapter.MyHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from source or the view is not a TextView, and
        // the quoted field name goes into that error message.
        target.tvCloudDevNick = Utils.findRequiredViewAsType(source, R.id.tv_cloud_dev_nick, "field 'tvCloudDevNick'", TextView.class);
        target.tvCloudDevType = Utils.findRequiredViewAsType(source, R.id.tv_cloud_dev_type, "field 'tvCloudDevType'", TextView.class);
        target.tvCloudDevStorageTime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_dev_storage_time, "field 'tvCloudDevStorageTime'", TextView.class);
        target.tvCloudDevStorageSize = Utils.findRequiredViewAsType(source, R.id.tv_cloud_dev_storage_size, "field 'tvCloudDevStorageSize'", TextView.class);
        target.tvCloudRetentionTime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_retention_time, "field 'tvCloudRetentionTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudDevListAdapter.MyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the check above and throw.
        this.target = null;

        target.tvCloudDevNick = null;
        target.tvCloudDevType = null;
        target.tvCloudDevStorageTime = null;
        target.tvCloudDevStorageSize = null;
        target.tvCloudRetentionTime = null;
    }
}
