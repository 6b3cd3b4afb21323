/*
 * Replacement of SmartRefreshLayout 1.x (not served): the classic header, a progress image beside the state
 * text and the time of the last update.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ImageView progressView;
    private final TextView titleText;
    private final TextView lastUpdateText;
    private Date lastUpdateTime = new Date();
    private DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressView = new ImageView(context);
        // A flat blue square replaces the library's spinning progress drawable; nothing here
        // animates it.
        progressView.setImageDrawable(new ColorDrawable(0xFF508CEE));
        progressView.setLayoutParams(new LayoutParams(24, 24));
        addView(progressView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setText("下拉可以刷新");
        lastUpdateText = new TextView(context);
        texts.addView(titleText);
        texts.addView(lastUpdateText);
        addView(texts);
        showLastUpdate();
    }

    /**
     * Only stored; no code here reads it to move the header, as the library's layout does.
     */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        showLastUpdate();
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdate();
        return this;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    private void showLastUpdate() {
        lastUpdateText.setText(timeFormat.format(lastUpdateTime));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        titleText.setText(refreshing ? "正在刷新..." : "刷新完成");
        if (!refreshing) {
            setLastUpdateTime(new Date());
        }
    }
}
