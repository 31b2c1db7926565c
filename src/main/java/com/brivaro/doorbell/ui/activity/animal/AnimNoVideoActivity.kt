/*
 * Shows one pet feeder's screen: today's feeding records and totals, today's plans with the next
 * due time, battery and upgrade state, and buttons to feed now or switch plans on and off. Plans
 * are hex strings laid out as weekday mask, hour, minute, portions and a switch field. They arrive
 * either as a JSON array in EventBus type 503 (old protocol) or as AnimalPlanBean rows in
 * QrCodeRequest replies on ActivityHandler (isNewProtocol). Device actions depend on buddyStatus:
 * at 1 they go out at once, at 2 they set feedPending or waitingForSync, start the one-second
 * wake-up poll and finish when an EventMessage of type 0 reports status 1. In extendedMode the
 * device has two channels, and displayUnit picks the one that the list, totals and next time show.
 */
package com.brivaro.doorbell.ui.activity.animal

import listener.ClockItemListener

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.bean.AnimalPlanBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.animal.adapter.AnimalAdapter
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.google.gson.Gson

import app.request2.AnimalFoodRequest
import app.request2.McuVersionRequest
import app.request2.QrCodeRequest

import app.log.ToastLog
import app.util.AppHolder
import app.util.EmptyChecker
import app.util.HexBinaryUtils
import app.util.InputDialogManager
import app.util.PopUtils
import app.data.entity.AlarmMessage
import app.util.ServerConfig
import app.json.LockAlarmSync
import app.util.DateUtils
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.db3.E1ProAlarmService
import app.event.EventMessage
import app.util.DialogHelper
import com.jaeger.library.StatusBarUtil

import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives row switch clicks from AnimalAdapter through ClockItemListener and portion picks from
 * PopUtils through OnPopupItemListener.
 */
class AnimNoVideoActivity : BaseActivity(), ClockItemListener, PopUtils.OnPopupItemListener {

    /**
     * Portion count picked in the feed popup; startFeeding stores it here because sendFeedNow may
     * run later, from event type 0, after the device wakes.
     */
    private var feedPortion = 1
    /**
     * Message code of the wake-up poll; each one calls wakeUpDevice and posts itself again one
     * second later, so only removeMessages(pollWhat) or onDestroy stops the loop.
     */
    private val pollWhat = 11
    /**
     * Message code that only closes the loading dialog; it is posted 10 s or 25 s after a device
     * request so the dialog cannot stay up forever.
     */
    private var timeoutWhat = 10
    /**
     * Group on/off state of today's plans in extended mode; parseTodayPlans reads it from a plan's
     * switch field, and the iv_switch click flips it after rewriting every row.
     */
    private var switchOn = false
    /**
     * True when the device details' ring LED field is 1; then plans live in planBeans and change
     * through QrCodeRequest, otherwise they live in todayPlans as raw strings from the device.
     */
    private var isNewProtocol = false
    /**
     * Two-channel mode, read in queryBuddyInfo only for role 24003; it moves the switch field from
     * characters 8–10 to 10–12 and makes displayUnit filter the lists.
     */
    private var extendedMode = false

    /**
     * Set when a plan edit happens while the device is not at status 1; event type 0 then sends
     * the held list with sendPlanList instead of requesting the plans again.
     */
    private var waitingForSync = false
    /**
     * Set when a feed is asked for while the device is waking; event type 0 then calls
     * sendFeedNow, and sendFeedNow or event 501 clears it.
     */
    private var feedPending = false
    /**
     * -1 means nothing waits for login; 1 means the feed popup opens when event 1011 arrives while
     * buddyStatus is 1.
     */
    private var pendingAction = -1

    /**
     * Version numbers sent by sendPlanListRequest; both stay 0 when the device details do not
     * provide them.
     */
    private var subVersion = 0
    private var mcuVersion = 0

    private var deviceVersion = 0
    /**
     * Battery percent and charge state from the device details; updateBatteryIcon treats a level
     * of -1 as unknown and chargingState 1 as charging.
     */
    private var batteryLevel = 0
    private var chargingState = 0

    /**
     * Grams per portion of the second channel, used when displayUnit is 2 and unitType2 is 1.
     */
    private var gramsPerNumberB = 10
    /**
     * Grams per portion of the first or only channel; for example, 3 portions at 10 show as 30 g.
     */
    private var gramsPerNumber = 10
    /**
     * 1 shows second-channel amounts in grams; any other value shows portions.
     */
    private var unitType2 = 1

    /**
     * Selected channel: 1 for the first, 2 for the second. The tab clicks set it, and the filters,
     * next-time search, totals and feed call read it.
     */
    private var displayUnit = 1
    /**
     * 1 shows first-channel amounts in grams; onResume treats 0 as portions when it sets the
     * labels.
     */
    private var unitType = 1

    /**
     * Limits the upgrade prompt to once per activity instance, because refreshUpgradeStatus calls
     * setUpgradeIcon(true) on every onResume while an upgrade is pending.
     */
    private var updateDialogShown = false
    /**
     * Brand id from the device details; 1 lets message 20042 show the upgrade prompt, and with
     * chargingState 0 it hides the battery icon.
     */
    private var feedMode = 0

    private var nickname: String? = null

    private var deviceId: String? = null

    private var userId: String? = null

    /**
     * Device type from the intent's device entity; requestFeedPlan, sendPlanListRequest,
     * queryDeviceInfo and event 502 unwrap it with !!, so they throw when the extra was missing.
     */
    private var devType: Int? = null

    private var devEntity: DevEntityObj? = null

    private var uid: String? = null

    /**
     * Role from the buddy record; only the value 24003 lets queryBuddyInfo read extendedMode from
     * the product key.
     */
    private var role = 0

    /**
     * Link state from the buddy record or event 20015. The code shows the offline label at 0,
     * sends at 1 and starts the wake-up poll at 2; startFeeding refuses every other value.
     */
    private var buddyStatus = 0

    /**
     * Values 1 and 2 make refreshUpgradeStatus show the new-version icon and the prompt.
     */
    private var devUpgradeStatus = 0

    private var isShare = 0
    /**
     * Row and content of the last plan toggle sent through QrCodeRequest; message 12 with arg1 2
     * writes them back into planBeans on success.
     */
    private var planIndex = -1
    private var pendingPlanContent: String? = null

    /**
     * Unfiltered copy of today's old-protocol plans; filterPlanList rebuilds todayPlans from it
     * each time the channel changes.
     */
    private var todayPlanCopy: MutableList<String>? = null

    /**
     * Today's enabled old-protocol plans as raw strings. The adapter built in parseTodayPlans
     * wraps this same instance, so edits and filtering happen in place; only parseTodayPlans
     * assigns a new list.
     */
    private var todayPlans: MutableList<String>? = null

    /** Every plan the device sent, on all weekdays and channels; sendPlanList sends it. */
    private var devicePlans: MutableList<String>? = null

    /**
     * Last food-record reply; message 50 stores it, and the adapters and channel tabs reuse it for
     * rows and totals.
     */
    private var foodBean: AnimalFoodBean? = null
    /**
     * All active server rows in new-protocol mode, kept so planBeans can be rebuilt per channel
     * without a new request.
     */
    private var defaultPlanBeans: MutableList<AnimalPlanBean.DataBean>? = null

    /**
     * List shown by the adapter created with mode 6; message 12/3 fills it with every active row,
     * and filterPlanList narrows it to the selected channel in extended mode.
     */
    private var planBeans: MutableList<AnimalPlanBean.DataBean>? = null

    private var rightTabIndicator: View? = null

    private var leftTabIndicator: View? = null

    private var doubleLayout: LinearLayout? = null

    private var rightTabView: TextView? = null

    private var leftTabView: TextView? = null

    private var todayFeedView: TextView? = null

