/*
 * Callbacks for a device bind: success, failure with error code, already bound.
 */
package callback;

/**
 * Outcome of binding a camera to the account in app.bratevia.DeviceBindManager.
 */
public interface BindProcessCallback {

    void onBindSuccess(String devId);

    void onBindFailed(int error);

    void onDeviceAlreadyBound(String devId);
}
