/*
 * Runs an Android screen that shares one doorbell device with other users and manages the users it
 * is already shared with. The screen shows one of three panels chosen by currentMode: 1 is the
 * list of share users, 2 is the share QR code with WeChat, QQ, SMS and save actions, and 3 is the
 * settings for one selected user. Server work goes through DeviceShareRequest, which is given a
 * request code and the activity's handler. Each reply comes back as a Message whose what equals
 * that code, and ShareDevHandler turns it into UI changes on the shared fields. When
 * dev_share_type is 2 there is no server call for the code: the QR is drawn locally from the bid
 * and the screen opens straight on panel 2.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import app.db3.BuddyInfoService;
import app.util.DialogHelper;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.request2.DeviceShareRequest;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.DeviceToolsHelper;
import app.util.GlideLoader;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.ShareHelper;
import app.util.SpecialCharUtils;
import app.util.StringUtils2;
import app.util.ViewImageSaver;

import adapters.ShareUserAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevShareInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.MyListView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared between click handlers, the EventBus subscriber and ShareDevHandler,
 * which reads and writes them directly through its activity reference.
 */
public class ShareDevActivity extends BaseActivity {
    private final String TAG = ShareDevActivity.class.getSimpleName();

    /**
     * Raw list of DevShareInfo. It is replaced by the list reply, appended to by event type 35,
     * shortened by a successful cancel and edited by a successful nickname change. It stays null
     * until one of these happens.
     */
    private ArrayList shareUsers = null;

    /**
     * Builder of the confirm dialog that is open; either dialog button sets it back to null.
     */
    private DialogHelper.DialogBuilder dialog = null;

    @BindView(com.brivaro.doorbell.R.id.linear_share_dev_wechat)
    LinearLayout linearShareWeChat;

    /**
     * 分享二维码
     */
    @BindView(com.brivaro.doorbell.R.id.btn_share_dev_friend)
    Button btnShareDevFriend;
    @BindView(com.brivaro.doorbell.R.id.linear_share_dev_contacts)
    LinearLayout linearShareContacts;
    @BindView(com.brivaro.doorbell.R.id.iv_share_QRcode)
    ImageView ivShareQRcode;
    @BindView(com.brivaro.doorbell.R.id.tv_refresh_qrcode)
    TextView tvRefreshQrcode;
    @BindView(com.brivaro.doorbell.R.id.linear_share_dev_one)
    ScrollView linearShareDevOne;
    @BindView(com.brivaro.doorbell.R.id.linear_root_view)
    LinearLayout linearRootView;
    @BindView(com.brivaro.doorbell.R.id.linear_share_dev_two)
    FrameLayout linearShareDevTwo;

    /**
     * 修改设备昵称
     */
    @BindView(com.brivaro.doorbell.R.id.linear_share_dev_three)
    LinearLayout linearShareDevThree;
    @BindView(com.brivaro.doorbell.R.id.shareUserList)
    MyListView shareUserList;
    @BindView(com.brivaro.doorbell.R.id.iv_shareQRcode_card)
    ImageView ivShareQRcodeCard;
    @BindView(com.brivaro.doorbell.R.id.relative_root)
    LinearLayout relativeRoot;
    @BindView(com.brivaro.doorbell.R.id.btn_cancel_share_user)
    Button btnCancelShareUser;
    @BindView(com.brivaro.doorbell.R.id.tvinvitation_code_card)
    TextView tvInvitationCodeCard;
    @BindView(com.brivaro.doorbell.R.id.linear_change_nick_e1pro)
    LinearLayout linearChangeNickE1pro;

