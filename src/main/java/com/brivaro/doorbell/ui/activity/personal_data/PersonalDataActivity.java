/*
 * Shows the signed-in user's profile (account, avatar, nickname, phone, email and linked QQ,
 * WeChat and Weibo accounts) and lets the user change each one. initView reads the intent extras
 * and the service uid and token. It then loads the user's row from the local database through
 * loadDbData and fills the views. An avatar change goes from the popup to the album or camera,
 * then to a crop, then to onActivityResult, uploadAvatar and the handler's delayed upload; the
 * outcome is handled when an EventBus message of type 65 arrives. A binding toggle goes either
 * through LoginApi authorization or through a direct unbind request. The fields bindAction and
 * thirdPartyType carry the pending operation until the presenter or auth callbacks return.
 */
package com.brivaro.doorbell.ui.activity.personal_data;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.personal.BindSocialAccountBean;
import com.brivaro.doorbell.bean.personal.UnBindSocialAccountBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.PersonSettingActivity;
import com.brivaro.doorbell.ui.view.Navbar;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.AvatarUploader;

import listener.LoginCallback;
import listener.PhotoPicker;
import contract.PersonalDataView;
import app.db3.PersonalDataService;
import app.personaldata.PersonalDataPresenter;
import app.event.EventMessage;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.url.PermissionConstants;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.AppHolder;
import app.util.GlideLoader;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.PhoneNumValidator;
import app.util.PhotoUtils;
import app.util.Prefs;
import app.util.PopupManager;
import app.util.ServerConfig;
import app.util.StringUtils2;

import login.LoginApi;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 个人数据
 */
public class PersonalDataActivity extends BaseMvpActivity<PersonalDataPresenter> implements PersonalDataView, PhotoPicker, DialogInterface.OnClickListener, LoginCallback {
    private final String tag = "PersonalDataActivity";

