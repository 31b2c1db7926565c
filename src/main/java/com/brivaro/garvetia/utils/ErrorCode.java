/*
 * Defines integer error codes grouped by hundreds: 40xx general, 41xx request authorization and
 * login, 42xx validation failures, 43xx missing fields, 44xx resource errors, 45xx server failures
 * and 46xx request-type errors, plus two 20xx codes and the 4999 catch-all. An instance also
 * collects up to four codes in the order they arrive. The first code decides getCode and
 * isSuccess, while toString packs every collected code into one hex number.
 */
package com.brivaro.garvetia.utils;

/**
 * 错误码的说明请参考 ErrorReason.java
 */
public class ErrorCode {
	/**
	 * BEGIN is -1 and lies outside every hundred-block, so ErrorReason.getReason maps it to
	 * "unknown".
	 */
	public final static int BEGIN = -1;
	/**
	 * 表示成功、操作没有错误
	 */
	public final static int SUCCESS = 4000;
	/**
	 * 表示网络连接错误或不可去
	 */
	public final static int NETWORK_ERROR = 4003;
	/**
	 * 表示超时
	 */
	public final static int TIMEOUT = 4002;
	/**
	 * 表示其它未知错误 此公共接口分类的错误
	 */
	public final static int UNKNOWN = 4001;

	/**
	 * 表示http请求验证非法
	 */
	public final static int UNAUTHORIZED = 4100;
	/**
	 * 密码错误
	 */
	public final static int WRONG_PASSWD = 4101;
	/**
	 * 用户名不存在
	 */
	public final static int NOTFOUND_LOGINNAME = 4102;
	/**
	 * nc非法
	 */
	public final static int WRONG_NC = 4104;

	/**
	 * 缺少nc字段
	 */
	public final static int MISS_NC = 4105;

	/**
	 * uri非法
	 */
	public final static int WRONG_URI = 4106;
	/**
	 * 缺少uri字段
	 */
	public final static int MISS_URI = 4107;
	/**
	 * 缺少response字段
	 */
	public final static int MISS_RESP = 4108;
	/**
	 * These continue the 41xx block, and ErrorReason reads a code's last two digits as an index
	 * into its 41xx table, so a new code here needs its text at the same position there.
	 */
	public final static int WRONG_CNONCE = 4109;
	public final static int MISS_CNONCE = 4110;
	public final static int USER_LOCKED = 4111;

	// 42数值表示提交校验不合格
	public final static int TOOSHORT_USERNAME = 4200;
	public final static int TOOLONG_USERNAME = 4201;
	public final static int ALLDIGITAL_USERNAME = 4202;
	public final static int TOOSHORT_PASSWD = 4203;
	public final static int TOOLONG_PASSWD = 4204;
	public final static int TOOSIMPLE_PASSWD = 4205;
	public final static int MALF_EMAIL = 4206;
	public final static int MALF_MOBILE = 4207;

	// 43数值表示字段缺失
	public final static int MISS_USRNAME = 4300;
	/**
	 * 缺少登录密码
	 */
	public final static int MISS_PASSWD = 4301;
	/**
	 * 缺少设定的email
	 */
	public final static int MISS_EMAIL = 4302;
	/**
	 * 缺少设定的移动电话号码
	 */
	public final static int MISS_MOBILE = 4303;
	/**
	 * 缺少找回密码时的验证码
	 */
	public final static int MISS_AUTHCODE = 4304;
	/**
	 * 缺少method字段
	 */
	public final static int MISS_METHOD = 4305;
	/**
	 * 缺少to字段
	 */
	public final static int MISS_TO = 4306;
	/**
	 * 缺少from字段
	 */
	public final static int MISS_FROM = 4307;
	/**
	 * 缺少某邮箱验证码等带有Authcode的check接口
	 */
	public final static int MISS_CHECKCODE = 4308;
	/**
	 * These extend the 43xx block, and ErrorReason's 43xx table holds thirteen entries, so index
	 * 12 (4312) still resolves.
	 */
	public final static int MISS_UID = 4309;
	public final static int MISS_TOKEN = 4310;
	public final static int MISS_TYPE = 4311;
	public final static int MISS_FID = 4312;

	// 44数值表示资源请求错误
	/**
	 * 对端不在线
	 */
	public final static int PEER_OFFLINE = 4400;
	/**
	 * 未发现用户
	 */
	public final static int NOTFOUND_USR = 4401;
	/**
	 * 没有发现设备
	 */
	public final static int NOTFOUND_DEVICE = 4402;
	/**
	 * 没有发现截图
	 */
	public final static int NOTFOUND_PIC = 4403;
	/**
	 * 已存在的用户名
	 */
	public final static int EXIST_USER = 4404;
	/**
	 * 已存在的邮箱地址
	 */
	public final static int EXIST_EMAIL = 4405;
	/**
	 * 表示系统已经存在的某手机号码
	 */
	public final static int EXIST_MOBILE = 4406;
	/**
	 * 可能重复操作, 如果原始操作未完成暂时不许操作, 如设备升级时不允许短时间内模拟断电或复位 等
	 */
	public final static int DUPLICATE_OPERA = 4407;
	/**
	 * This is the last 44xx code; ErrorReason's 44xx table has nine entries, indices 0 to 8.
	 */
	public final static int NOTFOUND_EMAIL = 4408;

