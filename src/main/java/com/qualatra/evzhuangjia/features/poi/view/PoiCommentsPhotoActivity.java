/*
 * Shows a swipeable gallery of comment photos. The photo addresses arrive as the "urls" string
 * list extra, and the gallery opens at the photo whose zero-based index is passed as "id".
 * initView reads the extras and finds the views. initData builds a pager adapter that creates one
 * image view per URL and loads it with Glide. initListener wires the back button and keeps the "n
 * / total" counter in step with the selected page. currentPage is shared between these steps and
 * starts as a one-based page number.
 */
package com.qualatra.evzhuangjia.features.poi.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseAppCompatActivity;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.StatusBarUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class PoiCommentsPhotoActivity extends BaseAppCompatActivity {

    private ImageView backButton;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CircleIndicator indicator;
    private TextView pageNumText;
    private ArrayList<String> urls;

    @Override
    protected int getLayoutId() {
        return R.layout.acivity_poi_photo;
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("urls");
        // The extra is a zero-based index while the counter text is one-based, hence the +1. For
        // example, id 2 gives currentPage 3, the text "3 / n" and, after the -1 in initData, pager
        // item 2. With no extra, the default 1 yields currentPage 2.
        currentPage=intent.getIntExtra("id",1)+1;
        LogUtil.log("zz",currentPage+"---");
        indicator = (CircleIndicator) findViewById(R.id.poi_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.poi_pager_vp);
        // Converts 15 dp to pixels for the gap between neighbouring pages. At density 2.0 this is
        // 30 px, and the int cast drops any fraction.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));   //页面之间间距为15
        backButton = (ImageView) findViewById(R.id.iv_back);
        pageNumText = (TextView) findViewById(R.id.tv_page_num);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setColor(this, Color.parseColor("#000000"));
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per URL, so the adapter depends on the "urls" extra having been
                // supplied.
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PoiCommentsPhotoActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(PoiCommentsPhotoActivity.this).load(urls.get(position))
                        .dontAnimate()
                        .fitCenter()
                        .placeholder(R.drawable.img_loading)
                        .into(photoView);
                // The same view is added to the container and returned as the page key.
                // isViewFromObject matches it by identity and destroyItem removes it.
                container.addView(photoView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        LogUtil.log("zz","长按事件");
                        // Returning false leaves the long press unconsumed, so it is only logged
                        // here.
                        return false;
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is attached, so it has pages to reflect.
        indicator.setViewPager(viewPager);
        // The counter is set from currentPage before the pager moves, so it already shows the
        // opening page.
        pageNumText.setText(currentPage + " / " + urls.size());
        // Converts back to the zero-based position the pager expects.
        viewPager.setCurrentItem(currentPage-1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // The position is zero-based, so the text adds one. For example, the third page (i
                // = 2) shows "3 / n".
                pageNumText.setText((i + 1) + " / " + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Page position written by initView, initData and the page listener.
     */
    private int currentPage;

}
