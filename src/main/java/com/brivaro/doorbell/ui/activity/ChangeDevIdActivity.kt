/*
 * Lets the user type a numeric ID and send it through DoorBellService.client.changeDevId for the
 * device whose bid came in the launching intent. The result arrives separately as an EventBus
 * message, and type 20028 shows a success toast. An empty field shows a prompt toast instead of
 * sending.
 */
package com.brivaro.doorbell.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.event.EventMessage
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class ChangeDevIdActivity:BaseActivity() {

    private var edtId:EditText?=null

    private var btnAdd:Button?=null


    /**
     * Read once in onCreate from the "bid" extra. It is null when that extra is absent and is
     * passed to changeDevId unchanged.
     */
    private var bid:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_change_dev_id)
        // Paired with the unregister call in onDestroy, so onRefreshEvent receives events only while this
        // screen exists.
        EventBus.getDefault().register(this)
        getIntentData()
        initView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getIntentData() {
        bid = intent.getStringExtra("bid")
    }

    private fun initView(){
        edtId = findViewById<EditText>(R.id.edt_id)
        btnAdd = findViewById<Button>(R.id.btn_add)

        btnAdd?.setOnClickListener {
            val idText = edtId?.text.toString()
            if (idText.length==0){
                ToastUtils.showLong("请输入ID")
            }else{
                // toInt accepts only text that parses as an Int, for example "42". Text such as
                // "4a" or "3000000000" throws NumberFormatException.
                DoorBellService.client.changeDevId(bid, idText.toInt())
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(refreshEvent: EventMessage) {
        // Every EventMessage posted while this screen is registered arrives here. Only type 20028
        // is acted on, and all other types are ignored.
        if (refreshEvent.type==20028){
            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.setting_success))
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText("运维工具")
    }
}
