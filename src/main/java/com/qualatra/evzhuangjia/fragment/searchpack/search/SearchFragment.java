/*
 * Shows search results as a vertical list that is refilled whenever a Search_Result_EventBean
 * arrives on the default EventBus. The fragment registers with the bus in onAttach and unregisters
 * in onDetach. The host context must implement OnListFragmentInteractionListener. One list
 * instance is handed to the adapter, so each event clears and refills that list and then notifies
 * the adapter.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Result_EventBean;
import com.qualatra.evzhuangjia.fragment.searchpack.search.dummy.DummyContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations found (Search_Result_EventBean).
 */
public class SearchFragment extends Fragment {
    private OnListFragmentInteractionListener mListener;
    /**
     * Final and handed to the adapter in onCreateView; results are changed in place rather than by
     * assigning a new list.
     */
    private final List<DummyContent.DummyItem> items = new ArrayList<>();
    private MySearchRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_search_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new MySearchRecyclerViewAdapter(items, mListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Subscribe
    public void onEventMainThread(Search_Result_EventBean event) {
        // Cleared first, so a null payload or a JSONException leaves an empty list rather than the
        // previous results.
        items.clear();
        try {
            if (event.getJsonObject() != null) {
                // The rows come from the array at key "data" inside the object at key "data" of
                // the payload.
                items.addAll(new DummyContent(event.getJsonObject().getJSONObject("data").getJSONArray("data"), getActivity()).ITEMS);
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
        // Throws ClassCastException if the host context does not implement
        // OnListFragmentInteractionListener.
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item, int buttonType);
    }
}
