/*
 * Stand-in for the Tencent LBS search service's RoutePlanningParam: start and end of a route.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class RoutePlanningParam {
    public enum DrivingPolicy {
        LEAST_TIME
    }

    public Location from;
    public Location to;
}