	// 45数值表示服务器内部错误
	/**
	 * 出现内部错误中间件或实例未启动初始化失败或连接软件失败等, 服务器出现死锁/ 崩溃等
	 */
	public final static int INTERNAL_ERROR = 4500;
	/**
	 * 发送验证码email失败
	 */
	public final static int SENDEMAIL_FAILED = 4501;
	/**
	 * 数据库插入失败
	 */
	public final static int DB_INSERT_FAILED = 4502;
	/**
	 * 数据库查询失败
	 */
	public final static int DB_SELECT_FAILED = 4503;
	/**
	 * 数据库更新失败
	 */
	public final static int DB_UPDATE_FAILED = 4504;
	/**
	 * 尝试去邮箱服务器登录不管什么原因
	 */
	public final static int LOGIN_EMAIL_FAILED = 4505;

	// 46数值表示请求类型错误
	/**
	 * 未定义的method错误
	 */
	public final static int UNDEFINED_METHOD = 4600;
	/**
	 * 未登录时调用来其它接口
	 */
	public final static int UNLOGIN = 4601;
	/**
	 * 表示该用户无权调用其它某接口,如游客账户向服务器申请某接口
	 */
	public final static int UNAUTHORIZED_METHOD = 4602;
	/**
	 * 填写来与邮箱验证码不一致的authcode
	 */
	public final static int WRONG_AUTHCODE = 4603;
	/**
	 * 填写来与验证码不一致的checkcode
	 */
	public final static int WRONG_CHECKCODE = 4604;
	/**
	 * This fills 4605, so the 46xx sequence stays contiguous for ErrorReason's index lookup; its
	 * text there is "keep...".
	 */
	public final static int KEEP_______ = 4605;
	/**
	 * 找回密码时的邮箱的验证码过期
	 */
	public final static int EXPIRED_AUTHCODE = 4606;
	/**
	 * token过期
	 */
	public final static int EXPIRED_TOKEN = 4607;
	/**
	 * 仅对于notify类型的一个约定, 表示请求的客户端或者设备不支持该模块
	 */
	public final static int UNSUPPORTED = 4608;
	/**
	 * 表示错误的token格式
	 */
	public final static int WRONG_TOKEN = 4609;

	/**
	 * 其它未知错误码
	 */
	public final static int CODE_UNKNOWN = 4999;

	/**
	 * java 的未知错误
	 */
	public final static int JERR_UNKNOWN = 2000;
	/**
	 * 表示因为特殊情况导致某个功能不可去
	 */
	public final static int JERR_UNREADY = 2001;

	/**
	 * Returns 4999, the highest code defined here; the 20xx codes sit below it.
	 */
	public static int getMaxCode() {
		return CODE_UNKNOWN;
	}

	/**
	 * Holds the collected codes and is created on the first code with room for four; it stays null
	 * until then, so count guards every read.
	 */
	private Integer[] codes = null;
	/**
	 * Counts the filled slots in codes, from 0 to 4.
	 */
	private int count = 0;

	/**
	 * Starts empty, so getCode returns UNKNOWN and isSuccess returns false.
	 */
	public ErrorCode() {
	}

	/**
	 * Works like the empty constructor followed by add(code): the given code becomes the first
	 * entry, which getCode and isSuccess read.
	 */
	public ErrorCode(int code) {
		if (codes == null) {
			codes = new Integer[4];
		}
		if (count < 4) {
			codes[count++] = code;
		}
	}

	/**
	 * Appends after the codes already held and keeps duplicates; once four are stored, further
	 * codes are dropped without notice.
	 */
	public void add(int code) {
		if (codes == null) {
			codes = new Integer[4];
		}
		if (count < 4) {
			codes[count++] = code;
		}
	}

	/**
	 * Only the first collected code counts, and with none collected the result is UNKNOWN (4001),
	 * not SUCCESS.
	 */
	public int getCode() {
		return (count > 0 && codes[0] != null) ? codes[0] : ErrorCode.UNKNOWN;
	}

	/**
	 * True when the first code is SUCCESS (4000) or 0; later codes are ignored, so a failure added
	 * afterwards does not change the answer.
	 */
	public boolean isSuccess() {
		return (count > 0 && codes[0] != null && (codes[0] == ErrorCode.SUCCESS || codes[0] == 0));
	}

	public String getReason() {
		return "TODO";
	}
	
	/**
	 * Shifts each code into its own 16-bit field, first code highest. For example, 4000 (0xfa0)
	 * then 4101 (0x1005) give 0xfa0 << 16 | 0x1005, printed as "fa01005", and with no codes it
	 * prints "0".
	 */
	@Override
	public String toString() {
		long v = 0;
		for(int i=0; i<count; i++) {
			v = (v<<16)|codes[i];
		}
		return Long.toHexString(v);
	}
}
