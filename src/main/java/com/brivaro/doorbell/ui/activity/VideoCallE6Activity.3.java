package com.brivaro.doorbell.ui.activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import call.CallRecordManager;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.DrawRectView;

import device.RotationManager;

import dialog.PromptDialog;

import app.data.entity.DeviceDetailsInfo;

import io.github.crow_misia.libyuv.AbgrBuffer;
import io.github.crow_misia.libyuv.FilterMode;
import io.github.crow_misia.libyuv.Nv21Buffer;
import io.github.crow_misia.libyuv.RotateMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

import listener.RequestListener;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.request2.ShadowSettingsRequest;

import app.doorbell.util.BitmapFileUtils;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;

public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, RequestListener {
    private int deviceType;
    private boolean muted;
    private boolean editingPrivacyMask;
    private boolean captureAllowed;
    private boolean answered;
    private volatile boolean encoding;
    private String privacyCode;
    private boolean callConnected;
    private int videoHeight;
    private int videoWidth;
    private DeviceDetailsInfo deviceDetails;
    @BindView
    DrawRectView drawRect;
    private boolean firstFrameShown;
    private TextView infoText;
    private Camera camera;
    @BindView
    LinearLayout linearMuteHangupParent;
    @BindView
    LinearLayout llBottomBtnParent;
    @BindView
    LinearLayout llBottomParent;
    @BindView
    LinearLayout llNameCallDuration;
    private String snapshotDir;
    private String userName;
    private String deviceId;
    @BindView
    RelativeLayout rectLayout;
    private String sessionId;
    private ArrayBlockingQueue frameQueue;
    @BindView
    ConstraintLayout title;
    @BindView
    ImageView tvChangeVideoQuality;
    @BindView
    TextView tvPercent;
    @BindView
    TextView tv_callTime;
    @BindView
    TextView tv_devName;
    @BindView
    TextView tv_kbs;
    @BindView
    TextView tv_vr_open;
    private int videoQuality;
    private boolean isLandscape;
    private int audioState;
    private int hangupReason;
    private int callStatus;
    private int retryCount;
    private int frameCount;
    private int callType;
    private long callStartTime;
    private long connectTime;
    private long callEndTime;
    private int startDelay;
    private int callState;
    private boolean unlockDone;
    private boolean autoUnlockEnabled;
    private int deviceModel;
    private int loadingPercent;
    private TabBuddyInfo buddyInfo;
    private boolean delayingVideo;
    private int callFlags;
    private boolean recordingVideo;
    private int retryTimes;
    private boolean fluentModeCapable;
    private String encodeProfile;
    private int resolutionLevel;
    private boolean vrDisabled;
    private boolean privacyMaskSupported;
    private final UiHandler uiHandler;
    private boolean finishing;
    private boolean exitRequested;
    boolean fullScreen;
    private boolean micOpen;
    private int recordWidth;
    private int recordHeight;
    private long lastFrameTime;

    // Takes the next 1280x720 NV21 frame, rotates and scales it, then hands the JPEG to the recorder.
    private void encodeAndRecordFrame() {
        try {
            byte[] frame = (byte[]) frameQueue.take();
            // The frame is copied into a direct buffer because the libyuv wrappers work on direct
            // memory; the byte array is assumed to hold a full 1280x720 NV21 image.
            ByteBuffer buffer = ByteBuffer.allocateDirect(frame.length);
            buffer.put(frame);
            Nv21Buffer.Factory factory = Nv21Buffer.Factory;
            Nv21Buffer source = factory.wrap(buffer, 1280, 720);
            // Rotating by 270 degrees swaps the axes, so the target is 720 wide by 1280 high
            // before scaling to the record size.
            Nv21Buffer rotated = factory.allocate(720, 1280);
            source.rotate(rotated, RotateMode.ROTATE_270);
            Nv21Buffer scaled = factory.allocate(recordWidth, recordHeight);
            rotated.scale(scaled, FilterMode.BILINEAR);
            AbgrBuffer abgr = AbgrBuffer.Factory.allocate(recordWidth, recordHeight);
            scaled.convertTo(abgr);
            Bitmap bitmap = abgr.asBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // With an encode profile the quality is fixed at 40. Without one, quality depends on
            // the decoded bitmap size: above 30000 bytes it drops to 20, otherwise it is 25. At 4
            // bytes per ABGR pixel, 30000 bytes is 7500 pixels, for example about 100x75.
            if (StringUtils.isNotEmpty(encodeProfile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            } else if (bitmap.getByteCount() > 30000) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, stream);
            }
            byte[] jpeg = stream.toByteArray();
            // An empty JPEG is not passed to the recorder.
            if (jpeg.length > 0) {
                DoorBellService.client.getCallSdk().recordMediaData(jpeg, jpeg.length, 0);
            }
            // Native buffers are closed on every path that reaches here, and the bitmap is
            // recycled even if closing the stream throws.
            try {
                source.close();
                rotated.close();
                scaled.close();
                abgr.close();
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSnapshotSaved(String path) {
        showSnapshotPreview(path);
    }

    // Devices that cannot decode a non-H264 stream fall back to the generic type.
    private void fixVideoType() {
        Log.e("VideoCallE6Activity", "video_f=====" + deviceDetails.getVideoFormat());
        // Only a format that is set and is not H264 triggers the change; an empty format keeps the
        // current device type.
        if (!"H264".equals(deviceDetails.getVideoFormat()) && !"".equals(deviceDetails.getVideoFormat())) {
            int type = deviceType;
            if (type == 1024 || type == 1026 || type == 1030 || type == 1037 || type == 1046 || type == 1047 || type == 1048
                    || type == 1041 || type == 1042 || type == 1040 || type == 72 || type == 1036 || type == 1049 || type == 1038
                    || type == 1043 || type == 1039 || type == 1032 || type == 1031 || type == 1045 || type == 1033 || type == 1027
                    || type == 1028 || type == 1035) {
                // Every listed type is collapsed to 1016, so code that branches on deviceType
                // afterwards sees 1016 and not the original value.
                deviceType = 1016;
            }
        }
    }

    private void endCallOnce() {
        // Guards against running teardown twice when several paths end the call.
        if (finishing) {
            return;
        }
        finishing = true;
        stopTimers();
        finishCall();
    }

    private void onAlbumSaved() {
        uiHandler.sendEmptyMessage(21);
        ToastLog.show(this, R.string.save_file_album_hint);
    }

    private void setMediaState(boolean video, boolean audio) {
        // The field is read into a local and checked for null first; no media calls are made until
        // a session exists.
        String sessionId = this.sessionId;
        if (sessionId != null) {
            DoorBellService.client.setVideoEnabled(video, sessionId);
            DoorBellService.client.setAudioEnabled(audio, this.sessionId);
        }
    }

    private void showSaveFailed() {
        ToastLog.show(this, R.string.save_failed);
    }

    private void updateLoadingPercent() {
        // The percentage shown is capped at 99, so the bar never reads complete while still
        // loading.
        if (loadingPercent > 99) {
            loadingPercent = 99;
        }
        tvPercent.setText(getResources().getString(R.string.loading_safe) + " " + loadingPercent + "%");
    }

    private void pauseMedia() {
        if (isIotDevice()) {
            // Among IoT devices, type 1031 uses the session-based media calls, like non-IoT
            // devices. Video is paused but audio follows the mute flag.
            if (deviceType == 1031) {
                setMediaState(false, !muted);
            } else {
                setIotMediaState(false, !muted);
            }
        } else {
            setMediaState(false, !muted);
        }
    }

    private void showSaveError() {
        ToastLog.show(this, R.string.save_failed);
    }

    private void sendPropertyRequest() {
        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("py_cd", privacyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body holds only the privacy code under the "py_cd" key; a JSONException
        // leaves the object empty and the request is still sent.
        new ShadowSettingsRequest(prefs, getUserName(), null, null, null, deviceId, null, object.toString(), 2, 17).startRequest();
    }

    private void resumeMedia() {
        boolean enabled;
        // Audio and video are both switched on or off together, depending on whether audioState is
        // nonzero.
        if (audioState != 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        if (isIotDevice()) {
            if (deviceType == 1031) {
                setMediaState(enabled, enabled);
            } else {
                ToastLog.error("VideoCallE6Activity", new StringBuilder().append("rec .a..").append(enabled ? "2" : "1").toString());
                ToastLog.error("VideoCallE6Activity", "rec .b.." + enabled);
                setIotMediaState(enabled, enabled);
            }
        } else {
            setMediaState(enabled, enabled);
        }
    }

    private void saveScreenshot(Bitmap bitmap) {
        Bitmap result = null;
        try {
            int type = deviceType;
            int model = deviceModel;
            // Types 68, 69 and 71 are saved as cropped files in the snapshot directory. All other
            // types are rotated by the model's rotation and written to the album.
            if (type != 68 && type != 69 && type != 71) {
                Matrix matrix = new Matrix();
                int rotation = RotationManager.getInstance().getRotation(model);
                if (rotation != 0) {
                    matrix.postRotate(rotation);
                }
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                BitmapFileUtils.saveToAlbum(this, result, "IMG_" + System.currentTimeMillis() + ".jpg");
                runOnUiThread(() -> onAlbumSaved());
            } else if (captureAllowed) {
                String snapshotDir = this.snapshotDir;
                if (snapshotDir != null) {
                    String path = StringUtils.join(new String[]{snapshotDir, DateFormatter.timestamp(), ".jpg"});
                    // The crop is limited to 1920x1080 for type 71 and to 320x240 for the others,
                    // but never larger than the actual bitmap.
                    int maxHeight = type == 71 ? 1080 : 240;
                    // These devices send a padded frame; keep only the visible area.
                    result = Bitmap.createBitmap(bitmap, 0, 0,
                            Math.min(type == 71 ? 1920 : 320, bitmap.getWidth()),
                            Math.min(maxHeight, bitmap.getHeight()));
                    BitmapFileUtils.saveToFile(result, path);
                    runOnUiThread(() -> onSnapshotSaved(path));
                }
            }
        } catch (IllegalArgumentException e) {
            ToastLog.error("VideoCallE6Activity", "Bitmap\u53c2\u6570\u9519\u8bef: " + e.getMessage());
            runOnUiThread(() -> showSaveFailed());
        } catch (OutOfMemoryError e) {
            ToastLog.error("VideoCallE6Activity", "\u5185\u5b58\u4e0d\u8db3: " + e.getMessage());
            // On out of memory, a fallback save of the original bitmap is tried; the other
            // failures only show a toast on the UI thread.
            saveScreenshotFallback(bitmap);
        } catch (Exception e) {
            ToastLog.error("VideoCallE6Activity", "\u4fdd\u5b58\u622a\u56fe\u5f02\u5e38: " + e.getMessage());
            runOnUiThread(() -> showSaveError());
        } finally {
            // Only the derived bitmap is recycled here. The caller's bitmap is not, since
            // createBitmap can return the same instance.
            if (result != null && !result.isRecycled() && result != bitmap) {
                try {
                    result.recycle();
                } catch (Exception ignored) {}
            }
        }
    }

    private void updateDrawRectLayout(int width, int height) {
        // The size is applied only when privacy masking is supported and both dimensions are
        // positive.
        if (privacyMaskSupported && width > 0 && height > 0) {
            if (drawRect == null) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Rule 13 is CENTER_IN_PARENT, so the drawing area stays centred over the video.
            params.addRule(13);
            drawRect.setLayoutParams(params);
        }
    }

    private void hangUpCall() {
        if (isIotDevice()) {
            ToastLog.debug("VideoCallE6Activity", "\u662f\u5426\u63a5\u542c\u89c6\u9891\uff1a", answered);
            // An IoT call that was never answered is logged as a call record. An answered one sets
            // a preference flag instead.
            if (!answered) {
                CallRecordManager.getInstance().record(this);
            } else {
                prefs.putBoolean("3.13.10_isJudge", true);
            }
            if (deviceType == 1031) {
                DoorBellService.client.hangUp(deviceId, sessionId);
            } else {
                DoorBellService.client.getCallSdk().closeAllCall();
            }
        } else {
            DoorBellService.client.hangUp(deviceId, sessionId);
        }
    }

    private void updateQualityIcon() {
        if (videoQuality == 1) {
            tvChangeVideoQuality.setImageResource(R.mipmap.fluency);
        } else {
            tvChangeVideoQuality.setImageResource(R.mipmap.hd);
        }
    }

    private String formatPrivacyCode(int first, int second, int third, int fourth, int fifth) {
        // Locale.US keeps the digits ASCII whatever the device language; for example 1,2,3,4,5
        // becomes "1-2-3-4-5".
        return String.format(Locale.US, "%d-%d-%d-%d-%d", Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(third),
                Integer.valueOf(fourth), Integer.valueOf(fifth));
    }

    // An unlock within the last minute asks the user before going on.
    private void onUnlockInfo(boolean received, long unlockTime) {
        if (received) {
            // This is the age in whole seconds. An unlock time in the future gives a negative
            // value, which is under 60 and so also shows the prompt.
            long elapsedSeconds = (System.currentTimeMillis() - unlockTime) / 1000L;
            ToastLog.debug("VideoCallE6Activity", "\u5f00\u9501\u4fe1\u606f...\u6536\u5230.time...");
            if (elapsedSeconds < 60L) {
                hideLoading();
                PromptDialog.Builder builder = new PromptDialog.Builder(this);
                builder.setMessage(elapsedSeconds + getString(R.string.smart_lock_msg));
                builder.setNegativeButton(R.string.ssdk_oks_cancel, new UnlockCancelListener(this));
                builder.setPositiveButton(R.string.ssdk_oks_confirm, new UnlockConfirmListener(this));
                builder.create().show();
            } else {
                continueCall();
            }
        } else {
            continueCall();
        }
    }

    private void exitPrivacyEdit() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (isLandscape) {
            // In landscape, the side control column takes 320dp for type 71 and 120dp for other
            // types; portrait uses the full screen width.
            if (deviceType == 71) {
                videoWidth = displayMetrics.widthPixels - dp2px(320.0F);
            } else {
                videoWidth = displayMetrics.widthPixels - dp2px(120.0F);
            }
        } else {
            videoWidth = displayMetrics.widthPixels;
        }
        updateSurfaceSize();
        resetVideoLayout();
        setControlsVisible(true);
        // The flag is cleared only after the layout is restored.
        editingPrivacyMask = false;
    }

    private int getVideoModeCode() {
        int level = this.resolutionLevel;
        // Level 1 maps to fluent mode only on capable devices. Level 4 maps to 255, and any other
        // level maps to 0.
        if (level == 1 && fluentModeCapable) {
            return 1;
        }
        if (level == 4) {
            return 255;
        }
        return 0;
    }

    private void onVrStateChanged(boolean open) {
        // The stored flag is the inverse of the open state, and the label shows the action that
        // the next tap will take.
        vrDisabled = !open;
        TextView tv_vr_open = this.tv_vr_open;
        if (tv_vr_open != null) {
            tv_vr_open.setText(open ? getResources().getString(R.string.vr_close)
                    : getResources().getString(R.string.vr_open));
        }
        applyVrMode();
    }

    private void afterConnect() {
        initCallViews();
        int type = deviceType;
        // Types not in this list, and not smart locks, start playback at once. Listed types first
        // show the unlock panel when auto-unlock is on and no unlock has been done yet.
        if (type != 1011 && type != 1008 && type != 1023 && type != 1022 && type != 1012 && type != 64 && type != 73 && type != 66
                && type != 65 && type != 1009 && !isSmartLock()) {
            startPlay();
        } else if (autoUnlockEnabled && !unlockDone) {
            showUnlockPanel(false);
        } else {
            startPlay();
        }
    }

    private void startIotDelayedVideo() {
        ToastLog.debug("VideoCallE6Activity", " IOT delay start video ", startDelay, " ", startDelay);
        // Video opens only once the delay has counted below zero.
        if (startDelay < 0) {
            delayingVideo = false;
            openVideo();
        }
    }

    private void setControlsVisible(boolean visible) {
        if (visible) {
            // 0 is VISIBLE and 8 is GONE.
            tv_callTime.setVisibility(0);
            tv_devName.setVisibility(0);
            linearMuteHangupParent.setVisibility(0);
            llNameCallDuration.setVisibility(0);
        } else {
            tv_callTime.setVisibility(8);
            tv_devName.setVisibility(8);
            linearMuteHangupParent.setVisibility(8);
            llNameCallDuration.setVisibility(8);
        }
    }

    private void showKbs(int kbs) {
        tv_kbs.setText(kbs + " KB/s");
    }

    private void enterPrivacyEdit() {
        llBottomBtnParent.setVisibility(8);
        llBottomParent.setVisibility(8);
        llNameCallDuration.setVisibility(8);
        rectLayout.setVisibility(0);
        title.setVisibility(0);
        setupPrivacyTitle();
    }

    private void submitSessionData() {
        // Non-1031 IoT calls always submit hangup reason 4, overriding any value set earlier.
        if (isIotDevice() && deviceType != 1031) {
            hangupReason = 4;
        }
        ToastLog.debug("VideoCallE6Activity", "submit session data");
        DoorBellService.client.submitCallRecord(deviceId, deviceType, callType, hangupReason, "video", callStatus, callStartTime, retryCount, connectTime, callEndTime, frameCount);
    }

    private void initDrawRectListener() {
        DrawRectView drawRect = this.drawRect;
        if (drawRect == null) {
            return;
        }
        drawRect.setOnRectDrawnListener((left, top, right, bottom) -> onRectDrawn(left, top, right, bottom));
    }

    private int getResolutionCode() {
        int level = this.resolutionLevel;
        // Levels 1, 2 and 3 map to 160, 162 and 161; level 4 maps to 0, and anything else maps to
        // -1.
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    if (level != 4) {
                        return -1;
                    }
                    return 0;
                }
                return 161;
            }
            return 162;
        }
        return 160;
    }

    // Saves the frame as the video cover; the source bitmap is always recycled afterwards.
    private void saveVideoCover(Bitmap bitmap, String fileName) {
        Bitmap target = null;
        boolean rotated = false;
        try {
            int rotation = RotationManager.getInstance().getRotation(deviceModel);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                rotated = true;
            } else {
                // With no rotation, target is the caller's bitmap, so the finally block recycles
                // only a rotated copy, plus the source.
                target = bitmap;
            }
            File file = DoorbellUtils.getVideoCoverFile(this, userName, fileName);
            FileOutputStream stream = null;
            boolean saved = false;
            try {
                stream = new FileOutputStream(file);
                boolean compress = target.compress(Bitmap.CompressFormat.JPEG, 88, stream);
                stream.flush();
                // The save counts only if compression succeeds and the file ends up non-empty.
                if (compress && file.length() > 0L) {
                    saved = true;
                }
            } catch (Throwable e) {
                // The stream is closed before rethrowing, so a failed write does not leak the file
                // handle.
                if (stream != null) {
                    stream.close();
                }
                throw e;
            }
            stream.close();
            if (saved) {
                ToastLog.debug("VideoCallE6Activity", "auto video cover saved: ", fileName);
            }
        } catch (IOException e) {
            ToastLog.error("VideoCallE6Activity", "saveBitmapToVideoCoverPicDir save: ", e.getMessage());
        } finally {
            if (rotated && target != null && !target.isRecycled()) {
                target.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void setupPrivacyTitle() {
        TextView backView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint);
        if (backView != null) {
            // -1 is opaque white as an ARGB int.
            backView.setTextColor(-1);
            try {
                backView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_icon_white),
                        null, null, null);
            } catch (Resources.NotFoundException e) {
                ToastLog.error("VideoCallE6Activity", "back_icon_white drawable not found", e);
            }
            backView.setVisibility(0);
            backView.setOnClickListener(view -> onPrivacyBack(view));
        }
        TextView titleView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint);
        if (titleView != null) {
            titleView.setTextColor(-1);
            titleView.setText(getString(R.string.privacy_mask));
            titleView.setVisibility(0);
        }
        TextView confirmView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint);
        if (confirmView != null) {
            confirmView.setText(getString(R.string.ok));
            try {
                confirmView.setTextColor(getResources().getColor(R.color.orange));
            } catch (Resources.NotFoundException e) {
                ToastLog.error("VideoCallE6Activity", "orange color not found", e);
                confirmView.setTextColor(Color.parseColor("#FFA500"));
            }
            confirmView.setVisibility(0);
            // Unit 2 is scaled pixels, so the size follows the user's font scale.
            confirmView.setTextSize(2, 18.0F);
            confirmView.setOnClickListener(view -> onPrivacyConfirm(view));
        }
    }
}
