package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.Location;

import java.util.List;

/**
 * Stand-in for a public transport route answer: each route is a list of walking and riding steps.
 */
public class TransitResultObject extends RoutePlanningObject {
    public List<Route> routes;

    public static class Route extends RoutePlanningObject.Route {
        public List<Segment> steps;
    }

    public abstract static class Segment {
    }

    public static class Walking extends Segment {
        public List<Location> polyline;
    }

    public static class Transit extends Segment {
        public List<Line> lines;
    }

    /** A line to ride, from the stop to get on at to the stop to get off at. */
    public static class Line {
        public String title;
        public List<Location> polyline;
        public Stop geton;
        public Stop getoff;
    }

    public static class Stop {
        public String title;
    }
}
