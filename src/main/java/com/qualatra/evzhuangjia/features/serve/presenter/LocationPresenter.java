/*
 * Looks up place suggestions for a keyword through the Tencent search SDK and hands them to a
 * LocationView as SearchHistory objects. Connectivity is checked first; without a network, no
 * request is made.
 */
package com.qualatra.evzhuangjia.features.serve.presenter;

import android.content.Context;

import com.qualatra.evzhuangjia.features.serve.view.LocationView;
import com.qualatra.evzhuangjia.greendao.SearchHistory;
import com.qualatra.evzhuangjia.util.NetworkUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点：按关键字查找地点
 */
public class LocationPresenter {
    private LocationView view;

    public LocationPresenter(LocationView view) {
        this.view = view;
    }

    public void search(Context context, String keyword) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.showNetworkError();
            return;
        }
        // The result object is cast to SuggestionResultObject. Each suggestion becomes a
        // SearchHistory built from a null first argument, then title, address, latitude and
        // longitude, in the order the SDK returns them. Any SDK failure, whatever its status code,
        // is reported the same way as having no network.
        new TencentSearch(context).suggestion(new SuggestionParam().keyword(keyword), new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                List<SearchHistory> results = new ArrayList<>();
                for (SuggestionResultObject.SuggestionData data : ((SuggestionResultObject) object).data) {
                    results.add(new SearchHistory(null, data.title, data.address, data.location.lat, data.location.lng));
                }
                view.showSearchResults(results);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                view.showNetworkError();
            }
        });
    }
}
