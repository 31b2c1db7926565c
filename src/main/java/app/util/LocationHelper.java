package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import app.log.ToastLog;

/**
 * Follows the phone's position from the network or GPS provider while the screen runs and hands
 * each fix to the callback. The city code is that of a location service; without one it is empty.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationResult(String latitude, String longitude, String timestamp, String cityCode);
    }

    private Context context;
    private LocationCallback callback;
    private LocationManager manager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    /** Reports the last known position at once, then follows updates until stopLocation. */
    public void requestLocation(Context context, LocationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission()) {
            return;
        }
        Location location = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                ToastLog.logWarning("LocationHelper", " ", provider, ": ", e.getMessage());
            }
        }
        if (location != null) {
            report(location);
        }
        resumeLocation();
    }

    public void resumeLocation() {
        if (manager == null || !hasPermission()) {
            return;
        }
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, 60000, 100, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            ToastLog.logWarning("LocationHelper", " requestLocationUpdates: ", e.getMessage());
        }
    }

    public void stopLocation() {
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Location location) {
        if (callback != null) {
            callback.onLocationResult(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    String.valueOf(location.getTime()), "");
        }
    }
}
