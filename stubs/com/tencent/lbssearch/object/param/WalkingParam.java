package com.tencent.lbssearch.object.param;

/**
 * Stand-in for a walking route request.
 */
public class WalkingParam extends RoutePlanningParam {
}
