package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Full-screen dialog showing url in a web view built in code. Back closes it.
 */
public class WebViewDialog extends Dialog {

    private final String url;

    public WebViewDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WFBaseWebView webView = new WFBaseWebView(getContext());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
