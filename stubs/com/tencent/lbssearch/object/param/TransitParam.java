package com.tencent.lbssearch.object.param;

/**
 * Stand-in for a public transport route request; the policy sets the order of the routes.
 */
public class TransitParam extends RoutePlanningParam {
    public TransitPolicy policy;

    public TransitParam policy(TransitPolicy policy) {
        this.policy = policy;
        return this;
    }
}
