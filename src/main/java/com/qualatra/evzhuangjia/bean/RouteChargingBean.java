/*
 * Carries the stations found along a route, reached through getData().getData(). Each station has
 * only a name, a location and four socket counts.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 路线沿途的充电站
 */
public class RouteChargingBean {
    private int errcode;
    private String errmsg;
    /**
     * Null when the response has no data block, so the path to the list must be checked level by
     * level.
     */
    private DataBeanX data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Holds no id, address or socket groups; in the shown code a station here carries only its
         * name, position and counts.
         */
        public static class DataBean {
            private String name;
            private LocationBean location;
            private SockerNumBean socker_num;

            public String getName() {
                return name;
            }

            public LocationBean getLocation() {
                return location;
            }

            public SockerNumBean getSocker_num() {
                return socker_num;
            }

            public static class LocationBean {
                /**
                 * Uses latitude/longitude, as the other station types do, and both default to 0.0
                 * when missing.
                 */
                private double latitude;
                private double longitude;

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }

            /**
             * The same four counts as the other station beans, declared in a different order; each
             * defaults to 0.
             */
            public static class SockerNumBean {
                private int SACquick_num;
                private int SDCquick_num;
                private int SACslow_num;
                private int SDCslow_num;

                public int getSACquick_num() {
                    return SACquick_num;
                }

                public int getSDCquick_num() {
                    return SDCquick_num;
                }

                public int getSACslow_num() {
                    return SACslow_num;
                }

                public int getSDCslow_num() {
                    return SDCslow_num;
                }
            }
        }
    }
}
