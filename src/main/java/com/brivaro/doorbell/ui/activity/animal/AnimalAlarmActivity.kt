/*
 * Shows a device's feeding and alarm messages in two swipe-refresh lists, each grouped into day
 * buckets. init reads the device id, message type and role from the launching Intent, sets up both
 * RecyclerViews and fills the local alarm list from E1ProAlarmService, then starts one of two
 * loads chosen by msgType. AnimalFoodRequest results arrive through MessageHandler, are filtered
 * by typeAlarm and grouped into msgDays by refreshMsgList, while an EventBus event of type 172
 * rebuilds the local alarm list. The adapters hold the same list objects the activity clears and
 * refills, so the lists are changed in place and then notifyDataSetChanged is called.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.entity.AlarmMessage
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.db3.E1ProAlarmService
import app.doorbell.util.DateFormatter
import app.util.DateUtils
import app.doorbell.util.DoorbellUtils
import app.event.EventMessage
import app.json.LockAlarmSync
import app.log.ToastLog
import app.request2.AnimalFoodRequest
import app.util.AppHolder
import app.util.CloudPurchaseManager
import app.util.EmptyChecker
import app.util.JPushManager
import app.util.ServerConfig
import app.url.ApiUrls
import com.brivaro.doorbell.basemvp.BaseMvpActivity
import com.brivaro.doorbell.bean.AnimalAlarmInfo
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.bean.AnimalMsgInfo
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.AlarmImageShowActivity
import com.brivaro.doorbell.ui.activity.animal.adapter.AnimalAdapter
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Objects
import listener.ClockItemListener
import app.mvp.BaseView
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class AnimalAlarmActivity : BaseMvpActivity<Any>(), BaseView, ClockItemListener {

    /**
     * Device id from the launching Intent; it is used for database lookups, preference key
     * prefixes and request parameters.
     */
    private var bid: String? = null
    /**
     * 0 makes init show the list behind refreshLayout and call loadFoodMsgs; any other value shows
     * refreshLayout2 and calls loadAlarmMsgs.
     */
    private var msgType: Int = 0
    private var devRole: Int? = null
    private var sessionId: String? = null
    private var serverUrl: String? = null
    private var appKey: String? = null
    /**
     * Filter used by isTypeMatched: -1 accepts every type, while 1 or 2, set by init or the title
     * taps, keep only entries of that type.
     */
    private var typeAlarm: Int = -1

    /**
     * Raw rows from the local query; loadLocalAlarms groups them into alarmDays.
     */
    private var alarmRecords: MutableList<AlarmMessage> = mutableListOf()
    /**
     * This same list object is handed to alarmAdapter, so it must only be cleared and refilled,
     * never reassigned after initAlarmRecycler.
     */
    private var alarmDays: MutableList<AnimalAlarmInfo> = mutableListOf()
    /**
     * Shared with msgAdapter in the same way; onItemClick indexes into it with the adapter's day
     * and item positions.
     */
    private var msgDays: MutableList<AnimalMsgInfo> = mutableListOf()

    private var alarmAdapter: AnimalAdapter? = null
    private var msgAdapter: AnimalAdapter? = null

    private var tvLeftTopHint: TextView? = null
    private var tvTitleHint: TextView? = null
    private var headLayout: ConstraintLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var refreshLayout2: SwipeRefreshLayout? = null
    private var dataLayout: ConstraintLayout? = null
    private var alarmRecycler: RecyclerView? = null
    private var msgRecycler: RecyclerView? = null
    private var emptyLayout: RelativeLayout? = null
    private var titleLayout: LinearLayout? = null
    private var tvTitleCord: TextView? = null
    private var tvTitleAlarm: TextView? = null

    private val logTag: String = AnimalAlarmActivity::class.java.simpleName
    /**
     * Receives AnimalFoodRequest results on the main looper; see MessageHandler for the message
     * codes.
     */
    private val handler = MessageHandler(WeakReference(this))

    override fun getLayoutId(): Int = com.brivaro.doorbell.R.layout.activity_animal_alarm

    override fun initView() {
        tvLeftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        msgRecycler = findViewById<RecyclerView>(com.brivaro.doorbell.R.id.recycler_lock_msg_parent)
        headLayout = findViewById(com.brivaro.doorbell.R.id.rl_main_head_parent)
        refreshLayout = findViewById<SwipeRefreshLayout>(com.brivaro.doorbell.R.id.swipe_refresh_layout)
        refreshLayout2 = findViewById<SwipeRefreshLayout>(com.brivaro.doorbell.R.id.swipe_refresh_layout2)
        alarmRecycler = findViewById(com.brivaro.doorbell.R.id.recycler_lock_msg_alarm_parent)
        tvTitleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        titleLayout = findViewById<LinearLayout>(com.brivaro.doorbell.R.id.ll_main_head_title)
        emptyLayout = findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rel_empty)
        dataLayout = findViewById<ConstraintLayout>(com.brivaro.doorbell.R.id.cl_data)
        tvTitleCord = findViewById(com.brivaro.doorbell.R.id.tv_title_cord)
        tvTitleAlarm = findViewById(com.brivaro.doorbell.R.id.tv_title_alarm)
        // The swipe on refreshLayout reloads through loadFoodMsgs, while the swipe on
        // refreshLayout2 reloads through loadAlarmMsgs.
        refreshLayout?.setOnRefreshListener {
            loadFoodMsgs()
        }
        refreshLayout2?.setOnRefreshListener {
            loadAlarmMsgs()
        }

        // initListeners runs before init, so the title text it sets is replaced by the text init
        // chooses from msgType.
        initListeners()
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun init() {
        bid = intent.getStringExtra("bid")
        msgType = intent.getIntExtra("msgType", 0)
        // Stored as a nullable Int with 0 as the fallback, so the devRole!! in loadFoodMsgs holds
        // once init has run.
        devRole = intent.getIntExtra("dev_role", 0)
        sessionId = ServerConfig.getServerIpNew()
        serverUrl = AppHolder.getDoorBellService().uid
        appKey = AppHolder.getDoorBellService().token
        // The lists are replaced here, before the recyclers are built, so the adapters receive
        // these instances.
        alarmDays = mutableListOf()
        msgDays = mutableListOf()

        // Both adapters must exist before loadLocalAlarms, which calls notifyDataSetChanged
        // through alarmAdapter!!.
        initAlarmRecycler()
        initMsgRecycler()
        loadLocalAlarms()

        ToastLog.logInfo("AnimalAlarmActivity", "msgType...." + msgType)
        // typeAlarm is read by refreshMsgList when the handler processes the response, not when
        // the request is sent, so the filter set further down still applies to this load.
        if (msgType == 0) {
            tvTitleHint!!.setText(getString(R.string.animal_menu_6))
            refreshLayout?.visibility = View.VISIBLE
            loadFoodMsgs()
        } else {
            tvTitleHint!!.setText(getString(R.string.animal_menu_5))
            refreshLayout2?.visibility = View.VISIBLE
            loadAlarmMsgs()
        }
        JPushManager.clearAllNotifications()

        // For roles other than 24003, the title tabs appear only when message storage is enabled
        // and msgType is 1; the list is then limited to type 1. For role 24003 the tabs are shown
        // and typeAlarm stays -1.
        if (devRole != 24003) {
            if (isAlarmEnabled() && msgType == 1) {
                titleLayout?.visibility = View.VISIBLE
                tvTitleHint?.visibility = View.GONE
                typeAlarm = 1
                if (msgType == 1) {
                    tvTitleAlarm?.setText(getString(R.string.user_eat_food))
                    // The cloud icon is placed on the right of the tab; setBounds is required
                    // because setCompoundDrawables does not size the drawable itself.
                    if (BuddyInfoService.getInstance().isCloudOpen(getDeviceName(), bid)) {
                        val drawable = resources.getDrawable(R.mipmap.acloud_tips)
                        drawable.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        tvTitleAlarm?.setCompoundDrawables(null, null, drawable, null)
                    }
                }
            }
        } else {
            titleLayout?.visibility = View.VISIBLE
            tvTitleHint?.visibility = View.GONE
        }
    }

    /**
     * With typeAlarm at -1 a type 2 entry passes; with typeAlarm at 1 the same entry is skipped.
     */
    private fun isTypeMatched(type: Int): Boolean {
        return typeAlarm == -1 || typeAlarm == type
    }

    /**
     * Groups the entries in two passes: the first builds one bucket per distinct day in order of
     * first appearance, and the second appends each entry to its bucket. Example: entries A and B
     * on day X and C on day Y give [X:{A,B}, Y:{C}], with each entry in exactly one bucket.
     */
    private fun refreshMsgList(datas: List<AnimalFoodBean.DataBean>) {
        Log.e(logTag, "有数据：" + datas.size)
        Log.e(logTag, "typeAlarm：" + typeAlarm)
        msgDays.clear()
        for (dataBean in datas) {
            if (!isTypeMatched(dataBean.type)) continue

            val day = DateUtils.getInstance().formatDotDate(dataBean.createTime)
            var dayAlreadyAdded = false
            for (msg in msgDays) {
                if (day == msg.day) dayAlreadyAdded = true
            }

            val msg = AnimalMsgInfo()
            if (!dayAlreadyAdded) {
                msg.day = day
                msgDays.add(msg)
            }
        }

        for (dataBean in datas) {
            if (!isTypeMatched(dataBean.type)) continue
            for (msg in msgDays) {
                val currentDay =
                    DateUtils.getInstance().formatDotDate(dataBean.createTime)
                if (currentDay == msg.day) {
                    msg.tabE1ProAlarmMsgInfo.add(dataBean)
                }
            }
        }

        // An empty result, including one where every entry was filtered out, shows emptyLayout
        // instead of the data area.
        if (msgDays.isNotEmpty()) {
            emptyLayout?.visibility = View.GONE
            dataLayout?.visibility = View.VISIBLE
        } else {
            emptyLayout?.visibility = View.VISIBLE
            dataLayout?.visibility = View.GONE
        }

        msgAdapter?.notifyDataSetChanged()
    }

    private fun loadAlarmMsgs() {
        hideLoading()
        // Window runs from midnight of the rollover date to the end of today; both ends are sent
        // as millisecond strings from Date.getTime.
        val detectionDate = getRolloverDate()
        val nowdate = DateUtils.now()
        val startData = DateUtils.startOfDay(detectionDate)
        val endData = DateUtils.endOfDay(nowdate)
        val start_time = startData.getTime().toString() + ""
        val end_time = endData.getTime().toString() + ""
        val animalFoodRequest =
            AnimalFoodRequest(start_time, end_time, bid, preferences, handler)
        animalFoodRequest.requestAnimalFood()
    }

    private fun loadLocalAlarms() {
        // The unchecked cast keeps the returned list object, so the result must be mutable for the
        // later clear in onRefreshEvent.
        alarmRecords =
            E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(getDeviceName(), bid, 0) as MutableList<AlarmMessage>

        // The createTime of the first returned record is saved under the key bid +
        // "last_alarm_time"; nothing is saved when the query is empty.
        if (alarmRecords.size > 0) {
            val message = alarmRecords[0]
            val alarm_time = message.createTime
            preferences.putLong("${bid}last_alarm_time", alarm_time)
        }

        // Same two-pass day grouping as refreshMsgList, keyed by alarmTime and without any type
        // filter.
        for (record in alarmRecords) {
            val day = DateUtils.getInstance().formatDotDate(record.alarmTime)
            var dayAlreadyAdded = false
            for (info in alarmDays) {
                if (day == info.day) dayAlreadyAdded = true
            }

            val info = AnimalAlarmInfo()
            if (!dayAlreadyAdded) {
                info.day = day
                alarmDays.add(info)
            }
        }

        for (record in alarmRecords) {
            for (info in alarmDays) {
                val currentDay = DateUtils.getInstance().formatDotDate(record.alarmTime)
                if (currentDay == info.day) {
                    info.tabE1ProAlarmMsgInfo.add(record)
                }
            }
        }

        if (alarmDays.isNotEmpty()) {
            emptyLayout?.visibility = View.GONE
            dataLayout?.visibility = View.VISIBLE
        } else {
            emptyLayout?.visibility = View.VISIBLE
            dataLayout?.visibility = View.GONE
        }

        alarmAdapter!!.notifyDataSetChanged()
    }

    private fun loadFoodMsgs() {
        hideLoading()
        // bid is passed twice here, as the device id argument and as the device name slot is
        // filled by getDeviceName(); the two trailing arguments are empty strings.
        LockAlarmSync.requestAlarmDataRefresh(devRole!!, sessionId, serverUrl, getAccountToken(), getDeviceName(), bid, "", "")
    }

    private fun initAlarmRecycler() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        alarmRecycler?.layoutManager = layoutManager
        // Mode 2 renders alarm-day buckets; only the message adapter (mode 3) gets this activity
        // as its click listener.
        alarmAdapter = AnimalAdapter(this, alarmDays as MutableList<Any>, 2)
        alarmRecycler?.adapter = alarmAdapter
    }

    private fun initMsgRecycler() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        msgRecycler?.layoutManager = layoutManager

        msgAdapter = AnimalAdapter(this, msgDays as MutableList<Any>, 3)
        msgAdapter!!.setListener(this)
        msgRecycler?.adapter = msgAdapter
    }

    private fun initListeners() {
        tvLeftTopHint!!.visibility = View.VISIBLE
        tvLeftTopHint?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_invitation_menu), null, null, null)
        tvLeftTopHint?.setOnClickListener(View.OnClickListener { finish() })

        // -0x1 is the ARGB value 0xFFFFFFFF, opaque white.
        headLayout!!.setBackgroundColor(-0x1)
        tvTitleHint!!.visibility = View.VISIBLE
        tvTitleHint!!.text = getString(R.string.animal_add_clock)
        tvTitleHint!!.setTextColor(resources.getColor(R.color.common_color_333333))
        // The record tab always switches to the refreshLayout2 list, but it sets typeAlarm to 1
        // only when storage is enabled; otherwise the previous filter stays.
        tvTitleCord?.setOnClickListener(View.OnClickListener {
            if (isAlarmEnabled()) {
                typeAlarm = 1
            }
            refreshLayout2?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE
            loadAlarmMsgs()
            tvTitleCord?.setTextColor(resources.getColor(R.color.common_color_4d7cfe))
            tvTitleAlarm?.setTextColor(resources.getColor(R.color.black))
        })
        // With storage enabled the tab filters the same list to type 2; without it, it switches to
        // the refreshLayout list and reloads through loadFoodMsgs.
        tvTitleAlarm?.setOnClickListener(
            View.OnClickListener {
                if (isAlarmEnabled()) {
                    typeAlarm = 2
                    refreshLayout2?.visibility = View.VISIBLE
                    refreshLayout?.visibility = View.GONE
                    loadAlarmMsgs()
                    tvTitleCord?.setTextColor(resources.getColor(R.color.black))
                    tvTitleAlarm?.setTextColor(resources.getColor(R.color.common_color_4d7cfe))
                } else {
                    refreshLayout2?.visibility = View.GONE
                    refreshLayout?.visibility = View.VISIBLE
                    loadFoodMsgs()
                    tvTitleCord?.setTextColor(resources.getColor(R.color.black))
                    tvTitleAlarm?.setTextColor(resources.getColor(R.color.common_color_4d7cfe))
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        // For any other event type nothing happens. When msgType is 1 only showLoading runs;
        // otherwise the alarm lists are cleared and rebuilt from the database and the
        // refreshLayout spinner is stopped.
        if (event.type == 172) {
            showLoading()
            if (msgType != 1) {
                // Both lists are cleared because loadLocalAlarms only appends and would otherwise
                // duplicate day buckets.
                alarmRecords.clear()
                alarmDays.clear()
                loadLocalAlarms()
                if (refreshLayout?.isRefreshing == true) {
                    refreshLayout?.isRefreshing = false
                }
            }
        }
    }

    // Start of the message window: today minus the device's rollover days, truncated to the day.
    fun getRolloverDate(): Date? {
        val service = BuddyInfoService.getInstance()
        val buddyInfo = service.findByBidAndUser(bid, getDeviceName())

        // 15 days is used when no buddy record exists for this bid and device name.
        var default_rollover_day = 15
        if (buddyInfo != null) {
            default_rollover_day = buddyInfo.default_rollover_day
        }
        ToastLog.logInfo("AnimalSettingActivity", "default_rollover_day", default_rollover_day)

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1 * default_rollover_day)
        val nowDetection = calendar.getTime()

        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day: a call at 14:30 with
        // 15 rollover days returns midnight fifteen days earlier.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        return sdf.parse(sdf.format(nowDetection))
    }

    override fun onItemLongClick(status: Int) = Unit

    /**
     * dayPosition selects the bucket in msgDays and position selects the entry inside it; entries
     * are cast to AnimalFoodBean.DataBean because refreshMsgList fills these buckets only with
     * that type.
     */
    override fun onItemClick(position: Int, dayPosition: Int, lastPosition: Int) {
        val e1ProAlarmMsgInfo =
            msgDays[dayPosition].tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean
        // The viewer is not opened when StringUtils.isEmpty holds for the preview file id.
        if (StringUtils.isEmpty(e1ProAlarmMsgInfo.previewFileId)) return

        val fileName = DateFormatter.formatLongCompact(e1ProAlarmMsgInfo.createTime)
        val info = BuddyInfoService.getInstance().findByBidAndUser(e1ProAlarmMsgInfo.deviceId, getDeviceName())
        val path = DoorbellUtils.getNotifyDir(this, info?.name, getDeviceName())
        val previewFileId = e1ProAlarmMsgInfo.previewFileId
        val originFileId = e1ProAlarmMsgInfo.originFileId
        // Default: preview image URL with viewer type 3 and isOpen true, so the viewer is not
        // asked to prompt for opening a service.
        var url = buildPreviewUrl(previewFileId, "", e1ProAlarmMsgInfo.deviceId)
        var type = 3
        var isOpen = true

        // Only category 2 entries on a device with storage enabled, viewed under the type 2 tab,
        // check cloud status. If the cloud is open and the original file id differs from the
        // preview id, the original file and type 5 are used; if it is closed, isNeedOpen becomes
        // true.
        if (e1ProAlarmMsgInfo.category == 2 && isAlarmEnabled()) {
            if (typeAlarm == 2) {
                isOpen = BuddyInfoService.getInstance().isCloudOpen(getDeviceName(), bid)
                if (isOpen && previewFileId != originFileId) {
                    url = buildPreviewUrl(originFileId, "", e1ProAlarmMsgInfo.deviceId)
                    type = 5
                }
            }
        }

        val intent = Intent(this@AnimalAlarmActivity, AlarmImageShowActivity::class.java)
        intent.`package` = packageName
        intent.putExtra("path", path)
        intent.putExtra("fileName", fileName)
        intent.putExtra("url", url)
        intent.putExtra("type", type)
        intent.putExtra("isNeedOpen", !isOpen)
        intent.putExtra("username", getDeviceName())
        intent.putExtra("role", devRole)
        intent.putExtra("pvid", e1ProAlarmMsgInfo.getPreviewFileId())
        intent.putExtra("service_context", "")
        intent.putExtra("bid", e1ProAlarmMsgInfo.getDeviceId())
        intent.putExtra("is_community_Share", false)
        intent.putExtra("not_support_collect", false)
        intent.putExtra("aid", e1ProAlarmMsgInfo.getDeviceId())
        intent.putExtra("support_fyshare", true)
        intent.putExtra("is_collect_enter", false)
        startActivity(intent)
    }

    /**
     * The given file id goes into the preview slot, originFileId is passed through (callers here
     * pass ""), and the final argument is fixed at 1.
     */
    fun buildPreviewUrl(previewFileId: String?, originFileId: String?, deviceId: String?): String =
        ApiUrls.fileDownUrl(ServerConfig.getServerIp(), DoorBellService.getInstance().getUid(), DoorBellService.getInstance().getToken(),
            deviceId, previewFileId, originFileId, 1).toString()

    /**
     * Posts to the main looper, so handleMessage runs on the UI thread and can change views and
     * the shared lists directly.
     */
    inner class MessageHandler(wrActivity: WeakReference<AnimalAlarmActivity>) :
        Handler(Looper.getMainLooper()) {

        private val activityRef = wrActivity

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            when (msg.what) {

                49 -> {
                    showLoading()
                }

                // The response is applied only when code is 0; the createTime of the first entry
                // is saved under bid + "last_msg_time" before grouping.
                50 -> {
                    showLoading()
                    val infoBean = msg.obj as AnimalFoodBean
                    Log.e("Animal", "......$infoBean")
                    if (infoBean.code == 0) {
                        if (infoBean.data.size > 0) {
                            val msgTime =
                                infoBean.data[0].createTime
                            activity!!.preferences.putLong(
                                "${activity.bid}last_msg_time",
                                msgTime
                            )
                        }
                        refreshMsgList(infoBean.data)
                    }
                    // The refreshLayout2 spinner is stopped whatever the response code, so a
                    // failed reload does not leave it spinning.
                    if (refreshLayout2 != null) {
                        if (refreshLayout2!!.isRefreshing) {
                            refreshLayout2!!.isRefreshing = false
                        }
                    }
                }
            }
        }
    }

    // The fifth character of the product key flags message storage support.
    private fun isAlarmEnabled(): Boolean {
        var storageFlag: Char
        var productkey: String?
        var isHasMessageStorage = false
        // When no device details are found for this bid and device name, the flag falls back to
        // '0' and the method returns false.
        val details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getDeviceName())
        if (EmptyChecker.isEmpty(details)) {
            storageFlag = '0'
        } else {
            productkey = details!!.getProductkey()
            // get(4) reads the fifth character, so any key that passes the StringUtils.isEmpty check must be at
            // least five characters long. Only the character '1' enables storage.
            storageFlag =
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(productkey)) productkey!!.get(4) else '0'
            ToastLog.logDebug("AnimalSettingActivity", "details..", storageFlag)
        }
        if ('1' == storageFlag) {
            isHasMessageStorage = true
        }
        return isHasMessageStorage
    }
}
