/*
 * Shows a live OpenCV camera preview, finds faces in each frame with a YuNet ONNX detector, and
 * draws green boxes on them; the user can then capture one face image and upload it for a device.
 * The camera thread calls onCameraFrame, which detects faces on a half-size copy and passes the
 * boxes to drawFaces. The capture button sets a flag, and the next frame that contains a face
 * becomes both the preview bitmap and the upload bitmap. Uploading checks the local buddy record,
 * sends a small JPEG with uid, token and deviceId through OkHttp, and reports back through
 * numbered Handler messages on the main thread. A success finishes with result 16, either at once
 * or when an EventBus event shows that the record's status has reached 1 while the device is being
 * polled.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.doorbell.util.BitmapFileUtils;
import app.doorbell.util.DoorbellUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.CameraActivity;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.FaceDetectorYN;

import app.db3.BuddyInfoService;

import app.event.EventMessage;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.ServerConfig;

/**
 * CameraActivity handles camera permission for the views returned by getCameraViewList, and this
 * class also acts as the frame listener.
 */
public class RecFaceActivity extends CameraActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    /**
     * drawFaces outlines faces with boxGreen, a channel triple drawn directly onto the RGBA
     * preview frame.
     */
    private static final Scalar boxGreen = new Scalar(0, 255, 0);
    private static final Scalar boxRed = new Scalar(255, 0, 0);
    private static final Scalar boxBlue = new Scalar(0, 0, 255);
    private static final Scalar boxGreenAlt = new Scalar(0, 255, 0);
    private static final Scalar boxMagenta = new Scalar(255, 0, 255);
    private static final Scalar boxYellow = new Scalar(0, 255, 255);

    @Override
    protected List<? extends CameraBridgeViewBase> getCameraViewList() {
        // The base class uses this list to enable the view once camera permission is granted.
        return Collections.singletonList(cameraView);
    }

    private CameraBridgeViewBase cameraView;
    /**
     * Per-session Mats, created in onCameraViewStarted and released in onCameraViewStopped;
     * onCameraFrame replaces rgbaFrame with the camera's own frame on every call.
     */
    private Mat rgbaFrame, grayFrame, resizedFrame, faceBoxes;
    private FaceDetectorYN faceDetector;
    /**
     * Hold the ONNX model bytes and an empty config buffer, both passed to FaceDetectorYN.create.
     */
    private MatOfByte modelBuffer;
    private MatOfByte configBuffer;
    /**
     * Detector input size last applied; null forces setInputSize on the first frame.
     */
    private Size lastSize = null;

    /**
     * Detection runs at 1/scale of the frame size, and drawFaces multiplies box coordinates by
     * scale.
     */
    private final float scale = 2.0f;
    private String lockId = "";
    private int type = 0;
    private int retryCount = 0;
    String account, token, uid;
    private String userName = "";
    private ImageView imageView;
    private Button captureButton;
    public SecurePrefs prefs;
    private LinearLayout faceShowLayout;
    private TextView cancelText;
    private TextView uploadText;
    private Button backButton;
    Bitmap capturedBitmap;
    private DoorbellUtils loadingDialog;
    /**
     * Set only when the upload button starts an upload; refreshEventData clears it before sending
     * message 4, so the status event finishes the activity just once.
     */
    private boolean uploadPending = false;
    /**
     * Created during activity construction on the UI thread, so messages sent from OkHttp
     * callbacks are handled on the main thread, where views can be touched.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Message codes: 1 polls the device, 2 reports a failed upload, 3 handles an accepted upload,
     * 4 finishes after the status event. handleMessage does nothing once the referenced activity
     * is gone.
     */
    private class ActivityHandler extends android.os.Handler {
        private final String tag = ActivityHandler.class.getSimpleName();

        private final WeakReference<RecFaceActivity> activityRef;

        private ActivityHandler(RecFaceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RecFaceActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // Polling stops after 10 tries, one second apart. retryCount is reset each
                    // time a successful upload starts the polling loop.
                    if (retryCount < 10) {
                        retryCount++;
                        DoorBellService.client.wakeUpDevice(lockId, 2, 1);
                        // Each message re-posts itself, so one message 1 drives the whole loop; it
                        // ends here after the tenth retry or when message 4 removes the pending
                        // message.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        hideLoadingDialog();
                        ToastLog.toastTextWithDuration(activity, getString(com.brivaro.doorbell.R.string.send_failed), Toast.LENGTH_SHORT);
                    }
                    break;
                case 2:
                    ToastLog.toastTextWithDuration(activity, getString(com.brivaro.doorbell.R.string.send_failed), Toast.LENGTH_SHORT);
                    hideLoadingDialog();
                    break;
                // The server accepted the file, so the local record decides the next step: status
                // 1 finishes at once, 2 starts polling the device, and anything else, including a
                // missing record read as 0, shows the state hint.
                case 3:
                    hideLoadingDialog();
                    int buddyState = getBuddyState();
                    if (buddyState == 1) {
                        DoorBellService.client.setWakeUp(lockId);
                        ToastLog.toastTextWithDuration(activity, getString(com.brivaro.doorbell.R.string.lock_add_user_success), Toast.LENGTH_SHORT);
                        // Both success paths, here and in message 4, finish with result code 16.
                        activity.setResult(16);
                        finish();
                    } else if (buddyState == 2) {
                        // Reset so that every accepted upload gets a full 10 polls.
                        retryCount = 0;
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(activity, getString(com.brivaro.doorbell.commons.R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    faceShowLayout.setVisibility(View.GONE);
                    DoorBellService.client.setWakeUp(lockId);
                    ToastLog.toastTextWithDuration(activity, getString(com.brivaro.doorbell.R.string.lock_add_user_success), Toast.LENGTH_SHORT);
                    // Stops any polling loop still queued from message 3.
                    handler.removeMessages(1);
                    activity.setResult(16);
                    finish();
                    break;
            }
        }
    }

    boolean captureRequested = false;

    /**
     * Looks up the local record for this device and user; a missing record reads as status 0,
     * which neither the upload button nor message 3 accepts.
     */
    private int getBuddyState() {
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(lockId, userName);
        return !EmptyChecker.isEmpty(tabBuddyInfo) ? tabBuddyInfo.getBuddyStatus() : 0;
    }

    /**
     * Reads the target device (bid), user name and type from the Intent, and uid and token from
     * secure prefs for the upload form. onCreate calls this after initViews, so these fields are
     * filled only by the time a click listener runs.
     */
    private void initData() {
        prefs = new SecurePrefs(this);
        userName = getIntent().getStringExtra("userName");
        ServerConfig.getInstance(AppHolder.getAppContext());
        account = ServerConfig.getServerIpNew();
        token = prefs.getString("token");
        uid = prefs.getString("uid");
        lockId = getIntent().getStringExtra("bid");
        type = getIntent().getIntExtra("type", 0);
        Log.e("RecFaceActivity::Activity", "=====userName:" + userName + "....lockid..." + lockId);
    }

    private void initViews() {
        imageView = findViewById(R.id.img_data);
        captureButton = findViewById(R.id.btn_capture);
        faceShowLayout = findViewById(R.id.lin_face_show);
        cancelText = findViewById(R.id.tv_cancel);
        backButton = findViewById(R.id.btn_back);
        uploadText = findViewById(R.id.tv_upload);

        // If OpenCV fails to load, the method returns before the detector and camera view are set
        // up, so cameraView stays null and onResume, onPause and onDestroy skip it.
        if (OpenCVLoader.initDebug()) {
            Log.i("RecFaceActivity::Activity", "OpenCV loaded successfully");
        } else {
            Log.e("RecFaceActivity::Activity", "OpenCV initialization failed!");
            Toast.makeText(this, "OpenCV initialization failed!", Toast.LENGTH_LONG).show();
            return;
        }
        byte[] buffer;
        try {
            // Reads the whole YuNet model resource into memory; the detector is built from these
            // bytes with format "onnx" rather than from a file path.
            InputStream is = getResources().openRawResource(com.brivaro.doorbell.R.raw.face_detection_yunet_2023mar);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("RecFaceActivity::Activity", "Failed to ONNX model from resources! Exception thrown: " + e);
            Toast.makeText(this, "Failed to ONNX model from resources!", Toast.LENGTH_LONG).show();
            return;
        }
        modelBuffer = new MatOfByte(buffer);
        configBuffer = new MatOfByte();
        // 320x320 is only the starting input size; the first frame replaces it through
        // setInputSize.
        faceDetector = FaceDetectorYN.create("onnx", modelBuffer, configBuffer, new Size(320, 320));
        if (EmptyChecker.isEmpty(faceDetector)) {
            Log.e("RecFaceActivity::Activity", "Failed to create FaceDetectorYN!");
            return;
        }
        Log.i("RecFaceActivity::Activity", "FaceDetectorYN initialized successfully!");
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cameraView = findViewById(R.id.fd_activity_surface_view);
        cameraView.setVisibility(View.VISIBLE);
        // Selects camera index 1 and makes this activity receive every frame through
        // onCameraFrame.
        cameraView.setCameraIndex(1);
        cameraView.setCvCameraViewListener(this);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets a flag; drawFaces acts on it with the next frame on the camera thread,
                // where the frame Mat lives.
                captureRequested = true;
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceShowLayout.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a frame has been captured, and only statuses 1 and 2 may
                // upload.
                if(capturedBitmap != null){
                    int state = getBuddyState();
                    if (state == 1 || state == 2) {
                        uploadPending = true;
                        saveAndUpload();
                    }else {
                        Toast.makeText(RecFaceActivity.this, getString(com.brivaro.doorbell.commons.R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Saves capturedBitmap as a JPEG named by the current time and uploads it only if it is under
     * 60 KiB (61440 bytes); a larger file just shows the file_max toast.
     */
    private void saveAndUpload(){
        showLoadingDialog(com.brivaro.doorbell.R.string.loading, true);
        File file = BitmapFileUtils.saveCompressedJpeg(RecFaceActivity.this, capturedBitmap, String.valueOf(System.currentTimeMillis()), 10);
        long fileSize = file.length();
        ToastLog.logError("RecFaceActivity::Activity", "========" + file.length());
        if(fileSize < 60 * 1024){
            uploadFile(file);
        }else {
            ToastUtils.showShort(com.brivaro.doorbell.R.string.file_max, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Posts the JPEG to the album upload endpoint as multipart form data, with uid, token and
     * deviceId as extra fields. enqueue runs the call on OkHttp threads, so each outcome goes back
     * through handler: reply code 0 sends 3, and any other code, a network failure or unparsable
     * JSON sends 2.
     */
    private void uploadFile(File file) {
        OkHttpClient client = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("deviceId", lockId)
                .build();
        ServerConfig.getInstance(AppHolder.getAppContext());
        String url = ServerConfig.SCHEME +  ServerConfig.getServerIp() + "/brivaro/garvetia/album/upload";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        ToastLog.logError("RecFaceActivity::Activity", "upload file exception:" + url + "....file:" + file.getName() + "....uid:" + uid + "...deviceId:" + lockId);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("RecFaceActivity::Activity", "upload file exception:" + e.getMessage());
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    ToastLog.logError("RecFaceActivity::Activity", "upload file result:" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt yields 0 when "code" is absent, so a JSON reply without that field
                    // counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    Log.e("RecFaceActivity::Activity", "upload file result parse exception:" + e.getMessage());
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Allocated once per camera session and reused by onCameraFrame for every frame.
        rgbaFrame = new Mat();
        grayFrame = new Mat();
        resizedFrame = new Mat();
        faceBoxes = new Mat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_face);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    public void onCameraViewStopped() {
        rgbaFrame.release();
        grayFrame.release();
        resizedFrame.release();
        faceBoxes.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cameraView != null) cameraView.disableView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null) cameraView.disableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) cameraView.enableView();
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        rgbaFrame = inputFrame.rgba();
        // Detection runs on a downscaled frame; boxes are scaled back up when drawn
        Size currentSize = new Size(Math.round(rgbaFrame.cols() / scale),
                Math.round(rgbaFrame.rows() / scale));
        // For a 1280x720 frame with scale 2, the detector input becomes 640x360; it is reapplied
        // only on the first frame or after the frame size changes.
        if (lastSize == null || !lastSize.equals(currentSize)) {
            lastSize = currentSize;
            faceDetector.setInputSize(currentSize);
        }
        // The detector sees only the converted, shrunken resizedFrame, while boxes are drawn on
        // the full rgbaFrame, which is returned for display.
        Imgproc.cvtColor(rgbaFrame, grayFrame, 3);
        Imgproc.resize(grayFrame, resizedFrame, lastSize);
        if (faceDetector != null) {
            faceDetector.detect(resizedFrame, faceBoxes);
            drawFaces(rgbaFrame, faceBoxes);
        }
        return rgbaFrame;
    }

    /**
     * Runs on the camera thread from drawFaces. It produces two bitmaps: one at frame size, posted
     * to the UI thread for the preview layout, and capturedBitmap, resized to a fixed 960x1080 for
     * upload. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public void saveCapturedFrame(Mat frame) {
        Mat rgbaFrame = new Mat();
        Imgproc.cvtColor(frame, rgbaFrame, 0);
        int width = rgbaFrame.cols();
        int height = rgbaFrame.rows();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Utils.matToBitmap(rgbaFrame, bitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceShowLayout.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        });
        Mat resizedFrame = new Mat();
        Imgproc.resize(rgbaFrame, resizedFrame, new Size(960, 1080));
        capturedBitmap = Bitmap.createBitmap(resizedFrame.cols(), resizedFrame.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(resizedFrame, capturedBitmap);
    }

    /**
     * Creates the DoorbellUtils helper lazily; hideLoadingDialog does the same, so handler
     * messages can dismiss it even if no dialog was shown.
     */
    public Dialog showLoadingDialog(int strId, boolean cancelable) {
        if (loadingDialog == null) loadingDialog = new DoorbellUtils(this);
        return loadingDialog.showLoadingDialog(this, strId, cancelable);
    }

    public void hideLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new DoorbellUtils(this);
        loadingDialog.dismissLoading();
    }

    /**
     * Each row of faces is one detection, and its first four values are the box's x, y, width and
     * height in resized-frame coordinates. The code treats faceSize 0 as no face and sizes
     * faceData to hold a full row.
     */
    public void drawFaces(Mat image, Mat faces) {
        int faceSize = faces.cols() * faces.channels();
        float[] faceData = new float[faceSize];
        // A pending capture is used by exactly one frame: with a face it is saved, and without one
        // the lock_add_face_no toast appears and the user must press capture again.
        if(captureRequested){
            captureRequested = false;
            if(faceSize > 0){
                saveCapturedFrame(image);
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RecFaceActivity.this, getString(com.brivaro.doorbell.R.string.lock_add_face_no), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        for (int i = 0; i < faces.rows(); i++) {
            faces.get(i, 0, faceData);
            // Scales boxes back to full-frame pixels: with scale 2, a box detected at x=100 with
            // width 80 is drawn at x=200 with width 160.
            int x = Math.round(faceData[0] * scale);
            int y = Math.round(faceData[1] * scale);
            int w = Math.round(faceData[2] * scale);
            int h = Math.round(faceData[3] * scale);
            Imgproc.rectangle(image, new Rect(x, y, w, h), boxGreen, 2);
        }
    }

    /**
     * Sticky, so the latest EventMessage posted before registration is delivered as soon as
     * onCreate registers; uploadPending is still false then, so that delivery cannot finish the
     * activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEventData(EventMessage message) {
        if (message.getType() == 0) {
            TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(lockId, userName);
            // A missing record reads as status 0, as in getBuddyState.
            int state = !EmptyChecker.isEmpty(tabBuddyInfo) ? tabBuddyInfo.getBuddyStatus() : 0;
            if (state == 1) {
                if (uploadPending) {
                    uploadPending = false;
                    handler.sendEmptyMessage(4);
                }
            }
        }
    }
}
