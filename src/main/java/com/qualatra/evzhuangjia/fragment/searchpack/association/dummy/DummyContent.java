/*
 * Parses a JSON array of association results into DummyItem objects and keeps each parsed item
 * twice: once in an ordered list and once in a map keyed by its id. The constructor reads name,
 * address, num and a nested location object with lat and lng from each entry. It then passes these
 * values through createDummyItem to addItem, which writes the item to both collections. An entry
 * that fails to parse is skipped after its stack trace is printed.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.association.dummy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items built from the association search results.
 */
public class DummyContent {

    /**
     * The parsed items, in result order.
     */
    public List<DummyItem> ITEMS = new ArrayList<>();

    /**
     * The parsed items, by ID.
     */
    public Map<String, DummyItem> ITEM_MAP = new HashMap<>();

    public DummyContent(JSONArray associations) {
        String id;
        String stationName ;
        String address ;
        int stationNum;
        double lat ;
        double lng;

        // A null array gives empty collections, because the null check is part of the loop
        // condition.
        for (int i = 0; associations != null && i < associations.length(); i++) {
            JSONObject aAsso;
            try {
                aAsso = associations.getJSONObject(i);
                stationName = aAsso.getString("name");
                address = aAsso.getString("address");
                stationNum = aAsso.getInt("num");
                JSONObject location = aAsso.getJSONObject("location");
                lat = location.getDouble("lat");
                lng = location.getDouble("lng");

                // The id is the entry's array index as a string. If entry 1 fails to parse,
                // entries 0 and 2 are kept as "0" and "2", so ids can have gaps and need not match
                // list positions.
                addItem(createDummyItem(i, stationName, address, stationNum, lat, lng));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Both collections are updated together. Ids come from distinct indexes, so no map entry is
     * overwritten here.
     */
    private  void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    private static DummyItem createDummyItem(int position, String title, String address, int count, double lat, double lng) {
        return new DummyItem(String.valueOf(position), title, address, count, lat, lng);
    }

    /**
     * A dummy item representing a piece of content.
     */
    public static class DummyItem {
        public final String id;
        public final String title;
        public final String address;
        public final int count;
        public final double lat, lng;

        /**
         * Every field is final and set only here, so an item cannot change after construction.
         */
        public DummyItem(String id, String title, String address, int count, double lat, double lng) {
            this.id = id;
            this.title = title;
            this.address = address;
            this.count = count;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public String toString() {
            return "id:" + id + " title:" + title + " address:" + address + " count" + count + " lat" + lat + " lng" + lng;
        }
    }
}
