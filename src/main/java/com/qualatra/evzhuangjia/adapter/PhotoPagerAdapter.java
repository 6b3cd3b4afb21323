/*
 * Backs a ViewPager of zoomable images, building one PhotoView per page on demand and loading it
 * with Glide. Pages are added in instantiateItem and removed in destroyItem, and the list is fixed
 * at construction.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片预览：每页一张可缩放的图片
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;

    public PhotoPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.enable();
        // FIT_CENTER shows the whole image, scaled to fit the page, before any zoom.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(images.get(position)).into(photoView);
        // The page view itself is returned to the pager as its key, which isViewFromObject
        // compares by identity.
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
