/*
 * Stacks a JavaScript-enabled WebView and a thin horizontal progress bar in a FrameLayout, with
 * the bar drawn on top because it is added second. Page progress from the chrome client drives the
 * bar. Navigation, page start and page finish events pass through to an optional
 * ProgressWebViewClient, which may be set at any time because each event reads the field when it
 * fires. canBack lets a host route the back key to page history first.
 */
package com.sylevel.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 带顶部加载进度条的WebView
 */
public class ProgressWebView extends FrameLayout {
    /**
     * Public so callers can reach WebView settings and methods not wrapped here.
     */
    public WebView mWebView;
    private ProgressBar progressBar;
    private ProgressWebViewClient progressWebViewClient;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and reappears as soon as a new load reports a lower value.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (progressWebViewClient != null) {
                    return progressWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                // Without a delegate, the default answer lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressWebViewClient != null) {
                    progressWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressWebViewClient != null) {
                    progressWebViewClient.onPageFinished(view, url);
                }
            }
        });
    }

    public void setProgressWebViewClient(ProgressWebViewClient progressWebViewClient) {
        this.progressWebViewClient = progressWebViewClient;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * 有历史记录时后退一页并返回false，否则返回true（由调用者关闭页面）
     */
    public boolean canBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    public interface ProgressWebViewClient {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }
}
