/*
 * Wraps TencentSearch keyword suggestion. Each suggestion's title, address and coordinates become
 * a ChargeSearchHistory, and the whole list reaches the callback in one call. Failures are only
 * logged, so the callback never hears of them.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import android.content.Context;

import com.qualatra.evzhuangjia.greendao.ChargeSearchHistory;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索（腾讯位置服务的关键词提示），结果以 ChargeSearchHistory 交给回调
 */
public class SearchHelper {
    private final TencentSearch tencentSearch;

    public SearchHelper(Context context) {
        tencentSearch = new TencentSearch(context);
    }

    /**
     * Each call starts its own request, and nothing here cancels an earlier one.
     */
    public void search(final HistoryCallback callback, String keyword) {
        tencentSearch.suggestion(new SuggestionParam().keyword(keyword), new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                List<ChargeSearchHistory> places = new ArrayList<>();
                for (SuggestionResultObject.SuggestionData data : ((SuggestionResultObject) object).data) {
                    // The first and last constructor arguments are fixed at null and 0 for every
                    // place.
                    places.add(new ChargeSearchHistory(null, data.title, data.address, data.location.lat, data.location.lng, 0));
                }
                callback.showHistory(places);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                LogUtil.d("SearchHelper", statusCode + " " + responseString);
            }
        });
    }
}
