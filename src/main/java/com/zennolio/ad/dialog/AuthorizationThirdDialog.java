/*
 * Shows a square, untitled, transparent dialog holding a WebView that loads the page given in the
 * "url" argument and lets that page close the dialog through a JavaScript bridge. onCreateView
 * inflates the layout and calls initView to set up and start loading the WebView; onStart then
 * sizes the window.
 */
package com.zennolio.ad.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.ad.R;
import com.zennolio.gamesdk.log.Log;

public class AuthorizationThirdDialog  extends DialogFragment {

    private WebView wvThiirdAuthorization;

    @Override
    public void onStart() {
        super.onStart();
        // The side is 80% of the shorter screen dimension in either orientation: at 1920x1080 or
        // 1080x1920, 0.8 × 1080 = 864, giving an 864x864 window.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(getDialog() != null && getDialog().getWindow() != null){
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (0.8 * metrics.heightPixels), (int) (0.8 * metrics.heightPixels));
            } else {
                getDialog().getWindow().setLayout((int) (0.8 * metrics.widthPixels), (int) (0.8 * metrics.widthPixels));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_thiird_authorization,container);
        // Colour 0 is fully transparent; the title feature is dropped here because window features
        // must be requested before the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    private void initView(View view){
        wvThiirdAuthorization = view.findViewById(R.id.wvThiirdAuthorization);
        wvThiirdAuthorization.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wvThiirdAuthorization.getSettings().setSafeBrowsingEnabled(false);
        }

        wvThiirdAuthorization.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvThiirdAuthorization.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wvThiirdAuthorization.getSettings().setDomStorageEnabled(true);
        // Pages reach setLogin as imagelistner.setLogin(token), which needs JavaScript enabled
        // above.
        wvThiirdAuthorization.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistner");
        wvThiirdAuthorization.setWebViewClient(new AuthorizationThirdWebViewClient());

        // Callers must supply arguments with a "url" string; a null or empty value only logs and
        // leaves the WebView blank.
        String url = getArguments().getString("url");
        if(!TextUtils.isEmpty(url)){
            wvThiirdAuthorization.loadUrl(url);
        }else{
            Log.e("xinxinAD","传入的URL为空");
        }

    }

    class AuthorizationThirdWebViewClient extends WebViewClient {

    }

    /**
     * 用于js调用java函数
     */
    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context context) {
        }

        /**
         * The annotation exposes this method to page scripts; dismissing allowing state loss
         * closes the dialog even after the activity has saved its state.
         */
        @JavascriptInterface
        public void setLogin(String token) {
            dismissAllowingStateLoss();
        }
    }
}
