/*
 * Base for plain Activities. onCreate sets up the window (no title bar, pan when the keyboard
 * shows, portrait only), inflates the subclass layout and colours the status bar. It then builds
 * one progress dialog, toast and NormalDialog, and runs the hooks in a fixed order: initParams,
 * initView, initExtras, initListener, initData. A tap outside a focused EditText hides the
 * keyboard. Helpers open and close screens with slide animations and show the reused dialogs and
 * toast.
 */
package com.qualatra.evzhuangjia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.StatusBarUtil;

public abstract class BaseActivity extends Activity {
    /**
     * Each of these three objects is created once and reused by every show call, so a new call
     * replaces the text and buttons of the one already on screen.
     */
    private ProgressDialog progressDialog;
    private NormalDialog dialog;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With pan mode the window shifts to keep the focused field visible instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //强制手机竖排放显示，不能横排显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With a null parent, the layout_* attributes of the layout's root element are not
        // applied.
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        StatusBarUtil.setColor(this, Color.parseColor("#508cee"));//设置状态栏颜色
        setContentView(view);
        // Dialogs exist before any hook runs, so subclasses may call showProgress or showToast
        // from initView or initData.
        initDialogs();
        // Arguments are read first, views are built next, extras come once views exist, and data
        // loads last, after the listeners are attached.
        initParams(savedInstanceState);
        initView();
        initExtras(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy stops a dialog from outliving its window; dismiss does nothing if
        // the dialog is not showing.
        progressDialog.dismiss();
        dialog.dismiss();
    }

    private void initDialogs() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        dialog = new NormalDialog(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 软键盘失去焦点，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only on the first touch of each gesture, and the event is always passed
        // on afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // May be null, or not an EditText; isTouchOutsideEditText returns false for both, so
            // the keyboard stays.
            View v = getCurrentFocus(); //获得当前输入事件的视图
            if (isTouchOutsideEditText(v, event))
                hideKeyboard(v.getWindowToken());
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断是否触摸在有效区域之外
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A null or non-EditText focus counts as inside, so no hiding happens.
        if (v != null && (v instanceof EditText)) {
            // Both these coordinates and the event's X/Y are relative to the window, so they can
            // be compared directly.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            //拿到控件左上角x位置
            int left = leftTop[0];
            //拿到控件左上角y位置
            int top = leftTop[1];
            //控件底边y位置
            int bottom = top + v.getHeight();
            //控件右边x位置
            int right = left + v.getWidth();
            // The bounds are strict, so an edge tap counts as outside. For example, left 100 and
            // width 200 give right 300: x = 300 is outside, while x = 150 with y inside is not.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }
    /**
     * 隐藏键盘的方法（把View当中的窗口口令，传递到隐藏窗口）
     */
    private void hideKeyboard(IBinder token) {
        // The token is null when the view is not attached to a window.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 初始化布局
    protected abstract int getLayoutId();

    // 初始化Bundle参数
    protected void initParams(Bundle parm) {

    }

    // 初始化控件
    protected abstract void initView();

    // 初始化附加参数
    protected void initExtras(Bundle parm) {

    }

    // 初始化监听器
    protected void initListener() {

    }

    // 初始化数据
    protected abstract void initData();

    //打开activity
    public void openActivity(Class<?> pClass) {
        // Passes a null bundle, so no extras are added.
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (null != pBundle) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // Must follow startActivity directly to replace the default transition with this
        // enter/exit pair.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //关闭activity（带有动画）
    public void finishWithAnim() {
        finish();
        // Called right after finish, so the closing transition uses the reverse animation pair.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    protected void showProgress(boolean isShow) {
        // An empty message leaves the spinner with no text.
        showProgressDialog(isShow, "");
    }

    protected void showProgressDialog(boolean isShow, String message) {
        if (isShow) {
            // The message is set before show, so a reused dialog never flashes the previous text.
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        // Reusing one Toast updates its text instead of queueing a new toast for each call.
        toast.setText(msg);
        // NO_GRAVITY with zero offsets overrides the default bottom placement.
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.show();
    }

    protected void showConfirmDialog(String title, String message, OnBtnClickL btnListener) {
        // A single button with a fixed label and the confirm colour. Listener array positions
        // match button positions.
        dialog.content(message).btnNum(1).title(title).btnText(new String[]{"确定"}).title(title).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)}).show();
        dialog.setOnBtnClickL(new OnBtnClickL[]{btnListener});
    }

    protected void showSingleButtonDialog(String title, String message, String btnText, OnBtnClickL btnListener) {
        // Same as the confirm dialog, but the caller supplies the button label.
        dialog.content(message).btnNum(1).title(title).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)}).btnText(new String[]{btnText}).show();
        dialog.setOnBtnClickL(new OnBtnClickL[]{btnListener});

    }

    protected void showTwoButtonDialog(String title,
                                       String message, String leftText, String rightText,
                                       OnBtnClickL leftBtnListener, OnBtnClickL rightBtnListener)
    {
        dialog.content(message)
                .title(title)
                .btnNum(2)
                .btnText(new String[]{leftText, rightText})
                .show();
        // Listener order matches the button text order: left first, then right.
        dialog.setOnBtnClickL(new OnBtnClickL[]{leftBtnListener, rightBtnListener});
        // This flag stays on the shared dialog for later calls, because nothing here turns it back
        // on.
        dialog.setCanceledOnTouchOutside(false);

    }
}
