/*
 * Hosts the task screen: a Tencent map with a POI bubble, a search bar and a city label, plus a
 * list mode backed by TaskListAdapter that replaces the map layout when toggled. The BaseFragment
 * hooks look up the views, configure the map, register this fragment as the click listener and
 * load the saved city name. initParams reads mapView, so it needs initView to have run first.
 * Clicks either change visibility and colors in place or start other screens. onActivityResult
 * turns what those screens send back into camera moves through moveToLocation, and each lifecycle
 * callback is passed on to mapView after the super call.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.TaskListAdapter;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.CityLocationBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.charge.CityListActivity;
import com.qualatra.evzhuangjia.features.task.view.SearchActivity;
import com.qualatra.evzhuangjia.features.task.view.TaskEditActivity;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TaskFragment extends BaseFragment implements View.OnClickListener{

    private MapView mapView;        //地图View
    private TencentMap map;   //腾讯地图
    private UiSettings uiSettings;    //腾讯地图UI设置
    private LinearLayout poiMessageLayout,searchLayout;   //POI信息
    private LinearLayout listModeLayout;  //列表模式
    private ImageView listModeIcon,mapModeIcon;   //列表模式和地图模式切换按钮
    private RelativeLayout mapModeLayout;    //地图模式
    private TextView distanceFirstText,moneyFirstText;
    /**
     * The text of poiNameText is what gets sent as the "POIName" extra when the POI bubble is
     * tapped.
     */
    private TextView poiNameText,cityNameText;
    private TaskListAdapter adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView() {
        mapView = (MapView) findView(R.id.map);
        listView = (ListView) findView(R.id.mListView);
        poiMessageLayout = (LinearLayout) findView(R.id.ll_poi_message);
        searchLayout = (LinearLayout) findView(R.id.ll_search);
        listModeIcon = (ImageView) findView(R.id.iv_list_model);
        mapModeIcon = (ImageView) findView(R.id.iv_map_model);
        listModeLayout = (LinearLayout) findView(R.id.ll_list_model);
        mapModeLayout = (RelativeLayout) findView(R.id.rl_map_model);
        distanceFirstText = (TextView) findView(R.id.tv_distance_first);
        moneyFirstText = (TextView) findView(R.id.tv_money_first);
        poiNameText = (TextView) findView(R.id.tv_poi_name);
        cityNameText = (TextView) findView(R.id.tv_city_name);
    }

    @Override
    protected void initParams(Bundle paramBundle) {
        // mapView must already be set by initView here, or getMap() would be called on null.
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        uiSettings.setScaleViewEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
    }

    @Override
    protected void initListener() {
        poiMessageLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        listModeIcon.setOnClickListener(this);
        mapModeIcon.setOnClickListener(this);
        distanceFirstText.setOnClickListener(this);
        moneyFirstText.setOnClickListener(this);
        cityNameText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The city name lives in UserPrefs under "choose_city" with 北京 as the fallback;
        // onActivityResult re-reads the same key after a city is picked.
        String cityName = (String) UserPrefs.get(getActivity(), "choose_city", "北京");
        cityNameText.setText(cityName);
        adapter = new TaskListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The two cases swap visibility together so that exactly one mode icon and one mode
            // layout are visible at any time.
            case R.id.iv_list_model:    //列表模式和地图模式切换
                listModeIcon.setVisibility(View.GONE);
                mapModeIcon.setVisibility(View.VISIBLE);
                mapModeLayout.setVisibility(View.GONE);
                listModeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_map_model:    //列表模式和地图模式切换
                listModeIcon.setVisibility(View.VISIBLE);
                mapModeIcon.setVisibility(View.GONE);
                mapModeLayout.setVisibility(View.VISIBLE);
                listModeLayout.setVisibility(View.GONE);
                break;
            // These two cases only recolor the labels; nothing here reorders or reloads the
            // adapter.
            case R.id.tv_distance_first:    //距离优先、奖励优先切换
                distanceFirstText.setTextColor(getResources().getColor(R.color.list_model_checked_text));
                moneyFirstText.setTextColor(getResources().getColor(R.color.list_model_normal_text));
                break;
            case R.id.tv_money_first:    //距离优先、奖励优先切换
                distanceFirstText.setTextColor(getResources().getColor(R.color.list_model_normal_text));
                moneyFirstText.setTextColor(getResources().getColor(R.color.list_model_checked_text));
                break;
            case R.id.ll_poi_message:   //点击POI气泡，进入任务编辑
                Intent intent = new Intent(getActivity(),TaskEditActivity.class);
                intent.putExtra("POIName",poiNameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_search:   //点击搜索区域，跳转搜索页面
                Intent intent1 = new Intent(getActivity(),SearchActivity.class);
                intent1.putExtra("from",1);
                // Request code 0 is the one onActivityResult checks for a search result, paired
                // with result code 1.
                startActivityForResult(intent1,0);
                break;
            case R.id.tv_city_name:   //选择城市
                // Request code 0x42 (66) pairs with result code 100 in onActivityResult.
                startActivityForResult(new Intent(getActivity(),CityListActivity.class), 0x42);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search result is handled only when both codes match; data is read directly, so a
        // matching result must carry an Intent.
        if(requestCode == 0 && resultCode == 1){
            String name = data.getStringExtra("name");
            // The keys must match the sender exactly, including the spelling "latitue"; a missing
            // coordinate falls back to the given default.
            double latitue = data.getDoubleExtra("latitue",39.908692);
            double longitude = data.getDoubleExtra("longitude",116.397477);
            LatLng latLng = new LatLng(latitue,longitude);
            moveToLocation(latLng);
        } else if (requestCode == 0x42 && resultCode == 100) {    //选中了城市
            // The new city is taken from UserPrefs, not from data, so the city screen must have
            // saved it before returning 100.
            cityNameText.setText((String) UserPrefs.get(getActivity(), "choose_city", "北京"));
            // The city name is geocoded on the server asynchronously, and the camera moves only
            // when the reply arrives.
            ApiClient.get().url(ApiUrls.CITY_LOCATION_URL).addParam("city", cityNameText.getText().toString()).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    CityLocationBean bean = GsonUtils.fromJson(response, CityLocationBean.class);
                    // Only errcode 0 moves the camera; any other code leaves the map unchanged.
                    if (bean.getErrcode() == 0) {   //移到选中城市
                        moveToLocation(new LatLng(bean.getResult().getLocation().getLat(), bean.getResult().getLocation().getLng()));
                    }
                }
            });
        }
    }

    /**
     * 移动到指定位置
     */
    private void moveToLocation(LatLng latLng) {
        // Every move uses zoom level 13, with both angle arguments at 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,13,0,0));
        map.moveCamera(cameraUpdate);
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView needs each lifecycle event passed on, so every override here calls super and
        // then the matching mapView method.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
