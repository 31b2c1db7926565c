/*
 * Collects up to four integer result codes, the first being the primary one, and defines the
 * shared code constants. getCode and isSuccess read only the first code. toString packs all stored
 * codes into one hex number, 16 bits each. The class is Serializable.
 */
package com.brivaro.garvetia.core.module.call;

import java.io.Serializable;

public class Result implements Serializable {
    /**
     * Fixed capacity of four; the no-arg constructor leaves the array null until the first add.
     */
    private Integer[] codes = null;
    private int     count = 0;



    public Result(int code) {
        codes = new Integer[4];
        this.codes[0] = code;
        this.count = 1;
    }

    public Result() {
    }

    public void add(int code) {
        if(codes == null) codes = new Integer[4];
        // Codes past the fourth are dropped and count stays at 4.
        if(count >= 4) return;
        codes[count++] = code;
    }

    public long getCode() {
        // With no codes this returns UNKNOWN (4001), so an empty result reads as unknown rather
        // than as success.
        if(count > 0 && null != codes[0]) return codes[0];
        return Result.UNKNOWN;
    }

    public String getReason() {
        return "TODO";
    }

    public boolean isSuccess() {
        // Both SUCCESS (4000) and SUCCESS_CODE (0) count as success; an empty Result is never a
        // success.
        return(count > 0 && (null != codes[0]) && (codes[0] == Result.SUCCESS || codes[0] == Result.SUCCESS_CODE));
    }

    // toString 将Result用 long型
    public String toString() {
        long code = 0;
        for(int i = 0; i < count; i++) {
            // Each code takes 16 bits. For example, codes 4000 then 4101 give (0xFA0 << 16) |
            // 0x1005, printed as fa01005, and an empty result prints 0. A negative code such as
            // BEGIN (-1) sign-extends and sets every bit of code.
            code = (code << 16) | codes[i];
        }
        return Long.toHexString(code);
    }

    public static final int SUCCESS_CODE = 0;

    public static final int BEGIN = -1;

    // 通用Result define

    public static final int JERR_UNKNOWN		= 2000;
    /**
     * These 2000-range codes are kept apart from the 4000-range response codes that follow.
     */
    public static final int JERR_UNREADY		= 2001;


/******************************************************************************
 * The Error Code Detail				                                      *
******************************************************************************/

    // RESPONSE SUCCESS
    public static final int SUCCESS		    	= 4000;
    public static final int UNKNOWN		    	= 4001;
    public static final int NETWORK_ERROR		= 4003;
    public static final int TIMEOUT		    	= 4002;

    // UNAUTHORIZED
    public static final int UNAUTHORIZED	    = 4100; //普通客户端无权
    public static final int WRONG_PASSWD	    = 4101; //用户密码不符
    public static final int NOTFOUND_LOGINNAME  = 4102; // 未找到用户名
    public static final int MISS_LOGINNAME	    = 4103; // 未提供用户名
    public static final int WRONG_NC		    = 4104;
    public static final int MISS_NC			    = 4105;
    public static final int WRONG_URI		    = 4106;
    public static final int MISS_URI	        = 4107;
    public static final int MISS_RESP	        = 4108;
    public static final int WRONG_CNONCE	    = 4109;
    public static final int MISS_CNONCE	        = 4110;

    // Bad User
    public static final int TOOSHORT_USERNAME	= 4200;
    public static final int TOOLONG_USERNAME	= 4201;
    public static final int ALLDIGITAL_USERNAME	= 4202;
    public static final int TOOSHORT_PASSWD	    = 4203;
    public static final int TOOLONG_PASSWD	    = 4204;
    public static final int TOOSIMPLE_PASSWD	= 4205;
    public static final int MALF_EMAIL	        = 4206;
    public static final int MALF_MOBILE    		= 4207;

    // Bad User 2
    public static final int MISS_USRNAME	    = 4300;
    public static final int MISS_PASSWD	        = 4301;
    public static final int MISS_EMAIL	        = 4302;
    public static final int MISS_MOBILE	        = 4303;
    public static final int MISS_AUTHCODE	    = 4304;
    public static final int MISS_METHOD			= 4305;
    public static final int MISS_TO				= 4306;
    public static final int MISS_FROM			= 4307;
    public static final int MISS_CHECKCODE		= 4308;
    public static final int MISS_UID			= 4309;
    public static final int MISS_TOKEN			= 4310;
    public static final int MISS_TYPE			= 4311;
    public static final int MISS_FID			= 4312;

    // Conflict or missing or new
    public static final int PEER_OFFLINE	    = 4400;
    public static final int NOTFOUND_USR	    = 4401;
    public static final int NOTFOUND_DEVICE	    = 4402 ;
    public static final int NOTFOUND_PIC	    = 4403;

    public static final int EXIST_USER		    = 4404;
    public static final int EXIST_EMAIL		    = 4405;
    public static final int EXIST_MOBILE		= 4406;
    public static final int DUPLICATE_OPERA		= 4407;

    // Server Inner Error
    public static final int INTERNAL_ERROR 		= 4500;
    public static final int SENDEMAIL_FAILED	= 4501;  /*发送邮件失败*/
    public static final int DB_INSERT_FAILED	= 4502;  /*加入数据库失败*/
    public static final int DB_SELECT_FAILED	= 4503;  /*查询数据库失败*/
    public static final int DB_UPDATE_FAILED	= 4504;  /*更新用户信息失败*/
    public static final int LOGIN_EMAIL_FAILED	= 4505; 


    /**
     * USER_LOCKED falls in the 41xx unauthorized band even though it is listed after the server
     * errors.
     */
    public static final int USER_LOCKED			= 4111;
    // UNAUTHORIZED
    public static final int UNDEFINED_METHOD	    = 4600;
    public static final int UNLOGIN			    = 4601;
    public static final int UNAUTHORIZED_METHOD		= 4602;
    public static final int WRONG_AUTHCODE		= 4603;
    public static final int WRONG_CHECKCODE     = 4604;
    public static final int WRONG_TOKEN         = 4605;
    public static final int EXPIRED_AUTHCODE    = 4606; //已失效的authcode
    public static final int EXPIRED_TOKEN       = 4607;
    public static final int UNSUPPORTED         = 4608;

    /**
     * Codes 5001 and 5002 lie outside the 4xxx bands grouped above.
     */
    public static final int SID_CONFLICT        = 5001;
    public static final int TOOMANY_CALLS    	= 5002;

    /**
     * Fixes the serialized form's version so that stored or sent Result objects stay readable
     * while this value is unchanged.
     */
    private static final long serialVersionUID = 8271489357608820770L;

}
