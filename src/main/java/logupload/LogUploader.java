/*
 * Zips the app's log folder and sends the zip, with the signed-in user's uid and token, in a
 * multipart/form-data HTTPS POST. upload checks that logs exist, builds the paths and URL, zips on
 * the calling thread, then runs uploadZipFile on a new single-thread executor. uploadZipFile gets
 * credentials from buildUploadParams, writes each one as a form part through buildFormFields,
 * streams the zip as the file part, and closes the body with the final boundary. Failures are only
 * logged; the caller receives no result.
 */
package logupload;

import android.content.Context;

import app.doorbell.util.FileHelper;

import com.blankj.utilcode.util.ZipUtils;

import app.log.ToastLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;

import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.ServerConfig;

public class LogUploader {

    private static LogUploader instance;

    /**
     * Creates the single instance lazily and checks again inside the lock, so two first callers
     * don't both construct one.
     */
    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }

        return instance;
    }

    private final String prefixDashes = "--";
    private final String lineEnd = "\r\n";
    /**
     * Chosen once per instance, so the singleton reuses one random boundary for every upload. It
     * must match the boundary named in the Content-Type header, and a random UUID is unlikely to
     * appear inside the zip bytes.
     */
    private final String boundary = UUID.randomUUID().toString();

    /**
     * Zips the log folder and uploads the zip file in the background.
     *
     * @param context context used to locate the log folder
     */
    public void upload(final Context context) {
        if (!FileHelper.hasLogFiles(context)) {
            ToastLog.logDebug("LogUpload", "没有日志文件 需要适配该手机");
            return;
        }
        // Both paths sit under the same cache folder, so the zip is written beside the log folder
        // rather than inside it.
        final String logFolderPath = FileHelper.getCachePath(context)+"/brivaro/dingdong" + "/log";
        final String zipFilePath = FileHelper.getCachePath(context)+"/brivaro/dingdong" + File.separator + "dd_log.zip";
        final String uploadUrl = ApiUrls.appLogUploadUrl(ServerConfig.getServerIp());
        try {
            // Zipping runs on the caller's thread. Only a true result starts the upload; an
            // IOException is printed and dropped.
            if (ZipUtils.zipFile(logFolderPath, zipFilePath)) {
                // Each call creates its own executor, so the network work always leaves the
                // calling thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        uploadZipFile(uploadUrl, zipFilePath, logFolderPath);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each parameter into one multipart part: "--", the boundary, CRLF, a
     * Content-Disposition header naming the field, a blank line, then the value and CRLF. For
     * example, pt=android yields the boundary line, a header naming pt, an empty line, then
     * android. Parts follow the map's iteration order, and a null or empty map gives an empty
     * array.
     */
    private String[] buildFormFields(final Map<String, String> uploadParams) {
        if (uploadParams != null && uploadParams.size() > 0) {
            String[] formFields = new String[uploadParams.size()];
            int index = 0;
            for (Iterator<String> keysIter = uploadParams.keySet().iterator(); keysIter.hasNext(); index++) {
                StringBuffer form = new StringBuffer();
                String key = keysIter.next();
                String value = uploadParams.get(key);
                form.append(prefixDashes)
                        .append(boundary)
                        .append(lineEnd)
                        .append("Content-Disposition: form-data; name=\"")
                        .append(key)
                        .append("\"")
                        .append(lineEnd)
                        .append(lineEnd)
                        .append(value)
                        .append(lineEnd);
                formFields[index] = form.toString();
            }

            return formFields;
        }
        return new String[0];
    }

    private Map buildUploadParams() {

        // If either credential is blank, null is returned and uploadZipFile skips the upload.
        String uid = AppHolder.getDoorBellService().getUid();
        String token = AppHolder.getDoorBellService().getToken();
        if (StringUtils.isBlank(uid) || StringUtils.isBlank(token)) {
            ToastLog.logWarning("LogUpload", "upload log file. userName or pwd is empty one. ");
            return null;
        }

        Map uploadParams = new HashMap();
        uploadParams.put("role", String.valueOf(101));
        uploadParams.put("pt", "android");
        uploadParams.put("uid", uid);
        uploadParams.put("token", token);
        // The current epoch time in milliseconds as a decimal string, taken fresh for each upload.
        String currTime = Long.toString(System.currentTimeMillis());
        uploadParams.put("time", currTime);
        return uploadParams;
    }

    public void uploadZipFile(String uploadUrl, String logZipFilePath, String logFolderPath) {
        // Three early exits, each only logged: a blank URL, a missing zip file, or missing
        // credentials.
        if (StringUtils.isBlank(uploadUrl)) {
            ToastLog.logDebug("LogUpload", " uploadLogZipFile() uploadUrl is null... ");
            return;
        }

        File uploadFile = new File(logZipFilePath);
        if (!uploadFile.exists()) {
            ToastLog.logDebug("LogUpload", " uploadLogZipFile() file does not exist... ");
            return;
        }
        try {
            Map uploadParams = this.buildUploadParams();
            if (uploadParams == null || uploadParams.isEmpty()) {
                ToastLog.logWarning("LogUpload", " uploadLogZipFile() uid/token empty, skip upload. ");
                return;
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            // platform default trust managers
            sc.init(null, null, null);
            SSLSocketFactory ssf = sc.getSocketFactory();
            URL url = new URL(uploadUrl);

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

            // Sets the process-wide default socket factory used by HttpsURLConnections created
            // after this call.
            HttpsURLConnection.setDefaultSSLSocketFactory(ssf);

            // The verifier only delegates each host check to the platform's default verifier.
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 20-second limits for connecting and for each read.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);

            // Opening the output stream starts the request, so every setter above must run before
            // this line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            String[] formFields$string = this.buildFormFields(uploadParams);
            if (formFields$string != null) {
                for (int length = formFields$string.length, i = 0; i < length; i++) {
                    String formField = formFields$string[i];
                    if (formField != null) {
                        dos.write(formField.getBytes());
                    }
                }
            }

            // The file part header names the field upload and gives the zip's file name and
            // Content-Type application/zip, followed by a blank line before the raw bytes.
            StringBuilder sb = new StringBuilder();
            sb.append(this.prefixDashes)
                    .append(this.boundary)
                    .append(this.lineEnd)
                    .append("Content-Disposition:form-data; name=\"")
                    .append("upload")
                    .append("\"; filename=\"")
                    .append(uploadFile.getName())
                    .append("\"")
                    .append(this.lineEnd)
                    .append("Content-Type:application/zip")
                    .append(this.lineEnd)
                    .append(this.lineEnd);
            dos.write(sb.toString().getBytes());
            FileInputStream is = new FileInputStream(logZipFilePath);
            byte[] bytes = new byte[1024];
            int len;
            // Copies the zip in 1 KB chunks; len limits each write, so the last partial chunk adds
            // no stale bytes from the buffer.
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }

            is.close();
            // The CRLF ends the file part. The closing line is the boundary with "--" on both
            // sides, which marks the end of the multipart body.
            dos.write(this.lineEnd.getBytes());
            StringBuilder fEnd = new StringBuilder();
            fEnd.append(this.prefixDashes).append(this.boundary).append(this.prefixDashes).append(this.lineEnd);
            dos.write(fEnd.toString().getBytes());
            dos.flush();
            dos.close();
            // Waits for the server's status. Only 200 is logged as success; other codes pass
            // without any log.
            int res = conn.getResponseCode();
            if (res == 200) {
                ToastLog.logInfo(" 文件上传成功: " + logZipFilePath);
            }
        } catch (Exception e) {
            // Any exception, from TLS setup to reading the response, ends here and is only printed
            // and logged.
            e.printStackTrace();
            ToastLog.logInfo("LogUpload", " 文件上传失败: " + logZipFilePath + "\n" + e);
        }

    }
}
