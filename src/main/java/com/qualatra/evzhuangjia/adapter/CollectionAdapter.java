/*
 * Binds saved charging stations to a RecyclerView, each row showing a name and an address. The
 * adapter keeps its own copy of the items: refresh replaces them, append adds a further batch, and
 * remove drops one row with an animated removal and returns a snapshot of what is left.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.CollectionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：前景为充电站名称与地址，背景为删除按钮
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * This list is private and filled by copying, so later changes to a caller's list do not alter
     * the rows.
     */
    private final List<CollectionListBean.DataBeanX.DataBean> items = new ArrayList<>();

    public CollectionAdapter(Context context, List<CollectionListBean.DataBeanX.DataBean> items) {
        this.inflater = LayoutInflater.from(context);
        // A null initial list simply starts the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void refresh(List<CollectionListBean.DataBeanX.DataBean> list) {
        items.clear();
        // list must be non-null here and in append.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void append(List<CollectionListBean.DataBeanX.DataBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** 删除一行，返回剩下的收藏 */
    public List<CollectionListBean.DataBeanX.DataBean> remove(int position) {
        items.remove(position);
        // notifyItemRemoved, instead of a full refresh, lets the RecyclerView animate the row
        // away. position must lie between 0 and size-1, or the remove above throws.
        notifyItemRemoved(position);
        // This returns a new list, so the caller can keep it or send it on without affecting the
        // rows. Example: with three items, remove(1) leaves items 0 and 2 and returns them.
        return new ArrayList<>(items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.address.setText(items.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_collection_name);
            address = itemView.findViewById(R.id.tv_collection_address);
        }
    }
}
