/*
 * Lets the user pick a location for a route start or end and hands it back to the calling screen
 * as a result intent with the extras name, latitue and longitude. The "from" extra read in
 * initData (0 for start, 1 for end) sets the hint and decides whether the result code is 25 or 26.
 * A location can come from a history or search row, from the stored current position, or from a
 * map pick relayed back from MapChooseActivity. The text field switches the list between stored
 * history and the results passed to showSearchResults. Both go into historyList, the one list the
 * adapter shows and the click handler reads.
 */
package com.qualatra.evzhuangjia.features.serve.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.SearchHistoryAdapter;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.util.NetworkUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.serve.presenter.LocationPresenter;
import com.qualatra.evzhuangjia.features.task.view.MapChooseActivity;
import com.qualatra.evzhuangjia.greendao.SearchHistory;
import com.qualatra.evzhuangjia.greendao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LocationChooseActivity extends BaseActivity implements
		View.OnClickListener, LocationView {

	/**
	 * 返回
	 */
	private ImageView backButton;
	/**
	 * 清除输入的文字
	 */
	private ImageView deleteSearchButton;
	/**
	 * 输入框
	 */
	private EditText searchEditText;
	/**
	 * 我的位置
	 */
	private LinearLayout myLocationLayout;

	/**
	 * initView assigns this twice; the second lookup, inside footerView, is the one that stays and
	 * receives clicks.
	 */
	private TextView clearHistoryText;
	/**
	 * 地图选点
	 */
	private LinearLayout mapChooseLayout;
	/**
	 * 历史记录 列表
	 */
	private ListView listView;

	/**
	 * 清除历史记录listview 的footer
	 */
	private View footerView;
	/**
	 * 启动当前页面的类型 0为选择起点 1为选择终点
	 */
	private int fromType = -1;

	/**
	 * Taken from the application's DaoSession in initData; it backs loading, saving and clearing
	 * of history.
	 */
	private SearchHistoryDao searchHistoryDao;
	private SearchHistoryAdapter adapter;
	/**
	 * 历史记录集合
	 */
	private List<SearchHistory> historyList = new ArrayList<SearchHistory>();

	private LocationPresenter presenter;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_location_choose;
	}

	@Override
	protected void initView() {

		backButton = (ImageView) findViewById(R.id.iv_back);
		searchEditText = (EditText) findViewById(R.id.et_search_location);
		deleteSearchButton = (ImageView) findViewById(R.id.iv_delete_search);

		myLocationLayout = (LinearLayout) findViewById(R.id.ll_my_location);
		mapChooseLayout = (LinearLayout) findViewById(R.id.ll_map_choose);
		clearHistoryText = (TextView) findViewById(R.id.tv_clear_history);
		listView = (ListView) findViewById(R.id.mListView);

		// The footer is added as non-selectable, so it never fires the item click handler; only
		// its clear text reacts, via onClick.
		footerView = View.inflate(this, R.layout.foot_clear_history, null);
		clearHistoryText = (TextView) footerView
				.findViewById(R.id.tv_clear_history);
		listView.addFooterView(footerView, null, false);
	}

	@Override
	protected void initListener() {

		backButton.setOnClickListener(this);
		deleteSearchButton.setOnClickListener(this);
		myLocationLayout.setOnClickListener(this);
		mapChooseLayout.setOnClickListener(this);
		clearHistoryText.setOnClickListener(this);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				String string = s.toString();
				// Empty or whitespace-only input such as "  " brings back history and the footer.
				// Any other input hides the footer and searches the trimmed text, so " park "
				// searches "park".
				if (string.isEmpty()) {
					footerView.setVisibility(View.VISIBLE);
					footerView.setPadding(0, 0, 0, 0);
					loadHistory();

				} else {
					if (s.toString().trim().length() == 0) {
						footerView.setVisibility(View.VISIBLE);
						footerView.setPadding(0, 0, 0, 0);
						loadHistory();
					} else {

						footerView.setVisibility(View.GONE);
						// 将FotterView高度设置为负值 隐藏
						footerView.setPadding(0, -footerView.getHeight(), 0, 0);
						presenter.search(LocationChooseActivity.this, string
								.trim());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// position indexes historyList, which holds either history or the latest search
				// results depending on the input. The chosen row is saved to history before it is
				// returned.
				saveSearchHistory(historyList.get(position));
				Intent intent = new Intent();
				// The key is spelled latitue, and the receiving screen must read that exact key.
				intent.putExtra("name", historyList.get(position).getName());
				intent.putExtra("latitue", historyList.get(position).getLatitude());
				intent.putExtra("longitude", historyList.get(position).getLongitude());
				// A fromType other than 0 or 1 sets no result, so the caller sees a canceled
				// result.
				switch (fromType) {
					// 0启动的
					case 0:
						setResult(25, intent);
						break;

					// 1启动的
					case 1:
						setResult(26, intent);
						break;
					default:
						break;
				}

				finishWithAnim();
			}
		});
	}

	@Override
	protected void initData() {

		presenter = new LocationPresenter(this);
		searchHistoryDao = ChargeStationApplication.getInstance().getDaoSession().getSearchHistoryDao();
		// -1 when the launcher passed no "from" extra, which leaves the default hint and makes
		// every pick set no result.
		fromType = getIntent().getIntExtra("from", -1);
		switch (fromType) {
			// 0启动的
			case 0:
				searchEditText.setHint("请输入起点");
				break;

			// 1启动的
			case 1:
				searchEditText.setHint("请输入终点");
				break;
			default:
				break;
		}
		adapter = new SearchHistoryAdapter(this, historyList);
		listView.setAdapter(adapter);

		// 加载数据
		loadHistory();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// 返回
			case R.id.iv_back:
				finishWithAnim();
				break;

			// 清空输入的文字
			case R.id.iv_delete_search:
				searchEditText.setText("");

				break;

			case R.id.ll_my_location:
				// The current position is kept in UserPrefs as numeric text, with fixed fallback
				// coordinates when nothing is stored; non-numeric text would make Double.valueOf
				// throw.
				double currentLat = Double.valueOf((String) UserPrefs.get(this,
						"current_lat", "39.908692"));
				double currentLng = Double.valueOf((String) UserPrefs.get(this,
						"current_lng", "116.397477"));
				Intent mIntent = new Intent();
				mIntent.putExtra("name", "我的位置");
				mIntent.putExtra("latitue", currentLat);
				mIntent.putExtra("longitude", currentLng);
				switch (fromType) {
					// 0启动的
					case 0:
						setResult(25, mIntent);
						break;

					// 1启动的
					case 1:
						setResult(26, mIntent);
						break;
					default:
						break;
				}
				finishWithAnim();
				break;

			// 地图选点
			case R.id.ll_map_choose:

				// Map picking needs a connection; without one it only shows the toast and opens
				// nothing.
				if (!NetworkUtil.isNetworkConnected(this)) {
					showToast("网络断开连接，请检查网络!");
					return;
				}

				// Request code 27 is matched in onActivityResult, which acts only on result code
				// 28.
				startActivityForResult(
						new Intent(LocationChooseActivity.this,
								MapChooseActivity.class), 27);
				break;

			case R.id.tv_clear_history:
				showClearHistoryDialog();

				break;

			default:
				break;
		}
	}

	/**
	 * 清除历史操作的弹窗
	 */
	private void showClearHistoryDialog() {
		showTwoButtonDialog(
				"",
				"清空历史记录",
				"取消",
				"确定",
				new OnBtnClickL() {
					@Override
					public void onBtnClick(BaseDialog dialog, int position) {
						dialog.dismiss();
					}
				},

				// 清除历史记录的点击事件
				new OnBtnClickL() {
					@Override
					public void onBtnClick(BaseDialog dialog, int position) {
						// Clears both the in-memory list and the stored table, so a later
						// loadHistory also finds nothing.
						historyList.clear();
						searchHistoryDao.deleteAll();
						dialog.dismiss();

						// 将集合数据设置到adapter中 刷新adapter 使数据及时展示
						adapter.setData(historyList);
						// 将foot隐藏
						footerView.setVisibility(View.GONE);
						// 将FotterView高度设置为负值 隐藏
						footerView.setPadding(0, -footerView.getHeight(), 0, 0);
					}
				});
	}

	/**
	 * 加载历史记录
	 */
	private void loadHistory() {

		// Reverses the query order: rows A, B, C are listed as C, B, A, so the last row returned
		// comes first.
		historyList.clear();
		List<SearchHistory> list = searchHistoryDao.queryBuilder().list();
		for (int i = 0; i < list.size(); i++) {
			historyList.add(list.get(list.size() - i - 1));
		}

		// The clear footer is visible only while at least one history row exists.
		adapter.setData(historyList);

		//历史记录为0则隐藏clear
		if (historyList.size() == 0) {
			// 将foot隐藏
			footerView.setVisibility(View.GONE);
			// 将FotterView高度设置为负值 隐藏
			footerView.setPadding(0, -footerView.getHeight(), 0, 0);
		} else {
			footerView.setVisibility(View.VISIBLE);
			footerView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 保存搜索历史记录
	 */
	public void saveSearchHistory(SearchHistory history) {
		QueryBuilder<SearchHistory> queryBuilder = searchHistoryDao
				.queryBuilder();
		List<SearchHistory> list = queryBuilder.list();
		// Deletes every stored row with the same name and address before inserting, so picking an
		// existing entry again moves it to the end instead of duplicating it.
		for (int i = 0; i < list.size(); i++) {
			// 查询数组中有相同的name和address 将其删除
			if (history.getName().equals(list.get(i).getName())
					&& history.getAddress().equals(list.get(i).getAddress())) {
				searchHistoryDao.delete(list.get(i));
			}
		}

		String name = history.getName();
		String address = history.getAddress();
		double latitue = history.getLatitude();
		double longitude = history.getLongitude();

		searchHistoryDao.insert(new SearchHistory(null, name, address, latitue,
				longitude));

		// The same builder is queried again after the insert. Ten stored rows plus one new row
		// make eleven, one row is removed, and ten remain; only one row is removed per call.
		List<SearchHistory> list1 = queryBuilder.list();
		if (list1.size() > 10) {
			// 将数据库最老的数据删除
			searchHistoryDao.delete(list1.get(0));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 27) {
			if (resultCode == 28) {
				// 解析地图选点返回的数据并回传
				String mapChooseName = data.getStringExtra("name");
				// Missing coordinate extras fall back to the same coordinates as the my-location
				// default.
				double mapChooseLatitue = data.getDoubleExtra("latitue",
						39.908692);
				double mapChooseLongitude = data.getDoubleExtra("longitude",
						116.397477);

				Intent intent = new Intent();
				intent.putExtra("name", mapChooseName);
				intent.putExtra("latitue", mapChooseLatitue);
				intent.putExtra("longitude", mapChooseLongitude);
				switch (fromType) {
					// 0启动的
					case 0:
						setResult(25, intent);
						break;

					// 1启动的
					case 1:
						setResult(26, intent);
						break;
					default:
						break;
				}
				// This exit closes with finish(), while the other exits use finishWithAnim.
				finish();
			}
		}
	}

	@Override
	public void showSearchResults(List<SearchHistory> searchs) {
		// Replaces the shown rows with the search results, so an item click now returns and saves
		// a search result.
		historyList.clear();
		historyList.addAll(searchs);
		// 刷新adapter
		adapter.setData(historyList);
	}

	@Override
	public void showNetworkError() {
		showToast("请检查网络");
	}
}
