/*
 * Wraps one TCP connection accepted by SimpleServer. open reads the peer address from the
 * selection key's channel, builds a SimpleTCPParser tied to that key, enrols the socket with
 * SocketTimeoutManager and only then reports onConnect. Text sends go through the parser. A
 * timeout closes the socket and reports disconnect code 4003 to the listener.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.ChannelListener;
import com.brivaro.garvetia.nio.base.SimpleTCPListener;
import com.brivaro.garvetia.nio.base.SimpleTCPParser;
import com.brivaro.garvetia.nio.base.SimpleWebSocketHandler;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class SimpleIncomeSocket extends SimpleWebSocketHandler{
	private final static String TAG="SimpleIncomeSocket";
	private InetSocketAddress remoteAddress;
	private SimpleServer tcpServer;
	private SimpleTCPListener listener;
	@Override
	public void close() {
		// closeSocket runs before the isClosed check, so the server is notified on every call to
		// close, including repeated ones.
		tcpServer.closeSocket(this);
		// The guard makes the rest of close run once: the parser is released and the socket leaves
		// the timeout set only on the first call.
		if (isClosed==false){
			isClosed=true;
			if (mParser!=null){
				ELog.i(TAG, "close parser");
				mParser.close();
				mParser=null;
			}
			SocketTimeoutManager.removeSocket(this);
		}
		
	}

	@Override
	public void onTimeOut() {
		// Closing first means the listener already sees a closed socket when onDisconnect(4003,
		// null) arrives.
		close();
		listener.onDisconnect(4003, null);
	}
	
	@Override
	public boolean isClosed() {
		return isClosed;
	}

	@Override
	public InetSocketAddress getRemoteAddress() {
		return remoteAddress;
	}
	@Override
	public void ping() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	@Override
	public void sendMessage(String message) throws IOException {
		// Needs open to have run and close not to have, since mParser is null before open and
		// after close.
		mParser.sendMessage(message);
		
	}

	@Override
	public void sendBinary(byte[] data) throws IOException {
		
		
	}
	
	public ChannelListener getListener(){
		return mParser;
		
	}

	public void open(SelectionKey key,SimpleServer tcpServer,SimpleTCPListener listener) throws IOException {
		this.listener = listener;
		SocketChannel socketChannel = (SocketChannel)key.channel();
		InetSocketAddress remoteSocketAddress = (InetSocketAddress)socketChannel.socket().getRemoteSocketAddress();
		this.tcpServer =tcpServer;
		this.remoteAddress = remoteSocketAddress;
		// The parser is built before putSocket and onConnect, so the listener can send at once
		// from onConnect.
		mParser = new SimpleTCPParser(this,listener);
		
		
		mParser.setChannelKey(key);
		SocketTimeoutManager.putSocket(this);
		listener.onConnect(this);
		
	}
	

}
