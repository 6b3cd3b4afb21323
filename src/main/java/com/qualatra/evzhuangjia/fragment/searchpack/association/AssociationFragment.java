/*
 * Shows keyword suggestions in a RecyclerView and refills them whenever a
 * Search_Association_EventBean arrives on the default EventBus. The fragment owns one list that
 * the adapter holds by reference, so each event changes that list in place and then notifies the
 * adapter. The fragment is registered on the bus from onAttach until onDetach, and the host
 * context supplies the click listener.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.association;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Association_EventBean;
import com.qualatra.evzhuangjia.fragment.searchpack.association.dummy.DummyContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for the typed keyword (Search_Association_EventBean).
 */
public class AssociationFragment extends Fragment {
    private OnListFragmentInteractionListener mListener;
    private final List<DummyContent.DummyItem> items = new ArrayList<>();
    private MyAssociationRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_search_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // onAttach runs before onCreateView, so mListener is already set when it is passed to the
        // adapter. The adapter keeps its own reference, which the reset in onDetach does not
        // clear.
        adapter = new MyAssociationRecyclerViewAdapter(items, mListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Subscribe
    public void onEventMainThread(Search_Association_EventBean event) {
        // The list is cleared first, so a null JSON object or a JSONException leaves it empty, and
        // the adapter is notified in every case. Suggestions are read from the array under "data"
        // inside the object under "data".
        items.clear();
        try {
            if (event.getJsonObject() != null) {
                items.addAll(new DummyContent(event.getJsonObject().getJSONObject("data").getJSONArray("data")).ITEMS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        // The host context must implement OnListFragmentInteractionListener, or this cast throws
        // ClassCastException.
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
