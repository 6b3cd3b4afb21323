/*
 * Feeds a ViewPager with banner pages, one per ServiceNews item, each showing its text over an
 * image loaded by Glide. Pages are inflated fresh in instantiateItem and removed in destroyItem.
 * setData swaps the list, and because getItemPosition returns POSITION_NONE, the pager rebuilds
 * every page after the refresh.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.ServiceNews;

import java.util.List;

/**
 * 服务页顶部的广告轮播
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<ServiceNews> list;

    public BannerAdapter(Context context, List<ServiceNews> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<ServiceNews> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must not be null, including after setData. An empty list gives zero pages.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageView image = view.findViewById(R.id.iv_banner);
        TextView content = view.findViewById(R.id.tv_banner_content);
        content.setText(list.get(position).getContent());
        // banner_default shows while the image loads and also when the load fails.
        Glide.with(context).load(list.get(position).getPic()).placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default).into(image);
        // The adapter must add the page to the container itself. The returned view doubles as the
        // key that isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the notifyDataSetChanged in setData destroys and
        // recreates all pages rather than leaving stale ones on screen.
        return POSITION_NONE;
    }
}
