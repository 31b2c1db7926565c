package transport;

import app.user.Buddy;
import app.log.ToastLog;

import com.brivaro.garvetia.core.iface.Session;

/**
 * 传输会话
 */
public abstract class TransportSession extends Session {
	/** 会话工厂 */
	protected TransportSessionManager sessionFactory;
	protected TransportListener listener;
	protected Buddy connectionInfo;
	/**
	 * 2001 is the default result code. closeWithCode overwrites it, and the negotiator collects it
	 * through getTimeout() into its failure Result.
	 */
	protected int timeout = 2001;
	
	/**
	 * 创建者确认当前会话成功
	 */
	@Override
	public final void markOk(){
		// State moves to OK before the listener hears of it, so isActive() is already true inside
		// onCompleted.
		state = State.OK;
		if(listener != null){
			listener.onCompleted();
		}		
	}
	/**
	 * 确定会话是否已经被关闭
	 */
	@Override
	public final boolean isClosed(){
		return state == State.CLOSED;
	}
	@Override
	public final void onTimeout(){
		// 如果会话已经运行起来,就是成功了,不需要做超时处理
		if(state == State.OK || state == State.RUNNING || state == State.CLOSED || state == State.STOPPED){
			return;
		}
		ToastLog.logError("TransportSession", " TransportSession is timeout, try to close, state: ", state);
		// A timeout is reported as code 4002 through the same path as any other error.
		this.closeWithCode(4002);
	}
	public final boolean isActive(){
		return state == State.OK || state == State.RUNNING;
	}
	public final boolean isFinished(){
		return state == State.CLOSED || state == State.STOPPED;
	}
	public final void closeWithCode(int err){
		// Repeat closes are ignored, so the listener gets at most one onError through this path.
		if(isStoppedOrClosed()){
			ToastLog.logError("TransportSession", "this session already closed");
			return;
		}
		
		// The error code is kept in timeout so that getResult can report why each session ended.
		timeout = err;
		cancelTimeoutTask();
		if(listener != null){
			// With a listener present, the session is only marked STOPPED and not closed.
			// Releasing it is left to whoever owns the listener. Without a listener it is closed
			// at once.
			state = State.STOPPED;
			listener.onError(err, "TODO");
		}else{
			close();
		}
	}
	
	public final void setListener(TransportListener listener){
		this.listener = listener;
	}

	public final void setConnectionInfo(Buddy connectInfo){
		this.connectionInfo = connectInfo;
	}    

	/**
	 * Returns the native channel handle. The implementations return 0 when no transport is
	 * attached.
	 */
	abstract public long getChannel();
	abstract public String getType();
	abstract public void close();
		
	public final Buddy getConnectionInfo(){
		return connectionInfo;
	}
	public final String getId(){
		return sessionId;
	}
	public final int getTimeout(){
		return timeout;
	}
}
