/*
 * Lists operator names as option rows, writing each string into the tv_payment view of
 * item_task_option, the same row layout the payment list uses. The list is fixed at construction,
 * and no method replaces it.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;

import java.util.List;

/**
 * 运营商列表
 */
public class OperatorAdapter extends BaseAdapter {
    private Context context;
    private List<String> operators;

    public OperatorAdapter(Context context, List<String> operators) {
        this.context = context;
        this.operators = operators;
    }

    @Override
    public int getCount() {
        // operators must be non-null.
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, and a row is inflated only when none is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_option, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_payment)).setText(operators.get(position));
        return convertView;
    }
}
