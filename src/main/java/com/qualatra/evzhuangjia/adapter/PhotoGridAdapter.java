/*
 * Shows photos in a grid of item_photo_grid ImageViews, loading every entry through Glide, whether
 * it is a path, a resource URI or a web address. setData swaps the list and refreshes.
 * CommentsAdapter creates one of these per comment.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;

import java.util.List;

/**
 * 图片网格：本地路径、资源 URI 或网址
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private List<String> photos;

    public PhotoGridAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setData(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // photos must be non-null, including after setData.
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated root must be an ImageView for this cast to succeed.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false));
        // Center-cropped to fill the cell, with img_error shown when a load fails.
        Glide.with(context).load(photos.get(position)).centerCrop().error(R.drawable.img_error).into(imageView);
        return imageView;
    }
}
