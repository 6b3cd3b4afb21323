/*
 * Starts driving navigation in one of three map apps. The open* methods take coordinates as
 * strings, parse them to doubles and pass them to the navigateIn* methods with fixed start and end
 * labels. Each navigateIn* method builds that app's own URI and hands it to open. open targets the
 * app's package and shows an install hint instead when no activity can take the URI.
 */
package com.qualatra.evzhuangjia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起第三方地图导航：高德地图、百度地图、腾讯地图
 */
public class MapNavigator {
    static final String AMAP_PACKAGE = "com.autonavi.minimap";
    static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    static final String TENCENT_PACKAGE = "com.tencent.map";

    /**
     * lat and lng mark the destination, and myLat and myLng mark the start.
     */
    public static void openAmap(Context context, String lat, String lng, String myLat, String myLng) {
        navigateInAmap(context, toDouble(myLat), toDouble(myLng), "我的位置", toDouble(lat), toDouble(lng), "终点");
    }

    public static void openBaiduMap(Context context, String lat, String lng, String myLat, String myLng) {
        navigateInBaiduMap(context, toDouble(myLat), toDouble(myLng), "我的位置", toDouble(lat), toDouble(lng), "终点");
    }

    public static void openTencentMap(Context context, String lat, String lng, String myLat, String myLng) {
        navigateInTencentMap(context, toDouble(myLat), toDouble(myLng), "我的位置", toDouble(lat), toDouble(lng), "终点");
    }

    public static void navigateInAmap(Context context, double startLat, double startLng, String startName,
                                      double endLat, double endLng, String endName) {
        // Coordinates are joined with Double.toString, so 39.9 becomes "39.9", and the labels are
        // inserted as given.
        open(context, AMAP_PACKAGE, "高德地图", "amapuri://route/plan/?sourceApplication=桩家&slat=" + startLat
                + "&slon=" + startLng + "&sname=" + startName + "&dlat=" + endLat + "&dlon=" + endLng
                + "&dname=" + endName + "&dev=0&t=0");
    }

    public static void navigateInBaiduMap(Context context, double startLat, double startLng, String startName,
                                          double endLat, double endLng, String endName) {
        // coord_type tells the app that both points are GCJ-02 coordinates.
        open(context, BAIDU_PACKAGE, "百度地图", "baidumap://map/direction?origin=latlng:" + startLat + "," + startLng
                + "|name:" + startName + "&destination=latlng:" + endLat + "," + endLng + "|name:" + endName
                + "&mode=driving&coord_type=gcj02");
    }

    public static void navigateInTencentMap(Context context, double startLat, double startLng, String startName,
                                            double endLat, double endLng, String endName) {
        open(context, TENCENT_PACKAGE, "腾讯地图", "qqmap://map/routeplan?type=drive&from=" + startName
                + "&fromcoord=" + startLat + "," + startLng + "&to=" + endName + "&tocoord=" + endLat + "," + endLng
                + "&referer=桩家");
    }

    private static void open(Context context, String packageName, String appName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        // setPackage limits resolution to that one app, so a null result means it is missing or
        // cannot handle the URI. Without this check, startActivity would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
