/*
 * Carries the station-detail response, reached through getData().getData() as a list of stations,
 * of which the socket adapter reads only the first. Each station bundles address, opening, contact
 * and price fields with a location, per-kind socket counts, socket groups and pictures.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 充电站详情
 */
public class POIDetailBean {

    private int errcode;
    private String errmsg;
    private DataBeanX data;

    public int getErrcode() { return errcode; }

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }
    }

    public static class DataBean {
        private int pid;
        private String name;
        private String address;
        private String distance;
        private String servicePro_icon;
        private int servicePro;
        private String kindCode;
        private int open24H;
        private int plotKind;
        /**
         * The socket adapter treats 1 as having live status and any other value as not.
         */
        private int dynamic;
        private int isCollection;   //0 已收藏，1 未收藏
        private String openHour;
        private String telephone;
        private String parkingPrice;
        /**
         * Declared as Object, so its runtime type depends on how the response was parsed, and
         * callers must check it before use.
         */
        private Object payment;     //支付方式编号列表
        private LocationBean location;
        private SockerNumBean socker_num;
        private List<SockerParamsBean> sockerParams;
        private List<PlotPicBean> plotPic;

        public int getPid() { return pid; }

        public String getName() { return name; }

        public String getAddress() { return address; }

        public String getDistance() { return distance; }

        public String getServicePro_icon() { return servicePro_icon; }

        public int getServicePro() { return servicePro; }

        public String getKindCode() { return kindCode; }

        public int getOpen24H() { return open24H; }

        public int getPlotKind() { return plotKind; }

        public int getDynamic() { return dynamic; }

        public int getIsCollection() { return isCollection; }

        public String getOpenHour() { return openHour; }

        public String getTelephone() { return telephone; }

        public String getParkingPrice() { return parkingPrice; }

        public Object getPayment() { return payment; }

        public LocationBean getLocation() { return location; }

        public SockerNumBean getSocker_num() { return socker_num; }

        public List<SockerParamsBean> getSockerParams() { return sockerParams; }

        public List<PlotPicBean> getPlotPic() { return plotPic; }
    }

    /**
     * Uses latitude/longitude, unlike the lat/lng keys in the city-location bean and the
     * nearby-stations query center.
     */
    public static class LocationBean {
        private double latitude;
        private double longitude;

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }
    }

    /**
     * Four counts under their source names, each 0 when absent.
     */
    public static class SockerNumBean {
        private int SDCquick_num;
        private int SACquick_num;
        private int SDCslow_num;
        private int SACslow_num;

        public int getSDCquick_num() { return SDCquick_num; }

        public int getSACquick_num() { return SACquick_num; }

        public int getSDCslow_num() { return SDCslow_num; }

        public int getSACslow_num() { return SACslow_num; }
    }

    /** 一种充电接口：mode 0 慢充、1 快充；state 0 空闲、1 占用 */
    public static class SockerParamsBean {
        /**
         * The socket adapter compares this with the string "0"; any other value counts as fast.
         */
        private String mode;
        private String current;     //交流 / 直流
        private String power;
        private String price;
        /**
         * Shown with the unit 个 after it.
         */
        private int chargingplot_count;
        /**
         * Read only when the station's dynamic is 1.
         */
        private int state;

        public String getMode() { return mode; }

        public String getCurrent() { return current; }

        public String getPower() { return power; }

        public String getPrice() { return price; }

        public int getChargingplot_count() { return chargingplot_count; }

        public int getState() { return state; }
    }

    public static class PlotPicBean {
        private String url;

        public String getUrl() { return url; }
    }
}
