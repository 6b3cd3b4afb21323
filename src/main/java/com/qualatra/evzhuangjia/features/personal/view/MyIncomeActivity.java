/*
 * Shows the "我的收入" screen from the activity_my_income layout; it sets up no views and loads no
 * data.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;

/**
 * 我的收入
 */
public class MyIncomeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
