/*
 * Shows and changes the door opening direction of a lock, with 1 for right and 2 for left, and
 * links to a guide screen. On start it loads the stored lockDoorSwing for this bid and user and
 * checks the matching row. Tapping a direction updates the check marks, sends a
 * ShadowSettingsRequest and shows a loading dialog. An EventBus event of type 230 then stores the
 * direction locally, while a 100-second Handler timeout only hides the dialog.
 */
package com.brivaro.doorbell.ui.activity.lockdetailset

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity

import app.request2.ShadowSettingsRequest
import app.data.entity.DeviceDetailsInfo
import app.db3.DeviceDetailsManager
import app.event.EventMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 开门方向设置界面，提交后通过 EventBus 监听设置请求结果（230）更新方向。
 */
class LockOpenDoorActivity : BaseActivity() {

    companion object {

    }

    private lateinit var rlRightOpen: View
    private lateinit var rlLeftOpen: View
    private lateinit var tvGuide: View
    private lateinit var ivRightCheck: ImageView
    private lateinit var ivLeftCheck: ImageView
    /**
     * 0 leaves both rows unchecked, and stays that way when no record is stored.
     */
    private var openDirection=0
    private var bid = "";
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {

        handleMessage(it)
        true
    })
    private fun handleMessage(msg: Message) {
        // 514 is the 100 s timeout set in submitSettings; it only closes the dialog.
        when (msg.what) {
            514 -> {
                dismissLoading()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_lock_open_door)
        EventBus.getDefault().register( this)
        // The cast throws when the Intent has no "bid" extra.
        bid = intent.getStringExtra("bid") as String
        initTitleBar()
        bindViews()
        // Must run before updateOpenViews so the stored direction is drawn.
        initData()
        setupClickListeners()
        updateOpenViews()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister( this)
    }
    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.lock_open_title)
        getBackView().setOnClickListener { v -> onBackClick(v) }
    }
    private fun onBackClick(v: View?) {
        finish()
    }
    private fun bindViews() {
        rlRightOpen = findViewById(R.id.rl_right_open)
        rlLeftOpen = findViewById(R.id.rl_left_open)
        tvGuide = findViewById(R.id.tv_guide)
        ivRightCheck = findViewById(R.id.iv_right_check)
        ivLeftCheck = findViewById(R.id.iv_left_check)
    }

    private fun submitSettings() {
        //发送设置指令
        showLoading(this,-1,false)
        handler.sendEmptyMessageDelayed(514, 100000)
        var other = JSONObject()
        try {
            // Sends the direction as a string, for example {"lock_door_swing":"2"} for left.
            other.put("lock_door_swing", openDirection.toString())
        } catch ( e: JSONException) {
            e.printStackTrace()
        }

        var request = ShadowSettingsRequest(
            prefs,
            getUserName(),
            null,
            null,
            null,
            bid,
            null,
            other.toString(),
            2,
            18
        )
        request.start()
    }

    private fun setupClickListeners() {
        rlRightOpen.setOnClickListener { v -> onRightOpenClick(v) }
        rlLeftOpen.setOnClickListener{ v -> onLeftOpenClick(v) }
        tvGuide.setOnClickListener{ v -> onGuideClick(v) }
    }
    /**
     * The check mark moves before the device confirms; the local store is written only in
     * onRefreshDevList.
     */
    private fun onRightOpenClick(v: View?) {
        openDirection=1
        updateOpenViews()
        submitSettings()
    }
    private fun onLeftOpenClick(v: View?) {
        openDirection=2
        updateOpenViews()
        submitSettings()
    }
    /**
     * The guide screen is limited to this app's package and opened with operationType 37, so that
     * screen chooses what to show from that value.
     */
    private fun onGuideClick(v: View?) {
        val intent = Intent(this, LowBatteryDialogActivity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("operationType", 37)
        startActivity(intent)
    }

    /**
     * Both icons are reset first, so a stored value other than 1 or 2 shows neither one checked.
     */
    private fun updateOpenViews() {
        ivRightCheck.setImageResource(R.mipmap.blue_unselect)
        ivLeftCheck.setImageResource(R.mipmap.blue_unselect)
        when (openDirection) {
            1-> {
                ivRightCheck.setImageResource(R.mipmap.blue_select)
            }
            2 -> {
                ivLeftCheck.setImageResource(R.mipmap.blue_select)
            }
        }
    }

    private fun initData() {
        val deviceDetailsInfo: DeviceDetailsInfo =
            DeviceDetailsManager.getInstance().findByBidAndUser(bid,getUserName())
        // ObjectUtils.isNotEmpty is false for null, so a missing record keeps openDirection at 0.
        if (ObjectUtils.isNotEmpty(deviceDetailsInfo)) {
            val lockDoorSwing = deviceDetailsInfo.lockDoorSwing
            this.openDirection=lockDoorSwing
        }
    }

    /**
     * 下面是点击操作返回的内容跟吧这个界面刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Any 230 event counts as success; the timeout is cancelled before the dialog closes, so
        // it cannot fire later.
        when (refreshEvent.type) {
            230 -> {
                handler.removeMessages(514)
                dismissLoading()
                // Saves the confirmed direction so initData loads it the next time the screen
                // opens.
                DeviceDetailsManager.getInstance().setLockAms(
                    openDirection,
                    bid,
                    getUserName()
                )
                ToastUtils.showLong(getString(R.string.superviory_success))
            }
        }
    }
}
