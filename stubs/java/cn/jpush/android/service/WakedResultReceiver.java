/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served: the receiver of the
 * service's wake-ups. No wake-up comes here, so onWake only exists for the app to override.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWake(int wakeType) {
    }
}
