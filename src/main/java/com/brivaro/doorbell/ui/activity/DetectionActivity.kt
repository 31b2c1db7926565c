/*
 * Shows one on/off setting for a device in one of two modes, chosen by the "person" intent extra:
 * person mode pairs hd_stat with the stored spare2 value, and the other mode pairs pk_stat with
 * spare1. The starting state comes from the local DeviceDetailsManager record for this bid and
 * user. Tapping ll_pir flips the in-memory state and sends a ShadowSettingsRequest. Only when an
 * EventMessage of type 230 arrives is the new state written back locally, a success toast shown
 * and the screen closed.
 */
package com.brivaro.doorbell.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.db3.DeviceDetailsManager
import app.event.EventMessage
import app.request2.ShadowSettingsRequest
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class DetectionActivity : BaseActivity() {
    /**
     * True selects person mode. False, which is also the result when the extra is missing, selects
     * the other mode.
     */
    private var person = false
    /**
     * After a tap this holds the requested state before it is confirmed. The local record changes
     * only when event 230 arrives.
     */
    private var switchOn = false
    private var bid:String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_detection)
        EventBus.getDefault().register(this)
        person = intent.getBooleanExtra("person",false)
        bid = intent.getStringExtra("bid")
        updateContent()
        loadSwitchState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering ends delivery to onRefreshDevList, so the bus no longer holds this
        // finished activity.
        EventBus.getDefault().unregister(this)
    }

    private fun loadSwitchState(){
        // If no record exists for this bid and user, switchOn stays false and the switch shows
        // off.
        val details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName())
        details?.let {
            // For example, in person mode spare2 = 1 gives on, and any other spare2 value, such as
            // 2, gives off.
            switchOn = if (person) it.spare2 == 1 else it.spare1 == 1
        }

        updateSwitchImage()
    }

    private fun updateSwitchImage(){
        if (switchOn){
            findViewById<ImageView>(com.brivaro.doorbell.R.id.img_main_pir_switch).setImageResource(R.mipmap.button_switch_on)
        }else{
            findViewById<ImageView>(com.brivaro.doorbell.R.id.img_main_pir_switch).setImageResource(R.mipmap.button_switch_off)
        }
    }

    private fun updateContent(){
        if (person){
            showPersonContent()
        }else{
            showThingsContent()
        }
    }

    private fun showPersonContent(){
        findViewById<ImageView>(com.brivaro.doorbell.R.id.imageView).setImageResource(R.mipmap.img_pir)

        findViewById<TextView>(com.brivaro.doorbell.R.id.textView).setText(R.string.ai_person_hint)

        findViewById<TextView>(com.brivaro.doorbell.R.id.textView2).setText(R.string.ai_person)

        getTitleView().setText(R.string.ai_person)
    }

    private fun showThingsContent(){
        findViewById<ImageView>(com.brivaro.doorbell.R.id.imageView).setImageResource(R.mipmap.img_package)

        findViewById<TextView>(com.brivaro.doorbell.R.id.textView).setText(R.string.ai_things_hint)

        findViewById<TextView>(com.brivaro.doorbell.R.id.textView2).setText(R.string.ai_things)

        getTitleView().setText(R.string.ai_things)
    }

    override fun onClick(v: View) {
        if (v.id == com.brivaro.doorbell.R.id.ll_pir) {
            // A tap asks for the other state. The request body holds exactly one key: hd_stat in
            // person mode, pk_stat otherwise, the new switchOn as the string "1" or "0".
            switchOn = !switchOn
            val itemObj = JSONObject()
            if (person){
                try {
                    if (switchOn){
                        itemObj.put("hd_stat", "1")
                    }else{
                        itemObj.put("hd_stat", "0")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }else{
                try {
                    if (switchOn){
                        itemObj.put("pk_stat", "1")
                    }else{
                        itemObj.put("pk_stat", "0")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The switch image is not redrawn here. The body built above goes out with the bid,
            // and the screen waits for event 230 before saving anything.
            val settingsRequest = ShadowSettingsRequest(preferences, getUserName(), null, null,
                null, bid, null, itemObj.toString(), 2, 0x12)
            // Nothing is returned from start. This screen reacts only to an EventMessage of type
            // 230 in onRefreshDevList.
            settingsRequest.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        val type = refreshEvent.type
        when (type) {
            230 -> {
                // Converts the requested switchOn to 1 or 0 and writes it through
                // DeviceDetailsManager for the same bid and user that loadSwitchState looked up:
                // setHdState in person mode, setPkState otherwise.
                val state = if(switchOn) 1 else 0
                if (person){
                    DeviceDetailsManager.getInstance().setHdState(state,bid,getUserName())
                }else{
                    DeviceDetailsManager.getInstance().setPkState(state,bid,getUserName())
                }
                ToastUtils.showLong(getString(R.string.superviory_success))
                finish()
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Back simply finishes, so a tap not yet confirmed by event 230 leaves the local record
        // unchanged.
        getBackView().setOnClickListener {
            finish()
        }
    }
}
