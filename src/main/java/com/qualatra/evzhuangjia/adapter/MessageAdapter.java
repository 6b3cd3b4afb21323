/*
 * Binds notification messages to a RecyclerView, each row showing content and time, and forwards
 * row taps to an optional OnItemClickListener. The listener is read when the tap happens, not when
 * the row is bound, so it can be set or replaced at any time.
 */
package com.qualatra.evzhuangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.MessageNotificationBean;

import java.util.List;

/**
 * 通知列表
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<MessageNotificationBean> messages;
    /**
     * Null until it is set. Taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public MessageAdapter(List<MessageNotificationBean> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.content.setText(messages.get(position).getContent());
        holder.time.setText(messages.get(position).getTime());
        // A new click listener is attached on every bind. It captures the holder rather than the
        // bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it stays correct even if rows moved
                    // after binding. It can be NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_message_content);
            time = itemView.findViewById(R.id.tv_message_time);
        }
    }
}
