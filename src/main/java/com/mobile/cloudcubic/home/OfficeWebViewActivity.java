/*
 * Previews a file from the "path" extra in a WebView. Paths containing ".html" load directly with
 * zoom controls; any other path is passed as the src of an online Office viewer URL. A loading
 * dialog stays up until onPageFinished marks success and closes it 1.5 s later. A 10 s timeout
 * closes the screen if no page has finished, and a main-frame error closes it too. onDestroy hides
 * the view and destroys it after the zoom-controls timeout.
 */
package com.mobile.cloudcubic.home;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AdvancedWebView;

import java.util.Timer;
import java.util.TimerTask;

public class OfficeWebViewActivity extends BaseActivity{

	private AdvancedWebView webView;//页面加载载体
	private RelativeLayout alloperationRela;  //标题分享文件布局
	private Button alloperationBtn;  //标题分享按钮
	private String pathStr;  //文件路径
	/**
	 * Written by onPageFinished and read by the 10-second timeout runnable; both run through
	 * handler.
	 */
	private boolean isProcess=false;  //判断是否已经正常获得文件
	/**
	 * Bound to the looper of the thread running field initialisation, so its delayed runnables can
	 * touch the dialog and finish the activity.
	 */
	Handler handler=new Handler(Looper.myLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Nothing is set up on this branch, so webView stays null, which onDestroy checks before
		// using it.
		if(getIntent().getStringExtra("path")==null){
			ToastUtils.showShortToast(OfficeWebViewActivity.this, "文件路径获取失败");
			finish();
		}else{
			setOperationContent("下载查看");
			alloperationRela=(RelativeLayout)findViewById(R.id.alloperation_rela);
			alloperationBtn=(Button)findViewById(R.id.all_operation_btn);
			DynamicView.dynamicSizeRela(ViewUtils.dip2px(OfficeWebViewActivity.this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
			DynamicView.dynamicSizeRela(ViewUtils.dip2px(OfficeWebViewActivity.this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
			webView=(AdvancedWebView)findViewById(R.id.webView_web);
			WebSettings seting=webView.getSettings();
			// The wide viewport and overview mode together zoom the page out to fit the screen
			// width.
			seting.setUseWideViewPort(true); 
			seting.setLoadWithOverviewMode(true);
	        //自定义webViewClient，处理加载完成与加载失败
	        webView.setWebViewClient(new WebViewClient(){
	        	public void onPageFinished(WebView view,String url){
			        	isProcess=true;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setLoadingDiaLog(false);
							}
						}, 1500);
	            }
				// This overload is only called on API 23+. An error for the main frame closes the
				// page; sub-resource errors are ignored.
				@TargetApi(android.os.Build.VERSION_CODES.M)
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                ToastUtils.showShortToast(OfficeWebViewActivity.this, "文件获取失败");
                OfficeWebViewActivity.this.finish();
            }
	        });
			//超时未加载完成则关闭页面
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					 if(!isProcess){
                  ToastUtils.showShortToast(OfficeWebViewActivity.this, "文件获取失败");
                  OfficeWebViewActivity.this.finish();
              }
				}
			}, 10000);
	        setLoadingContent("获取文件中");
	        setLoadingDiaLog(true);
			// A plain substring test, so any path containing ".html" anywhere, including in a
			// query, loads directly.
			if(getIntent().getStringExtra("path").contains(".html")){   //.html文件直接加载
				webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controls
				webView.loadUrl(getIntent().getStringExtra("path"));
			}else{    //其他文件通过Office在线预览
				// pathStr is set only on this branch, so for .html paths it keeps its default null
				// when onIntentClick passes it on.
				pathStr = getIntent().getStringExtra("path")==null ? "" : getIntent().getStringExtra("path");
				// The raw path is appended as the viewer's src query parameter without any
				// encoding.
				webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src="+getIntent().getStringExtra("path"));
			}
		}
	}

	/**
	 * This screen sends no request through the base class, so both callbacks are empty.
	 */
	@Override
	public void onSuccess(String result, int code) {
		
	}

	@Override
	public void onFailure(Object obj, int code) {
		
	}

	/**
	 * 延迟销毁webView
	 */
	private Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				webView.destroy();
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 当前页面销毁
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (null != webView) {
				// Zoom controls are enabled here before the view is hidden, and destruction waits
				// for the zoom-controls timeout.
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setVisibility(View.GONE);
				// 等缩放控件超时后再销毁webView
				long delayed = ViewConfiguration.getZoomControlsTimeout();
				Log.i("time==",delayed+"");
				// The Timer fires on its own thread, so it only sends a message and lets mHander
				// destroy the view; cancelling it afterwards ends that thread.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mHander.sendEmptyMessage(342);
						timer.cancel();
					}
				}, delayed);
			}
		} catch (Exception e) {
			Log.e("OfficeWebView", e.toString());
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_office_webview_main);
	}

	@Override
	protected String setTitleString() {
		return "文件预览";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The title-bar button set up as "下载查看" hands the stored pathStr to FileLoaderUtil.
		FileLoaderUtil.getInstance(this).mFindFile(pathStr);
	}
}
