/*
 * Fetches the list of image keys for one device alarm, makes sure each image exists locally, and
 * reports the local paths to a PicturesListener. loadPictureList requests the list. The callback
 * sets expectedCount to the number of keys and, for each key, either adds an existing file's path
 * or starts a background download. Each finished or failed download is checked through
 * notifyIfComplete, which calls the listener once the collected paths reach expectedCount. Local
 * files are named saveDir + filePrefix + "_" + key + ".png".
 */
package app.request2;

import android.content.Context;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DownloadManager;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class PictureDownloader implements DownloadManager.DownloadListener {
    private static final String TAG = "u";

    private final String deviceSn;
    private final String picDir;
    private final String saveDir;
    private final SecurePrefs dbStore;
    private final String fileKey;
    /**
     * Number of images expected. It is set to the list length and lowered by one for each failed
     * download.
     */
    private int expectedCount = -1;
    private final String filePrefix;
    private final PicturesListener listener;
    /**
     * Holds paths from existing files and from finished downloads in the order they complete. The
     * listener receives this same list.
     */
    private final ArrayList<String> localPaths;

    public interface PicturesListener {
        void onPicturesLoaded(ArrayList<String> paths);
    }

    public PictureDownloader(String deviceSn, String fileKey, String picDir,
                             SecurePrefs dbStore, Context context,
                             String filePrefix,
                             PicturesListener listener) {
        this.deviceSn = deviceSn;
        this.fileKey = fileKey;
        this.picDir = picDir;
        this.dbStore = dbStore;
        this.listener = listener;
        this.filePrefix = filePrefix;
        this.saveDir = DoorbellUtils.getShareVideoDir(context, picDir, deviceSn);
        this.localPaths = new ArrayList<>();
    }

    /**
     * Example: with 3 keys, 2 already on disk and 1 to download, this fires after that download
     * succeeds, or after it fails once expectedCount has dropped to 2.
     */
    private void notifyIfComplete() {
        if (localPaths.size() >= expectedCount) {
            listener.onPicturesLoaded(localPaths);
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        // The path is added before the check, so the finished file counts toward completion.
        localPaths.add(file.getAbsolutePath());
        notifyIfComplete();
        ToastLog.logDebug(TAG, "onDownloadSuccess()", file.getAbsolutePath());
    }

    private class PictureListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {}

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String resp, int i) {
            ToastLog.logDebug(TAG, resp);
            // A blank body is ignored and the listener is not called.
            if (!StringUtils.isNotBlank(resp)) return;

            try {
                JSONObject json = new JSONObject(resp);
                if (json.optInt("code") == 0) {
                    JSONArray dataArray = json.getJSONArray("data");
                    // Set before any download starts, so early completions are compared with the
                    // real count.
                    expectedCount = dataArray.length();
                    // With an empty list the listener is called at once with no paths, since 0 >=
                    // 0.
                    if (expectedCount == 0) {
                        notifyIfComplete();
                    }
                    for (int n = 0; n < expectedCount; n++) {
                        String objStr = dataArray.getString(n);
                        // The remote image URL comes from the shared client, built from the key
                        // and the device serial.
                        String filePath = DoorBellService.client
                                .getImageUrl(objStr, null, deviceSn)
                                .toString();
                        ToastLog.logDebug(TAG, filePath);
                        downloadIfMissing(filePath, objStr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadPictureList() {
        // Uses the uid and token stored in dbStore, and String.valueOf turns a null result into
        // "null".
        String url = ApiUrls.multipleAlarmUrl(
                ServerConfig.getServerIp(),
                dbStore.getString("uid"),
                dbStore.getString("token"),
                deviceSn, fileKey);
        ToastLog.logError(TAG, "多张图...." + url);

        GetRequest request = HttpClient.get().url(String.valueOf(url));
        request.build().execute(new PictureListCallback());
    }

    private void downloadIfMissing(String url, String key) {
        String localPath = findLocalFile(key);
        if (StringUtils.isEmpty(localPath)) {
            // Each missing image is downloaded through its own new single-thread executor, and
            // this object serves as the download listener.
            Executors.newSingleThreadExecutor().submit(() -> startDownload(url, key));
        } else {
            localPaths.add(localPath);
            notifyIfComplete();
        }
    }

    private String findLocalFile(String key) {
        // saveDir is joined directly to the name, so no separator is added here.
        File file = new File(saveDir + filePrefix + "_" + key + ".png");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    private void startDownload(String url, String key) {
        DownloadManager.getInstance().download(url, saveDir, filePrefix + "_" + key + ".png", this);
    }

    @Override
    public void onDownloadFailed(Exception e) {
        ToastLog.logDebug(TAG, "onDownloadFailed()");
        // Lowering the expected count lets the remaining images still complete the set; for
        // example, with 2 keys where one fails, the expected count becomes 1 and the other success
        // notifies.
        expectedCount--;
        notifyIfComplete();
    }

    @Override
    public void onDownloadStart() {
        ToastLog.logDebug(TAG, "onDownloadStart()");
    }

    @Override
    public void onProgress(int i) {
        ToastLog.logDebug(TAG, "onProgress()", i);
    }
}
