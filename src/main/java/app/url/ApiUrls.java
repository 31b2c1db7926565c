/*
 * Builds the HTTP addresses the app calls, plus a few helpers that turn lock event type codes into
 * drawables and localized text. Most builders join ServerConfig.SCHEME, a host from the caller and
 * a fixed path with %s slots through StringUtils2.concat, then fill those slots through
 * StringUtils2.format in template order. Help pages read their host from
 * ServerConfig.getServerIpNew instead of taking one as an argument. Private template methods hold
 * paths that the public builders reuse, and several builders wrap the result in java.net.URL,
 * returning null when it cannot be parsed. The class keeps no state, so its methods can be called
 * in any order. The lock helpers share one set of type codes in which 5 and 7 always behave alike.
 */
package app.url;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brivaro.doorbell.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.util.ServerConfig;
import app.util.StringUtils2;

/**
 * URL拼接类
 */
public abstract class ApiUrls {

	/**
	 * The query string carries no values. The full address is logged at error level through
	 * ToastLog before it is returned, so every call adds one log entry.
	 */
	public static String sendSmsUrl(String host) {
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/account/send-sms-v4");
		ToastLog.logError("getPhoneVerificationCodeUrl", url);
		return url;
	}
	
	public static String emailCodeUrl(String host, String uid, String token) {
		// uid and token go into the two query slots in that order. Most builders below share this
		// uid-then-token order, so a template that swaps them must have its arguments swapped too.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/account/v2/get_email_code?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	public static String bindEmailPhoneUrl(String host, String uid, String token) {
		// Same shape as emailCodeUrl: the only inputs are the host and the two credentials, filled
		// in the order they appear.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/account/v2/bind_email_phone?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	public static String repassPhoneUrl(String host) {
		// The template ends with a bare '?' and has no %s slots, so format gets no values.
		// Anything appended to the result starts the query string.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/account/v2/repass_phone?");
		return StringUtils2.format(url);

	}
	
	
	public static String checkAccountUrl(String hostName){
		// Like repassPhoneUrl, the template ends with '?' and has no slots to fill.
		String url = StringUtils2.concat(ServerConfig.SCHEME, hostName, "/brivaro/account/checkaccount?");
		return StringUtils2.format(url);
	}
	
	
	
	
	public static String setUrl(String hostName, String uid, String token) {
		// This path sits outside the prefix most other builders use. The uid and token slots are
		// filled in order.
		String locationUrl = StringUtils2.concat(ServerConfig.SCHEME, hostName, "/eques/set?uid=%s&token=%s");
		return StringUtils2.format(locationUrl, uid, token);
	}

	/**
	 * String.replace swaps every occurrence of ".jpge", not only a trailing extension, so
	 * "a.jpge/b.jpge" becomes "a.jpg/b.jpg". An address without it comes back unchanged, and a
	 * null url throws NullPointerException.
	 */
	public static String jpgeToJpg(Context ctx, String url){
		return url.replace(".jpge", ".jpg");
	}

	public static String googlePageUrl(String host, String uid) {
		// The uid becomes the page file name, e.g. uid "u1" gives ".../u1.html" under the given
		// host. No token is sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/google/%s.html");
		return StringUtils2.format(url, uid);
	}

