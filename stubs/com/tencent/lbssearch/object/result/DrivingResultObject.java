/*
 * Fields are plain public data.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.Location;

import java.util.List;

/**
 * Stand-in for a driving route answer.
 */
public class DrivingResultObject extends RoutePlanningObject {
    public List<Route> routes;

    public static class Route extends RoutePlanningObject.Route {
        public List<Location> polyline;
    }
}
