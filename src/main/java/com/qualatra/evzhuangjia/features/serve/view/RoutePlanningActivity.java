/*
 * Plans a driving route between a chosen start and end, optionally through a charging station
 * picked as a waypoint, and hands the result to an external navigation app through MapNavigator.
 * Start and end come from LocationChooseActivity results or from a tapped history row. searchRoute
 * and swapStartEnd write the pair to the greenDAO history table, and requestRoute asks
 * TencentSearch for a least-time driving route; routeListener then fills routePoints, redraws the
 * map through drawRoute and updates the time and distance labels. Station data reaches
 * onChargingDataLoaded through the RoutePlanningView interface and becomes tagged markers; tapping
 * a marker selects it, and tapping its info window toggles hasWaypoint and requests the route
 * again. The coordinate fields, hasWaypoint, selectedMarker and waypointMarker are shared by all
 * these callbacks, and requestRoute calls map.clear() before every request.
 */
package com.qualatra.evzhuangjia.features.serve.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.RouteHistoryAdapter;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.RouteChargingBean;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.MapNavigator;
import com.qualatra.evzhuangjia.util.NetworkUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.serve.adapter.RouteResultAdapter;
import com.qualatra.evzhuangjia.greendao.RoutePlanningHistory;
import com.qualatra.evzhuangjia.greendao.RoutePlanningHistoryDao;
import com.qualatra.evzhuangjia.views.LoadingImageView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 途经点路线规划
 */

public class RoutePlanningActivity extends BaseActivity implements View.OnClickListener, RoutePlanningView{
    private EditText startInput;
    private EditText endInput;
    private ImageView switchView;
    private ListView historyList;
    private ImageView backView;
    private LinearLayout routeLayout;
    private MapView mapView;
    private TextView startNavView;
    private TextView startNavView1;
    private CheckBox chargingPileCheck;
    private TextView chargingPileCount;
    private LinearLayout startNavLayout;
    private LinearLayout startNavLayout1;
    private LinearLayout loadingLayout;
    private LinearLayout allLayout;
    private LoadingImageView loadingView;
    private TextView typeView;
    private TextView timeView;
    private TextView distanceView;

    private TencentMap map;
    private UiSettings uiSettings;

    /**
     * Coordinates in degrees for the start, end and waypoint. The route request and MapNavigator
     * read these fields, not the text in the two inputs, so a label and its coordinates can
     * differ, as they do after initData leaves the start input empty.
     */
    private double startLat,startLng;
    private double endLat,endLng;
    private double wayLat,wayLng;

    /**
     * Points of the first route in the latest response; routeListener clears and refills this list
     * on each success, and drawRoute reads it.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * Stations from the latest onChargingDataLoaded call, which replaces this list reference
     * rather than adding to it.
     */
    private List<RouteChargingBean.DataBeanX.DataBean> chargingStations = new ArrayList<>();
    /**
     * Rows shown in the history list, in reverse of the query order; the history adapter is built
     * on this same list.
     */
    private List<RoutePlanningHistory> historyItems = new ArrayList<>();
    /**
     * Markers added by showChargingMarkers, kept so that unchecking the checkbox can remove them
     * from the map.
     */
    private List<Marker> chargingMarkers = new ArrayList<>();

    private RouteResultAdapter routeAdapter;
    private RouteHistoryAdapter historyAdapter;
    private Polyline routeLine;
    /**
     * selectedMarker is the station whose window was last opened by a tap, and it supplies the
     * waypoint data. lastSelectedMarker lets selectMarker restore the previous station's icon, and
     * requestRoute resets it to null when the map is cleared.
     */
    private Marker selectedMarker;
    private Marker lastSelectedMarker;
    private RoutePlanningHistoryDao historyDao;
    /**
     * Marker drawn for the waypoint station, tagged with the same station bean; the click and info
     * window callbacks compare markers to it by identity.
     */
    private Marker waypointMarker;

    /**
     * True while the route goes through the selected station. It switches the navigation target,
     * which info window button is shown and which navigation layout is visible, and it makes the
     * checkbox listener do nothing.
     */
    private boolean hasWaypoint = false;

    /**
     * Request codes that let onActivityResult tell the start choice apart from the end choice.
     */
    private final int startRequestCode = 23;
    private final int endRequestCode = 24;

