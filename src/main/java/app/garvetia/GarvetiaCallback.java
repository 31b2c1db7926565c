package app.garvetia;

import org.json.JSONObject;

/**
 * Callbacks from the engine opened in GarvetiaClientFactory.createClient.
 */
public interface GarvetiaCallback {

    void onMessage(JSONObject message);

    void onStateChanged(int state);

    void onErrorCode(int errorCode);
}
