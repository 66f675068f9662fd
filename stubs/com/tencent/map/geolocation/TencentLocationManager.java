package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the location SDK: the device is the source. Each listener is registered with
 * Android's LocationManager (GPS and network, main looper) and gets every Android fix as a
 * TencentLocation with ERROR_OK; the last known fix, if any, is handed over right after a request.
 */
public class TencentLocationManager {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager per application (a test run makes a new application for each test). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns 0: the error codes 1 to 3 concern the real SDK's setup and never occur here. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        final LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new TencentLocation(location, geocode(location)), TencentLocation.ERROR_OK, "");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, androidListener);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (locationManager.getProvider(provider) != null) {
                locationManager.requestLocationUpdates(provider, request.interval, 0, androidListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only if the request is still the listener's current one.
                    if (listeners.get(listener) == androidListener) {
                        androidListener.onLocationChanged(fix);
                    }
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    private Address geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
