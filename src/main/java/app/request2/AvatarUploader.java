/*
 * Sends either a multipart image upload or a plain GET to a caller-supplied URL, chosen by
 * uploadType, and handles the server's JSON reply. The constructor only stores its inputs and logs
 * the URL and file paths. upload() dispatches the request, and the inner UploadCallback parses the
 * reply. For type 0 the reply's code and data fields are posted on the default EventBus as event
 * 65. For type 1 the reply is parsed but nothing is published.
 */
package app.request2;

import android.os.Handler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;

public class AvatarUploader {

    private final String tag = AvatarUploader.class.getSimpleName();

    private final String url;
    private final int uploadType;
    private final File avatarFile;
    /**
     * Raw map of form fields sent alongside the file in a type 0 upload; the upload only starts
     * when this is non-null.
     */
    private final Map formParams;
    private final Handler handler;

    public AvatarUploader(Handler handler, Map formParams, File avatarFile, String url, int uploadType) {
        this.handler = handler;
        this.url = url;
        this.uploadType = uploadType;
        this.avatarFile = avatarFile;
        this.formParams = formParams;

        if (StringUtils.isNotBlank(url)) {
            ToastLog.logInfo(tag, "reqUrl: ", url);
        }
        if (avatarFile != null) {
            ToastLog.logInfo(tag, " Start uploading heads-->file.getPath(): ", avatarFile.getPath());
            ToastLog.logInfo(tag, " Start uploading heads-->file.getAbsolutePath(): ", avatarFile.getAbsolutePath());
        }
    }

    /**
     * Type 0 needs both the file and the form fields, and otherwise only logs. Type 1 issues a
     * GET, and any other type does nothing.
     */
    public void upload() {
        ToastLog.logInfo(tag, " load() type: ", this.uploadType);
        switch (this.uploadType) {
            case 0:
                if (this.avatarFile != null && this.formParams != null) {
                    ToastLog.logInfo(tag, " Upload the picture... ");
                    // Each type 0 upload is submitted to a newly created single-thread executor.
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            // The file is sent under form field "upload" with the fixed name
                            // "UserHeadPhoto.png" whatever its local name is, and both timeouts
                            // are 30000 ms (30 s). String.valueOf turns a null url into the text
                            // "null".
                            HttpClient.post().addFile(
                                    "upload", "UserHeadPhoto.png", AvatarUploader.this.avatarFile).params(
                                    AvatarUploader.this.formParams).url(String.valueOf(AvatarUploader.this.url))
                            .build().readTimeOut(30000L).writeTimeOut(
                                    30000L).execute(new UploadCallback());
                        }
                    });
                    return;
                }
                ToastLog.logInfo(tag, " Upload avatar, file does not exist... ");
                return;
            case 1:
                // Type 1 goes straight to the HTTP client, without the executor and without the 30
                // s timeouts set for uploads.
                HttpClient.get().url(String.valueOf(this.url)).build().execute(new UploadCallback());
                return;
            default:
                return;
        }
    }

    private class UploadCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastLog.logInfo(tag, "UploadUserInconByHttps e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * A null or blank response is dropped without a log line. The branch follows the outer
         * uploadType, so it matches the request that was sent.
         */
        public void handleResponse(String resp, int i) {
            if (StringUtils.isNotBlank(resp)) {
                ToastLog.logDebug(tag, " Upload avatar return response: ", resp);
                switch (AvatarUploader.this.uploadType) {
                    case 0:
                        try {
                            JSONObject uploadJson = new JSONObject(resp);
                            int code = uploadJson.optInt("code");
                            String uploadFilePath = uploadJson.optString("data");
                            // optInt and optString fall back to 0 and "" when a field is missing;
                            // for example {"code":3} posts event (65, 3, "").
                            EventBus.getDefault().post(new EventMessage(65, code, uploadFilePath));
                            return;
                        } catch (JSONException e) {
                            // Malformed JSON only prints a stack trace, so no event reaches
                            // listeners.
                            e.printStackTrace();
                            return;
                        }
                    case 1:
                        try {
                            new JSONObject(resp).optInt("code");
                            return;
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }
}
