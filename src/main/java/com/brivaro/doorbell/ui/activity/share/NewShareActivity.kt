/*
 * Manages the users a device is shared with. It loads the list of users, opens one user's details
 * to rename them, switch their permission between type 0 and type 2, or remove them, and it shows
 * a QR code and invite code for adding users. Every server call goes through DeviceShareRequest2
 * with a numeric code and the activity's ShareHandler, whose handleMessage branches on msg.what,
 * updates userList and then calls refreshUserList and goBackOrHide. The screen switches panels
 * only by visibility: the user list, one of two detail panels chosen by isShareAllowed, the
 * permission panel and the QR share panel. selectedUser and selectedPosition, set by onItemClick,
 * are the state that later rename, permission and delete replies rely on.
 */
package com.brivaro.doorbell.ui.activity.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.db3.BuddyInfoService
import app.doorbell.util.DateFormatter
import app.doorbell.util.DoorbellUtils
import app.doorbell.util.FileHelper
import app.event.EventMessage
import app.log.ToastLog
import app.request2.DeviceShareRequest2
import app.ui.OnItemClickListener
import app.util.DialogHelper
import app.util.EmptyChecker
import app.util.GlideLoader
import app.util.PictureUtils
import app.util.ServerConfig
import app.util.SpecialCharUtils
import app.util.StringUtils2
import app.util.ViewImageSaver

import butterknife.ButterKnife

import com.bumptech.glide.request.RequestOptions
import com.brivaro.doorbell.R
import com.brivaro.doorbell.entity.DevShareInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.share.adapter.NewShareAdapter
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Also serves as the list adapter's click listener, so a tapped row calls back into onItemClick
 * with its adapter position.
 */
class NewShareActivity : BaseActivity(), OnItemClickListener {
    lateinit var imgScan: ImageView
    lateinit var tv_invite_code: TextView
    lateinit var rec_user_data: RecyclerView
    lateinit var lin_share: LinearLayout
    lateinit var lin_user_root: LinearLayout
    lateinit var tv_no_data: TextView
    lateinit var rel_share_detail: RelativeLayout
    lateinit var round_head: RoundedImageView
    lateinit var edt_input_nick: EditText
    lateinit var lin_share_account: LinearLayout
    lateinit var csr_share_new: ConstraintLayout
    lateinit var csr_user_permission: ConstraintLayout
    lateinit var btnDeleteMember: Button
    lateinit var tv_user_name: TextView
    lateinit var tv_username_value: TextView
    lateinit var tv_permission_value: TextView
    lateinit var cv_user_avatar: ImageView
    lateinit var iv_normal_user_check: View
    lateinit var iv_admin_check: View
    /**
     * Read from the "bid" extra in init and passed to every DeviceShareRequest2 and to the
     * activity opened from lin_share_account.
     */
    private var deviceId: String? = null
    private var nickName: String? = null
    private var shareType = 0

