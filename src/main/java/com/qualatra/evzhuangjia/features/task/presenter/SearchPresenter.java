/*
 * Searches tasks by keyword with a GET tagged with the caller's context, and turns each returned
 * task into a SearchHistory for a HistoryView.
 */
package com.qualatra.evzhuangjia.features.task.presenter;

import android.content.Context;

import com.qualatra.evzhuangjia.bean.TaskBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.task.view.HistoryView;
import com.qualatra.evzhuangjia.greendao.SearchHistory;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 任务搜索：按名称或地址搜索任务，结果以搜索记录的形式交给页面
 */
public class SearchPresenter {
    private HistoryView view;

    public SearchPresenter(HistoryView view) {
        this.view = view;
    }

    public void search(Context context, String keyword) {
        ApiClient.get()
                .url(ApiUrls.TASK_SEARCH_URL)
                .addParam("keyword", keyword)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.showNetworkError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TaskBean bean = GsonUtils.fromJson(response, TaskBean.class);
                        List<SearchHistory> result = new ArrayList<>();
                        // A non-zero errcode leaves the list empty, so the view gets the same
                        // empty updateHistory call as a search with no matches. Only a transport
                        // error reaches showNetworkError. Each task is built from a null first
                        // argument, then name, address, latitude and longitude.
                        if (bean.getErrcode() == 0) {
                            for (TaskBean.Task task : bean.getData()) {
                                result.add(new SearchHistory(null, task.getName(), task.getAddress(), task.getLatitude(), task.getLongitude()));
                            }
                        }
                        view.updateHistory(result);
                    }
                });
    }
}
