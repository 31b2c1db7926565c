/*
 * Shows and edits a device's feeding schedule. The schedule is held as hex-encoded plan strings in
 * realList and is always sent to the device whole, through DoorBellService.client.setFeedPlan.
 * Each user action first stores a command number and then either runs sendAttrs at once, when the
 * buddy status is 1, or starts the handler's retry loop, which calls wakeUpDevice every second;
 * which other status values lead where differs per action. A type-0 EventBus event re-reads the
 * device details and, once the status is 1, stops the loop and replays the pending command through
 * sendAttrs. Event 503 then delivers the plan list as a JSON array that replaces realList.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.basemvp.BaseMvpActivity
import com.brivaro.doorbell.bean.WeekBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.animal.adapter.AnimalAdapter
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.event.EventMessage
import app.log.ToastLog
import app.mvp.BaseView
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import listener.PlanItemListener
import app.storage.SecurePrefs
import com.yanzhenjie.recyclerview.SwipeMenuItem
import app.util.InputDialogManager
import app.util.ScreenUtils
import app.util.HexBinaryUtils
import app.util.PopUtils
import listener.WeekItemListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

/**
 * Acts as its own listener for the weekday chips (onWeekChoose), the plan rows (onPlanClick,
 * onSwitchClick, deleteClock) and the two-button confirm dialog (onClick).
 */
