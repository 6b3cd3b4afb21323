/*
 * Binds suggestion items from a list shared with AssociationFragment to rows that show a title and
 * an address, and forwards row clicks to the fragment's listener. The list is held by reference,
 * not copied, so after notifyDataSetChanged the count and the rows follow whatever the fragment
 * last put into it.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.association;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.fragment.searchpack.association.dummy.DummyContent.DummyItem;

import java.util.List;

/**
 * The suggestions for the typed keyword: name and address.
 */
public class MyAssociationRecyclerViewAdapter extends RecyclerView.Adapter<MyAssociationRecyclerViewAdapter.ViewHolder> {

    private final List<DummyItem> mValues;
    private final AssociationFragment.OnListFragmentInteractionListener mListener;

    public MyAssociationRecyclerViewAdapter(List<DummyItem> items, AssociationFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is stored on the holder so the click listener reports the item currently bound
        // to that row, even after the holder is reused for another position.
        holder.mItem = mValues.get(position);
        holder.mTitleView.setText(holder.mItem.title);
        holder.mAddressView.setText(holder.mItem.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks do nothing.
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
        public final TextView mTitleView;
        public final TextView mAddressView;
        public DummyItem mItem;

        public ViewHolder(View view) {
            super(view);
            mTitleView = view.findViewById(R.id.search_text);
            mAddressView = view.findViewById(R.id.search_subtext);
        }
    }
}
