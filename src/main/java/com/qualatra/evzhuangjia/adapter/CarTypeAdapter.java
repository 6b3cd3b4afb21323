/*
 * Lists car brands in an AdapterView, using each CarMessage's chain name as the row text.
 * updateData replaces the backing list and refreshes the view. getItem hands back the CarMessage
 * at a position.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.CarsBrandBean;

import java.util.List;

/**
 * 车辆品牌列表
 */
public class CarTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<CarsBrandBean.DataBean.CarMessage> brands;

    public CarTypeAdapter(Context context, List<CarsBrandBean.DataBean.CarMessage> brands) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands;
    }

    public void updateData(List<CarsBrandBean.DataBean.CarMessage> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // brands must be non-null here and after updateData.
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView is reused as it is, otherwise item_car_type is
        // inflated. The layout's root must be a TextView or this cast fails.
        TextView item = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_car_type, parent, false));
        item.setText(brands.get(position).getChainName());
        return item;
    }
}
