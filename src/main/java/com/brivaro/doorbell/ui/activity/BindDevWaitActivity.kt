/*
 * Shows a screen whose tv_wifi_info_save view, when tapped, asks for camera permission and then
 * opens the QR code scanning screen through an action string limited to this app's package. The
 * title bar shows r300_title, and the back button reads as cancel.
 */
package com.brivaro.doorbell.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.url.PermissionConstants
import app.util.PermissionHelper
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

class BindDevWaitActivity:BaseActivity() {

    private var tvWifiInfoSave: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_bind_dev_wait)
        tvWifiInfoSave =  findViewById(R.id.tv_wifi_info_save)
        // On each tap the shared PermissionHelper instance is pointed at this activity before the
        // callback and request are set. Scanning starts only when the callback reports true, and
        // false leaves the screen as it is.
        tvWifiInfoSave?.setOnClickListener {
            //申请相机权限
            PermissionHelper.getInstance().setContext(this@BindDevWaitActivity)
                .setCallback { status: Boolean ->
                    if (status) {
                        startQrcodeScanning()
                    }
                }
                .requestPermission(
                    9000,
                    *PermissionConstants.PERMISSIONS_CAMERA
                )
        }
    }

    private fun startQrcodeScanning() {
        // Assigning intent calls setIntent, so this scanning intent also replaces the one this
        // activity was started with.
        intent = Intent("com.brivaro.doorbell.QrcodeScanningActivity")
        intent.putExtra("scan_m1", "")
        // setPackage limits resolution of the action string to activities inside this app.
        intent.setPackage(packageName)
        startActivity(intent)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val tvTitle = navbar.tvTitleBarText
        tvTitle.setText(com.brivaro.doorbell.R.string.r300_title)
        navbar.tvNavBarLeftBack.text = getString(com.brivaro.doorbell.commons.R.string.cancel)
    }
}
