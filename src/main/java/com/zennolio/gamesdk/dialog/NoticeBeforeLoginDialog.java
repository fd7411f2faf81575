/*
 * Shows a web page in a dialog before login, using the fragment tag passed to show as the page
 * URL. show stores the tag in mPath, and initView then configures the WebView and loads that URL.
 * The global gXinxinLogo value picks the layout. For "2" and "3" it also makes the page background
 * transparent and may set a user-agreement title. Links other than mPath open in
 * XxCommonWebActivity rather than inside the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 登录前公告
 */
public class NoticeBeforeLoginDialog extends BaseDialogFragment {
	private WebView xinxin_wv_notice;
	private String mPath;
	private ImageView xinxin_iv_close_dia;
	private TextView xinxin_tv_top_title;

	@Override
	public String getLayoutId() {
		// A string switch throws NullPointerException if gXinxinLogo is null. Any value other than
		// "1", "2" or "3" falls through to the default layout.
		switch (XxBaseInfo.gXinxinLogo){
			case "3":
				return "ss_xinxin_dialog_notice_beforelogin";
			case "2":
				return "xinxin_dialog_notice_beforelogin_qudao_w";
			case "1":
				return "xinxin_dialog_notice_beforelogin_qudao";
		}
		return "xinxin_dialog_notice_beforelogin";
	}

	@Override
	public void initView(View root) {
		xinxin_wv_notice = (WebView) root.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
		xinxin_iv_close_dia = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		xinxin_tv_top_title = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));

		if("2".equals(XxBaseInfo.gXinxinLogo)|| "3".equals(XxBaseInfo.gXinxinLogo) ){
			if(mPath!=null){
				if(mPath.equals(BaseService.USER_AGREEMENTURL)){
					xinxin_tv_top_title.setText("用户协议");
				}
			}
			// Color 0 is fully transparent. For "3", onPageFinished also clears the page body's
			// own background.
			xinxin_wv_notice.setBackgroundColor(0); //设置背景色
		}

		xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});


		xinxin_wv_notice.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in both branches means the WebView never navigates on its own:
				// the notice URL reloads in place, and any other link opens a separate activity.
				if (!url.equals(mPath)) {
					getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url));
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if("3".equals(XxBaseInfo.gXinxinLogo)){
					xinxin_wv_notice.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
				}
			}
		});

		// setSafeBrowsingEnabled exists only from API 26, hence the version check.
		if (Build.VERSION.SDK_INT >= 26) {
			xinxin_wv_notice.getSettings().setSafeBrowsingEnabled(false);
		}
		xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);//让 WebView 能够执行javascript
		xinxin_wv_notice.getSettings().setSupportZoom(true);//是否可以支持缩放
		xinxin_wv_notice.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件
		xinxin_wv_notice.getSettings().setUseWideViewPort(true);//大视图模式
		xinxin_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局
		// Together with the wide viewport, this starts the page zoomed out to fit the screen
		// width.
		xinxin_wv_notice.getSettings().setLoadWithOverviewMode(true);
		xinxin_wv_notice.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
		xinxin_wv_notice.loadUrl(mPath);

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// initView and the WebViewClient read mPath. It is set after super.show, which works only
		// because the show transaction is committed asynchronously.
		mPath = tag;
	}
}
