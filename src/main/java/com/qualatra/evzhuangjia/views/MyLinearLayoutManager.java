/*
 * Lets a RecyclerView with a linear layout wrap its content: when either side is not EXACTLY,
 * onMeasure fetches children one at a time from the recycler, measures them through measureChild,
 * sums their sizes along the scroll axis and stops once the limit is reached. childSize carries
 * the last measured item size between iterations and calls, seeded by applyDefaultSize.
 * measureChild flips RecyclerView's private insets flag by reflection so item decorations are
 * counted. When built from a RecyclerView set to over-scroll only if content scrolls, it also
 * turns over-scroll off whenever the content fits.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Width and height of the last measured child, including margins and decorations; reused for
     * positions that are not measured.
     */
    private final int[] childSize = new int[2];
    /**
     * Item length along the scroll axis assumed before any child has been measured.
     */
    private int defaultSize = 100;

    private final RecyclerView recyclerView;
    /**
     * Read from the RecyclerView only in the constructor and never updated, so the over-scroll
     * switching in onMeasure keeps running after it has changed the view's own mode.
     */
    private int overScrollMode = ViewCompat.OVER_SCROLL_ALWAYS;


    public MyLinearLayoutManager(Context context) {
        super(context);
        recyclerView = null;
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public MyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());

        this.recyclerView = recyclerView;

        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public MyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);

        this.recyclerView = recyclerView;

        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    private final Rect decorInsets = new Rect();
    private boolean layoutFrozen;
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED, hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasWidthStrictLimit = widthMode == View.MeasureSpec.EXACTLY, hasHeightStrictLimit = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecifiedSpec = unspecifiedMeasureSpec();

        // With both sides exact the size is fixed, so the base measuring is used and no child is
        // measured.
        if (hasWidthStrictLimit && hasHeightStrictLimit) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean isVertical = getOrientation() == VERTICAL;

        applyDefaultSize(widthSize, heightSize, isVertical);

        // Clear things first
        recycler.clear();

        final int itemCount = state.getItemCount();
        // The adapter's count drives the loop, while positions at or past the state's count for
        // this pass are not measured.
        final int childCount = getItemCount();

        int width = 0;
        int height = 0;

        for (int i = 0; i < childCount; i++) {
            if (isVertical) {
                if (!layoutFrozen && i < itemCount) {
                    measureChild(recycler, i, widthSize, unspecifiedSpec, childSize);
                }

                // An unmeasured position adds childSize again, so the last measured size, or the
                // default, stands in for it.
                height += childSize[1];

                if (i == 0) {
                    width = childSize[0];
                }

                // Example: width EXACTLY 1080, height AT_MOST 1500, items 200 tall: height reaches
                // 1600 at the eighth item and the loop stops; padding is then added and the result
                // capped at 1500.
                if (hasHeightLimit && height >= heightSize) {
                    break;
                }
            } else {
                if (!layoutFrozen && i < itemCount) {
                    measureChild(recycler, i, unspecifiedSpec, heightSize, childSize);
                }

                width += childSize[0];

                if (i == 0) {
                    height = childSize[1];
                }

                if (hasWidthLimit && width >= widthSize) {
                    break;
                }
            }
        }

        // An exact side takes the spec size; otherwise padding is added to the sum and an AT_MOST
        // limit caps it.
        if (hasWidthStrictLimit) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidthLimit) {
                width = Math.min(width, widthSize);
            }
        }

        if (hasHeightStrictLimit) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (hasHeightLimit) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);

        // Content counts as small when the scroll-axis size stayed under its limit or had none; in
        // the example above height equals 1500, so over-scroll stays on.
        if (recyclerView != null && overScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            final boolean isContentSmall = (isVertical &&
                    (!hasHeightLimit || height < heightSize))
                    ||
                    (!isVertical && (!hasWidthLimit || width < widthSize));
            ViewCompat.setOverScrollMode(recyclerView,
                    isContentSmall ? ViewCompat.OVER_SCROLL_NEVER : ViewCompat.OVER_SCROLL_ALWAYS);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // Clearing the stored size makes the next onMeasure reseed defaults for the new axis
        // instead of reusing a size measured along the old one.
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }

        super.setOrientation(orientation);
    }


    /**
     * Seeds childSize only while both entries are zero: the cross axis gets the full available
     * size and the scroll axis defaultSize, e.g. vertical with widthSize 1080 gives {1080, 100}.
     */
    private void applyDefaultSize(int widthSize, int heightSize, boolean isVertical) {
        // default size used until a child has been measured
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (isVertical) {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }


    /**
     * Writes the child's decorated size plus margins into result; if the recycler throws
     * IndexOutOfBoundsException for the position, result is left as it was.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] result) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // we must set mInsetsDirty = true to call calculateItemDecorationsForChild
        // method that calls getItemOffsets method of decorators
        setInsetsDirty(p);

        // Specs passed
        // 1. used to measure
        calculateItemDecorationsForChild(child, decorInsets);

        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decorations are taken out of the available size; on the scroll axis
        // canScroll is true, so a child without a fixed size gets an unbounded spec there.
        final int childWidthSpec = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration,
                p.width, canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration,
                p.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);
        // Results
        // 2. used to determine wrap/wrap sizes
        result[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        result[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        // Marks the insets stale again so the real layout pass asks the decorations afresh instead
        // of keeping the values from this measure.
        setInsetsDirty(p);

        // Hands the view back so layout can reuse it rather than creating it again.
        recycler.recycleView(child);
    }

    private static Field insetsDirtyField;
    private static boolean reflectionEnabled = true;

    /**
     * Looks up the private mInsetsDirty field once and caches it in a static shared by all
     * instances; any lookup or access failure turns reflection off for all later calls.
     */
    private static void setInsetsDirty(final RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }

        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }

            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }



    private static void disableReflection() {
        reflectionEnabled = false;
    }
}
