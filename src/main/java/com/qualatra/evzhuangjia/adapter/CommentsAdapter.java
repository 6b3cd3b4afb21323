/*
 * Binds station comments to a RecyclerView, showing the user, time, charge result, text and a
 * photo grid. Each bind builds a PhotoGridAdapter over the comment's pictures and a click listener
 * that opens PoiCommentsPhotoActivity with the full list of addresses and the tapped index. The
 * comments list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.CommentsBena;
import com.qualatra.evzhuangjia.features.poi.view.PoiCommentsPhotoActivity;
import com.qualatra.evzhuangjia.views.CommentsImgGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：用户、时间、充电结果、内容与照片，点照片看大图
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.Holder> {
    private final List<CommentsBena.ListBean> comments;
    private final Context context;

    public CommentsAdapter(List<CommentsBena.ListBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_poi_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CommentsBena.ListBean comment = comments.get(position);
        holder.name.setText(comment.getUserName());
        holder.time.setText(comment.getCreateTime());
        // Only the string "1" counts as success. Any other value, including null, shows failure.
        holder.result.setText("1".equals(comment.getChargeResult()) ? "充电成功" : "充电失败");
        holder.content.setText(comment.getContent());
        // The pictures are copied into an ArrayList because putStringArrayListExtra needs one. A
        // null picture list becomes an empty one.
        final ArrayList<String> pics = comment.getPics() == null ? new ArrayList<String>() : new ArrayList<>(comment.getPics());
        // With no pictures the grid is hidden, but it still gets a new adapter, so a recycled row
        // is rebound to the current comment's empty list.
        holder.photos.setVisibility(pics.isEmpty() ? View.GONE : View.VISIBLE);
        holder.photos.setAdapter(new PhotoGridAdapter(context, pics));
        // The final pics copy is captured on each bind, so a recycled holder opens the pictures of
        // the comment it now shows.
        holder.photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(context, PoiCommentsPhotoActivity.class);
                intent.putStringArrayListExtra("urls", pics);
                // The tapped index goes in the "id" extra. Example: tapping the second photo sends
                // 1.
                intent.putExtra("id", index);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, time, result, content;
        final CommentsImgGridView photos;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.comment_name_tv);
            time = itemView.findViewById(R.id.comment_time_tv);
            result = itemView.findViewById(R.id.comment_result_tv);
            content = itemView.findViewById(R.id.comment_content_tv);
            photos = itemView.findViewById(R.id.comment_photo_gv);
        }
    }
}
