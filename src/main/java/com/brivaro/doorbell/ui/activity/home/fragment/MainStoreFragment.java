/*
 * Sets up the store tab's header texts, hides its right-hand control and forwards a left-hint tap
 * to the shop opener.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseFragment;

import app.util.DeviceToolsHelper;

/**
 * The store tab of the home screen (mainland only): a header whose left hint opens the store page.
 */
public class MainStoreFragment extends BaseFragment {

    ConstraintLayout rlMainHeadParent;
    RelativeLayout rlMainRightTopHint;
    ImageView ivMainRightTopHint;
    TextView tvMainLeftTopHint;
    TextView tvMainTitleHint;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_store;
    }

    @Override
    protected void initViews(View view) {
        // Title and left hint are fixed strings; GONE takes the right-hand control out of the
        // layout, so it takes no space.
        tvMainTitleHint.setText(R.string.main_store_hint);
        tvMainLeftTopHint.setText(R.string.main_shop_hint);
        rlMainRightTopHint.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Only the left hint's id reacts, and any other clicked view is ignored. The null second
     * argument is passed through unchanged.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_main_left_top_hint) {
            // Type 0: the shop page.
            DeviceToolsHelper.openYouzanPage(getContext(), null, 0);
        }
    }
}
