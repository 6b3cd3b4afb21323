/*
 * Shows the official WeChat account page from the activity_publicaccounts layout, titled "官方微信".
 * It loads no data; its only behaviour is the title bar's back button.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.view.View;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;

/**
 * 官方微信
 */
public class PublicAccountsActivity extends BaseActivity {

    private TitleBarView titleBar;

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("官方微信");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page with the base activity's animated finish, the same way as the
                // other personal-center screens.
                finishWithAnim();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publicaccounts;
    }


}
