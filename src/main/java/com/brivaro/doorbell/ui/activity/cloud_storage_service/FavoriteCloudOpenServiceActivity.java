/*
 * Shows a fixed layout whose one button opens another screen through an implicit intent and then
 * closes this one; the title comes from a string resource.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class FavoriteCloudOpenServiceActivity extends BaseActivity {
    @BindView(R.id.open_cloud_storage_btn)
    TextView openCloudStorageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.favorite_cloud_storage_none_layout);
        // Binding must follow setContentLayout, since the lookup of open_cloud_storage_btn fails
        // if the layout is not yet in place.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.open_cloud_storage_btn})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.open_cloud_storage_btn:
                // setPackage below makes this action resolve only within this app's own package.
                Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                intent.setPackage(getPackageName());
                // Passes 3 under current_type_paid for the opened screen to read.
                intent.putExtra("current_type_paid", 3);
                startActivity(intent);
                // finish removes this screen, so pressing back on the opened one does not return
                // here.
                finish();
                break;
        }
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(com.brivaro.doorbell.R.string.mime_collect_hint);
    }
}
