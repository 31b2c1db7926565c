/*
 * Lazily builds, opens and caches one GARVETIACoreImpl. close shuts it down and clears the cache,
 * so the next createInstance builds a fresh one.
 */
package com.brivaro.garvetia.api;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;

import java.io.IOException;

public class GARVETIAInstanceCreator {

	private static GARVETIACoreImpl mGARVETIACoreImple = null;
	
	/**
	 * 生产ICVSS实例
	 * @param roleType
	 * @param listener
	 * @return
	 */
	public static GARVETIAInstance createInstance(GARVETIARoleType roleType,GARVETIAListener listener){
		
		// The field is checked both outside and inside the lock, so concurrent first calls open
		// only one core. Later calls ignore roleType and listener.
		if(mGARVETIACoreImple == null) {
			synchronized (GARVETIAInstanceCreator.class) {
				if(mGARVETIACoreImple == null) {
					mGARVETIACoreImple = new GARVETIACoreImpl();
					
					GARVETIAConfig config = new GARVETIAConfig();
					config.role = roleType;
					
					try {
						mGARVETIACoreImple.open(config, listener);
					
					} catch (IOException e) {
						e.printStackTrace();
						// Cleared on failure, so a later call retries instead of getting an
						// unopened core.
						mGARVETIACoreImple = null;
						return null;
					}
				}
			}
		}
		
		return mGARVETIACoreImple;
	}
	
	public static void close(){
		if(mGARVETIACoreImple != null){
			mGARVETIACoreImple.close();
			mGARVETIACoreImple = null;
		}
	}
}
