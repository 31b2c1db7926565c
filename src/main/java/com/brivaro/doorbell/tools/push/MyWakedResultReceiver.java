/*
 * Passes JPush wake callbacks straight to the base receiver, adding no handling of its own.
 */
package com.brivaro.doorbell.tools.push;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {

    private final String tag = "MyWakedResultReceiver";

    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
    }
}