    /**
     * Chooses the detail panel that onItemClick opens (csr_share_new when true, rel_share_detail
     * otherwise) and, when false, hides the lin_share_account entry in onCreate.
     */
    private val isShareAllowed: Boolean
        get() = PictureUtils.getInstance().isPanoramaType(shareType)
    /**
     * Used to look up deviceName and, in the QR reply, as the nickName value appended to both QR
     * URLs; the QR content stays null while it is blank.
     */
    private var accountId: String? = null
    private var userUid: String? = null
    private var savedUserName: String? = null
    private var appVersion: String? = null
    /**
     * Assigned only in the 1002 branch, and only when smsQrCodeUrl, the share URL and the
     * invitation code are all non-blank.
     */
    private var shareUrlSms: String? = null
    /**
     * Holds the result of the last prepareSavePath call, so it is false when the target directory
     * could not be created.
     */
    private var pathReady = false
    private var qrCodePath: String? = null
    private var deviceName: String? = null
    private var linRoot: LinearLayout? = null
    /**
     * Stays null until the first list reply (1001) or a type 35 event; a 1001 reply replaces the
     * whole list, while the other branches edit it in place.
     */
    private var userList: MutableList<DevShareInfo>? = null
    private var userAdapter: NewShareAdapter? = null
    /**
     * Created with the activity, so handleMessage runs on the main thread and may touch views
     * directly.
     */
    private val handler: ShareHandler = ShareHandler(this)
    /**
     * Set together with selectedPosition in onItemClick; the rename, permission and delete
     * requests read selectedUser!!.name, so they rely on a row having been tapped first.
     */
    private var selectedUser: DevShareInfo? = null
    /**
     * Index into userList that the 1003 and 1004 replies remove or update, so it must still match
     * selectedUser when the reply arrives.
     */
    private var selectedPosition = 0
    private val requestOptions: RequestOptions = RequestOptions()
    /**
     * Starts as the tapped user's type and is then set to 0 or 2 by the permission options;
     * updateUserTypeCheck treats 2 as admin and any other value as normal user.
     */
    private var userType = 0

    /**
     * Loads the selected user's avatar, falling back to head_bg when there is none; onItemClick
     * calls it for both detail panels.
     */
    private fun loadHead(view: ImageView) {
        GlideLoader.load(this, selectedUser?.avatar, view, R.drawable.head_bg, requestOptions, 2)
    }

    /**
     * Acts as back navigation: when the list is already visible the activity finishes, otherwise
     * every detail, permission and QR panel is hidden and the list is shown again. The back
     * button, the type 35 event and successful 1003 and 1004 replies all call it.
     */
    private fun goBackOrHide() {
        if (lin_user_root.visibility == View.VISIBLE) {
            finish()
        } else {
            csr_user_permission.visibility = View.GONE
            relShareDetailGone()
            lin_share.visibility = View.GONE
            lin_user_root.visibility = View.VISIBLE
        }
    }

    // Hides both user detail panels (the new permission panel and the classic one).
    private fun relShareDetailGone() {
        rel_share_detail.visibility = View.GONE
        csr_share_new.visibility = View.GONE
    }

    /**
     * Rebound each time showNickDialog inflates a new dialog view, so they refer only to the
     * dialog opened most recently.
     */
    private var nickEdit: EditText? = null
    private var clearNickButton: ImageView? = null

    /**
     * Opens a rename dialog for the selected user. OK stores the typed text in nickName and sends
     * request 1004; the 1004 reply then writes that nickName into the user's entry.
     */
    private fun showNickDialog() {
        val dialogBuilder = DialogHelper.DialogBuilder(this)
        val dialogView = LayoutInflater.from(this).inflate(
            com.brivaro.doorbell.R.layout.update_username_dialog_item, null
        )
        nickEdit = dialogView.findViewById(com.brivaro.doorbell.R.id.ed_devName)
        clearNickButton = dialogView.findViewById(com.brivaro.doorbell.R.id.iv_clear_EdText)
        // Prefills the field with the last nickname and places the cursor at its end; when
        // nickName is null or empty the field stays blank.
        if (!TextUtils.isEmpty(nickName)) {
            nickEdit!!.setText(nickName)
            nickEdit!!.setSelection(nickName!!.length)
        }
        clearNickButton!!.setOnClickListener { nickEdit!!.setText("") }
        dialogBuilder.setView(dialogView)
        dialogBuilder.setPositiveButton(R.string.ok
        ) { dialog, _ ->
            showProgress()
            nickName = nickEdit!!.text.toString()
            DeviceShareRequest2(
                this,
                handler,
                deviceId,
                selectedUser!!.name,
                nickName,
                1004,
                ""
            ).execute()
            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(R.string.cancel
        ) { dialog, _ -> dialog.dismiss() }
        dialogBuilder.create().show()
    }


    /**
     * Must run after initView, because loadUserList starts the first request whose reply fills the
     * views.
     */
    private fun init() {
        deviceId = intent.getStringExtra("bid")
        shareType = intent.getIntExtra("dev_share_type", 0)
        accountId = getUserName()
        userUid = this.getUid(this)
        savedUserName = this.getUserName(this)
        appVersion = ServerConfig.getServerIpNew()
        // The device name is looked up only when both the account and the device id are non-blank;
        // otherwise deviceName stays null and is passed that way to getShareCardDir.
        if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(
                deviceId
            )
        ) {
            deviceName = BuddyInfoService.getInstance().findByBidAndUser(deviceId, accountId)
                .name
        }
        loadUserList()
    }

