/*
 * Static legend screen whose layout and title come from resources; the title bar's left button
 * closes it.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.view.View;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;

/**
 * 地图图标说明：各类充电站标记的含义
 */
public class ExplainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_explain;
    }

    @Override
    protected void initView() {
        TitleBarView titleBar = findViewById(R.id.explain_title_bar);
        titleBar.setTitleText(getString(R.string.explain_title));
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to load: the screen shows only its layout and the title set in initView.
     */
    @Override
    protected void initData() {
    }
}
