/*
 * Turns a numeric status into a short English reason: codes from 4000 are split into blocks of a
 * hundred, each backed by one string table, and anything outside the tables yields "unknown".
 */
package com.brivaro.garvetia.core.module.call;

public class Reason {
    
    private static final String UNKNOWN = "unknown";
    
    private static final String err40xx[] = {
        "success",
        "unknown",
        "timeout",
        "network error",
     };
    
    // sip reason
    private static final String err41xx[] = {
        "unauthorized",
        "wrong passwd",
        "not found user",      
        "miss usename",    
        "wrong nc",              
        "miss nc",
        "wrong uri",
        "miss uri",
        "miss response",
        "wrong cnonce",
        "miss cnonce",
        "user locked",
    };
    
    // register reason.
    private static final String err42xx[] = {
        "username too short",                   // 无效的用户名
        "username too long",                    // 无效的用户名
        "username can't be all nubmer",         // 无效的用户名
        "password too short",                   // 无效的密码
        "password too long",                    // 无效的密码
        "password too simple",                  // 密码太简单
        "malformed email",                      // 无效的email
        "malformed cell phone numb",            // 无效的手机号
    };
    
    private static final String err43xx[] = {
        "miss username",
        "miss passwd",
        "miss eamil",
        "miss phone number",
        "miss auth code",
        "miss method",
        "miss to",
        "miss from",
        "miss checkcode",
        "miss uid",
        "miss token",
        "miss type",
        "miss fid",
    };
    
    private static final String err44xx[] = {
        "peer offline",
        "not found the user",
        "not found the device",
        "not found the pic",
        "username already exist",
        "email already exist",
        "mobile numb already exist",
    };
    
    private static final String err45xx[] = {
        "server internal error",
        "semd email failed",
        "database insert failed",
        "database select failed",
        "database update failed",
        "login email server failed",
    };
    
    private static final String err46xx[] = {
        "undefined method",
        "unlogined",
        "unauthorized method",
        "wrong auth code",
        "wrong check code",
        "wrong token",
    };
    
    /**
     * Row i holds the texts for codes 4i00 upward; the order of rows and of entries inside each
     * row fixes the code of every message, so new messages must be appended, not inserted.
     */
    private static final String errs[][] = {
          err40xx,
          err41xx,
          err42xx,
          err43xx,
          err44xx,
          err45xx,
          err46xx,
    };
    
    public static String getReason(long status) {
        // Example: 4102 gives err 102, index 1, num 2, so "not found user"; 4012 has num 12, past
        // the four entries of err40xx, so "unknown".
        long err = status - 4000;
        int index = (int)err / 100;
        int num = (int)err % 100;
        
        // Java division truncates toward zero, so 3999 gives index 0 and num -1; the num check is
        // what rejects it.
        if (index < 0 || num < 0) {
            return UNKNOWN;
        }
        // Indexes past the last row or past a row's length fall back to "unknown" instead of
        // throwing.
        return index >= errs.length ? UNKNOWN : (num >= errs[index].length ? UNKNOWN : errs[index][num]);
    }

}
