/*
 * Shows a pet device's drying-cycle status: a count, a cycle length in days and a change date, and
 * lets the user reset the cycle. Every server call goes through DryRequest with a type number (1
 * info, 2 history, 3 reset), and each reply is posted to DryHandler on the main thread. The
 * handler picks its branch from the type in arg1 and writes the shared fields duration and
 * history. Those fields feed the reset request and the change-time popup.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.AnimalDryHistory
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import app.log.ToastLog
import org.json.JSONObject
import app.request2.DryRequest
import app.util.DateUtils
import app.util.InputDialogManager
import app.util.PopUtils
import app.util.StringUtils2
import java.lang.ref.WeakReference
import com.brivaro.doorbell.R as CommonR

/**
 * Also serves as the PopUtils dry-cycle listener through sendResetRequest, which the reset
 * confirmation dialog calls as well.
 */
class DryActivity: BaseActivity(), PopUtils.OnDryCycleListener {

    private var deviceId: String? = null
    /**
     * Starts at 30 and is replaced by every successful info reply, so a reset sends the server's
     * last known cycle length.
     */
    private var duration: Int = 30
    /**
     * Stays null until a successful history reply arrives.
     */
    private var history: AnimalDryHistory? = null
    private var picker: PopUtils? = null
    private lateinit var linParent: LinearLayout
    private var dayText: TextView? = null
    private var unitText: TextView? = null
    private var changeTimeText: TextView? = null
    /**
     * Every DryRequest in this class reports to this handler, which runs on the main looper.
     */
    private val handler: DryHandler = DryHandler(WeakReference(this))

    /**
     * The body carries the device id and the given duration, and the loader shown here is closed
     * when the handler gets the reply.
     */
    override fun sendResetRequest(duration: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("deviceId",deviceId)
        jsonObject.put("duration",duration)
        showLoading(this@DryActivity, -1, false)
        DryRequest(this@DryActivity, 3,deviceId!!, jsonObject, handler).execute()
    }

    fun initView() {
        linParent = findViewById(R.id.ll_root)
        dayText = findViewById(R.id.tv_day)
        unitText = findViewById(R.id.tv_unit)
        changeTimeText = findViewById(R.id.tv_change_time)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_dry)
        // Every request below uses deviceId!!, so the activity must be started with a "bid" extra
        // or it throws.
        deviceId = intent.getStringExtra("bid")
        initView()
        picker = PopUtils(this)
        showLoading(this@DryActivity, -1, false)
        DryRequest(this@DryActivity, 1,deviceId!!, null, handler).execute()
    }

    override fun onResume() {
        // onResume also runs right after onCreate, so the first display sends both an info and a
        // history request, and history is fetched again on each return. No loader is shown for
        // this one.
        DryRequest(this@DryActivity, 2,deviceId!!, null, handler).execute()
        super.onResume()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleText = getTitleBar().tvTitleBarText
        titleText.setText(CommonR.string.anim_dry)

    }

    fun viewClick(view: View) {
        when (view.id) {
            R.id.rl_week -> {
                picker!!.setAnchorView(linParent)
                    .showPopup(33)
            }
            R.id.rl_change_time -> {
                // Only the change-time popup gets the history, which is whatever the last type 2
                // reply held and may still be null.
                picker!!.setAnchorView(linParent)
                    .setDryHistory(history).showPopup(34)
            }
            R.id.tv_reset -> {
                InputDialogManager.getInstance(this)
                    .setClickListener(object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, witch: Int) {
                            // Only a click reported as index 0 sends the reset, and any click
                            // dismisses the dialog.
                            when (witch) {
                                0 -> {
                                    sendResetRequest(duration)
                                }
                            }
                            dialog.dismiss()
                        }
                    })
                    .showDialogTwoButtons(
                        this@DryActivity,
                        CommonR.string.anim_dry_change_hint,
                        CommonR.string.ok,
                        CommonR.string.cancel
                    )
            }

        }
    }

    inner class DryHandler(private val wrActivity: WeakReference<DryActivity>) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = wrActivity.get()
            // what 1 carries the reply body in obj and the request type in arg1, and what 2 only
            // ends the loading state.
            when (msg.what) {
                1//请求结果
                -> {
                    // The loader is dismissed before parsing, so it closes even when the body is
                    // rejected just below.
                    dismissLoading()
                    val jsonString = msg.obj as String
                    // A body that is not JSON, or has no "code" field, is logged and ignored.
                    val json = try { JSONObject(jsonString) } catch (e: Exception) { e.printStackTrace(); return }
                    val code = try { json.getInt("code") } catch (e: Exception) { e.printStackTrace(); return }
                    when (msg.arg1) {
                        1//获取信息
                        -> {
                            try {
                                // For example, data {quantity 3, duration 30} shows "3" and fills
                                // the unit string with "30". The createTime is shown as a
                                // slash-separated date.
                                if (code==0) {
                                    val data = json.getJSONObject("data");
                                    val quantity = data.getInt("quantity")
                                    duration = data.getInt("duration")
                                    val createTime = data.getLong("createTime")
                                    dayText!!.text = quantity.toString()
                                    unitText!!.text = StringUtils2.format(getString(CommonR.string.anim_dry_unit),duration.toString())
                                    changeTimeText!!.text = StringUtils2.format(getString(CommonR.string.anim_dry_change_time),DateUtils.getInstance().formatSlashDate(createTime))
                                }else{
                                    // On a non-zero code the screen shows zeros, but the duration
                                    // field keeps its previous value for later resets.
                                    dayText!!.text = "0"
                                    unitText!!.text = StringUtils2.format(getString(CommonR.string.anim_dry_unit),"0")
                                    changeTimeText!!.text =""
                                    ToastLog.toastShortMessage(this@DryActivity, getString(CommonR.string.please_dry_set));
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        2//获取记录
                        -> {
                            if (code==0) {
                                // The "data" text is mapped by fastjson. A failed reply leaves the
                                // previous history in place.
                                history = JSON.parseObject(json.getString("data"),
                                    AnimalDryHistory::class.java
                                );
                            }

                        }
                        3//清空
                        -> {
                            if (code==0) {
                                ToastLog.toastShortMessage(this@DryActivity,getString(CommonR.string.anim_dry_reset_success) )
                                // After a successful reset the info is fetched again so the
                                // counters redraw, this time without a loader.
                                DryRequest(this@DryActivity, 1,deviceId!!, null, handler).execute()
                            }else{
                                ToastLog.toastShortMessage(this@DryActivity,getString(CommonR.string.anim_dry_reset_failed) )
                            }

                        }
                    }
                }
                2
                -> {
                    dismissLoading()
                }
            }
        }
    }

}
