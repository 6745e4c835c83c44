package com.eltator.gamesdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.statistics.util.ToastUtils;

/**
 * The web cashier of a pay (extras "pay_url", and "bg": "alipay" or "wei"). Links to the pay app
 * (weixin://, alipays://...) open that app. Closing it returns to the pay dialog, which then asks
 * the server for the order's result.
 */
public class TwWebReActivity extends TwCommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.toastShow(TwWebReActivity.this,
                            "wei".equals(getIntent().getStringExtra("bg")) ? "请先安装微信" : "请先安装支付宝");
                }
                return true;
            }
        });
        String payUrl = getIntent().getStringExtra("pay_url");
        if (payUrl != null) {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
