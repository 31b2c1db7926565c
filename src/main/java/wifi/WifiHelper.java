/*
 * Finds, removes and creates saved Wi-Fi networks through a WifiManager held in a static field, so
 * the constructor must run before any static method, and each new instance replaces the manager
 * for all of them. connect() starts a scan and launches a ConnectTask thread. That thread polls
 * the scan results until some arrive, derives a security type from the capabilities of the result
 * whose SSID equals the one given to setSsid, then builds, adds and enables a matching
 * WifiConfiguration. Only one task is kept; a new connect() tells the previous one to stop
 * polling. The reflection helpers set the DHCP IP assignment on the configuration's IP settings.
 */
package wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.log.ToastLog;

public class WifiHelper
{
	private List scanResults;
	private static WifiManager wifiManager;
	private ConnectTask connectTask;
	/**
	 * Target SSID without quotes; it must be non-null before connect runs, since the task calls
	 * ssid.equals on it.
	 */
	private String ssid;

	// 构造方法,传入WifiManager
	public WifiHelper(WifiManager wifiManager)
	{
		WifiHelper.wifiManager = wifiManager;
	}

	/**
	 * 
	 * 移除wifi热点
	 */
	public static void removeHotspot()
	{
		WifiConfiguration tempConfig = findHotspot();
		if (tempConfig != null)
		{
			wifiManager.removeNetwork(tempConfig.networkId);
			ToastLog.logInfo("WifiHelper", " Removal of WiFi hotspots information ");
		}
	}

	/**
	 * 
	 * 查找wifi热点信息
	 * @return
	 */
	public static WifiConfiguration findHotspot()
	{
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if (existingConfigs == null)
		{
			return null;
		}
		for (int i = 0; i < existingConfigs.size(); i++)
		{
			// Saved SSIDs carry their surrounding quotes, so the fixed name is compared with
			// quotes included; the first match is returned, or null when there is none or the list
			// is null.
			if (existingConfigs.get(i).SSID.equals("\"Brivaro_Hotspot_R20_Test\""))
			{
				ToastLog.logInfo("WifiHelper", " Find a WiFi hotspot ");
				return existingConfigs.get(i);
			}
		}
		return null;
	}

	/**
	 * 
	 * 设置枚举字段
	 * @param target
	 * @param value
	 * @param name
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	public static void setEnumField(Object target, String value, String name) throws IllegalAccessException, NoSuchFieldException
	{
		// getField finds only public fields, including inherited ones; Enum.valueOf throws
		// IllegalArgumentException when value names no constant of the field's enum type.
		Field f = target.getClass().getField(name);
		f.set(target, Enum.valueOf((Class<Enum>) f.getType(), value));
	}

	/**
	 * 
	 * 设置IP分配方式
	 * @param assign
	 * @param wifiConf
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static void setIpAssignment(String assign, WifiConfiguration wifiConf) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
	{
		// The IP configuration object is fetched by reflection and its ipAssignment enum field is
		// set by constant name, for example "DHCP".
		Method getconfigmethod = wifiConf.getClass().getMethod("getIpConfiguration");
		Object object = getconfigmethod.invoke(wifiConf);

		setEnumField(object, assign, "ipAssignment");
	}

	/**
	 * 
	 * 连接wifi
	 * @return
	 */
	public boolean connect()
	{
		Log.i("WifiHelper", "to conn wifi");
		wifiManager.startScan();
		// Stopping the old task only ends its polling loop; it still goes on to configure a
		// network with whatever list it has.
		if (connectTask != null)
		{
			connectTask.setRunning(false);
			connectTask = null;
		}
		connectTask = new ConnectTask();
		new Thread(connectTask).start();
		return true;
	}

	/**
	 * 
	 * 获取扫描结果
	 * @return
	 */
	public List fetchScanResults()
	{
		scanResults = wifiManager.getScanResults();
		return scanResults;
	}
	/**
	 * 
	 *设置Wifi的ssid
	 * 这个方法在此类中未被调用
	 */
	public void setSsid(String ssid)
	{
		this.ssid = ssid;
	}

