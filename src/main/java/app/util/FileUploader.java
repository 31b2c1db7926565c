/*
 * Uploads a local audio file as a multipart POST with OkHttp and reports the outcome to the
 * caller's Handler: message what 2 on success, 3 on any failure. The form carries the file plus
 * uid, token, deviceId and duration fields. The reply must be JSON whose "code" is 0 for success.
 * For type 1 only the success signal is sent; for any other type the reply's "data" string travels
 * in message.obj.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FileUploader {
    public void upload(final int type, String url, String path, long duration, String uid, String token, String deviceId, Context context, final Handler handler) {
        File file = new File(path);
        // When the file is missing, only a toast is shown and the handler gets no message, so a
        // caller waiting for 2 or 3 is never told.
        if (file.exists()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mpeg"), file);
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody).addFormDataPart("uid", uid).addFormDataPart("token", token).addFormDataPart("deviceId", deviceId).addFormDataPart("duration", String.valueOf(duration)).build();
            Log.e("OkhttpUploadUtils", "upload url:" + url);
            final Request request = new Request.Builder().url(url).post(requestBody).build();
            final Call call = okHttpClient.newCall(request);
            // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the
            // caller's thread; the Handler carries the result back to its own looper.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call2, IOException e) {
                    Log.e("OkhttpUploadUtils", "upload file exception:" + e.getMessage());
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onResponse(Call call2, Response response) throws IOException {
                    // The body is read once as a string. A non-JSON body makes the JSONObject
                    // constructor throw and ends in message 3 through the catch.
                    String result = response.body().string();
                    Log.e("OkhttpUploadUtils", "upload file success:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            if (type == 1) {
                                handler.sendEmptyMessage(2);
                            } else {
                                // Example: with type 2 and a reply whose code is 0 and whose data
                                // is a string S, the handler receives what 2 with obj set to S. A
                                // missing "data" throws and becomes message 3.
                                String url2 = jsonObject.getString("data");
                                Message message = Message.obtain();
                                message.obj = url2;
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(3);
                    }
                }
            });
        } else {
            ToastUtils.showShort("File Not Found ");
        }
    }
}
