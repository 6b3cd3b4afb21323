/*
 * Shows the "我的任务" screen from the activity_my_mission layout; it sets up no views and loads no
 * data.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;

/**
 * 我的任务
 */
public class MyMissionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_mission;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
