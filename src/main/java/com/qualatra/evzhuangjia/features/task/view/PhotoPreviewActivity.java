/*
 * Pages through the image paths passed in the "imageList" extra, starting at "currentIndex", and
 * lets the user delete images one at a time. The list is edited in place. On the back icon or the
 * system back key it is handed back whole with result code 0x3ff (1023), so the caller receives
 * what is left. onPageSelected keeps currentIndex in step with the pager, and the delete button
 * removes the image at that index.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.PhotoPagerAdapter;
import com.qualatra.evzhuangjia.base.BaseAppCompatActivity;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.StatusBarUtil;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView backIcon,deleteIcon;
    private TextView pageNumText;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<String> imageList = new ArrayList<>();
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete_photo);
        pageNumText = (TextView) findViewById(R.id.tv_page_num);
        backIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                // Pages are 0-based, so page 0 of 3 shows "1 / 3".
                pageNumText.setText(i + 1 + " / " + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setColor(this, Color.parseColor("#000000"));
        imageList = getIntent().getStringArrayListExtra("imageList");
        // Without the extra the index is -1.
        currentIndex = getIntent().getIntExtra("currentIndex",-1);
        // A trailing entry equal to this fixed resource URI is dropped so it is neither paged nor
        // counted; only the last entry is checked.
        if(("android.resource://com.qualatra.evzhuangjia/drawable/2131165483").equals(imageList.get(imageList.size() - 1)))
            imageList.remove(imageList.get(imageList.size() - 1));
        pageNumText.setText((currentIndex + 1) + "/" + imageList.size());
        pagerAdapter = new PhotoPagerAdapter(PhotoPreviewActivity.this,imageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:    //返回
                onBackPressed();
                break;
            case R.id.iv_delete_photo:    //删除当前图片
                // Deleting the only image returns an empty list and closes the screen.
                if(imageList.size() == 1){    //只有一张图时，删除后传值并关闭当前页面
                    imageList.clear();
                    onBackPressed();
                }else{
                    deleteImage(currentIndex);
                }
                break;
        }
    }

    /**
     * 删除当前图片
     */
    private void deleteImage(int currentIndex) {
        imageList.remove(currentIndex);    //删除该图片
        updatePageNum(currentIndex);    //更新页码数
        // A new adapter is built over the shortened list so the pager drops the removed page.
        pagerAdapter = new PhotoPagerAdapter(PhotoPreviewActivity.this,imageList);
        viewPager.setAdapter(pagerAdapter);
        // Example: with 3 images, deleting index 2 leaves size 2, so the pager moves to index 1;
        // deleting index 1 keeps index 1, which now holds the former third image.
        viewPager.setCurrentItem(currentIndex == imageList.size() ? currentIndex - 1 : currentIndex);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新页码数
     */
    private void updatePageNum(int currentIndex) {
        // Example: 3 images, delete index 1 → size 2, i = 2, "2 / 2"; delete index 2 → equals size
        // 2, i = 2; delete index 0 → "1 / 2".
        int i;
        if(currentIndex == 0 || imageList.size() == 1)
            i = 1;
        else{
            if(currentIndex == imageList.size())
                i = currentIndex;
            else
                i = currentIndex + 1;
        }
        pageNumText.setText(i + " / " + imageList.size());
    }

    @Override
    public void onBackPressed() {
        LogUtil.log("ghl","sourceImageList="+imageList.size());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imageList",imageList);
        setResult(0x3ff, intent);
        finish();
    }
}
