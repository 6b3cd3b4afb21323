/*
 * Replacement of FlycoDialog (not served): the alert dialog with a title, a message and one to three buttons.
 * Setters return the dialog for chaining.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog {
    private String title = "";
    private String content = "";
    private int buttonCount = 2;
    private String[] buttonTexts = {"取消", "确定", "继续"};
    private int[] buttonColors = new int[0];
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private float titleSize = 18f;
    private float contentSize = 15f;
    private int titleColor = Color.BLACK;
    private int contentColor = Color.DKGRAY;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) { this.title = title; return this; }
    public NormalDialog content(String content) { this.content = content; return this; }
    /**
     * In this stub a count outside 1 to 3 is clamped, unlike FlycoDialog, which throws
     * IllegalStateException for it.
     */
    public NormalDialog btnNum(int buttonCount) { this.buttonCount = Math.max(1, Math.min(3, buttonCount)); return this; }
    public NormalDialog btnText(String... texts) { this.buttonTexts = texts; return this; }
    public NormalDialog btnTextColor(int... colors) { this.buttonColors = colors; return this; }
    public NormalDialog setOnBtnClickL(OnBtnClickL... listeners) { this.listeners = listeners; return this; }
    public NormalDialog titleTextSize(float size) { this.titleSize = size; return this; }
    public NormalDialog contentTextSize(float size) { this.contentSize = size; return this; }
    public NormalDialog titleTextColor(int color) { this.titleColor = color; return this; }
    public NormalDialog contentTextColor(int color) { this.contentColor = color; return this; }

    public String getTitle() { return title; }
    public String getContent() { return content; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(30, 30, 30, 10);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleView.setTextColor(titleColor);
        root.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        contentView.setTextColor(contentColor);
        contentView.setPadding(0, 20, 0, 20);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < buttonCount && i < buttonTexts.length; i++) {
            final int position = i;
            TextView button = new TextView(context);
            button.setText(buttonTexts[i]);
            button.setPadding(30, 20, 30, 20);
            button.setTextColor(i < buttonColors.length ? buttonColors[i] : Color.parseColor("#508cee"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButton(position);
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons);
        setContentView(root);
    }

    /** Presses the button at the position: its listener is called, or the dialog closes when it has none. */
    public void clickButton(int position) {
        if (position < listeners.length && listeners[position] != null) {
            listeners[position].onBtnClick(this, position);
        } else {
            dismiss();
        }
    }
}
