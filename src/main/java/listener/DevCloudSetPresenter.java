/*
 * Three void hooks; only renaming carries data, the new device name.
 */
package listener;

/** What the device settings list asks of its screen: show the progress dialog, delete the device, rename it. */
public interface DevCloudSetPresenter {

    void showProgress();

    void onDeleteDevice();

    void setDeviceName(String name);

}
