/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: how an
 * ad is to be loaded.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
