/*
 * Mutable pair of a city name and its sort letters, filled through setters; both are null until
 * set.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 城市列表的一项：城市名和拼音首字母
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
