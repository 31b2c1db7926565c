/*
 * Shows a swipeable preview of the images behind one doorbell message or one community share, and
 * lets the user save, share, delete, like or comment on them. At startup, initData reads the
 * server settings and intent extras and checks whether the cached file already exists; initView
 * then either lists the cached images or starts a background download. After a download, a .zip is
 * unpacked, the image files in the cache directory are listed, and the pager is built. Download
 * progress, presenter replies, share-SDK results and delete results can arrive off the main
 * thread, so they post codes to MainHandler, which applies them to the views. Fields such as
 * imageList, currentIndex, shareItem and popupWindow are shared by these paths, so initPopupWindow
 * and readIntentExtras must run before any click or share handling.
 */
package com.brivaro.doorbell.ui.activity.imgpreview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.FileHelper;
import app.doorbell.util.DoorbellUtils;
import com.blankj.utilcode.util.ZipUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.ui.activity.filemanagement.ImageDetailFragment;
import com.brivaro.doorbell.ui.widget.HackyViewPager;
import com.brivaro.doorbell.ui.widget.RoundProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.request2.IntegralSetRequest;
import app.request2.DeleteMessageRequest;

import app.moments2.MomentsPresenter;

import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;
import app.db3.VisitorRecordService;

import app.url.ApiUrls;
import app.url.PermissionConstants;

import app.event.EventMessage;

import app.log.ToastLog;

import org.greenrobot.eventbus.EventBus;

import app.util.ActivityNavigator;

import app.util.DownloadManager;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;

import contract.MomentsView;

import app.util.StringUtils2;
import app.util.PermissionHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import common.TrackingManager;
import app.util.AppHolder;
import app.util.PictureUtils;
import app.util.EmptyChecker;
import app.util.WindowUtils;
import app.util.ShareHelper;

/**
 * Acts both as the presenter's view, receiving like results in onSuccess and onError, and as the
 * listener for the download it starts itself in initView.
 */
public class ImgPreviewActivity extends BaseMvpActivity<MomentsPresenter> implements MomentsView, DownloadManager.DownloadListener {

