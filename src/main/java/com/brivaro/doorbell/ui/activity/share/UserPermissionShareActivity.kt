/*
 * Runs a two-step screen for sharing a device with another account. In the first step the user
 * picks admin or normal-user permission. In the second step the user types an account, and Share
 * stays disabled until the text matches the phone pattern. Pressing Share only starts
 * LowBatteryDialogActivity with operationType 36. The request itself is sent when an EventMessage
 * of type 20056 arrives over EventBus. Results come back on the main-thread handler as what 20054,
 * or what 514 after ten seconds. EventBus registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.brivaro.doorbell.ui.activity.share

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity

import app.request2.DeviceShareRequest2
import app.event.EventMessage

import java.util.regex.Pattern

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
/**
 * 分享设备用户权限设置页面
 */
class UserPermissionShareActivity : BaseActivity() {

    /**
     * The choice is sent as a number in the request: ADMIN becomes type 0 and NORMAL_USER becomes
     * type 2.
     */
    enum class PermissionType {
        ADMIN,          // 管理员权限
        NORMAL_USER     // 普通用户权限
    }

    // 第一步：选择权限方式的视图
    private lateinit var lin_root: LinearLayout
    private lateinit var llAdminOption: LinearLayout
    private lateinit var llNormalUserOption: LinearLayout
    private lateinit var ivAdminCheck: ImageView
    private lateinit var ivNormalUserCheck: ImageView
    private lateinit var tvAdminTitle: TextView
    private lateinit var tvNormalUserTitle: TextView
    private lateinit var tvAdminDesc1: TextView
    private lateinit var tvAdminDesc2: TextView
    private lateinit var tvNormalUserDesc1: TextView
    private lateinit var tvNormalUserDesc2: TextView
    private lateinit var btnNext: Button

    // 第二步：输入分享账号的视图
    private lateinit var lin_share: ConstraintLayout
    private lateinit var tilAccount: EditText
    private lateinit var btn_share: Button
    /**
     * Nullable because it is filled only when initTitleBar runs, not in bindViews.
     */
    private var tvTitle: TextView? = null

    // 当前选择的权限类型
    private var permissionType = PermissionType.ADMIN

    // 当前处理的设备id
    private var deviceId: String = ""

