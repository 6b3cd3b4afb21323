/*
 * Shows a filter screen for charging stations and keeps the choices in plain fields until they are
 * submitted. When the view is built, six tag groups are filled with fixed labels, and each group's
 * listener turns the tapped positions into numeric modes, a chain code or comma-terminated payment
 * code buffers. The presenter then loads the user's saved filter, and restoreFilter maps those
 * values back onto tag selections and switches. On confirm, the fields go to
 * presenter.submitUserData, and the activity finishes with result code 101. Reset, the "全部"
 * payment tag and the payment/card listeners all share one scratch index list and the two code
 * buffers.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.TagAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.ChooseUserDataBean;
import com.qualatra.evzhuangjia.bean.SubmitUserDataBean;
import com.qualatra.evzhuangjia.util.CodeUtils;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.charge.view.ChargeFilterPresenter;
import com.qualatra.evzhuangjia.features.charge.view.ChooseView;
import com.qualatra.evzhuangjia.features.charge.view.FlowTagLayout;
import com.qualatra.evzhuangjia.features.charge.view.FlowTagSelectListener;
import com.qualatra.evzhuangjia.features.charge.view.SwitchButton;
import com.qualatra.evzhuangjia.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click handler for the title bar and confirm button and the ChooseView callback
 * target for the presenter's load and submit results.
 */
public class ChooseActivity extends BaseActivity implements View.OnClickListener, ChooseView {


    private TitleBarView titleBar;
    private SwitchButton open24HSwitch;
    private SwitchButton plotKindSwitch;

    private FlowTagLayout carTypeTagLayout;
    private FlowTagLayout chargeSpeedTagLayout;
    private FlowTagLayout costTagLayout;
    private FlowTagLayout paymentTagLayout;
    private FlowTagLayout chargeCardTagLayout;
    private FlowTagLayout payTypeTagLayout;

    private TagAdapter<Object> brandAdapter;
    private TagAdapter<Object> chargeSpeedAdapter;
    private TagAdapter<Object> feeAdapter;
    private TagAdapter<Object> paymentAdapter;
    private TagAdapter<Object> chargeCardAdapter;

    private TextView confirmButton;

    private ChargeFilterPresenter presenter;

    /**
     * Numeric filter values sent to the presenter; the tag listeners and restoreFilter keep the
     * tag-position-to-value mapping for the first two in step with each other.
     */
    private int parkingFeeMode;
    private int plotKind;
    private int chargingMode;
    private int open24H;

    //支付方式
    private String payment;

    /**
     * Brand filter value built from the selected brand tag position by CodeUtils.getChainCode; an
     * empty string means no brand is chosen.
     */
    private String chainCode;

    /**
     * Scratch list of tag positions that is cleared and refilled before each setSelected call, so
     * its contents are only meaningful right after being built.
     */
    private List<Integer> selectedIndexes;
    private  TagAdapter<Object> allAdapter;

    /**
     * Result code passed to setResult on every exit path here: the back key, the left title button
     * and a successful submit.
     */
    private final int  resultCode = 101;

    /**
     * Comma-terminated code lists: the first holds codes for the payment tags (combined indexes
     * 0-6), the second for the card tags (combined indexes 7-12).
     */
    private StringBuffer firstPaymentCodes;
    private StringBuffer secondPaymentCodes;

