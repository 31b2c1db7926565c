/*
 * Relay session that may hold a relay client, a relay peer and a side P2P transport, all injected
 * through setters. The channel comes from the client if present, else from the peer, else 0. The
 * relay address getters likewise return null or 0 when there is no client. close() releases the
 * P2P transport before unregistering from the manager, then closes the peer and the client and
 * marks CLOSED. closeP2P drops only the P2P transport and leaves the session open.
 */
package transport;

import app.log.ToastLog;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.jni.TransportRelayClient;
import com.brivaro.garvetia.jni.TransportRelayPeer;

/**
 * 中继会话
 */
public class RelaySession extends TransportSession {	
	private String relayUser = null;
	private String relayPassword = null;
	private TransportP2P p2pTransport;
	private TransportRelayClient relayClient = null;
	private TransportRelayPeer relayPeer = null;

	public RelaySession(GARVETIAEngineImpl engine, TransportSessionManager sessionFactory, String sessionId) {
		this.engine = engine;
		this.sessionFactory = sessionFactory;
		this.sessionId = sessionId;
		this.startTimeoutTask();
	}
	
	
	public void setRelayPeer(TransportRelayPeer  viaPeer){
		relayPeer = viaPeer;
	}
	
	public void setRelayUser(String relayUser){
		this.relayUser = relayUser;
	}
	
	public void setRelayPassword(String relayPassword){
		this.relayPassword = relayPassword;
	}
	
	public String getRelayUser(){
		return relayUser;
	}
		
	public String getRelayIp(){
		if(relayClient != null){
			return relayClient.getRelayIP();
		}
		return null;
	}
	
	public int getRelayPort(){
		if(relayClient != null){
			return relayClient.getRelayPort();
		}
		return 0;
	}
	
	/**
	 * Drops only the side P2P transport; the state and the relay handles are untouched. A later
	 * close() skips the transport because it is already null.
	 */
	public void closeP2P(){
		if(p2pTransport != null){
			p2pTransport.close();
			p2pTransport = null;
		}
	}

	@Override
	public void close() {
		ToastLog.logDebug("RelaySe", " relay session close");
		// The guard checks CLOSED only, so a session set to STOPPED by closeWithCode still goes
		// through full cleanup.
		if(state == State.CLOSED)
			return;
		this.cancelTimeoutTask();
		
		if(p2pTransport != null){
			p2pTransport.close();
			p2pTransport = null;
		}
		
		if(sessionFactory != null){
			sessionFactory.closeRelaySession(this);
		}
		if(relayPeer != null){
			relayPeer.close();
			relayPeer = null;
		}
		if(relayClient != null){
			relayClient.close();
			relayClient = null;
		}
		state = State.CLOSED;
	}


	@Override
	public long getChannel(){
		if(relayClient != null){
			return relayClient.getChannel();
		}
		if(relayPeer != null){
			return relayPeer.getChannel();
		}
		return 0;
	}
	
	@Override
	public String getType(){
		return "relay";
	}
	
	public void setP2PTransport(TransportP2P p2pTransport){
		this.p2pTransport = p2pTransport;
	}
	
	public void setRelayClient(TransportRelayClient relayClient){
		this.relayClient = relayClient;
	}
}
