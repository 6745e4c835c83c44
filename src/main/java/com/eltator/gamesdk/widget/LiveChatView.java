/*
 * A WebView whose onDestroy stops any loading and then destroys it; it must not be used after that
 * call.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * 在线客服页面
 */
public class LiveChatView extends WebView {

    public LiveChatView(Context context) {
        super(context);
    }

    public void onDestroy() {
        stopLoading();
        destroy();
    }
}
