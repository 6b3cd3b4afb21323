/*
 * Shows the most recent search keywords stored in the local database as a one-column list or a
 * grid. onCreateView reads the keyword table, highest id first, and turns at most five rows into
 * JSON objects with name, lat and lng. When any rows were found, it appends one fixed extra entry,
 * then hands the array to the hist DummyContent, whose item list backs the adapter. The fragment
 * registers on the default EventBus in onAttach, and a Search_Hist_EventBean empties that list and
 * refreshes the adapter. The host context must implement OnListFragmentInteractionListener, which
 * is passed to the adapter.
 */
package com.qualatra.evzhuangjia.fragment.searchpack.hist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.dbbean.UserKeywordTableBean;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Hist_EventBean;
import com.qualatra.evzhuangjia.database.DatabaseHelper;
import com.qualatra.evzhuangjia.fragment.searchpack.hist.dummy.DummyContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class HistoryFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private MyHistoryRecyclerViewAdapter myHistoryRecyclerViewAdapter;
    private DummyContent dummyContent;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HistoryFragment() {
    }

    @SuppressWarnings("unused")
    public static HistoryFragment newInstance(int columnCount) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        // Storing the column count in the arguments lets the framework restore it when it
        // re-creates the fragment with the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mColumnCount stays 1, which gives a linear list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }


    //清空
    @Subscribe
    public void onEventMainThread(Search_Hist_EventBean event) {
        // This clears the same list object that was handed to the adapter, so notifyDataSetChanged
        // redraws the list empty. It relies on onCreateView having already set dummyContent and
        // the adapter.
        dummyContent.ITEMS.clear();
        myHistoryRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1 or less gives a vertical list; 3, for example, gives a three-column
            // grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            DatabaseHelper databaseHelper = new DatabaseHelper(getContext(), "EVZHUANGJIA", null, 2);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();


            // In this method the bean is used only for its table and column name fields.
            UserKeywordTableBean uktb = new UserKeywordTableBean("'来广营'", 0, 0);
            db = databaseHelper.getReadableDatabase();

            Cursor cursor = db.rawQuery("select * from " + uktb.tableName + " order by id desc", new String[]{});

            JSONArray jsonArray = new JSONArray();
            int count = 0;

            while (cursor.moveToNext()) {
                // The loop stops once five entries have been added. A row whose JSON build fails
                // does not advance count, so it does not use up a slot.
                if (count>4){
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", cursor.getString(cursor.getColumnIndex(uktb.keywordStrName)));
                    // lat and lng are copied as strings taken straight from the cursor.
                    jsonObject.put("lat", cursor.getString(cursor.getColumnIndex(uktb.latName)));
                    jsonObject.put("lng", cursor.getString(cursor.getColumnIndex(uktb.lngName)));
                    jsonArray.put(count++, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The extra entry always goes after the real ones and only when at least one row was
            // read. For example, three rows produce a four-entry array with the extra entry at
            // index 3, and zero rows produce an empty array.
            if(count>0){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "&&xx&&xx00123");
                    jsonObject.put("lat", -1);
                    jsonObject.put("lng", -1);
                    jsonArray.put(count++, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Every needed row has already been copied into the JSON array, so the database and
            // cursor can be closed before the list is built.
            db.close();
            cursor.close();

            dummyContent = new DummyContent(jsonArray);
            myHistoryRecyclerViewAdapter = new MyHistoryRecyclerViewAdapter(dummyContent.ITEMS, mListener);
            recyclerView.setAdapter(myHistoryRecyclerViewAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens before the listener check, so this instance receives events from
        // attach onward. onDetach undoes it.
        EventBus.getDefault().register(this);

        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives a tapped history item from the adapter.
         */
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
