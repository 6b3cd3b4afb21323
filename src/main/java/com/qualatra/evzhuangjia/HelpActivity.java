/*
 * Shows one web page in a WebView, loading whatever address the starting intent carries in its
 * "url" extra, as the layout's help_webview.
 */
package com.qualatra.evzhuangjia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * 帮助页面：显示调用者以 url 传入的页面（file:///android_asset/...）
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);
        WebView webView = findViewById(R.id.help_webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
