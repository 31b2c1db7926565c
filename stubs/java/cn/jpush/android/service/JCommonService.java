/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served: the common service the
 * app subclasses. The stand-in has no remote side, so it binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
