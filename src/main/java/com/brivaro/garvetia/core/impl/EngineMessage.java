/*
 * Holds one parsed inbound JSON message with its method name, source connection and remote
 * address.
 */
package com.brivaro.garvetia.core.impl;

import java.net.SocketAddress;

import org.json.JSONObject;

import com.brivaro.garvetia.nio.base.Connection;

/**
 * 引擎消息
 */
public class EngineMessage {

	public JSONObject json;
	public String method;
	public Connection connection;
	public SocketAddress remoteAddress;

}
