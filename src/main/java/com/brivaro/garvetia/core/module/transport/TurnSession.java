/*
 * Holds one TURN relay data channel: a native TransportTurnClient kept in turnServer, a
 * TransportTurnPeer kept in turnClient, an optional TransportP2P handle, and the local and remote
 * srvflx addresses. The manager injects the handles through the setters, and getChannel and the
 * relay getters read them. closeGather drops only the P2P handle, and close tears everything down
 * once.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.jni.TransportTurnClient;
import com.brivaro.garvetia.jni.TransportTurnPeer;
import com.brivaro.garvetia.utils.ELog;

public class TurnSession extends TransportSession {
    private static final String TAG = "TurnSession";
    private String localSrvflxIP = null;
    private String remoteSrvflxIP = null;
    private TransportTurnClient turnServer = null;
    private TransportTurnPeer turnClient = null;

    private TransportP2P p2pTransport;



    public TurnSession(GARVETIAEngineImpl engine,TransportManager manager,String sid){
        this.engine = engine;
        this.manager = manager;
        this.sid = sid;
        startTimeoutTask();
    }

    public void setTurnClient(TransportTurnClient client){
        this.turnServer = client;
    }

    public void setTurnPeer(TransportTurnPeer turnPeer){
        this.turnClient = turnPeer;
    }

    public void setP2PHandle(TransportP2P p2p){
        this.p2pTransport = p2p;
    }

    public String getLocalSrvflx(){
        return localSrvflxIP;
    }

    public String getRemoteSrvflx(){
        return remoteSrvflxIP;
    }

    public void setLocalSrvflx(String ip){
        localSrvflxIP = ip;
    }

    public String getRelayIP(){
        // The relay address comes from the turnServer handle; without it the results are null and
        // 0.
        return turnServer != null? turnServer.getRelayIP():null;
    }

    public int getRelayPort(){
        return turnServer != null? turnServer.getRelayPort():0;
    }

    public void setRemoteSrvflx(String ip){
        remoteSrvflxIP = ip;
    }

    /**
     * Releases only the P2P handle and leaves the TURN handles and the session state as they are;
     * close later skips the already-null handle.
     */
    public void closeGather(){
        if(p2pTransport != null){
            p2pTransport.close();
            p2pTransport = null;
        }
    }

    @Override
    public void close() {
        ELog.d(TAG, " turn session close");
        if (state != State.CLOSED) {
            /* 取消状态监控任务 */
            cancelTimeoutTask();

            // Teardown order is the P2P handle, removal from the manager, then the peer and client
            // handles, with the CLOSED state last; nulling each handle keeps a repeated close from
            // touching it.
            if(p2pTransport != null){
                p2pTransport.close();
                p2pTransport = null;
            }
            /* 从管理器移除命令会话 */
            if (manager != null) {
                manager.closeTurn(this);
            }

            if(turnClient != null){
                turnClient.close();
                turnClient = null;
            }

            if(turnServer != null){
                turnServer.close();
                turnServer = null;
            }

            state = State.CLOSED;
        }
    }

    @Override
    public long getChannel() {
        long channel;
        // The turnServer handle takes precedence over turnClient; with neither set the channel is
        // 0.
        if (turnServer != null){
            channel = turnServer.getChannel();
        }else {
            if (turnClient != null) {
                channel = turnClient.getChannel();
            } else {
                channel = 0;
            }
        }

        return channel;
    }

    @Override
    public String getChannelType() {
        return "turn";
    }
}
