package wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;

public abstract class WifiAdmin {
	public static boolean enableSavedNetwork(final WifiManager wifiman,
			String name) {
		wifiman.startScan();
		List<WifiConfiguration> wc = wifiman.getConfiguredNetworks();
		if (wc == null) {
			ToastLog.logWarning("WifiAdmin", "wc list is null");
			return false;
		}
		WifiConfiguration wificonf = null;

		for (int i = 0; i < wc.size(); i++) {

			wificonf = wc.get(i);
			String ssid = wificonf.SSID;
			// strip the surrounding quotes
			if (ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
				ssid = ssid.substring(1, ssid.length() - 1);
			}

			// Checked on every pass, so the loop returns false on the first entry whenever this
			// holds, before any name is compared.
			if (StringUtils.isBlank(name))
				return false;
			if (name.equals(ssid)) {
				// The matched entry's existing network id is enabled;
				// true asks the system to disable all other networks.
				return wifiman.enableNetwork(wificonf.networkId,
						true);
			} else {
				wifiman.disableNetwork(wificonf.networkId);
			}
		}

		return false;
	}

}
