/*
 * Stand-in for the Tencent LBS search service's DrivingParam: a driving route request.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class DrivingParam extends RoutePlanningParam {
    public final List<Location> waypoints = new ArrayList<>();
    public DrivingPolicy policy = DrivingPolicy.LEAST_TIME;

    public DrivingParam from(Location from) {
        this.from = from;
        return this;
    }

    public DrivingParam to(Location to) {
        this.to = to;
        return this;
    }

    /**
     * Stored only; TencentSearch here never reads it, and every route is straight legs.
     */
    public DrivingParam policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingParam addWayPoint(Location point) {
        waypoints.add(point);
        return this;
    }
}
