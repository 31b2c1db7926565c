/*
 * Wires a fragment's views to its fields and to its single click handler, then undoes that wiring
 * on request. The constructor looks up each view by id in the given root, stores typed views into
 * the fragment's fields, and attaches a debouncing listener that forwards every click to
 * onViewClicked. It also keeps its own reference to each clicked view. unbind relies on those
 * references: it clears the fragment's fields, then detaches the listeners, and it may run only
 * once per binding.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.youth.banner.Banner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of MainMineFragment by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class MainMineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set in the constructor and cleared first in unbind, which is
     * how a second unbind call is detected.
     */
    private MainMineFragment target;

    /**
     * One field per clickable view, kept so unbind can detach listeners even from views the
     * fragment has no field for (img_sign_in, rl_mine_tototial_parent and btn_download_jpush).
     */
    private View rlMineCollectParentView;
    private View mimeIntegralBtnView;
    private View mimeCloudStorageServiceBtnView;
    private View mimeVoiceCallServiceBtnView;
    private View mimeCouponBtnView;
    private View mimeStoreServiceBtnView;
    private View mimeVoipServiceBtnView;
    private View rlMineSettingParentView;
    private View rlMineHelpGuideParentView;
    private View rlMineFeedbackParentView;
    private View ivMimeHeadPortraitView;
    private View tvMimeIntegralValueView;
    private View relRootView;
    private View viewCsjCloseAdView;
    private View imgVideoIntegralView;
    private View ivCloseBindPhoneHintView;
    private View btnGoBindPhoneView;
    private View imgSignInView;
    private View rlMineTototialParentView;
    private View btnDownloadJpushView;

    /**
     * Must run on the main thread, since it touches views. Each lookup throws when the id is
     * missing from source, and the quoted description names the field or method in that error, so
     * a missing view stops the whole binding rather than leaving a null field.
     */
    @UiThread
    public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
        // Stored first so unbind can later find and clear the same fragment.
        this.target = target;

        // Reused for every lookup; after each block its value is also copied into the matching
        // private field.
        View view;
        // findRequiredView throws IllegalStateException with the description in its message when
        // source has no view with this id.
        view = Utils.findRequiredView(source, R.id.rl_mine_collect_parent, "field 'rlMineCollectParent' and method 'onViewClicked'");
        // castView checks the found view against RelativeLayout and fails with the same kind of
        // descriptive error if the layout declares another type.
        target.rlMineCollectParent = Utils.castView(view, R.id.rl_mine_collect_parent, "field 'rlMineCollectParent'", RelativeLayout.class);
        rlMineCollectParentView = view;
        // The anonymous listener captures target, so each view keeps the fragment reachable until
        // unbind removes the listener. DebouncingOnClickListener filters out rapid repeat clicks
        // before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All clickable views share onViewClicked, which has to tell them apart by the
                // clicked view's id.
                target.onViewClicked(v);
            }
        });
        // The integral, cloud storage, voice call, coupon, store and VoIP buttons follow the same
        // pattern: found, stored without a cast, remembered for unbind and given the shared
        // listener.
        view = Utils.findRequiredView(source, R.id.mime_integral_btn, "field 'mimeIntegralBtn' and method 'onViewClicked'");
        // Stored as a plain View without castView, so this field accepts whatever view type the
        // layout uses for this id.
        target.mimeIntegralBtn = view;
        mimeIntegralBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mime_cloud_storage_service_btn, "field 'mimeCloudStorageServiceBtn' and method 'onViewClicked'");
        target.mimeCloudStorageServiceBtn = view;
        mimeCloudStorageServiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mime_voice_call_service_btn, "field 'mimeVoiceCallServiceBtn' and method 'onViewClicked'");
        target.mimeVoiceCallServiceBtn = view;
        mimeVoiceCallServiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mime_coupon_btn, "field 'mimeCouponBtn' and method 'onViewClicked'");
        target.mimeCouponBtn = view;
        mimeCouponBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mime_store_service_btn, "field 'mimeStoreServiceBtn' and method 'onViewClicked'");
        target.mimeStoreServiceBtn = view;
        mimeStoreServiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mime_voip_service_btn, "field 'mime_voip_service_btn' and method 'onViewClicked'");
        target.mime_voip_service_btn = view;
        mimeVoipServiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Found and cast but given no listener: these two containers are only exposed to the
        // fragment, and unbind clears them with the other fields.
        target.llMimeServerParent = Utils.findRequiredViewAsType(source, R.id.ll_mime_server_parent, "field 'llMimeServerParent'", LinearLayout.class);
        target.llMineShareManagerParent = Utils.findRequiredViewAsType(source, R.id.ll_mine_share_manager_parent, "field 'llMineShareManagerParent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_mine_setting_parent, "field 'rlMineSettingParent' and method 'onViewClicked'");
        target.rlMineSettingParent = Utils.castView(view, R.id.rl_mine_setting_parent, "field 'rlMineSettingParent'", RelativeLayout.class);
        rlMineSettingParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_help_guide_parent, "field 'rlMimeHelpGuideParent' and method 'onViewClicked'");
        target.rlMimeHelpGuideParent = Utils.castView(view, R.id.rl_mine_help_guide_parent, "field 'rlMimeHelpGuideParent'", RelativeLayout.class);
        rlMineHelpGuideParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_feedback_parent, "field 'rlMimeFeedbackParent' and method 'onViewClicked'");
        target.rlMimeFeedbackParent = Utils.castView(view, R.id.rl_mine_feedback_parent, "field 'rlMimeFeedbackParent'", RelativeLayout.class);
        rlMineFeedbackParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mime_head_portrait, "field 'ivMimeHeadPortrait' and method 'onViewClicked'");
        target.ivMimeHeadPortrait = Utils.castView(view, R.id.iv_mime_head_portrait, "field 'ivMimeHeadPortrait'", ImageView.class);
        ivMimeHeadPortraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only text views get a field and no listener.
        target.tvMimePhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_mime_phone_num, "field 'tvMimePhoneNum'", TextView.class);
        target.tvMimeIntegralLevel = Utils.findRequiredViewAsType(source, R.id.tv_mime_integral_level, "field 'tvMimeIntegralLevel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_mime_integral_value, "field 'tvMimeIntegralValue' and method 'onViewClicked'");
        target.tvMimeIntegralValue = Utils.castView(view, R.id.tv_mime_integral_value, "field 'tvMimeIntegralValue'", TextView.class);
        tvMimeIntegralValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id rel_root is bound to the field fraRoot as a FrameLayout, so the view with this id
        // must be a FrameLayout or a subclass for the cast to pass.
        view = Utils.findRequiredView(source, R.id.rel_root, "field 'fraRoot' and method 'onViewClicked'");
        target.fraRoot = Utils.castView(view, R.id.rel_root, "field 'fraRoot'", FrameLayout.class);
        relRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_csj_close_ad, "field 'imgCsjClose' and method 'onViewClicked'");
        target.imgCsjClose = Utils.castView(view, R.id.view_csj_close_ad, "field 'imgCsjClose'", ImageView.class);
        viewCsjCloseAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relCsj = Utils.findRequiredViewAsType(source, R.id.rel_csj, "field 'relCsj'", RelativeLayout.class);
        // Bound like the other clickable images: a cast field plus the shared listener.
        view = Utils.findRequiredView(source, R.id.img_video_integral, "field 'imgVideoIntegral' and method 'onViewClicked'");
        target.imgVideoIntegral = Utils.castView(view, R.id.img_video_integral, "field 'imgVideoIntegral'", ImageView.class);
        imgVideoIntegralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Banner and SwipeRefreshLayout are only stored; no click listener is set on them here.
        target.ivMineMiddleBanner = Utils.findRequiredViewAsType(source, R.id.banner_mine_middle, "field 'ivMineMiddleBanner'", Banner.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rlMimeBindPhoneParent = Utils.findRequiredViewAsType(source, R.id.rl_mine_bind_phone_parent, "field 'rlMimeBindPhoneParent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_bind_phone_hint, "field 'ivCloseBindPhoneHint' and method 'onViewClicked'");
        target.ivCloseBindPhoneHint = Utils.castView(view, R.id.iv_close_bind_phone_hint, "field 'ivCloseBindPhoneHint'", ImageView.class);
        ivCloseBindPhoneHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_bind_phone, "field 'btnGoBindPhone' and method 'onViewClicked'");
        target.btnGoBindPhone = Utils.castView(view, R.id.btn_go_bind_phone, "field 'btnGoBindPhone'", Button.class);
        btnGoBindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These last three views are looked up only to attach the click listener. The fragment
        // gets no field for them, so the private fields above are the only references unbind can
        // use.
        view = Utils.findRequiredView(source, R.id.img_sign_in, "method 'onViewClicked'");
        imgSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_tototial_parent, "method 'onViewClicked'");
        rlMineTototialParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_download_jpush, "method 'onViewClicked'");
        btnDownloadJpushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases the binding in a fixed order: it reads and clears this.target, throws if it was
     * already cleared, nulls the fragment's view fields, then detaches every listener and drops
     * the view references.
     */
    @Override
    public void unbind() {
        MainMineFragment target = this.target;
        // A second call finds target null and throws instead of silently returning, so calling
        // unbind twice on one binding is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Exactly the fields assigned in the constructor are cleared; any later use of them by the
        // fragment sees null.
        target.rlMineCollectParent = null;
        target.mimeIntegralBtn = null;
        target.mimeCloudStorageServiceBtn = null;
        target.mimeVoiceCallServiceBtn = null;
        target.mimeCouponBtn = null;
        target.mimeStoreServiceBtn = null;
        target.mime_voip_service_btn = null;
        target.llMimeServerParent = null;
        target.llMineShareManagerParent = null;
        target.rlMineSettingParent = null;
        target.rlMimeHelpGuideParent = null;
        target.rlMimeFeedbackParent = null;
        target.ivMimeHeadPortrait = null;
        target.tvMimePhoneNum = null;
        target.tvMimeIntegralLevel = null;
        target.tvMimeIntegralValue = null;
        target.fraRoot = null;
        target.imgCsjClose = null;
        target.relCsj = null;
        target.imgVideoIntegral = null;
        target.ivMineMiddleBanner = null;
        target.swipeRefreshLayout = null;
        target.rlMimeBindPhoneParent = null;
        target.ivCloseBindPhoneHint = null;
        target.btnGoBindPhone = null;

        // Setting the listener to null breaks the path from each view back to the fragment through
        // the captured target. If this were skipped, a view that outlives the fragment would keep
        // the fragment reachable.
        rlMineCollectParentView.setOnClickListener(null);
        rlMineCollectParentView = null;
        mimeIntegralBtnView.setOnClickListener(null);
        mimeIntegralBtnView = null;
        mimeCloudStorageServiceBtnView.setOnClickListener(null);
        mimeCloudStorageServiceBtnView = null;
        mimeVoiceCallServiceBtnView.setOnClickListener(null);
        mimeVoiceCallServiceBtnView = null;
        mimeCouponBtnView.setOnClickListener(null);
        mimeCouponBtnView = null;
        mimeStoreServiceBtnView.setOnClickListener(null);
        mimeStoreServiceBtnView = null;
        mimeVoipServiceBtnView.setOnClickListener(null);
        mimeVoipServiceBtnView = null;
        rlMineSettingParentView.setOnClickListener(null);
        rlMineSettingParentView = null;
        rlMineHelpGuideParentView.setOnClickListener(null);
        rlMineHelpGuideParentView = null;
        rlMineFeedbackParentView.setOnClickListener(null);
        rlMineFeedbackParentView = null;
        ivMimeHeadPortraitView.setOnClickListener(null);
        ivMimeHeadPortraitView = null;
        tvMimeIntegralValueView.setOnClickListener(null);
        tvMimeIntegralValueView = null;
        relRootView.setOnClickListener(null);
        relRootView = null;
        viewCsjCloseAdView.setOnClickListener(null);
        viewCsjCloseAdView = null;
        imgVideoIntegralView.setOnClickListener(null);
        imgVideoIntegralView = null;
        ivCloseBindPhoneHintView.setOnClickListener(null);
        ivCloseBindPhoneHintView = null;
        btnGoBindPhoneView.setOnClickListener(null);
        btnGoBindPhoneView = null;
        // The click-only views are detached the same way, even though the fragment never held
        // them.
        imgSignInView.setOnClickListener(null);
        imgSignInView = null;
        rlMineTototialParentView.setOnClickListener(null);
        rlMineTototialParentView = null;
        btnDownloadJpushView.setOnClickListener(null);
        btnDownloadJpushView = null;
    }
}
