/*
 * Lets the user pick a video recording length of 5, 10 or 15 for a device and save it. The stored
 * value comes from the local device-details record for the "bid" extra and the current user, and
 * it marks one row in a RecyclerView. Tapping a row changes only the in-memory selection. The
 * title-bar Save button sends it as a shadow setting, and an EventBus event of type 81 then writes
 * the selection back to the local record.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.LockAlarmBean
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.fragment.adaper.LockAlarmAdapter
import app.db3.DeviceDetailsManager
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.log.ToastLog
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.request2.ShadowSettingsRequest
import app.util.EmptyChecker
import com.brivaro.doorbell.R as CommonR

class VideoRecAlarmActivity : BaseActivity(), LockAlarmAdapter.OnItemClickListener{
    private var timeList: RecyclerView? = null
    private var adapter: LockAlarmAdapter? = null
    /**
     * Holds the selected length while it waits to be saved. It falls back to 5 when nothing valid
     * is stored.
     */
    private var videoTime = 5
    /**
     * The order of this array sets the order of the rows, and dataList index i always matches
     * timeOptions index i.
     */
    private val timeOptions = intArrayOf(5, 10, 15)
    private var dataList: MutableList<LockAlarmBean>? = ArrayList()
    private var deviceId = ""

    private fun setupRecycler() {
        adapter = LockAlarmAdapter(dataList, this, this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        if (timeList != null) {
            timeList!!.layoutManager = layoutManager
        }

        if (timeList != null) {
            timeList!!.adapter = adapter
        }
    }

    /**
     * The length is sent as a string under "video_time". The reply is not read here, and
     * completion arrives through onRefreshDevList.
     */
    private fun sendVideoTimeRequest() {
        showLoading(this, -1, false)
        val sendData = JSONObject()
        try {
            sendData.put("video_time", videoTime.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ToastLog.logDebug("GetShadowSettingsRequest", sendData.toString())
        ShadowSettingsRequest(
            context,
            getUserName(),
            null,
            null,
                null,
            deviceId,
                null,
            sendData.toString(),
            2,
            11
        ).start()
    }

    private fun initData() {
        val detailsData = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName())
        // A negative stored value is treated as unset and becomes 5.
        if (!EmptyChecker.isEmpty(detailsData)) {
            videoTime = detailsData.videoTime
            if (videoTime < 0) videoTime = 5
        }

        for (timeOption in timeOptions) {
            val time = LockAlarmBean()
            time.times = timeOption
            time.isCheck = false
            dataList!!.add(time)
        }

        // The indexes line up because dataList was empty and was just filled from timeOptions. A
        // stored 10 checks row 1, and a stored value outside the options (say 20) leaves no row
        // checked.
        for (i in 0 until dataList!!.size) {
            if (videoTime == timeOptions[i]) {
                dataList!![i].isCheck = true
            }
        }
    }

    private fun initView() {
        timeList = findViewById(R.id.rec_video_time)
    }




    /**
     * Single choice: all rows are cleared and only the tapped one is checked. Nothing is stored
     * until Save is pressed.
     */
    override fun onItemClick(position: Int) {
        for (bean in dataList!!) {
            bean.isCheck = false
        }

        videoTime = dataList!![position].times


        dataList!![position].isCheck = true
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_video_rec_alarm)
        // Registration pairs with the unregister in onDestroy, so save completions are received
        // only while this screen exists.
        EventBus.getDefault().register(this)
        // Kotlin's toString on a null extra gives the text "null" rather than throwing.
        deviceId = intent.getStringExtra("bid").toString()

        // The order matters: the view must be found and the list filled before setupRecycler
        // attaches the adapter.
        initView()

        initData()

        setupRecycler()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus 刷新事件
     *
     * @param refreshEvent 消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Type 81 stores the selection as it is when the event arrives, not as it was when Save
        // was pressed.
        if (refreshEvent.type == 81) {
            dismissLoading()
            ToastLog.toastTextWithDuration(this, resources.getString(CommonR.string.superviory_success), Toast.LENGTH_SHORT)
            DeviceDetailsManager.getInstance().setVideoTime(videoTime, deviceId, getUserName())
        }
    }
    override fun initTitleBar() {
        super.initTitleBar()
        titleText = getTitleBar().tvTitleBarText
        titleText.setText(CommonR.string.user_send_food_rec_time)
        getBackView().setOnClickListener {
            this.finish()
        }
        getRightTextView().text = getString(CommonR.string.save)
        getRightTextView().setTextColor(resources.getColor(CommonR.color.common_color_ff7316))
        getRightTextView().setOnClickListener {
            sendVideoTimeRequest()
        }

    }
}