class AnimalClockActivity : BaseMvpActivity<Any>(), BaseView, WeekItemListener, PlanItemListener,
    DialogInterface.OnClickListener {

    private val tvDeleteDevice: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_del_dev)
    }

    /**
     * Portion picker popup, created in initView and reused for both portion controls.
     */
    private lateinit var dialog: PopUtils
    /**
     * One WeekBean per weekday, in the same order as weeks and w. The week adapter renders this
     * list, so it must be changed together with w.
     */
    private lateinit var plans: MutableList<WeekBean>
    private lateinit var sp: SecurePrefs

    private var bid: String? = null
    private var devType = 0
    private lateinit var adapterWeek: AnimalAdapter
    private lateinit var adapterPlan: AnimalAdapter
    /**
     * Plan strings as the device returns them. adapterPlan holds this same instance, so in-place
     * changes appear after notifyDataSetChanged. Each entry has two hex digits each for weekday
     * bits, hour, minute, first portion, the second portion only when hasAmount is true, and
     * finally an enabled flag of "01" or "00".
     */
    private lateinit var realList: MutableList<String>

    /**
     * Time chosen in the pickers. mMinutes holds the real minute (0 to 55), not the picker index.
     */
    private var mHour = 0
    private var mMinutes = 0
    /**
     * Row chosen for deletion. onClick only deletes when this is not -1.
     */
    private var delIndex = -1
    /**
     * Portion counts. A value of 0 counts as unset: viewClick raises it to 1 before opening the
     * popup.
     */
    private var foodNum1 = 1
    private var foodNum2 = 1

    /**
     * Pending action replayed by sendAttrs: 1 fetches the plan, 2 sends the list after a switch
     * toggle, 3 builds and sends the editor's plan, 4 removes delIndex and sends the rest.
     */
    private var command = -1
    private var clickPosition = 0
    private var uid: String? = null

    /**
     * Each flag guards one command, so that repeated sendAttrs calls, for instance from several
     * type-0 events, send it at most once. The action that sets the command clears its flag first.
     */
    private var doingGetAttrs = false
    private var doingSetPlan = false
    private var doingDealPlan = false
    private var doingDelPlan = false
    /**
     * True when the device details mark a second portion. This changes plan strings from 10 to 12
     * characters and moves the flag from index 8 to index 10.
     */
    private var hasAmount = false

    /**
     * Message codes: what calls showLoading after a delay, and retry drives the wake-up loop.
     */
    private val what = 10
    private val retry = 11
    /**
     * isEqEdit is true when the editor was opened from an existing row. editPosition is then the
     * realList index that save overwrites and the delete button removes.
     */
    private var isEqEdit = false
    private var editPosition = -1


    private val tvLeftHint: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    }

    private val tvTitleHint: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
    }

    private val linTimeList: ConstraintLayout? by lazy {
        findViewById(com.brivaro.doorbell.R.id.constraint_time_list)
    }

    private val linSetTime: LinearLayout? by lazy {
        findViewById(com.brivaro.doorbell.R.id.lin_set_time)
    }

    private val numberPickerHour: NumberPicker? by lazy {
        findViewById(com.brivaro.doorbell.R.id.numberPicker_hour)
    }

    private val numberPickerMinutes: NumberPicker? by lazy {
        findViewById(com.brivaro.doorbell.R.id.numberPicker_minutes)
    }

    private val constraintRoot: ConstraintLayout? by lazy {
        findViewById(com.brivaro.doorbell.R.id.constraint_root)
    }

    private val recWeek: RecyclerView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.rec_week)
    }

    private val tvRightHint: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
    }

    private val tvFoodNum: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_food_number)
    }

    private val tvFoodNum2: TextView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.tv_food_number2)
    }


    private val recData: SwipeRecyclerView? by lazy {
        findViewById(com.brivaro.doorbell.R.id.rec_data)
    }

    private val constraintFoodNum2: ConstraintLayout? by lazy {
        findViewById(com.brivaro.doorbell.R.id.constraint_animal_food_num2)
    }


    /**
     * Monday-first labels. Index j matches w[j] and plans[j].
     */
    private val weeks = intArrayOf(
        R.string.voice_service_monday,
        R.string.voice_service_tuesday,
        R.string.voice_service_wednesday,
        R.string.voice_service_thursday,
        R.string.voice_service_friday,
        R.string.voice_service_saturday,
        R.string.voice_service_sunday
    )
    /**
     * Reaches the activity through a WeakReference. Messages are posted to the main looper, and
     * onDestroy removes pending retry messages.
     */
    private val handler =
        WeakReference<AnimalClockActivity>(this@AnimalClockActivity).let { atc ->
            object : Handler(Looper.getMainLooper()) {


                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    val activity = atc.get()
                    when (msg.what) {
                        // Arrives 10 seconds after each send or startQuery.
                        what -> activity?.showLoading()
                        retry -> {
                            // repeated every second until the message is removed
                            DoorBellService.client.wakeUpDevice(activity!!.bid, 2, 1)
                            sendEmptyMessageDelayed(retry, 1000)
                        }

                    }
                }
            }
        }

    /**
     * One "0" or "1" per weekday, in weeks order. They are joined into a 7-character bit string
     * whose hex form opens each plan.
     */
    private val w = arrayOf(
        "0",
        "0",
        "0",
        "0",
        "0",
        "0",
        "0"
    )


    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.activity_animal_clock_main
    }

    /**
     * init must run before getBaseAttrs, because it sets bid and devType, which getBaseAttrs uses
     * for its lookup. Both lists must exist before events fill them.
     */
    override fun initView() {

        // Fills the portion labels before any device data has arrived.
        setFoodNum(foodNum1, 1);
        setFoodNum(foodNum2, 2);
        dialog = PopUtils(this)
        numberPickerHour?.setOnValueChangedListener { pk, oldVal, newVal ->
            mHour = newVal
        }
        // Picker index i shows mins[i], so the minute is 5 * i. For example, index 6 gives 30.
        val mins = arrayOf("0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
        numberPickerMinutes?.setOnValueChangedListener { pk, oldVal, newVal ->
            mMinutes = mins[newVal].toInt()
        }
        // The hour picker shows its value directly, from 0 to 23.
        numberPickerHour?.value = 0
        numberPickerHour?.maxValue = 23
        numberPickerHour?.minValue = 0
        numberPickerMinutes?.displayedValues = mins
        numberPickerMinutes?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        numberPickerMinutes?.value = 0
        numberPickerMinutes?.maxValue = 11
        numberPickerMinutes?.minValue = 0
        initTitleBar()
        initWeekList()
        initPlanList()
        init()
        getBaseAttrs()
    }

    /**
     * Registers for plan and status events. If the client is not connected, it asks the service to
     * schedule a login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (!DoorBellService.client.isConnected()) {
            com.brivaro.doorbell.basemvp.BaseActivity.doorBellService?.scheduleLogin(27)
        }
    }

    fun viewClick(v: View) {
        when (v.id) {
            com.brivaro.doorbell.R.id.tv_del_dev -> {
                deleteClock(editPosition)
            }
            com.brivaro.doorbell.R.id.img_add_food -> {
                // Adding is only possible from the list view, not while the editor is open.
                if (linTimeList!!.isShown) {
                    isEqEdit = false
                    showPlanEdit(-1)
                }
            }
            com.brivaro.doorbell.R.id.constraint_animal_food_num -> {
                // Opens the popup for the first portion, and the chosen number comes back through
                // setFoodNum with type 1.
                if (foodNum1 == 0) foodNum1 = 1
                dialog.setAnchorView(constraintRoot).setOutsideTouchable(true)
                    .setOptionMode(2, 1).setSelectedAnimal(1, hasAmount)
                    .setOnOptionSelectListener { n, _ -> setFoodNum(n, 1) }.showPopup(19)
            }
            com.brivaro.doorbell.R.id.constraint_animal_food_num2 -> {
                if (foodNum2 == 0) foodNum2 = 1
                dialog.setAnchorView(constraintRoot).setOutsideTouchable(true)
                    .setOptionMode(2, 1).setSelectedAnimal(2, hasAmount)
                    .setOnOptionSelectListener { n, _ -> setFoodNum(n, 2) }.showPopup(19)
            }
        }
    }

    /**
     * Stops the retry loop so that wakeUpDevice is not called after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(retry)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.type) {
            // Only count 0 is handled. It shows a toast, requests the plan now and requests it
            // again after 3 seconds.
            502 -> {

                if (event.count == 0) {
                    ToastLog.toastTextWithDuration(this, getString(R.string.animal_send_paln_success), 0)
                    DoorBellService.client.requestFeedPlan(uid, bid, devType)
                    handler.postDelayed({ sendRefresh() }, 3000)

                }
            }
            // Carries the plan list as JSON in event.name.
            503 -> {
                showLoading()

                parseAlarmData(event.name)
            }
            // A status change re-reads the product key. With status 1 it ends the wake-up loop and
            // sends the pending command.
            0 -> {// refresh base status
                getBaseAttrs()
                showLoading()
                val info = BuddyInfoService.getInstance().findByBidAndUser(bid, deviceName)
                if (info?.buddyStatus == 1) {
                    handler.removeMessages(retry)
                    sendAttrs()
                }
            }

        }
    }

    private fun sendRefresh() {
        DoorBellService.client.requestFeedPlan(uid, bid, devType)
    }

    /**
     * JSONArray parses before the list is cleared, so malformed input throws with realList
     * unchanged. Otherwise the shared list is refilled in place for adapterPlan.
     */
    private fun parseAlarmData(result: String) {
        Log.e("返回结果", result)
        val list = JSONArray(result)
        realList.clear();
        for (i in 0 until list.length()) {
            realList.add(list.getString(i))
        }
        adapterPlan.notifyDataSetChanged()
    }

    /**
     * Only records the index and asks for confirmation. The removal happens in onClick, which sets
     * command 4.
     */
    override fun deleteClock(position: Int) {
        delIndex = position
        InputDialogManager.getInstance(this@AnimalClockActivity).setClickListener(this@AnimalClockActivity)
            .showDialogTwoButtons(this, R.string.animal_delete_clock, R.string.ok, R.string.cancel);
    }

    /**
     * Type 1 updates the first portion, and any other value updates the second. The label is the
     * number followed by a unit string.
     */
    fun setFoodNum(n: Int, type: Int) {
        if (type == 1) {
            foodNum1 = n
            tvFoodNum?.setText((n).toString() + getString(R.string.eq100_unit_number))
        } else {
            foodNum2 = n
            tvFoodNum2?.setText((n).toString() + getString(R.string.eq100_unit_number))
        }

    }

    /**
     * Reads base 16, so "1e" gives 30. Non-hex input throws NumberFormatException.
     */
    fun parseHex(input: String): Int {
        return Integer.parseInt(input, 16)
    }

    /**
     * Returns 0 when no record exists for this bid and deviceName.
     */
    private fun getBuddyStatus(): Int {
        val info = BuddyInfoService.getInstance().findByBidAndUser(bid, deviceName)
        var status = 0
        if (null != info) status = info.buddyStatus
        return status
    }

    /**
     * Runs the action stored in command, each guarded by its doing flag so that it is sent once.
     */
    private fun sendAttrs() {
        Log.e("Command", "............currentCommand:" + command)
        when (command) {
            1 -> {
                if (!doingGetAttrs) {
                    doingGetAttrs = true;
                    hideLoading()
                    // what fires after 10 seconds and calls showLoading.
                    handler.sendEmptyMessageDelayed(what, (10 * 1000).toLong())
                    DoorBellService.client.requestFeedPlan(uid, bid, devType)
                }
            }
            2 -> {
                if (!doingSetPlan) {
                    doingSetPlan = true
                    handler.sendEmptyMessageDelayed(what, (10 * 1000).toLong())
                    // Copies realList into an array for setFeedPlan, as the other branches do.
                    val planArray = arrayOfNulls<String>(realList.size)
                    for (i in realList.indices) {
                        planArray[i] = realList[i]
                    }
                    DoorBellService.client.setFeedPlan(bid, planArray)
                    adapterPlan.notifyDataSetChanged()
                }
            }
            3 -> {
                if (!doingDealPlan) {
                    doingDealPlan = true
                    deleteAlarmClock()
                }
            }
            4 -> {
                if (!doingDelPlan) {
                    doingDelPlan = true
                    // Removes the entry locally before sending, so the list already shows the
                    // deletion.
                    realList.removeAt(delIndex)
                    val planArray = arrayOfNulls<String>(realList.size)
                    for (i in realList.indices) {
                        planArray[i] = realList[i]
                    }
                    DoorBellService.client.setFeedPlan(bid, planArray)
                    adapterPlan.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds a plan from the editor state and sends either the extended list or the list with the
     * edited entry. Input is rejected when no weekday or no portion is chosen.
     */
    private fun deleteAlarmClock() {
        val list = realList
        val sb = StringBuffer()
        for (i in w.indices) {
            sb.append(w[i])
        }
        // All seven days are "0", so no weekday is selected.
        if ("0000000" == sb.toString()) {
            ToastUtils.showLong(getString(R.string.animal_week_none))
            showLoading()
            return
        }
        if (hasAmount && foodNum1 == 0 && foodNum2 == 0) {
            ToastUtils.showLong(getString(R.string.animal_food_empty))
            showLoading()
            return
        }
        // plan: weekdays, hour, minute and food portions as hex, then the enabled flag
        var newPlan = ""
        // Without a second portion the string has 10 hex characters; with one it has 12. It always
        // ends in "01", so a saved plan is enabled.
        newPlan = if (hasAmount) {
            HexBinaryUtils.binaryToHex(sb.toString()) +
                    HexBinaryUtils.toHexByte(mHour) + HexBinaryUtils.toHexByte(mMinutes) + HexBinaryUtils.toHexByte(foodNum1) + HexBinaryUtils.toHexByte(foodNum2) + "01"
        } else {
            HexBinaryUtils.binaryToHex(sb.toString()) +
                    HexBinaryUtils.toHexByte(mHour) + HexBinaryUtils.toHexByte(mMinutes) + HexBinaryUtils.toHexByte(foodNum1) + "01"
        }
        if (!isEqEdit) {
            if (!ObjectUtils.isEmpty(list)) {
                Log.e("PLAN...", "..." + newPlan)
                var isSame = false
                val size1 = list.size
                // Compares the first 6 characters (weekdays, hour and minute), ignoring case. A
                // plan with the same days and time but different portions counts as a duplicate.
                for (i in 0 until size1) {
                    if (newPlan.lowercase(Locale.getDefault())
                            .substring(0, 6) == list[i].lowercase(Locale.getDefault())
                            .subSequence(0, 6)
                    ) isSame = true
                }
                if (isSame) {
                    ToastUtils.showLong(getString(R.string.animal_send_agin_plan))
                    showLoading()
                } else {
                    list.add(newPlan)
                    val planArray = arrayOfNulls<String>(list.size)
                    for (i in list.indices) {
                        planArray[i] = list[i]
                    }
                    DoorBellService.client.setFeedPlan(bid, planArray)
                }
            } else {
                // With an empty list only the new plan is sent, and realList is not appended here.
                // It is filled when a 503 event arrives.
                DoorBellService.client.setFeedPlan(bid, arrayOf(newPlan))
            }
        } else {
            // Edit mode overwrites the chosen entry in place and sends the whole list.
            list[editPosition] = newPlan
            val planArray = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                planArray[i] = list[i]
            }
            DoorBellService.client.setFeedPlan(bid, planArray)
        }

        // Returns to the list view. Only the first portion is reset, and its label is set to "1"
        // without the unit string.
        linTimeList?.visibility = View.VISIBLE
        linSetTime?.visibility = View.GONE
        tvRightHint!!.visibility = View.GONE
        foodNum1 = 1
        tvFoodNum?.text = 1.toString()

        handler.sendEmptyMessageDelayed(what, (10 * 1000).toLong())
    }

    /**
     * Only type 0 toggles. It flips the day in both plans and w so the display and the encoding
     * stay in step.
     */
    override fun onWeekChoose(position: Int, d: Int, type: Int) {
        if (type == 0) {
            val item = plans[position]
            if (item.isChoose) {
                item.isChoose = false
                this.w[position] = "0"
            } else {
                plans[position].isChoose = true
                this.w[position] = "1"
            }
            adapterWeek.notifyDataSetChanged()
        }
    }

    /**
     * Opens the editor prefilled from the row at position.
     */
    override fun onPlanClick(position: Int) {
        isEqEdit = true
        editPosition = position
        showPlanEdit(position)
    }

    /**
     * Flips the trailing flag. For example, a 10-character entry ending "01" keeps its first 8
     * characters and ends "00". With hasAmount the flag is characters 10 to 12.
     */
    override fun onSwitchClick(position: Int) {
        val list = realList

        if (!hasAmount){
            if ("00" == list[position].substring(8, 10)) {
                list[position] = list[position].substring(0,8) + "01"
            } else {
                list[position] = list[position].substring(0,8) + "00"
            }

        } else {
            if ("00" == list[position].substring(10, 12)) {
                list[position] = list[position].substring(0,10) + "01"
            } else {
                list[position] = list[position].substring(0,10) + "00"
            }
        }




        // Any status other than 1 starts the wake-up loop. In contrast, save and delete show a
        // toast for values other than 1 and 2.
        clickPosition = position
        command = 2
        doingSetPlan = false
        if (getBuddyStatus() == 1) {
            hideLoading()
            sendAttrs()
        } else {
            hideLoading()
            startQuery()
        }
    }

    /**
     * Button 0 carries out a pending delete. Button 1 dismisses the dialog and closes the screen.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == 0) {
            isEqEdit = false
            if (linSetTime!!.isShown) {
                linTimeList?.visibility = View.VISIBLE
                linSetTime?.visibility = View.GONE
                tvRightHint!!.visibility = View.GONE
            }
            // Runs only when deleteClock has picked a row.
            if (delIndex != -1) {
                command = 4
                doingDelPlan = false
                if (getBuddyStatus() == 1) {
                    hideLoading()
                    sendAttrs()
                } else if (getBuddyStatus() == 2) {
                    hideLoading()
                    startQuery()
                } else {
                    ToastUtils.showLong(getString(R.string.bind_split_sleep))
                }
            }
            dialog?.dismiss()
        } else if (which == 1) {
            dialog?.dismiss()
            finish()
        }
    }

    /**
     * Switches to the editor. When adding, position is -1 and the days, time and portions keep
     * whatever they last held.
     */
    private fun showPlanEdit(position: Int) {
        linTimeList?.visibility = View.GONE
        linSetTime?.visibility = View.VISIBLE
        tvRightHint!!.visibility = View.VISIBLE
        tvDeleteDevice?.visibility = View.GONE
        if (isEqEdit) {
            if (position != -1) {
                tvDeleteDevice?.visibility = View.VISIBLE
                // Turns the first two hex characters into bits and drops the first bit. The
                // remaining 7 characters fill w in weekday order.
                val timeString = realList[position].substring(0, 2)
                val whichDay = HexBinaryUtils.hexToBinary(timeString)
                var i = 0
                for (c in whichDay.subSequence(1, whichDay.length)) {
                    w[i] = c.toString()
                    i++
                }
                plans.clear()
                for (j in weeks.indices) {
                    val item = WeekBean()
                    item.isChoose = w[j] == "1"
                    item.name = resources.getString(weeks[j])
                    item.index = j
                    plans.add(item)
                }
                Log.e("PLAN", "===" + Arrays.toString(w))
                adapterWeek.notifyDataSetChanged()

                // For example, hour "08" gives 8. Minute "1e" gives 30, which sets picker index 6.
                // A minute that is not a multiple of 5 is rounded down to the picker step.
                mHour = parseHex(realList[position].substring(2, 4))
                mMinutes = parseHex(realList[position].substring(4, 6))
                numberPickerHour?.value = mHour
                numberPickerMinutes?.value = mMinutes / 5

                if (!hasAmount) {
                    val foodAmount1 = realList[position].substring(6, 8)
                    setFoodNum(parseHex(foodAmount1), 1);
                } else {
                    val foodAmount1 = realList[position].substring(6, 8)
                    setFoodNum(parseHex(foodAmount1), 1);
                    val foodAmount2 = realList[position].substring(8, 10)
                    setFoodNum(parseHex(foodAmount2), 2);
                }

            }
        }
    }

    /**
     * Reads the intent extras and uid, then starts fetching the plan with command 1. With isAdd
     * set it opens an empty editor at once.
     */
    fun init() {
        bid = intent.getStringExtra("bid")
        val isAdd = intent.getBooleanExtra("isAdd", false)
        ToastLog.logDebug("lockId.....", bid)
        devType = intent.getIntExtra("devType", 0)
        sp = SecurePrefs(this)
        uid = sp.getString("uid")
        command = 1
        doingGetAttrs = false
        // Status 2 starts the wake-up loop. Any other status, including 0 when no record exists,
        // sends the request directly.
        if (getBuddyStatus() == 2) {
            startQuery()
        } else {
            sendAttrs()
        }
        if (isAdd) {
            isEqEdit = false
            showPlanEdit(-1)
        }
    }

    /**
     * Sends the first retry at once; each retry then schedules the next.
     */
    private fun startQuery() {
        handler.sendEmptyMessage(retry)
        hideLoading()
        handler.sendEmptyMessageDelayed(what, (10 * 1000).toLong())
    }

    /**
     * For devType 24003, the eighth character of productkey decides hasAmount. For example, a key
     * with '1' at index 7 enables the second portion.
     */
    private fun getBaseAttrs() {
        val dao = DeviceDetailsManager.getInstance().findByBidAndUser(bid, deviceName)
        if (dao != null) {
            val data = dao.productkey
            if (devType == 24003) {
                var c = '0'
                // An empty key leaves c as '0', so hasAmount becomes false.
                if (!StringUtils.isEmpty(data)) c = data[7]
                ToastLog.logDebug("AnimalSettingActivity", "details..", c)
                val hadAmount = hasAmount
                hasAmount = '1' == c
                // Acts only when hasAmount changes from false to true. Later refreshes therefore
                // do not reset portions the user has chosen.
                if (hasAmount && !hadAmount) {
                    setFoodNum(2, 1)
                    setFoodNum(2, 2)
                    constraintFoodNum2?.visibility = View.VISIBLE;
                }
            }
        }
    }

    /**
     * All days start selected, so w starts as "1111111".
     */
    private fun initWeekList() {
        plans = ArrayList()
        for (j in weeks.indices) {
            val item = WeekBean()
            item.isChoose = true
            item.name = resources.getString(weeks[j])
            item.index = j
            w[j] = "1"
            plans.add(item)
        }
        val layoutManager = LinearLayoutManager(this@AnimalClockActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recWeek?.layoutManager = layoutManager
        adapterWeek = AnimalAdapter(this@AnimalClockActivity, plans as MutableList<Any>, 0)
        adapterWeek.setListener(this)
        recWeek?.adapter = adapterWeek
    }

    /**
     * Builds adapterPlan on realList with a right-side swipe delete button on each row.
     */
    private fun initPlanList() {
        realList = ArrayList()
        adapterPlan = AnimalAdapter(this@AnimalClockActivity, realList as MutableList<Any>, 1)
        adapterPlan.setItemClickListener(this)
        val linearLayoutManager = LinearLayoutManager(this@AnimalClockActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recData?.layoutManager = linearLayoutManager
        recData?.setSwipeMenuCreator { _, rightMenu, viewType ->
            rightMenu.addMenuItem(
                SwipeMenuItem(this@AnimalClockActivity).setHeight(ScreenUtils.dpToPx(this@AnimalClockActivity, 80))
                    .setWidth(ScreenUtils.dpToPx(this@AnimalClockActivity, 60))
                    .setImage(R.mipmap.del_slide)
                    .setBackgroundColor(Color.TRANSPARENT)
            )
        }

        // Direction -1 is the right-side menu created above; it leads to the delete confirmation.
        recData?.setOnItemMenuClickListener { menuBridge, position ->
            if (menuBridge.getDirection() == -1) deleteClock(position)
        }
        recData?.adapter = adapterPlan
    }

    private fun initTitleBar() {
        tvLeftHint!!.visibility = View.VISIBLE
        tvLeftHint?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_invitation_menu),
            null,
            null,
            null
        )
        tvRightHint?.text = getString(R.string.save)
        tvRightHint!!.setTextColor(getResources().getColor(R.color.common_color_ff7316))
        tvTitleHint!!.visibility = View.VISIBLE
        tvTitleHint!!.text = getString(R.string.animal_add_clock)
        tvTitleHint!!.setTextColor(getResources().getColor(R.color.common_color_333333))
        // Back leaves the editor when it is open and only closes the screen from the list view.
        tvLeftHint?.setOnClickListener {
            if (linSetTime!!.isShown) {
                linTimeList?.visibility = View.VISIBLE
                linSetTime?.visibility = View.GONE
                tvRightHint!!.visibility = View.GONE
                return@setOnClickListener
            }
            finish()
        }


        // Save allows at most 10 plans when adding. Editing skips this limit because the count
        // does not change.
        tvRightHint?.setOnClickListener(View.OnClickListener {
            if (!isEqEdit){
                if (realList.size >= 10) {
                    ToastUtils.showLong(getString(R.string.animal_limit))
                    return@OnClickListener
                }
            }
            command = 3
            doingDealPlan = false
            if (getBuddyStatus() == 1) {
                hideLoading()
                sendAttrs()
            } else {
                // Status 2 starts the wake-up loop, and any other value only shows a toast.
                if (getBuddyStatus() == 2) {
                    hideLoading()
                    startQuery()
                    return@OnClickListener
                } else ToastUtils.showLong(getString(R.string.bind_split_sleep))
            }
        })
    }

}
