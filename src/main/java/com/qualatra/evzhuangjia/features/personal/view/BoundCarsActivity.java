/*
 * Collects a vehicle's brand series and registration details for binding. Brand data comes from
 * CarBrandPresenter, which answers through the CarBrandView callbacks, and the parsed JSON is
 * flattened into carMessages, the one list shared with the grid adapter. The user opens a side
 * drawer from the brand row and taps a grid cell to pick a series. The drawer then closes and the
 * chosen name appears in carTypeText. Submitting checks the input fields in a fixed order and
 * toasts the first one that is missing.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.CarTypeAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.CarsBrandBean;
import com.qualatra.evzhuangjia.features.personal.presenter.CarBrandPresenter;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class BoundCarsActivity extends BaseActivity implements View.OnClickListener, CarBrandView {

    private TitleBarView titleBar;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private LinearLayout carBrandLayout;
    private GridView carTypeGrid;
    private TextView carTypeText, sureButton;
    private CarTypeAdapter carTypeAdapter;
    private CarBrandPresenter carBrandPresenter;
    private EditText carNumEdit, vinEdit, engineNumEdit, mileageEdit;

    /**
     * Single backing list for the series grid; the adapter is built over this same instance and a
     * grid position indexes straight into it, so its order is the order the grid shows.
     */
    private List<CarsBrandBean.DataBean.CarMessage> carMessages
            = new ArrayList<CarsBrandBean.DataBean.CarMessage>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar_bound);
        titleBar.setTitleText("绑定车辆");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_bound_car);
        drawerContent = (LinearLayout) findViewById(R.id.ll_drawer);
        carBrandLayout = (LinearLayout) findViewById(R.id.ll_car_brand);
        carTypeGrid = (GridView) findViewById(R.id.gv_car_type);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        carNumEdit = (EditText) findViewById(R.id.et_car_num);
        vinEdit = (EditText) findViewById(R.id.et_vin);
        engineNumEdit = (EditText) findViewById(R.id.et_engine_num);
        mileageEdit = (EditText) findViewById(R.id.et_mileage);
    }

    @Override
    protected void initListener() {
        // Uses the views found in initView, so that method must have run first.
        carBrandLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // 禁止手势滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Unlocked while open so the user can swipe the drawer shut, and locked again on every
        // close, so a swipe never opens it from the closed state; only the brand row's tap does.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        carTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // carTypeText stays gone until the first pick, and the submit handler treats its
                // visibility as the sign that a series was chosen.
                if (carTypeText.getVisibility() == View.GONE) {
                    carTypeText.setVisibility(View.VISIBLE);
                }
                // The tapped position maps to carMessages by index; for example, tapping the third
                // cell reads carMessages.get(2).
                carTypeText.setText(carMessages.get(position).getChainName());
                drawerLayout.closeDrawer(drawerContent);
            }
        });
    }

    @Override
    protected void initData() {
        carBrandPresenter = new CarBrandPresenter(this);
        UserPrefs userPrefs = new UserPrefs(this);
        // A null access token counts as logged out: the user is sent to LoginActivity and this
        // screen finishes, so no brand request is made and no adapter is attached.
        if (userPrefs.getAccessToken() == null) {
            showToast("请登录");
            startActivity(new Intent(this, LoginActivity.class));
            finishWithAnim();
        } else {
            carBrandPresenter.loadCarBrands();
            // The adapter is attached right after the request starts, over the still-empty list;
            // onBrandsLoaded later fills that list and refreshes the adapter.
            carTypeAdapter = new CarTypeAdapter(this, carMessages);
            carTypeGrid.setAdapter(carTypeAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择车系
            case R.id.ll_car_brand:
                drawerLayout.openDrawer(drawerContent);
                break;

            // 提交绑定信息
            case R.id.tv_sure:
                // Checks run brand first, then plate number, VIN, engine number and mileage; only
                // the first failing check is toasted, and input made only of spaces counts as
                // empty because of trim().
                if (carTypeText.getVisibility() == View.GONE) {
                    showToast("请选择车辆品牌");
                } else if (carNumEdit.getText().toString().trim().isEmpty()) {
                    showToast("请输入车牌号");
                } else if (vinEdit.getText().toString().trim().isEmpty()) {
                    showToast("请输入VIN码");
                } else if (engineNumEdit.getText().toString().trim().isEmpty()) {
                    showToast("请输入发动机号");
                } else if (mileageEdit.getText().toString().trim().isEmpty()) {
                    showToast("请输入工况续航里程");
                } else {
                    showToast("确定");
                }
                break;
        }
    }

    /**
     * Called by the presenter when the request fails, and also from onBrandsLoaded when the parsed
     * response carries no data object.
     */
    @Override
    public void onLoadFailed() {
        showToast("请检查网络后重试");
    }

    @Override
    public void onBrandsLoaded(String carInfo) {
        // The raw response is parsed by GsonUtils into CarsBrandBean; a null data object is routed
        // to the failure toast instead.
        CarsBrandBean carsBrand =
                GsonUtils.fromJson(carInfo, CarsBrandBean.class);
        if (carsBrand.getData() == null) {
            onLoadFailed();
        } else {
            // Letter groups are appended in the order the getters are called, so every A-group
            // series comes before every B-group series in the grid; a second call appends onto
            // what the list already holds.
            carMessages.addAll(carsBrand.getData().getA());
            carMessages.addAll(carsBrand.getData().getB());
            carMessages.addAll(carsBrand.getData().getC());
            carMessages.addAll(carsBrand.getData().getD());
            carMessages.addAll(carsBrand.getData().getF());
            carMessages.addAll(carsBrand.getData().getG());
            carMessages.addAll(carsBrand.getData().getH());
            carMessages.addAll(carsBrand.getData().getJ());
            carMessages.addAll(carsBrand.getData().getK());
            carMessages.addAll(carsBrand.getData().getL());
            carMessages.addAll(carsBrand.getData().getM());
            carMessages.addAll(carsBrand.getData().getO());
            carMessages.addAll(carsBrand.getData().getQ());
            carMessages.addAll(carsBrand.getData().getR());
            carMessages.addAll(carsBrand.getData().getS());
            carMessages.addAll(carsBrand.getData().getT());
            carMessages.addAll(carsBrand.getData().getW());
            carMessages.addAll(carsBrand.getData().getX());
            carMessages.addAll(carsBrand.getData().getY());
            carMessages.addAll(carsBrand.getData().getZ());
            // updateData receives the same list instance the adapter was built with.
            carTypeAdapter.updateData(carMessages);
        }
    }

}
