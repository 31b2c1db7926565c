/*
 * Implemented by the modules the engine routes messages to, with one call per message.
 */
package app.call;

import com.brivaro.garvetia.core.impl.EngineMessage;

/** A handler the device engine hands each incoming message of its registered method to. */
public interface CallController {

    void handleMethod(EngineMessage msg);

}
