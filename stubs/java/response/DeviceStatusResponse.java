/*
 * Stand-in for the BLE Wi-Fi provisioning SDK that the bind screen uses (BLE client, its callbacks and
 * responses), which is not served: the type of a device status answer. The app asks the device for
 * no status, so the stand-in client never builds one.
 */
package response;

public class DeviceStatusResponse {
}
