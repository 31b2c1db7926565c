/*
 * Saves an M1 device's settings report (ring tone, volume, LED state and RGBW colour) in the local
 * details table, keyed by the sender id in "from" and the user name. When no row exists, it
 * inserts one with wifi type 0. Otherwise it overwrites the reported fields on the existing row
 * and keeps its other columns. A missing "value" object ends in a caught JSONException, and a null
 * input is only logged.
 */
package app.json;

import app.data.entity.DeviceDetailsInfo3;
import app.db3.M1DeviceDetailsService;
import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:M1智能设备属性获取信息解析
 */
public abstract class M1DevDetailsParser {

	public static void parseM1DevDetails(JSONObject jsonObject, String mUserName) {

		JSONObject tmpJson;

		if (jsonObject != null) {
			// optString returns "" when "from" is missing, which the isNotBlank check below turns
			// into a silent skip.
			String bid = jsonObject.optString("from");
			String id = jsonObject.optString("id");

			try {
				// getJSONObject throws when "value" is absent or not an object, so nothing is
				// stored for such a message.
				tmpJson = jsonObject.getJSONObject("value");

				// Every opt read falls back to 0 or "" for a missing field, so a partial report
				// writes those defaults over stored values on update.
				int dev_id = tmpJson.optInt("id");
				String time = tmpJson.optString("datetime");
				String rev = tmpJson.optString("rev");

				int ringTone = tmpJson.optInt("ring_tone");
				int ringVol = tmpJson.optInt("ring_vol");
				int ledStat = tmpJson.optInt("led_stat");
				int r = tmpJson.optInt("r");
				int g = tmpJson.optInt("g");
				int b = tmpJson.optInt("b");
				int w = tmpJson.optInt("w");

				// With a blank user or sender, the message is parsed but nothing is written.
				if (StringUtils.isNotBlank(mUserName) && StringUtils.isNotBlank(bid)) {
					DeviceDetailsInfo3 m1DeviceDetailsInfo = M1DeviceDetailsService.getInstance().queryByBidUser(bid, mUserName);

					if (m1DeviceDetailsInfo == null) {
						m1DeviceDetailsInfo = new DeviceDetailsInfo3();
						m1DeviceDetailsInfo.setUserName(mUserName);
						m1DeviceDetailsInfo.setBid(bid);
						m1DeviceDetailsInfo.setMsgTypeId(id);

						m1DeviceDetailsInfo.setDevTypeId(dev_id);
						m1DeviceDetailsInfo.setDatetime(time);
						m1DeviceDetailsInfo.setRev(rev);

						// A new row starts as wired (0); get_m1_wifitype_result keeps the mode the
						// box reports, which an update leaves in place.
						int wifiType = 0;
						m1DeviceDetailsInfo.setWifiType(wifiType);


						m1DeviceDetailsInfo.setRingTone(ringTone);
						m1DeviceDetailsInfo.setRingVol(ringVol);
						m1DeviceDetailsInfo.setLedStat(ledStat);

						m1DeviceDetailsInfo.setRed(r);
						m1DeviceDetailsInfo.setGreen(g);
						m1DeviceDetailsInfo.setBlue(b);
						m1DeviceDetailsInfo.setWhite(w);

						M1DeviceDetailsService.getInstance().insert(m1DeviceDetailsInfo);
					} else {
						m1DeviceDetailsInfo.setId(m1DeviceDetailsInfo.getId());
						// User name and bid are not reset here; they are the key the row was found
						// by.
						m1DeviceDetailsInfo.setMsgTypeId(id);

						m1DeviceDetailsInfo.setDevTypeId(dev_id);
						m1DeviceDetailsInfo.setDatetime(time);
						m1DeviceDetailsInfo.setRev(rev);

						m1DeviceDetailsInfo.setRingTone(ringTone);
						m1DeviceDetailsInfo.setRingVol(ringVol);
						m1DeviceDetailsInfo.setLedStat(ledStat);

						m1DeviceDetailsInfo.setRed(r);
						m1DeviceDetailsInfo.setGreen(g);
						m1DeviceDetailsInfo.setBlue(b);
						m1DeviceDetailsInfo.setWhite(w);

						M1DeviceDetailsService.getInstance().update(m1DeviceDetailsInfo);
					}
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			ToastLog.logInfo("Json_M1DevDetailsInfo", " Json_M1DevDetailsInfo jsonObject is null... ");
		}
	}
}
