/*
 * Callbacks for the two outcomes of an add-device request, success or failure.
 */
package app.listener;

/** The result of adding a shared camera to the account: added, or the SDK's error code. */
public interface AccountViewListener {

    void onAddDevSuccess();

    void onAddDevFailed(int errorCode);
}
