/*
 * A full-screen activity that loads the web payment page named by the "Official_Pay" intent extra.
 * It adds close and back buttons and shows the page title in a header. Layouts and view ids are
 * looked up by name at runtime, so they must exist in the host app's package. When the page asks
 * for a file, the gallery picker is started. onActivityResult turns the chosen content Uri into a
 * file path and returns it as a file Uri to whichever WebView callback is waiting. The static
 * s_activity points at the current instance and is used to find views and start the picker.
 */
package com.tortevex.drain.pay;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tortevex.drain.utils.PayExitDialog;

import java.io.File;

public class TrenchShameful extends Activity{
    private String TAG = TrenchShameful.class.getSimpleName();

    /**
     * Assigned in onCreate before initWebView runs; the WebView setup and chrome client look up
     * views and start activities through it, so they depend on that assignment.
     */
    private static Activity s_activity = null;
    private WebView mWebview;
    private Button mBackBtn;

    /**
     * Holds the waiting callback from the older openFileChooser overloads, which take a single
     * Uri. mUploadMessages holds the one from onShowFileChooser, which takes an array. Both are
     * cleared after each picker result.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessages;
    private WebViewClient mWebViewClient;
    private String mUrl = "";

    /**
     * Request code for the gallery picker; onActivityResult handles only results that carry this
     * code.
     */
    private final int FILE_SELECTED = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getResId("layout", "concert_annually"));

        TrenchShameful.s_activity = this;

        Intent intent = getIntent();
        // mUrl becomes null if the extra is missing.
        mUrl = intent.getStringExtra("Official_Pay");

        ((Button) findViewById(getResId("id","id_button_close"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayExitDialog.setDiffHost(true);
                PayExitDialog.show(TrenchShameful.this);
            }
        });
        mBackBtn = (Button) findViewById(getResId("id","id_button_back"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebview != null) {
                    if (mWebview.canGoBack())
                        mWebview.goBack();
                }
            }
        });
        // Runs after setContentView because it looks up the WebView in the inflated layout.
        initWebView();
    }


    private void initWebView(){
        mWebview = (WebView) TrenchShameful.s_activity.findViewById(getResId("id","id_official_pay_page"));
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        // Skipping the cache makes every load of the page fetch it fresh from the network.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mWebview.setScrollbarFadingEnabled(false);


        mWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	// The back button is shown only while the WebView has history to return to, and it
            	// is rechecked after every page load.
            	if(mWebview.canGoBack()){
            		if(mBackBtn != null)
            			mBackBtn.setVisibility(View.VISIBLE);
            	}else{
            		if(mBackBtn != null)
            			mBackBtn.setVisibility(View.GONE);
            	}
                String title = view.getTitle();
                Log.i(TAG, "title is:" + title);
                if(title.indexOf("http") != -1 || title.indexOf("https") != -1 || title.indexOf("www.") != -1)
                    title = "";
                if (!TextUtils.isEmpty(title)) {
                    TextView textView = (TextView) TrenchShameful.s_activity.findViewById(getResId("id","id_text_title"));
                    textView.setText(title);
                }
            }
        };
        mWebview.setWebViewClient(mWebViewClient);
        mWebview.setWebChromeClient(wcc);
        mWebview.loadUrl(mUrl);

    }

    /**
     * The openFileChooser methods do not override any public WebChromeClient method; older WebView
     * versions call them by name. Each one starts an image picker and ignores the accept type and
     * capture hints.
     */
    private WebChromeClient wcc = new WebChromeClient() {
        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // While a single-Uri request is waiting, a new request returns without answering its
            // callback.
            if(mUploadMessage != null)
                return;
            Log.i(TAG, "openFileChooser < 3.0");
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            s_activity.startActivityForResult(intent, FILE_SELECTED);
        }

        // For Android > 3.0
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if(mUploadMessage != null)
                return;
            Log.i(TAG, "openFileChooser 3.0+");
            // The raw ValueCallback is stored unchecked as ValueCallback<Uri>.
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            s_activity.startActivityForResult(intent, FILE_SELECTED);
        }

        //For Android 4.1
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if(mUploadMessage != null)
                return;
            Log.i(TAG, "openFileChooser > 4.1.1");
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            s_activity.startActivityForResult(intent, FILE_SELECTED);
        }

        //For Android 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
            // Returning false tells the WebView that no chooser was shown. Returning true commits
            // this class to calling filePathCallback later, which onActivityResult does.
            if(mUploadMessage != null)
                return false;
            Log.i(TAG, "onShowFileChooser");
            mUploadMessages = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            s_activity.startActivityForResult(intent, FILE_SELECTED);
            return true;
        }

    };


    /**
     * Check if the incoming URI authority is ExternalStorageProvider
     */
    private boolean isExternalStorageDocument(Uri uri){
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    /**
     * Check if the incoming URI authority is DownloadsProvider
     */
    private boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    /**
     * Check if the incoming URI authority is MediaProvider
     */
    private boolean isMediaDocument(Uri uri){
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    //Get the real local address according to the uri and fetch the condition
    private String getDataColumn(Context context, Uri uri, String selection,
                                      String[] selectionArgs){

        // Reads the file-path (DATA) column of the first matching row. It returns null when there
        // is no row, and closes the cursor in finally even if the query throws.
        String path = null;
        // Fetch condition of data column
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor != null&&cursor.moveToFirst()){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return path;
    }
    /**
     * For document Uris (API 19+) it dispatches on the provider. External storage turns
     * "primary:DCIM/a.jpg" into the external storage directory plus "/DCIM/a.jpg"; non-primary
     * volumes give null. Downloads treats the document id as a numeric row id under
     * public_downloads. Media turns "image:42" into a query on the images table for _ID 42. Plain
     * content Uris are queried directly, and file Uris return their path.
     */
    private String getPath(Context context,Uri uri){
        String path = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)){
            //Handle the uri which comes from document type
            if(isExternalStorageDocument(uri)){
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                if("primary".equalsIgnoreCase(type)){
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if(isDownloadsDocument(uri)){
                String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf requires the downloads document id to be numeric.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                path = getDataColumn(context, contentUri, null, null);
            }else if(isMediaDocument(uri)){
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if("image".equals(type)){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }else if("video".equals(type)){
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }else if("audio".equals(type)){
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // All the media tables share the _ID column name, so the images constant also
                // serves video and audio.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                path = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }else if("content".equalsIgnoreCase(uri.getScheme())){
            //Handle the uri that fetch the condition directly
            path = getDataColumn(context, uri, null, null);
        }else if("file".equalsIgnoreCase(uri.getScheme())){
            //Handle the uri is file type
            path = uri.getPath();
        }
        return path;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult1:" + data + " resultCode:" + resultCode);
        if (requestCode == FILE_SELECTED) {
            if(mUploadMessage != null) {
                // A cancelled pick or missing data sends null. This still completes the request,
                // so the WebView can open a chooser again.
                Uri result = (data == null || resultCode != android.app.Activity.RESULT_OK ) ? null : data.getData();
                Log.i(TAG, "onActivityResult2:" + result + " data:" + data);
                if(result!=null){
                    String imagePath = getPath(s_activity.getApplicationContext(), result);
                    // A Uri with no file path behind it is handed on as it is.
                    if (imagePath != null) {
                        result = Uri.fromFile(new File(imagePath));
                    }
                    mUploadMessage.onReceiveValue(result);
                }else{
                    mUploadMessage.onReceiveValue(null);
                }
            }
            if(mUploadMessages != null) {
                Uri result = (data == null || resultCode != android.app.Activity.RESULT_OK ) ? null : data.getData();
                Log.i(TAG, "onActivityResult3:" + result + " data:" + data);
                if(result!=null){
                    String imagePath = getPath(s_activity.getApplicationContext(), result);
                    // A Uri with no file path behind it is handed on as it is.
                    if (imagePath != null) {
                        result = Uri.fromFile(new File(imagePath));
                    }
                    mUploadMessages.onReceiveValue(new Uri[]{result});
                }else{
                    mUploadMessages.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared so the next chooser request is accepted.
            mUploadMessage = null;
            mUploadMessages = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // When the back key is pressed and there is web history, it steps back and skips super, so
        // the activity stays open. With no history, and for other keys, default handling applies,
        // and for back that finishes the activity.
        Log.i(TAG,"onKeyDown:"+keyCode+" "+mWebview.canGoBack());
        if(keyCode == KeyEvent.KEYCODE_BACK) {// Snatch the event of android hardware back key
            if(mWebview.canGoBack()){
                mWebview.goBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resolves a resource id by name in this app's package; getIdentifier returns 0 when the name
     * is not found.
     */
    private int getResId(String defType, String name) {
        return getResources().getIdentifier(name, defType, getPackageName());
    }
}
