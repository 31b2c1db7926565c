/*
 * Holds a peer-to-peer session: the remote endpoint and key reported after hole punching, the
 * punch target to send to, and the native P2P transport that carries the channel. Only
 * setRemoteInfo marks the session as punched. punch() forwards the stored punch target to the
 * transport, so setPunchInfo and setP2PTransport must be called before it. close() cancels the
 * timeout, unregisters from the manager, closes the transport and then marks CLOSED.
 */
package transport;

import app.log.ToastLog;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportP2P;

/**
 * 点对点会话
 */
public class P2PSession extends TransportSession {
	private String remoteKey = null;
	private int remoteKeyPort = 0;
	private String remoteIp = null;
	private int remotePort = 0;
	private String punchIp = null;
	private String punchKey = null;
	private int punchPort = 0;
	private int punchKeyPort = 0;
	
	private TransportP2P p2pTransport = null;
	private boolean punched = false;
	private int connectTimeout = 2001;

	public P2PSession(GARVETIAEngineImpl engine, TransportSessionManager sessionFactory, String sessionId) {
		this.engine = engine;
		this.sessionFactory = sessionFactory;
		this.sessionId = sessionId;
		this.startTimeoutTask();
	}
	
	public void setRemoteInfo(String remoteIp, int remotePort, String remoteKey, int remoteKeyPort){
		// Receiving remote info is the only thing that sets punched to true, and isPunched reports
		// nothing else.
		this.punched = true;
		this.remoteIp = remoteIp;
		this.remotePort = remotePort;
		this.remoteKey = remoteKey;
		this.remoteKeyPort = remoteKeyPort;
	}
	public void setPunchInfo(String punchIp, int punchPort, String punchKey, int punchKeyPort){
        this.punchIp = punchIp;
        this.punchPort = punchPort;
        this.punchKey = punchKey;
    	this.punchKeyPort = punchKeyPort;
    }
	public boolean isPunched(){
		return punched;
	}
	public void punch(){
		p2pTransport.punch(punchIp, punchPort, punchKey, punchKeyPort);
	}

	@Override
	public void close() {
		ToastLog.logDebug("P2PSession", "p2p session close");
		// Only CLOSED short-circuits. A session left STOPPED by closeWithCode still unregisters
		// and releases its transport here.
		if(state == State.CLOSED)
			return;
		cancelTimeoutTask();
		
		if(sessionFactory != null){
			sessionFactory.closeP2PSession(this);
		}
		
		if(p2pTransport != null){
			ToastLog.logDebug("P2PSession", "close p2p transport");
			p2pTransport.close();
			p2pTransport = null;
		}
		state = State.CLOSED;
	}

	@Override
	public long getChannel(){
		return p2pTransport.getChannel();
	}
	
	@Override
	public String getType(){
		return "p2p";
	}
	public void setP2PTransport(TransportP2P p2pTransport){
		this.p2pTransport = p2pTransport;
	}
}
