package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

/**
 * H5 pay: opens the "pay_url" extra ("bg" is "wei" for WeChat, "alipay" for Alipay). The page's
 * jump to the pay app leaves the WebView; when the user comes back the activity returns
 * RESULT_OK, and the caller then asks the server for the order's state.
 */
public class XxWebReActivity extends Activity {

    private WebView mWebView;
    private boolean mPayAppStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    mPayAppStarted = true;
                } catch (Exception e) {
                    ToastUtils.toastShow(XxWebReActivity.this, "wei".equals(getIntent().getStringExtra("bg"))
                            ? "您的手机没有安装微信" : "您的手机没有安装支付宝");
                    setResult(RESULT_CANCELED);
                    finish();
                }
                return true;
            }
        });
        setContentView(mWebView);
        String url = getIntent().getStringExtra("pay_url");
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPayAppStarted) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
