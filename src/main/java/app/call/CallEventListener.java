/*
 * Callback through which a call session reports an error result to its owner.
 */
package app.call;

import com.brivaro.garvetia.core.module.call.Result;

public interface CallEventListener {
	public void onError(CallSession session, Result result);
}
