/*
 * Opens the device engine once and hands the same instance to every caller as DeviceApi.
 */
package app.garvetia;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.iface.NetWorkType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.nio.base.NioBase;
import com.brivaro.iot.api.IOTListener;

/**
 * GarvetiaClientFactory : 自定义client客户端的生成工场.
 */
public abstract class GarvetiaClientFactory {

    private static volatile GARVETIACoreImpl client = null;
    private static       NioBase      nioBase = null;

    /**
     * @return client
     */
    public static DeviceApi createClient(GARVETIARoleType type, GarvetiaCallback callback, IOTListener listener) {
        // Only the first successful call uses type, callback and listener; later calls return the
        // existing engine and drop their arguments. client is assigned after openEngine returns,
        // so another thread never receives an engine that is not yet opened, and if openEngine
        // throws, client stays null and the next call tries again.
        if (client == null) {
            synchronized (GarvetiaClientFactory.class) {
                if (client == null) {
                    GARVETIACoreImpl engine = new GARVETIACoreImpl();
                    GarvetiaUrls urls = new GarvetiaUrls();
                    urls.roleType = type;
                    engine.openEngine(urls, callback, listener); // 初始化
                    client = engine;
                    if (GarvetiaUrls.DEFAULT_NETWORK_TYPE != NetWorkType.INTENT) {
                        nioBase = NioBase.getInstance();
                    }
                }
            }
        }
        return client;
    }

}
