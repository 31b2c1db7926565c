/*
 * Shows one smart plug's switch state and countdown, and routes taps to toggle the plug or open
 * its clock, countdown and settings screens. The device entity passed in the intent supplies the
 * device id, nickname and first switch value. onResume reads online and upgrade status from
 * BuddyInfoService and asks DoorBellService for the plug's details. Replies arrive as EventBus
 * messages on the main thread: type 20020 stores the SmartPlugBean that the timer, countdown and
 * settings flows read, type 0 refreshes online and upgrade status, and 20021 applies a switch
 * change for the matching device. The activity is registered with EventBus from onCreate to
 * onDestroy.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.db3.BuddyInfoService
import app.data.entity.SmartDevInfo
import app.db3.SmartDevInfoManager
import app.event.EventMessage
import app.log.ToastLog
import app.util.EmptyChecker
import app.util.HexBinaryUtils
import com.brivaro.doorbell.bean.SmartPlugBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.jaeger.library.StatusBarUtil
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartDevicesActivity : BaseActivity() {
    private var devEntity: DevEntityObj? = null
    /**
     * 0 means off; updatePlugSwitchView and viewClick treat any other value as on.
     */
    private var switchPlug:Int = 0
    private var devId:String? = null
    private var devType:Int = 0
    private var deviceNick:String = ""
    private var leftTopHintView: TextView? = null
    private var titleHintView: TextView? = null
    private var rightTopHintView: ImageView? = null
    private var hubImage: ImageView? = null
    private var hubText: TextView? = null
    private var rootLayout: LinearLayout? = null
    private var smallHubText: TextView? = null
    private var countDownText: TextView? = null
    private var smartPlugBean:SmartPlugBean? = null
    /**
     * 0 means offline. It starts at 0, so the plug shows offline and taps are refused until
     * onResume or a type 0 event loads a nonzero status.
     */
    private var buddyStatus:Int = 0
    /**
     * Values 1 and 2 switch the settings icon to its upgrade variant in refreshSettingsIcon.
     */
    private var devUpgradeStatus:Int = 0
    private var TAG: String = "SmartDevicesActivity"

    /**
     * Nothing is returned here; the reply comes back later as a type 20020 EventMessage handled in
     * onRefreshEvent.
     */
    private fun requestDeviceSync() {
        DoorBellService.client.querySmartDevice(devId)
    }
    /**
     * Runs from initView once the views are bound. The settings tap always passes id, nickname and
     * role, and adds child lock, indicator and power status only after a 20020 reply has filled
     * smartPlugBean.
     */
    override fun initTitleBar() {
        leftTopHintView!!.visibility = View.VISIBLE
        leftTopHintView?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.back_icon_white), null, null, null)
        titleHintView!!.visibility = View.VISIBLE
        // The title is set once here from the intent nickname; onResume later updates deviceNick,
        // which then reaches only the settings screen extra.
        titleHintView!!.text = deviceNick
        leftTopHintView?.setOnClickListener { finish() }
        if (rightTopHintView != null) {
            rightTopHintView!!.visibility = View.VISIBLE
        }
        rightTopHintView?.setImageResource(R.mipmap.new_main_set)
        rightTopHintView?.setOnClickListener {
            val intent: Intent?
            intent = Intent("com.brivaro.doorbell.SmartDevDetailsActivity")
            intent.setPackage(packageName)
            intent.putExtra("bid",devId)
            intent.putExtra("deviceNick",deviceNick)
            intent.putExtra("dev_role",devType)
            if (!EmptyChecker.isEmpty(smartPlugBean)) {
                intent.putExtra("childLockEnabled",smartPlugBean!!.childLockEnabled)
                intent.putExtra("indicatorStatus",smartPlugBean!!.indicatorStatus)
                intent.putExtra("powerStatus",smartPlugBean!!.powerStatus)
            }
            startActivity(intent)
        }
    }
    /**
     * Callers check smartPlugBean first, and the !! calls here rely on that. Nothing is added when
     * delayOffSec is 0.
     */
    private fun updateDelayOffTimer() {
        ToastLog.logError(TAG,"延迟关闭时间："+smartPlugBean!!.delayOffSec)
        if (smartPlugBean!!.delayOffSec != 0) {
            // Each call appends, unless already present, one entry built from "00" or "01" (delay-off enabled), the
            // 16-bit hex of delayOffSec, and the fixed tail "00000500". Both the clock and
            // countdown taps call this before passing timer_list on.
            var delayOffHex = HexBinaryUtils.toHex16((smartPlugBean!!.delayOffSec))
            var delayData = ""
            if (smartPlugBean!!.delayOffEnabled == 1) {
                delayData = "01"+delayOffHex+"00000500"
            } else {
                delayData = "00"+delayOffHex+"00000500"
            }
            // The contains check stops repeated taps from adding the same entry, but a changed
            // flag adds a second one: delayOffEnabled going from 1 to 0 leaves both the "01…" and
            // the "00…" entry in timer_list.
            if (!smartPlugBean!!.timer_list.contains(delayData)) {
                smartPlugBean!!.timer_list += delayData
            }
        }
    }
    /**
     * A non-empty countdown is read at indexes 0 and 2, so it must hold at least three entries;
     * index 2 equal to 1 picks the switch-on suffix, and any other value picks switch-off.
     */
    private fun updateCountDownView() {

        if (smartPlugBean!!.countdown.size != 0) { //有倒计时的显示倒计时
            Log.e(TAG,"======>"+smartPlugBean!!.countdown[0].toLong())
            countDownText?.visibility = View.VISIBLE
            //倒计时
            val date = Date(smartPlugBean!!.countdown[0] * 1000L)
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            val time = sdf.format(date)
            Log.e(TAG,"======>"+smartPlugBean!!.countdown[2])
            if (smartPlugBean!!.countdown[2] == 1) {
                // The "%s" in count_down is replaced as literal text rather than through string
                // formatting.
                countDownText?.setText(getString(R.string.count_down).replace("%s",time)+
                        getString(R.string.socket_timing_set_on))
            } else {
                countDownText?.setText(getString(R.string.count_down).replace("%s",time)+
                        getString(R.string.socket_timing_set_off))
            }
        } else {
            countDownText?.visibility = View.GONE
        }
    }
    /**
     * Copies the device-reported switch value over the intent value, so later taps and redraws use
     * what the plug last sent.
     */
    private fun refreshPlugInfo() {
        if (!EmptyChecker.isEmpty(smartPlugBean)) {
            switchPlug = smartPlugBean!!.switch_plug

            updatePlugSwitchView()
            updateCountDownView()
        }
    }
    /**
     * The badge shows when the buddy's own upgrade status is 1 or 2; otherwise the first
     * SmartDevInfo row for this user and device with remoteupg 1 or 2 turns it on.
     */
    private fun refreshSettingsIcon() {
        var isUp = (devUpgradeStatus == 1 || devUpgradeStatus == 2)
        if (!isUp) {
            var list = SmartDevInfoManager.getInstance().queryByUserNameMid(getUserName(),devId)
            for (item in list as List<SmartDevInfo>) {
                if (item.remoteupg == 1 || item.remoteupg == 2) {
                    isUp = true
                    break
                }
            }
        }
        setSettingsIcon(isUp)
    }
    /**
     * Offline overrides the on state: with buddyStatus 0 and switchPlug 1, the off image and gray
     * background show with the offline text instead of the closed text.
     */
    private fun updatePlugSwitchView() {
        if ((switchPlug == 0) || (buddyStatus == 0)) {
            hubImage?.setImageResource(R.mipmap.plug_switchoff_index)
            if (buddyStatus == 0) {
                hubText?.setText(getString(R.string.device_offline))
            } else {
                hubText?.setText(getString(R.string.plug_close))
            }
            val drawable = resources.getDrawable(R.mipmap.plug_switch_off)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            smallHubText?.setCompoundDrawables(null, drawable, null, null)
            rootLayout?.setBackgroundResource(R.drawable.rounded_no_corner_button_gray)
        } else {
            hubImage?.setImageResource(R.mipmap.switchon_index)
            hubText?.setText(getString(R.string.plug_open))
            val drawable = resources.getDrawable(R.mipmap.switch_on)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            smallHubText?.setCompoundDrawables(null, drawable, null, null)
            rootLayout?.setBackgroundResource(R.drawable.rounded_no_corner_button_blue)
        }
    }

    private var isShare:Int = 0
    /**
     * When called from onCreate this runs before initView, so its updatePlugSwitchView call finds
     * the view fields unset and the safe calls skip them. If the devEntityObj extra is absent,
     * devId stays null and every later query passes null.
     */
    private fun getIntentData() {
        devEntity = intent.getSerializableExtra("devEntityObj") as DevEntityObj?
        if (!EmptyChecker.isEmpty(devEntity)) {
            devId = devEntity!!.devId
            isShare = devEntity!!.isShare
            devType = devEntity!!.devType
            deviceNick = devEntity!!.devNick
            switchPlug = devEntity!!.switch_plug
            updatePlugSwitchView()
        }
    }

    private var limitTimeText: TextView? = null
    private fun initView() {
        limitTimeText = findViewById(com.brivaro.doorbell.R.id.tv_limit_time)
        rootLayout = findViewById(com.brivaro.doorbell.R.id.lin_root)
        countDownText = findViewById(com.brivaro.doorbell.R.id.tv_count_down)
        smallHubText = findViewById(com.brivaro.doorbell.R.id.tv_small_hub)
        leftTopHintView = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        titleHintView = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        rightTopHintView = findViewById(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
        hubImage = findViewById(com.brivaro.doorbell.R.id.img_hub)
        hubText = findViewById(com.brivaro.doorbell.R.id.tv_hub)
        initTitleBar()

    }

    /**
     * Uses !! on the settings view, so it may run only after initView; refreshSettingsIcon reaches
     * it from onResume and type 0 events, both of which come after onCreate.
     */
    fun setSettingsIcon(flag: Boolean) {
        if (flag) {
            rightTopHintView!!.setImageResource(R.mipmap.black_animal_set_new)
        } else {
            rightTopHintView!!.setImageResource(R.mipmap.new_main_set)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        StatusBarUtil.setTranslucent(this,0)
        setContentView(com.brivaro.doorbell.R.layout.activity_smart_devices)

        // Registering before getIntentData and initView means that main-thread events posted
        // during setup are delivered only after onCreate returns.
        EventBus.getDefault().register(this)

        getIntentData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Types 20027 and 20029 dereference smartPlugBean with !!, so they depend on a 20020 reply
     * having arrived first. Type 20027 replaces the whole timer list with event.names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when(event.type) {
            //设备在线及升级状态更新
            0 -> {
                val buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, getUserName())
                if (!EmptyChecker.isEmpty(buddyInfo)) {
                    buddyStatus = buddyInfo.buddyStatus
                    devUpgradeStatus = buddyInfo.devUpgradeStatus
                    refreshSettingsIcon()
                    updatePlugSwitchView()
                }
            }
            //查询设备详情
            20020 -> {
                smartPlugBean = event.smartPlugBean
                Log.e(TAG,smartPlugBean.toString())
                refreshPlugInfo()
            }
            //设置定时时间
            20027 -> {
                smartPlugBean!!.timer_list = event.names
            }
            //关闭倒计时
            20029 -> {
                // The view is only hidden here; the countdown text is not redrawn until the next
                // 20020 reply.
                if (smartPlugBean!!.countdown.size == 0) {
                    countDownText?.visibility = View.GONE
                }
            }
            //开关状态更新
            20021 -> {
                var devID = event.name
                // Switch updates for other devices are ignored; event.name carries the id and
                // event.count the new switch value.
                if (devId.equals(devID)) {
                    switchPlug = event.count
                    updatePlugSwitchView()
                    // Re-querying after a switch change lets the countdown and timers refresh
                    // through the next 20020 reply.
                    requestDeviceSync()
                    if (smartPlugBean != null && smartPlugBean!!.countdown.size == 0) {
                        countDownText?.visibility = View.GONE
                    }
                }
            }
            //结果为真时关闭页面
            13 -> {
                // Only a true flag closes the screen; false is ignored.
                var result:Boolean = event.flag
                if (result) {
                    finish()
                }
            }
        }
    }

    /**
     * Status is read before super.onResume, and the query is sent on every resume, so returning
     * from the clock, countdown or settings screens reloads the plug's details.
     */
    override fun onResume() {
        val buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, getUserName())
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceNick = buddyInfo!!.nick
            buddyStatus = buddyInfo.buddyStatus
            devUpgradeStatus = buddyInfo.devUpgradeStatus
        }
        requestDeviceSync()
        refreshSettingsIcon()
        super.onResume()
    }
    /**
     * A missing login only schedules a login and does not stop the tap. The offline check then
     * returns before any command or screen launch.
     */
    fun viewClick(view: View) {
        val deviceApi = DoorBellService.client
        if (deviceApi != null && !deviceApi.isLogin()) {
            BaseServiceActivity.doorBellService.scheduleLogin(27)
        }
        if (buddyStatus == 0) {
            ToastLog.toastShortRes(this, R.string.device_offline)
            return
        }
        when (view.id) {
            com.brivaro.doorbell.R.id.tv_clock -> {//添加闹钟
                if (!EmptyChecker.isEmpty(smartPlugBean)) {
                    updateDelayOffTimer()
                    var intent = Intent("com.brivaro.doorbell.SmartClockActivity")
                    intent.setPackage(packageName)
                    intent.putExtra("userName",getUserName())
                    intent.putExtra("bid",devId)
                    intent.putExtra("list",smartPlugBean!!.timer_list)
                    intent.putExtra("type",devType)
                    startActivity(intent)
                }
            }
            com.brivaro.doorbell.R.id.tv_small_hub, com.brivaro.doorbell.R.id.img_hub -> {//开关
                // Sends the opposite of the current value; switchPlug itself changes only when the
                // device confirms through a 20021 event.
                if (switchPlug == 0) {
                    DoorBellService.client.setSmartDevAttribute(devId, 1,"switch")
                } else {
                    DoorBellService.client.setSmartDevAttribute(devId, 0,"switch")
                }
            }
            // Like the clock tap, this adds the delay-off entry to timer_list first, then passes
            // the list, switch state and countdown to the countdown screen.
            com.brivaro.doorbell.R.id.tv_limit_time -> {//倒计时
                if (!EmptyChecker.isEmpty(smartPlugBean)) {
                    updateDelayOffTimer()
                    var intent = Intent("com.brivaro.doorbell.CountdownActivity")
                    intent.setPackage(packageName)
                    intent.putExtra("userName",getUserName())
                    intent.putExtra("bid",devId)
                    intent.putExtra("type",devType)
                    intent.putExtra("list",smartPlugBean!!.timer_list)
                    intent.putExtra("switch",smartPlugBean!!.switch_plug)
                    intent.putExtra("countdown",smartPlugBean!!.countdown)
                    startActivity(intent)
                }
            }
        }
    }

}
