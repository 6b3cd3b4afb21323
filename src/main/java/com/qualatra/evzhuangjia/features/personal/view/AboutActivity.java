/*
 * Shows a static about screen. Its back button closes the screen with the base class's finish
 * animation, and each of its three rows launches something: help opens HlepActivity, the website
 * row hands a web address to whatever app handles ACTION_VIEW, and the public-account row opens
 * PublicAccountsActivity. Views and listeners are wired in initView, and the activity itself
 * serves as the single click listener for all three rows.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private RelativeLayout urlRl, helpRl, weixinRl;
    @Override
    protected void initView() {
        urlRl = (RelativeLayout) findViewById(R.id.about_url_rl);
        helpRl = (RelativeLayout) findViewById(R.id.about_help_rl);
        weixinRl = (RelativeLayout) findViewById(R.id.about_weixin_rl);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("关于桩家");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        helpRl.setOnClickListener(this);
        urlRl.setOnClickListener(this);
        weixinRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three rows, so the branch is chosen by the tapped view's id; an
        // id outside the three rows falls to default and does nothing.
        switch (v.getId()) {
            // 帮助页
            case R.id.about_help_rl:
                startActivity(new Intent(this, HlepActivity.class));
                break;

            // 网站
            case R.id.about_url_rl:
                // An implicit intent with no target class lets the system pick an app for the URI;
                // if none can open it, startActivity throws ActivityNotFoundException.
                Intent url = new Intent();
                url.setAction(Intent.ACTION_VIEW);
                url.setData(Uri.parse("http://chargeapp.example"));
                startActivity(url);
                break;

            // 公众号
            case R.id.about_weixin_rl:
                startActivity(new Intent(this, PublicAccountsActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }



}
