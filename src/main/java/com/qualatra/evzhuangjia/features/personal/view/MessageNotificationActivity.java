/*
 * Shows the notification list with a pull-down refresh header and load-more footer. initData fills
 * the list with 20 identical sample messages and gives them to MessageAdapter. Refresh and
 * load-more only log a message and end their animations after 2000 ms, so the list never changes.
 * Tapping a row shows a toast naming its position.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.MessageAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.MessageNotificationBean;
import com.qualatra.evzhuangjia.util.LastUpdateFormatter;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 个人中的通知
 */

public class MessageNotificationActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private MessageAdapter adapter;
    private List<MessageNotificationBean> messages = new ArrayList<>();
    private int page = 1;
    private boolean autoLoad = true;
    private ClassicsHeader header;
    private Drawable progressDrawable;

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar_message);
        titleBar.setTitleText("通知");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The 2000 ms delay only postpones ending the refresh animation; no data is
                // reloaded.
                refreshLayout.finishRefresh(2000);
                LogUtil.debug("kiki","正在下拉刷新......");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
                LogUtil.debug("kiki","正在上拉加载......");
            }
        });
        //随机展示最后更新时间
        Random random = new Random();
        // 7*24*3600*1000 = 604,800,000 ms, one week, which still fits in an int. nextInt returns 0
        // to 604,799,999, so the header's last-update time falls somewhere within the past week.
        int num = random.nextInt(7*24*3600*1000);
        header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        header.setLastUpdateTime(new Date(System.currentTimeMillis() - num));
        header.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This second setTimeFormat call replaces the SimpleDateFormat set just above, so the
        // header text is built by LastUpdateFormatter with the "更新于 %s" pattern.
        header.setTimeFormat(new LastUpdateFormatter("更新于 %s"));

        progressDrawable =  header.getProgressView().getDrawable();
        // When the header's progress image is a LayerDrawable, its first layer (index 0) is kept
        // instead of the whole stack.
        if (progressDrawable instanceof LayerDrawable) {
            progressDrawable = ((LayerDrawable)progressDrawable).getDrawable(0);
        }


        recyclerView = (RecyclerView) findViewById(R.id.message_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that content changes never resize the view itself, so it can skip a
        // full layout pass on updates.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {

        // Adds 20 copies of the same sample message and time, all backed by one list.
        for (int i = 0; i < 20; i++) {
            messages.add(new MessageNotificationBean("尊敬的用户您好，5月23日00:00-7:00我们将对服务器进行维修，对您造成的不便敬请谅解！","2017-08-09 13:00"));
        }
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position passed in is the one MessageAdapter reports for the tapped row.
                showMessageDetail(position);
            }
        });
    }


    private void showMessageDetail(int position) {
        showToast("展示第"+position+"条消息的详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notification;
    }
}
