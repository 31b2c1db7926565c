/*
 * Shows and edits the unlock methods of one door-lock user: passwords, fingerprints, face, palm
 * vein and cards. Intent extras choose the device, the edit mode and the lock type. In edit mode
 * the screen requests the user's details through LockManageOverRequest, and replies reach the
 * main-thread handler as message 513, with the request event in arg1, or as 514 after a 10 second
 * timeout. Parsed details go into oldDetailsList; refreshAuthMethodLists sorts them into per-type
 * lists, and updateUI rebuilds each section from those lists. Add and edit taps start enrollment
 * activities, while delete taps confirm through a dialog whose OK calls DoorLockApi or the unbind
 * request. Lock answers come back as EventBus messages of type 20052, and each one leads to a new
 * detail request.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.brivaro.doorbell.bean.LockOpenDataBean
import com.brivaro.doorbell.bean.UserType
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

import lock.DoorLockApi

import app.util.DialogHelper

import app.event.EventMessage

import app.log.ToastLog

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import app.request2.LockManageOverRequest

import org.greenrobot.eventbus.Subscribe
import app.util.InputDialogManager

/**
 * Implements DialogInterface.OnClickListener so that the two-button confirm dialog from
 * InputDialogManager calls back into onClick, where operationType decides between deleting one
 * method and deleting the whole user.
 */
class LockOpenTypeActivity : BaseActivity(), DialogInterface.OnClickListener {

    companion object {
        private const val TAG = "LockOpenTypeActivity"
        /**
         * Used for logs about cycle and once passwords and for raw lock responses, so those lines
         * can be filtered apart from the general TAG output.
         */
        private const val TAG_PWD = "LockOpenTypePwd"
    }

    private lateinit var deleteUserButton: Button
    private lateinit var nicknameItem: LinearLayout
    private lateinit var fingerprintSection: LinearLayout
    private lateinit var passwordSection: LinearLayout
    private lateinit var faceSection: LinearLayout
    private lateinit var palmSection: LinearLayout
    private lateinit var cardSection: LinearLayout
    private lateinit var nickNameView: TextView
    private lateinit var openTypeArrow: ImageView
    private lateinit var openTypeText: TextView
    /**
     * Its text also serves as the face state: when it equals the add label, the face section click
     * starts enrollment; otherwise it opens the delete dialog for faceLockUser.
     */
    private lateinit var faceArrowText: TextView
    /**
     * Starts as a copy of isEditOld; refreshAuthMethodLists clears it when a cycle or once user
     * has no details left.
     */
    private var isEdit: Boolean = false
    /**
     * Keeps the intent's original edit flag unchanged, so changeNick can still choose the update
     * event after isEdit has been cleared.
     */
    private var isEditOld: Boolean = false
    /**
     * Codes are 0 and 127 permanent-style, 1 cycle and 2 once, as in openLockTypeName. The value
     * comes from the intent but is overwritten by every detail's mode during a refresh, so
     * afterwards it holds the mode of the last detail in sorted order.
     */
    private var openLockType: Int = 0
    // 1 deletes the whole user, 0 deletes a single unlock method
    private var operationType: Int = 0
    /**
     * Set by deleteDialogUserType and read by onClick and unbindShip; after a successful single
     * delete it is removed from oldDetailsList.
     */
    private var selectedUser: LockOpenDataBean? = null
    /**
     * Holds the last face detail (type 10) seen during a refresh; the face click reads it only
     * when faceArrowText does not show the add label.
     */
    private var faceLockUser: LockOpenDataBean? = null
    /**
     * Per-method support flags from the intent; hideNotSupport hides each section whose flag is
     * not 1.
     */
    private var supportUserType: UserType? = null

    /**
     * A value of 4 sets protocol to 1, shows the admin or normal-user label instead of the
     * validity type, and sends password rows to the delete dialog instead of the edit screens.
     */
    private var lockManage: Int = 0
    /**
     * Stays 0 unless lockManage is 4; it is passed to every enrollment activity and to
     * DoorLockApi.deleteLockUsers.
     */
    private var protocol = 0
    /**
     * Read from the "adminType" extra. A value of 4 forces isAdmin to 0, and a new user's nickname
     * request then sends type 4.
     */
    private var adminType = 1
    /**
     * Assigned each time changeNick builds its dialog; the replies to events 3 and 4 read its text
     * to store the new nickname.
     */
    private var nickEditText: EditText? = null
    private var nickClearIcon: ImageView? = null
    private var deviceId = ""
    private var groupId = ""
    private var nickName: String = ""
    /**
     * When a list reaches its limit, the add row is left out; for example two cards already
     * enrolled leave the card section without an add row.
     */
    private val maxFingerprintCount = 5
    private val maxPasswordCount = 1
    private val maxPalmCount = 2
    private val maxCardCount = 2

    /**
     * One displayed row: name fills the value column, and data carries the LockOpenDataBean that
     * the click handlers cast back.
     */
    data class AuthMethod(
        val type: AuthType,
        val name: String,
        val data: Any?
    )

    /**
     * Picks the icon, the label and the enrollment activity. FACE never goes into a list, because
     * the face section is driven by faceArrowText and faceLockUser.
     */
    enum class AuthType {
        FINGERPRINT,
        PASSWORD,
        FACE,
        PALM_VEIN,
        CARD
    }

    /**
     * These four lists are cleared and rebuilt from oldDetailsList on every refresh, and each
     * section's views are rebuilt from its list.
     */
    private val fingerprintList = mutableListOf<AuthMethod>()
    private val passwordList = mutableListOf<AuthMethod>()
    private val palmList = mutableListOf<AuthMethod>()
    private val cardList = mutableListOf<AuthMethod>()
    /**
     * Holds the details from the last successful event 2 reply; a reply with a non-zero code
     * leaves it as it was.
     */
    private val oldDetailsList = mutableListOf<LockOpenDataBean>()

    /**
     * 1 unless the intent's "type" is 0 or 4 or adminType is 4. It is sent as the "isAdmin" extra
     * and as "level" in delete entries, and when lockManage is 4 a value of 0 selects the
     * share_admin label.
     */
    private var isAdmin = 1
    /**
     * -1 until the intent supplies it; a create reply (event 3) may replace it with the server's
     * sequence.
     */
    private var sequence = -1

