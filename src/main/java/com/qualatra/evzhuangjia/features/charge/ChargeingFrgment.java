/*
 * Drives the charging-station screen: a Tencent map with station markers, a bottom panel with
 * details for the tapped station, and a paged list overlay with "nearby" and "idle" tabs. Each
 * time the camera settles, the map is cleared, the user's location marker is redrawn, and
 * ChargePresenter is asked for stations around the camera centre, with a radius picked from the
 * zoom. The ChargeView callbacks then redraw the markers, rebuild the idle subset and fill the
 * list 15 items at a time. Two flags, searchMode and searchResultShown, stop this reload while a
 * searched place is on screen. The city, filter and search screens report back through
 * onActivityResult, and the position comes from LocationHelper.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.PoiListAdapter;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.CityLocationBean;
import com.qualatra.evzhuangjia.bean.PoiDataBean;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.MapNavigator;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.charge.view.ChargeSearchActivity;
import com.qualatra.evzhuangjia.features.charge.view.ChargeView;
import com.qualatra.evzhuangjia.features.charge.view.ChargePresenter;
import com.qualatra.evzhuangjia.features.charge.view.CityDialog;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.MyCollectionActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own click, camera, map-click, map-loaded and marker-click listener, and as the
 * ChargeView handed to the presenter, so the screen's state is kept in the fields below and
 * changed from these callbacks.
 */
