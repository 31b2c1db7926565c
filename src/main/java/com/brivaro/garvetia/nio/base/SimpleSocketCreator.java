/*
 * Factory that builds the ChannelListener responsible for a given selection key.
 */
package com.brivaro.garvetia.nio.base;

import java.nio.channels.SelectionKey;

public interface SimpleSocketCreator {
	public ChannelListener create(SelectionKey key);
}
