/*
 * Shows a three-page swipeable guide and lets the user leave it for MainActivity. initData relies
 * on the pager, page list, indicator and button set up in initView, so initView has to run first.
 */
package com.qualatra.evzhuangjia;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualatra.evzhuangjia.base.BaseActivity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class InitializeActivity extends BaseActivity {

	private ViewPager pager;
	/**
	 * The adapter adds and removes these same three instances rather than inflating new ones.
	 */
	private ArrayList<View> pageViews;
	// 指示器
	private CircleIndicator indicator;
	// 进入主页
	private TextView goMainView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_initialize;
	}

	@Override
	protected void initView() {
		pager = findViewById(R.id.init_vp);// 引导界面的ViewPage
		goMainView = findViewById(R.id.init_gomain_tv);// 进入主页
		LayoutInflater inflater = this.getLayoutInflater();
		View guideView1 = inflater.inflate(R.layout.item_laucher_1, null);
		View guideView2 = inflater.inflate(R.layout.item_laucher_2, null);
		View guideView3 = inflater.inflate(R.layout.item_laucher_3, null);
		pageViews = new ArrayList<View>();
		pageViews.add(guideView1);
		pageViews.add(guideView2);
		pageViews.add(guideView3);
		indicator = findViewById(R.id.indicator);

		// Finishing after opening MainActivity keeps Back from returning to the guide.
		goMainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(MainActivity.class);
				finishWithAnim();
			}
		});
	}

	@Override
	protected void initData() {
		// 设置适配器
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public void destroyItem(View v, int position, Object object) {
				((ViewPager) v).removeView(pageViews.get(position));
			}

			// Returns the cached view itself as the page key, which is why isViewFromObject
			// compares by identity.
			@Override
			public Object instantiateItem(View v, int position) {
				((ViewPager) v).addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View v, Object object) {
				return v == object;
			}

		};
		pager.setAdapter(adapter);
		// Bound after setAdapter so the indicator is attached to a pager that already has its
		// pages.
		indicator.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Position 2 is the last of the three pages, so the button appears only there and
			// hides again on swiping back to page 0 or 1.
			@Override
			public void onPageSelected(int position) {
				// 进入主页出现控制
				if (position == 2) {
					goMainView.setVisibility(View.VISIBLE);
				} else {
					goMainView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

}