public class ChargeingFrgment extends BaseFragment implements View.OnClickListener, ChargeView, TencentMap.OnCameraChangeListener,
        TencentMap.OnMapClickListener, TencentMap.OnMapLoadedCallback, TencentMap.OnMarkerClickListener {
    /**
     * Request codes for the city picker and the filter screen. onActivityResult also requires the
     * result code to equal the same number, 100 or 101. Search uses the literal 20, and the
     * permission settings dialog uses 30.
     */
    private final int cityRequestCode = 100;
    private final int filterRequestCode = 101;
    private TextView emptyHintView;
    private ImageView loadingView;
    private MapView mapView;
    private ImageView explainButton;
    private ImageView mapModeButton;
    private ImageView listModeButton;
    private ImageView mapSelectButton;
    private ImageView locateButton;
    private ImageView favoriteButton;
    private ImageView trafficOnButton;
    private ImageView filterButton;
    private ImageView trafficOffButton;
    private TextView cityView;
    private RelativeLayout searchBar;
    private TextView searchTextView;
    private ImageView searchClearButton;
    private LinearLayout bottomPanel;
    private TextView poiNameView;
    private TextView addressView;
    private TextView distanceView;
    private TextView fastIdleView;
    private TextView fastTotalView;
    private TextView slowIdleView;
    private TextView slowTotalView;
    private TextView navigateButton;
    private ImageView logoView;
    private TextView siteTypeView;
    private TextView openAllDayView;
    private TextView freeCardView;
    private TextView appPayView;
    private TextView plotKindView;
    private TextView detailButton;
    private ListView poiListView;
    /**
     * Empty list that the adapter starts with. The nearby tab falls back to it while no result
     * exists, so the list shows nothing instead of reading a null result.
     */
    private List<PoiDataBean.DataBean.DataBeanPOI> nearbyPois;
    private PoiListAdapter poiListAdapter;
    private ChargePresenter chargePresenter;
    /**
     * Cleared after the first location callback has centred the camera on the user. The locate
     * button recentres without looking at this flag.
     */
    private boolean autoLocate = true;
    /**
     * Lets the city-mismatch dialog appear at most once for this fragment instance.
     */
    private boolean cityDialogPending = true;
    private LinearLayout listContainer;
    private RefreshLayout refreshLayout;
    /**
     * Latest station result. Load-more paging and the nearby tab read its list, and
     * onPoiDataLoaded assigns it before it can turn load-more on.
     */
    private PoiDataBean poiResult;
    /**
     * Number of 15-item pages the list currently shows. It is reset to 1 for each new result.
     */
    private int pageIndex = 1;
    /**
     * Stations with at least one idle socket group. filterAvailablePois rebuilds it from
     * poiResult, and the idle tab displays it.
     */
    private List<PoiDataBean.DataBean.DataBeanPOI> availablePois = new ArrayList<>();
    private TextView nearTabView;
    private TextView idleTabView;
    private TextView filterTabView;
    /**
     * Set from the search screen's "flag" extra. While it is true, camera moves don't show the
     * spinner, and the next station result also places the searched-place marker.
     */
    private boolean searchMode = false;
    /**
     * Becomes true once a search result has been drawn. While it is true, onCameraChangeFinished
     * returns early, so panning keeps the searched markers instead of clearing and reloading.
     * Clearing or reopening the search, choosing a city and applying a filter all reset it.
     */
    private boolean searchResultShown = false;
    /**
     * Marker for the searched place. It is removed when the search box is cleared or tapped again.
     */
    private Marker searchMarker;
    private TencentMap tencentMap;
    /**
     * Last fix from LocationHelper, null until the first callback. Each reload path returns early
     * while it is null, because the request needs the user's coordinates.
     */
    private TencentLocation currentLocation;
    /**
     * The "you are here" marker. showLocationMarker removes the previous one before adding a new
     * one, so repeated calls don't stack markers.
     */
    private Marker locationMarker;
    private LocationHelper locationHelper;
    /**
     * Map target recorded when the camera stops. The filter reload reuses it as the search centre.
     */
    private LatLng cameraCenter;
    /**
     * Station marker currently drawn with its highlighted icon. Its tag holds the station, so the
     * normal icon can be worked out and restored.
     */
    private Marker selectedMarker;
    /**
     * Station of the last tapped marker, used by the navigate button. It is null when the tapped
     * marker had no station tag, as with the location marker.
     */
    private PoiDataBean.DataBean.DataBeanPOI clickedPoi;
    private List<Object> locationData;
    /**
     * Pid of the highlighted station as text. The detail button passes it to the detail screen
     * under "markerPid".
     */
    private String selectedPoiId;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_charge;
    }

    /**
     * Asks for location permission first, then binds every view. The adapter and the map listeners
     * are set up before the presenter is created, and locateCity runs last because its callback
     * uses chargePresenter, cityView and tencentMap.
     */
    @Override
    protected void initView() {
        requestLocationPermission();

        mapView = (MapView) findView(R.id.charge_map);
        explainButton = (ImageView) findView(R.id.charge_shuoming);
        mapModeButton = (ImageView) findView(R.id.charge_model_map);
        listModeButton = (ImageView) findView(R.id.charge_model_liebiao);
        listContainer = (LinearLayout) findView(R.id.charge_ll_liebiao);
        mapSelectButton = (ImageView) findView(R.id.charge_zhaoce);
        locateButton = (ImageView) findView(R.id.charge_loc);
        favoriteButton = (ImageView) findView(R.id.charge_shoucang);
        trafficOnButton = (ImageView) findView(R.id.charge_lukuang);
        filterButton = (ImageView) findView(R.id.charge_shaixuan);
        trafficOffButton = (ImageView) findView(R.id.charge_lukuang_2);
        // Created here so that locateCity, at the end of this method, can use it.
        locationHelper = new LocationHelper(getActivity());
        cityView = (TextView) findView(R.id.tv_charge_city);
        bottomPanel = (LinearLayout) findView(R.id.charge_bottom);
        detailButton = (TextView) findView(R.id.charge_bot_xiangqing);
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        poiListView = (ListView) findView(R.id.list_listview);
        nearTabView = (TextView) findView(R.id.liebiao_tv_near);
        idleTabView = (TextView) findView(R.id.liebiao_tv_kongxian);
        filterTabView = (TextView) findView(R.id.liebiao_tv_shaxuan);

        searchBar = (RelativeLayout) findView(R.id.charge_search_ll);
        loadingView = (ImageView) findView(R.id.map_loading);
        emptyHintView = (TextView) findView(R.id.kx_tishi);
        searchClearButton = (ImageView) findView(R.id.search_delete);

        searchTextView = (TextView) findView(R.id.search_text);

        poiNameView = (TextView) findView(R.id.charge_bot_tv_name);
        addressView = (TextView) findView(R.id.charge_bot_tv_address);
        distanceView = (TextView) findView(R.id.charge_bot_distance);
        fastIdleView = (TextView) findView(R.id.charge_tv_kuaichcong_kongxian);
        fastTotalView = (TextView) findView(R.id.charge_kuaichong_all);
        slowIdleView = (TextView) findView(R.id.charge_tv_manchong_kongxian);
        slowTotalView = (TextView) findView(R.id.charge_manchong_all);
        navigateButton = (TextView) findView(R.id.charge_bot_qianwang);
        logoView = (ImageView) findView(R.id.charge_bot_logo_img);
        siteTypeView = (TextView) findView(R.id.charge_bot_kehuandian);
        openAllDayView = (TextView) findView(R.id.charge_bot_xiaoshi);
        freeCardView = (TextView) findView(R.id.charge_bot_mianfei_chongzhika);
        appPayView = (TextView) findView(R.id.charge_bot_app);
        plotKindView = (TextView) findView(R.id.charge_bot_tesila);

        // The adapter must be attached and the map listeners registered before locateCity. Its
        // callback moves the camera, which can lead into onCameraChangeFinished and the list
        // update.
        initAdapter();
        initMap();
        //默认城市为北京
        cityView.setText(UserPrefs.get(getActivity(), "choose_city", "北京市").toString());
        // This fragment is handed to the presenter as its ChargeView, whose callbacks are
        // implemented further down.
        chargePresenter = new ChargePresenter(this);
        locateCity();
    }

    /**
     * Called by AndPermission for request code 1 when the location permissions are granted. It
     * only logs, because locateCity is started from initView without waiting for this callback.
     */
    @PermissionYes(1)
    private void getMultiYes(List<String> grantedPermissions) {
        LogUtil.log("mwq", "权限获取成功");
    }

    /**
     * Called for request code 1 on denial and shows a toast. When a permission was denied for
     * good, it also opens the settings dialog with request code 30, whose return onActivityResult
     * answers with another toast.
     */
    @PermissionNo(1)
    private void getMultiNo(List<String> deniedPermissions) {
        LogUtil.log("mwq", "权限获取失败");
        LogUtil.log("mwq", deniedPermissions.toString());

        Toast.makeText(getActivity(), "获取定位权限失败", Toast.LENGTH_SHORT).show();
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.btn_dialog_yes_permission)
                    .setNegativeButton(R.string.btn_dialog_no_permission, null)
                    .show();
        }
    }

    /**
     * The adapter is built on nearbyPois. Later setData calls swap in other lists without
     * replacing the adapter.
     */
    private void initAdapter() {
        nearbyPois = new ArrayList<>();
        poiListAdapter = new PoiListAdapter(getActivity(), nearbyPois);
        poiListView.setAdapter(poiListAdapter);
    }

    /**
     * Registers this fragment for map clicks, map load, camera and marker events, and hides the
     * scale bar. Without the camera listener, no stations would ever be requested.
     */
    private void initMap() {
        tencentMap = mapView.getMap();
        tencentMap.setOnMapClickListener(this);
        tencentMap.getUiSettings().setScaleViewEnabled(false);
        tencentMap.setOnMapLoadedCallback(this);
        tencentMap.setOnCameraChangeListener(this);
        tencentMap.setOnMarkerClickListener(this);
    }

    /**
     * MapView needs the host's lifecycle passed on to it. onStart, onResume, onPause and onDestroy
     * each forward the call after super.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void initData() {

    }

    /**
     * Pull-to-refresh stays off and load-more starts off. onPoiDataLoaded turns load-more on only
     * when a result has more than 15 stations.
     */
    @Override
    protected void initListener() {
        super.initListener();
        searchTextView.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        listModeButton.setOnClickListener(this);
        mapModeButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        mapSelectButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        trafficOnButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        trafficOffButton.setOnClickListener(this);
        cityView.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        nearTabView.setOnClickListener(this);
        idleTabView.setOnClickListener(this);
        filterTabView.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            //上拉加载
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Ends the load-more animation after a 2000 ms delay, while the next page is set
                // on the adapter straight away.
                layout.finishLoadmore(2000);
                LogUtil.log("nana", "正在上拉加载......");

                // Worked example with 40 stations: the first page shows 15. pageIndex 2 gives 40
                // >= 31, so the first 30 show and load-more stays on. pageIndex 3 gives 40 < 46,
                // so all 40 show and load-more turns off. The whole list is shown as soon as it
                // fits in the pages counted so far.
                pageIndex = pageIndex + 1;
                if (poiResult.getData().getData().size() < pageIndex * 15 + 1) {
                    poiListAdapter.setData(poiResult.getData().getData());
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                    poiListAdapter.setData(poiResult.getData().getData().subList(0, pageIndex * 15));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches on the request code. The city, filter and search branches each also check their
        // own result code and extras, so a screen closed without a result changes nothing there.
        switch (requestCode) {
            case cityRequestCode:
                // Only a non-empty "city_choose" counts. The search state is reset so the next
                // camera stop reloads stations, and the label is read back from the saved
                // "choose_city" preference. The presenter is then asked to locate the chosen name,
                // and onCityLocated moves the camera to the returned point.
                if (resultCode == 100 && intent.getStringExtra("city_choose") != null && !intent.getStringExtra("city_choose").equals("")) {
                    searchResultShown = false;
                    searchMode = false;
                    searchClearButton.setVisibility(View.GONE);
                    searchTextView.setText("搜索位置  查看附近充电桩");
                    searchTextView.setHint("");
                    cityView.setText(UserPrefs.get(getActivity(), "choose_city", "北京市").toString());
                    //选中了城市
                    chargePresenter.requestCityLocation(intent.getStringExtra("city_choose"));
                }
                break;
            case filterRequestCode:

                // After the filter screen confirms with "choose_sure", this clears the search
                // state and every marker, then reloads around the last camera centre without
                // waiting for a camera move. Without a location fix it stops after clearing and
                // leaves the spinner showing.
                if (resultCode == 101 && intent.getStringExtra("choose_sure") != null) {
                    searchResultShown = false;
                    searchMode = false;
                    searchClearButton.setVisibility(View.GONE);
                    searchTextView.setText("搜索位置  查看附近充电桩");
                    searchTextView.setHint("");
                    loadingView.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.GONE);
                    tencentMap.clear();
                    if (currentLocation == null) {
                        return;
                    }

                    showLocationMarker(currentLocation);
                    // Same zoom-to-radius rule as onCameraChangeFinished: zoom above 11 gives
                    // "3000", zoom below 11 gives "10000", and exactly 11 gives "5000".
                    String radius;
                    if (tencentMap.getCameraPosition().zoom > 11) {
                        radius = "3000";
                    } else if (tencentMap.getCameraPosition().zoom < 11) {
                        radius = "10000";
                    } else {
                        radius = "5000";
                    }

                    // Arguments go longitude before latitude, camera centre first and user
                    // position second, each sent as a string.
                    chargePresenter.requestNearbyPois("" + cameraCenter.longitude, "" + cameraCenter.latitude, "" + currentLocation.getLongitude(), "" + currentLocation.getLatitude(), radius);
                }
                break;
            case 20:
                //从搜索页面返回数据
                if (20 == requestCode) {
                    if (resultCode == 20) {

                        // Both the "latitue" and "longitude" extras must be present. The camera
                        // then moves to the parsed point and keeps its zoom. The following camera
                        // stop loads stations there, because searchResultShown was reset when the
                        // search screen was opened.
                        if (intent.getStringExtra("latitue") != null && intent.getStringExtra("longitude") != null) {
                            searchMode = intent.getBooleanExtra("flag", false);
                            searchClearButton.setVisibility(View.VISIBLE);
                            searchTextView.setText(intent.getStringExtra("name").toString());
                            moveCameraTo(new LatLng(Double.parseDouble(intent.getStringExtra("latitue")), Double.parseDouble(intent.getStringExtra("longitude"))));
                        }
                    }
                }
                break;
            case 30:
                // Return from the permission settings dialog opened in getMultiNo with code 30.
                Toast.makeText(getActivity(), R.string.message_setting_back, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Tapping the empty map hides the detail panel and gives the highlighted marker its normal
     * icon back. The icon is picked from plot kind 0 versus any other value and kind code "1", "4"
     * or "5", the same table addPoiMarkers uses. selectedMarker keeps pointing at that marker, so
     * the next marker tap restores its icon once more.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        LogUtil.log("mwq", tencentMap.isTrafficEnabled() + "=========");
        bottomPanel.setVisibility(View.GONE);
        if (selectedMarker != null) {
            PoiDataBean.DataBean.DataBeanPOI selectedPoi = (PoiDataBean.DataBean.DataBeanPOI) selectedMarker.getTag();

            if (selectedPoi.getPlotKind() == 0) {
                if ("1".equals(selectedPoi.getKindCode())) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhengchangtai));
                } else if ("4".equals(selectedPoi.getKindCode())) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhangonggongzhengchangtai));
                } else if (selectedPoi.getKindCode().equals("5")) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuanggonggongzhengchantai));
                }
            } else {
                if (selectedPoi.getKindCode().equals("1")) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhaunyongzhengchangtai));
                } else if (selectedPoi.getKindCode().equals("4")) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhanzhuanyongzhengchangtai));
                } else if (selectedPoi.getKindCode().equals("5")) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuangzhuanyongzhengchangtai));
                }
            }

        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.log("poidata", "onCameraChange");

        // While a search is shown, camera moves don't show the spinner. Otherwise the spinner
        // stays up until onPoiDataLoaded hides it.
        if (searchMode) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // With a search result on screen, panning keeps the current markers and requests nothing.
        if (searchResultShown) {
            return;
        }

        // Removes every marker, the location and search markers included, before the new request.
        // Otherwise station markers from earlier pans would pile up.
        tencentMap.clear();
        bottomPanel.setVisibility(View.GONE);

        // The centre is read from the map, while the radius below uses the zoom of the callback
        // argument.
        cameraCenter = tencentMap.getCameraPosition().target;
        LogUtil.log("poidata", cameraCenter.toString());

        if (currentLocation == null) {
            return;
        }

        // The location marker is redrawn because clear() above removed it.
        showLocationMarker(currentLocation);

        // Worked example: zoom 12 sends radius "3000", zoom 10 sends "10000", and only a zoom of
        // exactly 11 falls through to "5000".
        String radius;
        if (cameraPosition.zoom > 11) {
            radius = "3000";
        } else if (cameraPosition.zoom < 11) {
            radius = "10000";
        } else {
            radius = "5000";
        }

        chargePresenter.requestNearbyPois("" + cameraCenter.longitude, "" + cameraCenter.latitude, "" + currentLocation.getLongitude(), "" + currentLocation.getLatitude(), radius);
    }

    /**
     * Single handler for every view registered in initListener, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_shuoming://说明
                startActivity(new Intent(getActivity(), ExplainActivity.class));
                break;
            case R.id.charge_model_map:
                // Tapping the map-mode icon opens the list overlay and shows the list-mode icon in
                // its place. Tapping that icon hides the overlay again and brings the first icon
                // back.
                mapModeButton.setVisibility(View.GONE);
                listModeButton.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.charge_model_liebiao:
                mapModeButton.setVisibility(View.VISIBLE);
                listModeButton.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                break;
            case R.id.charge_zhaoce:
                // Passes empty strings for all four coordinates to the map-app chooser.
                showMapNavigationDialog("", "", "", "");
                break;
            case R.id.charge_loc://定位
                // Recentres at zoom 12 on the last fix and shows its city, but does not write it
                // to the "choose_city" preference. With no fix yet, the camera stays put and the
                // label keeps its text.
                moveToLocation(currentLocation);
                if (currentLocation != null) {
                    cityView.setText(currentLocation.getCity());
                }
                break;
            case R.id.charge_shoucang://我的收藏
                // Login type "1" leads to a yes/no dialog whose yes button opens LoginActivity.
                // Any other login type goes straight to the collection screen.
                if (new UserPrefs(getActivity()).getLoginType().equals("1")) {
                    showTwoButtonDialog("提示", "需要使用收藏功能,请您先登录", "是", "否", new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int position) {
                            baseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);

                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int position) {
                            baseDialog.dismiss();
                        }
                    });
                } else {
                    Intent collectionIntent = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(collectionIntent);
                }
                break;
            // The two traffic icons swap visibility so that the one showing matches the state of
            // the map's traffic layer.
            case R.id.charge_lukuang://实时路况 开
                trafficOnButton.setVisibility(View.GONE);
                trafficOffButton.setVisibility(View.VISIBLE);
                tencentMap.setTrafficEnabled(true);
                showToast("已开启实时路况");
                break;
            case R.id.charge_lukuang_2:
                trafficOnButton.setVisibility(View.VISIBLE);
                trafficOffButton.setVisibility(View.GONE);
                tencentMap.setTrafficEnabled(false);
                showToast("已关闭实时路况");
                break;
            case R.id.charge_shaixuan:
                // Same login gate as the favourites button. Past it, the filter screen is opened,
                // and its result returns under filterRequestCode.
                if (new UserPrefs(getActivity()).getLoginType().equals("1")){
                    showTwoButtonDialog("提示", "需要使用定制功能,请您先登录", "是", "否", new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int position) {
                            baseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int position) {
                            baseDialog.dismiss();
                        }
                    });
                }else {
                    startActivityForResult(new Intent(getActivity(), ChooseActivity.class), filterRequestCode);
                }
                break;
            case R.id.tv_charge_city:
                startActivityForResult(new Intent(getActivity(), CityListActivity.class), cityRequestCode);
                break;
            // Opens the details of the last highlighted station. selectedPoiId is null until a
            // station marker has been tapped.
            case R.id.charge_bot_xiangqing:
                Intent detailIntent = new Intent(getActivity(), PoiInfoActivity.class);
                detailIntent.putExtra("markerPid", selectedPoiId);
                startActivity(detailIntent);
                break;
            case R.id.liebiao_tv_near:
                // Highlights the nearby tab and shows the whole result without paging, or the
                // empty start list when there is no result. The empty hint appears when there are
                // no stations.
                nearTabView.setTextColor(Color.rgb(80, 140, 238));
                idleTabView.setTextColor(Color.rgb(51, 51, 51));

                if (poiResult == null || poiResult.getData() == null || poiResult.getData().getData().size() < 1) {
                    emptyHintView.setVisibility(View.VISIBLE);
                } else {
                    emptyHintView.setVisibility(View.GONE);
                }
                poiListAdapter.setData(poiResult == null || poiResult.getData() == null ? nearbyPois : poiResult.getData().getData());

                break;
            case R.id.liebiao_tv_kongxian:
                // Highlights the idle tab and shows the idle subset, with the empty hint when it
                // has no entries.
                idleTabView.setTextColor(Color.rgb(80, 140, 238));
                nearTabView.setTextColor(Color.rgb(51, 51, 51));

                if (availablePois.size() < 1) {
                    emptyHintView.setVisibility(View.VISIBLE);
                } else {
                    emptyHintView.setVisibility(View.GONE);
                }
                poiListAdapter.setData(availablePois);
                break;
            case R.id.liebiao_tv_shaxuan:
                // From the list's filter tab, login type "1" only gets a toast instead of the
                // login dialog. Otherwise it opens the same filter screen as the map button.
                if (new UserPrefs(getActivity()).getLoginType().equals("1")) {
                    showToast("您还未登录");
                } else {
                    Intent intent = new Intent(getActivity(), ChooseActivity.class);
                    startActivityForResult(intent, filterRequestCode);

                }
                break;
            case R.id.search_delete:
                // Clearing the search removes its marker and resets both search flags, so the next
                // camera stop reloads stations. The text is emptied and the prompt moves into the
                // hint.
                if (searchMarker != null) {
                    searchMarker.remove();
                }
                searchClearButton.setVisibility(View.GONE);
                searchTextView.setText("");
                searchTextView.setHint("搜索位置  查看附近充电桩");
                searchResultShown = false;
                searchMode = false;
                break;
            case R.id.search_text:
                // Tapping the search box resets the search state the same way, then opens
                // ChargeSearchActivity with "from" set to 0. Its answer comes back under request
                // code 20.
                if (searchMarker != null) {
                    searchMarker.remove();
                }
                searchResultShown = false;
                searchMode = false;
                searchClearButton.setVisibility(View.GONE);
                searchTextView.setText("");
                searchTextView.setHint("搜索位置  查看附近充电桩");
                Intent intent = new Intent(getActivity(), ChargeSearchActivity.class);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 20);
                break;
            case R.id.charge_bot_qianwang:
                LogUtil.log("mwq", "poi点的前往");
                // Needs both a tapped station and a location fix. The station's latitude and
                // longitude are passed first, then the user's.
                if (clickedPoi != null&&currentLocation!=null) {
                    showMapNavigationDialog( clickedPoi.getLocation().getLatitude()+""  , clickedPoi.getLocation().getLongitude()+"",currentLocation.getLatitude()+"",currentLocation.getLongitude()+"");

                }
                break;
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCityChanged(String cityName) {

    }

    /**
     * Starts a location request only when there is no fix and none is running. The Runnable
     * handles the result.
     */
    private void locateCity() {
        if (locationHelper.getLocation() == null && !locationHelper.isLocating()) {
            locationHelper.requestLocation(new Runnable() {
                @Override
                public void run() {
                    // Stores the fix and recentres on the first callback only. It then saves the
                    // city, latitude and longitude under "current_city", "current_lat" and
                    // "current_lng".
                    currentLocation = locationHelper.getLocation();
                    locationData = locationHelper.getLocationData();
                    if (autoLocate) {
                        moveToLocation(currentLocation);
                        autoLocate = false;
                    }


                    // Offers to switch cities when the located city is non-empty and differs from
                    // the label. Cancel asks the presenter to locate the saved "choose_city", or
                    // its default. Confirm saves the located city and shows it.
                    if (cityDialogPending && !currentLocation.getCity().equals("") && !cityView.getText().equals(currentLocation.getCity())) {
                        //如果当前位置的城市和搜索到的城市不一样，则提示弹框
                        final CityDialog cityDialog = new CityDialog(getActivity());
                        cityDialog.show();
                        cityDialog.findViewById(R.id.city_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                                chargePresenter.requestCityLocation(UserPrefs.get(getActivity(), "choose_city", "北京市").toString());
                            }
                        });
                        cityDialog.findViewById(R.id.city_cofirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                                UserPrefs.put(getActivity(), "choose_city", currentLocation.getCity());
                                cityView.setText(currentLocation.getCity());
                            }
                        });
                        // Cleared when the dialog is shown, not when it is answered, so it appears
                        // once even if dismissed.
                        cityDialogPending = false;
                    }
                    UserPrefs.put(getActivity(), "current_city", locationHelper.getLocation().getCity());
                    UserPrefs.put(getActivity(), "current_lat", locationHelper.getLocation().getLatitude());
                    UserPrefs.put(getActivity(), "current_lng", locationHelper.getLocation().getLongitude());
                }
            });
        }
    }

    /**
     * Draws the location marker and moves the camera to it at zoom 12. A null fix is ignored.
     */
    private void moveToLocation(TencentLocation location) {
        if (location == null) {
            return;
        }

        showLocationMarker(location);
        tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 12));
    }

    /**
     * Moves the camera without changing the zoom. It is used for search results and located
     * cities.
     */
    private void moveCameraTo(LatLng location) {
        if (location == null) {
            return;
        }

        tencentMap.moveCamera(CameraUpdateFactory.newLatLng(location));

    }

    /**
     * Z-index 2048 matches the highlighted and searched markers and sits above the 1024 given to
     * most station markers.
     */
    private void showLocationMarker(TencentLocation location) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(),
                        location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.discover_weizhi)));

        locationMarker.setZIndex(2048);
    }

    private void requestLocationPermission() {
        AndPermission.with(this)
                .requestCode(1)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .callback(this)
                .start();
    }

    /**
     * Hands the system permission result to super unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Offers three map apps in an action sheet. Position 0 and position 1 select the first two
     * MapNavigator openers, and any other position selects the third. Each opener gets the
     * destination latitude and longitude, then the user's, as strings, and the sheet is dismissed
     * after the choice.
     */
    private void showMapNavigationDialog(final String lat,final String lng,final String mylat,final  String mylng) {

        String[] stringItems = new String[]{"高德地图", "百度地图", "腾讯地图"};
        final ActionSheetDialog mapDialog = new ActionSheetDialog(getActivity(), stringItems, null);
        mapDialog.title("选择地图").titleTextSize_SP(14.5f).show();
        mapDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    MapNavigator.openAmap(getActivity(), lat, lng,mylat,mylng);
                } else if (position == 1) {
                    MapNavigator.openBaiduMap(getActivity(), lat, lng,mylat,mylng);
                } else {
                    MapNavigator.openTencentMap(getActivity(), lat, lng,mylat,mylng);
                }
                mapDialog.dismiss();
            }
        });
    }

    /**
     * In search mode, this first adds the searched-place marker at the result's own location and
     * sets searchResultShown, so later pans keep it. It then switches the tabs back to nearby,
     * restarts paging from page 1 and hides the spinner.
     */
    @Override
    public void onPoiDataLoaded(PoiDataBean data) {
        if (searchMode) {
            searchMarker = tencentMap.addMarker(new MarkerOptions(new LatLng
                    (data.getData().getLocation().getLat(), data.getData().getLocation().getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.search_loc)));
            searchMarker.setZIndex(2048);
            searchResultShown = true;
        }
        nearTabView.setTextColor(Color.rgb(80, 140, 238));
        idleTabView.setTextColor(Color.rgb(51, 51, 51));
        pageIndex = 1;
        poiResult = data;
        loadingView.setVisibility(View.GONE);

        // Markers and the idle subset are rebuilt from the same list. filterAvailablePois reads
        // poiResult, so it has to run after the assignment above.
        addPoiMarkers(data);

        filterAvailablePois();

        if (data.getData().getData().size() < 1) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            emptyHintView.setVisibility(View.GONE);
        }
        // First page: up to 15 stations are shown with load-more off. With 16 or more, the first
        // 15 are shown and load-more is on. For 20 stations, subList(0, 15) shows items 0 to 14.
        if (data.getData().getData().size() < 16) {
            poiListAdapter.setData(data.getData().getData());
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            poiListAdapter.setData(data.getData().getData().subList(0, 15));
        }
    }

    /**
     * Keeps only stations with dynamic == 1 that have at least one idle socket. Each kept station
     * gets its idle total through setCount, and the list is then sorted by the station type's
     * natural ordering. The stations are the same objects held in poiResult, so the count is set
     * on them as well.
     */
    private void filterAvailablePois() {
        List<PoiDataBean.DataBean.DataBeanPOI> allPois = poiResult.getData().getData();
        availablePois = new ArrayList<>();
        for (int i = 0; i < allPois.size(); i++) {
            PoiDataBean.DataBean.DataBeanPOI tempPoi = allPois.get(i);
            if (tempPoi.getDynamic() == 1) {
                List<PoiDataBean.DataBean.DataBeanPOI.SockerParamsBean> socketParams = tempPoi.getSockerParams();
                int idleCount = 0;
                //空闲的，前端计算一共有几个空闲
                for (int j = 0; j < socketParams.size(); j++) {
                    // Only groups in state 0 add their plot count. Groups (state 0, count 2),
                    // (state 1, count 3) and (state 0, count 1) give 3, and a total of 0 leaves
                    // the station out.
                    if (socketParams.get(j).getState() == 0) {
                        idleCount = idleCount + socketParams.get(j).getChargingplot_count();

                    }
                }
                if (idleCount > 0) {
                    tempPoi.setCount(idleCount);
                    availablePois.add(tempPoi);
                }
            }
        }
        Collections.sort(availablePois);
    }

    /**
     * Adds one marker for each station whose kind code is "1", "4" or "5", tagged with the station
     * so marker clicks can read it back. Other kind codes get no marker. Plot kind 0 uses the
     * first icon set, and any other value the second.
     */
    private void addPoiMarkers(PoiDataBean poiDataBean) {
        List<PoiDataBean.DataBean.DataBeanPOI> pois = poiDataBean.getData().getData();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).getPlotKind() == 0) {
                if (pois.get(i).getKindCode().equals("1")) {
                    // The plot-kind-0 marker with kind "1" keeps the default z-index. Every other
                    // station marker is raised to 1024.
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhengchangtai)));
                    marker.setTag(pois.get(i));
                } else if (pois.get(i).getKindCode().equals("4")) {
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhangonggongzhengchangtai)));
                    marker.setTag(pois.get(i));
                    marker.setZIndex(1024);
                } else if (pois.get(i).getKindCode().equals("5")) {
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuanggonggongzhengchantai)));
                    marker.setTag(pois.get(i));
                    marker.setZIndex(1024);
                }
            } else {
                if (pois.get(i).getKindCode().equals("1")) {
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhaunyongzhengchangtai)));
                    marker.setTag(pois.get(i));
                    marker.setZIndex(1024);

                } else if (pois.get(i).getKindCode().equals("4")) {
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhanzhuanyongzhengchangtai)));
                    marker.setTag(pois.get(i));
                    marker.setZIndex(1024);

                } else if (pois.get(i).getKindCode().equals("5")) {
                    Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(pois.get(i).getLocation().getLatitude(), pois.get(i).getLocation().getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuangzhuanyongzhengchangtai)));
                    marker.setTag(pois.get(i));
                    marker.setZIndex(1024);
                }
            }
        }
    }

    /**
     * Shows a one-button notice and leaves the map and list as they were.
     */
    @Override
    public void onNetworkError() {
        showSingleButtonDialog("提示", "网络断开连接,请检查网络!", "确定", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog baseDialog, int position) {
                baseDialog.dismiss();
            }
        });
    }

    /**
     * Moves the camera to the located city centre. The camera listener then reloads stations
     * there, unless a search result is shown.
     */
    @Override
    public void onCityLocated(CityLocationBean cityLocation) {
        moveCameraTo(new LatLng(cityLocation.getResult().getLocation().getLat(), cityLocation.getResult().getLocation().getLng()));
    }

    /**
     * A marker without a station tag, such as the location or search marker, only logs. Otherwise
     * the previously highlighted marker gets its normal icon back, and the tapped one gets the
     * highlighted icon from the same plot-kind and kind-code table. The tapped marker is also
     * raised to 2048, and the detail panel is filled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        clickedPoi = (PoiDataBean.DataBean.DataBeanPOI) marker.getTag();
        if (clickedPoi == null) {
            LogUtil.log("poidata", "marker==null");

        } else {
            if (selectedMarker != null) {
                PoiDataBean.DataBean.DataBeanPOI previousPoi = (PoiDataBean.DataBean.DataBeanPOI) selectedMarker.getTag();
                if (previousPoi.getPlotKind() == 0) {
                    if (previousPoi.getKindCode().equals("1")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhengchangtai));
                    } else if (previousPoi.getKindCode().equals("4")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhangonggongzhengchangtai));
                    } else if (previousPoi.getKindCode().equals("5")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuanggonggongzhengchantai));
                    }
                } else {
                    if (previousPoi.getKindCode().equals("1")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhaunyongzhengchangtai));
                    } else if (previousPoi.getKindCode().equals("4")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhanzhuanyongzhengchangtai));
                    } else if (previousPoi.getKindCode().equals("5")) {
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuangzhuanyongzhengchangtai));
                    }
                }

            }

            if (clickedPoi.getPlotKind() == 0) {
                if (clickedPoi.getKindCode().equals("1")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhangonggongdianjitai));
                } else if (clickedPoi.getKindCode().equals("4")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhangonggongdianjitai));
                } else if (clickedPoi.getKindCode().equals("5")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuanggonggongdianjitai));
                }
            } else {
                if (clickedPoi.getKindCode().equals("1")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhaunyongdianjitai));
                } else if (clickedPoi.getKindCode().equals("4")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.huandianzhanzhuanyongdianjitai));
                } else if (clickedPoi.getKindCode().equals("5")) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhuangzhuanyongdianjita));
                }
            }
            // Records the highlight so that the next marker tap or a map click can undo it.
            selectedMarker = marker;
            selectedPoiId = clickedPoi.getPid() + "";
            marker.setZIndex(2048);
            selectedMarker = marker;
            selectedPoiId = clickedPoi.getPid() + "";
            bottomPanel.setVisibility(View.VISIBLE);

            showPoiDetail(clickedPoi);
        }
        return false;
    }

    /**
     * Fills the bottom panel with one station's name, address, distance, idle and total socket
     * counts, and its tags.
     */
    private void showPoiDetail(PoiDataBean.DataBean.DataBeanPOI selectedPoi) {
        poiNameView.setText(selectedPoi.getName());
        /**
         * 运营商logo
         */
        if (!"".equals(selectedPoi.getServicePro_icon())) {
            // An empty icon name hides the logo. Otherwise Glide loads the image by appending the
            // name to a fixed base address.
            logoView.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://poi-icons.example/charge/" + selectedPoi.getServicePro_icon()).centerCrop().into(logoView);
        } else {
            logoView.setVisibility(View.GONE);
        }
        addressView.setText(selectedPoi.getAddress());
        // Distance is shown as the raw value followed by "KM".
        distanceView.setText(selectedPoi.getDistance() + "KM");

        // Idle counts come only from dynamic stations. Groups in state 0 add their plot count to
        // slow when the mode is "0", and to fast for any other mode. Groups (mode "0", count 2)
        // and (mode "1", count 3) give slow 2 and fast 3.
        int fastIdle = 0;
        int slowIdle = 0;
        if (selectedPoi.getDynamic() == 1) {
            List<PoiDataBean.DataBean.DataBeanPOI.SockerParamsBean> socketParams = selectedPoi.getSockerParams();
            for (int j = 0; j < selectedPoi.getSockerParams().size(); j++) {
                if (socketParams.get(j).getState() == 0) {
                    if ("0".equals(socketParams.get(j).getMode())) {
                        slowIdle = slowIdle + socketParams.get(j).getChargingplot_count();
                    } else {
                        fastIdle = fastIdle + socketParams.get(j).getChargingplot_count();
                    }
                }
            }
        }
        // A zero idle count hides that label, so only the total line remains.
        if (fastIdle == 0) {
            fastIdleView.setVisibility(View.GONE);
        } else {
            fastIdleView.setVisibility(View.VISIBLE);
            fastIdleView.setText("空闲" + fastIdle + "/");
        }
        if (slowIdle == 0) {
            slowIdleView.setVisibility(View.GONE);
        } else {
            slowIdleView.setVisibility(View.VISIBLE);
            slowIdleView.setText("空闲" + slowIdle + "/");
        }
        // The fast total sums the two quick counts and the slow total the two slow counts,
        // whatever the dynamic flag.
        fastTotalView.setText("共" + (selectedPoi.getSocker_num().getSDCquick_num() + selectedPoi.getSocker_num().getSACquick_num()) + "个快充");
        slowTotalView.setText("共" + (selectedPoi.getSocker_num().getSACslow_num() + selectedPoi.getSocker_num().getSDCslow_num()) + "个慢充");
        // The site-type tag shows only for kind code "4".
        if (selectedPoi.getKindCode().equals("4")) {
            siteTypeView.setVisibility(View.VISIBLE);
        } else {
            siteTypeView.setVisibility(View.GONE);
        }
        if (selectedPoi.getOpen24H() == 1) {
            openAllDayView.setVisibility(View.VISIBLE);
        } else {
            openAllDayView.setVisibility(View.GONE);
        }
        // Payment is treated as a list of strings, and any other shape throws inside the try,
        // which hides both tags. The card text is reset first because the previous station may
        // have changed it. An entry containing "免费" shows only the card tag with that text and
        // ends the scan. Otherwise entries containing "充值卡" or "app" show the card or app tag.
        try {
            List payBeans = (List) selectedPoi.getPayment();
            freeCardView.setVisibility(View.GONE);
            appPayView.setVisibility(View.GONE);
            freeCardView.setText(R.string.charge_tag_card);
            for (int j = 0; j < payBeans.size(); j++) {
                if (((String) payBeans.get(j)).contains("免费")) {
                    freeCardView.setVisibility(View.VISIBLE);
                    appPayView.setVisibility(View.GONE);
                    freeCardView.setText("免费");
                    break;
                } else {
                    if (((String) payBeans.get(j)).contains("充值卡")) {
                        freeCardView.setVisibility(View.VISIBLE);
                    } else if (((String) payBeans.get(j)).contains("app")) {
                        appPayView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            freeCardView.setVisibility(View.GONE);
            appPayView.setVisibility(View.GONE);
        }

        // Plot kind 0 hides the tag, and 1 to 8 each show their own label. Any other value leaves
        // the tag as the previous station set it.
        if (selectedPoi.getPlotKind() == 0) {
            plotKindView.setVisibility(View.GONE);
        } else if (selectedPoi.getPlotKind() == 1) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("出租车");
        } else if (selectedPoi.getPlotKind() == 2) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("公交车");
        } else if (selectedPoi.getPlotKind() == 3) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("个人开放");
        } else if (selectedPoi.getPlotKind() == 4) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("私人桩");
        } else if (selectedPoi.getPlotKind() == 5) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("环卫车");
        } else if (selectedPoi.getPlotKind() == 6) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("特种车");
        } else if (selectedPoi.getPlotKind() == 7) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("自有车");
        } else if (selectedPoi.getPlotKind() == 8) {
            plotKindView.setVisibility(View.VISIBLE);
            plotKindView.setText("铂骏车");
        }
    }
}