    /**
     * Selection lists that updateSelections hands to the card and payment adapters.
     */
    private ArrayList<Integer> paymentSelections;
    private ArrayList<Integer> cardSelections;



    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.choose_title_bar);
        titleBar.setTitleText("筛选");
        // The right title button is the reset action handled in onClick under title_right_but.
        titleBar.setRightButtonmageResource(this.getResources().getDrawable(R.drawable.choose_chongzhi));

        open24HSwitch = (SwitchButton) findViewById(R.id.choose_hour_img2);
        plotKindSwitch = (SwitchButton) findViewById(R.id.choose_txi_img2);

        carTypeTagLayout = (FlowTagLayout) findViewById(R.id.choose_car_pp);
        chargeSpeedTagLayout = (FlowTagLayout) findViewById(R.id.choose_slow_quick);
        costTagLayout = (FlowTagLayout) findViewById(R.id.choose_cost);
        paymentTagLayout = (FlowTagLayout) findViewById(R.id.choose_bian_pay);
        chargeCardTagLayout = (FlowTagLayout) findViewById(R.id.choose_pay_card);
        payTypeTagLayout = (FlowTagLayout) findViewById(R.id.choose_zhifu_pay);
        confirmButton = (TextView) findViewById(R.id.choose_sure);

        selectedIndexes = new ArrayList<Integer>();

        presenter = new ChargeFilterPresenter(this);


        //给定默认值
        parkingFeeMode = 2;
        // Defaults match the "全部" tag at position 0: parkingFeeMode 2 and chargingMode 2 are what
        // the fee and speed listeners assign for index 0.
        plotKind = 0;
        chargingMode = 2;
        open24H = 0;
        payment = "";

        chainCode = "";

        firstPaymentCodes = new StringBuffer();
        secondPaymentCodes = new StringBuffer();


        initFlowTagLayouts();


    }

    /**
     * The brand, speed, fee and "全部" layouts use checked mode 1, and the payment and card layouts
     * use mode 2. The label order set by the load methods decides every index mapping in the
     * listeners below.
     */
    private void initFlowTagLayouts(){
        brandAdapter =new TagAdapter<>(this);
        carTypeTagLayout.setTagCheckedMode(1);
        carTypeTagLayout.setAdapter(brandAdapter);

        // Each selected position overwrites chainCode, so if several positions arrive, the last
        // one in the list wins; an empty or null selection clears it.
        carTypeTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(",");
                        LogUtil.d("mwq",index+"");
                        // For example, tapping the third brand tag (index 2) sets chainCode to
                        // CodeUtils.getChainCode(2).
                        chainCode = CodeUtils.getChainCode(index);
                    }
                    LogUtil.d("mwq",sb.toString());
                } else {
                    chainCode = "";
                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });

        chargeSpeedAdapter =new TagAdapter<>(this);

        chargeSpeedTagLayout.setTagCheckedMode(1);
        chargeSpeedTagLayout.setAdapter(chargeSpeedAdapter);
        chargeSpeedTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(",");
                        // Position maps to mode as 0→2 (全部), 1→1 (快充), 2→0 (慢充); restoreFilter
                        // applies the reverse of this mapping.
                        if (index==0){
                            chargingMode = 2;
                        }else if (index==1){
                            chargingMode = 1;
                        }else if (index==2){
                            chargingMode = 0;
                        }
                    }
                    LogUtil.d("mwq",sb.toString());
                } else {
                    // Deselecting everything falls back to 2, the same value as the "全部" tag.
                    chargingMode = 2;
                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });


        feeAdapter =new TagAdapter<>(this);

        costTagLayout.setTagCheckedMode(1);
        costTagLayout.setAdapter(feeAdapter);
        costTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(",");
                        // Position maps to mode as 0→2 (全部), 1→0 (免费), 2→1 (付费), which differs
                        // from the speed mapping, so the two cannot share code.
                        if (index==0){
                            parkingFeeMode = 2;
                        }else if (index==1){
                            parkingFeeMode = 0;
                        }else if (index==2){
                            parkingFeeMode = 1;
                        }
                    }
                    LogUtil.d("mwq",sb.toString());
                } else {
                    parkingFeeMode = 2;
                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });

        paymentAdapter =new TagAdapter<>(this);

        paymentTagLayout.setTagCheckedMode(2);
        paymentTagLayout.setAdapter(paymentAdapter);
        paymentTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Any payment tap clears the "全部" tag and rebuilds firstPaymentCodes from scratch,
                // so the buffer always reflects only the current payment selection; for example,
                // picking 微信 and 支付宝 leaves "102,101,".
                selectedIndexes.clear();
                allAdapter.setSelected(selectedIndexes);
                firstPaymentCodes.delete(0,firstPaymentCodes.length());
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(",");

                        appendPaymentCode(index);
                    }

                    LogUtil.d("mwq",sb.toString());
                } else {
                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });


        chargeCardAdapter =new TagAdapter<>(this);

        chargeCardTagLayout.setTagCheckedMode(2);
        chargeCardTagLayout.setAdapter(chargeCardAdapter);
        chargeCardTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                selectedIndexes.clear();
                allAdapter.setSelected(selectedIndexes);
                // Only the card buffer is cleared here, so payment codes already chosen survive a
                // card tap.
                secondPaymentCodes.delete(0,secondPaymentCodes.length());
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(",");

                        // Card positions are offset by 7 so that appendPaymentCode writes them
                        // into secondPaymentCodes: card 0 becomes 7 → "401,", and card 5 becomes
                        // 12 → "400,".
                        appendPaymentCode(index+7);
                    }
                    LogUtil.d("mwq",sb.toString());
                } else {
                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });




        paymentSelections = new ArrayList<>();
        cardSelections = new ArrayList<>();


    allAdapter =new TagAdapter<>(this);


        payTypeTagLayout.setTagCheckedMode(1);
        payTypeTagLayout.setAdapter(allAdapter);
        payTypeTagLayout.setOnTagSelectListener(new FlowTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Choosing "全部" clears every payment and card tag along with both code buffers and
                // payment, so a submit right after sends an empty payment string.
                if (selectedList != null && selectedList.size() > 0) {

                    updateSelections(false);

                    payment = "";

                } else {

                    LogUtil.d("mwq","一个都没有选");
                }
            }
        });

        // The load is asynchronous; the progress indicator stays up until onUserDataLoaded,
        // onError or onRequestFailed calls showProgress(false).
        presenter.loadUserData();
        showProgressDialog(true, "正在加载...");



        // Adapters are filled after the listeners are attached; their label order is the index
        // contract used by the listeners, appendPaymentCode and restoreFilter.
        loadBrands();
        loadChargeSpeeds();
        loadFeeTypes();
        loadPaymentTypes();
        loadCardTypes();
        loadAllOption();

        LogUtil.d("mwq",brandAdapter.getCount()+"==count");
    }

    /**
     * Maps a combined payment index to its code and appends it with a trailing comma: 0-6 go to
     * firstPaymentCodes and 7-12 to secondPaymentCodes. Any other value, such as -1, appends
     * nothing. The trailing comma is trimmed only at submit time.
     */
    private void appendPaymentCode(int index){

        if (index==0){
            firstPaymentCodes.append("0");
            firstPaymentCodes.append(",");
        }else if (index == 1){
            firstPaymentCodes.append("1");
            firstPaymentCodes.append(",");
        }else if (index == 2){
            firstPaymentCodes.append("102");
            firstPaymentCodes.append(",");
        }else if (index == 3){
            firstPaymentCodes.append("101");
            firstPaymentCodes.append(",");
        }else if (index == 4){
            firstPaymentCodes.append("407");
            firstPaymentCodes.append(",");
        }else if (index == 5){
            firstPaymentCodes.append("507");
            firstPaymentCodes.append(",");
        }else if (index == 6){
            firstPaymentCodes.append("500");
            firstPaymentCodes.append(",");
        }else if (index == 7){
            secondPaymentCodes.append("401");
            secondPaymentCodes.append(",");
        }else if (index == 8){
            secondPaymentCodes.append("490");
            secondPaymentCodes.append(",");
        }else if (index == 9){
            secondPaymentCodes.append("406");
            secondPaymentCodes.append(",");
        }else if (index == 10){
            secondPaymentCodes.append("491");
            secondPaymentCodes.append(",");
        }else if (index == 11){
            secondPaymentCodes.append("492");
            secondPaymentCodes.append(",");
        }else if (index == 12){
            secondPaymentCodes.append("400");
            secondPaymentCodes.append(",");
        }

    }


    /**
     * With false, both selection lists and both code buffers are emptied and the empty lists are
     * pushed to the card and payment adapters. With true, positions 0-6 and 0-5 are appended
     * without clearing first. Every caller in this class passes false.
     */
    private void updateSelections(boolean isAll) {
        if (isAll) {
            for (int i = 0; i < 7; i++) {
                paymentSelections.add(i);
            }
            for (int i = 0; i < 6; i++) {
                cardSelections.add(i);
            }
        } else {
            cardSelections.clear();
            paymentSelections.clear();
            firstPaymentCodes.delete(0,firstPaymentCodes.length());
            secondPaymentCodes.delete(0,secondPaymentCodes.length());
        }
        chargeCardAdapter.setSelected(cardSelections);
        paymentAdapter.setSelected(paymentSelections);
    }

    /**
     * One-tag group at position 0; restoreFilter selects it when the stored payment is empty or a
     * code maps to -1.
     */
    private void loadAllOption(){

        List<Object> dataSource = new ArrayList<>();
        dataSource.add("全部");

        allAdapter.setData(dataSource);
    }

    /**
     * Six card tags at positions 0-5, which the listener turns into combined indexes 7-12.
     */
    private void loadCardTypes(){
        List<Object> dataSource = new ArrayList<>();
        dataSource.add("国网普通卡");
        dataSource.add("国网高速卡");
        dataSource.add("普天充值卡");
        dataSource.add("小易充值卡");
        dataSource.add("易充卡");
        dataSource.add("其它充值卡");

        chargeCardAdapter.setData(dataSource);


    }

    /**
     * Seven payment tags at positions 0-6, matching combined indexes 0-6 in appendPaymentCode.
     */
    private void loadPaymentTypes(){

        List<Object> dataSource = new ArrayList<>();
        dataSource.add("免费");
        dataSource.add("现金");
        dataSource.add("微信");
        dataSource.add("支付宝");
        dataSource.add("扫码充电");
        dataSource.add("特来电APP");
        dataSource.add("其他APP");
        paymentAdapter.setData(dataSource);

    }

    /**
     * Three fee tags; positions 0, 1 and 2 map to parkingFeeMode 2, 0 and 1.
     */
    private void loadFeeTypes(){
        List<Object> dataSource = new ArrayList<>();
        dataSource.add("全部");
        dataSource.add("免费");
        dataSource.add("付费");
        feeAdapter.setData(dataSource);

    }

    /**
     * Three speed tags; positions 0, 1 and 2 map to chargingMode 2, 1 and 0.
     */
    private void loadChargeSpeeds(){

        List<Object> dataSource = new ArrayList<>();
        dataSource.add("全部");
        dataSource.add("快充");
        dataSource.add("慢充");
        chargeSpeedAdapter.setData(dataSource);
    }



    /**
     * Twelve brand tags, positions 0-11; restoreFilter leaves the brand group unselected for any
     * restored index above 11.
     */
    private void loadBrands(){
        List<Object> dataSource = new ArrayList<>();
        dataSource.add("全部");
        dataSource.add("特斯拉");
        dataSource.add("宝马");
        dataSource.add("比亚迪(国标)");
        dataSource.add("比亚迪(专充)");
        dataSource.add("北汽新能源");
        dataSource.add("众泰");
        dataSource.add("上汽");
        dataSource.add("江铃");
        dataSource.add("江淮");
        dataSource.add("奇瑞");
        dataSource.add("其他");

        brandAdapter.setData(dataSource);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        titleBar.setRightButtonListener(this);
        titleBar.setLeftButtonListener(this);
        confirmButton.setOnClickListener(this);
        // Each switch stores 1 when on and 0 when off; the value 2 can only come from
        // restoreFilter.
        plotKindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                if (on) {
                    plotKind = 1;
                }else {
                    plotKind = 0;
                }
            }
        });

        open24HSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                if (on) {
                    open24H = 1;
                }else {
                    open24H = 0;
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result as the left title button before finishing, and the key event
        // is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(resultCode, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_sure://提交选择

                LogUtil.d("mwq",parkingFeeMode+"======"+chargingMode);
                LogUtil.d("mwq",firstPaymentCodes.toString()+"======"+secondPaymentCodes.toString());

                // Joins the two buffers and drops one trailing comma; for example, "0,102," plus
                // "401," becomes "0,102,401", and two empty buffers give "".
                payment = firstPaymentCodes.toString() + secondPaymentCodes;
                if (payment.endsWith(",")){
                    payment = payment.substring(0,payment.length()-1);
                }

                LogUtil.d("mwq",payment);


                // The argument order here is fee mode, payment codes, plot kind, chain code,
                // charging mode, then the 24-hour flag.
                presenter.submitUserData(parkingFeeMode,payment,plotKind,chainCode,chargingMode,open24H);
                break;
            case R.id.title_left_but://返回
                Intent intent = new Intent();
                setResult(resultCode, intent);
                finish();
                break;
            // Reset restores the defaults set in initView, turns both switches off and selects
            // position 0 on the brand, "全部", fee and speed groups with one shared list, then
            // clears payment and card selections and buffers.
            case R.id.title_right_but://重置
                updateSelections(false);
                parkingFeeMode = 2;
                plotKind = 0;
                chargingMode = 2;
                open24H = 0;
                payment = "";
                chainCode = "";
                open24HSwitch.setChecked(false);
                plotKindSwitch.setChecked(false);
                selectedIndexes.clear();
                selectedIndexes.add(0);
                brandAdapter.setSelected(selectedIndexes);
                allAdapter.setSelected(selectedIndexes);
                feeAdapter.setSelected(selectedIndexes);
                chargeSpeedAdapter.setSelected(selectedIndexes);
                updateSelections(false);
                break;
        }
    }


    @Override
    public void onUserDataLoaded(ChooseUserDataBean data) {
        showProgress(false);

        restoreFilter(data);

    }

    //根据接口返回值恢复界面状态
    private void restoreFilter(ChooseUserDataBean data) {

         // Reverse of the speed listener mapping: server 0→tag 2, 1→tag 1, 2→tag 0. Any other
         // value leaves chargingMode and the speed tags as they were.
         if (data.getData().getCharging_mode() == 0){
             chargingMode = 0;
             selectedIndexes.clear();
             selectedIndexes.add(2);
             chargeSpeedAdapter.setSelected(selectedIndexes);
         }else if(data.getData().getCharging_mode() == 1){
             chargingMode = 1;
             selectedIndexes.clear();
             selectedIndexes.add(1);
             chargeSpeedAdapter.setSelected(selectedIndexes);
         }else if(data.getData().getCharging_mode() == 2){
             chargingMode = 2;
             selectedIndexes.clear();
             selectedIndexes.add(0);
             chargeSpeedAdapter.setSelected(selectedIndexes);
         }


        // Reverse of the fee listener mapping: server 0→tag 1, 1→tag 2, 2→tag 0.
        if (data.getData().getParking_fee() == 0){
            parkingFeeMode = 0;
            selectedIndexes.clear();
            selectedIndexes.add(1);
            feeAdapter.setSelected(selectedIndexes);
        }else if(data.getData().getParking_fee() == 1){
            parkingFeeMode = 1;
            selectedIndexes.clear();
            selectedIndexes.add(2);
            feeAdapter.setSelected(selectedIndexes);
        }else if(data.getData().getParking_fee() == 2){
            parkingFeeMode = 2;
            selectedIndexes.clear();
            selectedIndexes.add(0);
            feeAdapter.setSelected(selectedIndexes);
        }

        // Only a value of 1 turns the switch on; 0 and 2 are stored without touching the switch,
        // so a stored 2 leaves it in its current state.
        if (data.getData().getPlot_kind() == 0){
            plotKind = 0;
        }else if(data.getData().getPlot_kind() == 1){
            plotKind = 1;
            plotKindSwitch.setChecked(true);
        }else if(data.getData().getPlot_kind() == 2){
            plotKind = 2;
        }


        // Same pattern as plot kind: only 1 checks the 24-hour switch.
        if (data.getData().getOpen24H() == 0){
            open24H = 0;
        }else if(data.getData().getOpen24H() == 1){
            open24H = 1;
            open24HSwitch.setChecked(true);
        }else if(data.getData().getOpen24H() == 2){
            open24H = 2;
        }

        // Rebuilds the selections from the stored comma-separated codes, and through
        // appendPaymentCode also refills the buffers, so confirming without changes resends the
        // same codes.
        payment = data.getData().getPayment();
        ArrayList<Integer> cardList = new ArrayList<>();
        ArrayList<Integer> allList = new ArrayList<>();
        // An empty stored payment selects "全部" and clears the payment and card groups.
        if (payment.equals("")){
            selectedIndexes.clear();
            selectedIndexes.add(0);
            allAdapter.setSelected(selectedIndexes);
            updateSelections(false);
        }else {
            //分割字符串
            String[] paymentCodes = payment.split(",");
            selectedIndexes.clear();
            for (int i = 0; i < paymentCodes.length; i++) {

                LogUtil.d("mwq",paymentCodes[i]);
                appendPaymentCode(CodeUtils.getPaymentIndex(paymentCodes[i]));
                // Indexes 0-6 select a payment tag, -1 selects "全部" and any other value selects
                // card tag index-7; for example, a code that getPaymentIndex maps to 8 selects
                // card tag 1.
                if (CodeUtils.getPaymentIndex(paymentCodes[i]) < 7 && CodeUtils.getPaymentIndex(paymentCodes[i]) > -1) {
                    selectedIndexes.add(CodeUtils.getPaymentIndex(paymentCodes[i]));
                } else if (CodeUtils.getPaymentIndex(paymentCodes[i]) == -1) {//全部
                    allList.add(0);
                }else {
                    cardList.add(CodeUtils.getPaymentIndex(paymentCodes[i])-7);
                }

            }

            paymentAdapter.setSelected(selectedIndexes);
            allAdapter.setSelected(allList);
            chargeCardAdapter.setSelected(cardList);
        }


        // Restores the brand from the stored chain code. selectedIndexes is cleared first because
        // it still holds the payment positions from the block above.
        chainCode = data.getData().getChain_code();
        selectedIndexes.clear();
        LogUtil.d("mwq",CodeUtils.getChainIndex(data.getData().getChain_code())+"fgd");
        // Indexes above 11 fall past the last brand tag (其他), so the method returns without
        // selecting a brand.
        if (CodeUtils.getChainIndex(data.getData().getChain_code())>11){
            return;
        }
        selectedIndexes.add(CodeUtils.getChainIndex(data.getData().getChain_code()));
        brandAdapter.setSelected(selectedIndexes);
    }





    /**
     * On a successful save, the progress indicator is hidden and the activity finishes with
     * resultCode, with a "choose_sure" extra put on the result intent.
     */
    @Override
    public void onSubmitSuccess(SubmitUserDataBean data) {
        showProgress(false);
        Intent intent = new Intent();
        setResult(resultCode, intent);
        intent.putExtra("choose_sure","choose_sure");
        finish();
    }

    @Override
    public void onError(String message) {
        showProgress(false);
        showToast(message);
    }

    @Override
    public void onRequestFailed() {
        showProgress(false);
        showSingleButtonDialog("提示", "网络断开连接,请检查网络!", "确定", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
