/*
 * Maps integer device-status codes to states; BEGIN and END mark the bounds, and isOnline covers
 * the active states ONLINE through UPGRADING.
 */
package com.brivaro.garvetia.core.module.user;

/**
 * 功能：定义设备在线状态的枚举类型
 */
public enum BuddyStatus {
	BEGIN(-1),//无效
	OFFLINE(0),//离线
	ONLINE(1),//在线
	CALLING(2),//对讲中（p2p打洞，relay转发）
	DOWNLOADING(3),//下载中
	UPGRADING(4),//升级中
	UNKNOWN(5),//未知
	END(6);//无效

	public int code;
	
	BuddyStatus(int code) {
		this.code = code;
	}
    
	public static BuddyStatus code(int i) {
		if (i <= BEGIN.code || i >= END.code)
			return UNKNOWN;
		// The index is the code plus one because BEGIN (-1) sits at index 0, so code 2 gives
		// values()[3], which is CALLING.
		return values()[i+1];
	}
	
	public boolean isOnline() {
		return this.code >= ONLINE.code && this.code < UNKNOWN.code;
	}
}
