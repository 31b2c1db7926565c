/*
 * Keeps one process-wide DeviceApi, created lazily by GarvetiaClientFactory in the CLIENT role,
 * behind a double-checked singleton.
 */
package app.db;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.iot.api.IOTListener;

import app.garvetia.DeviceApi;
import app.garvetia.GarvetiaCallback;
import app.garvetia.GarvetiaClientFactory;

public class ClientManager {
    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * instance.
     */
    private volatile static  ClientManager clientManager;
    private DeviceApi client;

    private ClientManager(GarvetiaCallback garvetiaCallback, IOTListener listener){
        synchronized (ClientManager.class){
            client = GarvetiaClientFactory.createClient(GARVETIARoleType.CLIENT, garvetiaCallback, listener);
        }
    }

    /**
     * Only the first call's callback and listener are used; later calls return the existing
     * instance and ignore their arguments.
     */
    public static ClientManager getInstance(GarvetiaCallback garvetiaCallback, IOTListener listener){
        if (null == clientManager){
            synchronized (ClientManager.class){
                if (null == clientManager){
                    clientManager = new ClientManager(garvetiaCallback, listener);
                }
            }
        }
        return clientManager;
    }

    public DeviceApi getClient(){
        return client;
    }
}
