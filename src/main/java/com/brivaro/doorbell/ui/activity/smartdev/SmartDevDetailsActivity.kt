/*
 * Shows one smart device's settings screen and sends the user's changes to the device through
 * DoorBellService.client. The starting state comes from the launching Intent and from the local
 * BuddyInfoService and DeviceDetailsManager records, keyed by the device bid and the logged-in
 * userName. Taps go to viewClick, which sends a command at once, opens a popup answered in
 * onPopupItem, or stores pendingAction and opens a confirm dialog answered in onClick. Attribute
 * commands do not repaint anything themselves; new values arrive as EventMessage posts handled in
 * onRefreshEvent, which updates the fields and redraws. The activity listens on EventBus only
 * between onCreate and onDestroy, so replies sent outside that window are not received.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import butterknife.ButterKnife

import app.data.entity.DeviceDetailsInfo
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.doorbell.util.DoorbellUtils
import app.event.EventMessage
import app.log.ToastLog
import app.util.EmptyChecker
import app.util.InputDialogManager
import app.util.PopUtils
import app.util.Prefs
import app.util.StringUtils2

import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService

import app.wifi.NetworkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.DialogHelper

/**
 * 智能设备详情页面
 */
class SmartDevDetailsActivity : BaseActivity(), PopUtils.OnPopupItemListener {
    private var plugLogo: ImageView?=null//设备上方logo
    private var deviceNameView:TextView?=null
    private var rootLayout:LinearLayout?= null
    /**
     * Every service call and database lookup here is keyed by deviceBid; it is set only from the
     * "bid" Intent extra, so a missing extra leaves it null and those calls receive null.
     */
    private var deviceBid:String?= null//设备bid
    /**
     * deviceNick first takes the Intent value, then the database nick in initData, and finally the
     * trimmed name after renameDevice passes its checks.
     */
    private var deviceNick:String?= null//设备昵称       
    private var deviceName:String?= null//设备号
   
    private var share = 0

    private var childLockSwitch:ImageView?= null//儿童锁开关
    private var eleStatusView:TextView?= null//用电状态
    private var lightStatusView:TextView?= null//指示灯状态

    /**
     * childLockStatus, indicatorStatus and powerStatus hold the codes that refreshStatusViews
     * draws; they change only from Intent extras and from event types 20026, 20025 and 20024.
     */
    private var childLockStatus = 0 //儿童锁的状态
    /** 指示灯状态*/
    private var indicatorStatus = 0
    /** 电量状态*/
    private var powerStatus = 0

    private var infoScrollView:NestedScrollView?= null//设备详细信息
    private var devDetailLayout:LinearLayout?= null//设备详细信息
    private var wifiView:TextView?= null// wifi
    private var macView:TextView?= null//Mac 地址
    private var versionUpdateView:TextView?= null//固件更新
    private var versionView:TextView?= null //版本号
    
    private var eleStatusRow:RelativeLayout?= null//用电状态
    private var lightRow:RelativeLayout?= null//指示灯状态
    private var childrenRow:RelativeLayout?= null//儿童锁状态
    private var restoreRow:RelativeLayout?= null//重置状态
    
    /**
     * Records which confirm dialog is open so that onClick knows what to send; the starting value
     * 0 matches none of the three actions, so a confirm with nothing pending only dismisses.
     */
    private var pendingAction = 0
    private var upgradeAction = 1//升级操作
    private val deleteAction = 2  //删除设备搜作
    private val resetAction = 3 //重置设备

