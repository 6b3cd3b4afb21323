/*
 * Lists user comments for one place and shows their success ratio, reloading when a comment is
 * submitted elsewhere. newInstance stores the place id in the arguments. initData reads the id
 * back, builds a CommentsPresenter with this fragment as its view and asks for page 1, and the
 * presenter answers through showComments. The fragment is subscribed to EventBus string events
 * from initView until onDestroyView, and a "CommentsSuccess" message triggers the same load again.
 */
package com.qualatra.evzhuangjia.features.poi.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.CommentsAdapter;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.CommentsBena;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.poi.contract.CommentsView;
import com.qualatra.evzhuangjia.features.poi.presenter.CommentsPresenter;
import com.qualatra.evzhuangjia.views.MyLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class CommentsFragment extends BaseFragment implements CommentsView {

    private RecyclerView commentsList;
    /**
     * Set to 1 in initData and never advanced, so every load, including reloads, asks for page 1.
     */
    private int page;   //评论列表 可做分页处理
    private CommentsPresenter presenter;
    private TextView successRatioText;
    private LinearLayout emptyView;
    private LinearLayout successRatioLayout;

    /**
     * The id travels in the arguments Bundle, so initData can read it back with getArguments.
     */
    public static CommentsFragment newInstance(String id) {
        CommentsFragment f = new CommentsFragment();
        Bundle args = new Bundle();
        args.putString("poiId", id);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poi_comments;
    }



    @Override
    protected void initView() {
        commentsList = (RecyclerView) findView(R.id.poi_comments_list);
        successRatioLayout= (LinearLayout) findView(R.id.poi_comments_successratio_ll);
        successRatioText = (TextView) findView(R.id.poi_comments_successratio_tv);
        emptyView = (LinearLayout) findView(R.id.poi_comments_list_none);
        commentsList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // EventBus throws if the same subscriber registers twice, so this call must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        page = 1;
        poiId = getArguments().getString("poiId");
        // The presenter receives this fragment as its view, which is how results come back to
        // showComments.
        presenter = new CommentsPresenter(this, poiId);
        presenter.loadComments(page);
    }


    @Override
    public void onDestroyView() {
        LogUtil.log("zz", "被回收");
        super.onDestroyView();
        // Unregistering here stops a fragment whose views are gone from receiving reload events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示评论列表及成功率
     */
    @Override
    public void showComments(CommentsBena bena) {
        // There are three outcomes. A failed request and a zero total both show the empty view.
        // Only a successful response with comments shows the list and the ratio.
        if (bena.getErrcode() == 0) {   //有数据
            if (bena.getData().getTotal() == 0) {   //评论总数为0
                emptyView.setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.GONE);
                successRatioLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                commentsList.setVisibility(View.VISIBLE);
                successRatioLayout.setVisibility(View.VISIBLE);
                // The ratio is shown with a percent sign appended. For example, 85 becomes "85%".
                successRatioText.setText(bena.getData().getSuccessRatio() + "%");
                // A new adapter is attached on every response, so a reload replaces the list
                // rather than appending to it.
                commentsList.setAdapter(new CommentsAdapter(bena.getData().getList(), getActivity()));
            }
        } else {    //接口请求失败
            emptyView.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
            successRatioLayout.setVisibility(View.GONE);
        }
    }

    private String poiId;

    /**
     * 接收eventbus发来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        // Any other string posted on the bus is ignored. The reload asks for the same page as the
        // first load.
        if (str.equals("CommentsSuccess")) {  //收到了来自评论提交成功的事件，更新页面
            presenter.loadComments(page);
            LogUtil.log("zz", "??");
        }
    }
}
