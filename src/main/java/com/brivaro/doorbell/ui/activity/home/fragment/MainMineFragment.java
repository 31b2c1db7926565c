/*
 * Drives the account tab of the home screen. It reads the signed-in user's profile row from the
 * local database, fills in the avatar, display name, points level and service entry buttons, loads
 * an ad banner through the presenter, and routes taps to other screens. A refresh starts in
 * loadData, which shows the spinner, requests the banner, reads cached settings and redraws
 * everything. The presenter's onSuccess or onError later posts message 0 or -1 to the handler,
 * which stops the spinner. Broadcasts with action broadcast_notify_type carry an integer code that
 * the receiver turns into handler messages. Fields such as userName, isLoggedIn and the profile
 * strings are shared state: initData and loadDbData write them, and the view-updating methods read
 * them.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpFragment;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.HelpGuideActivity;
import com.brivaro.doorbell.ui.activity.SettingVoiceActivity;
import com.brivaro.doorbell.ui.activity.WebView_Html5Activity;
import com.brivaro.doorbell.ui.activity.appsettings.AppSettingsActivity;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.FavoriteCloudOpenServiceActivity;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.MyFavoriteActivity;
import com.brivaro.doorbell.ui.activity.home.adapter.MineImageAdapter;
import com.brivaro.doorbell.ui.activity.order.CloudOrderActivity;
import com.brivaro.doorbell.ui.activity.personal_data.PersonalDataActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.userguide.UserGuideActivity;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.log.ToastLog;

import app.storage.SecurePrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import contract.MineView;

import app.data.entity.LoginAccount;

import app.db3.UserLoginService;
import app.db3.PersonalDataService;
import app.db3.BuddyInfoService;

import app.util.StringUtils2;
import app.util.PermissionHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.MenuVisibilityUtils;
import app.util.GlideLoader;
import app.util.CloudPurchaseManager;
import app.util.AppHolder;
import app.util.PictureUtils;
import app.util.PhoneNumValidator;
import app.util.AdManager;
import app.util.EmptyChecker;

import app.community.MinePresenter;

import app.url.PermissionConstants;

import app.util.ActivityNavigator;

import listener.FragmentToActivityInter;

import app.util.DialogHelper;

public class MainMineFragment extends BaseMvpFragment<MinePresenter> implements MineView {
    private static final String TAG = MainMineFragment.class.getSimpleName();
    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep a destroyed
     * fragment reachable. Each message code selects which part of the screen is redrawn, and codes
     * 184 and 199 reread the database first.
     */
    private static final class MineHandler extends Handler {
        private final WeakReference<MainMineFragment> ref;
        private MineHandler(MainMineFragment f){
            ref = new WeakReference<>(f);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The reference is null once the fragment has been collected; the message is then
            // dropped after a log line.
            MainMineFragment fragment = ref.get();
            if (fragment == null) {
                ToastLog.logDebug("MainMimeFragment_MyHandler", " fragment is null... ");
                return;
            }
            switch (msg.what) {
                // -1 is posted by onError and 0 by onSuccess, and both only end the
                // pull-to-refresh spinner.
                case -1:
                case 0: {
                    fragment.stopRefreshing();
                }break;
                case 63: {
                    // The updateViews flags are, in order, refreshAll, avatar, name line, integral
                    // and server; this call redraws only the name line.
                    fragment.updateViews(false, false, true, false, false);
                }break;
                case 64: {
                    // Hides the bind-phone prompt directly, without checking phoneNumber again.
                    fragment.rlMimeBindPhoneParent.setVisibility(View.GONE);
                }break;
                case 108: {
                    fragment.updateViews(false, false, false, true, false);
                }break;
                case 145: {
                    fragment.updateViews(false, false, false, false, true);
                }break;
                case 184: {
                    // Reloads the profile row first, so avatarUrl is current before the avatar is
                    // redrawn.
                    fragment.loadDbData();
                    fragment.updateViews(false, true, false, false, false);
                }break;
                case 199: {
                    // Rereads the profile, redraws the avatar and name, then re-evaluates the
                    // bind-phone prompt against the freshly loaded phoneNumber.
                    fragment.loadDbData();
                    fragment.updateViews(false, true, true, false, false);
                    fragment.updateBindPhoneVisibility();
                }break;
                case 221: {
                    ToastLog.logDebug("MainMimeFragment_MyHandler", " 语音入口更新... ");
                    // With an empty user name the message is ignored, and the voice button keeps
                    // its current visibility.
                    if (TextUtils.isEmpty(fragment.userName)) {
                        ToastLog.logDebug("MainMimeFragment_MyHandler", " user name is null... ");
                        return;
                    }
                    //设置语音入口可见性
                    MenuVisibilityUtils.setVoiceMenuVisible(fragment.mimeVoiceCallServiceBtn, fragment.userName);
                }break;
            }
        }
    }

    /**
     * Created together with the fragment and cleared in onDestroy, so posted messages do not run
     * after destruction.
     */
    private final MineHandler handler = new MineHandler(this);
    /**
     * Set in onAttach from the attaching context, and used for intents, receiver registration and
     * permission requests.
     */
    private Activity hostActivity;
    /**
     * The host activity cast in onAttach; onViewClicked calls notifyActivity(69) on it when the
     * shared client is disconnected.
     */
    private FragmentToActivityInter activityCallback;
    /**
     * Shared by every avatar load; created lazily in initData.
     */
    private RequestOptions requestOptions;
    @BindView(R.id.rl_mine_collect_parent)
    RelativeLayout rlMineCollectParent;
    @BindView(R.id.mime_integral_btn)
    View mimeIntegralBtn;
    @BindView(R.id.mime_cloud_storage_service_btn)
    View mimeCloudStorageServiceBtn;
    @BindView(R.id.mime_voice_call_service_btn)
    View mimeVoiceCallServiceBtn;
    @BindView(R.id.mime_coupon_btn)
    View mimeCouponBtn;
    @BindView(R.id.mime_store_service_btn)
    View mimeStoreServiceBtn;
    @BindView(R.id.mime_voip_service_btn)
    View mime_voip_service_btn;
    @BindView(R.id.ll_mime_server_parent)
    LinearLayout llMimeServerParent;
    @BindView(R.id.ll_mine_share_manager_parent)
    LinearLayout llMineShareManagerParent;
    @BindView(R.id.rl_mine_setting_parent)
    RelativeLayout rlMineSettingParent;
    @BindView(R.id.rl_mine_help_guide_parent)
    RelativeLayout rlMimeHelpGuideParent;
    @BindView(R.id.rl_mine_feedback_parent)
    RelativeLayout rlMimeFeedbackParent;
    @BindView(R.id.iv_mime_head_portrait)
    ImageView ivMimeHeadPortrait;
    @BindView(R.id.tv_mime_phone_num)
    TextView tvMimePhoneNum;
    @BindView(R.id.tv_mime_integral_level)
    TextView tvMimeIntegralLevel;
    @BindView(R.id.tv_mime_integral_value)
    TextView tvMimeIntegralValue;
    @BindView(R.id.rel_root)
    FrameLayout fraRoot;
    //CSJ广告
    @BindView(R.id.view_csj_close_ad)
    ImageView imgCsjClose;
    @BindView(R.id.rel_csj)
    RelativeLayout relCsj;
    @BindView(R.id.img_video_integral)
    ImageView imgVideoIntegral;
    @BindView(R.id.banner_mine_middle)
    Banner ivMineMiddleBanner;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so it follows the
     * view's lifetime rather than the fragment's.
     */
    private NotifyReceiver notifyReceiver;

    @BindView(R.id.rl_mine_bind_phone_parent)
    RelativeLayout rlMimeBindPhoneParent;
    @BindView(R.id.iv_close_bind_phone_hint)
    ImageView ivCloseBindPhoneHint;
    @BindView(R.id.btn_go_bind_phone)
    Button btnGoBindPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mime_main_layout;
    }

    @Override
    protected void initViews(View rootView) {
        // A new presenter is attached whenever the view is built, so its success and error
        // callbacks reach this fragment.
        presenter = new MinePresenter();
        presenter.attachView(this);
        // These credentials are passed with every banner request in requestAdService.
        deviceId = AppHolder.getDoorBellService().getUid();
        deviceKey = AppHolder.getDoorBellService().getToken();
        // The rewarded-video entry shows only when both cached flags allow it. isShowAds_Csj
        // counts as true when absent, so in practice comfirm_show_ads_video decides. isOpenAds is
        // later passed to the integral screen.
        if (localCache.getBoolean("comfirm_show_ads_video") && localCache.getBooleanOr("isShowAds_Csj", true)) {
            imgVideoIntegral.setVisibility(View.VISIBLE);
            isOpenAds = true;
        } else {
            imgVideoIntegral.setVisibility(View.GONE);
            isOpenAds = false;
        }
    }

    @Override
    protected void loadData() {
        ToastLog.logDebug(TAG, " Mine loadData() start... ");
        // Order matters. The spinner and banner request start first, then initData recomputes
        // userName and isLoggedIn, so reloadAll renders with current values.
        startRefresh();
        initData();
        reloadAll();
    }

    /**
     * Helper objects are created only when missing. appVersion, isLoggedIn, userName and
     * isThirdParty are recomputed on every call, so each pull-to-refresh picks up a changed
     * account.
     */
    private void initData() {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }

        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        if (localCache == null) {
            // localCache is static, so the instance created here is shared by every later instance
            // of this fragment in the process.
            localCache = new SecurePrefs(getContext());
        }

        appVersion = ServerConfig.getServerIpNew();

        // isLoggedIn takes its value from Prefs.isCnMainland and gates the points, service and
        // bind-phone sections everywhere below.
        isLoggedIn = Prefs.isCnMainland();

        userName = AppHolder.getDoorBellService().refreshUserName();

        // The login record is read by the fixed id 1. When the record is absent, isThirdParty
        // keeps its previous value, false initially.
        LoginAccount loginAccount = UserLoginService.getInstance().queryById(1L);
        if (!EmptyChecker.isEmpty(loginAccount)) {
            isThirdParty = loginAccount.isThirdPartyLogin();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The cast happens before the interface check below; the check then decides whether the
        // host is accepted.
        hostActivity = (Activity) context;

        ToastLog.logDebug(TAG, " Mine onAttach() start... ");

        // Rejects a host that cannot receive notifyActivity at attach time, instead of failing on
        // the first tap.
        if (context instanceof FragmentToActivityInter){
            activityCallback = (FragmentToActivityInter)hostActivity;
        } else {
            throw new IllegalArgumentException(" Activity must implements FragmentToActivityInter... ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logDebug(TAG, " Mine onCreate() start... ");

        // Runs before the view callbacks, so localCache and the user fields are already set when
        // the view is built.
        initData();

        if (loadingDialog == null) {
            // Built at most once per fragment with the current activity; hideLoading closes it.
            loadingDialog = new LoadingDialog(getActivity());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState){
        ToastLog.logDebug(TAG, " Mine onCreateView() start... ");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastLog.logDebug(TAG, " Mine onDestroy() start... ");

        // Removes every queued message and callback, so none reaches the fragment after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onViewCreated, so the receiver does not keep posting updates
        // for a view that is gone.
        ActivityNavigator.getInstance().unregister(hostActivity, notifyReceiver);

        super.onDestroyView();
        ToastLog.logDebug(TAG, " Mine onDestroyView() start... ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ToastLog.logDebug(TAG, " Mine onDetach() start... ");
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastLog.logDebug(TAG, " Mine onPause() start... ");
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastLog.logDebug(TAG, " Mine onResume() start... ");
    }

    @Override
    public void onStart() {
        super.onStart();
        ToastLog.logDebug(TAG, " Mine onStart() start... ");
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastLog.logDebug(TAG, " Mine onStop() start... ");
    }

    /**
     * Shows the store button when the user has no unshared devices, or when at least one of them
     * is an outdoor device type. It never hides the button, so otherwise the layout's initial
     * visibility holds. Example: two indoor devices leave the button unchanged, while one indoor
     * and one outdoor device show it at the outdoor entry and end the loop.
     */
    private void updateStoreServiceVisibility(){
        List<TabBuddyInfo> buddyInfoList = BuddyInfoService.getInstance().listNotShared(userName);
        if (buddyInfoList != null && !buddyInfoList.isEmpty()) {
            for (TabBuddyInfo buddyInfo : buddyInfoList) {
                int dev_role = buddyInfo.getRole();
                if(PictureUtils.getInstance().isOutdoorDeviceType(dev_role)) {
                    mimeStoreServiceBtn.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            mimeStoreServiceBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The prompt shows only when isLoggedIn is true and the stored phone number is empty or fails
     * validation. When isLoggedIn is false it is always hidden. Example: a null phoneNumber gives
     * VISIBLE, and a valid number gives GONE.
     */
    private void updateBindPhoneVisibility() {
        if (isLoggedIn) {
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(phoneNumber)) {
                if(PhoneNumValidator.isValid(phoneNumber)) {
                    rlMimeBindPhoneParent.setVisibility(View.GONE);
                } else {
                    rlMimeBindPhoneParent.setVisibility(View.VISIBLE);
                }
            } else {
                rlMimeBindPhoneParent.setVisibility(View.VISIBLE);
            }
        } else {
            rlMimeBindPhoneParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof TabPersonalDataInfo) { //个人信息

        }else if(data instanceof UniversalObjBean) { //广告轮播图
            //取消广告轮播图请求标记
            pendingRequests.remove(adServiceKey);

            // The pending mark was already removed above, before validation, so an empty reply
            // still counts as answered.
            UniversalObjBean universalObjBean = (UniversalObjBean) data;
            if (EmptyChecker.isEmpty(universalObjBean)) {
                // An empty payload hides the banner and returns early. This return also skips the
                // message 0 post at the end of the method.
                ivMineMiddleBanner.setVisibility(View.GONE);
                ToastLog.logDebug(TAG, " advertising get failed empty data... ");
                return;
            }

            showMiddleBanner(universalObjBean.getAd_sidebar());
        }

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Throwable e) {
        // Any failure posts -1, which the handler treats like 0 to stop the spinner; hideLoading
        // removes a -1 that is still queued.
        handler.sendEmptyMessage(-1);
    }

    /**
     * Full redraw used by loadData and by broadcast code 1011: profile fields and views, then the
     * bind-phone prompt, then the VoIP button.
     */
    private void reloadAll() {
        refreshData();
        updateBindPhoneVisibility();
        showVoipButton();
    }

    /**
     * Turns the integer extra broadcast_notify_type into handler messages, reusing the same number
     * as the message code. 1011 reloads in place, and 2 only shows a connection error toast.
     * Unknown codes are ignored, including the default 0 when the extra is missing.
     */
    class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!StringUtils2.isEmpty(action)) {
                    // Only this one action is handled; any other action falls through with no
                    // effect.
                    if ("broadcast_notify_type".equals(action)) {
                        int whatType = intent.getIntExtra("broadcast_notify_type", 0);
                        switch (whatType) {
                            case 1011:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh complete update UI... ");
                                // Runs reloadAll directly inside onReceive rather than going
                                // through the handler.
                                reloadAll();
                            }break;
                            case 221:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh voice tel data UI... ");
                                handler.sendEmptyMessage(221);
                            }break;
                            case 63:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh user nick UI... ");
                                handler.sendEmptyMessage(63);
                            }break;
                            case 64:{
                                handler.sendEmptyMessage(64);
                            }break;
                            case 199:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh user personal data UI... ");
                                handler.sendEmptyMessage(199);
                            }break;
                            case 184:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh user avatar UI... ");
                                handler.sendEmptyMessage(184);
                            }break;
                            case 108:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh integral UI... ");
                                handler.sendEmptyMessage(108);
                            }break;
                            case 145:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver refresh favorites UI... ");
                                handler.sendEmptyMessage(145);
                            }break;
                            case 2:{
                                ToastLog.logDebug(TAG, " BroadcastReceiver timeout... ");
                                ToastLog.toastShortRes(context, com.brivaro.doorbell.commons.R.string.connection_server_error);
                            }break;
                            default:{

                            } break;
                        }
                    }
                } else {
                    ToastLog.logDebug(TAG, " RefreshCodeReceiver action is null... ");
                }
            } else {
                ToastLog.logDebug(TAG, " RefreshCodeReceiver intent is null... ");
            }
        }
    }

    /**
     * Tells the refresh layout whether its content can still scroll up, so a pull starts a refresh
     * only when the menu ScrollView is at its top. The ScrollView is looked up by id on every
     * call, and when it is missing the content counts as being at the top.
     */
    private static boolean canScrollUp(SwipeRefreshLayout layout, View target) {
        ScrollView svMimeMenu = layout.findViewById(R.id.sv_mime_menu);
        return svMimeMenu != null && svMimeMenu.canScrollVertically(-1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToastLog.logDebug(TAG, " Mine onActivityCreated() onViewCreated... ");

        try {
            //注册刷新接收器
            IntentFilter filter = new IntentFilter();
            // Subscribes to the single action broadcast_notify_type; every refresh code arrives as
            // that intent's integer extra.
            filter.addAction("broadcast_notify_type");
            notifyReceiver = new NotifyReceiver();
            ActivityNavigator.getInstance().register(hostActivity, notifyReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefreshLayout.setColorSchemeResources(
                com.brivaro.doorbell.commons.R.color.common_color_b6db49,
                com.brivaro.doorbell.commons.R.color.common_color_99cc00,
                com.brivaro.doorbell.commons.R.color.common_color_8abd00,
                com.brivaro.doorbell.commons.R.color.common_color_7caf00
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the whole loadData sequence, including a new banner request and a
                // fresh read of the settings.
                loadData();
            }
        });
        // Replaces the layout's default child check, so the nested ScrollView decides when a pull
        // may begin.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> canScrollUp(parent, child));

        // Runs only at view creation; later refreshes do not re-evaluate the store button.
        updateStoreServiceVisibility();

        showCsjAd();
    }

    /**
     * Holds the uptime of the last eight taps on the root frame, oldest first, and is used by the
     * rel_root branch.
     */
    long[] clickTimes = new long[8];
    /**
     * Permission flags for openIntegral. Only the permission callbacks set them and nothing clears
     * them, so a grant lasts for the fragment's life.
     */
    boolean permissionOne = false;
    boolean permissionTwo = false;
    boolean permissionThree = false;
    private DialogHelper.DialogBuilder callback = null;

    @OnClick({R.id.rl_mine_setting_parent, R.id.rl_mine_help_guide_parent,
            R.id.rl_mine_feedback_parent, R.id.rl_mine_collect_parent, R.id.mime_cloud_storage_service_btn,
            R.id.mime_integral_btn, R.id.mime_coupon_btn, R.id.iv_mime_head_portrait,
            R.id.mime_voice_call_service_btn, R.id.img_video_integral, R.id.img_sign_in,
            R.id.view_csj_close_ad, R.id.tv_mime_integral_value, R.id.mime_store_service_btn,
            R.id.rl_mine_tototial_parent, R.id.btn_download_jpush, R.id.mime_voip_service_btn, R.id.rel_root,
            R.id.iv_close_bind_phone_hint, R.id.btn_go_bind_phone})
    public void onViewClicked(final View view) {
        // Every tap except settings first checks the shared client. When the client exists but is
        // disconnected, the activity is notified with 69, and the tap's own action still runs
        // afterwards.
        if(view.getId()!= R.id.rl_mine_setting_parent){
            if(DoorBellService.client!=null){
                if(!DoorBellService.client.isConnected()) {
                    activityCallback.notifyActivity(69);
                }
            }
        }
        if (view.getId() == R.id.mime_voip_service_btn) {
            // Opens the purchase screen for the first unshared device whose sip equals 1, passing
            // its bid, its role and paid type 9. If no device qualifies, nothing happens.
            List<TabBuddyInfo> buddyInfoList = BuddyInfoService.getInstance().listNotShared(userName);
            for (TabBuddyInfo buddyInfo : buddyInfoList) {
                int type = buddyInfo.getSip();
                if (type == 1) {
                    Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("device_bid", buddyInfo.getBid());
                    intent.putExtra("dev_role", buddyInfo.getRole());
                    intent.putExtra("current_type_paid", 9);
                    startActivity(intent);
                    break;
                }
            }
        } else if (view.getId() == R.id.btn_download_jpush) {
            // Copies the local debug log into the public Downloads folder and reports the result
            // with a toast.
            if(exportDebugLog(getActivity())) {
                Toast.makeText(getActivity(), "下载到本地成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "下载到本地失败", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.rl_mine_tototial_parent) {
            startActivity(new Intent(getActivity(), UserGuideActivity.class).setPackage(getActivity().getPackageName()));
        } else if (view.getId() == R.id.view_csj_close_ad) {
            relCsj.setVisibility(View.GONE);
            // Stores the dismissal time. showCsjAd compares it with the current time and keeps the
            // feed hidden until AdManager.isAdDaysElapsed reports that a day has passed.
            localCache.putLong("user_hide_csj_feed", System.currentTimeMillis());
        } else if (view.getId() == R.id.rel_root) {
            // Shifts the window left by one and appends the current tap, so clickTimes[0] becomes
            // the tap from seven taps earlier, and eight taps within 3000 ms open voice settings.
            // Example: taps at 0, 300 … 2100 ms leave clickTimes[0]=0, and 0 >= 2100−3000, so the
            // eighth tap triggers. Before eight taps, slot 0 still holds the initial 0, which
            // passes only while uptime is under 3000 ms.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                Toast.makeText(getContext(), "进入声音设置调优", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), SettingVoiceActivity.class);
                intent.setPackage(getContext().getPackageName());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.mime_store_service_btn) {
            Intent intent = new Intent("com.brivaro.doorbell.MainStoreActivity");
            intent.setPackage(getContext().getPackageName());
            startActivity(intent);
        } else if(view.getId() == R.id.img_sign_in){
            // The type argument becomes the extra OpType: 0 is points, 1 is sign-in and 2 is ads.
            openIntegral(1);
        } else if(view.getId() == R.id.tv_mime_integral_value) {
            openIntegral(0);
        } else if (view.getId() == R.id.img_video_integral) {
            openIntegral(2);
        } else if (view.getId() == R.id.mime_integral_btn) {
            openCloudOrder();
        } else if (view.getId() == R.id.mime_coupon_btn) {
            Intent intent = new Intent("com.brivaro.doorbell.DiscountCouponActivity");
            intent.setPackage(getContext().getPackageName());
            startActivity(intent);
        } else if (view.getId() == R.id.mime_voice_call_service_btn) {
            openVoiceCallService();
        } else if (view.getId() == R.id.iv_mime_head_portrait) {
            // Passes the avatar from the last loadDbData, which is null if no profile row was ever
            // read.
            openPersonalData(avatarUrl);
        } else if (view.getId() == R.id.mime_cloud_storage_service_btn) {
            openCloudService();
        } else if (view.getId() == R.id.rl_mine_collect_parent) {
            openFavorites();
        } else if (view.getId() == R.id.rl_mine_help_guide_parent) {
            // Help opens only after PERMISSION_ONE is granted, through onHelpPermission and then
            // openHelp.
            PermissionHelper.getInstance()
                    .setContext(getContext())
                    .setCallback(isGranted -> {
                        onHelpPermission(isGranted);
                    })
                    .requestPermission(9001, PermissionConstants.PERMISSION_ONE);
        } else if (view.getId() == R.id.rl_mine_feedback_parent) {
            startActivity(new Intent("com.brivaro.doorbell.UserFeedbackActivity").setPackage(getActivity().getPackageName()));
        } else if (view.getId() == R.id.rl_mine_setting_parent) {
            openAppSettings();
        } else if (view.getId() == R.id.iv_close_bind_phone_hint) {
            // Hides the prompt only until the next updateBindPhoneVisibility call, which can show
            // it again.
            rlMimeBindPhoneParent.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_go_bind_phone) {
            Intent intent = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("username", userName);
            intent.putExtra("judgeType", "bind_phone_num");
            startActivity(intent);
        }
    }

    private void openAppSettings() {
        // eventMap keeps one entry under the key MainFragment, so each menu action overwrites the
        // value stored by the previous one.
        eventMap.put("MainFragment", "leftMenuAppSettings");
        startActivity(new Intent(hostActivity, AppSettingsActivity.class)
                .setPackage(hostActivity.getPackageName()));
    }

    private void openHelp() {
        eventMap.put("MainFragment", "leftMenuHelp");
        openHelpGuide();
    }

    // 未开通服务时打开网页帮助；仅一台设备时打开该设备的帮助引导，否则打开添加设备页
    private void openHelpGuide() {
        Intent intent;
        // A null device list also leads to the add-device screen, because only a list of exactly
        // one entry opens the per-device guide.
        if (!isLoggedIn) {
            intent = new Intent(hostActivity, WebView_Html5Activity.class);
            intent.putExtra("h5_type", 1);
        } else {
            List<TabBuddyInfo> buddyInfoList = BuddyInfoService.getInstance().listDisplayableByUser(userName);
            if (buddyInfoList != null && buddyInfoList.size() == 1) {
                intent = new Intent(hostActivity, HelpGuideActivity.class);
                intent.putExtra("username", userName);
                intent.putExtra("dev_role", buddyInfoList.get(0).getRole());
            } else {
                intent = new Intent("com.brivaro.doorbell.LeftAddDevActivity");
                intent.putExtra("low_power_low_memory", true);
            }
        }
        // Set on every branch's intent, so the implicit action intents resolve only inside this
        // app's package.
        intent.setPackage(getActivity().getPackageName());
        startActivity(intent);
    }

    private void openCloudService() {
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("current_type_paid", 3);
        startActivity(intent);
    }

    /**
     * Opens the favourites list when any visible device has an open cloud purchase, and otherwise
     * the service-opening screen with serviceType 3.
     */
    private void openFavorites() {
        ToastLog.logDebug(TAG, " enterCollect() start... ");

        eventMap.put("MainFragment", "leftMenuFavorites");

        String status = null;
        List<TabBuddyInfo> buddyInfoList = BuddyInfoService.getInstance().listVisibleByUser(userName);
        // status only becomes open or stays null. The loop keeps scanning after a match, which
        // does not change the result.
        for (TabBuddyInfo buddyInfo : buddyInfoList) {
            boolean deviceOpen = CloudPurchaseManager.getInstance()
                    .isDeviceOpen(buddyInfo.getBid(), userName);
            if (deviceOpen) {
                status = "open";
            }
        }

        ToastLog.logDebug(TAG, " status = " + status);
        Intent intent;
        // A null status, or any value other than open or expired, leads to the service-opening
        // screen with serviceType 3.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(status)) {
            switch (status) {
                case "open":
                case "expired":
                    intent = new Intent(hostActivity, MyFavoriteActivity.class);
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("is_community_Share", false);
                    break;
                default:
                    intent = new Intent(hostActivity, FavoriteCloudOpenServiceActivity.class);
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("serviceType", 3);
                    break;
            }
        } else {
            intent = new Intent(hostActivity, FavoriteCloudOpenServiceActivity.class);
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("serviceType", 3);
        }
        startActivity(intent);
    }

    private void openVoiceCallService() {
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("current_type_paid", 7);
        startActivity(intent);
    }

    private void openCloudOrder() {
        Intent intent = new Intent(hostActivity, CloudOrderActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivity(intent);
    }

    /**
     * Requests three permissions in turn, each callback setting its own flag. The integral screen
     * opens only if all three flags are already true when the check below runs. Because the flags
     * are never cleared, a later tap opens the screen once all grants have been recorded.
     */
    private void openIntegral(int type) {
        PermissionHelper.getInstance()
                .setContext(hostActivity)
                .setCallback(isGranted -> {
                    setPermissionOne(isGranted);
                })
                .requestPermission(9001, PermissionConstants.PERMISSION_ONE);
        PermissionHelper.getInstance()
                .setContext(hostActivity)
                .setCallback(isGranted -> {
                    setPermissionThree(isGranted);
                })
                .requestPermission(9005, PermissionConstants.PERMISSION_THREE);
        PermissionHelper.getInstance()
                .setContext(hostActivity)
                .setCallback(isGranted -> {
                    setPermissionTwo(isGranted);
                })
                .requestPermission(9002, PermissionConstants.PERMISSION_TWO);
        if(permissionTwo && permissionThree && permissionOne) {
            Intent intent = new Intent("com.brivaro.doorbell.IntegralActivity");
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("username", userName);
            intent.putExtra("isOpenAds", isOpenAds);
            //0:积分，1：签到，2：广告
            intent.putExtra("OpType", type);
            startActivity(intent);
        }
    }

    /**
     * The flag only turns on; a denial leaves an earlier grant in place. The two setters below
     * follow the same rule.
     */
    private void setPermissionOne(boolean isGranted) {
        if(isGranted) {
            permissionOne = true;
        }
    }

    private void setPermissionThree(boolean isGranted) {
        if(isGranted) {
            permissionThree = true;
        }
    }

    private void setPermissionTwo(boolean isGranted) {
        if(isGranted) {
            permissionTwo = true;
        }
    }

    /**
     * Help opens only on a grant; a denial makes the tap do nothing.
     */
    private void onHelpPermission(boolean isGranted) {
        if(isGranted) {
            openHelp();
        }
    }

    /**
     * Profile values cached by loadDbData and read by the update methods; they keep their old
     * values when the profile row is missing.
     */
    private String phoneNumber;
    private boolean isThirdParty;
    private String realName;
    private String nickName;
    private String userName = null;
    private String currentLevel;
    private String avatarUrl;
    private String appVersion;
    private String deviceId;
    private String deviceKey;
    private int integralValue = 0;
    private boolean isOpenAds = false;
    private boolean isLoggedIn;
    private LoadingDialog loadingDialog;
    private final String moduleTag = "MainFragment_Module";
    /**
     * Maps a screen key to the last menu action; created in initData.
     */
    private Map eventMap = null;
    /**
     * Static, so shared across fragment instances; created in initData only when still null.
     */
    private static SecurePrefs localCache;

    /**
     * Copies the user's profile row into fields, with avatar falling back to head_portrait when
     * empty. With no user name or no row, every field stays unchanged.
     */
    private void loadDbData() {
        if (StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " getDBData() userName is null... ");
            return;
        }

        TabPersonalDataInfo personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
        if (!EmptyChecker.isEmpty(personalDataInfo)) {
            avatarUrl = personalDataInfo.getAvatar();

            integralValue = personalDataInfo.getRemain();
            currentLevel = personalDataInfo.getCurrentLevel();

            realName = personalDataInfo.getName();

            nickName = personalDataInfo.getNick();

            phoneNumber = personalDataInfo.getPhone();

            if(StringUtils2.isEmpty(avatarUrl)) {
                avatarUrl = personalDataInfo.getHead_portrait();
            }
        } else {
            ToastLog.logDebug(TAG, " getDBData() personalDataInfo is null... ");
        }
    }

    /**
     * refreshAll redraws the avatar and name, plus points and service entrances when isLoggedIn is
     * true, but not the server section's visibility, which refreshData handles separately.
     * Otherwise each flag redraws its own part, and the points and server parts still require
     * isLoggedIn. Example: handler code 145 passes only updateServer, which sets the entrance
     * buttons and then the server section.
     */
    private void updateViews(boolean refreshAll, boolean updateAvatar, boolean updatePhoneNumber, boolean updateIntegral, boolean updateServer) {
        if (refreshAll) {
            updateAvatar(avatarUrl);
            updatePhoneNumber(realName, nickName, phoneNumber);
            if (isLoggedIn) {
                updateIntegralLevel(currentLevel);
                showThirdPartyEntrances();
            }
        } else {
            if (updateAvatar) {
                updateAvatar(avatarUrl);
            }
            if (updatePhoneNumber) {
                updatePhoneNumber(realName, nickName, phoneNumber);
            }
            if (isLoggedIn) {
                if (updateIntegral) {
                    updateIntegralLevel(currentLevel);
                }
                if (updateServer) {
                    showThirdPartyEntrances();
                    updateServerVisibility();
                }
            }
        }
    }

    /**
     * updateViews reads the fields that loadDbData writes, so the database read must come first.
     */
    private void refreshData() {
        loadDbData();

        updateViews(true, false, false, false, false);

        updateServerVisibility();
    }

    /**
     * When logged in, shows the service section. Otherwise hides the points labels, the service
     * section and favourites. It never re-shows the points labels or favourites, which keep
     * whatever visibility was set last.
     */
    private void updateServerVisibility() {
        if (isLoggedIn) {
            llMimeServerParent.setVisibility(View.VISIBLE);
        } else {
            tvMimeIntegralLevel.setVisibility(View.GONE);
            tvMimeIntegralValue.setVisibility(View.GONE);
            llMimeServerParent.setVisibility(View.GONE);
            rlMineCollectParent.setVisibility(View.GONE);
        }
    }

    /**
     * Each helper sets one entry's visibility from the user name.
     */
    private void showThirdPartyEntrances() {
        ToastLog.logDebug(TAG, " showThirdPartyServiceEntrance() start... ");
        MenuVisibilityUtils.setCloudStorageMenuVisible(mimeCloudStorageServiceBtn, userName, false);
        MenuVisibilityUtils.setCloudOrVoiceMenuVisible(mimeIntegralBtn, userName, false);
        //设置语音入口可见性
        MenuVisibilityUtils.setVoiceMenuVisible(mimeVoiceCallServiceBtn, userName);
        MenuVisibilityUtils.updateFeatureMenuVisible(rlMineCollectParent, userName, false);
    }

    private void openPersonalData(String avatar) {
        // The profile screen opens only when phone registration support is on; otherwise the
        // avatar tap does nothing.
        if (Prefs.isPhoneRegisSupport()) {
            Intent intent = new Intent(hostActivity, PersonalDataActivity.class);
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("isThirdParty", isThirdParty);
            intent.putExtra("username", userName);
            intent.putExtra("avatar", avatar);
            startActivity(intent);
        }
    }

    private void startRefresh() {
        showRefreshing();
        requestAdService();
    }

    public void showRefreshing(){
        // Changes the refresh state only when needed, and skips the call entirely before the
        // layout is bound.
        if(swipeRefreshLayout!=null && !swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void stopRefreshing(){
        if(swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void updateAvatar(String avatarUrl) {
        loadAvatar(avatarUrl);
    }

    private void updateIntegralLevel(String integralLev) {
        // Level and points are written together, and only when a level exists, so a profile
        // without a level leaves both labels untouched. The points value comes from integralValue
        // and is formatted into the left_menu_integral_value string.
        if (!StringUtils2.isEmpty(integralLev)) {
            tvMimeIntegralLevel.setText(integralLev);
            final String format = StringUtils2.format(
                    getResources().getString(com.brivaro.doorbell.R.string.left_menu_integral_value),
                    String.valueOf(integralValue));
            tvMimeIntegralValue.setText(format);
        } else {
            ToastLog.logDebug(TAG, " updateIntegralData() integralLev is null... ");
        }
    }

    /**
     * Picks the label. When isLoggedIn is true, third-party users see their nickname if present,
     * else the real name. Other users see the masked phone when it is valid, else the real name,
     * falling back to the nickname when the name is empty. When isLoggedIn is false, the nickname
     * wins if present. An empty result keeps the old text. Example: name empty, invalid phone and
     * nickname set gives the nickname.
     */
    private void updatePhoneNumber(String name, String nickName, String phoneNum) {
        if (isLoggedIn) {
            //如果是第三方登录，显示用户昵称
            if (isThirdParty) {
                if (!StringUtils2.isEmpty(nickName)) {
                    name = nickName;
                }
            } else {
                if(!StringUtils2.isEmpty(phoneNum)
                        && PhoneNumValidator.isValid(phoneNum)) {
                    name = DoorbellUtils.maskPhoneNumber(phoneNum);
                } else if (StringUtils2.isEmpty(name)) {
                    name = nickName;
                }
            }
        } else {
            if (!StringUtils2.isEmpty(nickName)) {
                name = nickName;
            }
        }

        if (!StringUtils2.isEmpty(name)) {
            tvMimePhoneNum.setText(name);
        }
    }

    private void loadAvatar(String avatar) {
        ToastLog.logDebug(TAG, " loadHeadPortrait() start... ");

        // An empty avatar keeps the current image instead of replacing it with the default
        // drawable.
        if (StringUtils2.isEmpty(avatar)) {
            ToastLog.logDebug(TAG, " loadHeadPortrait() avatar is null... ");
            return;
        }

        // Loads with the shared request options and the default avatar drawable; the remaining
        // argument is passed through to GlideLoader unchanged.
        GlideLoader.load(getContext(),
                avatar,
                ivMimeHeadPortrait,
                com.brivaro.doorbell.R.drawable.mine_def_avatar, requestOptions,
                4);
    }

    // 请求广告轮播图接口
    private void requestAdService(){
        // Paths are sent as a JSON array string, here holding one entry, together with the
        // credentials read in initViews. The pending mark is set after the request call.
        JSONArray ads = new JSONArray();
        ads.put("/ad_sidebar");
        presenter.loadMineData(deviceId, deviceKey, ads.toString());
        pendingRequests.put(adServiceKey, true);
    }

    /**
     * A null or empty list hides the banner. A tap reads the tapped item's control link. Links
     * containing icloud_service open the cloud screen with paid type 3, and links containing
     * voice_service open the voice screen. Any other link opens the web view with h5_type 6 and
     * the link as its URL. An empty link does nothing.
     */
    private void showMiddleBanner(List<UniversalObjBean.AdSidebarBean> banners) {
        if (banners != null && banners.size() > 0) {
            ivMineMiddleBanner.setVisibility(View.VISIBLE);
            MineImageAdapter adapter = new MineImageAdapter(banners);
            ivMineMiddleBanner.setAdapter(adapter).setIndicator(new CircleIndicator(getActivity())).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // banners is the list captured when the adapter was built, so position indexes
                    // the same data the adapter shows.
                    String controlLink = banners.get(position).getControlLink();
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(controlLink)) {
                        if (controlLink.contains("icloud_service")) {
                            Intent intent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                            intent.setPackage(getActivity().getPackageName());
                            intent.putExtra("current_type_paid", 3);
                            startActivity(intent);
                        } else if (controlLink.contains("voice_service")) {
                            startActivity(new Intent("com.brivaro.doorbell.VoiceServiceActivity")
                                    .setPackage(getActivity().getPackageName()));
                        } else {
                            startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                                    .setPackage(getActivity().getPackageName())
                                    .putExtra("h5_type", 6).putExtra("h5_type_url", banners.get(position).getControlLink()));
                        }
                    }
                }
            });
        } else {
            ivMineMiddleBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading(){
        // Closing the dialog also cancels a queued error message, so that message no longer
        // reaches the handler.
        if(loadingDialog!=null) {
            loadingDialog.close();
        }
        handler.removeMessages(-1);
    }

    /**
     * Copies the debug log from app-private storage into a subfolder of Downloads through
     * MediaStore. Returns false when the source is missing or unreadable, the insert returns null,
     * the output stream is null, or the copy throws.
     */
    private static boolean exportDebugLog(Context context) {
        // 1. 检查源文件
        File sourceFile = new File(context.getFilesDir(), "jpush_log/internal_debug_log.txt");

        if (!sourceFile.exists() || !sourceFile.canRead()) {
            Log.e("Export", "源文件不存在或无法读取");
            return false;
        }

        // 2. 准备 ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "internal_debug_log.txt");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");

        // From Android 10 the entry is inserted as pending, so it stays hidden from other apps
        // until the copy finishes and IS_PENDING is reset to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 只存到 Download/JPushLogs 目录
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/JPushLogs");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        // 3. 获取 Uri
        Uri collection = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 使用 Downloads 的外部 Collection
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        } else {
            // 旧版本使用外部 Files Collection，存到 Download/JPushLogs 目录
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JPushLogs");
            // Before Android 10, the DATA column carries the absolute target path, so the folder
            // is created before the insert.
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, "internal_debug_log.txt").getAbsolutePath());
            collection = MediaStore.Files.getContentUri("external");
        }

        Uri item = context.getContentResolver().insert(collection, values);

        if (item == null) return false;

        try {
            try (FileInputStream is = new FileInputStream(sourceFile);
                 OutputStream os = context.getContentResolver().openOutputStream(item)) {

                if (os == null) return false;

                // Copies in 8 KB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();

                // Clearing values first means the update changes only IS_PENDING, which makes the
                // finished file visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(item, values, null, null);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Export", "导出异常: " + e.getMessage());
            // Removes the entry inserted above, so a copy that throws leaves no partial file
            // behind.
            context.getContentResolver().delete(item, null, null);
            return false;
        }
    }

    private final String personalDataKey = "personal_data";
    private final String adServiceKey = "ad_service";
    /**
     * Keys are request names and the value is true while a request is outstanding; the ad key is
     * set in requestAdService and removed in onSuccess.
     */
    private final Map pendingRequests = new HashMap<>();

    /**
     * Shows the VoIP button if any unshared device has sip 1. It is never hidden here, so once
     * shown it stays visible across reloads.
     */
    private void showVoipButton() {
        List<TabBuddyInfo> buddyInfoList = BuddyInfoService.getInstance().listNotShared(userName);
        for (TabBuddyInfo buddyInfo : buddyInfoList) {
            int type = buddyInfo.getSip();
            if (type == 1) {
                mime_voip_service_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showCsjAd() {
        // Last time the feed was dismissed; isAdDaysElapsed with 1 decides whether enough time has
        // passed since then.
        long hideTime = localCache.getLong("user_hide_csj_feed");
        boolean isNeed = AdManager.isAdDaysElapsed(hideTime, System.currentTimeMillis(), 1);
        // Besides the elapsed time, comfirm_show_ads_feed must be true, and isShowAds_Csj must be
        // true or absent. The feed is requested into fraRoot with the close button before the
        // container is made visible.
        if (isNeed && localCache.getBoolean("comfirm_show_ads_feed") && localCache.getBooleanOr("isShowAds_Csj", true)) {
            AdManager.getInstance().requestFeed(getActivity(), fraRoot, imgCsjClose, localCache.getString("comfirm_show_ads_feed_str"));
            relCsj.setVisibility(View.VISIBLE);
        }
    }

}
