/*
 * Shows a list of image strings in a grid whose cells are item_task_image ImageViews. Resource
 * URIs are set directly on the view, and every other entry goes through Glide, so one list can mix
 * picked photos with a fixed placeholder entry.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;

import java.util.List;

/**
 * 图片网格：本地图片路径或添加图片的占位图URI
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setData(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // images must be non-null, including after setData.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated cell's root must be an ImageView, since it is cast directly below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_image, parent, false);
        }
        String image = images.get(position);
        // Only the prefix is checked, so any resource URI, not just one particular entry, bypasses
        // Glide.
        if (image.startsWith("android.resource://")) {    // the add-image placeholder
            ((ImageView) convertView).setImageURI(Uri.parse(image));
        } else {
            // Center-cropped to fill the square cell, and loaded again on every bind of a recycled
            // cell.
            Glide.with(context).load(image).centerCrop().into((ImageView) convertView);
        }
        return convertView;
    }
}
