/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: a load
 * reports this error.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
