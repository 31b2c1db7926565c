/*
 * Stand-in for the BLE Wi-Fi provisioning SDK that the bind screen uses, which is not served: the
 * type of a device version answer. The app asks the device for no version, so the stand-in client
 * never builds one.
 */
package response;

public class DeviceVersionResponse {
}
