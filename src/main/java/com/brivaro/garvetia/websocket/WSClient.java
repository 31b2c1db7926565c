/*
 * Runs a login over a WebSocket, then passes later messages to a ResultCallback. connect saves the
 * credentials and starts a WebSocketClient that carries a Sec-WebSocket-Protocol header. When the
 * handshake completes, onOpen sends a login_v2 JSON request and sets state to LOGINING. The first
 * login_v2 reply decides the outcome: code 4000 moves to LOGINED and delivers an OKResult built
 * from the reply, and any other code moves to DISCONNECTED and calls onFail. Socket events arrive
 * on the WebSocketClient's reader thread; onClose, onError and onReady stop reporting once close()
 * has set stopped.
 */
package com.brivaro.garvetia.websocket;

import app.log.ToastLog;

import com.brivaro.garvetia.nio.base.Connection;

import result.FailResult;
import result.OKResult;
import result.ResultCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WSClient implements Connection {

    public boolean enabled = false;
    private WebSocketClient webSocket;
    private URI uri;
    private String name;
    private String password;
    private int appId;
    private String appKey;
    private JSONObject extra;
    private String nameType;
    private String tokenType;
    private boolean secureFlag = false;
    /**
     * Set by close() and never cleared afterwards; onClose, onError and onReady return early while
     * it is true, which silences the events caused by closing the socket.
     */
    private boolean stopped = false;
    /**
     * Decides whether appKey goes into the login request under app_key or under app_secret.
     */
    private boolean useAppSecret = false;

    /**
     * Only UNLOGIN, LOGINING, LOGINED and DISCONNECTED are ever assigned here; onError treats
     * AUTHORIZING like a login still in progress.
     */
    public enum State {

        UNKNOWN,
        UNLOGIN,
        LOGINING,
        AUTHORIZING,
        LOGINED,
        DISCONNECTED

    }
    /**
     * Starts at UNLOGIN; connect refuses to start again while the state is LOGINED or LOGINING.
     */
    public State state = State.UNLOGIN;
    /**
     * Receives the WebSocketClient's events on its reader thread, and drives the state changes
     * that happen after connect returns.
     */
    private final WebSocketClient.Callback socketListener = new WebSocketClient.Callback() {

        @Override
        public void onOpen() {

            ToastLog.logInfoMessage("WSClient", "connect success");
            // The handshake has already succeeded here, so the login request is sent straight
            // away.
            doThirdPartyLogin();
        }

        @Override
        public void onMessage(String message) {

            if (StringUtils.isBlank(message)) {
                ToastLog.logError("WSClient", "WSClinet message is blank!!!");
            } else {
                // Messages are routed by state: in LOGINING only a login_v2 reply counts, in
                // LOGINED every message is passed on, and in any other state the message is
                // dropped.
                switch (state) {
                    case LOGINING:
                        try {
                            JSONObject json = new JSONObject(message);
                            String method = json.optString("method");
                            // A reply with another method is logged and ignored, and state stays
                            // LOGINING, so a later login_v2 reply can still complete the login.
                            if (StringUtils.isBlank(method) || !method.equals("login_v2")) {
                                ToastLog.logError("WSClient", "LOGIN, method isBlank or method not equals login_v2!!!");
                                break;
                            } else {
                                int code = json.getInt("code");
                                // Only code 4000 counts as success; for example, a reply with code
                                // 4102 sets DISCONNECTED and calls onFail with 4102.
                                if (code == 4000) {
                                    state = State.LOGINED;
                                    // Missing fields fall back to defaults; for example, an absent
                                    // turnport gives 3582 and an absent phone gives -1.
                                    OKResult result = new OKResult();
                                    result.setUid(json.optString("uid", ""));
                                    result.setBid(json.optString("", ""));
                                    result.setUsername(json.optString("username", ""));
                                    result.setPhone(json.optInt("phone", -1));
                                    result.setEmail(json.optString("email", ""));
                                    result.setTinyId(json.optString("tinyid", ""));
                                    result.setNickname(json.optString("nickname", ""));
                                    result.setPushService(json.optString("push_service", ""));
                                    result.setIsFcm(json.optInt("", 0));
                                    result.setTurnIp(json.optString("turnip", ""));
                                    result.setTurnPort(json.optInt("turnport", 3582));
                                    result.setTurnPass(json.optString("turnpass", ""));
                                    result.setTurnUser(json.optString("turnusr", ""));
                                    result.setSrvFlx(json.optString("srvflx", ""));
                                    result.setStunIp(json.optString("stunip", ""));
                                    result.setStunPort(json.optInt("stunport", 0));
                                    result.setRelayIp(json.optString("relayip", ""));
                                    result.setRelayPort(json.optInt("relayport", 0));
                                    result.setExtra(json.optString("relayudpip", ""));
                                    result.setFlag(json.optInt("relayudpport", 0));
                                    loginCallback.onOk(result);
                                } else {
                                    state = State.DISCONNECTED;
                                    loginCallback.onFail(new FailResult(code));
                                }
                            }
                        } catch (Exception ex) {
                            // Unparsable JSON, a missing code field, or an exception thrown from
                            // the callback itself ends here, reported as failure 4003.
                            ex.printStackTrace();
                            state = State.DISCONNECTED;
                            loginCallback.onFail(new FailResult(4003));
                            WSClient.this.cleanup();
                        }
                        break;
                    case LOGINED:
                        // The raw text is passed on unparsed; interpreting it is left to the
                        // callback.
                        WSClient.this.loginCallback.onMessage(message);
                        break;
                }
            }
        }

        @Override
        public void onClose(int code, String reason) {

            ToastLog.logInfo("WSClient", "Connection closed: ", code, ", reason: ", reason);

            // After close(), the socket closure it causes is not reported.
            if (stopped) {
                return;
            }
            WSClient.this.state = State.DISCONNECTED;
            // Close code 4102 ends with onFail and close(). Any other code, including the 0 that
            // WebSocketClient passes for end of stream or an SSL error, goes to onStatusCode(4003)
            // and does not close the client.
            if (code == 4102) {

                ToastLog.logInfo("WSClient", " onDisconnect not found user ", code);
                WSClient.this.loginCallback.onFail(new FailResult(4102));
                close();
            } else {
                WSClient.this.loginCallback.onStatusCode(4003);
                cleanup();
            }

        }

        @Override
        public void onBinary(byte[] payload) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void onError() {

            ToastLog.logError("WSClient", "onWebSocketError ");
            if (stopped) {
                ToastLog.logDebug("WSClient", "is stoped. return");
                return;
            }

            // An error before login completes counts as a login failure and closes the client.
            // Afterwards it is only reported as status 4003, and close() is not called.
            if (WSClient.this.state == State.UNLOGIN
                    || WSClient.this.state == State.AUTHORIZING
                    || WSClient.this.state == State.LOGINING) {
                ToastLog.logDebug("WSClient", "on login failed...");
                WSClient.this.state = State.DISCONNECTED;
                loginCallback.onFail(new FailResult(4003));
                // close() sets stopped first, so errors raised while the socket is torn down are
                // not reported a second time.
                close();
            } else {
                WSClient.this.state = State.DISCONNECTED;
                loginCallback.onStatusCode(4003);
            }
            cleanup();
        }

        @Override
        public void onReady() {

            if (stopped) {
                return;
            }
            // Suppressed after close(); otherwise each onReady from the socket becomes one
            // onComplete.
            loginCallback.onComplete();
        }

    };
    /**
     * When run, it marks the client disconnected, reports failure 4002 and cancels itself so it
     * does not fire again.
     */
    TimerTask loginTimeoutTask = new TimerTask() {

        @Override
        public void run() {

            ToastLog.logInfo("WSClient", "WSClent, login TimeOut, loginState = State.DISCONNECTED... ");
            ToastLog.logInfo("WSClient", "WSClent, onLoginFailed ResultCode == TIMEOUT ");
            state = State.DISCONNECTED;
            loginCallback.onFail(new FailResult(4002));
            loginTimeoutTask.cancel();
        }
    };
    /**
     * Receives every outcome: onOk or onFail for the login, onMessage afterwards, onStatusCode for
     * later drops, and onComplete from onReady.
     */
    private ResultCallback loginCallback;

    private void cleanup() {
    }

    /**
     * stopped starts false, so a new client reports socket events until close() is called.
     */
    public WSClient(ResultCallback callback) {

        this.stopped = false;
        this.loginCallback = callback;
    }

    /**
     * Builds the login request from the fields saved by connect; state becomes LOGINING before
     * sending, so the reply is handled by the login branch of onMessage.
     */
    private void doThirdPartyLogin() {
        try {
            JSONObject login = new JSONObject();
            // Without a password nothing is sent and no callback fires, so the state is left
            // unchanged.
            if (password != null) {
                login.put("method", "login_v2");
                login.put("name_stype", nameType);
                login.put("name", name);
                login.put("token_stype", tokenType);
                login.put("token", password);
                if (!useAppSecret) {
                    login.put("app_key", appKey);
                } else {
                    login.put("app_secret", appKey);
                }
                login.put("app_id", appId);
                login.put("extra", extra);
                state = State.LOGINING;
                this.send(login.toString());
            } else {
                ToastLog.logError("WSClient", "WSClient, doThirdPartyLogin password == null !!!");
            }
        } catch (Exception ex) {
            // A JSONException while building the request ends as failure 4003 with state
            // DISCONNECTED.
            ex.printStackTrace();
            state = State.DISCONNECTED;
            loginCallback.onFail(new FailResult(4003));

        }
    }

    @Override
    public void send(String message) {

        ToastLog.logInfo("WSClient", "send: ", message);
        // Framing and the write lock live in WebSocketClient; a failed write is reported through
        // onError rather than thrown here.
        webSocket.sendText(message);
    }

    public void connect(String url, String subProtocol,
            String name, String password, int appId,
            boolean secureFlag, JSONObject extra,
            String nameType, String tokenType, String appKey,
            int timeout, SSLSocketFactory sslSocketFactory, boolean useAppSecret) {

        // A call made while logging in or logged in is ignored. From any other state, a new
        // WebSocketClient replaces the previous one.
        if (this.state.equals(State.LOGINED)
                || this.state.equals(State.LOGINING)) {
            ToastLog.logWarning("WSClient", "warning, this client logined , do not login again");
            return;
        }

        this.name = name;
        this.password = password;
        this.appId = appId;
        this.secureFlag = secureFlag;
        this.extra = extra;
        this.nameType = nameType;
        this.tokenType = tokenType;
        this.appKey = appKey;
        this.useAppSecret = useAppSecret;
        try {
            ToastLog.logInfo("WSClient", "WSClent, login timeout: ", timeout);

            // The sub-protocol travels as an extra handshake header, which WebSocketClient writes
            // after its fixed upgrade headers.
            List client_server_header = new ArrayList();
            BasicNameValuePair nameValue = new BasicNameValuePair("Sec-WebSocket-Protocol", subProtocol);
            client_server_header.add(nameValue);

            uri = new URI(url);
            // webSocket.connect returns at once; the handshake and all later events run on the
            // client's own thread.
            webSocket = new WebSocketClient(uri, socketListener, client_server_header);
            webSocket.connect(sslSocketFactory);

        } catch (Exception ex) {
            // Failures such as a malformed url (URISyntaxException) end here with failure 4003 and
            // state DISCONNECTED.
            ToastLog.logError("WSClient", "WSClent, login startLoginTimeOutTask start... ");
            ex.printStackTrace();
            state = State.DISCONNECTED;
            loginCallback.onFail(new FailResult(4003));
        }
    }

    public boolean isLogined() {

        return state.equals(State.LOGINED);
    }

    /**
     * Only the first call does anything. stopped is set before the socket closes, so the onClose
     * or onError that the reader thread then raises is ignored.
     */
    public void close() {

        ToastLog.logError("WSClient", "WSClinet, close start....");
        ToastLog.logError("WSClient", "WSClinet, stoped: ", stopped);
        if (stopped) {
            ToastLog.logError("WSClient", "WSClinet, stoped == true return...");
            return;
        }

        stopped = true;

        try {
            // If connect never created a client, webSocket is null; the resulting
            // NullPointerException is caught and printed.
            webSocket.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void ping() {
        webSocket.sendPing();
    }
}
