/*
 * Lists payment options in item_task_option rows and marks those found in the checked list as
 * selected. Both lists are held by reference, so a caller that changes checked and then calls
 * notifyDataSetChanged sees the new marks.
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
 * 支付方式列表：已选中的支付方式显示为选中状态
 */
public class PaymentModeAdapter extends BaseAdapter {
    private Context context;
    private List<String> payments;
    /**
     * Entries are matched through contains, which uses equals, so they must equal the payment
     * strings exactly.
     */
    private List<String> checked;

    public PaymentModeAdapter(Context context, List<String> payments, List<String> checked) {
        this.context = context;
        this.payments = payments;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_option, parent, false);
        }
        TextView paymentText = convertView.findViewById(R.id.tv_payment);
        paymentText.setText(payments.get(position));
        // Set on every bind, so a recycled row never keeps a stale selection. Example: payments
        // [A, B] with checked [B] marks only row 1.
        paymentText.setSelected(checked.contains(payments.get(position)));
        return convertView;
    }
}
