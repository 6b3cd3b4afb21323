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

    // issue 6: task tab
    public static final String TASK_HOST = "http://tasks.example/task_api/index.php/phone/";
    /** 附近的任务 */
    public static final String TASK_NEARBY_URL = TASK_HOST + "Task/nearby";
    /** 搜索任务 */
    public static final String TASK_SEARCH_URL = TASK_HOST + "Task/search";

    // issue 9: station detail
}
