/*
 * Stand-in for Huawei's push kit (com.huawei.hms:push), which is not served: a data message as the
 * service hands it to the app.
 */
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;
    private final String token;

    public RemoteMessage(String data, String token) {
        this.data = data;
        this.token = token;
    }

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
