/*
 * Runs the paid-service screen for one device: a banner carousel and a ViewPager whose pages,
 * titled "cloud", "voice", "video" and "phone", exist only for services the device's TabBuddyInfo
 * record lists. onCreate must call readIntent, initView, applyWindowInsets, initFragments and
 * initData in that order, since each reads fields set by the earlier ones. Banner swipes and
 * initData post msgPageSelect to ActivityHandler. The handler restyles the screen for the page
 * and, two seconds later, shows or hides the PayViewGroup from payBean. EventBus events deliver
 * the chosen PayBean and reload triggers, and submitPayment hands the stored coupon and payment
 * method to the current page's fragment.
 */
package com.brivaro.doorbell.ui.activity.paidservice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.CouponListBean
import com.brivaro.doorbell.bean.PayBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.entity.PaidOkBean
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.coupon.CouponActivity
import com.brivaro.doorbell.ui.activity.order.CloudOrderActivity
import com.brivaro.doorbell.ui.activity.paidservice.adapter.PaidViewPageAdapter
import com.brivaro.doorbell.ui.activity.paidservice.fragment.CloudFragment
import com.brivaro.doorbell.ui.activity.paidservice.fragment.PhoneFragment
import com.brivaro.doorbell.ui.activity.paidservice.fragment.VideoFragment
import com.brivaro.doorbell.ui.activity.paidservice.fragment.VoiceFragment
import com.brivaro.doorbell.ui.activity.voice_tel_service.voip.SetServiceActivity
import com.brivaro.doorbell.ui.view.AutoHeightScrollViewPager
import com.brivaro.doorbell.ui.view.PayViewGroup
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZViewHolder
import app.log.ToastLog
import app.event.EventMessage
import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.db3.PaidInfoManager
import app.request2.CouponRequest
import listener.OnPayViewClickListener
import listener.PayCallback
import app.service.PaidServiceFormatter
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.CloudServiceLoader
import app.util.DateUtils
import app.util.EmptyChecker
import app.util.EventTrackingManager
import app.util.PictureUtils
import app.util.PopupManager
import app.util.ServerConfig
import app.util.StringUtils2
import common.TrackingManager
import java.lang.ref.WeakReference
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.greenrobot.eventbus.ThreadMode

class PaidActivity : BaseActivity(), PayCallback, PopupManager.ActionListener, OnPayViewClickListener {

    /**
     * Carousel showing one BannerBean per bound service; its page changes drive the ViewPager
     * through msgPageSelect.
     */
    private var banner: MZBannerView? = null
    /**
     * Created in initFragments, which must run first. initData rebuilds it through
     * bindServiceStatus in the same cloud, voice, video, phone order and under the same buddy
     * conditions as the pager pages, so banner i and page i name the same service.
     */
    private lateinit var bannerList: MutableList<BannerBean>
    private var rootLayout: RelativeLayout? = null
    private var viewPager: AutoHeightScrollViewPager? = null
    private var tvMainLeftTopHint: TextView? = null
    private var ivMainRightTopHint: ImageView? = null
    private var tvMainTitleHint: TextView? = null
    private lateinit var ivLogoVoicecall: ImageView
    private lateinit var ivLogoVoip: ImageView
    private lateinit var ivLogoIcloud: ImageView
    private lateinit var ivLogoSmallVideo: ImageView
    private lateinit var imgDevLogo: ImageView
    private lateinit var tvDevName: TextView
    private lateinit var tvDevServiceStatus: TextView
    private var ivRightNewMsg: ImageView? = null
    private lateinit var btnBuyService: Button
    private lateinit var payViewGroup: PayViewGroup
    private lateinit var popupWindow: PopupWindow
    /**
     * Currency string from onPaymentMethodChosen, passed unchanged to the fragment's requestPay.
     */
    private var paymentMethod: String? = null
    private var couponCode: String? = null
    /**
     * Stays "0", with couponCode null, until onCouponSelected runs; submitPayment forwards both as
     * they stand.
     */
    private var couponMoney = "0"

    /**
     * Package currently offered. It is cleared on every page switch so a previous page's package
     * is not shown, and onPayBeanReceived sets it again.
     */
    private var payBean: PayBean? = null

    private lateinit var viewMask: View

    private var buddyInfo: TabBuddyInfo? = null
    private var deviceBid: String? = null
    /**
     * readIntent replaces this default with the intent extra, which itself falls back to 0, so the
     * value 3 only holds before readIntent.
     */
    private var currentTypePaid: Int = 3

    private lateinit var userId: String
    private lateinit var token: String
    private lateinit var serverNoIp: String

    /**
     * Each flag is written only by bindServiceStatus for its own type code, and the status text
     * combines all four, so flags set by earlier calls keep counting in later texts.
     */
    private var isCloudOpen: Boolean = false
    private var isVoiceOpen: Boolean = false
    private var isVideoOpen: Boolean = false
    private var isPhoneOpen: Boolean = false

    /**
     * When true, onPayBeanReceived hides the pay panel and ignores every package it receives.
     */
    private var isFreeBuy = false

    /**
     * Holds whichever PaidOkBean was built last, either by bindServiceStatus or by the video
     * branch of submitPayment.
     */
    private lateinit var paidOkBean: PaidOkBean
    private var pagerAdapter: PaidViewPageAdapter? = null

    private var cloudFragment: CloudFragment? = null
    private var voiceFragment: VoiceFragment? = null
    private var videoFragment: VideoFragment? = null
    private var phoneFragment: PhoneFragment? = null

    /**
     * Position to open first. readIntent sets it from the type code, and initData corrects it by
     * page title.
     */
    private var bannerIndex = 0
    private var popupManager: PopupManager? = null
    /**
     * Stays null before the first onResume. Each onResume replaces it with an empty list, and
     * handler message 16 fills it.
     */
    private var couponList: MutableList<CouponListBean.ListBean>? = null

    private var devRole: Int? = 0

    /**
     * backRes is the banner drawable, type (0 to 3) selects the onBind branch, and paidOkBean
     * supplies the status text; the status setters require paidOkBean to be non-null.
     */
    data class BannerBean(val backRes: Int, val type: Int, val paidOkBean: PaidOkBean?)

    /**
     * Message codes for ActivityHandler: a page selection carries the page index in arg1, and a
     * package carries the PayBean in obj.
     */
    private val msgPageSelect = 1
    private val msgPayBean = 2

    /**
     * Bound to the main looper, so every handleMessage branch and every delayed runnable runs on
     * the UI thread.
     */
    private val handler = ActivityHandler(WeakReference(this))

