/*
 * Shows a titled screen whose heading depends on the integer extra "interview_url_type" from the
 * launching intent. onCreate sets the content layout, binds views and then picks the title, and
 * the title-bar back button finishes the activity.
 */
package com.brivaro.doorbell.ui.activity.youzanactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class YouzanActivity extends BaseActivity {

    private final String TAG = YouzanActivity.class.getSimpleName();

    private int urlType = 1;

    /**
     * Reads the type and sets the title: 0, 2 and 3 each get their own string, 4 hides the title
     * but keeps its space, and anything else shows main_store_hint, including a missing extra,
     * which defaults to 1.
     */
    private void initHintText() {
        Intent intent = getIntent();

        urlType = intent.getIntExtra("interview_url_type", 1);

        switch (urlType) {
            case 0:
                getTitleTextView().setText(getString(R.string.main_shop_hint));
                break;
            case 2:
                getTitleTextView().setText(getString(R.string.left_integral_store_hint));
                break;
            case 3:
                getTitleTextView().setText(getString(R.string.left_vip_center_hint));
                break;
            case 4:
                getTitleTextView().setVisibility(View.INVISIBLE);
                break;
            case 5:
            default:
                getTitleTextView().setText(getString(R.string.main_store_hint));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(com.brivaro.doorbell.R.layout.activity_placeholder);

        ButterKnife.bind(this);

        initHintText();
    }

    /**
     * With no call to super.onBackPressed(), the system back key leaves the activity open, and
     * only the title-bar back button closes it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        getBackButton().setVisibility(View.VISIBLE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

}
