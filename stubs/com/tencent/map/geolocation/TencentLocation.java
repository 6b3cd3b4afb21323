/*
 * Stand-in for Tencent location's TencentLocation: a fix of the stand-in device.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getAddress();
}
