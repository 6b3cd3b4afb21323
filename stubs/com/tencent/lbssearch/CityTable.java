/*
 * Part of the stand-in for the Tencent LBS search web service (and the location stand-in):
 * its own small table of Chinese cities with their centres, and the great-circle distance.
 */
package com.tencent.lbssearch;

public final class CityTable {
    /** name, province, centre latitude, centre longitude */
    public static final Object[][] CITIES = {
            {"北京市", "北京市", 39.9042, 116.4074},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"天津市", "天津市", 39.3434, 117.3616},
            {"重庆市", "重庆市", 29.5630, 106.5516},
            {"广州市", "广东省", 23.1291, 113.2644},
            {"深圳市", "广东省", 22.5431, 114.0579},
            {"杭州市", "浙江省", 30.2741, 120.1551},
            {"南京市", "江苏省", 32.0603, 118.7969},
            {"武汉市", "湖北省", 30.5928, 114.3055},
            {"成都市", "四川省", 30.5728, 104.0668},
            {"西安市", "陕西省", 34.3416, 108.9398},
            {"长沙市", "湖南省", 28.2282, 112.9388},
            {"郑州市", "河南省", 34.7466, 113.6254},
            {"沈阳市", "辽宁省", 41.8057, 123.4315},
            {"青岛市", "山东省", 36.0671, 120.3826},
            {"厦门市", "福建省", 24.4798, 118.0894},
    };

    private CityTable() {
    }

    /** The row of the city whose centre is nearest to the point. */
    public static Object[] nearest(double lat, double lng) {
        Object[] best = CITIES[0];
        for (Object[] city : CITIES) {
            if (distance(lat, lng, (Double) city[2], (Double) city[3]) < distance(lat, lng, (Double) best[2], (Double) best[3])) {
                best = city;
            }
        }
        return best;
    }

    /** The province of a city named in the table, else "". */
    public static String provinceOf(String city) {
        for (Object[] row : CITIES) {
            if (row[0].equals(city)) {
                return (String) row[1];
            }
        }
        return "";
    }

    /** Haversine distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
