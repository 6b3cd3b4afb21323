package com.qualatra.evzhuangjia.util;

import com.qualatra.evzhuangjia.config.ApiUrls;

/**
 * 充电站分享页地址
 */
public class ShareUrlUtil {

    /**
     * Appends the station id unchanged to the configured share-page base address.
     */
    public static String buildShareUrl(String pid) {
        return ApiUrls.POI_SHARE_URL + pid;
    }
}
