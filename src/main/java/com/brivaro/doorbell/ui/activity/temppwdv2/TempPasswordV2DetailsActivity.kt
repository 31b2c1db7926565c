/*
 * Shows one temporary password's digits, type and validity window, and lets the user delete it.
 * onCreate reads the extras written by the list screen and decrypts the password with AesUtil.
 * initViews then wires the delete button, and bindDetails fills the fields. Delete sends a
 * TempPwdRequest with id 3, and its reply reaches DetailsHandler. On success the handler posts
 * EventMessage(2000) so the list screen reloads; on failure it shows the reason. Start and end
 * values are expected as a date and a time separated by a space.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.brivaro.doorbell.bean.BaseObjectBean
import com.brivaro.doorbell.bean.DeleteTempPwdBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.google.gson.Gson
import app.event.EventMessage
import java.lang.ref.WeakReference
import app.log.ToastLog
import org.greenrobot.eventbus.EventBus
import app.request2.TempPwdRequest
import app.util.AesUtil

class TempPasswordV2DetailsActivity : BaseActivity() {

    private var deviceId: String? = null
    private var period: String? = null
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * The default 0 matches no label in bindDetails, so the type field is left empty.
     */
    private var type: Int = 0
    private var password: String? = null
    /**
     * Defaults to 0 when the "id" extra is absent. Delete sends it as the only element of ids.
     */
    private var passwordId: Long = 0

    private lateinit var digitViews: List<TextView>
    private lateinit var tvType: TextView
    private lateinit var tvDateRange: TextView
    private lateinit var tvTimeRange: TextView
    private lateinit var btnDelete: Button

    private val handler = DetailsHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_temp_password_v2_details)

        deviceId = intent.getStringExtra("bid")
        period = intent.getStringExtra("period")
        startDate = intent.getStringExtra("startDate")
        endDate = intent.getStringExtra("endDate")
        type = intent.getIntExtra("type", 0)
        password = intent.getStringExtra("password")
        val encryptedPassword = password
        // Only a non-null password is decrypted. At this point deviceId must be non-null and at
        // least 16 characters long, or the call throws.
        if (encryptedPassword != null) {
            // the first 16 characters of the device id serve as the key
            password = AesUtil.decrypt(encryptedPassword, deviceId!!.subSequence(0, 16).toString(), "16-Bytes--String")
        }
        passwordId = intent.getLongExtra("id", 0)

        initViews()
        bindDetails()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.temp_pwd)
    }

    private fun initViews() {
        // Eight digit slots in display order; bindDetails puts character i of the password into
        // slot i.
        digitViews = listOf(
            findViewById(com.brivaro.doorbell.R.id.tv_digit_1),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_2),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_3),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_4),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_5),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_6),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_7),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_8)
        )
        tvType = findViewById(com.brivaro.doorbell.R.id.tv_value_type)
        tvDateRange = findViewById(com.brivaro.doorbell.R.id.tv_value_date)
        tvTimeRange = findViewById(com.brivaro.doorbell.R.id.tv_value_time)
        btnDelete = findViewById(com.brivaro.doorbell.R.id.btn_delete_temp_pwd_v2)

        btnDelete.setOnClickListener {
            val deleteTempPwdBean = DeleteTempPwdBean()
            deleteTempPwdBean.deviceId = deviceId
            // The delete request names only this password.
            deleteTempPwdBean.ids = longArrayOf(passwordId)
            val s = Gson().toJson(deleteTempPwdBean)
            val request = TempPwdRequest(this, 3, s, handler)
            request.load()
            // Closes the screen right after sending the request, without waiting for the reply.
            finish()
        }
    }

    private fun bindDetails() {
        // A null password leaves every slot blank. A shorter one leaves the trailing slots blank,
        // so "1234" fills slots 1 to 4 and clears 5 to 8. Characters past the eighth are not
        // shown.
        val safePwd = password ?: ""
        digitViews.forEachIndexed { i, tv ->
            tv.text = safePwd.getOrNull(i)?.toString() ?: ""
        }

        // Only codes 1 to 5 have labels; any other value gives empty text.
        tvType.text = when (type) {
            1 -> getString(R.string.temp_pwd_type_once)
            2 -> getString(R.string.temp_pwd_type_period)
            3 -> getString(R.string.temp_pwd_type_unlimited)
            4 -> getString(R.string.temp_pwd_type_time_range)
            5 -> getString(R.string.temp_pwd_type_limited)
            else -> ""
        }

        // Index 0 is the date part and index 1 the time part. A value with no space leaves the
        // time empty, which also blanks the whole time range.
        val startParts = (startDate ?: "").split(" ")
        val endParts = (endDate ?: "").split(" ")
        val startDateValue = startParts.getOrNull(0) ?: ""
        val endDateValue = endParts.getOrNull(0) ?: ""
        val startTime = startParts.getOrNull(1) ?: ""
        val endTime = endParts.getOrNull(1) ?: ""

        tvDateRange.text = formatDateRange(startDateValue, endDateValue)
        tvTimeRange.text = formatTimeRange(startTime, endTime, type, period)
    }

    private fun formatDateRange(start: String, end: String): String {
        // If either end is missing the result is empty text, never a half range.
        if (start.isEmpty() || end.isEmpty()) return ""
        return "$start - $end"
    }

    private fun formatTimeRange(start: String, end: String, type: Int, period: String?): String {
        if (start.isEmpty() || end.isEmpty()) return ""
        val timeRange = "$start - $end"
        // Only type 2 gets a weekday prefix; every other type shows the bare time range.
        if (type != 2) return timeRange
        val periodText = when {
            // "0" and the full list of days 1 to 7 both count as every day.
            period == "0" || period == "1,2,3,4,5,6,7" ->
                getString(R.string.temp_pwd_every_day)
            else -> detailWeek(period)
        }
        return "$periodText | $timeRange"
    }

    private fun detailWeek(period: String?): String {
        if (period.isNullOrBlank()) return ""
        val weekNames = arrayOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
        // Entries that are not numbers or fall outside 1 to 7 are skipped. Index 0 of weekNames is
        // a placeholder, so day numbers index the array directly. For example, "1,3,8" keeps 1 and
        // 3 and gives "周一、周三".
        val days = period.split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 1..7 }
            .joinToString("、") { weekNames[it] }
        return days
    }

    /**
     * Runs on the main looper and holds the activity weakly; a message that arrives after the
     * activity is collected is dropped.
     */
    private class DetailsHandler(activity: TempPasswordV2DetailsActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<TempPasswordV2DetailsActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            if (msg.what == 3) {
                val s = msg.obj.toString()
                val baseObjectBean = Gson().fromJson(s, BaseObjectBean::class.java)
                // Codes 4000 and 0 are both treated as success.
                if (baseObjectBean.code == 4000 || baseObjectBean.code == 0) {
                    // Type 2000 is the event that TempPasswordV2Activity.refreshData answers by
                    // reloading its list.
                    val message = EventMessage(2000)
                    EventBus.getDefault().post(message)
                    activity.finish()
                } else {
                    ToastLog.toastTextWithDuration(activity, baseObjectBean.reason, Toast.LENGTH_SHORT)
                }
            }
        }
    }
}
