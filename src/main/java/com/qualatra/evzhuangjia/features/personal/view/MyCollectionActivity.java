/*
 * Lists the user's saved stations with pull-to-refresh, paged loading and swipe-to-delete.
 * Requests go to MyCollectionPresenter, which answers through the MyCollectionView callbacks
 * below. collections mirrors the rows in CollectionAdapter, so a tap or swipe index can be mapped
 * to a station pid. page holds the last page number requested; a refresh resets it, and a failed
 * or empty load-more rolls it back.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.CollectionAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.CollectionListBean;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.personal.ItemSpaceDecoration;
import com.qualatra.evzhuangjia.features.personal.contract.MyCollectionView;
import com.qualatra.evzhuangjia.features.personal.presenter.MyCollectionPresenter;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.views.MyLinearLayoutManager;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements MyCollectionView {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TitleBarView titleBar;
    private CollectionAdapter adapter;
    private MyCollectionPresenter presenter;
    /**
     * Stays null until the first refresh or load-more succeeds; row clicks, swipes and deletes all
     * index into it by adapter position.
     */
    private List<CollectionListBean.DataBeanX.DataBean> collections;
    private RecyclerTouchListener swipeTouchHelper;
    /**
     * Example: on page 3, a load-more asks for 4. If page 4 comes back empty or fails, page drops
     * back to 3, so the next load-more asks for 4 again.
     */
    private int page = 1;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.usercollection_mListView);
        //LinearLayoutManager：分为水平和垂直
        recyclerView.setLayoutManager(new MyLinearLayoutManager(MyCollectionActivity.this));
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("收藏");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.usercollection_refreshLayout);
    }

    @Override
    protected void initData() {

        // The adapter starts with a null list; rows appear once onRefreshSuccess calls
        // adapter.refresh.
        adapter = new CollectionAdapter(this, null);
        recyclerView.setAdapter(adapter);
        // 通过callback来回调刷新数据
        presenter = new MyCollectionPresenter(this);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh request waits 2000 ms on the layout's message queue before page is
                // reset to 1 and presenter.refresh is called.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        presenter.refresh();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is incremented only when the delayed task runs, 2000 ms after the gesture,
                // and the new value is passed to presenter.loadMore.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        presenter.loadMore(page);
                    }
                }, 2000);
            }
        });

        //可编辑的RecyclerView
        swipeTouchHelper = new RecyclerTouchListener(this, recyclerView);
        swipeTouchHelper.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(final int i) {
                LogUtil.debug("zz", "onRowClicked:" + i);
                Intent intent = new Intent(MyCollectionActivity.this, PoiInfoActivity.class);
                // The pid is turned into a String by concatenation before being passed as the
                // "markerPid" extra.
                intent.putExtra("markerPid", "" + collections.get(i).getPid());
                startActivity(intent);
            }

            @Override
            public void onIndependentViewClicked(int independentViewId, int position) {

            }

        }).setSwipeOptionViews(new Integer[]{R.id.change})
                .setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewId, final int index) {
                        LogUtil.debug("zz", "onSwipeOptionClicked:" + index);
                        // Deletes one pid at a time. The row index is passed along so
                        // onDeleteSuccess can remove that same row.
                        ArrayList<Integer> pids = new ArrayList<>();
                        pids.add(collections.get(index).getPid());
                        presenter.deleteCollections(pids, index);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 一定要添加，不然可编辑不生效
        recyclerView.addOnItemTouchListener(swipeTouchHelper);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here balances the add in onResume; without it, each resume would
        // attach one more copy of swipeTouchHelper.
        recyclerView.removeOnItemTouchListener(swipeTouchHelper);
    }

    @Override
    public void onRefreshSuccess(CollectionListBean listBean) {

        if (collections == null) {
            // The first success adopts the returned list itself; later refreshes clear it and copy
            // the new rows in, so existing references to it stay valid.
            collections = listBean.getData().getData();
        } else {
            collections.clear();
            collections.addAll(listBean.getData().getData());
        }
        adapter.refresh(listBean.getData().getData());
        refreshLayout.finishRefresh();
        // Re-enables load-more in case an earlier empty page had marked the list as fully loaded.
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void onLoadMoreSuccess(CollectionListBean listBean) {
        if (collections == null) {
            collections = listBean.getData().getData();
        } else {
            collections.addAll(listBean.getData().getData());
        }
        // An empty page marks the end of the data: page is rolled back, a toast is shown and
        // load-more is switched off until the next refresh.
        if (listBean.getData().getData().size() > 0) {
            adapter.append(listBean.getData().getData());
        } else {
            page--;
            Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.setLoadmoreFinished(true);
        }
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onDeleteSuccess(int index) {
        showToast("删除成功");
        // Takes the list returned by adapter.remove, so later indexes line up with the rows the
        // adapter still shows.
        collections = adapter.remove(index);
    }

    @Override
    public void onNetworkError() {
        showToast("网络错误，请重试");
    }

    @Override
    public void onRefreshFailed() {
        refreshLayout.finishRefresh();
        showToast("网络错误，请重试");
    }

    @Override
    public void onLoadMoreFailed() {
        // Undoes the increment made before the request, so retrying asks for the same page.
        page--;
        refreshLayout.finishLoadmore();
        showToast("网络错误，请重试");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initListener() {

    }

}
