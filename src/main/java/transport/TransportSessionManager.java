/*
 * Runs the signalling side of peer transports: every live session sits in one map keyed by session
 * id, and four link kinds (punch, LAN, TURN, relay) advance through JSON messages whose state
 * moves through open, try, ok and close. handleMethod routes an incoming engine message by its
 * method to a handler that creates, advances or closes the session for that sid. The create
 * methods start a link from this side, and the inner listeners turn native transport callbacks
 * into engine tasks that update the session and send the next message. Server settings must be set
 * before a session is made, since each transport reads them when it is built.
 */
package transport;

import app.call.CallController;
import app.log.ParamHolder;
import app.log.ToastLog;
import app.user.Buddy;
import app.user.UserManager;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;
import com.brivaro.garvetia.jni.NativeLanListener;
import com.brivaro.garvetia.jni.NativeP2PListener;
import com.brivaro.garvetia.jni.NativeRelayClientListener;
import com.brivaro.garvetia.jni.NativeRelayPeerListener;
import com.brivaro.garvetia.jni.NativeTurnClientListener;
import com.brivaro.garvetia.jni.NativeTurnPeerListener;
import com.brivaro.garvetia.jni.TransportLanPeer;
import com.brivaro.garvetia.jni.TransportLanServer;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.jni.TransportRelayClient;
import com.brivaro.garvetia.jni.TransportRelayPeer;
import com.brivaro.garvetia.jni.TransportTurnClient;
import com.brivaro.garvetia.jni.TransportTurnPeer;
import com.brivaro.garvetia.websocket.WSClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller of TransportSession
 */
public class TransportSessionManager implements CallController {
    /**
     * Builds the route to a peer: buildSocketInfo gives a ParamHolder whose title and summary fill
     * the from and to fields and whose detail sends the JSON text.
     */
    private GARVETIACoreImpl core = null;
    private GARVETIAEngineImpl engine;
    private GARVETIARoleType roleType;
    /**
     * Fixed port put in the LAN ok reply; the peer that receives that reply connects its
     * TransportLanPeer to this port.
     */
    private final int lanPort = 9020;

    /**
     * STUN server and port handed to every TransportP2P; they stay null and 0 until setStunServer
     * and setStunPort accept a value.
     */
    private String stunServer = null;
    private int stunPort = 0;

    /**
     * TURN settings read when a TransportTurnClient is built for an incoming turn open; turnUser
     * and turnPassword are applied only when both are non-blank.
     */
    private String turnServer = null;
    private int turnPort = 0;
    /**
     * Relay server, port, user and type are passed unchanged to each TransportRelayClient built
     * for an incoming relay open.
     */
    private String relayServer = null;
    private int relayPort = 0;// relay server port
    private String relayUser = null;// relay user
    private int relayType = 0;// relay type
    private String turnUser = null;
    private String turnPassword = null;
    /**
     * When non-blank, createRelaySession sends this value as the srvflx of its relay open instead
     * of gathering a public address over STUN.
     */
    private String relayAddress = null;

    private TransportLanServer lanServer = null;
    /**
     * All live sessions of every kind, keyed by sid. Entries are added only once a session is set
     * up and are removed by the close methods; each handler casts the entry to the session kind
     * its method expects.
     */
    private ConcurrentHashMap sessions = new ConcurrentHashMap();

    /**
     * One SecureRandom shared by every newSid call; SecureRandom may be used from several threads
     * at once.
     */
    private static final SecureRandom SID_RANDOM = new SecureRandom();
    
    private UserManager peerRegistry;

    public boolean started = false;

    public TransportSessionManager(GARVETIACoreImpl core,
                                   GARVETIAEngineImpl engine,
                                   UserManager peerRegistry) {
        this.core = core;
        this.engine = engine;
        this.peerRegistry = peerRegistry;
    }

