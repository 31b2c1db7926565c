/*
 * Shows a swipeable pager of the images passed in the launching Intent, labels the current page
 * with a date and time parsed from its file name, and offers saving to the photo album, collecting
 * to cloud storage and sharing through social platforms or a community page. onCreate loads Intent
 * extras and stored preferences into fields and builds the pager. Each page change refreshes
 * shareImagePath and the labels, and the save and share actions read both. A weakly held Handler
 * runs the delayed UI follow-ups. Completed shares and a sticky EventBus event both end in
 * shareAlarmToCommunity, which sends a request tagged with shareTag and aid.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;

import app.url.ApiUrls;

import app.request2.IntegralSetRequest;

import app.log.ToastLog;

import app.storage.SecurePrefs;

import app.event.EventMessage;

import app.db2.BuddyUtil;
import app.util.CloudPurchaseManager;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.MenuVisibilityUtils;
import app.util.PictureUtils;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.ShareHelper;
import app.util.StringUtils2;
import common.TrackingManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPagerActivity extends BaseTitleActivity {

    @BindView(R.id.imgViewpager)
    com.brivaro.doorbell.ui.widget.HackyViewPager imgViewpager;
    @BindView(R.id.tvPageNumber)
    TextView tvPageNumber;
    @BindView(R.id.tvPhotopagerContentTextTime)
    TextView tvPhotopagerContentTextTime;
    @BindView(R.id.tvPhotopagerContentTextDate)
    TextView tvPhotopagerContentTextDate;
    @BindView(R.id.tvPhotopagerContentTextPath)
    TextView tvPhotopagerContentTextPath;
    @BindView(R.id.rl_navbar_back)
    RelativeLayout rlNavbarBack;
    @BindView(R.id.tv_navBar_left_back)
    TextView tvNavBarLeftBack;
    @BindView(R.id.tv_nav_bar_title)
    TextView tvNavBarTitle;

    @BindView(R.id.rl_img_preview_parent)
    RelativeLayout rlImgPreviewParent;
    @BindView(R.id.relayout_collect)
    RelativeLayout relayoutCollect;
    @BindView(R.id.relayout_share_small)
    RelativeLayout relayoutShareSmall;
    @BindView(R.id.relayout_share_big)
    RelativeLayout relayoutShareBig;

    @BindView(R.id.ll_img_info_parent)
    LinearLayout llImgInfoParent;
    @BindView(R.id.rl_save_album)
    RelativeLayout rlSaveAlbum;
    /**
     * Created once, lazily, by initTitleBar.
     */
    private DeviceToolsHelper titleHelper;

    @BindView(R.id.ll_img_info_parent_bottom)
    LinearLayout ll_img_info_parent_bottom;
    @BindView(R.id.tv_cloud_paid)
    TextView tv_cloud_paid;
    @BindView(R.id.tv_cloud_time)
    TextView tv_cloud_time;
    @BindView(R.id.rl_cloud_paid)
    RelativeLayout rl_cloud_paid;
    /**
     * Created in onCreate, then read there for uid and token, which the collect and integral
     * requests pass on.
     */
    private SecurePrefs prefs;
    private String token;
    private DoorbellUtils cloudHelper;
    private String uid;


    /**
     * Read from the "shareId" extra. After a completed platform share it replaces aid when
     * fyshareShowPopWindow is set.
     */
    private String shareId;
    private String pvid;
    private String serviceContext;

    private String bid;
    private int role;
    private String aid;
    private String username;

    public final int requestCode = 10000;

    /**
     * From the "fyshare_showPopWindown" extra. When true, handler message 3 opens the share popup
     * 200 ms after onCreate, and completed shares switch shareTag and aid.
     */
    private boolean fyshareShowPopWindow;
    /**
     * Built by initPopupWindow during onCreate. onKeyDown, handler cases 0 and 3 and the share
     * button dereference it without a null check, so they rely on that call having run first.
     */
    private PopupWindow popupWindow = null;
    private String shareImagePath = null;
    /**
     * Raw list of String URLs from the "image_urls" extra. getImagePath and the adapter cast each
     * element back to String.
     */
    private ArrayList imageUrls;
    private int imageIndex;
    /**
     * Holds ServerConfig.getServerIpNew(). The collect request and the integral request are only
     * sent when it is non-empty.
     */
    private String devToken = null;
    /**
     * Set by showPopupWindow to "alarm_" or "circle_". Before the popup first opens it is null,
     * and prefixedShareName then returns null.
     */
    private String sharePrefix = null;
    private boolean isCommunityShare;
    private boolean isCollectEnter = false;
    /**
     * From the "isNeedOpen" extra. showBottomInfo consults it only for roles 24002 and 24003.
     */
    private boolean needOpen = false;
    private boolean supportFyshare;//是否支持分享
    private boolean alarmEnabled;//分享入口开关
    private boolean cloudEnabled;//分享入口开关
    private String shareTag;


    public final String moduleTag = "PhotoPagerActivity_Module";

    /**
     * Holds one key, "PhotoPagerActivity". Each share click overwrites it with the prefixed name
     * of the chosen channel.
     */
    private Map shareParams = null;
    /**
     * Set true on each collect click. Whichever of handler case 4 (result) or case 5 (timeout)
     * runs first clears it, so only that one dismisses the loading dialog.
     */
    private boolean collecting = true;
    private boolean notSupportCollect = false;
    /**
     * Set by showFileDateTime to the normalized name of the current page. getAlbumFilePath uses it
     * as the album file name.
     */
    private String fileName;
    /**
     * Incremented on each run of handler case 2 and never reset here. Once it exceeds 2, case 2
     * stops rescheduling itself.
     */
    private int retryCount = 0;
    private boolean showShareButtons = false;
    /**
     * True after either WeChat button and false after the others. onComplete skips its success
     * toast while it is true.
     */
    private boolean wechatShare = false;
    /**
     * Camera rotation value from PictureUtils for indoor device roles, otherwise 0. It is passed
     * to every page fragment and to the rotate-and-save helpers.
     */
    private int deviceIndex = 0;

    /**
     * The handler is static and holds the activity only through a WeakReference, so delayed
     * messages do not keep a finished activity alive. Once the reference is cleared, messages are
     * only logged. Every case touches views and fields directly, so the handler works on the
     * Looper of the thread that created it, here the activity's.
     */
    private static class MyHandler extends Handler {
        private final String tag = "PhotoPagerActivity_MyHandler";
        private final WeakReference activityRef;

        public MyHandler(PhotoPagerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoPagerActivity activity = (PhotoPagerActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0://popupwindow隐藏
                        // Case 0 is posted 200 ms after a share choice so that the popup closes
                        // once the share has been started.
                        if (activity.popupWindow.isShowing()) {
                            activity.popupWindow.dismiss();
                        }
                        break;
                    case 1://分享结果提示
                        ToastLog.toastShortRes(activity, (int) msg.obj);
                        break;
                    case 2://刷新相册重试
                        // Case 2 first posts 1 s after saveToAlbum. If the album file exists, the
                        // album is refreshed and pending retries are dropped. Otherwise it reposts
                        // every second until retryCount exceeds 2. Example: with the file still
                        // missing, the count goes 1 and 2 (both repost), then 3 > 2 stops it, so
                        // there are at most three checks.
                        activity.retryCount++;
                        //刷新文件夹
                        File desFile = new File(activity.savePath);
                        if (desFile.exists()) {
                            DoorbellUtils.getInstance(activity).refreshAlbum(desFile.getAbsolutePath(),false);
                            removeMessages(2);
                        } else {
                            if (activity.retryCount > 2) {
                                removeMessages(2);
                            } else {
                                sendEmptyMessageDelayed(2, 1000);
                            }
                        }

                        break;
                    case 3://多条报警分享入口提示框
                        // Case 3 is posted once from onCreate. It shows the popup 30 px above the
                        // bottom of the preview, then wires its buttons through showPopupWindow.
                        if (activity.fyshareShowPopWindow) {
                            activity.popupWindow.showAtLocation(activity.rlImgPreviewParent, Gravity.BOTTOM, 0, 30);
                            activity.showPopupWindow();
                        }
                        break;
                    case 5://10s超时
                        // Case 5 is the timeout posted 10 s after a collect click. It only
                        // dismisses the loading dialog if no result has cleared collecting first.
                        if (activity.collecting) {
                            activity.collecting = false;
                            activity.cloudHelper.dismissLoading();
                        }
                        break;
                    case 4://收藏报警
                        // Case 4 carries an int result in msg.obj. It cancels the pending timeout
                        // and passes the result to showCollectResult, but only if the timeout has
                        // not already fired.
                        if (activity.collecting) {
                            activity.collecting = false;
                            removeMessages(5);
                            activity.cloudHelper.dismissLoading();
                            DeviceToolsHelper.showCollectResult(activity, (int) msg.obj);
                        }

                        break;

                    case 6: //保存相册成功
                        // Cases 6 and 7 are posted by saveToAlbum, for a newly copied file and an
                        // already existing album file respectively.
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.save_file_album_hint));

                        break;

                    case 7: //图片已经存在在相册
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.save_file_exist_hint));
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
            super.handleMessage(msg);
        }

    }

    private final MyHandler handler = new MyHandler(this);


    /**
     * ShareSDK callbacks. Each result toast goes through handler case 1, with a string resource id
     * in msg.obj and a 2000 ms delay, so it runs on the handler's thread.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onCancel(Platform plat, int action) {
            ToastLog.logDebug("share_sdk:", " 分享取消 ");

            Message msg = new Message();
            msg.what = 1;
            msg.obj = R.string.ssdk_oks_share_canceled;
            handler.sendMessageDelayed(msg, 2000);


        }

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

            ToastLog.logDebug("share_sdk:", " 分享成功 拦截微信操作 ", wechatShare);

            if (!wechatShare) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = R.string.ssdk_oks_share_completed;
                handler.sendMessageDelayed(msg, 2000);
            }

            // With the community popup mode on, this overrides the tag the platform button set and
            // reports the share against shareId instead of the Intent's aid.
            if (fyshareShowPopWindow) {
                shareTag = "share_commumity";
                aid = shareId;
            }

            // Runs after every completed platform share. It does nothing unless devToken,
            // username, token, aid and uid are all non-empty.
            shareAlarmToCommunity();

        }

        @Override
        public void onError(Platform plat, int action, Throwable throwable) {
            ToastLog.logDebug("share_sdk:", " 分享失败 ");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = R.string.ssdk_oks_share_failed;
            handler.sendMessageDelayed(msg, 2000);

        }
    };

    /**
     * Derives the date and time labels from the last path segment of shareImagePath. For the
     * listed roles, spaces are removed and a name longer than 18 characters loses its first three
     * characters and the one at index 11. Example: "ABC20181127_113122.jpg" becomes
     * "20181127113122.jpg", so date input is "20181127" and, with no underscore left, time input
     * is "113122".
     */
    private void showFileDateTime() {
        String seqName = shareImagePath.substring(shareImagePath.lastIndexOf("/") + 1);
        if (StringUtils.isNotEmpty(seqName)) {
            // 对图片命名进行处理
            if (role != -1) {
                if (role == 37 ||
                        role == 56 ||
                        role == 49 ||
                        role == 43 ||
                        role == 63 ||
                        role == 45 ||
                        role == 51 ||
                        role == 52 ||
                        role == 48 ||
                        role == 46 ||
                        role == 1005 ||
                        role == 47 ||
                        role == 39 ||
                        role == 61 ||
                        role == 62 ||
                        role == 41) {

                    // 2021_05_04_11_36_49.jpg
                    seqName = seqName.replace(" ", ""); // 去掉空格
                    if (seqName.length() > 18) {
                        seqName = seqName.substring(3, 11) + seqName.substring(12);
                    }
                }
            }

            // Fallback values shown when the name has 8 characters or fewer.
            String date = "20181010";
            String time = "101010";
            if (seqName.length() > 8)  //没有提供日期和时间信息时候不能使用substring切割
            {
                date = DateFormatter.formatDate8(seqName.substring(0, 8));

                // With an underscore the time runs from index 8 (index 9 when an underscore sits at
                // index 8) to the last underscore after it, else to the extension; without one it
                // runs to ".jpg", and a name lacking ".jpg" makes substring throw.
                if (seqName.contains("_")) { // "Alarm 20181127_113122"
                    // Example: "20181127_113122.jpg" has '_' at index 8, so timeStart is 9. The
                    // last '_' is at 8 < 9, so timeEnd is the '.' at 15, giving "113122". For
                    // "20181127_113122_01.jpg" the last '_' is at 15, which also gives "113122".
                    int timeStart = seqName.charAt(8) == '_' ? 9 : 8;
                    int timeEnd = seqName.lastIndexOf("_") >= timeStart ? seqName.lastIndexOf("_") : seqName.lastIndexOf(".");
                    time = DateFormatter.formatTime6(seqName.substring(timeStart, timeEnd < timeStart ? seqName.length() : timeEnd));
                } else {
                    time = DateFormatter.formatTime6(seqName.substring(8, seqName.lastIndexOf(".jpg")));
                }
            }

            // The normalized name, not the original one, becomes the album file name.
            fileName = seqName;

            String datescontent = getString(R.string.photopager_content_text_date);
            String timeInfo = getString(R.string.photopager_content_text_time);

            // String.replace swaps every "%" in the resource text for the value.
            String dateText = datescontent.replace("%", date);
            tvPhotopagerContentTextDate.setText(dateText);
            String timeText = timeInfo.replace("%", time);
            tvPhotopagerContentTextTime.setText(timeText);
            tvPhotopagerContentTextPath.setVisibility(View.GONE);

        }
    }


    /**
     * For indoor device roles this loads the image rotated by deviceIndex and writes it as a new
     * PNG in the cache, returning that path. Other roles get shareImagePath unchanged. Each
     * platform click calls it, so each indoor share writes a fresh cache file.
     */
    private String getShareFilePathOrSave() {
        if (PictureUtils.getInstance().isIndoorDeviceType(role)) {

            if (!TextUtils.isEmpty(shareImagePath) && shareImagePath.contains("file://")) {
                shareImagePath = shareImagePath.replaceAll("file://", "");
            }

            Bitmap bitmap = PictureUtils.getInstance().loadRotatedBitmap(deviceIndex, shareImagePath);

            return saveBitmapToFile(bitmap);
        }

        return shareImagePath;
    }

    /**
     * Written by saveToAlbum and read later by handler case 2 to check whether the copy landed.
     */
    private String savePath = null;

    /**
     * Builds external-storage/DCIM/Camera/<fileName>, so it depends on showFileDateTime having set
     * fileName for the current page.
     */
    private String getAlbumFilePath() {
        return Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator+fileName;
    }

    /**
     * Role 71 or a buddy record with protocol 6 goes through copyOrScaleImage. Every other device
     * gets a plain byte copy to the destination.
     */
    private void saveImageFile(File desFile) throws IOException {
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(username, bid);
        ToastLog.logError("PhotoPagerActivity", "放大....", role, buddyInfo.getProtocol());
        if(role==71||buddyInfo.getProtocol()==6) {
            ToastLog.logError("PhotoPagerActivity", "放大....");
            FileHelper.copyOrScaleImage(new File(shareImagePath), desFile);
        }else{
            FileHelper.copyFileTo(shareImagePath, desFile.getAbsolutePath());
        }


    }

    /**
     * Indoor device roles save a rotated picture through shareImage. Every other role copies the
     * file into the album.
     */
    public void saveImage() {

        if (PictureUtils.getInstance().isIndoorDeviceType(role)) {
            shareImage();
        } else {
            saveToAlbum();
        }

    }

    /**
     * Runs each time the popup is shown and re-attaches every button listener. The "alarm_" prefix
     * needs all three flags true. Otherwise "circle_" is used and the community button becomes
     * INVISIBLE, which still keeps its layout space.
     */
    private void showPopupWindow(){
        Button btn_cancel = (Button) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.cancel);
        LinearLayout wx = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.WX);
        LinearLayout wxFriend = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.WX_Friend);
        LinearLayout qq = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.QQ);
        LinearLayout qqZone = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.QQZone);
        LinearLayout sinaWB = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.sina_WB);
        LinearLayout fyShare = (LinearLayout) popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.linear_fyshare);

        if(alarmEnabled&&supportFyshare&&cloudEnabled){//支持的时候添加前缀
            sharePrefix="alarm_";
        }else{
            sharePrefix="circle_";
            fyShare.setVisibility(View.INVISIBLE);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Each platform button follows the same steps: reject a null path, set shareTag, record
        // the prefixed channel name, set wechatShare, share through ShareHelper after its install
        // check, then post case 0 to close the popup 200 ms later.
        wx.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null == shareImagePath) {//分享路径为空
                    ToastLog.logDebug("PhotoPagerActivity", " wx shareImagePath is null... ");
                    return;
                }
                shareTag = "share_alarm_weixin";
                shareParams.put("PhotoPagerActivity",prefixedShareName("wx_share") );
                wechatShare = true;

                ShareHelper shareHelper = new ShareHelper(getShareFilePathOrSave(), null, false);
                shareHelper.shareWithInstallCheck(PhotoPagerActivity.this, Wechat.NAME, shareListener);

                handler.sendEmptyMessageDelayed(0, 200);
            }
        });

        wxFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == shareImagePath) {//分享路径为空
                    ToastLog.logDebug("PhotoPagerActivity", " wx shareImagePath is null... ");
                    return;
                }
                shareTag = "share_alarm_weixin";
                shareParams.put("PhotoPagerActivity",prefixedShareName("wx_frient_share") );

                wechatShare = true;

                ShareHelper shareHelper = new ShareHelper(getShareFilePathOrSave(), null, false);
                shareHelper.shareWithInstallCheck(PhotoPagerActivity.this, WechatMoments.NAME, shareListener);

                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (null == shareImagePath) {//分享路径为空
                    ToastLog.logDebug("PhotoPagerActivity", " qq shareImagePath is null... ");
                    return;
                }

                shareTag = "share_alarm_qq";
                shareParams.put("PhotoPagerActivity",prefixedShareName("qq_share"));

                wechatShare = false;

                ShareHelper shareHelper = new ShareHelper(getShareFilePathOrSave(), null, false);
                shareHelper.shareWithInstallCheck(PhotoPagerActivity.this, QQ.NAME, shareListener);

                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        qqZone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == shareImagePath) {//分享路径为空
                    ToastLog.logDebug("PhotoPagerActivity", " qq shareImagePath is null... ");
                    return;
                }
                shareTag = "share_alarm_qq";
                shareParams.put("PhotoPagerActivity",prefixedShareName("qqZone_share"));
                wechatShare = false;
                ShareHelper shareHelper = new ShareHelper(getShareFilePathOrSave(), null, false);
                shareHelper.shareWithInstallCheck(PhotoPagerActivity.this, QZone.NAME, shareListener);

                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        sinaWB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == shareImagePath) {//分享路径为空
                    ToastLog.logDebug("PhotoPagerActivity", " Sina shareImagePath is null... ");
                    return;
                }
                shareTag = "share_alarm_weibo ";
                shareParams.put("PhotoPagerActivity", prefixedShareName("sina_WB_share"));

                wechatShare = false;
                ShareHelper shareHelper = new ShareHelper(getShareFilePathOrSave(), null, false);
                shareHelper.shareWithInstallCheck(PhotoPagerActivity.this, SinaWeibo.NAME, shareListener);

                handler.sendEmptyMessageDelayed(0, 200);
            }
        });


        fyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAlarmToCommunityPage();
            }
        });
    }

    /**
     * Creates the popup only once, so later calls just close it if it is showing. Being focusable
     * and touchable outside lets a tap outside or the back key dismiss it.
     */
    private void initPopupWindow(){

        //定位Popwindow弹出窗体
        if (popupWindow == null) {
            View custom_layout = this.getLayoutInflater().inflate(com.brivaro.doorbell.R.layout.custom_layout, null);
            popupWindow = new PopupWindow(custom_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //生成绘制对象，实现popWindow背景透明
            BitmapDrawable dw = new BitmapDrawable();
            //设置背景图片，不能在上面两句之前设置，背景不会出现
            popupWindow.setBackgroundDrawable(dw);

        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initTitleBar() {
        tvNavBarTitle.setText(R.string.photo_info_title);
        if (titleHelper == null) {
            titleHelper = new DeviceToolsHelper(this);
        }
    }

    /**
     * Roles 24002 and 24003 show the bottom purchase strip only when needOpen is set. All other
     * roles get the cloud renewal banner instead.
     */
    private void showBottomInfo(){
        if(role==24002 ||role==24003){
            if(needOpen){
                ll_img_info_parent_bottom.setVisibility(View.VISIBLE);
            }
        }else{
            showCloudBanner();
        }

    }

    /**
     * The banner is hidden first and shown only when paid info of type 3 exists and its status is
     * not "open". The text carries the buddy record's rollover day count. Tapping the time text
     * launches the cloud purchase screen through an implicit action limited to this app's own
     * package.
     */
    private void showCloudBanner() {
        rl_cloud_paid.setVisibility(View.GONE);

        //初始化允许续费 续费
        PaidOkBean paidCloudInfo = PaidInfoManager.getInstance().buildPaidInfo(bid, username, 3);

        if (paidCloudInfo != null && !"open".equals(paidCloudInfo.getStatus())) {
            rl_cloud_paid.setVisibility(View.VISIBLE);
            TabBuddyInfo qryTabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, username);
            if (!EmptyChecker.isEmpty(qryTabBuddyInfo)) {
                tv_cloud_paid.setText(StringUtils2.format(getString(R.string.paid_banner_cloud), String.valueOf(qryTabBuddyInfo.getDefault_rollover_day())));
            }

            tv_cloud_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
                    intent.setPackage(PhotoPagerActivity.this.getPackageName());
                    intent.putExtra("device_bid", bid);
                    intent.putExtra("dev_role", role);
                    intent.putExtra("current_type_paid", 3);
                    PhotoPagerActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Dispatches all ButterKnife-bound clicks by view id.
     */
    @OnClick({R.id.rl_navbar_back, R.id.rl_save_album, R.id.relayout_collect, R.id.relayout_share_small, R.id.relayout_share_big, R.id.ll_img_info_parent_bottom})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.ll_img_info_parent_bottom) {
            CloudPurchaseManager.getInstance().openCloudBuy(bid, role, this);
        } else if (id == com.brivaro.doorbell.R.id.rl_save_album) {
            saveImage();
        } else if (id == com.brivaro.doorbell.R.id.rl_navbar_back) {
            PhotoPagerActivity.this.finish();
        } else if (id == com.brivaro.doorbell.R.id.relayout_collect) {
            // The cloud status string picks the branch. "open" shows the loading dialog, arms the
            // 10 s timeout and sends the collect request if devToken is set. "expired" shows the
            // popup with second argument 12. Any other value, and an empty status, shows it with
            // 0. Without devToken the dialog stays until the timeout closes it.
            String devCloudStatus = BuddyUtil.getCloudStatus(username, bid);

            if (!StringUtils.isEmpty(devCloudStatus)) {
                ToastLog.logInfo("PhotoPagerActivity", " 云存储状态 devCloudStatus: ", devCloudStatus);
                switch (devCloudStatus) {
                    case "open"://开通
                        collecting = true;
                        cloudHelper.showLoadingDialog(PhotoPagerActivity.this, -1, false);
                        handler.sendEmptyMessageDelayed(5, 10000);

                        if (StringUtils.isNotEmpty(devToken)) {
                            DeviceToolsHelper.collectAlarm(devToken, uid, token, bid, aid, handler);
                        }
                        break;
                    case "expired":
                        //过期
                        new PopupManager(this).setPopupAndGravity(1, 0)
                                .setDeviceName(bid)
                                .setAnchorView(rlImgPreviewParent)
                                .showPopup(0, 12);
                        break;
                    default://未开通
                        new PopupManager(this).setPopupAndGravity(1, 0)
                                .setDeviceName(bid)
                                .setAnchorView(rlImgPreviewParent)
                                .showPopup(0, 0);
                        break;
                }

            } else {
                ToastLog.logDebug("PhotoPagerActivity", " 云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通 ");
                new PopupManager(this).setPopupAndGravity(1, 0)
                        .setDeviceName(bid)
                        .setAnchorView(rlImgPreviewParent)
                        .showPopup(0, 0);
            }

        } else if (id == com.brivaro.doorbell.R.id.relayout_share_small) {
            // Same display as handler case 3, but not conditioned on fyshareShowPopWindow.
            popupWindow.showAtLocation(rlImgPreviewParent, Gravity.BOTTOM, 0, 30);
            showPopupWindow();
        } else if (id == com.brivaro.doorbell.R.id.relayout_share_big) {
            shareAlarmToCommunityPage();
        }
    }

    /**
     * Saves the current image rotated by deviceIndex. Role 71 or protocol 6 uses
     * saveRotatedPicture, and the rest use saveRotatedBitmap. The success toast is shown without
     * checking either call's result.
     */
    private void shareImage() {
        Log.d("PhotoPagerActivity", "shareImagePath...." + shareImagePath);


        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(username, bid);
        ToastLog.logError("PhotoPagerActivity", "放大....", role, buddyInfo.getProtocol());

        if(role==71||buddyInfo.getProtocol()==6){
            PictureUtils.getInstance().saveRotatedPicture(this, deviceIndex, shareImagePath);
        }else{
            PictureUtils.getInstance().saveRotatedBitmap(this, deviceIndex, shareImagePath);
        }



        //保存相册提示
        ToastLog.toastTextWithDuration(this, getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT);

    }

    /**
     * Writes the bitmap as PNG into a share folder under the cache directory. The folder is
     * created with mkdir, which makes a single level. The file is named by the current time in
     * milliseconds with no extension. Bitmap.compress ignores the quality value for PNG.
     * Exceptions are only printed, and the path is returned even when writing failed.
     */
    public String saveBitmapToFile(Bitmap bt) {

        String path = FileHelper.getCacheDirectory(this) + "/Dingdong_share/";
        Log.d("PhotoPagerActivity", "保存图片");
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        f = new File(path, String.valueOf(System.currentTimeMillis()));
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bt.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i("PhotoPagerActivity", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    /**
     * An existing album file is never overwritten, and message 7 reports it instead of 6. Either
     * way the album refresh check is scheduled 1 s later. An IOException skips both the message
     * and the refresh.
     */
    private void saveToAlbum() {
        savePath = getAlbumFilePath();
        try {
            File desFile = new File(savePath);
            if (!desFile.exists()) {//判断文件是否存在 如果存在则不保持到相册
                saveImageFile(desFile);
                handler.sendEmptyMessage(6);
            }else{
                handler.sendEmptyMessage(7);
            }
            handler.sendEmptyMessageDelayed(2, 1000);
        } catch (IOException e) {
            Log.e("PhotoPagerActivity", "Failed to save image to album", e);
        }
    }

    /**
     * Returns null when sharePrefix is null or empty. Example: "alarm_" plus "qq_share" gives
     * "alarm_qq_share".
     */
    private String prefixedShareName(String shareName) {
        String shareWithPrefix = null;

        if (StringUtils.isNotEmpty(sharePrefix)) {
            StringBuilder prefixBuilder = new StringBuilder(sharePrefix);
            shareWithPrefix = String.valueOf(prefixBuilder.append(shareName));
        }
        return shareWithPrefix;
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and restores
     * the rest from saved state. A null URL list yields zero pages.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String imageUrl = (String) urls.get(position);
            // Each URL is rewritten by ApiUrls.jpgeToJpg before it reaches the fragment, together
            // with role and deviceIndex.
            String tokenImageUrl = ApiUrls.jpgeToJpg(PhotoPagerActivity.this, imageUrl);
            return ImageDetailFragment.newInstance(tokenImageUrl, role, deviceIndex);

        }

    }

    /**
     * While the popup is showing, any key closes it and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Order matters here: bind views before using them, create the popup before any handler
     * message can use it, create prefs before reading uid and token, and read role and username
     * before computing deviceIndex and building the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_photo_pager);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.BLACK,0);
        initPopupWindow();
        initTitleBar();


        // ImageLoader is a process-wide singleton, so it is initialised only if no earlier screen
        // did it.
        if (!ImageLoader.getInstance().isInited()) {
            ToastLog.logInfo("PhotoPagerActivity", " ImageLoader init ");
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplication()));
        } else {
            ToastLog.logInfo("PhotoPagerActivity", " ImageLoader has been init ");
        }

        // Sticky subscribers receive any already posted sticky EventMessage as soon as they
        // register.
        EventBus.getDefault().register(this);
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        cloudHelper = new DoorbellUtils(this);


        devToken = ServerConfig.getServerIpNew();

        alarmEnabled = Prefs.isCircleFriendsSupport();
        uid = prefs.getString("uid");
        token = prefs.getString("token");
        cloudEnabled = Prefs.isAlarmShareSupport();
        showShareButtons = Prefs.isCnMainland();

        if (shareParams == null) {
            shareParams = new HashMap();
        }

        isCommunityShare = getIntent().getBooleanExtra("is_community_Share", false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);
        username = getIntent().getStringExtra("username");
        shareId = getIntent().getStringExtra("shareId");

        // The default of -1 skips file-name normalization in showFileDateTime.
        role = getIntent().getIntExtra("role", -1);
        needOpen = getIntent().getBooleanExtra("isNeedOpen", false);
        ToastLog.logDebug("PhotoPagerActivity", "role.....",role,needOpen);
        imageIndex = getIntent().getIntExtra("image_index", 0);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");

        pvid = getIntent().getStringExtra("pvid");
        serviceContext = getIntent().getStringExtra("service_context");
        bid = getIntent().getStringExtra("bid");
        aid = getIntent().getStringExtra("aid");

        if (PictureUtils.getInstance().isIndoorDeviceType(role)) {
            deviceIndex = PictureUtils.getInstance().getCameraRotation(username,bid, role);
        }
        //页面统计
        TrackingManager.getInstance(this).trackPage("06", role);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        imgViewpager.setAdapter(adapter);
        // The label starts at page 1. The page-change listener is attached before setCurrentItem,
        // so a non-zero start index fires onPageSelected and corrects it.
        String pageLabel = getString(R.string.viewpager_indicator, 1, imgViewpager.getAdapter().getCount());
        tvPageNumber.setText(pageLabel);

        imgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                String pageLabel = getString(R.string.viewpager_indicator, index + 1, imgViewpager.getAdapter().getCount());
                tvPageNumber.setText(pageLabel);
                shareImagePath = getImagePath(index);
                Log.d("PhotoPagerActivity", "shareImagePath.2..." + shareImagePath);

                showFileDateTime();
            }
        });

        // After recreation the saved pager position overrides the "image_index" extra.
        if (savedInstanceState != null) {
            imageIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        supportFyshare = getIntent().getBooleanExtra("support_fyshare", false);
        fyshareShowPopWindow = getIntent().getBooleanExtra("fyshare_showPopWindown", false);
        notSupportCollect = getIntent().getBooleanExtra("not_support_collect", false);//不显示收藏图标


        imgViewpager.setCurrentItem(imageIndex);
        // Set explicitly because setCurrentItem(0) on a fresh pager fires no onPageSelected.
        shareImagePath = getImagePath(imageIndex);
        Log.d("PhotoPagerActivity", "shareImagePath.1..." + shareImagePath);

        showFileDateTime();
        // Posted after initPopupWindow so that case 3 finds the popup built.
        handler.sendEmptyMessageDelayed(3, 200);
        updateActionButtons();

        showBottomInfo();
    }

    /**
     * The mainland flag decides everything. When set, MenuVisibilityUtils toggles the collect and
     * share entries and save is hidden for community or collect entry. When clear, both share
     * buttons and collect are hidden.
     */
    public void updateActionButtons() {
        if (showShareButtons) {
            MenuVisibilityUtils.setViewVisibleOrInvisible(relayoutCollect, bid,username, notSupportCollect);
            MenuVisibilityUtils.applyBuddyMenuVisibility(
                relayoutShareSmall,
                relayoutShareBig,
                llImgInfoParent,
                tvPageNumber,
                isCommunityShare,
                isCollectEnter
            );
            if (isCommunityShare || isCollectEnter) {
                rlSaveAlbum.setVisibility(View.GONE);
            }
            MenuVisibilityUtils.hideMenusWithoutConnection(this, relayoutCollect,relayoutShareSmall);
        } else {
            //非大陆的时候 隐藏收藏和分享入口
            relayoutShareBig.setVisibility(View.GONE);
            relayoutShareSmall.setVisibility(View.GONE);
            relayoutCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Dropping all queued messages keeps delayed toasts, retries and timeouts from running after
     * destroy. removeAllStickyEvents clears every sticky event on the default bus, not only those
     * this screen used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stored under the key onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", imgViewpager.getCurrentItem());
    }

    public String getImagePath(int position) {
        final String tmpstr = (String) imageUrls.get(position);
        if (!tmpstr.contains("file://")) {
            return tmpstr;
        }
        return tmpstr.substring("file://".length());
    }

    /**
     * Does nothing when any of devToken, username, token, aid or uid is empty. Otherwise it sends
     * an IntegralSetRequest with the current shareTag and the handler.
     */
    public void shareAlarmToCommunity() {
        if (StringUtils.isNotEmpty(devToken) && StringUtils.isNotEmpty(username)) {
            if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(aid) && StringUtils.isNotEmpty(uid)) {

                IntegralSetRequest integralRequest = new IntegralSetRequest(this, username, handler, devToken, uid, token, shareTag, aid);

                integralRequest.send();
            }
        }
    }


    /**
     * Opens the community share editor through an implicit action limited to this app's package,
     * passing ids and the local file path, then closes the popup 200 ms later.
     */
    public void shareAlarmToCommunityPage() {
        if (null == shareImagePath) {//分享路径为空
            ToastLog.logDebug("PhotoPagerActivity", " shareAlarmToCommunity() shareImagePath is null... ");
            return;
        }
        shareTag = "share_alarm_commumity";
        shareParams.put("PhotoPagerActivity",prefixedShareName("500_share"));
        Intent intent = new Intent("com.brivaro.doorbell.CommunityShareEditActivity");
        intent.setPackage(this.getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("aid", aid);
        intent.putExtra("pvid", pvid);
        intent.putExtra("service_context", serviceContext);
        intent.putExtra("filePath", shareImagePath);
        startActivity(intent);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    // 社区分享事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventMessage event) {

        // A type 109 event reports the share with the community tag, posts a type 164 event, and
        // closes this screen when it was opened for a community share.
        if (event.getType() == 109) {
            shareTag = "share_alarm_commumity";
            shareAlarmToCommunity();
            EventBus.getDefault().post(new EventMessage(164));
            if (isCommunityShare) {
                finish();
            }

        }

    }


}
