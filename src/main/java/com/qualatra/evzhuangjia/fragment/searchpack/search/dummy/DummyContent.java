/*
 * Turns a JSON array of charging markers into display items, kept both as an ordered list and in a
 * map keyed by each item's id. The constructor walks the array once, reads text, coordinates,
 * socket counts, payment codes, station kind and car brand codes from each object, and builds one
 * item through createDummyItem and addItem. Both collections are filled only during construction.
 * The Activity supplies string resources and the locale check, and each item also keeps a
 * reference to it.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.search.dummy;

import android.app.Activity;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.controller.LocaleController;
import com.qualatra.evzhuangjia.global.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds list items from a JSON array of charging markers.
 */
public class DummyContent {

    /**
     * The items, in the order of the JSON array.
     */
    public List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    /**
     * The items, by ID.
     */
    public Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    /**
     * A null array gives two empty collections. Each element has its own try, so one that throws
     * JSONException (a missing key or wrong type) is skipped and the loop goes on. Ids come from
     * the array index, so skips leave gaps: if element 1 fails, the ids are "0" and "2".
     */
    public DummyContent(JSONArray allChargeMarkerEntities, Activity activity) {
        for (int i = 0; allChargeMarkerEntities != null
                && i < allChargeMarkerEntities.length(); i++) {
            try {
                JSONObject aMarker = allChargeMarkerEntities.getJSONObject(i);
                String name = aMarker.getString("name");
                String address = aMarker.getString("address");
                // Appends the unit to the raw text, so "3.2" becomes "3.2km".
                String distance = aMarker.getString("distance") + "km";
                JSONObject location = aMarker.getJSONObject("location");
                double lat = location.getDouble("latitude");
                double lng = location.getDouble("longitude");
                JSONObject socketNum = aMarker.getJSONObject("socker_num");
                int fastNum = socketNum.getInt("sACquick_num")
                        + socketNum.getInt("sDCquick_num");
                int slowNum = socketNum.getInt("sACslow_num")
                        + socketNum.getInt("sDCslow_num");
                // Builds the socket summary. With sACquick_num 2 and sDCquick_num 1, it is the
                // fast label, "3", the individual label and two spaces. The slow part follows with
                // no unit. Each part is left out when its total is 0, so no sockets gives "".
                String kmc = "";
                kmc += fastNum > 0 ? activity.getResources().getString(
                        R.string.fast_charge_jianxie)
                        + (socketNum.getInt("sACquick_num") + (socketNum.getInt("sDCquick_num")))
                        + activity.getResources().getString(R.string.individual) + "  " : "";
                kmc += slowNum > 0 ? activity.getResources().getString(
                        R.string.slow_charge_jianxie)
                        + (socketNum.getInt("sACslow_num") + (socketNum.getInt("sDCslow_num")))
                        : "";
                String pid = aMarker.getString("pid");
                JSONArray paymentJSONArray = aMarker.getJSONArray("payment");
                String pay = "";

                if (paymentJSONArray != null) {
                    for (int j = 0; j < paymentJSONArray.length(); j++) {
                        // The locale picks the Chinese or English code-to-label table. Both
                        // branches apply the same matching rule.
                        if (LocaleController.isCN(activity)) {
                            for (int k = 0; k < Global.PAY_VALUE_PAIR.length; k++) {
                                String[] payWay = Global.PAY_VALUE_PAIR[k];
                                String string = paymentJSONArray.getString(j);
                                // A match adds the label and a trailing space, then stops the scan
                                // for this code. A code that matches no pair is added raw, with no
                                // space, once the last pair is reached. Empty codes add nothing.
                                if (string.equals(payWay[0])) {
                                    pay += payWay[1] + " ";
                                    break;
                                } else if (k == Global.PAY_VALUE_PAIR.length - 1) {
                                    if (string.length() == 0) {
                                        continue;
                                    }
                                    pay += string;
                                }
                            }
                        } else {
                            // Same rule as above, using the English table.
                            for (int k = 0; k < Global.PAY_VALUE_PAIR_EN.length; k++) {
                                String[] payWay = Global.PAY_VALUE_PAIR_EN[k];
                                String string = paymentJSONArray.getString(j);
                                if (string.equals(payWay[0])) {
                                    pay += payWay[1] + " ";
                                    break;
                                } else if (k == Global.PAY_VALUE_PAIR_EN.length - 1) {
                                    if (string.length() == 0) {
                                        continue;
                                    }
                                    pay += string;
                                }
                            }
                        }
                    }
                }

                // kindCode chooses the family and plotKind chooses common (0) or special (any
                // other value). For example, kindCode 4 with plotKind 2 gives 10005 and
                // ex_station_special.
                int plotKind = aMarker.getInt("plotKind");
                int kindCode = aMarker.getInt("kindCode");

                // marker type code and icon, by station kind and whether plotKind marks it as special
                int markertype = 0;
                int markerSourcId = R.mipmap.charge_pole_common;
                switch (kindCode) {
                    case 1:
                    case 2:
                    case 3:
                        if (plotKind == 0) {
                            markertype = 10001;
                            markerSourcId = R.mipmap.charge_station_common;
                        } else {
                            markertype = 10004;
                            markerSourcId = R.mipmap.charge_station_special;
                        }
                        break;
                    case 4:
                        if (plotKind == 0) {
                            markertype = 10002;
                            markerSourcId = R.mipmap.ex_station_common;
                        } else {
                            markertype = 10005;
                            markerSourcId = R.mipmap.ex_station_special;
                        }
                        break;
                    case 5:
                        if (plotKind == 0) {
                            markertype = 10000;
                            markerSourcId = R.mipmap.charge_pole_common;
                        } else {
                            markertype = 10003;
                            markerSourcId = R.mipmap.charge_pole_special;
                        }
                        break;

                    // Unknown kindCode values keep type 0 and the common pole icon set above.
                    default:
                        break;
                }

                // Stays -1 when no brand code matches. When several codes match, the last one in
                // the array sets the icon.
                int iconSourceId = -1;
                JSONArray carBrand = aMarker.getJSONArray("carBrand");
                for (int j = 0; j < carBrand.length(); j++) {
                    if (carBrand.getString(j).equals("400F")) {
                        iconSourceId = R.mipmap.bmw;
                    } else if (carBrand.getString(j).equals("348D")) {
                        iconSourceId = R.mipmap.tesla;
                    }
                }

                addItem(createDummyItem(i, name, address, distance, kmc, pay,
                        lat, lng, pid, markertype, markerSourcId, iconSourceId,
                        activity));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids are distinct array positions, so within one instance no map entry is overwritten and the
     * map holds the same items as the list.
     */
    private void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * Turns the array position into the string id that later serves as the map key.
     */
    private static DummyItem createDummyItem(int position, String name,
                                             String address, String distance, String kmc, String pay, double lat,
                                             double lng, String pid, int type, int markerSourcId, int iconResSourceId,
                                             Activity activity) {
        return new DummyItem(String.valueOf(position), name, address, distance,
                kmc, pay, lat, lng, pid, type, markerSourcId, iconResSourceId, activity);
    }

    /**
     * A single charging marker entry.
     */
    public static class DummyItem {
        /**
         * The array index as text, unique within one DummyContent.
         */
        public final String id;
        public final String name;
        public final String address;
        public final String distance;
        /**
         * Socket summary text, possibly empty.
         */
        public final String kmc;
        /**
         * Payment labels joined as described in the constructor, possibly empty.
         */
        public final String pay;
        public final double lat;
        public final double lng;
        public final String pid;
        /**
         * Marker code from the kindCode/plotKind switch, 0 for unknown kinds.
         */
        public final int type;
        /**
         * Drawable resource for the map marker, chosen alongside type.
         */
        public final int markerSourceId;
        /**
         * Brand icon resource, or -1 when no brand code matched.
         */
        public final int carTypeIcon;
        /**
         * Kept so the item holds a reference to the Activity it was built from.
         */
        public final Activity activity;

        public DummyItem(String id, String name, String address,
                         String distance, String kmc, String pay, double lat, double lng,
                         String pid, int type, int markerSourcId, int carTypeI, Activity activity) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.distance = distance;
            this.kmc = kmc;
            this.pay = pay;
            this.lat = lat;
            this.lng = lng;
            this.pid = pid;
            this.type = type;
            this.markerSourceId = markerSourcId;
            this.carTypeIcon = carTypeI;
            this.activity = activity;
        }

        /**
         * Returns just the name, so any text view that renders the item with toString shows the
         * station name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