    /**
     * Static, so the static MainHandler can use it for its log lines.
     */
    private static final String logTag = ImgPreviewActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @BindView(com.brivaro.doorbell.R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(com.brivaro.doorbell.R.id.img_viewpager)
    HackyViewPager imgViewpager;
    @BindView(com.brivaro.doorbell.R.id.ll_res_share)
    LinearLayout llResShare;
    @BindView(com.brivaro.doorbell.R.id.tv_res_share)
    TextView tvResShare;
    @BindView(com.brivaro.doorbell.R.id.ll_res_del)
    LinearLayout llResDel;
    @BindView(com.brivaro.doorbell.R.id.tv_res_del)
    TextView tvResDel;
    @BindView(com.brivaro.doorbell.R.id.bottom_bar_parent)
    ConstraintLayout bottomBarParent;
    @BindView(com.brivaro.doorbell.R.id.loading_progressbar)
    RoundProgressBar loadingProgressbar;
    @BindView(com.brivaro.doorbell.R.id.cl_img_preview_parent)
    ConstraintLayout clImgPreviewParent;
    @BindView(com.brivaro.doorbell.R.id.rel_voice_call)
    RelativeLayout relVoiceCall;
    @BindView(com.brivaro.doorbell.R.id.tv_state)
    TextView tvState;
    @BindView(com.brivaro.doorbell.R.id.tv_catch_time)
    TextView tvCatchTime;
    @BindView(com.brivaro.doorbell.R.id.top_bar_parent)
    ConstraintLayout topBarParent;

    @BindView(com.brivaro.doorbell.R.id.top_bar_right_share)
    TextView topBarRightShare;

    @BindView(com.brivaro.doorbell.R.id.top_bar_right_download)
    TextView topBarRightDownload;

    @BindView(com.brivaro.doorbell.R.id.ll_res_download)
    LinearLayout llResDownload;

    @BindView(com.brivaro.doorbell.R.id.tv_res_download)
    TextView tvResDownload;


    @BindView(com.brivaro.doorbell.R.id.cl_review_img_bottom_parent)
    ConstraintLayout clReviewImgBottomParent;


    @BindView(com.brivaro.doorbell.R.id.iv_comment_head)
    ImageView ivCommentHead;
    @BindView(com.brivaro.doorbell.R.id.tv_user_identity_level)
    TextView tvUserIdentityLevel;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_type)
    TextView tvDevType;
    @BindView(com.brivaro.doorbell.R.id.tv_comment_talk)
    TextView tvCommentTalk;
    @BindView(com.brivaro.doorbell.R.id.ll_comment_count_parent)
    LinearLayout llCommentCountParent;
    @BindView(com.brivaro.doorbell.R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(com.brivaro.doorbell.R.id.tv_comment_give_like_count)
    TextView tvCommentGiveLikeCount;
    @BindView(com.brivaro.doorbell.R.id.ll_comment_give_like_count_parent)
    LinearLayout llCommentGiveLikeCountParent;
    @BindView(com.brivaro.doorbell.R.id.tv_comment_username)
    TextView tvCommentUsername;
    @BindView(com.brivaro.doorbell.R.id.tv_comment_content)
    TextView tvCommentContent;


    /**
     * Created in registerShareReceiver and stays null if registration throws;
     * unregisterShareReceiver checks for null before using it.
     */
    private ShareStateReceiver receiver;

    /**
     * user id from service.
     */
    private String userId = null;


    /**
     * Taken from the intent and passed only to the comments list; sendThumbRequest uses the id
     * stored in shareItem instead.
     */
    private String shareId = null;


    /**
     * Joined straight onto file names with no separator added, so it must end with a separator:
     * "/c/" + "abc" + ".zip" gives "/c/abc.zip".
     */
    private String cacheDir = null;


    /**
     * Fid of the message: used to build the download URL, to delete the message, and in the share
     * reward request.
     */
    private String msgFid = null;

    /**
     * Base name without a suffix; buildFilePath and buildFileName add the suffix that msgType
     * selects.
     */
    private String fileName = null;


    private String serviceContext = null;

    /**
     * device bid.
     */
    private String bid = null;

    /**
     * -1 (the default when the extra is missing) makes initView download from the non-core address
     * through buildRemoteUrl instead of buildCoreUrl.
     */
    private int devRole = -1;

    /**
     * Only value 1 is checked: it resets the camera rotation to 0 unless devRole is 1026 or 1027.
     */
    private int opType = 0;


    /**
     * Holds only a weak reference, so delayed messages still queued (share toasts wait 2000 ms) do
     * not keep a finished activity in memory. It is created as a field initializer on the main
     * thread, so it handles messages on the main looper, whichever thread posted them.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<ImgPreviewActivity> activityRef;


        private MainHandler(ImgPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is cleared once the activity is collected; the else branch then only
            // logs.
            ImgPreviewActivity activity = (ImgPreviewActivity) this.activityRef.get();
            if (activity != null) {
                int progress;
                // Message codes: 0 download finished, 1 load ended or failed, 2 image list ready,
                // 3 progress in arg1, 4 close the share popup, 5 share result text to show, 101
                // delete result.
                switch (msg.what) {
                    // Sent after a finished download to hide the progress ring; code 1 also hides
                    // it, after a failure or a delayed hideLoading.
                    case 0:
                        activity.loadingProgressbar.setVisibility(View.GONE);
                        activity.showLoading();
                        break;
                    case 1:
                        activity.loadingProgressbar.setVisibility(View.GONE);
                        activity.showLoading();
                        ToastLog.logDebug(logTag, " load failed not hint ");
                        break;
                    case 3:
                        progress = msg.arg1;
                        // The activity or the ring may be gone by the time a late progress message
                        // arrives, hence the double check.
                        if (!EmptyChecker.isEmpty(activity)) {
                            if (activity.loadingProgressbar != null) {
                                activity.loadingProgressbar.setMax(100);
                                activity.loadingProgressbar.setProgress(progress);
                            }
                        }
                        break;
                    case 101: {
                        // The Boolean comes from DeleteMessageRequest, built with this handler and
                        // code 101 in deleteResource. On success, the local records for this fid
                        // are removed before the event is posted and the screen closes.
                        if ((Boolean) msg.obj) {
                            VisitorRecordService.getInstance().deleteRecordsByFid(activity.bid, activity.msgFid, activity.getDeviceName());
                            EventBus.getDefault().post(new EventMessage(231));
                            activity.finish();
                        } else {
                            ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.delete_device_failed));
                        }
                        // The progress dialog is dismissed in both branches so a failed delete
                        // does not leave it spinning.
                        activity.dismissProgressDialog();
                        break;
                    }
                    case 2:
                        // loadImageList posts this code, so the adapter is always set on the main
                        // thread.
                        refreshPagerStatic(activity);
                        break;
                    case 5:
                        // obj holds a string resource id set by shareListener.
                        ToastLog.toastShortRes(activity, (Integer) msg.obj);
                        break;
                    case 4:
                        // Posted 200 ms after a share button is pressed, so the popup closes once
                        // the share UI has started.
                        if (activity.popupWindow.isShowing()) {
                            activity.popupWindow.dismiss();
                        }
                        break;
                    default: {
                        break;
                    }
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
        }
    }

    private final Handler handler = new ImgPreviewActivity.MainHandler(this);

    /**
     * Serializable extra, null for device previews. Like and comment counts are changed in place
     * on this object, and finishWithResult hands it back to the caller.
     */
    private MomentsListBean.ListBean shareItem;


    /**
     * Calculate the picture to rotate.
     */
    private int cameraId = 0;

    /**
     * List position from the caller, -1 when absent. updateCommentCount does nothing at -1, and
     * the comments list receives it unchanged.
     */
    private int position;

    private String albumPath = null;

    private String currentFilePath = null;

    private int discussCount = 0;

    private int resourceType;


    /**
     * Result of checkFileExists; isCacheFileReady returns false early when it is false.
     */
    private boolean cacheDirReady = false;

    /**
     * Decides in initView between listing cached images at once and downloading first.
     */
    private boolean cacheReady = false;

    /**
     * 1 means add a like and 0 means remove it. sendThumbRequest sets it before the request, and
     * updateLikeState reads it after the server confirms.
     */
    private int thumbAction = 1;


    /**
     * Only when true does finishWithResult return shareItem to the caller; a successful like or a
     * comment broadcast sets it.
     */
    private boolean needRefresh = false;

    /**
     * 5 selects ".mp4", 4 ".zip", anything else ".jpg". On download success, 3 is listed directly
     * while every other value is unzipped first.
     */
    private int msgType;

    /**
     * Built once in initPopupWindow; handler code 4, showSharePopup and ShareClickListener all
     * assume it is non-null.
     */
    private PopupWindow popupWindow = null;

    /**
     * Set by each share button and sent with the reward request in shareToPlatform.
     */
    private String shareChannel = null;

    /**
     * When true, onComplete skips the "completed" toast but still sends the reward request.
     */
    private boolean wechatShare = false;

    /**
     * Share callbacks may arrive on a thread other than the main one, so each result reaches the
     * UI only through handler code 5, delayed 2000 ms.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap hashMap) {
            if (!wechatShare) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = R.string.ssdk_oks_share_completed;
                handler.sendMessageDelayed(msg, 2000);
            }
            ImgPreviewActivity.this.shareToPlatform();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = R.string.ssdk_oks_share_canceled;
            handler.sendMessageDelayed(msg, 2000);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            //pop error message delayed
            Message msg = new Message();
            msg.what = 5;
            msg.obj = R.string.ssdk_oks_share_failed;
            handler.sendMessageDelayed(msg, 2000);
        }
    };

    /**
     * Dims the window to half opacity; ShareClickListener or initPopupWindow restores full
     * opacity. Buttons are rebound on every show, each with a fresh listener.
     */
    private void showSharePopup() {
        WindowUtils.setBackgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(clImgPreviewParent, Gravity.BOTTOM, 0, 30);
        bindShareButtons();
    }

    /**
     * Without needRefresh no result is set, so the caller receives the default result and sees no
     * changed item.
     */
    private void finishWithResult() {
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra("item_data", shareItem);
            //设置返回数据
            ImgPreviewActivity.this.setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Implicit action limited to this package by setPackage, so only this app's comments screen
     * can receive it.
     */
    private void openCommentsList() {
        Intent intent = new Intent("com.brivaro.doorbell.CommentsListActivity");
        intent.putExtra("shareId", shareId);
        intent.putExtra("position", position);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * The request takes an array of fids, so the single fid is wrapped in a one-element array; the
     * outcome comes back as handler code 101.
     */
    private void deleteResource(String fid, String serviceContext, String bid) {
        DeleteMessageRequest request = new DeleteMessageRequest(this, handler, 101);
        String[] msgFid = new String[1];
        msgFid[0] = fid;
        request.deleteMessages(msgFid, serviceContext, null, bid);
    }


    /**
     * Besides returning the full path, it stores it in cachePath, which onDownloadSuccess later
     * unzips. Example: msgType 4, cacheDir "/c/", fileName "abc" gives "/c/abc.zip". It returns
     * null, leaving cachePath unchanged, when either part is empty.
     */
    private String buildFilePath() {
        String fileSuffix;
        switch (msgType) {
            case 5:
                fileSuffix = ".mp4";
                break;
            case 4:
                fileSuffix = ".zip";
                break;
            default:
                fileSuffix = ".jpg";
                break;
        }

        if (TextUtils.isEmpty(cacheDir)) {
            ToastLog.logDebug(logTag, " cache path get empty... ");
            return null;
        }

        if (TextUtils.isEmpty(fileName)) {
            ToastLog.logDebug(logTag, " file name get empty... ");
            return null;
        }

        cachePath = cacheDir + fileName + fileSuffix;
        return cachePath;
    }


    /**
     * Needs checkFileExists to have run first. It is also the only caller of buildFilePath, so
     * cachePath is set only when cacheDirReady is true.
     */
    private boolean isCacheFileReady() {
        if (cacheDirReady) {
            String absolutePath = buildFilePath();
            if (TextUtils.isEmpty(absolutePath)) {
                ToastLog.logDebug(logTag, " absolute path create failure... ");
                return false;
            }
            return FileHelper.fileExists(absolutePath);

        } else {
            ToastLog.logDebug(logTag, " cache path create failure... ");
            return false;
        }
    }

    /**
     * Uses the same suffix rule as buildFilePath, so the file DownloadManager writes into cacheDir
     * lands at the path stored in cachePath.
     */
    private String buildFileName() {
        String fileSuffix;
        switch (msgType) {
            case 5:
                fileSuffix = ".mp4";
                break;
            case 4:
                fileSuffix = ".zip";
                break;
            default:
                fileSuffix = ".jpg";
                break;
        }


        if (TextUtils.isEmpty(fileName)) {
            ToastLog.logDebug(logTag, " file name get empty... ");
            return null;
        }

        return fileName + fileSuffix;
    }


    /**
     * Obtain this file extend string.
     * return: it returns current extend name, if null which
     * means it does't exit this kind of file or invalid character.
     */
    private String getFileExtension(String fileName) {

        String extension = null;
        int start;
        int last;

        start = fileName.lastIndexOf('.');

        last = fileName.length() - 1;

        if (start > 0 && start < last) {
            // The pre-increment skips the dot itself.
            extension = fileName.substring(++start).toLowerCase();
        }

        return extension;
    }


    /**
     * Written only by buildFilePath; onDownloadSuccess uses it as the zip to unpack.
     */
    private String cachePath = null;


    /**
     * The bottom-bar share entry is always hidden here. Type 1 or 2 shows the device bottom bar
     * and the cloud-plan entry; type 3 shows the community bottom panel with share and download in
     * the top bar. Any other value leaves the layout defaults.
     */
    private void readIntentExtras() {
        opType = getIntent().getIntExtra("op_type", 0);

        resourceType = getIntent().getIntExtra("download_resource_type", 2);

        llResShare.setVisibility(View.GONE);
        switch (resourceType) {
            case 1:
            case 2: {
                clReviewImgBottomParent.setVisibility(View.GONE);
                bottomBarParent.setVisibility(View.VISIBLE);
                topBarRightDownload.setVisibility(View.GONE);
                relVoiceCall.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                clReviewImgBottomParent.setVisibility(View.VISIBLE);
                bottomBarParent.setVisibility(View.GONE);
                topBarRightShare.setVisibility(View.VISIBLE);
                topBarRightDownload.setVisibility(View.VISIBLE);
                relVoiceCall.setVisibility(View.GONE);
                tvCatchTime.setVisibility(View.GONE);
                break;
            }
        }


        // Reading order matters below: bid and devRole must be set before the rotation lookup, and
        // catchTime before the type-2 label.
        devRole = getIntent().getIntExtra("dev_role", -1);

        bid = getIntent().getStringExtra("bid");

        msgType = getIntent().getIntExtra("msg_type", -1);

        shareId = getIntent().getStringExtra("shareId");


        thumbOwner = getIntent().getBooleanExtra("thumbOwner", false);

        position = getIntent().getIntExtra("position", -1);


        shareItem = (MomentsListBean.ListBean) getIntent().getSerializableExtra("item_data");


        if (!EmptyChecker.isEmpty(shareItem)) {
            discussCount = shareItem.getDiscussCount();
        }


        // The stored rotation is read only for device roles that PictureUtils classes as indoor;
        // for all others cameraId stays 0.
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {

            cameraId = PictureUtils.getInstance().getCameraRotation(userId, bid, devRole);
            Log.d(logTag, "cameraId database" + cameraId);
            if (opType == 1) {
                if (devRole != 1026 && devRole != 1027) {
                    cameraId = 0;
                }
            }
            Log.d(logTag, "cameraId database2" + cameraId);
        }

        // cacheDir and fileName must be set here before checkFileExists and isCacheFileReady run
        // in initData.
        cacheDir = getIntent().getStringExtra("file_path");

        msgFid = getIntent().getStringExtra("msg_fid");

        fileName = getIntent().getStringExtra("file_name");


        catchTime = getIntent().getStringExtra("catch_time");
        // Type 2 shows the ring-event label and capture time; every other type from a device shows
        // the cloud storage rollover days instead.
        if (resourceType == 2) {
            if (!TextUtils.isEmpty(catchTime)) {
                tvCatchTime.setVisibility(View.VISIBLE);
                tvCatchTime.setText(StringUtils2.format(getResources().getString(R.string.img_preview_catch_time_details_v2), catchTime));
            }
            tvState.setText(getResources().getString(R.string.ring_event));
            tvState.setTextSize(getResources().getDimension(R.dimen.sp_6));
            tvState.setTextColor(getResources().getColor(R.color.white));
        } else if (bid != null) {
            // A community share comes with no device, so there is no cloud plan to show.
            updateCloudState();
        }


        // Page tracking with code "06" and the device role, sent on every open.
        TrackingManager.getInstance(this).trackPage("06", devRole);

        serviceContext = getIntent().getStringExtra("service_context");

    }

    /**
     * Called only after the server confirms. The count moves by the thumbAction chosen before the
     * request, and ownership flips. Example: count 5, owner false, action 1 gives 6, owner true
     * and the filled thumb icon.
     */
    private void updateLikeState() {
        int thumbsCount = shareItem.getThumbsCount();
        boolean thumbOwner = shareItem.isThumbOwner();
        //反转状态数据,thumb up action 1 : give a like 0: cancel the like
        if (thumbAction == 1) {
            thumbsCount = thumbsCount + 1;
        } else {
            thumbsCount = thumbsCount - 1;
        }
        shareItem.setThumbsCount(thumbsCount);
        shareItem.setThumbOwner(!thumbOwner);
        tvCommentGiveLikeCount.setText(String.valueOf(thumbsCount));

        if (shareItem.isThumbOwner()) {
            tvCommentGiveLikeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_have_thumb_up), null, null, null);
        } else {
            tvCommentGiveLikeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_thumb_up), null, null, null);
        }
    }

    private void updateCloudState() {
        // The request type 3 is passed as is. An "open" plan shows its own rollover days; a closed
        // plan or a missing record falls back to the device's default rollover days.
        PaidOkBean info = PaidInfoManager.getInstance().buildPaidInfo(bid, userId, 3);
        if (info != null) {
            if ("open".equals(info.getStatus())) {
                tvState.setText(StringUtils2.format(getResources().getString(R.string.img_preview_cloud_state), String.valueOf(info.getRolloverDay())));
            } else {
                TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userId, bid);
                tvState.setText(StringUtils2.format(getResources().getString(R.string.img_preview_cloud_state), String.valueOf(buddyInfo.getDefault_rollover_day())));
            }
        } else {
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userId, bid);
            tvState.setText(StringUtils2.format(getResources().getString(R.string.img_preview_cloud_state), String.valueOf(buddyInfo.getDefault_rollover_day())));
        }
    }


    /**
     * The popup is focusable and closes on outside touches; a background drawable is set so those
     * outside touches can dismiss it. If it is already showing, opacity is restored and it is
     * closed.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
            //fill custom view to the pop up window container
            //here customized the pup up window.


            View layout = inflater.inflate(com.brivaro.doorbell.R.layout.custom_layout, null);

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (popupWindow.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 1f);
            popupWindow.dismiss();
        }
    }

    /**
     * One instance is attached to every popup button. Opacity is restored first so any button,
     * cancel included, undoes the dimming from showSharePopup.
     */
    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            WindowUtils.setBackgroundAlpha(ImgPreviewActivity.this, 1f);

            // Nothing to share, so the popup is closed without calling any platform.
            if (imageList == null || imageList.isEmpty()) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            }
            String filePath = imageList.get(currentIndex);
            // For indoor roles the image is rotated by cameraId and written to a new PNG, and that
            // path is shared instead of the cached file. This also runs when cancel is pressed.
            if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {

                if (!TextUtils.isEmpty(filePath)) {
                    if (filePath.contains("file://")) {
                        filePath = filePath.replaceAll("file://", "");
                    }
                }

                String url = saveBitmap(PictureUtils.getInstance().loadRotatedBitmap(cameraId, filePath));
                filePath = url;
            }


            int id = v.getId();
            if (id == com.brivaro.doorbell.R.id.cancel) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else if (id == com.brivaro.doorbell.R.id.WX) {
                shareChannel = "share_alarm_weixin";
                wechatShare = true;
                ShareHelper sharer = new ShareHelper(filePath, null, false);
                sharer.shareWithInstallCheck(ImgPreviewActivity.this, Wechat.NAME, shareListener);
                // Schedules handler code 4 so the popup closes 200 ms after the share UI has been
                // started.
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (id == com.brivaro.doorbell.R.id.WX_Friend) {
                shareChannel = "share_alarm_weixin";
                wechatShare = true;
                ShareHelper sharer = new ShareHelper(filePath, null, false);
                sharer.shareWithInstallCheck(ImgPreviewActivity.this, WechatMoments.NAME, shareListener);
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (id == com.brivaro.doorbell.R.id.QQ) {
                shareChannel = "share_alarm_qq";
                wechatShare = false;
                ShareHelper sharer = new ShareHelper(filePath, null, false);
                sharer.shareWithInstallCheck(ImgPreviewActivity.this, QQ.NAME, shareListener);
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (id == com.brivaro.doorbell.R.id.QQZone) {
                shareChannel = "share_alarm_qq";
                wechatShare = false;
                ShareHelper sharer = new ShareHelper(filePath, null, false);
                sharer.shareWithInstallCheck(ImgPreviewActivity.this, QZone.NAME, shareListener);
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (id == com.brivaro.doorbell.R.id.sina_WB) {
                shareChannel = "share_alarm_weibo ";
                wechatShare = false;
                ShareHelper sharer = new ShareHelper(filePath, null, false);
                sharer.shareWithInstallCheck(ImgPreviewActivity.this, SinaWeibo.NAME, shareListener);
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (id == com.brivaro.doorbell.R.id.linear_fyshare) {
                //fy share跳转
                openCommunityShare();
            }
        }
    }


    /**
     * The community entry is only made INVISIBLE, so it keeps its space in the row, unless both
     * flags read in initData are true.
     */
    private void bindShareButtons() {

        Button cancelPopup = (Button) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.cancel);
        LinearLayout weChatIcon = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.WX);
        LinearLayout wechatMOmentIcon = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.WX_Friend);
        LinearLayout qqIcon = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.QQ);
        LinearLayout qzoneIcon = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.QQZone);
        LinearLayout weiboIcon = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.sina_WB);
        LinearLayout linearFyshare = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.linear_fyshare);

        if (!(shareAllowedA && shareAllowedB)) {
            linearFyshare.setVisibility(View.INVISIBLE);
        }
        cancelPopup.setOnClickListener(new ShareClickListener());
        weChatIcon.setOnClickListener(new ShareClickListener());
        wechatMOmentIcon.setOnClickListener(new ShareClickListener());
        qqIcon.setOnClickListener(new ShareClickListener());
        qzoneIcon.setOnClickListener(new ShareClickListener());
        weiboIcon.setOnClickListener(new ShareClickListener());
        linearFyshare.setOnClickListener(new ShareClickListener());

    }


    /**
     * Runs on the executor thread created in initView; the callbacks below may therefore arrive
     * off the main thread, which is why they go through runOnUiThread or the handler.
     */
    private void startDownload(String downloadUrl) {
        DownloadManager.getInstance().download(downloadUrl, cacheDir, buildFileName(), this);
    }


    private static void onAuthResult(boolean granted) {
    }

    /**
     * Listens for two actions, but ShareStateReceiver reacts only to "broadcast_notify_type". Any
     * exception is logged so that opening the screen still continues.
     */
    private void registerShareReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_notify_type");
            intentFilter.addAction("com.brivaro.doorbell.Bind.Success");
            receiver = new ShareStateReceiver();
            ActivityNavigator.getInstance().register(this, receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the storage permissions in PermissionConstants under request code 9001; the result
     * is passed to onAuthResult.
     */
    private void requestStoragePermission() {
        PermissionHelper
                .getInstance().setContext(this).setCallback(aBoolean -> {
            onAuthResult(aBoolean);
        })
                .requestPermission(9001, PermissionConstants.PERMISSIONS);
    }

    private void saveToAlbum() {

        albumPath = String.valueOf(Environment.getExternalStorageDirectory())
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        if (imageList != null && imageList.size() > 0) {
            currentFilePath = imageList.get(currentIndex);
            currentFilePath = currentFilePath.replaceAll("file://", "");
        }
        if (!TextUtils.isEmpty(currentFilePath)) {
            // Despite its name, lastDot holds the index of the last separator, so the substring is
            // the bare file name.
            int lastDot = currentFilePath.lastIndexOf(File.separator);
            albumPath = albumPath + currentFilePath.substring(lastDot + 1);
        }

        TabBuddyInfo info = BuddyInfoService.getInstance().findByUserAndBid(userId, bid);
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {
            // Indoor images are saved rotated by cameraId: role 71 and protocol-6 devices use
            // saveRotatedPicture, all others saveRotatedBitmap. Neither path checks for an
            // existing file.
            if (devRole == 71
                    || (info != null && info.getProtocol() == 6)) {
                PictureUtils.getInstance().saveRotatedPicture(this, cameraId, currentFilePath);
            } else {
                PictureUtils.getInstance().saveRotatedBitmap(this, cameraId, currentFilePath);
            }
            ToastLog.toastTextWithDuration(this, getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT);
        } else {
            try {
                File file = new File(albumPath);
                // An existing file with the same name is left untouched and the "already exists"
                // hint is shown instead.
                if (!file.exists()) {
                    if (info != null && info.getProtocol() == 6) {
                        FileHelper.copyOrScaleImage(new File(currentFilePath), new File(albumPath));
                    } else {
                        FileHelper.copyFileTo(currentFilePath, albumPath);
                    }
                    ToastLog.toastShortRes(this, R.string.save_file_album_hint);

                } else {
                    ToastLog.toastShortRes(this, R.string.save_file_exist_hint);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // The album refresh runs one second later on the handler, after the copy has been
            // done.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 最后通知图库更新
                    DoorbellUtils.getInstance(ImgPreviewActivity.this).refreshAlbum(albumPath, false);
                }
            }, 1000);
        }
    }

    private String catchTime = null;
    /**
     * 2 after a failed download or a negative progress value, reset to 1 by hideLoading.
     */
    private int loadState = 1;

    /**
     * Starts from the count stored in shareItem, not from the field, then adds or subtracts one: 4
     * becomes 5 on an add. Without a list position or an item, nothing changes.
     */
    private void updateCommentCount(boolean isAdd) {
        if (position != -1) {
            if (shareItem != null) {
                //评论状态根据传递过来的参数判断刷新界面
                int commentCount = shareItem.getDiscussCount();
                discussCount = commentCount;
                if (isAdd) {
                    discussCount = discussCount + 1;
                } else {
                    discussCount = discussCount - 1;
                }
                shareItem.setDiscussCount(discussCount);
                tvCommentCount.setText(String.valueOf(discussCount));
            }
        }
    }

    /**
     * Filled from the intent; sendThumbRequest and updateLikeState read ownership from shareItem,
     * not from this field.
     */
    private boolean thumbOwner = false;

    /**
     * The action is the inverse of the current ownership, so one click toggles the like; the reply
     * arrives in onSuccess or onError.
     */
    private void sendThumbRequest() {
        //give a like to comment
        //check local cache status for boolean owner
        String shareId = null;

        if (shareItem != null) {
            shareId = shareItem.getId();
            boolean thumbOwner = shareItem.isThumbOwner();
            if (thumbOwner) {
                thumbAction = 0;
            } else {
                thumbAction = 1;
            }
            if (!TextUtils.isEmpty(shareId)) {
                ((MomentsPresenter) presenter).loadMoments(serverKey, token, shareId, thumbAction);
            } else {
                ToastLog.logDebug(logTag, " share id is null... ");
            }
        } else {
            ToastLog.logDebug(logTag, " data list is null... ");
        }
    }


    /**
     * The send intent carries the current image URI and is limited to this app's package by
     * setPackage, so the chooser lists only this app's targets.
     */
    private void shareImage() {
        if (imageList != null && imageList.size() > 0) {
            Uri uri = Uri.parse(imageList.get(currentIndex));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage(getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
        } else {
            ToastLog.toastShortRes(this, R.string.request_failed_resource_loss);
        }

    }


    /*  图片预览相关 */


    private int currentIndex = 0;

    /**
     * this value save all capture pictures.
     */
    private ArrayList<String> imageList = null;


    /**
     * illustrate this step load all pictures
     */
    private void loadImageList() {

        String[] filesName = FileHelper.listImageNames(cacheDir);
        if (filesName != null && filesName.length > 0) {
            Arrays.sort(filesName);
            if (imageList == null) {
                imageList = new ArrayList<>();
            } else {
                imageList.clear();
            }
            for (String value : filesName) {
                String fileSuffix = getFileExtension(value);
                if (fileSuffix != null && !fileSuffix.equals("mp4")) {
                    value = StringUtils.join(
                            new String[]{"file://",
                                    cacheDir, value});
                    imageList.add(value);
                }
            }

            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Static bridge so MainHandler can call the instance method through its weak reference.
     */
    private static void refreshPagerStatic(ImgPreviewActivity activity) {
        activity.setupPager();
    }

    /**
     * A new adapter is created on every refresh, so the pager rebuilds its pages from the current
     * list.
     */
    private void setupPager() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageList);
        imgViewpager.setAdapter(adapter);
    }

    private void unregisterShareReceiver() {
        if (receiver != null) {
            ActivityNavigator.getInstance().unregister(this, receiver);
        }
    }

    /**
     * The directory created or checked is cacheDir + fileName, while images are listed from
     * cacheDir itself.
     */
    private void checkFileExists() {
        cacheDirReady = FileHelper.ensureDirectoryExists(cacheDir + fileName);
    }


    /**
     * Keeps the list reference it is given, so it reflects later changes to imageList once the
     * pager refreshes.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<String> mImages;

        private ImagePagerAdapter(FragmentManager fm, ArrayList<String> images) {
            super(fm);
            this.mImages = images;
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = (String) mImages.get(position);

            // Each page receives the URL passed through ApiUrls.jpgeToJpg, together with devRole
            // and cameraId.
            return ImageDetailFragment.newInstance(ApiUrls.jpgeToJpg(ImgPreviewActivity.this, url),
                    devRole, cameraId);
        }
    }

    /*  图片预览相关 end */


    /**
     * Obtain url to hint user view this raw picture can be
     * preview with absolutely address.
     *
     */
    public String buildRemoteUrl(String filePath) {
        ToastLog.logDebug(logTag, " \u975e\u6838\u5fc3\u5730\u5740: ", nonCoreAddress);
        return ApiUrls.fileDownloadUrl(nonCoreAddress, filePath, "0");
    }


    /**
     * Obtain current core address for media picture api template
     *
     * @param bid     device bid.
     * @param msgfid  this picture received fid from service.
     * @param runType file category for image show.
     */
    public String buildCoreUrl(String bid, String msgfid, String serviceContext, int runType) {
        ToastLog.logDebug(logTag, " \u6838\u5fc3\u5730\u5740: ", coreAddress);
        String finalUrl = ApiUrls.fileDownUrl(coreAddress, serverKey, token, bid, msgfid, serviceContext, runType);

        ToastLog.logDebug(logTag, " \u6838\u5fc3\u5730\u5740: ", finalUrl);
        return finalUrl;
    }


    private String coreAddress = null;

    private String nonCoreAddress = null;

    private String serverKey = null;

    private String token = null;

    private boolean shareAllowedA = true;
    private boolean shareAllowedB = true;

    /**
     * The list is loaded on the main thread. For any msgType other than 3, the downloaded zip at
     * cachePath is first unpacked into cacheDir; an IOException is only logged, and whatever files
     * exist are still listed.
     */
    @Override
    public void onDownloadSuccess(File targetFile) {
        ImgPreviewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgType == 3) {
                    loadImageList();
                    handler.sendEmptyMessage(0);
                } else {
                    try {
                        ZipUtils.unzipFile(new File(cachePath), new File(cacheDir));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    loadImageList();
                    handler.sendEmptyMessage(0);
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void onDownloadFailed(Exception e) {
        ToastLog.logDebug(logTag, " \u4e0b\u8f7d\u5931\u8d25: ", e.toString());
        loadState = 2;
        handler.sendEmptyMessage(1);
    }


    /**
     * Sets the toolbar color as a side effect before returning the layout.
     */
    @Override
    public int getLayoutId() {
        setToolbarColor(R.color.common_color_000000);
        return com.brivaro.doorbell.R.layout.community_item_img_preview_layout;
    }

    /**
     * The local cacheDir hides the field and points at a separate share folder in the app cache.
     * Each call writes a new file named after the current time in milliseconds, with no extension;
     * PNG is lossless, so the quality value 90 has no effect.
     */
    public String saveBitmap(Bitmap mBitmap) {
        FileOutputStream fos = null;

        String cacheDir = FileHelper.getCacheDirectory(this) + "/Dingdong_share/";
        Log.d(logTag, "\u4fdd\u5b58\u56fe\u7247");

        File tmpDir = new File(cacheDir);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        File file = new File(cacheDir, String.valueOf(System.currentTimeMillis()));
        Log.d(logTag, "\u4fdd\u5b58\u56fe\u7247:" + file.exists());
        if (file.exists()) {
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            Log.i(logTag, "\u5df2\u7ecf\u4fdd\u5b58");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if the write threw, since exceptions are only logged.
        return file.getAbsolutePath();

    }

    //请求 分享成功
    public void shareToPlatform() {
        //只有成功的时候才调用这个
        if (StringUtils.isNotBlank(nonCoreAddress)
                && StringUtils.isNotBlank(userId)
                && StringUtils.isNotBlank(token)
                && StringUtils.isNotBlank(msgFid)
                && StringUtils.isNotBlank(serverKey)) {
            IntegralSetRequest test = new IntegralSetRequest(this, userId,
                    handler, nonCoreAddress, serverKey, token, shareChannel, msgFid);
            test.send();
        }
    }

    /**
     * Pending code-1 messages are removed, so a hide scheduled by hideLoading or a click does not
     * run after this call.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        handler.removeMessages(1);
    }

    /**
     * Resets loadState and schedules handler code 1 after 10 ms.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        loadState = 1;
        handler.sendEmptyMessageDelayed(1, 10);
    }

    /**
     * Reads imageList at currentIndex without a check; ShareClickListener returns early on an
     * empty list before reaching this. The popup is closed 200 ms later through code 4.
     */
    public void openCommunityShare() {
        shareChannel = "share_alarm_commumity";
        Intent intent = new Intent("com.brivaro.doorbell.CommunityShareEditActivity");
        intent.putExtra("bid", "bid");
        intent.putExtra("aid", "aid");
        intent.setPackage(getPackageName());
        intent.putExtra("pvid", "pvid");
        intent.putExtra("service_context", serviceContext);
        intent.putExtra("filePath", imageList.get(currentIndex));
        startActivity(intent);
        handler.sendEmptyMessageDelayed(4, 200);
    }

    /**
     * Order matters: userId, the addresses, serverKey and token must be set before
     * readIntentExtras and the URL builders use them; the popup is built before any share click;
     * checkFileExists must run before isCacheFileReady.
     */
    @Override
    public void initData() {
        super.initData();
        shareAllowedA = Prefs.isCnMainland();
        shareAllowedB = Prefs.isCircleFriendsSupport();
        userId = AppHolder.getDoorBellService().getUid();

        coreAddress = ServerConfig.getServerIp();

        nonCoreAddress = ServerConfig.getServerIpNew();

        serverKey = AppHolder.getDoorBellService().getUid();

        token = AppHolder.getDoorBellService().getToken();

        initPopupWindow();
        readIntentExtras();
        checkFileExists();
        cacheReady = isCacheFileReady();
    }

    @Override
    public void initView() {
        topBarMiddleTitle.setText(getResources().getString(R.string.photo_info_title));
        // The presenter is created here, so sendThumbRequest and bindMomentItem are only usable
        // after initView.
        presenter = new MomentsPresenter();
        // attach this view
        presenter.attachView(this);

        if (cacheReady) {
            loadImageList();
        } else {
            loadingProgressbar.setVisibility(View.VISIBLE);

            String url;
            // -1 means no device role was passed, so the file is fetched through the non-core
            // address.
            if (devRole == -1) {
                url = buildRemoteUrl(msgFid);
            } else {
                url = buildCoreUrl(bid, msgFid, serviceContext, resourceType);
            }
            if (!TextUtils.isEmpty(url)) {
                // The download starts on a single-thread executor so the main thread is not
                // blocked; the DownloadManager callbacks report back.
                Executors.newSingleThreadExecutor().submit(() -> {
                    startDownload(url);
                });
            } else {
                ToastLog.logDebug(logTag, " download url empty... ");
            }
        }

        imgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
        // Only community items carry shareItem; device previews skip the author, comment and like
        // bindings.
        if (!EmptyChecker.isEmpty(shareItem)) {
            //bind item common data
            ((MomentsPresenter) presenter).bindMomentItem(this, shareItem, ivCommentHead,
                    tvCommentUsername, tvUserIdentityLevel, tvDevType, tvCommentTalk,
                    tvCommentCount, tvCommentGiveLikeCount);
        }

    }

    /**
     * A back press also sets the result when needRefresh is true.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * The image loader is set up only if no earlier screen has done it; views are bound before the
     * receiver is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        registerShareReceiver();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(getApplication()));
        }

        requestStoragePermission();
    }

    /**
     * Clearing the queue drops delayed toasts and popup dismissals that would otherwise run after
     * destruction; the receiver is then unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            //clear message queue
            handler.removeCallbacksAndMessages(null);
        }
        unregisterShareReceiver();
    }

    /**
     * Presenter errors only call showLoading and log; the like state is left unchanged.
     */
    @Override
    public void onError(Throwable throwable) {
        showLoading();
        ToastLog.logDebug(logTag, " throwable: ", throwable.toString());
    }

    /**
     * Only a MomentsCommonBean with code 0 counts as a confirmed like change; any other code or
     * response type is just logged.
     */
    @Override
    public void onSuccess(Object response) {
        if (response instanceof MomentsCommonBean) {
            int code = ((MomentsCommonBean) response).getCode();
            if (code == 0) {
                needRefresh = true;
                updateLikeState();
            } else {
                ToastLog.logDebug(logTag, " give a like failure: ", code);
            }
        } else {
            ToastLog.logDebug(logTag, " other request type... ");
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.ll_res_del, com.brivaro.doorbell.R.id.top_bar_left_back, com.brivaro.doorbell.R.id.top_bar_right_share,
            com.brivaro.doorbell.R.id.tv_res_share, com.brivaro.doorbell.R.id.tv_comment_content, com.brivaro.doorbell.R.id.ll_comment_count_parent
            , com.brivaro.doorbell.R.id.ll_comment_give_like_count_parent, com.brivaro.doorbell.R.id.top_bar_right_download, com.brivaro.doorbell.R.id.tv_res_download,
            com.brivaro.doorbell.R.id.rel_voice_call})
    public void onViewClicked(View view) {
        // The top share button depends on resourceType: 1 or 2 opens the platform popup, 3 uses
        // the system chooser, and other types do nothing.
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.ll_res_del) {
            deleteResource(msgFid, serviceContext, bid);
        } else if (id == com.brivaro.doorbell.R.id.top_bar_left_back) {
            finishWithResult();
        } else if (id == com.brivaro.doorbell.R.id.top_bar_right_share) {
            switch (resourceType) {
                case 1:
                case 2: {
                    showSharePopup();
                    break;
                }
                case 3: {
                    shareImage();
                    break;
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_res_share) {
            showSharePopup();
        } else if (id == com.brivaro.doorbell.R.id.tv_comment_content) {
            openCommentsList();
        } else if (id == com.brivaro.doorbell.R.id.ll_comment_count_parent) {
            openCommentsList();
        } else if (id == com.brivaro.doorbell.R.id.ll_comment_give_like_count_parent) {
            //通知服务
            handler.sendEmptyMessageDelayed(1, 10);
            sendThumbRequest();
        } else if (id == com.brivaro.doorbell.R.id.top_bar_right_download) {
            saveToAlbum();
        } else if (id == com.brivaro.doorbell.R.id.tv_res_download) {
            saveToAlbum();
        } else if (id == com.brivaro.doorbell.R.id.rel_voice_call) {
            // Opens the cloud purchase screen for this device with paid type 7.
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", bid);
            intent.putExtra("dev_role", devRole);
            intent.putExtra("current_type_paid", 7);
            startActivity(intent);
        }
    }

    @Override
    public void onDownloadStart() {

    }

    /**
     * Any negative percent is treated as a failed download; other values go to the progress ring
     * through code 3.
     */
    @Override
    public void onProgress(int percent) {
        if (percent < 0) {
            loadState = 2;
            handler.sendEmptyMessage(1);
        } else {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }
    }


    /**
     * Inner, non-static class, so it updates this activity's fields directly; it lives from
     * onCreate to onDestroy.
     */
    class ShareStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    ToastLog.logDebug(logTag, " Intercept empty Broadcast... ");
                    return;
                }
                switch (action) {
                    case "broadcast_notify_type":
                        int broadcast_notify = intent.getIntExtra("broadcast_notify_type", 0);
                        // 3006 adds one comment and 3007 removes one; both mark the item for
                        // return. Other values are ignored.
                        switch (broadcast_notify) {
                            case 3006:
                                needRefresh = true;
                                updateCommentCount(true);
                                break;
                            case 3007:
                                needRefresh = true;
                                updateCommentCount(false);
                                break;
                        }
                        break;
                }
            }
        }

    }


}
