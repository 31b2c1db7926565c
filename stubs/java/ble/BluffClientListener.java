/*
 * Stand-in for the BLE Wi-Fi provisioning SDK that the bind screen uses, which is not served: the
 * callbacks of BindProgressHolder. Each does nothing until the app overrides it.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

import response.DeviceStatusResponse;
import response.DeviceVersionResponse;

public abstract class BluffClientListener {

    /** The link is up: the service with a write and a notify characteristic was found. */
    public void onGattPrepared(BindProgressHolder client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeCh, BluetoothGattCharacteristic notifyCh) {
    }

    public void onDataSent(BindProgressHolder client, int errCode, byte[] data) {
    }

    public void onDataReceived(BindProgressHolder client, int errCode, byte[] data) {
    }

    public void onError(BindProgressHolder client, int errCode) {
    }

    public void onDeviceStatusResponse(BindProgressHolder client, int errCode, DeviceStatusResponse response) {
    }

    public void onDeviceVersionResponse(BindProgressHolder client, int errCode, DeviceVersionResponse response) {
    }

    public void onDeviceScanResult(BindProgressHolder client, int errCode, List<Object> results) {
    }
}
