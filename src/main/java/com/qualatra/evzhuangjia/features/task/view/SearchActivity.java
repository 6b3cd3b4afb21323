/*
 * Lets the user type a place name and pick a place either from search matches or from search
 * history stored locally through greenDAO, then returns the chosen place to the caller. Text with
 * non-space characters goes to SearchPresenter, which is built with this activity as its
 * HistoryView; updateHistory puts given results in the shown list. Empty or blank text reloads
 * stored history through refreshHistory instead. Both sources fill the same historyList behind
 * HistoryAdapter, so a tap reads whichever set is showing. A tapped entry is written back to
 * history by saveHistory before the result is set and the screen finishes.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.HistoryAdapter;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.features.task.presenter.SearchPresenter;
import com.qualatra.evzhuangjia.greendao.SearchHistory;
import com.qualatra.evzhuangjia.greendao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SearchActivity extends BaseActivity implements View.OnClickListener, HistoryView {

    private EditText etSearch;
    private TextView hintView;
    private TextView clearHistoryView;
    private ImageView backView;
    private ListView listView;
    /**
     * Clear-history footer; it is hidden by setting it GONE and pulling it up by its own height
     * with negative top padding, and shown again by setting it VISIBLE with zero padding.
     */
    private View footerView;

    private SearchPresenter presenter;
    /**
     * One list holds both history and search results; the adapter is given this list, so it is
     * cleared and refilled in place and then passed to setData.
     */
    private List<SearchHistory> historyList = new ArrayList<>();
    private HistoryAdapter historyAdapter;

    private SearchHistoryDao historyDao;

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        hintView = (TextView) findViewById(R.id.tv_search_hint);
        backView = (ImageView) findViewById(R.id.iv_left_but);
        listView = (ListView) findViewById(R.id.mListView);
        footerView = View.inflate(this, R.layout.foot_clear_history, null);
        clearHistoryView = (TextView) footerView.findViewById(R.id.tv_clear_history);
        // Added as not selectable, so taps on the footer do not reach the list's item click
        // listener and only the clear text view handles them.
        listView.addFooterView(footerView, null, false);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                // Three cases: empty text shows the hint and history; text with non-space
                // characters hides the hint and footer and searches; spaces only, such as "  ",
                // hide the hint but reload history.
                if (name.isEmpty()) {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setPadding(0, 0, 0, 0);
                    hintView.setVisibility(View.VISIBLE);
                    historyAdapter.setKeyword("");
                    refreshHistory();
                } else {
                    hintView.setVisibility(View.GONE);
                    if (s.toString().trim().length() != 0) {
                        footerView.setVisibility(View.GONE);
                        footerView.setPadding(0, -footerView.getHeight(), 0, 0);
                        // The adapter gets the trimmed keyword while the presenter gets the text
                        // as typed, so " pile" is searched with its leading space.
                        historyAdapter.setKeyword(s.toString().trim());
                        presenter.search(SearchActivity.this, name);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.setPadding(0, 0, 0, 0);
                        refreshHistory();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // saveHistory stores a fresh copy of the entry, so the list item read below is
                // left as it was.
                saveHistory(historyList.get(position));
                Intent intent = new Intent();
                intent.putExtra("name", historyList.get(position).getName());
                intent.putExtra("latitue", historyList.get(position).getLatitude());
                intent.putExtra("longitude", historyList.get(position).getLongitude());
                // Result code 1, with the place under the extras name, latitue and longitude; the
                // caller must read these exact keys.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A from value of 0 selects the charge-station hint; a missing extra gives -1 and, like
        // any other value, gets the general hint.
        int from = getIntent().getIntExtra("from", -1);
        if (from == 0) {
            hintView.setText(getResources().getString(R.string.task_search_charge_hint));
        } else {
            hintView.setText(getResources().getString(R.string.task_search_hint));
        }

        // The DAO and the adapter must both exist before refreshHistory at the end, since it
        // queries the DAO and calls setData.
        historyDao = ChargeStationApplication.getInstance().getDaoSession().getSearchHistoryDao();
        presenter = new SearchPresenter(this);
        historyAdapter = new HistoryAdapter(this, historyList);
        listView.setAdapter(historyAdapter);
        refreshHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_but:
                finish();
                break;
            case R.id.tv_clear_history:
                showClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    private void showClearHistoryDialog() {
        // The first listener empties both the in-memory list and the whole history table, then
        // hides the footer; the second only closes the dialog.
        showTwoButtonDialog("", "清空历史记录", "确定", "取消", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int position) {
                historyList.clear();
                historyDao.deleteAll();
                dialog.dismiss();
                historyAdapter.setData(historyList);
                footerView.setVisibility(View.GONE);
                footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int position) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds historyList from every stored row in reverse query order; the footer is shown only
     * when at least one row exists.
     */
    private void refreshHistory() {
        historyList.clear();
        List<SearchHistory> dbResult = historyDao.queryBuilder().list();
        // newest entries first
        for (int i = 0; i < dbResult.size(); i++) {
            // Index size-i-1 walks backwards: with 3 rows, i = 0, 1, 2 picks rows 2, 1, 0.
            historyList.add(dbResult.get(dbResult.size() - i - 1));
        }

        historyAdapter.setData(historyList);
        if (historyList.size() == 0) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Keeps one row per name and address pair by deleting every stored row that matches both, then
     * inserting a new row with a null id in place of the old one.
     */
    public void saveHistory(SearchHistory history) {
        QueryBuilder<SearchHistory> qb = historyDao.queryBuilder();
        List<SearchHistory> queryList = qb.list();
        for (int i = 0; i < queryList.size(); i++) {
            // equals is called on the new entry's name and address, so both must be non-null.
            if (history.getName().equals(queryList.get(i).getName())
                    && history.getAddress().equals(queryList.get(i).getAddress())) {
                historyDao.delete(queryList.get(i));
            }
        }

        String name = history.getName();
        String address = history.getAddress();
        double latitude = history.getLatitude();
        double longitude = history.getLongitude();

        SearchHistory saveHistory = new SearchHistory(null, name, address, latitude, longitude);
        historyDao.insert(saveHistory);

        // drop the oldest entry once more than 10 are stored
        queryList = qb.list();
        // After the insert, 11 rows trip this check and one delete brings the count back to 10;
        // get(0) is the first row in query order.
        if (queryList.size() > 10) {
            historyDao.delete(queryList.get(0));
        }
    }

    @Override
    public void updateHistory(List<SearchHistory> result) {
        historyList.clear();
        historyList.addAll(result);

        historyAdapter.setData(historyList);
    }

    @Override
    public void showNetworkError() {
        showToast("网络错误");
    }
}
