/*
 * startSetDevToRouterByQrCode and stopSetDevToRouterByQrCode bracket one pairing attempt. The view
 * later learns the outcome through onSetDevTouRouterResult, which also carries the device's
 * XMDevInfo, and exposes a Context to the presenter.
 */
package com.xm.activity.device.router.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.manager.db.XMDevInfo;

/**
 * The screen that shows the QR code carrying the phone's Wi-Fi to a device, and its presenter:
 * the presenter builds the code and starts listening for the device; the screen hears whether the
 * device joined the network.
 */
public interface SetDevToRouterByQrCodeContract {
    interface ISetDevToRouterByQrCodeView {
        Context getContext();

        void onSetDevTouRouterResult(boolean result, XMDevInfo xmDevInfo);
    }

    interface ISetDevToRouterByQrCodePresenter {
        /** The QR code to show, null when it can't be made. */
        Bitmap startSetDevToRouterByQrCode();

        void stopSetDevToRouterByQrCode();
    }
}
