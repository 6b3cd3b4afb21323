/*
 * Lists past route plans in item_route_history rows, each showing the start and end names joined
 * by an arrow. setData replaces the list and refreshes the view.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.greendao.RoutePlanningHistory;

import java.util.List;

/**
 * 路线规划的历史记录
 */
public class RouteHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<RoutePlanningHistory> list;

    public RouteHistoryAdapter(Context context, List<RoutePlanningHistory> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<RoutePlanningHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must be non-null, including after setData.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is available.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_history, parent, false);
        }
        // The names are joined as they are. Example: start "东站" and end "机场" give "东站 → 机场".
        RoutePlanningHistory history = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_route_history))
                .setText(history.getStartName() + " → " + history.getEndName());
        return convertView;
    }
}
