/*
 * Drives a search screen for places: it lists saved search history, runs a live search as the user
 * types and returns the tapped place's name and coordinates to the caller. The layout is built in
 * initView, listeners are wired in initListener, and the DAO, search helper and adapter are
 * created in initData. One list, historyList, is shared with the adapter and holds either saved
 * history or search results. loadHistory fills it from the database, and showHistory fills it from
 * a result list. A confirm dialog can wipe both the list and the table, and the footer is hidden
 * whenever there is nothing to clear.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ChargeSearchHistoryAdapter;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.greendao.ChargeSearchHistory;
import com.qualatra.evzhuangjia.greendao.ChargeSearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChargeSearchActivity extends BaseActivity implements View.OnClickListener,HistoryCallback {

    private ImageView ivBack;
    private EditText etSearch;
    private ListView listView;
    private TextView tvClearHistory;
    private TextView tvSearchHint;
    private ChargeSearchHistoryAdapter historyAdapter;
    private ChargeSearchHistoryDao historyDao;
    /**
     * Backs the adapter directly, so every refill clears and reuses this same instance before
     * calling setData.
     */
    private List<ChargeSearchHistory> historyList = new ArrayList<>();

    private View footerView;
    private SearchHelper searchHelper;


    @Override
    protected void initView() {
        etSearch= findViewById(R.id.et_search);
        tvSearchHint = findViewById(R.id.tv_search_hint);
        ivBack = findViewById(R.id.iv_left_but);
        listView = findViewById(R.id.mListView);
        // The clear-history footer is inflated separately and added below the list items.
        footerView = View.inflate(this, R.layout.foot_clear_history, null);
        tvClearHistory = footerView.findViewById(R.id.tv_clear_history);
        listView.addFooterView(footerView, null, false);

    }

    @Override
    protected void initListener() {
      ivBack.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // An empty field shows the hint, removes the highlight keyword and reloads the
                // saved history.
                if (key.isEmpty()){
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setPadding(0, 0, 0, 0);

                    tvSearchHint.setVisibility(View.VISIBLE);
                    historyAdapter.setKeyword("");
                    loadHistory();
                } else {
                    tvSearchHint.setVisibility(View.GONE);
                    // Whitespace-only text hides the hint but still shows history. Any other text
                    // is searched as typed, while the adapter gets the trimmed keyword.
                    if (s.toString().trim().length() != 0) {
                        // hide the "clear history" footer while showing search results
                        footerView.setVisibility(View.GONE);
                        // GONE alone can leave the footer's slot in the list, so a negative top
                        // padding equal to its height also pulls that space closed.
                        footerView.setPadding(0, -footerView.getHeight(), 0, 0);
                        historyAdapter.setKeyword(s.toString().trim());
                        // The activity passes itself as the callback; showHistory later replaces
                        // the shown rows with the list it receives.
                        searchHelper.search(ChargeSearchActivity.this,key);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.setPadding(0, 0, 0, 0);
                        loadHistory();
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
                // The tapped row is re-saved as the newest history entry before the screen closes.
                addHistory(historyList.get(position));
                Intent intent = new Intent();
                // The result is only delivered when finish runs, so extras put on this same Intent
                // afterwards still reach the caller.
                setResult(20,intent);
                LogUtil.debug("mwq",historyList.get(position).getName()+"\n"+historyList.get(position).getLatitude()+"\n"
                        +historyList.get(position).getLongitude());

                intent.putExtra("name",historyList.get(position).getName());
                // Coordinates are sent as strings built from the doubles, under the keys "latitue"
                // and "longitude".
                intent.putExtra("latitue",""+historyList.get(position).getLatitude());
                intent.putExtra("longitude",""+historyList.get(position).getLongitude());
                intent.putExtra("flag",true);
                finish();

            }
        });

    }

    @Override
    protected void initData() {
        // A "from" of 0 selects the charge-station hint. A missing extra gives -1 and falls back
        // to the general hint.
        int from = getIntent().getIntExtra("from", -1);
        if (from==0){
            tvSearchHint.setText(getResources().getString(R.string.task_search_charge_hint));
        }else {
            tvSearchHint.setText(getResources().getString(R.string.task_search_hint));
        }
        // The DAO, the helper and the adapter are created here and used by the listeners set in
        // initListener.
        historyDao = ChargeStationApplication.getInstance().getDaoSession().getChargeSearchHistoryDao();
        searchHelper = new SearchHelper(this);

        historyAdapter = new ChargeSearchHistoryAdapter(this, historyList);
        listView.setAdapter(historyAdapter);
        loadHistory();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.debug("mwq", "onKeyDown");
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_but:
                Intent intent = new Intent();
                setResult(20,intent);
                finish();
                break;
            case R.id.tv_clear_history:
                showClearHistoryDialog();
                break;

        }
    }
    private void showClearHistoryDialog() {
        // Only the second listener clears anything. The first listener just closes the dialog.
        showTwoButtonDialog("", "清空历史记录", "取消", "确定", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog baseDialog, int i) {
                        baseDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog baseDialog, int i) {
                        historyList.clear();
                        // Clears the in-memory list and the whole history table, then hides the
                        // footer because nothing is left to clear.
                        historyDao.deleteAll();
                        baseDialog.dismiss();
                        historyAdapter.setData(historyList);
                        footerView.setVisibility(View.GONE);
                        footerView.setPadding(0, -footerView.getHeight(), 0, 0);
                    }
                });
    }

    private void loadHistory() {
        historyList.clear();
        // Entries arrive in the order the query returns them, which the reversal below treats as
        // oldest first.
        List<ChargeSearchHistory> tempList = historyDao.queryBuilder().list();
        // newest entries first
        for (int i = 0; i < tempList.size(); i++) {
            historyList.add(tempList.get(tempList.size() - i - 1));
        }
        historyAdapter.setData(historyList);
        // An empty history hides and collapses the footer, so no clear button is shown with no
        // rows.
        if (historyList.size() == 0) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
    }
    public void addHistory(ChargeSearchHistory  searchHistory) {
        QueryBuilder<ChargeSearchHistory> builder = historyDao.queryBuilder();
        List<ChargeSearchHistory> list = builder.list();
        // drop an older entry for the same place so it moves to the end
        for (int i = 0; i < list.size(); i++) {
            // A match needs both the name and the street to be equal, so the same name on another
            // street is kept.
            if (searchHistory.getName().equals(list.get(i).getName()) && searchHistory.getStreet().equals(list.get(i).getStreet())) {
                historyDao.delete(list.get(i));
            }
        }
        String name = searchHistory.getName();
        String street = searchHistory.getStreet();
        double lat = searchHistory.getLatitude();
        double lng = searchHistory.getLongitude();
        int type = searchHistory.getType();
        // A null id lets the database assign a new key, so the re-saved entry counts as the
        // newest.
        historyDao.insert(new ChargeSearchHistory(null, name, street, lat, lng, type));

        // keep at most 10 entries, removing the oldest
        List<ChargeSearchHistory> updatedList = builder.list();
        // Only one entry is removed per call: with 10 saved and one new place added, the count
        // reaches 11 and the first returned row is deleted, leaving 10.
        if (updatedList.size() > 10) {
            historyDao.delete(updatedList.get(0));
        }
    }

    @Override
    public void showHistory(List<ChargeSearchHistory> addrInfoList) {
        // Unlike loadHistory, this keeps the given order and leaves the footer's visibility
        // unchanged.
        historyList.clear();
        historyList.addAll(addrInfoList);
        historyAdapter.setData(historyList);
    }
}