    private var weightUnitView: TextView? = null

    /**
     * Adapter over todayPlans (created with 4) or planBeans (created with 6); parseTodayPlans and
     * initPlanAdapter each replace it and set the grams per portion and the records.
     */
    private var foodAdapter: AnimalAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var noPlanView: TextView? = null

    private var animNameView: TextView? = null

    private var feedTimesView: TextView? = null

    private var weightView: TextView? = null

    private var unreadIcon: ImageView? = null

    private var backButton: TextView? = null

    private var titleView: TextView? = null

    private var settingButton: ImageView? = null

    private var shareButton: ImageView? = null

    private var nextTimeView: TextView? = null
    private var batteryIcon: ImageView? = null
    private var batteryView: TextView? = null
    private var nextTimeLayout: RelativeLayout? = null
    /**
     * Popup helper created in onCreate before any click can reach sendFeedRequest, which unwraps
     * it with !!.
     */
    private var requestHelper: PopUtils? = null

    private var rootLayout: RelativeLayout? = null
    private var contentLayout: RelativeLayout? = null

    private var switchIcon: ImageView? = null

    /**
     * Bound to the main looper, so timers and request replies run on the UI thread, in turn with
     * the EventBus MAIN subscriber.
     */
    private val handler: ActivityHandler = ActivityHandler(WeakReference(this))

