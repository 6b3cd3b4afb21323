/*
 * Shows the detail screen for one charging site. It reads the site id from the launching intent
 * and asks PoiPresenter to load the detail. When the presenter calls back through the PoiView
 * methods, it fills the header, the free and total socket counts, the feature labels and a
 * three-page tab pager. Favourite, correction and comments first check the stored login type and
 * otherwise offer to open LoginActivity. collectionState and poiDetail are shared by the click
 * handlers and the presenter callbacks. Sharing sends a webpage message through the WeChat SDK or
 * copies the link, and navigation hands coordinates to MapNavigator.
 */
package com.qualatra.evzhuangjia.features.poi.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ShareAdapter;
import com.qualatra.evzhuangjia.base.BaseAppCompatActivity;
import com.qualatra.evzhuangjia.bean.POIDetailBean;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.MapNavigator;
import com.qualatra.evzhuangjia.util.CodeUtils;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.util.ShareUrlUtil;
import com.qualatra.evzhuangjia.util.BitmapUtil;
import com.qualatra.evzhuangjia.util.StaticMapUtil;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.poi.contract.PoiView;
import com.qualatra.evzhuangjia.features.poi.presenter.PoiPresenter;
import com.qualatra.evzhuangjia.features.poi.view.fragment.CommentsFragment;
import com.qualatra.evzhuangjia.features.poi.view.fragment.ServeInfoFragment;
import com.qualatra.evzhuangjia.features.poi.view.fragment.SocketTypeFragment;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class PoiInfoActivity extends BaseAppCompatActivity implements View.OnClickListener, PoiView {

    private ScrollView mScrollView;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mVp;
    private PoiPagerAdapter mPagerAdapter;
    private TitleBarView mTitleBar;
    private ImageView infoImage;
    private ImageView mapImage;
    private LinearLayout mShareLL, mCollectionLL, mCorrectionLL, mCommentsLL;
    private TextView nameText;
    private ImageView logoImage;
    private TextView photoCountText;
    private TextView distanceText;
    private TextView addressText;
    private ImageView navigateImage;
    private TextView fastFreeText;
    private TextView fastTotalText;
    private TextView slowFreeText;
    private TextView slowTotalText;
    /**
     * Raw response text from the last detail load, handed as-is to the socket and service
     * fragments and to PoiPhotoActivity.
     */
    private String response = "";
    /**
     * Pages of the tab pager, read by PoiPagerAdapter; showPoiDetail fills it with three fragments
     * in the same order as mTitles.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();

    private TextView kehuandianText;
    private TextView open24hText;
    private TextView freeCardText;
    private TextView appPaymentText;
    private TextView teslaText;
    private List<String> photoUrls;

    /**
     * One title per pager page; PoiPagerAdapter.getPageTitle indexes this array directly, so it
     * must have at least as many entries as list_fragment.
     */
    private final String[] mTitles = {
            "", "", ""
    };
    private PoiPresenter presenter;
    private POIDetailBean poiDetail;
    /**
     * Starts as the intent extra and is replaced by the pid of the loaded record in showPoiDetail;
     * the collection, correction and comments actions use whichever value is current.
     */
    private String poiPid = "";
    private IWXAPI wxApi;
    /**
     * Single webpage object reused by every share; shareToWeChat overwrites its URL before each
     * send.
     */
    private WXWebpageObject webpage = new WXWebpageObject();
    private ImageView collectionImage;
    /**
     * Favourite flag mirrored from the server: 1 means not yet collected (the next tap adds), any
     * other value is treated as collected (the next tap asks to remove). The initial 2 therefore
     * behaves as collected until the detail arrives.
     */
    private int collectionState = 2;

    private ShareAdapter shareAdapter;
    /**
     * Built once in initView from the intent's pid, so it does not follow later changes to poiPid.
     */
    private String shareUrl = "";

    @Override
    protected void initView() {
        mScrollView = (ScrollView) findViewById(R.id.poi_scroll);
        mapImage = (ImageView) findViewById(R.id.poi_map_img);
        infoImage = (ImageView) findViewById(R.id.poi_info_img);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.poi_tl);
        mVp = (ViewPager) findViewById(R.id.poi_vp);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mShareLL = (LinearLayout) findViewById(R.id.poi_bottom_share_ll);
        mCollectionLL = (LinearLayout) findViewById(R.id.poi_bottom_collection_ll);
        mCorrectionLL = (LinearLayout) findViewById(R.id.poi_bottom_correction_ll);
        mCommentsLL = (LinearLayout) findViewById(R.id.poi_bottom_comments_ll);
        nameText = (TextView) findViewById(R.id.poi_info_name);
        logoImage = (ImageView) findViewById(R.id.poi_info_logo);
        photoCountText = (TextView) findViewById(R.id.poi_info_number_tv);
        distanceText = (TextView) findViewById(R.id.poi_info_distance);
        addressText = (TextView) findViewById(R.id.poi_info_address);
        navigateImage = (ImageView) findViewById(R.id.poi_navigate_img);

        kehuandianText = (TextView) findViewById(R.id.poi_bot_kehuandian);
        open24hText = (TextView) findViewById(R.id.poi_bot_xiaoshi);
        freeCardText = (TextView) findViewById(R.id.poi_bot_mianfei_chongzhika);
        appPaymentText = (TextView) findViewById(R.id.poi_bot_app);
        teslaText = (TextView) findViewById(R.id.poi_bot_tesila);
        fastFreeText = (TextView) findViewById(R.id.poi_tv_kuaichcong_kongxian);
        fastTotalText = (TextView) findViewById(R.id.poi_kuaichong_all);
        slowFreeText = (TextView) findViewById(R.id.poi_tv_manchong_kongxian);
        slowTotalText = (TextView) findViewById(R.id.poi_manchong_all);

        collectionImage = (ImageView) findViewById(R.id.poi_bottom_collection_iv);

        mTitleBar.setTitleText("");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the initial scroll position; the share dialog's dismiss listener scrolls back to
        // the same offset.
        mScrollView.smoothScrollTo(0,20);

        // initData later passes this id to the presenter, so initView has to run before initData
        // for the load to get an id.
        poiPid = getIntent().getStringExtra("markerPid");
        shareUrl = ShareUrlUtil.buildShareUrl(poiPid);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mShareLL.setOnClickListener(this);
        mCorrectionLL.setOnClickListener(this);
        mCommentsLL.setOnClickListener(this);
        mCollectionLL.setOnClickListener(this);
        navigateImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the five clickable views registered in initListener; any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.poi_bottom_share_ll:
                showShareDialog();
                break;
            case R.id.poi_bottom_collection_ll:

                // Login type "2" is the only value treated as logged in here and in the correction
                // and comments branches; any other value, including null, goes to the login
                // prompt.
                if ("2".equals(new UserPrefs(this).getLoginType())){
                    // With state 1 the site is not collected yet, so the add goes straight to the
                    // presenter; onCollectionAdded then flips the state and icon.
                    if (collectionState==1){
                        presenter.addCollection(poiPid);
                    }else {
                        showTwoButtonDialog(
                                "",
                                "是否取消收藏",
                                "",
                                "",
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick(BaseDialog dialog, int which) {
                                        dialog.dismiss();
                                        // removeCollections takes a list of numeric ids, so the
                                        // single pid is parsed and wrapped; poiPid must be a
                                        // decimal integer string or parseInt throws.
                                        ArrayList<Integer> list = new ArrayList<>();
                                        list.add(Integer.parseInt(poiPid));
                                        presenter.removeCollections(list);
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick(BaseDialog dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                    }
                }else {
                    showTwoButtonDialog(
                            "",
                            "您目前尚未登录，无法收藏",
                            "",
                            "",
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    // Confirming opens LoginActivity and closes this screen, so
                                    // after login the user comes back without this detail page on
                                    // the stack.
                                    Intent intent = new Intent(PoiInfoActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                }
                break;
            case R.id.poi_bottom_correction_ll:
                // Same login gate as favourites; logged-in users get CorrectionActivity with the
                // current pid.
                if ("2".equals(new UserPrefs(this).getLoginType())){
                    Intent correctIntent = new Intent(this, CorrectionActivity.class);
                    correctIntent.putExtra("markerPid",poiPid);
                    startActivity(correctIntent);
                }else {
                    showTwoButtonDialog(
                            "",
                            "",
                            "",
                            "",
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    Intent intent = new Intent(PoiInfoActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                }
                break;
            case R.id.poi_bottom_comments_ll:
                // Same login gate again; logged-in users get CommentsActivity with the current
                // pid.
                if ("2".equals(new UserPrefs(this).getLoginType())){
                    Intent commentIntent = new Intent(this, CommentsActivity.class);
                    commentIntent.putExtra("markerPid",poiPid);
                    startActivity(commentIntent);
                }else {
                    showTwoButtonDialog(
                            "",
                            "您目前尚未登录，无法评论",
                            "",
                            "",
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    Intent intent = new Intent(PoiInfoActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                }
                break;
            case R.id.poi_navigate_img:
                // Navigation reads coordinates from poiDetail, so taps before the detail has
                // loaded are ignored.
                if (poiDetail != null) {
                    showNavigationDialog();
                }
                break;
        }
    }

    @Override
    public void showPoiDetail(POIDetailBean data, String response) {
        poiDetail = data;
        this.response = response;
        // Each level of the nested data chain is checked and the list must be non-empty; otherwise
        // the screen closes and nothing below runs.
        if (null!=data&&null!=data.getData()&&null!=data.getData().getData()&&!data.getData().getData().isEmpty()){
            poiPid = data.getData().getData().get(0).getPid()+"";
            nameText.setText(data.getData().getData().get(0).getName());

            // The logo is requested only when an icon path is present, so an empty value leaves
            // the layout's default image in place.
            if (!"".equals(data.getData().getData().get(0).getServicePro_icon())){
                Glide.with(this).load(""+data.getData().getData().get(0).getServicePro_icon()).dontAnimate().into(logoImage);
            }
            distanceText.setText(data.getData().getData().get(0).getDistance()+"");
            photoUrls = new ArrayList<>();
            // With no photos, a bundled drawable is shown and the image gets no click listener.
            // Otherwise the first photo's relative URL is appended to the fixed photo base, and
            // the count shows the number of photos.
            if (data.getData().getData().get(0).getPlotPic().size()==0){
                photoCountText.setText("0");
                Glide.with(this).load(Integer.valueOf(R.drawable.poi_img)).error(R.drawable.img_error).centerCrop().into(infoImage);
            }else {
                Glide.with(this).load("http://charging.example/charge/resources/photo/"+data.getData().getData().get(0).getPlotPic().get(0).getUrl()).error(R.drawable.img_error).centerCrop().into(infoImage);
                LogUtil.d("zz","http://charging.example/charge/resources/photo/"+data.getData().getData().get(0).getPlotPic().get(0).getUrl());
                photoCountText.setText(""+data.getData().getData().get(0).getPlotPic().size());
                // Tapping the photo opens the gallery screen with the full raw response, from
                // which that screen reads the photo list.
                infoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PoiInfoActivity.this, PoiPhotoActivity.class);
                        intent.putExtra("response",response);
                        startActivity(intent);
                    }
                });
            }
            // Latitude and longitude are joined as "lat,lng" (for example 1.5 and 2.5 give
            // "1.5,2.5") for StaticMapUtil, which returns the map image URL; the placeholder shows
            // while it loads.
            Glide.with(this).load(StaticMapUtil.getMapImageUrl(data.getData().getData().get(0).getLocation().getLatitude()+","+data.getData().getData().get(0).getLocation().getLongitude())).dontAnimate().placeholder(R.drawable.map_icon).centerCrop().error(R.drawable.img_error).into(mapImage);
            addressText.setText(data.getData().getData().get(0).getAddress());
            // Stores the server flag so the favourite click handler knows which way to toggle;
            // value 1 gets the not-collected icon, all other values get the selected icon.
            collectionState = data.getData().getData().get(0).getIsCollection();
            if (data.getData().getData().get(0).getIsCollection() == 1) {
                collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.poi_favorite_normal_icon));
            } else {
                collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.poi_favorite_selected_icon));
            }
        }else {
            finish();
            return;
        }


        // Creates the three pager pages in the order of mTitles: socket types and service info
        // from the raw response, comments from the pid.
        list_fragment.add(SocketTypeFragment.newInstance(response));
        list_fragment.add(ServeInfoFragment.newInstance(response));
        list_fragment.add(CommentsFragment.newInstance(poiPid));
        mPagerAdapter = new PoiPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mPagerAdapter);

        // The tab strip is bound after the adapter is set, because it reads the pager's adapter
        // for its tabs.
        mSlidingTabLayout.setViewPager(mVp, mTitles);


        shareAdapter = new ShareAdapter(this);

        /**
         * 状态
         */
        int fastAcFree = 0,slowAcFree = 0;//空闲
        // Free counts are summed only when getDynamic() is 1; otherwise both stay 0 and both free
        // labels are hidden. Each socket group in state 0 adds its charger count to the slow total
        // when its mode is "0" and to the fast total otherwise. For example, groups (state 0, mode
        // "0", 2), (state 0, mode "1", 3) and (state 1, mode "0", 4) give slow 2 and fast 3.
        if (data.getData().getData().get(0).getDynamic()==1){
            for (int i = 0; i < data.getData().getData().get(0).getSockerParams().size(); i++) {
                if (data.getData().getData().get(0).getSockerParams().get(i).getState()==0){
                    if ("0".equals(data.getData().getData().get(0).getSockerParams().get(i).getMode())){
                        slowAcFree=slowAcFree+data.getData().getData().get(0).getSockerParams().get(i).getChargingplot_count();
                    }else {
                        fastAcFree=fastAcFree+data.getData().getData().get(0).getSockerParams().get(i).getChargingplot_count();
                    }
                }
            }
        }
        // A zero free count hides its label, so the total stands alone; a non-zero count is shown
        // as "3/" in front of the total.
        if (fastAcFree==0){
            fastFreeText.setVisibility(View.GONE);
        }else {
            fastFreeText.setVisibility(View.VISIBLE);
            fastFreeText.setText(fastAcFree+"/");
        }
        if (slowAcFree==0){
            slowFreeText.setVisibility(View.GONE);
        }else {
            slowFreeText.setVisibility(View.VISIBLE);
            slowFreeText.setText(slowAcFree+"/");
        }
        // Java evaluates left to right, so if both counts are numbers they are added before the
        // string conversion. For example, 2 and 4 give "6", not "24".
        fastTotalText.setText(data.getData().getData().get(0).getSocker_num().getSDCquick_num()+data.getData().getData().get(0).getSocker_num().getSACquick_num()+"");
        slowTotalText.setText(data.getData().getData().get(0).getSocker_num().getSACslow_num()+data.getData().getData().get(0).getSocker_num().getSDCslow_num()+"");

        /**
         * 关键字
         */
        if ("4".equals(data.getData().getData().get(0).getKindCode())){
            // Shown only when the kind code is "4"; every other code hides the label.
            kehuandianText.setVisibility(View.VISIBLE);
        }else {
            kehuandianText.setVisibility(View.GONE);
        }
        // Shown only when getOpen24H() is 1.
        if (data.getData().getData().get(0).getOpen24H()==1){
            open24hText.setVisibility(View.VISIBLE);
        }else {
            open24hText.setVisibility(View.GONE);
        }
        // The payment field is converted by CodeUtils.parseStringList; if that conversion or the
        // loop throws, both payment labels are hidden instead of the exception escaping.
        try {
            List<String> payment = CodeUtils.parseStringList((List) data.getData().getData().get(0).getPayment());
            for (int i = 0; i < payment.size(); i++) {
                if (payment.get(i).contains("")){
                    freeCardText.setVisibility(View.VISIBLE);
                    appPaymentText.setVisibility(View.GONE);
                    freeCardText.setText("");
                    break;
                }
                if (payment.get(i).contains("")){
                    freeCardText.setVisibility(View.VISIBLE);
                }else if (payment.get(i).contains("app")){
                    appPaymentText.setVisibility(View.VISIBLE);
                }else {
                    appPaymentText.setVisibility(View.GONE);
                    freeCardText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appPaymentText.setVisibility(View.GONE);
            freeCardText.setVisibility(View.GONE);
        }
        // Kind 0 hides this label and kinds 1 through 8 show it with their text. Any other value
        // leaves the visibility and text that the layout already had.
        if (data.getData().getData().get(0).getPlotKind()==0){
            teslaText.setVisibility(View.GONE);
        }else if (data.getData().getData().get(0).getPlotKind()==1){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==2){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==3){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==4){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==5){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==6){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==7){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }else if (data.getData().getData().get(0).getPlotKind()==8){
            teslaText.setVisibility(View.VISIBLE);
            teslaText.setText("");
        }
    }

    @Override
    public void onLoadFailed() {
        showConfirmDialog("", "", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onCollectionAdded() {
        showToast("");
        collectionState = 0;
        collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.poi_favorite_selected_icon));
    }

    @Override
    public void onCollectionRemoved() {
        showToast("取消收藏成功");
        collectionState = 1;
        collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.poi_favorite_normal_icon));
    }

    @Override
    public void showProgress(boolean isShow, String txt) {
        showProgressDialog(isShow,txt);
    }

    @Override
    protected void initData() {
        presenter = new PoiPresenter(this,this);
        presenter.loadPoiDetail(poiPid);
        initWxApi();
    }

    /**
     * Creates and registers the WeChat API handle that shareToWeChat uses; it must run before any
     * share is attempted.
     */
    private void initWxApi(){
        wxApi = WXAPIFactory.createWXAPI(this, "", true);
        wxApi.registerApp("");
    }

    /**
     * Serves the pages straight from list_fragment and the titles from mTitles, so the page count
     * follows the list size.
     */
    private class PoiPagerAdapter extends FragmentPagerAdapter {

        public PoiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }
    }

    /**
     * Bottom grid dialog, three columns, fed by ShareAdapter. Position 0 shares to a WeChat chat,
     * position 1 shares to the WeChat timeline and position 2 copies the share link. The share
     * items read the first record of poiDetail, so they rely on a completed detail load.
     */
    private void showShareDialog(){
        DialogPlus.newDialog(this)
                .setContentHolder(new GridHolder(3))
                .setGravity(Gravity.BOTTOM)
                .setAdapter(shareAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        switch (position){
                            case 0:
                                shareToWeChat(poiDetail.getData().getData().get(0).getName(),
                                        poiDetail.getData().getData().get(0).getAddress(),
                                        shareUrl,0);
                                dialog.dismiss();
                                break;
                            case 1:
                                shareToWeChat(poiDetail.getData().getData().get(0).getName(),
                                        poiDetail.getData().getData().get(0).getAddress(),
                                        shareUrl,1);
                                dialog.dismiss();
                                break;
                            case 2:
                                showToast("");
                                copyToClipboard(shareUrl);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Restores the same scroll offset that initView sets when the dialog
                        // closes.
                        mScrollView.smoothScrollTo(0,20);
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * type becomes the request scene; the callers pass 0 and 1, which the WeChat SDK defines as
     * chat session and timeline. Returns early, after a toast, when WeChat is not installed.
     */
    private void shareToWeChat(String title,String description,String url,int type){
        if (!wxApi.isWXAppInstalled()){
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        //消息类型：网页
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is the launcher icon scaled to 150 by 150; the full-size bitmap is
        // recycled once the scaled copy exists, and only the scaled one is encoded into thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = BitmapUtil.toByteArray(thumbBmp,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction tag, "webpage" followed by the current
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        req.scene = type;

        wxApi.sendReq(req);
    }

    /**
     * Three-item action sheet: position 0 calls MapNavigator.openAmap, 1 calls openBaiduMap and
     * any other position calls openTencentMap. Each receives the destination coordinates as
     * strings followed by the saved current_lat and current_lng, which default to empty when not
     * stored.
     */
    private void showNavigationDialog(){
        String[] mItems = { "", "", "" };
        final ActionSheetDialog dialog = new ActionSheetDialog(this,mItems,null);
        dialog.title("").titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    MapNavigator.openAmap(PoiInfoActivity.this,poiDetail.getData().getData().get(0).getLocation().getLatitude()+"",poiDetail.getData().getData().get(0).getLocation().getLongitude()+"",
                            UserPrefs.get(PoiInfoActivity.this,"current_lat","").toString(),UserPrefs.get(PoiInfoActivity.this,"current_lng","").toString());
                }else if (position==1){
                    MapNavigator.openBaiduMap(PoiInfoActivity.this,poiDetail.getData().getData().get(0).getLocation().getLatitude()+"",poiDetail.getData().getData().get(0).getLocation().getLongitude()+"",
                            UserPrefs.get(PoiInfoActivity.this,"current_lat","").toString(),UserPrefs.get(PoiInfoActivity.this,"current_lng","").toString());
                }else {
                    MapNavigator.openTencentMap(PoiInfoActivity.this,poiDetail.getData().getData().get(0).getLocation().getLatitude()+"",poiDetail.getData().getData().get(0).getLocation().getLongitude()+"",
                            UserPrefs.get(PoiInfoActivity.this,"current_lat","").toString(),UserPrefs.get(PoiInfoActivity.this,"current_lng","").toString());
                }

                dialog.dismiss();
            }
        });

    }

    private String buildTransaction(final String type) {
        // A null prefix yields just the millisecond count; otherwise the prefix is followed
        // directly by it, for example "webpage" and 12345 give "webpage12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Puts the share link on the system clipboard through the text-only ClipboardManager.setText
     * call.
     */
    public void copyToClipboard(String content){

        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poiinfo;
    }

}