    /**
     * Bound to the main looper, so request replies and the timeout run on the UI thread; returning
     * true marks each message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { message ->
        handleLockManageMessage(message)
        true
    }

    /**
     * bindViews must run before loadIntentData, which sets texts and hides the delete button.
     * hideNotSupport runs afterwards because it reads the supportUserType that loadIntentData
     * fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_forver_pwd)

        // Registers onRefreshDevList for lock answers; the matching unregister is in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        bindViews()
        loadIntentData()
        bindListeners()
        hideNotSupport()
        logState("onCreate_end")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(R.string.lockmanage_user_type)
        getBackView().setOnClickListener {
            finish()
        }
    }

    /**
     * Only logs state; for cycle or once users it also dumps every password bean to trace what the
     * edit screens will receive.
     */
    override fun onResume() {
        super.onResume()
        ToastLog.logError(
            TAG_PWD,
            "[onResume] openLockType=$openLockType(${openLockTypeName()}) isEdit=$isEdit groupId='$groupId' " +
                    "passwordListSize=${passwordList.size} oldDetailsListSize=${oldDetailsList.size}"
        )
        if (isCycleOrOncePassword() && passwordList.isNotEmpty()) {
            passwordList.forEachIndexed { index, auth ->
                logBean("onResume_pwd[$index]", auth.data as? LockOpenDataBean)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no EventBus delivery reaches a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun bindViews() {
        deleteUserButton = findViewById(com.brivaro.doorbell.R.id.btnDeleteUser)
        nicknameItem = findViewById(com.brivaro.doorbell.R.id.itemNickname)
        fingerprintSection = findViewById(com.brivaro.doorbell.R.id.sectionFingerprint)
        passwordSection = findViewById(com.brivaro.doorbell.R.id.sectionPassword)
        faceSection = findViewById(com.brivaro.doorbell.R.id.sectionFace)
        palmSection = findViewById(com.brivaro.doorbell.R.id.sectionPalm)
        cardSection = findViewById(com.brivaro.doorbell.R.id.sectionCard)
        nickNameView = findViewById(com.brivaro.doorbell.R.id.tv_nick_name)
        faceArrowText = findViewById(com.brivaro.doorbell.R.id.tv_face_arrow)
        openTypeArrow = findViewById(com.brivaro.doorbell.R.id.img_open_type_arrow)
        openTypeText = findViewById(com.brivaro.doorbell.R.id.tv_open_type_arrow)
    }

    /**
     * Reads the extras and chooses between edit mode, which loads details from the server, and
     * create mode, which shows empty sections until the nickname dialog creates the user.
     */
    private fun loadIntentData() {
        deviceId = intent.getStringExtra("bid").orEmpty()
        isEditOld = intent.getBooleanExtra("isEdit", false)
        lockManage = intent.getIntExtra("lockManage", 0)
        adminType = intent.getIntExtra("adminType", 1)
        sequence = intent.getIntExtra("sequence", -1)
        ToastLog.logError(
            TAG,
            "[loadData] begin deviceId=$deviceId isEditOld=$isEditOld lockManage=$lockManage adminType=$adminType sequence=$sequence"
        )
        if (lockManage == 4) {
            protocol = 1
        }
        isEdit = isEditOld
        // The safe cast leaves supportUserType null when the extra is missing or has another type,
        // and hideNotSupport then hides nothing.
        supportUserType = intent.getSerializableExtra("supportLockUserType") as? UserType
        if (isEdit) {
            groupId = intent.getStringExtra("groupId").orEmpty()
            nickName = intent.getStringExtra("nickName").orEmpty()
            // This local shadows the field and reads the "type" extra. For example, type 3 gives
            // isAdmin 1 and openLockType 2; type 0 gives isAdmin 0 and hides the delete button;
            // type 4 gives isAdmin 0 but keeps the button.
            val adminType = intent.getIntExtra("type", 0)
            if (adminType == 0 || adminType == 4) {
                isAdmin = 0
                if (adminType != 4) deleteUserButton.visibility = View.GONE
            } else {
                isAdmin = 1
                openLockType = adminType - 1
            }
            nickNameView.text = nickName
            ToastLog.logError(
                TAG,
                "[loadData] edit branch groupId=$groupId openLockType=$openLockType isAdamin=$isAdmin"
            )
            // The reply replaces openLockType with the modes of the loaded details, so the value
            // derived above lasts only until then.
            requestGroupData()
        } else {
            // A new user has no groupId yet; the delete button appears only after a successful
            // create reply (event 3) when isAdmin is not 0.
            deleteUserButton.visibility = View.GONE
            openLockType = intent.getIntExtra("openLockType", 0)
            ToastLog.logError(
                TAG,
                "[loadData] non-edit branch openLockType=$openLockType (groupId may be empty until created)"
            )
            // With all lists empty, updateUI shows only the add rows.
            updateUI()
        }

        // This checks the field adminType, read from the "adminType" extra, not the local above,
        // so it can override isAdmin in both branches.
        if (adminType == 4) {
            isAdmin = 0
            ToastLog.logError(TAG, "[loadData] adminType==4 set isAdamin=0")
        }
        ToastLog.logError(TAG, "[loadData] openLockType==", openLockType)

        // Starts with valid 1, so cycle and once users first see the non-password sections hidden;
        // a refresh later repeats this with each detail's real valid flag.
        showOpenType(1)
        logState("loadData_end")
    }

    private fun bindListeners() {
        deleteUserButton.setOnClickListener {
            deleteDialogUser()
        }

        nicknameItem.setOnClickListener {
            changeNick()
        }

        faceSection.setOnClickListener {
            if (isHasUser()) {
                // Decides between add and delete by comparing the displayed text with the add
                // label, which refreshAuthMethodLists resets and switches to the face label when a
                // face detail exists.
                val isAdd = faceArrowText.text == getString(R.string.forver_add_label)
                ToastLog.logError(
                    TAG,
                    "[sectionFace click] isAdd=$isAdd faceLockUser=${faceLockUser?.id}"
                )
                if (isAdd) {
                    startActivity(
                        Intent(this, AddFaceStepTwoActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("protocol", protocol)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("sequence", sequence)
                    )
                } else {
                    deleteDialogUserType(faceLockUser!!)
                }
            } else {
                ToastLog.logError(TAG, "[sectionFace click] isHasUser=false, ignore")
            }
        }
    }

    /**
     * Only hides sections and never shows one again; it runs after every refresh so that rebuilt
     * sections for unsupported methods stay hidden. A null supportUserType fails the isNotEmpty
     * check and leaves everything visible.
     */
    private fun hideNotSupport() {
        ToastLog.logError(TAG, "[hideNotSupport] userType=$supportUserType")
        if (ObjectUtils.isNotEmpty(supportUserType)) {
            val passwd = supportUserType?.passwd
            val face = supportUserType?.face
            val fingerPrint = supportUserType?.finger_print
            val palmVein = supportUserType?.palm_vein
            val card = supportUserType?.card
            ToastLog.logError(
                TAG,
                "[hideNotSupport] passwd=$passwd face=$face finger_print=$fingerPrint palm_vein=$palmVein card=$card"
            )
            // Only a value of 1 marks a supported unlock method
            if (passwd != 1) {
                passwordSection.visibility = View.GONE
            }
            if (face != 1) {
                faceSection.visibility = View.GONE
            }
            if (fingerPrint != 1) {
                fingerprintSection.visibility = View.GONE
            }
            if (palmVein != 1) {
                palmSection.visibility = View.GONE
            }
            if (card != 1) {
                cardSection.visibility = View.GONE
            }
        }
        logState("hideNotSupport_end")
    }

    /**
     * Besides returning false for an empty groupId, it shows a long toast asking the user to
     * create the user first, so callers need not show their own.
     */
    private fun isHasUser(): Boolean {
        val empty = StringUtils.isEmpty(groupId)
        ToastLog.logError(TAG, "[isHasUser] groupId='$groupId' empty=$empty")
        if (empty) {
            ToastUtils.showLong(getString(R.string.please_create_user))
            return false
        }
        return true
    }

    /**
     * Sends event 2 with no body; the reply arrives as message 513 with arg1 2. The loading dialog
     * is dismissed either by that reply or by the 514 timeout.
     */
    private fun requestGroupData() {
        ToastLog.logError(
            TAG,
            "[loadNetworkData] request deviceId=$deviceId groupId=$groupId openLockType=$openLockType(${openLockTypeName()})"
        )
        showLoadingDialog(this, R.string.change_wifi_message, false)
        // 514 reports a load timeout unless a response removes it first
        handler.sendEmptyMessageDelayed(514, 10000)
        LockManageOverRequest(this, 2, deviceId, groupId, null, handler).execute()
    }

    /**
     * True for cycle (1) and once (2) codes; these show a single password and hide the other
     * methods.
     */
    private fun isCycleOrOncePassword(): Boolean =
        openLockType == 1 || openLockType == 2

    /**
     * Log labels only; 127 is reported as a variant of the permanent type.
     */
    private fun openLockTypeName(): String = when (openLockType) {
        0 -> "永久"
        1 -> "周期"
        2 -> "一次性"
        127 -> "永久127"
        else -> "未知($openLockType)"
    }

    /**
     * Log labels for lock result codes: 1 success, 6 in progress, and 0 and 2 to 5 failure.
     */
    private fun resultText(result: Int): String = when (result) {
        0 -> "失败(0)"
        1 -> "成功(1)"
        2 -> "失败(2)"
        3 -> "失败(3)"
        4 -> "失败(4)"
        5 -> "失败(5)"
        6 -> "录入中(6)"
        else -> "未知($result)"
    }

    private fun logState(scene: String) {
        ToastLog.logError(
            TAG,
            "[$scene] deviceId=$deviceId groupId=$groupId openLockType=$openLockType(${openLockTypeName()}) " +
                    "lockManage=$lockManage adminType=$adminType isEditOld=$isEditOld isEdit=$isEdit " +
                    "isAdamin=$isAdmin protocol=$protocol sequence=$sequence " +
                    "passwordListSize=${passwordList.size} oldDetailsListSize=${oldDetailsList.size}"
        )
    }

    /**
     * The event's count carries the result code, its name the command type and its title the raw
     * JSON. Parse errors are logged rather than thrown, and missing keys log as empty strings.
     */
    private fun logResponse(refreshEvent: EventMessage, scene: String) {
        val result = refreshEvent.count
        val type = refreshEvent.name.orEmpty()
        val title = refreshEvent.getmTitle().orEmpty()
        var from = ""
        var to = ""
        var lockUid = ""
        var method = ""
        if (title.isNotEmpty()) {
            try {
                val json = JSONObject(title)
                from = json.optString("from", "")
                to = json.optString("to", "")
                lockUid = json.optString("lockUid", "")
                method = json.optString("method", "")
            } catch (e: Exception) {
                ToastLog.logError(TAG_PWD, "[$scene] parse response json failed: ${e.message} raw=$title")
            }
        }
        ToastLog.logError(
            TAG_PWD,
            "[$scene] cmdType=$type result=$result(${resultText(result)}) openLockType=$openLockType(${openLockTypeName()}) " +
                    "groupId=$groupId deviceId=$deviceId from=$from to=$to lockUid=$lockUid method=$method rawJson=$title"
        )
    }

    /**
     * Logs the password length rather than the password itself, together with the timing and
     * validity fields.
     */
    private fun logBean(scene: String, bean: LockOpenDataBean?) {
        if (bean == null) {
            ToastLog.logError(TAG_PWD, "[$scene] bean=null openLockType=${openLockTypeName()}")
            return
        }
        ToastLog.logError(
            TAG_PWD,
            "[$scene] openLockType=${openLockTypeName()} id=${bean.id} mode=${bean.mode} type=${bean.type} " +
                    "identifier=${bean.identifier} startTime=${bean.startTime} endTime=${bean.endTime} " +
                    "period=${bean.period} valid=${bean.valid} pwdLen=${bean.password?.length ?: 0} label=${bean.label}"
        )
    }

    /**
     * Turns oldDetailsList into the per-type row lists, recomputes openLockType and the face
     * state, then redraws on the UI thread. Callers must have updated oldDetailsList first, either
     * from an event 2 reply or by removing a deleted detail.
     */
    private fun refreshAuthMethodLists() {
        fingerprintList.clear()
        passwordList.clear()
        palmList.clear()
        cardList.clear()
        faceArrowText.text = getString(R.string.forver_add_label)

        ToastLog.logError(
            TAG,
            "[refreshAuthMethodLists] oldDetailsListSize=${oldDetailsList.size} before refresh"
        )

        // These counters only feed the summary log below.
        var countPermanent = 0
        var countCycle = 0
        var countOnce = 0
        // Oldest entries first; entries without a creation time go last, ties ordered by id
        for (bean in oldDetailsList.sortedWith(
            compareBy(
                { if (it.createTime > 0) it.createTime else Long.MAX_VALUE },
                { it.id }
            )
        )) {
            // The last detail wins, so a permanent fingerprint sorted after a cycle password
            // leaves openLockType at 0. An empty list leaves the previous value unchanged.
            openLockType = bean.mode
            when (bean.mode) {
                0 -> countPermanent++
                1 -> countCycle++
                2 -> countOnce++
                127 -> countPermanent++
            }

            // Permanent modes (0 and 127) are sorted by type: 1 password, 2 fingerprint, 3 card,
            // 10 face and 15 palm vein. Other types add no row. Modes other than 0, 1, 2 and 127
            // add no row at all.
            when (bean.mode) {
                0, 127 -> {
                    when (bean.type) {
                        1 -> passwordList.add(AuthMethod(AuthType.PASSWORD, "********", bean))
                        2 -> fingerprintList.add(
                            AuthMethod(
                                AuthType.FINGERPRINT,
                                getString(R.string.forver_fingerprint_label) + bean.label,
                                bean
                            )
                        )

                        10 -> {
                            faceLockUser = bean
                            faceArrowText.text = getString(R.string.forver_face_label)
                        }

                        3 -> cardList.add(
                            AuthMethod(
                                AuthType.CARD,
                                getString(R.string.forver_card_label) + bean.label,
                                bean
                            )
                        )

                        15 -> palmList.add(
                            AuthMethod(
                                AuthType.PALM_VEIN,
                                getString(R.string.forver_palm_label) + bean.label,
                                bean
                            )
                        )
                    }
                }

                // For cycle and once modes every detail becomes a masked password row whatever its
                // type, and showOpenType hides the other sections when valid is not 0.
                1, 2 -> {
                    passwordList.add(AuthMethod(AuthType.PASSWORD, "********", bean))
                    logBean("refreshAuthMethodLists_mode${bean.mode}", bean)
                    showOpenType(bean.valid)
                }
            }
        }

        ToastLog.logError(
            TAG,
            "[refreshAuthMethodLists] summary countPermanent=$countPermanent " +
                    "countCycle=$countCycle countOnce=$countOnce " +
                    "fingerprintListSize=${fingerprintList.size} passwordListSize=${passwordList.size} " +
                    "palmVeinListSize=${palmList.size} cardListSize=${cardList.size} final openLockType=$openLockType"
        )

        // Applies only when no details were loaded while the type is cycle or once, which can then
        // only come from the intent or an earlier refresh; the screen stops treating the user as
        // editable and hides the type arrow.
        if (isCycleOrOncePassword() && oldDetailsList.isEmpty()) {
            isEdit = false
            openTypeArrow.visibility = View.GONE
        }

        // The handler and the EventBus subscriber both run on the main thread, so this usually
        // runs at once; hideNotSupport follows updateUI so unsupported sections stay hidden.
        runOnUiThread {
            updateUI()
            hideNotSupport()
            ToastLog.logError(
                TAG,
                "[refreshAuthMethodLists] after updateUI: sectionPassword.visibility=${passwordSection.visibility} " +
                        "childCount=${passwordSection.childCount} sectionFingerprint.visibility=${fingerprintSection.visibility} " +
                        "childCount=${fingerprintSection.childCount}"
            )
        }
    }

    /**
     * With lockManage 4 it shows a role label and ignores valid. Otherwise it shows the validity
     * type: cycle or once with valid 0 gets the not-valid suffix and keeps other sections, while a
     * non-zero valid hides them. Codes 127 and unknown codes leave the text unchanged.
     */
    private fun showOpenType(valid: Int) {
        if (lockManage == 4) {
            if (isAdmin == 0) {
                openTypeText.text = getString(R.string.share_admin)
            } else {
                openTypeText.text = getString(R.string.share_normal_user)
            }
        } else {
            ToastLog.logError(TAG, "[showDiffOpenType] openLockType=$openLockType valid=$valid")
            when (openLockType) {
                0 -> openTypeText.text = getString(R.string.forver_visit_type_value)
                1 -> if (valid == 0) {
                    openTypeText.text =
                        getString(R.string.forver_visit_type_week) + getString(R.string.pwd_not_valid)
                } else {
                    openTypeText.text = getString(R.string.forver_visit_type_week)
                    showTempPwdUi()
                }

                2 -> if (valid == 0) {
                    openTypeText.text =
                        getString(R.string.forver_visit_type_once) + getString(R.string.pwd_not_valid)
                } else {
                    openTypeText.text = getString(R.string.forver_visit_type_once)
                    showTempPwdUi()
                }
            }
        }
    }

    /**
     * Leaves only the password section visible; nothing in this class shows the hidden sections
     * again.
     */
    private fun showTempPwdUi() {
        fingerprintSection.visibility = View.GONE
        faceSection.visibility = View.GONE
        palmSection.visibility = View.GONE
        cardSection.visibility = View.GONE
        ToastLog.logError(
            TAG,
            "[tempPwdUI] hide fingerprint/face/palm/card, keep password"
        )
    }

    /**
     * Opens the nickname dialog; confirming sends either an update of the existing user or a
     * create request, and the reply is handled as event 3 or 4 in handleLockManageMessage.
     */
    private fun changeNick() {
        ToastLog.logError(
            TAG,
            "[changeNick] begin lockUserName=$nickName groupId=$groupId openLockType=$openLockType " +
                    "isEditOld=$isEditOld adminType=$adminType isAdamin=$isAdmin"
        )
        val builder = DialogHelper.DialogBuilder(this)
        val dialogView =
            LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.update_username_dialog_item, null)
        nickEditText = dialogView.findViewById(com.brivaro.doorbell.R.id.ed_devName)
        nickClearIcon = dialogView.findViewById(com.brivaro.doorbell.R.id.iv_clear_EdText)
        if (!TextUtils.isEmpty(nickName)) {
            nickEditText!!.setText(nickName)
            nickEditText!!.setSelection(nickName.length)
        }
        nickClearIcon!!.setOnClickListener {
            nickEditText!!.setText("")
        }
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val json = JSONObject()
                json.put("deviceId", deviceId)
                json.put("name", nickEditText!!.text.toString())
                // An existing user (edit mode or a groupId from an earlier create) is renamed by
                // id with event 4; otherwise event 3 creates one.
                val event = if (isEditOld || groupId.isNotEmpty()) {
                    json.put("id", groupId)
                    4
                } else if (adminType == 4) {
                    json.put("type", 4)
                    3
                } else {
                    // Maps openLockType to the request type as code plus one: 0 gives 1, 1 gives
                    // 2, and anything else gives 3. This is the reverse of loadIntentData's
                    // openLockType = type - 1.
                    if (openLockType == 0) {
                        json.put("type", 1)
                    } else if (openLockType == 1) {
                        json.put("type", 2)
                    } else {
                        json.put("type", 3)
                    }
                    3
                }
                ToastLog.logError(
                    TAG,
                    "[changeNick] send LockManageOverRequest event=$event json=$json"
                )
                // Device and group arguments are empty because deviceId and id travel in the JSON
                // body. This path shows no loading dialog and arms no 514 timeout.
                LockManageOverRequest(this@LockOpenTypeActivity, event, "", "", json, handler).execute()
                dialog.dismiss()
            }
        })
        builder.setNegativeButton(R.string.cancel, DismissDialogListener())
        builder.create().show()
    }

