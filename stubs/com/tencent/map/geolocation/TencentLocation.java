/*
 * Wraps an Android fix and an optional Geocoder address; every address getter turns a missing
 * address or part into an empty string.
 */
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for a location SDK fix: the device's Android fix, with its address parts from Android's
 * Geocoder, or "" where it gave none.
 */
public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location location;
    private final Address address;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getStreetNo() {
        return address == null ? "" : text(address.getSubThoroughfare());
    }

    public String getAddress() {
        return address == null ? "" : text(address.getAddressLine(0));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
