/*
 * Replacement of FlycoDialog (not served): the alert dialog with a title, a message and one to three buttons,
 * under the name its callers use. Setters return the dialog for chaining.
 */
package com.flyco.dialog.d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends com.flyco.dialog.d.b.a_2 {
    private String title = "";
    private String content = "";
    private int buttonCount = 2;
    private String[] buttonTexts = {"取消", "确定", "继续"};
    private int[] buttonColors = new int[0];
    private com.flyco.dialog.b.a_2[] listeners = new com.flyco.dialog.b.a_2[0];
    private float titleSize = 18f;
    private float contentSize = 15f;
    private int titleColor = Color.BLACK;
    private int contentColor = Color.DKGRAY;

    public b_2(Context context) {
        super(context);
    }

    public b_2 a(String title) { this.title = title; return this; }
    public b_2 b(String content) { this.content = content; return this; }
    public b_2 c(int buttonCount) { this.buttonCount = Math.max(1, Math.min(3, buttonCount)); return this; }
    public b_2 a(String[] texts) { this.buttonTexts = texts; return this; }
    public b_2 a(int[] colors) { this.buttonColors = colors; return this; }
    public b_2 a(com.flyco.dialog.b.a_2[] listeners) { this.listeners = listeners; return this; }
    public b_2 a(float size) { this.titleSize = size; return this; }
    public b_2 d(float size) { this.contentSize = size; return this; }
    public b_2 a(int color) { this.titleColor = color; return this; }
    public b_2 b(int color) { this.contentColor = color; return this; }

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
            listeners[position].a(this, position);
        } else {
            dismiss();
        }
    }
}
