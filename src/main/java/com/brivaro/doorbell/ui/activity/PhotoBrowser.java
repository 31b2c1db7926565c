/*
 * Shows one stored photo full-screen with pinch zoom and its date, time and file path. It also
 * offers actions to share the photo through a popup of share platforms, to open a community share
 * editor, or to collect the alarm image into cloud storage. onCreate inflates and binds the views,
 * builds the share popup once, then initView reads intent extras and preferences, loads the image
 * or a placeholder, fills in the info texts and settles which buttons are visible. Share callbacks
 * and the cloud collect request post messages to a handler that holds the activity weakly. That
 * handler dismisses the popup, shows toasts, and settles the collect request against its 10-second
 * timeout through the shared requesting flag.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import app.db3.BuddyInfoService;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.db2.BuddyUtil;
import app.util.DeviceToolsHelper;
import app.util.MenuVisibilityUtils;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.ShareHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.photoview.PhotoView;
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class PhotoBrowser extends BaseActivity {
    /**
     * Built once by initSharePopup during onCreate; onKeyDown and handler message 0 dereference it
     * without a null check, so that call must come before either can run.
     */
    private PopupWindow sharePopup = null;
    /**
     * Holds the image path only when the file from the intent exists; otherwise null, and every
     * share action logs and returns early while the share and collect buttons are hidden.
     */
    private String shareImagePath = null;
    private PhotoViewAttacher photoViewAttacher;
    private String bid;
    private String aid;
    private DoorbellUtils shareHelper;
    private SecurePrefs dataStore;
    /**
     * -1 when the intent carries no "role" extra; showPhotoInfo uses it to decide whether the date
     * string needs reshaping.
     */
    private int role;
    private DeviceToolsHelper prefsHelper;
    private String pvid;
    private String serviceContext;
    private boolean supportFyshare;
    private boolean isCommunityShare;
    /**
     * Reassigned on every initShareMenu call from the three support flags.
     */
    private String shareFolderPrefix = null;
    private boolean isCollected = false;
    /**
     * Settles the race between a collect result (message 4) and its timeout (message 5): whichever
     * arrives first clears the flag and shows its outcome, and the later one is ignored.
     */
    private boolean requesting = true;
    private String appId;
    private String uid;
    private String token;
    private boolean cloudEnabled;
    private boolean notSupportCollect = false;
    private boolean hasShareSupport = false;
    private boolean isCollectEnter = false;


    @BindView(com.brivaro.doorbell.R.id.zoom_image_view)
    PhotoView zoomImageView;

    @BindView(com.brivaro.doorbell.R.id.rl_navbar_back)
    RelativeLayout rlNavbarBack;


    @BindView(com.brivaro.doorbell.R.id.tv_nav_bar_title)
    TextView tvNavBarTitle;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextDate)
    TextView tvPhotopagerContentTextDate;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextTime)
    TextView tvPhotopagerContentTextTime;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextPath)
    TextView tvPhotopagerContentTextPath;
    @BindView(com.brivaro.doorbell.R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(com.brivaro.doorbell.R.id.relayout_share_small)
    RelativeLayout relayoutShareSmall;
    @BindView(com.brivaro.doorbell.R.id.relayout_collect)
    RelativeLayout relayoutCollect;
    @BindView(com.brivaro.doorbell.R.id.ll_img_info_parent)
    LinearLayout llImgInfoParent;
    @BindView(com.brivaro.doorbell.R.id.relayout_share_big)
    RelativeLayout relayoutShareBig;
    private boolean showActions = false;
    private final String appId_unused_placeholder = null;
    private final Dialog dialog = null;

    /**
     * Created in a field initializer, so it wraps this activity before onCreate runs and lives as
     * long as the activity instance.
     */
    private final MessageHandler handler = new MessageHandler(this);


    /**
     * Keeps only a weak reference, so delayed messages still queued (up to 10 s) do not keep a
     * finished activity reachable. Codes used: 0 dismisses the share popup, 1 toasts the string
     * resource in obj, 4 delivers a collect result and 5 is the collect timeout.
     */
    private static class MessageHandler extends Handler {
        private final String tag = MessageHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public MessageHandler(PhotoBrowser activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent can be cleared once the activity is collected; messages arriving after
            // that are only logged.
            PhotoBrowser activity = (PhotoBrowser) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        if (activity.sharePopup.isShowing()) {
                            activity.sharePopup.dismiss();
                        }
                        break;
                    case 1:
                        ToastLog.toastShortRes(activity, (Integer) msg.obj);
                        break;
                    case 5:
                        // Timeout path: if a result already cleared requesting, the timeout does
                        // nothing.
                        if (activity.requesting) {
                            activity.requesting = false;
                            activity.shareHelper.dismissLoading();
                            ToastLog.toastShortMessage(activity, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u68c0\u67e5\u7f51\u7edc\u518d\u8bd5\u4e00\u6b21.");
                        }
                        break;
                    case 4:
                        if (activity.requesting) {
                            activity.requesting = false;
                            // Cancels the pending 10-second timeout, so it does not fire later.
                            this.removeMessages(5);
                            activity.shareHelper.dismissLoading();
                            // msg.obj must hold an Integer; any other type makes the cast throw
                            // ClassCastException.
                            DeviceToolsHelper.showCollectResult(activity, (int) msg.obj);
                        }
                        break;
                }

            } else {
                ToastLog.logDebug(tag, " PhotoBrowser-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Success and failure each post message 1 with a string resource, so the toast runs on the
     * handler's looper 2000 ms later; a cancelled share shows nothing.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastLog.logInfo("PhotoBrowser", "onComplete, Share Success...");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = R.string.ssdk_oks_share_completed;
            handler.sendMessageDelayed(msg, 2000);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastLog.logDebug("PhotoBrowser", "Error, Share Failed---->", throwable.getMessage());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = R.string.ssdk_oks_share_failed;
            handler.sendMessageDelayed(msg, 2000);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };


    /**
     * Called on every tap of the small share button, after the popup is shown, so each call
     * reattaches fresh listeners to the same popup views and re-evaluates the community share
     * entry.
     */
    private void initShareMenu() {
        Button cancelBtn = (Button) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.cancel);
        LinearLayout weiXinBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.WX);
        LinearLayout pyqBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.WX_Friend);
        LinearLayout qqBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.QQ);
        LinearLayout qqzBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.QQZone);
        LinearLayout sinaWBBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.sina_WB);
        LinearLayout linearFyshareBtn = (LinearLayout) sharePopup.getContentView().findViewById(com.brivaro.doorbell.R.id.linear_fyshare);

        // The community entry stays visible only when all three flags are true; for example
        // cloudEnabled and supportFyshare true but hasShareSupport false gives "circle_" and hides
        // it. INVISIBLE keeps its space in the row.
        if (cloudEnabled && supportFyshare && hasShareSupport) {
            shareFolderPrefix = "alarm_";
        } else {
            shareFolderPrefix = "circle_";
            linearFyshareBtn.setVisibility(View.INVISIBLE);
        }

        // 取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup.isShowing()) sharePopup.dismiss();
            }
        });
        // 点击微信
        weiXinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard repeated in each platform handler: with no existing image file there is
                // nothing to share.
                if (shareImagePath == null) {
                    ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
                    return;
                }

                // A new ShareHelper is built per tap from the current image path; the shared
                // listener reports the outcome.
                ShareHelper shareHelper = new ShareHelper(shareImagePath, null, false);
                shareHelper.shareWithInstallCheck(PhotoBrowser.this, Wechat.NAME, shareListener);
                // Dismisses the popup 200 ms after the share starts, through handler message 0,
                // which checks isShowing first.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        // 点击朋友圈
        pyqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareImagePath == null) {
                    ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
                    return;
                }

                ShareHelper shareHelper = new ShareHelper(shareImagePath, null, false);
                shareHelper.shareWithInstallCheck(PhotoBrowser.this, WechatMoments.NAME, shareListener);
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        // 点击QQ好友
        qqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareImagePath == null) {
                    ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
                    return;
                }

                ShareHelper shareHelper = new ShareHelper(shareImagePath, null, false);
                shareHelper.shareWithInstallCheck(PhotoBrowser.this, QQ.NAME, shareListener);
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        // 点击QQ空间
        qqzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareImagePath == null) {
                    ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
                    return;
                }

                ShareHelper shareHelper = new ShareHelper(shareImagePath, null, false);
                shareHelper.shareWithInstallCheck(PhotoBrowser.this, QZone.NAME, shareListener);
                handler.sendEmptyMessageDelayed(0, 200);

            }
        });
        sinaWBBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareImagePath == null) {
                    ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
                    return;
                }

                ShareHelper shareHelper = new ShareHelper(shareImagePath, null, false);
                shareHelper.shareWithInstallCheck(PhotoBrowser.this, SinaWeibo.NAME, shareListener);
                handler.sendEmptyMessageDelayed(0, 200);

            }
        });
        linearFyshareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommunityShare();
                    }
                }
        );

    }

    /**
     * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The popup is focusable and closes
     * on outside touches. A second call reuses the existing popup and only hides it if showing.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            View customView = getLayoutInflater().inflate(com.brivaro.doorbell.R.layout.custom_layout, null);
            sharePopup = new PopupWindow(customView, -1, -2);
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
        }

        if (sharePopup.isShowing())
            sharePopup.dismiss();
    }

    /**
     * Used only by the toolbar back button: returns RESULT_OK with a "result" extra to the caller,
     * the intent limited to this app's package.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.putExtra("result", "result");
        this.setResult(RESULT_OK, intent);
        finish();
    }

    // 处理日期及门铃显示
    private void showPhotoInfo(String dateAndTime) {
        // A blank or null string leaves the three info texts untouched.
        if (StringUtils.isNotBlank(dateAndTime)) {
            // 部分门铃型号的时间串需去掉空格并重新截取
            if (role != -1) {
                switch (role) {
                    case 37:
                    case 56:
                    case 49:
                    case 43:
                    case 63:
                    case 45:
                    case 51:
                    case 52:
                    case 48:
                    case 46:
                    case 1005:
                    case 47:
                    case 39:
                    case 61:
                    case 62:
                    case 41:
                        // For the listed roles all spaces are removed. A string longer than 18
                        // characters is then cut: indexes 0-2, 11 and 18-19 are dropped, 3-10 and
                        // 12-17 are kept, and anything from index 20 on is appended. A
                        // 22-character input yields 8+6+2 = 16 characters; a 19- or 20-character
                        // input keeps only the 14 middle characters.
                        dateAndTime = dateAndTime.replace(" ", "");
                        if (dateAndTime.length() > 18) {
                            dateAndTime = dateAndTime.substring(3, 11) + dateAndTime.substring(12, 18) + dateAndTime.substring(Math.min(20, dateAndTime.length()));
                        }
                        break;
                    default:
                        break;
                }
            }
            // The first 8 characters go to the date formatter and the rest to the time formatter;
            // a string shorter than 8 characters makes substring throw
            // StringIndexOutOfBoundsException.
            String date = DateFormatter.formatDate8(dateAndTime.substring(0, 8));
            String time = DateFormatter.formatTime6(dateAndTime.substring(8));
            String dateText = getString(R.string.photopager_content_text_date);
            String timeText = getString(R.string.photopager_content_text_time);
            String pathText = getString(R.string.photopager_content_text_path);
            // String.replace substitutes every "%" in the resource text, not just the first.
            dateText = dateText.replace("%", date);
            tvPhotopagerContentTextDate.setText(dateText);
            timeText = timeText.replace("%", time);
            tvPhotopagerContentTextTime.setText(timeText);
            // A missing image shows an empty path rather than "null".
            pathText = pathText.replace("%", shareImagePath == null ? "" : shareImagePath);
            tvPhotopagerContentTextPath.setText(pathText);
        }
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views, and after
     * initSharePopup, so the popup already exists.
     */
    private void initView() {
        if (dataStore == null) {
            dataStore = new SecurePrefs(this);
        }
        // These preference flags, together with the support_fyshare extra, decide in initShareMenu
        // whether the community share entry is offered.
        cloudEnabled = Prefs.isCircleFriendsSupport();
        hasShareSupport = Prefs.isAlarmShareSupport();
        appId = ServerConfig.getServerIpNew();
        uid = dataStore.getString("uid");
        token = dataStore.getString("token");
        showActions = Prefs.isCnMainland();

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        String dateAndTime = intent.getStringExtra("dateAndTime");
        bid = intent.getStringExtra("bid");
        aid = intent.getStringExtra("aid");

        role = intent.getIntExtra("role", -1);
        notSupportCollect = intent.getBooleanExtra("not_support_collect", false);
        pvid = intent.getStringExtra("pvid");
        serviceContext = intent.getStringExtra("service_context");
        shareHelper = new DoorbellUtils(this);
        supportFyshare = getIntent().getBooleanExtra("support_fyshare", false);
        isCommunityShare = getIntent().getBooleanExtra("is_community_Share", false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);

        tvNavBarTitle.setText(R.string.photo_info_title);
        Drawable drawable = null;
        //判断当前视频image 是否存在
        if (FileHelper.fileExists(filePath)) {
            // Drawable.createFromPath returns null if the file cannot be decoded, leaving the
            // image view empty while the share buttons stay shown.
            drawable = Drawable.createFromPath(filePath);
            shareImagePath = filePath;
            relayoutShareSmall.setVisibility(View.VISIBLE);
            relayoutCollect.setVisibility(View.VISIBLE);
        } else {
            drawable = this.getResources().getDrawable(R.drawable.empty_photo);
            shareImagePath = null;
            relayoutShareSmall.setVisibility(View.GONE);
            relayoutCollect.setVisibility(View.GONE);
        }

        zoomImageView.setImageDrawable(drawable);
        if (prefsHelper == null) {
            prefsHelper = new DeviceToolsHelper(this);
        }
        // Adds zoom and pan gestures to the image view; released in onDestroy.
        photoViewAttacher = new PhotoViewAttacher(zoomImageView);
        showPhotoInfo(dateAndTime);
        // Runs last so its visibility rules take precedence over those set above.
        updateShareViews();
    }

    /**
     * 更新页面上分享按钮的可见性和显示内容.
     */
    public void updateShareViews() {
        // showActions comes from Prefs.isCnMainland(); when it is false all three action buttons
        // are hidden even if the image exists, and the info panel is left as is.
        if(showActions){
            MenuVisibilityUtils.setViewVisibleOrInvisible(relayoutCollect, bid, getUserName(), notSupportCollect);
            MenuVisibilityUtils.applyBuddyMenuVisibility(relayoutShareSmall, relayoutShareBig, llImgInfoParent, null, isCommunityShare, isCollectEnter);
            MenuVisibilityUtils.hideMenusWithoutConnection(this, relayoutCollect, relayoutShareSmall);
            // The community share flag wins last: it swaps the info panel for the large share
            // button, overriding what the helper calls above set for those two views.
            if (isCommunityShare) {
                llImgInfoParent.setVisibility(View.GONE);
                relayoutShareBig.setVisibility(View.VISIBLE);
            } else {
                relayoutShareBig.setVisibility(View.GONE);
            }
        }else{
            relayoutShareBig.setVisibility(View.GONE);
            relayoutShareSmall.setVisibility(View.GONE);
            relayoutCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the community share editor through an implicit action limited to this app's
     * package, passing the device, alarm and image identifiers. It does nothing without an image.
     */
    public void openCommunityShare() {

        if (shareImagePath == null) {
            ToastLog.logDebug("PhotoBrowser", "Error, shareImagePath == null...");
            return;
        }

        Intent intent = new Intent("com.brivaro.doorbell.CommunityShareEditActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("aid", aid);
        intent.putExtra("pvid", pvid);
        intent.putExtra("service_context", serviceContext);
        intent.putExtra("filePath", shareImagePath);
        startActivity(intent);
        // Posted even when the popup is closed; handler case 0 checks isShowing, so this is
        // harmless.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Order matters: the layout must exist before ButterKnife.bind, and the popup must exist
     * before initView and any key event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.photo_browser);
        ButterKnife.bind(this);
        initSharePopup();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoViewAttacher is assigned in initView, which onCreate always reaches before
        // destruction.
        photoViewAttacher.cleanup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, closes an open popup and is consumed; otherwise the key
        // goes to the default handling.
        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Recomputed on every resume, so a cloud plan opened while this screen was in the background
     * is seen on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The alarm list opens a picture by its path alone: with no device there is no cloud
        // state to look up.
        isCollected = bid != null && BuddyInfoService.getInstance().isCloudOpen(getUserName(), bid);
    }


    /**
     * All four views route here through the debouncing listeners set up in the view binding.
     */
    @OnClick({com.brivaro.doorbell.R.id.rl_navbar_back, com.brivaro.doorbell.R.id.relayout_share_small, com.brivaro.doorbell.R.id.relayout_collect, com.brivaro.doorbell.R.id.relayout_share_big})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_navbar_back:
                finishWithResult();
                break;
            case com.brivaro.doorbell.R.id.relayout_share_small:
                // The popup is shown first, anchored 30 px above the bottom of the root layout;
                // initShareMenu then wires its buttons.
                sharePopup.showAtLocation(rlLayout, Gravity.BOTTOM, 0, 30);
                initShareMenu();
                break;
            case com.brivaro.doorbell.R.id.relayout_collect:  //收藏
                // The cloud status is looked up by the service's user name and the device id. A
                // blank status shows the same popup as an unknown status.
                String devCloudStatus = BuddyUtil.getCloudStatus(AppHolder.getDoorBellService().getUserName(), bid);
                if (StringUtils.isBlank(devCloudStatus)) {
                    ToastLog.logDebug("PhotoBrowser", " 云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通 ");
                    new PopupManager(PhotoBrowser.this).setPopupAndGravity(1, 0).setDeviceName(bid).setAnchorView(rlLayout).showPopup(0, 0);
                    return;
                }
                ToastLog.logInfo("PhotoBrowser", " 云存储状态 devCloudStatus: ", devCloudStatus);
                switch (devCloudStatus) {
                    case "open":
                        // Reset requesting before arming the timeout, so a late result from an
                        // earlier request does not get through. When appId is blank, no request is
                        // made and only the timeout clears the flag; the timeout then also closes
                        // the loading dialog.
                        requesting = true;
                        shareHelper.showLoadingDialog(this, -1, false);
                        // Arms the 10-second timeout (message 5); if no result message 4 arrives
                        // in time, the handler closes the loading dialog and toasts.
                        handler.sendEmptyMessageDelayed(5, 10000);
                        if (StringUtils.isNotBlank(appId)) {
                            // The result comes back through the handler as message 4, whose obj
                            // the handler unboxes as an int.
                            DeviceToolsHelper.collectAlarm(appId, uid, token, bid, aid, handler);
                        }
                        break;
                    case "expired":
                        // Only "expired" passes a different second argument to showPopup; every
                        // other non-blank status falls to the default popup.
                        new PopupManager(PhotoBrowser.this).setPopupAndGravity(1, 0).setDeviceName(bid).setAnchorView(rlLayout).showPopup(0, 12);
                        break;
                    default:
                        new PopupManager(PhotoBrowser.this).setPopupAndGravity(1, 0).setDeviceName(bid).setAnchorView(rlLayout).showPopup(0, 0);
                        break;
                }
                break;
            case com.brivaro.doorbell.R.id.relayout_share_big:
                openCommunityShare();
                break;
        }
    }
}
