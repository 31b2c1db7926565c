/*
 * Reuses the common bind flow unchanged except for its network check.
 */
package com.brivaro.doorbell.ui.activity.lock_bind_process;

/**
 * Binding a 4G lock (device type 1043, from the QR scanner and the bind dialog): the common bind
 * flow without the Wi-Fi step, since the lock reaches the server over its own mobile network; it
 * starts at the lock's operation chart, then the QR code and the wait for the bind result.
 */
public class Bind4GLockActivity extends CommonBindProcessActivity {

    /**
     * onCreate and the refresh and rebind buttons all call checkNetwork, so each of them lands on
     * the operation chart.
     */
    @Override
    protected void checkNetwork() {
        show(bindProcessOperationChartParent);
    }
}
