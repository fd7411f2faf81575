/*
 * Full-screen WebView activity driven by two Intent extras. onCreate builds the WebView in code
 * with JavaScript and DOM storage on. It then reports the action extra if present and loads the
 * url extra; with an empty url the page stays blank.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.logreport.DataReportUtils;

/**
 * Shows the page of the "url" extra. An "action" extra is a report code sent when the page opens.
 */
public class XxCommonWebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            DataReportUtils.getDefault().onIntervalReport(action);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
