/*
 * Wraps WifiManager calls for the hotspot step. isSavedNetwork and connect record a network id in
 * savedNetworkId. Callers read that id through getSavedNetworkId to reconnect, or pass it to
 * removeNetwork later. createConfig only builds a configuration; connect is what adds it and joins
 * it.
 */
package wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins the device's set-up hotspot while a doorbell is added: finds it among the saved networks,
 * builds its configuration, connects, and goes back to a saved network afterwards.
 */
public class WifiConnectHelper {

    private static final String HOTSPOT_SSID = "Brivaro_Hotspot_R20_Test";

    private final WifiManager wifiManager;

    /**
     * -1 means that no network is known yet.
     */
    private int savedNetworkId = -1;

    public WifiConnectHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether the hotspot is a saved network; its id is then kept for getSavedNetworkId. */
    public boolean isSavedNetwork(Context context) {
        // The id is reset first, so a miss or a null list leaves -1.
        savedNetworkId = -1;
        // The system returns null here, for example while Wi-Fi is off.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            // WifiConfiguration stores SSIDs in double quotes, so the name is wrapped before
            // comparing, as createConfig does when it builds one.
            if (("\"" + HOTSPOT_SSID + "\"").equals(config.SSID)) {
                savedNetworkId = config.networkId;
                return true;
            }
        }
        return false;
    }

    public int getSavedNetworkId() {
        return savedNetworkId;
    }

    public void removeNetwork(int networkId) {
        wifiManager.removeNetwork(networkId);
        // saveConfiguration keeps the removal across restarts.
        wifiManager.saveConfiguration();
    }

    /** type 1: open, 2: WEP, 3: WPA/WPA2. */
    public WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            // The WEP key goes in slot 0, which wepTxKeyIndex selects for sending.
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /** Adds the network and switches to it; false when the system refuses it. */
    public boolean connect(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            return false;
        }
        // The id is kept so that getSavedNetworkId returns the network just added.
        savedNetworkId = networkId;
        return connectNetwork(networkId);
    }

    public boolean connectNetwork(int networkId) {
        // Passing true also disables the other saved networks, so the system joins this one;
        // reconnect then starts the join. The result only tells whether enabling succeeded.
        boolean enabled = wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        return enabled;
    }

    public void disconnect() {
        wifiManager.disconnect();
    }
}
