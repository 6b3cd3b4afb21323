/*
 * Lists place search history and results in item_search_history rows, with the name above the
 * address, and setData swaps in a new list and refreshes. Unlike the task history list, no keyword
 * is highlighted here.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.greendao.SearchHistory;

import java.util.List;

/**
 * 地点搜索的历史记录和搜索结果
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistory> list;

    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<SearchHistory> list) {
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
        // Recycled rows are reused, and both text views are found again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history_name)).setText(list.get(position).getName());
        ((TextView) convertView.findViewById(R.id.tv_history_address)).setText(list.get(position).getAddress());
        return convertView;
    }
}
