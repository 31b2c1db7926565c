/*
 * Forwards each engine message it is given to the registered callback as the message's raw JSON; a
 * message that arrives with no callback set, or without JSON, is dropped.
 */
package alarm;

import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;

import app.call.CallController;
import app.garvetia.GarvetiaCallback;

/**
 * The engine's alarm and ring module: hands the server's alarm and ring messages (newalm, almlist,
 * ringlist, delalm, delring) to the app's callback.
 */
public class AlarmRingModule implements CallController {

    private final GARVETIACoreImpl core;
    private final GARVETIAEngineImpl engine;
    private GarvetiaCallback listener;

    public AlarmRingModule(GARVETIACoreImpl core, GARVETIAEngineImpl engine) {
        this.core = core;
        this.engine = engine;
    }

    public void setListener(GarvetiaCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMethod(EngineMessage msg) {
        // Nothing is buffered: a message that arrives before setListener, or after the listener is
        // set to null, is lost.
        if (listener != null && msg.json != null) {
            listener.onMessage(msg.json);
        }
    }
}
