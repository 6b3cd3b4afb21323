/*
 * Obtains a single Tencent location fix. requestLocation registers this object as listener, and
 * each callback unregisters it at once. On success, the fix and a derived list are stored and the
 * Runnable runs. On error, nothing is stored or run and earlier results stay. isLocating reports
 * whether a request is still outstanding.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.Arrays;
import java.util.List;

/**
 * 定位一次：得到位置后停止定位并执行回调
 */
public class LocationHelper implements TencentLocationListener {
    private final TencentLocationManager locationManager;
    private TencentLocation location;
    /**
     * Holds boxed values in this order: String city, Double latitude, Double longitude, String
     * address.
     */
    private List<Object> locationData;
    private boolean locating;
    private Runnable onLocated;

    public LocationHelper(Context context) {
        locationManager = TencentLocationManager.getInstance(context);
    }

    public void requestLocation(Runnable onLocated) {
        this.onLocated = onLocated;
        locating = true;
        locationManager.requestLocationUpdates(TencentLocationRequest.create(), this);
    }

    public TencentLocation getLocation() {
        return location;
    }

    /** 城市、纬度、经度、地址 */
    public List<Object> getLocationData() {
        return locationData;
    }

    public boolean isLocating() {
        return locating;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Updates are removed before the error check, so any outcome ends the request. A failed
        // fix needs a new requestLocation call.
        locationManager.removeUpdates(this);
        locating = false;
        if (error == TencentLocation.ERROR_OK) {
            location = tencentLocation;
            locationData = Arrays.<Object>asList(location.getCity(), location.getLatitude(), location.getLongitude(), location.getAddress());
            onLocated.run();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