    /**
     * Used for the cancel button; it only closes the dialog.
     */
    class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Rebuilds the four list-backed sections; the face section is not rebuilt here because its
     * state lives in faceArrowText.
     */
    private fun updateUI() {
        ToastLog.logError(
            TAG,
            "[updateUI] openLockType=$openLockType passwordListSize=${passwordList.size}"
        )
        updatePasswordSection()
        updateFingerprintSection()
        updatePalmVeinSection()
        updateCardSection()
    }

    /**
     * Dividers appear only for permanent users. With maxPasswordCount 1, a single password gets
     * neither a divider nor an add row, and no password gives just the add row. With two password
     * details and code 0, only the first row is followed by a divider.
     */
    private fun updatePasswordSection() {
        passwordSection.removeAllViews()
        passwordList.forEachIndexed { index, auth ->
            passwordSection.addView(createAuthItem(auth, AuthType.PASSWORD))
            if ((index < passwordList.size - 1 || passwordList.size < maxPasswordCount) &&
                openLockType == 0
            ) {
                passwordSection.addView(createDivider())
            }
        }
        if (passwordList.size < maxPasswordCount) {
            passwordSection.addView(createAddItem(AuthType.PASSWORD))
        }
        ToastLog.logError(
            TAG,
            "[updatePasswordSection] passwordListSize=${passwordList.size} openLockType=$openLockType " +
                    "childCount=${passwordSection.childCount} visibility=${passwordSection.visibility}"
        )
    }

