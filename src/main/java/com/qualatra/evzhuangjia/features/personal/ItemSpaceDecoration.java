/*
 * Adds 8dp of space below every RecyclerView item, the last one included.
 */
package com.qualatra.evzhuangjia.features.personal;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualatra.evzhuangjia.util.DensityUtil;

/**
 * 列表行间距
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted on each call using the item's own context.
        outRect.bottom = DensityUtil.dipToPx(view.getContext(), 8);
    }
}
