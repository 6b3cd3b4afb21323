/*
 * Lays out adapter-built tag views left to right and wraps to a new row when the next tag does not
 * fit, using one gap both between tags and between rows. Every data change rebuilds all children,
 * so a child's index equals its adapter position. Selection is a sorted list of positions, seeded
 * from TagAdapter on rebuild and changed by taps. Each change updates the children's selected
 * state and notifies the listener.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.qualatra.evzhuangjia.adapter.TagAdapter;
import com.qualatra.evzhuangjia.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流式标签：子项依次排成多行；点击选中（1 单选，2 多选），选中项的 View 处于 selected 状态
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Field initialisers run after the super constructor, so getContext() is already set. The gap
     * is 8dp in pixels and applies both horizontally and vertically.
     */
    private final int gap = DensityUtil.dipToPx(getContext(), 8);
    private final List<Integer> selected = new ArrayList<>();
    /**
     * 0 (the default) ignores taps, 1 keeps at most one selection, and any other value allows
     * many.
     */
    private int checkedMode;
    private ListAdapter adapter;
    private FlowTagSelectListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int checkedMode) {
        this.checkedMode = checkedMode;
    }

    public void setOnTagSelectListener(FlowTagSelectListener listener) {
        this.listener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    private void reload() {
        removeAllViews();
        // Selections made by tapping are lost on every data change; only positions the adapter
        // reports as selected survive.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(i, null, this);
            if (adapter instanceof TagAdapter && ((TagAdapter) adapter).isSelectedPosition(i)) {
                selected.add(i);
            }
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (checkedMode == 0) {
            return;
        }
        // Decided before clearing, so that in single mode tapping the selected tag unselects it.
        // For example, [2] with a tap on 2 gives [], and a tap on 4 gives [4].
        boolean check = !selected.contains(position);
        if (checkedMode == 1) {
            selected.clear();
        }
        // Integer.valueOf forces remove(Object); remove(int) would delete by list index instead.
        selected.remove(Integer.valueOf(position));
        if (check) {
            selected.add(position);
        }
        Collections.sort(selected);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (listener != null) {
            // A copy is passed so the listener cannot alter the internal list.
            listener.onTagSelect(this, new ArrayList<>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width, all tags go on one row and the requested width becomes 0.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = place(width, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** 按行摆放子项（layout 为 false 时只测量），返回内容高度 */
    private int place(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!layout) {
                // Each child may be as wide as the content area but no wider, and its height is
                // unconstrained.
                measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, right - getPaddingLeft()), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x test keeps a tag wider than the row alone on its own row instead of wrapping
            // before it. With padding 0, width 300, gap 16 and tags 140 wide, the second tag spans
            // 156 to 296 and fits, while the third starts at 312 and wraps.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // Returns the height of the rows without padding, or 0 when there are no children.
        return y + rowHeight - getPaddingTop();
    }
}
