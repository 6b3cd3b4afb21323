/*
 * Turns a JSON array of keyword objects into DummyItem values, each holding a name, a latitude and
 * a longitude, in array order.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.hist.dummy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the keyword history, in the order of the JSON array.
 */
public class DummyContent {

    public List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    public DummyContent(JSONArray keywords) {
        // A null array gives an empty list. An element that is not an object, or that lacks
        // "name", "lat" or "lng", is skipped, and the rest are kept.
        for (int i = 0; keywords != null && i < keywords.length(); i++) {
            try {
                JSONObject keyword = keywords.getJSONObject(i);
                ITEMS.add(new DummyItem(keyword.getString("name"), keyword.getDouble("lat"), keyword.getDouble("lng")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A searched keyword and the place it was searched at.
     */
    public static class DummyItem {
        public final String name;
        public final double lat;
        public final double lng;

        public DummyItem(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
