/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: 
 * preloading has nothing to fetch.
 */
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.List;

public interface IMediationManager {
    void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS);
}
