package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's listener: fixes arrive through onLocationChanged on the main
 * thread.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    /**
     * This stub never calls onStatusUpdate; the real SDK reports GPS, Wi-Fi and cell status
     * changes through it.
     */
    void onStatusUpdate(String name, int status, String desc);
}
