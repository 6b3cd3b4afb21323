/*
 * Stand-in backend: the charge tab's endpoints -- stations near a point (data/stations.json) with the
 * distance from the user and the user's saved filter applied, the city list and a city's location
 * (data/cities.json), and the user's filter choices (load and save, kept per user while it runs).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChargeRoutes {
    /** One station of data/stations.json; payment holds codes, chain the car brands it serves. */
    public static class Station {
        public int pid;
        public String name, address, kindCode, servicePro_icon;
        public double latitude, longitude;
        public int plotKind, dynamic, open24H, parking_fee;
        public List<String> payment, chain;
        public List<Map<String, Object>> sockerParams;
        public Map<String, Integer> socker_num;
    }

    static class City {
        String city, letter;
        double lat, lng;
    }

    static class Cities {
        List<String> hot;
        List<City> cities;
    }

    /** The filter choices as the app sends and reads them; a user without saved ones gets these. */
    static class Filter {
        String chain_code = "", payment = "";
        int charging_mode = 2, parking_fee = 2, plot_kind = 0, open24H = 0, user_id;
    }

    static final String[][] PAYMENT_NAMES = {{"0", "免费"}, {"1", "现金"}, {"102", "微信"}, {"101", "支付宝"},
            {"407", "扫码充电"}, {"507", "特来电app"}, {"500", "其他app"}, {"401", "国网普通卡"}, {"490", "国网高速卡"},
            {"406", "普天充值卡"}, {"491", "小易充值卡"}, {"492", "易充卡"}, {"400", "其它充值卡"}};

    public static List<Station> stations() {
        return Store.load("stations.json", new TypeToken<List<Station>>() {});
    }

    static void register(final Backend backend) {
        final Store store = backend.store;
        final List<Station> stations = stations();
        final Cities cities = Store.load("cities.json", new TypeToken<Cities>() {});
        final Map<String, Filter> filters = new HashMap<>();
        // 附近的充电站: 中心点 lng/lat, 半径 radius(米); 距离从用户位置 myLng/myLat 算起(公里)
        backend.route("/charge/charge/poi/nearby", request -> {
            double lat = Double.parseDouble(request.param("lat")), lng = Double.parseDouble(request.param("lng"));
            double myLat = Double.parseDouble(request.param("myLat")), myLng = Double.parseDouble(request.param("myLng"));
            double radius = Double.parseDouble(request.param("radius"));
            Store.User user = store.userOf(request.param("access_token"));
            Filter filter = user == null ? null : filters.get(user.userId);
            List<JsonObject> found = new ArrayList<>();
            for (Station s : stations) {
                if (distance(lat, lng, s.latitude, s.longitude) <= radius && (filter == null || matches(s, filter))) {
                    found.add(answer(s, distance(myLat, myLng, s.latitude, s.longitude) / 1000));
                }
            }
            found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("location", point(lat, lng));
            data.put("data", found);
            return Backend.ok(data);
        });
        // 城市列表: 热门城市和按首字母分组的城市
        backend.route("/charge/charge/city/list", request -> {
            List<Map<String, String>> top = new ArrayList<>();
            for (String name : cities.hot) {
                top.add(cityItem(name));
            }
            Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
            for (char letter : "ABCDEFGHJKLMNPQRSTWXYZ".toCharArray()) {
                groups.put(String.valueOf(letter), new ArrayList<>());
            }
            for (City city : cities.cities) {
                groups.get(city.letter).add(cityItem(city.city));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("top", top);
            list.put("cityList", groups);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", list);
            return Backend.ok(data);
        });
        // 城市的位置
        backend.route("/charge/charge/city/location", request -> {
            for (City city : cities.cities) {
                if (city.city.equals(request.param("city"))) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("title", city.city);
                    result.put("location", point(city.lat, city.lng));
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("errcode", 0);
                    answer.put("result", result);
                    return Backend.GSON.toJson(answer);
                }
            }
            return Backend.error(1, "没有该城市");
        });
        // 用户的筛选条件
        backend.route("/charge/charge/users/chargeCfg", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null || user.visitorCode != null) {
                return Backend.error(3, "请先登录");
            }
            Filter filter = filters.get(user.userId);
            if (filter == null) {
                filter = new Filter();
                filter.user_id = Integer.parseInt(user.userId);
            }
            return Backend.ok(filter);
        });
        backend.route("/charge/charge/users/saveChargeCfg", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null || user.visitorCode != null) {
                return Backend.error(3, "请先登录");
            }
            Filter filter = new Filter();
            filter.user_id = Integer.parseInt(user.userId);
            filter.chain_code = request.param("chain_code");
            filter.payment = request.param("payment");
            filter.charging_mode = Integer.parseInt(request.param("charging_mode"));
            filter.parking_fee = Integer.parseInt(request.param("parking_fee"));
            filter.plot_kind = Integer.parseInt(request.param("plot_kind"));
            filter.open24H = Integer.parseInt(request.param("open24H"));
            filters.put(user.userId, filter);
            return Backend.ok(new HashMap<>());
        });
    }

    /** 2 (or 0 for plot_kind/open24H, "" for codes) = no condition. */
    static boolean matches(Station s, Filter f) {
        int fast = s.socker_num.get("SDCquick_num") + s.socker_num.get("SACquick_num");
        int slow = s.socker_num.get("SACslow_num") + s.socker_num.get("SDCslow_num");
        if (f.charging_mode == 1 && fast == 0 || f.charging_mode == 0 && slow == 0) {
            return false;
        }
        if (f.parking_fee != 2 && f.parking_fee != s.parking_fee || f.plot_kind == 1 && s.plotKind != 1
                || f.open24H == 1 && s.open24H != 1 || !f.chain_code.isEmpty() && !s.chain.contains(f.chain_code)) {
            return false;
        }
        if (f.payment.isEmpty()) {
            return true;
        }
        for (String code : f.payment.split(",")) {
            if (s.payment.contains(code)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject answer(Station s, double km) {
        JsonObject poi = Backend.GSON.toJsonTree(s).getAsJsonObject();
        List<String> names = new ArrayList<>();
        for (String code : s.payment) {
            for (String[] pair : PAYMENT_NAMES) {
                if (pair[0].equals(code)) {
                    names.add(pair[1]);
                }
            }
        }
        poi.add("payment", Backend.GSON.toJsonTree(names));
        poi.addProperty("distance", String.format(Locale.US, "%.2f", km));
        JsonObject location = new JsonObject();
        location.addProperty("latitude", s.latitude);
        location.addProperty("longitude", s.longitude);
        poi.add("location", location);
        return poi;
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        return point;
    }

    private static Map<String, String> cityItem(String name) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("city", name);
        return item;
    }

    /** Haversine distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
