package com.eltator.twsdk.order.wxwap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.hardy.bus.Bus;
import cn.hardy.bus.Event;

import com.orhanobut.logger.Logger;
import com.eltator.twsdk.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WXH5PayActivity extends Activity {
    private WebView webView;
    private String payUrl;
    boolean weixinOpened;
    private JSONObject requestOrder;
    private boolean urlLoaded;
    /**
     * Counts URLs left to the WebView's default handling; when it reaches maxNavigations, the next
     * such URL ends the flow.
     */
    private int navigationCount;
    private int maxNavigations = 10;

    protected ProgressDialog progressDialog = null;

    private void onPageLoaded() {
    }

    /**
     * Starts an order query when the order parsed, otherwise posts code 10002, and finishes the
     * activity in both cases.
     */
    private void notifyPayResult() {
        if (requestOrder != null) {
            new OrderQueryService().createOrder(requestOrder);
        } else {
            Bus.getDefault().post(new Event("pay_result_notice", new PayResult(10002, "args is null")));
        }
        finish();
    }

    public void dismissLoading() {
        try {
            // The dialog is set to null so the next showLoading builds a fresh one.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception exception) {
            Log.e("ProgressDialog", "dismissMyLoading " + exception);
        }
    }

    public void showLoading(boolean cancelable, String msg, Context context) {
        // With cancelable false nothing is shown at all.
        if (cancelable) {
            try {
                if (progressDialog == null) {
                    //实例化
                    progressDialog = new ProgressDialog(context);
                    //恢复到可以取消
                    progressDialog.setCancelable(cancelable);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();

            } catch (Exception exception) {
                Log.e("ProgressDialog", "showNewLoading " + exception);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes by default; notifyPayResult then queries and calls finish
        // again.
        super.onBackPressed();
        notifyPayResult();

    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Restoring the flag makes the next onResume query the order instead of reloading the
        // page.
        if (savedInstanceState != null) {
            urlLoaded = savedInstanceState.getBoolean("flg");
        }
        Intent intent = getIntent();
        if (intent.hasExtra("pay_url")) {
            payUrl = intent.getStringExtra("pay_url");
        }
        if (intent.hasExtra("request_order")) {
            try {
                // Bad JSON posts code 10000 but the activity continues; requestOrder stays null,
                // so a later notifyPayResult also posts 10002.
                requestOrder = new JSONObject(intent.getStringExtra("request_order"));
            } catch (JSONException e) {
                Bus.getDefault().post(new Event("pay_result_notice", new PayResult(10000, e.getMessage())));
            }
        }
        webView = new WebView(this);
        setContentView(webView);

        //获取WebView设置对象
        WebSettings settings = webView.getSettings();
        // Applies only on exactly API 17, not on later versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setDisplayZoomControls(false);
        }
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取dpi参数
        int densityDpi = dm.densityDpi;
        // The default zoom is chosen by screen density; densities other than low, medium and high
        // keep the WebView default.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // 设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);
        //支持通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new PayWebViewClient());
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
        });

        // The dialog stays up until onDestroy dismisses it.
        showLoading(true, "正在打开微信", this);

        Log.w(getClass().getSimpleName(), "onCreate");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and destroying the WebView here releases both when the activity
        // ends.
        dismissLoading();
        webView.destroy();
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back queries the order and finishes the activity. Every key returns true, so all keys are
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyPayResult();
        }
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(getClass().getSimpleName(), "內存很低，存在回收風險");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: on launch urlLoaded is false, so the page loads and the flag becomes true;
        // after the user leaves for the external app and returns, onResume sees true and queries
        // the result, then finishes.
        if (urlLoaded) {
            notifyPayResult();
        } else {
            urlLoaded = true;
            webView.loadUrl(payUrl);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads back.
        outState.putBoolean("flg", urlLoaded);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w(getClass().getSimpleName(), "onTrimMemory：" + level);
    }

    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded();
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.w(getClass().getSimpleName(), "onReceivedError:" + error.getErrorCode() + "," + error.getDescription());
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("url : " + url);
            if ((url.startsWith("weixin://")) && (!weixinOpened)) {
                weixinOpened = true;
                WXH5PayActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                // With maxNavigations 10, the first ten non-weixin URLs are counted and passed on;
                // the eleventh destroys the view and queries the result.
                if (navigationCount >= maxNavigations && view != null) {
                    view.destroy();
                    notifyPayResult();
                    return true;
                }
                navigationCount++;
                // The default handling returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


}
