/*
 * Opens a broadcast-capable UDP channel on a system-chosen local port and registers it with
 * SelectorService. A SimpleUDPParser handles its datagrams and receives the selection key. Every
 * send names its destination. close cancels the key and closes the channel.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.SelectorService;
import com.brivaro.garvetia.nio.base.SimpleUDPListener;
import com.brivaro.garvetia.nio.base.SimpleUDPParser;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class SimpleUDPSocket {
	private final static String TAG="SimpleUDPSocket";
	private SimpleUDPParser mParser;
    private SelectionKey key;
	public SimpleUDPSocket(SimpleUDPListener listener) throws IOException{
		DatagramChannel channel = DatagramChannel.open();
		// SO_REUSEADDR takes effect only if set before bind.
		channel.socket().setReuseAddress(true);
		// Port 0 lets the system pick a free port on all local addresses.
		InetSocketAddress localAddress = new InetSocketAddress(0);
		channel.socket().bind(localAddress);
		// Without SO_BROADCAST, sends to a broadcast address are refused.
		channel.socket().setBroadcast(true);
		mParser = new SimpleUDPParser(listener);
		key = SelectorService.register(channel, mParser);
		// The key exists only after register, so the parser is given it afterwards.
		mParser.setChannelKey(key);
	}
	

	
	public void broadcast(String message,InetSocketAddress groupAddres) throws IOException{
		ELog.d(TAG, "broadcast: "+message);
		mParser.sendMessage(message, groupAddres);
	}
	
	/**
	 * I/O errors are printed and swallowed, unlike broadcast, which throws them.
	 */
	public void sendTo(String message,SocketAddress targetAddress){
		try {
			mParser.sendMessage(message, targetAddress);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void close()
	{
		if (key != null)
		{
			try {
				// The key is cancelled before the channel closes, so the selector drops it.
				key.cancel();
				DatagramChannel channel = (DatagramChannel)key.channel();
				channel.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