    /**
     * Example: three fingerprints each get a divider and then an add row, because 3 is below 5;
     * five fingerprints get dividers after the first four and no add row.
     */
    private fun updateFingerprintSection() {
        fingerprintSection.removeAllViews()
        fingerprintList.forEachIndexed { index, auth ->
            fingerprintSection.addView(createAuthItem(auth, AuthType.FINGERPRINT))
            if (index < fingerprintList.size - 1 || fingerprintList.size < maxFingerprintCount) {
                fingerprintSection.addView(createDivider())
            }
        }
        if (fingerprintList.size < maxFingerprintCount) {
            fingerprintSection.addView(createAddItem(AuthType.FINGERPRINT))
        }
        ToastLog.logError(
            TAG,
            "[updateFingerprintSection] fingerprintListSize=${fingerprintList.size} " +
                    "childCount=${fingerprintSection.childCount}"
        )
    }

    /**
     * Same layout rule as fingerprints with a limit of two: one palm gives row, divider and add
     * row; two palms give row, divider and row.
     */
    private fun updatePalmVeinSection() {
        palmSection.removeAllViews()
        palmList.forEachIndexed { index, auth ->
            palmSection.addView(createAuthItem(auth, AuthType.PALM_VEIN))
            if (index < palmList.size - 1 || palmList.size < maxPalmCount) {
                palmSection.addView(createDivider())
            }
        }
        if (palmList.size < maxPalmCount) {
            palmSection.addView(createAddItem(AuthType.PALM_VEIN))
        }
        ToastLog.logError(
            TAG,
            "[updatePalmVeinSection] palmVeinListSize=${palmList.size} childCount=${palmSection.childCount}"
        )
    }

