/*
 * Stand-in for the BLE Wi-Fi provisioning SDK that the bind screen uses, which is not served: a
 * small working client on Android's GATT API. connect() opens GATT to the device and discovers its
 * services; the first service that has a characteristic to write and one that notifies is taken,
 * its notifications are turned on and onGattPrepared reports it. write() sends the bytes to the
 * write characteristic (onDataSent); what the device notifies comes back in onDataReceived. The
 * given BluetoothGattCallback hears every GATT event too. No connection within the connect timeout
 * closes the link and reports onError(ERROR_CONNECT_TIMEOUT). The device type is kept for the
 * bind; the SDK's own framing and encryption are not rebuilt: the bytes go as they are.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class BindProgressHolder {

    public static final int ERROR_CONNECT_TIMEOUT = -1;
    public static final int ERROR_NO_SERVICE = -2;
    public static final int ERROR_WRITE = -3;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback;
    private BluffClientListener listener;
    private long connectTimeout = 10000L;
    private int deviceType;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCh;
    private boolean connected;

    private final Runnable timeout = () -> {
        if (!connected) {
            close();
            if (listener != null) {
                listener.onError(this, ERROR_CONNECT_TIMEOUT);
            }
        }
    };

    public BindProgressHolder(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    public void setListener(BluffClientListener listener) {
        this.listener = listener;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void connect() {
        handler.postDelayed(timeout, connectTimeout);
        gatt = device.connectGatt(context, false, new LinkCallback(), BluetoothDevice.TRANSPORT_LE);
    }

    /** Sends the bytes to the device; false when the link is not prepared. */
    public boolean write(byte[] data) {
        if (gatt == null || writeCh == null) {
            if (listener != null) {
                listener.onDataSent(this, ERROR_WRITE, data);
            }
            return false;
        }
        writeCh.setValue(data);
        boolean sent = gatt.writeCharacteristic(writeCh);
        if (listener != null) {
            listener.onDataSent(this, sent ? 0 : ERROR_WRITE, data);
        }
        return sent;
    }

    public void close() {
        handler.removeCallbacks(timeout);
        connected = false;
        writeCh = null;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private class LinkCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                handler.removeCallbacks(timeout);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
            }
            if (gattCallback != null) {
                gattCallback.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (gattCallback != null) {
                gattCallback.onServicesDiscovered(g, status);
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            for (BluetoothGattService service : g.getServices()) {
                BluetoothGattCharacteristic write = null;
                BluetoothGattCharacteristic notify = null;
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    int props = ch.getProperties();
                    if (write == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = ch;
                    }
                    if (notify == null && (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = ch;
                    }
                }
                if (write != null && notify != null) {
                    writeCh = write;
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(config);
                    }
                    if (listener != null) {
                        listener.onGattPrepared(BindProgressHolder.this, g, service, write, notify);
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onError(BindProgressHolder.this, ERROR_NO_SERVICE);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            if (listener != null) {
                listener.onDataReceived(BindProgressHolder.this, 0, ch.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (gattCallback != null) {
                gattCallback.onCharacteristicWrite(g, ch, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (gattCallback != null) {
                gattCallback.onCharacteristicRead(g, ch, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (gattCallback != null) {
                gattCallback.onDescriptorWrite(g, d, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (gattCallback != null) {
                gattCallback.onMtuChanged(g, mtu, status);
            }
        }
    }
}