    /**
     * Index into shareUsers and the adapter. It is set only in onItemClick and read by
     * showConfirmDialog, fillUserInfo and the cancel and nickname branches of the handler.
     */
    private int selectedPosition = -1;
    /**
     * Nickname sent by the last save click. The nickname reply writes this value into the list, so
     * it must still hold the sent text when the reply arrives.
     */
    private String shareUserNickname;
    @BindView(com.brivaro.doorbell.R.id.btn_save_share_user_nickname)
    Button btnSaveShareUserNickname;
    private ShareUserAdapter shareUserAdapter;
    @BindView(com.brivaro.doorbell.R.id.tv_valid_period)
    TextView tvValidPeriod;
    @BindView(com.brivaro.doorbell.R.id.linear_change_nick)
    LinearLayout linearChangeNick;
    @BindView(com.brivaro.doorbell.R.id.et_change_share_user_nickname)
    EditText etChangeShareUserNickname;
    @BindView(com.brivaro.doorbell.R.id.et_user_remark_name)
    EditText etUserRemarkName;
    @BindView(com.brivaro.doorbell.R.id.iv_user_head_portrait)
    ImageView ivUserHeadPortrait;
    @BindView(com.brivaro.doorbell.R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(com.brivaro.doorbell.R.id.view_line_card)
    View viewLineCard;
    @BindView(com.brivaro.doorbell.R.id.btn_share_dev_family)
    Button btnShareDevFamily;
    /**
     * Panel selector for switchPanel and navigateBack: 1 list, 2 QR code, 3 user settings. Callers
     * assign it before calling switchPanel, because switchPanel branches on its current value.
     */
    private int currentMode = 1;
    private String appIdentifier = null;
    /**
     * Directory chosen by prepareSavePath for the next share card image.
     */
    private String savePath;
    private boolean savePathReady; //分享卡片保存目录是否就绪

    public final String moduleTag = "ShareDevActivity_Module";
    private Map statsMap = null;
    /**
     * Created once in initData if still null.
     */
    private SecurePrefs presenter;
    /**
     * 判断是否微信、qq分享二维码
     */
    private boolean shareToExternalApp = false;

    /**
     * 邀请提示
     */
    @BindView(com.brivaro.doorbell.R.id.tv_share_hint_two)
    TextView tvShareHintTwo;
    @BindView(com.brivaro.doorbell.R.id.tv_share_hint_three)
    TextView tvShareHintThree;
    /**
     * 微信
     */
    @BindView(com.brivaro.doorbell.R.id.tv_share_wechat)
    TextView tv_shareWechat;
    /**
     * qq
     */
    @BindView(com.brivaro.doorbell.R.id.linear_share_qq)
    LinearLayout linearShareQq;
    /**
     * qq
     */
    @BindView(com.brivaro.doorbell.R.id.tv_share_qq)
    TextView tv_shareQq;
    /**
     * 手机短信
     */
    @BindView(com.brivaro.doorbell.R.id.tv_share_content)
    TextView tv_shareContent;
    /**
     * 保存
     */
    @BindView(com.brivaro.doorbell.R.id.linear_share_save)
    LinearLayout linearShareSave;

    /**
     * 邀请码
     */
    @BindView(com.brivaro.doorbell.R.id.tvinvitation_code)
    TextView tvinvitationCode;
    @BindView(com.brivaro.doorbell.R.id.viewLine)
    View viewLine;


    //二维码分享短信链接
    private String shareUrlSms;
    private com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Device id from the "bid" extra, sent with every DeviceShareRequest.
     */
    private String deviceBid;
    /**
     * From the "dev_share_type" extra, default 0. 0 and 1 pick different hint texts and edit
     * panels. 2 means the QR code is built locally and there is no user list.
     */
    private int devShareType;
    private String userAccount, userMobile, userToken;
    private String deviceName;
    /**
     * Each request code is passed to DeviceShareRequest and comes back as msg.what, so these
     * values and the two message codes below must all differ.
     */
    private static final int DEV_SHARE_LIST_REQUEST_NOTIFY = 1001;
    private static final int DEV_GET_SHARE_QR_CODE_NOTIFY = 1002;
    private static final int DEV_CANCEL_SHARE_REQUEST_NOTIFY = 1003;
    private static final int SET_SHARE_NICKNAME_NOTIFY = 1004;
    /**
     * Built during field initialisation, which runs on the main thread, so every message it
     * handles runs on the main thread.
     */
    private final ShareDevHandler handler = new ShareDevHandler(this);
    /**
     * User captured when a confirm dialog opens; its getName() value is sent with the cancel or
     * rename request.
     */
    private DevShareInfo selectedShareUser = null;

    /**
     * Handler code that only hides the loading dialog.
     */
    private static final int DEVICE_OPERATION_FAILED_MESSAGE = -1;
    private static final int HINT_MESSAGE = 1;

    /**
     * Share results post a HINT_MESSAGE to the handler 2000 ms later, so the toast is shown from
     * the handler's thread. A cancelled share shows nothing.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> HashMapres) {
            ToastLog.logInfo(TAG, "onComplete, Share Success...");
            Message messageHint = new Message();
            messageHint.what = HINT_MESSAGE;
            messageHint.obj = getString(R.string.ssdk_oks_share_completed);
            handler.sendMessageDelayed(messageHint, 2000);
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            ToastLog.logDebug(TAG, "Error, Share Failed---->", t.getMessage());
            Message messageHint = new Message();
            messageHint.what = HINT_MESSAGE;
            messageHint.obj = getString(R.string.ssdk_oks_share_failed);
            handler.sendMessageDelayed(messageHint, 2000);
        }

        @Override
        public void onCancel(Platform plat, int action) {
        }
    };

    /**
     * Steps back one panel, as both the title back button and the system back key do. Mode 2
     * closes the screen when devShareType is 2, because initData opened that screen directly on
     * the QR panel and there is no list behind it. Otherwise mode 2 returns to the list and
     * rebinds it. Mode 3 returns to the list and hides the soft keyboard, which may still be up
     * from the nickname fields.
     */
    private void navigateBack() {
        InputMethodManager imm;
        switch (currentMode) {
            case 1:
                finish();
                break;
            case 2:
                if (devShareType == 2) {
                    finish();
                } else {
                    currentMode = 1;
                    switchPanel(R.string.equipment_sharing_settings, null);
                    refreshUserList();
                }
                break;
            case 3:
                currentMode = 1;
                switchPanel(R.string.equipment_sharing_settings, null);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(linearShareDevThree.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    /**
     * 检查文件是否存在，不存在直接创建
     */

    private boolean prepareSavePath(boolean isXm) {
        if (isXm) {
            savePath = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator;
        } else {
            savePath = DoorbellUtils.getShareCardDir(getApplicationContext(), deviceName, DateFormatter.today(), userAccount);
        }
        if (!FileHelper.fileExists(savePath)) {
            //文件夹不存在，创建
            return FileHelper.ensureDirectoryExists(savePath);
        }
        return true;
    }

    /**
     * Creates the adapter on the first call that has a non-null list and attaches it to the
     * ListView. Later calls only hand it the current list. A null list leaves the view unchanged.
     */
    private void refreshUserList() {
        if (shareUsers != null) {
            if (shareUserAdapter == null) {
                shareUserAdapter = new ShareUserAdapter(this, shareUsers, userAccount);
                shareUserList.setAdapter(shareUserAdapter);
            } else {
                shareUserAdapter.setUsers(shareUsers);
            }
        }
    }

    /**
     * 弹出确认对话框，确认后发送分享用户操作请求
     *
     * @param message
     */
    public void showConfirmDialog(final int requestType, final String nickName, int message, int buttonTextCancel, int buttonTextOk) {
        selectedShareUser = (DevShareInfo) shareUserAdapter.getItem(selectedPosition);
        if (selectedShareUser == null) {
            ToastLog.toastShortRes(this, R.string.wc_request_error_hint);
            return;
        }

        dialog = new DialogHelper.DialogBuilder(this);
        dialog.setMessage(message);
        dialog.setNegativeButton(buttonTextCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogInterface.cancel();
                dialog = null;
            }
        });
        dialog.setPositiveButton(buttonTextOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!NetworkUtils.isNetworkConnected(ShareDevActivity.this)) {
                    ToastLog.toastShortMessage(ShareDevActivity.this, getResources().getString(R.string.internet_error));
                    return;
                }
                showLoading();
                // The reply arrives in ShareDevHandler under requestType, and that branch hides
                // the loading dialog shown just above.
                new DeviceShareRequest(ShareDevActivity.this, handler, deviceBid, selectedShareUser.getName(), nickName, requestType).startRequest();
                dialogInterface.dismiss();
                dialogInterface.cancel();
                dialog = null;
            }
        });
        dialog.create().show();
    }


    /**
     * 初始化数据
     */
    public void initData() {
        if (statsMap == null) {
            statsMap = new HashMap();
        }
        if (presenter == null) {
            presenter = new SecurePrefs(this);
        }

        if (requestOptions == null) {
            requestOptions = new com.bumptech.glide.request.RequestOptions();
        }
        Intent intentShared = getIntent();
        deviceBid = intentShared.getStringExtra("bid");
        devShareType = intentShared.getIntExtra("dev_share_type", 0);

        userAccount = getUserAccount();
        userMobile = getUid(this);
        userToken = getUserToken(this);
        appIdentifier = ServerConfig.getServerIpNew();
        if (devShareType == 2) {
            linearShareContacts.setVisibility(View.GONE);
            showShareQrCode(R.string.xm_dev_share);
        } else {
            currentMode = 1;
            //获取本设备名
            if (StringUtils.isNotBlank(userAccount) && StringUtils.isNotBlank(deviceBid)) {
                // deviceName is only set on this path and only when both account and bid are
                // non-blank. It names the share card directory and is required by
                // clearShareCardCache.
                deviceName = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userAccount).getName();
            }
            switchPanel(R.string.equipment_sharing_settings, null);
            requestShareUsers();
        }

        boolean isCnMainLand = Prefs.isBindOperation();
        ToastLog.logDebug(TAG, "isCnMainLand......", isCnMainLand);
        if (isCnMainLand) {
            //国内不显示微信 qq
            linearShareWeChat.setVisibility(View.GONE);
            linearShareQq.setVisibility(View.GONE);
            linearShareContacts.setVisibility(View.GONE);
        } else {
            linearShareWeChat.setVisibility(View.VISIBLE);
            linearShareQq.setVisibility(View.VISIBLE);
            if (devShareType == 2) {
                linearShareContacts.setVisibility(View.GONE);
            }
        }
    }

    /***  启动短信应用，发送短信  ***/
    public void sendSmsShare(String smsBody) {
        ToastLog.logDebug(TAG, " composeMmsMessage() start... ");
        String sms_body_share = smsBody;
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("smsto:"));
        it.putExtra("sms_body", sms_body_share);
        //用resolveActivity()判断是否能响应该Intent
        if (it.resolveActivity(getPackageManager()) != null) {
            startActivity(it);
        } else {
            ToastLog.logDebug(TAG, " composeMmsMessage() resolveActivity is null... ");
        }
    }

    /**
     * 分享完成后删除缓存分享二维码图片
     */
    public void clearShareCardCache() {
        if (StringUtils.isNotBlank(userAccount)) {
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    String userDataDir = DoorbellUtils.getUserDataDir(getApplicationContext(), userAccount);
                    if (StringUtils.isNotBlank(userDataDir) && StringUtils.isNotBlank(deviceName)) {
                        String s = File.separator;
                        String dir = StringUtils.join(userDataDir, deviceName, s, "shareCard", s);
                        ToastLog.logDebug(TAG, " clear share card cache... ");
                        FileHelper.deletePath(dir, true);
                    }
                }
            });
        }
    }

    /**
     * 获取分享者头像
     */

    public void loadHeadPortrait(String avatar) {
        if (!DeviceToolsHelper.isUrl(avatar) && StringUtils.isNotBlank(appIdentifier) && StringUtils.isNotBlank(userMobile) && StringUtils.isNotBlank(userToken)) {
            avatar = ApiUrls.sharingVideoDownUrl(appIdentifier, userMobile, userToken, "fid", avatar);
        }

        if (StringUtils2.isEmpty(avatar)) {
            ToastLog.logDebug(TAG, " 头像地址为空... ");
            return;
        }

        GlideLoader.load(this, avatar, ivUserHeadPortrait, R.drawable.head_bg, requestOptions, 2);
    }

    /**
     * 填充分享用户信息
     */
    public void fillUserInfo() {
        if (shareUsers == null || shareUsers.size() <= 0) return;
        DevShareInfo selectedUser = (DevShareInfo) shareUsers.get(selectedPosition);
        if (selectedUser == null) return;
        String accName, accHeadUrl, accNick;
        accName = selectedUser.getSid();
        accNick = selectedUser.getUrl();
        accHeadUrl = selectedUser.getAvatar();
        if (StringUtils.isNotBlank(accNick)) {
            etUserRemarkName.setText(accNick);
            etUserRemarkName.setSelection(accNick.length());
        }
        if (StringUtils.isNotBlank(accName)) {
            tvUserNick.setText(accName);
        }
        if (StringUtils.isNotBlank(accHeadUrl)) {
            loadHeadPortrait(accHeadUrl);
        }
    }

    /**
     * 显示分享二维码
     */
    public void showShareQrCode(int resId) {
        currentMode = 2;
        switchPanel(resId, null);
        if (devShareType == 2) {
            Bitmap QRCodeBitmap = null;
            // The content is "brivaro_c03_sn=" followed by the bid. For bid "ABC" that is
            // "brivaro_c03_sn=ABC", drawn as a 210×210 px black-on-white code with a margin of 1.
            String codeContent = "brivaro_c03_sn" + "=" + deviceBid;
            try {
                // Any exception from the builder leaves the bitmap null, which falls through to
                // the error toast below.
                QRCodeBitmap = ScanUtil.buildBitmap(codeContent, HmsScan.QRCODE_SCAN_TYPE, 210, 210, new HmsBuildBitmapOption.Creator()
                        .setBitmapMargin(1)
                        .setBitmapColor(Color.BLACK)
                        .setBitmapBackgroundColor(Color.WHITE)
                        .create());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (QRCodeBitmap != null) {
                // The same bitmap goes to the on-screen view and to the card view that
                // createShareCard renders. The invitation code, divider lines, refresh and
                // validity views are hidden because a locally built code has no invitation code
                // and no server refresh.
                ivShareQRcode.setImageBitmap(QRCodeBitmap);
                ivShareQRcodeCard.setImageBitmap(QRCodeBitmap);
                viewLine.setVisibility(View.GONE);
                viewLineCard.setVisibility(View.GONE);
                tvinvitationCode.setVisibility(View.GONE);
                tvInvitationCodeCard.setVisibility(View.GONE);
                tvRefreshQrcode.setVisibility(View.GONE);
                tvValidPeriod.setVisibility(View.GONE);
            } else {
                ToastLog.logDebug(TAG, "ShareDevActivity, Get ShareQrCode Failed QRCodeBitmap is Null!!!");
                ToastLog.toastShortRes(this, R.string.internet_error);
            }
        } else {
            // The reply comes back to the handler with msg.what equal to the request code.
            new DeviceShareRequest(this, handler, deviceBid, null, null, DEV_GET_SHARE_QR_CODE_NOTIFY).startRequest();
        }
    }

    /**
     * 获取设备分享用户列表。
     */
    public void requestShareUsers() {
        showLoading();
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                new DeviceShareRequest(ShareDevActivity.this, handler, deviceBid, null, null, DEV_SHARE_LIST_REQUEST_NOTIFY).startRequest();
            }
        });
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_share_dev);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareToExternalApp) {
            clearShareCardCache();
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    @OnItemClick(com.brivaro.doorbell.R.id.shareUserList)
    public void onItemClick(View view, int pos) {
        String accNick = null;
        if (shareUsers != null && shareUsers.size() > 0) {
            accNick = ((DevShareInfo) shareUsers.get(pos)).getUrl();
        }
        if (StringUtils.isNotBlank(accNick)) {
            statsMap.put(
                    "ShareDevActivity",
                    "change_share_nick");
            //更改用户列表昵称。
            selectedPosition = pos;
            ToastLog.logInfo(TAG, "canCelShareUser selectPosition: ", pos);
            currentMode = 3;
            switchPanel(R.string.share_user_settings_tv, accNick);
        }
    }


    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive. Messages that arrive after it has been collected are logged and dropped.
     */
    private static class ShareDevHandler extends Handler {
        private final String tag = ShareDevHandler.class.getSimpleName();

        private final WeakReference activityRef;

        public ShareDevHandler(ShareDevActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareDevActivity activity = (ShareDevActivity) activityRef.get();
            if (activity == null) {
                ToastLog.logDebug(tag, " ShareDevActivity-->activity is null... ");
                super.handleMessage(msg);
                return;
            }

            // Dispatches on msg.what, which is either one of the request codes or one of the two
            // message codes.
            switch (msg.what) {
                case DEVICE_OPERATION_FAILED_MESSAGE:
                    activity.hideLoading();
                    break;

                case HINT_MESSAGE:
                    ToastLog.toastShortMessage(activity, (String) msg.obj);
                    break;
                case DEV_SHARE_LIST_REQUEST_NOTIFY://设备分享用户列表获取。
                    ToastLog.logDebug("DeviceShareHttpsThread", " 接收通知 ");
                    activity.hideLoading();
                    // Replaces the whole list with the reply. The cast expects the request to put
                    // an ArrayList of DevShareInfo in msg.obj.
                    activity.shareUsers = (ArrayList) msg.obj;
                    activity.refreshUserList();
                    break;
                case DEV_GET_SHARE_QR_CODE_NOTIFY://获取分享二维码字符串。
                    activity.hideLoading();
                    Bitmap QRCodeBitmap = null;
                    String resultShare = (String) msg.obj;
                    try {
                        // msg.obj is a JSON string, and a "code" of 0 means success. A reply that
                        // is not valid JSON is only printed; no toast is shown.
                        JSONObject jsonObject = new JSONObject(resultShare);
                        int resultCode = jsonObject.optInt("code");
                        if (resultCode == 0) {
                            String baseUrl = jsonObject.optString("baseurl");
                            String shareToken = jsonObject.optString("share_token");
                            int expires = jsonObject.optInt("expires");
                            String invitationCode = jsonObject.optString("invitation_code");
                            String shareUrl = jsonObject.optString("shareUrl");
                            String downAppLink = jsonObject.optString("downAppLink");
                            String qrCodeStr = null;
                            String qrCodeUrl = null;
                            // baseUrl, shareToken and the account must all be non-blank, or both
                            // strings stay null. With downAppLink "L", token "T" and account "A",
                            // the QR text is "L?share_token=T&nickName=A" and the SMS link part is
                            // "L&share_token=T&nickName=A".
                            if (StringUtils.isNotBlank(baseUrl) && StringUtils.isNotBlank(shareToken) && StringUtils.isNotBlank(activity.userAccount)) {
                                qrCodeStr = StringUtils2.concat(downAppLink, "?share_token=", shareToken, "&nickName=", activity.userAccount);
                                qrCodeUrl = StringUtils2.concat(downAppLink, "&share_token=", shareToken, "&nickName=", activity.userAccount);
                            }
                            if (StringUtils.isNotBlank(qrCodeUrl) && StringUtils.isNotBlank(shareUrl) && StringUtils.isNotBlank(invitationCode)) {
                                // With shareUrl "S", code "C" and qrCodeUrl "Q" this gives
                                // "S?invitation_code=C&qr_code_url=Q". If any part is blank, the
                                // link from an earlier successful reply is kept.
                                activity.shareUrlSms = StringUtils2.concat(shareUrl, "?invitation_code=", invitationCode, "&qr_code_url=", qrCodeUrl);
                            }
                            // 链接中含分享令牌，只记录是否生成
                            ToastLog.logInfo(tag, " qrCodeStr： ", StringUtils.isNotBlank(qrCodeStr));
                            ToastLog.logInfo(tag, " shareUrlSms： ", StringUtils.isNotBlank(activity.shareUrlSms));
                            try {

                                QRCodeBitmap = ScanUtil.buildBitmap(qrCodeStr, HmsScan.QRCODE_SCAN_TYPE, 210, 210, new HmsBuildBitmapOption.Creator()
                                        .setBitmapMargin(1)
                                        .setBitmapColor(Color.BLACK)
                                        .setBitmapBackgroundColor(Color.WHITE)
                                        .create());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // On success, both QR views and both invitation code views are
                            // updated, so the on-screen panel and the saved card match.
                            if (QRCodeBitmap != null) {
                                activity.ivShareQRcode.setImageBitmap(QRCodeBitmap);
                                activity.ivShareQRcodeCard.setImageBitmap(QRCodeBitmap);
                                activity.tvinvitationCode.setText(invitationCode);
                                activity.tvInvitationCodeCard.setText(invitationCode);
                            } else {
                                ToastLog.logDebug(tag, "ShareDevActivity, Get ShareQrCode Failed QRCodeBitmap is Null!!!");
                                ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.internet_error));
                            }

                        } else {
                            ToastLog.logDebug(tag, "ShareDevActivity, Get ShareQrCode Failed, ErrorCode: ", resultCode);
                            ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.internet_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case DEV_CANCEL_SHARE_REQUEST_NOTIFY://设备分享用户取消

                    // Hidden first so the dialog closes on success, on an error code and on a JSON
                    // failure alike.
                    activity.hideLoading();

                    try {
                        String responseString = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(responseString);
                        // 2.获取操作结果
                        int resultCode = jsonObject.optInt("code");
                        if (resultCode == 0) {
                            ToastLog.toastShortRes(activity, R.string.setting_success);
                            activity.currentMode = 1;
                            activity.switchPanel(R.string.equipment_sharing_settings, null);
                            // selectedPosition is an int, so remove picks the remove(int index)
                            // overload and drops the entry chosen in onItemClick, not an object
                            // equal to it.
                            activity.shareUsers.remove(activity.selectedPosition);
                            activity.refreshUserList();
                        } else {
                            ToastLog.logDebug(tag, "ShareDevActivity, canCel ShareDevice Failed, ErrorCode: ", resultCode);
                            ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.internet_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // On success the new nickname is stored with setUrl, the field that onItemClick
                // and fillUserInfo read as the nickname, and the list is rebound. Code 4608 gets
                // its own message; every other failure code shows the network error toast.
                case SET_SHARE_NICKNAME_NOTIFY:
                    //用户更改分享用户昵称
                    activity.hideLoading();
                    try {
                        String jsonResult = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // 2.解析结果
                        int resultCode = jsonObject.optInt("code");
                        if (resultCode == 0) {
                            activity.currentMode = 1;
                            activity.switchPanel(R.string.equipment_sharing_settings, null);
                            //更改列表中的昵称
                            if (activity.shareUsers.get(activity.selectedPosition) != null) {
                                ((DevShareInfo) activity.shareUsers.get(activity.selectedPosition)).setUrl(activity.shareUserNickname);
                                activity.refreshUserList();
                            }
                        } else {
                            ToastLog.logDebug(tag, "ShareDevActivity, SetShareDeviceNickName Failed, ErrorCode: ", resultCode);
                            if (resultCode == 4608) {
                                //修改昵称失败
                                ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.share_dev_revise_nick_fail));
                            } else {
                                ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.internet_error));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            // Handler's own handleMessage does nothing, so this call adds no behaviour to the
            // branches above.
            super.handleMessage(msg);
        }
    }


    /**
     * 新增分享用户通知
     *
     * @param eventMessage 事件消息
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage) {
        int type = eventMessage.getType();
        if (type == 35) {
            DevShareInfo shareUser = eventMessage.getEntity();
            if (shareUsers == null) {
                shareUsers = new ArrayList<DevShareInfo>();
            }
            shareUsers.add(shareUser);
            currentMode = 1;
            switchPanel(R.string.equipment_sharing_settings, null);
            refreshUserList();
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.btn_share_dev_family, com.brivaro.doorbell.R.id.btn_share_dev_friend,
            com.brivaro.doorbell.R.id.linear_share_dev_wechat, com.brivaro.doorbell.R.id.iv_share_QRcode, com.brivaro.doorbell.R.id.linear_share_dev_qq,
            com.brivaro.doorbell.R.id.linear_share_dev_contacts,
            com.brivaro.doorbell.R.id.linear_share_dev_save, com.brivaro.doorbell.R.id.btn_cancel_share_user,
            com.brivaro.doorbell.R.id.btn_save_share_user_nickname,
            com.brivaro.doorbell.R.id.tv_refresh_qrcode})
    public void onViewClick(View view) {
        String sharePath = null;
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.btn_share_dev_family) {
            //分享二维码
            statsMap.put(
                    "ShareDevActivity",
                    "share_family");
            showLoading();
            showShareQrCode(R.string.share_dev_qrcode_share_btn);
        } else if (id == com.brivaro.doorbell.R.id.btn_share_dev_friend) {
            statsMap.put(
                    "ShareDevActivity",
                    "invite_friends");
            showLoading();
            showShareQrCode(R.string.share_dev_qrcode_invite_btn);
        } else if (id == com.brivaro.doorbell.R.id.linear_share_dev_wechat) {
            statsMap.put(
                    "ShareDevActivity",
                    "wehat_share_dev");
            shareToExternalApp = true;
            sharePath = createShareCard(false);
            if (StringUtils.isNotBlank(sharePath)) {
                ShareHelper shareHelper = new ShareHelper(sharePath, null, false);
                shareHelper.shareWithInstallCheck(this, Wechat.NAME, shareListener);
            }
        } else if (id == com.brivaro.doorbell.R.id.linear_share_dev_qq) {
            statsMap.put(
                    "ShareDevActivity",
                    "qq_share_dev");
            shareToExternalApp = true;
            sharePath = createShareCard(false);
            if (StringUtils.isNotBlank(sharePath)) {
                ShareHelper shareHelper = new ShareHelper(sharePath, null, false);
                shareHelper.shareWithInstallCheck(this, QQ.NAME, shareListener);
            }
        } else if (id == com.brivaro.doorbell.R.id.linear_share_dev_contacts) {
            statsMap.put(
                    "ShareDevActivity",
                    "phone_share_dev");
            if (StringUtils.isEmpty(shareUrlSms)) {
                ToastLog.logDebug(TAG, " shareUrlSms is null... ");
                return;
            }
            sendSmsShare(shareUrlSms);
        } else if (id == com.brivaro.doorbell.R.id.linear_share_dev_save) {
            statsMap.put(
                    "ShareDevActivity",
                    "picture_share_dev");
            ToastLog.logError(TAG, " linear_share_dev_save... ");
            String shareXmPath = createShareCard(true);
            if (StringUtils.isNotBlank(shareXmPath)) {
                ToastLog.toastShortMessage(this, getString(R.string.share_qrcode_save_tv));
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.dev_face_fail));
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_refresh_qrcode) {
            //刷新二维码
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getResources().getString(R.string.internet_error));
                return;
            }
            statsMap.put(
                    "ShareDevActivity",
                    "refresh_share_code");
            showLoading();
            new DeviceShareRequest(this, handler, deviceBid, null, null, DEV_GET_SHARE_QR_CODE_NOTIFY).startRequest();
        } else if (id == com.brivaro.doorbell.R.id.btn_save_share_user_nickname) {
            //保存设置昵称
            switch (devShareType) {
                case 0:
                    shareUserNickname = etChangeShareUserNickname.getText().toString().trim();
                    break;
                case 1:
                    //分享用户备注
                    shareUserNickname = etUserRemarkName.getText().toString().trim();
                    break;
                default:
                    break;
            }

            // Checks in order: not blank, at most 10 characters, and no special characters. For
            // example, "FrontDoorCam" is 12 characters and is rejected before any dialog opens.
            if (StringUtils.isNotBlank(shareUserNickname)) {

                if (shareUserNickname.length() > 10) {
                    ToastLog.toastShortMessage(this, getString(R.string.check_device_name_length));
                    return;
                }

                // 不允许输入特殊字符
                if (SpecialCharUtils.containsSpecialChar(shareUserNickname)) {
                    ToastLog.toastShortMessage(this, getString(R.string.not_enter_special_characters));
                    return;
                }
                if (StringUtils.isNotBlank(shareUserNickname)) {
                    showConfirmDialog(SET_SHARE_NICKNAME_NOTIFY, shareUserNickname, R.string.change_share_dev_nickname_hint, R.string.cancel, R.string.ok);
                } else {
                    ToastLog.toastShortRes(this, R.string.hint_change_share_dev_nickname_bt);
                }
            } else {
                ToastLog.toastShortMessage(this, getString(R.string.register_input_username));
            }
        } else if (id == com.brivaro.doorbell.R.id.btn_cancel_share_user) {
            //取消分享：移除分享者
            //判断设备类型
            int dialogHintRes = R.string.cancel_share_dev_dialog;

            // The dialog text is cancel_share_dev_dialog unless the type is 1. Its OK button,
            // labelled cancel_share_dev_tv, sends the cancel request, and the other button only
            // closes the dialog.
            if (devShareType != 0) {
                switch (devShareType) {
                    case 1:
                        //e1pro提示
                        dialogHintRes = R.string.e1pro_del_share_user_hint;
                        break;
                    default:
                        break;
                }

            }
            showConfirmDialog(DEV_CANCEL_SHARE_REQUEST_NOTIFY, null, dialogHintRes, R.string.share_dev_tv, R.string.cancel_share_dev_tv);
        }
    }

    /**
     * 分享保存二维码卡片
     */
    public String createShareCard(boolean isXm) {
        savePathReady = prepareSavePath(isXm);
        String shareCardPath = null;
        if (savePathReady && savePath != null) {
            ViewImageSaver saver = new ViewImageSaver(relativeRoot, savePath,
                    getApplicationContext(), isXm);
            shareCardPath = saver.saveAsImage();
        }
        return shareCardPath;
    }

    /**
     * 按当前模式切换显示的页面：1 用户列表，2 分享二维码，3 分享用户设置
     */
    public void switchPanel(int titleResId, String shareUserNick) {
        TextView title = getTitleView();
        title.setText(titleResId);

        switch (currentMode) {
            case 1:
                linearShareDevOne.setVisibility(View.VISIBLE);
                linearShareDevTwo.setVisibility(View.GONE);
                linearShareDevThree.setVisibility(View.GONE);
                switch (devShareType) {
                    case 0:
                        tvShareHintTwo.setText(R.string.share_dev_describe_tv3);
                        tvShareHintThree.setText(R.string.share_dev_describe_tv4);
                        break;
                    case 1:
                        tvShareHintTwo.setText(R.string.e1pro_share_hint_one);
                        tvShareHintThree.setText(R.string.e1pro_share_hint_two);
                        break;
                    default:
                        break;
                }

                break;
            case 2:
                linearShareDevOne.setVisibility(View.GONE);
                linearShareDevTwo.setVisibility(View.VISIBLE);
                linearShareDevThree.setVisibility(View.GONE);
                tv_shareWechat.setText(getString(R.string.invitation_dev_qrcode_wx));
                tv_shareQq.setText(getString(R.string.invitation_dev_qrcode_qq));
                tv_shareContent.setText(getString(R.string.invitation_dev_qrcode_address));
                if (devShareType == 2) {
                    linearShareContacts.setVisibility(View.GONE);
                }
                break;
            case 3:
                linearShareDevOne.setVisibility(View.GONE);
                linearShareDevTwo.setVisibility(View.GONE);
                linearShareDevThree.setVisibility(View.VISIBLE);

                switch (devShareType) {
                    case 0:
                        linearChangeNick.setVisibility(View.VISIBLE);
                        linearChangeNickE1pro.setVisibility(View.GONE);
                        etChangeShareUserNickname.setText(shareUserNick);
                        etChangeShareUserNickname.setSelection(shareUserNick.length());
                        break;
                    case 1:
                        linearChangeNick.setVisibility(View.GONE);
                        linearChangeNickE1pro.setVisibility(View.VISIBLE);
                        // For type 1, the fields come from shareUsers at selectedPosition instead
                        // of from shareUserNick.
                        fillUserInfo();
                        btnCancelShareUser.setText(R.string.e1pro_del_share_user_set);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the progress dialog again on each call, with a white background, before showing it.
     */
    public void showLoading() {
        initProgressDialog(this, Color.WHITE, false); //设置进度条背景颜色
        showProgressDialog();
    }

    private boolean progressShowing;

    public void hideLoading() {
        dismissProgressDialog();
        // Also clears the progress flag so the next showLoading starts clean.
        if (progressShowing) {
            progressShowing = false;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 设置返回按钮点击事件监听
        getBackView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        navigateBack();
                                    }
                                }
        );
    }
}
