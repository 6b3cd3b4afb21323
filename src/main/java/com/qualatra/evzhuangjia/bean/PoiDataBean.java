/*
 * Carries the nearby-stations response: the query center under location and the station list under
 * data. Client code gives each station a free-socket count through setCount. compareTo then orders
 * stations by that count, most first, so any sort must come after the setCount calls.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 附近的充电站：查询中心 location 和充电站列表 data（按到用户的距离排序）
 */
public class PoiDataBean {
    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The query center uses lat/lng, while each station's own location uses
         * latitude/longitude.
         */
        private LocationBean location;
        private List<DataBeanPOI> data;

        public LocationBean getLocation() {
            return location;
        }

        public List<DataBeanPOI> getData() {
            return data;
        }

        /**
         * Shares its simple name with the station's nested LocationBean; qualify it as
         * DataBean.LocationBean to keep the two apart.
         */
        public static class LocationBean {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        /** 一个充电站；空闲数 count 由前端算出，按空闲数从多到少排序 */
        public static class DataBeanPOI implements Comparable<DataBeanPOI> {
            private int pid;
            private String name;
            private String address;
            /** 1 充电站，4 换电站，5 充电桩 */
            private String kindCode;
            /** 0 公共，其他为专用（1 出租车，2 公交车...） */
            private int plotKind;
            /** 1 有实时状态 */
            private int dynamic;
            private int open24H;
            /** 到用户的距离，公里 */
            private String distance;
            private String servicePro_icon;
            /**
             * Declared as Object, so callers must check its runtime type.
             */
            private Object payment;
            /**
             * Defaults to 0, so stations sorted before setCount runs all compare as equal.
             */
            private int count;
            /**
             * The station's position, a different type from the query-center LocationBean even
             * though both have the same simple name.
             */
            private LocationBean location;
            private List<SockerParamsBean> sockerParams;
            private SockerNumBean socker_num;

            public int getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getKindCode() {
                return kindCode;
            }

            public int getPlotKind() {
                return plotKind;
            }

            public int getDynamic() {
                return dynamic;
            }

            public int getOpen24H() {
                return open24H;
            }

            public String getDistance() {
                return distance;
            }

            public String getServicePro_icon() {
                return servicePro_icon;
            }

            public Object getPayment() {
                return payment;
            }

            public int getCount() {
                return count;
            }

            /**
             * The only setter in this bean, and the sort order depends on it.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public LocationBean getLocation() {
                return location;
            }

            public List<SockerParamsBean> getSockerParams() {
                return sockerParams;
            }

            public SockerNumBean getSocker_num() {
                return socker_num;
            }

            /**
             * List.sort and Collections.sort are stable, so stations with equal counts keep their
             * earlier order, such as the distance order the list arrived in.
             */
            @Override
            public int compareTo(DataBeanPOI other) {
                // The reversed subtraction sorts in descending order. With this.count 5 and
                // other.count 2 the result is -3, so this station comes first; equal counts give
                // 0.
                return other.count - count;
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

            /** 一组插座：mode "0" 慢充 "1" 快充，state 0 空闲 */
            public static class SockerParamsBean {
                private String mode;
                private int state;
                private int chargingplot_count;

                public String getMode() {
                    return mode;
                }

                public int getState() {
                    return state;
                }

                public int getChargingplot_count() {
                    return chargingplot_count;
                }
            }

            /**
             * Four counts under their source names, each 0 when absent.
             */
            public static class SockerNumBean {
                private int SDCquick_num;
                private int SACquick_num;
                private int SACslow_num;
                private int SDCslow_num;

                public int getSDCquick_num() {
                    return SDCquick_num;
                }

                public int getSACquick_num() {
                    return SACquick_num;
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
