/*
 * A WebView subclass that enables JavaScript, DOM storage, zoom without on-screen controls, wide
 * viewport and mixed content, and overlays a centered spinner while pages load. Navigations to
 * http, https, ftp or file URLs stay in the view; any other scheme is handed to an external app,
 * but only if one can handle it. Scroll changes and touch moves are both forwarded to a single
 * registered callback, which the hosting screen uses to track reading activity.
 */
package com.yd.em.h5;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class EmWebView extends WebView {
    /**
     * Full-size container laid over the page so the progress bar inside it sits centered on
     * screen.
     */
    public LinearLayout layout;
    private ProgressBar progressbar; // webview加载进度显示
    private onScrollChangeCallback callback;

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public EmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public EmWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public void initWebView(Context context) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        getSettings().setJavaScriptEnabled(true); //支持js
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置可以支持缩放
        getSettings().setSupportZoom(true);
        // 隐藏原生的缩放控件
        getSettings().setBuiltInZoomControls(false);
        // 设置使页面适应WebView的宽度,缩放至屏幕的大小
        getSettings().setLoadWithOverviewMode(true);
        // 自适应屏幕
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure resources load inside an HTTPS page on
            // Lollipop and later.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        layout = new LinearLayout(context);
        // WebView extends AbsoluteLayout, so a child needs AbsoluteLayout parameters; position 0,0
        // with match-parent covers the whole view.
        android.widget.AbsoluteLayout.LayoutParams layoutParams = new android.widget.AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER); // 设置对齐方式
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressbar.setLayoutParams(progressLayoutParams);
        layout.addView(progressbar);
        addView(layout);
        setWebChromeClient(new HsWebChromeClient());
        setWebViewClient(new HsWebViewClient());
    }

    class HsWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The lower-cased string is used only for the scheme check; the original Uri, with its
            // case kept, is what gets launched.
            String url = request.getUrl().toString().toLowerCase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 所有的地址都可以通过webview打开
                if (urlCanLoad(url)) {

                } else {
                    // 不能打开的地址，需要调用第三方应用
                    Uri uri = request.getUrl();
                    startThirdPartyApp(uri);
                    // Returning true stops the WebView from loading a scheme it can't handle, such
                    // as a mailto: link, which fails all four prefixes.
                    return true;
                }
            }
            // False lets the WebView load supported URLs itself.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The older callback lower-cases before checking, because urlCanLoad compares prefixes
            // case-sensitively.
            if (urlCanLoad(url.toLowerCase())) { // 支持的交由WebView自己处理
            } else {
                // 不支持的，调用第三方
                Uri uri = Uri.parse(url);
                startThirdPartyApp(uri);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }
    }

    class HsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner hides at 100 percent and is shown again for any lower value, so a new
            // load in progress brings it back.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() != View.VISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 判断是否安装目标应用
     */
    private boolean isInstall(Intent intent) {
        // True when at least one activity matches the intent with MATCH_DEFAULT_ONLY, the same
        // filter startActivity uses for implicit intents.
        return getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0 ? true : false;
    }

    /**
     * 判断该地址是否可以使用WebView加载
     */
    private boolean urlCanLoad(String url) {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://") || url.startsWith("file://");
    }

    private void startThirdPartyApp(Uri uri) {
        try {
            if (uri != null) {
                // 启动第三方应用（如拨打电话应用,支付宝应用）
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is required because getContext() may not be an Activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 必须
                // If no app can handle the scheme, nothing happens, and any exception while
                // starting the app is swallowed.
                if (isInstall(it)) { // 查询是否已安装或是否支持该协议
                    getContext().startActivity(it);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setScrollChangeCallback(onScrollChangeCallback callback) {
        // Only one callback is kept; setting another replaces it, and null turns forwarding off.
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.callback != null) {
            this.callback.onScroll(l, t, oldl, oldt);
        }
    }

    //touch事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.callback != null) {
                    // Drags report the current scroll position as both new and old. The callback
                    // therefore fires even when the page can't move, such as a short page or a
                    // drag at an edge.
                    this.callback.onScroll(getScrollX(), getScrollY(), getScrollX(), getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The touch event is always passed on, so page scrolling and clicks behave normally.
        return super.onTouchEvent(ev);

    }

    public interface onScrollChangeCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
