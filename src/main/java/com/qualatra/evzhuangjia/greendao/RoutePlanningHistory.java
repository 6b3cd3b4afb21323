/*
 * Holds one saved route as a start and an end, each a name plus latitude and longitude, with a key
 * assigned on insert. Fields are package-private so RoutePlanningHistoryDao can fill them straight
 * from a cursor.
 */
package com.qualatra.evzhuangjia.greendao;

/**
 * A planned route (start and end) kept in the history (greenDAO entity, table ROUTE_PLANNING_HISTORY).
 */
public class RoutePlanningHistory {

    /**
     * Stays null until inserted; the DAO then sets it from the new row id.
     */
    Long id;
    /**
     * May be null and is then stored as SQL NULL; the coordinates are primitives and default to 0
     * in a blank instance.
     */
    String startName;
    double startLat;
    double startLng;
    String endName;
    double endLat;
    double endLng;

    public RoutePlanningHistory(Long id, String startName, double startLat, double startLng,
                                String endName, double endLat, double endLng) {
        this.id = id;
        this.startName = startName;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endName = endName;
        this.endLat = endLat;
        this.endLng = endLng;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartName() {
        return startName;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getEndName() {
        return endName;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }
}
