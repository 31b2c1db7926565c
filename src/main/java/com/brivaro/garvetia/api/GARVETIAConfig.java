/*
 * Holds the client's server settings: fixed timeouts and platform names, plus endpoint URLs built
 * once when the class loads. The ServerConfig value is prefixed with "//" so that java.net.URI
 * reads it as an authority. For "srv:9000" the host is "srv" and the port "9000"; with no port,
 * URI gives -1, and the URLs then carry ":-1". Static fields are set in textual order, so the host
 * and port fields must stay above the URL constants that use them. A later change in ServerConfig
 * does not reach these fields, and an instance carries only the role and user name.
 */
package com.brivaro.garvetia.api;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;

import java.net.URI;

import app.util.ServerConfig;

/**
 * ICVSS配置参数
 *
 */
public class GARVETIAConfig {

	/** 平台类型-android */
	public final static String PLATFORM_ANDROID = "android";
	
	/** 平台类型-apple */
	public final static String PLATFORM_IOS = "ios";
	
	/** 平台类型-微软 */
	public final static String PLATFORM_WP = "wp";
	
	/** 开启客户端测试版本标志位 */
	public static final boolean CLIENT_TEST_VERSION_FLAG = false;
	
	/** 登录超时时间 */
	public final static int TIMEOUT_LOGIN = 15000;
	
	/** 打开开门视频对讲超时时间， 用于开门或不开门操作 */
	public final static int TIMEOUT_OPEN_CALL = 5000;
	
	/** 主动呼叫超时时间 */
	public final static int TIMEOUT_CALL = 30000;
	
	/** 主动发用户消息超时时间 */
	public final static int TIMEOUT_USER_MSG = 10000;
	
	/** 心跳超时时间 */
	public final static int TIMEOUT_PING_PONG = 5000;
	
	/** 重新登录延迟时间 */
	public final static int DELAY_RELOGIN = 15 * 1000;
	
	/** 上传日志的最大数 */
	public final static int COUNT_UPLOAD_LOG = 5;
	
	/**
	 * </p>协议类型</p>
	 * <ul>
	 * <li>ws - websocket协议，非加密</li>,
	 * <li>wss - websocket协议，SSL，加密</li>
	 */
	private static final String SERVER_REQUEST_WS = "ws://";
	
	/** http协议 */
	private static final String SERVER_REQUEST_HTTP = "http://";

	/*************服务器域名或IP 开始***********/
	/** 访问远端服务器的域名 */
    private final static String SERVER_IP_HOST = URI.create("//" + ServerConfig.getServerIp()).getHost();
    /** 访问远端服务器的域名 */ 
    private final static String SERVER_IP_OTHER = SERVER_IP_HOST;
	
	/***********服务器域名或IP 结束*************/
	
	/** 服务器的端口 */
	private static final String SERVER_PORT = String.valueOf(URI.create("//" + ServerConfig.getServerIp()).getPort());

	/** 登录接口-无http，ws协议 */
	private static final String SERVER_LOGIN = "/brivaro/garvetia/login";

	/** 注册地址-http协议 */
	private static final String SERVER_REGISTER = "/brivaro/garvetia/account/signup";
	
	/** 找回密码获取验证码-http协议 */
	private static final String CLIENT_PASSLOST = "/brivaro/garvetia/account/passlost?type=email&account=";
	
	/** 修改密码-http协议 */
	private static final String CLIENT_REPASS = "/brivaro/garvetia/account/repass?type=email&account=";
	
	/** 检测邮箱是否已经存在-http协议 */
	private static final String CLIENT_CHECKEMAIL = "/brivaro/garvetia/account/checkaccount?type=email&account=";
	
	/** 上传日志-http协议 */
	private static final String SERVER_UPLOAD_LOG = "/brivaro/garvetia/app-log-upload";
	
	/** 设备告警-http协议 */
	private static final String SERVER_ALARM = "/brivaro/garvetia/alarm";

	/** 检查升级-http协议 */
	private static final String SERVER_UPGADE = "/eques/icvss/check-version?role=%s&pt=%s&ret=%s&ver=%s";
	
	/** 客户端检查升级地址-http协议 */
	private static final String CLIENT_CHECK_UPDATE = "/brivaro/update.xml";
	
	/** 客户端检查升级地址-http协议 */
	private static final String CLIENT_UPGRADE_VERSION = "/brivaro/garvetia/check-version?role=4&pt=android&ret=xml&ver=";
	
	/** 客户端上传预览图-http协议 */
	private static final String SERVER_UPLOAD_PREVIEW = "/brivaro/garvetia/file-up";
	
	/** 客户端下载预览图-http协议 */
	private static final String CLIENT_ONPREVIEW = "/brivaro/garvetia/file-down?role=4&uid=";
	/** 获取验证码图片地址-http协议 */
	private static final String CLIENT_AUTHIMG = "/brivaro/garvetia/authimg";
	public static final String FILE_KEY = "upload";
	/** 注册账号接口-http协议 */
	private static final String CLIENT_REGISTER = "/brivaro/garvetia/account/signup";
	
	/** 下载告警信息图-http协议 */
	private static final String CLIENT_ALARM_PIC_DOWN = "/brivaro/garvetia/alarm-pic-down?uid=";
	
