/*
 * Paired success and failure hooks; the success result is untyped, so receivers cast it.
 */
package listener;

/** Result of setting a device configuration (or of a device operation): what was set, or the failed operation and its error code. */
public interface ConfigCallback {

    void onSetSuccess(Object result);

    void onSetFailed(int operationType, int errorCode);

}
