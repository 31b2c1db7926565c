package transport;

/**
 * 单个传输端的监听器接口
 */
public interface TransportListener {
	/**
	 * 新建端口成功
	 */
	void onCompleted();
	/**
	 * 端口出错
	 * @param err 错误码
	 * @param what 错误描述
	 */
	void onError(int err, String what);
}
