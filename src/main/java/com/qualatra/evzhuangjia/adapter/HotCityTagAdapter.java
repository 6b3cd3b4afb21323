/*
 * Tag adapter for hot cities whose setTags just forwards the list to the base TagAdapter's
 * setData.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;

import java.util.List;

/**
 * 热门城市标签
 */
public class HotCityTagAdapter<T> extends TagAdapter<T> {

    public HotCityTagAdapter(Context context) {
        super(context);
    }

    public void setTags(List<T> tags) {
        setData(tags);
    }
}
