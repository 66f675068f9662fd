/*
 * Runs as a single Robolectric test so the app's real HomeActivity can be driven on the JVM
 * against a local backend, writing the title, the phone banner and the map markers to standard
 * output instead of asserting them.
 */
package com.belvoro.aibanke;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.belvoro.aibanke.activity.HomeActivity;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The app's start here, with Robolectric as its host: starts the backend replacement, points the
 * app at it (backend.url), creates the application, sets the device location to -Dstart.location
 * (lat,lng), launches HomeActivity, lets the first fix and its shops arrive, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Each part is trimmed, so "39.9, 116.4" also parses; a value without a comma throws on
        // at[1].
        String[] at = System.getProperty("start.location", "39.9087,116.3975").split(",");
        // This is set before HomeActivity starts, so the screen's requests go to this backend.
        System.setProperty("backend.url", Backend.start(0).url());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The shadow location manager records this as the current GPS fix, so the home screen
        // finds it when it asks for a location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // About two seconds in all: each pass runs queued main-thread work, then waits 50 ms for
        // replies arriving on network threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        TextView banner = (TextView) home.findViewById(R.id.homeactivity_tv_verify_cell_phone);
        System.out.println("title: " + ((TextView) home.findViewById(R.id.view_title_tv_title)).getText());
        // isShown is false when the banner or any of its parents is not visible.
        System.out.println("verify-phone banner: " + (banner.isShown() ? banner.getText() : "(hidden)"));
        // The markers are read from the map fragment's map and printed one per line, in the order
        // getMarkers returns them.
        SupportMapFragment map = (SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.tencentmap_view);
        for (Marker marker : map.getMap().getMarkers()) {
            System.out.println("shop marker: " + marker.getTitle());
        }
    }
}
