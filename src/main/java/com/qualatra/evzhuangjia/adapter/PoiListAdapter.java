/*
 * Shows charging stations as text rows built in code: the name first, then grey lines with the
 * address, the distance with a KM suffix and, when it is above zero, the free count. setData swaps
 * the list and refreshes. getItem returns the typed station.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.bean.PoiDataBean;
import com.qualatra.evzhuangjia.util.DensityUtil;

import java.util.List;

/**
 * 充电站列表：名称、地址、距离和空闲数
 */
public class PoiListAdapter extends BaseAdapter {
    private final Context context;
    private List<PoiDataBean.DataBean.DataBeanPOI> list;

    public PoiListAdapter(Context context, List<PoiDataBean.DataBean.DataBeanPOI> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<PoiDataBean.DataBean.DataBeanPOI> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must be non-null, including after setData.
        return list.size();
    }

    @Override
    public PoiDataBean.DataBean.DataBeanPOI getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dipToPx(context, 12);
        item.setPadding(padding, padding, padding, padding);
        PoiDataBean.DataBean.DataBeanPOI poi = getItem(position);
        SpannableStringBuilder text = new SpannableStringBuilder(poi.getName());
        // Marks where the name ends, so only the lines after it turn grey.
        int start = text.length();
        // The distance is appended as given, with no rounding here. Example: distance "2.5" and
        // count 3 give the lines name, address and "2.5KM  空闲3".
        text.append("\n").append(poi.getAddress()).append("\n").append(poi.getDistance()).append("KM");
        // A zero or negative count leaves the free label out.
        if (poi.getCount() > 0) {
            text.append("  空闲").append(String.valueOf(poi.getCount()));
        }
        text.setSpan(new ForegroundColorSpan(Color.GRAY), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setText(text);
        return item;
    }
}
