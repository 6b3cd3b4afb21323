/*
 * Shows operator names in a grid and returns the tapped name to the caller under the "operator"
 * extra with result code 0x65 (101). initData fills 19 copies of one name followed by "其他", 20
 * entries in all. The click listener treats the last position specially and opens a dialog for
 * typing a custom name instead of returning it. Both paths end in returnOperator, which also
 * closes the screen.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.OperatorAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class OperatorChooseActivity extends BaseActivity {

    private TitleBarView titleBar;
    private GridView gridView;
    private OperatorAdapter adapter;
    private List<String> operators = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operator_choose;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.mTitleBar);
        gridView = (GridView) findViewById(R.id.mGridView);
    }

    @Override
    protected void initListener() {
        titleBar.setTitleText("选择运营商");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 20 entries the special position is 19; this only works while "其他" is the
                // last item added.
                if(position == operators.size() - 1){    //最后一个，弹出输入框
                    showInputDialog();
                }else{
                    String operator = operators.get(position);
                    returnOperator(operator);
                }
            }
        });
    }

    @Override
    protected void initData() {
        for(int i = 0;i < 19;i++){
            operators.add("国家电网");
        }
        // Must stay the final entry, since the click listener treats the last position as the
        // custom-input option.
        operators.add("其他");
        adapter = new OperatorAdapter(this,operators);
        gridView.setAdapter(adapter);
    }

    private void showInputDialog() {
        View parent = LayoutInflater.from(this).inflate(R.layout.input_dialog,null);
        final EditText inputEdit = (EditText) parent.findViewById(R.id.et_input);
        TextView sureText = (TextView) parent.findViewById(R.id.tv_sure);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(parent);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        //此处是放大Dialog的宽度到屏幕的4/5
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide; the attributes are set
        // after show().
        layoutParams.width = (int) (screenWidth * 0.80);
        dialog.getWindow().setAttributes(layoutParams);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputEdit.getText().toString().trim();
                // Input that is empty after trimming only shows a toast, and the dialog stays
                // open.
                if(inputText.isEmpty()){
                    showToast("请输入运营商名称");
                }else{
                    dialog.dismiss();
                    // The dialog is dismissed before returnOperator finishes the activity.
                    returnOperator(inputEdit.getText().toString().trim());

                }
            }
        });
    }

    /**
     * 返回选择的运营商
     */
    private void returnOperator(String operator) {
        Intent intent = new Intent();
        intent.putExtra("operator",operator);
        setResult(0x65,intent);
        finishWithAnim();
    }
}
