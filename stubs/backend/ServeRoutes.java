/*
 * Stand-in backend: the serve tab's service news (banners) and the charging stations along a route
 * (the charge tab's stations, data/stations.json).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For each station, alongRoute projects the route's points onto a plane tangent at that station
 * and finds the nearest point on each segment. It keeps stations within 3000 metres and orders
 * them by how far along the route that nearest point lies.
 */
class ServeRoutes {
    /** a station is along the route when it is at most this far (metres) from the route's polyline */
    static final double ALONG_ROUTE_METRES = 3000;
    private static final double EARTH_RADIUS = 6371000;

    static void register(final Backend backend) {
        final Object news = Store.load("serve_news.json", new TypeToken<Map<String, Object>>() {});
        final List<ChargeRoutes.Station> stations = ChargeRoutes.stations();
        // 服务页的广告和活动资讯
        backend.route("/charge/charge/app/serviceNews", request -> Backend.ok(news));
        // 路线沿途的充电站: points = lat,lng;lat,lng;... (the route's polyline)
        backend.route("/charge/charge/app/routeCharging", request -> {
            List<double[]> line = new ArrayList<>();
            try {
                for (String point : request.param("points").split(";")) {
                    String[] ll = point.split(",");
                    line.add(new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
                }
            } catch (RuntimeException e) {
                return Backend.error(1, "路线参数错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", alongRoute(stations, line));
            return Backend.ok(data);
        });
    }

    /** The stations near the polyline, in the order the route passes them, as RouteChargingBean reads them. */
    static List<Map<String, Object>> alongRoute(List<ChargeRoutes.Station> stations, List<double[]> line) {
        List<ChargeRoutes.Station> found = new ArrayList<>();
        final Map<ChargeRoutes.Station, Double> passedAt = new LinkedHashMap<>();
        for (ChargeRoutes.Station station : stations) {
            double lat = station.latitude, lng = station.longitude;
            double best = Double.MAX_VALUE, travelled = 0, bestAt = 0;
            for (int i = 0; i < line.size(); i++) {
                // the polyline in metres on a plane tangent at the station
                double[] b = toPlane(line.get(i), lat, lng);
                double[] a = i == 0 ? b : toPlane(line.get(i - 1), lat, lng);
                double dx = b[0] - a[0], dy = b[1] - a[1], length = Math.hypot(dx, dy);
                double t = length == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / (length * length)));
                double distance = Math.hypot(a[0] + t * dx, a[1] + t * dy);
                if (distance < best) {
                    best = distance;
                    bestAt = travelled + t * length;
                }
                travelled += length;
            }
            if (best <= ALONG_ROUTE_METRES) {
                found.add(station);
                passedAt.put(station, bestAt);
            }
        }
        Collections.sort(found, (x, y) -> Double.compare(passedAt.get(x), passedAt.get(y)));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (ChargeRoutes.Station station : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            Map<String, Double> location = new LinkedHashMap<>();
            location.put("latitude", station.latitude);
            location.put("longitude", station.longitude);
            item.put("pid", station.pid);
            item.put("name", station.name);
            item.put("address", station.address);
            item.put("location", location);
            item.put("socker_num", station.socker_num);
            answer.add(item);
        }
        return answer;
    }

    private static double[] toPlane(double[] point, double lat0, double lng0) {
        double k = Math.PI / 180 * EARTH_RADIUS;
        return new double[]{(point[1] - lng0) * k * Math.cos(Math.toRadians(lat0)), (point[0] - lat0) * k};
    }
}
