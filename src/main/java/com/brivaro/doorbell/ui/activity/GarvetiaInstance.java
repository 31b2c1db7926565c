/*
 * Lazily builds one shared client-role GARVETIA core, starting SelectorService and opening the
 * core with the given listener. Later callers get the same instance, and their listener is
 * ignored.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.garvetia.api.GARVETIAConfig;
import com.brivaro.garvetia.api.GARVETIAInstance;
import com.brivaro.garvetia.api.GARVETIAInstanceCreator;
import com.brivaro.garvetia.api.GARVETIAListener;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.nio.base.SelectorService;

import java.io.IOException;

/**传入listener值创建ICVSS对象
 */
public class GarvetiaInstance {
	/**
	 * Set only after open succeeds, so it stays null while no core has opened.
	 */
	public static GARVETIAInstance mCore;

	public static GARVETIAInstance getIntance(GARVETIAListener listener){
        if(mCore == null){
            SelectorService.startService();
            GARVETIAInstance core = GARVETIAInstanceCreator.createInstance(GARVETIARoleType.CLIENT,listener);
            GARVETIAConfig config = new GARVETIAConfig();
            config.role = GARVETIARoleType.CLIENT;
            try {
                core.open(config,listener);
                mCore = core;
            } catch (IOException e) {
                e.printStackTrace();
                return core;
            }
        }
		return mCore;
	}

}
