/*
 * Receives the single outcome of a TransportNegotiation: success, or the combined Result.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.module.call.Result;

public interface TransportNegotiationListener {
    public void onCompleted();
    public void onError(Result error);
}
