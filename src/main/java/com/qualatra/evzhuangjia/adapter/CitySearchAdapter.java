/*
 * Shows city search results as padded TextViews built in code, one per SortModel, with updateList
 * swapping in a new list and refreshing.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.bean.SortModel;
import com.qualatra.evzhuangjia.util.DensityUtil;

import java.util.List;

/**
 * 城市搜索结果
 */
public class CitySearchAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;

    public CitySearchAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must be non-null, including after updateList.
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of another type is not reused; a new TextView is built instead.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp is converted to pixels on each bind so the padding scales with density, matching
        // the other text-only lists here.
        int padding = DensityUtil.dipToPx(context, 12);
        item.setPadding(padding, padding, padding, padding);
        item.setText(getItem(position).getName());
        return item;
    }
}