    private View footerView;
    private TextView clearHistoryView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_planning;
    }

    /**
     * The clear-history footer is inflated separately, without a parent, because loadHistory
     * attaches it to and detaches it from the list.
     */
    @Override
    protected void initView() {
        startInput = (EditText) findViewById(R.id.et_start);
        endInput = (EditText) findViewById(R.id.et_end);
        switchView = (ImageView) findViewById(R.id.iv_switch);
        historyList = (ListView) findViewById(R.id.mListView);
        backView = (ImageView) findViewById(R.id.iv_back);
        routeLayout = (LinearLayout) findViewById(R.id.ll_route);
        mapView = (MapView) findViewById(R.id.mMapView);
        startNavView = (TextView) findViewById(R.id.tv_start_navigation);
        startNavView1 = (TextView) findViewById(R.id.tv_start_navigation1);
        chargingPileCheck = (CheckBox) findViewById(R.id.cb_charging_pile);
        chargingPileCount = (TextView) findViewById(R.id.tv_charging_pile_num);
        startNavLayout = (LinearLayout) findViewById(R.id.ll_start_navigation);
        startNavLayout1 = (LinearLayout) findViewById(R.id.ll_start_navigation1);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        loadingView = (LoadingImageView) findViewById(R.id.route_loading);
        typeView = (TextView) findViewById(R.id.tv_type1);
        timeView = (TextView) findViewById(R.id.tv_time1);
        distanceView = (TextView) findViewById(R.id.tv_distance1);

        footerView = View.inflate(this, R.layout.foot_clear_history, null);
        clearHistoryView = (TextView) footerView.findViewById(R.id.tv_clear_history);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // initListener registers the marker click listener on map, so map must already be set here
        // when listeners are wired. The info window adapter and click listener are fields declared
        // further down.
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setOnInfoWindowClickListener(infoWindowClickListener);

        uiSettings.setScaleViewEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
    }

    @Override
    protected void initListener() {
        startInput.setOnClickListener(this);
        endInput.setOnClickListener(this);
        switchView.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        backView.setOnClickListener(this);
        startNavView.setOnClickListener(this);
        startNavView1.setOnClickListener(this);
        map.setOnMarkerClickListener(markerClickListener);

        chargingPileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While a waypoint is set, toggling the checkbox neither adds nor removes station
                // markers.
                if (hasWaypoint) {
                    return;
                }
                if (isChecked) {
                    showChargingMarkers();
                }else {
                    // Unchecking removes each marker from the map but keeps the list;
                    // showChargingMarkers clears the list before it adds new markers.
                    for (int i=0;i<chargingMarkers.size();i++) {
                        chargingMarkers.get(i).remove();
                    }
                }
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history row fills both inputs and both coordinate pairs. searchRoute then
                // saves the row again, and saveHistory replaces the stored row with the same names
                // by a freshly inserted one.
                RoutePlanningHistory history = historyItems.get(position);
                startInput.setText(history.getStartName());
                startLat = history.getStartLat();
                startLng = history.getStartLng();
                endInput.setText(history.getEndName());
                endLat = history.getEndLat();
                endLng = history.getEndLng();
                searchRoute(history);
            }
        });
    }

    @Override
    protected void initData() {
        loadingAnimation();
        routeAdapter = new RouteResultAdapter(this);
        historyDao = ChargeStationApplication.getInstance().getDaoSession().getRoutePlanningHistoryDao();
        startInput.setText("");

        // The start position comes from the stored current location while the start input stays
        // empty. Double.valueOf throws NumberFormatException if a stored value is not numeric; the
        // literals are the defaults passed to UserPrefs.get.
        startLat = Double.valueOf((String) UserPrefs.get(this, "current_lat", "39.908692"));
        startLng = Double.valueOf((String) UserPrefs.get(this, "current_lng", "116.397477"));

        // The adapter is bound to historyItems before loadHistory fills that list.
        historyAdapter = new RouteHistoryAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        // Both inputs open LocationChooseActivity with a from extra of 0 or 1 and their own
        // request code; the choice comes back in onActivityResult.
        switch (v.getId()) {
            case R.id.et_end:
                Intent intent1 = new Intent(RoutePlanningActivity.this,LocationChooseActivity.class);
                intent1.putExtra("from",1);
                startActivityForResult(intent1,endRequestCode);
                break;
            case R.id.et_start:
                Intent intent2 = new Intent(RoutePlanningActivity.this,LocationChooseActivity.class);
                intent2.putExtra("from",0);
                startActivityForResult(intent2,startRequestCode);
                break;
            case R.id.iv_back:
                finishWithAnim();
                break;
            case R.id.iv_switch:
                swapStartEnd();
                break;
            case R.id.tv_clear_history:
                // Deletes every stored row; loadHistory then empties the list and detaches the
                // footer.
                historyDao.deleteAll();
                loadHistory();
                break;
            // Both buttons open the same dialog. Which of their layouts is visible is set in
            // routeListener according to hasWaypoint.
            case R.id.tv_start_navigation:
                showNavigationDialog();
                break;
            case R.id.tv_start_navigation1:
                showNavigationDialog();
                break;
        }
    }

    /**
     * Hides the previous station's window and gives it its normal icon, then gives the tapped
     * marker the selected icon and opens its window, so only one station looks selected at a time.
     */
    private void selectMarker(Marker marker) {
        //保持选中状态--充电站之间的切换
        if (lastSelectedMarker != null) {
            lastSelectedMarker.hideInfoWindow();
            lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhengchangtai));
        }
        selectedMarker = marker;
        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhangonggongdianjitai));
        selectedMarker.showInfoWindow();
        lastSelectedMarker = marker;
    }

    TencentMap.OnMarkerClickListener markerClickListener = new TencentMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Start and end markers carry no tag, so taps on them do nothing. A station tap
            // centres the map on the station at zoom 13 and selects it. A tap on the waypoint
            // marker only centres the map and opens its window, without changing the selection.
            // Returning true reports every tap as handled.
            if (waypointMarker != null && marker == waypointMarker) {
                RouteChargingBean.DataBeanX.DataBean dataBean = (RouteChargingBean.DataBeanX.DataBean) marker.getTag();
                //地图移动到当前marker
                CameraUpdate update =
                        CameraUpdateFactory.newLatLngZoom(
                                new LatLng(dataBean.getLocation().getLatitude(), dataBean.getLocation().getLongitude()), 13);
                map.moveCamera(update);
                marker.showInfoWindow();
            }else {
                if (marker.getTag() != null) {
                    RouteChargingBean.DataBeanX.DataBean dataBean = (RouteChargingBean.DataBeanX.DataBean) marker.getTag();
                    CameraUpdate update =
                            CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(dataBean.getLocation().getLatitude(), dataBean.getLocation().getLongitude()), 13);
                    map.moveCamera(update);
                    selectMarker(marker);
                }
            }
            return true;
        }
    };

    TencentMap.OnInfoWindowClickListener infoWindowClickListener = new TencentMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClickLocation(int x, int y, int rawX, int rawY) {
            // Only taps where rawX is greater than x minus 50 dp act. At a density of 3.0,
            // dpToPx(50) is 150, so for x = 600 only a rawX above 450 counts.
            if (rawX > x - dpToPx(50)) {
                if (!NetworkUtil.isNetworkConnected(RoutePlanningActivity.this)) {
                    showToast("");
                    return;
                }
                //切换途经点和删除途经点
                if (hasWaypoint) {
                    // The branch depends only on hasWaypoint, not on which marker's window was
                    // tapped. waypointMarker is nulled because requestRoute clears the map;
                    // drawRoute creates a new one whenever a waypoint is set.
                    hasWaypoint = false;
                    waypointMarker = null;
                    requestRoute(routeListener);
                }else {
                    // The coordinates come from the tag of selectedMarker, the station last opened
                    // through selectMarker; drawRoute later copies that same tag onto the waypoint
                    // marker.
                    RouteChargingBean.DataBeanX.DataBean dataBean = (RouteChargingBean.DataBeanX.DataBean) selectedMarker.getTag();
                    hasWaypoint = true;
                    wayLat = dataBean.getLocation().getLatitude();
                    wayLng = dataBean.getLocation().getLongitude();
                    requestRoute(routeListener);
                }
            }
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
        }
    };

    /**
     * One window view is inflated on first use and reused for every marker, with its fields looked
     * up and refilled on each call. Every marker that opens a window must carry a station bean as
     * its tag.
     */
    TencentMap.InfoWindowAdapter infoWindowAdapter = new TencentMap.InfoWindowAdapter() {
        TextView chargeNameView;
        TextView quickNumView;
        TextView slowNumView;
        TextView chargePathView;
        TextView deletePathView;
        View infoWindow;
        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(RoutePlanningActivity.this).inflate(R.layout.route_info_window,null);
            }
            chargeNameView = (TextView) infoWindow.findViewById(R.id.tv_charge_name);
            quickNumView = (TextView) infoWindow.findViewById(R.id.tv_quick_num);
            slowNumView = (TextView) infoWindow.findViewById(R.id.tv_slow_num);
            chargePathView = (TextView) infoWindow.findViewById(R.id.tv_charge_path);
            deletePathView = (TextView) infoWindow.findViewById(R.id.tv_delete_path);
            RouteChargingBean.DataBeanX.DataBean dataBean = (RouteChargingBean.DataBeanX.DataBean) marker.getTag();
            chargeNameView.setText(dataBean.getName());
            // The two counts are added as ints before the string is appended, because + is
            // evaluated left to right; 2 and 3 display as 5, not 23.
            quickNumView.setText(dataBean.getSocker_num().getSACquick_num()+dataBean.getSocker_num().getSDCquick_num()+"");
            slowNumView.setText(dataBean.getSocker_num().getSACslow_num()+dataBean.getSocker_num().getSDCslow_num()+"");

            // The waypoint marker's window offers the delete action, and every other station's
            // window offers the charge-path action, matching the toggle in
            // infoWindowClickListener.
            if (waypointMarker!= null && marker == waypointMarker) {
                chargePathView.setVisibility(View.GONE);
                deletePathView.setVisibility(View.VISIBLE);
            }else {
                chargePathView.setVisibility(View.VISIBLE);
                deletePathView.setVisibility(View.GONE);
            }
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Item position 0, 1 or 2 picks which MapNavigator method is called. The origin is the start
     * coordinates and start input text in every case. The destination is the waypoint station and
     * its name when hasWaypoint is set, and otherwise the end coordinates and end input text.
     */
    private void showNavigationDialog() {
        final String [] mItems = {"","",""};
        final ActionSheetDialog dialog = new ActionSheetDialog(this,mItems,null);
        dialog.title("").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasWaypoint) {
                    // The name is read from waypointMarker's tag, so this branch relies on
                    // drawRoute having created that marker for the current route.
                    String name = ((RouteChargingBean.DataBeanX.DataBean)waypointMarker.getTag()).getName();
                    switch (position) {
                        case 0:
                            MapNavigator.navigateInAmap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    wayLat,wayLng,name);
                            break;
                        case 1:
                            MapNavigator.navigateInBaiduMap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    wayLat,wayLng,name);
                            break;
                        case 2:
                            MapNavigator.navigateInTencentMap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    wayLat,wayLng,name);
                            break;
                    }
                }else {
                    switch (position) {
                        case 0:
                            MapNavigator.navigateInAmap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    endLat,endLng,endInput.getText().toString());
                            break;
                        case 1:
                            MapNavigator.navigateInBaiduMap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    endLat,endLng,endInput.getText().toString());
                            break;
                        case 2:
                            MapNavigator.navigateInTencentMap(RoutePlanningActivity.this,startLat,startLng,startInput.getText().toString(),
                                    endLat,endLng,endInput.getText().toString());
                            break;
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * With no points nothing is drawn. With one point, only an end marker is placed and the camera
     * zooms to 13 on it. With more, the polyline, the start and end markers and, when set, the
     * waypoint marker are added, and the camera fits all points with 50 px of padding.
     */
    private void drawRoute() {
        if (routeLine != null) {
            routeLine.remove();
        }
        if (routePoints.size() == 1) {
            Marker endMarker = map.addMarker(new MarkerOptions()
                    .position(routePoints.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker_icon)));
            // Route markers use z-index 5, so they sit above station markers, which use 1.
            endMarker.setZIndex(5.0f);

            CameraUpdate update =
                    CameraUpdateFactory.newLatLngZoom(routePoints.get(0), 13);
            map.animateCamera(update);
        }else if (routePoints.size() > 1) {
            //绘制路线
            routeLine = map.addPolyline(new PolylineOptions()
                    .addAll(routePoints)
                    .color(0xff508cee)
                    .width(15));
            //起始marker
            Marker startMarker = map.addMarker(new MarkerOptions()
                    .position(routePoints.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker_icon)));
            startMarker.setZIndex(5.0f);
            //终点marker
            Marker endMarker = map.addMarker(new MarkerOptions()
                    .position(routePoints.get(routePoints.size()-1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker_icon)));
            endMarker.setZIndex(5.0f);

            if (hasWaypoint) {
                //途经点marker
                waypointMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(wayLat,wayLng))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.path_marker_icon)));
                waypointMarker.setZIndex(5.0f);
                // The waypoint takes its station bean from selectedMarker, so selectedMarker must
                // still be the station chosen in infoWindowClickListener.
                RouteChargingBean.DataBeanX.DataBean dataBean = (RouteChargingBean.DataBeanX.DataBean) selectedMarker.getTag();
                waypointMarker.setTag(dataBean);
                waypointMarker.setInfoWindowEnable(true);
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : routePoints) {
                builder.include(point);
            }
            CameraUpdate update1 =
                    CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            map.animateCamera(update1);

        }
    }

    //切换起始点
    private void swapStartEnd() {
        // Without a network, nothing is swapped and the fields keep their values.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast("");
            return;
        }
        // Swapping clears the waypoint and exchanges both texts and both coordinate pairs. The
        // route is saved and requested only when both trimmed inputs are non-empty. requestRoute
        // is called directly, so the history list and route layout keep their current visibility.
        hasWaypoint = false;
        //将起终点的值设置为相反
        String start = startInput.getText().toString();
        startInput.setText(endInput.getText().toString().trim());
        endInput.setText(start);

        double lat = startLat;
        double lng = startLng;
        startLat = endLat;
        startLng = endLng;
        endLat = lat;
        endLng = lng;

        //当输入框不为空时，请求路线规划
        if (!startInput.getText().toString().trim().isEmpty() && !endInput.getText().toString().trim().isEmpty()) {
            saveHistory(new RoutePlanningHistory(null,
                    startInput.getText().toString().trim(),
                    startLat,startLng,
                    endInput.getText().toString().trim(),
                    endLat,endLng));
            requestRoute(routeListener);
        }

    }

    //处理activity返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 25 for a start choice and 26 for an end choice are handled; any other
        // combination is ignored. An accepted result clears the waypoint. A name equal to the
        // other input is rejected with a toast and leaves the coordinates unchanged. The search
        // runs only when the other input is non-empty.
        if (requestCode == startRequestCode && resultCode == 25) {
            hasWaypoint = false;
            String start = data.getStringExtra("name");
            if (start.equals(endInput.getText().toString().trim())) {
                showToast("起点与终点不能相同");
            } else {
                // The extra keys latitue and longitude are used exactly as written; the literals
                // are the fallbacks passed to getDoubleExtra.
                startLat = data.getDoubleExtra("latitue", 39.908692);
                startLng = data.getDoubleExtra("longitude", 116.397477);
                startInput.setText(start);
                if (!endInput.getText().toString().trim().isEmpty()) {
                    RoutePlanningHistory history = new RoutePlanningHistory(null,
                            start, startLat, startLng,
                            endInput.getText().toString().trim(),
                            endLat, endLng);
                    searchRoute(history);
                }
            }
        } else if (requestCode == endRequestCode && resultCode == 26) {
            hasWaypoint = false;
            String end = data.getStringExtra("name");
            if (end.equals(startInput.getText().toString().trim())) {
                showToast("起点与终点不能相同");
            } else {
                endLat = data.getDoubleExtra("latitue", 39.908692);
                endLng = data.getDoubleExtra("longitude", 116.397477);
                endInput.setText(end);
                if (!startInput.getText().toString().trim().isEmpty()) {
                    RoutePlanningHistory history = new RoutePlanningHistory(null,
                            startInput.getText().toString().trim(), startLat, startLng,
                            end, endLat, endLng);
                    searchRoute(history);
                }
            }
        }
    }

    /**
     * Without a network nothing changes. Otherwise the history list is hidden in favour of the
     * route panel, the pair is saved, and the route is requested with the current coordinate
     * fields rather than the history object's values.
     */
    private void searchRoute(RoutePlanningHistory history) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast("");
            return;
        }
        historyList.setVisibility(View.GONE);
        routeLayout.setVisibility(View.VISIBLE);
        saveHistory(history);

        //获取规划路线
        requestRoute(routeListener);

    }

    /**
     * Shows the loading panel, forgets the last selection and clears the map before each request,
     * so every overlay is rebuilt from the response.
     */
    private void requestRoute(HttpResponseListener listener) {
        loadingLayout.setVisibility(View.VISIBLE);
        lastSelectedMarker = null;
        map.clear();
        // A new TencentSearch is built per call. DrivingParam locations take floats, so the double
        // coordinates are narrowed to about seven significant digits; for example, 116.397477
        // becomes roughly 116.39748. The policy asks for the least-time route.
        TencentSearch search = new TencentSearch(RoutePlanningActivity.this);
        //创建请求参数对象
        DrivingParam param = new DrivingParam()
                .from(new Location((float)startLat, (float)startLng))
                .to(new Location((float)endLat, (float)endLng));
        //算路策略：时间最短优先
        param.policy(RoutePlanningParam.DrivingPolicy.LEAST_TIME);
        //设置途经点
        if (hasWaypoint) {
            // At most one waypoint is added, and only while hasWaypoint is true.
            param.addWayPoint(new Location((float)wayLat, (float)wayLng));
        }

        //获取路径规划结果，通过回调接口来处理获取到的数据
        search.getDirection(param, listener);
    }

    /**
     * Only the first returned route is used: its polyline fills routePoints, and its duration and
     * distance set the labels. With no routes the points are cleared and nothing is drawn, while
     * the labels keep their previous text.
     */
    HttpResponseListener routeListener = new HttpResponseListener() {
        @Override
        public void onSuccess(int statusCode, BaseObject responseObject) {
            // A null response returns before any state changes, so the loading panel stays as
            // requestRoute left it.
            if (responseObject == null) {
                return;
            }
            routePoints.clear();
            chargingStations.clear();
            DrivingResultObject object = (DrivingResultObject) responseObject;
            List<DrivingResultObject.Route> routes = object.result.routes;
            if (routes.size() != 0) {
                List<Location> locations = routes.get(0).polyline;
                for (Location location:locations) {
                    routePoints.add(new LatLng(location.lat, location.lng));
                }

                timeView.setText(formatDuration(routes.get(0).duration));
                distanceView.setText(formatDistance(routes.get(0).distance));
            }

            drawRoute();
            // With a waypoint, the loading panel is hidden here and the second navigation layout
            // is shown. Without one, the panel stays up and the points go to routeAdapter.
            // Elsewhere in this class, only showChargingMarkers, showNetworkError, onFailure and
            // the error branch of onChargingDataLoaded hide the panel.
            if (hasWaypoint) {
                loadingLayout.setVisibility(View.GONE);
                startNavLayout.setVisibility(View.GONE);
                startNavLayout1.setVisibility(View.VISIBLE);
            }else {
                startNavLayout.setVisibility(View.VISIBLE);
                startNavLayout1.setVisibility(View.GONE);
                routeAdapter.setRoutePoints(routePoints);
            }
        }
        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            // A failure hides the loading panel and shows the SDK's response text; the map stays
            // cleared by requestRoute.
            loadingLayout.setVisibility(View.GONE);
            showToast(responseString);
        }
    };

    private void loadingAnimation() {

        // Loads the rotation and attaches it to loadingView; initData calls this once, before
        // anything else.
        Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        //设置该动画是匀速的
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        loadingView.setAnimation(loadingAnim);
    }

    /**
     * 格式化距离
     * @param metre 米
     */
    protected String formatDistance(float metre) {
        String result = "";
        // Below 1000, the metres are truncated to an int. From 1000 up, the value is cut to one
        // decimal place in kilometres by truncation, not rounding: 12345 gives 123.45, cut to 123,
        // then 12.3.
        if (metre < 1000) {
            result = Integer.toString((int)metre) + "";
        } else {
            result = Float.toString((int)(metre / 100.0f) / 10.0f) + "";
        }
        return result;
    }

    /**
     * 格式化时间
     * @param second 秒
     */
    protected String formatDuration(float second) {
        String result = "";
        // Below 60, the seconds are truncated to an int. Otherwise the whole minutes and the
        // leftover seconds are joined with the literal pieces between them; 125 yields the parts 2
        // and 5, and 3725 yields 62 and 5, since hours are never split out.
        if (second < 60) {
            result = Integer.toString((int)second) + "";
        } else {
            result = Integer.toString((int)(second / 60.0f))
                    + ""
                    + Integer.toString((int)(second % 60.0f))
                    + "";
        }
        return result;
    }

    /**
     * Rebuilds historyItems from the table in reverse of the query order, so the row the query
     * returns last is shown first, and passes the same list to the adapter. The footer is removed
     * when the table is empty and added otherwise.
     */
    private void loadHistory() {
        historyItems.clear();
        QueryBuilder<RoutePlanningHistory> queryBuilder = historyDao.queryBuilder();
        List<RoutePlanningHistory> list = queryBuilder.list();
        for (int i=0;i<list.size();i++) {
            historyItems.add(list.get(list.size()-i-1));
        }
        historyAdapter.setData(historyItems);
        if (historyItems.size() == 0) {
            historyList.removeFooterView(footerView);
        }else {
            historyList.addFooterView(footerView, null, false);
        }
    }

    /**
     * 保存历史记录
     */
    public void saveHistory(RoutePlanningHistory history) {
        // Entries match by start and end names only, so a pair with the same names but other
        // coordinates replaces the stored one. After the insert, if the table holds more than 10
        // rows, the first row the query returns is deleted. At most one row is removed per call.
        QueryBuilder<RoutePlanningHistory> queryBuilder = historyDao.queryBuilder();
        List<RoutePlanningHistory> list = queryBuilder.list();

        String from = history.getStartName();
        double fromLat = history.getStartLat();
        double fromLng = history.getStartLng();
        String to = history.getEndName();
        double toLat = history.getEndLat();
        double toLng = history.getEndLng();

        //如果历史记录中有相同的起终点，则删除
        for (int i = 0; i < list.size(); i++) {
            if (from.equals(list.get(i).getStartName())
                    && to.equals(list.get(i).getEndName())) {
                historyDao.delete(list.get(i));
            }
        }

        //添加最新的历史记录
        historyDao.insert(new RoutePlanningHistory(
                null,
                from,fromLat,fromLng,
                to,toLat,toLng));
        //历史记录只保存10条
        List<RoutePlanningHistory> list2 = queryBuilder.list();
        if (list2.size() > 10) {
            historyDao.delete(list2.get(0));
        }
    }

    /**
     * Forwards onStart to mapView after the superclass call, as the other lifecycle overrides
     * below do for their callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    /**
    * 当activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
    */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
    * 当activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
    */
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

    /**
    * 当activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
    */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Part of RoutePlanningView. It hides the loading panel and shows a toast asking the user to
     * check the network and retry; onChargingDataLoaded also calls it when the station list is
     * null.
     */
    @Override
    public void showNetworkError() {
        loadingLayout.setVisibility(View.GONE);
        showToast("请检查网络后重试");
    }

    @Override
    public void onChargingDataLoaded(String response) {
        // Parses the JSON with GsonUtils. When errcode is 0 and the station list is not null, that
        // list replaces chargingStations, its size goes to the count label, and the markers are
        // drawn.
        RouteChargingBean object = GsonUtils.fromJson(response, RouteChargingBean.class);
        if (object.getErrcode() == 0) {
            if (object.getData().getData() == null) {
                showNetworkError();
                return;
            }
            chargingStations = object.getData().getData();
            chargingPileCount.setText(chargingStations.size()+"");
            showChargingMarkers();
        }else {
            loadingLayout.setVisibility(View.GONE);
            showToast("");
        }
    }

    private void showChargingMarkers() {
        // The loading panel is hidden even when the checkbox is unchecked and no markers are
        // added.
        loadingLayout.setVisibility(View.GONE);
        if (chargingPileCheck.isChecked()) {
            //充电站图标
            chargingMarkers.clear();
            for (int i=0;i<chargingStations.size();i++) {
                // Each marker gets z-index 1, its station bean as its tag and an enabled info
                // window; the click listener and the window adapter rely on that tag.
                Marker stationMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(chargingStations.get(i).getLocation().getLatitude(),
                                chargingStations.get(i).getLocation().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.chongdianzhanzhengchangtai)));
                stationMarker.setZIndex(1.0f);
                stationMarker.setTag(chargingStations.get(i));
                stationMarker.setInfoWindowEnable(true);
                chargingMarkers.add(stationMarker);
            }
        }
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels with the system display metrics and truncates the result: at a
        // density of 2.0, 50 dp gives 100 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