    /**
     * The handler uses the main looper, so handleMessage can update views directly. Returning true
     * marks each message as handled.
     */
    private val handler : Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        handleMessage(it)
        return@Callback true
    }) // 处理超时和分享请求结果的handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews, because every lateinit view below is looked up
        // with findViewById.
        setContentLayout(com.brivaro.doorbell.R.layout.activity_user_permission_share)

        // 注册 EventBus
        EventBus.getDefault().register(this)

        // 初始化各个组件
        bindViews()
        // The order matters: views are bound before listeners, watchers and visibility updates
        // touch them.
        initData()
        initListeners()
        addAccountWatcher() // 添加输入监听，用于更新Share按钮状态
        updatePermissionView()
        // The watcher reacts only to text changes, so the button is disabled here explicitly for
        // the empty starting field.
        setShareButtonEnabled(false) // 默认禁用Share按钮
    }

    /**
     * 绑定视图组件
     */
    private fun bindViews() {
        // 第一步视图
        btnNext = findViewById(com.brivaro.doorbell.R.id.btn_next)
        llAdminOption = findViewById(com.brivaro.doorbell.R.id.ll_admin_option)
        llNormalUserOption = findViewById(com.brivaro.doorbell.R.id.ll_normal_user_option)
        ivAdminCheck = findViewById(com.brivaro.doorbell.R.id.iv_admin_check)
        ivNormalUserCheck = findViewById(com.brivaro.doorbell.R.id.iv_normal_user_check)
        tvAdminTitle = findViewById(com.brivaro.doorbell.R.id.tv_admin_title)
        tvNormalUserTitle = findViewById(com.brivaro.doorbell.R.id.tv_normal_user_title)
        tvAdminDesc1 = findViewById(com.brivaro.doorbell.R.id.tv_admin_desc1)
        tvAdminDesc2 = findViewById(com.brivaro.doorbell.R.id.tv_admin_desc2)
        tvNormalUserDesc1 = findViewById(com.brivaro.doorbell.R.id.tv_normal_user_desc1)
        tvNormalUserDesc2 = findViewById(com.brivaro.doorbell.R.id.tv_normal_user_desc2)
        lin_share = findViewById(com.brivaro.doorbell.R.id.lin_share)
        lin_root = findViewById(com.brivaro.doorbell.R.id.lin_root)

        // 第二步视图
        tilAccount = findViewById(com.brivaro.doorbell.R.id.tilAccount)
        btn_share = findViewById(com.brivaro.doorbell.R.id.btn_share)
    }

    /**
     * 初始化数据
     * 从Intent中获取设备ID
     */
    private fun initData() {
        // If the bid extra is missing, toString on null gives the text "null", not an empty
        // string.
        deviceId = intent.getStringExtra("bid").toString()
    }

    /**
     * 初始化点击监听器
     */
    private fun initListeners() {
        // 权限选项点击
        llAdminOption.setOnClickListener { onAdminOptionClick(it) }
        llNormalUserOption.setOnClickListener { onNormalUserOptionClick(it) }

        // 按钮点击
        btnNext.setOnClickListener { onNextClick(it) }
        btn_share.setOnClickListener { onShareClick(it) }
    }

    /**
     * 管理员选项点击
     */
    private fun onAdminOptionClick(view: View) {
        permissionType = PermissionType.ADMIN
        updatePermissionView()
    }

    /**
     * 普通用户选项点击
     */
    private fun onNormalUserOptionClick(view: View) {
        permissionType = PermissionType.NORMAL_USER
        updatePermissionView()
    }

    /**
     * Next按钮点击
     */
    private fun onNextClick(view: View) {
        showShareStep()
    }

    /**
     * Share按钮点击
     */
    private fun onShareClick(view: View) {
        // Passes the untrimmed account text along. The share request is not sent here but later,
        // in onRefreshEvent.
        var intent = Intent(this, LowBatteryDialogActivity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("username", tilAccount.text.toString())
        intent.putExtra("operationType", 36)
        startActivity(intent)
    }

    /**
     * 添加账号输入监听
     * 用于根据输入内容更新Share按钮状态
     */
    private fun addAccountWatcher() {
        tilAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 检查账号输入并更新按钮状态
                val account = s?.toString()?.trim() ?: ""
                // The text is trimmed first, so "13912345678" with surrounding spaces still
                // enables Share, while "12912345678" does not because the second digit is 2.
                val isValidPhone = account.isNotEmpty() && checkPhone(account)
                setShareButtonEnabled(isValidPhone)
            }
        })
    }

    /**
     * 设置Share按钮的启用状态
     * 同时更新按钮背景
     */
    private fun setShareButtonEnabled(enabled: Boolean) {
        btn_share.isEnabled = enabled
        // Both flags are set so the button is neither enabled nor clickable while the input is
        // invalid.
        btn_share.isClickable = enabled

        // 根据状态设置背景
        if (enabled) {
            // The read style marks the active state and the low style below marks the disabled
            // state.
            btn_share.setBackgroundResource(R.drawable.btn_style_read_orange)
        } else {
            btn_share.setBackgroundResource(R.drawable.btn_style_low_orange)
        }
    }

    /**
     * 更新权限视图显示
     * 显示选中的选项，隐藏未选中的选项
     */
    private fun updatePermissionView() {
        // Only the check icons switch here; both option rows stay visible.
        when (permissionType) {
            PermissionType.ADMIN -> {
                ivAdminCheck.visibility = View.VISIBLE
                ivNormalUserCheck.visibility = View.GONE
            }
            PermissionType.NORMAL_USER -> {
                ivAdminCheck.visibility = View.GONE
                ivNormalUserCheck.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 显示分享步骤
     * 隐藏第一步视图，显示第二步视图
     */
    private fun showShareStep() {
        // Nothing in this class makes lin_root visible again, so the first step cannot be reached
        // afterwards.
        lin_root.visibility = View.GONE
        lin_share.visibility = View.VISIBLE
        // 根据输入框内容更新Share按钮状态
        val account = tilAccount.text?.toString()?.trim() ?: ""
        // The button state is recomputed because the field may already hold text when this step
        // appears.
        val isValidPhone = checkPhone(account)
        setShareButtonEnabled(isValidPhone)
    }

    /**
     * 收到确认事件后提交设备分享请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onRefreshEvent(event: EventMessage) {
        // Every event type other than 20056 is ignored.
        if(event.type == 20056) {
            showProgress(this, R.string.change_wifi_message, false)
            // 10 * 1000 ms posts what 514 after ten seconds, and that message only hides the
            // progress dialog.
            handler.sendEmptyMessageDelayed(514, 10 * 1000)
            val type =
                if(permissionType == PermissionType.ADMIN) 0 else 2
            val jsonObject = JSONObject().apply {
                put("deviceId", deviceId)
                // The account is checked as a phone number but is sent under the "email" key,
                // untrimmed.
                put("email", tilAccount.text.toString())
                put("type", type)
            }
            // The 20054 passed here is the same what value that handleMessage treats as the share
            // result.
            val request = DeviceShareRequest2(
                this, handler, deviceId, null,
                null, 20054, jsonObject.toString()
            )
            request.execute()
        }
    }

    private fun handleMessage(msg: Message) {
        when {
            // On timeout the progress is hidden and no message is shown.
            msg.what == 514 -> {
                // 请求超时
                hideProgress()
            }

            msg.what == 20054 -> {
                hideProgress()
                // obj must be a String holding JSON, or the cast or the JSONObject constructor
                // throws. optInt gives 0 when "code" is absent, and this branch treats 0 as
                // success.
                val data = msg.obj as String
                val jsonObject = JSONObject(data)
                val code = jsonObject.optInt("code")
                if (code == 0) {
                    ToastUtils.showLong(getString(R.string.share_success))
                    finish()
                } else {
                    ToastUtils.showLong(getString(R.string.share_failed))
                }
            }
        }
    }

    /**
     * 检查手机号格式
     */
    private fun checkPhone(phone: String): Boolean {
        // Callers can pass an empty string, and it is rejected before the regex runs.
        if (phone.isEmpty()) {
            return false
        }
        // matches() checks the whole string, not just a substring.
        return phonePattern.matcher(phone).matches()
    }

    /**
     * 手机号正则（中国大陆）
     * 格式：以1开头，第二位为3-9，总共11位
     */
    private val phonePattern: Pattern = Pattern.compile("^1[3-9]\\d{9}$")

    /**
     * 销毁前释放资源
     * 取消 EventBus 注册
     */
    override fun onDestroy() {
        // Unregistering stops further 20056 events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleBar().setNavBarParentBg(R.color.white)
        // The title view is stored in tvTitle while its text is set.
        getTitleBar().tvTitleBarText.also { tvTitle = it }.setText(R.string.share_user_permission)
    }

    companion object
}
