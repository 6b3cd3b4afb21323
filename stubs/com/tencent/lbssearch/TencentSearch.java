/*
 * Replacement for the Tencent LBS search web service client, a server that can't be had here.
 * It works from its input: a driving route is the straight legs start -> waypoints -> end, a few
 * points each, with the haversine length and a time at an assumed speed; reverse geocoding names
 * the nearest city of CityTable with the place's bearing and distance from its centre and the
 * coordinates; suggestion matches the keyword against CityTable. Answers come on the main Looper.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TencentSearch {
    /** assumed mean driving speed, metres per second (30 km/h) */
    static final double SPEED = 30 / 3.6;
    /** points per straight leg of a route */
    static final int LEG_STEPS = 4;
    private static final String[] BEARINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void getDirection(DrivingParam param, HttpResponseListener listener) {
        List<Location> stops = new ArrayList<>();
        stops.add(param.from);
        stops.addAll(param.waypoints);
        stops.add(param.to);
        for (Location stop : stops) {
            if (!valid(stop)) {
                fail(listener);
                return;
            }
        }
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        // Unlike the service's road route, each leg is a straight line cut into LEG_STEPS points
        // from its start; the end is added once after the loop, so one waypoint gives 2 × 4 + 1 =
        // 9 points.
        for (int leg = 0; leg + 1 < stops.size(); leg++) {
            Location a = stops.get(leg), b = stops.get(leg + 1);
            for (int i = 0; i < LEG_STEPS; i++) {
                float f = (float) i / LEG_STEPS;
                route.polyline.add(new Location(a.lat + (b.lat - a.lat) * f, a.lng + (b.lng - a.lng) * f));
            }
        }
        route.polyline.add(param.to);
        for (int i = 1; i < route.polyline.size(); i++) {
            Location a = route.polyline.get(i - 1), b = route.polyline.get(i);
            route.distance += (float) CityTable.distance(a.lat, a.lng, b.lat, b.lng);
        }
        // Straight-line length at the assumed speed: 10 km gives 10000 / 8.33 ≈ 1200 s.
        route.duration = (float) (route.distance / SPEED);
        DrivingResultObject answer = new DrivingResultObject();
        answer.result.routes.add(route);
        succeed(listener, answer);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Location at = param.location;
        if (!valid(at)) {
            fail(listener);
            return;
        }
        Object[] city = CityTable.nearest(at.lat, at.lng);
        String name = (String) city[0], province = (String) city[1];
        double centreLat = (Double) city[2], centreLng = (Double) city[3];
        double metres = CityTable.distance(centreLat, centreLng, at.lat, at.lng);
        String rough = name + "中心";
        // From 500 m out the rough address adds one of eight bearings: a point due east gives
        // angle 90, 90 / 45 = 2, so 东; 350° rounds to 8, which % 8 wraps to 北.
        if (metres >= 500) {
            double angle = Math.toDegrees(Math.atan2((at.lng - centreLng) * Math.cos(Math.toRadians(centreLat)), at.lat - centreLat));
            rough += BEARINGS[(int) Math.round((angle + 360) % 360 / 45) % 8] + String.format(Locale.US, "约%.1f公里", metres / 1000);
        }
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result.location = at;
        answer.result.address = (province.equals(name) ? "" : province) + name
                + String.format(Locale.US, "(%.5f,%.5f)", at.lat, at.lng);
        answer.result.formatted_addresses.rough = rough;
        answer.result.formatted_addresses.recommend = rough;
        answer.result.address_component.province = province;
        answer.result.address_component.city = name;
        succeed(listener, answer);
    }

    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        if (param.keyword == null) {
            fail(listener);
            return;
        }
        String keyword = param.keyword.trim();
        SuggestionResultObject answer = new SuggestionResultObject();
        for (Object[] city : CityTable.CITIES) {
            String name = (String) city[0], province = (String) city[1];
            boolean matches = name.contains(keyword) || province.contains(keyword)
                    || keyword.contains(name.substring(0, name.length() - 1));
            if (keyword.isEmpty() || !matches) {
                continue;
            }
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = name;
            data.city = name;
            data.address = (province.equals(name) ? "" : province) + name;
            data.location = new Location(((Double) city[2]).floatValue(), ((Double) city[3]).floatValue());
            answer.data.add(data);
        }
        succeed(listener, answer);
    }

    private static boolean valid(Location l) {
        return l != null && Math.abs(l.lat) <= 90 && Math.abs(l.lng) <= 180;
    }

    private void succeed(final HttpResponseListener listener, final BaseObject answer) {
        answer.message = "query ok";
        handler.post(() -> listener.onSuccess(0, answer));
    }

    private void fail(final HttpResponseListener listener) {
        handler.post(() -> listener.onFailure(310, "请求参数信息有误", null));
    }
}
