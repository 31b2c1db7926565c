/*
 * Shows one of several full-screen prompt panels in a single layout and handles their buttons; the
 * intent's hint_type picks which panel is visible. The panels include a lock-nickname editor, a
 * temporary-password sharing panel, reminder images, a demo video and community share and delete
 * menus. Saving a nickname runs a chain: showLoading starts a 20 s timeout, updateOpenLockNick
 * sets updateStep and sends an HTTP request on a worker thread, and ResponseCallback routes the
 * result through onUpdateSuccess or onRequestFailed. Those post numbered messages to
 * ActivityHandler, which runs the UI follow-up, posts EventBus events and closes the screen. Most
 * other buttons either close the screen or hand work to EventBus, a broadcast, the clipboard or a
 * share platform, and then finish.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import app.db3.E1ProAlarmService;
import app.db3.LockDetailsService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;
import app.util.ShareHelper;
import app.util.StringUtils2;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import app.util.ActivityNavigator;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.util.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so no bound field may be touched before
 * ButterKnife.bind has run.
 */
public class DialogBaseActivity extends AppCompatActivity {

    private final String logTag = DialogBaseActivity.class.getSimpleName();

    @BindView(com.brivaro.doorbell.R.id.rl_spring_bolt_dialog)
    RelativeLayout rlSpringBoltDialog;
    @BindView(com.brivaro.doorbell.R.id.ll_change_open_lock_parent)
    LinearLayout linearChangeOpenLockParent;
    @BindView(com.brivaro.doorbell.R.id.et_open_lock_nick)
    EditText etOpenLockNick;
    @BindView(com.brivaro.doorbell.R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(com.brivaro.doorbell.R.id.tv_save_btn)
    TextView tvSaveBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_i_know_btn)
    TextView tvIKnowBtn;
    @BindView(com.brivaro.doorbell.R.id.rl_not_close_door_dialog)
    RelativeLayout rlNotCloseDoorDialog;
    @BindView(com.brivaro.doorbell.R.id.rl_tem_pass_dialog)
    RelativeLayout rlTemPassDialog;
    @BindView(com.brivaro.doorbell.R.id.tv_pwd)
    TextView tvPwd;
    @BindView(com.brivaro.doorbell.R.id.tv_tem_pass_copy)
    TextView tvTemPassCopy;
    @BindView(com.brivaro.doorbell.R.id.iv_close_dialog)
    ImageView ivCloseDialog;
    @BindView(com.brivaro.doorbell.R.id.tv_tem_pass_wechat)
    TextView tvTemPassWechat;
    @BindView(com.brivaro.doorbell.R.id.tv_tem_pass_qq)
    TextView tvTemPassQq;
    @BindView(com.brivaro.doorbell.R.id.tv_tem_pass_sms)
    TextView tvTemPassSms;
    @BindView(com.brivaro.doorbell.R.id.rl_not_close_remind)
    RelativeLayout rlNotCloseRemind;
    @BindView(com.brivaro.doorbell.R.id.rl_video_not_view_parent)
    RelativeLayout rlVideoNotViewParent;
    @BindView(com.brivaro.doorbell.R.id.iv_close_dialog_btn)
    ImageView ivCloseDialogBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_cancel_btn)
    TextView tvCancelBtn;
    @BindView(com.brivaro.doorbell.R.id.btn_close_unlock_remind)
    Button btnCloseUnlockRemind;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_nick)
    TextView tvDevNick;
    @BindView(com.brivaro.doorbell.R.id.iv_spring_bolt_gif_show)
    ImageView ivSpringBoltGifShow;
    @BindView(com.brivaro.doorbell.R.id.tv_spring_bolt_dialog_head_hint)
    TextView tvSpringBoltDialogHeadHint;
    @BindView(com.brivaro.doorbell.R.id.rl_indoor_dev_bind_prompt_dialog)
    RelativeLayout rlIndoorDevBindPromptDialog;
    @BindView(com.brivaro.doorbell.R.id.iv_close_dialog_btn_one)
    ImageView ivCloseDialogBtnOne;
    @BindView(com.brivaro.doorbell.R.id.iv_close_dialog_btn_two)
    ImageView ivCloseDialogBtnTwo;
    @BindView(com.brivaro.doorbell.R.id.tv_bind_hint_one)
    TextView tvBindHintOne;
    @BindView(com.brivaro.doorbell.R.id.tv_bind_hint_two)
    TextView tvBindHintTwo;
    @BindView(com.brivaro.doorbell.R.id.btn_close_bind_hint)
    Button btnCloseBindHint;
    @BindView(com.brivaro.doorbell.R.id.rl_usage_scene_demo_dialog)
    RelativeLayout rlUsageSceneDemoDialog;
    @BindView(com.brivaro.doorbell.R.id.vv_demo)
    VideoView vvDemo;
    @BindView(com.brivaro.doorbell.R.id.iv_close_btn)
    ImageView ivCloseBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_del)
    TextView tvCommunityResShareDel;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_report)
    TextView tvCommunityResShareReport;
    @BindView(com.brivaro.doorbell.R.id.cl_community_share_more_parent)
    ConstraintLayout clCommunityShareMoreParent;
    @BindView(com.brivaro.doorbell.R.id.iv_close_community_share_pop)
    ImageView ivCloseCommunitySharePop;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_to_wechat)
    TextView tvCommunityResShareToWechat;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_to_moments)
    TextView tvCommunityResShareToMoments;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_to_qq)
    TextView tvCommunityResShareToQq;
    @BindView(com.brivaro.doorbell.R.id.tv_community_res_share_to_sina)
    TextView tvCommunityResShareToSina;
    @BindView(com.brivaro.doorbell.R.id.cl_del_comment_parent)
    ConstraintLayout clDelCommentParent;
    @BindView(com.brivaro.doorbell.R.id.tv_del_comment)
    TextView tvDelComment;
    @BindView(com.brivaro.doorbell.R.id.tv_cancel_del_comment)
    TextView tv_cancelDelComment;
    @BindView(com.brivaro.doorbell.R.id.iv_close_eco_mode)
    ImageView ivCloseEcoMode;

    /**
     * Server address, token and uid are loaded once in initView and used to build every request
     * URL in updateOpenLockNick.
     */
    private String serviceIp;
    private SecurePrefs storage;
    private String userToken;
    private String userUid;
    private String lockId;
    private String userName;
    /**
     * Holds the trimmed nickname from onSaveClicked; it goes out in the request and in the event
     * that handler message 0 posts on success.
     */
    private String nickname;
    private String temPassword;
    /**
     * Read from the hint_type extra, default 0, and used only by updateDialogByHintType to choose
     * the panel.
     */
    private int hintType;
    /**
     * Non-empty only for the demo-video screen; it decides whether a MediaController is built and
     * whether stopVideo acts, and getRemindUri switches on it.
     */
    private String videoType;
    /**
     * Chooses the request form: empty sends a JSON POST (STEP_DONE), present sends a GET with the
     * values in the URL (STEP_DB_UPDATE).
     */
    private String lockDetailId;
    private DoorbellUtils loadingDialog;
    /**
     * Decides whether the community menu offers delete (owner) or report (anyone else).
     */
    private boolean isOwner;
    private String shareId;
    private MediaController mediaController;


    /**
     * These step values are compared in onUpdateSuccess and onRequestFailed to pick the handler
     * message that follows a response.
     */
    public final int STEP_DB_UPDATE = 4;
    public final int STEP_CLOUD = 5;
    public final int STEP_DONE = 7;
    private ShareHelper shareHelper = null;
    /**
     * Passed as the loading dialog's argument and as the value written by updateLockOffRemind in
     * the STEP_CLOUD branch.
     */
    private final int NO_VALUE = -1;
    private String shareStr = null;

    /**
     * Sent with the nickname in the JSON body when there is no lock detail id; identifierType
     * keeps 0 when the identifier_type extra is absent.
     */
    private String identifier = "";
    private int identifierType = 0;
    /**
     * Set by updateOpenLockNick just before each request, so it always names the branch of the
     * request in flight.
     */
    private int updateStep = STEP_DB_UPDATE;

    /**
     * Built during activity construction, so it binds to the main looper and its handleMessage
     * does UI work on the main thread even when callbacks arrive from worker threads.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the share text, or the temporary password when share_str is blank; it is built only
     * when temPwd is non-empty, so the WeChat and QQ buttons need that extra.
     */
    private DialogHelper.DialogBuilder shareCallback = null;

    private String deviceName;

    /**
     * Delivers the outcome of the nickname request to the activity. It holds only a weak
     * reference, so pending delayed messages do not keep a closed activity alive.
     */
    public static class ActivityHandler extends Handler {
        private final String logTag = ActivityHandler.class.getSimpleName();

        /**
         * Returns null once the activity has been collected, which handleMessage checks before any
         * UI call.
         */
        private final WeakReference<DialogBaseActivity> activityRef;

        public ActivityHandler(DialogBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Message codes: 0 and 2 finish after a success, 1 and 3 only hide the loading dialog
         * after a failure, and 6 is the 20 s timeout scheduled by showLoading.
         */
        @Override
        public void handleMessage(Message message) {
            DialogBaseActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Success with a nickname: posts event 172 with the new nickname for other
                    // screens, hides loading and closes.
                    case 0:
                        EventBus.getDefault().post(new EventMessage(172, activity.nickname));
                        activity.hideLoading();
                        activity.finish();
                        break;
                    // Success of the STEP_CLOUD branch: posts event 173 with -1, then closes like
                    // message 0.
                    case 2:
                        EventBus.getDefault().post(new EventMessage(173, -1));
                        activity.hideLoading();
                        activity.finish();
                        break;
                    // Failure keeps the screen open with the entered nickname, so the user can
                    // press save again.
                    case 1:
                    case 3:
                        activity.hideLoading();
                        break;
                    // Timeout after 20 s with no answer; it dismisses the dialog directly, since
                    // this message is the one hideLoading would have removed.
                    case 6:
                        activity.loadingDialog.dismissLoading();
                        ToastLog.toastShortRes(activity, R.string.internet_error);
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
        }
    }

    /**
     * Reports the outcome of a ShareSDK share with a toast; a cancelled share shows nothing.
     */
    private final PlatformActionListener shareListener = new PlatformActionListener() {

        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastLog.toastShortRes(DialogBaseActivity.this, R.string.ssdk_oks_share_completed);
        }

        public void onError(Platform platform, int i, Throwable throwable) {
            ToastLog.toastShortRes(DialogBaseActivity.this, R.string.ssdk_oks_share_failed);
        }

        public void onCancel(Platform platform, int i) {

        }
    };


    /**
     * Sends the JSON body as a UTF-8 JSON POST; the result reaches a new ResponseCallback, which
     * reads the shared updateStep.
     */
    private void postJson(JSONObject json, String url) {
        HttpClient
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url(url)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * Turns an HTTP result into the step-based success or failure path. Both the POST and the GET
     * use it, so the response format must match for both.
     */
    public class ResponseCallback extends StringCallback {

        /**
         * An empty body or unparsable JSON leads to neither path, so the loading dialog then stays
         * up until the 20 s timeout message clears it.
         */
        public void handleResponse(String response, int id) {
            if (StringUtils.isEmpty(response)) {
                ToastLog.logDebug(logTag, " response is null... ");
            } else {
                ToastLog.logDebug(logTag, " response is ... ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "code" field defaults to -1, so only an explicit 0 counts as
                    // success; for example {"code":3} goes to onRequestFailed.
                    int resultCode = jsonObject.optInt("code", -1);
                    if (resultCode == 0) {
                        onUpdateSuccess();
                    } else {
                        onRequestFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Network and transport errors take the same failure path as a non-zero code.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(logTag, " e: ", e.toString());
            onRequestFailed();
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

    }

    /**
     * GET form of the update: every value is already encoded in the URL built by
     * ApiUrls.setLockIdenNickUrl.
     */
    private void requestGet(String url) {
        HttpClient
                .get()
                .url(url)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * Makes the panel for hintType visible and hides the ones it clashes with, and colours the
     * status bar to match. Cases 6, 9 and 10 only show their own panel, so the other panels keep
     * their visibility from the layout. Any value outside 0 to 10 changes nothing.
     */
    private void updateDialogByHintType() {
        switch (hintType) {
            // Cases 0 and 1 share one panel and differ only in heading text and image.
            case 0:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.main_top_bg), 102);
                rlSpringBoltDialog.setVisibility(View.VISIBLE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                tvSpringBoltDialogHeadHint.setText(R.string.e1pro_main_spring_bolt_unlock_hint);
                loadImage(R.drawable.e1pro_spring_bolt_remind, ivSpringBoltGifShow);
                break;
            case 1:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.main_top_bg), 102);
                rlSpringBoltDialog.setVisibility(View.VISIBLE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                tvSpringBoltDialogHeadHint.setText(R.string.e1pro_back_lock_unlock_hint);
                loadImage(R.drawable.e1pro_back_lock_remind, ivSpringBoltGifShow);
                break;
            // Types 2 and 5 show the same not-closed reminder.
            case 2:
            case 5:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.main_top_bg), 102);
                rlSpringBoltDialog.setVisibility(View.GONE);
                rlNotCloseDoorDialog.setVisibility(View.VISIBLE);
                rlNotCloseRemind.setVisibility(View.VISIBLE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                break;
            // Type 3 needs the temPwd extra; tvPwd shows it and the copy, WeChat, QQ and SMS
            // buttons act on it.
            case 3:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color), 102);
                tvPwd.setText(temPassword);
                rlSpringBoltDialog.setVisibility(View.GONE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.VISIBLE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                break;
            // Type 4 is the only panel that leads to a network request, through the save button.
            case 4:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color), 102);
                rlSpringBoltDialog.setVisibility(View.GONE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.VISIBLE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                break;
            case 6:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.settings_left_tv_color), 102);
                rlVideoNotViewParent.setVisibility(View.VISIBLE);
                tvDevNick.setText(deviceName);
                break;
            case 7:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.add_dev_success_bg_color), 102);
                rlSpringBoltDialog.setVisibility(View.GONE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlIndoorDevBindPromptDialog.setVisibility(View.VISIBLE);
                rlUsageSceneDemoDialog.setVisibility(View.GONE);
                tvBindHintOne.setText(Html.fromHtml(getResources().getString(R.string.h5_bind_indoor_dev_hint_one)));
                tvBindHintTwo.setText(Html.fromHtml(getResources().getString(R.string.h5_bind_indoor_dev_hint_two)));
                break;
            // Type 8 starts playback right away, so the video_type extra must be set for
            // getRemindUri.
            case 8:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.tv_sketch_map_bg), 102);
                rlSpringBoltDialog.setVisibility(View.GONE);
                rlNotCloseDoorDialog.setVisibility(View.GONE);
                rlTemPassDialog.setVisibility(View.GONE);
                linearChangeOpenLockParent.setVisibility(View.GONE);
                rlIndoorDevBindPromptDialog.setVisibility(View.GONE);
                rlUsageSceneDemoDialog.setVisibility(View.VISIBLE);
                playVideo();
                break;
            // Example: isOwner true shows delete (broadcast 3005) and hides report; false shows
            // report, which opens DiscloseActivity.
            case 9:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.common_color_ffffff), 102);
                clCommunityShareMoreParent.setVisibility(View.VISIBLE);
                if (isOwner) {
                    tvCommunityResShareDel.setVisibility(View.VISIBLE);
                    tvCommunityResShareReport.setVisibility(View.GONE);
                } else {
                    tvCommunityResShareDel.setVisibility(View.GONE);
                    tvCommunityResShareReport.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.common_color_ffffff), 102);
                clDelCommentParent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * DiskCacheStrategy.RESOURCE caches the decoded result of the drawable, and Glide.with(this)
     * ties the load to this activity's lifecycle.
     */
    private void loadImage(@DrawableRes int resourceId, ImageView imageView) {
        RequestOptions imgRequest = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(resourceId).apply(imgRequest).into(imageView);
    }

    /**
     * Copies every extra into fields before updateDialogByHintType reads them; missing string
     * extras stay null.
     */
    private void getIntentData() {
        userName = getIntent().getStringExtra("userName");
        lockId = getIntent().getStringExtra("bid");
        deviceName = getIntent().getStringExtra("name");
        temPassword = getIntent().getStringExtra("temPwd");
        shareStr = getIntent().getStringExtra("share_str");
        hintType = getIntent().getIntExtra("hint_type", 0);
        videoType = getIntent().getStringExtra("video_type");
        lockDetailId = getIntent().getStringExtra("lock_detail_id");
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        shareId = getIntent().getStringExtra("shareId");
        identifier = getIntent().getStringExtra("identifier");
        identifierType = getIntent().getIntExtra("identifier_type", identifierType);

        // The share text prefers share_str when it is not blank, but the SMS button always sends
        // temPwd itself.
        if (StringUtils.isNotEmpty(temPassword)) {
            if (StringUtils.isNotBlank(shareStr)) {
                shareHelper = new ShareHelper(shareStr);
            } else {
                shareHelper = new ShareHelper(temPassword);
            }
        }
        // The controller is created but hidden, so the demo video plays without on-screen
        // controls; with no video_type it stays null.
        if (StringUtils.isNotEmpty(videoType)) {
            mediaController = new MediaController(this);
            mediaController.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the preference store and loading dialog only once, then reads the server address and
     * the stored "token" and "uid" values used in the request URLs.
     */
    private void initView() {
        if (storage == null) {
            storage = new SecurePrefs(this);
        }
        if (loadingDialog == null) {
            loadingDialog = new DoorbellUtils(this);
        }
        serviceIp = ServerConfig.getServerIpNew();

        userToken = storage.getString("token");
        userUid = storage.getString("uid");
    }

    /**
     * Opens a messaging app with the text already filled in, through an ACTION_SENDTO intent with
     * an "smsto:" address.
     */
    public void sendSms(String content) {
        ToastLog.logDebug(logTag, " composeMmsMessage() start... ");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        // Checking resolveActivity first avoids the ActivityNotFoundException startActivity throws
        // when no app handles SMS; in that case it only logs.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastLog.logDebug(logTag, " composeMmsMessage() resolveActivity is null... ");
        }
    }

    /**
     * Called from onDestroy; it acts only on the video screen, and any exception from stopPlayback
     * is caught so teardown continues.
     */
    public void stopVideo() {
        if (StringUtils.isNotEmpty(videoType)) {
            try {
                vvDemo.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the video type to its bundled demo video.
     */
    public Uri getRemindUri() {
        Uri uri;
        switch (videoType) {
            case "low_power":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.s1_low_power);
                break;
            case "ring":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring);
                break;
            case "care":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.care);
                break;
            case "voice_v2":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voicenew);
                break;
            case "anti_prying":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.h5_pick_proof);
                break;
            case "wrong_pw":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.e100_pws);
                break;
            case "voip_v2":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voip);
                break;
            case "high_temperature":
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.s1_low_power);
                break;
            default:
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.s1_low_power);
                break;
        }
        return uri;
    }

    /**
     * Logs the first of server address, uid and token that is empty and stops checking there;
     * lockId is checked only when those three are present.
     */
    public void checkParams() {
        if (StringUtils.isEmpty(serviceIp)) {
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() serviceNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isEmpty(userUid)) {
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() userUid is null... ");
            return;
        }
        if (StringUtils.isEmpty(userToken)) {
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() userToken is null... ");
            return;
        }
        if (StringUtils.isEmpty(lockId)) {
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() lockId is null... ");
        }
    }

    /**
     * playVideo needs videoType set and vvDemo bound; an exception from start is caught and
     * printed.
     */
    public void playVideo() {
        vvDemo.setVideoURI(getRemindUri());
        // This is the hidden controller from getIntentData.
        vvDemo.setMediaController(mediaController);
        vvDemo.requestFocus();
        try {
            vvDemo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the step of the failed request to a failure message: 1 for STEP_DB_UPDATE and
     * STEP_DONE, 3 for STEP_CLOUD; both only hide the loading dialog.
     */
    public void onRequestFailed() {
        switch (updateStep) {
            case STEP_DB_UPDATE:
                handler.sendEmptyMessage(1);
                break;
            case STEP_CLOUD:
                handler.sendEmptyMessage(3);
                break;
            case STEP_DONE:
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the local follow-up for the current step, then delays the closing message by 100 ms so
     * the handler runs after the callback returns.
     */
    public void onUpdateSuccess() {
        switch (updateStep) {
            case STEP_DB_UPDATE:
                ToastLog.logDebug(logTag, " update db lock msg nick... ");
                // Writes the new nickname into the locally stored alarm messages of this lock
                // detail, so lists match the server without a reload.
                E1ProAlarmService.getInstance().updateDetailAlarmMsgs(userName, lockId, lockDetailId, nickname);
                handler.sendEmptyMessageDelayed(0, 100);
                break;
            case STEP_CLOUD:
                // Writes NO_VALUE (-1) as the lock's off-remind value, then message 2 posts event
                // 173.
                LockDetailsService.getInstance().updateLockOffRemind(userName, lockId, NO_VALUE);
                handler.sendEmptyMessageDelayed(2, 100);
                break;
            // STEP_DONE, the JSON branch, has no local database write and goes straight to message
            // 0 with the nickname.
            case STEP_DONE:
                handler.sendEmptyMessageDelayed(0, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Needs nickname already validated and set by onSaveClicked. The loading dialog is shown
     * first, so every return below leaves it to a handler message or to the 20 s timeout.
     */
    public void updateOpenLockNick() {
        showLoading();

        checkParams();

        if (StringUtils.isEmpty(lockDetailId)) {
            // Without a lock detail id the nickname is posted as JSON
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() lock_detail_id is null... ");
            // updateStep must be set before the request is sent, because the callback reads it to
            // choose the success path.
            updateStep = STEP_DONE;
            final String urlFinal = ApiUrls.lockNickUrl(serviceIp, userUid, userToken);
            // If the built URL is empty, nothing is sent and only the timeout message later
            // dismisses the loading dialog.
            if (StringUtils.isEmpty(urlFinal)) {
                ToastLog.logDebug(logTag, " updateOpenLockUserNick() setE1ProOpenLockNickUrl_NO_ID is null... ");
                return;
            }
            // Body fields: deviceId from the bid extra, the identifier and type extras, and the
            // new nickname.
            JSONObject json = new JSONObject();
            try {
                json.put("deviceId", lockId);
                json.put("identifier", identifier);
                json.put("nickname", nickname);
                json.put("type", identifierType);
            } catch (JSONException e) {
                // put only throws for invalid values such as non-finite numbers, none of which
                // occur here, so this is turned into an unchecked exception.
                throw new RuntimeException(e);
            }
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() setE1ProOpenLockNickUrl_NO_ID data: ", json.toString());
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() setE1ProOpenLockNickUrl_NO_ID: ", urlFinal);
            // A new single-thread executor is created per call so the request is started off the
            // calling thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(() -> {
                postJson(json, urlFinal);
            });
        } else {
            updateStep = STEP_DB_UPDATE;
            // The lock id, detail id and nickname all travel in the URL of this GET.
            final String urlFinal = ApiUrls.setLockIdenNickUrl(serviceIp, userUid, userToken, lockId, lockDetailId, nickname);
            if (StringUtils.isEmpty(urlFinal)) {
                ToastLog.logDebug(logTag, " updateOpenLockUserNick() setE1ProOpenLockNickUrl is null... ");
                return;
            }
            ToastLog.logDebug(logTag, " updateOpenLockUserNick() setE1ProOpenLockNickUrl: ", urlFinal);
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(() -> {
                requestGet(urlFinal);
            });
        }
    }

    /**
     * Shows the loading dialog and schedules a timeout message.
     */
    public void showLoading() {
        // The 20 s timeout (message 6) is scheduled with the dialog, and hideLoading cancels it,
        // so exactly one of them dismisses the dialog.
        loadingDialog.showLoadingDialog(this, NO_VALUE, false);
        handler.sendEmptyMessageDelayed(6, 20000);
    }

    /**
     * Removing message 6 stops the timeout toast from firing after a success or failure has
     * already been handled.
     */
    public void hideLoading() {
        loadingDialog.dismissLoading();
        handler.removeMessages(6);
    }

    /**
     * Validates the typed nickname before any request; each rejection shows a toast and keeps the
     * screen open.
     */
    public void onSaveClicked() {
        // Trimming first means input of only spaces counts as empty, and "  Front door " becomes
        // "Front door", 10 characters, which passes the length check.
        nickname = etOpenLockNick.getText().toString().trim();
        //check nick first.
        if (StringUtils.isEmpty(nickname)) {
            ToastLog.toastShortMessage(this, getString(R.string.input_lock_nick_hint));
            return;
        }
        // Example: an 11-character nickname is rejected here, before the character check runs.
        if (nickname.length() > 10) {
            ToastLog.toastShortMessage(this, getString(R.string.check_device_name_length));
            return;
        }
        if (!DoorbellUtils.isValidNameWithUnderscore(nickname)) {
            ToastLog.toastShortMessage(this, getString(R.string.not_enter_special_characters));
            return;
        }

        // Only input that passed all three checks reaches the network path.
        updateOpenLockNick();
    }

    /**
     * Set-up order: the window feature, then the layout and view binding, then stored credentials,
     * then intent extras, then panel selection, which needs both views and extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.dialog_base_layout);
        // Binding must follow setContentView so ButterKnife can find the views by id.
        ButterKnife.bind(this);

        initView();
        getIntentData();
        updateDialogByHintType();
    }

    /**
     * Clears every pending handler message (0, 2 and the timeout 6) so none runs against a
     * destroyed activity, then stops any demo video.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        stopVideo();
    }

    @OnClick({com.brivaro.doorbell.R.id.iv_close_dialog_btn, com.brivaro.doorbell.R.id.iv_close_dialog_btn_one,
            com.brivaro.doorbell.R.id.iv_close_dialog_btn_two, com.brivaro.doorbell.R.id.tv_i_know_btn,
            com.brivaro.doorbell.R.id.tv_cancel_btn, com.brivaro.doorbell.R.id.btn_close_unlock_remind,
            com.brivaro.doorbell.R.id.iv_close_eco_mode, com.brivaro.doorbell.R.id.iv_close_btn,
            com.brivaro.doorbell.R.id.iv_close_dialog, com.brivaro.doorbell.R.id.btn_close_bind_hint,
            com.brivaro.doorbell.R.id.iv_close_community_share_pop,
            com.brivaro.doorbell.R.id.tv_community_res_share_to_wechat, com.brivaro.doorbell.R.id.tv_community_res_share_to_moments,
            com.brivaro.doorbell.R.id.tv_community_res_share_to_qq, com.brivaro.doorbell.R.id.tv_community_res_share_to_sina,
            com.brivaro.doorbell.R.id.tv_community_res_share_del, com.brivaro.doorbell.R.id.tv_community_res_share_report,
            com.brivaro.doorbell.R.id.tv_tem_pass_copy, com.brivaro.doorbell.R.id.tv_tem_pass_wechat,
            com.brivaro.doorbell.R.id.tv_tem_pass_qq, com.brivaro.doorbell.R.id.tv_tem_pass_sms,
            com.brivaro.doorbell.R.id.iv_clear_et, com.brivaro.doorbell.R.id.tv_save_btn,
            com.brivaro.doorbell.R.id.tv_del_comment, com.brivaro.doorbell.R.id.tv_cancel_del_comment})
    public void onViewClicked(View view) {
        // Close-style buttons, the community actions, the copy, share and delete actions all end
        // by finishing; only the clear and save buttons keep the screen open.
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.iv_close_community_share_pop:
            case com.brivaro.doorbell.R.id.iv_close_dialog_btn:
            case com.brivaro.doorbell.R.id.iv_close_dialog_btn_one:
            case com.brivaro.doorbell.R.id.iv_close_dialog_btn_two:
            case com.brivaro.doorbell.R.id.tv_i_know_btn:
            case com.brivaro.doorbell.R.id.tv_cancel_btn:
            case com.brivaro.doorbell.R.id.btn_close_unlock_remind:
            case com.brivaro.doorbell.R.id.iv_close_eco_mode:
            case com.brivaro.doorbell.R.id.iv_close_btn:
            case com.brivaro.doorbell.R.id.iv_close_dialog:
            case com.brivaro.doorbell.R.id.btn_close_bind_hint:
            case com.brivaro.doorbell.R.id.tv_cancel_del_comment:
                finish();
                break;
            // Community share targets are passed on as broadcast codes 3001 to 3004 through
            // ActivityNavigator, and delete as 3005; the receiver does the work.
            case com.brivaro.doorbell.R.id.tv_community_res_share_to_wechat:
                ActivityNavigator.getInstance().sendBroadcast(this, 3001);
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_community_res_share_to_moments:
                ActivityNavigator.getInstance().sendBroadcast(this, 3002);
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_community_res_share_to_qq:
                ActivityNavigator.getInstance().sendBroadcast(this, 3003);
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_community_res_share_to_sina:
                ActivityNavigator.getInstance().sendBroadcast(this, 3004);
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_community_res_share_del:
                ActivityNavigator.getInstance().sendBroadcast(this, 3005);
                finish();
                break;
            // Report opens DiscloseActivity with the shareId extra, and setPackage keeps the
            // intent inside this app.
            case com.brivaro.doorbell.R.id.tv_community_res_share_report:
                startActivity(new Intent(this, DiscloseActivity.class).putExtra("shareId", shareId).setPackage(getPackageName()));
                finish();
                break;
            // Delete comment only posts event 227; whoever subscribes performs the delete.
            case com.brivaro.doorbell.R.id.tv_del_comment:
                EventBus.getDefault().post(new EventMessage(227));
                finish();
                break;
            // Copies the share text when share_str is not blank, otherwise the raw temporary
            // password, so it matches what the WeChat and QQ buttons send.
            case com.brivaro.doorbell.R.id.tv_tem_pass_copy:
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (StringUtils.isNotBlank(shareStr)) {
                    ClipData clipData = ClipData.newPlainText("Label", shareStr);
                    manager.setPrimaryClip(clipData);
                } else {
                    ClipData clipData = ClipData.newPlainText("Label", temPassword);
                    manager.setPrimaryClip(clipData);
                }
                ToastLog.toastShortRes(this, R.string.e1pro_temporary_pass_copy_success);
                finish();
                break;
            // shareHelper is non-null only when temPwd was given, which the type 3 panel needs
            // anyway; the activity finishes right after starting the share.
            case com.brivaro.doorbell.R.id.tv_tem_pass_wechat:
                shareHelper.share(this, Wechat.NAME, shareListener);
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_tem_pass_qq:
                shareHelper.share(this, QQ.NAME, shareListener);
                finish();
                break;
            // SMS always sends the bare temporary password, never share_str; with no password it
            // only logs, and the screen still closes.
            case com.brivaro.doorbell.R.id.tv_tem_pass_sms:
                if (!StringUtils2.isEmpty(temPassword)) {
                    sendSms(temPassword);
                } else {
                    ToastLog.logDebug(logTag, " temPwd is null... ");
                }
                finish();
                break;
            // Clears the nickname field and keeps the dialog open for new input.
            case com.brivaro.doorbell.R.id.iv_clear_et:
                if (StringUtils.isNotEmpty(etOpenLockNick.getText().toString())) {
                    etOpenLockNick.setText("");
                }
                break;
            // Saving may start a request; the screen then closes from the handler only after a
            // success.
            case com.brivaro.doorbell.R.id.tv_save_btn:
                /**
                 * Save nick.
                 */
                onSaveClicked();
                break;
            default:
                break;
        }
    }
}
