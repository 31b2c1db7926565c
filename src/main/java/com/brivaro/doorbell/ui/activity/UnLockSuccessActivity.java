/*
 * Shows a remote-unlock result screen whose only action, the btn_passwordUnLock button, closes it.
 * The title is set in initTitleBar, and views are bound in onCreate only after setContentLayout
 * has supplied the layout they are looked up in.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class UnLockSuccessActivity extends BaseActivity {
    @BindView(R.id.btn_passwordUnLock)
    Button btnPasswordUnLock;
    @BindView(R.id.linear_unlock_success)
    LinearLayout linearUnlockSuccess;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.unlock_success_acitivity);
        ButterKnife.bind(this);

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleText().setText(getString(com.brivaro.doorbell.R.string.remote_unlock));

    }

    @OnClick(R.id.btn_passwordUnLock)
    public void onViewClicked() {
        finish();
    }
}
