/*
 * Collects a day and a start and end hour for a single-use lock password, checks them and hands
 * them to SetTempPwdActivity. onCreate reads the extras first, then binds views and click
 * listeners, then fills the fields. A new password starts with today and the default hours; in
 * edit mode the fields come from the passed LockOpenDataBean and are also saved as originals. The
 * pickers update both the fields and the visible text, and onNextStep turns the chosen day plus
 * the on-screen hours into millisecond timestamps, validates them and forwards them with the user
 * and device values before finishing.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.ToastLog
import app.util.DateUtils
import app.util.PopUtils
import com.brivaro.doorbell.bean.LockOpenDataBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Once-Only Password setup screen.
 *
 * Lets the user pick a date and a start/end hour for a single-use door-lock
 * password, then continues to [SetTempPwdActivity] with isOnce = true.
 * In edit mode the values of the passed [LockOpenDataBean] are restored.
 */
class OncePwdActivity : BaseActivity() {

    // ============================================================
    // Views
    // ============================================================

    private lateinit var root: ConstraintLayout
    private lateinit var tvStartTime: TextView
    private lateinit var tvStartHour: TextView
    private lateinit var tvEndHour: TextView

    // ============================================================
    // Mode (edit vs create)
    // ============================================================

    private var isEdit: Boolean = false
    /**
     * Set only in edit mode; stays null when the bean extra is missing or not a LockOpenDataBean,
     * since the cast uses as?.
     */
    private var lockOpenData: LockOpenDataBean? = null

    // ============================================================
    // User / device fields
    // ============================================================

    private var groupId: String = ""
    private var bid: String = ""
    private var isAdmin: Int = 1
    private var identifier: Int = 0
    private var protocol: Int = 0
    /**
     * -1 is the default when no sequence extra is given; the value is only forwarded to
     * SetTempPwdActivity.
     */
    private var sequence: Int = -1

    // ============================================================
    // Selected date / time state
    // ============================================================

    private var startDate: String = ""
    /**
     * The defaults cover the whole day; after a pick these hold the picker's 24-hour string while
     * the text views show its 12-hour form.
     */
    private var startHour: String = "12:00 AM"
    private var endHour: String = "11:59 PM"