    /**
     * Both are replaced each time showRenameDialog inflates a new dialog view; renameDevice and
     * the two inner listener classes read whichever pair was set last.
     */
    private var deviceNameEdit: EditText? = null//设备编辑界面
    private var clearIcon: ImageView? = null//情况设备名输入框
    /**设备在线状态，0是离线,1是在线*/
    private var buddyStatus: Int? = 0
    /** 设备升级状态码，升级状态码:xxx | 0-无需升级,1-升级等待更新, 2-升级可更新,*/
    private var devUpgradeStatus: Int? = 0
    /**
     * Order matters: getIntentData must run before initView, which writes deviceNick into the name
     * view, and initData and refreshStatusViews need the views that initView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_smart_dev_details)
        ButterKnife.bind(this)
        // Pairs with the unregister in onDestroy; onRefreshEvent only receives posts while the
        // activity is registered.
        EventBus.getDefault().register(this)
        getIntentData()
        initView()
        initData()
        refreshStatusViews()
    }
    /**
     * Builds a fresh dialog on every call and re-points deviceNameEdit and clearIcon at its views,
     * so the listeners and renameDevice work on the dialog currently shown.
     */
    private fun showRenameDialog() {
        val builder = DialogHelper.DialogBuilder(this@SmartDevDetailsActivity)
        val contentView = LayoutInflater.from(this@SmartDevDetailsActivity).inflate(R.layout.update_devname_dialog_item, null)
        deviceNameEdit = contentView.findViewById<EditText>(R.id.ed_devName)
        clearIcon = contentView.findViewById<ImageView>(R.id.iv_clear_EdText)
        /**显示设备昵称*/
        if (!TextUtils.isEmpty(deviceNick)) {
            deviceNameEdit?.setText(deviceNick)
            // Putting the selection at the nick's length places the cursor after the existing
            // text.
            deviceNameEdit?.setSelection(deviceNick!!.length)
        }
        // Clearing the field fires ClearTextWatcher, which hides the icon again because the length
        // becomes 0.
        clearIcon?.setOnClickListener { v -> deviceNameEdit?.setText("") }
        deviceNameEdit?.setOnFocusChangeListener(DeviceNameFocusListener())
        deviceNameEdit?.addTextChangedListener(ClearTextWatcher())
        builder.setView(contentView)
        // The dialog is dismissed after renameDevice whether or not the name passed validation, so
        // a rejected name closes the dialog and shows only a toast.
        builder.setPositiveButton(com.brivaro.doorbell.R.string.ok) { dialog, _ ->
            renameDevice()
            dialog.dismiss()
        }
        builder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel) { dialog, _  -> dialog.dismiss() }
        builder.create().show()
    }
    
    /**
     * Each missing int extra falls back to 0, the same code as a fresh field.
     */
    private fun getIntentData() {
        deviceBid = intent.getStringExtra("bid")
        deviceNick = intent.getStringExtra("deviceNick")
        childLockStatus = intent.getIntExtra("childLockEnabled",0)
        indicatorStatus = intent.getIntExtra("indicatorStatus",0)
        powerStatus = intent.getIntExtra("powerStatus",0)
    }
    private fun initData() {
        // On a hit the database record replaces the Intent nick and also supplies the device name,
        // online state and upgrade status.
        val tabBuddyInfo: TabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid ,userName)
        if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
            deviceNick = tabBuddyInfo.nick
            deviceName = tabBuddyInfo.name
            buddyStatus = tabBuddyInfo.buddyStatus
            share = tabBuddyInfo.share
            devUpgradeStatus = tabBuddyInfo.devUpgradeStatus
        }
        // These run even when no record is found; buddyStatus and devUpgradeStatus then keep 0, so
        // the rows are greyed out and the update label shows its plain text.
        updateRowState()
        updateUpgradeStatus(false)
        /**初始化 WiFi地址，版本号，mac地址的信息*/
        Log.e("DEV","====>"+deviceBid)
        Log.e("DEV","====>"+userName)
        // When no details record exists, the MAC, version and Wi-Fi views keep the text they
        // already have.
        val deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid,userName)
        Log.e("DEV","====>"+deviceDetailsInfo)
        if(!EmptyChecker.isEmpty(deviceDetailsInfo)){
            showDeviceDetail(deviceDetailsInfo!!)
        }
    }
    
    /**
     * 根据返回的设备信息，显示版本号，wifi地址和Mac号地址的信息。
     */
    private fun showDeviceDetail(deviceDetailsInfo: DeviceDetailsInfo) {
        if (EmptyChecker.isEmpty(deviceDetailsInfo))
            return

        // The MAC row is filled from deviceName, which comes from the buddy record loaded in
        // initData, not from deviceDetailsInfo.
        if (!TextUtils.isEmpty(deviceName)) {
            macView?.setText(deviceName)
        }

        val currentVersion = deviceDetailsInfo.vnum
        // The version is shown only when vnum is positive; 0 or a negative value leaves the view
        // unchanged.
        if (currentVersion > 0) {
            versionView?.setText(StringUtils2.format(getString(com.brivaro.doorbell.commons.R.string.current_device_version_settings), currentVersion.toString()))
        }
        val wifiStr = deviceDetailsInfo.wifiRssi//wifi信号
        // The label joins the SSID and the signal value with "dbm"; for example an SSID "home"
        // with -50 goes to the middle branch and renders as "home （-50dbm)".
        if(wifiStr>-40){
            wifiView?.setText(deviceDetailsInfo.wifiSsid+"（"+wifiStr+"dbm)");
        }else if(wifiStr>=-60){
            wifiView?.setText(deviceDetailsInfo.wifiSsid+" （"+wifiStr+"dbm)");
        }else{
            wifiView?.setText(deviceDetailsInfo.wifiSsid+" （"+wifiStr+"dbm)");
        }

    }
    
    /**
     * 显示设备可升级状态界面
     */
    private fun updateUpgradeStatus(flag: Boolean) {
        // 设备版本更新状态: 0-无需更新, 1-等待更新, 2-可更新
        when (devUpgradeStatus) {
            // Status 1 and status 2 share the highlighted colour and background and differ only in
            // their text.
            1 -> {
                versionUpdateView?.setText(com.brivaro.doorbell.R.string.e1_upgrade_waiting_hint)
                versionUpdateView?.setTextColor(resources.getColor(com.brivaro.doorbell.commons.R.color.pir_sensitivity_hint))
                versionUpdateView?.setBackgroundResource(com.brivaro.doorbell.R.drawable.d1_upgrade_tv_style)
                // Only handleUpgradeResult passes true, so this local record write happens after a
                // reported upgrade result and never on first load or on event 0.
                if(flag){
                    BuddyInfoService.getInstance().updateBuddyStatus(0, deviceBid, userName)
                }
            }
            2 -> {
                versionUpdateView?.setText(com.brivaro.doorbell.R.string.new_version_upgrade)
                versionUpdateView?.setTextColor(resources.getColor(com.brivaro.doorbell.commons.R.color.pir_sensitivity_hint))
                versionUpdateView?.setBackgroundResource(com.brivaro.doorbell.R.drawable.d1_upgrade_tv_style)
            }
            else ->{
                // Any other value, including 0 and null, gets the plain text with a transparent
                // background.
                versionUpdateView?.setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one)
                versionUpdateView?.setTextColor(resources.getColor(com.brivaro.doorbell.commons.R.color.settings_right_tv_color_two))
                versionUpdateView?.setBackgroundResource(com.brivaro.doorbell.R.drawable.def_transp_bg)
            }
        }
    }
    /**
     * 刷新界面
     */
    private fun updateRowState() {
        //设备在线
        if (buddyStatus != 0) {
            // A null buddyStatus also counts as not 0, so the rows are enabled when the status is
            // unknown.
            eleStatusRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.white))
            lightRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.white))
            childrenRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.white))
            restoreRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.white))

            eleStatusRow?.setEnabled(true)
            lightRow?.setEnabled(true)
            childrenRow?.setEnabled(true)
            restoreRow?.setEnabled(true)
        } else {
            eleStatusRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.gray_light))
            lightRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.gray_light))
            childrenRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.gray_light))
            restoreRow?.setBackgroundColor(resources.getColor(com.brivaro.doorbell.commons.R.color.gray_light))

            eleStatusRow?.setEnabled(false)
            lightRow?.setEnabled(false)
            childrenRow?.setEnabled(false)
            restoreRow?.setEnabled(false)
        }

    }

    private fun refreshDeviceName() {
        // A null or empty nick shows a fixed string resource in place of a name.
        if (TextUtils.isEmpty(deviceNick)) {
            deviceNameView!!.setText(com.brivaro.doorbell.R.string.animal)
        } else {
            deviceNameView!!.setText(deviceNick)
        }
    }

    /**
     * 刷新设备界面
     */
    private fun refreshStatusViews() {
        when (childLockStatus) {
            0 -> childLockSwitch?.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_off)
            1 -> childLockSwitch?.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_on)
        }
        when (indicatorStatus) {
            0 -> lightStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_light_statu1))
            1 -> lightStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_light_statu2))
            2 -> lightStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_light_statu3))
            3 -> lightStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_light_statu4))
        }
        when (powerStatus) {
            0 -> eleStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_ele_status1))
            1 -> eleStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_ele_status2))
            2 -> eleStatusView?.setText(getString(com.brivaro.doorbell.R.string.plug_ele_status3))
        }
    }

    private fun shareDevice() {
        // The share screen is started by action string, and setPackage keeps the match inside this
        // app; share type 1, userName and bid are its only extras.
        val intent = Intent("com.brivaro.doorbell.NewShareActivity")
        intent.setPackage(packageName)
        intent.putExtra("dev_share_type", 1)
        intent.putExtra("userName", userName)
        intent.putExtra("bid", deviceBid)
        startActivity(intent)
    }

    /**
     * 设备重命名
     */
    private fun renameDevice() {
        // The network check comes first, so nothing is validated, sent or stored while offline.
        if (!NetworkUtils.isNetworkConnected(this@SmartDevDetailsActivity)) {
            ToastLog.toastShortMessage(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.R.string.internet_error))
            return
        }

        val content = deviceNameEdit!!.text.toString()

        /**去除设备的空格*/
        var left = 0
        // Trims leading and trailing characters whose code is at most ' ', which covers spaces,
        // tabs and control characters; inner spaces stay, e.g. "  ab c " ends with left 2 and
        // right 5 and gives "ab c".
        var right = content.length - 1
        var startFound = false
        // The loop first moves left past blanks, then switches to moving right back; for an
        // all-blank string left passes right and the result is empty.
        while (left <= right) {
            val c = content[if (!startFound) left else right]
            if (c <= ' ') {
                if (!startFound)
                    left++
                else
                    right--

            } else if (!startFound)
                startFound = true
            else
                break
        }
        val newContent = content.subSequence(left, right + 1).toString()

        var nameLen: Int = newContent.length
        // An empty or all-blank entry stops here, before the length and character checks.
        if (nameLen <= 0) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty))
            return
        }
        // The limit is counted after trimming, in UTF-16 units: 10 characters pass and 11 are
        // rejected.
        if (nameLen > 10) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.check_device_name_length))
            return
        }
        if (!DoorbellUtils.isValidNameWithUnderscore(newContent)) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.not_enter_special_characters))
            return
        }
        // The check looks the new name up among the account's nicks; a hit aborts before anything is
        // sent.
        if (BuddyInfoService.getInstance().exists(newContent, userName)) {
            ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.device_name_already_exists)
            return
        }
        //发送请求到服务器
        DoorBellService.client.renameDevice(deviceBid, newContent)
        // The local nick, the title and the database are updated right after sending, without
        // waiting for a reply from the server.
        deviceNick = newContent
        refreshDeviceName()
        //更改本地数据库
        BuddyInfoService.getInstance().updateNick(deviceNick, deviceBid, userName)

    }
    
    /** The power-on state (popup 25) or the light state (popup 26) the user picked goes to the plug. */
    override fun onPopupItem(popupFlag: Int, index: Int) {
        // Any other popupFlag is ignored.
        if (popupFlag == PopUtils.POP_PLUG_POWER_STATUS) sendPowerStatus(index)
        else if (popupFlag == PopUtils.POP_PLUG_INDICATOR) sendIndicatorStatus(index)
    }

    /**
     * 发送用电状态状态
     */
    fun sendPowerStatus(des:Int) {
        // The popup index is sent as the value; powerStatus stays as it is until a 20024 event
        // reports the new state.
        DoorBellService.client.setSmartDevAttribute(deviceBid, des, "powerStatus")
    }
    /**
     * 发送指示灯状态
     */
    fun sendIndicatorStatus(des:Int){
        // indicatorStatus likewise waits for a 20025 event before it changes.
        DoorBellService.client.setSmartDevAttribute(deviceBid, des, "indicatorStatus")
    }


    /**
     * 根据返回的状态码处理相应的信息
     */
    fun handleUpgradeResult(state:Int){
        // Codes 3, 4 and 5 only show a toast and leave devUpgradeStatus alone; any other code is
        // stored as the new upgrade status, e.g. 1 shows the waiting look.
        when(state){
            3 -> ToastLog.toastShortMessage(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_battery_low))
            4 -> ToastLog.toastShortMessage(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_storage_Low))
            5 -> ToastLog.toastShortMessage(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.commons.R.string.upgrade_no_sd_card_hint))
            else -> {
                devUpgradeStatus = state
                updateUpgradeStatus(true)
                ToastLog.toastShortText(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.R.string.e1_update_warning))
            }
        }

    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only which == 0 runs the pending action; any other value just falls through to the
        // dismiss.
        when (which) {
            0 -> {
                if (pendingAction == upgradeAction) {
                    DoorBellService.client.upgradeDevice(deviceBid)
                }
                else if (pendingAction == deleteAction) {
                    /**设置用户主动删除*/
                    Prefs.setDelDev(true)
                    // Both preference flags are set before the delete request; the screen stays
                    // open until event 13 reports the outcome.
                    Prefs.setInitiativeDelDev(true)
                    DoorBellService.client.deleteDevice(deviceBid)
                } else if (pendingAction == resetAction) {
                    DoorBellService.client.resetDevice(deviceBid)
                    // A reset posts event 20008 and closes at once, without waiting for any reply
                    // from the device.
                    EventBus.getDefault().post(EventMessage(20008))
                    finish()
                }
            }
        }
        dialog!!.dismiss()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery on the main thread lets every branch below update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {

        when (event.type) {
            /*
            *
            * 设备刷新界面
            * */
            0 -> {
                // Event 0 reloads only the online and upgrade status; the nick and the attribute
                // codes are left as they are.
                val tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid ,userName)
                if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
                    devUpgradeStatus = tabBuddyInfo.devUpgradeStatus
                    buddyStatus = tabBuddyInfo.buddyStatus
                }
                updateRowState()
                updateUpgradeStatus(false)
            }
            /**
             * 表示设备删除退出
             */
            13 -> {
                // event.flag tells success from failure: true closes the screen, false keeps it
                // open with a toast.
                if (event.flag) {
                    finish()
                } else {
                    ToastLog.toastShortMessage(this@SmartDevDetailsActivity, getString(com.brivaro.doorbell.commons.R.string.delete_device_failed))
                }
            }

            34 -> {
                // For event 34, event.count carries the upgrade result code.
                val updateResult = event.count
                handleUpgradeResult(updateResult)
            }
            /**
             * 用电状态刷新
             */
            20024 -> {
                // For events 20024, 20025 and 20026, event.count is the new state code, redrawn at
                // once.
                powerStatus = event.count
                refreshStatusViews()
            }
            /**
             * 指示灯状态
             */
            20025 -> {
                indicatorStatus = event.count
                refreshStatusViews()
            }
            /**
             * 儿童锁状态
             */
            20026 -> {
                childLockStatus = event.count
                refreshStatusViews()
            }
        }
    }

    /**
     * 公共 头部信息
     */
    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText(getString(com.brivaro.doorbell.R.string.settings))
        // The right-hand title view acts as back: it closes the details panel first and finishes
        // the activity only when that panel is not shown.
        titleRightView.setOnClickListener { view -> onBackClick(view) }
    }

    private fun onBackClick(view: View) {
        // isShown is true only when the panel and all of its ancestors are visible; hiding it
        // restores the scrolling settings list that viewClick hid.
        if(devDetailLayout!!.isShown){
            devDetailLayout!!.visibility = View.GONE
            infoScrollView!!.visibility = View.VISIBLE
        }else{
            finish()
        }
       
    }


    /**
     * Keeps the clear icon in step with whether the name field holds any text.
     */
    inner class ClearTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the length from deviceNameEdit rather than from s, so the result depends on
            // the field that was set last.
            if (deviceNameEdit!!.length() > 0) {
                clearIcon?.visibility = View.VISIBLE
            } else {
                clearIcon?.visibility = View.INVISIBLE
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    inner class DeviceNameFocusListener : View.OnFocusChangeListener {

        /**
         * On focus the icon shows only for a non-empty ed_devName; losing focus always hides it.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                when (v.id) {
                    R.id.ed_devName -> if (deviceNameEdit!!.length() > 0) {
                        clearIcon?.visibility = View.VISIBLE
                    } else {
                        clearIcon?.visibility = View.INVISIBLE
                    }
                }
            } else {
                clearIcon?.visibility = View.INVISIBLE
            }

        }
    }
    
    /**视图点击事件*/
    fun viewClick(view: View) {
        // Dispatches every tap by view id; ids not listed here are ignored.
        val id = view.id
        if (id == R.id.img_google_logo) {
            // Both logo taps open a separate activity inside this app and pass only the bid.
            val googlelink = Intent(this@SmartDevDetailsActivity, GooglelinkActivity::class.java)
            googlelink.setPackage(packageName)
            googlelink.putExtra("bid", deviceBid)
            startActivity(googlelink)
        } else if (id == R.id.rel_share) {
            shareDevice();
        }
        else if (id == R.id.img_plug_logo) {
            val deeplinkactivity = Intent(this@SmartDevDetailsActivity, DeeplinkActivity::class.java)
            deeplinkactivity.setPackage(packageName)
            deeplinkactivity.putExtra("bid", deviceBid)
            startActivity(deeplinkactivity)
        } else if (id == R.id.tv_del_dev) {
            /**删除设备*/
            pendingAction = deleteAction
            // Unlike reset and update, delete has no online check before its confirm dialog.
            InputDialogManager
                .getInstance(this@SmartDevDetailsActivity)
                .setClickListener(this@SmartDevDetailsActivity)
                .showDialogTwoButtons(this@SmartDevDetailsActivity,
                    com.brivaro.doorbell.commons.R.string.confirm_to_delete,
                    com.brivaro.doorbell.R.string.ok,
                    com.brivaro.doorbell.commons.R.string.cancel)
        } else if (id == R.id.rel_restore) {
            /**设备重置*/
            if (buddyStatus == 0) {
                // Reset is refused while the device is offline, before any dialog is shown.
                ToastLog.toastShortRes(this@SmartDevDetailsActivity, com.brivaro.doorbell.commons.R.string.device_offline)
                return
            }
            pendingAction = resetAction
            InputDialogManager
                .getInstance(this@SmartDevDetailsActivity)
                .setClickListener(this@SmartDevDetailsActivity)
                .showDialogTwoButtons(this@SmartDevDetailsActivity,
                    com.brivaro.doorbell.commons.R.string.dev_reset,
                    com.brivaro.doorbell.R.string.ok,
                    com.brivaro.doorbell.commons.R.string.cancel)
        } else if (id == R.id.rel_check_update) {
            /**无需更新,已经是最新版本*/
            if (devUpgradeStatus == 0) {
                // The up-to-date check comes before the offline check, so status 0 shows its
                // message even when the device is offline.
                ToastLog.toastShortRes(this@SmartDevDetailsActivity, com.brivaro.doorbell.commons.R.string.check_version_prompt_one)
                return
            }
            /**设备离线不可更新*/
            if (buddyStatus == 0) {
                ToastLog.toastShortRes(this@SmartDevDetailsActivity, com.brivaro.doorbell.commons.R.string.device_offline)
                return
            }
            pendingAction = upgradeAction
            /**更新操作*/
            InputDialogManager
                .getInstance(this@SmartDevDetailsActivity)
                .setClickListener(this@SmartDevDetailsActivity)
                .showDialogTwoButtons(this@SmartDevDetailsActivity,
                    com.brivaro.doorbell.commons.R.string.device_upgrade,
                    com.brivaro.doorbell.R.string.ok,
                    com.brivaro.doorbell.commons.R.string.cancel)
        } else if (id == R.id.rel_info) {
            /**设备信息*/
             devDetailLayout?.visibility = View.VISIBLE
            // Shows the details panel in place of the scroll view; onBackClick reverses this.
            infoScrollView?.visibility = View.GONE
        } else if (id == R.id.rel_children) {
            /**
             * 儿童锁
             */
            if(childLockStatus==0){
                // Sends the opposite of the current lock state; childLockStatus changes only when
                // event 20026 arrives, so a second tap before then sends the same value again.
                DoorBellService.client.setSmartDevAttribute(deviceBid, 1, "childLockEnabled")
            }else{
                DoorBellService.client.setSmartDevAttribute(deviceBid, 0, "childLockEnabled")
            }
        } else if (id == R.id.tv_device_name) {
            /**
             * 设备命名
             */
            showRenameDialog()
        } else if (id == R.id.rel_ele_status) {
            /**
             * 用电状态
             */
            PopUtils(this@SmartDevDetailsActivity).setAnchorView(rootLayout)
                .setPlanStatusIndex(powerStatus)
                .setFocusable(true)
                .showPopup(25)
        } else if (id == R.id.rel_light) {
            // The popup opens with the current indicatorStatus preselected, and the choice comes
            // back through onPopupItem.
            PopUtils(this@SmartDevDetailsActivity).setAnchorView(rootLayout)
                .setPlanStatusIndex(indicatorStatus)
                .setFocusable(true)
                .showPopup(26)
        }
    }
    
    private fun initView() {
        // The non-null casts throw if a view is missing from the layout, while deviceNameView uses
        // a nullable cast and stays null.
        plugLogo = findViewById<View>(R.id.img_plug_logo) as ImageView
        deviceNameView = findViewById<View>(R.id.tv_device_name) as TextView?
        rootLayout = findViewById<LinearLayout>(R.id.lin_root)
        childLockSwitch = findViewById<View>(R.id.img_children) as ImageView
        eleStatusView = findViewById<View>(R.id.tv_ele_status) as TextView
        lightStatusView = findViewById<View>(R.id.tv_light_status) as TextView
        devDetailLayout = findViewById<LinearLayout>(R.id.lin_dev_detail)
        infoScrollView = findViewById<NestedScrollView>(R.id.sc_dev_info)
        wifiView = findViewById<View>(R.id.tv_wifi) as TextView
        macView = findViewById<View>(R.id.tv_mac) as TextView
        versionUpdateView = findViewById<View>(R.id.tv_version_update) as TextView
        versionView = findViewById<View>(R.id.tv_version) as TextView
        
        eleStatusRow = findViewById<RelativeLayout>(R.id.rel_ele_status)
        lightRow = findViewById<RelativeLayout>(R.id.rel_light)
        childrenRow = findViewById<RelativeLayout>(R.id.rel_children)
        restoreRow = findViewById<RelativeLayout>(R.id.rel_restore)
        
        // Shows the Intent nick; the name loaded from the database in initData reaches the view
        // only after a later call to refreshDeviceName.
        deviceNameView?.text = deviceNick
    }

    
}
