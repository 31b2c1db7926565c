/*
 * Manages a smart lock's user list from the phone: it verifies the manager, loads the lock's users
 * and their nicknames, and runs the flows for adding and deleting users. Every lock command takes
 * one path: a step code is stored in currentStep, checkDeviceStatusAndRequest checks whether the
 * device is online or must be woken, and sendPendingRequest sends that step's command through
 * DoorBellService.client. Replies arrive as EventBus messages in eventData, keyed by command name,
 * and they drive the next screen or request. Timers for waking, loading, manager waiting and the
 * add-user countdown are delayed messages on ActivityHandler, which onDestroy clears. Screens are
 * layouts switched by visibility, and stage records the add-user depth so navigateBack can unwind
 * it.
 */
package com.brivaro.doorbell.ui.activity.lockmanage

import app.http.HttpClient
import app.http.callback.StringCallback

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.LockManageMenuBean
import com.brivaro.doorbell.bean.LockManageUser
import com.brivaro.doorbell.bean.LockManageUserNickBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.RecFaceActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.google.gson.Gson
import adapter.LockManageMenuAdapter
import app.db3.BuddyInfoService
import app.event.EventMessage
import okhttp3.Call
import org.json.JSONObject
import app.url.ApiUrls
import app.util.AppHolder
import app.util.InputDialogManager
import util.LockTypeUtils
import app.util.PictureUtils
import app.util.PopUtils
import app.util.ServerConfig
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

/**
 * Implements InputCallback for the manager password dialog and DialogInterface.OnClickListener for
 * the delete confirmation; both dialogs come from the shared InputDialogManager.
 */
class LockManageActivity : BaseActivity(), InputDialogManager.InputCallback, DialogInterface.OnClickListener {

    private val tag = LockManageActivity::class.simpleName
    /**
     * Set once sendPendingRequest sends a command and cleared at the start of each
     * checkDeviceStatusAndRequest, so a second online signal within one check cycle sends nothing
     * more.
     */
    private var requestPending: Boolean = false
    /**
     * True while a wake is in progress; only then does an online event (type 0) go on to send the
     * pending request.
     */
    private var waitingForDevice: Boolean = false
    /**
     * True from startCountdown until any 2013 reply arrives; msgWaitTimeout shows its timeout
     * toast only while it is still true.
     */
    private var countingDown: Boolean = false
    /**
     * Set by a successful pwd_verify or req_manage reply; while false, sync and add-user are
     * refused with a toast and dismiss closes the page.
     */
    private var managerVerified: Boolean = false
    /**
     * Set when a get_menu_list reply arrives; while false the next button only warns and still
     * continues.
     */
    private var menuLoaded: Boolean = false
    private var menuAdapter: LockManageMenuAdapter? = null
    /**
     * menuList backs the method grid and is trimmed by the lock's parameters; userList backs the
     * user RecyclerView and is rebuilt on each user_list reply.
     */
    private val menuList = ArrayList<LockManageMenuBean>()
    private val userList = ArrayList<LockManageUser>()
    /**
     * Method type picked in the grid; 12 and 13 get their own handling in the next button, and any
     * other type goes straight to add_user.
     */
    private var selectedMenuType: Int = -1
    /**
     * Seconds left on the manager-wait counter shown in timeText; nothing resets it, so it counts
     * down once per page.
     */
    private var waitSeconds: Int = 60
    /**
     * Seconds left on the add-user countdown; startAddUser resets it to 60 before each attempt.
     */
    private var timeoutSeconds: Int = 60
    /**
     * Type and number of the user picked for deletion; -1 until a delete is tapped, and onClick
     * sends nothing while deletingType is still -1.
     */
    private var deletingType: Int = -1
    private var deletingNum: Int = -1
    private var password: String? = null
    /**
     * Extra payload sent with add_user; the next button clears it and event 20013 sets it.
     */
    private var addUserData: String = ""
    private var addUserLayout: LinearLayout? = null
    private var lockAddUserLayout: LinearLayout? = null
    private var rootLayout: RelativeLayout? = null
    private var statusLayout: RelativeLayout? = null
    private var waitLayout: LinearLayout? = null
    private var addUserTypeLayout: LinearLayout? = null
    private var addUserLevelOneLayout: RelativeLayout? = null
    private var addUserLevelZeroLayout: RelativeLayout? = null
    private var nextButton: Button? = null
    private var userRecyclerView: RecyclerView? = null
    private var manageLayout: LinearLayout? = null
    private var noUserText: TextView? = null
    private var deviceId: String? = null
    private var deviceType: Int = 0
    private var statusText: TextView? = null
    private var lockReasonText: TextView? = null
    private var timeText: TextView? = null
    private var finishButton: Button? = null
    private var dataGridView: GridView? = null
    private var waitTimeText: TextView? = null
    private var waitHintText: TextView? = null
    private var waitText: TextView? = null
    private var containerLayout: RelativeLayout? = null
    private var userDetailsLayout: RelativeLayout? = null
    private var userDetailsImage: ImageView? = null
    private var userDetailsNameLabel: TextView? = null
    private var userDetailsNameText: TextView? = null
    private var userDetailsTypeText: TextView? = null
    private var userDetailsNumberText: TextView? = null
    private var userDetailsDeleteText: TextView? = null
    private var userDetailsNameLayout: RelativeLayout? = null
    /**
     * Number (as text) and server-side type of the user whose name row was last tapped; event 172
     * uses them to find which entry to rename.
     */
    private var identifier: String? = null
    private var identifierType: Int? = null
    /**
     * Depth of the add-user flow: 0 shows the list, 1 addUserTypeLayout, 2 lockAddUserLayout with
     * the wait panel, 3 statusLayout with the result. add_user replies are handled only at 2.
     */
    private var stage: Int = 0
    /**
     * Role picked in addUserTypeLayout, 1 from the level-one row and 0 from the level-zero row; it
     * is sent with both add_user and del_user.
     */
    private var userRole: Int = 0
    private var userAdapter: RecLockManageAdapter? = null
    /**
     * Which command the next sendPendingRequest sends; while it is -1 no branch matches and
     * nothing is sent.
     */
    private var currentStep: Int = -1
    /**
     * Step codes held in currentStep; the only requirement is that they differ from each other.
     */
    private val stepVerifyPassword: Int = 101
    private val stepUserList: Int = 102
    private val stepMenuList: Int = 103
    private val stepAddUser: Int = 104
    private val stepDeleteUser: Int = 105
    private val stepReqManage: Int = 106
    /**
     * what codes for the messages handled by ActivityHandler.
     */
    private val msgStatusPoll: Int = 1
    private val msgStatusTimeout: Int = 2
    private val msgWaitTimeout: Int = 3
    private val msgRefreshList: Int = 4
    private val msgListFailed: Int = 5
    private val msgDeviceOnline: Int = 6
    private val msgCountdown: Int = 7
    private val msgManageWait: Int = 107
    /**
     * Built on the main looper, so every delayed timer message touches views on the UI thread.
     */
    private val handler: Handler = ActivityHandler(WeakReference(this))

