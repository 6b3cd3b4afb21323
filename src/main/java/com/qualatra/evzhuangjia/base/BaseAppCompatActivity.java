/*
 * AppCompat counterpart of BaseActivity with the same window setup, status bar colour, shared
 * dialogs and toast. onCreate is final, so subclasses take part only through the hooks initParams,
 * initView, initListener and initData, called in that order.
 */
package com.qualatra.evzhuangjia.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.StatusBarUtil;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private NormalDialog dialog;
    private Toast toast;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The AppCompat form of the request, which must come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        // Here the status bar is coloured after setContentView, whereas BaseActivity colours it
        // before.
        StatusBarUtil.setColor(this, Color.parseColor("#508cee"));
        initDialogs();
        initParams(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses both shared dialogs as the activity goes away; dismiss does nothing if one is
        // not showing.
        progressDialog.dismiss();
        dialog.dismiss();
    }

    private void initDialogs() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        dialog = new NormalDialog(this);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    // 初始化布局
    protected abstract int getLayoutId();

    // 初始化Bundle参数
    protected void initParams(Bundle parm) {

    }

    // 初始化控件
    protected abstract void initView();

    // 初始化监听器
    protected void initListener() {

    }

    // 初始化数据
    protected abstract void initData();

    protected void showProgressDialog(boolean isShow, String message) {
        if (isShow) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        toast.setText(msg);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.show();
    }

    protected void showConfirmDialog(String title, String message, OnBtnClickL btnListener) {
        // Shows one fixed-label button in the confirm colour; its listener sits at index 0.
        dialog.content(message).btnNum(1).title(title).btnText(new String[]{"确定"}).title(title).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)}).show();
        dialog.setOnBtnClickL(new OnBtnClickL[]{btnListener});
    }

    protected void showTwoButtonDialog(String title,
                                       String message, String leftText, String rightText,
                                       OnBtnClickL leftBtnListener, OnBtnClickL rightBtnListener) {
        dialog.content(message).title(title).btnNum(2).btnText(new String[]{leftText, rightText}).show();
        // Listener order matches the text order: left button first, then right.
        dialog.setOnBtnClickL(new OnBtnClickL[]{leftBtnListener, rightBtnListener});
    }
}
