/*
 * Shows the service tab: a banner pager filled from server news, plus a row of entries where only
 * route planning opens a screen and every other entry shows a "not yet open" toast. initView finds
 * the views, initListener wires clicks and looks up the indicator, and initData builds the
 * presenter and the adapter and then asks for news. The outcome comes back through the ServeView
 * callbacks showServeData and showNetworkError. The adapter and showServeData share one newsList
 * instance, which is cleared and refilled in place rather than replaced.
 */
package com.qualatra.evzhuangjia.features.serve;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.BannerAdapter;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.ServiceNews;
import com.qualatra.evzhuangjia.bean.ServiceNewsBean;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.features.serve.presenter.ServePresenter;
import com.qualatra.evzhuangjia.features.serve.view.RoutePlanningActivity;
import com.qualatra.evzhuangjia.features.serve.view.ServeView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 服务
 */
public class ServeFragment extends BaseFragment implements View.OnClickListener, ServeView {
    /**
     * 路线规划
     */
    private LinearLayout routePlanLayout;
    /**
     * 4s店查询
     */
    private LinearLayout fourSStoreLayout;
    /**
     * 违章查询
     */
    private LinearLayout violationsQueryLayout;
    /**
     * 帮助
     */
    private LinearLayout helpLayout;
    /**
     * 广告ViewPager
     */
    private ViewPager viewPager;
    /**
     * 热线电话
     */
    private TextView phoneText;
    /**
     * 预约
     */
    private TextView subscribeText;
    /**
     * 小额任务
     */
    private TextView smallTaskText;
    /**
     * 分享
     */
    private TextView shareText;

    /**
     * Created in initData, so no code path may use it before initData has run.
     */
    private ServePresenter presenter;
    /**
     * 服务端返回的广告和活动数据
     */
    private List<ServiceNews> newsList = new ArrayList<>();
    /**
     * Bound to viewPager in initData and refreshed through setData after each successful load.
     */
    private BannerAdapter bannerAdapter;
    private CircleIndicator indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serve;
    }

    @Override
    protected void initView() {
        routePlanLayout = (LinearLayout) findView(R.id.ll_route_plan);
        fourSStoreLayout = (LinearLayout) findView(R.id.ll_4s_store);
        violationsQueryLayout = (LinearLayout) findView(R.id.ll_violations_query);
        helpLayout = (LinearLayout) findView(R.id.ll_help);
        viewPager = (ViewPager) findView(R.id.mViewPager);
        phoneText = (TextView) findView(R.id.tv_phone);
        subscribeText = (TextView) findView(R.id.tv_subscribe);
        smallTaskText = (TextView) findView(R.id.tv_small_task);
        shareText = (TextView) findView(R.id.tv_share);
    }

    @Override
    protected void initListener() {
        routePlanLayout.setOnClickListener(this);
        fourSStoreLayout.setOnClickListener(this);
        violationsQueryLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        smallTaskText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        // Only looked up here; it is attached to the pager in showServeData, once the banner count
        // is known.
        indicator = (CircleIndicator) findView(R.id.mClIndicator);
    }

    @Override
    protected void initData() {
        presenter = new ServePresenter(this);
        bannerAdapter = new BannerAdapter(getActivity(), newsList);
        // The adapter is attached before the load starts, so the pager already exists when
        // showServeData refreshes it.
        viewPager.setAdapter(bannerAdapter);

        //获取广告和活动资讯
        presenter.loadServeNews();
    }

    @Override
    public void onClick(View v) {
        // All seven views other than ll_route_plan share the single placeholder toast below.
        switch (v.getId()) {
            //路线规划
            case R.id.ll_route_plan:
                startActivity(new Intent(getActivity(), RoutePlanningActivity.class));
                break;

            case R.id.ll_4s_store:
            case R.id.ll_violations_query:
            case R.id.ll_help:
            case R.id.tv_phone:
            case R.id.tv_subscribe:
            case R.id.tv_small_task:
            case R.id.tv_share:
                showToast("暂未开放 尽请期待");
                break;
        }

    }

    /**
     * 显示网络错误
     */
    @Override
    public void showNetworkError() {
        showToast("请检查网络后重试");
    }

    @Override
    public void showServeData(String result) {
        ServiceNewsBean serveBean = GsonUtils.fromJson(
                result, ServiceNewsBean.class);
        // A response without data is a failure: a server errmsg is shown as it is, and with no
        // errmsg the generic network message is used.
        if (serveBean.getData() == null) {
            if (serveBean.getErrmsg() == null) {
                showNetworkError();
            } else {
                showToast(serveBean.getErrmsg());
            }
        } else {
            // Clearing first keeps repeated loads from piling up entries; a data block without a
            // banner list leaves the pager empty. Three banner items become three ServiceNews
            // built from each item's content and pic.
            newsList.clear();
            if (serveBean.getData().getBanner() != null) {
                List<ServiceNewsBean.DataBean.BannerBean> banner = serveBean
                        .getData().getBanner();
                for (int i = 0; i < banner.size(); i++) {
                    newsList.add(new ServiceNews(banner.get(i).getContent(), banner
                            .get(i).getPic()));
                }
            }
            bannerAdapter.setData(newsList);
            // Re-attaching after setData lets the dots follow the new page count, for example
            // three dots for three banners.
            indicator.setViewPager(viewPager);
        }
    }
}
