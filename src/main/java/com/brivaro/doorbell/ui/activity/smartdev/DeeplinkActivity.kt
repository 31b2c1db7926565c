/*
 * Links the signed-in account to an Alexa skill. On start it asks the server for the link status.
 * A button opens an OAuth sign-in page in HtmlActivity, and the returned code is forwarded to the
 * server, while unlinking is a separate server call. Each network method shows the loading view,
 * posts a delayed MSG_FAILED and sends a GET whose callback only posts a message code, so the
 * handler on the main looper is the one place that changes the connected flag and the layouts.
 * authState ties a sign-in request to its result and survives recreation through the
 * saved-instance bundle.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.url.ApiUrls
import app.http.callback.StringCallback
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.HtmlActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import app.http.HttpClient
import app.log.ToastLog
import okhttp3.Call
import org.json.JSONObject
import app.util.InputDialogManager
import app.util.ServerConfig
import java.lang.ref.WeakReference
import java.security.SecureRandom

class DeeplinkActivity : BaseActivity() {

    private var relConnectLayout: RelativeLayout? = null
    private var relNotConnectLayout: RelativeLayout? = null
    private var bindSuccessLayout: RelativeLayout? = null
    /**
     * Drives updateViewState: true shows the connected layout and false the not-connected one, and
     * only the handler changes it.
     */
    private var connected = false
    private var TAG = "DeeplinkActivity"
    /**
     * Loaded from preferences in onCreate before any request is built, since every server URL here
     * carries uid and token.
     */
    private var uid: String = ""
    private var token: String = ""
    /**
     * Set only from a sign-in result whose state matched, then sent to the server by initServer.
     */
    private var authCode: String = ""
    /**
     * Sent as the state parameter of the sign-in URL; a sign-in result is accepted only if it
     * echoes this exact value.
     */
    private var authState: String = ""
    /**
     * Used both in the sign-in URL and in the initServer request, and OAuth expects the two values
     * to match.
     */
    private var redirectUri: String = "https://link.redirect.example"

    /**
     * Message codes that the request callbacks post to the handler. MSG_FAILED only hides the
     * loading view, so it also serves as the timeout message.
     */
    private var MSG_SUCCESS = 1
    private var MSG_FAILED = 2
    private var MSG_INIT_SUCCESS = 3
    private var MSG_UNLINK_SUCCESS = 4
    private var MSG_UNKNOWN = 5

    /**
     * Being an inner class, it reads and writes the activity's fields directly, and because it
     * runs on the main looper, callbacks from any thread reach the views only through it.
     */
    inner class DeeplinkHandler(private val activityRef: WeakReference<DeeplinkActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A successful status check marks the account linked and then calls refreshLink,
                // which starts another request with its own loading view and delayed MSG_FAILED.
                MSG_SUCCESS -> {
                    connected = true
                    refreshLink()
                    hideLoading()
                    updateViewState()
                }

                MSG_FAILED -> {
                    hideLoading()
                }

                // A link that has just completed also shows the success banner, which stays until
                // btn_bind_success hides it.
                MSG_INIT_SUCCESS -> {
                    hideLoading()
                    bindSuccessLayout?.setVisibility(View.VISIBLE)
                    connected = true
                    updateViewState()
                }

                MSG_UNLINK_SUCCESS -> {
                    connected = false
                    hideLoading()
                    updateViewState()
                }

                MSG_UNKNOWN -> {
                }
            }
        }
    }

    private val handler = DeeplinkHandler(WeakReference(this))
    private fun checkStatus() {
        showLoading(this@DeeplinkActivity, -1, false)
        // Fires after 15 seconds whatever the reply. Since MSG_FAILED only hides the loading view,
        // it limits how long the spinner stays when no reply arrives.
        handler.sendEmptyMessageDelayed(MSG_FAILED, 15000)
        val url = ApiUrls.skillStatusUrl(ServerConfig.getServerIpNew(), uid, token)
        ToastLog.logError(TAG, "getStatus:$url")
        //使用自己的HttpClient去执行get的操作；
        HttpClient.get().url(url).also { get ->
            get.build()
                .execute(object :
                    StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        handler.sendEmptyMessage(MSG_FAILED)
                    }

                    override fun onResponse(response: String, id: Int) {
                        ToastLog.logError(TAG, "getStatus:$response")
                        try {
                            val jsonObj = JSONObject(response)
                            // JSONObject.get returns the parsed value, so this matches only a
                            // numeric 0 parsed as an Int. A string "0" counts as failure, and a
                            // missing key throws and lands in the catch.
                            if (jsonObj["code"] == 0) {
                                handler.sendEmptyMessage(MSG_SUCCESS)
                            } else {
                                handler.sendEmptyMessage(MSG_FAILED)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(MSG_FAILED)
                        }
                    }
                })
        }
    }



    private fun initServer() {
        showLoading(this@DeeplinkActivity, -1, false)
        handler.sendEmptyMessageDelayed(MSG_FAILED, 15000)
        val serverIpNew = ServerConfig.getServerIpNew()
        // The first dot-separated label of the server address becomes host, e.g. a.b.c gives a;
        // dropLastWhile removes empty pieces left by a trailing dot.
        val strings = serverIpNew.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val host = strings[0]
        ToastLog.logError(TAG, "======>$host")
        // Passes the authorization code to the server together with the same redirect URI and
        // state that the sign-in URL used.
        val url = ApiUrls.amazonRedirectUrl(
            ServerConfig.getServerIpNew(), uid, token,
            authCode, redirectUri, authState, host
        )
        ToastLog.logError(TAG, "initServer:$url")
        //使用自己的HttpClient去执行get的操作；
        HttpClient.get().url(url).also { get ->
            get.build()
                .execute(object :
                    StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        handler.sendEmptyMessage(MSG_FAILED)
                    }

                    override fun onResponse(response: String, id: Int) {
                        ToastLog.logError(TAG, "initServer:$response")
                        try {
                            val jsonObj = JSONObject(response)
                            if (jsonObj["code"] == 0) {
                                // Unlike MSG_SUCCESS, this shows the success banner and does not
                                // start refreshLink.
                                handler.sendEmptyMessage(MSG_INIT_SUCCESS)
                            } else {
                                handler.sendEmptyMessage(MSG_FAILED)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(MSG_FAILED)
                        }
                    }
                })
        }
    }

    private fun loadUidAndToken() {
        // These values go into every server URL built here, so onCreate loads them before
        // checkStatus runs.
        uid = preferences.getString("uid")
        token = preferences.getString("token")
    }

    private fun startAlexaAuth() {
        // Each sign-in attempt gets a fresh state, so onActivityResult rejects a result carrying
        // an older value.
        authState = generateRandomState(8)
        Log.e("ALEXA", "alexa url$authState")
        val url =
            "https://www.amazon.com/ap/oa?client_id=YOUR_CLIENT_ID&scope=alexa::skills:account_linking&response_type=code&redirect_uri=" + redirectUri + "&state=" + authState
        // setIntent replaces this activity's own intent, and the intent property then returns this
        // new object, which receives the URL extra and is launched with request code 99 for
        // onActivityResult.
        setIntent(Intent(this, HtmlActivity::class.java))
        intent.setPackage(packageName)
        intent.putExtra("protocol_type", url)
        startActivityForResult(intent, 99)
    }
    private fun initView() {
        bindSuccessLayout = findViewById(R.id.bind_success)
        relConnectLayout = findViewById(R.id.rel_connect)
        relNotConnectLayout = findViewById(R.id.rel_not_connect)
    }

    /**
     * Called only from the MSG_SUCCESS branch. A reply with code 0 or any other code posts
     * nothing, which leaves the delayed MSG_FAILED to hide the loading view, while a transport
     * error posts MSG_FAILED at once.
     */
    private fun refreshLink() {
        showLoading(this@DeeplinkActivity, -1, false)
        handler.sendEmptyMessageDelayed(MSG_FAILED, 15000)
        val url = ApiUrls.alexaPlugRefreshUrl(ServerConfig.getServerIpNew(), uid, token)
        ToastLog.logError(TAG, "refreshLink:$url")
        //使用自己的HttpClient去执行get的操作；
        HttpClient.get().url(url).also { get ->
            get.build()
                .execute(object :
                    StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        handler.sendEmptyMessage(MSG_FAILED)
                    }

                    override fun onResponse(response: String, id: Int) {
                        ToastLog.logError(TAG, "refreshLink:$response")
                        try {
                            if (JSONObject(response)["code"] == 0) {
                                // only an unparsable response is treated as a failure
                            } else {
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(MSG_FAILED)
                        }
                    }
                })
        }
    }

    /**
     * Switches only the two connect layouts; the success banner is shown and hidden elsewhere.
     */
    private fun updateViewState() {
        if (connected) {
            relConnectLayout?.setVisibility(View.VISIBLE)
            relNotConnectLayout?.setVisibility(View.GONE)
        } else {
            relConnectLayout?.setVisibility(View.GONE)
            relNotConnectLayout?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Reached only through the confirm dialog in viewClick. On success it clears connected and
     * shows the not-connected layout.
     */
    private fun unLink() {
        showLoading(this@DeeplinkActivity, -1, false)
        handler.sendEmptyMessageDelayed(MSG_FAILED, 15000)
        val url = ApiUrls.alexaUnlinkUrl(ServerConfig.getServerIpNew(), uid, token)
        ToastLog.logError(TAG, "unLink:$url")
        //使用自己的HttpClient去执行get的操作；
        HttpClient.get().url(url).also { get ->
            get.build()
                .execute(object :
                    StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        handler.sendEmptyMessage(MSG_FAILED)
                    }

                    override fun onResponse(response: String, id: Int) {
                        ToastLog.logError(TAG, "unLink:$response")
                        try {
                            if (JSONObject(response)["code"] == 0) {
                                handler.sendEmptyMessage(MSG_UNLINK_SUCCESS)
                            } else {
                                handler.sendEmptyMessage(MSG_FAILED)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(MSG_FAILED)
                        }
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 99; any other result is ignored.
        if (requestCode == 99 && resultCode == 99) {
            // When data is null the left side is null, and null never equals the non-null
            // authState, so this returns and the data!! below cannot fail.
            if (data?.getStringExtra("state") != authState) return
            // Replacing the state at once means the same reply cannot be accepted a second time.
            authState = generateRandomState(8)
            // toString on a missing extra yields the text null rather than throwing.
            authCode = data!!.getStringExtra("code").toString()
            initServer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_link_app)
        // A screen recreated while the sign-in page is open still checks the state it sent.
        authState = savedInstanceState?.getString("authState") ?: ""
        loadUidAndToken()
        initView()
        updateViewState()
        // The order matters. uid and token must be loaded before checkStatus builds its URL, and
        // the views must be found before updateViewState shows the not-connected layout as the
        // starting state.
        checkStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, so a state sent before recreation still matches the
        // result.
        outState.putString("authState", authState)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText(getString(com.brivaro.doorbell.R.string.alexa))
        backView.setOnClickListener { finish() }
    }

    fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_dis -> {
                InputDialogManager.getInstance(this)
                    .setClickListener(DialogInterface.OnClickListener { dlg, which ->
                        if (which == 0) {
                            unLink()
                        }
                        dlg.dismiss()
                    })
                    .showDialogTwoButtons(
                        this, com.brivaro.doorbell.R.string.alexa_dis_dialog,
                        com.brivaro.doorbell.R.string.ok,
                        com.brivaro.doorbell.commons.R.string.cancel
                    )

            }

            // tv_connect and btn_link both start the same sign-in flow.
            R.id.tv_connect -> {
                startAlexaAuth()
            }

            R.id.btn_bind_success -> {
                bindSuccessLayout?.setVisibility(View.GONE)
            }

            R.id.btn_link -> {
                startAlexaAuth()
            }
        }
    }

    /**
     * Picks each character independently from 62 letters and digits with SecureRandom. With length
     * 8 this gives 62^8, about 2.2 × 10^14, possible values, and a length of 0 or less yields an
     * empty string because the range is empty.
     */
    fun generateRandomState(length: Int): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
        val random = SecureRandom()
        return (1..length)
            .map { chars[random.nextInt(chars.size)] }
            .joinToString("")
    }
}