	class ConnectTask implements Runnable
	{
		boolean running = false;

		public void setRunning(boolean running)
		{
			this.running = running;
		}

		@Override
		public void run()
		{
			running = true;
			List<ScanResult> list = null;
			int size = 0;
			// Polls every 100 ms until the scan list is non-empty or running is cleared.
			while (size == 0 && running)
			{
				list = fetchScanResults();
				size = (list == null) ? 0 : list.size();

				try
				{
					Thread.sleep(100L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			Log.d("WifiHelper", "size: " + size);
			// Starts at 1, so if no result matches the SSID the WPA-PSK branch is used; when
			// several results match, the last one decides.
			int type = 1;
			for (int i = 0; i < size; i++)
			{
				ScanResult result = list.get(i);

				String currSsid = result.SSID;
				if (ssid.equals(currSsid))
				{
					// 获取wifi的加密方式
					String cap = result.capabilities;
					Log.d("WifiHelper", "cap : " + cap);
					// Order matters: "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" hits this first test and
					// gives 1, and 1 and 4 share one branch anyway. Open means WPS is listed or
					// none of WPA, WEP, RSN or EAP appears; anything else, such as EAP alone,
					// gives -1 and the task returns.
					if (cap.indexOf("WPA-PSK") != -1)
					{
						type = 1;
					}
					else if (cap.indexOf("WPA2-PSK") != -1)
					{
						type = 4;
					}
					else if (cap.indexOf("[WEP]") != -1)
					{
						type = 2;
					}
					else if (cap.indexOf("[WPS]") != -1 || (cap.indexOf("WPA") == -1 && cap.indexOf("WEP") == -1
							&& cap.indexOf("RSN") == -1 && cap.indexOf("EAP") == -1))
					{
						type = 0;

					}
					else
					{
						type = -1;
					}
				}
			}
			Log.d("WifiHelper", "type: " + type);
			if (-1 == type)
			{
				Log.w("WifiHelper", "wifi configuration type is UNKNOWN.");
				return;
			}
			WifiConfiguration wifiConfig = new WifiConfiguration();

			wifiConfig.allowedAuthAlgorithms.clear();
			wifiConfig.allowedGroupCiphers.clear();
			wifiConfig.allowedKeyManagement.clear();
			wifiConfig.allowedPairwiseCiphers.clear();
			wifiConfig.allowedProtocols.clear();

			// Quotes are added around the SSID, matching how saved entries store it.
			wifiConfig.SSID = "\"" + ssid + "\"";
			if (type != -1)
			{
				switch (type)
				{
					case 0:
						ToastLog.logInfo("config--->", "NO_PWD");

						wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
						break;
					case 2:

						ToastLog.logInfo("config--->", "WPA_EAP");

						wifiConfig.hiddenSSID = true;
						wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
						wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
						wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
						wifiConfig.wepTxKeyIndex = 0;
						break;
					case 1:
					case 4:
						ToastLog.logInfo("config--->", "WPA_PSK--WPA2_PSK");
						wifiConfig.hiddenSSID = true;
						wifiConfig.status = WifiConfiguration.Status.ENABLED;
						wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
						try
						{
							// A failure to set DHCP is only printed; the network is still added.
							setIpAssignment("DHCP", wifiConfig);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
					default:
						Log.w("WifiHelper", "error wifi type.");
						return;
				}
			}

			int netId = wifiManager.addNetwork(wifiConfig);
			Log.d("WifiHelper", "add net work. res: " + netId);
			// Passing true asks the system to disable the other saved networks; reconnect then
			// triggers association.
			boolean flag = wifiManager.enableNetwork(netId, true);
			wifiManager.reconnect();
			Log.v("WifiHelper", "enableNetwork: " + flag);
		}
	}
}
