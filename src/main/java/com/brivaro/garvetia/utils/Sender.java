/*
 * Mutable holder pairing public to and from strings with a socket.
 */
package com.brivaro.garvetia.utils;

import com.brivaro.garvetia.nio.base.SimpleWebSocket;

public class Sender {
	public String to;
	public String from; 
	public SimpleWebSocket socket;
}
