/*
 * Screen that shows the pairing QR code built by its presenter and tells the user whether pairing
 * worked. onCreate binds the views, makes the back button finish the screen, then asks the
 * presenter to start pairing. It shows the returned bitmap, or a failure toast when none comes
 * back. Results arrive later through onSetDevTouRouterResult as a success or failure toast, and
 * onDestroy stops pairing before the base class tears down.
 */
package com.xm.activity.device.router.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.manager.db.XMDevInfo;
import com.xm.kotlin.base.XMBaseActivity;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;
import com.xm.activity.device.router.presenter.SetDevToRouterByQrCodePresenter;
import com.xm.ui.widget.XTitleBar;

import com.brivaro.doorbell.R;

public class SetDevToRouterByQrCodeActivity extends XMBaseActivity<SetDevToRouterByQrCodePresenter>
        implements SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView {

    private XTitleBar xbTitle;
    private ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_dev_to_router_by_qr_code);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        xbTitle = findViewById(R.id.xb_set_dev_to_router);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    private void initListener() {
        xbTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                finish();
            }
        });
    }

    private void initData() {
        // A null bitmap means the current network was not in the scan list, so no code exists and
        // the failure toast shows at once.
        Bitmap qrCode = getPresenter().startSetDevToRouterByQrCode();
        if (null != qrCode) {
            ivQrCode.setImageBitmap(qrCode);
        } else {
            showToast(getString(R.string.set_dev_to_router_f), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairing started in onCreate ends with the screen, and its listener lets the screen go.
        getPresenter().stopSetDevToRouterByQrCode();
        super.onDestroy();
    }

    @Override
    protected SetDevToRouterByQrCodePresenter createPresenter() {
        // The presenter gets this activity as its view, which is also the Context its Wi-Fi helper
        // is built from.
        return new SetDevToRouterByQrCodePresenter(this);
    }

    @Override
    public void onSetDevTouRouterResult(boolean result, XMDevInfo xmDevInfo) {
        if (result) {
            showToast(getString(R.string.set_dev_to_router_s), Toast.LENGTH_LONG);
        } else {
            showToast(getString(R.string.set_dev_to_router_f), Toast.LENGTH_LONG);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
