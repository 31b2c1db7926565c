/*
 * Accepts TCP connections. open binds a ServerSocketChannel and registers it with SelectorService,
 * passing itself as the SimpleSocketCreator. For each accepted connection, create asks the Creator
 * for a fresh SimpleTCPListener and wraps the channel in a SimpleIncomeSocket. It returns that
 * socket's parser as the channel's ChannelListener. open must run first because create uses the
 * stored creator. close cancels the key and closes the listening channel.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.ChannelListener;
import com.brivaro.garvetia.nio.base.SelectorService;
import com.brivaro.garvetia.nio.base.SimpleSocketCreator;
import com.brivaro.garvetia.nio.base.SimpleTCPListener;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class SimpleServer implements SimpleSocketCreator{
	private final static String TAG="SimpleServer";
	private SelectionKey key;
	private String bindip;
	private Creator creator;
	
	public void closeSocket(SimpleIncomeSocket simpleIncomeSocket) {
		
		// Only logs; the server keeps no record of its accepted sockets.
		ELog.i(TAG, "remove socket");
	}

	public void close(){
		// key stays null if open failed or never ran, and close then does nothing.
		if (key!=null){
			ServerSocketChannel serverSocketChannel=(ServerSocketChannel)key.channel();
			key.cancel();
			try {
				serverSocketChannel.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	@Override
	public ChannelListener create(SelectionKey key) {
		ChannelListener handler=null;
		try {
			ELog.d(TAG, "server , received a new connection");
			SocketChannel socketChannel = (SocketChannel) key.channel();
			InetSocketAddress remoteAddresss = (InetSocketAddress) socketChannel.socket()
					.getRemoteSocketAddress();
			// A new listener is requested for every connection, so connections never share
			// listener state.
			SimpleTCPListener listener = creator.create();
			SimpleIncomeSocket socket = new SimpleIncomeSocket();
			socket.open(key, this, listener);
			ELog.d(TAG, "received a new connection");
			handler = socket.getListener();
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		return handler;
	}
	
	


	public boolean open(String bindip, int port,Creator creator){
		this.creator = creator;
		try {
			this.bindip = bindip;
			ServerSocketChannel serverSocketChannel = ServerSocketChannel.open();
			if(this.bindip != null)
			{
				serverSocketChannel.socket().bind(new InetSocketAddress(bindip,port));
			}
			else
			{
				serverSocketChannel.socket().bind(new InetSocketAddress(port) );
			}
			// Passing this makes SelectorService call create for each accepted connection.
			this.key =SelectorService.register(serverSocketChannel, this);
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * Supplies a new SimpleTCPListener for each incoming connection.
	 */
	public interface Creator{
		public SimpleTCPListener create();
	}
}
