/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scanplus), which is not served: whether the torch
 * button is worth showing (the scene is dark enough).
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
