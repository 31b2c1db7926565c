/*
 * close() is the only lifecycle call an implementation must provide.
 */
package com.brivaro.garvetia.jni;

/**
 * A native transport that holds a handle until closed.
 */
public interface Transport {
	void close();
}
