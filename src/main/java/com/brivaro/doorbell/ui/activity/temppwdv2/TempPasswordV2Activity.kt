/*
 * Shows the device's current temporary passwords in a list, allows at most three, and opens the
 * add, detail and expired-password screens. onCreate reads the account and the "bid" device id,
 * builds the list and its adapter over the shared passwordList, and then sends a TempPwdRequest.
 * The reply comes back as message what 0 to ActivityHandler, which calls handleResponse on the
 * main thread. handleResponse refills passwordList in place so the adapter sees the change, then
 * switches between the list and the empty text. An EventBus event of type 2000 runs the same
 * reload, and the registration made in onCreate is undone in onDestroy.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.TempPwdDevId
import com.brivaro.doorbell.bean.TempPwdList
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.temppwdv2.adapter.TempPasswordAdapter
import com.google.gson.Gson
import app.event.EventMessage
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request2.TempPwdRequest
import app.util.AppHolder

/**
 * USE: 临时密码 v2
 */
class TempPasswordV2Activity : BaseActivity() {

    companion object {
        /**
         * openAddPassword compares this limit with the loaded list size, so with 3 entries loaded
         * the add screen is not opened.
         */
        const val MAX_TEMP_PWD_COUNT = 3
    }

    private lateinit var rvList: RecyclerView
    private lateinit var btnAdd: Button
    private lateinit var tvViewExpired: TextView
    private lateinit var tvNoTempPassword: TextView

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * reassigned. A new list would leave the adapter showing the old entries.
     */
    private var passwordList: MutableList<TempPwdList.DataBean> = mutableListOf()
    private lateinit var tempPwdAdapter: TempPasswordAdapter
    private var deviceId: String? = null
    private var accountId: String? = null
    private var accountName: String? = null

    /**
     * The handler keeps only a weak reference to the activity, so a pending reply does not keep a
     * destroyed activity alive.
     */
    private val handler = ActivityHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_temp_password_v2)
        EventBus.getDefault().register(this)
        accountId = AppHolder.getDoorBellService().getUid()
        accountName = AppHolder.getDoorBellService().getUserName()
        // A null or empty "bid" stops requestTempPasswords from sending anything and shows a toast
        // instead.
        deviceId = intent.getStringExtra("bid")

        // initViews must run before the request, because the reply path uses the lateinit adapter
        // and views.
        initViews()
        requestTempPasswords()
        setListeners()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Drops replies that are still queued, so handleResponse does not run after teardown.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. Events of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refresh: EventMessage) {
        if (refresh.type == 2000) {
            requestTempPasswords()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(com.brivaro.doorbell.R.string.temp_pwd)
    }

    private fun initViews() {
        rvList = findViewById(R.id.rv_temp_passwords)
        btnAdd = findViewById(R.id.btn_add_temp_password)
        tvViewExpired = findViewById(R.id.tv_view_expired)
        tvNoTempPassword = findViewById(R.id.tv_no_temp_password)

        rvList.layoutManager = LinearLayoutManager(this)
        tempPwdAdapter = TempPasswordAdapter(passwordList) { index, item -> openDetails(index, item) }
        rvList.adapter = tempPwdAdapter
    }

    private fun requestTempPasswords() {
        if (!deviceId.isNullOrEmpty()) {
            val req = TempPwdDevId()
            req.deviceId = deviceId
            val s = Gson().toJson(req)
            // Request id 0 is the msg.what value that ActivityHandler checks.
            val request = TempPwdRequest(this, 0, s, handler)
            request.load()
        } else {
            Toast.makeText(this, "设备 ID 不能为空", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleResponse(data: Any?) {
        // The reply may come already parsed, as a JSON string, or as a Throwable. A malformed
        // string becomes null, and a Throwable shows its message and also yields null, so a
        // failure shows two toasts.
        val tempPwdListResponse = when (data) {
            is TempPwdList -> data
            is String -> try {
                Gson().fromJson(data, TempPwdList::class.java)
            } catch (e: Throwable) {
                null
            }
            else -> {
                if (data is Throwable) {
                    Toast.makeText(this, data.message ?: "请求失败", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }

        if (tempPwdListResponse == null) {
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show()
            return
        }

        // Codes 0 and 4000 are both treated as success. A null data field clears the list instead
        // of keeping old entries.
        if (tempPwdListResponse.code == 0 || tempPwdListResponse.code == 4000) {
            val items = tempPwdListResponse.data ?: emptyList()
            passwordList.clear()
            passwordList.addAll(items)
            tempPwdAdapter.notifyDataSetChanged()
        } else {
            // On any other code the previous entries stay on screen, and the reason, or a fallback
            // text, is shown as a toast.
            Toast.makeText(this, tempPwdListResponse.reason ?: "请求失败", Toast.LENGTH_SHORT).show()
        }

        // Runs for both success and error codes, but not after a parse failure, which returns
        // early.
        updateEmptyView()
    }

    private fun openAddPassword() {
        // Counts only the list from the last load. With 2 entries the add screen opens; with 3, a
        // toast states the limit.
        if (passwordList.size < MAX_TEMP_PWD_COUNT) {
            val intent = Intent(this, AddTempPasswordV2Activity::class.java)
            intent.setPackage(packageName)
            intent.putExtra("bid", deviceId)
            startActivity(intent)
        } else {
            Toast.makeText(this, "最多添加${MAX_TEMP_PWD_COUNT}个临时密码", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDetails(position: Int, item: TempPwdList.DataBean) {
        // Copies the tapped item's fields into extras under the keys the details screen reads,
        // plus the device id as "bid". The password is passed exactly as the list returned it.
        val intent = Intent(this, TempPasswordV2DetailsActivity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("name", item.name)
        intent.putExtra("period", item.period)
        intent.putExtra("startDate", item.startDate)
        intent.putExtra("endDate", item.endDate)
        intent.putExtra("type", item.type)
        intent.putExtra("password", item.password)
        intent.putExtra("id", item.id)
        intent.putExtra("bid", deviceId)
        startActivity(intent)
    }

    private fun openExpiredList() {
        val intent = Intent(this, TempPasswordExpiredV2Activity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("bid", deviceId)
        startActivity(intent)
    }

    private fun setListeners() {
        btnAdd.setOnClickListener { openAddPassword() }
        tvViewExpired.setOnClickListener { openExpiredList() }
    }

    private fun updateEmptyView() {
        if (passwordList.isNotEmpty()) {
            rvList.visibility = View.VISIBLE
            tvNoTempPassword.visibility = View.GONE
        } else {
            rvList.visibility = View.GONE
            tvNoTempPassword.visibility = View.VISIBLE
        }
    }

    /**
     * Bound to the main looper, so handleResponse runs on the UI thread whichever thread the
     * request replies from. If the activity has already been collected, the message is dropped.
     */
    private class ActivityHandler(activity: TempPasswordV2Activity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<TempPasswordV2Activity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            if (msg.what == 0) {
                activity.handleResponse(msg.obj)
            }
        }
    }
}
