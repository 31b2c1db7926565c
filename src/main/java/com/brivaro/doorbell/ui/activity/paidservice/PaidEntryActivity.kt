/*
 * Lets the user pick a device for one paid service and forwards that choice to the purchase
 * screen. The services are cloud, voice or RTC, chosen by the current_type_paid extra. onCreate
 * reads the type, then initView styles the page for it, initData filters the user's non-shared
 * devices to those with a status for that service, and setupDeviceList preselects the first one
 * and wires the buy button. selectBuddy writes the selected bid, role and cloud_status into fields
 * that openBuyActivity reads. With a single matching device the page forwards at once and closes;
 * with none, the buy button only shows a toast.
 */
package com.brivaro.doorbell.ui.activity.paidservice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.paidservice.adapter.CloudDevAdapter

import app.db3.BuddyInfoService
import app.db3.PaidInfoManager

import common.TrackingManager

/**
 * Acts as the adapter's click listener, so tapping a device row lands in onItemClick.
 */
class PaidEntryActivity : BaseActivity(), CloudDevAdapter.OnCloudItemClickListener {
 
    private lateinit var tvDevHint: TextView // 设备提示
    private lateinit var recDev: RecyclerView // 设备列表（用于选择设备）
    private lateinit var btnBuy: Button // 购买按钮
 
    private lateinit var relVoiceMuti: RelativeLayout
    private lateinit var linearVoiceInclude: LinearLayout
    private lateinit var relFace: RelativeLayout
    private lateinit var linVideoEntry: LinearLayout // 视频呼叫时布局
    private lateinit var linCloudEntry: LinearLayout
    private lateinit var tvVoiceTitle: TextView

    private lateinit var tvHead: TextView
    private lateinit var tvHeadHint: TextView
    private lateinit var imgPaidLogo: ImageView
    private lateinit var linRootBack: LinearLayout

    private lateinit var cloudDevAdapter: CloudDevAdapter
    private var tvMainLeftTopHint: TextView? = null
    private var tvMainTitleHint: TextView? = null // 默认顶部标题

    /**
     * Current selection, written only by selectBuddy and sent as extras by openBuyActivity; stays
     * null and 0 while no device matched.
     */
    private var selectedBid: String? = null
    private var selectedRole = 0
    private var selectedCloudStatus: String? = null
    private lateinit var buddyInfos: List<TabBuddyInfo>
    /**
     * Filtered devices shown by the adapter; the adapter receives this same list instance, so
     * positions from onItemClick index into it directly.
     */
    private var buddyList: MutableList<TabBuddyInfo> = ArrayList()
    /**
     * Replaced in onCreate by the intent extra, which falls back to 0; only 3, 7 and 8 have
     * branches, so any other value leaves every section hidden and buddyList empty.
     */
    private var currentPaidType = 9

    private fun selectBuddy(position: Int) {
        selectedBid = buddyList[position].bid
        selectedRole = buddyList[position].role
        selectedCloudStatus = buddyList[position].cloud_status

        // For voice and RTC, initData sets cloud_status to open when the paid info reports it
        // open, so an active service shows the renew label; for cloud the stored status is
        // compared as it came from the database.
        if ("open" == selectedCloudStatus) {
            btnBuy.text = resources.getString(R.string.icloud_eapired_alarm_renew)
        } else {
            updateBuyButton()
        }
    }

    private fun setupDeviceList() {
        // 设置设备列表：仅当设备列表大于1时设置适配器：默认第一个
        if (buddyList.size > 1) {
            tvDevHint.visibility = View.VISIBLE
            recDev.visibility = View.VISIBLE

            // Built only when more than one device matches; with one or zero devices
            // cloudDevAdapter stays uninitialized, so onItemClick must not run in that case.
            cloudDevAdapter = CloudDevAdapter(this, buddyList, this)
            val layoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            recDev.layoutManager = layoutManager
            recDev.adapter = cloudDevAdapter
        }

        if (buddyList.size > 0) {
            // Preselects index 0 so the button label and selection fields are ready before any
            // tap.
            selectBuddy(0)
        }

        // 只有一个设备直接跳转到购买界面并finish
        if (buddyList.size == 1) {
            // Runs after selectBuddy(0), so the intent carries that device's bid and role.
            openBuyActivity()
            finish()
        }

        // Set even on the finishing path; the check in onBuyClicked covers an empty list, where
        // selectedBid is still null.
        btnBuy.setOnClickListener { onBuyClicked(it) }
    }

