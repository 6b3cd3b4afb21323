/*
 * A title bar built by inflating R.layout.title_bar into itself; each constructor looks up the
 * left and right image buttons, the title and right text views and a divider. The setters then
 * fill those views, and most of them also make their view visible, so a part shows once its
 * content or listener is set. setLeftButtonListener also moves the title 16dp right, using the
 * stored context for the dp conversion.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.DensityUtil;

/**
 * @Description:    自定义标题栏
 */
public class TitleBarView extends RelativeLayout {
    /**
     * Kept only for the dp conversion in setLeftButtonListener.
     */
    private Context context;
    /**左按钮*/
    private ImageView leftButton;
    /**右按钮*/
    private ImageView rightButton;
    /**右按钮文字*/
    private TextView rightText;
    /**标题文字*/
    private TextView titleText;
    /**左侧竖直分割线*/
    private TextView partitionView;

    public TitleBarView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout's views directly to the bar, which is
        // why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        leftButton = (ImageView) findViewById(R.id.title_left_but);
        rightButton = (ImageView) findViewById(R.id.title_right_but);
        titleText = (TextView) findViewById(R.id.title_text);
        partitionView = (TextView) findViewById(R.id.title_partition);
        rightText = (TextView) findViewById(R.id.title_right_but_tv);

    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        leftButton = (ImageView) findViewById(R.id.title_left_but);
        rightButton = (ImageView) findViewById(R.id.title_right_but);
        titleText = (TextView) findViewById(R.id.title_text);
        partitionView = (TextView) findViewById(R.id.title_partition);
        rightText = (TextView) findViewById(R.id.title_right_but_tv);

    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        leftButton = (ImageView) findViewById(R.id.title_left_but);
        rightButton = (ImageView) findViewById(R.id.title_right_but);
        titleText = (TextView) findViewById(R.id.title_text);
        partitionView = (TextView) findViewById(R.id.title_partition);
        rightText = (TextView) findViewById(R.id.title_right_but_tv);

    }

    /**
     * 设置左按钮事件监听器
     *
     * @param listener
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setVisibility(VISIBLE);
        partitionView.setVisibility(VISIBLE);
        leftButton.setOnClickListener(listener);
        // getLayoutParams is typed as ViewGroup.LayoutParams, so this picks the
        // LinearLayout.LayoutParams constructor that copies only width and height; any margins,
        // weight or gravity from the layout are replaced, leaving just the 16dp left margin.
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(titleText
                .getLayoutParams());
        textLp.setMargins(DensityUtil.dipToPx(context, 16), 0, 0, 0);
        titleText.setLayoutParams(textLp);

    }

    /**
     * 设置右按钮文字事件监听器
     *
     * @param listener
     */
    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setVisibility(VISIBLE);
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置右按钮事件监听器
     *
     * @param listener
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(listener);
    }


    /**
     * 设置左按钮图片
     *
     * @param drawable
     */
    public void setLeftButtonmageResource(@Nullable Drawable drawable) {

        // Unlike the right-button image setter, this leaves the button's visibility unchanged;
        // setLeftButtonListener is what shows it.
        leftButton.setImageDrawable(drawable);
    }


    /**
     * 设置右按钮图片
     *
     * @param drawable
     */
    public void setRightButtonmageResource(@Nullable Drawable drawable) {
        // Shows the button even when drawable is null.
        rightButton.setVisibility(VISIBLE);
        rightButton.setImageDrawable(drawable);
    }


    /**
     * 设置Title Text
     *
     * @param text
     */
    public void setTitleText(String text) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(text);
    }


    /**
     * 设置右按钮Text
     *
     * @param text
     */
    public void setRighText(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }



}
