/*
 * Engine contract: start and close, dispatch of WebSocket text messages and binary message
 * entities, and module registration by method name plus a default module.
 */
package com.brivaro.garvetia.core.iface;

import com.brivaro.garvetia.nio.base.SimpleWebSocket;
import com.brivaro.garvetia.utils.MsgEntity;

import java.net.SocketAddress;

public interface GARVETIAEngine {
	public void start();
	public void close();
	
	public void dispatchMessage(SimpleWebSocket webSocket, SocketAddress local, String msg);
	public void dispatchBinary(MsgEntity entity);
	
	public void registerModule(String method, GARVETIAModule module);
	public void setDefaultModule(GARVETIAModule module);
	
}
