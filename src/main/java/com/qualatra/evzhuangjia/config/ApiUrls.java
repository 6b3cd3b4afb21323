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

    // issue 5: serve tab

    // issue 6: task tab
    public static final String TASK_HOST = "http://tasks.example/task_api/index.php/phone/";
    /** 附近的任务 */
    public static final String TASK_NEARBY_URL = TASK_HOST + "Task/nearby";
    /** 搜索任务 */
    public static final String TASK_SEARCH_URL = TASK_HOST + "Task/search";

    // issue 9: station detail
}