    private fun initView() {
        lin_share_account = findViewById(com.brivaro.doorbell.R.id.lin_share_account)
        rel_share_detail = findViewById(com.brivaro.doorbell.R.id.rel_share_detail)
        tv_no_data = findViewById(com.brivaro.doorbell.R.id.tv_no_data)
        linRoot = findViewById(com.brivaro.doorbell.R.id.lin_root)
        imgScan = findViewById(com.brivaro.doorbell.R.id.img_scan)
        rec_user_data = findViewById(com.brivaro.doorbell.R.id.rec_user_data)
        lin_share = findViewById(com.brivaro.doorbell.R.id.lin_share)
        lin_user_root = findViewById(com.brivaro.doorbell.R.id.lin_user_root)
        round_head = findViewById(com.brivaro.doorbell.R.id.round_head)
        edt_input_nick = findViewById(com.brivaro.doorbell.R.id.edt_input_nick)
        tv_invite_code = findViewById(com.brivaro.doorbell.R.id.tv_invite_code)
        csr_share_new = findViewById(com.brivaro.doorbell.R.id.lin_share_new)
        csr_user_permission = findViewById(com.brivaro.doorbell.R.id.csr_user_permission)
        btnDeleteMember = findViewById(com.brivaro.doorbell.R.id.btn_delete_member)
        tv_user_name = findViewById(com.brivaro.doorbell.R.id.tv_user_name)
        tv_username_value = findViewById(com.brivaro.doorbell.R.id.tv_username_value)
        cv_user_avatar = findViewById(com.brivaro.doorbell.R.id.cv_user_avatar)
        tv_permission_value = findViewById(com.brivaro.doorbell.R.id.tv_permission_value)
        iv_admin_check = findViewById(com.brivaro.doorbell.R.id.iv_admin_check)
        iv_normal_user_check = findViewById(com.brivaro.doorbell.R.id.iv_normal_user_check)
    }

    // Picks the target directory (camera folder when saving to the gallery) and creates it if missing.
    private fun prepareSavePath(save: Boolean): Boolean {
        if (save) {
            qrCodePath = Environment.getExternalStorageDirectory().toString() +
                File.separator +
                Environment.DIRECTORY_DCIM +
                File.separator +
                "Camera" +
                File.separator
        } else {
            qrCodePath = DoorbellUtils.getShareCardDir(
                applicationContext,
                deviceName,
                DateFormatter.nowCompact(),
                accountId
            )
        }
        if (!FileHelper.fileExists(qrCodePath)) {
            return FileHelper.ensureDirectoryExists(qrCodePath)
        }
        return true
    }

    /**
     * Renders linRoot into an image under the prepared directory and returns whatever saveAsImage
     * returns; it returns null when the directory could not be prepared. The lin_save_photo click
     * counts a blank or null result as failure.
     */
    fun buildQrCode(save: Boolean): String? {
        pathReady = prepareSavePath(save)
        if (pathReady) {
            qrCodePath?.let {
                return ViewImageSaver(linRoot, it, this.applicationContext, save).saveAsImage()
            }
        }
        return null
    }


