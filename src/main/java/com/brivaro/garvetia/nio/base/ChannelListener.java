/*
 * Callback contract a channel owner uses to hand over readable data and connect results.
 */
package com.brivaro.garvetia.nio.base;

import java.nio.channels.SelectionKey;

public interface ChannelListener {
	public void handleData(SelectionKey key);
	public void onConnect(SelectionKey key, boolean success);
}
