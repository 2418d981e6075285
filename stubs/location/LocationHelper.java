// Stand-in for the location SDK's helper class and its location value. It answers from Android's
// LocationManager and names the city with Android's Geocoder.
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * A device location: its latitude, longitude and city (null when unknown).
     */
    public static class DeviceLocation {
        final double latitude;
        final double longitude;
        final String city;

        public DeviceLocation(double latitude, double longitude, String city) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getCity() {
            return city;
        }
    }

    public interface Listener {
        void onLocation(DeviceLocation location);
    }

    /**
     * Display name of a city: "深圳市" gives "深圳"; null or empty gives null.
     */
    public static String cityName(String city) {
        if (TextUtils.isEmpty(city)) return null;
        return city.length() > 1 && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * Display name of a region: the name itself; null or empty gives null.
     */
    public static String regionName(String region) {
        return TextUtils.isEmpty(region) ? null : region;
    }

    /**
     * Finds the device once: the last known fix when there is one, else the next fix of the first
     * enabled provider that makes fixes (not the passive one). The listener is called on the main
     * thread; nothing is called without the location permission or without any such provider.
     */
    public static void requestLocation(Context context, final Listener listener) {
        final Context app = context.getApplicationContext();
        if (app.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && app.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        try {
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                deliver(app, best, listener);
                return;
            }
            List<String> providers = lm.getProviders(true);
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) return;
            lm.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override public void onLocationChanged(Location location) {
                    deliver(app, location, listener);
                }

                @Override public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override public void onProviderEnabled(String provider) {}

                @Override public void onProviderDisabled(String provider) {}
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // The Geocoder may block on the network, so the city is looked up off the main thread.
    static void deliver(final Context app, final Location location, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override public void run() {
                String city = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(app, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) city = list.get(0).getLocality();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final DeviceLocation result = new DeviceLocation(location.getLatitude(), location.getLongitude(), city);
                main.post(new Runnable() {
                    @Override public void run() {
                        listener.onLocation(result);
                    }
                });
            }
        }.start();
    }
}
