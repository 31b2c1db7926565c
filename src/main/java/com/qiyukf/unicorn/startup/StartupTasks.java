/*
 * Sends two startup requests for the current account through AccountManager2 and keeps their
 * results in SdkConfig. Both are asynchronous and act only when the callback reports code 200,
 * which saves the returned server config or records the device token as uploaded.
 */
package com.qiyukf.unicorn.startup;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.account.AccountManager2;
import com.qiyukf.unicorn.config.SdkConfig;
import com.qiyukf.unicorn.protocol.attach.request.DeviceTokenRequest;
import com.qiyukf.unicorn.protocol.attach.request.ServerConfigRequest;

public final class StartupTasks {
    public static void requestServerConfig() {
        ServerConfigRequest request = new ServerConfigRequest();
        request.init();
        AccountManager2.sendRequest(request, AccountManager2.currentAccount()).setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public final void onResult(int code, String result, Throwable exception) {
                // Any other code leaves the previously saved config in place.
                if (code == 200) {
                    SdkConfig.saveServerConfig(result);
                }
            }
        });
    }

    public static void requestDeviceToken() {
        // The device token is uploaded only once; success marks it as done.
        if (!SdkConfig.isDeviceTokenUploaded()) {
            final String deviceToken = SdkConfig.getDeviceToken();
            // A null or empty token sends nothing and leaves the flag unset, so a later call can
            // upload it once a token exists.
            if (!TextUtils.isEmpty(deviceToken)) {
                DeviceTokenRequest request = new DeviceTokenRequest();
                request.setDeviceToken(deviceToken);

                AccountManager2.sendRequest(request, AccountManager2.currentAccount()).setCallback(new RequestCallbackWrapper() {
                    @Override
                    public final void onResult(int code, Object result, Throwable exception) {
                        // On failure the flag stays unset, so the next call sends the token again.
                        if (code == 200) {
                            SdkConfig.markDeviceTokenUploaded();
                        }
                    }
                });
            }
        }
    }
}
