/*
 * Holds one row of keywordTable: a search keyword with a latitude and longitude, plus public
 * constant fields giving the table and column names. All three values come from the only
 * constructor, so each instance starts fully populated.
 */
package com.qualatra.evzhuangjia.bean.dbbean;

public class UserKeywordTableBean {

    public final String keywordStrName = "keywordStr";
    public final String latName = "lat";
    public final String lngName = "lng";
    public final String tableName = "keywordTable";

    private String keywordStr;
    private double lat;
    private double lng;

    public UserKeywordTableBean(String keywordStr,double lat,double lng){
        this.keywordStr = keywordStr;
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getKeywordStr() {
        return keywordStr;
    }

    public void setKeywordStr(String keywordStr) {
        this.keywordStr = keywordStr;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
