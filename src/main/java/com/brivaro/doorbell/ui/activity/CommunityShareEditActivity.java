/*
 * Lets the user add a comment to a captured alarm picture or video and publish it to a share
 * service. onCreate reads the alarm from the intent, shows a preview and saves a JPEG copy of it.
 * Pressing the right title-bar button checks the text and sends a GET share request. A response
 * code of 4403 leads to a multipart upload of the file and its preview, whose result comes back
 * through ShareResultHandler. The requestTimedOut flag and the delayed handler messages 1 and 3
 * let the first of a result or a timeout close the progress dialog.
 */
package com.brivaro.doorbell.ui.activity;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;
import app.http.request.MultipartPostRequest;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.PeopleNearbyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.url.ApiUrls;
import app.event.EventMessage;
import app.wifi.NetworkUtils;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.request.target.Target;

public class CommunityShareEditActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = CommunityShareEditActivity.class.getSimpleName();
    private String serverIp = null;
    @BindView(R.id.et_user_idea)
    EditText etUserIdea;
    @BindView(R.id.iv_share_file)
    ImageView ivShareFile;
    @BindView(R.id.iv_share_type)
    ImageView ivShareType;
    private String filePath;
    private String bid, aid;
    /**
     * pvid and serviceContext are only used to build the preview image URL in onCreate.
     */
    private String pvid, serviceContext;
    private boolean isVideo;
    private String userIdea;
    /**
     * This fixed coordinate string is sent as the location in the GET share request and as the
     * upload's coordinates field.
     */
    private final String location = "121.396500,31.092395";
    /**
     * Set only once Glide delivers the preview, then used as the preview file for an upload; while
     * it is unset, upload sends nothing.
     */
    private String sharePicPath;

    /**
     * True while a request is outstanding: whichever result message, timeout message or location
     * event sees it true first clears it and acts, so the later ones do nothing.
     */
    private boolean requestTimedOut = true;
    /**
     * Delivers the delayed timeouts and the upload result on the thread that created it.
     */
    private final ShareResultHandler handler = new ShareResultHandler(CommunityShareEditActivity.this);

    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone finds
     * null and just logs.
     */
    private static class ShareResultHandler extends Handler {

        private final String tag = ShareResultHandler.class.getSimpleName();
        private final WeakReference activityRef;

        private ShareResultHandler(CommunityShareEditActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityShareEditActivity activity = (CommunityShareEditActivity) activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    // Message 1 is the 15 s timeout set in onClick, and 3 is the 10 s timeout set
                    // before an upload; either one reports failure if nothing answered first.
                    case 1:
                    case 3:
                        if (activity.requestTimedOut) {
                            activity.requestTimedOut = false;
                            activity.dismissProgressDialog();
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.operation_failed);
                        }
                        break;
                    case 2:
                        if (activity.requestTimedOut) {
                            activity.requestTimedOut = false;
                            // The upload answered, so its 10 s timeout is dropped.
                            removeMessages(3);
                            activity.dismissProgressDialog();
                            // obj is the boxed code from UploadCallback; 0 closes the screen, and
                            // any other value shows a failure toast.
                            int resultCode = (int) msg.obj;
                            if (resultCode == 0) {
                                activity.finish();
                            } else {
                                ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.operation_failed);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " RequestPeopleNearbyActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }


    public static boolean hasInvalidChar(String content) {
        int length = content.length();
        for (int i = 0; i < length; i++) {
            if (!isValidChar(content.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    // Characters accepted in the user's text
    private static boolean isValidChar(char ch) {
        // Characters from U+D800 to U+DFFF fall in no accepted range, so text with any surrogate
        // pair, as many emoji are written, is rejected; control characters other than NUL, tab,
        // newline and carriage return are rejected too.
        return ch == '\0' || ch == '\t' || ch == '\n' || ch == '\r' || ch >= ' ' && ch <= '\ud7ff'
                || ch >= '\ue000' && ch <= '\ufffd' || ch >= 65536 && ch <= 1114111;
    }

    /**
     * Sends a GET share request whose query carries uid, token, bid, aid, the user's text and
     * location. Network failures reach ShareCallback.onError, which does nothing, so only the 15 s
     * timeout reports them.
     */
    private void submitShare() {
        String url = ApiUrls.sharingVideoFullUrl(serverIp, getUid(this), getUserToken(this), bid, aid, userIdea, location);
        GetRequest builder = (GetRequest) HttpClient.get().url(String.valueOf(url));
        // The request runs asynchronously, and its answer arrives in ShareCallback.
        builder.build().execute(new ShareCallback());
    }

    private class ShareCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            handleShareResponse(response, i);
        }

        /**
         * The dialog is dismissed first, so every branch below leaves it closed unless the 4403
         * path opens it again.
         */
        public void handleShareResponse(String response, int i) {
            dismissProgressDialog();
            if (StringUtils.isNotBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = jsonObject.optInt("code");
                    // Success posts sticky event 109 for other screens and closes this one.
                    if (resultCode == 0) {
                        ToastLog.logDebug("test_close_share:", " 发布完成 ");
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(109));
                        ToastLog.toastShortText(CommunityShareEditActivity.this, "发布成功");
                        CommunityShareEditActivity.this.finish();
                    } else if (resultCode == 4403) {
                        if (!StringUtils.isBlank(serverIp)) {
                            if (!StringUtils.isBlank(getUserToken(CommunityShareEditActivity.this))
                                    && !StringUtils.isBlank(getUid(CommunityShareEditActivity.this))) {

                                // Re-arms the flag and replaces the 15 s timeout (1) with a 10 s
                                // timeout (3) for the upload.
                                requestTimedOut = true;
                                showProgressDialog(CommunityShareEditActivity.this, -1, false);
                                handler.removeMessages(1);
                                handler.sendEmptyMessageDelayed(3, 10000);
                                try {
                                    // Encodes the text in place before it goes into the multipart
                                    // form; if encoding fails, the raw text is kept.
                                    userIdea = URLEncoder.encode(userIdea, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String uploadUrl = ApiUrls.sharingVideoUrl(serverIp);

                                PeopleNearbyInfo info = new PeopleNearbyInfo();
                                info.setUid(getUid(CommunityShareEditActivity.this));
                                info.setAid(aid);
                                info.setDevid(bid);
                                info.setToken(getUserToken(CommunityShareEditActivity.this));
                                info.setUserIdea(userIdea);
                                info.setCoordinates(location);
                                info.setPreviewPath(sharePicPath);
                                info.setUploadFilePath(filePath);

                                new ShareUploader(handler, uploadUrl, info, isVideo).upload();
                                // Returning here skips the failure toast below.
                                return;
                            }
                        }
                        ToastLog.toastShortText(CommunityShareEditActivity.this, "操作失败,请重新尝试");
                    } else if (resultCode == 4407) {
                        // Code 4407 gets its own toast saying this alarm was already posted.
                        ToastLog.toastShortMessage(CommunityShareEditActivity.this, "操作失败,您已发表过该报警了");
                    } else {
                        ToastLog.toastShortText(CommunityShareEditActivity.this, "操作失败,请重新尝试");
                        ToastLog.logDebug(tag, "操作失败,错误码： " + resultCode);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the dialog is already closed.
                    e.printStackTrace();
                }
            } else {
                ToastLog.toastShortText(CommunityShareEditActivity.this, "操作失败,请重新尝试");
                ToastLog.logDebug(tag, "操作失败, 服务器异常!");
            }

        }
    }

    /**
     * Sends the alarm file and its preview in one multipart POST and reports the server's code to
     * the given handler as message 2.
     */
    public class ShareUploader {
        private final boolean isVideo;
        private final Handler handler;
        private final String uploadUrl;
        private final PeopleNearbyInfo info;
        private File previewFile, uploadFile;

        private ShareUploader(Handler handler, String uploadUrl, PeopleNearbyInfo info, boolean isVideo) {
            this.handler = handler;
            this.uploadUrl = uploadUrl;
            this.info = info;
            this.isVideo = isVideo;
        }

        public void upload() {
            String uploadFilePath = info.getUploadFilePath();
            String previewFilePath = info.getPreviewPath();
            // Nothing is sent unless both the alarm file and the saved preview exist on disk; the
            // 10 s timeout then reports the failure.
            if (null != info && FileHelper.fileExists(uploadFilePath) && FileHelper.fileExists(previewFilePath)) {
                int type;
                String uploadSuffix;
                // The suffix chosen here must match the file's real extension, because it is cut
                // off by position below.
                if (isVideo) {
                    uploadSuffix = ".mp4";
                    type = 5;
                } else {
                    uploadSuffix = ".jpg";
                    type = 3;
                }
                // Keeps the text from the last slash up to the suffix as the form's file name, so
                // "/data/alarm/clip.mp4" becomes "/clip".
                uploadFilePath = uploadFilePath.substring(uploadFilePath.lastIndexOf("/"), uploadFilePath.lastIndexOf(uploadSuffix));
                previewFilePath = previewFilePath.substring(previewFilePath.lastIndexOf("/"), previewFilePath.lastIndexOf(".jpg"));

                // The File objects use the full original paths; only the names sent in the form
                // are shortened.
                uploadFile = new File(info.getUploadFilePath());
                previewFile = new File(info.getPreviewPath());
                MultipartPostRequest builder = (MultipartPostRequest) HttpClient.post().
                        addParams("uid", info.getUid()).
                        addParams("token", info.getToken()).
                        addParams("aid", info.getAid()).
                        addParams("type", String.valueOf(type)).
                        addParams("user_idea", info.getUserIdea()).
                        addParams("coordinates", info.getCoordinates()).
                        addParams("devid", info.getDevid()).
                        addFile("preview", previewFilePath, previewFile).
                        addFile("upload", uploadFilePath, uploadFile).
                        url(String.valueOf(uploadUrl));
                builder.build().execute(new UploadCallback());
            }
        }

        private class UploadCallback extends StringCallback {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                handleUploadResponse(response, i);
            }

            /**
             * Any parseable body is forwarded as message 2 with its code boxed in obj, and optInt
             * gives 0 when code is absent. A blank or malformed body sends nothing, which leaves
             * message 3 to report failure.
             */
            public void handleUploadResponse(String response, int i) {
                if (StringUtils.isNotBlank(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int resultCode = jsonObject.optInt("code");
                        Message message = new Message();
                        message.what = 2;
                        message.obj = resultCode;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_request_peoplenearby);
        ButterKnife.bind(this);
        // Registers on EventBus so that onEventMsgResult receives events; onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        serverIp = ServerConfig.getServerIp();

        filePath = getIntent().getStringExtra("filePath");
        isVideo = getIntent().getBooleanExtra("fyshare_isvideo_alarm", false);
        bid = getIntent().getStringExtra("bid");
        aid = getIntent().getStringExtra("aid");
        pvid = getIntent().getStringExtra("pvid");
        serviceContext = getIntent().getStringExtra("service_context");
        if (StringUtils.isBlank(serviceContext)) {
            serviceContext = "cid=100";
        }

        // The preview URL needs both bid and pvid; without either, url stays null and no preview
        // is loaded or saved.
        String url = null;
        if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(pvid)) {
            url = DoorBellService.client.getImageUrl(pvid, serviceContext, bid).toString();
        }
        if (FileHelper.fileExists(filePath)) {
            // The thumbnail is a square a quarter of the screen width, so it is 270 x 270 px on a
            // 1080 px wide screen.
            int width = ScreenUtils.getScreenWidth(this) / 4;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
            ivShareFile.setLayoutParams(lp);
            // A one-element array lets the anonymous listener store the bitmap it receives.
            final Bitmap[] bitmap = {null};
            if (isVideo) {
                ivShareType.setVisibility(View.VISIBLE);
            } else {
                ivShareType.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(url)) {
                // Glide loads the remote preview, and the listener saves a JPEG copy that is used
                // later as the upload's preview file.
                Glide.with(this).load(url).listener(new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    // Casts the drawable to BitmapDrawable to reach its bitmap, and names the copy
                    // by the current time inside the user's share preview directory.
                    public boolean onDrawableReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmap[0] = bitmapDrawable.getBitmap();
                        if (bitmap[0] != null) {
                            if (null != bitmap[0]) {
                                sharePicPath = StringUtils2.concat(
                                        DoorbellUtils.getShareVideoPreviewDir(CommunityShareEditActivity.this, getUserName()),
                                        DateFormatter.nowCompact(),
                                        ".jpg"
                                );
                                FileHelper.writeStreamToFile(sharePicPath, bitmapToStream(bitmap[0]));
                            }
                        }
                        // Returning false lets Glide still put the image into ivShareFile.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }
                }).into(ivShareFile);
            } else {
                ToastLog.logDebug(tag, " url is null... ");
            }
        } else {
            ToastLog.logDebug("FYShare", "RequestPeopleNearbyActivity-->filePath is Null!!!");
        }
        DoorbellUtils.showKeyboardDelayed(etUserIdea);
    }

    /**
     * Compresses the whole bitmap to JPEG at quality 100 in memory and returns a stream over those
     * bytes.
     */
    public InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's right button, wired in initTitleBar, starts a share.
        if (v.getId() == R.id.rl_nav_bar_right_btn_parent) {
            if (NetworkUtils.isNetworkConnected(this)) {
                userIdea = etUserIdea.getText().toString().trim();
                // Text over 140 characters is refused with a toast; the length counts UTF-16 chars
                // after trimming.
                if (StringUtils.isNotBlank(userIdea) && userIdea.length() > 140) {
                    ToastLog.toastShortMessage(this, "暂只支持140字.");
                    return;
                }
                if (hasInvalidChar(userIdea)) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.feedback_content_style);
                    return;
                }
                showProgressDialog(CommunityShareEditActivity.this, -1, false);
                // The 15 s timeout (message 1) is armed before the request, so a silent network
                // failure still closes the dialog.
                handler.sendEmptyMessageDelayed(1, 15000);
                requestTimedOut = true;
                submitShare();
            } else {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.internet_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeouts and results so that none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, not only the ones this screen posted.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgResult(EventMessage message) {
        // Event 51 sends the share request again if one is still pending; the flag is cleared and
        // the 15 s timeout is removed, so this second request has no timeout.
        if (message.getType() == 51) {
            ToastLog.logInfo(tag, "onEventMsgResult METHOD_GET_LOCATION requestTimeOutFlag: ", requestTimedOut);
            if (requestTimedOut) {
                requestTimedOut = false;
                handler.removeMessages(1);
                submitShare();
            }
        }
    }

    /**
     * Turns the title bar into publish (right) and cancel (left) text buttons at 15 sp, removes
     * the left button's icon, and routes the right button to onClick.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavRightText().setText("发表");
        getNavLeftText().setText("取消");
        getNavRightText().setTextSize(15);
        getNavLeftText().setTextSize(15);
        getNavLeftText().setCompoundDrawables(null, null, null, null);
        getNavRightButtonParent().setOnClickListener(this);
    }
}
