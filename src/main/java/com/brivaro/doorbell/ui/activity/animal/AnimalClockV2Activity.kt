/*
 * Lets the user view, add, edit, switch on or off and delete timed feeding plans for one device,
 * each plan kept as a short hex string of fixed-width fields. The activity reads the device id and
 * type from the intent, asks for the plan list, and keeps planList as the one list shared with the
 * plan adapter, so PlanHandler refreshes the screen by changing that list in place. Add, update
 * and delete each send a JSON payload through QrCodeRequest and then, if the device's buddy status
 * is 2, start a loop that calls wakeUpDevice once a second. PlanHandler decodes the results by
 * arg1 and applies them at selectedIndex, so that index must be set before each request is sent.
 */
package com.brivaro.doorbell.ui.activity.animal

import listener.ClockItemListener
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.garvetia.DeviceApi
import app.log.ToastLog
import app.request2.QrCodeRequest
import app.storage.SecurePrefs
import app.util.PopUtils
import app.util.HexBinaryUtils
import app.util.InputDialogManager
import app.util.ScreenUtils
import app.event.EventMessage
import listener.PlanItemListener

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
import com.brivaro.doorbell.bean.AnimalPlanBean
import com.brivaro.doorbell.bean.WeekBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.animal.adapter.AnimalAdapter
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.google.gson.Gson
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Objects

import app.mvp.BaseView

import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuItem

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
/**
 * Registers itself with AnimalAdapter for week-day and plan callbacks and with InputDialogManager
 * for dialog buttons; the suppression covers passing weekBeans and planList to AnimalAdapter as
 * MutableList<Any>.
 */
