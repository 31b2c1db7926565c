/*
 * Base for the LAN, P2P and TURN sessions; it turns the inherited session lifecycle into
 * DataChannelCompleteListener events. onOK marks the session OK and reports success. onClose and
 * onTimeout record an error code, then either stop the session and report the error or, with no
 * listener, close it. isSuccess and isFailed read the inherited state so TransportNegotiation can
 * compare sessions.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.iface.Session;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.utils.ELog;

/**
 * Role: 传输会话抽象
 */

public abstract class TransportSession extends Session {
    private static final String TAG = "TransportSession";
    /** 远端用户信息 */
    protected UserManager.Buddy remoteBuddy;

    /** 事件监听 */
    protected DataChannelCompleteListener listener;

    /** 传输控制管理器 */
    protected TransportManager manager;


    /** 错误码 */
    protected int errCode = 2001;

    /**
     * 设置远端用户信息
     *
     * @param buddy 远端用户信息
     */
    public final void setRemoteBuddy(UserManager.Buddy buddy) {
        remoteBuddy = buddy;
    }

    /**
     * 获取远端用户信息
     *
     * @return 远端用户信息
     */
    public final UserManager.Buddy getRemoteBuddy() {
        return remoteBuddy;
    }

    /**
     * 设置事件监听
     *
     * @param listener
     */
    public final void setListener(DataChannelCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * getChannelType.
     *
     * 子类覆盖该方法用于返回本类的通道类型
     *
     * @return 通道类型
     */
    public abstract String getChannelType();

    public abstract long getChannel();

    /**
     * getID
     *
     * @return 会话ID
     */
    public final String getChannelID(){
        return sid;
    };

    public final int getError(){
        return errCode;
    }

    /******************************************************************************************
     *
     * 生命周期函数
     *
     *****************************************************************************************/

    @Override
    public final void onTimeout() {
        // A timeout is ignored once the session is confirmed, running or already finished; the
        // check assumes RUNNING is set elsewhere.
        if (state == State.OK || state == State.RUNNING || state == State.CLOSED || state == State.STOPPED) {
            return;
        }

        ELog.e(TAG, "turn session is timeout, try to close, state: ", state);
        onClose(4002);
    }

    @Override
    public void onOpenCallTimeout() {

    }

    /**
     * 呼叫请求创建成功
     */
    @Override
    public final void onOK() {
        state = State.OK;
        if(listener != null){
            listener.onCompleted();
        }
    }

    /**
     * 请求创建失败
     *
     * @param errCode 错误码
     */
    @Override
    public final void onClose(int errCode) {

        // Once isDied reports the session dead, later failures are ignored and the first error
        // code is kept.
        if (isDied()) {
            ELog.e(TAG, "this session already closed");
            return;
        }

        this.errCode = errCode;

        /* 取消状态监控任务 */
        cancelTimeoutTask();
        // With a listener the session is only marked STOPPED, not closed, so its native handles
        // stay open until the owner calls close; without one it closes itself.
        if(listener != null){
            state = State.STOPPED;
            listener.onError(errCode,"TODO");
        }else{
            close();
        }

    }

    public abstract void close();

    /**
     * 当前会话是否已关闭
     *
     * @return true/false
     */
    @Override
    public final boolean isClosed() {
        return state == State.CLOSED;
    }

    /**
     * 是否已创建成功
     *
     * @return true/false
     */
    public final boolean isSuccess() {
        // RUNNING counts as success alongside OK, while STOPPED and CLOSED count as failed; any
        // other state is neither, i.e. still pending.
        return state == State.OK || state == State.RUNNING;
    }

    public final boolean isFailed(){
        return state == State.CLOSED || state == State.STOPPED;
    }
}
