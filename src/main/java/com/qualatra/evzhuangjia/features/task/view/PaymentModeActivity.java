/*
 * Lets the user tick any number of payment methods from two fixed grids, optionally type one more,
 * and returns the whole selection under the "payment" extra with result code 0x401 (1025).
 * checkedList is the one selection list shared by both grid adapters and both click listeners, and
 * it starts as the list the caller passed in. A typed method is always added last when returning.
 * On the next visit, initData therefore treats a last entry that matches no grid option as the
 * typed one, moves it back into the text field and removes it from the list. returnPayments
 * rejects an empty selection and a typed value that repeats a grid option.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.PaymentModeAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.views.MyGridView;
import com.qualatra.evzhuangjia.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PaymentModeActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private MyGridView conveniencePayGrid,cardGrid;
    private PaymentModeAdapter conveniencePayAdapter,cardAdapter;
    private EditText newPaymentInput;
    private TextView sureButton;
    private List<String> conveniencePayList = new ArrayList<>();
    private List<String> cardList = new ArrayList<>();
    /**
     * This initial list is replaced in initData by the caller's list.
     */
    private List<String> checkedList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_mode;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.mTitleBar);
        conveniencePayGrid = (MyGridView) findViewById(R.id.gv_convenient);
        cardGrid = (MyGridView) findViewById(R.id.gv_card);
        newPaymentInput = (EditText) findViewById(R.id.et_new_payment);
        sureButton = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        titleBar.setTitleText("选择支付方式");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        conveniencePayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView paymentText = (TextView) view.findViewById(R.id.tv_payment);
                // The item view's selected state mirrors list membership, and each tap flips both
                // together; remove drops the first equal string.
                if(paymentText.isSelected()){    //已选中，再次点击即取消选中
                    paymentText.setSelected(false);
                    checkedList.remove(conveniencePayList.get(position));
                }else{    //未选中，点击即为选中
                    paymentText.setSelected(true);
                    checkedList.add(conveniencePayList.get(position));
                }
            }
        });
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView paymentText = (TextView) view.findViewById(R.id.tv_payment);
                if(paymentText.isSelected()){    //已选中，再次点击即取消选中
                    paymentText.setSelected(false);
                    checkedList.remove(cardList.get(position));
                }else{    //未选中，点击即为选中
                    paymentText.setSelected(true);
                    checkedList.add(cardList.get(position));
                }
            }
        });
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        conveniencePayList.add("免费");
        conveniencePayList.add("现金");
        conveniencePayList.add("微信");
        conveniencePayList.add("支付宝");
        conveniencePayList.add("扫码充电");
        conveniencePayList.add("特来电APP");

        cardList.add("国网普通卡");
        cardList.add("国网高速卡");
        cardList.add("普天充值卡");
        cardList.add("小易充值卡");
        cardList.add("易充卡");

        // The caller must supply the "payment" extra, because checkedList.size() is called on it
        // directly below.
        checkedList = getIntent().getStringArrayListExtra("payment");
        // Both adapters receive the same list object, so selections from either grid collect in
        // one list.
        conveniencePayAdapter = new PaymentModeAdapter(this,conveniencePayList,checkedList);
        cardAdapter = new PaymentModeAdapter(this,cardList,checkedList);
        conveniencePayGrid.setAdapter(conveniencePayAdapter);
        cardGrid.setAdapter(cardAdapter);
        LogUtil.log("ghl","checkedList=" + checkedList.size());
        if(checkedList.size() != 0){
            // Example: ["微信", "ABC"] has "ABC" in neither grid, so the field shows "ABC" and the
            // list becomes ["微信"].
            if(!conveniencePayList.contains(checkedList.get(checkedList.size() - 1)) && !cardList.contains(checkedList.get(checkedList.size() - 1))){
                newPaymentInput.setText(checkedList.get(checkedList.size() - 1));
                checkedList.remove(checkedList.get(checkedList.size() - 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                returnPayments();
                break;
        }
    }

    private void returnPayments() {
        // Returning needs at least one ticked item or non-blank typed text.
        if(checkedList.size() == 0 && newPaymentInput.getText().toString().trim().isEmpty()){
            showToast("请选择支付方式");
        }else{
            if(!newPaymentInput.getText().toString().trim().isEmpty()){
                String paymentText = newPaymentInput.getText().toString().trim();
                // A typed value that exactly matches a grid option is refused with a toast, and
                // the screen stays open.
                if(conveniencePayList.contains(paymentText) || cardList.contains(paymentText)){
                    showToast("所输入支付方式可选择");
                    return;
                }else{
                    checkedList.add(paymentText);
                }
            }
            Intent intent = new Intent();
            // The cast holds because checkedList is an ArrayList, whether it is the initial field
            // value or the list from getStringArrayListExtra.
            intent.putStringArrayListExtra("payment", (ArrayList<String>) checkedList);
            setResult(0x401,intent);
            finishWithAnim();
        }
    }
}
