package com.tencent.lbssearch;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the LBS search service, answering on the main thread. Places come from the small
 * list in places.json beside this class (title, address, city, lat, lng); routes are worked out
 * from the two points: an L-shaped path through a corner, its length along the earth and a
 * duration from a walking, driving or bus speed.
 */
public class TencentSearch {
    private static final float WALK_METRES_A_MINUTE = 75;
    private static final float DRIVE_METRES_A_MINUTE = 500;
    private static final float BUS_METRES_A_MINUTE = 250;
    private static List<Place> places;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context;
    }

    /** Places whose title or address holds the keyword, in the region's city, one page of them. */
    public void search(SearchParam param, HttpResponseListener listener) {
        SearchParam.Region region = param.boundary;
        List<Place> found = find(param.keyword, region == null ? null : region.city, region != null && region.autoExtend);
        final android.location.Location here = param.orderby ? lastFix() : null;
        if (here != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(here.getLatitude(), here.getLongitude(), a.lat, a.lng),
                            distance(here.getLatitude(), here.getLongitude(), b.lat, b.lng));
                }
            });
        }
        SearchResultObject result = new SearchResultObject();
        result.count = found.size();
        result.data = new ArrayList<>();
        int first = Math.max(param.pageIndex - 1, 0) * param.pageSize;
        for (int i = first; i < Math.min(first + param.pageSize, found.size()); i++) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = found.get(i).title;
            data.address = found.get(i).address;
            data.location = new Location(found.get(i).lat, found.get(i).lng);
            result.data.add(data);
        }
        answer(listener, result);
    }

    /** Places whose title or address holds the keyword, preferring the region's city. */
    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        SuggestionResultObject result = new SuggestionResultObject();
        result.data = new ArrayList<>();
        for (Place place : find(param.keyword, param.region, true)) {
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = place.title;
            data.address = place.address;
            data.location = new Location(place.lat, place.lng);
            result.data.add(data);
        }
        result.count = result.data.size();
        answer(listener, result);
    }

    /**
     * Walking gets one route; driving and transit get one through each of the two corners of the
     * box the points span, shortest or fastest first as the policy asks. A transit route walks a
     * tenth of the way to a stop, rides to a stop a tenth of the way before the end and walks on.
     */
    public void getDirection(RoutePlanningParam param, HttpResponseListener listener) {
        Location from = param.from;
        Location to = param.to;
        Location[] corners = {new Location(from.lat, to.lng), new Location(to.lat, from.lng)};
        if (param instanceof DrivingParam) {
            DrivingResultObject result = new DrivingResultObject();
            result.routes = new ArrayList<>();
            for (Location corner : corners) {
                DrivingResultObject.Route route = new DrivingResultObject.Route();
                route.polyline = Arrays.asList(from, corner, to);
                route.distance = length(route.polyline);
                route.duration = route.distance / DRIVE_METRES_A_MINUTE;
                result.routes.add(route);
            }
            if (((DrivingParam) param).policy == RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE) {
                sort(result.routes, false);
            }
            answer(listener, result);
        } else if (param instanceof TransitParam) {
            TransitResultObject result = new TransitResultObject();
            result.routes = new ArrayList<>();
            for (Location corner : corners) {
                TransitResultObject.Line line = new TransitResultObject.Line();
                line.title = String.valueOf(result.routes.size() + 1);
                line.polyline = Arrays.asList(between(from, corner, 0.1f), corner, between(corner, to, 0.9f));
                line.geton = stop(line.polyline.get(0));
                line.getoff = stop(line.polyline.get(2));
                TransitResultObject.Transit ride = new TransitResultObject.Transit();
                ride.lines = Collections.singletonList(line);
                TransitResultObject.Walking walkToStop = new TransitResultObject.Walking();
                walkToStop.polyline = Arrays.asList(from, line.polyline.get(0));
                TransitResultObject.Walking walkFromStop = new TransitResultObject.Walking();
                walkFromStop.polyline = Arrays.asList(line.polyline.get(2), to);
                TransitResultObject.Route route = new TransitResultObject.Route();
                route.steps = Arrays.asList(walkToStop, ride, walkFromStop);
                float walked = length(walkToStop.polyline) + length(walkFromStop.polyline);
                float ridden = length(line.polyline);
                route.distance = walked + ridden;
                route.duration = walked / WALK_METRES_A_MINUTE + ridden / BUS_METRES_A_MINUTE;
                result.routes.add(route);
            }
            if (((TransitParam) param).policy == RoutePlanningParam.TransitPolicy.LEAST_TIME) {
                sort(result.routes, true);
            }
            answer(listener, result);
        } else {
            WalkingResultObject result = new WalkingResultObject();
            WalkingResultObject.Route route = new WalkingResultObject.Route();
            route.polyline = Arrays.asList(from, corners[0], to);
            route.distance = length(route.polyline);
            route.duration = route.distance / WALK_METRES_A_MINUTE;
            result.routes = Collections.singletonList(route);
            answer(listener, result);
        }
    }

    /**
     * Every request ends in onSuccess with code 0, posted to the main thread, and onFailure is
     * never called; the service itself reports network and request errors through onFailure.
     */
    private void answer(final HttpResponseListener listener, final BaseObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(0, result);
            }
        });
    }

    /** The device's last known fix, or null. */
    private android.location.Location lastFix() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return fix != null ? fix : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /** Matches in the city (any city when it is empty); all matches if none is there and extend is set. */
    private static List<Place> find(String keyword, String city, boolean extend) {
        List<Place> all = new ArrayList<>();
        List<Place> inCity = new ArrayList<>();
        for (Place place : places()) {
            if (keyword != null && (place.title.contains(keyword) || place.address.contains(keyword))) {
                all.add(place);
                if (city == null || place.city.contains(city) || city.contains(place.city)) {
                    inCity.add(place);
                }
            }
        }
        return inCity.isEmpty() && extend ? all : inCity;
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(TencentSearch.class.getResourceAsStream("places.json"),
                    StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    private static void sort(List<? extends RoutePlanningObject.Route> routes, final boolean byDuration) {
        Collections.sort(routes, new Comparator<RoutePlanningObject.Route>() {
            @Override
            public int compare(RoutePlanningObject.Route a, RoutePlanningObject.Route b) {
                return byDuration ? Float.compare(a.duration, b.duration) : Float.compare(a.distance, b.distance);
            }
        });
    }

    private static TransitResultObject.Stop stop(Location at) {
        TransitResultObject.Stop stop = new TransitResultObject.Stop();
        stop.title = String.format(Locale.US, "%.4f,%.4f", at.lat, at.lng);
        return stop;
    }

    private static Location between(Location a, Location b, float share) {
        return new Location(a.lat + (b.lat - a.lat) * share, a.lng + (b.lng - a.lng) * share);
    }

    /** Metres along the polyline. */
    private static float length(List<Location> polyline) {
        double metres = 0;
        for (int i = 1; i < polyline.size(); i++) {
            metres += distance(polyline.get(i - 1).lat, polyline.get(i - 1).lng, polyline.get(i).lat, polyline.get(i).lng);
        }
        return (float) metres;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static class Place {
        String title;
        String address;
        String city;
        float lat;
        float lng;
    }
}
