/*
 * Joins a multicast group on a given port and sends text through a SimpleMulticastParser that
 * shares the same MulticastSocket. broadcast targets the joined group and sendTo targets any
 * address. close shuts the socket, then the parser.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.SimpleMulticastParser;
import com.brivaro.garvetia.nio.base.SimpleUDPListener;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;

public class SimpleMulticastSocket {
	private final static String TAG="SimpleMulticastSocket";
	private NetworkInterface networkInterface;
	private InetSocketAddress groupAddres;
	private MulticastSocket multicastSocket;
	private SimpleMulticastParser mParser;
	public SimpleMulticastSocket(String group,int port,SimpleUDPListener listener) throws IOException{
		networkInterface = null;
		groupAddres = null;
		// port is used both as the group's destination port and, in the next line, as the local
		// port the socket binds to.
		groupAddres = new InetSocketAddress(group, port);
		multicastSocket = new MulticastSocket(port);
		// In the MulticastSocket API, false asks for loopback to stay enabled, so this host may
		// receive its own group messages.
		multicastSocket.setLoopbackMode(false);
		multicastSocket.joinGroup(groupAddres.getAddress());
		mParser =new SimpleMulticastParser(multicastSocket, listener);
		
	}
	
	public void close(){
		multicastSocket.close();
		mParser.close();
	}
	
	public void broadcast(String message) throws IOException{
		ELog.d(TAG, "broadcast: "+message);
		mParser.sendMessage(message, groupAddres);
	}
	
	/**
	 * Unlike broadcast, I/O errors are printed and swallowed here, so the caller gets no signal of
	 * failure.
	 */
	public void sendTo(String message,SocketAddress targetAddress){
		try {
			mParser.sendMessage(message, targetAddress);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
