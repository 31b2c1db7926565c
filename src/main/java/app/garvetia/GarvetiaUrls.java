package app.garvetia;

import app.util.ServerConfig;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.iface.NetWorkType;

import app.log.StringFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * GarvetiaUrls : just single class for host and url.
 */
public class GarvetiaUrls {

    public static final NetWorkType DEFAULT_NETWORK_TYPE = NetWorkType.INTENT;

    public String         host;
    /**
     * Defaults to CLIENT; createClient overwrites it with the requested role before openEngine.
     */
    public GARVETIARoleType  roleType = GARVETIARoleType.CLIENT;


    public static String signupUrl(String host) {
        return StringFormat.concat(ServerConfig.SCHEME,
                host,
                "/brivaro/garvetia/account/signup");
    }

    /**
     * @param host host
     * @return  valid url
     */
    public static String checkVersionUrl(String host) {
        // Returns a template, not a finished URL: the two %s placeholders, role then ver, are left
        // for the caller to format.
        return StringFormat.concat(ServerConfig.SCHEME,
                host,
                "/brivaro/garvetia/check-version?role=%s&pt=android&ret=xml&ver=%s");
    }

    /**
     * @param host host
     * @return valid url
     */
    public static String checkVersionFirstUrl(String host) {
        // Same template plus a third %s for first.
        return StringFormat.concat(ServerConfig.SCHEME,
                host,
                "/brivaro/garvetia/check-version?role=%s&pt=android&ret=xml&ver=%s&first=%s");
    }

    public static String thirdPartyWsUrl(String host, String urlToken, String appKey, boolean isToken) {
        // Only the isToken branch builds a URL, filling its two %s with urlToken then appKey; with
        // isToken false the result is an empty string.
        if (isToken) {
            return StringFormat.format(StringFormat.concat("wss://",
                    host,
                    "/brivaro/garvetia/thirdparty?v=%s&AppKey=%s&sub=user"), urlToken, appKey);
        }
        return "";
    }

    public static String fileDownUrl(String host) {
        // A five-placeholder template for the caller to fill: uid, token, a parameter name and its
        // value, then devid.
        return StringFormat.concat(ServerConfig.SCHEME,
                host,
                "/eques/icvss/file-down?uid=%s&token=%s&%s=%s&devid=%s");
    }

    public static String loginWsUrl(String host, String urlToken) {
        // urlToken is appended as it is, without URL encoding.
        return StringFormat.concat("wss://",
                host,
                "/brivaro/garvetia/login?v=",
                urlToken);
    }

    public static String authImgUrl(String host) {
        return StringFormat.concat(ServerConfig.SCHEME,
                host,
                "/brivaro/garvetia/authimg");
    }

    /**
     * The context parameter is URL-encoded when StringUtils.isBlank(context) is false and left out entirely
     * otherwise. uid, token, fid and devId are inserted without encoding.
     */
    public static String alarmPicUrl(String host, String uid, String token, String fid, String context, String devId) {
        // Example: context "a b" is encoded to a+b and inserted after the token, while a blank
        // context such as "  " drops the context parameter.
        try {
            return StringUtils.isBlank(context) ?
                    StringFormat.concat(ServerConfig.SCHEME,
                            host,
                            "/brivaro/garvetia/alarm-pic-down?uid=",
                            uid,
                            "&",
                            "token=",
                            token,
                            "&fid=",
                            fid,
                            "&devid=",
                            devId) :
                    StringFormat.concat(ServerConfig.SCHEME,
                            host,
                            "/brivaro/garvetia/alarm-pic-down?uid=",
                            uid,
                            "&",
                            "token=",
                            token,
                            "&context=",
                            URLEncoder.encode(context, "utf-8"),
                            "&fid=",
                            fid,
                            "&devid=",
                            devId);
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run; if it did,
            // the caller would get null.
            e.printStackTrace();
            return null;
        }
    }

}
