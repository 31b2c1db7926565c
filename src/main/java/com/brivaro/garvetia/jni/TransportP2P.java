/*
 * Wraps a native P2P endpoint whose role (controlling or controlled) and STUN address are fixed at
 * construction. The native object is created lazily in gather, and only when a listener is set and
 * no handle exists yet; it uses the current type, so setListener and setType belong before the
 * first gather. punch then passes the remote host and server addresses to that same handle, and
 * close destroys it.
 */
package com.brivaro.garvetia.jni;

import app.log.ToastLog;

public class TransportP2P {
	
	private static final String TAG = "TransportP2P";
	private static final int P2P_CONTROLLED = 1;	// 设备端, 被控端
	private static final int P2P_CONTROLLING = 0;   // 移动客户端, 主控端

	private NativeP2PListener listener;
	private long p2p;
	private int type;
	private String stunip;
	private int stunport;
	private boolean beControlled;
	
	private native long nativeCreate(int controlling, int type, NativeP2PListener listener);
	private native void nativeDestroy(long p2p);
	
	private native int nativeGather(long p2p, String stun_ip, int stun_port);
	private native int nativePunch(long p2p, String remoteHost_Ip, int remoteHost_Port, 
			String remoteSrv_Ip, int remoteSrv_Port);
	
	public TransportP2P(String ip, int port, boolean controlled) {
		p2p = 0;
		listener = null;
		stunip = ip;
		stunport = port;
		beControlled = controlled;
	}

	public void close() {
		ToastLog.logInfo(TAG, "close");
		if (p2p != 0){
			nativeDestroy(p2p);
			p2p = 0;
		}
	}

	public int gather() {
		if (p2p == 0 && listener != null)
			p2p = nativeCreate(beControlled?P2P_CONTROLLED:P2P_CONTROLLING, type, listener);

		ToastLog.logInfo(TAG, "[UDPP2P] gather");
		nativeGather(p2p, stunip, stunport);
		return 0;
	}
	
	public long getChannel() {
		return p2p;
	}
	
	public int getType() {
		return type;
	}

	public void punch(String remoteHost_Ip, int remoteHost_Port,
			String remoteSrv_Ip, int remoteSrv_Port) {
		ToastLog.logInfo(TAG, "remote host ip: "+ remoteHost_Ip);
		ToastLog.logInfo(TAG, "remote host port: "+ remoteHost_Port);
		ToastLog.logInfo(TAG, "remote srv ip: "+ remoteSrv_Ip);
		ToastLog.logInfo(TAG, "remote srv port: "+ remoteSrv_Port);
		nativePunch(p2p, remoteHost_Ip, remoteHost_Port, remoteSrv_Ip, remoteSrv_Port);
	}
	
	public void setListener(NativeP2PListener l) {
		listener = l;
	}

	public void setType(int type) {
		this.type = type;
	}

}
