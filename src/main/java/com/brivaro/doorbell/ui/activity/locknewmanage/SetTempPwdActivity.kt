/*
 * Lets the user enter, generate, copy and save a numeric temporary password for the lock named by
 * bid, either as a new user or as an edit of an existing one. Intent extras fix the mode, schedule
 * and IDs, and in edit mode the stored password is decrypted with a key built from the saved
 * userBid and bid. Saving checks the length and shows a loading dialog. It then sends the add or
 * edit command at once when the device status is 1, or otherwise runs a one-second wake-up loop on
 * the handler until an EventBus refresh reports status 1. A later EventBus result either opens the
 * result page or keeps waiting.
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
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService

import app.db3.BuddyInfoService
import app.event.EventMessage
import app.log.ToastLog
import app.util.EmptyChecker

import lock.PasswordCrypto
import lock.DoorLockApi

import java.security.SecureRandom

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SetTempPwdActivity : BaseActivity() {

    private lateinit var etPassword: EditText
    private lateinit var ivTogglePassword: ImageView
    private lateinit var ivScan: ImageView
    private lateinit var tvRandomGenerate: TextView
    private lateinit var btnSave: Button
    /**
     * Holds the state togglePasswordVisibility last applied; it starts false, so the first tap
     * switches to the visible input type.
     */
    private var passwordVisible = false

    /**
     * The start and end times arrive as millisecond strings and parseTimeSeconds divides them by
     * 1000; week is read only for recurring passwords and stays empty when isOnce is true.
     */
    private var startTimeStr = ""
    private var endTimeStr = ""
    private var week = ""
    /**
     * An empty groupId forces level 0 in the command, the same as isAdmin 0.
     */
    private var groupId = ""
    private var bid = ""
    private var isEdit = false
    private var isAdmin = 1
    private var isOnce = false
    /**
     * Encrypted stored password, read only in edit mode; it is decrypted both for originalPassword
     * and for the prefilled field.
     */
    private var pwd = ""
    /**
     * Sent as num in edit commands; it is 0 when the extra is absent.
     */
    private var identifier = 0
    private var isTimeChanged = false
    /**
     * Both values are passed through unchanged to DoorLockApi; sequence is -1 when absent and only
     * addUser uses it.
     */
    private var protocol = 0
    private var sequence = -1
    private var originalPassword = ""
    /**
     * May hold seconds or milliseconds, since normalizeTime accepts either; used only when an edit
     * keeps the time unchanged.
     */
    private var origStartTime = 0L
    private var origEndTime = 0L

    /**
     * Uses two message codes: 1 drives the wake-up retry loop and 2 is the 10 s timeout that
     * closes the dialog and stops the loop; returning true marks every message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        handleRetryMessage(msg); true
    }
    private var buddyInfo: TabBuddyInfo? = null
    /**
     * Only the value 1 lets a command go out directly; any other value makes startSending wake the
     * device first.
     */
    private var buddyStatus = 0
    /**
     * Keeps the last saved password until sendPasswordCommand passes its throttle and clears
     * pendingSend, so a later status refresh that reports 1 can still send it.
     */
    private var pendingPassword = ""
    private var pendingSend = false
    private var retryCount = 0
    /**
     * Reset to false after each dispatched command; requestDeviceRefresh sets it so
     * commitUserChange runs once per send.
     */
    private var commandSent = false
    /**
     * A send within 2000 ms of the last dispatched one is dropped; for example, last 10_000 and
     * now 11_500 gives 1_500 < 2_000, so it is skipped.
     */
    private var lastSendTime = 0L
    private val sendIntervalMs = 2000L


    /**
     * The order matters: EventBus is registered before any refresh, loadIntentData supplies bid
     * and pwd to refreshBuddyInfo and initViews, and listeners bind only after the lateinit views
     * exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_set_temp_pwd)
        EventBus.getDefault().register(this)
        loadIntentData()
        refreshBuddyInfo()
        initViews()
        bindClickListeners()
    }

    /**
     * Load intent extras: edit flag, operation type, IDs.
     */
    private fun loadIntentData() {
        // Precondition: st and et must be present, because the cast to String throws on a missing
        // extra; week is equally required when isOnce is false.
        startTimeStr = intent.getStringExtra("st") as String
        endTimeStr = intent.getStringExtra("et") as String
        isOnce = intent.getBooleanExtra("isOnce", false)
        if (!isOnce) {
            week = intent.getStringExtra("week") as String
        }
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        isEdit = intent.getBooleanExtra("isEdit", false)
        isAdmin = intent.getIntExtra("isAdmin", 1)
        protocol = intent.getIntExtra("protocol", 0)
        sequence = intent.getIntExtra("sequence", -1)
        if (isEdit) {
            pwd = intent.getStringExtra("pwd") ?: ""
            identifier = intent.getIntExtra("identifier", 0)
            isTimeChanged = intent.getBooleanExtra("isTimeChanged", false)
            origStartTime = intent.getLongExtra("origStartTime", 0L)
            origEndTime = intent.getLongExtra("origEndTime", 0L)
            if (StringUtils.isNotEmpty(pwd)) {
                val userBid = preferences.getString("userBid")!!
                // The 16-character key is the last 8 chars of userBid plus the first 8 of bid,
                // each left-padded with '0'; userBid "12345" gives "00012345" and bid "ABC123"
                // gives "00ABC123". The !! throws if userBid is not stored.
                val keyPart1 = userBid.takeLast(8).padStart(8, '0')
                val keyPart2 = if (bid.length >= 8) bid.take(8) else bid.padStart(8, '0')
                // originalPassword feeds isPasswordChanged; the log line masks the value.
                originalPassword = PasswordCrypto.decrypt(pwd, keyPart1 + keyPart2, "16-Bytes--String")
                ToastLog.logError("SetTempPwdActivity", "原始解密密码: ******")
            }
        }
        ToastLog.logError("SetTempPwdActivity",
            "loadData isEdit=$isEdit isOnce=$isOnce protocol=$protocol sequence=$sequence isAdmin=$isAdmin identifier=$identifier")
    }

    /**
     * Re-query BuddyInfo from DB to get the latest online/offline status.
     */
    private fun refreshBuddyInfo() {
        // Re-reads the record from the database; when none is found, buddyStatus keeps its
        // previous value, which starts at 0.
        buddyInfo = BuddyInfoService.getInstance()
            .findByBidAndUser(bid, getUserName())
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            buddyStatus = buddyInfo!!.buddyStatus
            // This completes a save that waited for wake-up: a refresh showing status 1 while a
            // send is pending sends the stored password.
            if (pendingSend && buddyStatus == 1) {
                sendPasswordCommand(pendingPassword)
            }
        }
    }

    private fun initViews() {
        etPassword = findViewById(com.brivaro.doorbell.R.id.etPassword)
        ivTogglePassword = findViewById(com.brivaro.doorbell.R.id.ivTogglePassword)
        ivScan = findViewById(com.brivaro.doorbell.R.id.ivScan)
        tvRandomGenerate = findViewById(com.brivaro.doorbell.R.id.tvRandomGenerate)
        btnSave = findViewById(com.brivaro.doorbell.R.id.btnSave)

        // Prefills the field with the decrypted current password, using the same key rule as
        // loadIntentData.
        if (isEdit && StringUtils.isNotEmpty(pwd)) {
            val userBid = preferences.getString("userBid")!!
            // key = userBid后8位 + bid前8位 (16 Byte)
            val keyPart1 = userBid.takeLast(8).padStart(8, '0')
            val keyPart2 = if (bid.length >= 8) bid.take(8) else bid.padStart(8, '0')
            val aesKey = keyPart1 + keyPart2
            etPassword.setText(PasswordCrypto.decrypt(pwd, aesKey, "16-Bytes--String"))
        }
    }

    /**
     * Bind click listeners for password-related buttons and save action.
     */
    private fun bindClickListeners() {
        ivTogglePassword.setOnClickListener { togglePasswordVisibility(it) }
        ivScan.setOnClickListener { copyPasswordToClipboard(it) }
        tvRandomGenerate.setOnClickListener { fillRandomPassword(it) }
        btnSave.setOnClickListener { onSaveClick(it) }
    }


    /**
     * Title bar setup: set page title and bind back button.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.lockmanage_user_type)
        getBackView().setOnClickListener { onBackClick(it) }
    }

    /**
     * Handle back button click.
     */
    private fun onBackClick(v: View) = finish()

    /**
     * Toggle password visibility between visible and hidden state.
     */
    private fun togglePasswordVisibility(v: View) {
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            // Visible uses plain number input; hidden adds the number-password variation so digits
            // are masked.
            etPassword.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            ivTogglePassword.setImageResource(R.mipmap.code_hide)
        } else {
            etPassword.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                    android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
            ivTogglePassword.setImageResource(R.mipmap.new_code_display)
        }
        // Puts the cursor back at the end after the input type change.
        etPassword.setSelection(etPassword.text.length)
    }

    /**
     * Copy current password input to system clipboard.
     */
    private fun copyPasswordToClipboard(v: View) {
        val text = etPassword.text.toString()
        // An empty field shows a toast and leaves the clipboard untouched.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.admin_pwd_copy_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("admin_pwd", text))
        Toast.makeText(this, R.string.admin_pwd_copy_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * Fill the password field with a random 6-digit number.
     */
    private fun fillRandomPassword(v: View) {
        // Builds six independent digits from 0 to 9, so leading zeros occur (for example
        // "042917"); the result always passes the 4 to 12 length check.
        val random = SecureRandom()
        val sb = StringBuilder()
        for (i in 0 until 6) {
            sb.append(random.nextInt(10))
        }
        val randomPwd = sb.toString()
        etPassword.setText(randomPwd)
        etPassword.setSelection(randomPwd.length)
    }

    /**
     * Validate password length and trigger the save/send flow.
     */
    private fun onSaveClick(v: View) {
        // The trimmed text is both validated and sent, so surrounding spaces never reach the
        // device.
        val password = etPassword.text.toString().trim()
        if (!isPasswordLengthValid(password)) return
        startSendWithPassword(password)
    }

    /**
     * Prepare to send temp password; waits for wake-up if device is offline.
     */
    private fun startSendWithPassword(password: String) {
        // Pending state is set before sending starts, so refreshBuddyInfo can finish the send
        // after the device wakes.
        pendingPassword = password
        pendingSend = true
        startSending()
    }

    /**
     * Show progress dialog and initiate wake-up or direct command send.
     */
    private fun startSending() {
        showLoadingDialog(this, R.string.change_wifi_message, false)
        // Cancels any earlier wake-up loop; message 2 then closes the dialog 10 s later whatever
        // the outcome.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(2, 10000L)
        if (buddyStatus == 1) {
            sendPasswordCommand(pendingPassword)
        } else {
            requestWakeUp()
        }
    }

    /**
     * Build JSON params and send add-user or edit-user command to device via DoorLockApi.
     */
    private fun sendPasswordCommand(password: String) {
        try {
            val now = System.currentTimeMillis()
            // When throttled, the dialog closes and pendingSend stays true, so a later status-1
            // refresh can retry.
            if (now - lastSendTime < sendIntervalMs) {
                dismissLoadingDialog(); return
            }
            // Cleared before the command is built, so further refreshes do not send it again.
            pendingSend = false
            val userBid = preferences.getString("userBid")
            if (userBid.isNullOrBlank()) {
                dismissLoadingDialog(); return
            }

            val extra = JSONObject()
            // Level is 0 when groupId is empty or isAdmin is 0, and 1 otherwise; type is always 1.
            if (StringUtils.isEmpty(groupId) || isAdmin == 0) {
                extra.put("level", 0)
            } else {
                extra.put("level", 1)
            }
            extra.put("type", 1)

            // DoorLockApi encrypts the password with userBid and bid before it goes into extra.
            val encryptedPwd = DoorLockApi.encryptPassword(password, userBid, bid)
            extra.put("password", encryptedPwd)

            val pwdType: Int
            // Recurring passwords use pwdType 1 and carry week; one-time passwords use pwdType 2
            // and no week.
            if (!isOnce) {
                pwdType = 1
                extra.put("week", week)
            } else {
                pwdType = 2
            }

            if (isEdit) {
                ToastLog.logError("SetTempPwdActivity",
                    "edit isTimeChanged=$isTimeChanged pwdChanged=${isPasswordChanged()} orig=($origStartTime,$origEndTime) st=$startTimeStr et=$endTimeStr")
                val stSeconds: Long
                val etSeconds: Long
                // A changed time comes from the new strings, while an unchanged one reuses the
                // normalized originals; either kind failing its check shows temp_pwd_hint_str3 and
                // aborts with the dialog closed.
                if (isTimeChanged) {
                    stSeconds = parseTimeSeconds(startTimeStr)
                    etSeconds = parseTimeSeconds(endTimeStr)
                    if (!isValidTimestamp(stSeconds) || !isValidTimestamp(etSeconds)) {
                        ToastLog.logError("SetTempPwdActivity",
                            "时间解析无效 st=$startTimeStr->$stSeconds et=$endTimeStr->$etSeconds")
                        dismissLoadingDialog()
                        Toast.makeText(this, R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
                        return
                    }
                } else {
                    stSeconds = normalizeTime(origStartTime)
                    etSeconds = normalizeTime(origEndTime)
                    if (stSeconds <= 0 || etSeconds <= 0) {
                        ToastLog.logError("SetTempPwdActivity",
                            "云端时间无效 origStart=$origStartTime->$stSeconds origEnd=$origEndTime->$etSeconds")
                        dismissLoadingDialog()
                        Toast.makeText(this, R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                extra.put("startTime", stSeconds)
                extra.put("endTime", etSeconds)
                // edit_time is added only when the time changed, and num selects the user entry by
                // identifier.
                if (isTimeChanged) extra.put("edit_time", 1)
                extra.put("num", identifier)
                ToastLog.logError("SetTempPwdActivity",
                    "sendEditUserCommand pwdType=$pwdType protocol=$protocol num=$identifier extra=$extra")
                DoorLockApi.editUser(bid, userBid, groupId, extra, pwdType, protocol)
            } else {
                // For new users each time is optional and added only when its string is non-empty;
                // a non-numeric string aborts the send.
                try {
                    if (!StringUtils.isEmpty(startTimeStr)) {
                        val st = parseTimeSeconds(startTimeStr)
                        extra.put("startTime", st)
                    }
                    if (!StringUtils.isEmpty(endTimeStr)) {
                        val et = parseTimeSeconds(endTimeStr)
                        extra.put("endTime", et)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    dismissLoadingDialog()
                    return
                }
                ToastLog.logError("SetTempPwdActivity",
                    "sendAddUserCommand pwdType=$pwdType protocol=$protocol sequence=$sequence extra=$extra")
                DoorLockApi.addUser(bid, userBid, groupId, pwdType, extra, protocol, sequence)
            }
            // Reached only after a command is dispatched, so a failed attempt leaves lastSendTime
            // alone and does not block a retry; commandSent is re-armed for the next result.
            lastSendTime = now
            commandSent = false
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoadingDialog()
        }
    }

    /**
     * Validate password length (4-12 digits).
     */
    private fun isPasswordLengthValid(password: String): Boolean {
        // Bounds are inclusive on the trimmed length: "123" is rejected and "1234" through twelve
        // characters pass.
        if (password.length < 4) {
            Toast.makeText(this, "密码至少4位", Toast.LENGTH_SHORT).show()
            return false
        }
        if (password.length > 12) {
            Toast.makeText(this, "密码最多12位", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Check if the password has been modified compared to the original password.
     */
    private fun isPasswordChanged(): Boolean {
        // Always false outside edit mode; it is used only in the edit log.
        if (!isEdit) return false
        val currentPwd = etPassword.text.toString().trim()
        return currentPwd != originalPassword
    }

    /**
     * Validate that the timestamp (seconds) within valid range (2001~2049).
     */
    private fun isValidTimestamp(timestamp: Long): Boolean {
        // The range is inclusive and in seconds, so millisecond values such as 1_700_000_000_000
        // fail.
        return timestamp in 1_000_000_000..2_500_000_000
    }

    /**
     * Parse time string (milliseconds) to seconds for comparison.
     */
    private fun parseTimeSeconds(str: String): Long {
        // An empty string gives 0, which isValidTimestamp rejects; "1700000000999" gives
        // 1_700_000_000, and non-numeric text throws NumberFormatException.
        if (str.isEmpty()) return 0L
        return str.toLong() / 1000
    }

    /**
     * Normalize seconds or milliseconds to Unix seconds; invalid values become 0.
     */
    private fun normalizeTime(raw: Long): Long {
        // For example, 1_700_000_000_000 becomes 1_700_000_000 and 1_700_000_000 stays as is;
        // 150_000_000_000 becomes 150_000_000, which is out of range, so 0; 5_000_000_000 matches
        // no branch, so 0.
        if (raw <= 0) return 0L
        return when {
            raw >= 1_000_000_000_000L -> raw / 1000
            raw in 1_000_000_000..2_500_000_000 -> raw
            raw >= 100_000_000_000L -> {
                val adjusted = raw / 1000
                if (isValidTimestamp(adjusted)) adjusted else 0L
            }
            else -> 0L
        }
    }

    /**
     * Request device wake-up; the handler resends the wake-up command every second.
     */
    private fun requestWakeUp() {
        // Resets the counter, records the operation marker in preferences and starts the loop
        // immediately.
        retryCount = 0
        preferences.putString("t1_about_operation", "wake_up_alone")
        handler.sendEmptyMessage(1)
    }

    /**
     * Handler callback for wake-up retry messages.
     */
    private fun handleRetryMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // Allows 21 wake-up calls (retryCount 0 to 20) one second apart; because
                // startSending arms message 2 for 10 s, that timeout normally stops the loop
                // first.
                if (retryCount <= 20) {
                    DoorBellService.client.wakeUpDevice(bid, 2, 1)
                    handler.sendEmptyMessageDelayed(1, 1000L)
                    retryCount++
                } else {
                    dismissLoadingDialog()
                    handler.removeMessages(1)
                }
            }
            2 -> {
                dismissLoadingDialog()
                handler.removeMessages(1)
            }
        }
    }

    /**
     * Request device menu refresh after add/edit to sync latest user list from device.
     */
    private fun requestDeviceRefresh() {
        val userBid = preferences.getString("userBid")
        // Lets commitUserChange run once per dispatched command, even if several success events
        // arrive.
        if (commandSent) return
        commandSent = true
        DoorLockApi.commitUserChange(bid, userBid, protocol)
    }

    /**
     * EventBus: handle add/edit user result from device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(event: EventMessage) {
        // Type 0 re-reads the device status, which can complete a pending send; 20052 goes to
        // result handling; other types are ignored.
        when (event.type) {
            0 -> {
                refreshBuddyInfo()
            }
            20052 -> {
                handleAddUserResult(event)
            }
        }
    }

    /**
     * Handle add/edit user result with differentiated handling by error code.
     * result=1 success, result=6 async (device processing), other results open the result page.
     */
    private fun handleAddUserResult(event: EventMessage) {
        val result = event.count
        val name = event.name

        // Results for any other operation name are ignored.
        if (name != "add_user" && name != "edit_user") return

        // Result 1 commits the change, opens the result page and finishes; 6 only logs and leaves
        // the dialog open; any other code opens the result page with that code but makes no
        // commitUserChange call.
        when (result) {
            1 -> {
                // 添加/编辑成功
                dismissLoadingDialog()
                requestDeviceRefresh()
                startActivity(Intent(this, LockAddResultActivity::class.java)
                    .putExtra("add_result", result)
                    .putExtra("add_type", 1)
                    .setPackage(packageName))
                finish()
            }
            6 -> {
                // 设备正在录入/处理中，不往上弹结果页。
                ToastLog.logError("SetTempPwdActivity",
                    "录入中... result=6 type=$name，等待锁端完成，不再发 get_menu_list")
            }
            else -> {
                dismissLoadingDialog()
                startActivity(Intent(this, LockAddResultActivity::class.java)
                    .putExtra("add_result", result)
                    .putExtra("add_type", 1)
                    .setPackage(packageName))
                finish()
            }
        }
    }

    /**
     * Unregistering and clearing all handler messages stops the wake-up loop and the timeout from
     * running after the activity is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {

    }
}
