/*
 * A choice dialog with two items and a cancel row, sized to 80% of the screen width, that forwards
 * taps to the activity that created it. Building waits for onCreate, so the layout and listeners
 * appear on first show. Inside UserInfoModifyActivity the items keep their layout labels and
 * icons; in any other host they are relabelled with the baidu and gaode strings and their icons
 * hidden. The first item calls the host's itemFunc1, the second its itemFunc2, through instanceof
 * checks over its two hosts; any other host gets no callback, and every tap dismisses the
 * dialog.
 */
package com.qualatra.evzhuangjia.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.SearchActivity;
import com.qualatra.evzhuangjia.UserInfoModifyActivity;

public class MyDialog extends AlertDialog {
    private Activity activity;

    public MyDialog(Context context) {
        super(context);
        // The cast throws ClassCastException for a non-Activity context, so every constructor
        // needs an Activity.
        activity = (Activity)context;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity)context;
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init needs the dialog window, which exists by the time onCreate runs during the first
        // show.
        init();
    }

    private TextView textView1;
    private TextView textView2;
    private ImageView imageView1;
    private ImageView imageView2;
    private LinearLayout item1LL;
    private LinearLayout item2LL;
    private LinearLayout itemCancelLL;

    private void init(){
        // Inflated with a null parent because setContentView then attaches it to the dialog's
        // window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_dialog_layout, null);//my_dialog_layout
        setContentView(view);

        textView1 = (TextView)findViewById(R.id.text1);
        textView2 = (TextView)findViewById(R.id.text2);
        imageView1 = (ImageView)findViewById(R.id.img1);
        imageView2 = (ImageView)findViewById(R.id.img2);
        //获取Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example a 1080-pixel-wide screen gives 864; the cast drops any fraction.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8); //设置Dialog宽度为屏幕宽度的80%

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        item1LL = (LinearLayout)findViewById(R.id.item1);
        item2LL = (LinearLayout)findViewById(R.id.item2);
        itemCancelLL = (LinearLayout)findViewById(R.id.item_cancel);

        if(!(activity instanceof UserInfoModifyActivity)){
            textView1.setText(R.string.baidu);
            textView2.setText(R.string.gaode);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }

        // The checks are separate ifs rather than else-if, so every listed type the host matches
        // gets its itemFunc1 call before dismiss.
        item1LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof UserInfoModifyActivity){
                    ((UserInfoModifyActivity)activity).itemFunc1();
                }
                if(activity instanceof SearchActivity){
                    ((SearchActivity)activity).itemFunc1();
                }
                dismiss();
            }
        });

        item2LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof UserInfoModifyActivity){
                    ((UserInfoModifyActivity)activity).itemFunc2();
                }
                if(activity instanceof SearchActivity){
                    ((SearchActivity)activity).itemFunc2();
                }
                dismiss();
            }
        });

        // Cancel only dismisses; no host method is called.
        itemCancelLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
