package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

/**
 * Stand-in for a route planning answer; each kind of route has its distance in metres and its
 * duration in minutes.
 */
public class RoutePlanningObject extends BaseObject {
    public static class Route {
        public float distance;
        public float duration;
    }
}
