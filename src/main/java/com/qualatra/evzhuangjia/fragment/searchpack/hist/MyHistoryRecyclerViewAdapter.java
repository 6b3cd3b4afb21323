/*
 * Binds keyword-history items to rows with a single text view and forwards clicks on that text to
 * HistoryFragment's listener. The list is held by reference, so after a notify call the rows
 * follow the caller's list.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.hist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.fragment.searchpack.hist.dummy.DummyContent.DummyItem;

import java.util.List;

/**
 * The keyword history; its last item "&&xx&&xx00123" is the clear button.
 */
public class MyHistoryRecyclerViewAdapter extends RecyclerView.Adapter<MyHistoryRecyclerViewAdapter.ViewHolder> {

    private final List<DummyItem> mValues;
    private final HistoryFragment.OnListFragmentInteractionListener mListener;

    public MyHistoryRecyclerViewAdapter(List<DummyItem> items, HistoryFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // An item whose name equals the sentinel string shows the clear-history text instead of
        // its name. Its click still goes to the listener with that same item, so the listener must
        // tell it apart by name. A null name would throw here.
        if (holder.mItem.name.equals("&&xx&&xx00123")) {
            holder.mNameView.setText(R.string.clear_search_history);
        } else {
            holder.mNameView.setText(holder.mItem.name);
        }
        // Only the text view is clickable, not the whole row. With a null listener, the click is
        // ignored.
        holder.mNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mNameView;
        public DummyItem mItem;

        public ViewHolder(View view) {
            super(view);
            mNameView = view.findViewById(R.id.search_text);
        }
    }
}
