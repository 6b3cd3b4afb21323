package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 路线沿途的充电站
 */
public class RouteChargingBean {
    private int errcode;
    private String errmsg;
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
                private double latitude;
                private double longitude;

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }

            public static class SockerNumBean {
                private int sACquick_num;
                private int sDCquick_num;
                private int sACslow_num;
                private int sDCslow_num;

                public int getSACquick_num() {
                    return sACquick_num;
                }

                public int getSDCquick_num() {
                    return sDCquick_num;
                }

                public int getSACslow_num() {
                    return sACslow_num;
                }

                public int getSDCslow_num() {
                    return sDCslow_num;
                }
            }
        }
    }
}
