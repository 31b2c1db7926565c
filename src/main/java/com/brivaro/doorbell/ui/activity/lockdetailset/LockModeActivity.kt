/*
 * Shows and changes a lock's auto-lock setting: manual mode stores a delay of 0, and auto mode
 * stores one of seven delays from 5 to 180. On start it reads the saved delay for this bid and
 * user, derives the mode from it and draws the check marks. Choosing manual mode or a delay sends
 * a ShadowSettingsRequest and shows a loading dialog. A 100-second Handler timeout or an EventBus
 * event of type 230 hides that dialog, and the event also writes the delay back to the local
 * device store.
 */
package com.brivaro.doorbell.ui.activity.lockdetailset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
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
 * 锁模式设置界面（自动 / 手动）。
 * 使用 EventBus 监听设置请求结果（230）更新模式。
 */
class LockModeActivity : BaseActivity() {

    companion object {

    }

    private lateinit var rlManualLock: View
    private lateinit var rlAutoLock: View
    private lateinit var rlAutoTime: View
    private lateinit var ivManualCheck: ImageView
    private lateinit var ivAutoCheck: ImageView
    private lateinit var lin_step_one: LinearLayout
    private lateinit var lin_step_two: LinearLayout
    private lateinit var iv_5: ImageView
    private lateinit var iv_10: ImageView
    private lateinit var iv_15: ImageView
    private lateinit var iv_30: ImageView
    private lateinit var iv_60: ImageView
    private lateinit var iv_120: ImageView
    private lateinit var iv_180: ImageView
    private lateinit var tv_auto_time_desc: TextView
    private lateinit var tv_auto_time_value: TextView
    /**
     * Delay value in the units the option strings show; 0 stands for manual mode and is also what
     * gets sent as "lock_auto" when manual is chosen.
     */
    private var autoTimeSeconds=0
    /**
     * 0 is manual and 1 is auto; the default of 1 stays when no stored record is found, so the
     * screen then opens in auto mode with no delay checked.
     */
    private var lockMode=1
    private var bid = "";
    /**
     * Runs on the main looper so the timeout message can safely dismiss the dialog; returning true
     * marks each message as handled.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {

        handleMessage(it)
        true
    })
    /**
     * Message 514 is the request timeout posted by submitSettings; it only closes the loading
     * dialog, and nothing is stored or shown to the user.
     */
    private fun handleMessage(msg: Message) {
        when (msg.what) {
            514 -> {
                dismissLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_lock_mode)
        EventBus.getDefault().register( this)
        // The cast throws if the starting Intent carries no "bid" extra, so callers must always
        // supply it.
        bid = intent.getStringExtra("bid") as String
        initTitleBar()
        bindViews()
        setupClickListeners()
        // initData must run before updateModeViews, because the views are drawn from the lockMode
        // and autoTimeSeconds it loads.
        initData()
        updateModeViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister( this)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.lock_mode_title)
        getBackView().setOnClickListener { v -> onBackClick(v) }
    }
    private fun onBackClick(v: View?) {
        finish()
    }
    private fun bindViews() {
        rlManualLock = findViewById(R.id.rl_manual_lock)
        rlAutoLock = findViewById(R.id.rl_auto_lock)
        rlAutoTime = findViewById(R.id.rl_auto_time)
        tv_auto_time_desc = findViewById(R.id.tv_auto_time_desc)
        ivManualCheck = findViewById(R.id.iv_manual_check)
        ivAutoCheck = findViewById(R.id.iv_auto_check)
        lin_step_one = findViewById(R.id.lin_step_one)
        lin_step_two = findViewById(R.id.lin_step_two)
        tv_auto_time_value = findViewById(R.id.tv_auto_time_value)
        iv_5 = findViewById(R.id.iv_5)
        iv_10 = findViewById(R.id.iv_10)
        iv_15 = findViewById(R.id.iv_15)
        iv_30 = findViewById(R.id.iv_30)
        iv_60 = findViewById(R.id.iv_60)
        iv_120 = findViewById(R.id.iv_120)
        iv_180 = findViewById(R.id.iv_180)
    }