    inner class ActivityHandler(private val activityRef: WeakReference<PaidActivity?>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages and delayed runnables that arrive after the activity is gone or finishing
            // are dropped.
            val activity = activityRef.get() ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            when (msg.what) {
                msgPageSelect -> try {
                    activity.viewPager?.setCurrentItem(msg.arg1)
                    // The pay panel is hidden and payBean cleared before restyling, so only a
                    // package delivered for the new page can reopen it.
                    activity.payViewGroup.visibility = View.GONE
                    activity.payBean = null
                    // The title, not the index, decides the styling because absent services shift
                    // the indices; on a device without voice, index 1 is "video".
                    val page = activity.pagerAdapter!!.getPageTitle(msg.arg1)
                    if (page == "cloud") {
                        EventTrackingManager.getInstance(activity).trackEvent("031", "03", "cloudstorage", "")

                        activity.rootLayout?.setBackgroundResource(R.drawable.paid_background)
                        // Type codes 3, 7, 8 and 9 here are the same codes readIntent maps to the
                        // cloud, voice, video and phone pages.
                        activity.updateBuyButton(3, msg.arg1)
                        activity.btnBuyService.setBackgroundResource(R.drawable.rounded_gradient_button_blue)
                        activity.postRefreshFragment(activity.cloudFragment)
                    } else if (page == "voice") {
                        EventTrackingManager.getInstance(activity).trackEvent("031", "03", "voicecall", "")

                        activity.rootLayout?.setBackgroundResource(R.drawable.paid_background_voice)
                        activity.updateBuyButton(7, msg.arg1)
                        activity.btnBuyService.setBackgroundResource(R.drawable.rounded_gradient_button_red_deep)
                        activity.postRefreshFragment(activity.voiceFragment)
                    } else if (page == "video") {
                        EventTrackingManager.getInstance(activity).trackEvent("031", "03", "rtc", "")

                        activity.rootLayout?.setBackgroundResource(R.drawable.paid_background_video)
                        activity.updateBuyButton(8, msg.arg1)
                        activity.btnBuyService.setBackgroundResource(R.drawable.rounded_gradient_button_gray)
                        activity.postRefreshFragment(activity.videoFragment)
                    } else if (page == "phone") {
                        EventTrackingManager.getInstance(activity).trackEvent("031", "03", "voicecall", "")

                        activity.rootLayout?.setBackgroundResource(R.drawable.paid_background_voice)
                        activity.updateBuyButton(9, msg.arg1)
                        activity.btnBuyService.setBackgroundResource(R.drawable.rounded_gradient_button_red_deep)
                        activity.postRefreshFragment(activity.phoneFragment)
                    }

                    // After two seconds the panel is redrawn from whatever payBean holds then. A
                    // null payBean keeps it hidden, and a package that arrived through msgPayBean
                    // in the meantime is shown again with freshly filtered coupons. Example: voice
                    // is selected at 0 ms, its package arrives at 500 ms and is shown, and at 2000
                    // ms onPayBeanReceived repeats with the same bean.
                    activity.handler.postDelayed({
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.onPayBeanReceived(activity.payBean)
                        }
                    }, 2000)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                msgPayBean -> {
                    // obj must be a PayBean; onRefreshEvent posts event.payBean here for event
                    // type 20034.
                    val bean = msg.obj as PayBean
                    ToastLog.logError("选择的套餐", "==SSSS===" + bean)
                    activity.onPayBeanReceived(bean)
                }
                // obj must be a CouponListBean. Its list is appended to the list loadCoupons
                // created, and it is dropped while couponList is null.
                16 -> {
                    val bean = msg.obj as CouponListBean
                    if (!EmptyChecker.isEmpty(bean)) {
                        activity.couponList?.addAll(bean.list)
                    }
                }
            }
        }


    }

    /**
     * Sets the bottom button from the paid state of the given type code: an open service shows the
     * renew text, otherwise the page title picks the open text. The click listener is replaced on
     * each call and captures the title read now, so it calls the fragment of the page selected
     * when it was set.
     */
    private fun updateBuyButton(type: Int, currentItem: Int){
        val paidInfo = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), type)
        val pageType = pagerAdapter!!.getPageTitle(currentItem)
        Log.e("获取联系人：", "联系人...." + pageType)
        when {
            // An open service takes precedence over the page title, so the texts below show only
            // for unopened services.
            paidInfo.isOpen -> {
                btnBuyService.text = resources.getString(R.string.icloud_eapired_alarm_renew)
                if ("phone" == pageType) {
                    // The contact request is triggered only when the phone service is already
                    // open.
                    phoneFragment!!.requestPhoneContact();
                }
            }
            "cloud" == pageType -> {
                btnBuyService.text = resources.getString(R.string.paid_pay_open_cloud_new)
            }
            "voice" == pageType -> {
                btnBuyService.text = resources.getString(R.string.paid_pay_open_voice)
            }
            "video" == pageType -> {
                btnBuyService.text = resources.getString(R.string.paid_pay_open_video)
            }
            "phone" == pageType -> {
                btnBuyService.text = resources.getString(R.string.open_voip_call_ring_alarm)
            }
        }
        btnBuyService.setOnClickListener {
            Log.e("SERVICE", "title...." + pageType)
            when (pageType) {
                "cloud" -> cloudFragment!!.onRenewClick()
                "voice" -> voiceFragment!!.jumpToRePay()
                "video" -> videoFragment!!.onPayButtonClick()
                "phone" -> phoneFragment!!.onPayClick()
            }
        }
    }

    /**
     * Builds a focusable popup with three entries; each entry opens its activity and then
     * dismisses the popup.
     */
    private fun showMorePopup(anchor: View) {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.item_popup_paid_layout, null, false);
        popupWindow =
            PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The content is measured before it is shown so that its width is known for right-aligning
        // it to the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val distance = contentView.measuredWidth

        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_bg, theme))
        popupWindow.isOutsideTouchable = true
        popupWindow.isClippingEnabled = false
        val tv_popup_paid = contentView.findViewById<TextView>(com.brivaro.doorbell.R.id.tv_popup_paid)
        val tv_coupon = contentView.findViewById<TextView>(com.brivaro.doorbell.R.id.tv_popup_coupon)
        val tv_tips = contentView.findViewById<TextView>(com.brivaro.doorbell.R.id.tv_popup_tips)
        tv_popup_paid.setOnClickListener {
            val intent = Intent(this, CloudOrderActivity::class.java)
            intent.setPackage(packageName)
            startActivity(intent);
            popupWindow.dismiss()
        }

        tv_coupon.setOnClickListener {
            val intent = Intent(this, CouponActivity::class.java)
            intent.setPackage(packageName)
            intent.putExtra("isBack", true)
            startActivity(intent);
            popupWindow.dismiss()
        }

        tv_tips.setOnClickListener {
            val intent = Intent(this, LowBatteryDialogActivity::class.java)
            intent.setPackage(packageName)
            intent.putExtra("operationType", 28)
            startActivity(intent);
            popupWindow.dismiss()
        }
        val 位置 = IntArray(2)
        anchor.getLocationOnScreen(位置);
        // x aligns the popup's right edge with the anchor's right edge, and y places the popup
        // just below the anchor. Example: an anchor at x 900 with width 100 and a popup width of
        // 300 gives x 700.
        popupWindow.showAtLocation(
            anchor, Gravity.NO_GRAVITY,
            位置[0] + anchor.width - distance,
            位置[1] + anchor.height
        )
    }

    /**
     * All four fragments are created whatever the device supports, so the fragment references used
     * elsewhere are set. Only supported ones become pages, in cloud, voice, video, phone order.
     */
    private fun initFragments() {
        bannerList = ArrayList()

        // One Bundle instance is given to all four fragments.
        val bundle = Bundle()
        bundle.putString("device_bid", deviceBid)
        // devRole is non-null after readIntent, which stores an Int with a default of 0.
        bundle.putInt("dev_role", devRole!!)
        bundle.putBoolean("isFreeBuy", isFreeBuy)

        cloudFragment = CloudFragment()
        videoFragment = VideoFragment()
        voiceFragment = VoiceFragment()
        phoneFragment = PhoneFragment()

        cloudFragment?.setArguments(bundle)
        videoFragment?.setArguments(bundle)
        voiceFragment?.setArguments(bundle)
        phoneFragment?.setArguments(bundle)

        pagerAdapter = PaidViewPageAdapter(supportFragmentManager)
        // buddyInfo must be non-null here. A non-empty cloud_status, voiceScenario or rtcStatus
        // adds the matching page, and sip equal to 1 adds the phone page. initData uses the same
        // tests, which keeps banners and pages aligned.
        if (!StringUtils.isEmpty(buddyInfo!!.cloud_status)) {
            pagerAdapter?.addPage(cloudFragment!!, "cloud")
        }

        if (!StringUtils.isEmpty(buddyInfo!!.voiceScenario)) {
            pagerAdapter?.addPage(voiceFragment!!, "voice")
        }

        if (!StringUtils.isEmpty(buddyInfo!!.rtcStatus)) {
            pagerAdapter?.addPage(videoFragment!!, "video")
        }

        if (buddyInfo!!.sip == 1) {
            pagerAdapter?.addPage(phoneFragment!!, "phone")
        }
    }

    /**
     * Called from initView once the title views are found. The right icon opens the more popup,
     * and the left one finishes the activity.
     */
    override fun initTitleBar() {
        ivRightNewMsg?.setVisibility(View.GONE);
        ivMainRightTopHint?.setVisibility(View.VISIBLE);
        ivMainRightTopHint?.setImageResource(R.mipmap.more_three_dot);
        ivMainRightTopHint?.setOnClickListener {
            showMorePopup(ivMainRightTopHint!!)
        }

        tvMainTitleHint?.setTextColor(resources.getColor(R.color.black));

        tvMainLeftTopHint?.setPadding(20, 0, 20, 0);
        tvMainLeftTopHint?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.video_back, null),
            null, null, null
        );
        tvMainLeftTopHint?.visibility = View.VISIBLE;

        tvMainTitleHint?.visibility = View.VISIBLE;
        tvMainTitleHint?.text = getString(R.string.paid);

        tvMainLeftTopHint?.setOnClickListener { view: View? -> finish() }
    }


    /**
     * Posting defers the refresh until after the current frame: to the fragment's own view when it
     * has one, otherwise to the ViewPager. When the runnable runs, it checks again that the
     * activity is alive and the fragment is attached with a context, since either may have changed
     * by then.
     */
    private fun postRefreshFragment(fragment: Fragment?) {
        if (isFinishing || isDestroyed || fragment == null) return
        val r = Runnable {
            if (isFinishing || isDestroyed) return@Runnable
            if (fragment.isAdded && fragment.context != null) {
                if (fragment is CloudFragment) {
                    fragment.updatePayInfo()
                } else if (fragment is VoiceFragment) {
                    fragment.openPayDialog()
                } else if (fragment is VideoFragment) {
                    fragment.showPayDialog()
                } else if (fragment is PhoneFragment) {
                    fragment.openPayDialog()
                }
            }
        }
        // A fragment that is not yet added has no view, so the ViewPager's queue is used; the
        // runnable's own check then skips the fragment if it is still not attached.
        if (fragment.isAdded && fragment.view != null) {
            fragment.view?.post(r)
        } else {
            viewPager?.post(r)
        }
    }

    /**
     * Calendar-day difference from start to end, delegated to daysBetween.
     */
    fun daysBetweenDates(start: Long, end: Long): Long {
        return daysBetween(start, end)
    }

    /**
     * Fills the cloud banner from paidOkBean.status; a status outside the listed cases leaves the
     * views as they were.
     */
    private fun setCloudBannerText(
        title: TextView?, a: BannerBean?, renew: TextView?, secondTitle: TextView?,
    ) {
        var renew1 = renew
        var secondTitle1 = secondTitle
        // Both the banner and its paidOkBean must be non-null here.
        val b = a!!.paidOkBean!!
        when (b.status) {
            // null, "none" and the empty string are all treated as not opened.
            null, "none", "" -> {
                title?.setText("")
                renew1?.setText(getResources().getString(R.string.update_now))

                // For an unopened service, the rollover day comes from a fresh buddy lookup, and
                // the text uses 3 when EmptyChecker finds no record. Example: a
                // default_rollover_day of 7 turns "%s" into "7".
                val buddyInfo: TabBuddyInfo? = BuddyInfoService.getInstance()
                    .findByBidAndUser(deviceBid, getUserName())
                if (EmptyChecker.isEmpty(buddyInfo)) {
                    secondTitle1?.setText(
                        getResources().getString(R.string.paid_banner_cloud).replace(
                            "%s", "3", ignoreCase = false
                        )
                    )
                } else {
                    secondTitle1?.setText(
                        getResources().getString(R.string.paid_banner_cloud).replace(
                            "%s", buddyInfo?.default_rollover_day.toString(), false
                        )
                    )
                }
            }

            "rejected" -> {
                title?.setText(getString(R.string.new_ui_cloud_rejected))
                renew1?.setText(getResources().getString(R.string.update_now))
            }

            "progress" -> {
                title?.setText(getString(R.string.new_ui_cloud_test))
                renew1?.setText(getResources().getString(R.string.cloud_service_buy))
            }

            "open" -> {
                title?.setText(
                    StringUtils2.format(
                        getString(R.string.voice_user_service),
                        DateUtils.getInstance().formatSlashDate(b.endTime)
                    )
                )
                renew1?.setText(getResources().getString(R.string.cloud_service_buy))
                // The rollover day replaces "%s", and the formatted service length is appended
                // after the template.
                secondTitle1?.setText(
                    getString(R.string.icloud_set_meal_day).replace(
                        "%s", b.rolloverDay.toString(), ignoreCase = true
                    ) + PaidServiceFormatter.getInstance()?.formatServiceDuration(this, b.lengthUnit, b.length, 0)
                )
            }

            "expired" -> {
                title?.setText(getString(R.string.vip_video_expired))
                renew1?.setText(getResources().getString(R.string.update_now))
            }
        }
    }

    /**
     * Outdoor device types get the lock icon, which roles 24001, 24002 and 24003 replace with the
     * animal icon; other types get the default icon. buddyInfo must be set, since its nick is
     * shown.
     */
    private fun setDeviceLogo(devRole: Int){
        val isVisitor: Boolean = PictureUtils.getInstance().isOutdoorDeviceType(devRole);
        if (isVisitor) {
            imgDevLogo.setImageResource(R.mipmap.newui_icloud_lock);
            when (devRole) {
                24001, 24002, 24003 -> {
                    imgDevLogo.setImageResource(R.mipmap.icloud_animal);
                }
                else -> {}
            }
        } else {
            imgDevLogo.setImageResource(R.mipmap.newui_t1_icloud);
        }
        tvDevName.text = buddyInfo!!.nick
    }

    /**
     * Fills the video banner. Unlike the cloud banner, a null status matches no case here, so the
     * default texts set by onBind stay.
     */
    private fun setVideoBannerStatus(
        title: TextView?,
        a: BannerBean?,
        renew: TextView?,
        secondTitle: TextView?
    ) {
        val b = a!!.paidOkBean!!
        when (b.status) {
            "expired" -> {
                title?.setText(getString(R.string.vip_video_expired))
                renew?.setText(getResources().getString(R.string.update_now))
            }

            "progress" -> {
                title?.setText(getString(R.string.new_ui_cloud_test))
                renew?.setText(getResources().getString(R.string.cloud_service_buy))
            }

            "rejected" -> {
                title?.setText(getString(R.string.new_ui_cloud_rejected))
                renew?.setText(getResources().getString(R.string.update_now))
            }

            "open" -> {
                // For an open service, the title embeds a validity text built from length, unit
                // and the formatted end date.
                title?.setText(
                    StringUtils2.format(
                        getString(R.string.voice_user_service),
                        PaidServiceFormatter.getInstance()?.formatValidity(
                            this,
                            b.lengthUnit,
                            b.length,
                            DateUtils.getInstance().formatSlashDate(b.endTime)
                        )
                    )
                )
                renew?.setText(getResources().getString(R.string.finish_vip_video))
            }

            "none", "" -> {
                title?.setText(getString(R.string.new_voice_service_unopen))
                renew?.setText(getResources().getString(R.string.update_now))
                secondTitle?.setText(getResources().getString(R.string.paid_banner_cloud))
            }
        }
    }

    /**
     * Fills the voice banner. Only the open case shows the settings button and bottom row; every
     * other listed case hides the button.
     */
    private fun setVoiceBannerStatus(
        title: TextView?,
        a: BannerBean?,
        renew: TextView?,
        secondTitle: TextView?,
        viewSet: Button?,
        lin_bottom: LinearLayout?
    ) {
        val b = a!!.paidOkBean!!
        when (b.status) {
            "progress" -> {
                title?.setText(getString(R.string.new_ui_cloud_test))
                renew?.setText(getResources().getString(R.string.cloud_service_buy))
                viewSet?.setVisibility(View.GONE)
            }

            "rejected" -> {
                title?.setText(getString(R.string.new_ui_cloud_rejected))
                renew?.setText(getResources().getString(R.string.update_now))
                viewSet?.setVisibility(View.GONE)
            }

            "open" -> {
                title?.setText(
                    StringUtils2.format(
                        getString(R.string.voice_user_service),
                        DateUtils.getInstance().formatSlashDate(b.endTime)
                    )
                )
                renew?.setText(getResources().getString(R.string.cloud_service_buy))
                viewSet?.setVisibility(View.VISIBLE)
                lin_bottom?.setVisibility(View.VISIBLE)
                // Shows the used count against the limit from paidOkBean.
                secondTitle?.setText(
                    StringUtils2.format(
                        getString(R.string.voice_str_used_total_count),
                        b.count.toString(),
                        b.limit.toString()
                    )
                )
            }

            "none", "" -> {
                title?.setText(getString(R.string.new_voice_service_unopen))
                renew?.setText(getResources().getString(R.string.update_now))
                secondTitle?.setText(getResources().getString(R.string.paid_banner_cloud))
                viewSet?.setVisibility(View.GONE)
            }

            "expired" -> {
                title?.setText(getString(R.string.vip_video_expired))
                renew?.setText(getResources().getString(R.string.update_now))
                viewSet?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns coupons with status 0 whose start and end dates include today, sorted by end date
     * ascending; a null couponList gives an empty list.
     */
    private fun getValidCoupons(): ArrayList<CouponListBean.ListBean?> {
        if (couponList == null) {
            return ArrayList()
        }

        val validCoupons = couponList!!
            .filter { coupon: CouponListBean.ListBean ->
                // 优惠券状态为0多为可用状态
                val isAvailable = coupon.status == 0

                // 验证当前时间是否在优惠券有效期内
                val isValidDateRange = try {
                    val now = LocalDate.now()
                    val startDate = LocalDate.parse(coupon.startDate)
                    val endDate = LocalDate.parse(coupon.endDate)
                    // The range is inclusive at both ends: a coupon starting or ending today
                    // passes, and one that ended yesterday does not.
                    !(now.isBefore(startDate) || now.isAfter(endDate))
                } catch (e: Exception) {
                    false // 解析失败或日期无效时不可用
                }

                isAvailable && isValidDateRange // 同时满足条件
            }
        // 按结束日期排序（时间小的在前）
        return validCoupons.sortedWith(CouponEndDateComparator()).toCollection(ArrayList())
    }

    /**
     * Same flow as setVoiceBannerStatus, but the open case formats the usage with the voip count
     * string.
     */
    private fun setVoipBannerStatus(
        title: TextView?,
        a: BannerBean?,
        renew: TextView?,
        secondTitle: TextView?,
        viewSet: Button?,
        lin_bottom: LinearLayout?
    ) {
        var b = a!!.paidOkBean!!
        when (b.status) {
            "progress" -> {
                title?.setText(getString(R.string.new_ui_cloud_test))
                renew?.setText(getResources().getString(R.string.cloud_service_buy))
                viewSet?.setVisibility(View.GONE)
            }

            "rejected" -> {
                title?.setText(getString(R.string.new_ui_cloud_rejected))
                renew?.setText(getResources().getString(R.string.update_now))
                viewSet?.setVisibility(View.GONE)
            }

            "open" -> {
                title?.setText(
                    StringUtils2.format(
                        getString(R.string.voice_user_service),
                        DateUtils.getInstance().formatSlashDate(b.endTime)
                    )
                )
                renew?.setText(getResources().getString(R.string.cloud_service_buy))
                viewSet?.setVisibility(View.VISIBLE)
                lin_bottom?.setVisibility(View.VISIBLE)
                secondTitle?.setText(
                    StringUtils2.format(
                        getString(R.string.voip_str_used_total_count),
                        b.count.toString(),
                        b.limit.toString()
                    )
                )
            }

            "none", "" -> {
                title?.setText(getString(R.string.new_voice_service_unopen))
                renew?.setText(getResources().getString(R.string.update_now))
                secondTitle?.setText(getResources().getString(R.string.paid_banner_cloud))
                viewSet?.setVisibility(View.GONE)
            }

            "expired" -> {
                title?.setText(getString(R.string.vip_video_expired))
                renew?.setText(getResources().getString(R.string.update_now))
                viewSet?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Restores the normal, non-immersive window: content fits the system bars, the navigation bar
     * is white with dark icons, and on Android 11+ the status icons are dark. Status-bar height
     * becomes the root's top padding, and navigation-bar height becomes the pay panel's bottom
     * padding. The listeners are replaced on each call, so repeated calls do not stack.
     */
    private fun applyWindowInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.navigationBarColor = Color.WHITE

        // navigationBarDividerColor exists only from Android 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.navigationBarDividerColor = Color.WHITE
        }

        setNavigationBarLight(false)

        // 设置系统栏颜色（仅支持 Android 11+，低版本通过API控制）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, // 使状态栏文字/图标为黑
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // Without the root view, no inset listener is set, including the pay panel's.
        val root = rootLayout ?: return
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The root's left, right and bottom padding are reset to 0 each time insets arrive.
            v.setPadding(0, statusBar.top, 0, 0)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(payViewGroup) { v, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, nav.bottom)
            insets
        }

        // Requests a fresh inset dispatch so the new listeners run without waiting for the next
        // system change.
        ViewCompat.requestApplyInsets(root)
        ViewCompat.requestApplyInsets(payViewGroup)
    }

    /**
     * Builds the paid info for one type code, shows its logo when the service is open, and tells
     * the matching fragment whether this is a renewal. The status line is then rebuilt from all
     * four open flags. Finally a BannerBean with the image and type at position is appended, so
     * initData's call order fixes the banner order.
     */
    private fun bindServiceStatus(type: Int, logo: ImageView, position: Int) {
        paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), type)
        if (paidOkBean.isOpen) {
            logo.visibility = View.VISIBLE
        } else {
            logo.visibility = View.GONE
        }
        when (type) {
            3 -> {
                isCloudOpen = paidOkBean.isOpen
                cloudFragment?.setRepay(isCloudOpen)
            }
            7 -> {
                isVoiceOpen = paidOkBean.isOpen
                voiceFragment?.setRePay(isVoiceOpen)
            }
            8 -> {
                isVideoOpen = paidOkBean.isOpen
                videoFragment?.setNeedRePay(isVideoOpen)
            }
            9 -> {
                isPhoneOpen = paidOkBean.isOpen
                phoneFragment?.setRenewMode(isPhoneOpen)
            }
        }
        // Example: with cloud and video open, the text is the opened prefix, the cloud name, a
        // comma, the video name and then the service suffix; a comma appears only after an earlier
        // open service.
        var serviceText = resources.getString(R.string.vip_video_opened)
        if (isCloudOpen || isVoiceOpen || isVideoOpen || isPhoneOpen) {
            if (isCloudOpen) {
                serviceText += resources.getString(R.string.new_ui_cloud)
            }
            if (isVoiceOpen) {
                if (isCloudOpen) {
                    serviceText += ","
                }
                serviceText += resources.getString(R.string.paid_voice)
            }
            if (isVideoOpen) {
                if (isCloudOpen || isVoiceOpen) {
                    serviceText += ","
                }
                serviceText += resources.getString(R.string.vl0_video)
            }
            if (isPhoneOpen) {
                if (isCloudOpen || isVoiceOpen || isVideoOpen) {
                    serviceText += ","
                }
                serviceText += resources.getString(R.string.voip_phone_compare_hint5)
            }
            serviceText += resources.getString(R.string.paid_service)
            tvDevServiceStatus.text = serviceText
        } else {
            // With no service open, the line shows the days from now to this device's stored
            // expiry time; a stored -1 selects the no-service text instead.
            val time: Long = preferences.getLong(
                deviceBid + "out_of_date_time"
            );
            ToastLog.logError("视频======out_of_date_time", time)
            ToastLog.logError("视频======System.currentTimeMillis()", System.currentTimeMillis())
            val daysBetween: Long = daysBetweenDates(System.currentTimeMillis(), time);
            ToastLog.logError("视频======getDayDiffNatural", daysBetween)
            if (time != -1L) {
                var day = daysBetweenDates(System.currentTimeMillis(), time);
                tvDevServiceStatus.text = StringUtils2.format(
                    getString(R.string.free_video_out_date_exp),
                    day.toString()
                )
            } else {
                tvDevServiceStatus.setText(resources.getString(R.string.paid_no_service))
            }
        }
        // The banner gets a null bean when EmptyChecker finds paidOkBean empty.
        if (!EmptyChecker.isEmpty(paidOkBean)) {
            bannerList.add(BannerBean(bannerImages[position], bannerTypes[position], paidOkBean))
        } else {
            bannerList.add(BannerBean(bannerImages[position], bannerTypes[position], null))
        }
    }

    /**
     * Both instants are converted to local dates in the device time zone before counting, so only
     * calendar days matter: 23:59 to 00:01 the next day counts as 1, and an end before the start
     * gives a negative count.
     */
    private fun daysBetween(start: Long, end: Long): Long {
        val startInstant = Instant.ofEpochMilli(start)
        val endInstant = Instant.ofEpochMilli(end)
        val startDate = startInstant.atZone(ZoneId.systemDefault()).toLocalDate()
        val endDate = endInstant.atZone(ZoneId.systemDefault()).toLocalDate()
        return ChronoUnit.DAYS.between(startDate, endDate)
    }


    /**
     * Reads the device id, role, requested type code and free-buy flag from the intent, and loads
     * the buddy record for this user and device. A type code outside 3, 7, 8 and 9, including the
     * default 0, leaves bannerIndex at 0.
     */
    private fun readIntent() {
        deviceBid = intent.getStringExtra("device_bid")
        devRole = intent.getIntExtra("dev_role", 0)
        currentTypePaid = intent.getIntExtra("current_type_paid", 0)
        buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(getUserName(), deviceBid)
        isFreeBuy = intent.getBooleanExtra("isFreeBuy", false)
        // The page view is tracked together with the device role.
        val manager = TrackingManager.getInstance(this)
        manager.trackPage("03", devRole)
        Log.e("PLAN", "current_type_paid" + currentTypePaid)
        when (currentTypePaid) {
            3 -> bannerIndex = 0
            7 -> bannerIndex = 1
            8 -> bannerIndex = 2
            9 -> bannerIndex = 3
        }
    }

    /**
     * Indexed by fixed position: 0 to 3 stand for cloud, voice, video and phone, whatever services
     * the device has.
     */
    private var bannerImages = intArrayOf(
        R.drawable.bg_banner_one,
        R.drawable.bg_banner_two,
        R.drawable.bg_banner_three,
        R.drawable.bg_banner_four
    )

    /**
     * Banner type for each fixed position; onBind switches on these values.
     */
    private var bannerTypes = intArrayOf(
        0, 1, 2, 3,
    )

    /**
     * Rebuilds banners and service flags, attaches the pager adapter and selects the starting
     * page. It runs from onCreate and again on event 20005 after the buddy record reloads.
     */
    private fun initData() {
        // Cleared first because each bindServiceStatus call appends; without this, a reload would
        // double the banners.
        bannerList.clear()
        if (!StringUtils.isEmpty(
                buddyInfo!!.cloud_status
            )
        ) {
            bindServiceStatus(3, ivLogoIcloud, 0)
        }
        if (!StringUtils.isEmpty(
                buddyInfo!!.voiceScenario
            )
        ) {
            bindServiceStatus(7, ivLogoVoicecall, 1)
        }
        if (!StringUtils.isEmpty(
                buddyInfo!!.rtcStatus
            )
        ) {
            bindServiceStatus(8, ivLogoSmallVideo, 2)
        }
        if (buddyInfo!!.sip == 1) {
            bindServiceStatus(9, ivLogoVoip, 3)
        }
        viewPager?.adapter = pagerAdapter
        // With the limit equal to the page count, the ViewPager keeps every page's fragment once
        // created, so postRefreshFragment normally finds them added.
        viewPager?.offscreenPageLimit = bannerList.size
        // 设置数据
        banner?.setPages<BannerViewHolder?, BannerBean?>(
            bannerList
        ) { BannerViewHolder() }

        // A service missing from the device shifts pages down, so the requested service is looked
        // up by page title, and an index past the end is clamped to the last page.
        val wantedPage = when (currentTypePaid) {
            3 -> "cloud"
            7 -> "voice"
            8 -> "video"
            9 -> "phone"
            else -> null
        }
        // Example: a device without voice has the pages cloud, video and phone; type 8 maps to
        // "video" and finds it at index 1, although readIntent had set 2.
        for (i in 0 until (pagerAdapter?.count ?: 0)) {
            if (wantedPage != null && pagerAdapter?.getPageTitle(i) == wantedPage) {
                bannerIndex = i
            }
        }
        if (bannerIndex >= bannerList.size) {
            bannerIndex = bannerList.size - 1; // 安全处理越界情况
        }
        viewPager?.setCurrentItem(bannerIndex);
        banner?.setCurrentItem(bannerIndex);
        // The first page's styling and pay refresh are triggered explicitly rather than relying on
        // a page-change callback.
        val msg = Message.obtain()
        msg.what = msgPageSelect
        msg.arg1 = bannerIndex
        handler.sendMessage(msg)
    }

    /**
     * Finds all views, wires the mask and banner listeners, and fills the title bar and device
     * header; readIntent must have set devRole and buddyInfo first.
     */
    private fun initView() {
        banner = findViewById<View>(com.brivaro.doorbell.R.id.banner) as MZBannerView?
        rootLayout = findViewById<View>(com.brivaro.doorbell.R.id.lin_root) as RelativeLayout?
        tvMainLeftTopHint = findViewById<View>(com.brivaro.doorbell.R.id.tv_main_left_top_hint) as TextView?
        ivMainRightTopHint = findViewById<View>(com.brivaro.doorbell.R.id.iv_main_right_top_hint) as ImageView?
        tvMainTitleHint = findViewById<View>(com.brivaro.doorbell.R.id.tv_main_title_hint) as TextView?
        viewPager = findViewById<View>(com.brivaro.doorbell.R.id.view_page) as AutoHeightScrollViewPager?
        imgDevLogo = findViewById<View>(com.brivaro.doorbell.R.id.img_dev_logo) as ImageView
        tvDevName = findViewById<View>(com.brivaro.doorbell.R.id.tv_dev_name) as TextView
        ivLogoIcloud = findViewById<View>(com.brivaro.doorbell.R.id.img_logo_icloud) as ImageView
        ivLogoVoicecall = findViewById<View>(com.brivaro.doorbell.R.id.img_logo_voicecall) as ImageView
        ivLogoVoip = findViewById<View>(com.brivaro.doorbell.R.id.img_logo_voip) as ImageView
        ivLogoSmallVideo = findViewById<View>(com.brivaro.doorbell.R.id.img_logo_small_video) as ImageView
        tvDevServiceStatus = findViewById<View>(com.brivaro.doorbell.R.id.tv_dev_service_status) as TextView
        ivRightNewMsg = findViewById<View>(com.brivaro.doorbell.R.id.img_right_new_msg) as ImageView?
        btnBuyService = findViewById<View>(com.brivaro.doorbell.R.id.btn_buy_service) as Button
        payViewGroup = findViewById<View>(com.brivaro.doorbell.R.id.pay_view_group) as PayViewGroup
        viewMask = findViewById<View>(com.brivaro.doorbell.R.id.view_mask)
        // Tapping the mask closes it, restores the system bars and collapses the payment options.
        viewMask.setOnClickListener(View.OnClickListener { v: View? ->
            viewMask.setVisibility(View.GONE)
            setMaskVisible(false)
            payViewGroup.collapsePayWay()
        })

        banner?.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // Banner swipes are routed through the handler, so the same page-select path moves the
            // ViewPager and styles the screen.
            override fun onPageSelected(position: Int) {
                val msg = Message.obtain()
                msg.what = msgPageSelect
                msg.arg1 = position
                handler.sendMessage(msg)
            }

        })

        initTitleBar();

        setDeviceLogo(devRole!!)
    }

    // 根据是否显示遮罩设置导航栏图标颜色
    private fun setNavigationBarLight(isDark: Boolean) {
        // Called with true while the mask darkens the bars, and with false when the normal window
        // returns.
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // isAppearanceLightNavigationBars = true 表示按钮是黑色（亮色模式）
        insetsController.isAppearanceLightNavigationBars = !isDark

        // Android 10+（API 29）可控制导航栏对比度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = isDark
        }
    }

    /**
     * Window styling comes before setContentView. Then come EventBus registration, the stored user
     * id and token, and the fixed setup order, ending with the pay panel listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowTitleBar(false);
        StatusBarUtil.setTranslucent(this, Color.TRANSPARENT)
        // Below Android 11 the translucent navigation flag is cleared here; applyWindowInsets
        // clears it again on all versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        setContentView(com.brivaro.doorbell.R.layout.activity_cloud_buy)

        // Registered before any data loads so that events sent during setup are received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        popupManager = PopupManager(this)
        userId = preferences!!.getString("uid")
        token = preferences!!.getString("token")
        serverNoIp = ServerConfig.getServerIpNew();
        readIntent()

        initView()
        applyWindowInsets()

        initFragments()
        initData()

        payViewGroup.setOnPayViewClickListener(this)
    }

    /**
     * Removing all handler callbacks stops the delayed pay-panel refresh from running after
     * destruction. removeAllStickyEvents clears sticky events on the default bus for every
     * subscriber, not only for this one.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents()
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread. Type 20034 delivers a package and 20016 closes the screen; 20044,
     * 149 and 20005 act only when count is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.type) {
            20034 -> {
                // The package goes through the handler, so it is handled after any page-select
                // messages already queued.
                handler.sendMessage(handler.obtainMessage().apply {
                    what = msgPayBean
                    obj = event.payBean
                })
            }
            20016 -> {
                finish()
            }
            20044 -> {
                // A count of 0 marks the cloud trial on the device record and opens the dialog
                // activity with operationType 31; any other count shows a failure toast.
                if (event.count == 0){
                    //领取成功
                    DeviceDetailsManager.getInstance().setCloudTrial(1, deviceBid, getUserName());
                    val intent = Intent(this, LowBatteryDialogActivity::class.java);
                    intent.setPackage(packageName);
                    intent.putExtra("operationType", 31);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong("领取失败");
                }
            }

            149 -> if (event.count == 0) {
                // With count 0, the service list for this user is fetched again from the server.
                EventTrackingManager.getInstance(this).trackEvent("034", "03", "", "")
                //判断服务
                CloudServiceLoader.getInstance().fetchServices(serverNoIp, userId, token, getUserName())
            }

            20005 -> if (event.count == 0) {
                // The buddy record is reloaded before initData, which reads it; the existing pager
                // adapter and fragments are reused.
                buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(getUserName(), deviceBid)
                initData()
            }
            else -> {}
        }
    }

    /**
     * Coupons reload on every resume. The normal system-bar style is reapplied only while the mask
     * is hidden, so the mask's dimmed bars are kept.
     */
    override fun onResume() {
        loadCoupons()
        super.onResume()
        if (viewMask.visibility != View.VISIBLE) {
            // 未显示遮罩时恢复系统栏样式
            applyWindowInsets()
        }
    }

    /**
     * A new list replaces the old one before the request, so repeated resumes do not duplicate
     * coupons. CouponRequest receives the handler, whose message 16 appends a CouponListBean to
     * this list.
     */
    private fun loadCoupons(){
        couponList = ArrayList()
        CouponRequest(this, 1, 1, 50, handler).fetchCoupons()
    }

    /**
     * Showing the mask makes the window edge-to-edge, with half-transparent black system bars and
     * light navigation buttons. Hiding it makes the status bar transparent and calls
     * applyWindowInsets. Color.parseColor throws IllegalArgumentException on a bad string, which
     * is caught and printed.
     */
    override fun setMaskVisible(isVisible: Boolean) {
        val window: Window = getWindow() ?: return
        try {
            // 根据显示状态，设置状态栏样式
            if (isVisible) {
                // 显示遮罩时，进入沉浸式状态
                viewMask.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11+ uses setDecorFitsSystemWindows; older versions use the
                    // translucent bar flags instead.
                    window.setDecorFitsSystemWindows(false)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                window.statusBarColor = Color.parseColor("#80000000")
                window.navigationBarColor = Color.parseColor("#80000000")
                setNavigationBarLight(true)
            } else {
                viewMask.visibility = View.GONE;
                // 关闭遮罩时，恢复普通状态栏
                window.statusBarColor = Color.TRANSPARENT
                applyWindowInsets()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a PopupManager popup anchored to the root layout.
     */
    override fun showPopupTip() {
        popupManager?.setPopupAndGravity(0, 1)?.setAnchorView(rootLayout)?.showPopup(1, 20)
    }

    /**
     * The chosen currency is stored first in both cases. A free coupon submits at once; otherwise
     * an agreement popup for the pay way opens with this activity as listener, and
     * onActionSelected then submits.
     */
    override fun onPaymentMethodChosen(payServiceCurrency: String?, isfreeCoupon: Boolean, payWay: Int, groupPurchase: Boolean) {
        this.paymentMethod = payServiceCurrency
        if (isfreeCoupon) {
            submitPayment();
        } else {
            // A new PopupManager is built each time, separate from the one onCreate keeps for
            // showPopupTip.
            PopupManager(this).setPopupAndGravity(1, 0).setAnchorView(rootLayout)
                .setCancelable(true)
                .setAgreementType(payWay, groupPurchase)
                .setActionListener(this)
                .showPopup(1, 23)
        }
    }

    /**
     * Any action id submits, after the pay panel checks its agreement.
     */
    override fun onActionSelected(actionId: Int) {
        payViewGroup.checkAgreement();
        submitPayment()
    }

    /**
     * Stored only; submitPayment passes them to the current page's fragment.
     */
    override fun onCouponSelected(id: String?, couponMoney: String) {
        this.couponCode = id
        this.couponMoney = couponMoney
    }

    /**
     * Flags 0 to 3 target one fragment each, in banner-type order. Flag -1 sets cloud, video and
     * voice together and leaves phone unchanged.
     */
    override fun onSwitchChanged(isChecked: Boolean, flag: Int) {
        when (flag) {
            -1 -> {
                cloudFragment?.setUseIntegral(isChecked)
                videoFragment?.setUsePoints(isChecked)
                voiceFragment?.setUseIntegral(isChecked)
            }
            0 -> { // 走云
                cloudFragment?.setUseIntegral(isChecked)
            }
            1 -> { // 语音电话
                voiceFragment?.setUseIntegral(isChecked)
            }
            2 -> {
                videoFragment?.setUsePoints(isChecked)
            }
            3 -> {
                phoneFragment?.setIntegralUsed(isChecked)
            }
        }
    }


    /**
     * The title of the current ViewPager item chooses the fragment. That fragment receives the
     * stored coupon first and then requests payment with the stored method.
     */
    fun submitPayment() {
        val pageType = pagerAdapter!!.getPageTitle(viewPager!!.currentItem)
        if (pageType == "cloud") {
            cloudFragment!!.setCoupon(couponCode, couponMoney);
            cloudFragment!!.requestPay(paymentMethod)
        } else if (pageType == "voice") {
            voiceFragment!!.onCouponSelected(couponCode, couponMoney);
            voiceFragment!!.requestPay(paymentMethod)
        } else if (pageType == "video") {
            // For video, the paid info is rebuilt first, and paidOkBean is overwritten here. An
            // open service with length 999 shows no_pay_repeat and submits nothing.
            paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 8)
            if (!EmptyChecker.isEmpty(paidOkBean)) {
                if (paidOkBean.isOpen) {
                    if (paidOkBean.length == 999) {
                        ToastLog.toastShortRes(this, R.string.no_pay_repeat)
                        return
                    }
                }
            }
            videoFragment!!.setCoupon(couponCode, couponMoney);
            videoFragment!!.requestPay(paymentMethod)
        } else if (pageType == "phone") {
            phoneFragment!!.setCoupon(couponCode, couponMoney);
            phoneFragment!!.requestPay(paymentMethod)
        }
    }

    /**
     * With isFreeBuy set, the panel is always hidden and the bean is not stored. Otherwise the
     * bean is kept, and a non-empty one opens the panel with the filtered coupons and reapplies
     * the insets so the panel's bottom padding clears the navigation bar.
     */
    fun onPayBeanReceived(bean: PayBean?) {
        if (isFreeBuy){
            payViewGroup.visibility = View.GONE;
        } else {
            payBean = bean
            ToastLog.logError("优惠券ALL:", "=====" + couponList!!.size)
            if (!EmptyChecker.isEmpty(bean)) {
                payViewGroup.visibility = View.VISIBLE
                // getValidCoupons runs on every display, so coupons are filtered again against
                // today's date and the latest list.
                payViewGroup.setPayData(bean, getValidCoupons())
                applyWindowInsets()
                ViewCompat.requestApplyInsets(payViewGroup)
            } else {
                payViewGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Banner page view for MZBannerView: createView inflates the layout and finds the views once,
     * and onBind fills them from a BannerBean.
     */
    inner class BannerViewHolder : MZViewHolder<BannerBean?> {
        private var relRoot: RelativeLayout? = null
        private var tvBannerTitle: TextView? = null
        private var tvBannerThreeTitle: TextView? = null
        private var tvBannerSecondTitle: TextView? = null
        private var ivBanner: ImageView? = null
        private var ivBannerLogo: ImageView? = null
        private var btnBannerUpdate: Button? = null
        private var btnVoiceSet: Button? = null
        private var linBottom: LinearLayout? = null

        @SuppressLint("InflateParams")
        override fun createView(context: Context): View {
            // 返回页面布局
            val view =
                LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_banner_paid_values, null)
            ivBanner = view.findViewById<View>(com.brivaro.doorbell.R.id.banner_image) as ImageView?
            ivBannerLogo = view.findViewById<View>(com.brivaro.doorbell.R.id.img_banner_logo) as ImageView?
            tvBannerTitle = view.findViewById<View>(com.brivaro.doorbell.R.id.tv_banner_title) as TextView?
            relRoot = view.findViewById<View>(com.brivaro.doorbell.R.id.rel_root) as RelativeLayout?
            tvBannerSecondTitle = view.findViewById<View>(com.brivaro.doorbell.R.id.tv_banner_second_title) as TextView?
            btnBannerUpdate = view.findViewById<View>(com.brivaro.doorbell.R.id.btn_banner_update) as Button?
            linBottom = view.findViewById<View>(com.brivaro.doorbell.R.id.lin_bottom) as LinearLayout?

            btnBannerUpdate?.visibility = View.GONE;
            linBottom?.visibility = View.GONE;
            tvBannerThreeTitle = view.findViewById<View>(com.brivaro.doorbell.R.id.tv_banner_three_title) as TextView?

            btnVoiceSet = view.findViewById<View>(com.brivaro.doorbell.R.id.btn_voice_set) as Button?
            btnVoiceSet?.setOnClickListener { v: View ->
                val intent = Intent(this@PaidActivity, SetServiceActivity::class.java)
                intent.putExtra("device_bid", deviceBid)
                intent.setPackage(packageName)
                startActivity(intent)
            }
            return view
        }

        /**
         * The bean's type picks the logo, titles, button colour and the fragment method the banner
         * button calls, which are the same calls the bottom buy button makes; the status setter
         * then overrides the texts for each status.
         */
        override fun onBind(context: Context, position: Int, a: BannerBean?) {
            ivBanner!!.setImageResource(a!!.backRes)


            when (a.type) {
                0 -> {
                    ivBannerLogo?.setImageResource(R.mipmap.icloud)
                    tvBannerTitle?.setText(getResources().getString(R.string.new_ui_cloud))
                    btnBannerUpdate?.setBackgroundResource(R.drawable.rounded_gradient_button_blue);
                    setCloudBannerText(tvBannerThreeTitle, a, btnBannerUpdate, tvBannerSecondTitle)
                    btnVoiceSet?.visibility = View.GONE;
                    btnBannerUpdate?.setOnClickListener {
                        view: View? -> cloudFragment!!.onRenewClick()
                    }
                }

                1 -> {
                    ivBannerLogo?.setImageResource(R.mipmap.paid_call)
                    tvBannerTitle?.setText(getResources().getString(R.string.paid_voice))
                    tvBannerSecondTitle?.setText(getResources().getString(R.string.paid_banner_voice))
                    btnBannerUpdate?.setBackgroundResource(R.drawable.rounded_gradient_button_red_deep);
                    // Default label, which the status setter replaces for every status it handles.
                    btnBannerUpdate?.text = getResources().getString(R.string.new_voice_service_open)
                    setVoiceBannerStatus(
                        tvBannerThreeTitle,
                        a,
                        btnBannerUpdate,
                        tvBannerSecondTitle,
                        btnVoiceSet,
                        linBottom
                    )
                    btnBannerUpdate?.setOnClickListener {
                            view: View? -> voiceFragment!!.jumpToRePay()
                    }
                }

                2 -> {
                    ivBannerLogo?.setImageResource(R.mipmap.paid_video)
                    tvBannerTitle?.setText(getResources().getString(R.string.vip_remote_video))
                    tvBannerSecondTitle?.setText(getResources().getString(R.string.paid_banner_video))
                    btnBannerUpdate?.setBackgroundResource(R.drawable.rounded_gradient_button_gray);
                    btnBannerUpdate?.text = getResources().getString(R.string.new_voice_service_open)
                    btnVoiceSet?.visibility = View.GONE;
                    setVideoBannerStatus(
                        tvBannerThreeTitle,
                        a,
                        btnBannerUpdate,
                        tvBannerSecondTitle
                    )
                    btnBannerUpdate?.setOnClickListener {
                            view: View? -> videoFragment!!.onPayButtonClick()
                    }
                }

                3 -> {
                    ivBannerLogo?.setImageResource(R.mipmap.phone_call)
                    tvBannerTitle?.setText(getResources().getString(R.string.voip_phone_compare_hint5))
                    tvBannerSecondTitle?.setText(getResources().getString(R.string.paid_banner_voice))
                    btnBannerUpdate?.setBackgroundResource(R.drawable.rounded_gradient_button_purple);
                    btnBannerUpdate?.text = getResources().getString(R.string.new_voice_service_open)
                    setVoipBannerStatus(
                        tvBannerThreeTitle,
                        a,
                        btnBannerUpdate,
                        tvBannerSecondTitle,
                        btnVoiceSet,
                        linBottom
                    )
                    btnBannerUpdate?.setOnClickListener {
                            view: View? -> phoneFragment!!.onPayClick()
                    }
                }
            }
        }
    }


}
