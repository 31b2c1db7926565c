package com.lib;

import android.os.Message;

/**
 * Stand-in for the camera SDK's result callback, which is not served: FunSDK delivers each reply
 * to the object registered under the request's user id. msg.what names the request, msg.arg1 is
 * its result (negative: error code).
 */
public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent msgContent);
}
