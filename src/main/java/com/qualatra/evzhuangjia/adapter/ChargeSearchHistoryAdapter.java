/*
 * Renders search history or result rows, one TextView each. The place name is on the first line,
 * and when a street is present it goes on a second, smaller grey line. setKeyword changes the text
 * to highlight but does not refresh the list, so it should come before setData or some other
 * refresh.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.greendao.ChargeSearchHistory;
import com.qualatra.evzhuangjia.util.DensityUtil;

import java.util.List;

/**
 * 搜索历史/搜索结果：地名（关键词高亮）和街道
 */
public class ChargeSearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<ChargeSearchHistory> list;
    /**
     * Empty means no highlight. A keyword passed to setKeyword must not be null, since getView
     * calls isEmpty on it.
     */
    private String keyword = "";

    public ChargeSearchHistoryAdapter(Context context, List<ChargeSearchHistory> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<ChargeSearchHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChargeSearchHistory getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextView rows are recycled; otherwise a plain TextView is built in code, so no row
        // layout file is involved.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp is converted to pixels, so the padding scales with screen density.
        int padding = DensityUtil.dipToPx(context, 12);
        item.setPadding(padding, padding, padding, padding);
        String name = getItem(position).getName();
        SpannableStringBuilder text = new SpannableStringBuilder(name);
        // Only the first occurrence is highlighted. Example: the name "人民广场站" with keyword "广场"
        // gives start 2, so characters 2 and 3 turn blue.
        int start = keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.rgb(80, 140, 238)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String street = getItem(position).getStreet();
        // A null or empty street leaves a one-line row.
        if (street != null && !street.isEmpty()) {
            int end = text.length();
            text.append("\n").append(street);
            // end marks where the name stops, so the grey colour and 0.85 size cover only the
            // newline and the street and leave the name's highlight untouched.
            text.setSpan(new ForegroundColorSpan(Color.GRAY), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.85f), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item.setText(text);
        return item;
    }
}
