/*
 * Maps an error code to a short English text by splitting it into a hundreds digit and a two-digit
 * offset. The hundreds digit picks one of seven tables covering 40xx to 46xx, and the offset
 * indexes into that table. Anything outside the tables yields "unknown".
 */
package com.brivaro.garvetia.utils;

public class ErrorReason {

	private final static String UNKNOWN = "unknown";

	private final static String[] err40xx = { "success", UNKNOWN, "timeout",
			"network error" };
	private final static String[] err41xx = { "unauthorized", "wrong passwd",
			"not found user", "miss usename", "wrong nc", "miss nc",
			"wrong uri", "miss uri", "miss response", "wrong cnonce",
			"miss cnonce", "user locked" };
	private final static String[] err42xx = { "username too short",
			"username too long", "username can't be all nubmer",
			"password too short", "password too long", "password too simple",
			"malformed email", "malformed cell phone numb" };
	private final static String[] err43xx = { "miss username", "miss passwd",
			"miss eamil", "miss phone number", "miss auth code",
			"miss method", "miss to", "miss from", "miss checkcode",
			"miss uid", "miss token", "miss type", "miss fid" };
	private final static String[] err44xx = { "peer offline",
			"not found the user", "not found the device",
			"not found the pic", "username already exist",
			"email already exist", "mobile numb already exist",
			"duplicate opera", "not found the email" };
	private final static String[] err45xx = { "server internal error",
			"semd email failed", "database insert failed",
			"database select failed", "database update failed",
			"login email server failed" };
	private final static String[] err46xx = { "undefined method", "unlogined",
			"unauthorized method", "wrong auth code", "wrong check code",
			"keep...", "expired authcode", "expired token", "unsupported",
			"wrong token" };

	/**
	 * Table order must follow the hundreds digit: index 0 is 40xx and index 6 is 46xx.
	 */
	private final static String[][] errs = { err40xx, err41xx, err42xx, err43xx,
			err44xx, err45xx, err46xx };

	/**
	 * For example, 4305 gives n 305, first 3 and second 5, so "miss method". 4999 gives first 9,
	 * past the seven tables, and 3990 gives second -10; both return "unknown".
	 */
	public static String getReason(long code) {
		long n = code - 4000;
		int first = (int) n / 100;
		int second = (int) n % 100;
		if (first < 0 || first >= errs.length)
			return UNKNOWN;
		if (second < 0 || second >= errs[first].length)
			return UNKNOWN;
		return errs[first][second];
	}
}
