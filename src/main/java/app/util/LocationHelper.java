/*
 * requestLocation stores the app context and callback, reports the freshest cached fix, then
 * subscribes the listener. Every fix, cached or live, goes through report, which reverse-geocodes
 * it and looks up the city code before calling back. resumeLocation and stopLocation switch the
 * subscription on and off and depend on requestLocation having set the manager first.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.brivaro.doorbell.bean.JsonReadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import app.log.ToastLog;

/**
 * Follows the phone's position from the network or GPS provider while the screen runs and hands
 * each fix to the callback: the platform geocoder's city, province and district of it, and the
 * city's code from assets/allcity.json ("" when the city is not listed there).
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationResult(String city, String province, String district, String cityCode);
    }

    /**
     * Set by requestLocation; report, hasPermission and cityCode all read it.
     */
    private Context context;
    private LocationCallback callback;
    private LocationManager manager;

    /**
     * One listener instance, so stopLocation can unregister exactly what resumeLocation
     * registered.
     */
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
        // Without permission neither the cached fix nor updates are reported; a later
        // resumeLocation starts updates once permission is granted.
        if (manager == null || !hasPermission()) {
            return;
        }
        Location location = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the newer of the two cached fixes by timestamp: network at 100 and GPS at
                // 250 reports the GPS fix. A missing or refused provider is logged and skipped.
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
        // Network is preferred when enabled; otherwise GPS is requested even when GPS is off too.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            // At most one update a minute and only after moving 100 m; updates arrive on the main
            // looper.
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
        // Either coarse or fine permission is enough.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Location location) {
        if (callback == null) {
            return;
        }
        Address address = null;
        try {
            // Asks for one address; a geocoder failure or an empty result means no callback for
            // this fix.
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            address = found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            ToastLog.logWarning("LocationHelper", " getFromLocation: ", e.getMessage());
        }
        // Fixes without a locality are dropped; province and district may still be null when
        // passed on.
        if (address != null && address.getLocality() != null) {
            callback.onLocationResult(address.getLocality(), address.getAdminArea(), address.getSubLocality(),
                    cityCode(address.getLocality()));
        }
    }

    private String cityCode(String city) {
        try {
            // The asset is read and parsed again on every fix; its City array holds objects with
            // name and code.
            JSONArray cities = new JSONObject(JsonReadUtil.getJsonStr(context, "allcity.json")).getJSONArray("City");
            for (int i = 0; i < cities.length(); i++) {
                // Exact, case-sensitive match; the first match wins, and no match or a parse error
                // gives "".
                if (city.equals(cities.getJSONObject(i).optString("name"))) {
                    return cities.getJSONObject(i).optString("code");
                }
            }
        } catch (JSONException e) {
            ToastLog.logWarning("LocationHelper", " allcity.json: ", e.getMessage());
        }
        return "";
    }
}
