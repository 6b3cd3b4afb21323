/*
 * Stand-in for the RecyclerViewEnhanced library's RecyclerTouchListener: row clicks and swipeable
 * rows. A row is a foreground view over a background view that holds option buttons; dragging the
 * foreground to the left uncovers the options (it stays open past half their width), a tap on an
 * uncovered option reports it and closes the row, any other tap closes the open row, and a tap on
 * a closed row reports a row click.
 */
package com.nikhilpanju.recyclerviewenhanced;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnRowClickListener {
        void onRowClicked(int position);

        /**
         * Never called in this stub, which has no way to register independent views, unlike the
         * library, where taps on views set with setIndependentViews are reported here.
         */
        void onIndependentViewClicked(int independentViewId, int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewId, int position);
    }

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private OnRowClickListener rowClickListener;
    private OnSwipeOptionsClickListener optionsClickListener;
    private Integer[] optionViewIds = new Integer[0];
    private int fgId;
    private int bgId;
    private boolean swipeable;

    private float downX, downY;
    private View touchedRow;
    private View openRow;
    private boolean swiping;
    private boolean closingOnly;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        this.rowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        this.optionViewIds = viewIds;
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        this.fgId = foregroundId;
        this.bgId = backgroundId;
        this.optionsClickListener = listener;
        this.swipeable = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handle(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handle(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                touchedRow = recyclerView.findChildViewUnder(x, y);
                closingOnly = openRow != null && openRow != touchedRow;
                if (closingOnly) {
                    close(openRow);
                }
                return closingOnly;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && swipeable && !closingOnly && touchedRow != null
                        && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    swiping = true;
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    float start = touchedRow == openRow ? -openWidth(touchedRow) : 0;
                    float dx = Math.max(-openWidth(touchedRow), Math.min(0, start + x - downX));
                    touchedRow.findViewById(fgId).setTranslationX(dx);
                }
                return swiping || closingOnly;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    View fg = touchedRow.findViewById(fgId);
                    if (fg.getTranslationX() < -openWidth(touchedRow) / 2f) {
                        fg.setTranslationX(-openWidth(touchedRow));
                        openRow = touchedRow;
                    } else {
                        close(touchedRow);
                    }
                } else if (!closingOnly && touchedRow != null) {
                    tap(touchedRow, x, y);
                }
                return swiping || closingOnly;
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touchedRow != openRow) {
                    close(touchedRow);
                }
                swiping = false;
                return false;
            default:
                return swiping || closingOnly;
        }
    }

    private void tap(View row, float x, float y) {
        int position = recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (row == openRow) {
            close(row);
            for (Integer id : optionViewIds) {
                View option = row.findViewById(id);
                if (option != null && contains(option, x, y) && optionsClickListener != null) {
                    optionsClickListener.onSwipeOptionClicked(id, position);
                    return;
                }
            }
        } else if (rowClickListener != null) {
            rowClickListener.onRowClicked(position);
        }
    }

    /** How far the foreground slides: the width of the option views, else of the background. */
    private int openWidth(View row) {
        int width = 0;
        for (Integer id : optionViewIds) {
            View option = row.findViewById(id);
            if (option != null && option.getVisibility() == View.VISIBLE) {
                width += option.getWidth();
            }
        }
        return width > 0 ? width : row.findViewById(bgId).getWidth();
    }

    private void close(View row) {
        // The foreground jumps back at once in this stub, and opening at the release is instant
        // too, unlike the library, which animates rows opening and closing.
        row.findViewById(fgId).setTranslationX(0);
        if (row == openRow) {
            openRow = null;
        }
    }

    private boolean contains(View view, float x, float y) {
        int[] v = new int[2], rv = new int[2];
        view.getLocationInWindow(v);
        recyclerView.getLocationInWindow(rv);
        float left = v[0] - rv[0], top = v[1] - rv[1];
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