    private fun onBuyClicked(view: View) {
        if (buddyList.size > 0) {
            openBuyActivity()
        } else {
            ToastUtils.showLong(resources.getString(R.string.paid_device_no))
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun updateBuyButton() {
        // Types 3 and 7 also log a page view to TrackingManager; 8 only sets the label, and other
        // types leave the text as laid out.
        when (currentPaidType) {
            3 -> {
                btnBuy.text = resources.getString(R.string.new_ui_open_cloud)
                TrackingManager.getInstance(this).trackPage("07", 0)
            }

            7 -> {
                btnBuy.text = resources.getString(R.string.new_ui_open_voice)
                TrackingManager.getInstance(this).trackPage("08", 0)
            }

            8 -> {
                btnBuy.text = resources.getString(R.string.new_ui_open_rtc)
            }
        }
    }

    // 根据付费类型设置布局
    private fun applyPaidTypeLayout() {
        // Hide all three sections first so exactly one is visible afterwards, or none for a type
        // without a branch.
        linearVoiceInclude.visibility = View.GONE // 隐藏语音界面
        linCloudEntry.visibility = View.GONE // 云界面引导隐藏
        linVideoEntry.visibility = View.GONE // 视频界面隐藏

        when (currentPaidType) {
            3 -> {
                tvMainTitleHint?.setText(R.string.new_ui_cloud) // 设置云标题
                linCloudEntry.visibility = View.VISIBLE
                tvHead.text = resources.getString(R.string.new_ui_cloud)
                tvHeadHint.text = resources.getString(R.string.new_ui_cloud_hint)
                imgPaidLogo.setImageResource(R.mipmap.newui_cloud_img_icloud)
                linRootBack.setBackgroundResource(R.mipmap.bg_icloud)
                tvHead.setTextColor(resources.getColor(R.color.login_1661FF))
                tvHeadHint.setTextColor(resources.getColor(R.color.login_1661FF))
                btnBuy.setBackgroundResource(R.drawable.cloud_gradient_rounded_corner)
            }

            7 -> {
                tvMainTitleHint?.setText(R.string.paid_voice)
                linearVoiceInclude.visibility = View.VISIBLE

                // Within the voice section these two views stay hidden for this entry.
                relVoiceMuti.visibility = View.GONE
                tvVoiceTitle.visibility = View.GONE
                tvHead.text = resources.getString(R.string.paid_voice)
                tvHeadHint.text = resources.getString(R.string.paid_voice_notice)
                imgPaidLogo.setImageResource(R.mipmap.voice_call)
                linRootBack.setBackgroundResource(R.mipmap.paid_bg_call)
                tvHead.setTextColor(resources.getColor(R.color.login_9145FE))
                tvHeadHint.setTextColor(resources.getColor(R.color.login_9145FE))
                btnBuy.setBackgroundResource(R.drawable.rounded_gradient_button_red_deep)
            }

            8 -> {
                tvMainTitleHint?.setText(R.string.vl0_video)
                linVideoEntry.visibility = View.VISIBLE
                tvHead.text = resources.getString(R.string.vip_video_fast)
                tvHeadHint.text = resources.getString(R.string.vip_dialog_video_remote_video)
                imgPaidLogo.setImageResource(R.mipmap.video_img_video)
                linRootBack.setBackgroundResource(R.mipmap.paid_bg_video)
                tvHead.setTextColor(resources.getColor(R.color.login_FF561A))
                tvHeadHint.setTextColor(resources.getColor(R.color.login_FF561A))
                btnBuy.setBackgroundResource(R.drawable.video_gradient_rounded_corner)
            }
        }
        // Runs while initView is still in progress, before initData, so the label matches the type
        // before any device is selected; selectBuddy may later replace it with the renew text.
        updateBuyButton() // 更新购买按钮
    }

    // 跳转
    private fun openBuyActivity() {
        // Implicit action narrowed by setPackage to this app's own package, so only an activity
        // declared in this app is started.
        val intent = Intent("com.brivaro.doorbell.CloudV2BuyActivity")
        intent.putExtra("device_bid", selectedBid)
        intent.putExtra("dev_role", selectedRole) // 设备角色
        // The type is passed through unchanged so the purchase screen handles the same service.
        intent.putExtra("current_type_paid", currentPaidType)
        intent.setPackage(packageName)
        startActivity(intent)
    }

    private fun initData() {
        // Devices for the current user as returned by listNotShared, cast to TabBuddyInfo;
        // buddyList is built from this list.
        buddyInfos = BuddyInfoService.getInstance().listNotShared(getUserName()) as List<TabBuddyInfo>

        // 数据筛选：根据付费类型（云、语音、RTC）从设备列表中筛选出符合条件的用户信息
        for (buddy in buddyInfos) {
            // Paid info is built per device and type; for voice and RTC its isOpen flag rewrites
            // cloud_status on the device object itself, which selectBuddy reads later.
            val paidBean = PaidInfoManager.getInstance().buildPaidInfo(
                buddy.bid, getUserName(), currentPaidType
            )

            when (currentPaidType) {
                3 -> {
                    // Cloud keeps a device only when StringUtils.isEmpty is false for its cloud_status; voice
                    // and RTC apply the same test to voiceScenario and rtcStatus.
                    if (!StringUtils.isEmpty(
                            buddy.cloud_status
                        )
                    ) {
                        buddyList.add(buddy)
                    }
                }

                7 -> { // 语音
                    if (paidBean.isOpen) {
                        buddy.cloud_status = "open"
                    }
                    if (!StringUtils.isEmpty(buddy.voiceScenario)) {
                        buddyList.add(buddy)
                    }
                }

                8 -> { // RTC
                    if (paidBean.isOpen) {
                        buddy.cloud_status = "open"
                    }
                    if (!StringUtils.isEmpty(buddy.rtcStatus)) {
                        buddyList.add(buddy)
                    }
                }
            }
        }

        // Logs how many devices passed the filter.
        Log.e("PAID", buddyList.size.toString())
    }

    private fun initView() {
        // Top bar views are nullable and accessed with safe calls; the left-top hint serves as the
        // back control.
        tvMainLeftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        tvMainTitleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)

        tvDevHint = findViewById(com.brivaro.doorbell.R.id.tv_dev_hint)
        recDev = findViewById(com.brivaro.doorbell.R.id.rec_dev)
        relFace = findViewById(com.brivaro.doorbell.R.id.rel_face)


        btnBuy = findViewById(com.brivaro.doorbell.R.id.btn_buy)
        linearVoiceInclude = findViewById(com.brivaro.doorbell.R.id.linear_voice_include)
        linCloudEntry = findViewById(com.brivaro.doorbell.R.id.lin_cloud_entry)
        linVideoEntry = findViewById(com.brivaro.doorbell.R.id.lin_video_entry)
        relVoiceMuti = findViewById(com.brivaro.doorbell.R.id.rel_voice_muti)
        tvVoiceTitle = findViewById(com.brivaro.doorbell.R.id.tv_voice_title)
        linRootBack = findViewById(com.brivaro.doorbell.R.id.lin_root_back)

        tvHead = findViewById(com.brivaro.doorbell.R.id.tv_head)
        tvHeadHint = findViewById(com.brivaro.doorbell.R.id.tv_head_hint)
        imgPaidLogo = findViewById(com.brivaro.doorbell.R.id.img_paid_logo)

        // Cloud title is a default that applyPaidTypeLayout overwrites for types 7 and 8.
        tvMainTitleHint?.setText(R.string.new_ui_cloud)
        tvMainLeftTopHint?.visibility = View.VISIBLE
        tvMainLeftTopHint?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_invitation_menu), null, null, null
        )
        tvMainTitleHint?.visibility = View.VISIBLE
        tvMainTitleHint?.setTextColor(resources.getColor(R.color.black))
        tvMainLeftTopHint?.setOnClickListener { onBackClicked(it) }

        applyPaidTypeLayout() // 根据付费类型设置布局
    }

    override fun onItemClick(position: Int) {
        // Marks the row, updates the selection fields and redraws the list, then opens the
        // purchase screen right away without waiting for the buy button.
        cloudDevAdapter.setSelectedPosition(position)
        selectBuddy(position)
        cloudDevAdapter.notifyDataSetChanged()
        openBuyActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowTitleBar(false)
        setContentView(com.brivaro.doorbell.R.layout.activity_cloud_v2)
        // Must be read before initView and initData, which both branch on it; setupDeviceList then
        // needs views from initView and buddyList from initData.
        currentPaidType = intent.getIntExtra("current_type_paid", 0)
        initView()
        initData()
        setupDeviceList()
    }
}
