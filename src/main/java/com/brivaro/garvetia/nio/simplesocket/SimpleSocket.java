/*
 * Opens an outgoing non-blocking TCP connection and hands its I/O to a SimpleTCPParser registered
 * with SelectorService. open starts the connect, registers the channel and enrols the socket with
 * SocketTimeoutManager. It returns false if any step throws. close releases the parser once and
 * unregisters the socket. A timeout closes it and reports code 4003.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.ChannelListener;
import com.brivaro.garvetia.nio.base.SelectorService;
import com.brivaro.garvetia.nio.base.SimpleTCPListener;
import com.brivaro.garvetia.nio.base.SimpleTCPParser;
import com.brivaro.garvetia.nio.base.SimpleWebSocketHandler;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class SimpleSocket  extends SimpleWebSocketHandler{
	private final static String TAG="SimpleSocket";
	private InetSocketAddress remoteAddress;
	private SimpleTCPListener tcpListener;
	public ChannelListener getListener(){
		return mParser;
		
	}
	@Override
	public InetSocketAddress getRemoteAddress() {
		return remoteAddress;
	}

	@Override
	public void close() {
		// Only the first close releases the parser and leaves the timeout set; later calls do
		// nothing.
		if (!isClosed){
			isClosed=true;
			if (mParser!=null){
				mParser.close();
				mParser=null;
			}
			SocketTimeoutManager.removeSocket(this);
		}
		
	}

	@Override
	public boolean isClosed() {
		
		return isClosed;
	}

	public boolean open(String host,int port,SimpleTCPListener listener) {
		boolean isSuc = true;
		try {
			this.remoteAddress = new InetSocketAddress(host, port);
			SocketChannel socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(false);
			// Disabling Nagle's algorithm sends small messages right away instead of batching
			// them.
			socketChannel.socket().setTcpNoDelay(true);
			this.tcpListener = listener;
			mParser = new SimpleTCPParser(this, tcpListener);
			ELog.d(TAG, "connect begin");
			// In non-blocking mode connect may return before the connection exists; completion is
			// left to the selector and parser.
			socketChannel.connect(remoteAddress);
			ELog.d(TAG, "connect end");
			SelectorService.register(socketChannel, mParser);
			SocketTimeoutManager.putSocket(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			isSuc = false;
		}
		return isSuc;
	}

	@Override
	public void sendMessage(String message) throws IOException {
		mParser.sendMessage(message);
		
	}

	@Override
	public void sendBinary(byte[] data) throws IOException {
		
	}
	@Override
	public void onTimeOut() {
		close();
		// The listener is told only after close, so the socket already reports isClosed.
		tcpListener.onDisconnect(4003, null);
	}

}