    /**
     * Registers with EventBus before initData can send req_manage, so that reply cannot be missed;
     * initView must come before initData, which switches the layouts it looks up, and initAdapters
     * binds menuList and userList after loadMenuList has filled the menu.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_lock_manage)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        initView()
        loadMenuList()
        initData()
        initAdapters()
    }

    /**
     * Unregisters from EventBus and drops every queued handler message, so no countdown, wake poll
     * or timeout fires into a finished page.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The right-hand text starts a sync that refetches nicknames and the lock's user list, but
     * only after the manager is verified; the left nav view goes through navigateBack, the same as
     * the back key.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        getNavBar().getTvTitleBarText().setText(resources.getText(R.string.lock_user_list))
        getNavBar().getTvNavbarRightText().setVisibility(android.view.View.VISIBLE)
        getNavBar().getTvNavbarRightText().setText("同步")
        getNavBar().getTvNavbarRightText().setOnClickListener({ view ->
            if (managerVerified) {
                fetchUserNicknames()
                requestUserList()
            } else {
                Toast.makeText(this, resources.getString(R.string.lock_mange_failed), Toast.LENGTH_LONG).show()
            }
        })
        getNavBar().getTvTitleBarText().setTextColor(resources.getColor(R.color.titlebar_tv_color))
        getNavBarLeftView().setOnClickListener({ view -> navigateBack() })
    }

    /**
     * Ends an add attempt on the UI thread: it stops the countdown, hides the wait panel and moves
     * to stage 3 with the result panel. On success the reason line is hidden and the button takes
     * the complete text, which the finish button checks; on failure the reason shows and the
     * button takes the lock_again text.
     */
    private fun showAddResult(success: Boolean, reason: String) {
        runOnUiThread({
            handler.removeMessages(msgCountdown)
            waitLayout?.setVisibility(android.view.View.GONE)
            Log.e(tag, "执行结果......")
            this.stage = 3
            statusLayout?.setVisibility(android.view.View.VISIBLE)
            lockAddUserLayout?.setVisibility(android.view.View.GONE)
            val drawable: Drawable
            if (success) {
                lockReasonText?.setVisibility(android.view.View.GONE)
                drawable = ContextCompat.getDrawable(this, R.mipmap.lock_manage_add_done)!!
                statusText?.setText(getString(R.string.lock_manage_add_success))
                finishButton?.setText(getString(R.string.complete))
            } else {
                lockReasonText?.setText(reason)
                lockReasonText?.setVisibility(android.view.View.VISIBLE)
                drawable = ContextCompat.getDrawable(this, R.mipmap.lock_manage_add_fail)!!
                statusText?.setText(getString(R.string.lock_manage_add_failed))
                finishButton?.setText(getString(R.string.lock_again))
            }
            // Places the chosen result image above the status text.
            statusText?.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        })
    }

    /**
     * Shows the loading dialog and arms a 60-second msgWaitTimeout; hideLoading removes that
     * timeout, so it fires only when no reply came in time.
     */
    private fun startCountdown(messageRes: Int) {
        countingDown = true
        showLoadingDialog(this, messageRes, true)
        handler.sendEmptyMessageDelayed(msgWaitTimeout, 60000L)
    }

    /**
     * Runs startCountdown on the UI thread, where the dialog is shown and the timeout is posted.
     */
    private fun showLoading(messageRes: Int) {
        runOnUiThread({ startCountdown(messageRes) })
    }

    /**
     * Removes every pending msgWaitTimeout, including those armed by repeated showLoading calls,
     * then closes the dialog.
     */
    override fun hideLoading() {
        runOnUiThread({
            handler.removeMessages(msgWaitTimeout)
            dismissLoadingDialog()
        })
    }

    /**
     * Asks the service to wake the device, then polls: msgStatusPoll calls this again after one
     * second, so the wake is re-sent every second until eventData sees the device online or
     * msgStatusTimeout closes the page. Each pass posts another 60-second timeout, and
     * removeMessages in eventData clears all of them.
     */
    private fun startDeviceWait() {
        waitingForDevice = true
        DoorBellService.client.wakeUpDevice(deviceId, 2, 1)
        handler.sendEmptyMessageDelayed(msgStatusPoll, 1000L)
        handler.sendEmptyMessageDelayed(msgStatusTimeout, 60000L)
    }

