/*
 * Receives click method types that JsBridge relays from JavaScript.
 */
package jsbridge;

public interface JsMethodListener {

    public void onMethodTypeChanged(int methodType);
}
