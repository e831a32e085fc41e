/*
 * Opens the password web page for an account in a WebView inside a title-less, non-fullscreen
 * activity, and reports the outcome to the caller as a result. initViews wires the
 * views and settings, then loadPage builds the page address from the account extra and the
 * current language. The WebViewClient watches navigation: a return page marked success sets result
 * 1002 with a username extra, one marked failed sets 1003, and both close the activity. The back
 * button and the back key walk the WebView history before closing.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.L;
import com.tortevex.drain.utils.ServerAddress;
import com.tortevex.drain.utils.UIUtils;
import com.tortevex.drain.utils.WindowUtils;

/**
 * 显示webview界面，用来打开密码页面
 */
public class RallySteak extends Activity implements View.OnClickListener {

  private AccountDialog mDialog;
  private String mAccount = "";
  private String mLang = "";
  private String username = "";
  private String password = "";
  private String postData = "";

  /**
   * These private codes hide Activity.RESULT_OK inside this class, so callers must compare against
   * 1002 and 1003. Closing by button or back key sets no result, which leaves the default
   * RESULT_CANCELED.
   */
  private static final int RESULT_OK = 1002;
  private static final int RESULT_ERROR = 1003;
  private TextView mTextTitle;
  private WebView mWebView;
  private Context mContext;
  private View mButtonCloseWebView;
  private View mButtonBackWebView;
  private String url;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不是全屏显示
    getWindow().setAttributes(lp);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 要加上这句，要不然还是会挡住状态栏
    // requestWindowFeature must run before setContentView; Android throws if the feature is
    // requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(UIUtils.getLayoutId(this, "narration_jewellery"));
    WindowUtils.fitBelowStatusBar(this);
    initViews();
  }

  /**
   * 初始化组件
   */
  private void initViews() {
    mContext = this;
    CommonUtils.applyLanguage(this, RejectShameful.unlimitedIndispensable());
    // The starting intent must carry extras with an "account" string; without extras, getExtras
    // returns null and this line throws.
    mAccount = getIntent().getExtras().getString("account"); // 接收用户名

    mWebView = (WebView) findViewById(getResId("id_webview_content"));
    mTextTitle =  (TextView) findViewById(getResId("id_text_title"));
    mButtonCloseWebView = findViewById(getResId("id_imageview_closewebview"));
    mButtonBackWebView = findViewById(getResId("id_imageview_backwebview"));
    mTextTitle.setText(UIUtils.getStringId(this, "string_coffin_growl"));
    mWebView.getSettings().setJavaScriptEnabled(true);// 支持js
    
    String language = RejectShameful.unlimitedIndispensable();
	  // Only "zh-cn" is rewritten, to "zhcn", and stored through championDestructive before the
	  // page address is built.
	  if("zh-cn".equals(language)){
		  language = "zhcn"; // 处理中文
		  RejectShameful.championDestructive(this, language);
	  }

    mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
    mWebView.setHorizontalScrollbarOverlay(false);// 水平不显示

    mWebView.setBackgroundColor(getResources().getColor(UIUtils.getColorId(this, "color_trench_milky"))); // 设置背景色
    mWebView.setWebViewClient(webViewClient);
    mButtonCloseWebView.setOnClickListener(this);
    mButtonBackWebView.setOnClickListener(this);
    // Views and the client are set before loading, so onPageFinished can update mButtonBackWebView
    // for the first page.
    loadPage();
  }

  /**
   * webview载入网页
   */
  private void loadPage() {
     // 期待打开的 URL

	  String domin = ServerAddress.getHost();
	  ServerAddress.getHttpPort();
	  String httpHead = "https://";
	  String pwd = "/pwd.html";
	  String language = RejectShameful.unlimitedIndispensable();
	  // The language goes into the query unchanged, except "de", which becomes "der". For account
	  // "bob" and "en" the address ends /pwd.html?account=bob&lang=en.
	  if (language.equals("de")) {
		  language = "der";
	  }

      url = httpHead+domin+pwd + "?account=" + mAccount + "&lang=" + language ;
      L.d(url);
      mWebView.loadUrl(url);
  }

	private int getResId(String name) {
		return UIUtils.getId(this, name);
	}

  @Override
  public void onClick(View v) {

    if (v == mButtonCloseWebView) {
      finish();
    }
    else if (v == mButtonBackWebView) {
      // Does nothing on the first page, where onPageFinished has hidden this button.
      if (mWebView.canGoBack()) {
        mWebView.goBack();
      }
    }
  }

  /**
   * Webview 客户端
   */
  private WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      L.d(url);
        UIUtils.showLoading(mContext);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

        UIUtils.dismissLoading(mContext);

      // The back button is shown only while history exists, and this is recomputed after every
      // loaded page.
      if (mWebView.canGoBack()) {
        mButtonBackWebView.setVisibility(View.VISIBLE);
      }
      else {
        mButtonBackWebView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent i = new Intent();
        // Only the return page with an account parameter is intercepted; any other URL returns
        // false and loads in the WebView as usual.
        if (url.startsWith("https://local.portal.example/back_to_game.html") &&
                url.contains("account")) {

	        int and = url.indexOf("&");
            // success is tested before failed, so a URL containing both counts as success.
            if(url.contains("success")){ // 成功后的返回地址
                int acmark = url.indexOf("account");
                int passmark = url.indexOf("password");
                // The username runs from just after "account=" to the first "&". For
                // ...?account=bob&state=success, acmark plus 8 points at "b" and the slice gives
                // "bob".
                username = url.substring(acmark + "account=".length(), and);
                i.putExtra("username", username);
                setResult(RESULT_OK, i);
                finish();
                return true;
            }else if(url.contains("failed")){ // 失败后的返回地址
                setResult(RESULT_ERROR);
                finish();
                return true;
	        }
        }
        return false;
    }
  };

  /** 键盘事件 */
  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history and closes only on the first page. Back is consumed
        // here; other keys, such as volume, get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 判断是否是返回键
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            else {
                UIUtils.dismissLoading(mContext);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
