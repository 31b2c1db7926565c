/*
 * Bridges the engine and the app for lock traffic. Incoming engine messages go to the callback as
 * raw JSON. Outgoing requests are built as JSON and sent through the core on the engine's task
 * queue. Each request carries method, from (the core's local id) and to (the device), plus uid and
 * name only when they are given.
 */
package lock;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.call.CallController;
import app.garvetia.GarvetiaCallback;
import app.log.ToastLog;

/**
 * The engine's smart-lock module: hands the server's lock messages (lock messages and alarms,
 * zigbee device lists, open and reset results, lock list, bind and nick changes) to the app's
 * callback, and sends the lock requests: the lock list of a device and a user's authorization.
 */
public class LockModule implements CallController {

    private static final String TAG = "LockModule";

    private final GARVETIACoreImpl core;
    private final GARVETIAEngineImpl engine;
    private final GarvetiaCallback listener;
    private GARVETIARoleType roleType;

    public LockModule(GARVETIACoreImpl core, GARVETIAEngineImpl engine, GarvetiaCallback listener) {
        this.core = core;
        this.engine = engine;
        this.listener = listener;
    }

    public void setRoleType(GARVETIARoleType roleType) {
        this.roleType = roleType;
    }

    @Override
    public void handleMethod(EngineMessage msg) {
        // Messages without JSON, or any message when the callback is null, are dropped; the whole
        // JSON is passed on without being parsed here.
        if (listener != null && msg.json != null) {
            listener.onMessage(msg.json);
        }
    }

    /** Asks the device for its locks (answered by locklist). */
    public void requestLockList(String deviceId) {
        // Sends no uid or name, so the request carries only method, from and to.
        send("locklist", deviceId, null, null);
    }

    /** Authorizes a user on the device's lock under a name (bindlock). */
    public void sendAuthorization(String deviceId, String userId, String name) {
        send("bindlock", deviceId, userId, name);
    }

    private void send(final String method, final String deviceId, final String userId, final String name) {
        // The JSON is built and sent inside the task, so the local id is read when the engine runs
        // the task, not when the request is made.
        engine.postTask(new Task() {
            @Override
            public String getName() {
                return method;
            }

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("method", method);
                    json.put("from", core.getLocalId());
                    json.put("to", deviceId);
                    if (userId != null) {
                        json.put("uid", userId);
                    }
                    if (name != null) {
                        json.put("name", name);
                    }
                    core.sendRaw(json.toString());
                } catch (JSONException | IOException e) {
                    ToastLog.logError(TAG, method, " failed: ", e);
                }
            }
        });
    }
}
