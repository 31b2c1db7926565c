/*
 * Represents one LAN data channel for a call. It is backed by a native LAN peer or LAN server
 * handle that the manager injects through the setters. The constructor records the engine, manager
 * and session id, then starts the inherited state-monitoring task before any handle exists.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportLanPeer;
import com.brivaro.garvetia.jni.TransportLanServer;
import com.brivaro.garvetia.utils.ELog;

public class LanSession extends TransportSession {
    private static final String TAG = "TurnSession";
    private String remoteIp;

    private TransportLanServer server;
    private TransportLanPeer peer;

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setLanServer(TransportLanServer lanServer){
        this.server = lanServer;
    }

    public void setLanPeer(TransportLanPeer lanPeer){
        this.peer = lanPeer;
    }


    @Override
    public void close() {
        ELog.d(TAG, " lan session close");
        // Guarded by state, so a repeated close does nothing; each handle is also nulled so it is
        // never closed twice.
        if (state != State.CLOSED) {
            /* 取消状态监控任务 */
            cancelTimeoutTask();

            /* 从管理器移除命令会话 */
            if (manager != null) {
                manager.closeLan(this);
            }

            state = State.CLOSED;
            if (server != null){
                server.close();
                server = null;
            }

            if(peer != null){
                peer.close();
                peer = null;
            }

        }
    }

    @Override
    public long getChannel() {
        long channel = 0;
        // The peer handle wins when both are set; the server handle is looked up by this session's
        // sid, and with neither set the result is 0.
        if (peer != null){
            channel = peer.getChannel();
        }else if (server != null){
            channel = server.getChannel(sid);
        }else {
            ELog.e(TAG, "get channel failed");
        }
        return channel;
    }

    @Override
    public String getChannelType() {
        return "lan";
    }

    public LanSession(GARVETIAEngineImpl engine, TransportManager manager,String sid) {
        this.engine = engine;
        this.manager = manager;
        this.sid = sid;
        startTimeoutTask();
    }
}
