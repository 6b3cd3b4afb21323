/*
 * Measures its height against a huge AT_MOST limit in place of the parent's height spec, so the
 * grid grows to fit every row instead of scrolling.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommentsImgGridView extends GridView {
    public CommentsImgGridView(Context context) {
        super(context);
    }

    public CommentsImgGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a measure spec keeps its mode in its top two
        // bits.
        int expandeMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandeMeasureSpec);
    }
}
