/*
 * Holds one search-history place: name, address and coordinates, plus a key that SearchHistoryDao
 * assigns after insert, reading and writing the package-private fields directly.
 */
package com.qualatra.evzhuangjia.greendao;

/**
 * A searched place kept in the search history (greenDAO entity, table SEARCH_HISTORY).
 */
public class SearchHistory {

    /**
     * Null for a row not yet inserted, which leaves _id unbound so SQLite generates the key.
     */
    Long id;
    String name;
    String address;
    double latitude;
    double longitude;

    public SearchHistory(Long id, String name, String address, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
