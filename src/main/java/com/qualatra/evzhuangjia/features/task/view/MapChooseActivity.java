/*
 * Lets the user pick a point by dragging the map under a pin fixed at the screen center, and
 * returns that point's coordinates and rough address to the caller. initData turns the saved
 * current position into currentLatLng. Once the map has loaded, a marker is drawn there, the
 * camera is centered on it and the center pin is fixed. Every camera move hides the address panel;
 * when a move finishes, the new center is stored in currentLat/currentLng and reverse-geocoded
 * through TencentSearch, and geoListener fills the panel and the address field from the reply. The
 * confirm button sends these fields back.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MapChooseActivity extends BaseActivity implements View.OnClickListener{

    private MapView mapView;
    private TextView sureButton;
    private TextView getAddressText;
    private TextView chooseNameText,chooseAddressText;
    private ImageView backIcon,currentPositionIcon;
    private LinearLayout addressLayout;
    private TencentMap map;
    private UiSettings uiSettings;
    private Marker centerMarker;
    /**
     * Both stay 0.0 until the first onCameraChangeFinished, and they are exactly what the confirm
     * button returns.
     */
    private double currentLat,currentLng;
    private TencentSearch search;
    private String address;    //当前选择地址
    private LatLng currentLatLng;    //当前坐标經緯度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_choose;
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.mMapView);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        getAddressText = (TextView) findViewById(R.id.tv_get_address);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        chooseNameText = (TextView) findViewById(R.id.tv_choose_name);
        chooseAddressText = (TextView) findViewById(R.id.tv_choose_address);
        currentPositionIcon = (ImageView) findViewById(R.id.iv_current_position);
    }

    @Override
    protected void initExtras(Bundle extras) {
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        search = new TencentSearch(this);
        uiSettings.setScaleViewEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
    }

    @Override
    protected void initListener() {
        sureButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        currentPositionIcon.setOnClickListener(this);
        // addCenterMarker turns the camera target into a screen pixel, so the markers are placed
        // only after the map reports it has loaded.
        map.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addLocationMarker();
                addCenterMarker();
            }
        });
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // While the map is moving, the "getting address" text replaces the previous
                // address so no stale result stays on screen.
                getAddressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                currentLat = cameraPosition.target.latitude;
                currentLng = cameraPosition.target.longitude;
                // The lookup gets float-rounded coordinates, while currentLat/currentLng keep the
                // full double values that are returned.
                Location location = new Location().lat((float) cameraPosition.target.latitude).lng((float) cameraPosition.target.longitude);
                Geo2AddressParam param = new Geo2AddressParam().location(location);
                search.geo2address(param, geoListener);
            }
        });
    }

    @Override
    protected void initData() {
        // Coordinates are saved as strings; Double.valueOf throws NumberFormatException if a
        // stored value is not numeric.
        String current_lat = (String) UserPrefs.get(this, "current_lat", "39.908692");
        String current_lng = (String) UserPrefs.get(this, "current_lng", "116.397477");
        double latitue = Double.valueOf(current_lat);
        double longitude = Double.valueOf(current_lng);
        currentLatLng = new LatLng(latitue,longitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                Intent intent = new Intent();
                intent.putExtra("name",address);
                intent.putExtra("latitue",currentLat);
                intent.putExtra("longitude",currentLng);
                // Result code 0x1c (28) is what the caller must test for; name is null if no
                // reverse lookup has succeeded yet.
                setResult(0x1c,intent);
                finish();
                break;
            case R.id.iv_back:
                finishWithAnim();
                break;
            case R.id.iv_current_position:
                // Animating the camera fires the camera listener, so recentering also triggers a
                // fresh address lookup.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 13f));
                break;
        }
    }

    /**
     * 定位图标
     */
    private void addLocationMarker() {
        // 画自己的位置
        Marker marker = map.addMarker(new MarkerOptions()
                .position(currentLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.discover_weizhi)));
        // z-index 1 keeps this marker below the center pin, which uses 5.
        marker.setZIndex(1);
        //默认地图中心
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 13f));
    }

    /**
     * 设置地图中心点marker
     */
    private void addCenterMarker() {
        // The pin is fixed to the screen pixel of the current camera target, so it stays at that
        // point while the map moves under it; anchor (0.5, 1) puts the bottom middle of the icon
        // on that pixel.
        LatLng latLng = map.getCameraPosition().target;
        Point screenPosition = map.getProjection().toScreenLocation(latLng);
        centerMarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        centerMarker.setZIndex(5f);
        centerMarker.setFixingPoint(screenPosition.x, screenPosition.y);
    }

    HttpResponseListener geoListener = new HttpResponseListener() {

        @Override
        public void onSuccess(int statusCode, BaseObject object) {
            // A null reply returns early and leaves the "getting address" text that onCameraChange
            // made visible.
            if (object == null) {
                return;
            }
            Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
            // The panel is shown only when both the rough formatted address and the full address
            // are present.
            if(obj.result.formatted_addresses == null || obj.result.address == null){
                getAddressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }else{
                getAddressText.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                // address changes only on success, so after a failed lookup it still holds the
                // previous place's name while the coordinates are new.
                address = obj.result.formatted_addresses.rough;
                chooseNameText.setText(address);
                chooseAddressText.setText(obj.result.address);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            LogUtil.log("ghl","onFailure");
            getAddressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is passed on to mapView as well.
        mapView.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
