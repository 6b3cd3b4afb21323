/*
 * Fills task search history and result rows from item_task_history, writing the name with the
 * keyword coloured in title_bar and the address below it. setKeyword only stores the text, so the
 * highlight appears at the next bind, such as the refresh that setData triggers.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.greendao.SearchHistory;

import java.util.List;

/**
 * 任务搜索记录和结果，名称中的关键字高亮
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistory> histories;
    /**
     * Empty by default, so nothing is highlighted until a keyword is set. It must not be set to
     * null.
     */
    private String keyword = "";

    public HistoryAdapter(Context context, List<SearchHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setData(List<SearchHistory> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when none is recycled, and its text views are looked up again
        // on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_history, parent, false);
        }
        SearchHistory history = histories.get(position);
        SpannableString name = new SpannableString(history.getName());
        // Only the first match is used. An empty keyword is skipped because indexOf("") would
        // return 0. Example: the name "城东充电站" with keyword "充电" gives at 2, which highlights
        // characters 2 and 3.
        int at = keyword.isEmpty() ? -1 : history.getName().indexOf(keyword);
        if (at >= 0) {
            name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_bar)),
                    at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(history.getAddress());
        return convertView;
    }
}
