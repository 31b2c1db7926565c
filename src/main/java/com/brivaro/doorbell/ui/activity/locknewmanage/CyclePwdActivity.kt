/*
 * Runs the screen for setting the date range, daily hours and weekdays of a recurring lock
 * password, checks them, and passes them to SetTempPwdActivity. onCreate reads the intent extras,
 * binds the views, fills in defaults for a new password or decodes the passed bean for an edit,
 * and then builds the weekday row. On Next, each date and hour text is joined and parsed by
 * DateUtils into millisecond strings, which are range-checked. The weekday string is built, and in
 * edit mode the values are compared with the saved originals to flag a change. After launching the
 * next screen, this activity closes itself.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.LockOpenDataBean
import com.brivaro.doorbell.bean.WeekLockBean
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.locknewmanage.adapter.BaseLockManageAdapter
import com.brivaro.doorbell.ui.activity.locknewmanage.enum_.LockDataEnum

import app.log.ToastLog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import app.util.DateUtils
import app.util.PopUtils

class CyclePwdActivity : BaseActivity() {
    // 基础状态
    private var isEdit = false
    private var lockBean: LockOpenDataBean? = null
    /**
     * Set only in edit mode from the bean and forwarded unchanged as an extra.
     */
    private var identifier = 0

    private var protocol = 0
    // 时间相关
    private var startDate = ""
    private var endDate = ""
    /**
     * startHour and endHour feed only isTimeChanged; onNextClick reads the hour from the views
     * instead.
     */
    private var startHour = "12:00 AM"
    private var endHour = "11:59 PM"
    private var bid = ""
    private var groupId = ""

    // 时间格式化工具
    private val displayFormat = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
    /**
     * The picker returns dates in this pattern, and they are reformatted into displayFormat before
     * being stored.
     */
    private var parseFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    // 星期相关
    private lateinit var weekRecycler: RecyclerView
    private lateinit var weekAdapter: BaseLockManageAdapter
    /**
     * Holds seven entries in Sun..Sat order. initData assigns it in edit mode, and initWeekView
     * assigns it for a new password.
     */
    private lateinit var weekList: List<WeekLockBean>
    /**
     * When false, buildWeekPeriod ignores weekList and sends all seven days.
     */
    private var isCustom = true
    private val weekNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    // 是否管理员
    private var isAdmin = 1
    private var sequence = -1
    // 原始时间参数（用于判断时间是否变更）
    private var origStartDate = ""
    private var origEndDate = ""
    private var origStartHour = ""
    private var origEndHour = ""
    private var origPeriod = ""
    private var origCustom = true

    // 视图控件
    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var startHourView: TextView
    private lateinit var endHourView: TextView
    private lateinit var weekDaysLayout: LinearLayout
    private lateinit var rootLayout: ConstraintLayout

    /** 拼接日期部分与时间部分 */
    private fun joinDateTime(date: String, time: String): String {
        // Both parts are trimmed, so the parser always gets exactly one space, e.g. the display
        // date + " " + "12:00 AM".
        return "${date.trim()} ${time.trim()}"
    }
    /**
     * 判断时间参数是否变更
     * @return true=时间有修改；false=时间未修改
     */
    private fun isTimeChanged(): Boolean {
        // Compares the current values with the snapshot taken in initData, and any single
        // difference returns true. origCustom is always true in edit, so switching the weekday
        // option off counts as a change.
        val currentPeriod = buildWeekPeriod()

        val startChanged = !isSameRange(startDate, startHour, origStartDate, origStartHour)
        val endChanged = !isSameRange(endDate, endHour, origEndDate, origEndHour)
        val weekChanged = currentPeriod != origPeriod
        val customChanged = isCustom != origCustom

        ToastLog.logError("TimeChangedCheck",
            "startChanged: $startChanged, endChanged: $endChanged, " +
                    "weekChanged: $weekChanged, customChanged: $customChanged"
        )

        return startChanged || endChanged || weekChanged || customChanged
    }
    private fun isSameRange(
        newDate: String, newHour: String,
        oldDate: String, oldHour: String
    ): Boolean {
        // Compares the strings literally, so both sides must use the same text format to match.
        return newDate == oldDate && newHour == oldHour
    }
    /**
     * Character 0 is skipped, and characters 1..7 map to Sun..Sat, where '1' means selected and
     * anything else means not selected. For example, "00111110" selects Mon–Fri. A string shorter
     * than 8 selects all seven days.
     */
    private fun parseWeekPeriod(period: String): List<WeekLockBean> {
        val result = mutableListOf<WeekLockBean>()
        if (period.length < 8) {
            weekNames.forEach { day ->
                result.add(WeekLockBean(day, true))
            }
            return result
        }
        // The cap keeps i - 1 inside weekNames and ignores characters past index 7.
        for (i in 1 until period.length.coerceAtMost(8)) { // 防止超出周期长度
            val checked = period[i] == '1'
            result.add(WeekLockBean(weekNames[i - 1], checked))
        }
        return result
    }
    /**
     * Does the reverse of parseWeekPeriod: a leading "0" followed by one digit per day. For
     * example, every day except Sat gives "01111110".
     */
    private fun buildWeekPeriod(): String {
        if (!isCustom) {
            return "01111111"
        }
        if (weekList.size < 7) {
            return "01111111"
        }
        val sb = StringBuilder()
        sb.append("0")
        for (i in 0 until 7) {
            sb.append(if (weekList[i].choose) "1" else "0")
        }
        return sb.toString()
    }
    /**
     * In edit mode this must run after initData, because weekList is lateinit and is assigned
     * there.
     */
    private fun initWeekView() {
        weekRecycler = findViewById(R.id.rc_weeks)
        if (!isEdit) {
            weekList = weekNames.map { WeekLockBean(it, true) }
        }
        ToastLog.logError("..........weekList", weekList)
        weekAdapter = BaseLockManageAdapter(LockDataEnum.WEEKS)
        weekAdapter.submitWeekList(weekList)
        weekRecycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        weekRecycler.adapter = weekAdapter
        weekAdapter.setOnItemClickListener(object :
            BaseLockManageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Changes the shared bean in place, so buildWeekPeriod sees the new choice without
                // any copy.
                weekList[position].choose = !weekList[position].choose
                weekAdapter.submitWeekList(weekList)
                ToastLog.logError("..........data change", weekList)
            }
        })
    }
    /**
     * For a new password, the range runs from today to one calendar month later, with the default
     * hours. For an edit, date and hour text are both derived from the bean's startTime and
     * endTime. Edit mode needs a bean with non-null period and identifier, or the !! calls throw.
     */
    private fun initData() {
        if (!isEdit) {
            // Both dates use displayFormat, so onNextClick's parse sees the same pattern that the
            // pickers write.
            startDate = displayFormat.format(Date())
            startTimeView.text = startDate

            val now = Calendar.getInstance()
            now.add(Calendar.MONTH, 1)
            endDate = displayFormat.format(now.time)
            endTimeView.text = endDate

            startHourView.text = startHour
            endHourView.text = endHour
        } else {
            startDate = DateUtils.getInstance().formatWithPattern(lockBean?.startTime?:0, "MMM dd,yyyy")
            startTimeView.text = startDate

            endDate = DateUtils.getInstance().formatWithPattern(lockBean?.endTime?:0, "MMM dd,yyyy")
            endTimeView.text = endDate

            startHour = DateUtils.getInstance().formatWithPattern(lockBean?.startTime?:0, "hh:mm a")
            startHourView.text = startHour

            endHour = DateUtils.getInstance().formatWithPattern(lockBean?.endTime?:0, "hh:mm a")
            endHourView.text = endHour
            // 解析时段并适配周选择
            weekList = parseWeekPeriod(lockBean?.period!!)
            identifier = lockBean?.identifier!!.toInt()

            // 保存原始时间参数（用于后续判断变更）
            origStartDate = startDate
            origEndDate = endDate
            origStartHour = startHour
            origEndHour = endHour
            origPeriod = lockBean?.period!!
            origCustom = true // 编辑模式默认自定义时间
        }
    }
    /**
     * Must run before initData, which writes into these views.
     */
    private fun initView() {
        startTimeView = findViewById(R.id.tv_start_time)
        endTimeView = findViewById(R.id.tv_end_time)
        startHourView = findViewById(R.id.tv_start_hour)
        endHourView = findViewById(R.id.tv_end_hour)
        weekDaysLayout = findViewById(R.id.ll_week_days)
        rootLayout = findViewById(R.id.root)

        findViewById<CheckBox>(R.id.switch_custom).setOnClickListener { onCustomToggle(it) }
        findViewById<RelativeLayout>(R.id.lin_start_time).setOnClickListener { onStartDateClick(it) }
        findViewById<RelativeLayout>(R.id.lin_end_time).setOnClickListener { onEndDateClick(it) }
        findViewById<LinearLayout>(R.id.lin_end_hour).setOnClickListener { onEndHourClick(it) }
        findViewById<LinearLayout>(R.id.lin_start_hour).setOnClickListener { onStartHourClick(it) }
        findViewById<Button>(R.id.btn_next_step).setOnClickListener { onNextClick(it) }
    }
    // ---------- 点击事件处理 ----------
    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * The weekday choices are kept while the row is hidden, so switching back restores them.
     */
    private fun onCustomToggle(v: View) {
        isCustom = !isCustom
        if (isCustom) {
            weekDaysLayout.visibility = View.VISIBLE
        } else {
            weekDaysLayout.visibility = View.GONE
        }
    }

    /**
     * Checks run in this order: an unparseable date gives hint1, out-of-range values or
     * non-numbers give hint3, an end not after the start gives hint2, and no chosen weekday gives
     * less_one_week_day. The screen moves on only when all of these pass.
     */
    private fun onNextClick(v: View) {
        // Uses the displayed 12-hour text, which initData and the hour pickers both set.
        val startTimeStr = joinDateTime(startDate, startHourView.text.toString())
        val endTimeStr = joinDateTime(endDate, endHourView.text.toString())
        ToastLog.logError("======", startTimeStr, "...", endTimeStr)

        val startParsed = DateUtils.getInstance().parseToString(startTimeStr)
        val endParsed = DateUtils.getInstance().parseToString(endTimeStr)
        // 判断时间是否变更
        val isTimeChanged = if (isEdit) isTimeChanged() else false
        ToastLog.logError("======", startParsed, "...", endParsed, "isTimeChanged=$isTimeChanged")
        if (startParsed.isEmpty() || endParsed.isEmpty()) {
            Toast.makeText(this, com.brivaro.doorbell.R.string.temp_pwd_hint_str1, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // A non-numeric result ends up in the NumberFormatException branch below.
            val startTs = startParsed.toLong()

            val endTs = endParsed.toLong()

            // 时间戳有效性校验
            if (!isValidtimestamp(startTs) || !isValidtimestamp(endTs)) {
                Toast.makeText(this, com.brivaro.doorbell.R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
                ToastLog.logError("======", "invalid ms ts: $startTs, $endTs")
                return
            }
            // 校验结束时间晚于开始时间
            if (endTs <= startTs) {
                Toast.makeText(this, com.brivaro.doorbell.R.string.temp_pwd_hint_str2, Toast.LENGTH_SHORT).show()
                return
            }
        } catch (e: NumberFormatException) {
            Toast.makeText(this, com.brivaro.doorbell.R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
            return
        }

        val week = buildWeekPeriod()
        ToastLog.logError("======","week: $week")
        // This can only fail when the custom option is on and every day is unchecked, since the
        // non-custom result is all ones.
        if (!week.contains("1")) {
            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.less_one_week_day))
            return
        }

        // The existing password is forwarded for an edit, and an empty string otherwise. The
        // original times fall back to 0 when there is no bean.
        val pwd = if (isEdit) lockBean!!.password  else ""
        val intent = Intent(this, SetTempPwdActivity::class.java)
            .setPackage(packageName)
            .putExtra("st", startParsed)
            .putExtra("et", endParsed)
            .putExtra("week", week)
            .putExtra("groupId", groupId)
            .putExtra("isEdit", isEdit)
            .putExtra("pwd", pwd)
            .putExtra("identifier", identifier)
            .putExtra("bid", bid)
            .putExtra("isAdmin", isAdmin)
            .putExtra("protocol", protocol)
            .putExtra("sequence", sequence)
            .putExtra("isTimeChanged", isTimeChanged)
            .putExtra("origStartTime", lockBean?.startTime?:0L)
            .putExtra("origEndTime", lockBean?.endTime?:0L)


            startActivity(intent)

        // Closing here means that backing out of SetTempPwdActivity does not return to this
        // screen.
        finish()
    }
    private fun onStartDateClick(v: View) {
        PopUtils(this)
            .setAnchorView(rootLayout)
            .setDateListener { selectedDate, year, month, day ->
                onStartDatePicked(selectedDate, year, month, day)
            }
            .setFocusable(true)
            .showPopup(39)
    }
    private fun onStartDatePicked(selectedDate: String?, year: Int, month: Int, day: Int) {
        // Expects the picker's "yyyy-MM-dd" text and stores it in display form for joinDateTime.
        startDate = displayFormat.format(parseFormat.parse(selectedDate))
        startTimeView.text = startDate
    }

    private fun onEndDateClick(v: View) {
        PopUtils(this)
            .setAnchorView(rootLayout)
            .setDateListener { selectedDate, year, month, day ->
                onEndDatePicked(selectedDate, year, month, day)
            }
            .setFocusable(true)
            .showPopup(39)
    }
    private fun onEndDatePicked(selectedDate: String?, year: Int, month: Int, day: Int) {
        Log.d("DatePicker", "选中日期: $selectedDate")
        endDate = displayFormat.format(parseFormat.parse(selectedDate))
        endTimeView.text = endDate
    }

    private fun onEndHourClick(v: View) {
        PopUtils(this)
            .setAnchorView(rootLayout)
            .setTimeRangeListener { str12Hour, str24Hour, h24, min ->
                onEndHourPicked(str12Hour, str24Hour, h24, min)
            }
            .setFocusable(true)
            .showPopup(40)
    }
    private fun onEndHourPicked(time12Hour: String?, time24Hour: String?, hour24: Int, minute: Int) {
        Log.d("TimePicker", "12小时制: $time12Hour")
        Log.d("TimePicker", "24小时制: $time24Hour")
        // endHour keeps the 24-hour text, while the view shows the 12-hour text that onNextClick
        // later parses.
        endHour = time24Hour!!
        endHourView.text = time12Hour
    }
    private fun onStartHourClick(v: View) {
        PopUtils(this)
            .setAnchorView(rootLayout)
            .setTimeRangeListener { str12Hour, str24Hour, h24, min ->
            // 处理选择的时间
                onStartHourPicked(str12Hour, str24Hour, h24, min)
            }
            .setFocusable(true)
            .showPopup(40)
    }
    private fun onStartHourPicked(time12Hour: String?, time24Hour: String?, hour24: Int, minute: Int) {
        Log.d("TimePicker", "12小时制: $time12Hour")
        Log.d("TimePicker", "24小时制: $time24Hour")
        // Works the same way as onEndHourPicked: the field gets the 24-hour text and the view gets
        // the 12-hour text.
        startHour = time24Hour!!
        startHourView.text = time12Hour
    }

    /*判断时间戳*/
    private val MIN_TS=1000000000L
    /**
     * The upper bound is exclusive and the lower bound inclusive.
     */
    private val MAX_TS=2500000001L
    /**
     * Converts milliseconds to seconds before the range test. For example, 1700000000000 ms
     * becomes 1700000000 s and is accepted, while a value already in seconds, 1700000000, becomes
     * 1700000 and is rejected.
     */
    private fun isValidtimestamp(ts:Long):Boolean{
        val tsStr=ts/1000
        return tsStr>=MIN_TS && tsStr<MAX_TS
    }

    /**
     * Missing extras fall back to an empty string, isAdmin 1, protocol 0 or sequence -1. The bean
     * is read only in edit mode, and a wrong type gives null through as?.
     */
    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        isEdit = intent.getBooleanExtra("isEdit", false)
        isAdmin = intent.getIntExtra("isAdmin", 1)
        // 接收protocol参数，默认值0
        protocol = intent.getIntExtra("protocol", 0)
        // sequence参数（默认-1）
        sequence = intent.getIntExtra("sequence", -1)
        if (isEdit) {
            lockBean = intent.getSerializableExtra("bean") as? LockOpenDataBean
        }
    }

    /**
     * readIntentExtras must come first, because the later steps branch on isEdit and lockBean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_cycle_pwd)
        readIntentExtras()
        initView()
        initData()
        initWeekView()
    }

    /**
     * Sets the title text and routes the base class's back button to onBackClick, which finishes
     * the activity.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(com.brivaro.doorbell.R.string.lockmanage_user_type)
        getBackButton().setOnClickListener(this::onBackClick)
    }
}
