/*
 * Races the LAN, P2P and TURN data channels for one call and reports a single outcome to a
 * TransportNegotiationListener. Either start creates sessions according to the CallPolicy, or
 * setChannel adopts an existing session from the manager; each session gets an inner listener that
 * reports back here. The completed flag lets onCompleted fire at most once, and isWaitingP2P holds
 * back a TURN success for a while so P2P is preferred. onError fires only once isFailed sees every
 * present session failed. Afterwards getTransportSession picks the winning session and close
 * releases them all.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.core.module.call.CallPolicy;
import com.brivaro.garvetia.core.module.call.CallSession;
import com.brivaro.garvetia.core.module.call.Result;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.utils.ELog;

import org.apache.commons.lang3.StringUtils;

public class TransportNegotiation {
    private static final String TAG = "TransportNegotiation";
    public TransportNegotiationListener listener;
    public CallPolicy policy;
    public CallSession callSession;
    public GARVETIAEngineImpl engine;
    public TransportManager manager;
    public LanSession lanSession;
    public P2PSession p2pSession;
    public TurnSession turnSession;
    public TransportSession defaultSession;

    public boolean isWaitingP2P = false;
    public long channel = 0;
    /**
     * Shared by the three inner listeners and the P2P wait task so that only the first success
     * reaches listener.onCompleted; it is never reset.
     */
    private boolean completed = false;

    private class LanListener implements DataChannelCompleteListener{

        /**
         * 数据通道连接成功
         */
        @Override
        public void onCompleted() {
            ELog.i(TAG, "lan negotiate success");
            if(!completed){
                completed = true;
                listener.onCompleted();
            }
        }

        /**
         * 数据通道连接失败
         *
         * @param errcode
         * @param agent
         */
        @Override
        public void onError(int errcode, String agent) {
            isWaitingP2P = false;
            ELog.e(TAG, "lan listener onError: ", errcode);
            if (isFailed()){
                ELog.e(TAG, "lan listener, all transport failed, notify the call");
                listener.onError(getResult());
            }

        }
    }

    private class TurnListener implements DataChannelCompleteListener{

        /**
         * 数据通道连接成功
         */
        @Override
        public void onCompleted() {
            ELog.i(TAG, "turn negotiate success");
            // A TURN success during the P2P wait is not lost, because the wait task checks
            // turnSession.isSuccess when it runs. Example: TURN succeeds, then P2P fails; isFailed
            // is false since TURN is OK, so nothing is reported until the task runs and completes
            // through TURN.
            if(isWaitingP2P){
                ELog.i(TAG, "turn completed, but still waiting p2p");
            }else {
                if (!completed) {
                    completed = true;
                    listener.onCompleted();
                }
            }
        }

        /**
         * 数据通道连接失败
         *
         * @param errcode
         * @param agent
         */
        @Override
        public void onError(int errcode, String agent) {
            ELog.e(TAG, " turn listener onError: ", errcode, ", failed: ", isFailed());
            if (isFailed()){
                ELog.e(TAG, "turn listener, all transport failed, notify the call");
                listener.onError(getResult());
            }
        }
    }

    private class P2PListener implements DataChannelCompleteListener{

        /**
         * 数据通道连接成功
         */
        @Override
        public void onCompleted() {
            ELog.i(TAG, "p2p negotiate success");
            isWaitingP2P = false;
                if (!completed) {
                    completed = true;
                    listener.onCompleted();
                }
        }

        /**
         * 数据通道连接失败
         *
         * @param errcode
         * @param agent
         */
        @Override
        public void onError(int errcode, String agent) {
            isWaitingP2P = false;
            ELog.e(TAG, "p2p listener onError: ", errcode);
            if (isFailed()){
                ELog.e(TAG, "p2p listener, all transport failed, notify the call");
                listener.onError(getResult());
            }
        }
    }


    /**
     * 所有传输通道协商都已失败
     * @return
     */
    public boolean isFailed(){
        // A missing session counts as failed, so with all four fields null this is true; one
        // pending or successful session makes it false, e.g. P2P STOPPED and TURN OK gives false.
        boolean isFailed = (defaultSession == null || defaultSession.isFailed())
                && (p2pSession == null || p2pSession.isFailed())
                && (turnSession == null || turnSession.isFailed())
                && (lanSession == null || lanSession.isFailed());

        return isFailed;
    }

    /**
     * 返回结果
     * @return
     */
    public Result getResult(){
        // Errors are collected in the fixed order default, turn, p2p, lan, skipping absent
        // sessions.
        Result errcode = new Result();
        if (defaultSession != null){
            errcode.add(defaultSession.getError());
        }

        if(turnSession != null){
            errcode.add(turnSession.getError());
        }

        if (p2pSession != null){
            errcode.add(p2pSession.getError());
        }

        if(lanSession != null){
            errcode.add(lanSession.getError());
        }

        return errcode;
    }
    /**
     * 关闭协商过程中的所有会话，除去已经连接的会话
     */
    public void close(){

        ELog.i(TAG, "transport negotiation close");
        if(defaultSession != null){
            ELog.i(TAG, "close default session");
            defaultSession.close();
            defaultSession = null;
        }
        if (turnSession != null){
            ELog.i(TAG, "close turn session");
            turnSession.close();
            turnSession = null;
        }
        if (p2pSession != null){
            ELog.i(TAG, "close p2p session");
            p2pSession.close();
            p2pSession = null;
        }

        if (lanSession != null) {
            ELog.i(TAG, "close lan session");
            lanSession.close();
            lanSession = null;
        }
    }


    public TransportSession getTransportSession(){
        TransportSession session = null;
        ELog.i(TAG, "default: ", defaultSession, " p2p: ",p2pSession, " turn: ", turnSession, "lan: ", lanSession);
        if (lanSession != null){
            ELog.i(TAG, "lan session state: ", lanSession.getState());
        }
        // Priority is default, then a successful P2P, then a successful TURN, then a successful
        // LAN; null means none has succeeded yet.
        if (defaultSession != null) {
            session = defaultSession;
        } else if (p2pSession != null && p2pSession.isSuccess()) {
            // A winning P2P closes the TURN session but leaves the field set; a later close()
            // calls it again, which TurnSession.close ignores once its state is CLOSED.
            if (turnSession != null) {
                turnSession.close();
            }
            session = p2pSession;
        } else if (turnSession != null && turnSession.isSuccess()) {
            session = turnSession;
        } else if(lanSession != null && lanSession.isSuccess()){
            ELog.i(TAG, "use lan session");
            session = lanSession;
        }

        return session;

    }

    public void setChannel(String channType, String channID){
        // Blank type or id leaves the negotiation unchanged; so does any manager result that is
        // not one of the three session types, including null.
        if(StringUtils.isBlank(channType) || StringUtils.isBlank(channID)){
            return;
        }

        TransportSession trans = manager.getTransportSessoin(channType, channID);
        if (trans instanceof TurnSession){
            turnSession = (TurnSession)trans;
            // The new inner listener replaces any listener the session had, so its events now
            // drive this negotiation.
            turnSession.setListener(new TurnListener());
        }else if(trans instanceof P2PSession){
            p2pSession = (P2PSession)trans;
            p2pSession.setListener(new P2PListener());
        } else if(trans instanceof LanSession){
            lanSession = (LanSession)trans;
            lanSession.setListener(new LanListener());
        }
    }

    /**
     * Must be set before start or setChannel, since the inner listeners and the wait task call it
     * without a null check.
     */
    public void setListener(TransportNegotiationListener listener){
        this.listener = listener;
    }

    public void start(CallPolicy _policy,UserManager.Buddy remoteBuddy){
        this.policy = _policy;

        // The LAN path is exclusive: when both sides are on WLAN, no P2P or TURN session is
        // created.
        if(policy.hasWLan && remoteBuddy.isWLan()){
            lanSession = manager.createLan(remoteBuddy,new LanListener());
        }else {
            if (policy.hasP2P) {
                // Set before the P2P and TURN sessions are created so that an early TURN success
                // is held back.
                isWaitingP2P = true;
                p2pSession = manager.createP2P(remoteBuddy, new P2PListener());
                // After the 3000 delay given to engine.schedule the wait ends. If TURN has already
                // succeeded and nothing has completed yet, the negotiation completes through TURN;
                // otherwise a later TURN success reports itself at once.
                engine.schedule(new NamedRunnable() {
                    @Override
                    public void run() {
                        isWaitingP2P = false;
                        ELog.d(TAG, "waiting p2p prepare complete");
                        if (turnSession != null && turnSession.isSuccess()) {
                            if (!completed) {
                                completed = true;
                                listener.onCompleted();
                            }
                        }
                    }

                    @Override
                    public String getName() {
                        return "TransportNegotiation_waitingP2P";
                    }
                }, 3000);
            }
            if (policy.hasTURN) {
                turnSession = manager.createTurn(remoteBuddy, new TurnListener());
            }
        }
    }
}
