/*
 * A city picker screen where the user either taps a hot-city tag or types into a search box that
 * matches city names and their pinyin. initView creates the views and empty lists, and initData
 * shows the saved current city, asks the presenter to load the list and wires up tag selection.
 * The presenter answers through the CityListView callbacks showCityList, showError and
 * onLoadFailed. showCityList fills the tag adapter and flattens the lettered city groups into
 * sourceDataList, and filterData scans that list on every text change into filterDataList, which
 * the search list shows and item clicks index. Any pick stores the name under "choose_city", puts
 * it in the "city_choose" extra, sets result code 100 and finishes.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.HotCityTagAdapter;
import com.qualatra.evzhuangjia.adapter.CitySearchAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.ChargeCityListBean;
import com.qualatra.evzhuangjia.bean.SortModel;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.charge.view.FlowTagLayout;
import com.qualatra.evzhuangjia.features.charge.view.CityListView;
import com.qualatra.evzhuangjia.features.charge.view.CityListPresenter;
import com.qualatra.evzhuangjia.features.charge.view.FlowTagSelectListener;
import com.qualatra.evzhuangjia.features.charge.view.PinyinHelper;
import com.qualatra.evzhuangjia.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements TextWatcher,View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener,CityListView {
    private TitleBarView titleBar;
    private EditText etSearch;
    private ScrollView hotLayout;
    private LinearLayout cityLayout;
    private ImageView clearBut;
    private TextView tvCurCity;
    /**
     * Holds hot-city names as plain Objects; the tag listener reads them back with
     * getItem(index).toString().
     */
    private HotCityTagAdapter<Object> hotCityTagAdapter;
    private FlowTagLayout mTagLayout;
    private ListView listView;
    private TextView tvNoResult;
    private CityListPresenter cityPresenter;
    private LinearLayout searchLayout;
    private CitySearchAdapter searchAdapter;
    private PinyinHelper pinyinHelper;
    /**
     * Every city from all letter groups, appended by addCityList and never cleared here, so a
     * second showCityList call would add each city again.
     */
    private List<SortModel> sourceDataList;
    /**
     * Current search results; null until the first non-empty text change, because only filterData
     * assigns it, and onItemClick indexes it by list position.
     */
    private List<SortModel> filterDataList;
    /**
     * Only the initial empty list handed to the adapter; later results reach the adapter through
     * updateList(filterDataList), not through this list.
     */
    private List<SortModel> searchDataList;

    /**
     * Binds every view and builds the adapter on an empty list before attaching it, so the
     * ListView has an adapter before any search runs.
     */
    @Override
    protected void initView() {
        titleBar=(TitleBarView)findViewById(R.id.cityList_title_bar);
        titleBar.setTitleText("选择城市");
        tvCurCity=(TextView)findViewById(R.id.tv_cur_city);
        etSearch=(EditText)findViewById(R.id.et_search);
        hotLayout=(ScrollView)findViewById(R.id.city_hot_ll);
        searchLayout=(LinearLayout)findViewById(R.id.city_search_ll);
        mTagLayout=(FlowTagLayout)findViewById(R.id.city_flowtag);
        listView=(ListView)findViewById(R.id.city_search_list);
        cityLayout=(LinearLayout)findViewById(R.id.city_ll);
        clearBut=(ImageView)findViewById(R.id.img_delete);
        tvNoResult=(TextView)findViewById(R.id.tv_no_search);
        // The cursor stays hidden until an ACTION_DOWN touch on the field in onTouch shows it;
        // touches on the hot or city layouts hide it again.
        etSearch.setCursorVisible(false);
        searchDataList=new ArrayList<SortModel>();
        sourceDataList=new ArrayList<SortModel>();
        searchAdapter=new CitySearchAdapter(this,searchDataList);
        pinyinHelper=new PinyinHelper();
        listView.setAdapter(searchAdapter);
    }

    /**
     * Runs after initView, because it uses tvCurCity and mTagLayout, which initView binds.
     */
    @Override
    protected void initData() {
        // Falls back to "未知城市" when nothing is stored under "current_city"; the stored value is
        // turned to text with toString.
        tvCurCity.setText(UserPrefs.get(this,"current_city","未知城市").toString());
        cityPresenter=new CityListPresenter(this);
        // Each of showCityList, showError and onLoadFailed closes this progress dialog with
        // showProgress(false).
        showProgressDialog(true,"正在加载...");
        // showCityList writes into hotCityTagAdapter, which is created just below, so the load
        // result is expected only after initData has returned.
        cityPresenter.loadCityList();
        mTagLayout.setTagCheckedMode(1);
        hotCityTagAdapter=new HotCityTagAdapter<>(this);
        mTagLayout.setAdapter(hotCityTagAdapter);
        // Fires when tags are selected. With several selected indices, each one overwrites the
        // stored pref and the extra, so the last index wins. With an empty list, the screen
        // finishes with result 100 and no extra.
        mTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout layout, List<Integer> selectedList) {
                Intent i=new Intent();
                // The extras are put on this same Intent instance after it has been passed to
                // setResult.
                setResult(100,i);
                for(int index:selectedList){
                    UserPrefs.put(CityListActivity.this,"choose_city",layout.getAdapter().getItem(index).toString());
                    i.putExtra("city_choose",layout.getAdapter().getItem(index).toString());
                }
                finish();
            }
        });
    }

    /**
     * Touches on the search field show the cursor, and touches on the hot and city layouts hide
     * it. Text changes drive filtering, and list item clicks choose a search result.
     */
    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setLeftButtonListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnTouchListener(this);
        searchLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        hotLayout.setOnTouchListener(this);
        cityLayout.setOnTouchListener(this);
        clearBut.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    /**
     * Handles clicks on the title's back button, the clear icon and the two layouts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_but: //title的返回按钮
                // Going back this way returns code 100 with an empty Intent, so the caller gets no
                // "city_choose" extra.
                Intent i=new Intent();
                setResult(100,i);
                finish();
                break;
            case R.id.img_delete:
                // Setting empty text fires onTextChanged with an empty sequence, which hides the
                // search results layout as well as the clear icon.
                etSearch.setText("");
                clearBut.setVisibility(View.GONE);break;
            case R.id.city_search_ll://点击搜索结果时
                etSearch.setCursorVisible(false);
                break;
            case R.id.city_hot_ll://点击热门城市时
                etSearch.setCursorVisible(false);
                break;
            default:break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Fires on every edit. Empty text hides the results instead of filtering. Any other text shows
     * the clear icon and the results layout and re-runs filterData over the whole sourceDataList,
     * so deleting characters widens the results again.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(TextUtils.isEmpty(charSequence)){
            clearBut.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }else{
            clearBut.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            filterData(charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(TextUtils.isEmpty(editable)){
        }
    }

    /**
     * Always returns false, so the touch still reaches the view's own handling, such as scrolling
     * or the EditText taking focus.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()){
            case R.id.et_search:
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){//text编辑框状态
                    etSearch.setCursorVisible(true);
                }
                break;
            case R.id.city_hot_ll://热门城市
            case R.id.city_ll://城市列表
                // The clear icon is hidden on any touch in these layouts, even while the field
                // still holds text; it only comes back on the next text change.
                clearBut.setVisibility(View.GONE);
                etSearch.setCursorVisible(false);
                if(!TextUtils.isEmpty(etSearch.getText())){
                    clearBut.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }

    /*
    * 添加城市列表数据源
    * */
    @Override
    public void showCityList(ChargeCityListBean cityListBean) {
        showProgress(false);
        List<Object> top=new ArrayList<Object>();
        List<ChargeCityListBean.DataBean.CityDataBean.TopBean> topBean=cityListBean.getData().getData().getTop();
        ChargeCityListBean.DataBean.CityDataBean.CityListBean cityList=cityListBean.getData().getData().getCityList();
        // Each hot city's name goes into the tag list in the order the server sent them.
        if(topBean!=null&&topBean.size()!=0){
            for (int i=0;i<topBean.size();i++){
                top.add(topBean.get(i).getCity());
            }
        }
        hotCityTagAdapter.setTags(top);
        addCityList(cityList);
    }
    /**
     * Flattens the lettered groups into sourceDataList in the fixed order of the blocks below,
     * which is also the order of search results, because filterData keeps source order. Groups I,
     * O, U and V are not read. Every group list must be non-null, and getPinyin must return at
     * least one character, since substring(0,1) throws on an empty string.
     */
    private void addCityList(ChargeCityListBean.DataBean.CityDataBean.CityListBean cityListBean) {
        for(int i=0;i<cityListBean.getA().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getA().get(i).getCity();
            model.setName(name);
            // The sort letter is the first pinyin character, upper-cased. For example, a pinyin
            // starting with "b" gives "B", while a first character outside A to Z, such as a
            // digit, fails the match below and gets "#".
            String pinyin=pinyinHelper.getPinyin(cityListBean.getA().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        // Same steps as the A block, applied to group B; the blocks that follow repeat them letter
        // by letter.
        for(int i=0;i<cityListBean.getB().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getB().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getB().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getC().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getC().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getC().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getD().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getD().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getD().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getE().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getE().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getE().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getF().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getF().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getF().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getG().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getG().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getG().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getH().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getH().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getH().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getJ().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getJ().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getJ().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getK().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getK().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getK().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getL().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getL().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getL().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getM().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getM().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getM().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getN().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getN().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getN().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getP().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getP().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getP().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getQ().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getQ().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getQ().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getR().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getR().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getR().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getS().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getS().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getS().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getT().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getT().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getT().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getW().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getW().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getW().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getX().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getX().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getX().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        for(int i=0;i<cityListBean.getY().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getY().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getY().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
        // Z is the last group read, so its cities end up at the end of sourceDataList and at the
        // end of any search results.
        for(int i=0;i<cityListBean.getZ().size();i++){
            SortModel model=new SortModel();
            String  name=cityListBean.getZ().get(i).getCity();
            model.setName(name);
            String pinyin=pinyinHelper.getPinyin(cityListBean.getZ().get(i).getCity()).substring(0,1).toUpperCase();
            if(pinyin.matches("[A-Z]")){
                model.setSortLetters(pinyin.toUpperCase());
            }else{
                model.setSortLetters("#");
            }
            sourceDataList.add(model);
        }
    }
    /**
     * Closes the progress dialog, then shows the presenter's message as a toast. The city list
     * stays as it was.
     */
    @Override
    public void showError(String errMsg) {
        showProgress(false);
        showToast(errMsg);
    }

    /**
     * Called when the load fails. The dialog's only button just dismisses it, and nothing retries
     * the load, so the lists stay empty until the screen is opened again.
     */
    @Override
    public void onLoadFailed() {
        showProgress(false);
        showSingleButtonDialog("提示", "网络断开连接,请检查网络!", "确定", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Runs for every key press, not only back. It hides the cursor and sets result 100 with an
     * empty Intent, then the default handling runs, which for back closes the screen without a
     * chosen city.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        etSearch.setCursorVisible(false);
        Intent i=new Intent();
        setResult(100,i);
        return super.onKeyDown(keyCode, event);
    }
    /*
    *  开始过滤数据,展示
    * */
    private void filterData(String filterStr) {
        // A fresh list on every call, so the adapter and onItemClick always see the latest
        // results.
        filterDataList=new ArrayList<SortModel>();
        filterDataList.clear();
        for(SortModel model:sourceDataList){
            String name=model.getName();
            // A city matches if its name contains the text anywhere or its pinyin starts with it,
            // and the comparison is case-sensitive. For example, if getPinyin returns "beijing",
            // then "bei" matches through the prefix but "jing" does not, while a Chinese substring
            // of the name matches at any position.
            if(name.indexOf(filterStr)!=-1||pinyinHelper.getPinyin(name).startsWith(filterStr)){
                filterDataList.add(model);
            }
        }
        // The no-result label is shown when nothing matches. The adapter is still updated with the
        // empty list, so old rows disappear.
        if(filterDataList.size()>0){
            tvNoResult.setVisibility(View.GONE);
        }else{
            tvNoResult.setVisibility(View.VISIBLE);
        }
        searchAdapter.updateList(filterDataList);
    }
    /**
     * Position indexes filterDataList, which is what searchAdapter was last given in filterData,
     * so the clicked row and the chosen name line up. The name is saved under "choose_city", put
     * in the "city_choose" extra on the Intent already passed to setResult with 100, and then the
     * screen finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent=new Intent();
        setResult(100,intent);
        UserPrefs.put(this,"choose_city",filterDataList.get(position).getName());
        intent.putExtra("city_choose",filterDataList.get(position).getName());
        finish();
    }
}
