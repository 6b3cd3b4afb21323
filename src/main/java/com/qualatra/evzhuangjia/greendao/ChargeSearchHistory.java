/*
 * Holds one history row as plain fields (name, street, coordinates and an integer type) that
 * ChargeSearchHistoryDao reads and writes directly through package-private access.
 */
package com.qualatra.evzhuangjia.greendao;

/**
 * A searched place of the charge map's search (greenDAO entity, table CHARGE_SEARCH_HISTORY).
 */
public class ChargeSearchHistory {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    Long id;
    String name;
    String street;
    double latitude;
    double longitude;
    int type;

    public ChargeSearchHistory(Long id, String name, String street, double latitude, double longitude, int type) {
        this.id = id;
        this.name = name;
        this.street = street;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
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

    public String getStreet() {
        return street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }
}
