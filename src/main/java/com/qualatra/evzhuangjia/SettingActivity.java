/*
 * Shows a filter settings screen for charging stations and keeps it in step with a server. On
 * creation it looks up and wires every control, then fetches the user's saved filters and paints
 * them into the controls. Parking fee, charging mode and property kind each act as a three-button
 * single choice, the brand images as a single choice, and payment methods as a multi-choice beside
 * an "all" button. Clicks write only into the upload_* fields, which setUserSettings sends;
 * setupView seeds them from the fetched values, and a successful save broadcasts a refresh action
 * and closes the screen.
 */
package com.qualatra.evzhuangjia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qualatra.evzhuangjia.component.MyImageView;
import com.qualatra.evzhuangjia.controller.LocaleController;
import com.qualatra.evzhuangjia.test.testLog;
import com.qualatra.evzhuangjia.util.DataUtil.SimpleGetURLJsonStringData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {
    //imageview1 全部
    private MyImageView _CarTotalIV1;
    //imageview2 特斯拉
    private MyImageView _CarTeslaIV2;
    //imageview3 腾势
    private MyImageView _CarTengshiIV3;
    //imageview4 宝马
    private MyImageView _CarBaomaIV4;
    //imageview5 比亚迪
    private MyImageView _CarBydIV5;
    //imageview6 荣威
    private MyImageView _CarRongweiIV6;
    //imageview7 北汽
    private MyImageView _CarBeiqiIV7;
    //imageview8 众泰
    private MyImageView _CarZhongtaiIV8;
    //imageview9 比亚迪专用
    private MyImageView _CarBydspecialIV9;
    //imageview10 江铃
    private MyImageView _CarJianglingIV10;
    //imageview11 江淮
    private MyImageView _CarJianghuaiIV11;
    //imageview12 其他
    private MyImageView _CarQitaIV12;

    //ToggleButton1 充电 全部
    private ToggleButton _SlowFastTotalTB1;
    //ToggleButton2 充电 快充
    private ToggleButton _SlowFastFastTB2;
    //ToggleButton3 充电 慢充
    private ToggleButton _SlowFastSlowTB3;

    //ToggleButton1 停车 全部
    private ToggleButton _ParkingTotalTB1;
    //ToggleButton2 停车 免费
    private ToggleButton _ParkingFreeTB2;
    //ToggleButton3 停车 收费
    private ToggleButton _ParkingCollectFeeTB3;
    //ToggleButton1 物业 全部
    private ToggleButton _PropertyTotalTB1;
    //ToggleButton2 物业 普通
    private ToggleButton _PropertyCommonTB2;
    //ToggleButton3 物业 专有
    private ToggleButton _PropertySpecialTB3;

    //支付方式 不限定
    private ToggleButton _PayTotalTB1;
    //支付方式 线下现金
    private ToggleButton _EasyPayTB1;
    //支付方式 微信
    private ToggleButton _EasyPayTB2;
    //支付方式 支付宝
    private ToggleButton _EasyPayTB3;
    //支付方式 星星充电app
    private ToggleButton _EasyPayTB4;
    //支付方式 特来电app
    private ToggleButton _EasyPayTB5;
    //支付方式 家店掌app
    private ToggleButton _EasyPayTB6;
    //支付方式 店主掌app
    private ToggleButton _EasyPayTB7;
    //支付方式 绿狗支付
    private ToggleButton _EasyPayTB8;
    //支付方式 亿为能源
    private ToggleButton _EasyPayTB9;
    //支付方式 e充网
    private ToggleButton _EasyPayTB10;
    //支付方式 第三方支付
    private ToggleButton _EasyPayTB11;
    //支付方式 非智能支付
    private ToggleButton _EasyPayTB12;

    //通用记忆卡
    private ToggleButton _CardPayTB1;
    //高速记忆卡
    private ToggleButton _CardPayTB2;
    //普天充值卡
    private ToggleButton _CardPayTB3;
    //小易充值卡
    private ToggleButton _CardPayTB4;
    //e充卡
    private ToggleButton _CardPayTB5;
    //其他充值卡
    private ToggleButton _CardPayTB6;

    /**
     * Tapping this button is the only path in the shown code that calls setUserSettings and sends
     * the upload_* values to the server.
     */
    private Button confirmB;

    private ImageButton confirmButton;
    // TextView1 重置
    private TextView resetTV;

    /**
     * Opened in onCreate under "APP_SCOPE"; both requests read APP_ACCESS_TOKEN from it and fall
     * back to an empty token when the key is absent.
     */
    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;

    //支付方式
    private TextView payComponentTV1;
    private LinearLayout payComponentLL2;
    private LinearLayout payComponentLL3;
    private LinearLayout payComponentLL4;
    private LinearLayout payComponentLLExtra;
    private TextView payComponentTV4;
    private LinearLayout payComponentLL6;
    private LinearLayout payComponentLL7;


    //图像TAG
    private String[] carGroupStrings = new String[]{"total", "tesla", "baoma", "byd", "shangqi", "beiqi", "zhongtai", "bydspecial", "jiangling", "jianghuai", "qirui", "qita"};
    //图像集合
    private ArrayList<MyImageView> imageViewGroup = new ArrayList<MyImageView>();
    //充电速度 TAG
    private String[] fastSlowGroupString = new String[]{"total", "fast", "slow"};
    //充电速度 充电状态 按钮 总组
    private ArrayList<HashMap<ToggleButton, Integer>> slowFastToggleButtonGroup = new ArrayList<HashMap<ToggleButton, Integer>>();

    //停车费 TAG
    private String[] parkingGroupString = new String[]{"total", "fee_free", "collect_fee"};
    //停车费 按钮 总组
    private ArrayList<HashMap<ToggleButton, Integer>> parkingToggleButtonGroup = new ArrayList<HashMap<ToggleButton, Integer>>();
    //小区性质 TAG
    private String[] propertyGroupString = new String[]{"total", "common", "special"};
    //小区性质 按钮 总组
    private ArrayList<HashMap<ToggleButton, Integer>> propertyToggleButtonGroup = new ArrayList<HashMap<ToggleButton, Integer>>();
    //支付方式 TAG
    private String[] payGroupString = new String[]{"total", "other"};
    //支付方式 按钮组
    private ArrayList<HashMap<ToggleButton, Integer>> payToggleButtonGroup = new ArrayList<HashMap<ToggleButton, Integer>>();
    //生成的支付方式的buttongroup
    private ToggleButton[] paymentToggleButtons = null;
    /**
     * Payment codes aligned index by index with paymentToggleButtons (19 entries each), so
     * paymentAllString[i] is the code of button i. Index 0 is the empty code of the "all" button
     * and is skipped whenever codes are joined or matched. Changing the order or length here needs
     * the same change to the button array built in initComponent.
     */
    private String[] paymentAllString = {"", "0", "1", "102", "101", "516", "507", "591", "517", "514", "518", "592", "500", "401", "490", "406", "491", "492", "400"};
    private String[] easyPayGroupString = new String[]{"free", "cash", "wechat", "alipay", "xingxingapp", "telaidianapp", "judianzhuangapp", "dianzhuang", "lvgou", "yiweinengyuan", "echongwang", "qita"};
    private String[] cardGroupString = new String[]{"guowangputongka", "guowanggaosuka", "putianchongzhika", "xiaoyichongzhika", "yichongka", "qitachongzhika"};

    //按钮事件类型标志
    public final int TYPE_PAY = 1111;
    /**
     * These tags only have to differ from each other; toggleFilterButton switches on them to pick
     * which upload field a click writes, and TYPE_PAY also keeps it from touching the buttons'
     * checked states.
     */
    public final int TYPE_PARKING = 2222;
    public final int TYPE_FASTSLOW = 3333;
    public final int TYPE_PROPERTY = 4444;

    //获取到的后台的value充电速度
    public final static int CHARGE_SLOW_VALUE = 0;
    public final static int CHARGE_FAST_VALUE = 1;
    /**
     * The value 2 means no filter here, and the same holds for parking fee and property kind
     * below; the field defaults and resetView use it.
     */
    public final static int CHARGE_TOTAL_VALUE = 2;
    //获取到的后台的value停车费
    public final static int PARKINGFEE_FREE_VALUE = 0;
    public final static int PARKINGFEE_COLLECT_VALUE = 1;
    public final static int PARKINGFEE_TOTAL_VALUE = 2;
    //获取到的后台的value支付方式
    public final static String PAY_TYPE_OTHER_VALUE = "0";
    /**
     * An empty payment string stands for all payment methods; setPayComponentSelected checks the
     * "all" button only for this value.
     */
    public final static String PAY_TYPE_TOTAL_VALUE = "";
    //小区性质
    public final static int PLOT_KIND_TOTAL_VALUE = 2;
    /**
     * Total is 2 while common is 0 and special is 1, so the numbers do not follow the button
     * order; initComponent pairs each button with its number explicitly.
     */
    public final static int PLOT_KIND_COMMON_VALUE = 0;
    public final static int PLOT_KIND_SPECIAL_VALUE = 1;


    //停车费(0免费,1收费,2全部）
    private int parking_fee = PARKINGFEE_TOTAL_VALUE;
    //充电模式(0慢充,1快充,2全部)
    private int charging_mode = CHARGE_TOTAL_VALUE;
    //小区性质(0普通小区,1专有小区,2全部)
    private int plot_kind = PLOT_KIND_TOTAL_VALUE;
    //支付方式(以"|"分隔的支付方式编码，空字符串表示全部)
    private String payment = "";
    //充电车品牌(特斯拉-->"348D",宝马-->"400F",其他-->"FFFF",全部-->"")
    private String chain_code = "";


    //上传有改变变量
    //停车费(0免费,1收费,2全部）
    private int upload_parking_fee = PARKINGFEE_TOTAL_VALUE;
    //充电模式(0慢充,1快充,2全部)
    private int upload_charging_mode = CHARGE_TOTAL_VALUE;
    //小区性质(0普通小区,1专有小区,2全部)
    private int upload_plot_kind = PLOT_KIND_TOTAL_VALUE;
    //支付方式(以"|"分隔的支付方式编码，空字符串表示全部)
    private String upload_payment = "";
    //充电车品牌(特斯拉-->"348D",宝马-->"400F",其他-->"FFFF",全部-->"")
    private String upload_chain_code = "";

    private boolean upload_payment_select_other = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Of the two panels in activity_setting, only legacy_setting_panel is shown.
        findViewById(R.id.setting_form).setVisibility(View.GONE);
        findViewById(R.id.legacy_setting_panel).setVisibility(View.VISIBLE);
        appPreference = getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE);
        appEditor = appPreference.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // initComponent must run before getUserSettings: the fetched values are applied by
        // setupView, which sets checked states on the buttons and images and walks the groups
        // filled in initComponent. The fetch is asynchronous, but its onPostExecute runs on the
        // main thread and would otherwise meet null fields.
        initComponent();
        getUserSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Reached for every item after the switch, so any option item, home included, closes the
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void getUserSettings() {
        // The token is appended to the query string as is; an absent token gives an empty
        // access_token value.
        String url = "https://api.example/charge/charge/wechat/queryUserEXCharge?access_token=" + appPreference.getString("APP_ACCESS_TOKEN", "");
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject jsonObject = null;
                try {
                    // Runs off the main thread; 5000 is passed to the helper as its timeout
                    // argument.
                    String jsonStr = SimpleGetURLJsonStringData.getURLJsonStringData(url, 5000);
                    jsonObject = new JSONObject(jsonStr);
                    int errcode = jsonObject.getInt("errcode");
                    // A non-zero errcode is only logged; the object is still returned, so
                    // onPostExecute goes on to read its data key.
                    if (errcode != 0) {
                        Log.e("cuowuwuwuw", jsonStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // Null here means the reply failed to parse into a JSONObject; the controls then
                // keep the state set by the layout and the upload_* defaults stay in force.
                if (result == null) {
                    return;
                }
                try {
                    // The five keys are read in order and a missing or mistyped one throws, which
                    // skips setupView; the fields read before the failure keep their new values,
                    // but no control and no upload_* field changes.
                    JSONObject data = result.getJSONObject("data");
                    parking_fee = data.getInt("parking_fee");
                    charging_mode = data.getInt("charging_mode");
                    payment = data.getString("payment");
                    plot_kind = data.getInt("plot_kind");
                    chain_code = data.getString("chain_code");
                    setupView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * 根据获取到的json数据还原设置面板状态，包括已选中充电品牌，支付方式
     */
    private void setupView() {
        // Copying the fetched values into the upload_* fields first means confirming without
        // touching anything saves the loaded values back instead of the all-filter defaults.
        upload_parking_fee = parking_fee;
        upload_charging_mode = charging_mode;
        upload_payment = payment;
        upload_plot_kind = plot_kind;
        upload_chain_code = chain_code;
        // A value outside 0..2 matches no case and leaves all three parking buttons as they were;
        // the same holds for the two switches below.
        switch (parking_fee) {
            case PARKINGFEE_COLLECT_VALUE:
                this._ParkingTotalTB1.setChecked(false);
                this._ParkingFreeTB2.setChecked(false);
                this._ParkingCollectFeeTB3.setChecked(true);
                break;
            case PARKINGFEE_FREE_VALUE:
                this._ParkingTotalTB1.setChecked(false);
                this._ParkingFreeTB2.setChecked(true);
                this._ParkingCollectFeeTB3.setChecked(false);
                break;
            case PARKINGFEE_TOTAL_VALUE:
                this._ParkingTotalTB1.setChecked(true);
                this._ParkingFreeTB2.setChecked(false);
                this._ParkingCollectFeeTB3.setChecked(false);
                break;
        }

        switch (charging_mode) {
            case CHARGE_SLOW_VALUE:
                this._SlowFastTotalTB1.setChecked(false);
                this._SlowFastFastTB2.setChecked(false);
                this._SlowFastSlowTB3.setChecked(true);
                break;
            case CHARGE_FAST_VALUE:
                this._SlowFastTotalTB1.setChecked(false);
                this._SlowFastFastTB2.setChecked(true);
                this._SlowFastSlowTB3.setChecked(false);
                break;
            case CHARGE_TOTAL_VALUE:
                this._SlowFastTotalTB1.setChecked(true);
                this._SlowFastFastTB2.setChecked(false);
                this._SlowFastSlowTB3.setChecked(false);
                break;
        }
        switch (plot_kind) {
            case PLOT_KIND_COMMON_VALUE:
                this._PropertyTotalTB1.setChecked(false);
                this._PropertyCommonTB2.setChecked(true);
                this._PropertySpecialTB3.setChecked(false);
                break;
            case PLOT_KIND_SPECIAL_VALUE:
                this._PropertyTotalTB1.setChecked(false);
                this._PropertyCommonTB2.setChecked(false);
                this._PropertySpecialTB3.setChecked(true);
                break;
            case PLOT_KIND_TOTAL_VALUE:
                this._PropertyTotalTB1.setChecked(true);
                this._PropertyCommonTB2.setChecked(false);
                this._PropertySpecialTB3.setChecked(false);
                break;
        }
        // Position -1 selects the restore path of setPayComponentSelected, which checks buttons
        // from the fetched code string without treating it as a click.
        setPayComponentSelected(payment, -1);
        // Also writes chain_code into upload_chain_code again and checks the brand image whose
        // code matches it.
        toggleImage(chain_code);
    }

    /**
     * 重置设置面板状态，包括已选中充电品牌，支付方式
     */
    private void resetView() {
        // Changes only local state; nothing reaches the server until the confirm button calls
        // setUserSettings.
        upload_parking_fee = PARKINGFEE_TOTAL_VALUE;
        upload_charging_mode = CHARGE_TOTAL_VALUE;
        upload_payment = PAY_TYPE_TOTAL_VALUE;
        upload_plot_kind = PLOT_KIND_TOTAL_VALUE;
        upload_chain_code = "";

        this._ParkingTotalTB1.setChecked(true);
        this._ParkingFreeTB2.setChecked(false);
        this._ParkingCollectFeeTB3.setChecked(false);

        this._SlowFastTotalTB1.setChecked(true);
        this._SlowFastFastTB2.setChecked(false);
        this._SlowFastSlowTB3.setChecked(false);

        this._PropertyTotalTB1.setChecked(true);
        this._PropertyCommonTB2.setChecked(false);
        this._PropertySpecialTB3.setChecked(false);

        // Passing the empty total value through the restore path unchecks every payment button and
        // then checks the "all" one, and toggleImage("") below checks image 0.
        setPayComponentSelected(PAY_TYPE_TOTAL_VALUE, -1);
        toggleImage("");
    }


    /**
     * 当确定按钮按下时，把设置保存到服务器上
     */
    private void setUserSettings() {
        // The five upload_* values are written under the same keys getUserSettings reads, so a
        // later fetch returns what was saved here.
        JSONObject jo = new JSONObject();
        try {
            jo.put("parking_fee", upload_parking_fee);
            jo.put("chain_code", upload_chain_code);
            jo.put("charging_mode", upload_charging_mode);
            jo.put("payment", upload_payment);
            jo.put("plot_kind", upload_plot_kind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The settings travel as the JSON text of jo in the parameter query argument, after the
        // access token.
        final String url = "https://api.example/charge/charge/wechat/saveUserEXCharge?access_token=" + appPreference.getString("APP_ACCESS_TOKEN", "") + "&parameter=" + jo.toString();

        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject jsonObject = null;
                try {
                    String jsonStr = SimpleGetURLJsonStringData.getURLJsonStringData(url, 5000);
                    jsonObject = new JSONObject(jsonStr);
                    // Any non-zero errcode is turned into null so that onPostExecute reports the
                    // failure.
                    int code = jsonObject.getInt("errcode");
                    if (code != 0) {
                        jsonObject = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // On failure the screen stays open with the choices intact, so confirming again
                // resends the same upload_* values.
                if (jsonObject == null) {
                    Toast.makeText(getApplicationContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sent only after a reply with errcode 0, then the screen closes.
                Intent i = new Intent("action.evzhuangjia.refreshcurrentcurrentpos");
                sendBroadcast(i);
                finish();
            }
        }.execute();
    }

    /**
     * 选中图片
     */
    private void toggleImage(int index) {
        // Works as a single choice over imageViewGroup: the image at index is checked and shown
        // with its checked picture, every other one gets its unchecked picture; an index outside
        // 0..11 leaves all of them unchecked.
        for (int i = 0; i < this.imageViewGroup.size(); i++) {
            MyImageView imageView = this.imageViewGroup.get(i);
            if (i == index) {
                imageView.setChecked(true);
                imageView.setImageResource(imageView.getCheckImgId());
            } else {
                imageView.setChecked(false);
                imageView.setImageResource(imageView.getUnheckImgId());
            }
        }
    }

    /**
     * 选中图片
     */
    private void toggleImage(String chain_code) {
        // Set before the lookup, so even a code that matches no image is kept and later uploaded.
        upload_chain_code = chain_code;
        // The all and other images are found by their positions 0 and 11, which depend on the add
        // order in initComponent; other codes are compared with each image's chain code. Example:
        // "400F" matches the fourth image (index 3), which is checked while the rest are
        // unchecked.
        if (chain_code.equals("")) {
            toggleImage(0);
        } else if (chain_code.equals("FFFF")) {
            toggleImage(11);
        } else {
            // A code with no matching image leaves every image unchecked.
            for (int i = 0; i < this.imageViewGroup.size(); i++) {
                MyImageView imageView = this.imageViewGroup.get(i);
                if (chain_code.equals(imageView.getChain_code())) {
                    imageView.setChecked(true);
                    imageView.setImageResource(imageView.getCheckImgId());
                } else {
                    imageView.setChecked(false);
                    imageView.setImageResource(imageView.getUnheckImgId());
                }
            }
        }
    }

    /**
     * 切换已选中或未选中状态
     */
    private void toggleFilterButton(ArrayList<HashMap<ToggleButton, Integer>> list, int index, int whichTypeButton) {
        // An index past the end of the list makes the whole call do nothing.
        if (index <= list.size() - 1) {
            for (int i = 0; i < list.size(); i++) {
                HashMap<ToggleButton, Integer> hashMap = list.get(i);
                // Each map holds one button mapped to its value, so the first key is the button;
                // an empty map is skipped.
                if (hashMap.keySet().iterator().hasNext()) {
                    ToggleButton tb = hashMap.keySet().iterator().next();
                    // For the three single-choice groups this is the server value of the button;
                    // for the payment group it is the button's own index.
                    int value = hashMap.get(tb);
                    if (index == i) {
                        // A tap has already flipped the ToggleButton when its listener runs, so
                        // setting true here keeps the tapped button checked even when the tap
                        // turned it off; with the others unchecked below, the group acts as a
                        // single choice. Payment buttons are left to setPayComponentSelected.
                        if (whichTypeButton != TYPE_PAY) {
                            tb.setChecked(true);
                        }
                        switch (whichTypeButton) {
                            case TYPE_FASTSLOW:
                                // Example: tapping the fast button passes index 1, whose map holds
                                // CHARGE_FAST_VALUE, so upload_charging_mode becomes 1.
                                upload_charging_mode = value;
                                break;
                            case TYPE_PARKING:
                                upload_parking_fee = value;
                                break;
                            // The string argument is not read when the position is not -1; index
                            // alone picks the tapped payment button.
                            case TYPE_PAY:
                                //支付方式的单独处理
                                setPayComponentSelected("ignore", index);
                                break;
                            case TYPE_PROPERTY:
                                upload_plot_kind = value;
                                break;
                        }
                    } else {
                        if (whichTypeButton != TYPE_PAY) {
                            tb.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    private void initComponent() {
        // Chooses between Chinese and English picture resources for every brand image.
        boolean isCn = LocaleController.isCN(this);

        resetTV = (TextView) findViewById(R.id.resetTV);
        resetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });
        confirmB = (Button) findViewById(R.id.confirm);
        this.confirmB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.setUserSettings();
            }
        });

        payComponentTV1 = (TextView) findViewById(R.id.pay_component_1);
        payComponentLL2 = (LinearLayout) findViewById(R.id.pay_component_2);
        payComponentLL3 = (LinearLayout) findViewById(R.id.pay_component_3);
        payComponentLL4 = (LinearLayout) findViewById(R.id.pay_component_4);
        payComponentLLExtra = (LinearLayout) findViewById(R.id.pay_component_append);
        payComponentTV4 = (TextView) findViewById(R.id.pay_component_5);
        payComponentLL6 = (LinearLayout) findViewById(R.id.pay_component_6);
        payComponentLL7 = (LinearLayout) findViewById(R.id.pay_component_7);

        //充电车品牌 按钮初始化
        _CarTotalIV1 = (MyImageView) findViewById(R.id.carIV1);
        // Each brand image gets a checked and an unchecked picture, a chain code that toggleImage
        // matches against, and a listener that selects it by that code; total carries "" and other
        // carries "FFFF".
        _CarTotalIV1.setCheckImgId(isCn ? R.mipmap.total_yes : R.mipmap.total_yes_en);
        _CarTotalIV1.setUnheckImgId(isCn ? R.mipmap.total_no : R.mipmap.total_no_en);
        _CarTotalIV1.setChain_code("");
        _CarTotalIV1.setOnClickListener(new MyCarOnclickListener());
        _CarTeslaIV2 = (MyImageView) findViewById(R.id.carIV2);
        _CarTeslaIV2.setCheckImgId(isCn ? R.mipmap.tesla_yes : R.mipmap.tesla_yes_en);
        _CarTeslaIV2.setUnheckImgId(isCn ? R.mipmap.tesla_no : R.mipmap.tesla_no_en);
        _CarTeslaIV2.setChain_code("348D");
        _CarTeslaIV2.setOnClickListener(new MyCarOnclickListener());
        _CarTengshiIV3 = (MyImageView) findViewById(R.id.carIV3);
        _CarTengshiIV3.setCheckImgId(isCn ? R.mipmap.tengshi_yes : R.mipmap.tengshi_yes_en);
        _CarTengshiIV3.setUnheckImgId(isCn ? R.mipmap.tengshi_no : R.mipmap.tengshi_no_en);
        _CarTengshiIV3.setChain_code("3701");
        _CarTengshiIV3.setOnClickListener(new MyCarOnclickListener());
        _CarBaomaIV4 = (MyImageView) findViewById(R.id.carIV4);
        _CarBaomaIV4.setCheckImgId(isCn ? R.mipmap.baoma_yes : R.mipmap.baoma_yes_en);
        _CarBaomaIV4.setUnheckImgId(isCn ? R.mipmap.baoma_no : R.mipmap.baoma_no_en);
        _CarBaomaIV4.setChain_code("400F");
        _CarBaomaIV4.setOnClickListener(new MyCarOnclickListener());
        _CarBydIV5 = (MyImageView) findViewById(R.id.carIV5);
        _CarBydIV5.setCheckImgId(isCn ? R.mipmap.byd_yes : R.mipmap.byd_yes_en);
        _CarBydIV5.setUnheckImgId(isCn ? R.mipmap.byd_no : R.mipmap.byd_no_en);
        _CarBydIV5.setChain_code("4041_2");
        _CarBydIV5.setOnClickListener(new MyCarOnclickListener());
        _CarRongweiIV6 = (MyImageView) findViewById(R.id.carIV6);
        _CarRongweiIV6.setCheckImgId(isCn ? R.mipmap.rongwei_yes : R.mipmap.rongwei_yes_en);
        _CarRongweiIV6.setUnheckImgId(isCn ? R.mipmap.rongwei_no : R.mipmap.rongwei_no_en);
        _CarRongweiIV6.setChain_code("4093");
        _CarRongweiIV6.setOnClickListener(new MyCarOnclickListener());
        _CarBeiqiIV7 = (MyImageView) findViewById(R.id.carIV7);
        _CarBeiqiIV7.setCheckImgId(isCn ? R.mipmap.beiqi_yes : R.mipmap.beiqi_yes_en);
        _CarBeiqiIV7.setUnheckImgId(isCn ? R.mipmap.beiqi_no : R.mipmap.beiqi_no_en);
        _CarBeiqiIV7.setChain_code("415D");
        _CarBeiqiIV7.setOnClickListener(new MyCarOnclickListener());
        _CarZhongtaiIV8 = (MyImageView) findViewById(R.id.carIV8);
        _CarZhongtaiIV8.setCheckImgId(isCn ? R.mipmap.zhongtai_yes : R.mipmap.zhongtai_yes_en);
        _CarZhongtaiIV8.setUnheckImgId(isCn ? R.mipmap.zhongtai_no : R.mipmap.zhongtai_no_en);
        _CarZhongtaiIV8.setChain_code("4149");
        _CarZhongtaiIV8.setOnClickListener(new MyCarOnclickListener());
        _CarBydspecialIV9 = (MyImageView) findViewById(R.id.carIV9);
        _CarBydspecialIV9.setCheckImgId(isCn ? R.mipmap.byd_special_yes : R.mipmap.byd_special_yes_en);
        _CarBydspecialIV9.setUnheckImgId(isCn ? R.mipmap.byd_special_no : R.mipmap.byd_special_no_en);
        _CarBydspecialIV9.setChain_code("4041_1");
        _CarBydspecialIV9.setOnClickListener(new MyCarOnclickListener());
        _CarJianglingIV10 = (MyImageView) findViewById(R.id.carIV10);
        _CarJianglingIV10.setCheckImgId(isCn ? R.mipmap.jiangling_yes : R.mipmap.jiangling_yes_en);
        _CarJianglingIV10.setUnheckImgId(isCn ? R.mipmap.jiangling_no : R.mipmap.jiangling_no_en);
        _CarJianglingIV10.setChain_code("4049");
        _CarJianglingIV10.setOnClickListener(new MyCarOnclickListener());
        _CarJianghuaiIV11 = (MyImageView) findViewById(R.id.carIV11);
        _CarJianghuaiIV11.setCheckImgId(isCn ? R.mipmap.jianghuai_yes : R.mipmap.jianghuai_yes_en);
        _CarJianghuaiIV11.setUnheckImgId(isCn ? R.mipmap.jianghuai_no : R.mipmap.jianghuai_no_en);
        _CarJianghuaiIV11.setChain_code("900D");
        _CarJianghuaiIV11.setOnClickListener(new MyCarOnclickListener());
        _CarQitaIV12 = (MyImageView) findViewById(R.id.carIV12);
        _CarQitaIV12.setCheckImgId(isCn ? R.mipmap.other_yes : R.mipmap.other_yes_en);
        _CarQitaIV12.setUnheckImgId(isCn ? R.mipmap.other_no : R.mipmap.other_no_en);
        _CarQitaIV12.setChain_code("FFFF");
        _CarQitaIV12.setOnClickListener(new MyCarOnclickListener());

        //充电车品牌 按钮组
        imageViewGroup.add(_CarTotalIV1);
        // The add order fixes the positions toggleImage uses: the total image added just above
        // must stay first (index 0) and the other image last (index 11).
        imageViewGroup.add(_CarTeslaIV2);
        imageViewGroup.add(_CarTengshiIV3);
        imageViewGroup.add(_CarBaomaIV4);
        imageViewGroup.add(_CarBydIV5);
        imageViewGroup.add(_CarRongweiIV6);
        imageViewGroup.add(_CarBeiqiIV7);
        imageViewGroup.add(_CarZhongtaiIV8);
        imageViewGroup.add(_CarBydspecialIV9);
        imageViewGroup.add(_CarJianglingIV10);
        imageViewGroup.add(_CarJianghuaiIV11);
        imageViewGroup.add(_CarQitaIV12);


        //充电速度 按钮初始化
        _SlowFastTotalTB1 = (ToggleButton) findViewById(R.id.fastSlowTB1);
        _SlowFastFastTB2 = (ToggleButton) findViewById(R.id.fastSlowTB2);
        _SlowFastSlowTB3 = (ToggleButton) findViewById(R.id.fastSlowTB3);
        // The listeners pass fixed positions 0, 1 and 2, which must match the order the maps are
        // added below: total, fast, slow, whose values are 2, 1 and 0.
        _SlowFastTotalTB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(slowFastToggleButtonGroup, 0, TYPE_FASTSLOW);
            }
        });
        _SlowFastFastTB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(slowFastToggleButtonGroup, 1, TYPE_FASTSLOW);
            }
        });
        _SlowFastSlowTB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(slowFastToggleButtonGroup, 2, TYPE_FASTSLOW);
            }
        });
        // One single-entry map per button, so each list position pairs a button with the value
        // stored when it is chosen; the listeners are set before the list is filled but run only
        // on later taps.
        HashMap<ToggleButton, Integer> map = new HashMap<ToggleButton, Integer>();
        map.put(_SlowFastTotalTB1, CHARGE_TOTAL_VALUE);
        slowFastToggleButtonGroup.add(map);
        HashMap<ToggleButton, Integer> map1 = new HashMap<ToggleButton, Integer>();
        map1.put(_SlowFastFastTB2, CHARGE_FAST_VALUE);
        slowFastToggleButtonGroup.add(map1);
        HashMap<ToggleButton, Integer> map2 = new HashMap<ToggleButton, Integer>();
        map2.put(_SlowFastSlowTB3, CHARGE_SLOW_VALUE);
        slowFastToggleButtonGroup.add(map2);

        //停车费 按钮初始化
        _ParkingTotalTB1 = (ToggleButton) findViewById(R.id.parkingFeeTB1);
        _ParkingFreeTB2 = (ToggleButton) findViewById(R.id.parkingFeeTB2);
        _ParkingCollectFeeTB3 = (ToggleButton) findViewById(R.id.parkingFeeTB3);
        _ParkingTotalTB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(parkingToggleButtonGroup, 0, TYPE_PARKING);
            }
        });
        _ParkingFreeTB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(parkingToggleButtonGroup, 1, TYPE_PARKING);
            }
        });
        _ParkingCollectFeeTB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(parkingToggleButtonGroup, 2, TYPE_PARKING);
            }
        });
        //停车费 按钮组
        HashMap<ToggleButton, Integer> map3 = new HashMap<ToggleButton, Integer>();
        // Positions 0, 1 and 2 hold total (2), free (0) and collect (1), so tapping the third
        // button stores upload_parking_fee = 1.
        map3.put(_ParkingTotalTB1, PARKINGFEE_TOTAL_VALUE);
        parkingToggleButtonGroup.add(map3);
        HashMap<ToggleButton, Integer> map4 = new HashMap<ToggleButton, Integer>();
        map4.put(_ParkingFreeTB2, PARKINGFEE_FREE_VALUE);
        parkingToggleButtonGroup.add(map4);
        HashMap<ToggleButton, Integer> map5 = new HashMap<ToggleButton, Integer>();
        map5.put(_ParkingCollectFeeTB3, PARKINGFEE_COLLECT_VALUE);
        parkingToggleButtonGroup.add(map5);

        //物业性质 按钮初始化
        _PropertyTotalTB1 = (ToggleButton) findViewById(R.id.propertyTB1);
        _PropertyCommonTB2 = (ToggleButton) findViewById(R.id.propertyTB2);
        _PropertySpecialTB3 = (ToggleButton) findViewById(R.id.propertyTB3);
        _PropertyTotalTB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(propertyToggleButtonGroup, 0, TYPE_PROPERTY);
            }
        });
        _PropertyCommonTB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(propertyToggleButtonGroup, 1, TYPE_PROPERTY);
            }
        });
        _PropertySpecialTB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton(propertyToggleButtonGroup, 2, TYPE_PROPERTY);

            }
        });

        //物业性质 按钮组
        HashMap<ToggleButton, Integer> map6 = new HashMap<ToggleButton, Integer>();
        // Positions 0, 1 and 2 hold total (2), common (0) and special (1), so tapping the second
        // button stores upload_plot_kind = 0.
        map6.put(_PropertyTotalTB1, PLOT_KIND_TOTAL_VALUE);
        propertyToggleButtonGroup.add(map6);
        HashMap<ToggleButton, Integer> map7 = new HashMap<ToggleButton, Integer>();
        map7.put(_PropertyCommonTB2, PLOT_KIND_COMMON_VALUE);
        propertyToggleButtonGroup.add(map7);
        HashMap<ToggleButton, Integer> map8 = new HashMap<ToggleButton, Integer>();
        map8.put(_PropertySpecialTB3, PLOT_KIND_SPECIAL_VALUE);
        propertyToggleButtonGroup.add(map8);


        //查看支付方式按钮初始化
        _PayTotalTB1 = (ToggleButton) findViewById(R.id.payTB1);
        _EasyPayTB1 = (ToggleButton) findViewById(R.id.easyPayTB1);
        _EasyPayTB2 = (ToggleButton) findViewById(R.id.easyPayTB2);
        _EasyPayTB3 = (ToggleButton) findViewById(R.id.easyPayTB3);
        _EasyPayTB4 = (ToggleButton) findViewById(R.id.easyPayTB4);
        _EasyPayTB5 = (ToggleButton) findViewById(R.id.easyPayTB5);
        _EasyPayTB6 = (ToggleButton) findViewById(R.id.easyPayTB6);
        _EasyPayTB7 = (ToggleButton) findViewById(R.id.easyPayTB7);
        _EasyPayTB8 = (ToggleButton) findViewById(R.id.easyPayTB8);
        _EasyPayTB9 = (ToggleButton) findViewById(R.id.easyPayTB9);
        _EasyPayTB10 = (ToggleButton) findViewById(R.id.easyPayTB10);
        _EasyPayTB11 = (ToggleButton) findViewById(R.id.easyPayTB11);
        _EasyPayTB12 = (ToggleButton) findViewById(R.id.easyPayTB12);

        _CardPayTB1 = (ToggleButton) findViewById(R.id.cardTB1);
        _CardPayTB2 = (ToggleButton) findViewById(R.id.cardTB2);
        _CardPayTB3 = (ToggleButton) findViewById(R.id.cardTB3);
        _CardPayTB4 = (ToggleButton) findViewById(R.id.cardTB4);
        _CardPayTB5 = (ToggleButton) findViewById(R.id.cardTB5);
        _CardPayTB6 = (ToggleButton) findViewById(R.id.cardTB6);

        //查看支付方式 按钮组
        paymentToggleButtons = new ToggleButton[]{
                _PayTotalTB1, _EasyPayTB1, _EasyPayTB2, _EasyPayTB3, _EasyPayTB4, _EasyPayTB5, _EasyPayTB6,
                _EasyPayTB7, _EasyPayTB8, _EasyPayTB9, _EasyPayTB10, _EasyPayTB11, _EasyPayTB12,
                _CardPayTB1, _CardPayTB2, _CardPayTB3, _CardPayTB4, _CardPayTB5, _CardPayTB6
        };
        // Each button's listener and its single-entry map use its array index, so position i,
        // paymentAllString[i] and the listener index all name the same button.
        for (int i = 0; i < paymentToggleButtons.length; i++) {
            PaymentOnclickListener listener = new PaymentOnclickListener(i);
            paymentToggleButtons[i].setOnClickListener(listener);
            HashMap<ToggleButton, Integer> map9 = new HashMap<ToggleButton, Integer>();
            map9.put(paymentToggleButtons[i], i);
            payToggleButtonGroup.add(map9);
        }

    }

    /**
     * Position -1 restores checked buttons from the code string value; any other position is
     * handled as a tap on that payment button and rebuilds upload_payment from the checked
     * buttons.
     */
    private void setPayComponentSelected(String value, int position) {
        if (position != -1) {
            if (position == 0) {
                upload_payment = PAY_TYPE_TOTAL_VALUE;
                // Tapping "all" empties the code string and unchecks every specific method; the
                // "all" button keeps whatever state the tap left.
                for (int i = 1; i < paymentToggleButtons.length; i++) {
                    paymentToggleButtons[i].setChecked(false);
                }
            } else {
                // Choosing any specific method drops the "all" button.
                if (_PayTotalTB1.isChecked()) {
                    _PayTotalTB1.setChecked(false);
                }
                // If the tapped button is now checked but its code is already listed in
                // upload_payment, it is unchecked again. An empty upload_payment splits into one
                // empty string, which matches no code at positions 1 and above.
                if (paymentToggleButtons[position].isChecked()) {
                    String[] strs = upload_payment.split("\\|");
                    for (int l = 0; l < strs.length; l++) {
                        if (paymentAllString[position].equals(strs[l])) {
                            paymentToggleButtons[position].setChecked(false);
                        }
                    }
                }
                // The string is rebuilt from scratch out of every checked button 1..18 in table
                // order, joined with "|". Example: buttons 2 and 13 checked give "1|401"; with
                // none checked it stays "", the same as the all value.
                upload_payment = PAY_TYPE_TOTAL_VALUE;
                for (int i = 1; i < paymentToggleButtons.length; i++) {
                    if (paymentToggleButtons[i].isChecked()) {
                        String s = upload_payment.length() == 0 ? paymentAllString[i] : ("|" + paymentAllString[i]);
                        upload_payment = upload_payment + s;
                    }
                }
            }
        } else {
            // Unchecks all 19 buttons first; the bound is paymentAllString's length, so the two
            // arrays must stay the same length.
            for (int i = 0; i < paymentAllString.length; i++) {
                paymentToggleButtons[i].setChecked(false);
            }
            // Only the empty string counts as all; the second check adds nothing to the first.
            if (value.equals(PAY_TYPE_TOTAL_VALUE) && value.length() == 0) {
                //全部
                _PayTotalTB1.setChecked(true);
            } else {
                // Example: "0|102" splits into "0" and "102", which check buttons 1 and 3. Unknown
                // codes are ignored, and a non-empty value with no known code leaves every button,
                // "all" included, unchecked.
                String[] strs = value.split("\\|");
                testLog.log("err", "value: " + strs.toString() + strs + "lenght:" + strs.length, 50);
                for (int j = 0; j < strs.length; j++) {
                    for (int i = 1; i < paymentAllString.length; i++) {
                        // The codes in the table are distinct, so each split part checks at most
                        // one button and the search stops there.
                        if (strs[j].equals(paymentAllString[i])) {
                            paymentToggleButtons[i].setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 车辆品牌按钮事件监听器
     */
    private class MyCarOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every view this listener is attached to is a brand image set up in initComponent, so
            // the cast holds for each of them.
            MyImageView v1 = (MyImageView) v;
            toggleImage(v1.getChain_code());
        }
    }


    private class PaymentOnclickListener implements View.OnClickListener {
        /**
         * Position of this button in paymentToggleButtons and payToggleButtonGroup, fixed at
         * construction.
         */
        int index = 0;

        public PaymentOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Goes through toggleFilterButton, which for TYPE_PAY leaves checked states alone and
            // hands index on to setPayComponentSelected.
            toggleFilterButton(payToggleButtonGroup, index, TYPE_PAY);
        }
    }

}
