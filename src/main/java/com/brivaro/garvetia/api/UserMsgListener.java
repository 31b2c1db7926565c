/*
 * Callback for one sendUserMessage call: onSuccess, or onFailed with an ErrorCode and text.
 */
package com.brivaro.garvetia.api;

import com.brivaro.garvetia.utils.ErrorCode;

public interface UserMsgListener {

	/**
	 * onSuccess 发用户消息成功后回调
	 */
	public void onSuccess();
	
	/**
	 * onFailed 发用户消息失败后回调
	 * @param code 返回错误码
	 */
	public void onFailed(ErrorCode code, String msg);
	
}
