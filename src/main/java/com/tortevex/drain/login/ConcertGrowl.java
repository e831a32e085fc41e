/*
 * Shows a full-screen screen without a title bar whose only content is a WebView, with JavaScript
 * on, that loads the address returned by TrenchIndispensable.getUserProtocolUrl(). The layout and the
 * WebView id are looked up by name through UIUtils at runtime. The two client objects are
 * static, so every instance of this screen shares them.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.utils.UIUtils;

public class ConcertGrowl extends Activity
{
	private static  WebViewClient wvc = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url){
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	};

	private static WebChromeClient wcc = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	} ;
	private WebView mWebview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both window changes must come before setContentView below, because Android rejects
		// requestWindowFeature once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(UIUtils.getLayoutId(this, "statistics_champion"));
		initView();
	}

	private void initView(){
		mWebview = (WebView) findViewById(UIUtils.getId(this, "id_user_protocol_webview"));
	    WebSettings webSettings = mWebview.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    mWebview.setWebViewClient(wvc);
	    mWebview.setWebChromeClient(wcc);
	    mWebview.setScrollbarFadingEnabled(false);
		String url = TrenchIndispensable.getUserProtocolUrl();
	    mWebview.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebview.destroy();

		UIUtils.setClickable(UIUtils.getReadProtocolView(), true);
	}
}
