/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scanplus), which is not served: codes found by the
 * camera scan view.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