    // Formatter for displayed dates
    private val displayDateFormat: SimpleDateFormat =
        SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)

    // Formatter used for parsing ISO date strings
    private var isoDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    // Originals captured on first load (edit mode only)
    private var originalStartDate: String = ""
    /**
     * Compared by string equality in isTimeChanged; they stay empty in create mode, where that
     * check is not made.
     */
    private var originalStartHour: String = ""
    private var originalEndHour: String = ""

    // ============================================================
    // Methods
    // ============================================================

    private fun joinDateTime(date: String, time: String): String =
        "${date.trim()} ${time.trim()}"

    /**
     * Reports whether any of the three chosen values differs from the edit-mode snapshot;
     * onNextStep forwards the answer as isTimeChanged.
     */
    private fun isTimeChanged(): Boolean {
        val startDateChanged = startDate != originalStartDate
        val startHourChanged = startHour != originalStartHour
        val endHourChanged = endHour != originalEndHour
        ToastLog.logError(
            "OncePwdActivity - TimeChangedCheck",
            "startDateChanged: $startDateChanged, " +
            "startHourChanged: $startHourChanged, " +
            "endHourChanged: $endHourChanged"
        )
        return startDateChanged || startHourChanged || endHourChanged
    }

    /**
     * Accepts millisecond values whose whole seconds lie between 1_000_000_000 and 2_500_000_000
     * inclusive; e.g. 1_700_000_000_123 ms gives 1_700_000_000 s and passes, while 0 fails, as
     * does a seconds value such as 1_700_000_000, which becomes 1_700_000.
     */
    private fun isValidTimestamp(timestamp: Long): Boolean {
        val seconds = timestamp / 1000
        return seconds in 1_000_000_000L..2_500_000_000L
    }

    private fun finishOnBack(v: View) {
        finish()
    }

    private fun openStartDatePicker(v: View) {
        PopUtils(this)
            .setAnchorView(root)
            .setDateListener { rawDate, year, month, day ->
                onStartDateSelected(rawDate, year, month, day)
            }
            .setFocusable(true)
            .showPopup(39)
    }

    /**
     * rawDate must be in yyyy-MM-dd form, or SimpleDateFormat.parse throws; the year, month and
     * day arguments are not used, and the date is stored and shown as MMM dd,yyyy.
     */
    private fun onStartDateSelected(rawDate: String, year: Int, month: Int, day: Int) {
        val parsed = isoDateFormat.parse(rawDate)
        startDate = displayDateFormat.format(parsed)
        tvStartTime.text = startDate
    }

    private fun openEndHourPicker(v: View) {
        PopUtils(this)
            .setAnchorView(root)
            .setTimeRangeListener { timePeriod, time24h, index, totalItems ->
                onEndHourSelected(timePeriod, time24h, index, totalItems)
            }
            .setFocusable(true)
            .showPopup(40)
    }

    /**
     * Only the 12-hour text reaches the timestamp in onNextStep, through tvEndHour; the 24-hour
     * value kept in endHour feeds the change check.
     */
    private fun onEndHourSelected(timePeriod: String, time24h: String, index: Int, totalItems: Int) {
        Log.d("TimePicker", "12小时制: $timePeriod")
        Log.d("TimePicker", "24小时制: $time24h")
        endHour = time24h
        tvEndHour.text = timePeriod
    }

    private fun openStartHourPicker(v: View) {
        PopUtils(this)
            .setAnchorView(root)
            .setTimeRangeListener { timePeriod, time24h, index, totalItems ->
                onStartHourSelected(timePeriod, time24h, index, totalItems)
            }
            .setFocusable(true)
            .showPopup(40)
    }

    /**
     * Same split as onEndHourSelected: the view shows timePeriod, which onNextStep reads, while
     * startHour keeps time24h for isTimeChanged.
     */
    private fun onStartHourSelected(timePeriod: String, time24h: String, index: Int, totalItems: Int) {
        Log.d("TimePicker", "12小时制: $timePeriod")
        Log.d("TimePicker", "24小时制: $time24h")
        startHour = time24h
        tvStartHour.text = timePeriod
    }

    private fun onNextStep(v: View) {
        // Both ends use the one chosen day, so the window cannot cross midnight; each string is
        // startDate, a space, and the hour text on screen, e.g. the date followed by 12:00 AM.
        val stStr = joinDateTime(startDate, tvStartHour.text.toString())
        val etStr = joinDateTime(startDate, tvEndHour.text.toString())

        ToastLog.logError("======", stStr, "...", etStr)

        // An empty result is treated as unparseable text; any other result is read as epoch
        // milliseconds.
        val st = DateUtils.getInstance().parseToString(stStr)
        val et = DateUtils.getInstance().parseToString(etStr)
        val timeChanged = if (isEdit) isTimeChanged() else false

        ToastLog.logError("======", st, "...", et, "isTimeChanged=$timeChanged")

        // Checks run in a fixed order and the first failure shows its hint and stops: unparsed
        // text, then non-numeric or out-of-range values, then an end not after the start.
        if (st.isEmpty() || et.isEmpty()) {
            Toast.makeText(this, R.string.temp_pwd_hint_str1, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val start = st.toLong()
            val end = et.toLong()

            if (!isValidTimestamp(start) || !isValidTimestamp(end)) {
                Toast.makeText(this, R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
                return
            }

            // Equal times are rejected too, e.g. 12:00 AM to 12:00 AM on the same day.
            if (end <= start) {
                Toast.makeText(this, R.string.temp_pwd_hint_str2, Toast.LENGTH_SHORT).show()
                return
            }
        } catch (ignored: NumberFormatException) {
            Toast.makeText(this, R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
            return
        }

        // Validation passed -> proceed to password screen; isOnce = true
        val pwd = if (isEdit) lockOpenData!!.password else ""

        // In create mode the password is empty and origStartTime and origEndTime are 0; isOnce is
        // always true from this screen.
        val intent = Intent(this, SetTempPwdActivity::class.java)
            .setPackage(packageName)
            .putExtra("st", st)
            .putExtra("et", et)
            .putExtra("isOnce", true)
            .putExtra("isEdit", isEdit)
            .putExtra("pwd", pwd)
            .putExtra("identifier", identifier)
            .putExtra("groupId", groupId)
            .putExtra("bid", bid)
            .putExtra("isAdmin", isAdmin)
            .putExtra("protocol", protocol)
            .putExtra("sequence", sequence)
            .putExtra("isTimeChanged", timeChanged)
            .putExtra("origStartTime", lockOpenData?.startTime ?: 0L)
            .putExtra("origEndTime", lockOpenData?.endTime ?: 0L)
        startActivity(intent)
        // Finishing right after starting the next screen keeps this one out of the back stack.
        finish()
    }

    private fun initView() {
        root = findViewById(com.brivaro.doorbell.R.id.root)
        tvStartTime = findViewById(com.brivaro.doorbell.R.id.tv_start_time)
        tvStartHour = findViewById(com.brivaro.doorbell.R.id.tv_start_hour)
        tvEndHour = findViewById(com.brivaro.doorbell.R.id.tv_end_hour)

        // Each row opens its picker; the date picker and both hour pickers anchor their popups to
        // root.
        findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rel_user_time).setOnClickListener { openStartDatePicker(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.lin_end_hour).setOnClickListener { openEndHourPicker(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.lin_start_hour).setOnClickListener { openStartHourPicker(it) }
        findViewById<Button>(com.brivaro.doorbell.R.id.btn_next_step).setOnClickListener { onNextStep(it) }
    }

    private fun initData() {
        if (!isEdit) {
            // Create mode shows today in the display format and the default hours for the whole
            // day.
            startDate = displayDateFormat.format(Date())
            tvStartTime.text = startDate
            tvStartHour.text = startHour
            tvEndHour.text = endHour
        } else {
            // Edit mode turns the bean's start and end milliseconds into the same text forms the
            // create path uses; a missing time falls back to 0.
            val startMillis = lockOpenData?.startTime ?: 0L
            startDate = DateUtils.getInstance().formatWithPattern(startMillis, "MMM dd,yyyy")
            tvStartTime.text = startDate

            startHour = DateUtils.getInstance().formatWithPattern(startMillis, "hh:mm a")
            tvStartHour.text = startHour

            endHour = DateUtils.getInstance().formatWithPattern(lockOpenData?.endTime ?: 0L, "hh:mm a")
            tvEndHour.text = endHour

            // identifier comes from the bean only in edit mode; in create mode it is forwarded as
            // 0.
            identifier = lockOpenData!!.identifier.toInt()

            // The snapshot is taken after the fields are filled, so an untouched edit compares
            // equal in isTimeChanged.
            originalStartDate = startDate
            originalStartHour = startHour
            originalEndHour = endHour
        }
    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        // isEdit is read before the bean, which is looked up only in edit mode, and before
        // initData branches on it.
        isEdit = intent.getBooleanExtra("isEdit", false)
        isAdmin = intent.getIntExtra("isAdmin", 1)
        protocol = intent.getIntExtra("protocol", 0)
        sequence = intent.getIntExtra("sequence", -1)

        if (isEdit) {
            lockOpenData = intent.getSerializableExtra("bean") as? LockOpenDataBean
            ToastLog.logError("一次性密码...", lockOpenData.toString())
        }
    }

    // ============================================================
    // onCreate
    // ============================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_once_pwd)
        // Extras come first because initData depends on isEdit and the bean, and initView must
        // bind the text views before initData writes to them.
        readIntentExtras()
        initView()
        initData()
    }

    // ============================================================
    // BaseActivity overrides
    // ============================================================

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.lockmanage_user_type)
        getBackView().setOnClickListener { finishOnBack(it) }
    }
}