@Suppress("UNCHECKED_CAST")
class AnimalClockV2Activity : BaseMvpActivity<Any>(), BaseView, ClockItemListener,
    PlanItemListener, DialogInterface.OnClickListener {

    private var leftTopHint: TextView? = null
    private var titleHint: TextView? = null
    /**
     * timeListLayout and setTimeLayout are shown one at a time: the plan list, or the form for a
     * single plan. saveButton is made visible only together with the form.
     */
    private var timeListLayout: ConstraintLayout? = null
    private var foodNum2Layout: ConstraintLayout? = null
    private var setTimeLayout: LinearLayout? = null
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null
    private var rootLayout: ConstraintLayout? = null
    private var weekRecycler: RecyclerView? = null
    private var saveButton: TextView? = null
    private var remindButton: TextView? = null
    private var deleteDeviceButton: TextView? = null
    private var foodNumberView: TextView? = null
    private var foodNumber2View: TextView? = null
    private var planRecycler: SwipeRecyclerView? = null

    /**
     * Taken from the intent extra "bid" and sent as "deviceId" in every request payload and
     * wake-up call.
     */
    private var deviceId: String? = null
    private var uid: String? = null
    private var userStore: SecurePrefs? = null
    /**
     * Read from the intent with a default of 0; only the value 24003 makes loadDeviceSettings
     * check the product key.
     */
    private var devType: Int? = null

    /**
     * Ordered Monday to Sunday; index i here matches weekFlags[i] and WeekBean.index.
     */
    private val weekDayLabels = arrayOf(
        R.string.voice_service_monday, R.string.voice_service_tuesday,
        R.string.voice_service_wednesday, R.string.voice_service_thursday,
        R.string.voice_service_friday, R.string.voice_service_saturday,
        R.string.voice_service_sunday
    )
    /**
     * One "0" or "1" per day in the same order as weekDayLabels; savePlan joins them into a
     * seven-digit binary string for the plan's week mask.
     */
    private val weekFlags = arrayOf("0", "0", "0", "0", "0", "0", "0")

    /**
     * Message codes for PlanHandler: pollStatusWhat drives the wake-up loop, remindCheckWhat
     * carries request results and planTimeoutWhat checks for plans still pending.
     */
    private val pollStatusWhat = 11
    private val remindCheckWhat = 12
    private val planTimeoutWhat = 13
    /**
     * hour is 0 to 23; minute holds real minutes, always a multiple of 5 taken from the minute
     * picker's labels.
     */
    private var hour = 0
    private var minute = 0
    /**
     * Both food counts start at 1; foodNum2 is written into a plan only when doubleFoodEnabled is
     * set.
     */
    private var foodNum = 1
    private var foodNum2 = 1
    /**
     * Number of wake-up calls made in the current polling run; reset to 0 only when it reaches 5.
     */
    private var retryCount = 0
    /**
     * Content sent by the last update request, copied into the plan at selectedIndex once the
     * server reports success.
     */
    private var pendingContent: String? = null
    /**
     * True while the form edits an existing plan, so saving sends an update instead of an add and
     * the ten-plan limit is skipped.
     */
    private var editMode = false
    /**
     * Index into planList for the plan being edited, switched or deleted; -1 means no plan is
     * selected.
     */
    private var selectedIndex = -1
    private var doubleFoodEnabled = false
    private var foodNumberDialog: PopUtils? = null
    private var weekAdapter: AnimalAdapter? = null
    private var planAdapter: AnimalAdapter? = null
    private var weekBeans: MutableList<WeekBean>? = null
    /**
     * The same instance is handed to planAdapter, so it is only ever cleared and refilled, never
     * replaced.
     */
    private var planList: MutableList<AnimalPlanBean.DataBean> = ArrayList()
    /**
     * Runs on the main looper, so request results and the wake-up loop touch views on the UI
     * thread.
     */
    private val handler = PlanHandler(WeakReference(this))

    override fun getLayoutId(): Int = com.brivaro.doorbell.R.layout.activity_animal_clock_v2

    /**
     * For clickType 0 (week days) each tap flips one day, keeping the WeekBean flag and weekFlags
     * in step before the row is redrawn.
     */
    override fun onItemClick(position: Int, value: Int, clickType: Int) {
        if (clickType == 0) {
            if (weekBeans != null && weekBeans!![position] != null && weekBeans!![position].isChoose) {
                weekBeans?.get(position)?.isChoose = false
                weekFlags[position] = "0"
            } else {
                weekBeans?.get(position)?.isChoose = true
                weekFlags[position] = "1"
            }
            weekAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Flips the last two-digit field, the enabled flag, between "00" and "01". It sits at offset 8
     * for single-food plans and at offset 10 when a second food count is present, e.g. "....0201"
     * becomes "....0200". The list entry is changed locally before updatePlanContent sends it.
     */
    override fun onSwitchClick(position: Int) {
        if (!doubleFoodEnabled) {
            val content = planList[position].getContent()
            if (content.substring(8, 10) == "00") {
                planList[position].setContent(planList[position].getContent().substring(0, 8) + "01")
            } else {
                planList[position].setContent(planList[position].getContent().substring(0, 8) + "00")
            }
        } else {
            if (planList[position].getContent().substring(10, 12) == "00") {
                planList[position].setContent(planList[position].getContent().substring(0, 10) + "01")
            } else {
                planList[position].setContent(planList[position].getContent().substring(0, 10) + "00")
            }
        }
        selectedIndex = position
        updatePlanContent(planList[position].getContent(), selectedIndex)
    }

    /**
     * Opens the form filled from the tapped plan; editMode makes a later save update that plan.
     */
    override fun onPlanClick(position: Int) {
        editMode = true
        selectedIndex = position
        showPlanDetail(position)
    }

    /**
     * Only records the index and asks for confirmation; the delete itself runs from onClick.
     */
    override fun onPlanDelete(position: Int) {
        selectedIndex = position
        InputDialogManager.getInstance(this).setClickListener(this)
            .showDialogTwoButtons(this, R.string.animal_delete_clock, R.string.ok, R.string.cancel)
    }

    /**
     * Button 0 leaves the form if it is open and deletes the selected plan when an index is set;
     * button 1 closes the dialog and also finishes the activity.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                editMode = false
                if (setTimeLayout!!.isShown) {
                    timeListLayout?.visibility = View.VISIBLE
                    setTimeLayout?.visibility = View.GONE
                    saveButton!!.visibility = View.GONE
                }
                if (selectedIndex != -1) {
                    deletePlan()
                }
                dialog?.dismiss()
            }
            1 -> {
                dialog?.dismiss()
                finish()
            }
        }
    }

    /**
     * which 1 sets the first food count and any other value sets the second, with the unit string
     * appended to the label.
     */
    fun setFoodNumber(number: Int, which: Int) {
        if (which == 1) {
            foodNum = number
            foodNumberView?.text = "$number" + getString(R.string.eq100_unit_number)
        } else {
            foodNum2 = number
            foodNumber2View?.text = "$number" + getString(R.string.eq100_unit_number)
        }
    }

    /**
     * Returns the live list, so changes made through it show in the adapter after a notify.
     */
    fun getPlans(): MutableList<AnimalPlanBean.DataBean> = planList

    /**
     * Parses a hex field, e.g. "1E" gives 30; Integer.parseInt throws NumberFormatException for
     * text that is not hex.
     */
    fun hexToInt(data: String): Int = Integer.parseInt(data, 16)

    override fun initView() {
        leftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        titleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        timeListLayout = findViewById(com.brivaro.doorbell.R.id.constraint_time_list)
        setTimeLayout = findViewById(com.brivaro.doorbell.R.id.lin_set_time)
        hourPicker = findViewById(com.brivaro.doorbell.R.id.numberPicker_hour)
        minutePicker = findViewById(com.brivaro.doorbell.R.id.numberPicker_minutes)
        rootLayout = findViewById(com.brivaro.doorbell.R.id.constraint_root)
        weekRecycler = findViewById(com.brivaro.doorbell.R.id.rec_week)
        saveButton = findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
        foodNumberView = findViewById(com.brivaro.doorbell.R.id.tv_food_number)
        foodNumber2View = findViewById(com.brivaro.doorbell.R.id.tv_food_number2)
        foodNum2Layout = findViewById(com.brivaro.doorbell.R.id.constraint_animal_food_num2)
        deleteDeviceButton = findViewById(com.brivaro.doorbell.R.id.tv_del_dev)
        remindButton = findViewById(com.brivaro.doorbell.R.id.tv_remind_exe)
        planRecycler = findViewById(com.brivaro.doorbell.R.id.rec_data)

        setFoodNumber(foodNum, 1)
        setFoodNumber(foodNum2, 2)
        foodNumberDialog = PopUtils(this)

        // The hour picker's value is the hour itself, 0 to 23.
        hourPicker?.setOnValueChangedListener { _, _, newVal ->
            hour = newVal
        }
        // The minute picker holds indices 0 to 11 with these labels, so index 6 shows "30" and
        // sets minute to 30.
        val minuteValues = arrayOf("0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
        minutePicker?.setOnValueChangedListener { _, _, newVal ->
            minute = minuteValues[newVal].toInt()
        }
        hourPicker?.value = 0
        hourPicker?.maxValue = 23
        hourPicker?.minValue = 0
        minutePicker?.displayedValues = minuteValues
        minutePicker?.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS)
        minutePicker?.value = 0
        minutePicker?.maxValue = 11
        minutePicker?.minValue = 0
        initTopBar()
        initWeekView()
        initPlanListView()
        // init must come after the recyclers are set up, because it may open the form with
        // showPlanDetail(-1); loadDeviceSettings needs deviceId and devType, which init reads.
        init()
        loadDeviceSettings()
    }

    /**
     * Reads the intent extras and the uid, asks for the plan list and schedules the pending-plan
     * check ten seconds later.
     */
    fun init() {
        deviceId = intent.getStringExtra("bid")
        val isAdd = intent.getBooleanExtra("isAdd", false)
        ToastLog.logDebug("lockId.....", deviceId)
        devType = intent.getIntExtra("devType", 0)
        userStore = SecurePrefs(this)
        uid = userStore!!.getString("uid")
        hideLoading()
        requestPlanList()
        handler.sendEmptyMessageDelayed(planTimeoutWhat, 10000L)
        // With "isAdd" set the activity opens straight on an empty add form.
        if (isAdd) {
            editMode = false
            showPlanDetail(-1)
        }
    }

    /**
     * The left button goes back from the form to the list, or closes the activity when the list is
     * already showing.
     */
    private fun initTopBar() {
        leftTopHint!!.visibility = View.VISIBLE
        leftTopHint?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_invitation_menu), null, null, null
        )
        saveButton?.text = getString(R.string.save)
        saveButton!!.setTextColor(resources.getColor(R.color.common_color_ff7316))
        titleHint!!.visibility = View.VISIBLE
        titleHint!!.text = getString(R.string.animal_add_clock)
        titleHint!!.setTextColor(resources.getColor(R.color.common_color_333333))
        leftTopHint?.setOnClickListener { view: View? ->
            if (setTimeLayout!!.isShown) {
                timeListLayout?.visibility = View.VISIBLE
                setTimeLayout?.visibility = View.GONE
                saveButton!!.visibility = View.GONE
            } else {
                finish()
            }
        }
        // The ten-plan limit applies only to new plans; edits of an existing plan always go
        // through.
        saveButton?.setOnClickListener { view: View? ->
            if (!editMode && planList.size >= 10) {
                ToastUtils.showLong(getString(R.string.animal_limit))
                return@setOnClickListener
            }
            savePlan()
        }
    }

    /**
     * Every day starts selected, so a new plan defaults to all seven week-mask digits set to "1".
     */
    private fun initWeekView() {
        weekBeans = ArrayList()
        for (i in weekDayLabels.indices) {
            val weekBean = WeekBean()
            weekBean.isChoose = true
            weekBean.name = resources.getString(weekDayLabels[i])
            weekBean.index = i
            weekFlags[i] = "1"
            weekBeans!!.add(weekBean)
        }
        val linearManager = LinearLayoutManager(this)
        linearManager.orientation = RecyclerView.HORIZONTAL
        weekRecycler?.layoutManager = linearManager
        weekAdapter = AnimalAdapter(this, weekBeans as MutableList<Any>, 0)
        weekAdapter!!.setListener(this)
        weekRecycler?.adapter = weekAdapter
    }

    /**
     * Each row gets one right-side swipe item used for deletion.
     */
    private fun initPlanListView() {
        val linearManager = LinearLayoutManager(this)
        linearManager.orientation = RecyclerView.VERTICAL
        planRecycler?.layoutManager = linearManager
        planRecycler?.setSwipeMenuCreator { leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int ->
            val deleteItem = SwipeMenuItem(this)
                .setHeight(ScreenUtils.dpToPx(this@AnimalClockV2Activity, 80)).setWidth(ScreenUtils.dpToPx(this@AnimalClockV2Activity, 60))
                .setImage(R.mipmap.del_slide).setBackgroundColor(Color.TRANSPARENT)
            rightMenu.addMenuItem(deleteItem)
        }
        planRecycler?.setOnItemMenuClickListener { menuBridge, position ->
            if (menuBridge.getDirection() == -1) {
                onPlanDelete(position)
            }
        }
        planAdapter = AnimalAdapter(this, planList as MutableList<Any>, 5)
        planAdapter!!.setItemClickListener(this)
        planRecycler?.adapter = planAdapter
    }

    /**
     * Polling starts only when getBuddyStatus returns 2; any other status sends nothing to the
     * device.
     */
    private fun startPolling() {
        if (getBuddyStatus() == 2) {
            handler.sendEmptyMessage(pollStatusWhat)
            hideLoading()
        }
    }

    /**
     * Its result comes back to PlanHandler with arg1 3 and replaces planList.
     */
    private fun requestPlanList() {
        QrCodeRequest(handler, 3, deviceId).fetchData()
    }

    /**
     * For device type 24003, a '1' flag turns on double food. Only the change from off to on sets
     * both counts to 2 and shows the second food row.
     */
    private fun loadDeviceSettings() {
        val details = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, deviceName)
        if (details != null) {
            val productKey = details.productkey
            if (devType != null && devType == 24003) {
                // Character 7 of the product key acts as the double-food flag. If StringUtils.isEmpty reports
                // the key, '0' is used instead, so indexing is not attempted.
                val doubleFoodFlag = if (StringUtils.isEmpty(productKey)) '0' else productKey[7]
                ToastLog.logDebug("AnimalSettingActivity", "details..", doubleFoodFlag)
                val wasEnabled = doubleFoodEnabled
                doubleFoodEnabled = '1' == doubleFoodFlag
                if (doubleFoodEnabled && !wasEnabled) {
                    setFoodNumber(2, 1)
                    setFoodNumber(2, 2)
                    foodNum2Layout?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns 0 when no record matches this device and user.
     */
    private fun getBuddyStatus(): Int {
        val buddy = BuddyInfoService.getInstance().findByBidAndUser(deviceId, deviceName)
        return buddy?.buddyStatus ?: 0
    }

    /**
     * A plan whose status is 0 counts as pending; the loop checks every plan and returns true if
     * any one matches.
     */
    private fun hasPendingPlan(): Boolean {
        var pending = false
        for (i in planList.indices) {
            if (planList[i].getStatus() == 0) {
                pending = true
            }
        }
        return pending
    }

    /**
     * Always switches to the form. Only when editing a real index are the fields decoded from the
     * plan; otherwise the pickers, week flags and food counts keep whatever they last held.
     */
    private fun showPlanDetail(index: Int) {
        timeListLayout?.visibility = View.GONE
        setTimeLayout?.visibility = View.VISIBLE
        saveButton!!.visibility = View.VISIBLE
        deleteDeviceButton?.visibility = View.GONE
        if (editMode && index != -1) {
            deleteDeviceButton?.visibility = View.VISIBLE
            val content = planList[index].getContent()
            // Hex fields: digits 2–4 are the hour and 4–6 the minute, e.g. "08" and "1E" give
            // 8:30, and the minute picker is set to index 30 / 5 = 6.
            hour = hexToInt(content.substring(2, 4))
            minute = hexToInt(content.substring(4, 6))
            hourPicker?.value = hour
            minutePicker?.value = minute / 5
            val planContent = content.substring(0, 2)
            val binary = HexBinaryUtils.hexToBinary(planContent)
            var counter = 0
            // Skips the first binary digit and copies the rest in order into weekFlags, which then
            // rebuild the week-day beans.
            for (i in 1 until binary.length) {
                weekFlags[counter++] = binary[i].toString()
            }
            weekBeans!!.clear()
            for (i in weekDayLabels.indices) {
                val weekBean = WeekBean()
                weekBean.isChoose = weekFlags[i] == "1"
                weekBean.name = resources.getString(weekDayLabels[i])
                weekBean.index = i
                weekBeans!!.add(weekBean)
            }
            Log.e("PLAN", "===${weekFlags.contentToString()}")
            weekAdapter?.notifyDataSetChanged()

            // Digits 6–8 hold the first food count; with double food, digits 8–10 hold the second,
            // which moves the enabled flag to digits 10–12.
            val foodFirstHex = planList[index].getContent().substring(6, 8)
            setFoodNumber(hexToInt(foodFirstHex), 1)
            if (doubleFoodEnabled) {
                val foodSecondHex = planList[index].getContent().substring(8, 10)
                setFoodNumber(hexToInt(foodSecondHex), 2)
            }
        }
    }

    /**
     * Builds the plan string from the form and sends it as an add or an update, then returns to
     * the list.
     */
    private fun savePlan() {
        val currentPlans = getPlans()
        val content = StringBuffer()
        for (flag in weekFlags) {
            content.append(flag)
        }
        // At least one day must be selected, or nothing is sent.
        if ("0000000" == content.toString()) {
            ToastUtils.showLong(getString(R.string.animal_week_none))
            showLoading()
            return
        }
        // In double-food mode a plan is refused only when both counts are zero.
        if (doubleFoodEnabled && foodNum == 0 && foodNum2 == 0) {
            ToastUtils.showLong(getString(R.string.animal_food_empty))
            showLoading()
            return
        }
        // Plan content: week mask, hour, minute, food count(s), then the enabled flag
        val dataString = if (doubleFoodEnabled) {
            // With two-digit fields, as the parsing offsets expect, hour 8, minute 30 and a single
            // food count of 2 give the mask followed by 081E0201, ten characters in all.
            HexBinaryUtils.binaryToHex(content.toString()) + HexBinaryUtils.toHexByte(hour) +
                    HexBinaryUtils.toHexByte(minute) + HexBinaryUtils.toHexByte(foodNum) +
                    HexBinaryUtils.toHexByte(foodNum2) + "01"
        } else {
            HexBinaryUtils.binaryToHex(content.toString()) + HexBinaryUtils.toHexByte(hour) +
                    HexBinaryUtils.toHexByte(minute) + HexBinaryUtils.toHexByte(foodNum) + "01"
        }
        // A new plan is refused if an existing plan has the same first six digits, meaning the
        // same week mask, hour and minute; case is ignored.
        if (!editMode) {
            if (!ObjectUtils.isEmpty(currentPlans)) {
                Log.e("PLAN...", "...$dataString")
                var found = false
                for (i in currentPlans.indices) {
                    if (dataString.lowercase(Locale.getDefault()).substring(0, 6) ==
                        currentPlans[i].getContent().lowercase(Locale.getDefault()).subSequence(0, 6)
                    ) {
                        found = true
                    }
                }
                if (found) {
                    ToastUtils.showLong(getString(R.string.animal_send_agin_plan))
                    showLoading()
                } else {
                    addPlan(dataString)
                }
            } else {
                addPlan(dataString)
            }
        } else {
            updatePlanContent(dataString, selectedIndex)
        }
        // The view returns to the list whether the plan was sent or refused as a duplicate.
        timeListLayout?.visibility = View.VISIBLE
        setTimeLayout?.visibility = View.GONE
        saveButton!!.visibility = View.GONE
        // Only the first food count is reset here; foodNum2 keeps its value.
        foodNum = 1
        foodNumberView?.text = 1.toString()
    }

    /**
     * The plan's id from planList[index] is sent with the new content; the list entry is updated
     * only after PlanHandler sees code 0 for arg1 2.
     */
    private fun updatePlanContent(content: String, index: Int) {
        hideLoading()
        pendingContent = content
        val payload = JSONObject()
        payload.put("content", content)
        payload.put("deviceId", deviceId)
        payload.put("id", planList[index].getId())
        QrCodeRequest(handler, payload.toString(), 2).fetchData()
        startPolling()
    }

    /**
     * Uses selectedIndex both for the id sent here and for the removeAt in PlanHandler when the
     * result arrives.
     */
    private fun deletePlan() {
        hideLoading()
        val payload = JSONObject()
        payload.put("deviceId", deviceId)
        payload.put("id", planList[selectedIndex].getId())
        QrCodeRequest(handler, payload.toString(), 4).fetchData()
        startPolling()
    }

    /**
     * On success PlanHandler asks for the whole list again instead of inserting the plan locally.
     */
    private fun addPlan(content: String) {
        hideLoading()
        val payload = JSONObject()
        payload.put("content", content)
        payload.put("deviceId", deviceId)
        QrCodeRequest(handler, payload.toString(), 1).fetchData()
        startPolling()
    }

    /**
     * Clears and refills in place so the adapter keeps the same list instance.
     */
    private fun updatePlanList(planData: List<AnimalPlanBean.DataBean>) {
        planList.clear()
        planList.addAll(planData)
        ToastLog.logError("planList", "planList size: " + planList.size)
        planAdapter?.notifyDataSetChanged()
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (!DoorBellService.client.isLogin()) {
            com.brivaro.doorbell.basemvp.BaseActivity.doorBellService?.scheduleLogin(27)
        }
    }

    /**
     * Removing queued poll messages stops further wake-up calls after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(pollStatusWhat)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Event type 0 reloads the double-food setting; 20040 fetches the plan list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.type) {
            0 -> {
                loadDeviceSettings()
                showLoading()
            }
            20040 -> requestPlanList()
        }
    }

    /**
     * The delete button uses selectedIndex, so it depends on a plan having been opened for
     * editing.
     */
    fun viewClick(view: View) {
        when (view.id) {
            com.brivaro.doorbell.R.id.tv_del_dev -> onPlanDelete(selectedIndex)
            com.brivaro.doorbell.R.id.img_add_food -> {
                if (timeListLayout!!.isShown) {
                    editMode = false
                    showPlanDetail(-1)
                }
            }
            // A count of 0 is raised to 1 before the picker opens; the chosen value is written
            // back through setFoodNumber.
            com.brivaro.doorbell.R.id.constraint_animal_food_num -> {
                if (foodNum == 0) foodNum = 1
                foodNumberDialog!!.setAnchorView(rootLayout)
                    .setFocusable(true)
                    .setFoodCount(2, foodNum)
                    .setSelectedAnimal(1, doubleFoodEnabled)
                    .setOnOptionSelectListener { n, _ -> setFoodNumber(n, 1) }
                    .showPopup(19)
            }
            com.brivaro.doorbell.R.id.constraint_animal_food_num2 -> {
                if (foodNum2 == 0) foodNum2 = 1
                foodNumberDialog!!.setAnchorView(rootLayout)
                    .setFocusable(true)
                    .setFoodCount(2, foodNum2)
                    .setSelectedAnimal(2, doubleFoodEnabled)
                    .setOnOptionSelectListener { n, _ -> setFoodNumber(n, 2) }
                    .showPopup(19)
            }
            else -> {}
        }
    }

    /**
     * Reads activity fields directly as an inner class; ref is used only for showLoading, toasts
     * and deviceId.
     */
    inner class PlanHandler(private val ref: WeakReference<AnimalClockV2Activity>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = ref.get()
            when (msg.what) {
                // Shows the remind button while any plan still has status 0.
                planTimeoutWhat -> {
                    if (hasPendingPlan()) {
                        remindButton!!.visibility = View.VISIBLE
                    } else {
                        remindButton!!.visibility = View.GONE
                    }
                }
                remindCheckWhat -> {
                    activity?.showLoading()
                    when (msg.arg1) {
                        // arg1 values 1 to 4 match the codes passed to QrCodeRequest by addPlan,
                        // updatePlanContent, requestPlanList and deletePlan.
                        1 -> {
                            val result = JSONObject(msg.obj.toString())
                            if (result.getInt("code") == 0) {
                                requestPlanList()
                                sendEmptyMessageDelayed(planTimeoutWhat, 10000L)
                            } else {
                                ToastLog.toastShortMessage(activity, getString(R.string.operation_failed))
                            }
                        }
                        // Applies pendingContent to the selected plan, marks it pending with
                        // status 0 and schedules the pending check again.
                        2 -> {
                            val result = JSONObject(msg.obj.toString())
                            if (result.getInt("code") == 0) {
                                getPlans()[selectedIndex].setContent(pendingContent)
                                getPlans()[selectedIndex].setStatus(0)
                                planAdapter!!.notifyDataSetChanged()
                                sendEmptyMessageDelayed(planTimeoutWhat, 10000L)
                            } else {
                                ToastLog.toastShortMessage(activity, getString(R.string.operation_failed))
                            }
                        }
                        // Parses the whole response with Gson into AnimalPlanBean and replaces the
                        // list only when code is 0.
                        3 -> {
                            val animalPlan = Gson().fromJson(msg.obj.toString(), AnimalPlanBean::class.java)
                            if (animalPlan.code == 0) {
                                updatePlanList(animalPlan.data)
                            } else {
                                ToastLog.toastShortMessage(activity, getString(R.string.operation_failed))
                            }
                        }
                        // Removes the plan at selectedIndex, which must still point at the plan
                        // whose delete was sent.
                        4 -> {
                            val result = JSONObject(msg.obj.toString())
                            if (result.getInt("code") == 0) {
                                getPlans().removeAt(selectedIndex)
                                planAdapter!!.notifyDataSetChanged()
                            } else {
                                ToastLog.toastShortMessage(activity, getString(R.string.operation_failed))
                            }
                        }
                    }
                }
                // Each message makes one wake-up call and queues the next one a second later;
                // after five calls the loop stops and retryCount goes back to 0.
                pollStatusWhat -> {
                    if (retryCount < 5) {
                        retryCount++
                        val client: DeviceApi = DoorBellService.client
                        client.wakeUpDevice(activity!!.deviceId, 2, 1)
                        sendEmptyMessageDelayed(pollStatusWhat, 1000L)
                    } else {
                        removeMessages(pollStatusWhat)
                        retryCount = 0
                    }
                }
            }
        }
    }
}
