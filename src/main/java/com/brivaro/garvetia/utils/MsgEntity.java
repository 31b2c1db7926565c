/*
 * Mutable holder with public fields grouping a method string, a JSONObject, raw text, a
 * SocketAddress and a socket.
 */
package com.brivaro.garvetia.utils;

import com.brivaro.garvetia.nio.base.SimpleWebSocket;

import java.net.SocketAddress;

import org.json.JSONObject;

public class MsgEntity {
	public String method;
	public JSONObject json;
	public String msg;
	public SocketAddress from;
	public SimpleWebSocket socket;
}
