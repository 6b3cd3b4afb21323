package com.qualatra.evzhuangjia.util;

/**
 * 静态地图图片地址
 */
public class StaticMapUtil {

    /** location 为 "纬度,经度"，地图以其为中心并在该处标注 */
    public static String getMapImageUrl(String location) {
        // The same location string serves as both the center and the marker, for example
        // "39.9,116.4".
        return "http://apis.map.qq.com/ws/staticmap/v2/?center=" + location + "&zoom=16&size=640*320"
                + "&markers=size:large|color:0x508cee|" + location;
    }
}
