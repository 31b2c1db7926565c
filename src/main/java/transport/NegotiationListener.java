package transport;

import com.brivaro.garvetia.core.module.call.Result;

/**
 * 协商端口的监听器接口
 */
public interface NegotiationListener {
	/**
	 * 端口协商完成
	 */
	void onCompleted();
	/**
	 * 端口协商出错
	 * @param result 错误描述
	 */
	void onResult(Result result);
}
