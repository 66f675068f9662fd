package com.tencent.lbssearch.object.param;

/**
 * Stand-in for a driving route request; the policy sets the order of the routes.
 */
public class DrivingParam extends RoutePlanningParam {
    public DrivingPolicy policy;

    public DrivingParam policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }
}
