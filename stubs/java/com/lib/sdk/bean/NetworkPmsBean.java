package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the push interval of alarms ("NetWork.PMS").
 */
public class NetworkPmsBean {
    public int PushInterval = 30;

    public int getPushInterval() {
        return PushInterval;
    }

    public void setPushInterval(int pushInterval) {
        PushInterval = pushInterval;
    }
}
