/*
 * Notice dialog showing one web page, titled "公告", with a close icon. The page URL is taken from
 * the fragment tag.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 登录前公告：show(fm, url) 的 tag 即公告地址
 */
public class TwNoticeBeforeLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView eltator_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        WebView webView = (WebView) view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
        ((TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"))).setText("公告");
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        // The tag given to show is used as the URL.
        webView.loadUrl(getTag());
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, so any click here closes the dialog.
        dismissAllowingStateLoss();
    }
}
