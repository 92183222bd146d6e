/*
 * Shows one web page in a full-screen WebView. openActivityForValue writes the title, URL and
 * title-bar flag as intent extras, and onCreate reads them back into fields before it calls
 * initView. initView chooses between the title bar and a floating back button. It then assigns
 * mWebView, applies initWebSettings, installs the clients and only then loads the URL.
 * initWebSettings reads mWebView, so it has to run after findViewById has assigned it.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.utils.Utils;

public class WebViewActivity extends BaseActivity {

    /**
     * Comes from the "url" extra. getStringExtra gives null when the extra is absent, and that
     * null is then passed to loadUrl.
     */
    private String url;
    private String title;
    private WebView mWebView;
    /**
     * When true, the title bar with tvTitle is shown. When false, only the floating back button is
     * shown.
     */
    private boolean isTitle;
    private LinearLayout ll_content;

    /**
     * Starts this screen. The extra keys "title", "url" and "isTitle" must match the keys that
     * onCreate reads, or the fields fall back to null or true.
     */
    public static void openActivityForValue(Context context, String title, String value, boolean isTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", value);
        intent.putExtra("isTitle", isTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setWhiteStatusBar(true);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // When the caller left out the extra, the title bar is shown by default.
        isTitle = getIntent().getBooleanExtra("isTitle", true);
        // Runs last because initView reads title, url and isTitle, which are set just above.
        initView();
    }

    /**
     * Returns without changing anything if the WebView gives no settings object. Otherwise it sets
     * the options before the first loadUrl, so the first page already uses them.
     */
    private void initWebSettings() {
        final WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setTextZoom(100);                      //设置文字缩放100%
        settings.setJavaScriptEnabled(true);            //设置可以执行js脚本
        settings.setBlockNetworkImage(false);           //会阻塞网络图片,设置为false表示不阻塞
        settings.setDomStorageEnabled(true);            //设置DOM存储
        settings.setDatabaseEnabled(true);              //开启数据库存储
        // From API 19 images load automatically. Below that, automatic image loading is turned
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);              //开启应用程序缓存
        settings.setSavePassword(false);                //禁掉保存密码
        settings.setSupportZoom(true);                  //设置网页缩放
        settings.setUserAgentString("");                //不设置UA
        settings.setAllowFileAccess(true);              //允许访问文件
        settings.setAllowFileAccessFromFileURLs(false); //不允许通过file url加载的Javascript读取其他的本地文件
        settings.setAllowUniversalAccessFromFileURLs(false);    //不允许通过file url加载的Javascript可以访问其他的源
    }

    /**
     * Wires both back controls to finishActivity and shows one of the two header styles. It sets
     * up the WebView in order: scroll bars, clients and settings first, then the load.
     */
    private void initView() {
        FrameLayout layout = findViewById(R.id.fl_content);
        ImageView ivBack = findViewById(com.ex.cat.R.id.iv_back);
        TextView tvTitle = findViewById(com.ex.cat.R.id.tv_title);
        ll_content = findViewById(R.id.ll_content);
        ImageView backView = findViewById(R.id.back);
        ll_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        // Both back controls close the screen. Only one of them is visible at a time, depending on
        // isTitle.
        ivBack.setOnClickListener(v -> finishActivity());
        backView.setOnClickListener(v -> finishActivity());
        // With a title, the fl_content header is visible and the floating back view is hidden.
        // Without a title, the header is hidden and the back view is shown.
        if (isTitle) {
            tvTitle.setText(title);
            layout.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        mWebView = findViewById(R.id.mWebView);
        mWebView.setVerticalScrollBarEnabled(false); //Webview垂直方向上的滚动条是否显示
        mWebView.setHorizontalScrollBarEnabled(false); //Webview水平方向上的滚动条是否显示
        // Uses a plain WebChromeClient with default behaviour, so JavaScript dialogs and progress
        // events are handled by the platform defaults.
        mWebView.setWebChromeClient(new WebChromeClient());
        initWebSettings();
        // Returning true after loadUrl keeps every link the page follows inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Loads the URL from the extras only after settings and clients are installed.
        mWebView.loadUrl(url);
    }
}
