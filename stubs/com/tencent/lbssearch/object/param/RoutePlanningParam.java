/*
 * Setters chain; each policy enum here holds one value only.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Stand-in for a route planning request: start and end point.
 */
public class RoutePlanningParam {
    public Location from;
    public Location to;

    public RoutePlanningParam from(Location from) {
        this.from = from;
        return this;
    }

    public RoutePlanningParam to(Location to) {
        this.to = to;
        return this;
    }

    public enum DrivingPolicy {
        LEAST_DISTANCE
    }

    public enum TransitPolicy {
        LEAST_TIME
    }
}