    /**
     * Fills the details panel for one user with the same name, icon and type rules as the list
     * rows, and ties its two actions to this user: delete asks for confirmation before onClick
     * sends del_user, and the name row opens the rename dialog activity.
     */
    private fun showUserDetails(user: LockManageUser) {
        // Looks up the details views again on every call; these are the same ids initView already
        // found.
        userDetailsImage = findViewById(com.brivaro.doorbell.R.id.lock_user_details_image)
        userDetailsNameLabel = findViewById(com.brivaro.doorbell.R.id.lock_user_details_name)
        userDetailsNameText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_name_value)
        userDetailsTypeText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_type_value)
        userDetailsNumberText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_number_value)
        // Without a nickname the name falls back to the lock_num text plus the number, so user 3
        // shows that label followed by 3.
        if (user.getNick() == null) {
            userDetailsNameText?.setText(getString(R.string.lock_num) + user.getNum())
        } else {
            userDetailsNameText?.setText(user.getNick())
        }
        userDetailsNumberText?.setText(getString(R.string.lock_num) + user.getNum())
        val userType = user.getUserType()
        if (userType == 0) {
            userDetailsImage?.setImageResource(R.mipmap.normal_user_big)
            userDetailsNameLabel?.setText(getString(R.string.lock_manage_user))
        } else if (userType == 1) {
            userDetailsImage?.setImageResource(R.mipmap.admin_big)
            userDetailsNameLabel?.setText(getString(R.string.lock_manage_admin))
        }
        val type = user.getType()
        setUserTypeText(type, userDetailsTypeText!!)
        // The delete target is kept in fields because the confirmation answer arrives later
        // through onClick, which reads them.
        userDetailsDeleteText?.setOnClickListener({ view ->
            deletingType = user.getType()
            deletingNum = user.getNum()
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this)
            InputDialogManager.getInstance(AppHolder.getAppContext())
                    .showDialogWithButtonText(this, getString(R.string.community_share_operation_hint), R.string.ssdk_oks_confirm, R.string.ssdk_oks_cancel)
        })
        // Opens the dialog activity by action name, limited to this app's package. identifier and
        // identifierType are saved on the activity so event 172 can match the renamed user.
        userDetailsNameLayout?.setOnClickListener({ view ->
            val intent = Intent("com.brivaro.doorbell.DialogBaseActivity")
            intent.setPackage(packageName)
            intent.putExtra("hint_type", 4)
            identifier = user.getNum().toString()
            identifierType = LockTypeUtils.toServerType(user.getType())
            intent.putExtra("userName", getUserName())
            intent.putExtra("bid", deviceId)
            intent.putExtra("identifier", identifier)
            intent.putExtra("identifier_type", identifierType)
            startActivity(intent)
        })
    }

    /**
     * Picks the start path by device type: for types isIndoorDeviceType rejects, the manager
     * password dialog is shown; otherwise manageLayout is shown, the manager-wait counter starts
     * and req_manage is sent, and the page closes if the device is offline, the lock refuses or
     * the counter runs out.
     */
    private fun initData() {
        deviceId = getIntent().getStringExtra("bid")
        deviceType = getIntent().getIntExtra("type", 0)
        if (!PictureUtils.getInstance().isIndoorDeviceType(deviceType)) {
            requestManagerVerify()
        } else {
            currentStep = this.stepReqManage
            requestPending = false
            manageLayout?.setVisibility(android.view.View.VISIBLE)
            rootLayout?.setVisibility(android.view.View.GONE)
            handler.sendEmptyMessage(msgManageWait)
            checkDeviceStatusAndRequest()
        }
    }

    /**
     * Shows the password dialog only while unverified; the entry arrives in onInput and a
     * dismissal in dismiss.
     */
    private fun requestManagerVerify() {
        if (!managerVerified) {
            InputDialogManager.getInstance(this).setInputCallback(this).showInputDialog(this)
        }
    }

    /**
     * Looks up every view once and wires up the add-user flow. The next button starts disabled,
     * and only a grid click enables it.
     */
    private fun initView() {
        waitText = findViewById(com.brivaro.doorbell.R.id.tv_wait)
        addUserLayout = findViewById(com.brivaro.doorbell.R.id.lin_add_user)
        lockAddUserLayout = findViewById(com.brivaro.doorbell.R.id.lock_add_user)
        dataGridView = findViewById(com.brivaro.doorbell.R.id.gv_data)
        rootLayout = findViewById(com.brivaro.doorbell.R.id.rel_root)
        waitLayout = findViewById(com.brivaro.doorbell.R.id.lock_wait)
        waitTimeText = findViewById(com.brivaro.doorbell.R.id.tv_time_wait)
        waitHintText = findViewById(com.brivaro.doorbell.R.id.tv_wait_hint)
        timeText = findViewById(com.brivaro.doorbell.R.id.tv_time)
        noUserText = findViewById(com.brivaro.doorbell.R.id.tv_no_user)
        nextButton = findViewById(com.brivaro.doorbell.R.id.btn_next)
        containerLayout = findViewById(com.brivaro.doorbell.R.id.root)
        userRecyclerView = findViewById(com.brivaro.doorbell.R.id.rec_lock_user_data)
        manageLayout = findViewById(com.brivaro.doorbell.R.id.lin_manage)
        addUserLevelOneLayout = findViewById(com.brivaro.doorbell.R.id.rel_add_user_level_one)
        addUserLevelZeroLayout = findViewById(com.brivaro.doorbell.R.id.rel_add_user_level_zero)
        addUserTypeLayout = findViewById(com.brivaro.doorbell.R.id.lock_add_user_type)
        statusText = findViewById(com.brivaro.doorbell.R.id.tv_status)
        statusLayout = findViewById(com.brivaro.doorbell.R.id.lock_status)
        lockReasonText = findViewById(com.brivaro.doorbell.R.id.tv_lock_reason)
        finishButton = findViewById(com.brivaro.doorbell.R.id.btn_finish)
        userDetailsDeleteText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_delete)
        userDetailsLayout = findViewById(com.brivaro.doorbell.R.id.lock_user_details)
        userDetailsImage = findViewById(com.brivaro.doorbell.R.id.lock_user_details_image)
        userDetailsNameLabel = findViewById(com.brivaro.doorbell.R.id.lock_user_details_name)
        userDetailsNameText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_name_value)
        userDetailsTypeText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_type_value)
        userDetailsNumberText = findViewById(com.brivaro.doorbell.R.id.lock_user_details_number_value)
        userDetailsNameLayout = findViewById(com.brivaro.doorbell.R.id.lock_user_details_name_layout)
        nextButton?.setEnabled(false)
        // Starting the add flow also sends get_menu_list and stops the manager-wait counter, then
        // moves to stage 1 and hides the sync text until navigateBack brings it back.
        addUserLayout?.setOnClickListener({ view ->
            if (managerVerified) {
                currentStep = this.stepMenuList
                checkDeviceStatusAndRequest()
                handler.removeMessages(msgManageWait)
                stage = 1
                rootLayout?.setVisibility(android.view.View.GONE)
                addUserTypeLayout?.setVisibility(android.view.View.VISIBLE)
                getNavBar().getTvNavbarRightText().setVisibility(android.view.View.GONE)
            } else {
                Toast.makeText(this, resources.getString(R.string.lock_mange_failed), Toast.LENGTH_LONG).show()
            }
        })
        // Both role rows move to stage 2 and differ only in the role later sent with add_user.
        addUserLevelOneLayout?.setOnClickListener({ view ->
            stage = 2
            userRole = 1
            addUserTypeLayout?.setVisibility(android.view.View.GONE)
            lockAddUserLayout?.setVisibility(android.view.View.VISIBLE)
        })
        addUserLevelZeroLayout?.setOnClickListener({ view ->
            stage = 2
            userRole = 0
            addUserTypeLayout?.setVisibility(android.view.View.GONE)
            lockAddUserLayout?.setVisibility(android.view.View.VISIBLE)
        })
        // After a success the button text equals the complete string, so the list is requested
        // again and three navigateBack calls unwind stage 3 to 2, 2 to 1 and 1 to 0, back to the
        // list. After a failure one call returns to stage 2 to pick again.
        finishButton?.setOnClickListener({ view ->
            if (finishButton?.getText() == getString(R.string.complete)) {
                requestUserList()
                navigateBack()
                navigateBack()
                navigateBack()
            } else {
                navigateBack()
            }
        })
        // Type 12 first opens RecFaceActivity with request code 16 and continues in
        // onActivityResult; type 13 opens popup 22; any other type sends add_user now. The grid
        // selection is then cleared and the button disabled, so each attempt needs a fresh pick.
        nextButton?.setOnClickListener({ view ->
            if (!menuLoaded) {
                ToastUtils.showLong(resources.getString(R.string.lock_manage_menu_failed))
            }
            addUserData = ""
            if (selectedMenuType == 12) {
                val intent = Intent(this, RecFaceActivity::class.java)
                intent.setPackage(packageName)
                intent.putExtra("bid", deviceId)
                intent.putExtra("userName", getUserName())
                startActivityForResult(intent, 16)
            } else if (selectedMenuType == 13) {
                PopUtils(this).setAnchorView(containerLayout).setFocusable(true).showPopup(22)
            } else {
                startAddUser()
            }
            for (i in 0..menuList.size - 1) {
                menuList.get(i).setChoose(false)
            }
            menuAdapter?.notifyDataSetChanged()
            nextButton?.setEnabled(false)
            nextButton?.setBackgroundResource(R.drawable.btn_style_gray_big_corner)
        })
    }

    /**
     * Runs two stable sorts, by number first and then by role descending, so admins come first and
     * each group stays in number order. Example: user 2, user 1, admin 5 becomes user 1, user 2,
     * admin 5, then admin 5, user 1, user 2.
     */
    private fun sortAndShowUsers() {
        // When the list is empty the adapter is refreshed and the no-user text is shown.
        if (userList.size > 0) {
            Collections.sort(userList, { a, b -> a.num - b.num })
            Collections.sort(userList, { a, b -> b.userType - a.userType })
            userAdapter?.notifyDataSetChanged()
            noUserText?.setVisibility(android.view.View.GONE)
            userRecyclerView?.setVisibility(android.view.View.VISIBLE)
        } else {
            userAdapter?.notifyDataSetChanged()
            noUserText?.setVisibility(android.view.View.VISIBLE)
            userRecyclerView?.setVisibility(android.view.View.GONE)
        }
    }

    /**
     * The status number is only logged, so each caller passes its own value to tell the closing
     * paths apart in the log.
     */
    fun closePage(status: Int) {
        Log.e(tag, "当前关闭页面...." + status)
        finish()
    }

    /**
     * Called when the password dialog closes; leaving it without a verified manager closes the
     * page.
     */
    override fun dismiss() {
        Log.e(tag, "当前状态：" + managerVerified)
        if (!managerVerified) {
            closePage(8)
        }
    }

    // On the main thread, after the request that asked: a lock's answer on the socket's thread
    // could come before sendPendingRequest had set requestPending, and the next request was dropped.
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public fun eventData(event: EventMessage?) {
        // Events are told apart by type: 20012 and 20013 start an add with type 2, 0 reports a
        // device status change, 2013 carries a lock reply named by its action, and 172 carries a
        // new nickname.
        when (event?.getType()) {
            20012 -> {
                addUserData = ""
                selectedMenuType = 2
                startAddUser()
            }
            20013 -> {
                // Works like 20012 but passes the event name on as the add_user payload.
                addUserData = event!!.getName()
                selectedMenuType = 2
                startAddUser()
            }
            0 -> {
                // Reads the stored buddy status; only status 1 while a wake is pending ends the
                // wait, stops both wake timers and posts msgDeviceOnline to send the waiting
                // request.
                val status = BuddyInfoService.getInstance()
                        .findByBidAndUser(deviceId, getUserName())
                        .getBuddyStatus()
                Log.e(tag, "设备上下线..." + status)
                if (status == 1 && waitingForDevice) {
                    waitingForDevice = false
                    hideLoading()
                    handler.removeMessages(msgStatusTimeout)
                    handler.removeMessages(msgStatusPoll)
                    handler.sendEmptyMessage(msgDeviceOnline)
                }
            }
            2013 -> {
                // Any reply answers the loading timeout, so its toast is suppressed from here on.
                countingDown = false
                val result = event!!.getCount()
                val action = event.getName()
                val data = event.getmTitle()
                val flag = event.getFlag()
                // A failed password check closes the page; a passed one closes the dialog and
                // loads the user list.
                if (action == "pwd_verify") {
                    hideLoading()
                    if (result == 1) {
                        managerVerified = true
                        InputDialogManager.getInstance(this).dismissInputDialog()
                        requestUserList()
                    } else {
                        managerVerified = false
                        closePage(3)
                    }
                } else if (action == "get_menu_list") {
                    // The raw menu reply is cached per device and used to drop unsupported methods
                    // from the grid.
                    menuLoaded = true
                    saveMenuParams(data!!)
                } else if (action == "user_list") {
                    // The nickname fetch follows the parse because requestUserList emptied
                    // userList before the command went out, and the names must go onto the rebuilt
                    // entries.
                    hideLoading()
                    parseUserList(data!!)
                    fetchUserNicknames()
                } else if (action == "add_user") {
                    Log.e(tag, "执行结果：" + result + "...数据." + data + "..." + stage)
                    // Only the add screen accepts results; a reply after a timeout (stage 3) or
                    // after backing out is ignored.
                    if (stage != 2) {
                        return
                    }
                    hideLoading()
                    runOnUiThread({ waitHintText?.setText("") })
                    // 1 is success; 0 and 2 to 5 fail with their own reason string; 6 is an
                    // interim progress line whose text comes from data, and when flag is set the
                    // countdown stops while the wait panel stays. Any other value leaves the
                    // screen unchanged.
                    when (result) {
                        0 -> showAddResult(false, getString(R.string.lock_manage_failed_reason0))
                        1 -> showAddResult(true, getString(R.string.lock_manage_failed_reason1))
                        2 -> showAddResult(false, getString(R.string.lock_manage_failed_reason2))
                        3 -> showAddResult(false, getString(R.string.lock_manage_failed_reason3))
                        4 -> showAddResult(false, getString(R.string.lock_manage_failed_reason4))
                        5 -> showAddResult(false, getString(R.string.lock_manage_failed_reason5))
                        6 -> {
                            runOnUiThread({
                                if (flag) {
                                    handler.removeMessages(msgCountdown)
                                }
                                waitHintText?.setText(data)
                            })
                        }
                    }
                } else if (action == "req_manage") {
                    // On success the manager-wait counter stops and the user list view replaces
                    // manageLayout; a refusal closes the page.
                    hideLoading()
                    if (result == 1) {
                        Log.e(tag, "管理员验证成功")
                        runOnUiThread({
                            handler.removeMessages(msgManageWait)
                            Log.e(tag, "执行管理员验证成功")
                            rootLayout?.setVisibility(android.view.View.VISIBLE)
                            manageLayout?.setVisibility(android.view.View.GONE)
                        })
                        managerVerified = true
                        requestUserList()
                    } else {
                        managerVerified = false
                        closePage(2)
                    }
                } else if (action == "exit_manage") {
                    // exit_manage closes the page at once.
                    closePage(1)
                } else if (action == "del_user") {
                    // Delete results: 0 and 3 show a failure toast, 1 shows success and reloads
                    // the list so the removed user drops out; any other value only closes the
                    // loading dialog.
                    hideLoading()
                    if (result == 0) {
                        runOnUiThread(
                                {
                                    Toast.makeText(this, getString(R.string.lock_manage_add_failed), Toast.LENGTH_LONG)
                                            .show()
                                })
                    } else if (result == 1) {
                        runOnUiThread(
                                {
                                    Toast.makeText(this, getString(R.string.lock_manage_add_success), Toast.LENGTH_LONG)
                                            .show()
                                })
                        requestUserList()
                    } else if (result == 3) {
                        runOnUiThread(
                                { Toast.makeText(this, getString(R.string.delete_admin_failed), Toast.LENGTH_LONG).show() })
                    }
                }
            }
            172 -> {
                // Renames every list entry whose number and type equal the identifier and
                // identifierType saved in showUserDetails, then updates the open details panel and
                // the list.
                val name = event!!.getName()
                run {
                    var i = 0
                    val count = userList.size
                    while (i < count) {
                        // identifier is stored as text and converted back to a number for the
                        // comparison.
                        if (identifier != null && identifier!!.toInt() == userList.get(i).getNum()) {
                            if (identifierType != null && identifierType == userList.get(i).getType()) {
                                userList.get(i).setNick(name)
                            }
                        }
                        ++i
                    }
                }
                userDetailsNameText?.setText(name)
                userAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Every lock command starts the same way: set currentStep, then let the device check send it.
     */
    private fun requestUserList() {
        currentStep = this.stepUserList
        checkDeviceStatusAndRequest()
    }

    /**
     * Clears requestPending so the chosen step can be sent once. Status 1 sends now; status 2
     * shows the wake loading dialog and starts the wake loop, which sends later through
     * msgDeviceOnline; any other value shows only a toast, and if the step is req_manage the page
     * also closes.
     */
    private fun checkDeviceStatusAndRequest() {
        requestPending = false
        val status = BuddyInfoService.getInstance()
                .findByBidAndUser(deviceId, getUserName())
                .getBuddyStatus()
        Log.e(tag, "======status====" + status)
        if (status == 1) {
            sendPendingRequest()
        } else if (status == 2) {
            showLoading(R.string.lock_mange_loading_wake)
            startDeviceWait()
        } else {
            ToastUtils.showLong(resources.getString(R.string.animal_video_offline))
            if (stepReqManage == currentStep) {
                closePage(4)
            }
        }
    }

    /**
     * Sends the command for currentStep at most once per check cycle. Password, list and delete
     * show a loading dialog with its 60-second timeout; req_manage shows progress through
     * manageLayout and the manager-wait counter, and add_user through its own countdown.
     */
    private fun sendPendingRequest() {
        if (requestPending) {
            return
        }
        if (currentStep == this.stepReqManage) {
            DoorBellService.client.sendLockManageCommand("req_manage", "", deviceId, 0, 0, 0, "")
        } else if (currentStep == this.stepVerifyPassword) {
            showLoading(R.string.lock_mange_loading_pwd)
            DoorBellService.client.sendLockManageCommand("pwd_verify", password, deviceId, 0, 0, 0, "")
        } else if (currentStep == this.stepUserList) {
            showLoading(R.string.lock_mange_loading)
            // userList is emptied here so parseUserList can append the reply without duplicates.
            userList.clear()
            DoorBellService.client.sendLockManageCommand("user_list", "", deviceId, 0, 0, 0, "")
        } else if (currentStep == this.stepMenuList) {
            DoorBellService.client.sendLockManageCommand("get_menu_list", "", deviceId, 0, 0, 0, "")
        } else if (currentStep == this.stepAddUser) {
            // add_user carries the picked method type, the role and addUserData; del_user carries
            // the stored type and number along with the role.
            DoorBellService.client.sendLockManageCommand("add_user", null, deviceId, selectedMenuType, userRole, 0, addUserData)
        } else if (currentStep == this.stepDeleteUser) {
            showLoading(R.string.lock_mange_loading_delete)
            DoorBellService.client.sendLockManageCommand("del_user", null, deviceId, deletingType, userRole, deletingNum, "")
        }
        requestPending = true
    }

    /**
     * Restarts the 60-second countdown at once, so the first tick shows 59s, then shows the wait
     * panel with its own text for type 12 and sends add_user through the device check.
     */
    private fun startAddUser() {
        timeoutSeconds = 60
        handler.sendEmptyMessage(msgCountdown)
        currentStep = this.stepAddUser
        waitLayout?.setVisibility(android.view.View.VISIBLE)
        if (selectedMenuType == 12) {
            waitText?.setText(resources.getString(R.string.lock_add_user_wait_loading))
        } else {
            waitText?.setText(resources.getString(R.string.lock_add_user_wait))
        }
        checkDeviceStatusAndRequest()
    }

    /**
     * Maps lock method types 0 to 11 to their strings; any other value leaves the view's text as
     * it was.
     */
    private fun setUserTypeText(type: Int, textView: TextView) {
        when (type) {
            0 -> textView.setText(getString(R.string.lock_manage_user_type0))
            1 -> textView.setText(getString(R.string.lock_manage_user_type1))
            2 -> textView.setText(getString(R.string.lock_manage_user_type2))
            3 -> textView.setText(getString(R.string.lock_manage_user_type3))
            4 -> textView.setText(getString(R.string.lock_manage_user_type4))
            5 -> textView.setText(getString(R.string.lock_manage_user_type5))
            6 -> textView.setText(getString(R.string.lock_manage_user_type6))
            7 -> textView.setText(getString(R.string.lock_manage_user_type7))
            8 -> textView.setText(getString(R.string.lock_manage_user_type8))
            9 -> textView.setText(getString(R.string.lock_manage_user_type9))
            10 -> textView.setText(getString(R.string.lock_manage_user_type10))
            11 -> textView.setText(getString(R.string.lock_manage_user_type11))
        }
    }

    /**
     * Stores the reply under a key made of LockMethodParams and the device id, then applies it to
     * menuList at once.
     */
    private fun saveMenuParams(jsonString: String) {
        preferences.putString("LockMethodParams" + deviceId, jsonString)
        loadMenuParams()
    }

    /**
     * Collects the indices of entries with this key, but only when the lock reports 0 for it, and
     * then removes them. Example: face with 0 drops the face entry, and face with 1 keeps it.
     */
    private fun removeMenuItem(key: String, value: Int) {
        val indicesToRemove = ArrayList<Int>()
        var i = 0
        val count = menuList.size
        while (i < count) {
            if (key == menuList.get(i).getKey()) {
                if (value == 0) {
                    indicesToRemove.add(i)
                }
            }
            ++i
        }
        var j = 0
        val removeCount = indicesToRemove.size
        while (j < removeCount) {
            menuList.removeAt(indicesToRemove.get(j))
            ++j
        }
    }

    /**
     * Admins come from the admin array with userType 1 and plain users from the user array with
     * userType 0; missing num or type fields read as 0. Entries are appended, so the caller must
     * empty userList first, and the sort and refresh run on the UI thread.
     */
    private fun parseUserList(jsonString: String) {
        val root = JSONObject(jsonString)
        if (!root.isNull("admin")) {
            val admins = root.getJSONArray("admin")
            var i = 0
            val count = admins.length()
            while (i < count) {
                val user = LockManageUser()
                val adminJson = admins.getJSONObject(i)
                user.setNum(adminJson.optInt("num"))
                user.setType(adminJson.optInt("type"))
                user.setUserType(1)
                userList.add(user)
                ++i
            }
        }
        if (!root.isNull("user")) {
            val users = root.getJSONArray("user")
            var i = 0
            val count = users.length()
            while (i < count) {
                val user = LockManageUser()
                val userJson = users.getJSONObject(i)
                user.setNum(userJson.optInt("num"))
                user.setType(userJson.optInt("type"))
                user.setUserType(0)
                userList.add(user)
                ++i
            }
        }
        runOnUiThread({ sortAndShowUsers() })
    }

    /**
     * Fetches nicknames from the server for this account and device and puts each one on the local
     * user with the same number and type. The server type goes through
     * LockTypeUtils.fromServerType before the comparison, and records for other device ids are
     * skipped.
     */
    private fun fetchUserNicknames() {
        val ip = ServerConfig.getServerIpNew()
        val token = preferences.getString("token")
        val userId = preferences.getString("uid")
        val url = ApiUrls.lockDetailListUrl(ip, userId, token, deviceId)
        // the request URL carries the session token, so it is not logged
        Log.e(tag, "LOCK MANAGE URL")
        // The callbacks report back through handler on the main looper; a successful parse posts
        // msgRefreshList to redraw the list.
        HttpClient.get().url(url).build().execute(
                object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        handler.sendEmptyMessage(msgListFailed)
                    }

                    override fun onResponse(response: String, id: Int) {
                        handleResponse(response, id)
                    }

                    fun handleResponse(response: String, id: Int) {
                        Log.e(tag, "LOCK MANAGE:" + response)
                        try {
                            val data = Gson().fromJson(response, LockManageUserNickBean::class.java)
                            // A non-zero code ends quietly: no names are applied and no message is
                            // posted.
                            if (data.getCode() != 0) {
                                return
                            }
                            // Each server record is checked against every local user, so n users
                            // and m records take n times m comparisons.
                            var j = 0
                            val size = data.getData().size
                            while (j < size) {
                                var k = 0
                                val outerSize = userList.size
                                while (k < outerSize) {
                                    if (data.getData().get(j).getDeviceId() == deviceId) {
                                        val identifier = data.getData().get(j).getIdentifier()
                                        val identifierType = data.getData().get(j).getType()
                                        // A non-numeric identifier throws here; the catch below
                                        // turns it into msgListFailed, and the remaining records
                                        // are not applied.
                                        if (identifier.toInt() == userList.get(k).getNum()) {
                                            if (LockTypeUtils.fromServerType(identifierType) == userList.get(k).getType()) {
                                                userList.get(k).setNick(data.getData().get(j).getIdenNick())
                                            }
                                        }
                                    }
                                    ++k
                                }
                                ++j
                            }
                            handler.sendEmptyMessage(msgRefreshList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(msgListFailed)
                        }
                    }
                }
        )
    }

    /**
     * Fills the grid with the full method list, then trims it with any cached lock parameters.
     */
    private fun loadMenuList() {
        menuList.addAll(LockManageMenuBean().getList())
        loadMenuParams()
    }

    /**
     * The user adapter holds the same userList object, not a copy, so later changes to userList
     * show after notifyDataSetChanged.
     */
    private fun initAdapters() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        userRecyclerView?.setLayoutManager(layoutManager)
        userAdapter = RecLockManageAdapter(userList)
        userRecyclerView?.setAdapter(userAdapter)
        userAdapter?.notifyDataSetChanged()
        menuAdapter = LockManageMenuAdapter(menuList, this)
        dataGridView?.setAdapter(menuAdapter)
        // Single choice: every item is cleared before the tapped one is marked, its type stored
        // and the next button enabled.
        dataGridView?.setOnItemClickListener(
                { _, _, position, _ ->
                    var i = 0
                    val count = menuList.size
                    while (i < count) {
                        menuList.get(i).setChoose(false)
                        ++i
                    }
                    nextButton?.setEnabled(true)
                    nextButton?.setBackgroundResource(R.drawable.btn_style_orange_big_corner)
                    selectedMenuType = menuList.get(position).getType()
                    menuList.get(position).setChoose(true)
                    menuAdapter?.notifyDataSetChanged()
                }
        )
    }

    /**
     * For each capability key in the cached usertype object, a value of 0 removes that method from
     * the grid, and absent or null keys leave it in place. If that empties the menu, the full list
     * is put back. Nothing changes when no parameters are cached.
     */
    private fun loadMenuParams() {
        val paramsString = preferences.getString("LockMethodParams" + deviceId)
        Log.e(tag, "........lockMenuList.size..." + menuList.size)
        if (!StringUtils.isEmpty(paramsString)) {
            val root = JSONObject(paramsString)
            if (!root.isNull("usertype")) {
                val usertype = root.getJSONObject("usertype")
                if (!usertype.isNull("administrator")) {
                    val value = usertype.optInt("administrator", 0)
                    removeMenuItem("administrator", value)
                }
                if (!usertype.isNull("finger_print")) {
                    val value = usertype.optInt("finger_print", 0)
                    removeMenuItem("finger_print", value)
                }
                if (!usertype.isNull("passwd")) {
                    val value = usertype.optInt("passwd", 0)
                    removeMenuItem("passwd", value)
                }
                if (!usertype.isNull("card")) {
                    val value = usertype.optInt("card", 0)
                    removeMenuItem("card", value)
                }
                if (!usertype.isNull("key")) {
                    val value = usertype.optInt("key", 0)
                    removeMenuItem("key", value)
                }
                if (!usertype.isNull("face")) {
                    val value = usertype.optInt("face", 0)
                    removeMenuItem("face", value)
                }
                if (!usertype.isNull("palm_print")) {
                    val value = usertype.optInt("palm_print", 0)
                    removeMenuItem("palm_print", value)
                }
                if (!usertype.isNull("iris")) {
                    val value = usertype.optInt("iris", 0)
                    removeMenuItem("iris", value)
                }
                if (!usertype.isNull("temp")) {
                    val value = usertype.optInt("temp", 0)
                    removeMenuItem("temp", value)
                }
                if (!usertype.isNull("finger_vein")) {
                    val value = usertype.optInt("finger_vein", 0)
                    removeMenuItem("finger_vein", value)
                }
                if (!usertype.isNull("palm_vein")) {
                    val value = usertype.optInt("palm_vein", 0)
                    removeMenuItem("palm_vein", value)
                }
                if (!usertype.isNull("remote_reg_face")) {
                    val value = usertype.optInt("remote_reg_face", 0)
                    removeMenuItem("remote_reg_face", value)
                }
                if (!usertype.isNull("passwd_app")) {
                    val value = usertype.optInt("passwd_app", 0)
                    removeMenuItem("passwd_app", value)
                }
            }
            Log.e(tag, "........lockMenuList.size..." + menuList.size)
            if (menuList.size == 0) {
                menuList.addAll(LockManageMenuBean().getList())
            }
            runOnUiThread({ menuAdapter?.notifyDataSetChanged() })
        }
    }

    // Steps back one screen of the add-user flow, or closes the page at the top level
    private fun navigateBack() {
        // An open details panel is closed before any add-user stage is considered.
        if (userDetailsLayout?.isShown() == true) {
            userDetailsLayout?.setVisibility(android.view.View.GONE)
            rootLayout?.setVisibility(android.view.View.VISIBLE)
            getNavbar()?.navBarView?.setVisibility(android.view.View.VISIBLE)
        } else {
            // Each stage steps back one level: at stage 2 the countdown also stops, and at stage 1
            // the sync text returns. Stage 0 closes the page.
            if (stage == 3) {
                stage = 2
                statusLayout?.setVisibility(android.view.View.GONE)
                lockAddUserLayout?.setVisibility(android.view.View.VISIBLE)
            } else if (stage == 2) {
                stage = 1
                waitLayout?.setVisibility(android.view.View.GONE)
                addUserTypeLayout?.setVisibility(android.view.View.VISIBLE)
                handler.removeMessages(msgCountdown)
                lockAddUserLayout?.setVisibility(android.view.View.GONE)
            } else if (stage == 1) {
                stage = 0
                getNavBar().getTvNavbarRightText().setVisibility(android.view.View.VISIBLE)
                addUserTypeLayout?.setVisibility(android.view.View.GONE)
                lockAddUserLayout?.setVisibility(android.view.View.GONE)
                rootLayout?.setVisibility(android.view.View.VISIBLE)
            } else {
                closePage(0)
            }
        }
    }

    /**
     * Only request 16 with result 16 goes on to add_user; selectedMenuType is still 12 here unless
     * another item was picked, so the face wait text is shown.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 16) {
            if (resultCode == 16) {
                startAddUser()
            }
        }
    }

    /**
     * Back is consumed and routed through navigateBack, so it unwinds the add stages instead of
     * finishing at once.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A confirmed entry stores the password and sends pwd_verify through the device check;
     * cancelling closes the page.
     */
    override fun onInput(inputText: String?, confirmed: Boolean) {
        if (confirmed) {
            currentStep = this.stepVerifyPassword
            password = inputText
            checkDeviceStatusAndRequest()
        } else {
            closePage(9)
        }
    }

    /**
     * Only which 0 with a stored delete target sends del_user; the dialog is dismissed in every
     * case.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which == 0) {
            if (deletingType != -1) {
                showLoading(R.string.lock_mange_loading_delete)
                currentStep = this.stepDeleteUser
                checkDeviceStatusAndRequest()
            }
        }
    }

    /**
     * Holds the activity through a WeakReference and runs the page's timers: the manager-wait and
     * add-user countdowns tick every second, and the wake poll, wake timeout, device-online and
     * loading-timeout messages move the request flow on.
     */
    inner class ActivityHandler constructor(weakActivity: WeakReference<LockManageActivity>) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<LockManageActivity> = weakActivity

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            val what = msg.what
            // Manager wait runs from 60 down to closePage(7). Example: starting at 60, each tick
            // subtracts one and shows the new value, so the page closes on the 60th tick, about 59
            // seconds after the first.
            if (what == msgManageWait) {
                if (activity != null) {
                    activity.waitSeconds = activity.waitSeconds - 1
                }
                if (activity!!.waitSeconds <= 0) {
                    closePage(7)
                } else {
                    handler.sendEmptyMessageDelayed(msgManageWait, 1000L)
                }
                activity.timeText!!.setText(activity.waitSeconds.toString())
            } else if (what == msgRefreshList) {
                // Redraws the list once the HTTP callback has attached nicknames.
                userAdapter?.notifyDataSetChanged()
            } else if (what == msgStatusPoll) {
                // Next wake poll.
                startDeviceWait()
            } else if (what == msgStatusTimeout) {
                // A wake that gets no online event in time stops the poll and closes the page.
                handler.removeMessages(msgStatusPoll)
                closePage(6)
            } else if (what == msgDeviceOnline) {
                // The wake has finished, so the waiting step is sent now.
                sendPendingRequest()
            } else if (what == msgCountdown) {
                if (activity != null) {
                    activity.timeoutSeconds = activity.timeoutSeconds - 1
                }
                if (activity!!.timeoutSeconds == 0) {
                    showAddResult(false, getString(R.string.lock_manage_time_out))
                } else {
                    activity.waitTimeText?.setText(activity.timeoutSeconds.toString() + "s")
                    handler.sendEmptyMessageDelayed(msgCountdown, 1000L)
                }
            } else if (what == msgWaitTimeout) {
                // The toast shows only if no 2013 reply arrived; during req_manage the page also
                // closes.
                dismissLoadingDialog()
                if (countingDown) {
                    Toast.makeText(this@LockManageActivity, resources.getString(R.string.lock_manage_time_out), Toast.LENGTH_LONG)
                            .show()
                }
                if (stepReqManage == currentStep) {
                    closePage(5)
                }
            }
        }
    }

    /**
     * Adapter over the activity's userList; clicking a row swaps the list for the details panel,
     * which navigateBack closes again.
     */
    inner class RecLockManageAdapter constructor(userList: ArrayList<LockManageUser>) : RecyclerView.Adapter<RecLockManageAdapter.LockViewHolder>() {
        private val items: ArrayList<LockManageUser> = userList

        override fun onBindViewHolder(holder: LockViewHolder, position: Int) {
            holder.bind(items.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockViewHolder {
            val view = LayoutInflater.from(this@LockManageActivity)
                    .inflate(com.brivaro.doorbell.R.layout.item_lock_user_layout, parent, false)
            return LockViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class LockViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val userIconImage: ImageView = itemView.findViewById(com.brivaro.doorbell.R.id.img_user_icon)
            private val userNumText: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_user_num)
            private val userTypeText: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_user_type)
            private val lockTypeText: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_lock_type)

            /**
             * Uses the same display rules as showUserDetails: the nickname or the numbered
             * fallback, an icon and label by role, and the method type text.
             */
            fun bind(item: LockManageUser) {
                if (item.getNick() == null) {
                    userNumText.setText(getString(R.string.lock_num) + item.getNum())
                } else {
                    userNumText.setText(item.getNick())
                }
                val _userType = item.getUserType()
                if (_userType == 0) {
                    userIconImage.setImageResource(R.mipmap.lock_manage_normal_user)
                    userTypeText.setText(getString(R.string.lock_manage_user))
                } else if (_userType == 1) {
                    userIconImage.setImageResource(R.mipmap.lock_manage_admin)
                    userTypeText.setText(getString(R.string.lock_manage_admin))
                }
                setUserTypeText(item.getType(), lockTypeText)
                // The click captures this row's item, so the details show the user most recently
                // bound to this holder.
                itemView.setOnClickListener({ view ->
                    rootLayout?.setVisibility(android.view.View.GONE)
                    userDetailsLayout?.setVisibility(android.view.View.VISIBLE)
                    getNavbar()?.navBarView?.setVisibility(android.view.View.GONE)
                    showUserDetails(item)
                })
            }
        }
    }
}
