/*
 * Lists a device's expired temporary passwords and lets the user open one or delete all of them.
 * onCreate reads the device id from the "bid" extra, attaches an adapter over the shared items
 * list and requests the list as operation 1. ExpiredHandler sends replies back on the main thread:
 * message 1 goes to handleListResponse, which replaces items and toggles the empty view, and
 * message 3 carries the result of a delete. Clear all sends the ids of every loaded entry in a
 * single request; on success it posts EventMessage(2000) and closes the screen.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.bean.BaseObjectBean
import com.brivaro.doorbell.bean.DeleteTempPwdBean
import com.brivaro.doorbell.bean.InvalidPasswordBean
import com.brivaro.doorbell.bean.UnUsedTempPwdBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.temppwdv2.adapter.TempPasswordAdapter
import com.google.gson.Gson
import app.event.EventMessage
import app.log.ToastLog
import app.request2.TempPwdRequest
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class TempPasswordExpiredV2Activity : BaseActivity() {

    private lateinit var rvList: RecyclerView
    private lateinit var tvNoTempPassword: TextView
    private lateinit var tempPwdAdapter: TempPasswordAdapter

    private var deviceId: String? = null
    /**
     * The same list instance is handed to the adapter and refilled in place by handleListResponse
     * before notifyDataSetChanged.
     */
    private val items = mutableListOf<UnUsedTempPwdBean.DataBean.ListBean>()

    private val handler = ExpiredHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_temp_password_expired_v2)
        deviceId = intent.getStringExtra("bid")
        initViews()
        loadInvalidPasswords()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.temp_pwd)
        getRightTextView().apply {
            visibility = View.VISIBLE
            setTextColor(getColor(R.color.blue))
            text = getString(R.string.clear_all)
            setOnClickListener { onClearAllClick(it) }
        }
    }

    private fun initViews() {
        rvList = findViewById(com.brivaro.doorbell.R.id.rv_temp_passwords)
        tvNoTempPassword = findViewById(com.brivaro.doorbell.R.id.tv_no_temp_password)
        rvList.layoutManager = LinearLayoutManager(this)
        tempPwdAdapter = TempPasswordAdapter(
            items,
            { _, item -> openDetails(item) },
            1
        )
        rvList.adapter = tempPwdAdapter
    }

    private fun loadInvalidPasswords() {
        // With an empty or missing device id, no request is sent; the user gets a toast and the
        // empty view is shown.
        val deviceId = deviceId.orEmpty()
        if (deviceId.isNotEmpty()) {
            val bean = InvalidPasswordBean().apply {
                setDeviceId(deviceId)
                // Asks for a single page with limit 10 starting at 1; no further pages are
                // requested anywhere.
                setLimit(10)
                setStart(1)
            }
            val json = Gson().toJson(bean)
            TempPwdRequest(this, 1, json, handler).load()
        } else {
            Toast.makeText(this, "设备 ID 不能为空", Toast.LENGTH_SHORT).show()
            updateEmptyView()
        }
    }

    /**
     * Acts only on the entries currently loaded, i.e. what the single list request returned.
     */
    private fun onClearAllClick(view: View) {
        if (items.isEmpty()) {
            Toast.makeText(this, "暂无可清理的失效密码", Toast.LENGTH_SHORT).show()
            return
        }
        // Ids keep the list order, one per loaded entry.
        val ids = items.map { it.id }
        deleteTempPasswords(ids.toLongArray())
    }

    private fun deleteTempPasswords(ids: LongArray) {
        val deviceId = deviceId.orEmpty()
        if (deviceId.isNotEmpty()) {
            val bean = DeleteTempPwdBean().apply {
                setDeviceId(deviceId)
                setIds(ids)
            }
            val json = Gson().toJson(bean)
            TempPwdRequest(this, 3, json, handler).load()
        } else {
            Toast.makeText(this, "设备 ID 不能为空", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Accepts the reply as an already parsed bean, a JSON string (a parse failure becomes null
     * through runCatching) or a Throwable, whose message is shown. Any null result then also gets
     * the parse-failure toast, so a Throwable produces two toasts.
     */
    private fun handleListResponse(data: Any?) {
        val bean: UnUsedTempPwdBean? = when (data) {
            is UnUsedTempPwdBean -> data
            is String -> runCatching { Gson().fromJson(data, UnUsedTempPwdBean::class.java) }.getOrNull()
            is Throwable -> {
                Toast.makeText(this, data.message ?: "请求失败", Toast.LENGTH_SHORT).show()
                null
            }
            else -> null
        }

        if (bean == null) {
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show()
            updateEmptyView()
            return
        }

        // On success codes 0 or 4000 the list is replaced; missing data yields an empty list. Any
        // other code keeps the previous entries and only shows the reason.
        if (bean.code == 0 || bean.code == 4000) {
            val list = bean.data?.list.orEmpty()
            items.clear()
            items.addAll(list)
            tempPwdAdapter.notifyDataSetChanged()
        } else {
            Toast.makeText(this, bean.reason ?: "请求失败", Toast.LENGTH_SHORT).show()
        }
        // Runs after both the success and the error branch, so the visibility always matches
        // items.
        updateEmptyView()
    }

    private fun openDetails(bean: UnUsedTempPwdBean.DataBean.ListBean) {
        val intent = Intent(this, TempPasswordV2DetailsActivity::class.java)
        // Setting the package limits the intent to this app.
        intent.`package` = packageName
        intent.putExtra("name", bean.name)
        intent.putExtra("period", bean.period)
        intent.putExtra("startDate", bean.startDate)
        intent.putExtra("endDate", bean.endDate)
        intent.putExtra("type", bean.type)
        intent.putExtra("password", bean.password)
        // The id and device id passed here let the details screen address this entry.
        intent.putExtra("id", bean.id)
        intent.putExtra("bid", deviceId)
        startActivity(intent)
    }

    private fun updateEmptyView() {
        if (items.isNotEmpty()) {
            rvList.visibility = View.VISIBLE
            tvNoTempPassword.visibility = View.GONE
        } else {
            rvList.visibility = View.GONE
            tvNoTempPassword.visibility = View.VISIBLE
        }
    }

    private class ExpiredHandler(activity: TempPasswordExpiredV2Activity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the reply is ignored.
            val activity = activityRef.get() ?: return
            when (msg.what) {
                1 -> activity.handleListResponse(msg.obj)
                3 -> {
                    // The delete reply is read through toString and parsed as a generic bean; on
                    // success the list is not reloaded because the screen closes.
                    val baseBean = Gson().fromJson(msg.obj.toString(), BaseObjectBean::class.java)
                    if (baseBean.code == 4000 || baseBean.code == 0) {
                        EventBus.getDefault().post(EventMessage(2000))
                        activity.finish()
                    } else {
                        ToastLog.toastTextWithDuration(activity, baseBean.reason, Toast.LENGTH_SHORT)
                    }
                }
                else -> Unit
            }
        }
    }
}
