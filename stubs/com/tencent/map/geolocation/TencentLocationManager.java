/*
 * Stand-in for Tencent location's TencentLocationManager, the device: it stands still at the
 * place the Java system properties evzj.lat, evzj.lng and evzj.city give (default: Shenzhen,
 * 22.5431, 114.0579; the city defaults to the table city nearest the point), read at each request. A request gets one fix, delivered on the
 * main Looper; removeUpdates withdraws a fix not yet delivered.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.CityTable;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listening = new HashSet<>();
    private TencentLocation lastKnown;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0: the request is taken. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listening.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening.contains(listener)) {
                    lastKnown = currentFix();
                    listener.onLocationChanged(lastKnown, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listening.remove(listener);
    }

    public TencentLocation getLastKnownLocation() {
        return lastKnown;
    }

    private static TencentLocation currentFix() {
        final double lat = Double.parseDouble(System.getProperty("evzj.lat", "22.5431"));
        final double lng = Double.parseDouble(System.getProperty("evzj.lng", "114.0579"));
        final String city = System.getProperty("evzj.city", (String) CityTable.nearest(lat, lng)[0]);
        final String province = CityTable.provinceOf(city);
        return new TencentLocation() {
            public double getLatitude() {
                return lat;
            }

            public double getLongitude() {
                return lng;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return (province.equals(city) ? "" : province) + city;
            }
        };
    }
}
