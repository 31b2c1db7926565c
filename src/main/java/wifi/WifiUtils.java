/*
 * Static checks on a WifiManager passed in by the caller.
 */
package wifi;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The phone's current Wi-Fi connection. */
public abstract class WifiUtils {

    public static boolean isConnected(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means that no network is joined, so Wi-Fi that is on but not joined
        // counts as not connected.
        return wifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1;
    }

    public static void disconnect(WifiManager wifiManager) {
        wifiManager.disconnect();
    }
}
