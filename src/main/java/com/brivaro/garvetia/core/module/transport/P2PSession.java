/*
 * Holds one peer-to-peer data channel attempt: the local host and srvflx addresses gathered for
 * it, the remote ones received from the other side, and the native TransportP2P handle that does
 * the punching. The manager injects the handle with setTransport and records addresses with
 * setLocalNetwork and setRemoteNetwork; startPunch then hands the stored remote addresses to the
 * handle. The listener hears the outcome only through the inherited onOK and onClose.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.utils.ELog;

public class P2PSession extends TransportSession {
    private final static String TAG = "P2PSession";
    private String localSrvflxIP = null;
    private int localSrvflxPort = 0;
    private String localHostIP = null;
    private int localHostPort = 0;
    private String remoteHostIP = null;
    private String remoteSrvflxIP = null;
    private int remoteHostPort = 0;
    private int remoteSrvflxPort = 0;

    private TransportP2P p2pTransport = null;

    /**
     * Set only by setLocalNetwork, so it tells callers whether local candidates have been
     * recorded; close does not reset it.
     */
    private boolean isGathered = false;

    private int errCode = 2001;

    public P2PSession(GARVETIAEngineImpl engine,TransportManager manager,String sid){
        this.engine = engine;
        this.manager = manager;
        this.sid = sid;
        startTimeoutTask();
    }

    @Override
    public long getChannel() {
        // Requires setTransport to have run with a non-null handle; after close the handle is
        // null.
        return p2pTransport.getChannel();
    }

    @Override
    public String getChannelType() {
        return "p2p";
    }

    @Override
    public void close() {
        ELog.d(TAG, "p2p session close");
        if (state != State.CLOSED) {
            /* 取消状态监控任务 */
            cancelTimeoutTask();

            /* 从管理器移除命令会话 */
            if (manager != null) {
                manager.closeP2P(this);
            }

            if(p2pTransport != null){
                ELog.d(TAG,"cose p2p transport");
                p2pTransport.close();
                p2pTransport = null;
            }

            state = State.CLOSED;
        }
    }

    public void setTransport(TransportP2P trans){
        this.p2pTransport = trans;
    }

    public void setErrorCode(int errorCode){
        errCode = errorCode;
    }

    public boolean isGathered(){
        return isGathered;
    }

    public void setLocalNetwork(String hostIp,int hostPort,String srvflxIp,int srvflxPort){
        isGathered = true;
        localHostIP = hostIp;
        localHostPort = hostPort;
        localSrvflxIP = srvflxIp;
        localSrvflxPort = srvflxPort;
    }


    public void setRemoteNetwork(String hostIp,int hostPort,String srvflxIp,int srvflxPort){
        remoteHostIP = hostIp;
        remoteHostPort = hostPort;
        remoteSrvflxIP = srvflxIp;
        remoteSrvflxPort = srvflxPort;
    }

    /**
     * Uses whatever remote values are stored, so setRemoteNetwork must come first or nulls and
     * zeros are passed; p2pTransport must be non-null.
     */
    public void startPunch(){
        this.p2pTransport.punch(remoteHostIP,remoteHostPort,remoteSrvflxIP,remoteSrvflxPort);
    }
}
