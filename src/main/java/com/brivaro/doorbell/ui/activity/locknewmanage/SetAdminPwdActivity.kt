/*
 * Lets the user enter or edit an administrator password for the lock identified by the "bid"
 * extra, and sends it through DoorLockApi. onCreate reads the intent extras, loads the buddy
 * record, binds the views and, in edit mode, decrypts the stored password into the field. When
 * Next passes the length check, submitPassword either sends at once (buddyStatus 1) or starts a
 * wake-up loop on a main-looper Handler. EventBus events drive the rest: type 0 reloads the buddy
 * record and retries a pending submit, and type 20052 add/edit results open LockAddResultActivity.
 * needSubmit, lastSubmitTime and submitted together limit duplicate sends.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.brivaro.doorbell.R
import com.brivaro.doorbell.R as CommonsR
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import app.db3.BuddyInfoService
import lock.PasswordCrypto
import lock.DoorLockApi
import app.event.EventMessage
import app.log.ToastLog
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util.EmptyChecker

/**
 * 管理员密码设置界面
 */
class SetAdminPwdActivity : BaseActivity() {
    private lateinit var passwordEdit: EditText
    private lateinit var passwordToggleView: ImageView
    private lateinit var copyPwdView: ImageView
    private lateinit var nextButton: Button
    private var passwordVisible: Boolean = false

    private var buddyInfo: TabBuddyInfo? = null
    private var buddyStatus: Int = 0
    /**
     * Set when Next passes validation and cleared only inside sendPassword, so a type 0 event that
     * reaches loadBuddyInfo retries the submit while a send is still owed.
     */
    private var needSubmit: Boolean = false
    /**
     * Counts wake-up frames sent by the message-1 loop and is reset by startPolling.
     */
    private var retryCount: Int = 0
    private var isEdit: Boolean = false
    private var pwd: String = ""
    private var identifier: Int = 0
    private var isAdmin: Int = 1
    /**
     * Defaults to -1 when the extra is missing and is only passed to addUser.
     */
    private var sequence: Int = -1
    /**
     * 1 selects the stricter hints and a 6-digit minimum; any nonzero value also makes back
     * navigation call exitUserEdit.
     */
    private var protocol: Int = 0

    private var bid: String = ""
    private var groupId: String = ""

    private fun showPwdHint() {
        val hintView = findViewById<TextView>(R.id.tvPwdHint)
        if (protocol == 1) {
            hintView.setText(CommonsR.string.admin_pwd_hint_protocol_1)
        } else {
            hintView.setText(CommonsR.string.admin_pwd_hint)
        }
    }

