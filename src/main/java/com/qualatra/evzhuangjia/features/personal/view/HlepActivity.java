/*
 * Shows the help page from the activity_help layout, titled with the user_help_title string; it
 * loads no data, and its title bar's left button is the only handler it sets up.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.view.View;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;

public class HlepActivity extends BaseActivity {

    private TitleBarView titleBar;

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.user_help_title));
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title-bar button closes the page through the base activity's animated
                // finish rather than a plain finish().
                finishWithAnim();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

}
