/*
 * Stand-in for the Tencent LBS search service's DrivingResultObject: driving routes.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject extends BaseObject {
    public Result result = new Result();

    public static class Result {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        /** metres */
        public float distance;
        /** seconds */
        public float duration;
        public List<Location> polyline = new ArrayList<>();
    }
}
