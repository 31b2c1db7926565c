/*
 * Shows the user's coupons in a list, plus a separate hint panel toggled from the title bar.
 * onCreate finds the views, then initData builds the adapter over couponList and starts a
 * CouponRequest. CouponHandler appends the loaded entries to couponList and refreshes the adapter.
 * currentTab selects which panel is visible, and tapping a coupon whose status is 0 either closes
 * the screen or opens the cloud page, depending on the isBack extra.
 */
package com.brivaro.doorbell.ui.activity.coupon

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.CouponListBean
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.coupon.adapter.CouponAdapter

import app.request2.CouponRequest

import java.lang.ref.WeakReference

import app.ui.OnItemClickListener

import app.util.EmptyChecker

class CouponActivity : BaseActivity(), OnItemClickListener {
    private var recyclerView: RecyclerView? = null
    private var couponDataLayout: RelativeLayout? = null
    private var couponHintLayout: LinearLayout? = null
    private var couponAdapter: CouponAdapter? = null
    /**
     * 0 shows the coupon list and 1 the hint panel; updateTabView ignores any other value.
     */
    private var currentTab = 0
    private var couponList: MutableList<CouponListBean.ListBean>? = null
    private var isBack=false
    private val handler: CouponHandler = CouponHandler(WeakReference(this))


    /**
     * initView must run before initData, which attaches the layout manager and adapter to
     * recyclerView; in the other order the ?. calls would skip a null view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_coupon)
        initView()
        initData()
    }

    private fun updateTabView() {
        when (currentTab) {
            0 -> {
                if (couponDataLayout != null) {
                    couponDataLayout!!.visibility = View.VISIBLE
                }
                if (couponHintLayout != null) {
                    couponHintLayout!!.visibility = View.GONE
                }
            }
            1 -> {
                if (couponDataLayout != null) {
                    couponDataLayout!!.visibility = View.GONE
                }
                if (couponHintLayout != null) {
                    couponHintLayout!!.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    private fun initData() {
        isBack = intent.getBooleanExtra("isBack",false)
        val layoutManage = LinearLayoutManager(this)
        layoutManage.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManage
        couponList = ArrayList()
        couponAdapter = CouponAdapter(this, couponList!!, this)
        recyclerView?.adapter = couponAdapter
        // The list stays empty until the handler receives message 16.
        CouponRequest(this, 1, 1, 50, handler).fetchCoupons()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
        couponDataLayout = findViewById(R.id.rl_coupon_data)
        couponHintLayout = findViewById(R.id.ll_coupon_hint)
    }

    /**
     * Runs on the main looper, so the list update and adapter refresh happen on the UI thread; if
     * the weak reference is cleared, the entries are still appended but no refresh is requested.
     */
    inner class CouponHandler(wrActivity: WeakReference<CouponActivity>) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CouponActivity> = wrActivity
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity: CouponActivity? = activityRef.get()
            when (msg.what) {
                // message carrying the loaded CouponListBean
                16 -> {
                    // msg.obj must be a non-null CouponListBean, or this cast throws.
                    val couponListBean = msg.obj as CouponListBean
                    if (!EmptyChecker.isEmpty(couponListBean)) {
                        couponList?.addAll(couponListBean.list)
                        activity?.couponAdapter?.notifyDataSetChanged()
                    }
                }
                else -> {}
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getNavbar().tvTitleBarText.text = resources.getText(com.brivaro.doorbell.commons.R.string.coupon)
        getNavbar().tvTitleBarText.setTextColor(resources.getColor(com.brivaro.doorbell.commons.R.color.black))
        getNavbar().ivNavbarRightImg.setBackgroundResource(com.brivaro.doorbell.R.mipmap.right_hint)
        getNavbar().ivNavbarRightImg.visibility = View.VISIBLE
        // Back leaves the hint panel first; only from the list tab does it finish the activity.
        getNavbar().tvNavBarLeftBack.setOnClickListener { view ->
            if (currentTab == 0) {
                finish()
            } else {
                currentTab = 0
                updateTabView()
            }
        }
        getNavbar().ivNavbarRightImg.setOnClickListener { view ->
            currentTab = 1
            updateTabView()
        }
    }

    /**
     * Only coupons with status 0 react; the intent is limited to this app's package and passes
     * current_type_paid 3.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (couponList!![position].status==0){
            if(isBack){
                finish()
            }else{
                startActivity(Intent("com.brivaro.doorbell.CloudV2Activity").apply { setPackage(packageName) }.putExtra("current_type_paid", 3))
            }
        }
    }
}