    private fun submitSettings() {
        //发送设置指令
        showLoading(this,-1,false)
        // Schedules the 100000 ms (100 s) fallback that hides the dialog if no 230 event arrives;
        // onRefreshDevList cancels it on success.
        handler.sendEmptyMessageDelayed(514, 100000)

        // Only the delay goes into the JSON, for example {"lock_auto":"30"}; the mode is not sent
        // on its own and is carried by whether the value is 0.
        var other = JSONObject()
        try {
            other.put("lock_auto", autoTimeSeconds.toString())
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

    /**
     * The seven delay rows are looked up here without being kept as fields, since only their
     * handlers are needed.
     */
    private fun setupClickListeners() {
        rlManualLock.setOnClickListener { v -> onManualModeClick(v) }
        rlAutoLock.setOnClickListener{ v -> onAutoModeClick(v) }
        rlAutoTime.setOnClickListener{ v -> onAutoTimeClick(v) }
        findViewById<RelativeLayout>(R.id.rl_min_5).setOnClickListener{ v -> onMin5Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_10).setOnClickListener{ v -> onMin10Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_15).setOnClickListener{ v -> onMin15Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_30).setOnClickListener{ v -> onMin30Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_60).setOnClickListener{ v -> onMin60Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_120).setOnClickListener{ v -> onMin120Click(v) }
        findViewById<RelativeLayout>(R.id.rl_min_180).setOnClickListener{ v -> onMin180Click(v) }
    }
    /**
     * Each delay handler updates the UI first and then submits at once, so the check mark moves
     * before the device confirms.
     */
    private fun onMin5Click(v: View?) {
        autoTimeSeconds = 5
        updateModeViews()
        submitSettings()
    }
    private fun onMin10Click(v: View?) {
        autoTimeSeconds = 10
        updateModeViews()
        submitSettings()
    }
    private fun onMin15Click(v: View?) {
        autoTimeSeconds = 15
        updateModeViews()
        submitSettings()
    }
    private fun onMin30Click(v: View?) {
        autoTimeSeconds = 30
        updateModeViews()
        submitSettings()
    }
    private fun onMin60Click(v: View?) {
        autoTimeSeconds = 60
        updateModeViews()
        submitSettings()
    }

    private fun onMin120Click(v: View?) {
        autoTimeSeconds = 120
        updateModeViews()
        submitSettings()
    }

    private fun onMin180Click(v: View?) {
        autoTimeSeconds = 180
        updateModeViews()
        submitSettings()
    }

    /**
     * Manual mode is stored as a delay of 0, so the previously chosen delay is cleared before it
     * is submitted.
     */
    private fun onManualModeClick(v: View?) {
        lockMode = 0
        autoTimeSeconds=0
        updateModeViews()
        // The row is already hidden by updateModeViews, so the dimmed, unclickable state only
        // matters if it becomes visible again; onAutoModeClick reverses both.
        rlAutoTime.setAlpha(0.5f);// 设置不透明度，值为0.0到1.0
        rlAutoTime.setClickable(false);// 禁用控件，这样控件将不会响应点击事件等用户交互
        submitSettings()
    }
    /**
     * No request is sent here, and the old autoTimeSeconds is kept; the device only changes once a
     * delay row is tapped.
     */
    private fun onAutoModeClick(v: View?) {
        lockMode=1
        updateModeViews()
        rlAutoTime.setAlpha(1f);// 设置不透明度，值为0.0到1.0
        rlAutoTime.setClickable(true);// 启用控件，恢复响应点击事件
    }
    /**
     * Switches from the mode panel to the delay list, and does so only in auto mode.
     */
    private fun onAutoTimeClick(v: View?) {
        if(lockMode==1) {
            lin_step_one.setVisibility(View.GONE)
            lin_step_two.setVisibility(View.VISIBLE)
        }
    }
    private fun initData() {
        val deviceDetailsInfo: DeviceDetailsInfo? =
            DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName())
        if (deviceDetailsInfo != null) {
            autoTimeSeconds = deviceDetailsInfo.lockAuto
            // A stored lockAuto of 0 means manual; any other value, for example 60, selects auto
            // with that delay.
            if(autoTimeSeconds==0) {
                lockMode=0
                autoTimeSeconds=0
            }else {
                autoTimeSeconds = deviceDetailsInfo.lockAuto
                lockMode=1
            }
        }
    }

    /**
     * Both mode icons are reset first and then only the current mode's icon is set, so a lockMode
     * other than 0 or 1 leaves neither icon checked and the delay row's visibility unchanged.
     */
    private fun updateModeViews() {
        ivManualCheck.setImageResource(R.mipmap.blue_unselect)
        ivAutoCheck.setImageResource(R.mipmap.blue_unselect)
        when (lockMode) {
            0-> {
                ivManualCheck.setImageResource(R.mipmap.blue_select)
                // The delay row and its description are hidden in manual mode, because a delay has
                // no meaning there.
                rlAutoTime.setVisibility(View.GONE)
                tv_auto_time_desc.setVisibility(View.GONE)
            }
            1 -> {
                ivAutoCheck.setImageResource(R.mipmap.blue_select)
                rlAutoTime.setVisibility(View.VISIBLE)
                tv_auto_time_desc.setVisibility(View.VISIBLE)
            }
        }
        updateTimeOptions()
    }
    /**
     * All seven icons are cleared first so that at most one is checked afterwards.
     */
    private fun updateTimeOptions() {
        iv_5.setImageResource(R.mipmap.blue_unselect)
        iv_10.setImageResource(R.mipmap.blue_unselect)
        iv_15.setImageResource(R.mipmap.blue_unselect)
        iv_30.setImageResource(R.mipmap.blue_unselect)
        iv_60.setImageResource(R.mipmap.blue_unselect)
        iv_120.setImageResource(R.mipmap.blue_unselect)
        iv_180.setImageResource(R.mipmap.blue_unselect)
        // A nonzero value outside the list, such as 45, shows the raw "45" with no icon checked;
        // known values are replaced below by their string resource, and 0 leaves the previous text
        // in place.
        if (autoTimeSeconds!=0) {
            tv_auto_time_value.setText(autoTimeSeconds.toString())
        }
        when (autoTimeSeconds) {
            5-> {
                tv_auto_time_value.setText(getString(R.string.second_5))
                iv_5.setImageResource(R.mipmap.blue_select)
            }
            10 -> {
                tv_auto_time_value.setText(getString(R.string.second_10))
                iv_10.setImageResource(R.mipmap.blue_select)
            }
            15-> {
                tv_auto_time_value.setText(getString(R.string.second_15))
                iv_15.setImageResource(R.mipmap.blue_select)
            }
            30-> {
                tv_auto_time_value.setText(getString(R.string.second_30))
                iv_30.setImageResource(R.mipmap.blue_select)
            }
            60-> {
                tv_auto_time_value.setText(getString(R.string.second_60))
                iv_60.setImageResource(R.mipmap.blue_select)
            }
            120-> {
                tv_auto_time_value.setText(getString(R.string.second_120))
                iv_120.setImageResource(R.mipmap.blue_select)
            }
            180-> {
                tv_auto_time_value.setText(getString(R.string.second_180))
                iv_180.setImageResource(R.mipmap.blue_select)
            }
        }
    }


    /**
     * 下面是点击操作返回的内容跟吧这个界面刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Any 230 event is taken as success for this screen; it cancels the timeout, closes the
        // dialog and stores the current delay.
        when (refreshEvent.type) {
            230 -> {
                handler.removeMessages(514)
                dismissLoading()

                // The delay is written to the local store only after confirmation, so the value
                // initData reads next time matches the device.
                DeviceDetailsManager.getInstance().setLockAmsOther(
                    autoTimeSeconds,
                    bid,
                    getUserName()
                )
                ToastUtils.showLong(getString(R.string.superviory_success))
            }
        }
    }
}
