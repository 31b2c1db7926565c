/*
 * Drives the lock user management screen: it lists the lock's users, lets the user start adding
 * one (picking an open mode or admin level), and binds a separately chosen unlock method to an
 * existing user. Network calls go through LockManageOverRequest, and their replies come back
 * through the main-thread handler as 0x201 messages routed by arg1, while 0x202 is queued ten
 * seconds after each loading dialog as a timeout that dismisses it. The device is woken or pinged
 * through message loops 1 and 3. A pong reply triggers a one-time menu request, and the menu's
 * usertype block sets userType and tempAllowed, which decide how the add flow behaves. A back
 * press steps through three view states: it leaves bind mode, then returns from a picker to the
 * list, then finishes.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.brivaro.doorbell.bean.BindUser
import com.brivaro.doorbell.bean.LockOpenDataBean
import com.brivaro.doorbell.bean.LockOverUserBean
import com.brivaro.doorbell.bean.UnBindUser
import com.brivaro.doorbell.bean.UserType
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.locknewmanage.adapter.BaseLockManageAdapter
import com.brivaro.doorbell.ui.activity.locknewmanage.enum_.LockDataEnum
import com.brivaro.doorbell.ui.activity.service.DoorBellService

import app.request2.LockManageOverRequest

import lock.DoorLockApi

import app.db3.BuddyInfoService
import app.event.EventMessage
import app.log.ToastLog
import app.util.EmptyChecker
import app.util.StringUtils2

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class LockOverseasManageActivity : BaseActivity() {
    // ---------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------
    private lateinit var linRootAdd: LinearLayout
    /**
     * Picker panel for open modes. It is shown by onAddUserClick when lockManage is not 4.
     */
    private lateinit var linAddUserType: ConstraintLayout
    /**
     * Picker panel for admin levels. It is shown instead of the open-mode panel when lockManage is
     * 4.
     */
    private lateinit var linSelectUserLevel: ConstraintLayout
    /**
     * The three mode check marks are mutually exclusive; selectOpenMode hides all of them and then
     * shows one.
     */
    private lateinit var ivForeverCheck: ImageView
    private lateinit var ivCycleCheck: ImageView
    private lateinit var ivOnceCheck: ImageView
    /**
     * The two level check marks are toggled by selectAdminLevel in the same way.
     */
    private lateinit var ivNormalCheck: ImageView
    private lateinit var ivAdminCheck: ImageView
    private lateinit var recData: RecyclerView
    /**
     * Banner that opens the unlock-method picker. It is shown only when the arg1 5 reply contains
     * an entry whose type is in validUnlockTypes, and it is hidden again once a method is picked.
     */
    private lateinit var linTopRemind: RelativeLayout

    // ---------------------------------------------------------------
    // State
    // ---------------------------------------------------------------
    private var tempAllowed = true
    private var selectedOpenType = 0         // 开锁模式: 0永久,1周期,2单次
    private var selectedAdminType = 0        // 管理等级: 0普通,4管理员
    private var lockUserId = ""              // 选中的门锁用户ID
    private var identifier = "-1"            // 选中的开门方式标识
    private var selectedType = -1            // 选中的开门方式type
    private var selectedName = ""            // 选中的开门方式名称
    private var deviceBid = ""
    private var userBid = ""
    private var lockManage = 0
    private var buddyInfo: TabBuddyInfo? = null
    private var buddyStatus = 0
    private var ship = 0
    /**
     * Cleared before each ping and set when a "pong" event arrives.
     */
    private var pongReceived = false
    /**
     * Counts wake attempts in message loop 1. Once it passes 10, the loop stops.
     */
    private var wakeRetryCount = 0
    /**
     * Latch so that startPolling queues the ping loop at most once per activity instance. Nothing
     * in this class resets it.
     */
    private var pollingStarted = false
    /**
     * Latch so that only the first pong sends the menu request. Later pongs are ignored.
     */
    private var connectRequested = false
    /**
     * While true, a tap on a list item binds the chosen unlock method to that user instead of
     * opening the user's edit page.
     */
    private var selectMode = false           // 选择开锁方式后，列表进入绑定模式
    private var userType: UserType? = null

    // 需要绑定的开锁方式type集合
    private val validUnlockTypes = setOf(1, 2, 3, 10, 15)

    // 用户列表数据 & 开锁方式缓存
    private var userDataList = mutableListOf<LockOverUserBean.DataBean>()
    /**
     * Rebuilt from the arg1 2 reply after a user is tapped in bind mode. checkUnlockLimit counts
     * entries of selectedType here.
     */
    private val unlockDataList = mutableListOf<LockOpenDataBean>()

    /**
     * Runs on the main looper, so request replies and the wake and ping loops can touch views
     * directly. Returning true marks each message as consumed.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        handleHandlerMessage(msg); true
    }

    // 适配器
    private lateinit var userListAdapter: BaseLockManageAdapter

    // ---------------------------------------------------------------
    // UI Handlers
    // ---------------------------------------------------------------

    private fun onAddUserClick(v: View?) {
        // 门锁不支持临时用户且 lockManage 不为 4 时直接进入添加页面
        if (!tempAllowed && lockManage != 4) {
            // The open-type page is reached only when buddyStatus is 1. Otherwise the user gets
            // the wake-up toast and stays here.
            if (buddyStatus == 1) {
                // Opens the add page with openLockType 0 and no admin level, skipping both
                // pickers.
                val intent = Intent(this, LockOpenTypeActivity::class.java)
                    .setPackage(this.packageName)
                    .putExtra("bid", deviceBid)
                    .putExtra("openLockType", 0)
                    .putExtra("isEdit", false)
                    .putExtra("lockManage", lockManage)
                // userType is null until a menu has been parsed from the cache or from a live
                // reply. In that case the extra is left out.
                if (userType != null) intent.putExtra("supportLockUserType", userType)
                startActivity(intent)
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.lock_mange_loading_wake))
            }
        } else {
            // 显示选择开锁方式/管理等级界面
            if (lockManage != 4) linAddUserType.isVisible = true
            else linSelectUserLevel.isVisible = true
            // Hiding linRootAdd is what makes handleBackPress return to the list instead of
            // finishing.
            linRootAdd.isGone = true
            recData.isGone = true
            getTitleView().setText(R.string.lockmanage_user_type)
        }
    }

    /**
     * Each row passes a fixed index. The index values are the ones documented on selectedOpenType
     * and selectedAdminType.
     */
    private fun onModeForeverClick(v: View?) = selectOpenMode(0)
    private fun onModeCycleClick(v: View?) = selectOpenMode(1)
    private fun onModeOnceClick(v: View?) = selectOpenMode(2)
    private fun onLevelAdminClick(v: View?) = selectAdminLevel(4)
    private fun onLevelNormalClick(v: View?) = selectAdminLevel(0)

    /**
     * 绑定开锁用户（调用绑定接口）
     */
    private fun bindUser(lockUserId: String) {
        // The user id is stored so that sendBindRequest, which runs later from the confirm dialog,
        // can put it in the bind body.
        this.lockUserId = lockUserId
        initLoadingDialog(this, R.string.change_wifi_message, false)
        // If no reply arrives within 10 s, the 0x202 timeout dismisses the loading dialog.
        handler.sendEmptyMessageDelayed(0x202, 10000L)
        // Request type 2 with the tapped user's id. Its reply (arg1 2) fills unlockDataList and
        // then runs checkUnlockLimit, which leads to the confirm dialog.
        val requestLockManageOver = LockManageOverRequest(
            this,
            2,
            deviceBid,
            lockUserId,
            null,
            handler,
        )
        requestLockManageOver.execute()
    }

    private fun onSelectUnlockMethodClick(v: View?) {
        // Request code 101 is matched in onActivityResult, which reads the picked identifier, type
        // and name and turns on bind mode.
        val intent = Intent(this, SelectUnlockMethodActivity::class.java)
        intent.putExtra("bid", this.deviceBid)
        startActivityForResult(intent, 101)
    }

    private fun onNextAdminClick(v: View?) {
        // Same wake check as the other add paths. The admin level chosen in the picker goes out as
        // adminType.
        if (buddyStatus == 1) {
            val intent = Intent(this, LockOpenTypeActivity::class.java)
                .setPackage(this.packageName)
                .putExtra("bid", deviceBid)
                .putExtra("openLockType", selectedOpenType)
                .putExtra("adminType", selectedAdminType)
                .putExtra("isEdit", false)
                .putExtra("lockManage", lockManage)
            if (userType != null) intent.putExtra("supportLockUserType", userType)
            startActivity(intent)
            // linRootAdd is hidden and selectMode is false here, so handleBackPress takes its last
            // branch and shows the list again behind the opened page.
            handleBackPress()
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.lock_mange_loading_wake))
        }
    }

    private fun onNextClick(v: View?) {
        // Nothing happens when selectedOpenType is outside 0..2.
        if (selectedOpenType in 0..2) {
            if (buddyStatus == 1) {
                val intent = Intent(this, LockOpenTypeActivity::class.java)
                    .setPackage(this.packageName)
                    .putExtra("bid", deviceBid)
                    .putExtra("openLockType", selectedOpenType)
                    .putExtra("isEdit", false)
                    .putExtra("lockManage", lockManage)
                if (userType != null) intent.putExtra("supportLockUserType", userType)
                startActivity(intent)
                // Restores the list view, as in onNextAdminClick.
                handleBackPress()
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.lock_mange_loading_wake))
            }
        }
    }

    // ---------------------------------------------------------------
    // 数据请求
    // ---------------------------------------------------------------

    /** 请求用户列表 type=1，结果在 arg1=1 中处理 */
    private fun requestUserList() {
        // Called from onResume, so the list reloads each time the screen comes back from the add
        // or edit pages.
        ToastLog.logError("LockManageOverRequest", "请求数据...")
        initLoadingDialog(this, R.string.change_wifi_message, false)
        handler.sendEmptyMessageDelayed(0x202, 10000L)
        val requestLockManageOver = LockManageOverRequest(this, 1, deviceBid, "", null, handler)
        requestLockManageOver.execute()
    }

    /** 请求未关联用户的开锁方式 type=5，结果在 arg1=5 中处理 */
    private fun requestUnbindCheck() {
        // Only lockManage 4 asks for unlinked unlock methods. No loading dialog or timeout is used
        // here.
        if (lockManage == 4) {
            val requestLockManageOver = LockManageOverRequest(this, 5, deviceBid, "", null, handler)
            requestLockManageOver.execute()
        }
    }

    /** 发送绑定请求 type=6，结果在 arg1=6 中处理 */
    private fun sendBindRequest() {
        initLoadingDialog(this, R.string.change_wifi_message, false)
        handler.sendEmptyMessageDelayed(0x202, 10000L)
        // Built after the loading dialog is shown. A put failure is only logged, and the request
        // is still sent with whatever fields were set.
        val jSONObject = JSONObject()
        try {
            jSONObject.put("deviceId", deviceBid)
            // identifier, selectedType and the name come from onActivityResult, and lockUserId
            // comes from bindUser.
            jSONObject.put("identifier", identifier)
            jSONObject.put("lockUserId", lockUserId)
            jSONObject.put("password", "")
            jSONObject.put("type", selectedType)
        } catch (e: Exception) {
            ToastLog.logError("LockOverManageAct", "发送绑定数据失败", e)
        }
        val requestLockManageOver = LockManageOverRequest(this, 6, deviceBid, "", jSONObject, handler)
        requestLockManageOver.execute()
    }

    // ---------------------------------------------------------------
    // 业务辅助
    // ---------------------------------------------------------------

    private fun sendConnectRequest() {
        // The latch makes repeated pongs from the 5 s ping loop send only one menu request.
        if (this.connectRequested) return
        this.connectRequested = true
        // menuFlag is 1 for lockManage 4 and 0 for any other value. The reply comes back as a
        // "get_menu_list" event.
        val menuFlag = if (lockManage == 4) 1 else 0
        DoorLockApi.requestMenuList(deviceBid, userBid, menuFlag)
    }

    private fun requestBuddyInfoAndUserList() {
        // Looks up the stored record for this device and the current user. If none is found,
        // buddyStatus and ship keep their previous values, which start at 0.
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserName())
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            // ship decides which list rows are grayed in handleUserListResponse, and buddyStatus
            // gates every navigation to the open-type page.
            this.buddyStatus = buddyInfo!!.buddyStatus
            this.ship = buddyInfo!!.ship
            if (buddyStatus == 1) {
                // With status 1, any wake loop still running is cancelled and pinging begins.
                handler.removeMessages(1)
                startPolling()
            } else {
                wakeRetryCount = 0
                startWakeUp()
            }
        }
    }

    /**
     * Resets the attempt counter and posts message 1 at once. That gives up to 11 wake calls one
     * second apart, for counts 0 through 10.
     */
    private fun startWakeUp() {
        wakeRetryCount = 0
        prefs.putString("t1_about_operation", "wake_up_alone")
        handler.sendEmptyMessage(1)
    }

    /**
     * Message 3 re-posts itself every 5000 ms until onDestroy clears the handler.
     */
    fun startPolling() {
        if (!pollingStarted) {
            pollingStarted = true
            handler.sendEmptyMessage(3)
        }
    }

    /**
     * The index is stored even if it is outside 0..2, in which case no check mark is shown.
     */
    private fun selectOpenMode(index: Int) {
        selectedOpenType = index
        ivForeverCheck.isGone = true
        ivCycleCheck.isGone = true
        ivOnceCheck.isGone = true
        when (index) {
            0 -> ivForeverCheck.isVisible = true
            1 -> ivCycleCheck.isVisible = true
            2 -> ivOnceCheck.isVisible = true
        }
    }

    /**
     * Only levels 0 and 4 have a check mark. Any other value clears both marks.
     */
    private fun selectAdminLevel(level: Int) {
        selectedAdminType = level
        ivNormalCheck.isGone = true
        ivAdminCheck.isGone = true
        when (level) {
            0 -> ivNormalCheck.isVisible = true
            4 -> ivAdminCheck.isVisible = true
        }
    }

    /** 检查开门方式是否达到上限后，显示绑定确认 */
    private fun checkUnlockLimit() {
        // If the selected user has no unlock methods yet, there is nothing to count, and the
        // confirm dialog opens directly.
        if (unlockDataList.isEmpty()) {
            showBindConfirmDialog()
            return
        }
        // selectedType starts at -1 and falls back to 0 when the result has no type, so both cases
        // ask the user to pick a method first.
        if (selectedType <= 0) {
            ToastLog.toastShortMessage(this, getString(R.string.hc_lock_select_unlock_method))
            return
        }
        // 每种开门方式允许的最大数量
        val maxCount = when (selectedType) {
            // Example: with selectedType 2 and five type 2 entries already in unlockDataList, the
            // count is 5, which is at least maxCount 5, so the limit toast is shown and no dialog
            // opens. Types not listed here are never limited.
            1, 10 -> 1
            2 -> 5
            3, 15 -> 2
            else -> Int.MAX_VALUE
        }
        val count = unlockDataList.count { it.type == selectedType }
        if (count >= maxCount) {
            ToastLog.toastShortMessage(this, getString(R.string.hc_lock_unlock_method_limit))
            return
        }
        showBindConfirmDialog()
    }

    /** 显示绑定确认弹窗 */
    private fun showBindConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        // selectedName is filled into the format string, so the prompt names the method being
        // bound.
        builder.setMessage(
            StringUtils2.format(getString(R.string.unlock_bind_ship), selectedName),
        )
        // Only the positive button sends the type 6 bind request. Cancel just closes the dialog,
        // and the app stays in bind mode.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            sendBindRequest()
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun setupUserList() {
        // Must run after initView because recData is assigned there.
        userListAdapter = BaseLockManageAdapter(LockDataEnum.USERLIST)
        // The adapter and the handlers share userDataList. Handlers clear and refill it, then
        // submit it again.
        userListAdapter.submitUserList(userDataList)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recData.layoutManager = linearLayoutManager
        recData.adapter = userListAdapter

        userListAdapter.setOnItemClickListener(object : BaseLockManageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // In bind mode every row can be tapped, grayed or not, and the tap starts the bind
                // flow for that user's id.
                if (selectMode) {
                    bindUser(userDataList[position].id)
                } else {
                    // Outside bind mode, grayed rows ignore taps.
                    if (!userDataList[position].isGray) {
                        if (buddyStatus == 1) {
                            // Opens the existing user in edit mode, carrying its name, id, type
                            // and sequence.
                            val intent = Intent(
                                this@LockOverseasManageActivity,
                                LockOpenTypeActivity::class.java
                            )
                                .setPackage(this@LockOverseasManageActivity.packageName)
                                .putExtra("bid", deviceBid)
                                .putExtra("isEdit", true)
                                .putExtra("nickName", userDataList[position].name)
                                .putExtra("groupId", userDataList[position].id)
                                .putExtra("type", userDataList[position].type)
                                .putExtra("lockManage", lockManage)
                                .putExtra("sequence", userDataList[position].sequence)
                            if (userType != null) intent.putExtra("supportLockUserType", userType)
                            startActivity(intent)
                        } else {
                            ToastLog.toastShortMessage(
                                this@LockOverseasManageActivity,
                                getString(R.string.lock_mange_loading_wake)
                            )
                        }
                    }
                }
            }
        })
    }

    private fun handleBackPress() {
        // isShown is false while linRootAdd is hidden by the add flow, so finish only happens from
        // the plain list view.
        if (linRootAdd.isShown && !selectMode) {
            finish()
        } else if (selectMode) {
            // Leaving bind mode turns off the adapter's edit mode and re-runs the unbind check,
            // which can show the banner again when lockManage is 4.
            selectMode = false
            userListAdapter.setEditMode(false)
            requestUnbindCheck()
        } else {
            // Returns from either picker to the list. It is also reached after a successful bind,
            // once bind mode has already been left.
            getTitleView().setText(R.string.lockmanage_user_list)
            linAddUserType.isGone = true
            linSelectUserLevel.isGone = true
            linRootAdd.isVisible = true
            recData.isVisible = true
        }
    }

    // ---------------------------------------------------------------
    // 消息处理
    // ---------------------------------------------------------------

    private fun handleHandlerMessage(msg: Message) {
        // what 1 and 3 are the wake and ping loops, 2 stops the wake loop, 0x201 carries a request
        // reply chosen by arg1, and 0x202 is the loading timeout.
        when (msg.what) {
            1 -> {
                // wakeRetryCount is checked before it is incremented. Starting from 0, this sends
                // 11 wake calls in total, and at count 11 the dialog is dismissed and the loop
                // ends.
                if (this.wakeRetryCount <= 10) {
                    DoorBellService.client.wakeUpDevice(deviceBid, 2, 1)
                    handler.sendEmptyMessageDelayed(1, 1000)
                    this.wakeRetryCount++
                } else {
                    // Once the attempts are used up, the loading dialog is closed and any queued
                    // wake message is removed.
                    dismissLoadingDialog()
                    handler.removeMessages(1)
                }
            }

            // Ends the wake loop early and closes the dialog.
            2 -> {
                dismissLoadingDialog()
                handler.removeMessages(1)
            }

            3 -> {
                pongReceived = false
                DoorLockApi.sendPing(deviceBid, userBid)
                // Each pass re-queues itself, so pings continue every 5 s for the life of the
                // activity.
                handler.sendEmptyMessageDelayed(3, 5000)
            }

            0x201 -> {
                // The dialog is closed for every reply type before arg1 is checked.
                dismissLoadingDialog()
                ToastLog.logInfoMessage("LockOverManageAct", "MESSAGE_LOAD_SUCCESS")

                // 用户列表
                if (msg.arg1 == 1) {
                    val responseString = msg.obj as String
                    val bean = JSON.parseObject(responseString, LockOverUserBean::class.java)
                    // A reply that fails to parse into a bean makes the non-null assertion throw.
                    handleUserListResponse(bean!!)
                }
                //开锁方式
                if (msg.arg1 == 2) {
                    // Only this branch cancels the pending 10 s timeout.
                    handler.removeMessages(0x202)
                    val responseString = msg.obj as String
                    val jsonObject = JSONObject(responseString)
                    // Each entry of data is copied into a fresh LockOpenDataBean. Missing keys
                    // fall back to the opt* defaults of 0 or an empty string.
                    if (jsonObject.optInt("code") == 0) {
                        val jsonArray: JSONArray = jsonObject.getJSONArray("data")
                        unlockDataList.clear()
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val bean = LockOpenDataBean()
                            val itemObject: JSONObject = jsonArray.getJSONObject(i)
                            bean.id = itemObject.optString("id")
                            bean.deviceId = itemObject.optString("deviceId")
                            bean.groupId = itemObject.optString("groupId")
                            bean.type = itemObject.optInt("type")
                            bean.identifier = itemObject.optString("identifier")
                            bean.mode = itemObject.optInt("mode")
                            bean.password = itemObject.optString("password")
                            bean.startTime = itemObject.optLong("startTime")
                            bean.endTime = itemObject.optLong("endTime")
                            bean.period = itemObject.optString("period")
                            bean.label = itemObject.optString("label")
                            bean.valid = itemObject.optInt("valid")
                            bean.createTime = itemObject.optLong("createTime")
                            unlockDataList.add(bean)
                        }
                    }
                    // Runs after the reply is handled and leads to either a toast or the bind
                    // confirm dialog.
                    checkUnlockLimit()
                }
                //未关联用户的开锁方式
                if (msg.arg1 == 5) {
                    val responseString = msg.obj as String
                    val bean = JSON.parseObject(responseString, UnBindUser::class.java)
                    if (bean!!.code == 0) {
                        // Only entries with types in validUnlockTypes count. A reply with only
                        // other types leaves the banner hidden.
                        val availableTypes = filterBindUsers(bean.data)
                        if (availableTypes.isNotEmpty()) linTopRemind.isVisible = true
                    }
                }
                //发送绑定数据
                if (msg.arg1 == 6) {
                    val responseString = msg.obj as String
                    val jsonObject = JSON.parseObject(responseString)
                    // Both code 0 and code 4000 are treated as a successful bind. Every other code
                    // shows the failure toast and keeps bind mode on.
                    if (jsonObject.getIntValue("code") == 0 || jsonObject.getIntValue("code") == 4000) {
                        // With selectMode still true, this leaves bind mode and re-runs the unbind
                        // check.
                        handleBackPress()
                        ToastLog.toastShortMessage(this, getString(R.string.hc_bind_success))
                    } else {
                        ToastLog.toastShortMessage(this, getString(R.string.hc_bind_failed))
                    }
                }
            }

            0x202 -> dismissLoadingDialog()
        }
    }

    /** 处理用户列表响应 */
    private fun handleUserListResponse(bean: LockOverUserBean) {
        // Any code other than 0 leaves the current list unchanged.
        if (bean.code == 0) {
            // An empty list clears the shown users and returns early.
            if (bean.data.isEmpty()) {
                userDataList.clear()
                userListAdapter.submitUserList(userDataList)
                return
            }
            for (i in bean.data.indices) {
                // Every row is first reset to not gray, so grayed states from an earlier reply do
                // not carry over.
                bean.data[i].isGray = false
                // Rows with type 0 or 4 are grayed unless ship is 1. For example, with ship 0, a
                // type 4 row is grayed and cannot be tapped outside bind mode.
                if ((bean.data[i].type == 0 || bean.data[i].type == 4) && ship != 1) {
                    bean.data[i].isGray = true
                }
            }
            userDataList.clear()
            userDataList.addAll(bean.data)
            userListAdapter.submitUserList(userDataList)
        }
    }

    /** 处理刷新事件中的设备消息 */
    private fun handleRefreshMessage(eventMessage: EventMessage) {
        // Event names are matched exactly. Other names are ignored.
        when (eventMessage.name) {
            "pong" -> {
                // Any pong triggers the menu request, but the connectRequested latch limits it to
                // one.
                pongReceived = true
                sendConnectRequest()
            }
            "get_menu_list" -> parseUserTypeMenu(eventMessage.getmTitle())
        }
    }

    /**
     * Also used in onCreate with the cached copy, so the same JSON format must be stored and
     * parsed.
     */
    private fun parseUserTypeMenu(json: String) {
        try {
            // A missing "extra" or "usertype" object throws, which is caught below, and in that
            // case neither userType nor the cache changes.
            val extraObj = JSONObject(json).getJSONObject("extra")
            val userTypeJson = extraObj.getJSONObject("usertype")
            // Each capability flag defaults to 0 when its key is absent.
            val userType = UserType(
                userTypeJson.optInt("administrator", 0),
                userTypeJson.optInt("finger_print", 0),
                userTypeJson.optInt("passwd", 0),
                userTypeJson.optInt("card", 0),
                userTypeJson.optInt("key", 0),
                userTypeJson.optInt("phone", 0),
                userTypeJson.optInt("face", 0),
                userTypeJson.optInt("palm_print", 0),
                userTypeJson.optInt("iris", 0),
                userTypeJson.optInt("temp", 0),
                userTypeJson.optInt("finger_vein", 0),
                userTypeJson.optInt("palm_vein", 0),
                userTypeJson.optInt("remote_reg_face", 0),
                userTypeJson.optInt("passwd_app", 0)
            )
            // The raw JSON is cached per device only after it has parsed, so onCreate can restore
            // userType before a live menu arrives.
            prefs.putString("${deviceBid}LockUserType", json)
            setUserType(userType)
            ToastLog.logError("LockOverManageAct", "解析菜单userType", userType.toString())
        } catch (e: Exception) {
            ToastLog.logError("LockOverManageAct", "解析菜单列表失败", e)
        }
    }

    private fun setUserType(userType: UserType) {
        this.userType = userType
        // tempAllowed only ever goes from true to false. A temp value other than 1 makes
        // onAddUserClick skip the pickers while lockManage is not 4.
        if (userType.temp != 1) this.tempAllowed = false
    }

    /**
     * 过滤出 type 在 [validUnlockTypes] 中的记录
     */
    fun filterBindUsers(data: List<BindUser>): List<BindUser> {
        // Input order is kept. An empty input gives an empty result, and so the banner stays
        // hidden.
        val result = mutableListOf<BindUser>()
        for (bindUser in data) {
            if (bindUser.type in validUnlockTypes) {
                result.add(bindUser)
            }
        }
        return result
    }

    // ---------------------------------------------------------------
    // 生命周期
    // ---------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentLayout(com.brivaro.doorbell.R.layout.activity_lock_overseas_manage)
        // Registered before any requests are made, so events from the device are not missed. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)

        deviceBid = "${intent.getStringExtra("bid")}"
        userBid = prefs.getString("userBid")
        this.lockManage = intent.getIntExtra("lockManage", 0)
        ToastLog.logError("请求数据..lockManage.", lockManage)

        // Views are looked up before setupUserList and before listeners are added to linTopRemind,
        // because both need the lateinit fields.
        initView()
        setupUserList()
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.lin_root_add).setOnClickListener { onAddUserClick(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.item_mode_forever)
            .setOnClickListener { onModeForeverClick(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.item_mode_cycle)
            .setOnClickListener { onModeCycleClick(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.item_mode_once)
            .setOnClickListener { onModeOnceClick(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.item_level_admin)
            .setOnClickListener { onLevelAdminClick(it) }
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.item_level_normal)
            .setOnClickListener { onLevelNormalClick(it) }
        linTopRemind.setOnClickListener { onSelectUnlockMethodClick(it) }
        findViewById<Button>(com.brivaro.doorbell.R.id.btn_next_step_admin)
            .setOnClickListener { onNextAdminClick(it) }
        findViewById<Button>(com.brivaro.doorbell.R.id.btn_next_step)
            .setOnClickListener { onNextClick(it) }

        // 缓存协议菜单
        val cachedUserTypeJson = prefs.getString(deviceBid + "LockUserType")
        // The cached menu is applied before the live checks, so userType and tempAllowed are
        // already set for the first taps.
        if (StringUtils.isNotEmpty(cachedUserTypeJson)) {
            parseUserTypeMenu(cachedUserTypeJson)
        }

        // Starts the wake or ping loop depending on buddyStatus. The user list itself is requested
        // in onResume.
        requestBuddyInfoAndUserList()
        requestUnbindCheck()
    }

    override fun onDestroy() {
        // Clearing all handler messages stops the wake, ping and timeout messages so none runs
        // after destroy.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and follows the same three-step path as the title bar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the unlock-method picker, started with request code 101,
        // enters bind mode.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            identifier = "${data?.getStringExtra("extra_selected_identifier")}"
            // A missing data intent or missing type gives 0, which checkUnlockLimit later rejects
            // if the user has any unlock methods.
            selectedType = data?.getIntExtra("extra_selected_type", 0) ?: 0
            selectedName = data?.getStringExtra("extra_selected_name") ?: ""

            ToastLog.logInfoMessage(
                "LockOverseasManageActivity",
                "选择类型：${selectedName}",
                "选择标识：${identifier}",
                "选择类型：${selectedType}",
            )
            linTopRemind.isGone = true
            // From now on, list taps call bindUser and the back press leaves this mode first.
            selectMode = true
            userListAdapter.setEditMode(true)
        }
    }

    override fun onResume() {
        // Runs on first show and again on every return, so the list reflects adds and edits made
        // on the open-type page.
        requestUserList()
        super.onResume()
    }

    private fun initView() {
        this.linAddUserType = findViewById(com.brivaro.doorbell.R.id.lin_add_user_type)
        this.linSelectUserLevel = findViewById(com.brivaro.doorbell.R.id.lin_select_user_level)
        this.linRootAdd = findViewById(com.brivaro.doorbell.R.id.lin_root_add)
        this.ivForeverCheck = findViewById(com.brivaro.doorbell.R.id.iv_forever_check)
        this.ivCycleCheck = findViewById(com.brivaro.doorbell.R.id.iv_cycle_check)
        this.ivAdminCheck = findViewById(com.brivaro.doorbell.R.id.iv_admin_check)
        this.ivNormalCheck = findViewById(com.brivaro.doorbell.R.id.iv_normal_check)
        this.ivOnceCheck = findViewById(com.brivaro.doorbell.R.id.iv_once_check)
        this.recData = findViewById(com.brivaro.doorbell.R.id.rec_data)
        this.linTopRemind = findViewById(com.brivaro.doorbell.R.id.lin_top_remind)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // The same title is set again by handleBackPress when it returns from a picker.
        getTitleView().setText(R.string.lockmanage_user_list)
        getBackView().setOnClickListener { handleBackPress() }
    }

    /** 刷新 EventBus 事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refresh: EventMessage) {
        // Type 0 re-reads the stored device record and restarts the wake or ping logic. Type 20052
        // carries device replies such as pong and the menu list.
        when (refresh.type) {
            0 -> requestBuddyInfoAndUserList()
            20052 -> handleRefreshMessage(refresh)
        }
    }

    companion object
}