	public static String changeAlarmFaceUidUrl(String host, String uid, String token) {
		// Both slots are in the query, filled with uid then token.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/change_alarm_face_uid?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	/**
	 * Alexa插件刷新接口
	 * 
	 * @param host
	 * @param uid
	 * @param token
	 * @return
	 */
	public static String alexaPlugRefreshUrl(String host, String uid, String token){
		// The refresh call carries only the user's credentials; no device or skill id is part of
		// the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/alexa/plug/refresh?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	/**
	 * Checking the status of skill on alexa service availability
	 * @param host
	 * @param uid
	 * @param token
	 * @return
	 */
	public static String skillStatusUrl(String host, String uid, String token){
		// The status query needs only uid and token, in that order.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/alexa/skill/status?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	/**
	 * Alexa的解绑接口
	 * 
	 * @param host
	 * @param uid
	 * @param token
	 * @return
	 */
	public static String alexaUnlinkUrl(String host, String uid, String token){
		// The unlink call takes the same two credentials as the status and refresh builders above
		// and differs from them only in path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/alexa/skill/unlink?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	public static String googleStatusUrl(String host, String uid, String token) {
		// This status check takes only uid and token, like the skill status builder above.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/google/status?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	public static String googleAuthUrl(String apihost, String uid, String token) {
		// The host parameter is named apihost here, but it is used the same way as host elsewhere.
		String url = StringUtils2.concat(ServerConfig.SCHEME, apihost, "/brivaro/google/auth?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}
	
	public static String amazonRedirectUrl(String apihost, String uid, String token, String code, String redirectUri, String state, String referrer) {
		// The six values fill the slots in order, and some argument names differ from the query
		// names: redirectUri fills redirectUrl and referrer fills from. Reordering the arguments
		// would silently swap parameters.
		String url = StringUtils2.concat(ServerConfig.SCHEME, apihost, "/eques/amazon/redirect?uid=%s&token=%s&code=%s&redirectUrl=%s&state=%s&from=%s");
		return StringUtils2.format(url, uid, token, code, redirectUri, state, referrer);
	}
	
	/**
	 * 检测版本更新接口
	 * 
	 * @param host
	 * @param role
	 * @param currentVersion
	 * @return
	 */
	public static String checkVersionUrl(String host, String role, String currentVersion) {
		// No credentials are sent: role and currentVersion are the only query values, e.g. role
		// "1" and version "2.0" give "?role=1&currentVersion=2.0".
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/check-version-v2?role=%s&currentVersion=%s");
		return StringUtils2.format(url, role, currentVersion);
	}
	
	/**
	 * 获取公告消息
	 * 
	 * @param host
	 * @param uid
	 * @param token
	 * @param deviceId
	 * @return
	 */
	public static String noticeGetUrl(String host, String uid, String token, String deviceId) {
		// deviceId is the third slot, after uid and token, so the notice lookup is per device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/notice/get?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}
	
	public static String bindDeviceQrcodeV2Url(String host, String uid, String token, String qrcode) {
		// The v2 variant of bindDeviceQrcodeUrl. It has the same three slots in the same order and
		// differs only by the path segment.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/bind-device-qrcode?uid=%s&token=%s&qrcode=%s");
		return StringUtils2.format(url, uid, token, qrcode);
	}

	public static String orderCreateUrl(String host, String uid, String token) {
		// Creates an order under the v3 payment path, with only the credentials in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v3/payment/order/create?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	
	public static String xiongmaiWeixinQrcodeUrl(String hostName,String uid,String token,String sn){
		// sn is the third slot after uid and token. The other values from the caller are placed in
		// the same order as the template.
		String url = StringUtils2.concat(ServerConfig.SCHEME, hostName, "/brivaro/user/v1/xiongmai/weixin/qrcode/info?uid=%s&token=%s&sn=%s");
		return StringUtils2.format(url, uid,token,sn);
	}

	public static String notificationUrl(String option){
		// Uses ServerConfig.getServiceIp instead of a host argument. option is joined directly
		// after "which=" rather than through a %s slot, so it reaches the query exactly as passed.
		return StringUtils2.concat(ServerConfig.SCHEME, ServerConfig.getServiceIp(), "/api/get_notification?which=", option);
	}
	
	public static String queryServiceOrderUrl(String host, String uid, String token, String orderId) {
		// orderId follows the credentials, e.g. orderId "42" ends the address with "&orderId=42".
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/query-service-order?uid=%s&token=%s&orderId=%s");
		return StringUtils2.format(url, uid, token, orderId);
	}
	
	
	public static String createServiceOrderUrl(String host, String uid, String token ,String service, String payMethod, String timestamp, String couponCodeAuthToken, String planId) {
		// scope=user and appId=101 are fixed in the template between the slots. The seven values
		// must therefore follow the slot order: uid, token, service, payMethod, timestamp,
		// couponCodeAuthToken, planId.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/create-service-order-v2?uid=%s&token=%s&service=%s&payMethod=%s&timestamp=%s&scope=user&couponCodeAuthToken=%s&planId=%s&appId=101");
		return StringUtils2.format(url, uid, token,service,payMethod,timestamp,couponCodeAuthToken,planId);
	}
	
	
	public static String servicePlanV2Url(String apiHost, String service){
		// Only the service name is sent. There is no uid or token, so plans can be queried without
		// a login.
		String url = StringUtils2.concat(ServerConfig.SCHEME, apiHost, "/brivaro/api/query-service-plan-v2?service=%s");
		url = StringUtils2.format(url, service);
		return url;
	}
	public static String bindDeviceQrcodeUrl(String apiHost, String uid, String token, String qrcode){
		// The original, non-v2 bind path, with the same uid, token and qrcode order as
		// bindDeviceQrcodeV2Url.
		String url = StringUtils2.concat(ServerConfig.SCHEME, apiHost, "/brivaro/api/bind-device-qrcode?uid=%s&token=%s&qrcode=%s");
		url = StringUtils2.format(url, uid, token, qrcode);
		return url;
	}
	
	
	public static String planListUrl(String host, String uid, String token,String serviceName,String role) {
		// serviceName and role follow the credentials, in that order.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/plan/list?uid=%s&token=%s&serviceName=%s&role=%s");
		return StringUtils2.format(url, uid, token,serviceName,role);
	}
	
	public static String planGetUrl(String host, String uid, String token,String planId,String role) {
		// Path slots come before query slots, so planId and role are passed first and uid and
		// token last. For example, planId "p1" and role "2" give
		// ".../plan/get/p1/2?uid=...&token=...".
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/plan/get/%s/%s?uid=%s&token=%s");
		// The template is logged before formatting, so the log shows the %s slots rather than the
		// filled-in values.
		ToastLog.logError("Config","getAutoPaid...." + url);
		return StringUtils2.format(url,planId,role, uid, token);
	}
	public static String bindTmallFlowChartUrl(String lang){
		// Help pages come from ServerConfig.getServerIpNew and are joined with + instead of
		// concat. lang fills the language folder, e.g. "en" gives ".../Dingdong_help_v2/en/...".
		String url = ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/bind_tmall_flow_chart.html";
		url = StringUtils2.format(url, lang);
		return url;
	}

	public static String payOrderUrl(String hostName, String uid, String token) {
		// Pays an existing order. Only the credentials are in the address, so order details must
		// travel some other way.
		String url = StringUtils2.concat(ServerConfig.SCHEME, hostName, "/brivaro/user/v1/payment/order/pay?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String addFavoriteItemUrl(String host, String uid, String token, String deviceId, String itemRefId, String itemType) {
		// Five values fill the slots in order: uid, token, deviceId, itemRefId, itemType.
		// removeFavoriteItemUrl undoes this with a different key, vipUserId.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/add-favorite-item?uid=%s&token=%s&deviceId=%s&itemRefId=%s&itemType=%s");
		return StringUtils2.format(url, uid, token, deviceId, itemRefId, itemType);
	}

	public static void setLockAlarmIcon(Context context, int type, View view) {
		int icon;
		// Codes 5 and 7 share the low-battery icon, and code 1 shares its icon with every unknown
		// code. These are the same codes that lockAlarmContent maps to text, so adding a code
		// means updating both switches.
		switch (type) {
			case 1:
				icon = R.drawable.lock_alarm_wrong;
				break;
			case 2:
				icon = R.drawable.lock_alarm_open;
				break;
			case 3:
				icon = R.drawable.lock_alarm_clock;
				break;
			case 4:
				icon = R.drawable.open_lock_type_key;
				break;
			case 5:
			case 7:
				icon = R.drawable.lock_alarm_low_battery;
				break;
			default:
				icon = R.drawable.lock_alarm_wrong;
				break;
		}
		if (icon != 0) {
			// A null view throws NullPointerException here; the drawable becomes the view's
			// background rather than its foreground image.
			view.setBackgroundResource(icon);
		}
	}

	public static String unlockBoundUrl(String host, String uid, String token, String id) {
		// id fills the path segment first, then uid and token fill the query, e.g. id "7" gives
		// ".../unlock/bound/7?uid=...".
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/bound/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	private static String lockMsgCountTemplate(String host) {
		// Five query slots filled by lockMsgCountUrl in the order uid, token, device_id, lid, tz.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/get_lock_msg_count?uid=%s&token=%s&device_id=%s&lid=%s&tz=%s");
	}

	/**
	 * type 1 下载报警图片，type 2 按pathId下载文件
	 */
	public static String fileDownUrlWithPathId(String host, String uid, String token, String deviceId, String fileId, String context, int type) {
		// url stays null for any type other than 1 or 2, and that null is returned to the caller.
		String url = null;
		try {
			if (type == 1) {
				// For type 1 the fileId goes into fid. A blank context (null, empty or whitespace
				// only) leaves out the context parameter; otherwise the context is URL-encoded as
				// UTF-8 and placed before fid.
				url = StringUtils.isBlank(context)
						? StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/alarm-pic-down?uid=", uid, "&", "token=", token, "&fid=", fileId,
						"&devid=", deviceId)
						: StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/alarm-pic-down?uid=", uid, "&", "token=", token, "&context=",
						URLEncoder.encode(context, "utf-8"), "&fid=", fileId, "&devid=", deviceId);
			} else if (type == 2) {
				// For type 2 the fileId is sent as pathId. This is the only difference from the
				// type 2 branch of fileDownUrl, which sends it as fid.
				url = StringUtils.isBlank(context)
						? StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/file-down?uid=", uid, "&", "token=", token, "&pathId=", fileId,
						"&devid=", deviceId)
						: StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/file-down?uid=", uid, "&", "token=", token, "&context=",
						URLEncoder.encode(context, "utf-8"), "&pathId=", fileId, "&devid=", deviceId);
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. If it
			// did, url would keep its null, because the assignment never completes.
			e.printStackTrace();
		}
		return url;
	}

	public static String multipleAlarmUrl(String host, String uid, String token, String deviceId, String alarmId) {
		// deviceId and alarmId follow the credentials and select one alarm on one device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/pir/get_multiple_alarm?uid=%s&token=%s&deviceId=%s&alarmId=%s");
		return StringUtils2.format(url, uid, token, deviceId, alarmId);
	}

	public static String sharingVideoUrl(String host) {
		// Returns the bare path with no query. The parameterized form under a different prefix is
		// built by sharingVideoFullUrl.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/sharing_video");
	}

	private static String deviceTzTemplate(String host) {
		// The first slot is the api name in the path, followed by uid, token, device_id and tz.
		// deviceApiTzUrl fills all five.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/%s?uid=%s&token=%s&device_id=%s&tz=%s");
	}

	/**
	 * type 1 下载报警图片，type 2 按fid下载文件
	 */
	public static String fileDownUrl(String host, String uid, String token, String deviceId, String fileId, String context, int type) {
		// As in fileDownUrlWithPathId, a type other than 1 or 2 returns null.
		String url = null;
		try {
			if (type == 1) {
				// Type 1 here is identical to type 1 in fileDownUrlWithPathId: an encoded context
				// when one is present, then fid and devid.
				url = StringUtils.isBlank(context)
						? StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/alarm-pic-down?uid=", uid, "&", "token=", token, "&fid=", fileId,
						"&devid=", deviceId)
						: StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/alarm-pic-down?uid=", uid, "&", "token=", token, "&context=",
						URLEncoder.encode(context, "utf-8"), "&fid=", fileId, "&devid=", deviceId);
			} else if (type == 2) {
				// Type 2 uses the file-down path but still sends the id as fid, so the same fileId
				// means something different from the pathId variant.
				url = StringUtils.isBlank(context)
						? StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/file-down?uid=", uid, "&", "token=", token, "&fid=", fileId,
						"&devid=", deviceId)
						: StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/file-down?uid=", uid, "&", "token=", token, "&context=",
						URLEncoder.encode(context, "utf-8"), "&fid=", fileId, "&devid=", deviceId);
			}
		} catch (UnsupportedEncodingException e) {
			// Not expected to run, since UTF-8 is always supported. url keeps null if it does.
			e.printStackTrace();
		}
		return url;
	}

	public static String lockManualUrl(String host, String uid, String token, String id) {
		// id is the path segment and is passed before uid and token.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/lock/manual/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String uploadAvatarUrl(String host, String uid, String token, String avatar, int type) {
		// A blank avatar returns the template as built, without formatting. A non-blank avatar has
		// uid, token and avatar formatted into it. The type only affects which template
		// uploadAvatarTemplate builds.
		return StringUtils.isNotBlank(avatar) ? StringUtils2.format(uploadAvatarTemplate(host, type), uid, token, avatar) : uploadAvatarTemplate(host, type);
	}

	public static String helpSolution4Url(String lang) {
		// lang fills the language folder of a fixed help page on ServerConfig.getServerIpNew; no
		// host argument is taken.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/solution4.html", lang);
	}

	public static String unlockUserUrl(String host, String uid, String token, String id) {
		// Like unlockBoundUrl: path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/user/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String pushOptionsUrl(String host, String uid, String token, String deviceId, String type) {
		// type here is a string query value, unrelated to the int lock type codes used elsewhere
		// in this class.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_push_options_v2?uid=%s&token=%s&deviceId=%s&type=%s");
		return StringUtils2.format(url, uid, token, deviceId, type);
	}

	public static String couponInfoUrl(String host, String uid, String token, String couponCode, String planId, String receiptAmount) {
		// Five values in order: uid, token, couponCode, planId, receiptAmount. The amount is
		// passed as a string and not checked here.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/payment/coupon/info?uid=%s&token=%s&couponCode=%s&planId=%s&receiptAmount=%s");
		return StringUtils2.format(url, uid, token, couponCode, planId, receiptAmount);
	}

	public static String petListUrl(String host, String uid, String token, String startTime, String endTime, String deviceId) {
		// The template lists endTime before startTime, so the arguments are passed as deviceId,
		// endTime, startTime even though the method signature has startTime first.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/pet/v2/list?uid=%s&token=%s&deviceId=%s&endTime=%s&startTime=%s");
		return StringUtils2.format(url, uid, token, deviceId, endTime, startTime);
	}

	public static String unlockDetailUrl(String host, String uid, String token, String lockId, String detailId) {
		// Two path segments, lockId then detailId, come before the query credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/detail/%s/%s?uid=%s&token=%s");
		return StringUtils2.format(url, lockId, detailId, uid, token);
	}

	public static String dynamicMobileUrl(String host) {
		// format is called with no values because the path has no slots.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/dynamic/mobile-v2"));
	}

	public static String verificationCouponUrl(String host, String uid, String token, String couponCode, String planId) {
		// couponCode and planId follow the credentials; compare couponInfoUrl, which also sends
		// receiptAmount.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/verification_coupon?uid=%s&token=%s&couponCode=%s&planId=%s");
		return StringUtils2.format(url, uid, token, couponCode, planId);
	}

	public static String reminderCheckUrl(String host, String first, String second, String third, String fourth) {
		// Four path segments and no credentials, filled as first, second, third, fourth.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/reminder/check/%s/%s/%s/%s");
		return StringUtils2.format(url, first, second, third, fourth);
	}

	/**
	 * 开关锁消息内容，“%”替换为开锁方式，“@”替换为编号
	 */
	public static String lockMessageContent(Context context, String unused, int type, int number, int state) {
		// state 0 selects the close-lock text. Any other value, negative ones included, selects
		// the open-lock text.
		String content = state == 0 ? context.getString(R.string.closelock_message_content)
				: context.getString(R.string.openlock_message_content_two);
		int typeName;
		// Codes: 1 password, 2 fingerprint, 3 card, 4 key, 5 and 7 remote, 6 quick unlock. Unknown
		// codes fall back to password, and setOpenLockTypeIcon follows the same grouping for its
		// icons.
		switch (type) {
			case 1:
				typeName = R.string.password;
				break;
			case 2:
				typeName = R.string.fingerprint;
				break;
			case 3:
				typeName = R.string.card;
				break;
			case 4:
				typeName = R.string.key;
				break;
			case 5:
			case 7:
				typeName = R.string.remote;
				break;
			case 6:
				typeName = R.string.quickunlock;
				break;
			default:
				typeName = R.string.password;
				break;
		}
		// String.replace changes every '%' in the chosen text, not only the first, into the unlock
		// method name.
		String replaced = content.replace("%", context.getString(typeName));
		// Numbers below 10 get a leading zero, e.g. 3 becomes "03" while 12 stays "12".
		String numberText = number < 10 ? StringUtils2.concat("0", String.valueOf(number)) : String.valueOf(number);
		// For the remote codes 5 and 7 every '@' is removed, so no number appears in the text.
		// Other types put the padded number in place of every '@', e.g. fingerprint number 3 gives
		// "03".
		return type != 5 && type != 7 ? replaced.replace("@", numberText) : replaced.replace("@", "");
	}

	public static String allUserInfoUrl(String host, String uid, String token) {
		// Only the credentials are sent; the v2 path returns data for the whole account rather
		// than per device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/get-all-user-info?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	private static String apiTemplate(String host) {
		// The first slot is the api name in the path, then uid and token. apiUrl is the only
		// builder that fills it.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/%s?uid=%s&token=%s");
	}

	public static String tvAuthorizeUrl(String host, String uid, String token, String reqId) {
		// reqId follows the credentials and identifies the request being authorized.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/tv/auth/authorize?uid=%s&token=%s&reqId=%s");
		return StringUtils2.format(url, uid, token, reqId);
	}

	public static URL lockMsgCountUrl(String host, String uid, String token, String deviceId, String lockId, String tz) {
		// Fills lockMsgCountTemplate and parses the result into a URL. On MalformedURLException
		// the stack trace is printed and null is returned, so callers must check for null before
		// opening a connection.
		String spec = StringUtils2.format(lockMsgCountTemplate(host), uid, token, deviceId, lockId, tz);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static URL deviceRecordUrl(String host, String api, String uid, String token, String deviceId, String startTime,
			String endTime, String offset, String limit) {
		// The api name fills the first slot of deviceRecordTemplate, followed by the seven values
		// in signature order. A parse failure returns null.
		String spec = StringUtils2.format(deviceRecordTemplate(host), api, uid, token, deviceId, startTime, endTime, offset, limit);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	private static String setSharedUserNicknameTemplate(String host) {
		// Snake-case query names (device_id, user_id). The v2 template below uses camelCase, so
		// the two are not interchangeable.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/set_shared_user_nickname?uid=%s&token=%s&device_id=%s&user_id=%s&nickname=%s");
	}

	public static String questionShowUrl(String host) {
		// Only the host varies. The question id and local=cn are fixed in the path, so the result
		// does not depend on the app's language.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/question/show?id=a58d0df5f660410eb9b6e6f412c02975&local=cn");
	}

	public static URL lockMsgUrl(String host, String uid, String token, String deviceId, String lockId, String startTime,
			String endTime, String offset, String limit) {
		// lockRangeTemplate with the api name fixed to get_lock_msg. lockAlarmUrl uses the same
		// template with get_lock_alarm. A parse failure returns null.
		String spec = StringUtils2.format(lockRangeTemplate(host), "get_lock_msg", uid, token, deviceId, lockId, startTime, endTime, offset, limit);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String voiceRecordUrl(String host, String uid, String token, String deviceId, String startTime, String endTime, String limit, String offset) {
		// limit comes before offset in both the template and the arguments, unlike lockRecordUrl,
		// which takes offset first.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/voice/get_voice_record?uid=%s&token=%s&deviceId=%s&startTime=%s&endTime=%s&limit=%s&offset=%s");
		return StringUtils2.format(url, uid, token, deviceId, startTime, endTime, limit, offset);
	}

	private static String setSharedUserNicknameV2Template(String host) {
		// camelCase counterpart of setSharedUserNicknameTemplate, filled by
		// setSharedUserNicknameV2Url.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/set_shared_user_nickname?uid=%s&token=%s&deviceId=%s&userId=%s&nickname=%s");
	}

	public static void setOpenLockTypeIcon(Context context, int type, View view) {
		int icon;
		// Codes 5 and 7 share the phone icon. Codes 1, 6 and unknown codes share the password
		// icon. The grouping matches lockMessageContent, so the two should change together.
		switch (type) {
			case 1:
				icon = R.drawable.open_lock_type_password;
				break;
			case 2:
				icon = R.drawable.open_lock_type_fingerprint;
				break;
			case 3:
				icon = R.drawable.open_lock_type_card;
				break;
			case 4:
				icon = R.drawable.open_lock_type_key;
				break;
			case 5:
			case 7:
				icon = R.drawable.open_lock_type_phone;
				break;
			case 6:
				icon = R.drawable.open_lock_type_password;
				break;
			default:
				icon = R.drawable.open_lock_type_password;
				break;
		}
		if (icon != 0) {
			view.setBackgroundResource(icon);
		}
	}

	public static String voiceRecordCountUrl(String host, String uid, String token, String deviceId) {
		// Returns a count only, so it takes no time range, unlike voiceRecordUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/get_voice_record_count?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	private static String shareTipOffTemplate(String host) {
		// share_id and tip_reason follow the credentials and are filled by shareTipOffUrl.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/share_tip_off?uid=%s&token=%s&share_id=%s&tip_reason=%s");
	}

	public static String lastOpenRecordUrl(String host, String uid, String token, String deviceId) {
		// deviceId is the only value besides the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_last_open_record?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String helpSolution1Url(String lang) {
		// One of four solution pages that differ only by number in the file name.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/solution1.html", lang);
	}

	private static String sharingVideoTemplate(String host) {
		// Six slots: uid, token, devid, aid, user_idea, coordinates. sharingVideoFullUrl fills
		// them in signature order.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/icvss/sharing_video?uid=%s&token=%s&devid=%s&aid=%s&user_idea=%s&coordinates=%s");
	}

	public static String lockDetailListUrl(String host, String uid, String token, String id) {
		// The lock id goes in the path, ahead of the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/lock/detail/list/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String mealListUrl(String host, String uid, String token, String deviceId) {
		// Lists records per device; add, edit and remove use separate builders that take only
		// credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/meal/list?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	/**
	 * type 为 1 时在地址中携带头像参数
	 */
	private static String uploadAvatarTemplate(String host, int type) {
		// Only type 1 gets the uid/token template with an avatar slot appended, making three
		// slots. Every other type builds and returns the bare upload path with no query.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/upload_avatar?uid=%s&token=%s");
		return type == 1 ? url + "&avatar=%s" : StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/upload_avatar");
	}

	public static URL deviceApiTzUrl(String host, String api, String uid, String token, String deviceId, String tz) {
		// Fills deviceTzTemplate with the api name first, then uid, token, deviceId and tz.
		// Returns null if the result does not parse as a URL.
		String spec = StringUtils2.format(deviceTzTemplate(host), api, uid, token, deviceId, tz);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String couponGetUrl(String host, String uid, String token) {
		// The v2 coupon path takes only credentials. couponPageUrl adds paging.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/coupon/get?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String uploadWallpaperUrl(String host, String uid, String token, String localFlag, String deviceId) {
		// isDevice=0 is fixed between local_flag and deviceId, so the three slots after the
		// credentials are localFlag then deviceId.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/upload_wallpaper?uid=%s&token=%s&local_flag=%s&isDevice=0&deviceId=%s");
		return StringUtils2.format(url, uid, token, localFlag, deviceId);
	}

	public static String bindHintUrl(String lang) {
		// A help page under the questions folder, chosen by lang only.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/BindHint.html", lang);
	}

	public static URL deviceMessageUrl(String host, String api, String uid, String token, String deviceId, String startTime,
			String endTime, String offset, String limit) {
		// The api name fills the first slot of deviceMessageTemplate, which has the same shape as
		// deviceRecordTemplate. Returns null on a parse failure.
		String spec = StringUtils2.format(deviceMessageTemplate(host), api, uid, token, deviceId, startTime, endTime, offset, limit);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String couponPageUrl(String host, String uid, String token, String pageIndex, String pageSize) {
		// pageIndex and pageSize are strings passed through as they are; no paging range is
		// checked here.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/coupon/page?uid=%s&token=%s&pageIndex=%s&pageSize=%s");
		return StringUtils2.format(url, uid, token, pageIndex, pageSize);
	}

	public static String setPushOptionsUrl(String host, String uid, String token, String deviceId, String faceUid, String faceName, String type, int enabled) {
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/set_push_options_v2?uid=%s&token=%s&deviceId=%s&faceUid=%s&faceName=%s&type=%s&enabled=%s");
		// enabled is turned into text with String.valueOf, e.g. 1 becomes "1", so it can fill a %s
		// slot like the other values.
		return StringUtils2.format(url, uid, token, deviceId, faceUid, faceName, type, String.valueOf(enabled));
	}

	public static String customValueUrl(String host, String appId, String appSecret, String key, String locale) {
		// Sends appId and appSecret in the query instead of user credentials, in the order appId,
		// appSecret, key, locale.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_custom_value?appId=%s&appSecret=%s&key=%s&locale=%s");
		return StringUtils2.format(url, appId, appSecret, key, locale);
	}

	public static String shareContentEventUrl(String host, String uid, String token, String type, String contentId) {
		// type and contentId follow the credentials; contentId is sent as content_id.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/share_content_event?uid=%s&token=%s&type=%s&content_id=%s");
		return StringUtils2.format(url, uid, token, type, contentId);
	}

	/**
	 * 按设备类型获取示意图页面
	 */
	public static String sketchMapUrl(String lang, int type) {
		// Device type codes map to help images: 9 to C01; 37, 39, 41, 43, 48, 49, 56, 61, 62, 63
		// to T1; 44, 50, 53, 1006 to h5; 45, 51, 52 to ce200; 46 to t21; 47, 1005 to e6. For
		// example, type 50 gives SketchMap_h5.html and an unlisted type such as 10 gives
		// SketchMap.html.
		switch (type) {
			case 9:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_C01.html", lang);
			case 37:
			case 39:
			case 41:
			case 43:
			case 48:
			case 49:
			case 56:
			case 61:
			case 62:
			case 63:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_T1.html", lang);
			case 44:
			case 50:
			case 53:
			case 1006:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_h5.html", lang);
			case 45:
			case 51:
			case 52:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_ce200.html", lang);
			case 46:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_t21.html", lang);
			case 47:
			case 1005:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap_e6.html", lang);
			default:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/SketchMap.html", lang);
		}
	}

	public static String helpSolution3Url(String lang) {
		// Same pattern as the other numbered solution pages.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/solution3.html", lang);
	}

	public static String increaseCreditUrl(String host, String uid, String token, String type) {
		// type selects which credit to increase and is sent as a string after the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/increase_credit?uid=%s&token=%s&type=%s");
		return StringUtils2.format(url, uid, token, type);
	}

	public static String helpSolution2Url(String lang) {
		// Same pattern as the other numbered solution pages.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/solution2.html", lang);
	}

	public static String networkHintUrl(String lang) {
		// A fixed help page chosen by lang only.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/NetworkHint.html", lang);
	}

	public static String shadowSettingsUrl(String host, String uid, String token, String deviceId, String lastUpdate) {
		// Both branches format the same template. A non-empty lastUpdate is appended after
		// formatting, outside format, so lastUpdate=123 ends the address with "&lastUpdate=123",
		// and an empty one leaves "lastUpdate=" with no value.
		return StringUtils2.isEmpty(lastUpdate)
				? StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host,
				"/brivaro/v2/app/get_shadow_settings?uid=%s&token=%s&deviceId=%s&lastUpdate="), uid, token, deviceId)
				: StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host,
				"/brivaro/v2/app/get_shadow_settings?uid=%s&token=%s&deviceId=%s&lastUpdate="), uid, token, deviceId) + lastUpdate;
	}

	public static String helpPageUrl(String lang) {
		// This page sits directly under the language folder, one level above the questions pages.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/help.html", lang);
	}

	public static String planGrantUrl(String host, String uid, String token) {
		// Grants a plan using only the credentials in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/plan/grant?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String updateShadowSettingsUrl(String host, String uid, String token, String deviceId) {
		// Pairs with shadowSettingsUrl. The same three slots but no lastUpdate value.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/app/update_shadow_settings?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static URL cancelShareDeviceUrl(String host, String uid, String token, String deviceId, String userId) {
		// Fills cancelShareDeviceTemplate with uid, token, deviceId and userId. Returns null when
		// the result does not parse.
		String spec = StringUtils2.format(cancelShareDeviceTemplate(host), uid, token, deviceId, userId);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	/**
	 * 按设备类型获取操作手册页面
	 */
	public static String operatingManualUrl(String lang, int type) {
		// Only two groups have their own manual: 44, 50, 53 and 1006 use h5, and 46 uses t21.
		// Every other type, including those with other sketch maps such as 47, gets the ce200
		// manual.
		switch (type) {
			case 44:
			case 50:
			case 53:
			case 1006:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/operating_manual_h5.html", lang);
			case 46:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/operating_manual_t21.html", lang);
			default:
				return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/operating_manual_ce200.html", lang);
		}
	}

	public static String shareDeviceByEmailUrl(String host, String uid, String token) {
		// Only credentials are in the address; the target email is not part of it.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/share_device_by_email?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String shareDeviceByAccountUrl(String host, String uid, String token) {
		// Like the email variant, the address holds only the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/share_device_by_account?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String orderStatusUrl(String host, String uid, String token, String orderId) {
		// orderId is the third slot. Compare queryServiceOrderUrl, which uses a different path for
		// a similar lookup.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/order-status?uid=%s&token=%s&orderId=%s");
		return StringUtils2.format(url, uid, token, orderId);
	}

	public static String firmwareCheckUrl(String host, String uid, String token) {
		// Three-argument overload; the six-argument firmwareCheckUrl below uses path segments
		// instead and takes no credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/firmware-check?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String voiceGetUrl(String host, String uid, String token, String id) {
		// id is the path segment, passed before uid and token.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/voice/get/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String orderPageUrl(String host, String uid, String token, String pageIndex, String pageSize, String status) {
		// Five slots: uid, token, pageIndex, pageSize, status. status filters the page.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/v1/order/page?uid=%s&token=%s&pageIndex=%s&pageSize=%s&status=%s");
		return StringUtils2.format(url, uid, token, pageIndex, pageSize, status);
	}

	public static String setTypeUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/set_type?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String setUserNickUrl(String host, String uid, String token, String nick) {
		// nick is placed after the credentials as it is given.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/set_user_nick?uid=%s&token=%s&nick=%s");
		return StringUtils2.format(url, uid, token, nick);
	}

	public static String temporaryPageUrl(String host, String uid, String token) {
		// Temporary entries are paged on the server; only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v1/temporary/page?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String creditInfoUrl(String host, String uid, String token) {
		// The template puts token before uid, so the arguments are passed as token, uid. Swapping
		// them to match the signature would send the wrong values.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/credit/info?token=%s&uid=%s");
		return StringUtils2.format(url, token, uid);
	}

	public static String suggestUrl(String host) {
		// format receives no values because the path has no slots.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/suggest"));
	}

	/**
	 * forShow 为空时默认为 "1"
	 */
	public static String fileDownloadUrl(String host, String fid, String forShow) {
		// TextUtils.isEmpty is true for null or a zero-length string, which then becomes "1". A
		// space-only value is kept as it is. fileDownloadNoShowUrl fixes for_show at 0.
		String show = TextUtils.isEmpty(forShow) ? "1" : forShow;
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/file/download?fid=%s&for_show=%s");
		return StringUtils2.format(url, fid, show);
	}

	public static String deviceBookGetUrl(String host, String uid, String token, String deviceId) {
		// deviceId follows the credentials. deviceBookSaveUrl writes to the same resource with
		// credentials only.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/device/book/get?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String passLostUrl(String host) {
		// Ends with '?' like repassPhoneUrl, so the query is left for the caller to add.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/account/passlost?"));
	}

	public static String universalObjUrl(String host, String uid, String token) {
		// Only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_universal_obj?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String signUpByPhoneUrl(String host, String phone, String passwd) {
		// phone and passwd fill the two slots in order, and qop=1 is fixed after them.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/account/signupbyphone?phone=%s&passwd=%s&qop=1");
		return StringUtils2.format(url, phone, passwd);
	}

	public static String dynamicSmsUrl(String host) {
		// format receives no values because the path has no slots.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/dynamic/sms-v2"));
	}

	public static String voiceUploadV2Url(String host) {
		// The v2 upload path. voiceUploadUrl is the older api path; both take only a host.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/voice/upload"));
	}

	public static String apiUrl(String host, String uid, String token, String api) {
		// The api name is passed first because its slot is in the path, e.g. api "foo" gives
		// "/eques/api/foo?uid=...&token=...".
		return StringUtils2.format(apiTemplate(host), api, uid, token);
	}

	public static String unlockBindUrl(String host, String uid, String token) {
		// unlockUnbindUrl is the reverse operation on the same path prefix.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/bind?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String traceEventPageUrl(String host, String uid, String token) {
		// Pages trace events; tracePageUrl uses the sibling trace path with the same slots.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/trace/page/event?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String removeSmartDeviceUrl(String host, String mid, String sid, String token) {
		// Sends mid, sid and token, and no uid, in that order.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/remove-smart-device?mid=%s&sid=%s&token=%s");
		return StringUtils2.format(url, mid, sid, token);
	}

	public static String promotionGetUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials. promotionClaimUrl follows the same layout.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/promotion/get/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String unlockUnbindUrl(String host, String uid, String token) {
		// Counterpart of unlockBindUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/unbind?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String reminderUploadUrl(String host) {
		// Only a host; the path has no slots.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/reminder/upload"));
	}

	public static String helpQ3Url(String lang) {
		// A fixed help page chosen by lang only.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/Q3.html", lang);
	}

	public static String promotionClaimUrl(String host, String uid, String token, String id) {
		// The same layout as promotionGetUrl but for claiming.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/promotion/claim/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String shadowStateUrl(String host, String uid, String token, String deviceId) {
		// Reads state, while shadowSettingsUrl reads settings, for the same device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/app/get_shadow_state?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String audioUploadUrl(String host) {
		// Only a host; the path has no slots.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/audio/upload"));
	}

	public static String deviceWallpaperUrl(String host, String uid, String token, String deviceId) {
		// deviceId follows the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_device_wallpaper?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String deviceServiceListUrl(String host, String uid, String token) {
		// Only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/device-service-list?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String tracePageUrl(String host, String uid, String token) {
		// Sibling of traceEventPageUrl on the same path prefix.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/trace/page/trace?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String helpGuideUrl(String host, String uid, String token, int deviceRole, String local) {
		// deviceRole is an int turned into text with String.valueOf before it fills the third
		// slot, e.g. 3 becomes "3".
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_help_guide?uid=%s&token=%s&deviceRole=%s&local=%s");
		return StringUtils2.format(url, uid, token, String.valueOf(deviceRole), local);
	}

	public static String customerFirmwareCheckUrl(String host, String first, String second) {
		// Two path segments and no credentials, filled as first then second.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/customer/fireware/check/%s/%s");
		return StringUtils2.format(url, first, second);
	}

	public static String voiceUploadUrl(String host) {
		// The older api upload path; compare voiceUploadV2Url.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/upload"));
	}

	public static String sharingVideoDownUrl(String host, String uid, String token, String key, String value) {
		// key names the last query parameter and value fills it, e.g. key "fid" and value "9" end
		// the address with "&fid=9".
		return StringUtils2.format(sharingVideoDownTemplate(host), uid, token, key, value);
	}

	public static String firmwareCheckUrl(String host, String first, String second, String third, String fourth, String fifth) {
		// This overload is chosen by its six arguments. All five values go into the path and no
		// credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/fireware/check/%s/%s/%s/%s/%s");
		return StringUtils2.format(url, first, second, third, fourth, fifth);
	}

	public static String temporaryRemoveUrl(String host, String uid, String token) {
		// Removes temporary entries using only the credentials in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v1/temporary/remove?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String appLogUploadUrl(String host) {
		// Returned without format because the path has no slots.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/app-log-upload-new");
	}

	public static String mealAddUrl(String host, String uid, String token) {
		// Adds a record using only the credentials; mealListUrl reads records per device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/meal/add?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String pageUrl(String host, String uid, String token, String deviceId, String limit, String offset) {
		// limit comes before offset, matching the argument order.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/page?uid=%s&token=%s&deviceId=%s&limit=%s&offset=%s");
		return StringUtils2.format(url, uid, token, deviceId, limit, offset);
	}

	public static String callDayCountUrl(String host, String uid, String token, String deviceId, String startTime, String endTime, String tz) {
		// Six values in order: uid, token, deviceId, startTime, endTime, tz. tz lets the server
		// group counts by the caller's day.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/call/day_count?uid=%s&token=%s&deviceId=%s&startTime=%s&endTime=%s&tz=%s");
		return StringUtils2.format(url, uid, token, deviceId, startTime, endTime, tz);
	}

	public static String mealRemoveUrl(String host, String uid, String token) {
		// Same credential-only shape as mealAddUrl and mealEditUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/meal/remove?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String wifiAddUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/wifi/add?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String deviceWeixinStatusUrl(String host, String uid, String token, String deviceId) {
		// The device id is sent as device_id (snake case), unlike the deviceId used by many other
		// builders.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_device_weixin_status?uid=%s&token=%s&device_id=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String desiccantGetUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/desiccant/get/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String callHistoryUrl(String host, String uid, String token, String deviceId, String startTime, String endTime) {
		// A time range for one device, with startTime before endTime in both the template and the
		// signature.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/call/history?uid=%s&token=%s&deviceId=%s&startTime=%s&endTime=%s");
		return StringUtils2.format(url, uid, token, deviceId, startTime, endTime);
	}

	public static String repassUrl(String host) {
		// format receives no values.
		return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/account/repass"));
	}

	public static String deleteFaceGroupUrl(String host, String uid, String token, String deviceId, String faceUid) {
		// device_id and face_uid follow the credentials. The v3 path matches createFaceGroupUrl
		// and setFaceNameUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/delete_face_group_v3?uid=%s&token=%s&device_id=%s&face_uid=%s");
		return StringUtils2.format(url, uid, token, deviceId, faceUid);
	}

	public static String weixinQrcodeUrl(String host, String uid, String token, String deviceId) {
		// deviceId follows the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/weixin-qrcode?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String lockInfoUrl(String host, String uid, String token, String lockId) {
		// lockId is sent as lock_id.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_lock_info?uid=%s&token=%s&lock_id=%s");
		return StringUtils2.format(url, uid, token, lockId);
	}

	public static String pointsInfoUrl(String host, String uid, String token, String receiptAmount) {
		// receiptAmount follows the credentials, as in couponInfoUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v3/payment/points/info?uid=%s&token=%s&receiptAmount=%s");
		return StringUtils2.format(url, uid, token, receiptAmount);
	}

	public static String faceDetectTrialUrl(String host, String uid, String token) {
		// The third value is fixed to "facedetect", so callers cannot request a trial for another
		// service through this method.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/request-service-trial?uid=%s&token=%s&service=%s");
		return StringUtils2.format(url, uid, token, "facedetect");
	}

	public static String traceReportUrl(String host, String uid, String token, String first, String second, String third) {
		// Three path segments, passed as first, second, third, come before uid and token.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v1/trace/report/%s/%s/%s?uid=%s&token=%s");
		return StringUtils2.format(url, first, second, third, uid, token);
	}

	public static String smartLockAlarmUrl(String host, String uid, String token, String lockId, String startTime, String endTime, String offset, String limit) {
		// offset comes before limit here, unlike voiceRecordUrl and pageUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/get_smart_lock_alarm?uid=%s&token=%s&lock_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
		return StringUtils2.format(url, uid, token, lockId, startTime, endTime, offset, limit);
	}

	public static String orderServiceUrl(String host, String uid, String token, String serviceName, String deviceId) {
		// serviceName and deviceId follow the credentials on the v3 payment path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v3/payment/order/service?uid=%s&token=%s&serviceName=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, serviceName, deviceId);
	}

	public static String smartLockAlarmCountUrl(String host, String uid, String token, String lockId, String tz) {
		// lockId and tz follow the credentials. The eques-side lockAlarmCountUrl takes a device id
		// as well.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_smart_lock_alarm_count?uid=%s&token=%s&lock_id=%s&tz=%s");
		return StringUtils2.format(url, uid, token, lockId, tz);
	}

	public static String voiceSaveUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/save?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String lockRecordUrl(String host, String uid, String token, String lockId, String startTime, String endTime, String offset, String limit) {
		// Seven slots in signature order. lockRecordV2Url differs only by the v2 path segment.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/get_lock_record?uid=%s&token=%s&lock_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
		return StringUtils2.format(url, uid, token, lockId, startTime, endTime, offset, limit);
	}

	public static String secPwdSetUrl(String host, String uid, String token) {
		// secPwdGetUrl and secPwdCheckUrl sit under the same sec-pwd path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/sec-pwd/set?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String deviceBookSaveUrl(String host, String uid, String token) {
		// Writes the device book; deviceBookGetUrl reads it per device.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/device/book/save?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String lockRecordV2Url(String host, String uid, String token, String lockId, String startTime, String endTime, String offset, String limit) {
		// The v2 path with the same seven slots as lockRecordUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/v2/get_lock_record?uid=%s&token=%s&lock_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
		return StringUtils2.format(url, uid, token, lockId, startTime, endTime, offset, limit);
	}

	public static String removeFavoriteItemUrl(String host, String uid, String token, String vipUserId) {
		// Removes by vipUserId, not by the itemRefId that addFavoriteItemUrl sends.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/remove-favorite-item?uid=%s&token=%s&vipUserId=%s");
		return StringUtils2.format(url, uid, token, vipUserId);
	}

	public static String voiceDeviceNickEditUrl(String host, String uid, String token) {
		// Only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/device/nick/edit?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String lockRecordCountUrl(String host, String uid, String token, String lockId, String tz) {
		// Same slot layout as smartLockAlarmCountUrl on a different path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_lock_record_count?uid=%s&token=%s&lock_id=%s&tz=%s");
		return StringUtils2.format(url, uid, token, lockId, tz);
	}

	public static String sharingVideoFullUrl(String host, String uid, String token, String deviceId, String aid, String userIdea, String coordinates) {
		// Fills sharingVideoTemplate in signature order, returning a String rather than a URL.
		return StringUtils2.format(sharingVideoTemplate(host), uid, token, deviceId, aid, userIdea, coordinates);
	}

	public static String noticeSaveUrl(String host, String uid, String token) {
		// noticeGetUrl reads per device, while this save call sends only credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/notice/save?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String lockOffRemindUrl(String host, String uid, String token, String lockId, String lockOffRemind) {
		// lockOffRemind is passed as a string after lock_id.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/set_lock_off_remind?uid=%s&token=%s&lock_id=%s&lock_off_remind=%s");
		return StringUtils2.format(url, uid, token, lockId, lockOffRemind);
	}

	private static String acceptShareDeviceTemplate(String host) {
		// The share token is sent as share_token; the v2 template uses shareToken.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/accept_share_device?uid=%s&token=%s&share_token=%s");
	}

	public static String jpushAliasDeleteUrl(String uid, String token, String alias) {
		// Uses ServerConfig.getServerIpNew instead of a host argument, with platform=android fixed
		// after the alias slot.
		String url = StringUtils2.concat(ServerConfig.SCHEME, ServerConfig.getServerIpNew(), "/brivaro/user/v1/jpush/alias/delete?uid=%s&token=%s&alias=%s&platform=android");
		return StringUtils2.format(url, uid, token, alias);
	}

	public static String faceGroupsUrl(String host, String uid, String token, String deviceId) {
		// device_id follows the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_face_groups?uid=%s&token=%s&device_id=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String secPwdGetUrl(String host, String uid, String token, String deviceId) {
		// Unlike the set and check calls, the get call also sends deviceId.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/sec-pwd/get?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	public static String secPwdCheckUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/sec-pwd/check?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String loginPwdCheckUrl(String host, String uid, String token) {
		// Same shape as secPwdCheckUrl on the login-pwd path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/user/v1/login-pwd/check?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	private static String acceptShareDeviceV2Template(String host) {
		// camelCase shareToken counterpart of acceptShareDeviceTemplate, filled by
		// acceptShareDeviceV2Url.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/accept_share_device?uid=%s&token=%s&shareToken=%s");
	}

	public static String createFaceGroupUrl(String host) {
		// Bare path, no query.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/create_face_group_v3");
	}

	public static String faceUsingMatureUrl(String lang) {
		// Face recognition pages use their own folder on ServerConfig.getServerIpNew, chosen by
		// lang.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Face_recognition_v2/%s/using_mature.html", lang);
	}

	public static String saveModeHelpUrl(String lang) {
		// A fixed help page chosen by lang only.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Dingdong_help_v2/%s/questions/save_mode_h5.html", lang);
	}

	private static String cancelShareDeviceTemplate(String host) {
		// Four slots: uid, token, device_id, user_id.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/cancel_share_device?uid=%s&token=%s&device_id=%s&user_id=%s");
	}

	public static String unlockUserCreateUrl(String host, String uid, String token) {
		// Only credentials; the v2 path is for creating users.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/v2/user/create?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String faceRecognitionCardUrl(String lang) {
		// Same folder as the other face recognition pages.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Face_recognition_v2/%s/face_recognition_card.html", lang);
	}

	/**
	 * 获取分发服务器地址，分发IP或appKey为空时返回null
	 */
	public static String serverDistributeIpUrl(String userName, String distributeIp) {
		// Only a null or empty distributeIp falls back to ServerConfig.getServiceIp. A
		// whitespace-only value is kept, then rejected by the isBlank check below, so the method
		// returns null.
		if (StringUtils.isEmpty(distributeIp)) {
			distributeIp = ServerConfig.getServiceIp();
		}
		String appKey = ServerConfig.getAppKey();
		if (StringUtils.isBlank(distributeIp)) {
			ToastLog.logInfo("Config", " getServerDistributeIPUrl() defDistributeIp is null... ");
			return null;
		}
		if (StringUtils.isBlank(appKey)) {
			ToastLog.logInfo("Config", " getServerDistributeIPUrl() appKey is null... ");
			return null;
		}
		String url;
		// With a blank userName the name parameter is left out. Otherwise it leads the query, e.g.
		// userName "u1" gives "?name=u1&appid=101&secret=...". In both cases the appid is 101 and
		// the secret is the app key.
		if (StringUtils.isBlank(userName)) {
			ToastLog.logInfo("Config", " getServerDistributeIPUrl() userName is null... ");
			url = StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, distributeIp, "/distribute/get_server?appid=%s&secret=%s"), String.valueOf(101), appKey);
		} else {
			ToastLog.logInfo("Config", " getServerDistributeIPUrl() userName is not null... ");
			url = StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, distributeIp, "/distribute/get_server?name=%s&appid=%s&secret=%s"), userName,
					String.valueOf(101), appKey);
		}
		return url;
	}

	public static String temporaryCreateUrl(String host, String uid, String token) {
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/temporary/create?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String faceNotApprovedUrl(String lang) {
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Face_recognition_v2/%s/not_approved.html", lang);
	}

	public static String ntpUrl(String host, String secret, String sendTs) {
		// All three values must be non-blank; a whitespace-only sendTs, for example, makes the
		// method return null. The appId is fixed to 101.
		if (StringUtils.isNotBlank(host) && StringUtils.isNotBlank(secret) && StringUtils.isNotBlank(sendTs)) {
			return StringUtils2.format(StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/ntp?appId=%s&secret=%s&send_ts=%s"), String.valueOf(101), secret,
					sendTs);
		}
		return null;
	}

	private static String sharingVideoDownTemplate(String host) {
		// The last pair has both the name and the value as slots, filled by sharingVideoDownUrl's
		// key and value.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/garvetia/sharing_video_down?uid=%s&token=%s&%s=%s");
	}

	public static String deleteSmartLockAlarmUrl(String host, String uid, String token) {
		// Only credentials; deleteLockRecordUrl has the same shape.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/del_smart_lock_alarm?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String faceReviewUrl(String lang) {
		// Same folder as the other face recognition pages.
		return StringUtils2.format(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + "/Face_recognition_v2/%s/review.html", lang);
	}

	public static String setLockIdenNickUrl(String host, String uid, String token, String lockId, String lockDetailId, String idenNick) {
		// Five slots in signature order: uid, token, lock_id, lock_detail_id, iden_nick.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/set_lock_iden_nick?uid=%s&token=%s&lock_id=%s&lock_detail_id=%s&iden_nick=%s");
		return StringUtils2.format(url, uid, token, lockId, lockDetailId, idenNick);
	}

	public static String deleteLockRecordUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/del_lock_record?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String dailyFavoriteCountUrl(String host, String uid, String token) {
		// Pairs with dailyFavoriteItemsUrl, which lists the items.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get-daily-favorite-count?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static URL setSharedUserNicknameUrl(String host, String uid, String token, String deviceId, String userId, String nickname) {
		// Fills the snake-case template. A parse failure prints the trace and returns null.
		String spec = StringUtils2.format(setSharedUserNicknameTemplate(host), uid, token, deviceId, userId, nickname);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String lockNickUrl(String host, String uid, String token) {
		// Only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/lock/nick?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String voiceRemoveV2Url(String host, String uid, String token, String id) {
		// v2 path with the id first; voiceRemoveUrl is the older api path.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/v2/voice/remove/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String goodsPageUrl(String host, String uid, String token, String pid, String limit, String start) {
		// limit comes before start, matching both the template and the signature.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/goods/page?uid=%s&token=%s&pid=%s&limit=%s&start=%s");
		return StringUtils2.format(url, uid, token, pid, limit, start);
	}

	public static URL setSharedUserNicknameV2Url(String host, String uid, String token, String deviceId, String userId, String nickname) {
		// Fills the camelCase v2 template; returns null on a parse failure.
		String spec = StringUtils2.format(setSharedUserNicknameV2Template(host), uid, token, deviceId, userId, nickname);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String setFaceNameUrl(String host) {
		// Bare path, no query.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/set_face_name_v3");
	}

	public static String voiceRemoveUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/remove/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String surveyUrl(String lang) {
		return StringUtils2.format("https://www.wjx.cn/jq/22001000.aspx", lang);
	}

	public static URL createShareTokenUrl(String host, String uid, String token, String deviceId) {
		// Fills createShareTokenTemplate with uid, token and deviceId; returns null if it does not
		// parse.
		String spec = StringUtils2.format(createShareTokenTemplate(host), uid, token, deviceId);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	private static String lockRangeTemplate(String host) {
		// Nine slots: the api name in the path, then uid, token, device_id, lid, start_time,
		// end_time, offset, limit. lockMsgUrl and lockAlarmUrl both fill it.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/%s?uid=%s&token=%s&device_id=%s&lid=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
	}

	public static String deleteVoiceRecordUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/del_voice_record?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String voiceListUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/list/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static String shareTipOffUrl(String host, String uid, String token, String shareId, String tipReason) {
		// Fills shareTipOffTemplate in signature order and returns a String.
		return StringUtils2.format(shareTipOffTemplate(host), uid, token, shareId, tipReason);
	}

	private static String deviceMessageTemplate(String host) {
		// Same layout as deviceRecordTemplate: the api name first, then seven query values.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/%s?uid=%s&token=%s&device_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
	}

	public static String callRemoveUrl(String host, String uid, String token) {
		// Only credentials are sent.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/call/remove?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String voiceDeviceNickListUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/device/nick/list/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static URL deviceSharedUserUrl(String host, String uid, String token, String deviceId) {
		// Returns null if the filled template does not parse as a URL.
		String spec = StringUtils2.format(deviceSharedUserTemplate(host), uid, token, deviceId);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	private static String createShareTokenTemplate(String host) {
		// v=2 is fixed after device_id. The v2 template below fixes type=2 instead.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/create_share_token?uid=%s&token=%s&device_id=%s&v=2");
	}

	public static String fileDownloadNoShowUrl(String host, String fid) {
		// for_show is fixed at 0. fileDownloadUrl defaults it to 1 when no value is given.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/file/download?fid=%s&for_show=0");
		return StringUtils2.format(url, fid);
	}

	public static String voiceDeviceDetailListUrl(String host, String uid, String token, String id) {
		// Path id first, then credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/voice/device/detail/list/%s?uid=%s&token=%s");
		return StringUtils2.format(url, id, uid, token);
	}

	public static URL deviceSharedUserV2Url(String host, String uid, String token, String deviceId) {
		// Fills the camelCase v2 template; returns null on a parse failure.
		String spec = StringUtils2.format(deviceSharedUserV2Template(host), uid, token, deviceId);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	private static String deviceSharedUserTemplate(String host) {
		// The device id is sent as device_id, whereas the v2 template uses deviceId.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_device_shared_user?uid=%s&token=%s&device_id=%s");
	}

	public static String unlockUserEditUrl(String host, String uid, String token) {
		// Only credentials are in the address.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/unlock/user/edit?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	public static String dailyFavoriteItemsUrl(String host, String uid, String token, String start, String end, String offset, String limit) {
		// Six slots in signature order: uid, token, start, end, offset, limit.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/list-daily-favorite-item?uid=%s&token=%s&start=%s&end=%s&offset=%s&limit=%s");
		return StringUtils2.format(url, uid, token, start, end, offset, limit);
	}

	public static URL createShareTokenV2Url(String host, String uid, String token, String deviceId) {
		// Returns null if the v2 template does not parse.
		String spec = StringUtils2.format(createShareTokenV2Template(host), uid, token, deviceId);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	private static String deviceSharedUserV2Template(String host) {
		// camelCase deviceId version used by deviceSharedUserV2Url.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/get_device_shared_user?uid=%s&token=%s&deviceId=%s");
	}

	public static String mealEditUrl(String host, String uid, String token) {
		// Same credential-only shape as mealAddUrl and mealRemoveUrl.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/meal/edit?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	/**
	 * 门锁报警内容，“%”替换为报警类型描述
	 */
	public static String lockAlarmContent(Context context, int type) {
		int description;
		// Codes 5 and 7 share the low-battery text, and code 1 shares its text with unknown codes,
		// matching setLockAlarmIcon. Every '%' in the template text is then replaced.
		switch (type) {
			case 1:
				description = R.string.input_error_pwd_more_than;
				break;
			case 2:
				description = R.string.be_stress_open;
				break;
			case 3:
				description = R.string.lock_forced_to_open;
				break;
			case 4:
				description = R.string.was_opened_by_the_key;
				break;
			case 5:
			case 7:
				description = R.string.lock_alarm_battery_low;
				break;
			default:
				description = R.string.input_error_pwd_more_than;
				break;
		}
		return context.getString(R.string.lock_alarm_content).replace("%", context.getString(description));
	}

	public static String smartDevicesUrl(String host, String mid, String from, String uid, String token) {
		// mid and from come before the credentials, so the argument order is mid, from, uid,
		// token.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/list-smart-devices?mid=%s&from=%s&uid=%s&token=%s");
		return StringUtils2.format(url, mid, from, uid, token);
	}

	private static String createShareTokenV2Template(String host) {
		// type=2 is fixed after deviceId; compare v=2 in the older template.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v2/create_share_token?uid=%s&token=%s&deviceId=%s&type=2");
	}

	public static URL acceptShareDeviceUrl(String host, String uid, String token, String shareToken) {
		// Fills acceptShareDeviceTemplate; returns null when the result does not parse.
		String spec = StringUtils2.format(acceptShareDeviceTemplate(host), uid, token, shareToken);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static URL lockAlarmCountUrl(String host, String uid, String token, String deviceId, String lockId, String tz) {
		// Five slots in order: uid, token, device_id, lid, tz. Returns null when the result does
		// not parse.
		String spec = StringUtils2.format(lockAlarmCountTemplate(host), uid, token, deviceId, lockId, tz);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String temporaryListUrl(String host, String uid, String token) {
		// Only credentials; temporaryCreateUrl, temporaryPageUrl and temporaryRemoveUrl share the
		// same prefix.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/v1/temporary/list?uid=%s&token=%s");
		return StringUtils2.format(url, uid, token);
	}

	private static String deviceRecordTemplate(String host) {
		// The same slot layout as deviceMessageTemplate; both take the api name first.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/%s?uid=%s&token=%s&device_id=%s&start_time=%s&end_time=%s&offset=%s&limit=%s");
	}

	public static URL acceptShareDeviceV2Url(String host, String uid, String token, String shareToken) {
		// Fills the camelCase v2 template; returns null on a parse failure.
		String spec = StringUtils2.format(acceptShareDeviceV2Template(host), uid, token, shareToken);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static URL lockAlarmUrl(String host, String uid, String token, String deviceId, String lockId, String startTime,
			String endTime, String offset, String limit) {
		// lockRangeTemplate with the api name fixed to get_lock_alarm; returns null on a parse
		// failure.
		String spec = StringUtils2.format(lockRangeTemplate(host), "get_lock_alarm", uid, token, deviceId, lockId, startTime, endTime, offset, limit);
		URL url;
		try {
			url = new URL(spec);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	public static String tmallBindStatusUrl(String host, String uid, String token, String deviceId) {
		// deviceId follows the credentials.
		String url = StringUtils2.concat(ServerConfig.SCHEME, host, "/brivaro/api/get_tmall_bind_status?uid=%s&token=%s&deviceId=%s");
		return StringUtils2.format(url, uid, token, deviceId);
	}

	private static String lockAlarmCountTemplate(String host) {
		// Used only by lockAlarmCountUrl. It has the same slot layout as lockMsgCountTemplate
		// under a different api name.
		return StringUtils2.concat(ServerConfig.SCHEME, host, "/eques/api/get_lock_alarm_count?uid=%s&token=%s&device_id=%s&lid=%s&tz=%s");
	}
}
