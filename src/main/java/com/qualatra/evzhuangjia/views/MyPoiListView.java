/*
 * A ListView that measures its height against a near-unbounded AT_MOST spec, so it reports the
 * height of all its items.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyPoiListView extends ListView {



    public MyPoiListView(Context context) {
        super(context);
    }

    public MyPoiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPoiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a limit this large, ListView's measuring adds up every item's height rather than
        // stopping at the parent's bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
