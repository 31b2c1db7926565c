/*
 * Shows the community feed in a RecyclerView and lets the user like, comment on, share, delete and
 * open posts, or pick a bound device to share its messages. MomentsPresenter replies through
 * onSuccess and onError, where each reply is routed by its class and list pages are spliced into
 * the moments list drawn by CommunityAdapter. Once the adapter exists, that list has a placeholder
 * header row at index 0 and a footer row at the end. Row taps arrive with an action code and a
 * position, both saved so later replies, share callbacks, broadcasts and activity results can find
 * the same row. Loading more is two steps: a one-item probe returns the server total, from which
 * the real page request is sized.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivaro.doorbell.basemvp.BaseMvpFragment;
import com.brivaro.doorbell.bean.common.CustomValueObjBean;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsDeleteOwnerBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgCountBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgDetailsBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.CommunityShareDevListInfo;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.FavoriteCloudOpenServiceActivity;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.MyFavoriteActivity;
import com.brivaro.doorbell.ui.activity.home.adapter.CommunityAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.IntegralSetRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import contract.MomentsView;

import app.data.entity.SmartDevInfo;
import app.data.entity.FavoriteStatusInfo;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.db3.MyFavoriteStatusService;

import app.community.MomentsPresenter;

import app.util.StringUtils2;
import app.util.Prefs;
import app.util.MenuVisibilityUtils;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.WindowUtils;
import app.util.ShareHelper;
import app.util.ServerConfig;
import app.util.DeviceToolsHelper;

import app.url.ApiUrls;

import app.log.ToastLog;

import contract.RequestView;

import app.util.DialogHelper;

import com.brivaro.doorbell.ui.common.adapter.DeviceListAdapter;

import app.util.ActivityNavigator;

/**
 * Two view contracts receive presenter callbacks. The three-argument onItemClick handles row
 * actions from the feed, and the AdapterView overload handles taps in the device popup list.
 */
public class MainCommunityNewFragment extends BaseMvpFragment<MomentsPresenter> implements MomentsView, RequestView, AdapterView.OnItemClickListener {

