/*
 * Shows tasks near the user's saved position in a list. The constructor sends the nearby-task
 * request at once, and the list stays empty until the response arrives. A response with errcode 0
 * swaps in its task list and redraws. getView formats the name, address, reward and distance of
 * each row.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.TaskBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 任务列表：当前位置附近的任务，由近及远
 */
public class TaskListAdapter extends BaseAdapter {
    private Context context;
    private List<TaskBean.Task> tasks = new ArrayList<>();

    public TaskListAdapter(Context context) {
        this.context = context;
        ApiClient.get()
                .url(ApiUrls.TASK_NEARBY_URL)
                .addParam("latitude", (String) UserPrefs.get(context, "current_lat", "39.908692"))
                .addParam("longitude", (String) UserPrefs.get(context, "current_lng", "116.397477"))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TaskBean bean = GsonUtils.fromJson(response, TaskBean.class);
                        // Any other errcode leaves the current list untouched.
                        if (bean.getErrcode() == 0) {
                            // The response list replaces the field itself rather than being
                            // copied, so getCount and getView read it directly.
                            tasks = bean.getData();
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false);
        }
        TaskBean.Task task = tasks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(task.getName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(task.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_task_reward)).setText("¥" + task.getReward());
        ((TextView) convertView.findViewById(R.id.tv_task_distance))
                .setText(String.format(Locale.US, "%.1fkm", task.getDistance() / 1000));
        return convertView;
    }
}
