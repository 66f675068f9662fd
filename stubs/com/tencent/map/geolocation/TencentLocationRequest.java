package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's request: asks for a fix with its address every 5 seconds.
 */
public class TencentLocationRequest {
    final long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