    /**
     * Handles LAN signalling. On open this side creates the session, starts a TransportLanServer
     * and answers ok with lanPort; on ok the side that opened connects a TransportLanPeer to the
     * sender's address at that port; on close the session is closed with code 4000. A try message
     * is accepted and ignored.
     */
    private void handleLanMessage(EngineMessage msg) throws JSONException {
        JSONObject msgObj = msg.json;
        String sid = msgObj.getString("sid");
        String state = msgObj.getString("state");
        String from = msgObj.getString("from");
        // A message whose from name is unknown to the UserManager is dropped before any session is
        // looked up or created.
        Buddy fromPeer = getPeer(msg, from);
        if (fromPeer == null) {
            ToastLog.logError("transport", "received a call from stranger");
            return;
        }
        // Null is expected on open, since the sid must be new; for ok and close a null means the
        // sid is unknown, and the message is only logged.
        LanSession session = (LanSession)sessions.get(sid);

        //==========
        if (state.equals("open")) {
            // A repeated open for a sid already in the map is refused, so an existing session is
            // never replaced.
            if (session != null) {
                ToastLog.logError("transport", "invalid punch open mesage: sid already exist");
                return;
            }
            session = new LanSession(engine, this, sid);
            session.setConnectionInfo(fromPeer);
            session.markTrying();
            JSONObject sendMsgObj = new JSONObject();
            // Any failure while starting the server or sending the reply closes the new session
            // and returns before it is stored, so the map never holds a half-built LAN session.
            try {
                session.setServer(
                    new TransportLanServer(new LanPeerListener(session)));

                // The ok reply reuses the incoming method and sid and is addressed to the sender
                // through buildSocketInfo, so the opener finds its own session by sid.
                ParamHolder param = core.buildSocketInfo(fromPeer);
                sendMsgObj.put("method", msg.method);
                sendMsgObj.put("from", param.title);
                sendMsgObj.put("to", param.summary);
                sendMsgObj.put("sid", sid);
                sendMsgObj.put("state", "ok");
                sendMsgObj.put("port", lanPort);
                param.detail.send(sendMsgObj.toString());
                // The answering side marks itself ok right after the reply is sent, without
                // waiting for the opener's connection.
                session.markOk();

            } catch (Exception e) {
                e.printStackTrace();

                session.close();
                return;
            }
            sessions.put(sid, session);

        //==========
        } else if (state.equals("try")) {

        } else if (state.equals("ok")) {
        	ToastLog.logInfoMessage("transport","lan msg: ok");
            if (session == null) {
                ToastLog.logError("transport", "the lan session not exist");
                return;
            }
            if (session.isClosed()) {
                ToastLog.logError("transport", "this lan session already closed");
                return;
            }

            // The port is the one the answering side put in its ok reply, which is lanPort on that
            // side.
            int port = msgObj.getInt("port");
            try {
                TransportLanPeer client = new TransportLanPeer();
                client.setListener(new LanListener(session));
                session.setPeer(client);
                // The sid is passed with the connect call; success or failure comes back later
                // through LanListener, which marks the session ok or closes it.
                client.connect(sid, session.getAddress(), port);
            } catch (IOException e) {

                // send close message to peer
                JSONObject objSend = new JSONObject();
                // When the connect throws, the answering side is sent a close with code 4003 and a
                // reason; its handler closes that session with code 4000.
                ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                objSend.put("method", "lan");
                objSend.put("from", param.title);
                objSend.put("to", param.summary);
                objSend.put("sid", sid);
                objSend.put("state", "close");
                objSend.put("code", 4003);
                objSend.put("reason", "connect to lan address failed");
                try {
                    param.detail.send(objSend.toString());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                return;
            }
        } else if (state.equals("close")) {
            ToastLog.logInfoMessage("transport","lan msg: close");
            if (session == null) {
                ToastLog.logError("transport", "lan turn session not exist");
                return;
            }
            // A close from the peer ends the local session with code 4000; no reply is sent from
            // here.
            session.closeWithCode(4000);
        }
    }

/**
 * message for establish a turn link
 * @param msg
 * @throws JSONException
 */
    private void handleTurnMessage(EngineMessage msg) throws JSONException {
        // Handles TURN signalling. The answering side takes the open, replies try and starts a
        // TransportTurnClient against the configured TURN server using the sender's srvflx; when
        // TurnClientListener gets its permission it sends ok with the relay address. The side that
        // opened receives that ok and connects a TransportTurnPeer to the relay address, and a
        // close from either side ends the session with code 4000.
        JSONObject msgObj = msg.json;
        String sid = msgObj.getString("sid");
        String state = msgObj.getString("state");
        String from = msgObj.getString("from");
        Buddy fromPeer = getPeer(msg, from);
        if (fromPeer == null) {
            ToastLog.logError("transport", "received a call from stranger");
            return;
        }

        TurnSession session = (TurnSession)sessions.get(sid);
        //==========
        if (state.equals("open")) {
            if (session != null) {
                ToastLog.logError("transport", "invalid punch open mesage: sid already exist");
                return;
            }

            session = new TurnSession(engine, this, sid);
            session.setConnectionInfo(fromPeer);
            session.markTrying();

            // srvflx becomes the session's TURN password and is also handed to the client; if it
            // is missing, getString throws JSONException and the new session is dropped without
            // being stored or answered.
            String srvflx = msgObj.getString("srvflx");
            session.setTurnPassword(srvflx);

            JSONObject sendMsgObj = new JSONObject();
            try {
                ParamHolder param = core.buildSocketInfo(fromPeer);
                sendMsgObj.put("method", "turn");
                sendMsgObj.put("from", param.title);
                sendMsgObj.put("to", param.summary);
                sendMsgObj.put("sid", sid);
                sendMsgObj.put("state", "try");
                // The try reply goes out before the client is built, so the peer learns the open
                // was accepted even if starting the client then fails and the session is closed.
                param.detail.send(sendMsgObj.toString());
                TransportTurnClient client = new TransportTurnClient(
                    this.turnServer, 
                    this.turnPort, 
                    srvflx, 
                    new TurnClientListener(session));
                    
                String username = this.turnUser;
                String password = this.turnPassword;
                // Credentials are set only when both user and password are non-blank; otherwise
                // the client runs without them.
                if(StringUtils.isNotBlank(username)&&StringUtils.isNotBlank(password)){
                	client.setCredential(username, password);
                }
                session.setTurnClient(client);
                // start returns before the outcome is known; success arrives as onPermitSuccess
                // and failure as onError on TurnClientListener.
                client.start();
            } catch (Exception e) {
                e.printStackTrace();

                session.close();
                return;
            }
            // Stored only after start returns, so a session whose client could not start never
            // enters the map.
            sessions.put(sid, session);
            
        //==========
        } else if (state.equals("try")) {

        } else if (state.equals("ok")) {
        	ToastLog.logInfoMessage("transport","turn msg: ok");
            if (session == null) {
                ToastLog.logError("transport", "the turn session not exist");
                return;
            }
            if (session.isClosed()) {
                ToastLog.logError("transport", "this turn session already closed");
                return;
            }
            // relay is the ip:port text built by the answerer's onPermitSuccess; for example
            // "relayhost:3478" splits into host "relayhost" and port 3478.
            String relay = msgObj.getString("relay");
            String parts[] = relay.split(":");
            try {
                TransportTurnPeer peer = new TransportTurnPeer(
                    parts[0], 
                    Integer.valueOf(parts[1]),
                    new TurnPeerListener(session));
                // The link result comes back on TurnPeerListener, whose onSuccess marks this side
                // ok.
                session.setTurnPeer(peer);
                ToastLog.logInfoMessage("transport", "TurnSession ----> session.setTurnPeer(turnClient) ");
            } catch (IOException e) {

                // send close message to peer
                JSONObject objSend = new JSONObject();
                // If opening the peer throws, the answerer is sent a close with code 4003 and a
                // reason, which its handler turns into closeWithCode(4000).
                ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                objSend.put("method", "turn");
                objSend.put("sid", sid);
                objSend.put("from", param.title);
                objSend.put("to", param.summary);
                objSend.put("state", "close");
                objSend.put("code", 4003);
                objSend.put("reason", "connect to relay address failed");
                try {
                    param.detail.send(objSend.toString());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                return;
            }
           
        } else if (state.equals("close")) {
        	ToastLog.logInfoMessage("transport","turn msg: close");
            if (session == null) {
                ToastLog.logError("transport", "the turn session not exist");
                return;
            }
            session.closeWithCode(4000);
        }
    }

    /**
	 * message for establish a relay link
	 * 
	 * @param msg
	 * @throws JSONException
	 */
    private void handleRelayMessage(EngineMessage msg) throws JSONException {
        // Handles relay signalling the same way as TURN: open makes a RelaySession, replies try
        // and starts a TransportRelayClient; ok builds a TransportRelayPeer to the advertised
        // relay address; close ends the session with code 4000. Unlike TURN, the sid is also
        // passed to both client and peer, and the peer takes a network type.
        JSONObject msgObj = msg.json;
        String sid = msgObj.getString("sid");
        String state = msgObj.getString("state");
        String from = msgObj.getString("from");
        final Buddy fromPeer = getPeer(msg, from);
        if (fromPeer == null) {
            ToastLog.logError("transport", "received a call from stranger");
            return;
        }

        RelaySession session = (RelaySession)sessions.get(sid);
        //==========
        if (state.equals("open")) {
        	ToastLog.logInfo("transport", " RelaySession ----> open ");
            if (session != null) {
                ToastLog.logError("transport", "invalid punch open mesage: sid already exist");
                return;
            }

            ToastLog.logInfo("transport", " RelaySession ----> new RelaySession ");
            session = new RelaySession(engine, this, sid);
            session.setConnectionInfo(fromPeer);
            session.markTrying();

            // srvflx is whatever the opener put in its relay open: its gathered public IP or its
            // configured relayAddress, as createRelaySession shows. It becomes this session's
            // relay password and is passed to the client.
            String srvflx = msgObj.getString("srvflx");
            session.setRelayPassword(srvflx);

            JSONObject sendMsgObj = new JSONObject();
            try {
            	ToastLog.logInfo("transport", " RelaySession ----> core.getSender(buddy) ");
                ParamHolder param = core.buildSocketInfo(fromPeer);
                sendMsgObj.put("method", "relay");
                sendMsgObj.put("from", param.title);
                sendMsgObj.put("to", param.summary);
                sendMsgObj.put("sid", sid);
                sendMsgObj.put("state", "try");
                param.detail.send(sendMsgObj.toString());
                // Built from the relay settings, which stay null or 0 unless the setters accepted
                // values; the sid travels with the client as well.
                TransportRelayClient client = new TransportRelayClient(
                    this.relayServer, 
                    this.relayPort,
                    this.relayUser,
                    this.relayType,
                    srvflx, 
                    sid,
                    new RelayClientListener(session));
                session.setRelayClient(client);
                client.start();
                ToastLog.logInfo("transport", " RelaySession ----> start ");
            } catch (Exception e) {
                e.printStackTrace();

                session.close();
                return;
            }
            sessions.put(sid, session);
            
        //==========
        } else if (state.equals("try")) {

        } else if (state.equals("ok")) {
        	ToastLog.logInfoMessage("transport","relay msg: ok");
            if (session == null) {
                ToastLog.logError("transport", "the relay session not exist:", sid);
                return;
            }
            if (session.isClosed()) {
                ToastLog.logError("transport", "this relay session already closed");
                return;
            }
            
            String relay = msgObj.getString("relay");
            String parts[] = relay.split(":");
            // netType is optional and falls back to 0 when absent or not a number; the ok sent by
            // RelayClientListener here never includes it.
            int netType = msgObj.optInt("netType", 0);
            try {
                TransportRelayPeer peer = new TransportRelayPeer(
                	netType,
                    parts[0], 
                    Integer.valueOf(parts[1]),
                    sid,
                    new RelayPeerListener(session));
                // Completion arrives on RelayPeerListener, which marks the session ok or closes it
                // with the native code.
                session.setRelayPeer(peer);
            } catch (IOException e) {

                // send close message to peer
                JSONObject objSend = new JSONObject();
                ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                objSend.put("method", "relay");
                objSend.put("sid", sid);
                objSend.put("from", param.title);
                objSend.put("to", param.summary);
                objSend.put("state", "close");
                objSend.put("code", 4003);
                objSend.put("reason", "connect to relay address failed");
                try {
                    param.detail.send(objSend.toString());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                return;
            }
        } else if (state.equals("close")) {
        	ToastLog.logInfoMessage("transport", "relay msg: close");
            if (session == null) {
                ToastLog.logError("transport", "the relay session not exist:", sid);
                return;
            }
            session.closeWithCode(4000);
        }
    }
    
    /**
     * Starts a punch link from this side: the new session gets a fresh sid, the caller's listener
     * and a TransportP2P built from the STUN settings, then gathering begins. No message is sent
     * here; P2PListener.onGatherSuccess sends the open once local and public addresses are known.
     * The session is stored at once so the answerer's try can find it.
     */
    public P2PSession createP2PSession(
        Buddy buddy,
        int type,
        TransportListener listener) {

        String sid = newSid();
        P2PSession session = new P2PSession(engine, this, sid);
        session.setListener(listener);
        // The third argument is true only when the role was set to DEVICE; if setRoleType was
        // never called, roleType is null and it is false.
        TransportP2P p2p = new TransportP2P(
            this.stunServer, 
            this.stunPort, 
            this.roleType == GARVETIARoleType.DEVICE);
        p2p.setType(type);

        session.setP2PTransport(p2p);
        session.setConnectionInfo(buddy);
        p2p.setListener(new P2PListener(session));
        p2p.gather();

        sessions.put(session.getId(), session);
        return session;
    }

    /**
     * Makes a 16 character id of letters and digits drawn from SID_RANDOM; start and end of 0 let
     * the library use its default character range.
     */
    private static String newSid() {
        return RandomStringUtils.random(16, 0, 0, true, true, null, SID_RANDOM);
    }

    /**
     * Looks the session up by sid only; an unknown sid gives null.
     */
    public TransportSession getSession(String peerId, String sid) {
        return (TransportSession)sessions.get(sid);
    }

    /**
     * Logs the count and then each session's type and state; the map's iterator tolerates sessions
     * being added or removed while it runs.
     */
    public void logSessions() {
        ToastLog.logInfo("transport", "transport count: ", sessions.size());
        Iterator iter = sessions.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            TransportSession session = (TransportSession)entry.getValue();
            ToastLog.logInfo("transport", session.getType(), " state: ", session.getState());
        }
    }

    /**
     * Non-positive ports are ignored so the earlier value stays; for example setStunPort(0) after
     * setStunPort(3478) leaves 3478.
     */
    public void setStunPort(int port) {
        if (port > 0)
            this.stunPort = port;
    }

    /**
     * Tells the peer the LAN session is closed, then drops it from the map. A failed send is only
     * printed, and the removal still happens, so the map never keeps a session whose close could
     * not be delivered.
     */
    public void closeLanSession(LanSession session) {
        JSONObject sendMsgObj = new JSONObject();
        try {
            ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
            sendMsgObj.put("method", "lan");
            sendMsgObj.put("from", param.title);
            sendMsgObj.put("to", param.summary);
            sendMsgObj.put("sid", session.getId());
            sendMsgObj.put("state", "close");
            param.detail.send(sendMsgObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessions.remove(session.getId());
    }

    /**
     * Same as closeLanSession with method punch, except that a null route from buildSocketInfo
     * skips the message instead of throwing; the session is removed either way.
     */
    public void closeP2PSession(P2PSession session) {
        JSONObject sendMsgObj = new JSONObject();
        try {
            ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
            if(param!=null){
	            sendMsgObj.put("method", "punch");
	            sendMsgObj.put("from", param.title);
	            sendMsgObj.put("to", param.summary);
	            sendMsgObj.put("sid", session.getId());
	            sendMsgObj.put("state", "close");
	            param.detail.send(sendMsgObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessions.remove(session.getId());
    }
    
    
    public void closeRelaySession(RelaySession session) {
        JSONObject sendMsgObj = new JSONObject();
        try {
            ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
            sendMsgObj.put("method", "relay");
            sendMsgObj.put("from", param.title);
            sendMsgObj.put("to", param.summary);
            sendMsgObj.put("sid", session.getId());
            sendMsgObj.put("state", "close");
            param.detail.send(sendMsgObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessions.remove(session.getId());
    }

    /**
     * Entry point for engine messages: punch, turn, lan and relay go to their handlers and any
     * other method is ignored. A missing or mistyped field makes a handler throw JSONException,
     * which is printed here and not passed on.
     */
    @Override
    public void handleMethod(EngineMessage msg) {
        String method = msg.method;
        try {
            if ("punch".equals(method)) {
                handlePunchMessage(msg);
            } else if ("turn".equals(method)) {
                handleTurnMessage(msg);
            } else if ("lan".equals(method)) {
                handleLanMessage(msg);
            } else if("relay".equals(method)){
            	handleRelayMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeTurnSession(TurnSession session) {
        JSONObject sendMsgObj = new JSONObject();
        try {
            ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
            sendMsgObj.put("method", "turn");
            sendMsgObj.put("from", param.title);
            sendMsgObj.put("to", param.summary);
            sendMsgObj.put("sid", session.getId());
            sendMsgObj.put("state", "close");
            param.detail.send(sendMsgObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        sessions.remove(session.getId());
    }

    /**
     * Handles punch signalling. On open the answerer builds a P2PSession holding the sender's host
     * and srvflx addresses, marks it trying and starts gathering; its onGatherSuccess then sends
     * try and punches. On try the opener stores the answerer's addresses and punches; on ok the
     * session is marked ok; on close it is closed with code 4000.
     */
    public void handlePunchMessage(EngineMessage msg) throws JSONException {
        JSONObject msgObj = msg.json;
        String sid = msgObj.getString("sid");
        String state = msgObj.getString("state");
        String from = msgObj.getString("from");
        Buddy fromPeer = getPeer(msg, from);
        if (fromPeer == null) {
            ToastLog.logError("transport", "received a punch from stranger");
            return;
        }

        ToastLog.logInfo("transport", "received a punch from ", from);
        P2PSession session = (P2PSession) sessions.get(sid);
        String[] parts;
        //==========
        if (state.equals("open")) {
            if (session != null) {
                ToastLog.logError("transport", "invalid punch open mesage: sid already exist");
                return;
            }
            session = new P2PSession(engine, this, sid);
            session.setConnectionInfo(fromPeer);
            TransportP2P p2p = new TransportP2P(this.stunServer, 
            	this.stunPort, this.roleType == GARVETIARoleType.DEVICE);
            p2p.setListener(new P2PListener(session));
            session.setP2PTransport(p2p);
            session.markTrying();
           
            // host and srvflx are ip:port text from the sender's onGatherSuccess; for example
            // "hostA:40000" gives host "hostA" and port 40000.
            parts = msgObj.getString("host").split(":");
            String[] stunParts = msgObj.getString("srvflx").split(":");
            session.setPunchInfo(parts[0], Integer.valueOf(parts[1]), 
                stunParts[0], Integer.valueOf(stunParts[1]));
            
            
            // Gathering starts after the punch info is set, so the later punch targets the
            // opener's addresses; the session is stored before gathering finishes.
            p2p.gather();
            sessions.put(sid, session);

        //==========
        } else if (state.equals("try")) {
            if (session == null) {
                ToastLog.logError("transport", "the punch session not exist");
                return;
            }
            
            parts = msgObj.getString("host").split(":");
            String[] stunParts = msgObj.getString("srvflx").split(":");
            session.setPunchInfo(parts[0], Integer.valueOf(parts[1]), 
                stunParts[0], Integer.valueOf(stunParts[1]));
            // The opener punches as soon as it has the answerer's addresses, while the answerer
            // punches from its own onGatherSuccess.
            session.punch();
            
        // now, we set network to success if p2p success
        } else if (state.equals("ok")) {
        	ToastLog.logInfoMessage("transport","received punch ok");
            if (session == null) {
                ToastLog.logError("transport", "the punch session not exist");
                return;
            }
            // ok is sent by the other side's onPunchSuccess, so receiving it marks this side's
            // session ok as well.
            session.markOk();

        } else if (state.equals("close")) {
            if (session == null) {
                ToastLog.logError("transport", "the punch session not exist");
                return;
            }
            session.closeWithCode(4000);
        }
    }
    
    /**
     * Resolves the sender by name through the UserManager for every kind of connection; null means
     * the sender is unknown and the handlers drop the message.
     */
    private Buddy getPeer(EngineMessage eMsg, String from) {
        if (eMsg.connection instanceof WSClient) {
            return peerRegistry.getBuddyByName(from);

        } else {
            return peerRegistry.getBuddyByName(from);
        }
    }

    /**
     * Blank names are ignored, keeping the earlier server.
     */
    public void setStunServer(String stunServer) {
        if (StringUtils.isNotBlank(stunServer)){
            this.stunServer = stunServer;
        }
    }

    /**
     * A null server or a non-positive port keeps the earlier value, but user, password and
     * relayAddress are always replaced, even with null, which drops TURN credentials and makes
     * relay sessions gather their address again.
     */
    public void setTurnServer(String turnServer, int port, String user,
                              String password, String relayAddress) {
        if (turnServer != null) 
            this.turnServer = turnServer;
        if (port > 0)
            this.turnPort = port;
        this.turnUser = user;
        this.turnPassword = password;
        this.relayAddress = relayAddress;
    }
    

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Each call returns a new TransportNegotiator holding this manager as its session factory and
     * the shared engine.
     */
    public TransportNegotiator newSessionContext() {
        TransportNegotiator context = new TransportNegotiator();
        context.sessionFactory = this;
        context.engine = engine;
        return context;
    }
    
    

    /**
     * Native callbacks for a punch session. Gather results and punch success become engine tasks
     * that send punch messages; errors close the session with the native code.
     */
    private class P2PListener implements NativeP2PListener {
        private P2PSession session;

        public P2PListener(P2PSession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", "NativeP2PListenerImpl, error, code: ", code);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeP2PListenerImpl_onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onGatherSuccess(final String ipAddr, final int port, 
            final String srvflxIpAddr, final int srvflxPort) {
            ToastLog.logInfo("transport", "p2p onGatherSuccess");
            // A gather result after punching is ignored. This check and setRemoteInfo run on the
            // callback's thread, before the task is posted.
            if (session.isPunched()) {
                ToastLog.logError("transport", "warning, is already gathered");
                return;
            }
            session.setRemoteInfo(ipAddr, port, srvflxIpAddr, srvflxPort);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeP2PListenerImpl_onGatherSuccess";
                }

                public void run() {
                    // The session may have closed between posting and running, so a finished
                    // session sends nothing.
                    if (session.isFinished()) {
                        ToastLog.logError("transport", "p2p session is died");
                        return;
                    }
                    try {
                        ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                        JSONObject sendMsgObj = new JSONObject();
                        sendMsgObj.put("method", "punch");
                        sendMsgObj.put("from", param.title);
                        sendMsgObj.put("to", param.summary);
                        // A prepare session, as made by createP2PSession, sends open; one marked
                        // trying by an incoming open sends try. Any other state closes the session
                        // with code 4500.
                        if (session.isPrepare()) {
                            sendMsgObj.put("state", "open");
                            
                        } else if (session.isTrying()) {
                            sendMsgObj.put("state", "try");
                            
                        } else {
                            ToastLog.logError("transport", "p2p session invalid state: " + session.getState());
                            session.closeWithCode(4500);
                            return;
                        }
                        sendMsgObj.put("sid", session.getId());
                        // Addresses go out as ip:port text, for example "hostA" and 40000 give
                        // "hostA:40000", which handlePunchMessage splits at the colon.
                        sendMsgObj.put("host", ipAddr + ":" + String.valueOf(port));
                        sendMsgObj.put("srvflx", srvflxIpAddr + ":" + String.valueOf(srvflxPort));
                        param.detail.send(sendMsgObj.toString());
                    } catch (Exception e) {
                        session.closeWithCode(4500);
                        return;
                    }
                    // Only the answering side punches here; the opener punches when the try
                    // message reaches handlePunchMessage.
                    if (session.isTrying()) {
                        session.punch();
                    }
                }
            });
            
        }

        
        @Override
        public void onPunchSuccess() {
        	ToastLog.logInfoMessage("transport","P2P onPunchSuccess");
            // Sends ok to the peer, whose handler marks its session ok; a failed send closes this
            // session with code 4003.
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeP2PListenerImpl_onPunchSuccess";
                }
    
                public void run() {
                    if (session.isFinished()) {
                    	ToastLog.logInfoMessage("transport", "P2P session already died");
                        return;
                    }
                    JSONObject sendMsgObj = new JSONObject();

                    try {
                        ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                        sendMsgObj.put("method", "punch");
                        sendMsgObj.put("from", param.title);
                        sendMsgObj.put("to", param.summary);
                        sendMsgObj.put("state", "ok");
                        sendMsgObj.put("sid", session.getId());
                        param.detail.send(sendMsgObj.toString());
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.closeWithCode(4003);
                    }
                }
            });
        }
    }

    /**
     * Used by createRelaySession only to learn this side's public IP over STUN; punching plays no
     * part, so onPunchSuccess does nothing.
     */
    private class RelayGatherListener implements NativeP2PListener {
        private RelaySession session;

        public RelayGatherListener(RelaySession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", 
                "gather srvflx ip for Relay session failed");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayGatherListener_onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onGatherSuccess(final String ipAddr, final int port, 
            final String srvflxIpAddr, final int srvflxPort) {
            ToastLog.logInfo("transport", "Relay onGatherSuccess: ", srvflxIpAddr);
            // The relay user is taken from the first gather result only; later results are ignored
            // so the open is sent once.
            if (session.getRelayUser() != null) {
                ToastLog.logWarning("transport", "warning, this Relay session is already gathered");
                return;
            }
            session.setRelayUser(srvflxIpAddr);

            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayGatherListener_onGatherSuccess";
                }

                public void run() {
                    if (session.isFinished()) {
                        ToastLog.logWarning("transport", "Relay session already died");
                        return;
                    }
                    // With the IP known the STUN transport is closed, then a relay open carrying
                    // that IP as srvflx is sent; the answerer uses it as its relay password.
                    session.closeP2P();
                    JSONObject sendMsgObj = new JSONObject();
                    try {
                        ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                        sendMsgObj.put("method", "relay");
                        sendMsgObj.put("from", param.title);
                        sendMsgObj.put("to", param.summary);
                        sendMsgObj.put("state", "open");
                        sendMsgObj.put("sid", session.getId());
                        sendMsgObj.put("srvflx", session.getRelayUser());
                        param.detail.send(sendMsgObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.closeWithCode(4003);
                    }
                }
            });
        }
    
        @Override
        public void onPunchSuccess() {
        }
    }

    /**
     * Listener for the TransportLanServer on the answering side. Errors close the session with the
     * native code; onSuccess only logs, as the answerer already marked its session ok when it
     * replied.
     */
    private class LanPeerListener implements NativeLanListener {

        private LanSession session;

        public LanPeerListener(LanSession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logInfo("lan peer connect success");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeLanPeerListenerImpl:onSuccess";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onSuccess() {
            ToastLog.logInfo("not support");
        }
    }

    /**
     * Listener for the opener's TransportLanPeer: a successful connect marks the session ok and an
     * error closes it with the native code, both inside an engine task.
     */
    private class LanListener implements NativeLanListener {

        private LanSession session;

        public LanListener(LanSession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logInfo("lan peer connect success");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeLanPeerListenerImpl:onSuccess";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onSuccess() {
            ToastLog.logInfo("lan peer connect success");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "NativeLanPeerListenerImpl:onSuccess";
                }

                public void run() {
                    session.markOk();
                }
            });
        }
    }

    /**
     * Callbacks for the answerer's TURN client. On permission the session is marked ok first, then
     * the relay address is sent to the opener as ok; a failed send closes the session with code
     * 4003.
     */
    private class TurnClientListener implements NativeTurnClientListener {
        TurnSession session;

        public TurnClientListener(TurnSession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", "TurnClientListenerImpl, error code: ", code);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "TurnClientListenerImpl_onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onPermitSuccess(final String ip, final int port) {
        	ToastLog.logInfoMessage("transport","onPermitSuccess");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "TurnClientListenerImpl_onPermitSuccess";
                }

                public void run() {
                    if (session.isFinished()) {
                        ToastLog.logError("transport", "call session died");
                        return;
                    }
                    session.markOk();
                    JSONObject sendMsgObj = new JSONObject();
                    try {

                        ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                        sendMsgObj.put("method", "turn");
                        sendMsgObj.put("from", param.title);
                        sendMsgObj.put("to", param.summary);
                        sendMsgObj.put("state", "ok");
                        sendMsgObj.put("sid", session.getId());
                        // The relay text is ip:port from the session's relay fields; the opener
                        // splits it at the colon to build its TransportTurnPeer.
                        sendMsgObj.put("relay", session.getRelayIp() + ":" + session.getRelayPort());

                        param.detail.send(sendMsgObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.closeWithCode(4003);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the opener's TURN peer link: success marks the session ok unless it has
     * already finished, and an error closes it with the native code.
     */
    private class TurnPeerListener implements NativeTurnPeerListener {
        TurnSession session;
        public TurnPeerListener(TurnSession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", "TurnPeerListenerImpl, error, code: ", code);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "TurnPeerListenerImpl onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }    
        
        @Override
        public void onSuccess() {
            ToastLog.logInfo("transport", "TurnPeerListenerImpl, onSuccess");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "TurnPeerListenerImpl_onSuccess";
                }

                public void run() {
                    if (session.isFinished()) {
                        ToastLog.logError("transport", "this turn session is already closed");
                        return;
                    }
                    session.markOk();
                }
            });
        }
    }
    
    /**
     * Callbacks for the opener's relay peer link, with the same rules as TurnPeerListener.
     */
    private class RelayPeerListener implements NativeRelayPeerListener {
        RelaySession session;
        public RelayPeerListener(RelaySession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", "RelayPeerListenerImpl, error, code: ", code);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayPeerListenerImpl onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }    
        
        @Override
        public void onSuccess() {
            ToastLog.logInfo("transport", "RelayPeerListenerImpl, onSuccess");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayPeerListenerImpl_onSuccess";
                }

                public void run() {
                    if (session.isFinished()) {
                        ToastLog.logError("transport", "this Relay session is already closed");
                        return;
                    }
                    session.markOk();
                }
            });
        }   
    }
    
  /**
   * relay client callback
   */
    private class RelayClientListener implements NativeRelayClientListener {
        /**
         * Callbacks for the answerer's relay client, matching TurnClientListener: on permission
         * the session is marked ok and an ok with the relay ip:port is sent without a netType, so
         * the opener's peer gets netType 0.
         */
        RelaySession session;

        public RelayClientListener(RelaySession session) {
            this.session = session;
        }

        @Override
        public void onError(final int code) {
            ToastLog.logError("transport", "RelayClientListenerImpl, error code: ", code);
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayClientListenerImpl_onError";
                }

                public void run() {
                    session.closeWithCode(code);
                }
            });
        }

        @Override
        public void onPermitSuccess(final String ip, final int port) {
        	ToastLog.logInfoMessage("transport"," Relay onPermitSuccess");
            engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "RelayClientListenerImpl_onPermitSuccess";
                }

                public void run() {
                    if (session.isFinished()) {
                        ToastLog.logError("transport", "call session died");
                        return;
                    }
                    session.markOk();
                    JSONObject sendMsgObj = new JSONObject();
                    try {

                        ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                        sendMsgObj.put("method", "relay");
                        sendMsgObj.put("from", param.title);
                        sendMsgObj.put("to", param.summary);
                        sendMsgObj.put("state", "ok");
                        sendMsgObj.put("sid", session.getId());
                        sendMsgObj.put("relay", session.getRelayIp() + ":" + session.getRelayPort());

                        param.detail.send(sendMsgObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.closeWithCode(4003);
                    }
                }
            });
        }
    }

    /**
     * Each relay setter ignores blank text or non-positive numbers and keeps the earlier value;
     * the values are read only when an incoming relay open builds a client.
     */
    public void setRelayServer(String relayServer) {
        if (StringUtils.isNotBlank(relayServer)){
            this.relayServer = relayServer;
        }
    }
    
    public void setRelayPort(int port) {
        if (port > 0)
            this.relayPort = port;
    }
    
    public void setRelayUser(String user) {
        if (StringUtils.isNotBlank(user)){
            this.relayUser = user;
        }
    }
    
    /**
     * Only a DEVICE role changes how TransportP2P is built; the value is read each time a punch or
     * relay gathering transport is created.
     */
    public void setRoleType(GARVETIARoleType roletype) {
        this.roleType = roletype;
    }
    
    /**
     * Types of 0 or less are ignored, so once set above 0 relayType never returns to 0.
     */
    public void setRelayType(int type) {
        if (type > 0)
            this.relayType = type;
    }
    
    /**
     * Starts a relay link from this side. Without a relayAddress the session first gathers its
     * public IP through RelayGatherListener, which sends the open later; with one, the open
     * carrying that address is sent here at once.
     */
    public RelaySession createRelaySession(Buddy buddy, TransportListener listener){
    	String sid = newSid();
        RelaySession session = new RelaySession(engine, this, sid);
        session.setListener(listener);
        session.setConnectionInfo(buddy);
        if (StringUtils.isBlank(relayAddress)) {
    	    TransportP2P p2p = new TransportP2P(
    	                this.stunServer, 
    	                this.stunPort, 
    	                this.roleType == GARVETIARoleType.DEVICE);
    	    p2p.setListener(new RelayGatherListener(session));
    	    session.setP2PTransport(p2p);
            p2p.gather();
        } else {
            session.setRelayUser(this.relayAddress);
            JSONObject sendMsgObj = new JSONObject();
            try {
                ParamHolder param = core.buildSocketInfo(session.getConnectionInfo());
                sendMsgObj.put("method", "relay");
                sendMsgObj.put("from", param.title);
                sendMsgObj.put("to", param.summary);
                sendMsgObj.put("state", "open");
                sendMsgObj.put("sid", session.getId());
                sendMsgObj.put("srvflx", session.getRelayUser());
                param.detail.send(sendMsgObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // If the open cannot be sent the caller gets null and the session is never stored.
                return null;
            }     
        }
       
		// Stored in both branches; on the gathering path this happens before the open is sent, so
		// the answerer's later ok can find the session.
		sessions.put(session.getId(), session);
		return session;
		
    }
}
