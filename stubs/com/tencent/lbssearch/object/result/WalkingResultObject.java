/*
 * Each route carries its polyline points.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.Location;

import java.util.List;

/**
 * Stand-in for a walking route answer.
 */
public class WalkingResultObject extends RoutePlanningObject {
    public List<Route> routes;

    public static class Route extends RoutePlanningObject.Route {
        public List<Location> polyline;
    }
}
