/*
 * Stand-in for Huawei's push kit (com.huawei.hms:push), which is not served and whose push service
 * can't be reached here: a plain stand-in that lets the app's code run. It is the base service the
 * app subclasses; no token or message ever comes, so its callbacks only exist to be overridden.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