    private fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // Message 1 re-posts itself every 1000 ms while retryCount is at most 20, allowing
                // 21 wake-ups. Message 2, posted 10 s after submitPassword, normally stops the
                // loop first, after about 10 frames.
                if (retryCount <= 20) {
                    DoorBellService.client.wakeUpDevice(bid, 2, 1)
                    this.handler.sendEmptyMessageDelayed(1, 1000)
                    retryCount++
                } else {
                    dismissLoadingDialog()
                    this.handler.removeMessages(1)
                }
            }

            // Timeout: dismisses the loading dialog and drops any pending wake-up message, whether
            // or not a send happened.
            2 -> {
                dismissLoadingDialog()
                this.handler.removeMessages(1)
            }
        }
    }

    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
        true
    }

    /**
     * Together with submitIntervalMs, this drops sendPassword calls that arrive within 2 s of the
     * previous one.
     */
    private var lastSubmitTime: Long = 0
    private val submitIntervalMs: Long = 2000
    /**
     * Once true, commitUserChange is not sent again from this activity instance.
     */
    private var submitted: Boolean = false

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refresh: EventMessage) {
        when (refresh.type) {
            0 -> loadBuddyInfo()
            20052 -> handleRefreshResult(refresh)
        }
    }

    private fun handleRefreshResult(refresh: EventMessage) {
        // The lock's status code arrives in the event's count field and is forwarded unchanged as
        // "add_result".
        val result = refresh.count
        when (refresh.name) {
            "get_menu_list" -> {
                val userType = refresh.getmTitle()
                saveMenuList(userType)
            }

            "add_user", "edit_user" -> {
                dismissLoadingDialog()
                // 6: 仍在录入中
                if (result != 6) {
                    startActivity(
                        Intent(this, LockAddResultActivity::class.java)
                            .putExtra("add_result", result)
                            .putExtra("add_type", 1)
                            .setPackage(packageName)
                    )
                    finish()
                } else {
                    ToastLog.logError("===========录入中...")
                }
            }
        }
    }

    private fun loadBuddyInfo() {
        // If no record matches bid and user, buddyStatus keeps its previous value and no submit is
        // attempted.
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getUserName())
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            buddyStatus = buddyInfo!!.buddyStatus
            if (needSubmit) {
                submitPassword()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_set_admin_pwd)
        // Registered before loadBuddyInfo and unregistered in onDestroy, so events only arrive
        // while the activity exists.
        EventBus.getDefault().register(this)
        ToastLog.logError("===========密码设置界面.....")
        readIntentExtras()
        // needSubmit is still false here, so this call cannot reach submitPassword, which reads
        // passwordEdit before bindViews initialises it.
        loadBuddyInfo()
        initTitleBar()
        // Must follow readIntentExtras, because it reads isEdit, pwd, bid and protocol.
        bindViews()
        bindListeners()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clears the polling loop, the timeout and the delayed commit, so none of them runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun bindViews() {
        passwordEdit = findViewById(R.id.etPassword)
        passwordToggleView = findViewById(R.id.ivTogglePwd)
        copyPwdView = findViewById(R.id.ivCopyPwd)
        nextButton = findViewById(R.id.btnNext)
        showPwdHint()

        if (isEdit && StringUtils.isNotEmpty(pwd)) {
            // 解密密钥由用户 bid 与设备 bid 各取 8 位拼接而成
            val deviceId = prefs.getString("userBid")!!
            // Short parts are left-padded, for example userBid "12345" gives "00012345" and bid
            // "ABCDEFGHIJ" gives "ABCDEFGH", so the key is "00012345ABCDEFGH".
            val checkUserId = deviceId.takeLast(8).padStart(8, '0') +
                    (if (bid.length >= 8) bid.take(8) else bid.padStart(8, '0'))
            try {
                passwordEdit.setText(PasswordCrypto.decrypt(pwd, checkUserId, "16-Bytes--String"))
            } catch (e: Exception) {
                ToastLog.logError("===========解密失败")
                e.printStackTrace()
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(CommonsR.string.forver_password_label)
        getBackView().setOnClickListener { view -> onBackClicked(view) }
    }

    private fun bindListeners() {
        passwordToggleView.setOnClickListener { view -> onToggleClicked(view) }
        copyPwdView.setOnClickListener { view -> onCopyClicked(view) }
        nextButton.setOnClickListener { view -> onNextClicked(view) }
    }

    private fun onToggleClicked(view: View) {
        passwordVisible = !passwordVisible
        togglePasswordVisibility(passwordEdit, passwordVisible)
    }

    private fun onCopyClicked(view: View) {
        val pwd = passwordEdit.text.toString()
        if (pwd.isEmpty()) {
            Toast.makeText(this, CommonsR.string.admin_pwd_copy_empty, Toast.LENGTH_SHORT).show()
        } else {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("admin_pwd", pwd))
            Toast.makeText(this, CommonsR.string.admin_pwd_copy_success, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onNextClicked(view: View) {
        val pwd = passwordEdit.text.toString()
        // Worked example: with protocol 1, "12345" (5 digits) is rejected; with protocol 0, "1234"
        // is accepted; 13 characters are rejected under either protocol.
        val minLength = if (protocol == 1) 6 else 4
        val hintRes = if (protocol == 1) CommonsR.string.admin_pwd_length_error_protocol_1 else CommonsR.string.admin_pwd_length_error
        if (pwd.length < minLength || pwd.length > 12) {
            Toast.makeText(this, hintRes, Toast.LENGTH_SHORT).show()
        } else {
            needSubmit = true
            submitPassword()
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun submitPassword() {
        showLoadingDialog(this, CommonsR.string.change_wifi_message, false)
        // Stops any running wake-up loop before posting a new 10 s timeout.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(2, 10000L)
        // Status 1 sends straight away. Otherwise wake-up frames are polled, and the send waits
        // for a type 0 event to reload the buddy record while needSubmit is still set.
        if (buddyStatus == 1) {
            sendPassword(passwordEdit.text.toString())
        } else {
            startPolling()
        }
    }

    private fun readIntentExtras() {
        bid = intent.getStringExtra("bid") ?: ""
        groupId = intent.getStringExtra("groupId") ?: ""
        isEdit = intent.getBooleanExtra("isEdit", false)
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        ToastLog.logError("LockOverManageAct", "sequence admin pwd", sequence)
        if (isEdit) {
            pwd = intent.getStringExtra("pwd") ?: ""
            identifier = intent.getIntExtra("identifier", 0)
            ToastLog.logError("LockOverManageAct", "identifier", identifier)
        }
        isAdmin = intent.getIntExtra("isAdmin", 1)
        ToastLog.logError("LockOverManageAct", "isAdmin", isAdmin)
    }

    /**
     * 发送唤醒帧
     */
    private fun startPolling() {
        retryCount = 0
        // Records in shared prefs which kind of operation the wake-up frames belong to.
        prefs.putString("t1_about_operation", "wake_up_alone")
        handler.sendEmptyMessage(1)
    }

    private fun saveMenuList(userType: String) {
        prefs.putString(bid + "LockUserType", userType)
    }

    private fun sendPassword(pwd: String) {
        // A throttled call returns before needSubmit is cleared, so a later buddy refresh can
        // still trigger the send.
        if (System.currentTimeMillis() - lastSubmitTime < submitIntervalMs) {
            return
        }
        lastSubmitTime = System.currentTimeMillis()
        needSubmit = false
        val userId = prefs.getString("userBid")
        val content = JSONObject()
        // Level 1 only when a groupId was supplied and isAdmin is nonzero, for example groupId ""
        // gives level 0 whatever isAdmin is.
        content.put("level", if (!StringUtils.isEmpty(groupId) && isAdmin != 0) 1 else 0)
        content.put("type", 1)
        // userId!! throws if the "userBid" pref is absent. The password is encrypted with the user
        // id and the lock bid.
        content.put("password", DoorLockApi.encryptPassword(pwd, userId!!, bid))
        ToastLog.logError("LockOverManageAct", "groupId", groupId)
        if (isEdit) {
            content.put("num", identifier)
            DoorLockApi.editUser(bid, userId, groupId, content, 0, protocol)
        } else {
            DoorLockApi.addUser(bid, userId, groupId, 0, content, protocol, sequence)
        }
        // The commit goes out one second after the add or edit request.
        handler.postDelayed({ onSendDelayed() }, 1000)
    }

    private fun onSendDelayed() {
        notifyPasswordSet()
    }

    private fun notifyPasswordSet() {
        val userId = prefs.getString("userBid")
        if (submitted) return
        submitted = true
        DoorLockApi.commitUserChange(bid, userId, protocol)
    }

    private fun togglePasswordVisibility(text: EditText, visible: Boolean) {
        val position = text.selectionEnd
        if (visible) {
            passwordToggleView.setImageResource(CommonsR.mipmap.code_hide)
        } else {
            passwordToggleView.setImageResource(CommonsR.mipmap.new_code_display)
        }
        // Android InputType values: 2 is a plain number field, and 18 is a number field with the
        // password variation (2 | 16), which masks the digits.
        text.inputType = if (visible) 2 else 18
        // selectionEnd can be -1 when there is no selection, so it is clamped to 0 before the
        // cursor is restored.
        text.setSelection(position.coerceAtLeast(0))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Protocol 0 skips exitUserEdit and only finishes the activity.
        if (protocol != 0) {
            val userId = prefs.getString("userBid")
            DoorLockApi.exitUserEdit(bid, userId, protocol)
        }
        finish()
    }

    companion object
}
