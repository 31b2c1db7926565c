/*
 * Shows whether the account's Google link is in place. On create it shows the loading view and
 * sends GoogleInitRequest with the handler, which switches between the success and failure layouts
 * when message 152 or 153 arrives. A button opens an in-app web page in Chinese or English, chosen
 * by device language, through an implicit intent limited to this app's package. Pending handler
 * messages are dropped in onDestroy.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.url.ApiUrls
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import app.request2.GoogleInitRequest
import app.util.ServerConfig
import java.lang.ref.WeakReference

class GooglelinkActivity : BaseActivity() {

    private var btnClick: TextView? = null
    private var bindSuccessLayout: LinearLayout? = null
    private var bindFailedLayout: LinearLayout? = null
    private var connected = false
    inner class GooglelinkHandler(private val activityRef: WeakReference<GooglelinkActivity>) :
        Handler(Looper.getMainLooper()) {
        /**
         * Only codes 152 and 153 are handled; any other code is ignored and leaves the loading
         * view showing.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                152 -> {
                    showBindFailed()
                }

                153 -> {
                    showBindSuccess()
                }
            }
        }
    }

    private val handler = GooglelinkHandler(WeakReference(this))
    /**
     * Both show methods hide the loading view and set the two layouts to opposite visibility, so
     * exactly one of them is visible afterwards.
     */
    private fun showBindFailed() {
        hideLoading()
        connected = false
        bindSuccessLayout?.visibility = View.GONE
        bindFailedLayout?.visibility = View.VISIBLE
    }

    private fun showBindSuccess() {
        hideLoading()
        connected = true
        bindSuccessLayout?.visibility = View.VISIBLE
        bindFailedLayout?.visibility = View.GONE
    }
    private fun startGoogleLink() {
        showLoading(this@GooglelinkActivity, -1, false)
        // The request reports back through handler, so its outcome reaches the screen only as
        // message 152 or 153.
        GoogleInitRequest(this, handler, 2).sendRequest()
    }

    private fun initView() {
        val ipString = ServerConfig.getServerIpNew()
        val currentLanguage = resources.configuration.locale
        val language = currentLanguage.language
        var googleUrl = ApiUrls.googlePageUrl(ipString, "zh")
        // Any language code containing zh keeps the zh page; every other language gets en, e.g. de
        // gives en.
        if (!language.contains("zh")){
            googleUrl = ApiUrls.googlePageUrl(ipString, "en")
        }
        btnClick = findViewById<TextView>(R.id.btn_click)
        bindSuccessLayout = findViewById<LinearLayout>(R.id.lin_bind_success)
        bindFailedLayout = findViewById<LinearLayout>(R.id.lin_bind_failed)
        btnClick?.setOnClickListener {
            // Setting the package resolves the implicit action only within this app; h5_type 6 and
            // the URL are extras for the receiving activity.
            startActivity(
                Intent("com.brivaro.doorbell.WebView_Html5Activity").setPackage(packageName)
                    .putExtra("h5_type", 6).putExtra("h5_type_url", googleUrl)
            )
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_google_link_layout)
        initView()
        startGoogleLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued 152 and 153 messages so that none of them reaches the view code after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText(getString(com.brivaro.doorbell.R.string.google))
        backView.setOnClickListener { finish() }
    }

    fun viewClick(view: View) {
        when (view.id) {
        }
    }
}
