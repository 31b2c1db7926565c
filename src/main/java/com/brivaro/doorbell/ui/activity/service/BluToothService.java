/*
 * Finds a BLE peripheral by name, connects over GATT and reads one characteristic. It then writes
 * an encrypted key, derived partly from that read, back to the same characteristic. startSearch
 * begins an LE scan, and the scan callback connects to the first device whose name matches. The
 * GATT callback requests an MTU, discovers services, stores the characteristic and reads it into
 * receivedData. handleCommand then builds and writes the key. Progress goes out as PayEvent codes
 * on the default EventBus, and release tears down the shared scanner, adapter and GATT fields.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.brivaro.doorbell.event.PayEvent;
import com.brivaro.doorbell.tools.file.EncryptUtils;
import app.log.ToastLog;

import org.greenrobot.eventbus.EventBus;

public class BluToothService extends Service {

    private static String TAG = BluToothService.class.getSimpleName();
    /**
     * These are compared with UUID.toString(), which yields lowercase hex, so the constants must
     * stay lowercase in this form.
     */
    private static String SERVICE_UUID = "0000a1a2-0000-1000-8000-00805f9b34fb";
    private static String CHARACTERISTIC_UUID = "0000b1b2-0000-1000-8000-00805f9b34fb";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile BluToothService instance = null;
    private BluetoothLeScanner bluetoothLeScanner = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothGatt bluetoothGatt = null;
    /**
     * Set once a matching device is found, so later scan results with the same name do not start a
     * second connection. startSearch resets it.
     */
    private boolean deviceFound = false;
    /**
     * Only the part before the first '-' is matched against advertised device names.
     */
    private String targetDeviceName = "";
    /**
     * Filled by a successful characteristic read and also by onDescriptorWrite. handleCommand
     * needs at least 14 characters here.
     */
    private String receivedData = "";
    private BluetoothScanCallback scanCallback = null;
    /**
     * Set during service discovery. writeData dereferences it, so discovery must have found the
     * characteristic first.
     */
    BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Lazily creates one shared instance with double-checked locking.
     */
    public static BluToothService getInstance() {
        if (instance == null) {
            synchronized (BluToothService.class) {
                if (instance == null) {
                    instance = new BluToothService();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the match state, then scans only if the default adapter exists and is enabled.
     * Otherwise it posts event 334 and returns.
     */
    public void startSearch(String device_name) {
        targetDeviceName = device_name;
        deviceFound = false;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()){
            // 蓝牙不可用
            EventBus.getDefault().post(new PayEvent(334));
            return;
        }
        startBleScan();
    }
    private void startBleScan(){
        ToastLog.logDebug(TAG, "开始搜索蓝牙", Build.VERSION.SDK_INT);
        // The LE scanner exists only from API 21. Below that, no scan starts and no event is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new BluetoothScanCallback();
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            bluetoothLeScanner.startScan(scanCallback);
        }
    }

    private void connectDevice(ScanResult scanResult){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The device is fetched again from the adapter by its address rather than used
            // straight from the scan result.
            String address = scanResult.getDevice().getAddress();
            BluetoothDevice mDevice = bluetoothAdapter.getRemoteDevice(address);
            BluetoothGattCallback gattCallback= new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    Log.e(TAG, "蓝牙连接状态。。。"+newState);
                    // On connect, event 335 is posted, then an MTU of 40 is requested before
                    // service discovery.
                    if (newState == BluetoothProfile.STATE_CONNECTED){
                        EventBus.getDefault().post(new PayEvent(335));
                        //请求更大的MTU用于数据传输
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // 修改mtu大小
                            gatt.requestMtu(40);
                        }
                        // Discovery is requested here and again in onMtuChanged when the MTU
                        // change succeeds, so onServicesDiscovered can run more than once.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED){
                        Log.i(TAG, "Disconnected from GATT server.");
                        EventBus.getDefault().post(new PayEvent(336));
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e(TAG, "onServicesDiscovered: " + "GATT_SUCCESS");
                        bluetoothGatt = gatt;
                    }
                    for (BluetoothGattService service : gatt.getServices()) {
                        // getUuid().toString() is lowercase, matching the constants. Each matching
                        // characteristic is stored, read and followed by event 338.
                        if (SERVICE_UUID.equals(service.getUuid().toString())) {
                            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                if (CHARACTERISTIC_UUID.equals(characteristic.getUuid().toString())) {
                                    writeCharacteristic = characteristic;
                                    // The result arrives in onCharacteristicRead, which stores it
                                    // in receivedData for handleCommand.
                                    bluetoothGatt.readCharacteristic(writeCharacteristic);
                                    EventBus.getDefault().post(new PayEvent(338));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        byte[] data = characteristic.getValue();
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        receivedData = new String(data);
                        Log.e(TAG, "接收数据成功-->");
                    } else {
                        Log.e(TAG, "接收数据失败-->" + status);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    //获取并打印特征值
                    String heartRate = new String(characteristic.getValue());
                    Log.e(TAG, "接收数据-->onCharacteristicChanged：" + heartRate);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    Log.e(TAG, "写入数据-->onCharacteristicWrite：");
                    // Event 340 is posted whatever the write status.
                    EventBus.getDefault().post(new PayEvent(340));
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e(TAG, "接收数据成功-->" + new String(descriptor.getValue()));
                    } else {
                        Log.e(TAG, "接收数据失败-->" + status);
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    byte[] data = descriptor.getValue();
                    receivedData = new String(data);
                    Log.e(TAG, "onDescriptorWrite-->");
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.e(TAG, "onDescriptorWrite-->" + status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ToastLog.logDebug(TAG, "onMtuChanged success MTU = " + mtu);

                        gatt.discoverServices();

                    } else {
                        ToastLog.logDebug(TAG, "onMtuChanged fail ");
                    }
                }
            };
            // 调用 connectGatt 连接到 GATT Server
            // 参数 3：BluetoothGattCallback，定义了很多回调函数，用于对数据的接收，读，写操作
            mDevice.connectGatt(this, false, gattCallback);
        }
    }

    /**
     *
     * @param key 1 获取密钥
     * @param writeData
     */
    public void handleCommand(int key,String writeData) {
        // Event 339 is posted and the command is logged on every call, whatever the key.
        EventBus.getDefault().post(new PayEvent(339));
        ToastLog.logDebug(TAG, "收到指令....","...type...",key);
        String encryptData = null;
        // Only key 1 produces data. Any other key, or a blank receivedData or writeData, leaves
        // encryptData null and nothing is written.
        if (key == 1){
            if (org.apache.commons.lang3.StringUtils.isNotBlank(receivedData) && org.apache.commons.lang3.StringUtils.isNotBlank(writeData)){
                // The key is 26 characters: writeData[10,14) gives 4, the literal 5,
                // writeData[3,6) 3, receivedData[4,8) 4, writeData[8,10) 2, writeData[26,30) 4 and
                // receivedData[10,14) 4. writeData needs at least 30 characters and receivedData
                // at least 14, or substring throws.
                String keyStr = writeData.substring(10, 14) + "vswin" + writeData.substring(3, 6) + receivedData.substring(4, 8) + writeData.substring(8, 10)+ writeData.substring(26, 30) + receivedData.substring(10, 14);
                encryptData = EncryptUtils.encrypt(keyStr);
            }
        }
        if (encryptData != null){
            writeData(encryptData);
        }
    }
    /**
     * Writes with the acknowledged default write type. The boolean only says whether the write was
     * started, and completion is reported through onCharacteristicWrite.
     */
    public boolean writeData(String data){
        ToastLog.logDebug(TAG, "拼接数据加密....");
//更改特征的写入类型
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
//设置特征的值，并写入到外围设备
        writeCharacteristic.setValue(data);
        return bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so a bind request gets no interface.
        return null;
    }

    private class BluetoothScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results are handled from API 21, where the LE scanner exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ToastLog.logDebug(TAG, "蓝牙正在搜索:", result.getDevice().getName());
                if (org.apache.commons.lang3.StringUtils.isNotBlank(targetDeviceName)){
                    // For a target of "ABC-01", only devices named "ABC" match, and a device with
                    // no name never equals the prefix.
                    if (targetDeviceName.split("-")[0].equals(result.getDevice().getName()) && !deviceFound) {
                        ToastLog.logDebug(TAG, "蓝牙搜索结果:", result.getDevice().getName());
                        connectDevice(result);
                        deviceFound = true;
                        // The LE scan itself is stopped only in release, through stopScan.
                        bluetoothAdapter.cancelDiscovery();
                    }
                }
            }
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // Disconnects and closes the GATT client, then clears bluetoothGatt.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        // The adapter is nulled after discovery is cancelled, so startSearch must run again before
        // another scan.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter = null;
        }
        if (bluetoothLeScanner != null){
            // stopScan needs the same callback instance that startScan was given, which is held in
            // scanCallback.
            bluetoothLeScanner.stopScan(scanCallback);
            bluetoothLeScanner = null;
        }
    }
}
