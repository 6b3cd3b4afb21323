/*
 * Holds the result of a city position lookup: an error code, and a result with a title and a
 * latitude/longitude pair read through getResult().getLocation().
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 城市的位置
 */
public class CityLocationBean {
    private int errcode;
    private ResultBean result;

    public int getErrcode() {
        return errcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private LocationBean location;

        public String getTitle() {
            return title;
        }

        public LocationBean getLocation() {
            return location;
        }

        public static class LocationBean {
            /**
             * Both are plain doubles, so a missing value reads as 0.0 rather than null.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
