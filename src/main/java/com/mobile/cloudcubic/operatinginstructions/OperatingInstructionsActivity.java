/*
 * Shows a help page for the "base"/"value" intent extras in a WebView, falling back to a fixed
 * manual page when "value" is empty. onCreate reads both extras, shows the loading dialog and then
 * calls setUpView, which picks the URL, sets up the page layout and JavaScript, and attaches
 * webClient. That client closes the loading dialog when the page finishes or fails. On a load
 * error it swaps the no-content layout into the WebView's parent. Pages with certificate errors
 * are refused.
 */
package com.mobile.cloudcubic.operatinginstructions;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

public class OperatingInstructionsActivity extends BaseActivity {
	WebViewClient webClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
									String failingUrl) {// 在webview加载错误情况时候会调用
			setLoadingDiaLog(false);
			showErrorPage();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadingDiaLog(false);
		}

		// 证书无效时拒绝加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling rather than proceeding means a page whose certificate fails is never
			// shown.
			handler.cancel();
		}
	};
	private String base;
	private String value;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// base is only read when value is non-empty; if it is missing there, string concatenation
		// puts the text "null" into the module parameter.
		base=getIntent().getStringExtra("base");
		value = getIntent().getStringExtra("value");
		webView = (WebView) findViewById(R.id.webView_web);
		// The dialog is opened before loading starts and is closed by onPageFinished or
		// onReceivedError in webClient.
		setLoadingDiaLog(true);
		setUpView();
	}
	@Override
	public void onSuccess(String result, int what) {

	}

	@Override
	public void onFailure(Object result, int what) {

	}

	/**
	 * 初始化布局及视图的创建
	 **/
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_businesrules_main);
	}

	/**
	 * 设置标题
	 **/
	@Override
	protected String setTitleString() {
		return "操作指南";
	}

	/**
	 * 返回键
	 **/
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * 右侧按钮事件
	 **/
	@Override
	protected void onIntentClick(View v) {

	}

	private void setUpView()
	{
		// TextUtils.isEmpty treats both null and "" as empty, so a missing "value" extra selects
		// the fixed manual page and base is ignored.
		if(TextUtils.isEmpty(value))
		{
			webView.loadUrl("http://manual.example/book/");
		}else{
			webView.loadUrl("https://m.example/help/index.html?module="+base+"&subModule="+value);
		}
		WebSettings seting = webView.getSettings();
		seting.setUseWideViewPort(true);
		seting.setLoadWithOverviewMode(true);
		seting.setJavaScriptEnabled(true);// WebView设置支持JS
		webView.setWebViewClient(webClient);
	}
	boolean mIsErrorPage;
	protected void showErrorPage() // 显示出错页
	{
		//获取WebView的父布局
		LinearLayout webParentView = (LinearLayout) webView.getParent();
		//只保留最后一个子view，移除其余的view
		while(webParentView.getChildCount() > 1)
		{
			webParentView.removeViewAt(0);
		}
		//把all_nocontent找出来放到父布局上
		View emptyView = LayoutInflater.from(this).inflate(R.layout.all_nocontent, null);
		ImageView noConent = (ImageView) emptyView.findViewById(R.id.nocontent_img);
		// The params type must match the image's parent inside all_nocontent, and the height comes
		// from Utils.getUISize.
		noConent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 1)));
		noConent.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Index 0 places the empty view before the remaining child, with full width and height.
		webParentView.addView(emptyView, 0, lp);
		mIsErrorPage = true;
	}

}