    /**
     * Handles the activity's own timers and the replies of the request classes it is passed to.
     * The activity comes from the weak reference, while branches such as 20042, 50 and 12 also
     * read the outer instance's fields directly.
     */
    inner class ActivityHandler(private val activityRef: WeakReference<AnimNoVideoActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            when (msg.what) {
                // The upgrade icon and one-time prompt appear only for feedMode 1.
                20042 -> if (feedMode == 1) {
                    setUpgradeIcon(true)
                }

                timeoutWhat -> activity?.dismissLoadingDialog()
                pollWhat -> {
                    // The next poll is scheduled no matter what the wake call does. The loop ends
                    // only when event 0 or 20015 sees status 1, or when onDestroy clears the
                    // queue; the timeout message does not stop it.
                    DoorBellService.client.wakeUpDevice(activity!!.deviceId, 2, 1)
                    sendEmptyMessageDelayed(
                        pollWhat,
                        1000
                    )
                }

                50 -> {
                    // The records reach the adapter before the code is checked, so the rows update
                    // even for a reply with an error code.
                    foodBean = msg.obj as AnimalFoodBean
                    foodAdapter?.setTodayList(foodBean!!.getData() as MutableList<Any>?)
                    foodAdapter?.notifyDataSetChanged()
                    // Totals and the unread mark change only for code 0 with at least one record;
                    // an empty day leaves the previous totals.
                    if (foodBean!!.getCode() == 0 && foodBean!!.getData().size > 0) {
                        updateSummaryStats(foodBean!!.getData())
                        // The first record's createTime is compared with the stored last_msg_time
                        // of this device; -1 there (nothing stored) or a larger value shows the
                        // mark. For example, stored 1000 and first record 1500 show it, while 900
                        // hides it.
                        val currentMaxTimeStamp: Long = foodBean!!.getData()[0].getCreateTime()
                        val ms = activity!!.preferences.getLong(
                            activity.deviceId + "last_msg_time"
                        )
                        if (ms == -1L || currentMaxTimeStamp > ms) {
                            setUnreadIconVisible(true)
                        } else {
                            setUnreadIconVisible(false)
                        }
                    }
                }

                // QrCodeRequest replies; arg1 is the type the request was built with: 2 for the
                // single-row update from onItemClick, 3 for the plan list from
                // refreshDeviceStatus.
                12 ->
                    when (msg.arg1) {
                        2 -> if (JSONObject(msg.obj.toString()).getInt("code") == 0) {
                            // onItemClick has already changed the row's content; on code 0 the
                            // same pendingPlanContent is written again and the row's status is set
                            // to 0 before the redraw. Any other code only shows a failure toast.
                            getPlanList()!![planIndex].setContent(pendingPlanContent)
                            getPlanList()!![planIndex].setStatus(0)
                            foodAdapter!!.notifyDataSetChanged()
                        } else {
                            ToastLog.toastShortMessage(
                                activity,
                                getString(R.string.operation_failed)
                            )
                        }

                        3 -> {
                            val bean: AnimalPlanBean = Gson().fromJson(
                                msg.obj.toString(),
                                AnimalPlanBean::class.java
                            )
                            // On code 0 the adapter is created on first use, then both lists are
                            // replaced with rows whose status is 1. defaultPlanBeans keeps the
                            // full set, so later channel filtering starts from all rows.
                            if (bean.getCode() == 0) {
                                if (foodAdapter == null) {
                                    initPlanAdapter()
                                }
                                getPlanList()!!.clear()
                                getPlanList()!!.addAll(
                                    filterActivePlans(
                                        bean.getData()
                                    )
                                )
                                getDefaultPlanList()!!.clear()
                                getDefaultPlanList()!!.addAll(
                                    filterActivePlans(
                                        bean.getData()
                                    )
                                )
                                foodAdapter!!.notifyDataSetChanged()
                                // Filters by channel and computes the next feeding time from the
                                // new rows.
                                refreshTodayPlans()
                            } else {
                                ToastLog.toastShortMessage(
                                    activity,
                                    getString(R.string.operation_failed)
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Only action 1, the row switch, is handled. It flips that plan's switch field, and any value
     * other than "01" becomes "01". For example, without extendedMode "41081E0301" becomes
     * "41081E0302", and with it "41081E030A01" becomes "41081E030A02".
     */
    override fun onItemClick(position: Int, viewType: Int, action: Int) {
        ToastLog.logError("planList........", isNewProtocol, extendedMode)
        if (action == 1) {
            // New protocol: position indexes planBeans, the changed content goes out for this one
            // row as content, deviceId and id, and message 12 with arg1 2 confirms it.
            if (isNewProtocol) {
                if(!extendedMode){
                    if ((planBeans!![position].getContent().substring(8,10)) == "01"){
                        planBeans!![position].setContent( planBeans!![position].getContent().substring(0,8) + "02")
                    }else{
                        planBeans!![position].setContent( planBeans!![position].getContent().substring(0,8) + "01")
                    }
                }else{
                    if ((planBeans!![position].content.substring(10,12)) == "01")
                    {
                        planBeans!![position].setContent( planBeans!![position].getContent().substring(0,10) + "02")
                    }else{
                        planBeans!![position].setContent( planBeans!![position].getContent().substring(0,10) + "01")
                    }
                }
                planIndex = position
                pendingPlanContent = planBeans!![position].getContent()
                val obj = JSONObject()
                obj.put("content", planBeans!![position].getContent())
                obj.put("deviceId", deviceId)
                obj.put("id", planBeans!![position].getId())
                QrCodeRequest(handler, obj.toString(), 2).fetchData()
            }
            else{
                if(!extendedMode){
                    if (todayPlans!![position].substring(8,10) == "01")
                    {
                        todayPlans!![position] = todayPlans!![position].substring(0,8) + "02"
                    }
                    else{
                        todayPlans!![position] = todayPlans!![position].substring(0,8) + "01"
                    }
                    Log.e("planList........", todayPlans!![position])
                }else{
                    if (todayPlans!![position].substring(10,12) == "01")
                    {
                        todayPlans!![position] = todayPlans!![position].substring(0,10) + "02"
                    }
                    else{
                        todayPlans!![position] = todayPlans!![position].substring(0,10) + "01"
                    }
                }
                // At status 1 the list goes out now. Otherwise waitingForSync makes event type 0
                // send it once the wake-up poll has brought the device to status 1.
                if (buddyStatus == 1) {
                    sendPlanList()
                } else {
                    waitingForSync = true
                    showLoadingDialog(this, -1, false)
                    handler.sendEmptyMessageDelayed(timeoutWhat, 10000)
                    requestFeedStatus()
                }
            }
        }
    }

    override fun onItemLongClick(position: Int) {}

    /**
     * Parses the device's plan array from event 503. Every entry goes to devicePlans and only
     * entries enabled for today go to todayPlans; then a new adapter over todayPlans replaces the
     * old one and the list and next time refresh.
     */
    private fun parseTodayPlans(json: String) {
        val array = JSONArray(json)
        todayPlans = ArrayList()
        todayPlanCopy = ArrayList()
        devicePlans = ArrayList()
        val length = array.length()
        for (i in 0 until length) {
            val plan = array.getString(i)
            devicePlans!!.add(plan)
            // 星期掩码转成二进制，取今天对应的那一位判断是否启用
            val weekBits = HexBinaryUtils.hexToBinary(plan.substring(0, 2))
            // Index 1 of the binary string is Monday through index 7 for Sunday, and index 0 is
            // never read. For mask "41" the eight digits "01000001" enable Monday and Sunday only.
            val todayBit = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> weekBits!!.substring(7, 8)
                Calendar.MONDAY -> weekBits!!.substring(1, 2)
                Calendar.TUESDAY -> weekBits!!.substring(2, 3)
                Calendar.WEDNESDAY -> weekBits!!.substring(3, 4)
                Calendar.THURSDAY -> weekBits!!.substring(4, 5)
                Calendar.FRIDAY -> weekBits!!.substring(5, 6)
                Calendar.SATURDAY -> weekBits!!.substring(6, 7)
                else -> null
            }
            if (todayBit != null && 1 == todayBit.toInt()) {
                todayPlans!!.add(array.getString(i))
            }
        }
        // In extended mode the group switch comes from the first entry of the whole array, not of
        // today's list, and only when today has at least one plan.
        if (extendedMode && todayPlans!!.size > 0) {
            val first = array.getString(0)
            switchOn = first.substring(10, 12) != "02"
            updateSwitchIcon()
        }
        // The adapter wraps the todayPlans instance itself, so later in-place edits and
        // filterPlanList show after notifyDataSetChanged without a new adapter.
        foodAdapter = AnimalAdapter(this, todayPlans as MutableList<Any>, 4)
        foodAdapter!!.setListener(this)
        foodAdapter?.setTodayRange(gramsPerNumber, displayUnit)
        if (foodBean != null) {
            foodAdapter?.setTodayList(foodBean!!.getData() as MutableList<Any>?)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = foodAdapter
        // The copy is taken before refreshTodaySchedule filters todayPlans by channel, so a later
        // tab switch can bring back the other channel's plans.
        todayPlanCopy!!.clear()
        todayPlanCopy!!.addAll(todayPlans!!)
        refreshTodaySchedule()
    }

    /**
     * A channel slot counts as off when the string is too short or the slot is zero or not hex.
     * For example, slot 6–8 of "41081E030A01" is "03" and on, while "41081E000A01" has channel 1
     * off.
     */
    private fun isSlotDisabled(content: String, start: Int, end: Int): Boolean {
        if (content.length < end) {
            return true
        }
        val slot = content.substring(start, end)
        return try {
            slot.toInt(16) == 0
        } catch (e: NumberFormatException) {
            true
        }
    }

    /**
     * 300000 ms is five minutes; the absolute value also treats a stored time up to five minutes
     * in the future as recent.
     */
    private fun isWithinFiveMinutes(now: Long, last: Long): Boolean {
        return Math.abs(now - last) < 300000L
    }

    /**
     * Shows a loading dialog with a 10 s fallback and asks the service to log in; event 1011 then
     * continues with pendingAction.
     */
    private fun reconnectDevice() {
        showLoadingDialog(this, -1, false)
        handler.sendEmptyMessageDelayed(timeoutWhat, 10000)
        BaseServiceActivity.doorBellService.scheduleLogin(27)
    }

    /**
     * Fills the next-feeding row from a plan string: hex hour at 2–4, minute at 4–6, first amount
     * at 6–8, second at 8–10. Example: "41081E0301" with displayUnit 1, unitType 1 and 10 g per
     * portion shows "8:30 | 30" followed by the gram unit.
     */
    private fun showNextFeedTime(time :String?) {
        // Null or fewer than 8 characters means the search found no plan within seven days, so the
        // row is hidden.
        if (time == null || time.length < 8) {
            Log.d("Feeding", "未来7天内没有有效的喂食计划")
            nextTimeLayout?.visibility = View.GONE
            return
        }

        Log.d("Feeding", "下一个喂食计划：$time")

        nextTimeLayout?.visibility = View.VISIBLE

        val hourStr = time.substring(2, 4)
        val minStr = time.substring(4, 6)

        var hour = 0
        var minute = 0
        var amt = 0
        var amt2 = 0

        try {
            hour = hourStr.toInt(16)
            minute = minStr.toInt(16)
            amt = time.substring(6, 8).toInt(16)
            if(time.length >= 10){
                amt2 = time.substring(8, 10).toInt(16)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        if(displayUnit == 1) {
            if (unitType == 1) {
                nextTimeView?.text = "$hour:$minute | ${amt*gramsPerNumber}${getString(R.string.eq100_unit_g)}"
            }
            else{
                nextTimeView?.text = "$hour:$minute | $amt${getString(R.string.eq100_unit_number)}"
            }
        }
        else if(displayUnit == 2 && time.length >= 10) {
            if (unitType2 == 1) {
                nextTimeView?.text = "$hour:$minute | ${amt2*gramsPerNumberB}${getString(R.string.eq100_unit_g)}"
            }
            else{
                nextTimeView?.text = "$hour:$minute | $amt2${getString(R.string.eq100_unit_number)}"
            }
        }
    }
    /**
     * Old-protocol refresh. It filters todayPlans by channel, shows the next time, and toggles
     * between the list and the empty hint; the views change only when EmptyChecker reports the
     * list as not empty.
     */
    private fun refreshTodaySchedule() {
        filterPlanList()
        if (!EmptyChecker.isEmpty(todayPlans)) {
            if (todayPlans!!.size > 0) {
                showNextFeedTime(findNextPlanString())
                noPlanView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            } else {
                noPlanView?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
        }
    }
    /**
     * Starts the wake-up poll at once and shows a loading dialog. The 10 s timeout only closes the
     * dialog; the poll keeps running until status 1 removes it.
     */
    private fun requestFeedStatus() {
        handler.sendEmptyMessage(pollWhat)
        showLoadingDialog(this, -1, false)
        handler.sendEmptyMessageDelayed(timeoutWhat, 10000)
    }
    /**
     * In extended mode, rebuilds the shown list in place from its full source. It drops plans
     * whose amount for the selected channel (characters 6–8 for channel 1, 8–10 for channel 2) is
     * off. Outside extended mode the lists stay as they are.
     */
    private fun filterPlanList() {
        if (!extendedMode) {
            return
        }
        val list = todayPlans
        val copy = todayPlanCopy
        val beans = planBeans
        val defaults = defaultPlanBeans
        if (isNewProtocol) {
            // planBeans is cleared before the null check, so without defaults it stays empty and
            // the adapter is not notified.
            beans?.clear()
            if (defaults == null) {
                return
            }
            if (displayUnit == 1) {
                for (entity in defaults) {
                    if (!isSlotDisabled(entity.getContent(), 6, 8)) {
                        beans!!.add(entity)
                    }
                }
            } else {
                for (entity in defaults) {
                    if (!isSlotDisabled(entity.getContent(), 8, 10)) {
                        beans!!.add(entity)
                    }
                }
            }
        } else {
            // todayPlans is cleared the same way before the copy is checked, so a missing copy
            // leaves an empty list and no adapter notification.
            list?.clear()
            if (copy == null) {
                return
            }
            if (displayUnit == 1) {
                for (item in copy) {
                    if (!isSlotDisabled(item, 6, 8)) {
                        list!!.add(item)
                    }
                }
            } else {
                for (item in copy) {
                    if (!isSlotDisabled(item, 8, 10)) {
                        list!!.add(item)
                    }
                }
            }
        }
        foodAdapter?.notifyDataSetChanged()
    }
    /**
     * Finds the soonest future run among todayPlans over seven days, offsets 0 to 6 from today,
     * and returns that plan string or null.
     */
    private fun findNextPlanString(): String? {
        val planList = todayPlans ?: return null
        var bestTime: Calendar? = null
        var bestPlan: String? = null

        val now = Calendar.getInstance()
        // 当前天（0=周一, 6=周日）
        val dayOfWeek = now[Calendar.DAY_OF_WEEK]
        // Maps Calendar's Sunday = 1 … Saturday = 7 to 0 = Monday … 6 = Sunday; Sunday gives 6 and
        // Monday gives 2 − 2 = 0.
        val todayDayOfWeekMondayBased = if (dayOfWeek == 1) 6 else dayOfWeek - 2

        // 检查接下来7天
        for (offset in 0..6) {
            val dayIndex = (todayDayOfWeekMondayBased + offset) % 7

            for (plan in planList) {
                // Only 10-character (one channel) and 12-character (two channel) strings are read;
                // the switch field is always their last two characters.
                if (plan.length != 10 && plan.length != 12) continue

                // 提取周掩码
                val weekMaskHex = plan.substring(0, 2)
                // Bit (6 − dayIndex) of the mask is the flag for that day: Monday is bit 6 and
                // Sunday bit 0. Mask 0x7F enables all seven days, 0x41 only Monday and Sunday.
                val weekMask = weekMaskHex.toInt(16)

                // 检查该天是否启用
                if (((weekMask shr (6 - dayIndex)) and 1) != 1) continue

                // 检查开关字段是否为 "01"（即启用）
                val switchField = plan.substring(plan.length - 2)
                try {
                    val switchValue = switchField.toInt(16)
                    if (switchValue != 1) continue // 只接收 "01"
                } catch (e: NumberFormatException) {
                    continue // 无效提前过滤
                }
                // For two-channel strings the selected channel's amount must be non-zero, and a
                // displayUnit other than 1 or 2 drops the plan.
                if(plan.length == 12) {
                    val amountHex = plan.substring(6, 8)
                    val amount2Hex = plan.substring(8, 10)

                    var amount2 = 0
                    var amount = 0

                    try {
                        amount = amountHex.toInt(16)
                        amount2 = amount2Hex.toInt(16)
                    } catch (e: NumberFormatException) {
                        continue // 解析错误，跳过
                    }

                    // 根据 displayUnit 判断是否要显示该计划
                    when (displayUnit) {
                        1 -> if (amount == 0) continue  // 第一路出粮量为 0 时跳过
                        2 -> if (amount2 == 0) continue // 第二路出粮量为 0 时跳过
                        else -> continue
                    }
                }
                // 解析时间
                val hourHex = plan.substring(2, 4)
                val minHex = plan.substring(4, 6)

                // A non-hex hour or minute skips the plan instead of failing the search.
                val hour = try { hourHex.toInt(16) } catch (e: NumberFormatException) { continue }
                val minute = try { minHex.toInt(16) } catch (e: NumberFormatException) { continue }

                // 构造预计执行时间（今天 + offset 天）
                val runTime = Calendar.getInstance().apply {
                    // Starts from the same now for every candidate, so offset 0 is today, then
                    // moves the date by offset days and sets the plan's hour and minute with
                    // seconds cleared.
                    timeInMillis = now.timeInMillis
                    add(Calendar.DAY_OF_MONTH, offset)
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // 只考虑未来的时间
                if (runTime.timeInMillis < System.currentTimeMillis()) {
                    continue
                }

                // 更新最近的计划
                if (bestTime == null || runTime.timeInMillis < bestTime.timeInMillis) {
                    // Only a strictly earlier time replaces the best, so of two plans at the same
                    // time the first one met wins. At Wednesday 09:00 a daily 08:30 plan is
                    // skipped for today and chosen for Thursday 08:30.
                    bestTime = runTime
                    bestPlan = plan
                }
            }
        }

        return bestPlan
    }
    /**
     * Same search as findNextPlanString, run over the content strings of planBeans for the new
     * protocol; it returns the winning content.
     */
    private fun findNextPlanBean(): String? {
        val planList = planBeans ?: return null
        var bestTime: Calendar? = null
        var bestPlan: String? = null

        val now = Calendar.getInstance()
        // 当前天（0=周一, 6=周日）
        val dayOfWeek = now[Calendar.DAY_OF_WEEK]
        val todayDayOfWeekMondayBased = if (dayOfWeek == 1) 6 else dayOfWeek - 2

        // 检查接下来7天
        for (offset in 0..6) {
            val dayIndex = (todayDayOfWeekMondayBased + offset) % 7

            for (planBean in planList) {
                if (planBean.getContent().length != 10 && planBean.getContent().length != 12) continue

                // 提取周掩码
                val weekMaskHex = planBean.getContent().substring(0, 2)
                val weekMask = weekMaskHex.toInt(16)

                // 检查该天是否启用
                if (((weekMask shr (6 - dayIndex)) and 1) != 1) continue

                // 检查开关字段是否为 "01"（即启用）
                val switchField = planBean.getContent().substring(planBean.getContent().length - 2)
                try {
                    val switchValue = switchField.toInt(16)
                    if (switchValue != 1) continue // 只接收 "01"
                } catch (e: NumberFormatException) {
                    continue // 无效提前过滤
                }
                if(planBean.getContent().length == 12) {
                    val amountHex = planBean.getContent().substring(6, 8)
                    val amount2Hex = planBean.getContent().substring(8, 10)

                    var amount2 = 0
                    var amount = 0

                    try {
                        amount = amountHex.toInt(16)
                        amount2 = amount2Hex.toInt(16)
                    } catch (e: NumberFormatException) {
                        continue // 解析错误，跳过
                    }

                    // 根据 displayUnit 判断是否要显示该计划
                    when (displayUnit) {
                        1 -> if (amount == 0) continue  // 第一路出粮量为 0 时跳过
                        2 -> if (amount2 == 0) continue // 第二路出粮量为 0 时跳过
                        else -> continue
                    }
                }
                // 解析时间
                val hourHex = planBean.getContent().substring(2, 4)
                val minHex = planBean.getContent().substring(4, 6)

                val hour = try { hourHex.toInt(16) } catch (e: NumberFormatException) { continue }
                val minute = try { minHex.toInt(16) } catch (e: NumberFormatException) { continue }

                // 构造预计执行时间（今天 + offset 天）
                val runTime = Calendar.getInstance().apply {
                    timeInMillis = now.timeInMillis
                    add(Calendar.DAY_OF_MONTH, offset)
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // 只考虑未来的时间
                if (runTime.timeInMillis < System.currentTimeMillis()) {
                    continue
                }

                // 更新最近的计划
                if (bestTime == null || runTime.timeInMillis < bestTime.timeInMillis) {
                    bestTime = runTime
                    bestPlan = planBean.getContent()
                }
            }
        }

        return bestPlan
    }
    /**
     * Fills the count and total views from today's records, where grams are weight × number summed
     * over the records. Example: with records (weight 10, number 2) and (10, 0), outside extended
     * mode the count is 2 records and the total is 20 g or 2 portions.
     */
    private fun updateSummaryStats(dataList: List<AnimalFoodBean.DataBean>) {
        if (!extendedMode) {
            feedTimesView?.text = dataList.size.toString()
            val size = dataList.size
            var totalTimes = 0
            for (i in 0 until size) {
                totalTimes += dataList[i].getNumber()
            }
            val size2 = dataList.size
            var totalWeight = 0
            for (i in 0 until size2) {
                totalWeight += dataList[i].getWeight() * dataList[i].getNumber()
            }
            if (unitType == 1) {
                weightView?.text = totalWeight.toString()
            } else {
                weightView?.text = totalTimes.toString()
            }
        } else {
            // Extended mode, channel 1: only records with number above 0 are counted, so the same
            // two records give a count of 1, and the totals are unchanged.
            if (displayUnit == 1) {
                val size = dataList.size
                var totalTimes = 0
                var validTimes = 0
                for (i in 0 until size) {
                    if (dataList[i].getNumber() > 0) {
                        validTimes++
                    }
                    totalTimes += dataList[i].getNumber()
                }
                val size2 = dataList.size
                var totalWeight = 0
                for (i in 0 until size2) {
                    totalWeight += dataList[i].getWeight() * dataList[i].getNumber()
                }
                feedTimesView?.text = validTimes.toString()
                if (unitType == 1) {
                    weightView?.text = totalWeight.toString()
                } else {
                    weightView?.text = totalTimes.toString()
                }
            } else {
                // Channel 2 reads number2 and weight2, and unitType2 picks grams or portions.
                val size = dataList.size
                var totalTimes = 0
                var validTimes = 0
                for (i in 0 until size) {
                    if (dataList[i].getNumber2() > 0) {
                        validTimes++
                    }
                    totalTimes += dataList[i].getNumber2()
                }
                val size2 = dataList.size
                var totalWeight = 0
                for (i in 0 until size2) {
                    totalWeight += dataList[i].getWeight2() * dataList[i].getNumber2()
                }
                feedTimesView?.text = validTimes.toString()
                if (unitType2 == 1) {
                    weightView?.text = totalWeight.toString()
                } else {
                    weightView?.text = totalTimes.toString()
                }
            }
        }
    }

    /**
     * Keeps only rows with status 1 in a new list and leaves the input unchanged.
     */
    private fun filterActivePlans(data: List<AnimalPlanBean.DataBean>): MutableList<AnimalPlanBean.DataBean> {
        val activePlans: MutableList<AnimalPlanBean.DataBean> = ArrayList()
        for (plan in data) {
            if (plan.getStatus() == 1) {
                activePlans.add(plan)
            }
        }
        return activePlans
    }

    /**
     * Channel -1 goes out outside extended mode and the selected channel inside it. The send time
     * is stored per device for the five-minute check in confirmSendFood.
     */
    private fun sendFeedNow() {
        feedPending = false
        if (!extendedMode) {
            DoorBellService.client.sendFood(deviceId, feedPortion, -1)
        } else {
            DoorBellService.client.sendFood(deviceId, feedPortion, displayUnit)
        }
        preferences.putLong(deviceId + "send_food_time", System.currentTimeMillis())
    }

    /**
     * At status 1 it feeds now. At 2 it marks the feed pending and wakes the device, so event 0
     * sends it. Any other state only shows a toast. The 25 s timeout closes a loading dialog in
     * both sending cases.
     */
    private fun startFeeding(amount : Int) {
        Log.e("FOOD", "devState:" + buddyStatus)
        feedPortion = amount
        when (buddyStatus) {
            1 -> {
                ToastUtils.showLong(getString(R.string.send_food_ing))
                handler.sendEmptyMessageDelayed(timeoutWhat, 25000)
                Log.e("FOOD", "send food 1")
                sendFeedNow()
            }
            2 -> {
                ToastUtils.showLong(getString(R.string.send_food_ing))
                handler.sendEmptyMessageDelayed(timeoutWhat, 25000)
                feedPending = true
                requestFeedStatus()
            }
            else -> {
                ToastUtils.showLong(getString(R.string.bind_split_sleep))
            }
        }
    }
    /**
     * Opens the portion picker anchored on the content layout, with the current channel
     * preselected in extended mode; the pick comes back through onPopupItem.
     */
    private fun sendFeedRequest() {
        val popUtils = requestHelper!!.setAnchorView(contentLayout)
            .setFocusable(true)
            .setNumberMode(0, 1)
        if (extendedMode) {
            popUtils.setSelectedAnimal(displayUnit, true)
        }
        popUtils.showPopup(19)
    }
    /**
     * True shows the one-time upgrade prompt and the new-version icon; false restores the plain
     * icon. settingButton must be bound by initView.
     */
    fun setUpgradeIcon(visible: Boolean) {
        if (visible) {
            showUpdateDialog()
            settingButton!!.setImageResource(R.mipmap.set_new_v)
        } else {
            settingButton!!.setImageResource(R.mipmap.set_v)
        }
    }
    /**
     * Drives the record mark from the alarm comparison in event 172; it is the same view that
     * setUnreadIconVisible sets from food records.
     */
    private fun setRecordIconVisible(visible: Boolean) {
        if (visible) {
            unreadIcon?.visibility = View.VISIBLE
        } else {
            unreadIcon?.visibility = View.GONE
        }
    }
    /**
     * Drives the record mark from the food-record comparison in message 50.
     */
    private fun setUnreadIconVisible(visible: Boolean) {
        if (visible) {
            unreadIcon?.visibility = android.view.View.VISIBLE
            return
        }
        unreadIcon?.visibility = android.view.View.GONE
    }
    /**
     * Sets the status label, then loads plans the way the protocol needs: HTTP type 3 for the new
     * protocol, a device request at status 1, or the wake-up poll at status 2 so that event 0
     * requests them later.
     */
    private fun refreshDeviceStatus() {
        when (buddyStatus) {
            0 -> animNameView?.text = getString(R.string.main_dev_offline_hint)
            2 -> {
                requestFeedStatus()
                animNameView?.text = getString(R.string.eq100_normal)
            }
            else -> animNameView?.text = getString(R.string.eq100_normal)
        }
        if (isNewProtocol) {
            QrCodeRequest(handler, 3, deviceId).fetchData()
        } else if (buddyStatus == 1) {
            requestFeedPlan()
        } else if (buddyStatus == 2) {
            requestFeedStatus()
        }
    }
    /**
     * Asks the device for its plan list; devType must have come from getIntentData.
     */
    private fun requestFeedPlan() {
        DoorBellService.client.requestFeedPlan(userId, deviceId, devType!!)
    }
    private fun updateSwitchIcon() {
        if (switchOn) {
            switchIcon?.setImageResource(R.mipmap.button_switch_on)
        } else {
            switchIcon?.setImageResource(R.mipmap.button_switch_off)
        }
    }

    /**
     * An empty nickname falls back to the generic title; titleView must be bound by initView
     * first.
     */
    private fun updateTitle() {
        ToastLog.logDebug("setTitleNick", "devNick..." + nickname)
        if (TextUtils.isEmpty(nickname)) {
            titleView!!.setText(R.string.animal)
        } else {
            titleView!!.text =nickname
        }
    }
    /**
     * New-protocol refresh: like refreshTodaySchedule, but over planBeans and findNextPlanBean.
     */
    private fun refreshTodayPlans() {
        filterPlanList()
        val list = planBeans
        if (!EmptyChecker.isEmpty(list)) {
            if (list!!.size > 0) {
                showNextFeedTime(findNextPlanBean())
                noPlanView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            } else {
                noPlanView?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
        }
    }

    /**
     * Creates new planBeans and defaultPlanBeans lists and an adapter with mode 6 over planBeans;
     * message 12/3 calls it only when no adapter exists yet.
     */
    private fun initPlanAdapter() {
        planBeans = ArrayList()
        defaultPlanBeans = ArrayList()
        foodAdapter = AnimalAdapter(this, planBeans as MutableList<Any>, 6)
        foodAdapter!!.setListener(this)
        foodAdapter?.setTodayRange(gramsPerNumber, displayUnit)
        if (foodBean != null) {
            foodAdapter?.setTodayList(foodBean!!.getData() as MutableList<Any>?)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = foodAdapter
        refreshTodayPlans()
    }

    /**
     * Opens the two-button prompt once per instance; button index 1 opens the setting screen with
     * update set to true, and either button closes the dialog.
     */
    private fun showUpdateDialog() {
        if (!updateDialogShown) {
            updateDialogShown = true
            InputDialogManager.getInstance(this)
                .setClickListener(DialogInterface.OnClickListener { dialog, which ->
                    if (which == 1) {
                        val settingIntent = Intent("com.brivaro.doorbell.AnimalSettingActivity")
                        settingIntent.putExtra("bid", deviceId)
                        settingIntent.setPackage(getPackageName())
                        settingIntent.putExtra("update", true)
                        settingIntent.putExtra("devType", devType)
                        startActivity(settingIntent)
                    }
                    dialog.dismiss()
                }).showDialogTwoButtons(this, R.string.animal_update_dev, R.string.cancel, R.string.ok)
        }
    }

    /**
     * Writes each plan in todayPlans (in extended mode only the current channel's) over the plan
     * with the same weekday mask and time in devicePlans, then sends the device's whole list.
     */
    private fun sendPlanList() {
        // Plans match on their first six characters, which hold mask, hour and minute, and only
        // the first match is replaced. For example, today's "41081E0302" replaces a device entry
        // "41081E0301".
        for (plan in todayPlans!!) {
            val index = devicePlans!!.indexOfFirst { it.substring(0, 6) == plan.substring(0, 6) }
            if (index >= 0) devicePlans!![index] = plan
        }
        // Copies devicePlans into the String array setFeedPlan takes; devicePlans and todayPlans
        // exist only after parseTodayPlans has run.
        val plans = arrayOfNulls<String>(devicePlans!!.size)
        for (i in devicePlans!!.indices) {
            plans[i] = devicePlans!![i]
        }
        DoorBellService.client.setFeedPlan(deviceId, plans)
        if (foodBean != null) {
            foodAdapter?.setTodayList(foodBean!!.getData() as MutableList<Any>?)
        }
        foodAdapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes buddyStatus from the database and blocks only status 0; with no record the action
     * goes on.
     */
    private fun checkDeviceOnline(): Boolean {
        val buddyInfo = queryBuddyInfoByBid()
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            buddyStatus = buddyInfo!!.getBuddyStatus()
            if (buddyStatus == 0) {
                ToastLog.toastShortRes(this, R.string.device_offline)
                return false
            }
        }
        return true
    }

    private fun queryBuddyInfoByBid(): TabBuddyInfo? {
        return BuddyInfoService.getInstance().findByBidAndUser(deviceId, getUserName())
    }

    /**
     * Formats now as yyyy-MM-dd and parses it back, giving midnight today in the default time
     * zone; 14:35 becomes 00:00 of the same day.
     */
    fun currentDate(): Date? {
        val date = Calendar.getInstance().time
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        return sdf.parse(sdf.format(date))
    }

    /**
     * Reloads the account and device details, then the title, status and plan loading. onResume,
     * getIntentData and event 0 all call it, so each call can start new plan and version requests.
     */
    private fun queryBuddyInfo() {
        val buddyInfo = queryBuddyInfoByBid()
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            uid = buddyInfo!!.getUid()
            role = buddyInfo.getRole()
            nickname = buddyInfo.getNick()
            buddyStatus = buddyInfo.getBuddyStatus()
            devUpgradeStatus = buddyInfo.getDevUpgradeStatus()
            isShare = buddyInfo.getIsShare()
        } else {
            ToastLog.logDebug("buddyInfo is null...")
        }
        val inMsg = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName())
        if (inMsg != null) {
            deviceVersion = inMsg.getCameraId()
            unitType = inMsg.getGrammageType()
            gramsPerNumber = inMsg.getGrammage()
            unitType2 = inMsg.getGrammageTypeDouble()
            gramsPerNumberB = inMsg.getGrammageDouble()
            // Chooses the plan protocol: ring LED 1 selects the QrCodeRequest path.
            isNewProtocol = inMsg.getRingLed() == 1
            feedMode = inMsg.getBrandId()
            batteryLevel = inMsg.getBattery()
            chargingState = inMsg.getBatLvl()
            updateBatteryIcon()
            ToastLog.logError("当前电量..." + batteryLevel)
            // mcuVersion keeps its previous value when the brand id is 0 or less.
            if (inMsg.getBrandId() > 0) {
                mcuVersion = inMsg.getBrandId()
            }
            // The usb version string is parsed as a decimal sub-version only when it is not empty.
            if ("" != inMsg.getUsbVnum()) {
                subVersion = inMsg.getUsbVnum()!!.toInt()
            }
            val productKey: String? = inMsg.getProductkey()
            var charAt = '0'
            // The product key's eighth character decides two-channel mode; a non-empty key shorter
            // than eight characters would throw here.
            charAt = if (StringUtils.isEmpty(productKey)) '0' else productKey!![7]
            // extendedMode is assigned only for this role, so other roles keep its previous value,
            // and this method shows the two-channel layout but never hides it.
            if (role == 24003) {
                ToastLog.logDebug("AnimalSettingActivity", "details..", charAt)
                extendedMode = '1' == charAt
                if (extendedMode) {
                    doubleLayout?.visibility = View.VISIBLE
                }
            }
        }
        updateTitle()
        refreshDeviceStatus()
        sendPlanListRequest()
    }
    /**
     * Sends the version request with the current type and version numbers and passes the handler
     * for the reply.
     */
    private fun sendPlanListRequest() {
        McuVersionRequest(this, devType!!, mcuVersion.toString(), subVersion.toString(), handler).request()
    }

    /**
     * Hidden for feedMode 1 with chargingState 0, and a level of -1 leaves the views as they are.
     * Otherwise the level is capped at 100, state 1 shows the charging icon, and other states pick
     * a level icon (≤0, 1–25, 26–50, 51–75, 76+); 60 gives battery_lock_3.
     */
    private fun updateBatteryIcon() {
        if (feedMode == 1 && chargingState == 0) {
            batteryIcon?.visibility = View.GONE
        } else if (batteryLevel != -1) {
            batteryIcon?.visibility = View.VISIBLE
            if (batteryLevel > 100) {
                // The cap writes back into the field, so later reads see 100 too.
                batteryLevel = 100
            }
            batteryView?.text = batteryLevel.toString() + "%"
            if (chargingState != 1) {
                if (batteryLevel <= 0) {
                    batteryIcon?.setImageResource(R.mipmap.battery_lock_0)
                } else if (batteryLevel >= 1 && batteryLevel < 26) {
                    batteryIcon?.setImageResource(R.mipmap.battery_lock_1)
                } else if (batteryLevel >= 26 && batteryLevel < 51) {
                    batteryIcon?.setImageResource(R.mipmap.battery_lock_2)
                } else if (batteryLevel >= 51 && batteryLevel < 76) {
                    batteryIcon?.setImageResource(R.mipmap.battery_lock_3)
                } else if (batteryLevel >= 76) {
                    batteryIcon?.setImageResource(R.mipmap.battery_lock_4)
                }
            } else {
                batteryIcon?.setImageResource(R.mipmap.in_charge)
            }
        }
    }
    /**
     * Runs on each onResume, so a pending upgrade shows the icon every time, while
     * updateDialogShown limits the prompt to once.
     */
    private fun refreshUpgradeStatus() {
        Log.e("Animal", "devUpgradeStatus..." + devUpgradeStatus)
        setUpgradeIcon(devUpgradeStatus == 1 || devUpgradeStatus == 2)
    }

    /** Popup 19: the portions the user picked are fed (after the repeat check). */
    override fun onPopupItem(popupFlag: Int, index: Int) {
        if (popupFlag == PopUtils.POP_FEED_OPTIONS) confirmSendFood(index)
    }

    /**
     * A feed within five minutes of the last stored send first asks for confirmation, and
     * confirming runs startFeeding with the same amount; otherwise it feeds at once.
     */
    fun confirmSendFood(amount: Int) {
        val lastSendTime = preferences.getLong(deviceId + "send_food_time")
        if (isWithinFiveMinutes(System.currentTimeMillis(), lastSendTime)) {
            val builder = DialogHelper.DialogBuilder(this)
            builder.setMessage(getString(R.string.pre_send_food_msg))
            builder.setNegativeButton(R.string.ssdk_oks_cancel) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
            }
            builder.setPositiveButton(R.string.ssdk_oks_confirm) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
                startFeeding(amount)
            }
            builder.create().show()
        } else {
            startFeeding(amount)
        }
    }

    /**
     * Reads the device entity from the intent and the user id from preferences, then loads
     * everything through queryBuddyInfo; deviceId and devType stay null when the extra is missing.
     */
    fun getIntentData() {
        devEntity = intent.getSerializableExtra("devEntityObj") as DevEntityObj?
        if (!EmptyChecker.isEmpty(devEntity)) {
            deviceId = devEntity?.getDevId()
            devType = if (devEntity != null) devEntity?.getDevType() else null
        }
        userId = preferences!!.getString("uid")
        ToastLog.logDebug("setTitleNick", "lockId..." + deviceId)
        queryBuddyInfo()
    }
    /**
     * Binds views and the title bar; it must run before getIntentData, because queryBuddyInfo,
     * updateTitle and updateBatteryIcon write into these views.
     */
    fun initView() {
        backButton = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_main_left_top_hint)

        titleView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_main_title_hint)
        settingButton = findViewById<ImageView>(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
        rootLayout = findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.constraint_parent)
        shareButton = findViewById<ImageView>(com.brivaro.doorbell.R.id.img_right_new_msg)

        recyclerView = findViewById<RecyclerView>(com.brivaro.doorbell.R.id.recyclerView)
        animNameView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_name)
        noPlanView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_no_plan)
        feedTimesView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_feed_times)
        weightView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_weight)
        unreadIcon = findViewById<ImageView>(com.brivaro.doorbell.R.id.iv_unread_record)
        contentLayout = findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.activity_anim_no_video)
        weightUnitView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_weight_unit)
        todayFeedView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_feed_today)
        leftTabView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_left)
        rightTabView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_right)

        leftTabIndicator = findViewById<View>(com.brivaro.doorbell.R.id.view_anim_left)
        rightTabIndicator = findViewById<View>(com.brivaro.doorbell.R.id.view_anim_right)
        doubleLayout = findViewById<LinearLayout>(com.brivaro.doorbell.R.id.ll_anim_double)
        switchIcon = findViewById<ImageView>(com.brivaro.doorbell.R.id.iv_switch)
        nextTimeLayout = findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rl_anim_next_time)
        nextTimeView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_anim_next_time)
        batteryIcon = findViewById<ImageView>(com.brivaro.doorbell.R.id.img_battery)
        batteryView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_battery)


        backButton?.visibility = View.VISIBLE
        backButton?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_invitation_menu),
            null,
            null,
            null
        )
        titleView?.visibility = View.VISIBLE
        titleView?.setTextColor(resources.getColor(R.color.black))
        backButton?.setOnClickListener { finish() }


        settingButton?.visibility = View.VISIBLE
        settingButton?.setImageResource(R.mipmap.set_v)
        // Opens the setting screen without the update flag that the upgrade prompt adds.
        settingButton?.setOnClickListener {
            val settingIntent = Intent("com.brivaro.doorbell.AnimalSettingActivity")
            settingIntent.putExtra("bid", deviceId)
            settingIntent.setPackage(getPackageName())
            settingIntent.putExtra("devType", devType)
            startActivity(settingIntent)
        }

        shareButton?.setImageResource(R.mipmap.share_v)
        shareButton?.visibility = View.VISIBLE
        shareButton?.setOnClickListener {
            val shareIntent = Intent("com.brivaro.doorbell.NewShareActivity")
            shareIntent.putExtra("dev_share_type", 1)
            shareIntent.putExtra("userName", getUserName())
            shareIntent.setPackage(getPackageName())
            shareIntent.putExtra("bid", deviceId)
            startActivity(shareIntent)
        }
    }
    /**
     * Order matters here: the popup helper and views come first, then the intent data and device
     * details, then today's records and the alarm refresh. A login is scheduled when the service
     * exists but its client is not logged in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setConfigFlag(false)
        StatusBarUtil.setTranslucent(this,0)
        setContentView(com.brivaro.doorbell.R.layout.activity_anim_no_video)
        EventBus.getDefault().register(this)

        if (!EmptyChecker.isEmpty(BaseServiceActivity.doorBellService) && !DoorBellService.client.isLogin()) {
            BaseServiceActivity.doorBellService.scheduleLogin(27)
        }
        requestHelper = PopUtils(this)
        initView()
        getIntentData()
        requestFoodRecords()
        queryDeviceInfo()
    }

    /**
     * Asks for an alarm data refresh of this device with the service's uid and token; event 172
     * later compares the stored alarms.
     */
    private fun queryDeviceInfo() {
        LockAlarmSync.requestAlarmDataRefresh(
            devType!!,
            ServerConfig.getServerIpNew(),
            AppHolder.getDoorBellService().getUid(), AppHolder.getDoorBellService().getToken(),
            getUserName(), deviceId, "", ""
        )
    }

    /**
     * Unregisters from EventBus and clears every handler message, which also ends the wake-up poll
     * and pending timeouts.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the main thread; event types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.getType()) {
            // Type 0 reloads the details. When the database shows status 1, the poll stops and the
            // waiting action runs: a pending feed first, otherwise, for the old protocol, the held
            // list is sent or the plans are requested.
            0 -> {
                queryBuddyInfo()
                dismissLoadingDialog()
                val info = BuddyInfoService.getInstance().findByBidAndUser(deviceId, getUserName())
                if (info != null && info.getBuddyStatus() == 1) {
                    handler.removeMessages(pollWhat)
                    if (feedPending) {
                        sendFeedNow()
                    } else if (!isNewProtocol) {
                        if (!waitingForSync) {
                            requestFeedPlan()
                        } else {
                            waitingForSync = false
                            sendPlanList()
                        }
                    }
                }
            }
            13 -> if (event.getFlag()) {
                finish()
            }
            // Compares the newest type-0 alarm, the first of the sorted list, with the stored
            // last_alarm_time; nothing stored (-1) or a later alarm shows the record mark.
            172 -> {
                val alarms = E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(getUserName(), deviceId, 0) as List<AlarmMessage>
                if (alarms.size > 0) {
                    val alarmTime = alarms[0].getAlarmTime()
                    val lastAlarmTime = preferences.getLong(deviceId + "last_alarm_time")
                    ToastLog.logError("TIME", alarmTime, " ", lastAlarmTime, " ", alarmTime > lastAlarmTime)
                    if (lastAlarmTime != -1L && alarmTime <= lastAlarmTime) {
                        setRecordIconVisible(false)
                    } else {
                        setRecordIconVisible(true)
                    }
                }
            }
            // After login at status 1, pendingAction 1 reopens the feed popup, and -1 requests the
            // plans.
            1011 -> {
                ToastLog.logDebug("onRefreshEvent", "用户登录成功")
                if (buddyStatus == 1) {
                    if (pendingAction != -1) {
                        if (pendingAction == 1) {
                            dismissLoadingDialog()
                            sendFeedRequest()
                        }
                    } else {
                        requestFeedPlan()
                    }
                }
            }
            20008 -> finish()
            // A status update counts only when its name equals deviceId; status 1 also stops the
            // poll.
            20015 -> {
                val name = event.getName()
                if (deviceId == name) {
                    buddyStatus = event.getCount()
                    ToastLog.logError("ERROR", buddyStatus.toString() + "..devState 唤醒异常", name + "..name")
                    if (buddyStatus == 1) {
                        handler.removeMessages(pollWhat)
                    }
                }
            }
            20030 -> requestFoodRecords()
            // Count 0 ends a feed: it clears feedPending, closes the dialog and reloads today's
            // records after 2 s so the new record appears.
            501 -> if (event.getCount() == 0) {
                feedPending = false
                dismissLoadingDialog()
                handler.postDelayed({ requestFoodRecords() }, 2000)
                ToastLog.toastTextWithDuration(this, getString(R.string.animal_send_food_success), 0)
            }
            // Count 0 asks the device for its plans again.
            502 -> if (event.getCount() == 0) {
                DoorBellService.client.requestFeedPlan(userId, deviceId, devType!!)
            }
            // The event name carries the plan JSON array that parseTodayPlans reads.
            503 -> {
                dismissLoadingDialog()
                parseTodayPlans(event.getName())
            }
        }
    }

    /**
     * On each return to the screen it refreshes the upgrade and device state; unitType 0 switches
     * both labels to portions, and any other value to grams.
     */
    override fun onResume() {
        super.onResume()
        refreshUpgradeStatus()
        queryBuddyInfo()
        if (unitType == 0) {
            todayFeedView?.text = getString(R.string.eq100_today_number)
            weightUnitView?.text = getString(R.string.eq100_unit_number)
        } else {
            todayFeedView?.text = getString(R.string.eq100_today_g)
            weightUnitView?.text = getString(R.string.eq100_unit_g)
        }
    }
    /**
     * Dispatches clicks by view id; device actions run only after checkDeviceOnline allows them.
     */
    fun viewClick(view: View) {
        val viewId = view.id
        // The empty hint opens the plan editor for the current protocol in add mode.
        if (viewId == com.brivaro.doorbell.R.id.tv_no_plan) {
            if (checkDeviceOnline()) {
                val intent: Intent
                if (isNewProtocol) {
                    intent = Intent("com.brivaro.doorbell.AnimalClockV2Activity")
                } else {
                    intent = Intent("com.brivaro.doorbell.AnimalClockActivity")
                }
                intent.setPackage(getPackageName())
                intent.putExtra("bid", deviceId)
                intent.putExtra("devType", devType)
                intent.putExtra("isAdd", true)
                startActivity(intent)
            }
        } else if (viewId == com.brivaro.doorbell.R.id.iv_switch) {
            if (checkDeviceOnline()) {
                // Group switch: every today plan gets "02" when switchOn is true and "01"
                // otherwise, then switchOn flips. With no todayPlans the click returns, and the
                // list goes out at once or waits for status 1 as in onItemClick.
                for (i in (todayPlans ?: return).indices) {
                    if (extendedMode) {
                        if (switchOn) {
                            todayPlans!![i] = todayPlans!![i].substring(0, 10) + "02"
                        } else {
                            todayPlans!![i] = todayPlans!![i].substring(0, 10) + "01"
                        }
                    } else if (switchOn) {
                        todayPlans!![i] = todayPlans!![i].substring(0, 8) + "02"
                    } else {
                        todayPlans!![i] = todayPlans!![i].substring(0, 8) + "01"
                    }
                }
                switchOn = !switchOn
                updateSwitchIcon()
                if (buddyStatus == 1) {
                    sendPlanList()
                } else {
                    waitingForSync = true
                    showLoadingDialog(this, -1, false)
                    handler.sendEmptyMessageDelayed(timeoutWhat, 10000)
                    requestFeedStatus()
                }
            }
        } else if (viewId == com.brivaro.doorbell.R.id.tv_anim_right) {
            // The right tab selects channel 2: the list is filtered again, the adapter gets the
            // second channel's grams per portion, and the totals are computed again from the
            // stored records.
            displayUnit = 2
            updateTabColors()
            if (isNewProtocol) {
                refreshTodayPlans()
            } else {
                refreshTodaySchedule()
            }
            foodAdapter?.setTodayRange(gramsPerNumberB, displayUnit)
            if (!EmptyChecker.isEmpty(foodBean)) {
                updateSummaryStats(foodBean!!.getData())
            }
        } else if (viewId == com.brivaro.doorbell.R.id.tv_anim_left) {
            // The left tab does the same for channel 1 with the first channel's grams per portion.
            displayUnit = 1
            updateTabColors()
            if (isNewProtocol) {
                refreshTodayPlans()
            } else {
                refreshTodaySchedule()
            }
            foodAdapter?.setTodayRange(gramsPerNumber, displayUnit)
            if (!EmptyChecker.isEmpty(foodBean)) {
                updateSummaryStats(foodBean!!.getData())
            }
        } else if (viewId == com.brivaro.doorbell.R.id.rl_plan) {
            // Opens the plan editor for the current protocol without the add flag.
            if (checkDeviceOnline()) {
                val intent: Intent
                if (isNewProtocol) {
                    intent = Intent("com.brivaro.doorbell.AnimalClockV2Activity")
                } else {
                    intent = Intent("com.brivaro.doorbell.AnimalClockActivity")
                }
                intent.setPackage(getPackageName())
                intent.putExtra("bid", deviceId)
                intent.putExtra("devType", devType)
                startActivity(intent)
            }
        } else if (viewId == com.brivaro.doorbell.R.id.rl_record) {
            // Opens the record screen with msgType 1 for this device.
            val intent = Intent("com.brivaro.doorbell.AnimalAlarmActivity")
            intent.putExtra("bid", deviceId)
            intent.setPackage(getPackageName())
            intent.putExtra("dev_role", devType)
            intent.putExtra("msgType", 1)
            startActivity(intent)
        } else if (viewId == com.brivaro.doorbell.R.id.rl_feed && checkDeviceOnline()) {
            if (DoorBellService.client.isLogin()) {
                sendFeedRequest()
            } else {
                pendingAction = 1
                reconnectDevice()
            }
        }
    }
    /**
     * Orange text and a visible indicator mark the selected channel tab; any displayUnit other
     * than 2 marks the left one.
     */
    fun updateTabColors() {
        if (displayUnit == 2) {
            rightTabView?.setTextColor(resources.getColor(R.color.orange))
            leftTabView?.setTextColor(resources.getColor(R.color.black))
            leftTabIndicator?.visibility = View.GONE
            rightTabIndicator?.visibility = View.VISIBLE
        } else {
            rightTabView?.setTextColor(resources.getColor(R.color.black))
            leftTabView?.setTextColor(resources.getColor(R.color.orange))
            leftTabIndicator?.visibility = View.VISIBLE
            rightTabIndicator?.visibility = View.GONE
        }
    }

    /**
     * Used by ActivityHandler's message 12 to edit the shown rows.
     */
    fun getPlanList(): MutableList<AnimalPlanBean.DataBean>? {
        return this.planBeans
    }
    fun getDefaultPlanList(): MutableList<AnimalPlanBean.DataBean>? {
        return this.defaultPlanBeans
    }
    /**
     * Asks for records from midnight today to the end of today as millisecond strings and hands
     * over the handler for the reply.
     */
    private fun requestFoodRecords() {
        val todayStart = currentDate()
        val todayEnd = DateUtils.now()
        val startTime = DateUtils.startOfDay(todayStart).time.toString()
        val endTime = DateUtils.endOfDay(todayEnd).time.toString()
        val request = AnimalFoodRequest(startTime, endTime, deviceId, preferences, this.handler)
        request.requestAnimalFood()
    }
}
