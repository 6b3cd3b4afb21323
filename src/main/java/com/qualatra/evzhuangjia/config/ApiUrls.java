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

    // issue 9: station detail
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
