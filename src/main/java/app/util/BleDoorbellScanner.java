/*
 * Shared BLE scan helpers: the static settings and name lookup need no state, while the singleton
 * holds the callback of the scan it tracks so that stopScan can end it.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

/**
 * The app's BLE scan for devices to bind: the scan settings every bind scan uses, the advertised
 * name of a result, and the one shared scan, which a bind screen stops before it scans itself.
 */
public class BleDoorbellScanner {

    private static final BleDoorbellScanner INSTANCE = new BleDoorbellScanner();

    /**
     * Callback of the running shared scan, or null; stopScan always clears it.
     */
    private ScanCallback callback;

    public static BleDoorbellScanner getInstance() {
        return INSTANCE;
    }

    /** Low-latency scan settings: a bind screen waits for the device while the user looks on. */
    public static ScanSettings createScanSettings() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    /** The name in the advertisement, else the device's cached name; null when neither is known. */
    public static String getDeviceName(ScanResult result) {
        // The scan record can be missing, so it is checked before its name is read.
        if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
            return result.getScanRecord().getDeviceName();
        }
        return result.getDevice() == null ? null : result.getDevice().getName();
    }

    /** Stops the shared scan if one runs. */
    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or no LE scanner while Bluetooth is off, there is nothing to stop.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (callback != null && scanner != null) {
            scanner.stopScan(callback);
        }
        // Cleared even when the scanner is unavailable, so the same callback is never stopped
        // twice.
        callback = null;
    }
}