    /**
     * Shows the progress UI, then runs the list request on a newly created single-thread executor;
     * the handler's 1001 branch hides the progress and fills the list.
     */
    fun loadUserList() {
        showProgress()
        Executors.newSingleThreadExecutor().submit {
            DeviceShareRequest2(this, handler, deviceId, null, null, 1001, "").execute()
        }
    }

    /**
     * Shows both the progress dialog and the loading view; hideProgress dismisses the loading view
     * again.
     */
    fun showProgress() {
        showProgressDialog(this, -1, false)
        showLoading()
    }


    private var isLoading = false

    override fun hideProgress() {
        hideLoading()
        if (isLoading) {
            isLoading = false
        }
    }

    /**
     * Only the check marks change here; tv_permission_value is set separately in onItemClick.
     */
    fun updateUserTypeCheck() {
        if (userType == 2) {
            iv_normal_user_check.visibility = View.GONE
            iv_admin_check.visibility = View.VISIBLE
        } else {
            iv_normal_user_check.visibility = View.VISIBLE
            iv_admin_check.visibility = View.GONE
        }
    }

    /**
     * Sends the permission change as a JSON body such as {"deviceId":"<bid>","userId":"<name of
     * the row>","type":2}, with userId taken from userList at selectedPosition. A successful 20055
     * reply reloads the whole list instead of patching the entry.
     */
    fun updateUserType() {
        showProgress()
        val shareJson = JSONObject()
        shareJson.put("deviceId", deviceId)
        shareJson.put("userId", userList!![selectedPosition].name)
        shareJson.put("type", userType)
        DeviceShareRequest2(
            this,
            handler,
            deviceId,
            selectedUser!!.name,
            null,
            20055,
            shareJson.toString()
        ).execute()
    }

    /**
     * The order matters here: the views must be found in initView before init starts the list
     * request. The EventBus registration is kept until onDestroy, so type 35 events are received
     * while the activity exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_new_share)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        initView()
        init()
        if (!isShareAllowed) {
            lin_share_account.visibility = View.GONE
        }
    }

    /**
     * Dropping the pending messages stops replies from reaching a destroyed activity; the EventBus
     * unregistration pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Records the tapped row and fills both detail panels from it, then hides the list. If the row
     * is empty, the panel still opens with the values from the previous selection.
     */
    override fun onItemClick(view: View?, position: Int) {
        selectedPosition = position
        selectedUser = userList?.get(position)
        if (!EmptyChecker.isEmpty(selectedUser)) {
            loadHead(round_head)
            loadHead(cv_user_avatar)
            userType = selectedUser!!.type
            updateUserTypeCheck()
            // The text is normal user only for type 0 and admin for any other type, while the
            // check marks mark admin only for type 2.
            if (selectedUser!!.type == 0) {
                tv_permission_value.text = getString(R.string.share_normal_user)
            } else {
                tv_permission_value.text = getString(R.string.share_admin)
            }
            tv_user_name.text = selectedUser!!.remark
            // The url field holds the nickname: the 1004 reply stores the new nickname through
            // setUrl, and it is shown here as the user name value.
            tv_username_value.text = selectedUser!!.url
        }
        if (isShareAllowed) csr_share_new.visibility = View.VISIBLE else rel_share_detail.visibility =
            View.VISIBLE
        lin_user_root.visibility = View.GONE
    }

    /**
     * Handles only events of type 35: their entity is appended to userList, which is created first
     * if no list has loaded yet. The screen then returns to the list and redraws it; events of any
     * other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        if (refreshEvent.type == 35) {
            val entity = refreshEvent.entity
            if (userList == null) {
                userList = ArrayList()
            }
            userList!!.add(entity!!)
            goBackOrHide()
            refreshUserList()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleView.setText(R.string.share_dev)
        // The title bar's back button goes through goBackOrHide, so from a panel it returns to the
        // list instead of leaving the screen.
        backButton.setOnClickListener { goBackOrHide() }
    }

    /**
     * Does nothing while userList is null. An empty list shows tv_no_data instead of the
     * RecyclerView. The adapter is created once with a vertical layout manager, and later calls
     * pass the current list to updateShareUsers.
     */
    private fun refreshUserList() {
        if (this.userList != null) {
            if (userList!!.size > 0) {
                tv_no_data.visibility = View.GONE
                rec_user_data.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                rec_user_data.visibility = View.GONE
            }
            if (userAdapter == null) {
                userAdapter = NewShareAdapter(this, userList!!, this)
                val manager = LinearLayoutManager(this)
                manager.setOrientation(RecyclerView.VERTICAL)
                rec_user_data.layoutManager = manager
                rec_user_data.adapter = userAdapter
            } else {
                userAdapter!!.updateShareUsers(this.userList!!)
            }
        }
    }