    /**
     * Same layout rule with a limit of two cards.
     */
    private fun updateCardSection() {
        cardSection.removeAllViews()
        cardList.forEachIndexed { index, auth ->
            cardSection.addView(createAuthItem(auth, AuthType.CARD))
            if (index < cardList.size - 1 || cardList.size < maxCardCount) {
                cardSection.addView(createDivider())
            }
        }
        if (cardList.size < maxCardCount) {
            cardSection.addView(createAddItem(AuthType.CARD))
        }
        ToastLog.logError(
            TAG,
            "[updateCardSection] cardListSize=${cardList.size} childCount=${cardSection.childCount}"
        )
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the item's root are not applied when
     * it is added to the section. A tap goes to onAuthMethodClick, which either edits or deletes.
     */
    private fun createAuthItem(auth: AuthMethod, type: AuthType): View {
        val view = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.item_auth_method, null)
        val tvIcon = view.findViewById<ImageView>(com.brivaro.doorbell.R.id.tvIcon)
        val tvLabel = view.findViewById<TextView>(com.brivaro.doorbell.R.id.tvLabel)
        val tvValue = view.findViewById<TextView>(com.brivaro.doorbell.R.id.tvValue)

        when (type) {
            AuthType.FINGERPRINT -> {
                tvLabel.text = getString(R.string.forver_fingerprint_label)
                tvIcon.setImageResource(R.mipmap.fingerprint)
            }

            AuthType.PASSWORD -> {
                tvIcon.setImageResource(R.mipmap.code)
                tvLabel.text = getString(R.string.forver_password_label)
            }

            AuthType.PALM_VEIN -> {
                tvIcon.setImageResource(R.mipmap.palmvein)
                tvLabel.text = getString(R.string.forver_palm_label)
            }

            AuthType.CARD -> {
                tvIcon.setImageResource(R.mipmap.card_icon)
                tvLabel.text = getString(R.string.forver_card_label)
            }

            else -> {}
        }
        tvValue.text = auth.name
        view.setOnClickListener { onAuthMethodClick(auth, type) }
        return view
    }