    //标题栏
    @BindView(com.brivaro.doorbell.R.id.nav_bar)
    Navbar navBar;

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(com.brivaro.doorbell.R.id.middle_personal_data_parent)
    LinearLayout llPersonalDataParent;
    @BindView(com.brivaro.doorbell.R.id.rl_user_number)
    RelativeLayout rlUserNumber;
    @BindView(com.brivaro.doorbell.R.id.tv_user_number)
    TextView tvUserNumber;
    @BindView(com.brivaro.doorbell.R.id.rl_head_photo)
    RelativeLayout rlHeadPhoto;
    @BindView(com.brivaro.doorbell.R.id.iv_log)
    ImageView ivLogo;
    @BindView(com.brivaro.doorbell.R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(com.brivaro.doorbell.R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(com.brivaro.doorbell.R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(com.brivaro.doorbell.R.id.ll_phone_bind_parent)
    LinearLayout llPhoneBindParent;
    @BindView(com.brivaro.doorbell.R.id.tv_user_phone_add)
    TextView tvUserPhoneAdd;
    @BindView(com.brivaro.doorbell.R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(com.brivaro.doorbell.R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(com.brivaro.doorbell.R.id.ll_email_bind_parent)
    LinearLayout llEmailBindParent;
    @BindView(com.brivaro.doorbell.R.id.tv_user_email_add)
    TextView tvUserEmailAdd;
    @BindView(com.brivaro.doorbell.R.id.tv_user_email)
    TextView tvUserEmail;

    /**
     * Holds the three third-party rows; updateLoginWayViews hides the whole group when the account
     * may not bind or the login type is unknown.
     */
    @BindView(com.brivaro.doorbell.R.id.ll_other_login_ways_parent)
    LinearLayout llOtherLoginWaysParent;
    @BindView(com.brivaro.doorbell.R.id.rl_wechat)
    RelativeLayout rlWeChat;
    @BindView(com.brivaro.doorbell.R.id.cb_wechat)
    CheckBox cbWeChat;
    @BindView(com.brivaro.doorbell.R.id.rl_qq)
    RelativeLayout rlQq;
    @BindView(com.brivaro.doorbell.R.id.cb_qq)
    CheckBox cbQq;
    @BindView(com.brivaro.doorbell.R.id.rl_sina)
    RelativeLayout rlSina;
    @BindView(com.brivaro.doorbell.R.id.cb_sina)
    CheckBox cbSina;

    /**
     * The last row read by PersonalDataService.queryByName(userName); it is read again on every
     * database refresh and event, never kept in sync otherwise.
     */
    private TabPersonalDataInfo personalDataInfo = null;//TabPersonalDataInfo
    /**
     * Set in initData from ServerConfig.getServerIpNew and passed as the first argument when the
     * avatar upload URL is built.
     */
    private String deviceId = null;
    private String userName = null;                     //用户名
    private String uid = null;                          //UID
    private String token = null;                        //Token
    private String nickName = null;                     //昵称
    private String phoneNumber = null;                  //手机号
    private String emailAddress = null;                 //邮箱地址
    private String avatarUrl = null;                    //头像地址
    /**
     * Binding states copied from the database row: above 0 means bound, 0 means unbound, below 0
     * hides that row; -1 stays in place when no row is found.
     */
    private int wechatState = -1;                       //微信绑定状态
    private int qqState = -1;                           //QQ绑定状态
    private int sinaState = -1;                         //新浪绑定状态
    private int pwdState = -1;                          //密码状态

    /**
     * Set to 2 in onAuthComplete and to 3 in the unbind branch of toggleThirdPartyBinding; onError
     * and onBindSuccess read it to pick the toast and the stored scope.
     */
    private int bindAction = -1;                         //绑定动作，绑定2、解绑3
    /**
     * Set by the checkbox click before any bind call; getThirdPartyType and getThirdPartyName map
     * every value other than 4 or 5, including the default -1, to Weibo.
     */
    private int thirdPartyType= -1;                      //第三方类型，4 QQ，5 WeChat，6 微博

    /**
     * Only updateLoginWayViews sets this to true, and only for a username or phone login on the
     * first account; while it is false the checkbox clicks are bounced back to checked.
     */
    private boolean isFirstUser = false;                //是否是初始用户

    /**
     * Runs on the thread that created the activity; what 1 starts the avatar upload, and what 7
     * and 8 close the loading dialog.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Static and holding only a weak reference, so a delayed message does not keep a finished
     * activity in memory; messages that arrive after the activity is gone are logged and dropped.
     */
    private static class MyHandler extends Handler {
        private final String tag = "PersonalDataActivity_MyHandler";
        private final WeakReference activityRef;
        MyHandler(PersonalDataActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PersonalDataActivity activity = (PersonalDataActivity) activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    // Every value must be non-blank: uid, deviceId, token and the head photo path
                    // that the camera and crop steps wrote to. The uploader is then started 200 ms
                    // later with this handler. Together with uploadAvatar's 1500 ms delay, the
                    // upload begins about 1700 ms after the crop result.
                    case 1: //上传用户图标
                        if (StringUtils.isNotBlank(activity.uid) && StringUtils.isNotBlank(activity.deviceId) &&
                                StringUtils.isNotBlank(activity.token) && StringUtils.isNotBlank(DeviceToolsHelper.getUserHeadPhotoPath(activity))) {
                            final String uploadUrl = ApiUrls.uploadAvatarUrl(activity.deviceId,
                                    activity.uid, activity.token, null, 0);
                            // The uid and token are sent both in the URL built by
                            // ApiUrls.uploadAvatarUrl and as form parameters.
                            final Map params = new HashMap<>();
                            params.put("uid", activity.uid);
                            params.put("token", activity.token);
                            final File userPhoto = new File(DeviceToolsHelper.getUserHeadPhotoPath(activity));
                            DoorbellUtils.getInstance(activity).refreshAlbum(userPhoto.getAbsolutePath(), false);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new AvatarUploader(activity.handler, params, userPhoto, uploadUrl, 0).upload();
                                }
                            }, 200);

                        } else {
                            ToastLog.logDebug(tag, "UploadUserIcon, userPhoto path is Null!!!");
                        }
                        break;
                    // Both codes take the same path; 8 is also the 10-second fallback posted by
                    // showLoading.
                    case 7:
                    case 8: //隐藏Loading
                        activity.hideLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created once in initView; showLoading uses it without a null check, so it must not be called
     * before initView.
     */
    private LoadingDialog loadingDialog11;

    private RequestOptions requestOptions;


    /**
     * Removing the pending what 8 keeps an old timeout from closing a dialog opened later.
     */
    @Override
    public void hideLoading() {
        if (null != loadingDialog11) {
            loadingDialog11.close();
        }
        handler.removeMessages(8);
    }

    /**
     * Back presses are intercepted while the dialog shows, and what 8 is queued for 10000 ms later
     * so the dialog closes even if no result ever arrives.
     */
    @Override
    public void showLoading() {
        loadingDialog11.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0).show();
        handler.sendEmptyMessageDelayed(8, 10000L);
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.personal_data_activity;
    }

    /**
     * Order matters: the presenter is attached before any bind request can be made, and
     * getIntentData supplies userName before loadDbData queries by it. When a database row exists,
     * loadDbData replaces the avatar URL from the intent.
     */
    @Override
    public void initView() {
        if (null == loadingDialog11) {
            loadingDialog11 = new LoadingDialog(this);
        }
        presenter = new PersonalDataPresenter();
        presenter.attachView(this);

        initNavBar();
        getIntentData();
        initData();
        loadDbData();

        refreshUserInfoViews();
        loadHeadPortrait(avatarUrl);
    }

    @Override
    public void initData() {
        // hasPermission comes from Prefs.isCnMainland; requestOptions is created only once and
        // reused for every avatar load.
        deviceId = ServerConfig.getServerIpNew();
        hasPermission = Prefs.isCnMainland();
        uid = AppHolder.getDoorBellService().getUid();
        token = AppHolder.getDoorBellService().getToken();

        if (null == requestOptions) {
            requestOptions = new RequestOptions();
        }
    }

    /**
     * When the "username" extra is missing, loadDbData skips the query and the nickname, phone and
     * email clicks return early.
     */
    public void getIntentData() {
        userName = getIntent().getStringExtra("username");
        avatarUrl = getIntent().getStringExtra("avatar");
    }

    /**
     * cameraUri is set by takePhoto and used in the camera branch of onActivityResult;
     * cropImageUri is reset on every OK result and names the file the crop step writes.
     */
    private Uri cameraUri;
    private Uri cropImageUri;
    private boolean hasPermission;

    @Override
    public void selectLocalPhoto() {
        openPhotoPicker();
    }

    /**
     * Request code 1 routes the picked image to the album branch of onActivityResult.
     */
    public void openPhotoPicker() {
        ToastLog.logInfo(tag, " Photo... ");
        PhotoUtils.openAlbum(this, 1);
    }

    /**
     * The camera writes to the same head photo path that later holds the cropped image and is
     * uploaded. The file URI is replaced by a FileProvider content URI so the camera app can be
     * granted access to it. Request code 2 routes the result back here.
     */
    public void takePhoto() {
        if (PhotoUtils.isSdCardAvailable()) {
            File file = new File(DeviceToolsHelper.getUserHeadPhotoPath(this));
            cameraUri = Uri.fromFile(file);
            String authority = "com.brivaro.doorbell.fileprovider";
            cameraUri = FileProvider.getUriForFile(this, authority, file);
            ToastLog.logInfo(tag, " Camera... ");
            PhotoUtils.takePicture(this, cameraUri, 2);
        } else {
            ToastLog.logInfo(tag, " SD card does not exist... ");
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled picks, photos or crops do nothing. Each branch that
     * starts a crop passes request code 3, which brings the cropped image back to case 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This file URI is the default crop output for the camera branch; the album branch
        // replaces it with a content URI.
        if (resultCode == RESULT_OK) {
            cropImageUri = Uri.fromFile(new File(DeviceToolsHelper.getUserHeadPhotoPath(PersonalDataActivity.this)));
            switch (requestCode) {
                case 1: //请求相册
                    // Stops early if there is no URI, or if PhotoUtils.getPath cannot turn the
                    // content URI into a file path, because the crop needs a real file.
                    Uri pickedUri = (data == null) ? null : data.getData();
                    Log.i(tag, "CODE_PHOTO_REQUEST start, data=" + data + ", dataUri=" + pickedUri);
                    if (data != null && data.getClipData() != null) {
                        Log.i(tag, "CODE_PHOTO_REQUEST clipData count=" + data.getClipData().getItemCount());
                    }
                    if (pickedUri == null) {
                        Log.e(tag, "CODE_PHOTO_REQUEST picked uri is null, return");
                        break;
                    }
                    String path = PhotoUtils.getPath(this, pickedUri);
                    Log.i(tag, "CODE_PHOTO_REQUEST getPath result=" + path);
                    if (path == null) {
                        Log.e(tag, "CODE_PHOTO_REQUEST getPath is null (content uri 不能转成文件路径)，crop 将失败");
                        break;
                    }
                    // Parsing and then calling getPath drops any scheme prefix, leaving a plain
                    // path for File.
                    Uri parsedUri = Uri.parse(path);
                    Log.i(tag, "CODE_PHOTO_REQUEST parsed=" + parsedUri + ", scheme=" + parsedUri.getScheme()
                            + ", parsedPath=" + parsedUri.getPath());

                    // 用真实磁盘路径构造 File，再通过 FileProvider 得到可供裁剪的 Uri
                    File srcFile = new File(parsedUri.getPath());
                    Log.i(tag, "CODE_PHOTO_REQUEST srcFile=" + srcFile.getAbsolutePath()
                            + ", exists=" + srcFile.exists() + ", len=" + srcFile.length());
                    Uri srcFileUri = FileProvider.getUriForFile(this, "com.brivaro.doorbell.fileprovider", srcFile);

                    // The crop output overwrites the head photo file, and cropImageUri points at
                    // it so case 3 reads back the same content URI.
                    File cropOutputFile = new File(DeviceToolsHelper.getUserHeadPhotoPath(this));
                    Uri cropOutputUri = FileProvider.getUriForFile(this, "com.brivaro.doorbell.fileprovider", cropOutputFile);
                    cropImageUri = cropOutputUri;
                    PhotoUtils.cropImage(this, srcFileUri, cropOutputUri, 1, 1, 150, 150, 3);
                    break;
                // Here cropImageUri is still the file URI set before the switch.
                case 2: //打开相机
                    // The camera wrote to cameraUri, which takePhoto built from the same head
                    // photo path, so the photo is cropped in place into that file.
                    PhotoUtils.cropImage(this, cameraUri, cropImageUri, 1, 1, 150, 150, 3);
                    break;
                // The decoded bitmap only decides whether to upload: the handler uploads the head
                // photo file from disk, not this bitmap. If decoding fails, nothing is uploaded
                // and no message is shown.
                case 3: //裁剪图片
                    ToastLog.logInfo(tag, " Photo clip... ");
                    Log.i(tag, "CODE_PHOTO_CLIP start, cropImageUri=" + cropImageUri);
                    java.io.File outputFile = new java.io.File(DeviceToolsHelper.getUserHeadPhotoPath(PersonalDataActivity.this));
                    Log.i(tag, "CODE_PHOTO_CLIP outputFile=" + outputFile.getAbsolutePath()
                            + ", exists=" + outputFile.exists() + ", len=" + outputFile.length());
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, PersonalDataActivity.this);
                    Log.i(tag, "CODE_PHOTO_CLIP bitmap="
                            + (bitmap == null ? "null" : ("w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight())));
                    Log.i(tag, "CODE_PHOTO_CLIP: requestCode=" + requestCode
                            + ", resultCode=" + resultCode
                            + ", outputFileLen=" + outputFile.length());
                    if (null != bitmap) {
                        uploadAvatar(bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * A failed presenter request shows a toast that depends on bindAction, then undoes the
     * checkbox flip through toggleThirdPartyState.
     */
    @Override
    public void onError(Throwable e) {
        if (2 == bindAction) {
            ToastLog.toastShortRes(this, R.string.personal_user_bind_third_party_account_failed);
        } else if (3 == bindAction) {
            ToastLog.toastShortRes(this, R.string.personal_user_unbind_third_party_account_failed);
        }
        toggleThirdPartyState();
    }

    /**
     * Code 0 keeps the user's toggle and records it; code 501 and every other code revert the
     * toggle and show a toast.
     */
    @Override
    public void onSuccess(Object response) {
        switch (((BaseObjectBean) response).getCode()) {
            case 0: //绑定 解绑成功
                onBindSuccess();
                break;
            case 501: //第三方账户已经被绑定
                toggleThirdPartyState();
                ToastLog.toastShortRes(this, R.string.personal_user_third_party_account_has_been_bound);
                break;
            default:
                toggleThirdPartyState();
                ToastLog.toastShortRes(this, R.string.personal_user_bind_third_party_account_failed);
                break;
        }
    }

    /**
     * A bind stores scope 1 and an unbind stores scope 0; if bindAction is neither, -1 is stored
     * with no toast.
     */
    public void onBindSuccess() {
        int relatedBindScope = -1;
        if (2 == bindAction) {
            ToastLog.toastShortRes(this, R.string.personal_user_bind_third_party_account_success);
            relatedBindScope = 1;
        } else if (3 == bindAction) {
            ToastLog.toastShortRes(this, R.string.personal_user_unbind_third_party_account_success);
            relatedBindScope = 0;
        }
        PersonalDataService.getInstance().updateBindThirdType(userName, relatedBindScope, getThirdPartyType());
    }

    /**
     * Authorization failure and cancel both revert the optimistic checkbox flip.
     */
    @Override
    public void onAuthError() {
        toggleThirdPartyState();
        ToastLog.toastShortRes(this, R.string.personal_user_bind_third_party_account_failed);
    }

    @Override
    public void onAuthCancel() {
        toggleThirdPartyState();
        ToastLog.toastShortRes(this, R.string.personal_user_bind_third_party_account_cancel);
    }

    /**
     * The parameter token is the third-party token placed in the bean, while this.token is the
     * session token sent with the request. Binding goes through uploadPersonalData, while
     * unbinding uses updatePersonalData.
     */
    @Override
    public void onAuthComplete(String userId, String token) {
        if (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(token)) {
            bindAction = 2;
            presenter.uploadPersonalData(uid, this.token, buildBindBean(userId, token));
        } else {
            ToastLog.logDebug(tag, " 授权可能失败 ");
        }
    }

    public Object buildBindBean(String userId, String token) {
        BindSocialAccountBean bean = new BindSocialAccountBean();
        bean.setType(getThirdPartyType());
        bean.setToken(token);
        bean.setOpenid(userId);
        return bean;
    }

    public Object buildUnbindBean() {
        UnBindSocialAccountBean bean = new UnBindSocialAccountBean();
        bean.setType(getThirdPartyType());
        return bean;
    }

    //qq/weixin/weibo
    public String getThirdPartyType() {
        // For example, thirdPartyType 5 gives "weixin" and 6 gives "weibo", as does the unset
        // value -1.
        return 4 == thirdPartyType ? "qq" : (5 == thirdPartyType ? "weixin" : "weibo");
    }
    //QQ/Wechat/SinaWeibo...
    public String getThirdPartyName() {
        return 4 == thirdPartyType ? QQ.NAME : (5 == thirdPartyType ? Wechat.NAME : SinaWeibo.NAME);
    }

    /**
     * The bitmap is checked only for null. Posting what 1 after 1500 ms and then calling
     * showLoading starts the 10-second timeout at the same time as the upload countdown.
     */
    private void uploadAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            ToastLog.logInfo(tag, " Upload avatar notification... ");

            //延时统一上传
            handler.sendEmptyMessageDelayed(1, 1500);
            showLoading();
        } else {
            ToastLog.logInfo(tag, " bitmap is null... ");
        }
    }

    /**
     * Android flips a CheckBox's checked state before this listener runs. The qqChecked,
     * weChatChecked and sinaChecked flags are flipped here on their own, apart from the view's
     * state.
     */
    @OnClick({com.brivaro.doorbell.R.id.rl_private, com.brivaro.doorbell.R.id.rl_head_photo, com.brivaro.doorbell.R.id.rl_nick,
            com.brivaro.doorbell.R.id.ll_phone_bind_parent, com.brivaro.doorbell.R.id.tv_user_phone_add,
            com.brivaro.doorbell.R.id.ll_email_bind_parent, com.brivaro.doorbell.R.id.tv_user_email_add,
            com.brivaro.doorbell.R.id.cb_wechat, com.brivaro.doorbell.R.id.cb_qq, com.brivaro.doorbell.R.id.cb_sina})
    public void onViewClicked(View view) {
        int id = view.getId();
        Intent myIntent;
        if (id == com.brivaro.doorbell.R.id.rl_private) { //个人设置
            startActivity(new Intent(this, PersonSettingActivity.class).setPackage(this.getPackageName()));
        } else if (id == com.brivaro.doorbell.R.id.rl_head_photo) { //头像点击
            // The popup calls back through this class's PhotoPicker methods to open the album or
            // to request camera permission.
            new PopupManager(this).setPopupAndGravity(0, 1).setAnchorView(llPersonalDataParent).setPhotoPicker(this).showPopup(1, Gravity.CENTER);
        } else if (id == com.brivaro.doorbell.R.id.rl_nick) { //昵称点击
            // The nickname, phone and email screens need a username, so the click is ignored when
            // it is empty.
            if (StringUtils.isEmpty(userName)) {
                return;
            }
            // The action string is limited to this app's package by setPackage, so only its own
            // activities are matched.
            myIntent = new Intent("com.brivaro.doorbell.ChangeNickActivity");
            myIntent.setPackage(this.getPackageName());
            startActivity(myIntent);
        } else if (id == com.brivaro.doorbell.R.id.ll_phone_bind_parent || id == com.brivaro.doorbell.R.id.tv_user_phone_add) { //手机号点击
            if (StringUtils.isEmpty(userName)) {
                return;
            }
            myIntent = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
            myIntent.setPackage(this.getPackageName());
            myIntent.putExtra("username", userName);
            myIntent.putExtra("judgeType", "personal_bind_num");
            startActivity(myIntent);
        } else if (id == com.brivaro.doorbell.R.id.ll_email_bind_parent || id == com.brivaro.doorbell.R.id.tv_user_email_add) { //邮箱点击
            if (StringUtils.isEmpty(userName)) {
                return;
            }
            myIntent = new Intent("com.brivaro.doorbell.BindEmailOneActivity");
            myIntent.setPackage(this.getPackageName());
            myIntent.putExtra("username", userName);
            startActivity(myIntent);
        } else if (id == com.brivaro.doorbell.R.id.cb_wechat) {
            // For a non-first user the tap is undone by re-checking the box, and no bind or unbind
            // request is sent.
            if (!isFirstUser) {
                cbWeChat.setChecked(true);
                ToastLog.logDebug(tag, " You cannot choose yourself ^_^ ");
                return;
            }
            thirdPartyType = 5;
            weChatChecked = !weChatChecked;
            toggleThirdPartyBinding(weChatChecked);
        } else if (id == com.brivaro.doorbell.R.id.cb_qq) {
            if (!isFirstUser) {
                cbQq.setChecked(true);
                ToastLog.logDebug(tag, " You cannot choose yourself ^_^ ");
                return;
            }
            thirdPartyType = 4;
            qqChecked = !qqChecked;
            toggleThirdPartyBinding(qqChecked);
        } else if (id == com.brivaro.doorbell.R.id.cb_sina) {
            if (!isFirstUser) {
                cbSina.setChecked(true);
                ToastLog.logDebug(tag, " You cannot choose yourself ^_^ ");
                return;
            }
            thirdPartyType = 6;
            sinaChecked = !sinaChecked;
            toggleThirdPartyBinding(sinaChecked);
        }
    }

    //第三方账号选中状态
    private boolean qqChecked = false;
    private boolean weChatChecked = false;
    private boolean sinaChecked = false;
    public void toggleThirdPartyBinding(boolean checked) {
        // Checking starts third-party authorization, whose result comes back through onAuthComplete,
        // onAuthError or onAuthCancel; unchecking sends the unbind request directly.
        if (checked) {
            LoginApi loginApi = new LoginApi();
            loginApi.setAuthState(true, getThirdPartyType());
            loginApi.setLoginListener(this);
            loginApi.setPlatformName(getThirdPartyName());
            loginApi.startThirdPartyLogin();
        } else {
            // bindAction 3 makes the presenter callbacks report the result as an unbind.
            bindAction = 3;
            presenter.updatePersonalData(uid, token, buildUnbindBean());
        }
    }

    //绑定失败时恢复选中状态
    public void toggleThirdPartyState() {
        if (4 == thirdPartyType) { //QQ
            ToastLog.logDebug(tag, "  ");
            qqChecked = !qqChecked;
        } else if (5 == thirdPartyType) { //WeChat
            weChatChecked = !weChatChecked;
        } else { //Sina
            sinaChecked = !sinaChecked;
        }
        loadDbData();
    }

    /**
     * A sticky main-thread subscription: an event of one of these types posted before registration
     * is still delivered when onCreate registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        switch (event.getType()) {
            case 63: //昵称
                if (StringUtils.isNotBlank(userName)) {
                    personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
                    if (null != personalDataInfo) {
                        nickName = personalDataInfo.getNick();
                        // Stored nicknames may contain "%20", which is shown as a space.
                        nickName = nickName.replaceAll("%20", " ");
                        tvUserNick.setText(nickName);
                        tvUserNick.setTextColor(Color.rgb(153, 153, 153));
                    }
                }
                break;
            case 66: //邮箱
                ToastLog.logInfo(tag, " The bind mailbox successfully returns... ");
                if (StringUtils.isNotBlank(userName)) {
                    personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
                    if (null != personalDataInfo) {
                        emailAddress = personalDataInfo.getEmail();
                        tvUserEmail.setText(maskAccount(emailAddress));
                        tvUserEmail.setTextColor(Color.rgb(153, 153, 153));
                        tvUserEmailAdd.setVisibility(View.GONE);
                    }
                }
                break;
            case 64: //手机号
                ToastLog.logInfo(tag, " The bind phone number is successfully returned... ");
                if (StringUtils.isNotBlank(userName)) {
                    personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
                    if (null != personalDataInfo) {
                        phoneNumber = personalDataInfo.getPhone();
                        tvUserPhone.setText(maskAccount(phoneNumber));
                        tvUserPhone.setTextColor(Color.rgb(153, 153, 153));
                        llPhoneBindParent.setVisibility(View.GONE);
                    }
                }
                break;
            // Count 0 means success, and name may carry the new avatar URL; an empty name keeps
            // the current URL. The URL is saved to the database, the image reloaded, and event 184
            // posted. The loading dialog closes whatever the result.
            case 65: //头像更新结果
                hideLoading();
                int result = event.getCount();
                if (0 == result) {
                    String avatar = event.getName();
                    if (!StringUtils2.isEmpty(avatar)) {
                        avatarUrl = avatar;
                    }
                    PersonalDataService.getInstance().updateHeadData(userName, avatarUrl);
                    loadHeadPortrait(avatarUrl);
                    ToastLog.toastShortRes(this, R.string.update_success);
                    EventBus.getDefault().post(new EventMessage(184));
                } else {
                    ToastLog.toastShortRes(this, R.string.update_failed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A blank username or a missing row leaves the cached fields as they were, but the checkbox
     * states are still refreshed from them.
     */
    public void loadDbData() {
        if (StringUtils.isNotBlank(userName)) {
            personalDataInfo = PersonalDataService.getInstance().queryByName(userName);
            if (!EmptyChecker.isEmpty(personalDataInfo)) {
                emailAddress = personalDataInfo.getEmail();
                nickName = personalDataInfo.getNick();
                phoneNumber = personalDataInfo.getPhone();
                avatarUrl = personalDataInfo.getAvatar();
                wechatState = personalDataInfo.getWechat();
                qqState = personalDataInfo.getQq();
                sinaState = personalDataInfo.getSina();
                pwdState = personalDataInfo.getPwd();
                // The avatar column takes priority; head_portrait is the fallback, and if both are
                // empty loadHeadPortrait later returns without loading anything.
                if (StringUtils.isEmpty(avatarUrl)) {
                    avatarUrl = personalDataInfo.getHead_portrait();
                }
            } else {
                ToastLog.logDebug(tag, " getDbData() personalDataInfo is null... ");
            }
        } else {
            ToastLog.logDebug(tag, " getDbData() userName is null... ");
        }

        refreshAllStates();
    }

    /**
     * updateLoginWayViews runs last so it can override what the three state refreshes set. For a
     * "qq" login, cbQq is forced checked and not clickable, and the other two rows are hidden.
     */
    public void refreshAllStates() {
        refreshQqState();
        refreshWeChatState();
        refreshSinaState();
        updateLoginWayViews();
    }

    /**
     * Filled values are grey (153,153,153); missing values show a prompt string in orange
     * (255,115,22).
     */
    public void refreshUserInfoViews() {

        tvUserNumber.setText(maskAccount(userName));

        if (StringUtils.isNotBlank(nickName)) {
            tvUserNick.setText(nickName);
            tvUserNick.setTextColor(Color.rgb(153, 153, 153));
        } else {
            tvUserNick.setText(R.string.dialog_permission_set_up);
            tvUserNick.setTextColor(Color.rgb(255, 115, 22));
        }

        // A phone number is shown only if it is 11 characters long and PhoneNumValidator accepts
        // it; otherwise the bind prompt is shown. When the phone equals the username, the account
        // was registered by phone and the phone row is disabled.
        if (StringUtils.isNotBlank(phoneNumber)) {
            boolean isPhone = PhoneNumValidator.isValid(phoneNumber);
            if (11 != phoneNumber.length() || !isPhone) {
                tvUserPhoneAdd.setVisibility(View.VISIBLE);
                llPhoneBindParent.setVisibility(View.GONE);
                tvUserPhone.setText(R.string.personal_data_bind);
                tvUserPhone.setTextColor(Color.rgb(255, 115, 22));
            } else {
                tvUserPhoneAdd.setVisibility(View.GONE);
                llPhoneBindParent.setVisibility(View.VISIBLE);
                if (phoneNumber.equals(userName)) { //手机号注册
                    setPhoneClickable(false);
                }
                tvUserPhone.setText(maskAccount(phoneNumber));
                tvUserPhone.setTextColor(Color.rgb(153, 153, 153));
            }
        } else {
            tvUserPhoneAdd.setVisibility(View.VISIBLE);
            llPhoneBindParent.setVisibility(View.GONE);
            tvUserPhone.setText(R.string.personal_data_bind);
            tvUserPhone.setTextColor(Color.rgb(255, 115, 22));
        }

        if (StringUtils.isNotBlank(emailAddress)) {
            tvUserEmailAdd.setVisibility(View.GONE);
            llEmailBindParent.setVisibility(View.VISIBLE);
            tvUserEmail.setText(maskAccount(emailAddress));
            tvUserEmail.setTextColor(Color.rgb(153, 153, 153));
        } else {
            tvUserEmailAdd.setVisibility(View.VISIBLE);
            llEmailBindParent.setVisibility(View.GONE);
            tvUserEmail.setText(R.string.personal_data_bind);
            tvUserEmail.setTextColor(Color.rgb(255, 115, 22));
        }
    }

    private String maskAccount(String account) {
        String result = account;
        if (null == account) {
            return result;
        }
        if (account.matches("^1[3-9]\\d{9}$")) { // 手机号
            result = account.substring(0, 3) + "****" + account.substring(7);
        } else if (account.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")) { // 邮箱
            int atIndex = account.indexOf('@');
            if (atIndex > 2) {
                result = account.substring(0, 1) + "****" + account.substring(atIndex - 1);
            } else {
                result = "****" + account.substring(atIndex);
            }
        }
        return result;
    }

    /**
     * A negative state hides the row but keeps the previous flag, and the checkbox is then set
     * from that flag. The same rule applies to WeChat and Weibo below.
     */
    public void refreshQqState() {
        if (qqState > 0) {
            qqChecked = true;
        } else if (qqState < 0) {
            rlQq.setVisibility(View.GONE);
        } else { //(0==qqState)
            qqChecked = false;
        }
        ToastLog.logDebug(tag, " 设置绑定qq状态: ", qqChecked);
        cbQq.setChecked(qqChecked);
    }

    public void refreshWeChatState() {
        if (wechatState > 0) {
            weChatChecked = true;
        } else if (wechatState < 0) {
            rlWeChat.setVisibility(View.GONE);
        } else { //(0==wechatState)
            weChatChecked = false;
        }

        ToastLog.logDebug(tag, " 设置绑定微信状态: ", weChatChecked);
        cbWeChat.setChecked(weChatChecked);
    }

    public void refreshSinaState() {
        if (sinaState > 0) {
            sinaChecked = true;
        } else if (sinaState < 0) {
            rlSina.setVisibility(View.GONE);
        } else { //(0==sinaState)
            sinaChecked = false;
        }

        ToastLog.logDebug(tag, " 设置绑定微博状态: ", sinaChecked);
        cbSina.setChecked(sinaChecked);
    }

    //根据登录方式显示/隐藏第三方账号绑定项
    public void updateLoginWayViews() {
        String loginNameType = Prefs.getNameType();
        if (!StringUtils.isNotEmpty(loginNameType)) {
            rlQq.setVisibility(View.VISIBLE);
            rlWeChat.setVisibility(View.VISIBLE);
            rlSina.setVisibility(View.VISIBLE);
            return;
        }

        ToastLog.logInfo(tag, " loginNameType: ", loginNameType);
        if (loginNameType.equals("qq")) { //qq 登录
            rlQq.setVisibility(View.VISIBLE);

            cbQq.setChecked(true);
            isFirstUser = false;
            cbQq.setClickable(false);
            cbQq.setFocusable(false);
            cbSina.setFocusableInTouchMode(false);

            rlWeChat.setVisibility(View.GONE);
            rlSina.setVisibility(View.GONE);
        } else if (loginNameType.equals("weixin")) { //wechat 登录
            rlQq.setVisibility(View.GONE);

            rlWeChat.setVisibility(View.VISIBLE);
            cbWeChat.setChecked(true);
            isFirstUser = false;
            cbWeChat.setClickable(false);
            cbWeChat.setFocusable(false);
            cbSina.setFocusableInTouchMode(false);

            rlSina.setVisibility(View.GONE);

        } else if (loginNameType.equals("weibo")) { //sina 登录
            rlQq.setVisibility(View.GONE);
            rlWeChat.setVisibility(View.GONE);

            rlSina.setVisibility(View.VISIBLE);
            cbSina.setChecked(true);
            isFirstUser = false;
            cbSina.setClickable(false);
            cbSina.setFocusable(false);
            cbSina.setFocusableInTouchMode(false);

        } else if (loginNameType.equals("uname") || loginNameType.equals("phone")) { //用户名 或 手机号 登录
            rlUserNumber.setVisibility(View.GONE);

            boolean isFirstAccountTag = Prefs.isFirstAccountTag();
            ToastLog.logInfo(tag, " 是否是第一用户: ", isFirstAccountTag);
            if (isFirstAccountTag) { //第一个用户才显示绑定
                isFirstUser = true;
                rlQq.setVisibility(View.VISIBLE);
                rlWeChat.setVisibility(View.VISIBLE);
                rlSina.setVisibility(View.VISIBLE);
            } else {
                llOtherLoginWaysParent.setVisibility(View.GONE);
            }
        } else { //...其他未知
            llOtherLoginWaysParent.setVisibility(View.GONE);
        }
    }

    /**
     * When disabled, the phone row neither takes clicks nor shows as enabled.
     */
    public void setPhoneClickable(boolean canClick) {
        if (canClick) {
            rlPhone.setClickable(true);
            rlPhone.setEnabled(true);
        } else {
            rlPhone.setClickable(false);
            rlPhone.setEnabled(false);
        }
    }

    /**
     * An empty URL leaves the current image in place; otherwise Glide shows brivaro_head_logo
     * until the image loads.
     */
    private void loadHeadPortrait(String url) {
        if (StringUtils2.isEmpty(url)) {
            ToastLog.logDebug(tag, " loadHeadPortrait() avatar is null... ");
            return;
        }
        ToastLog.logDebug(tag, " loadHeadPortrait() avatar is ... ", url);
        GlideLoader.load(this, url, ivLogo, R.drawable.brivaro_head_logo, requestOptions, 4);
    }

    /**
     * Handles the denied-camera dialog set up in handleCameraPermission: which 0 opens the app's
     * settings page, and every button dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (0 == which) {
            DeviceToolsHelper.openAppSettings(this);
        }
        dialogInterface.dismiss();
    }

    /**
     * 初始化导航条
     */
    public void initNavBar() {
        navBar.getTvTitleBarText().setText(R.string.personal_data_bar_title);
        //设置标题栏背景色
        navBar.setNavBarParentBg(R.color.titlebar_bg_color);

        //设置返回
        navBar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * ButterKnife binding comes before EventBus registration, so sticky events delivered during
     * register find the views already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color));
    }

    /**
     * Removing every handler message stops a pending upload or timeout from running after destroy.
     * removeAllStickyEvents clears sticky events on the default bus for every subscriber, not only
     * this screen's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * takePhoto runs only after the camera permission request reports success.
     */
    public void onCameraGranted() {
        takePhoto();
    }

    @Override
    public void requestPermission() {
        showLoginPermissionDialog();
    }

    /**
     * Permission request code 9000 asks for PermissionConstants.CAMERA_PERMISSIONS; the callback
     * passes the result to handleCameraPermission.
     */
    public void showLoginPermissionDialog() {
        PersonalDataActivity activity = this;
        PermissionHelper.getInstance().setContext(activity).setCallback(granted -> {
            activity.handleCameraPermission(granted);
        }).requestPermission(9000, PermissionConstants.CAMERA_PERMISSIONS);
    }

    /**
     * On denial, this activity is set as the dialog's click listener before the dialog is shown,
     * so the buttons arrive at onClick.
     */
    private void handleCameraPermission(boolean granted) {
        if (granted) {
            onCameraGranted();
        } else {
            ToastLog.logDebug(tag, " 用户拒绝权限... ");
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
            InputDialogManager.getInstance(AppHolder.getAppContext()).showDialogTwoButtons(this, R.string.camear_permiss_req_log, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }
}