    /**
     * Dispatches clicks by view id; each branch either switches panels locally or sends a request
     * whose reply ShareHandler handles.
     */
    fun viewClick(view: View) {
        if (view.id == com.brivaro.doorbell.R.id.cv_normal_user_option) {
            // The check mark changes at once, before the server answers; if the 20055 reply fails,
            // the list is not reloaded and the check stays as set.
            userType = 0
            updateUserTypeCheck()
            updateUserType()
        } else if (view.id == com.brivaro.doorbell.R.id.cv_admin_option) {
            userType = 2
            updateUserTypeCheck()
            updateUserType()
        } else if (view.id == com.brivaro.doorbell.R.id.btn_delete_member) {
            DeviceShareRequest2(
                this,
                handler,
                deviceId,
                selectedUser!!.name,
                null,
                1003,
                ""
            ).execute()
        } else if (view.id == com.brivaro.doorbell.R.id.cv_permission_item) {
            // Leaves only the permission panel visible, so the next goBackOrHide call returns to
            // the list rather than finishing.
            csr_share_new.visibility = View.GONE
            rel_share_detail.visibility = View.GONE
            lin_user_root.visibility = View.GONE
            csr_user_permission.visibility = View.VISIBLE
        } else if (view.id == com.brivaro.doorbell.R.id.lin_share_account) {
            // Opens the account-sharing screen for the same device; setPackage limits the intent
            // to this app.
            val intent = Intent(this, UserPermissionShareActivity::class.java)
            intent.setPackage(this.packageName)
            intent.putExtra("bid", deviceId)
            this.startActivity(intent)
        } else if (view.id == com.brivaro.doorbell.R.id.cv_username_item) {
            showNickDialog()
        } else if (view.id == com.brivaro.doorbell.R.id.btn_save) {
            // The nickname is checked in order: blank, then longer than 10 characters, then
            // containing special characters; each failure shows its own toast. For example, an
            // 11-character name stops at the length check and sends no request.
            nickName = edt_input_nick.text.toString()
            if (StringUtils.isNotBlank(nickName)) {
                if (nickName!!.length > 10) {
                    ToastLog.toastShortMessage(
                        this,
                        getString(R.string.check_device_name_length)
                    )
                    return
                }
                if (SpecialCharUtils.containsSpecialChar(nickName)) {
                    ToastLog.toastShortMessage(
                        this,
                        getString(R.string.not_enter_special_characters)
                    )
                    return
                }
                if (StringUtils.isNotBlank(nickName)) {
                    showProgress()
                    DeviceShareRequest2(
                        this,
                        handler,
                        deviceId,
                        selectedUser!!.name,
                        nickName,
                        1004,
                        ""
                    ).execute()
                } else {
                    ToastLog.toastShortRes(this, R.string.hint_change_share_dev_nickname_bt)
                }
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.register_input_username))
            }
        } else if (view.id == com.brivaro.doorbell.R.id.btn_share_delete) {
            DeviceShareRequest2(
                this,
                handler,
                deviceId,
                selectedUser!!.name,
                null,
                1003,
                ""
            ).execute()
        } else if (view.id == com.brivaro.doorbell.R.id.lin_qr_share) {
            // The QR panel is shown before the reply arrives; the 1002 branch later fills in the
            // invite code and the QR image.
            lin_share.visibility = View.VISIBLE
            lin_user_root.visibility = View.GONE
            DeviceShareRequest2(
                this,
                handler,
                deviceId,
                null,
                null,
                1002,
                ""
            ).execute()
        } else if (view.id == com.brivaro.doorbell.R.id.lin_save_photo) {
            // Saves the rendered share card to the camera folder, then shows a success or failure
            // toast depending on whether buildQrCode returned a non-blank value.
            if (StringUtils.isNotBlank(buildQrCode(true))) {
                ToastLog.toastShortMessage(this, getString(R.string.share_qrcode_save_tv))
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.dev_face_fail))
            }
        }
    }


    // Handles the results of the share requests; keeps only a weak reference to the activity.
    private class ShareHandler(activity: NewShareActivity) : Handler() {
        private val activityRef: WeakReference<NewShareActivity?>
        private val TAG = NewShareActivity::class.java.simpleName

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // When the activity has already been collected, the message is only logged.
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    1002 -> {
                        try {
                            // msg.obj must be a JSON string here; a reply that cannot be parsed is
                            // printed and otherwise ignored.
                            val jsonObject = JSONObject(msg.obj as String)
                            val errorCode = jsonObject.optInt("code")
                            if (errorCode == 0) {
                                val baseUrl = jsonObject.optString("baseurl")
                                val shareToken = jsonObject.optString("share_token")
                                val expires = jsonObject.optInt("expires")
                                val userUid = jsonObject.optString("invitation_code")
                                val url = jsonObject.optString("shareUrl")
                                val downLoadUrl = jsonObject.optString("downAppLink")
                                // Both URLs stay null unless baseurl, share_token and accountId
                                // are all non-blank; baseurl is only checked, while downAppLink is
                                // the prefix. For example, link D, token T and account A give
                                // D?share_token=T&nickName=A.
                                var qrCodeStr: String? = null
                                var smsQrCodeUrl: String? = null
                                if (StringUtils.isNotBlank(baseUrl) && StringUtils.isNotBlank(
                                        shareToken
                                    ) && StringUtils.isNotBlank(activity.accountId)
                                ) {
                                    // The QR payload starts its query with "?", while smsQrCodeUrl uses
                                    // "&" because it is embedded as a parameter value inside
                                    // shareUrlSms below.
                                    qrCodeStr = StringUtils2.concat(
                                        downLoadUrl,
                                        "?share_token=",
                                        shareToken,
                                        "&nickName=",
                                        activity.accountId
                                    )
                                    smsQrCodeUrl = StringUtils2.concat(
                                        downLoadUrl,
                                        "&share_token=",
                                        shareToken,
                                        "&nickName=",
                                        activity.accountId
                                    )
                                }
                                // With share URL S, invitation code C and the value M built above,
                                // this gives S?invitation_code=C&qr_code_url=M.
                                if (StringUtils.isNotBlank(smsQrCodeUrl) && StringUtils.isNotBlank(
                                        url
                                    ) && StringUtils.isNotBlank(
                                        userUid
                                    )
                                ) {
                                    activity.shareUrlSms = StringUtils2.concat(
                                        url,
                                        "?invitation_code=",
                                        userUid,
                                        "&qr_code_url=",
                                        smsQrCodeUrl
                                    )
                                }
                                // The invite code is shown even when the QR image cannot be built.
                                activity.tv_invite_code.text = userUid
                                // Black modules on a white background with a margin of 1, rendered
                                // at 210 by 210 pixels below.
                                val option = HmsBuildBitmapOption.Creator()
                                    .setBitmapMargin(1)
                                    .setBitmapColor(Color.BLACK)
                                    .setBitmapBackgroundColor(Color.WHITE)
                                    .create()
                                var qrBitmap: Bitmap? = null
                                try {
                                    // Any exception from building the bitmap leaves qrBitmap null,
                                    // which leads to the same network-error toast as a failed
                                    // reply.
                                    qrBitmap = ScanUtil.buildBitmap(qrCodeStr, 1, 210, 210, option)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (qrBitmap != null) {
                                    activity.imgScan.setImageBitmap(qrBitmap)
                                } else {
                                    ToastLog.logDebug(
                                        TAG,
                                        "ShareDevActivity, Get ShareQrCode Failed QRCodeBitmap is Null!!!"
                                    )
                                    ToastLog.toastShortMessage(
                                        activity,
                                        activity.resources.getString(R.string.internet_error)
                                    )
                                }
                            } else {
                                // A non-zero code only logs and shows the network-error toast; the
                                // QR panel stays open.
                                ToastLog.logDebug(
                                    TAG,
                                    "ShareDevActivity, Get ShareQrCode Failed, ErrorCode: ",
                                    errorCode
                                )
                                ToastLog.toastShortMessage(
                                    activity,
                                    activity.resources.getString(R.string.internet_error)
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    1001 -> {
                        // The list is replaced with whatever msg.obj holds, including null;
                        // refreshUserList then does nothing.
                        activity.hideProgress()
                        activity.userList =
                            msg.obj as MutableList<DevShareInfo>?
                        activity.refreshUserList()
                    }
                    1003 -> {
                        activity.hideProgress()
                        try {
                            // On success the row at selectedPosition is removed locally before the
                            // list is redrawn and the detail panel is closed, so no reload is
                            // needed.
                            val jsonObject = JSONObject(msg.obj as String)
                            val code = jsonObject.optInt("code")
                            if (code == 0) {
                                ToastLog.toastShortRes(activity, R.string.setting_success)
                                activity.userList!!.removeAt(activity.selectedPosition)
                                activity.refreshUserList()
                                activity.goBackOrHide()
                            } else {
                                ToastLog.logDebug(
                                    TAG,
                                    "ShareDevActivity, canCel ShareDevice Failed, ErrorCode: ",
                                    code
                                )
                                ToastLog.toastShortMessage(
                                    activity,
                                    activity.resources.getString(R.string.internet_error)
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    1004 -> {
                        activity.hideProgress()
                        try {
                            // On success the nickname sent with the request is written into the
                            // selected entry's url field. Code 4608 gets its own rename-failed
                            // message, and any other non-zero code shows the network error.
                            val jsonObject = JSONObject(msg.obj as String)
                            val code = jsonObject.optInt("code")
                            if (code == 0) {
                                activity.userList!![activity.selectedPosition].setUrl(activity.nickName)
                                activity.refreshUserList()
                                activity.goBackOrHide()
                            } else {
                                ToastLog.logDebug(TAG, "ShareDevActivity, SetShareDeviceNickName Failed, ErrorCode: ", code)
                                if (code == 4608) {
                                    ToastLog.toastShortMessage(activity, activity.resources.getString(R.string.share_dev_revise_nick_fail))
                                } else {
                                    ToastLog.toastShortMessage(activity, activity.resources.getString(R.string.internet_error))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    20055 -> {
                        // A successful permission change reloads the full list through
                        // loadUserList; a non-zero code shows nothing and leaves the earlier check
                        // mark in place.
                        activity.hideProgress()
                        // Like the other branches, a malformed reply is logged and ignored.
                        try {
                            val jsonObject = JSONObject(msg.obj as String)
                            if (jsonObject.optInt("code") == 0) {
                                activity.loadUserList()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // Code 1 carries a ready message string, which is shown as it is.
                    1 -> ToastLog.toastShortMessage(activity, msg.obj as String)
                    else -> {}
                }
            } else {
                ToastLog.logDebug(TAG, " ShareDevActivity-->activity is null... ")
            }
            // Runs for every message, including those whose activity is already gone.
            super.handleMessage(msg)
        }

    }
}
