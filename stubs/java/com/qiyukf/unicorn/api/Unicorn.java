/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served and whose
 * service can't be reached here: a plain stand-in that lets the app's code run. The SDK is never
 * initialised (the app makes no Unicorn.init call), so, as the SDK does then, opening the service
 * screen does nothing but log.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w("Unicorn", "customer service is not available: the SDK is not initialised");
    }
}
