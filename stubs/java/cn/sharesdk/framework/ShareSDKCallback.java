/*
 * Stand-in for MobSDK's ShareSDK, which is not served: an asynchronous answer.
 */
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