    /**
     * Builds the trailing add row with the same layout as a method row; a tap goes to
     * onAddAuthMethodClick.
     */
    private fun createAddItem(type: AuthType): View {
        val view = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.item_auth_method, null)
        val tvIcon = view.findViewById<ImageView>(com.brivaro.doorbell.R.id.tvIcon)
        val tvLabel = view.findViewById<TextView>(com.brivaro.doorbell.R.id.tvLabel)
        val tvValue = view.findViewById<TextView>(com.brivaro.doorbell.R.id.tvValue)
        when (type) {
            AuthType.FINGERPRINT -> {
                tvIcon.setImageResource(R.mipmap.fingerprint)
                tvLabel.text = getString(R.string.forver_fingerprint_label)
            }

            AuthType.PASSWORD -> {
                tvIcon.setImageResource(R.mipmap.code)
                tvLabel.text = getString(R.string.forver_password_label)
            }

            AuthType.PALM_VEIN -> {
                tvIcon.setImageResource(R.mipmap.palmvein)
                tvLabel.text = getString(R.string.forver_palm_label)
            }

            AuthType.CARD -> {
                tvIcon.setImageResource(R.mipmap.card_icon)
                tvLabel.text = getString(R.string.forver_card_label)
            }

            else -> {}
        }
        tvValue.text = getString(R.string.forver_add_label)
        view.setOnClickListener {
            ToastLog.logError(
                TAG,
                "[createAddItem] click type=$type sectionPasswordVisibility=${passwordSection.visibility}"
            )
            onAddAuthMethodClick(type)
        }
        return view
    }

    /**
     * Every branch first checks that the user exists (groupId not empty), then starts the matching
     * enrollment screen with the shared extras groupId, bid, protocol, sequence and isAdmin.
     */
    private fun onAddAuthMethodClick(type: AuthType) {
        ToastLog.logError(
            TAG,
            "[onAddAuthMethodClick] click type=$type openLockType=$openLockType groupId='$groupId' " +
                    "lockManage=$lockManage isAdamin=$isAdmin isEditOld=$isEditOld"
        )
        when (type) {
            AuthType.FINGERPRINT -> {
                if (!isHasUser()) {
                    ToastLog.logError(TAG, "[onAddAuthMethodClick] fingerprint isHasUser=false (groupId empty)")
                    return
                }
                // Labels that do not parse as integers are dropped; for example labels 1, 3 and x
                // give the array [1, 3].
                val fingerNum = fingerprintList.mapNotNull {
                    (it.data as? LockOpenDataBean)?.label?.toIntOrNull()
                }
                fingerNum.forEachIndexed { index, value ->
                    ToastLog.logError(TAG, "[onAddAuthMethodClick] fingerprint existing index=$index value=$value")
                }
                ToastLog.logError(
                    TAG,
                    "[onAddAuthMethodClick] start AddFingerActivity finger_array=${fingerNum.toIntArray().contentToString()}"
                )
                val intent = Intent(this, AddFingerActivity::class.java)
                    .setPackage(packageName)
                    .putExtra("groupId", groupId)
                    .putExtra("bid", deviceId)
                    .putExtra("protocol", protocol)
                    .putExtra("sequence", sequence)
                    .putExtra("isAdmin", isAdmin)
                    .putExtra("finger_array", fingerNum.toIntArray())
                startActivity(intent)
            }

            AuthType.PASSWORD -> {
                if (isHasUser()) {
                    ToastLog.logError(
                        TAG,
                        "[onAddAuthMethodClick] PASSWORD openLockType=$openLockType -> branch"
                    )
                    // The password screen follows the current openLockType: cycle and once codes
                    // open their own screens in create mode, while 0 and 127 open the admin
                    // password screen.
                    when (openLockType) {
                        1 -> {
                            ToastLog.logError(TAG_PWD, "[onAddAuthMethodClick] 开始添加周期密码 -> CyclePwdActivity groupId=$groupId deviceId=$deviceId")
                            startActivity(
                                Intent(this, CyclePwdActivity::class.java)
                                    .setPackage(packageName)
                                    .putExtra("groupId", groupId)
                                    .putExtra("bid", deviceId)
                                    .putExtra("isEdit", false)
                                    .putExtra("isAdmin", isAdmin)
                                    .putExtra("protocol", protocol)
                                    .putExtra("sequence", sequence)
                            )
                        }

                        2 -> {
                            ToastLog.logError(TAG_PWD, "[onAddAuthMethodClick] 开始添加一次性密码 -> OncePwdActivity groupId=$groupId deviceId=$deviceId")
                            startActivity(
                                Intent(this, OncePwdActivity::class.java)
                                    .setPackage(packageName)
                                    .putExtra("groupId", groupId)
                                    .putExtra("bid", deviceId)
                                    .putExtra("isEdit", false)
                                    .putExtra("isAdmin", isAdmin)
                                    .putExtra("protocol", protocol)
                                    .putExtra("sequence", sequence)
                            )
                        }

                        0, 127 -> {
                            ToastLog.logError(
                                TAG,
                                "[onAddAuthMethodClick] start SetAdminPwdActivity (openLockType=$openLockType)"
                            )
                            startActivity(
                                Intent(this, SetAdminPwdActivity::class.java)
                                    .setPackage(packageName)
                                    .putExtra("protocol", protocol)
                                    .putExtra("sequence", sequence)
                                    .putExtra("groupId", groupId)
                                    .putExtra("isAdmin", isAdmin)
                                    .putExtra("bid", deviceId)
                            )
                        }

                        else -> {
                            ToastLog.logError(
                                TAG,
                                "[onAddAuthMethodClick] PASSWORD openLockType=$openLockType not handled"
                            )
                        }
                    }
                } else {
                    ToastLog.logError(TAG, "[onAddAuthMethodClick] PASSWORD isHasUser=false (groupId empty)")
                }
            }

            AuthType.PALM_VEIN -> {
                if (isHasUser()) {
                    ToastLog.logError(
                        TAG,
                        "[onAddAuthMethodClick] start AddHandStateActivity existingPalmVeinCount=${palmList.size}"
                    )
                    startActivity(
                        Intent(this, AddHandStateActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("protocol", protocol)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("sequence", sequence)
                            .putExtra("existing_card_count", palmList.size)
                    )
                } else {
                    ToastLog.logError(TAG, "[onAddAuthMethodClick] PALM_VEIN isHasUser=false")
                }
            }

            AuthType.CARD -> {
                if (isHasUser()) {
                    ToastLog.logError(
                        TAG,
                        "[onAddAuthMethodClick] start AddCardActivity existingCardCount=${cardList.size}"
                    )
                    startActivity(
                        Intent(this, AddCardActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("protocol", protocol)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("sequence", sequence)
                            .putExtra("existing_card_count", cardList.size)
                    )
                } else {
                    ToastLog.logError(TAG, "[onAddAuthMethodClick] CARD isHasUser=false")
                }
            }

            else -> {
                ToastLog.logError(TAG, "[onAddAuthMethodClick] unknown type=$type")
                return
            }
        }
    }

    /**
     * data is cast without a check, so every row built by createAuthItem must carry a
     * LockOpenDataBean. Password rows on locks other than lockManage 4 open the editor for the
     * current openLockType; every other row goes to the delete dialog.
     */
    private fun onAuthMethodClick(auth: AuthMethod, type: AuthType) {
        val bean = auth.data as LockOpenDataBean
        ToastLog.logError(
            TAG,
            "[onAuthMethodClick] type=$type bean.type=${bean.type} bean.mode=${bean.mode} " +
                    "lockManage=$lockManage openLockType=$openLockType"
        )
        if (type == AuthType.PASSWORD && lockManage != 4) {
            when (openLockType) {
                0 -> {
                    startActivity(
                        Intent(this, SetAdminPwdActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("isEdit", true)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("protocol", protocol)
                            .putExtra("sequence", sequence)
                            .putExtra("pwd", bean.password)
                            .putExtra("identifier", bean.identifier.toInt())
                    )
                }

                1 -> {
                    logBean("onAuthMethodClick_edit_cycle", bean)
                    ToastLog.logError(TAG_PWD, "[onAuthMethodClick] 进入编辑周期密码 CyclePwdActivity groupId=$groupId")
                    startActivity(
                        Intent(this, CyclePwdActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("isEdit", true)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("protocol", protocol)
                            .putExtra("sequence", sequence)
                            .putExtra("bean", bean)
                    )
                }

                2 -> {
                    logBean("onAuthMethodClick_edit_once", bean)
                    ToastLog.logError(TAG_PWD, "[onAuthMethodClick] 进入编辑一次性密码 OncePwdActivity groupId=$groupId")
                    startActivity(
                        Intent(this, OncePwdActivity::class.java)
                            .setPackage(packageName)
                            .putExtra("groupId", groupId)
                            .putExtra("bid", deviceId)
                            .putExtra("isEdit", true)
                            .putExtra("isAdmin", isAdmin)
                            .putExtra("protocol", protocol)
                            .putExtra("sequence", sequence)
                            .putExtra("bean", bean)
                    )
                }

                else -> {
                    ToastLog.logError(
                        TAG,
                        "[onAuthMethodClick] password edit openLockType=$openLockType not handled"
                    )
                }
            }
        } else {
            ToastLog.logError(
                TAG,
                "[onAuthMethodClick] deleteDialogUserType bean.type=${bean.type} bean.mode=${bean.mode}"
            )
            deleteDialogUserType(bean)
        }
    }

    /**
     * A one-pixel, full-width line with a fixed ARGB color, placed between rows.
     */
    private fun createDivider(): View {
        val divider = View(this)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1
        )
        params.setMargins(0, 0, 0, 0)
        divider.layoutParams = params
        divider.setBackgroundColor(0xFFDDE5FF.toInt())
        return divider
    }

    /**
     * Only records operationType 1 and shows the dialog; the deletion itself runs in onClick after
     * the user confirms.
     */
    private fun deleteDialogUser() {
        operationType = 1
        ToastLog.logError(TAG, "[deleteDialogUser] operationType=$operationType")
        InputDialogManager.getInstance(this)
            .setClickListener(this)
            .showDialogTwoButtons(
                this,
                R.string.delete_user_hint,
                R.string.ok,
                R.string.cancel
            )
    }

    /**
     * Mode 127 details get the unbind message, and onClick then unbinds through event 7 instead of
     * calling DoorLockApi.
     */
    private fun deleteDialogUserType(bean: LockOpenDataBean) {
        val messageRes = if (bean.mode == 127) {
            R.string.unlock_unbind_ship
        } else {
            R.string.delete_user_type_hint
        }
        selectedUser = bean
        operationType = 0
        ToastLog.logError(
            TAG,
            "[deleteDialogUserType] bean.id=${bean.id} bean.mode=${bean.mode} bean.type=${bean.type} operationType=$operationType"
        )
        InputDialogManager.getInstance(this)
            .setClickListener(this)
            .showDialogTwoButtons(this, messageRes, R.string.ok, R.string.cancel)
    }

    /**
     * Removes the selected detail on the server with event 7, keyed by detailId. The reply arrives
     * as 513 with arg1 7, or as the 514 timeout armed here.
     */
    private fun unbindShip() {
        ToastLog.logError(
            TAG,
            "[unbindShip] deleteLockUser.id=${selectedUser?.id} deviceId=$deviceId groupId=$groupId"
        )
        showLoadingDialog(this, R.string.change_wifi_message, false)
        val json = JSONObject()
        json.put("detailId", selectedUser!!.id)
        json.put("deviceId", deviceId)
        handler.sendEmptyMessageDelayed(514, 10000)
        LockManageOverRequest(this, 7, deviceId, groupId, json, handler).execute()
    }

    /**
     * Runs on the main thread and handles only type 20052 messages, which carry lock command
     * results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        if (refreshEvent.type == 20052) {
            dillCommand(refreshEvent)
        }
    }

    /**
     * The event's name is the command and its count the result code. A successful delete either
     * closes the screen (whole user) or removes the row locally; every add and edit result leads
     * to a new detail request.
     */
    private fun dillCommand(refreshEvent: EventMessage) {
        ToastLog.logError(
            TAG,
            "[dillCommand] type=${refreshEvent.name} result=${refreshEvent.count}(${resultText(refreshEvent.count)}) " +
                    "operationType=$operationType openLockType=$openLockType(${openLockTypeName()}) groupId=$groupId"
        )
        val type = refreshEvent.name
        val result = refreshEvent.count
        when (type) {
            "del_user" -> {
                // The loading dialog from onClick is dismissed here whatever the result.
                dismissLoadingDialog()
                if (result == 1) {
                    if (operationType == 1) {
                        Toast.makeText(this, getString(R.string.delete_user_succes), Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this, getString(R.string.delete_user_type_succes), Toast.LENGTH_SHORT).show()
                        // The local removal and refresh update the rows at once, before the server
                        // reload that follows.
                        selectedUser?.let { oldDetailsList.remove(it) }
                        refreshAuthMethodLists()
                    }
                    requestGroupData()
                } else {
                    // On failure selectedUser and the lists stay as they were, and no reload is
                    // requested.
                    Toast.makeText(this, getString(R.string.delete_user_failed), Toast.LENGTH_SHORT).show()
                }
            }

            "edit_user", "add_user" -> {
                val actionName = if (type == "add_user") "添加" else "编辑"
                logResponse(refreshEvent, "dillCommand_$type")
                // For cycle and once users the result is only logged: 1 success, 6 still
                // enrolling, and anything else failure. No toast is shown in any case.
                if (openLockType == 1 || openLockType == 2) {
                    when (result) {
                        1 -> {
                            ToastLog.logError(TAG_PWD, "[dillCommand] ${openLockTypeName()}密码${actionName}成功 -> 刷新详情 type=$type groupId=$groupId")
                        }

                        6 -> {
                            ToastLog.logError(TAG_PWD, "[dillCommand] ${openLockTypeName()}密码${actionName}录入中(6) type=$type groupId=$groupId")
                        }

                        else -> {
                            ToastLog.logError(TAG_PWD, "[dillCommand] ${openLockTypeName()}密码${actionName}失败 type=$type result=$result(${resultText(result)}) groupId=$groupId deviceId=$deviceId")
                        }
                    }
                } else {
                    ToastLog.logError(
                        TAG,
                        "[dillCommand] 非周期/一次性 openLockType=${openLockTypeName()} type=$type result=$result"
                    )
                }
                // Reloads for every result, so the rows show whatever the server now holds.
                requestGroupData()
            }
        }
    }

    /**
     * 513 carries a LockManageOverRequest reply with its event in arg1 and the JSON text in obj;
     * 514 is the load timeout.
     */
    private fun handleLockManageMessage(message: Message) {
        when (message.what) {
            513 -> {
                when (message.arg1) {
                    2 -> {
                        dismissLoadingDialog()
                        // Cancels the pending timeout so a late 514 does not show a failure toast
                        // after a successful load.
                        handler.removeMessages(514)
                        val json = JSONObject(message.obj as String)
                        val code = json.optInt("code")
                        // Only code 0 replaces the details. On other codes the old list stays, but
                        // the refresh below still runs and redraws from it.
                        if (code == 0) {
                            val array = json.getJSONArray("data")
                            oldDetailsList.clear()
                            for (i in 0 until array.length()) {
                                val detail = array.getJSONObject(i)
                                val bean = LockOpenDataBean().apply {
                                    id = detail.optString("id")
                                    deviceId = detail.optString("deviceId")
                                    groupId = detail.optString("groupId")
                                    type = detail.optInt("type")
                                    identifier = detail.optString("identifier")
                                    mode = detail.optInt("mode")
                                    password = detail.optString("password")
                                    startTime = detail.optLong("startTime")
                                    endTime = detail.optLong("endTime")
                                    period = detail.optString("period")
                                    label = detail.optString("label")
                                    valid = detail.optInt("valid")
                                    createTime = detail.optLong("createTime")
                                }
                                oldDetailsList.add(bean)
                            }
                            ToastLog.logError(TAG, "[handleLockManageMessage] event=2 oldDetailsListSize=${oldDetailsList.size}")
                        } else {
                            ToastLog.logError(TAG, "[handleLockManageMessage] event=2 拉取用户详情失败 code=$code openLockType=${openLockTypeName()} groupId=$groupId response=${message.obj}")
                        }
                        refreshAuthMethodLists()
                    }

                    // Replies to changeNick. Event 3 (create) may supply groupId and sequence and
                    // shows the delete button for non-zero isAdmin; both events then copy the
                    // dialog text into nickName. No loading dialog or timer is involved here.
                    4, 3 -> {
                        val json = JSONObject(message.obj as String)
                        val code = json.optInt("code")
                        if (code == 0) {
                            if (message.arg1 == 3) {
                                val data = json.optJSONObject("data")
                                if (data != null && !data.isNull("id")) {
                                    groupId = data.optString("id")
                                }
                                if (data != null && !data.isNull("sequence")) {
                                    sequence = data.optInt("sequence")
                                }
                                ToastLog.logError(TAG, "[handleLockManageMessage] event=3 groupId=$groupId sequence=$sequence")
                                if (isAdmin != 0) {
                                    deleteUserButton.visibility = View.VISIBLE
                                }
                            }
                            nickName = nickEditText!!.text.toString()
                            nickNameView.text = nickName
                        } else {
                            ToastLog.logError(
                                TAG_PWD,
                                "[handleLockManageMessage] event=${message.arg1} 创建/编辑用户(昵称)失败 code=$code openLockType=${openLockTypeName()} isEditOld=$isEditOld response=${message.obj}"
                            )
                        }
                    }

                    7 -> {
                        dismissLoadingDialog()
                        handler.removeMessages(514)
                        val json = JSON.parseObject(message.obj as String)
                        // Codes 0 and 4000 both count as success, and either one triggers a detail
                        // reload.
                        if (json.getIntValue("code") == 0 || json.getIntValue("code") == 4000) {
                            ToastLog.logError(TAG, "[handleLockManageMessage] event=7解绑成功")
                            ToastLog.toastShortMessage(this, "解绑成功")
                            requestGroupData()
                        } else {
                            ToastLog.logError(TAG, "[handleLockManageMessage] event=7解绑失败 code=${json.getIntValue("code")}")
                            ToastLog.toastShortMessage(this, "解绑失败")
                        }
                    }

                    else -> {}
                }
            }

            // Sent with a 10 s delay by requestGroupData() and unbindShip(). It dismisses the
            // loading dialog and shows a toast.
            514 -> {
                dismissLoadingDialog()
                ToastLog.logError(TAG, "[handleLockManageMessage] MESSAGE_LOAD_FAILED")
                Toast.makeText(this, getString(R.string.load_failed_str), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only which == 0 continues; any other value just closes the dialog. The loading dialog shown
     * here is dismissed by the del_user event or by the event 7 reply.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which == 0) {
            ToastLog.logError(
                TAG,
                "[onClick] OK operationType=$operationType deleteLockUser=${selectedUser?.id}"
            )
            showLoadingDialog(this, -1, false)
            when (operationType) {
                // A single-method delete: mode 127 details are unbound on the server, and others
                // are sent as one entry with level isAdmin, num from identifier and the detail
                // type. The sixth argument is 1 here and 0 for a whole-user delete.
                0, 127 -> {
                    if (selectedUser!!.mode == 127) {
                        unbindShip()
                    } else {
                        val bid = prefs.getString("userBid")
                        val deletes = JSONArray()
                        selectedUser?.let {
                            val json = JSONObject()
                            json.put("level", isAdmin)
                            json.put("num", it.identifier.toInt())
                            json.put("type", it.type)
                            deletes.put(json)
                            ToastLog.logError(TAG, "DELETE USER DATA", deletes.toString())
                        }
                        DoorLockApi.deleteLockUsers(deviceId, bid, groupId, deletes, 1, protocol, sequence)
                    }
                }

                // Deletes every loaded detail in one call. For example, identifiers 1 (type 1) and
                // 3 (type 2) with isAdmin 1 give the entries level 1, num 1, type 1 and level 1,
                // num 3, type 2. With no details the array is empty.
                1 -> {
                    val bid = prefs.getString("userBid")
                    val deletes = JSONArray()
                    if (oldDetailsList.isNotEmpty()) {
                        for (i in oldDetailsList.indices) {
                            val json = JSONObject()
                            json.put("level", isAdmin)
                            json.put("num", oldDetailsList[i].identifier.toInt())
                            json.put("type", oldDetailsList[i].type)
                            deletes.put(json)
                        }
                    }
                    ToastLog.logError(TAG, "DELETE USER groupId=$groupId protocol=$protocol sequence=$sequence")
                    ToastLog.logError(TAG, "DELETE USER DATA", deletes.toString())
                    DoorLockApi.deleteLockUsers(
                        deviceId,
                        bid,
                        groupId,
                        deletes,
                        0,
                        protocol,
                        sequence
                    )
                }
            }
        }
    }

}
