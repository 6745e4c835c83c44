/*
 * Activity whose whole content is one WebView built in code, with JavaScript on, loading the "url"
 * extra if present. Back first steps through the page history, and the view is destroyed with the
 * activity.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page (extra "url"), e.g. the user agreement; links open in the same page.
 */
public class TwCommonWebActivity extends Activity {

    /**
     * Protected so subclasses can reach it after super.onCreate; TwWebReActivity replaces the
     * WebViewClient set here.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load links itself instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only on the first page does it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are freed while the activity
        // still exists.
        webView.destroy();
        super.onDestroy();
    }
}