    private final static String TAG = "MainCommunityNewFragment";
    @BindView(com.brivaro.doorbell.R.id.rl_main_head_parent)
    ConstraintLayout rlMainHeadParent;
    @BindView(com.brivaro.doorbell.R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
    TextView tvMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_flag)
    ImageView ivMainRightTopFlag;
    @BindView(com.brivaro.doorbell.R.id.rl_main_right_top_hint)
    RelativeLayout rlMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.rv)
    RecyclerView rv;
    @BindView(com.brivaro.doorbell.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.brivaro.doorbell.R.id.cl_community_parent)
    ConstraintLayout clCommunityParent;
    @BindView(com.brivaro.doorbell.R.id.fab)
    FloatingActionButton fab;
    @BindView(com.brivaro.doorbell.R.id.tv_refresh_retry)
    TextView tvRefreshRetry;
    /**
     * Created once in initViews. showLoading uses it without a null check, so initViews must run
     * before any load-more request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Reassigned in onAttach, in onStart and by every received broadcast. Every toast, dialog and
     * intent below uses whichever value was set last.
     */
    private Activity activity;
    private ShareReceiver shareReceiver;

    /**
     * item types
     */
    private final int typeTop = 0;  // 顶部布局
    /**
     * Both values are written into the shareType of the placeholder rows that refreshAdapter adds.
     * They are compared with the first and last rows' shareType to tell whether a header or footer
     * is already present.
     */
    private final int typeBottom = 1; // 底部布局
    private PopupWindow devicePopup; // 分享设备选择弹窗
    private DeviceListAdapter devListAdapter; // 绑定设备列表的适配器
    private List<TabBuddyInfo> buddyInfos; // 绑定设备列表内容
    private List<SmartDevInfo> roleBuddies; // 设备下的子设备列表
    /**
     * Filled in loadData. Any request or URL built before then gets null for these values.
     */
    private String serverIp, uid, token, userName; // 服务器地址、用户 id、token、用户名
    /**
     * Once the adapter exists, this holds a header placeholder at index 0, real posts in between
     * and a footer placeholder last, so moments.size() - 2 is the number of real posts. Positions
     * received in onItemClick are used directly as indices into this list.
     */
    private final List<MomentsListBean.ListBean> moments = new ArrayList<>(); // 动态数据结构
    private final List<MomentsListBean.ListBean> tempList = new ArrayList<>();
    private CommunityAdapter adapter;
    /**
     * Set only by the swipe listener. refreshData clears it again whenever rows exist, so the
     * refresh branch of onSuccess runs only for a swipe made while the list was empty.
     */
    private boolean refreshRequested = false; // 标识用户是否主动发起刷新请求
    /**
     * Set by requestMoreData and cleared by refreshData or by the probe's reply, so only the next
     * list reply after a probe is read as the probe's answer.
     */
    private boolean loadingMore = false; // 标识用户自动加载更多 防止重置
    private boolean hasDynamicMsg = false; // 标识用户是否有新的评论或者点赞消息
    /**
     * True until the first list reply with a positive total, which seeds totalCount and requests
     * the tips URL and the ad list.
     */
    private boolean firstLoad = true;  // 获取社区说明
    private String communityTipsUrl = null; // 使用说明 H5链接
    /**
     * Runs on the thread that created the fragment. It only serves the 15-second loading timeout
     * posted by showLoading.
     */
    private final Handler handler = new FragmentHandler(this); // 此类主要用来处理 loading

    /**
     * Also removes the pending timeout message, so a timeout from an earlier showLoading cannot
     * close the dialog or clear isLoading later.
     */
    @Override
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.close();
        }
        handler.removeMessages(1);
    }

    /**
     * Posts message 1 with a 15000 ms delay. If no list page calls hideLoading first,
     * FragmentHandler clears isLoading and closes the dialog, so scrolling to the bottom can start
     * another load.
     */
    @Override
    public void showLoading() {
        this.loadingDialog.setLoadingText("").setSuccessText("").
                setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        handler.sendEmptyMessageDelayed(1, 15000L);
    }

    /**
     * Only the list request key is handled. An empty list shows the retry text, whose tap calls
     * loadData, and isLoading is released. Failures for any other key are ignored here.
     */
    @Override
    public void onError(String url) {
        if (url.equals("request_moments_list_data")) {
            if (moments.isEmpty()) { // 加载失败，此时如果moments里如果无数据，显示加载失败占位布局
                ToastLog.logDebug(TAG, " first load data empty... ");
                tvRefreshRetry.setVisibility(View.VISIBLE);
            }
            isLoading = false;
        }
    }

    /**
     * Written by LoadMoreListener.onScrolled from the sign of the last dy, so it is true only when
     * the last scroll movement went down.
     */
    boolean canLoadMore; // 向下滚动
    /**
     * Set by LoadMoreListener just before requestMoreData. Cleared when a list page is applied in
     * onSuccess, by onError for the list key, or by the loading timeout.
     */
    boolean isLoading;  // 正在加载
    /**
     * Seeded from the total of the first list reply. Updated in the refresh branch when the total
     * grew, and in the second load-more case when the total is not above the current rows.
     */
    private int totalCount = 0; // 服务端动态总数
    private int newCount = 0; // 新增动态数量
    /**
     * Read only in the append branch of onSuccess, which chooses between replacing rows (0),
     * inserting before the footer (1) and appending at the end (-1), then resets it to -1.
     */
    private int requestType = -1; // 区分请求数据，-1未指定，0刷新，1加载更多
    private int actionCode = -1; // 区分 rv 内部点击事件，如点开使用说明等 H5 界面
    /**
     * Shared by the share listener, the comment-count broadcasts, deleteItem, updateThumbResult
     * and onActivityResult. Each of them indexes moments with it.
     */
    private int selectedPosition = -1; // 记录用户选中项目
    private int thumbAction = 1;  // 区分用户想要执行的点赞操作，1点赞，0取消赞

    @Override
    public void onResume() {
        super.onResume();
        ToastLog.logDebug(TAG, " 主动请求一下 动态评论 ");
        // The message count is requested only when both uid and token exist; before loadData has
        // run they are null and nothing is sent.
        if (TextUtils.isEmpty(uid)) {
            ToastLog.logDebug(TAG, " uid is null... ");
        } else if (!TextUtils.isEmpty(token)) {
            // The reply arrives in onSuccess as a MomentsDynamicMsgCountBean and sets the red dot,
            // so each return to this screen checks again for unread interactions.
            presenter.loadMomentsMsgCount(uid, token);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ToastLog.logDebug(TAG, " onAttach() operation ac == context ");
        // The host must be an Activity, or this cast throws before the receiver is registered.
        activity = (Activity) context;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_notify_type");
            intentFilter.addAction("com.brivaro.doorbell.Bind.Success");
            // A new receiver is registered on every attach and unregistered on detach. Share-platform
            // choices, delete confirmation, comment count changes and refresh requests all reach this
            // fragment through it.
            shareReceiver = new ShareReceiver();
            ActivityNavigator.getInstance().register(activity, shareReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver created in onAttach, so broadcasts stop reaching the fragment
        // once it is detached.
        ActivityNavigator.getInstance().unregister(activity, shareReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        ToastLog.logDebug(TAG, " onStart() operation ac == requireActivity() ");
        // requireActivity throws if the fragment is not attached, which cannot happen in onStart.
        activity = requireActivity();
    }

    @Override
    public void onError(Throwable e) {
        // Stops the pull-to-refresh spinner and shows a generic error toast. The loading dialog
        // and isLoading are left as they are.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        ToastLog.toastShortRes(activity, R.string.request_other_error);
        ToastLog.logDebug(TAG, " 获取数据失败: ", e.toString());
    }

    @Override
    protected int getLayoutId() {
        return com.brivaro.doorbell.R.layout.fragment_community_main_new_layout;
    }

    @Override
    protected void initViews(View view) {
        // The presenter is created before anything else, since loadData, the swipe listener, the
        // scroll listener and the row actions all call it.
        presenter = new MomentsPresenter();
        presenter.attachView(this);
        // The dialog is kept in a field and built only once, even if the view is created again.
        if (loadingDialog == null) {
            // 默认样式
            loadingDialog = new LoadingDialog(activity);
        }
        rlMainHeadParent.setBackgroundColor(Color.WHITE);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.common_color_333333));
        tvMainTitleHint.setText(R.string.community_title);
        ivMainRightTopHint.setVisibility(View.VISIBLE);
        ivMainRightTopHint.setImageResource(R.drawable.community_interactive_msg);
        initRecyclerLayout();
        rv.addOnScrollListener(new LoadMoreListener());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag before refreshData matters only when the list is empty, because
                // refreshData clears it when rows exist.
                refreshRequested = true;
                refreshData();
            }
        });
    }

    @Override
    protected void loadData() {
        ToastLog.logDebug(TAG, " loadData() start... ");
        // Reads the server address and account values that every later request and URL uses. It
        // then asks for the list with start 0 and count 10 and shows the spinner until a page is
        // applied.
        serverIp = ServerConfig.getServerIp();
        uid = AppHolder.getDoorBellService().getUid();
        token = AppHolder.getDoorBellService().getToken();
        userName = AppHolder.getDoorBellService().getUserName();
        swipeRefreshLayout.setRefreshing(true);
        // With no refresh or load-more flag set and requestType at -1, the reply is appended in
        // onSuccess as the first page. The retry text reaches this same path.
        presenter.loadMomentsList(uid, token, 0, 10);
    }

    /**
     * 处理列表内部点击事件
     */
    @Override
    public void onItemClick(int actionType, String url, int position) {
        // Both values are stored before dispatch because later asynchronous results read them.
        // updateThumbResult acts only when actionCode is 119, and the other callbacks all index
        // moments with selectedPosition.
        actionCode = actionType;
        selectedPosition = position;
        switch (actionType) {
            case 112:
            case 113:
                ToastLog.toastShortRes(activity, R.string.coming_soon);
                break;
            case 114:
                // communityTipsUrl stays null until the custom-value reply requested by
                // loadCommunityTips arrives, so a tap before then only logs.
                if (!TextUtils.isEmpty(communityTipsUrl)) {
                    startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                            .setPackage(getActivity().getPackageName()).putExtra("h5_type", 6)
                            .putExtra("h5_type_url", communityTipsUrl));
                } else {
                    ToastLog.logDebug(TAG, " get use skill data package failed... ");
                }
                break;
            case 115:
                startActivity(new Intent("com.brivaro.doorbell.UserFeedbackActivity")
                        .setPackage(getActivity().getPackageName()));
                break;
            case 116:
                // The question page URL is built from serverIp. An empty result only logs.
                String askUrl = ApiUrls.questionShowUrl(serverIp);
                if (!TextUtils.isEmpty(askUrl)) {
                    startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                            .setPackage(getActivity().getPackageName()).putExtra("h5_type", 6)
                            .putExtra("h5_type_url", askUrl));
                } else {
                    ToastLog.logDebug(TAG, " get ask url failed... ");
                }
                break;
            case 117:
                // Runs before the dialog opens so ShareHelper is ready when the platform choice
                // comes back as a 3001 to 3004 broadcast. It is built again for each tap, so the
                // URL matches the tapped item.
                shareSdkUtils = null;
                initShareSdk();
                openShareDialog(moments.get(position).isOwner(), moments.get(position).getId());
                break;
            case 118:
                // Passes the row id and position. The row stays in selectedPosition, so the 3006
                // and 3007 broadcasts adjust its comment count.
                openComments(moments.get(position).getId(), position);
                break;
            case 119:
                // The reply comes back as a MomentsCommonBean, and updateThumbResult applies it to
                // the row in selectedPosition.
                thumbMoment();
                break;
            case 120:
            case 121:
            case 122:
                // openItemDetail may start an activity for result 1001. The item it returns is
                // written back into the row at selectedPosition.
                openItemDetail(position);
                break;
            case 123:
                // Opens the URL that the adapter passed with this action in the in-app web page
                // screen.
                startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                        .setPackage(getActivity().getPackageName()).putExtra("h5_type", 6)
                        .putExtra("h5_type_url", url));
                break;
            default:
                break;
        }
    }

    /**
     * position indexes shareItems, which showShareDevices rebuilt just before the popup opened.
     * The popup is closed on every path, including when no entry is found.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommunityShareDevListInfo selectedDevice = null;
        if (shareItems != null && shareItems.size() > 0) {
            selectedDevice = shareItems.get(position);
        }
        if (null != selectedDevice) {
            int devRole = selectedDevice.getDevRole();
            Intent intent = null;
            // Role -1 marks the favorites entry that showShareDevices appends when the feature is
            // enabled.
            if (devRole == -1) {
                // enter into my favorite page
                ToastLog.logDebug(TAG, " enter into my favorite page... ");
                String favoriteStatus = null;
                if (!TextUtils.isEmpty(userName)) {
                    ToastLog.logDebug(TAG, " userName: ", userName);
                    FavoriteStatusInfo myFavoriteStatusInfo = MyFavoriteStatusService.getInstance().queryByUser(userName);
                    if (myFavoriteStatusInfo != null) {
                        if (myFavoriteStatusInfo.getHasFavorite() == 1) {
                            favoriteStatus = myFavoriteStatusInfo.getStatus();
                            ToastLog.logDebug(TAG, " has_favorite == 1 status: ", favoriteStatus);
                        } else {
                            ToastLog.logDebug(TAG, " has_favorite == 0 not support my favorite... ");
                        }
                    } else {
                        ToastLog.logDebug(TAG, " myFavoriteStatusInfo is null... ");
                    }
                } else {
                    ToastLog.logDebug(TAG, " userName is null... ");
                }

                // Example: status "open" or "expired" opens the favorites page in community-share
                // mode. Any other non-empty status opens the service activation page with
                // serviceType 3, and a null or empty status starts nothing.
                if (!TextUtils.isEmpty(favoriteStatus)) {
                    switch (favoriteStatus) {
                        case "expired":
                        case "open":
                            intent = new Intent(activity, MyFavoriteActivity.class);
                            intent.setPackage(getActivity().getPackageName());
                            intent.putExtra("is_community_Share", true);
                            break;
                        default:
                            // 其他状态进入开通服务页面
                            intent = new Intent(activity, FavoriteCloudOpenServiceActivity.class);
                            intent.setPackage(getActivity().getPackageName());
                            intent.putExtra("serviceType", 3);
                            break;
                    }
                }
            } else if (devRole == 1114) {
                ToastLog.toastShortRes(activity, R.string.fragment_device_item_pir_notsupport);
                dismissDevicePopup();
                return;
            } else openNewMessage(selectedDevice.getDevId(), selectedDevice.getDevRole());
            if (intent != null) {
                startActivity(intent);
            }
        }
        dismissDevicePopup();
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_main_right_top_parent, com.brivaro.doorbell.R.id.fab, com.brivaro.doorbell.R.id.tv_refresh_retry})
    public void onViewClicked(View v) {
        // One handler covers the three bound views. The header's right area opens interaction
        // messages, the floating button starts device sharing, and the retry text reloads through
        // loadData.
        if (v.getId() == com.brivaro.doorbell.R.id.rl_main_right_top_parent) {
            openDynamicMsg(); // 互动消息
        } else if (v.getId() == com.brivaro.doorbell.R.id.fab) {
            showShareDevices();
        } else if (v.getId() == com.brivaro.doorbell.R.id.tv_refresh_retry) {
            loadData(); // 加载失败时重新加载
        }
    }

    /**
     * The base share address, taken from each list reply with a positive total. initShareSdk
     * appends the formatted query to it.
     */
    private String shareUrl;
    private static final String shareUrlFormat = "?service_ip=https://%s&share_id=%s&type=%s";
    /**
     * Rebuilt for each share tap. ShareReceiver uses it only when it is non-null, so a platform
     * choice made before a shareUrl and id exist does nothing.
     */
    private ShareHelper shareSdkUtils;
    private DialogHelper.DialogBuilder shareDialog;

    /**
     * 分享回调
     */
    private final PlatformActionListener shareListener = new PlatformActionListener() {
        // On completion, awards share points for the post at selectedPosition by passing its id to
        // callShare. An empty id only logs.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            ToastLog.toastShortRes(activity, R.string.ssdk_oks_share_completed);
            String shareId = moments.get(selectedPosition).getId();
            if (TextUtils.isEmpty(shareId)) {
                ToastLog.logDebug(TAG, " shareId is null... ");
            } else {
                callShare(shareId);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Failure and cancel only show a toast. No points request is sent for them.
            ToastLog.logDebug(TAG, " Share Failed... ", throwable.getMessage());
            ToastLog.toastShortRes(activity, R.string.ssdk_oks_share_failed);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastLog.toastShortRes(activity, R.string.ssdk_oks_share_canceled);
        }
    };

    /**
     * 请求积分分享
     */
    private void callShare(String shareId) {
        // Sends the points request for this share with the action name share_commumity and the
        // post id. Its result is not read here.
        IntegralSetRequest request = new IntegralSetRequest(activity, userName, null,
                serverIp, uid, token, "share_commumity", shareId);
        request.send();
    }

    /**
     * Only the broadcast_notify_type action is handled, and its int extra of the same name picks
     * the case. Intents with any other action, including the bind-success action registered in
     * onAttach, pass through without effect.
     */
    class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                ToastLog.logDebug(TAG, " context is null... ");
                return;
            }
            ToastLog.logDebug(TAG, " BroadcastReceiver operation ac == context ");
            // Each broadcast replaces the activity field with its context, which must be an
            // Activity for the cast to succeed.
            activity = (Activity) context;
            if (intent != null) {
                String intentAction = intent.getAction();
                if (TextUtils.isEmpty(intentAction)) {
                    ToastLog.logDebug(TAG, " Intercept empty Broadcast... ");
                    return;
                }

                if ("broadcast_notify_type".equals(intentAction)) {
                    String platformName = null;
                    // The default 0 matches no case, so a missing extra only reaches the log line
                    // after the switch.
                    int noticeType = intent.getIntExtra("broadcast_notify_type", 0);
                    switch (noticeType) {
                        // Codes 3001 to 3004 only pick a platform name. The share itself starts
                        // after the switch, through shareSdkUtils.
                        case 3001:
                            platformName = Wechat.NAME;
                            break;
                        case 3002:
                            platformName = WechatMoments.NAME;
                            break;
                        case 3003:
                            platformName = QQ.NAME;
                            break;
                        case 3004:
                            platformName = SinaWeibo.NAME;
                            break;
                        case 3005:
                            // Asks the user to confirm. deleteItem then sends the delete request
                            // for the row held in selectedPosition.
                            showOperationDialog();
                            break;
                        case 3006:
                            ToastLog.logDebug(TAG, " 评论或回复 加量 position: ", selectedPosition);
                            // Example: with selectedPosition 3 and a count of 7, the count becomes
                            // 8 and the adapter updates row 3. The size check returns early if the
                            // list no longer has that index.
                            if (selectedPosition != -1) {
                                if (moments != null && moments.size() > 0) {
                                    if (moments.size() <= selectedPosition) {
                                        ToastLog.logDebug(TAG, " IndexOutOfBoundsException ");
                                        return;
                                    }
                                    // 即时更新界面评论量
                                    MomentsListBean.ListBean item = moments.get(selectedPosition);
                                    item.setDiscussCount(item.getDiscussCount()+1);
                                }
                                adapter.updateDiscussCount(moments, selectedPosition);
                            }
                            break;
                        case 3007:
                            // Same steps as 3006, with the count lowered by one.
                            if (selectedPosition != -1) {
                                // 即时更新界面评论量
                                if (moments != null && moments.size() > 0) {
                                    MomentsListBean.ListBean item = moments.get(selectedPosition);
                                    item.setDiscussCount(item.getDiscussCount()-1);
                                }
                                adapter.updateDiscussCount(moments, selectedPosition);
                            }
                            break;
                        case 164:
                            // Reloads the rows currently shown, through refreshData.
                            refreshData();
                            break;
                    }
                    // Only codes 3001 to 3004 set platformName. Every other code, and a share
                    // whose helper was never built, ends in the log line.
                    if (!TextUtils.isEmpty(platformName) && shareSdkUtils != null) {
                        // 分享到对应平台
                        shareSdkUtils.shareWithInstallCheck(activity, platformName, shareListener);
                    } else {
                        ToastLog.logDebug(TAG, " platformName or shareSDKUtils is null... ");
                    }
                }
            }
        }
    }

    /**
     * 设置互动消息红点
     */
    private void updateRedDot() {
        // Driven by the MomentsDynamicMsgCountBean reply: a count above zero shows the dot and
        // zero or less hides it.
        if (hasDynamicMsg) {
            ivMainRightTopFlag.setVisibility(View.VISIBLE);
        } else {
            ivMainRightTopFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到互动消息页面
     */
    private void openDynamicMsg() {
        Intent intent = new Intent("com.brivaro.doorbell.DynamicMsgActivity").setPackage(getActivity().getPackageName());
        // Passes the current red-dot state to the messages screen as isHasDynamicMsg.
        intent.putExtra("isHasDynamicMsg", hasDynamicMsg);
        startActivity(intent);
    }

    /**
     * Dispatches on the reply's class. Only the list branch changes rows, and it checks three
     * cases in order: a swipe on an empty list, a pending load-more probe, and otherwise a page of
     * posts to apply.
     */
    @Override
    public void onSuccess(Object response) {
        // An empty reply is only logged, so the spinner, the dialog and isLoading stay as they
        // were.
        if (EmptyChecker.isEmpty(response)) {
            ToastLog.logDebug(TAG, " request data is null... ");
        } else {
            ToastLog.logDebug(TAG, " onSuccess() obj: ", response.toString());
            if (response instanceof MomentsListBean) {
                tvRefreshRetry.setVisibility(View.GONE);
                MomentsListBean data = (MomentsListBean) response;
                int size = data.getTotal();
                int refreshToIndex = 1; // 数据插入的起始位置
                int notifyItemCount = 0; // 新增数据数量
                // A total of zero or less returns before shareUrl or totalCount change, and before
                // the spinner or isLoading are reset.
                if (size <= 0) {
                    ToastLog.logDebug(TAG, " total is null... return ");
                    return;
                }
                shareUrl = data.getShareUrl();
                // On the first reply both calls to loadCommunityTips can run if a swipe is also
                // pending, so the tips and ads may be requested twice.
                if (firstLoad) {
                    totalCount = size;
                    firstLoad = false;
                    loadCommunityTips();
                }
                if (refreshRequested) {
                    // 标识用户主动触发刷新
                    loadCommunityTips();
                    // 刷新
                    requestType = 0;
                    // Example: totalCount 5 and a new total 8 give newCount 3. With an empty list
                    // the follow-up request asks for 3 items from 0. With refreshRequested now
                    // false and requestType 0, that reply replaces the rows in the append branch.
                    if (size > totalCount) {
                        // 此处有新增数据
                        newCount = size - totalCount;
                        refreshRequested = false;
                        totalCount = size;
                        presenter.loadMomentsList(uid, token,
                                0, moments.size() > 0 ? moments.size() - 2 : newCount);
                    } else {
                        // 未更新新数据
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        refreshRequested = false;
                        ToastLog.toastShortRes(activity, R.string.request_none_new_data);
                    }
                } else if (loadingMore) {
                    // 加载更多
                    requestType = 1;
                    int gtMomentsSize = 0;
                    int ltMomentsSize = moments.size();
                    int current = 0;
                    loadingMore = false;
                    // Example for this case: totalCount 20, total 23 and 12 rows (10 posts plus
                    // header and footer) give newCount 3, gtMomentsSize 15 and current 23 - 13 =
                    // 10. The request therefore starts at 13 for 10 items.
                    if (size >= totalCount && size > moments.size()) {
                        // 此处有新增数据
                        newCount = size - totalCount;
                        gtMomentsSize = newCount + moments.size();
                        current = size - (gtMomentsSize - 2);
                        if (current > 0) {
                            current = current < 10 ? current : 10;
                        }
                        presenter.loadMomentsList(uid, token,
                                gtMomentsSize - 2, current);
                    } else {
                        // Example: total 25 with 14 rows gives 25 - 12 = 13, capped to 10, so 10
                        // items are requested from 12. A total of 12 with 14 rows gives 0, and the
                        // empty reply ends in refreshAdapter, which only scrolls.
                        totalCount = size;
                        gtMomentsSize = totalCount - (ltMomentsSize - 2);
                        if (gtMomentsSize > 0) {
                            // 每次最多加载 10 条
                            gtMomentsSize = gtMomentsSize < 10 ? gtMomentsSize : 10;
                        } else {
                            gtMomentsSize = 0;
                        }
                        presenter.loadMomentsList(uid, token,
                                moments.size() - 2, gtMomentsSize);
                    }
                } else {
                    // 添加动态数据
                    List<MomentsListBean.ListBean> dataList = data.getList();
                    // A null list is treated like an empty one, so notifyItemCount stays 0.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // An empty or null list leaves notifyItemCount at 0 and adds nothing.
                    if (dataList != null && dataList.size() > 0) {
                        notifyItemCount = dataList.size();
                    }
                    if (requestType == 0) {
                        // A refresh replaces every row after the header row.
                        moments.subList(1, moments.size()).clear();
                        // The adapter is notified after the old rows are removed and before the
                        // new ones go in. refreshAdapter(1, n) then adds a footer, because the
                        // last row is now a post, and reports the rows from index 1.
                        adapter.notifyDataSetChanged();
                        moments.addAll(1, dataList);
                    } else if (requestType == 1) {
                        // 插入到底部布局之前
                        refreshToIndex = moments.size() - 1;
                        moments.addAll(refreshToIndex, dataList);
                    } else {
                        // Appends to the end. On the very first page the list is empty, and
                        // refreshAdapter then wraps it with the header and footer.
                        ToastLog.logInfo(TAG, " first loading data... ");
                        moments.addAll(dataList);
                    }
                    // Reset so that a later page not tied to a refresh or probe is appended.
                    requestType = -1;
                    refreshAdapter(refreshToIndex, notifyItemCount);
                    // The dialog closes and isLoading is released only once a page has been
                    // applied, so a probe alone keeps further load-more requests blocked.
                    hideLoading();
                    isLoading = false;
                }
            } else if (response instanceof MomentsDynamicMsgCountBean) { // 获取互动消息是否有新消息，主要是评论和点赞
                int count = ((MomentsDynamicMsgCountBean) response).getCount();
                if (count > 0) {
                    hasDynamicMsg = true;
                } else {
                    hasDynamicMsg = false;
                }
                updateRedDot();
            } else if (response instanceof MomentsDynamicMsgDetailsBean) { // 互动消息列表，此处不做处理
            } else if (response instanceof MomentsDeleteOwnerBean) { // 删除的回调
                final MomentsDeleteOwnerBean data = (MomentsDeleteOwnerBean) response;
                int code = data.getCode();
                if (code == 0) {
                    ToastLog.logDebug(TAG, " deleted: ", data.getDeleted(), " position: ", selectedPosition, " 删除前数量: ", moments.size());
                    // The row removed is whichever position selectedPosition holds when the reply
                    // arrives, and the adapter is told that same position.
                    moments.remove(selectedPosition);
                    ToastLog.logDebug(TAG, " 删除后数量: ", moments.size());
                    adapter.removeItem(moments, selectedPosition);
                } else {
                    ToastLog.logDebug(TAG, " del operation error code: ", code);
                }
            } else if (response instanceof MomentsCommentsListBean) { // 评论列表数据，此处不做处理
            } else if (response instanceof MomentsCommonBean) { // 点赞或取消点赞
                // updateThumbResult changes the row without looking at this code, as long as the
                // last row action was 119.
                int code = ((MomentsCommonBean) response).getCode();
                updateThumbResult(code);
            } else if (response instanceof UniversalObjBean) {
                // Reply to the /ad_community request from loadCommunityTips. On code 0 its list is
                // handed to the adapter.
                final UniversalObjBean data = (UniversalObjBean) response;
                int code = data.getCode();
                if (code == 0) {
                    final List<UniversalObjBean.AdCommunityBean> list = data.getAd_community();
                    adapter.setAdList(list);
                } else {
                    ToastLog.logDebug(TAG, " banner get error code: ", code);
                }
            } else if (response instanceof CustomValueObjBean) {
                // Reply to the custom-value request. On code 0 its tips URL is kept for action
                // 114.
                final CustomValueObjBean data = (CustomValueObjBean) response;
                int code = data.getCode();
                if (code == 0) {
                    final String url = data.getCommunty_tips_h5();
                    communityTipsUrl = url;
                } else {
                    ToastLog.logDebug(TAG, " get use skill failed... ", code);
                }
            }
        }
    }

    /**
     * 请求自定义命令的值
     */
    private void loadCommunityTips() {
        // get community help show data
        JSONArray array = new JSONArray();
        // Sends two requests. The first is a universal-object query whose key list is a JSON array
        // holding /ad_community, sent as a string. The second is a custom-value query for
        // communty_tips_h5 in the device language.
        array.put("/ad_community");
        presenter.requestUniversalObj(uid, token, array.toString());
        // get use skill url
        String language = DeviceToolsHelper.getLanguage(activity);
        // Example: a blank language or zh becomes cn, while en is sent unchanged.
        if (!org.apache.commons.lang3.StringUtils.isNotBlank(language) || language.equals("zh")) {
            // 空或中文时使用 cn
            language = "cn";
        }
        // The app key comes from ServerConfig. The replies arrive in onSuccess as UniversalObjBean
        // and CustomValueObjBean.
        presenter.loadCustomValue("101", ServerConfig.getAppKey(), "communty_tips_h5", language);
    }

    /**
     * @param refreshItemCount 刷新起始位置
     * @param newEditItemCount 新增数据数量
     */
    private void refreshAdapter(int refreshItemCount, int newEditItemCount) {
        // On the first call no adapter exists, so the placeholders are added and the adapter is
        // built over this same moments list. Later calls either only scroll when nothing was added
        // or report the added range to the adapter.
        if (moments != null && moments.size() > 0) {
            if (adapter == null) {
                // A first row whose shareType already equals typeTop, or a last row whose
                // shareType equals typeBottom, counts as the placeholder, so a second one is not
                // added.
                int localYsAd = moments.get(0).getShareType();
                int localYeAd = moments.get(moments.size() - 1).getShareType();
                if (localYsAd != typeTop) {
                    // 顶部布局
                    MomentsListBean.ListBean startToAdapter = new MomentsListBean.ListBean();
                    startToAdapter.setShareType(typeTop);
                    moments.add(0, startToAdapter);
                }
                if (localYeAd != typeBottom) {
                    // 底部布局
                    MomentsListBean.ListBean endToAdapter = new MomentsListBean.ListBean();
                    endToAdapter.setShareType(typeBottom);
                    moments.add(moments.size(), endToAdapter);
                }
                adapter = new CommunityAdapter(activity, moments);
                rv.setAdapter(adapter);
                rv.clearAnimation();
            } else {
                if (newEditItemCount <= 0) {
                    // 没有新增数据，只滚动到对应位置
                    rv.scrollToPosition(refreshItemCount - 1);
                    return;
                } else {
                    // 确保末尾有底部布局
                    int endAd = moments.get(moments.size() - 1).getShareType();
                    // After a refresh the list ends with posts, so a footer is added and counted.
                    // For example, 10 new posts from index 1 are reported as 11 rows.
                    if (endAd != typeBottom) {
                        MomentsListBean.ListBean toAdapter = new MomentsListBean.ListBean();
                        toAdapter.setShareType(typeBottom);
                        moments.add(moments.size(), toAdapter);
                        newEditItemCount += 1;
                    }
                    adapter.updateItems(moments, refreshItemCount, newEditItemCount);
                }
            }
            swipeRefreshLayout.setRefreshing(false);
            // The listener is set again after every change, so it is in place as soon as the
            // adapter is first created.
            adapter.setListener(this);
        } else {
            ToastLog.logDebug(TAG, " community msg list data is null return... ");
        }
    }

    /**
     * 初始化界面 RecyclerView
     */
    private void initRecyclerLayout() {
        // Vertical and not reversed, so the header placeholder at index 0 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
    }

    /**
     * 弱引用持有 Fragment，处理加载超时
     */
    private static class FragmentHandler extends Handler {
        /**
         * Held weakly so that a pending 15-second message does not keep a destroyed fragment
         * reachable.
         */
        private final WeakReference fragmentRef;

        private FragmentHandler(MainCommunityNewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainCommunityNewFragment fragment = (MainCommunityNewFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Message 0 is handled like message 1, although showLoading posts only message
                    // 1.
                    case 0:
                    case 1: // 等待超时，解除正在加载
                        fragment.isLoading = false;
                        fragment.hideLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " fragment is null... ");
            }
        }
    }

    /**
     * 展示可用于分享的设备
     */
    private void showShareDevices() {
        // Clears the previous popup entries before rebuilding. With more than one bound device, or
        // with the favorites feature on, a popup list is shown. Otherwise the single device is
        // opened directly.
        if (shareItems != null && shareItems.size() > 0) {
            shareItems.clear();
        }
        if (roleBuddies != null && roleBuddies.size() > 0) {
            roleBuddies.clear();
        }

        if (TextUtils.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " getShareListData() userName is null... ");
        } else {
            // No bound devices, or a null result, leads to the prompt to add a device to share.
            buddyInfos = BuddyInfoService.getInstance().listRoleAbove(userName);
            if ((buddyInfos == null) || (buddyInfos.size() <= 0)) {
                // 没有设备，提示添加
                ToastLog.toastShortRes(activity, R.string.community_add_share);
            } else {
                boolean isFeatureVisible = MenuVisibilityUtils.isFeatureEnabled(userName, true);
                if ((buddyInfos.size() > 1) || isFeatureVisible) {
                    // 展示设备列表
                    collectDeviceItems();
                    // 如果开通了我的收藏，弹窗加入
                    if (isFeatureVisible) {
                        String title = getResources().getString(R.string.mime_collect_hint);
                        CommunityShareDevListInfo myFavoriteItem = new CommunityShareDevListInfo(userName,
                                title, null, -1, -1);
                        shareItems.add(myFavoriteItem);
                    } else {
                        ToastLog.logDebug(TAG, " not support my favorites... ");
                    }
                    // The window behind is dimmed to half alpha while the popup is open, and
                    // dismissDevicePopup restores it. The popup is shown before
                    // initDevicePopupList fills its list.
                    WindowUtils.setBackgroundAlpha(activity, 0.5f);
                    // 显示Popup View
                    devicePopup.showAtLocation(clCommunityParent, Gravity.BOTTOM, 0, 0);
                    initDevicePopupList(shareItems);
                } else {
                    // Single device path. Role 1003 gets the same add-device prompt. Roles 27 and
                    // 33 open their sub-device only when exactly one exists and it has role 28.
                    // Any other role is opened by its bid.
                    int devRole = buddyInfos.get(0).getRole();
                    if (devRole == 1003) {
                        ToastLog.toastShortRes(activity, R.string.community_add_share);
                        return;
                    }
                    String curDevId;
                    if ((devRole == 27) || (devRole == 33)) {
                        roleBuddies = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName,
                                buddyInfos.get(0).getBid());
                        if ((roleBuddies != null) && (roleBuddies.size() > 0)) {
                            // 只有一个子设备时直接打开
                            if (roleBuddies.size() == 1) {
                                int role = roleBuddies.get(0).getRole();
                                curDevId = roleBuddies.get(0).getSid();
                                if (role == 28) {
                                    openNewMessage(curDevId, role);
                                }
                            }
                        }
                    } else {
                        curDevId = buddyInfos.get(0).getBid();
                        openNewMessage(curDevId, devRole);
                    }
                }
            }
        }

    }

    /**
     * 删除说说确认弹窗
     */
    private void showOperationDialog() {
        // Returns without building a dialog when the activity is finishing.
        if (activity.isFinishing()) {
            ToastLog.logDebug(TAG, " mActivity is null... ");
            return;
        }
        final View contentView = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.group_click_hint_layout, null);
        shareDialog = new DialogHelper.DialogBuilder(activity);
        shareDialog.setMessage(activity.getString(R.string.community_share_operation_hint));
        shareDialog.setContentView(contentView);
        shareDialog.setButtonTextColors(Color.rgb(0xFF, 0x73, 0x16), Color.rgb(0x80, 0x80, 0x80));
        // Confirming clears the builder reference and calls deleteItem. Cancelling only closes the
        // dialog.
        shareDialog.setPositiveButton(R.string.notify_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                shareDialog = null;
                deleteItem();
            }
        });
        shareDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                shareDialog = null;
            }
        });

        shareDialog.create().show();

    }

    /**
     * 收集可用于分享的设备名称和角色来 List<CommunityShareDevListInfo>
     */
    private final List<CommunityShareDevListInfo> shareItems = new ArrayList<>();

    /**
     * Appends one entry per shareable device without clearing shareItems, so showShareDevices
     * clears it first. Roles in the first group of cases are skipped. Roles 27 and 33 are replaced
     * by their sub-devices, and every other role is added with its own nick, bid, role and status.
     */
    private void collectDeviceItems() {
        for (TabBuddyInfo item : buddyInfos) {
            String nick = item.getNick();
            String bid = item.getBid();
            int role = item.getRole();
            CommunityShareDevListInfo temp = null;
            int buddyStatus = item.getBuddyStatus();
            switch (role) {
                case 1003: // 这些角色不加入分享列表
                case 1010:
                case 1020:
                case 1019:
                case 1029:
                case 1017:
                case 1015:
                case 68:
                case 69:
                case 71:
                case 1014:
                case 1018:
                case 1025:
                case 1034:
                case 1016:
                case 1044:
                case 1024:
                case 1032:
                case 1031:
                case 1033:
                case 1045:
                case 1030:
                case 1037:
                case 1046:
                case 1047:
                case 1048:
                case 1040:
                case 1041:
                case 1042:
                case 72:
                case 1036:
                case 1049:
                case 1038:
                case 1043:
                case 1039:
                case 1021:
                case 1026:
                case 1027:
                case 1028:
                case 1035:
                case 24001:
                case 24002:
                case 24003:
                case 8:
                case 15:
                    // 剔除
                    continue;
                case 27:
                case 33:
                    // 获取该设备下的子设备列表
                    roleBuddies = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName, bid);
                    if ((roleBuddies == null) || (roleBuddies.size() <= 0)) {
                        continue;
                    }

                    for (final SmartDevInfo roleBuddyItem : roleBuddies) {
                        String smartOrAircondNick = roleBuddyItem.getNick();
                        int smartOrAircondStatus = roleBuddyItem.getStatus();
                        // Each sub-entry keeps the parent's bid and role but takes the
                        // sub-device's nick and status. A parent with buddyStatus 0 forces that
                        // status to 0.
                        if (buddyStatus == 0) {
                            smartOrAircondStatus = 0;
                        }
                        temp = new CommunityShareDevListInfo(userName, smartOrAircondNick, bid, role, smartOrAircondStatus);
                        shareItems.add(temp);
                    }
                    // continue skips the generic entry below, so the parent device itself is never
                    // listed.
                    continue;
            }
            temp = new CommunityShareDevListInfo(userName, nick, bid, role, buddyStatus);
            shareItems.add(temp);
        }
    }

    /**
     * 加载更多
     */
    private void requestMoreData() {
        // Sends a one-item probe starting at moments.size(). Because loadingMore is set, its reply
        // goes to the load-more branch of onSuccess, which uses only the total to size the real
        // page request. Example: with 12 rows the probe asks for 1 item from 12.
        loadingMore = true;
        showLoading();
        presenter.loadMomentsList(uid, token, moments.size(), 1);
    }

    /**
     * 处理点赞和点赞取消的动作，更新 adapter
     */
    private void updateThumbResult(int code) {
        // Example: a post with 5 likes that the user had not liked was sent with thumbAction 1, so
        // it becomes 6 likes and liked. The liked flag is flipped locally, not read from the
        // reply.
        if (actionCode == 119) {
            int thumbsCount = moments.get(selectedPosition).getThumbsCount();
            boolean isOwner = moments.get(selectedPosition).isThumbOwner();
            if (thumbAction == 0) {
                thumbsCount--;
            } else {
                thumbsCount++;
            }
            // 用户是否作为按下时的相反值
            moments.get(selectedPosition).setThumbsCount(thumbsCount);
            moments.get(selectedPosition).setThumbOwner(!isOwner);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // With no rows there is no header or footer to subtract, so a one-item request is sent.
        // requestType and the flags are left unchanged, and a swipe's refreshRequested decides the
        // branch.
        if (moments != null && moments.size() > 0) {
            refreshRequested = false;
            loadingMore = false;
            requestType = 0;
            // Asks for as many items as there were real rows. The response replaces the rows
            // after the header, and refreshAdapter adds the footer again.
            presenter.loadMomentsList(uid,
                    token, 0, moments.size() - 2);
        } else {
            presenter.loadMomentsList(uid,
                    token, 0, 1);
        }
    }

    /**
     * 根据当前点赞状态请求点赞或取消点赞
     */
    private void thumbMoment() {
        // thumbAction is chosen from the row's current liked flag and is read again by
        // updateThumbResult when the reply arrives.
        if (moments != null && moments.size() > 0) {
            final MomentsListBean.ListBean momentItem = moments.get(selectedPosition);
            final String shareId = momentItem.getId();
            final boolean isOwner = momentItem.isThumbOwner();
            if (isOwner) {
                thumbAction = 0; // 取消点赞
            } else {
                thumbAction = 1; // 点赞
            }
            if (TextUtils.isEmpty(shareId)) {
                ToastLog.logDebug(TAG, " share id is null... ");
            } else {
                presenter.loadMomentDetail(uid,
                        token, shareId, thumbAction);
            }
        } else {
            ToastLog.logDebug(TAG, " data list is null... ");
        }
    }

    /**
     * 查看评论
     */
    private void openComments(String shareId, int position) {
        // Passes the post id and its position to the comments screen.
        Intent intent = new Intent("com.brivaro.doorbell.CommentsListActivity").setPackage(getActivity().getPackageName());
        intent.putExtra("shareId", shareId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 打开分享操作弹窗页面
     */
    private void openShareDialog(boolean isOwner, String shareId) {
        // Passes hint_type 9, whether the user owns the post, and the post id to the dialog
        // activity.
        startActivity(new Intent("com.brivaro.doorbell.DialogBaseActivity").setPackage(getActivity().getPackageName())
                .putExtra("hint_type", 9).putExtra("isOwner", isOwner).putExtra("shareId", shareId));
    }

    /**
     * 删除说说
     */
    private void deleteItem() {
        // Only sends the request. The row is removed in onSuccess when the MomentsDeleteOwnerBean
        // reply has code 0.
        if (selectedPosition != -1) {
            if (moments != null && moments.size() > 0) {
                ToastLog.logDebug(TAG, " 删除说说操作: ", selectedPosition);
                final MomentsListBean.ListBean deleteItemBean = moments.get(selectedPosition);
                ToastLog.logDebug(TAG, " 删除的说书数据: ", deleteItemBean.toString());
                final String shareId = deleteItemBean.getId();
                if (TextUtils.isEmpty(shareId)) {
                    ToastLog.logDebug(TAG, " del operation shareId is null... ");
                } else {
                    ToastLog.logDebug(TAG, " 执行删除操作 ");
                    presenter.deleteMoment(uid, token, shareId);
                }
            } else {
                ToastLog.toastShortRes(activity, R.string.request_del_failed_hint);
            }
        } else {
            ToastLog.logDebug(TAG, " del operation position is displacement... ");
        }
    }

    /**
     * 初始化分享界面使用的 PopupWindow
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popup is prepared once the view exists, because showShareDevices shows it without a
        // null check.
        initDevicePopup();
    }

    /**
     * 初始化用户可用于分享的设备列表
     */
    private void initDevicePopup() {
        if (devicePopup == null) {
            View contentView = getLayoutInflater().inflate(com.brivaro.doorbell.R.layout.community_share_dev_list_layout, null);
            devicePopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            devicePopup.setFocusable(true); // 设置弹窗内可点击
            devicePopup.setOutsideTouchable(true); // 点击弹窗外能够收缩
            devicePopup.setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体背景
        }
        // A popup left showing is closed when the view is created again, since the same
        // PopupWindow instance is kept.
        if (devicePopup.isShowing()) {
            // 判断是否正在显示
            devicePopup.dismiss();
        }
    }

    /**
     * 初始化 Popup
     */
    private void initDevicePopupList(List<CommunityShareDevListInfo> items) {
        // Wires the list and the cancel button each time the popup opens. The fragment is the
        // list's item listener, so taps go to the AdapterView onItemClick.
        View view = devicePopup.getContentView();
        final ListView lvDevList = view.findViewById(com.brivaro.doorbell.R.id.lv_dev_list);
        final Button cancel = view.findViewById(com.brivaro.doorbell.R.id.pop_cancel);
        // list item 点击监听
        lvDevList.setOnItemClickListener(this);
        // 取消按钮点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDevicePopup();
            }
        });
        // 更新列表显示
        updateDeviceAdapter(items);
        lvDevList.setAdapter(devListAdapter);
    }

    /**
     * 关闭分享设备选择列表
     */
    private void dismissDevicePopup() {
        if (devicePopup != null) {
            // Restores full alpha on the window that showShareDevices dimmed.
            WindowUtils.setBackgroundAlpha(activity, 1.0f);
            devicePopup.dismiss();
        }
    }

    /**
     * 更新设备分享列表数据展示
     *
     * @param items 需要展示的数据
     */
    private void updateDeviceAdapter(List items) {
        // The items argument is used only when the adapter is first created, and later calls only
        // notify it. Every call here passes the same shareItems field.
        if (devListAdapter == null) {
            devListAdapter = new DeviceListAdapter(activity, items);
        } else {
            devListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化分享工具
     */
    private void initShareSdk() {
        // Builds the helper only when none exists and shareUrl, a selected row and its id are all
        // present. Otherwise it stays null, and a later platform choice is ignored by
        // ShareReceiver.
        if (shareSdkUtils == null) {
            if (TextUtils.isEmpty(shareUrl)) {
                ToastLog.logDebug(TAG, " initShareSdk() shareUrl is null wait... ");
            } else {
                if (selectedPosition > -1) {
                    String shareId = moments.get(selectedPosition).getId();
                    if (TextUtils.isEmpty(shareId)) {
                        ToastLog.logDebug(TAG, " initShareSdk() shareId is null wait... ");
                    } else {
                        int shareTypes = moments.get(selectedPosition).getShareType();
                        String fullShareUrl = shareUrl + StringUtils2.format(shareUrlFormat,
                                new String[]{serverIp, shareId, String.valueOf(shareTypes)});
                        shareSdkUtils = new ShareHelper(null, fullShareUrl, true);
                    }
                } else {
                    ToastLog.logDebug(TAG, " initShareSdk() position mismatch... ");
                }
            }
        }
    }

    /**
     * 查看动态资源详情
     *
     * @param position 位置
     */
    private void openItemDetail(int position) {
        // The id must have at least six characters, because its first six form the file name and
        // part of the local directory.
        String shareId = moments.get(position).getId();
        if (TextUtils.isEmpty(shareId)) {
            ToastLog.logDebug(TAG, " shareId is null intercept... ");
            return;
        }
        String userNameShort = shareId.substring(0, 6);
        String filePath = DoorbellUtils.getShareVideoDir(activity, userName, userNameShort);
        int shareType = moments.get(position).getShareType();
        List<String> fid = moments.get(position).getFid();
        if (fid == null || fid.size() <= 0) {
            // fid 为 null 不能执行跳转等操作
            ToastLog.logDebug(TAG, " resource file fid is null intercept operation... ");
        } else {
            String msg_fid = fid.get(0);
            boolean isOwner = moments.get(position).isThumbOwner();
            Intent intent;
            // shareType 3 or 4 opens the image preview for result 1001, with the whole row
            // serialized. Any other type opens the media viewer with a download URL built from the
            // first fid.
            if (shareType == 3 || shareType == 4) {
                intent = new Intent("com.brivaro.doorbell.ImgPreviewActivity");
                intent.putExtra("msg_type", shareType);
                intent.putExtra("shareId", shareId);
                intent.putExtra("thumbOwner", isOwner);
                intent.putExtra("file_path", filePath);
                intent.putExtra("download_resource_type", 3);
                intent.putExtra("dev_role", -1);
                intent.putExtra("msg_fid", msg_fid);
                intent.putExtra("file_name", userNameShort); // shareId 前6位
                intent.putExtra("item_data", (Serializable) moments.get(position));
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("position", position);
                startActivityForResult(intent, 1001);
            } else {
                String fileUrl = ApiUrls.sharingVideoDownUrl(serverIp, uid, token,
                        "fid", msg_fid);
                Prefs.setCommunityShare(false);
                intent = new Intent("com.brivaro.doorbell.AlarmImageShowActivity");
                intent.putExtra("path", filePath);
                intent.putExtra("fileName", shareId);
                intent.putExtra("url", fileUrl);
                intent.putExtra("type", shareType);
                intent.putExtra("username", userName);
                intent.putExtra("support_fyshare", false);
                intent.putExtra("fyshare_showPopWindown", false);
                intent.putExtra("not_support_collect", true);
                intent.putExtra("shareId", shareId);
                intent.setPackage(getActivity().getPackageName());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开设备消息页面
     */
    private void openNewMessage(String itemSid, int devRole) {
        // Roles 8 and 15 are refused with a toast. Every other role opens the device message
        // screen in community-share mode for the given id, started through activity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (devRole == 8 || devRole == 15) {
            ToastLog.toastShortMessage(activity, getResources().getString(R.string.fragment_device_item_pir_notsupport));
        } else {
            //普通设备则直接打开该设备
            Intent intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("dev_role", devRole);
            intent.putExtra("isLock", false);
            intent.putExtra("is_community_Share", true);
            intent.putExtra("fyshare_showPopWindown", true);
            intent.putExtra("not_support_collect", true); // 不支持 我的收藏
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bid", itemSid);
            intent.putExtra("userName", userName);
            activity.startActivity(intent);
        }
    }

    /**
     * 向下滚动加载更多动态事件
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = Objects.requireNonNull(layoutManager).findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible.
                // That case and position 0 both end the check.
                if (position <= 0) {
                    ToastLog.logInfo(TAG, " intercept last show item -1 situation... ");
                    return;
                }
                if (position == itemCount - 1) {
                    if (canLoadMore) {
                        // 向下开始滑动，并且到底
                        if (!isLoading) {
                            // 没有正在加载
                            isLoading = true;
                            requestMoreData();
                        } else {
                            ToastLog.logDebug(TAG, " loading intercept load more response... ");
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward or zero movement clears the flag, so stopping after scrolling up never starts
            // a load.
            canLoadMore = dy > 0;
        }
    }

    /**
     * 详情页面返回时更新对应项
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 传递的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 from the image preview is handled, and only with RESULT_OK and a
        // non-null intent.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                MomentsListBean.ListBean updateItem = (MomentsListBean.ListBean) data.getSerializableExtra("item_data");
                if (!EmptyChecker.isEmpty(updateItem)) {
                    // 有更新数据
                    updateItemFromResult(updateItem);
                } else {
                    ToastLog.logDebug(TAG, " for result data is null... ");
                }
            }
        }
    }

    /**
     * 更新基础数据和界面
     * @param updateItem 有修改的数据内容
     */
    private void updateItemFromResult(MomentsListBean.ListBean updateItem) {
        // Writes the returned comment count, like count and liked flag into the row at
        // selectedPosition, set by the tap that opened the preview, then redraws only that row.
        boolean thumbAction = updateItem.isThumbOwner();
        int thumbs = updateItem.getThumbsCount();
        moments.get(selectedPosition).setDiscussCount(updateItem.getDiscussCount());
        moments.get(selectedPosition).setThumbsCount(thumbs);
        moments.get(selectedPosition).setThumbOwner(thumbAction);
        adapter.notifyItemChanged(selectedPosition);
    }
}
