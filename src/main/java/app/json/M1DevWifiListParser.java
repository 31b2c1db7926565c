/*
 * Stores the Wi-Fi networks an M1 device reports, one row per sender, user and SSID. New networks
 * are inserted; known ones get model, type, state and signal strength overwritten. The sender id,
 * model and type come from the message and are shared by every entry in "devlist". A network
 * absent from a later report keeps its row, since nothing here deletes rows.
 */
package app.json;

import app.data.entity.DeviceNetworkInfo;
import app.db3.M1DeviceNetworkService;
import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:M1智能设备WiFi列表信息解析
 */
public abstract class M1DevWifiListParser {

	public static void parseM1DevWifiList(JSONObject jsonObject, String mUserName) {

		JSONArray tmpArray;
		if (jsonObject != null) {
			ToastLog.logInfo("test_m1About:", " Json_M1DevWifiListInfo setM1DevWifiListInfo... ");
			try

			{
				// These are strict getters, so a missing from, value, model, type or devlist
				// throws and the whole list is skipped.
				String bid = jsonObject.getString("from");

				JSONObject tmpSubJson = jsonObject.getJSONObject("value");

				int model = tmpSubJson.getInt("model");
				int type = tmpSubJson.getInt("type");

				tmpArray = tmpSubJson.getJSONArray("devlist");

				if (tmpArray != null && tmpArray.length() > 0) {

					for (int j = 0; j < tmpArray.length(); j++) {
						// Each devlist entry must be a JSON object for this cast to succeed.
						JSONObject jsonDevObj = (JSONObject) tmpArray.get(j);

						String ssid = jsonDevObj.optString("ssid");
						int stat = jsonDevObj.optInt("stat");
						// stat and rssi default to 0 when absent.
						int rssi = jsonDevObj.optInt("rssi");

						// An entry with a blank SSID is skipped on its own; the rest of the list
						// is still processed.
						if (StringUtils.isNotBlank(mUserName) && StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(ssid)) {
							DeviceNetworkInfo m1DevWifiListInfo = M1DeviceNetworkService.getInstance().queryBySsid(bid, mUserName, ssid);

							if (m1DevWifiListInfo == null) {
								m1DevWifiListInfo = new DeviceNetworkInfo();
								m1DevWifiListInfo.setUserName(mUserName);
								m1DevWifiListInfo.setBid(bid);
								m1DevWifiListInfo.setModel(model);
								m1DevWifiListInfo.setType(type);
								m1DevWifiListInfo.setSsid(ssid);

								m1DevWifiListInfo.setStat(stat);
								m1DevWifiListInfo.setRssi(rssi);

								M1DeviceNetworkService.getInstance().insert(m1DevWifiListInfo);
							} else {
								m1DevWifiListInfo.setId(m1DevWifiListInfo.getId());
								m1DevWifiListInfo.setUserName(mUserName);
								m1DevWifiListInfo.setBid(bid);
								m1DevWifiListInfo.setModel(model);
								m1DevWifiListInfo.setType(type);
								m1DevWifiListInfo.setSsid(ssid);

								m1DevWifiListInfo.setStat(stat);
								m1DevWifiListInfo.setRssi(rssi);

								M1DeviceNetworkService.getInstance().update(m1DevWifiListInfo);
							}
						}

					}

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			ToastLog.logInfo("Json_M1DevWifiListInfo", " Json_M1DevWifiListInfo jsonObject is null... ");
		}
	}
}
