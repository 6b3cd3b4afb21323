package com.qualatra.evzhuangjia.config;

/**
 * 接口地址
 */
public class ApiUrls {
    public static final String HOST = "http://api.example/charge/charge/";

    /** 游客注册 */
    public static final String VISITOR_URL = HOST + "app/visitorRegister";
    /** 账号登录 */
    public static final String LOGIN_URL = HOST + "users/login";

    // issue 3: charge tab

    // issue 4: personal tab

    // issue 5: serve tab
    /** 服务页广告和活动资讯 */
    public static final String SERVE_NEWS_URL = HOST + "app/serviceNews";
    /** 路线沿途的充电站 */
    public static final String ROUTE_CHARGING_URL = HOST + "app/routeCharging";

    // issue 6: task tab

    // issue 9: station detail
}
