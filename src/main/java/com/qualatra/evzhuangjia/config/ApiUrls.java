/*
 * Holds the endpoint strings the presenters pass to ApiClient, grouped by tab: login and WeChat
 * binding, the charge map, the personal pages, the serve page, tasks and station detail. Most
 * entries are HOST followed by a relative path. The two share pages and the task endpoints use
 * hosts of their own, so changing HOST does not move them. POI_SHARE_URL ends with its query key,
 * so callers append the station id directly.
 */
package com.qualatra.evzhuangjia.config;

/**
 * 接口地址
 */
public class ApiUrls {
    /**
     * Each HOST-based path is joined by plain concatenation and starts without a slash, so this
     * trailing slash is the only separator. Dropping it would fuse the last host segment with
     * every path. TASK_HOST follows the same pattern for the task endpoints.
     */
    public static final String HOST = "https://api.example/charge/charge/";

    /** 游客注册 */
    public static final String VISITOR_URL = HOST + "app/visitorRegister";
    /** 账号登录 */
    public static final String LOGIN_URL = HOST + "users/login";
    /** 微信授权码登录 */
    public static final String WECHAT_LOGIN_URL = HOST + "users/wechatLogin";
    /** 微信授权码绑定微信 */
    public static final String BIND_WECHAT_URL = HOST + "users/bindWechat";

    // charge tab
    /** 附近的充电站 */
    public static final String NEARBY_POI_URL = HOST + "poi/nearby";
    /** 城市列表 */
    public static final String CITY_LIST_URL = HOST + "city/list";
    /** 城市的位置 */
    public static final String CITY_LOCATION_URL = HOST + "city/location";
    /** 用户的筛选条件 */
    public static final String CHARGE_CFG_URL = HOST + "users/chargeCfg";
    /** 保存筛选条件 */
    public static final String SAVE_CHARGE_CFG_URL = HOST + "users/saveChargeCfg";

    // personal tab
    /** 图形验证码 */
    public static final String GRAPHIC_CODE_URL = HOST + "users/graphicCode";
    /** 短信验证码 */
    public static final String SMS_CODE_URL = HOST + "users/smsCode";
    /** 注册 */
    public static final String REGISTER_URL = HOST + "users/regist";
    /** 忘记密码 */
    public static final String RESET_PASSWORD_URL = HOST + "users/resetPassword";
    /** 绑定手机 */
    public static final String BIND_PHONE_URL = HOST + "users/bindPhone";
    /** 车辆品牌 */
    public static final String CAR_BRANDS_URL = HOST + "cars/brands";
    /** 我的收藏 */
    public static final String COLLECTION_LIST_URL = HOST + "collections/list";
    /** 删除收藏 */
    public static final String COLLECTION_DELETE_URL = HOST + "collections/delete";
    /** 分享页 */
    public static final String SHARE_URL = "http://chargeapp.example/share";

    // serve tab
    /** 服务页广告和活动资讯 */
    public static final String SERVE_NEWS_URL = HOST + "app/serviceNews";
    /** 路线沿途的充电站 */
    public static final String ROUTE_CHARGING_URL = HOST + "app/routeCharging";

    // task tab
    public static final String TASK_HOST = "http://tasks.example/task_api/index.php/phone/";
    /** 附近的任务 */
    public static final String TASK_NEARBY_URL = TASK_HOST + "Task/nearby";
    /** 搜索任务 */
    public static final String TASK_SEARCH_URL = TASK_HOST + "Task/search";

    // station detail
    /** 充电站详情 */
    public static final String POI_DETAIL_URL = HOST + "plots/detail";
    /** 收藏充电站（取消收藏同“我的收藏”的删除） */
    public static final String COLLECTION_ADD_URL = HOST + "collections/add";
    /** 评论列表 */
    public static final String COMMENTS_LIST_URL = HOST + "comments/list";
    /** 发表评论 */
    public static final String COMMENTS_ADD_URL = HOST + "comments/add";
    /** 纠错 */
    public static final String CORRECTION_URL = HOST + "plots/correction";
    /** 充电站分享页 */
    public static final String POI_SHARE_URL = "http://chargeapp.example/share/poi?pid=";
}
