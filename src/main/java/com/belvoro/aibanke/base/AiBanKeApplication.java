/*
 * Process-wide setup done once in onCreate, before any activity or receiver runs. It publishes the
 * shared preferences through PublicStaticData, creates one location manager and one location
 * request for all screens, and initialises push. Screens reach the location pair through this
 * Application's getters, so every screen uses the same request settings.
 */
package com.belvoro.aibanke.base;

import android.app.Application;
import android.content.Context;

import com.belvoro.aibanke.util.PublicStaticData;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import cn.jpush.android.api.JPushInterface;

/**
 * The application object named in the manifest. It sets up what screens and the push receiver
 * read before any of them runs.
 */
public class AiBanKeApplication extends Application {
    //定位管理器和定位请求,所有页面共用
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here because a push can start the process without any screen.
        PublicStaticData.sharedPreferences = getSharedPreferences("aibanke", Context.MODE_PRIVATE);
        // getInstance is given the application context, so the manager is not tied to any one
        // activity.
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        JPushInterface.init(this);
    }

    public TencentLocationManager getLocationManager() {
        return locationManager;
    }

    public TencentLocationRequest getLocationRequest() {
        return locationRequest;
    }
}
