/*
 * Runs the keyword search screen for charging locations. Each edit of the input sends an
 * association request whose JSON reply is posted on EventBus to the list fragments. The search
 * button and taps on association or history items call doSearch. doSearch saves the keyword,
 * stages query state in the SEARCH_SCOPE preferences and posts the query on a worker thread. A
 * reply with a positive total is stored with a RESULT_KEEP flag, announced by broadcast, and the
 * screen closes. On a later launch that flag makes onCreate restore the keyword and re-post the
 * stored result. Taps on result items either open a navigation dialog, using latLng for itemFunc1
 * and itemFunc2, or open PoiInfoActivity.
 */
package com.qualatra.evzhuangjia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Association_EventBean;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Hist_EventBean;
import com.qualatra.evzhuangjia.bean.eventbean.Search_Result_EventBean;
import com.qualatra.evzhuangjia.component.MyDialog;
import com.qualatra.evzhuangjia.controller.KeywordController;
import com.qualatra.evzhuangjia.controller.LatLngController;
import com.qualatra.evzhuangjia.controller.LocaleController;
import com.qualatra.evzhuangjia.controller.OtherAppController;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.fragment.searchpack.association.AssociationFragment;
import com.qualatra.evzhuangjia.fragment.searchpack.association.dummy.DummyContent;
import com.qualatra.evzhuangjia.fragment.searchpack.hist.HistoryFragment;
import com.qualatra.evzhuangjia.fragment.searchpack.search.SearchFragment;
import com.qualatra.evzhuangjia.util.DataUtil.GetChargeJson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements SearchFragment.OnListFragmentInteractionListener, AssociationFragment.OnListFragmentInteractionListener, HistoryFragment.OnListFragmentInteractionListener {
    private EditText searchInputET;
    private ImageView clearIV;
    private LinearLayout parentLL;
    private RelativeLayout noResultRL;
    private TextView searchTV;

    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;
    private SharedPreferences searchPreference;
    private SharedPreferences.Editor searchEditor;
    private SharedPreferences urlPreference;
    private SharedPreferences.Editor urlEditor;

    /**
     * pageNo, pageCount, lat, lng and keyword are filled from SEARCH_SCOPE only when a kept result
     * is restored. keyword is what doHistItemSearch searches for.
     */
    private int pageNo = 1;
    private int pageCount = 0;
    private double lat;
    private double lng;
    private String keyword = "";

    private MyDialog dialog;
    /**
     * Target of the last result item whose navigation button was tapped. It stays null until then,
     * and the navigation methods do nothing while it is null.
     */
    private LatLng latLng = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new MyDialog(this);
        setContentView(R.layout.activity_keyword_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchInputET = (EditText) findViewById(R.id.search_input);
        noResultRL = (RelativeLayout) findViewById(R.id.no_result_RL);
        clearIV = (ImageView) findViewById(R.id.clear_button);
        parentLL = (LinearLayout) findViewById(R.id.parentLL);
        searchTV = (TextView) findViewById(R.id.search_button);

        appPreference = this.getSharedPreferences("APP_SCOPE", 0);
        appEditor = appPreference.edit();
        searchPreference = this.getSharedPreferences("SEARCH_SCOPE", 0);
        searchEditor = searchPreference.edit();
        urlPreference = this.getSharedPreferences("SP_URL_SCOPE", 0);
        urlEditor = urlPreference.edit();

        // Restores the last successful search only when doSearch stored RESULT_KEEP. Otherwise the
        // defaults above stay.
        if(searchPreference.getString("RESULT_KEEP_TYPE","RESULT_DROP").equals("RESULT_KEEP")){
            lat = searchPreference.getFloat("LAT", -1);
            lng = searchPreference.getFloat("LNG", -1);
            pageNo = searchPreference.getInt("PAGENO", 1);
            pageCount = searchPreference.getInt("PAGECOUNT", 0);
            keyword = searchPreference.getString("KEYWORD", "");

            // The text is set before the TextWatcher is added further down, so restoring the
            // keyword does not fire an association request.
            searchInputET.setText(keyword);
            clearIV.setVisibility(View.VISIBLE);

            try {
                String resJson = searchPreference.getString("RESULT_JSONSTRING","");
                JSONObject jsonObject = new JSONObject(resJson);
                // Re-posts the stored reply so the result fragment can show it again. A missing or
                // broken string only logs the JSONException.
                EventBus.getDefault().post(new Search_Result_EventBean(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        searchInputET.addTextChangedListener(new SearchInputTextChangeListener());
        clearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoResult();
                // Clearing the text fires the TextWatcher, which runs doAssociate with an empty
                // name.
                if(searchInputET.getText().length() > 0) {
                    searchInputET.setText("");
                    clearIV.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchInputET.getText().length() > 0) {
                    // The app's stored coordinates are passed as the origin; a page size of 40 is
                    // used, and nothing happens when the input is empty.
                    doSearchButtonSearch(appPreference.getFloat("APPLAT", 0f), appPreference.getFloat("APP_LNG", 0f), searchInputET.getText().toString(), 40);
                }
            }
        });

        boolean ime_show_flag = getIntent().getBooleanExtra("IME_SHOW_KEY", true);
        // The flag defaults to true. Only an explicit false lets the parent layout become
        // focusable.
        if (!ime_show_flag) {
            closeInputMethod();
        }
    }

    private void closeInputMethod(){
        // Making the parent focusable in touch mode lets it hold focus in place of the input
        // field.
        parentLL.setFocusable(true);
        parentLL.setFocusableInTouchMode(true);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item, home included, ends the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private class SearchInputTextChangeListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideNoResult();
            doAssociate(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sends the typed text as a name query within a 3000 radius of the stored city, falling back
     * to a fixed default city. The Handler is created on the main thread, so the reply is parsed
     * there. The association JSON is posted together with a result event carrying null. Errors
     * building the request, or a reply that is not JSON, only log.
     */
    private void doAssociate(String name){
        try {
            // The search endpoint is read from SP_URL_SCOPE, with a built-in default when none is
            // stored.
            String url = urlPreference.getString("SP_URL_SEARCH_KEY", "http://charge-api.example/charge/charge/app/visitorSearch");
            JSONObject jo = new JSONObject();
            jo.put("radius", 3000);
            jo.put("region", appPreference.getString("APP_CITY", "北京"));
            jo.put("name", name);
            /* 非中文环境时请求英文结果 */
            if(!LocaleController.isCN(this))
                jo.put("lang", "eng");

            String parameter = "parameter=" + jo.toString();
            // When the configured URL equals the endpoint compared here, the stored access token
            // is appended as a second form field.
            if(url.equals("http://charge-api.example/charge/charge/wechat/search")) {
                parameter = "parameter=" + jo.toString() + "&access_token=" + appPreference.getString("APP_ACCESS_TOKEN", "");
            }


            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String val = msg.getData().getString("value");
                    try {
                        JSONObject json = new JSONObject(val);
                        EventBus.getDefault().post(new Search_Association_EventBean(json));
                        EventBus.getDefault().post(new Search_Result_EventBean(null));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            Runnable runnable = new GetChargeJson(url, parameter, handler, "POST");
            new Thread(runnable).start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens directions to latLng in the map app checked by package name, using that app's URI
     * scheme. A toast is shown when it is not installed.
     */
    public void itemFunc1() {
        if(latLng!=null) {
            if(OtherAppController.isAppInstalled(SearchActivity.this,"com.baidu.BaiduMap")) {
                Intent i1 = new Intent(Intent.ACTION_VIEW,Uri.parse("baidumap" + "://map/direction?destination=" + latLng.latitude + "," + latLng.longitude));
                startActivity(i1);
            }else{
                Toast.makeText(getApplicationContext(), R.string.promote_have_no_install_baidu_map, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Converts latLng with LatLngController.bd_to_gaode, which returns latitude at index 0 and
     * longitude at index 1. It then launches navigation in the map app checked by package name.
     */
    public void itemFunc2() {
        if(latLng!=null) {
            if(OtherAppController.isAppInstalled(SearchActivity.this,"com.autonavi.minimap")) {
                double[] gaodeLatLng=LatLngController.bd_to_gaode(latLng.latitude,latLng.longitude);
                Intent i1 = new Intent(Intent.ACTION_VIEW,Uri.parse("androidamap"+"://navi?sourceApplication="+"桩家"+"&lat="+gaodeLatLng[0]+"&lon="+gaodeLatLng[1]+"&dev=0&style=2&pkg="+"com.autonavi.minimap"));
                startActivity(i1);
            }else{
                Toast.makeText(getApplicationContext(), R.string.promote_have_no_install_baidu_map, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 搜索按钮点击搜索
     * @param lat 纬度
     * @param lng 经度
     * @param keyword 关键字
     * @param count 数量
     */
    private void doSearchButtonSearch(double lat, double lng, String keyword, int count){
        // Passing -1 as the search point makes doSearch query by city region instead of
        // coordinates, while lat and lng still go out as the origin.
        doSearch(keyword, -1, -1, lat, lng, count);
    }

    /**
     * 联想列表的item点击搜索
     * @param lat 纬度
     * @param lng 经度
     */
    private void doAssociateItemSearch(double lat, double lng, String keyword, int count){
        // The item's own coordinates serve as both the search center and the origin.
        doSearch(keyword, lat, lng, lat, lng, count);
    }

    /**
     * 历史列表的item点击搜索
     */
    private void doHistItemSearch(){
        // With count 0 the guard in doSearch fails, so this call only shows the no-result panel.
        doSearch(keyword, 0, 0, 0, 0, 0);
    }

    /**
     * 展示无结果 如果输入框发生了变化，就要隐藏无结果
     */
    private void showNoResult(){
        // Hides all three list fragments so the no-result panel is the only content. hideNoResult
        // reverses this.
        getSupportFragmentManager().findFragmentById(R.id.hist_frag).getView().setVisibility(View.GONE);
        getSupportFragmentManager().findFragmentById(R.id.assoc_frag).getView().setVisibility(View.GONE);
        getSupportFragmentManager().findFragmentById(R.id.search_frag).getView().setVisibility(View.GONE);
        noResultRL.setVisibility(View.VISIBLE);
    }

    private void hideNoResult(){
        getSupportFragmentManager().findFragmentById(R.id.hist_frag).getView().setVisibility(View.VISIBLE);
        getSupportFragmentManager().findFragmentById(R.id.assoc_frag).getView().setVisibility(View.VISIBLE);
        getSupportFragmentManager().findFragmentById(R.id.search_frag).getView().setVisibility(View.VISIBLE);
        noResultRL.setVisibility(View.INVISIBLE);
    }

    /**
     * 搜索
     * @param lat 纬度
     * @param lng 经度
     * @param keyword 关键字
     * @param count 数量
     */
    private void doSearch(String keyword, double lat, double lng, double originlat, double originlng, int count){
        // A search runs only for a non-empty keyword and a non-zero page size. An empty keyword
        // with a non-zero count does nothing.
        if(keyword != null && !keyword.equals("") && count != 0) {
            KeywordController.saveKeyword(getApplicationContext(), keyword, lat, lng);    //关键字保存

            try {
                String url = urlPreference.getString("SP_URL_SEARCH_KEY", "http://charge-api.example/charge/charge/app/visitorSearch");
                JSONObject jo = new JSONObject();
                // A coordinate of -1 selects a region search. For example, the search button
                // passes (-1, -1), so the body carries the stored APP_CITY, or an empty string if
                // none is stored, instead of latitude and longitude.
                if (lat == -1 || lng == -1)
                    jo.put("region", appPreference.getString("APP_CITY", ""));
                else {
                    jo.put("latitude", lat);
                    jo.put("longitude", lng);
                }
                jo.put("originLat", originlat);
                jo.put("originLng", originlng);
                jo.put("radius", 3000);
                jo.put("name", keyword);
                jo.put("pageSize", count);
                // pageNo is read from preferences before they are cleared below, so it reflects
                // the previous search, or 1 if none was stored.
                jo.put("pageNo", searchPreference.getInt("PAGENO", 1));
                /* 非中文环境时请求英文结果 */
                if (!LocaleController.isCN(this))
                    jo.put("lang", "eng");

                // The clear is committed immediately, which drops any earlier RESULT_KEEP. The
                // puts that follow are only staged in searchEditor and are written by the commit
                // in the success branch.
                searchEditor.clear();
                searchEditor.commit();
                searchEditor.putFloat("LAT", (float)lat);
                searchEditor.putFloat("LNG", (float)lng);
                searchEditor.putInt("PAGENO", 1);
                searchEditor.putInt("PAGECOUNT", count);
                searchEditor.putString("KEYWORD", keyword);

                String parameter = "parameter=" + jo.toString();
                if(url.equals("http://charge-api.example/charge/charge/wechat/search")) {
                    parameter = "parameter=" + jo.toString() + "&access_token=" + appPreference.getString("APP_ACCESS_TOKEN", "");
                }


                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String val = msg.getData().getString("value");
                        try {
                            JSONObject json = new JSONObject(val);
                            JSONObject dataInfo = json.getJSONObject("data");
                            // This local count hides the page-size parameter. It is the server's
                            // match total from data.total.
                            int count = dataInfo.getInt("total");

                            // A total of 0 or less shows the no-result panel and keeps the screen
                            // open.
                            if (count <= 0) {
                                showNoResult();
                            } else {
                                // Commits the staged query state together with the reply and the
                                // keep flag, which onCreate reads on the next launch.
                                searchEditor.putString("RESULT_KEEP_TYPE", "RESULT_KEEP");
                                searchEditor.putString("RESULT_JSONSTRING", json.toString());
                                searchEditor.commit();

                                Intent intent = new Intent();
                                intent.setAction("action.evzhuangjia.searchresult");
                                intent.putExtra("RESULT_KEEP_TYPE", "RESULT_KEEP");
                                // Receivers of this action are told a kept result is ready, and
                                // the screen closes.
                                sendBroadcast(intent);

                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without data.total, or one that is not JSON, is treated as
                            // no result.
                            showNoResult();
                        }
                    }
                };

                Runnable runnable = new GetChargeJson(url, parameter, handler, "POST");
                new Thread(runnable).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            if(count == 0){
                showNoResult();
            }
        }
    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {
        // The item's count becomes the page size, so an item with count 0 leads straight to the
        // no-result panel.
        doAssociateItemSearch(item.lat, item.lng, item.title, item.count);
    }

    @Override
    public void onListFragmentInteraction(com.qualatra.evzhuangjia.fragment.searchpack.hist.dummy.DummyContent.DummyItem item) {
        // A history item whose name equals this marker string clears the saved keywords and posts
        // a history event with null instead of searching.
        if(item.name.equals("&&xx&&xx00123")){
            KeywordController.clearKeyword(getApplicationContext());
            EventBus.getDefault().post(new Search_Hist_EventBean(null));
        }else {
            // Saved keywords are searched around their stored coordinates with a page size of 30.
            doAssociateItemSearch(item.lat, item.lng, item.name, 30);
        }
    }

    @Override
    public void onListFragmentInteraction(com.qualatra.evzhuangjia.fragment.searchpack.search.dummy.DummyContent.DummyItem item, int buttonType) {

        // buttonType 1 remembers the item's position and opens the navigation dialog, and 2 opens
        // the item's details. Other values are ignored.
        if (buttonType == 1){
            latLng = new LatLng(item.lat,item.lng);
            dialog.show();
        }else if(buttonType ==2){
            Intent i = new Intent(SearchActivity.this,PoiInfoActivity.class);
            i.putExtra("markerPid",item.pid);
            i.putExtra("lat",item.lat);
            i.putExtra("lng",item.lng);
            i.putExtra("markerSourceId",item.markerSourceId);
            startActivity(i);
        }
    }
}
