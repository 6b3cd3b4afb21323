/*
 * Replacement of FlycoDialog (not served): the action sheet, a list of items with an optional title.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog {
    private final String[] items;
    private String title = "";
    private float titleSize = 14.5f;
    private OnOperItemClickL listener;
    private ListView listView;

    /**
     * The animateView argument is ignored in this stub and the sheet has no cancel button, unlike
     * FlycoDialog's ActionSheetDialog, which animates from that view and shows a cancel button
     * below the items.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog title(String title) { this.title = title; return this; }
    public ActionSheetDialog titleTextSize_SP(float size) { this.titleSize = size; return this; }
    public void setOnOperItemClickL(OnOperItemClickL listener) { this.listener = listener; }

    public ListView getListView() { return listView; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            titleView.setPadding(30, 20, 30, 20);
            root.addView(titleView);
        }
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        setContentView(root);
    }
}