	/** 服务器登录连接完整路径 */
	public final static String URL_LOGIN = 
			SERVER_REQUEST_WS + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_LOGIN;
	
	/** 预览上传完整路径 */
	public final static String URL_UPLOAD_PREVIEW = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_UPLOAD_PREVIEW;
	
	
	/** 上传日志完整路径 */
	public final static String URL_UPLOAD_LOG = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_UPLOAD_LOG;
	
	/** 设备告警完整路径 */
	public final static String URL_DEV_ALARM = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_ALARM;

	/** 检查升级完整路径 */
	public final static String URL_UPGRADE = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_UPGADE;

	/** 客户端检查升级完整路径 */
	public final static String CLIENT_URL_UPDATE = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + CLIENT_CHECK_UPDATE;
	
	/** 注册地址完整路径 */
	public final static String URL_REGISTER = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + SERVER_REGISTER;
	
	/**
	 * SERVER_IP_OTHER equals SERVER_IP_HOST and CLIENT_REGISTER equals SERVER_REGISTER, so this
	 * yields the same string as URL_REGISTER.
	 */
	public final static String CLIENT_URL_REGISTER = 
			SERVER_REQUEST_HTTP + SERVER_IP_OTHER + ":" + SERVER_PORT + CLIENT_REGISTER;
	public final static String CLIENT_URL_AUTHIMG = 
			SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT + CLIENT_AUTHIMG;
	
	/** 角色类型 */
	public GARVETIARoleType role = GARVETIARoleType.CLIENT;
	
	/** 用户名 */
	public String username;

	/**
	 * 检查升级(app)
	 * @param version 版本号
	 * @return http://ip:port/brivaro/garvetia/check-version?role=4&pt=android&ret=xml&ver=版本号
	 */
	public static String getUpgradeUrl(int version){
		// URL_UPGRADE has four %s slots (role, pt, ret, ver) that must be filled with
		// String.format. This method instead fixes role=4, pt=android and ret=xml and appends only
		// the number, so version 12 ends the URL with "&ver=12".
		return SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT 
								   + CLIENT_UPGRADE_VERSION + version;
	}
	
	/**
	 * http://ip:port/brivaro/garvetia/file-down?role=4&uid=&token=&fid=
	 */
	public static String getOnPreviewUrl(String uid, String token, String fid){
		// Query values are appended exactly as passed, with no encoding, in the order uid, token,
		// fid. For example, uid "a", token "t" and fid "f" give
		// "...file-down?role=4&uid=a&token=t&fid=f".
		return SERVER_REQUEST_HTTP + SERVER_IP_HOST + ":" + SERVER_PORT
				  				   + CLIENT_ONPREVIEW + uid + "&token=" + token + "&fid=" + fid;
		
	}
	
	/**
	 * 修改密码步骤一：检查邮箱是否存在
	 * @param email
	 * @param authcode
	 * @return
	 */
	public static String getCheckEmail(String email, String authcode){
		// The email follows account= from CLIENT_CHECKEMAIL, then comes authcode, then the fixed
		// attr=exist. The host comes from SERVER_IP_OTHER, which holds the same value as
		// SERVER_IP_HOST.
		return SERVER_REQUEST_HTTP + SERVER_IP_OTHER + ":" + SERVER_PORT
				  				   + CLIENT_CHECKEMAIL + email + "&authcode=" + authcode + "&attr=exist";
	}
	
	/**
	 * 修改密码步骤三：修改密码
	 * @param email 
	 * @param checkcode
	 * @param authcode
	 * @param passWd
	 * @return
	 */
	public static String getRePass(String email, String checkcode, String authcode,String passWd){
		// Appends checkcode, authcode and passwd after the email, then the fixed qop=1; every
		// value goes into the query string exactly as passed.
		return SERVER_REQUEST_HTTP + SERVER_IP_OTHER + ":" + SERVER_PORT
				  				   + CLIENT_REPASS + email + "&checkcode=" + checkcode + "&authcode=" + authcode + "&passwd=" + passWd + "&qop=1";
	}
	
	/**
	 * 修改密码步骤二：获取验证码
	 * @param email 
	 * @param authcode
	 * @return
	 */
	public static String getPassLost(String email, String authcode){
		// Follows the same pattern, with the fixed type=email from CLIENT_PASSLOST and a fixed
		// request_locale=zh_CN at the end.
		return SERVER_REQUEST_HTTP + SERVER_IP_OTHER + ":" + SERVER_PORT
				  				   + CLIENT_PASSLOST + email + "&authcode=" + authcode + "&request_locale=zh_CN";
	}

	/**
	 * http://ip:port/brivaro/garvetia/alarm-pic-down?uid=&token=&fid=
	 * @return
	 */
	public static String getAlarmPicDown(String uid, String token, String fid){
		// Uses the same uid, token, fid order as getOnPreviewUrl, but on the alarm-pic-down path,
		// which carries no role parameter.
		return SERVER_REQUEST_HTTP + SERVER_IP_OTHER + ":" + SERVER_PORT
				+ CLIENT_ALARM_PIC_DOWN + uid + "&token=" + token + "&fid=" + fid;
	}

	
}
