/*
 * TURN counterpart of the relay session. It holds a TURN client, a TURN peer and a P2P transport,
 * and reports the relay address and port from the client, or null and 0 without one. getChannel
 * prefers the client over the peer and returns 0 when neither is set. close() releases the P2P
 * transport, unregisters through closeTurnSession, then closes the peer and the client.
 */
package transport;

import app.log.ToastLog;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.jni.TransportTurnClient;
import com.brivaro.garvetia.jni.TransportTurnPeer;

/**
 * 中继会话
 */
public class TurnSession extends TransportSession {	
	private String turnUser = null;
	private String turnPassword = null;
	private TransportP2P p2pTransport;
	private TransportTurnClient turnClient = null;
	private TransportTurnPeer turnPeer = null;

	public TurnSession(GARVETIAEngineImpl engine, TransportSessionManager sessionFactory, String sessionId) {
		this.engine = engine;
		this.sessionFactory = sessionFactory;
		this.sessionId = sessionId;
		this.startTimeoutTask();
	}
	

	public void setTurnPassword(String turnPassword){
		this.turnPassword = turnPassword;
	}
	
	public String getRelayIp(){
		if(turnClient != null){
			return turnClient.getRelayIP();
		}
		return null;
	}
	
	public int getRelayPort(){
		if(turnClient != null){
			return turnClient.getRelayPort();
		}
		return 0;
	}
	
	@Override
	public void close() {
		ToastLog.logDebug("TurnSe", " turn session close");
		// Only CLOSED short-circuits, so a session left STOPPED by closeWithCode still has its
		// handles released.
		if(state == State.CLOSED)
			return;
		this.cancelTimeoutTask();
		
		if(p2pTransport != null){
			p2pTransport.close();
			p2pTransport = null;
		}
		
		if(sessionFactory != null){
			sessionFactory.closeTurnSession(this);
		}
		if(turnPeer != null){
			turnPeer.close();
			turnPeer = null;
		}
		if(turnClient != null){
			turnClient.close();
			turnClient = null;
		}
		// CLOSED is set last, after every handle has been released and nulled.
		state = State.CLOSED;
	}


	@Override
	public long getChannel(){
		if(turnClient != null){
			return turnClient.getChannel();
		}
		if(turnPeer != null){
			return turnPeer.getChannel();
		}
		return 0;
	}
	
	@Override
	public String getType(){
		return "turn";
	}
	
	public void setTurnClient(TransportTurnClient turnClient){
		this.turnClient = turnClient;
	}
	
	public void setTurnPeer(TransportTurnPeer turnPeer) {
		this.turnPeer = turnPeer;
	}
}
