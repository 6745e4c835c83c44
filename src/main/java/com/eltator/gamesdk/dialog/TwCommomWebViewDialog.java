/*
 * Shows a titled WebView page with a close button. The url and title travel in the fragment
 * arguments, so a recreated dialog loads the same page again.
 */
package com.eltator.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomWebViewDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;

    private WebView eltator_dialog_webview;
    private TextView eltator_tv_top_title;
    private String url;
    private String title;

    /**
     * Used when the system recreates the dialog (rotation, process restore); url and title come
     * back from its arguments.
     */
    public TwCommomWebViewDialog() {
    }

    /**
     * Stores both values as arguments rather than fields, so they survive recreation through the
     * no-arg constructor.
     */
    public TwCommomWebViewDialog(String url,
                                 String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        // getArguments() is null when the no-arg constructor is used without setArguments, so
        // every instance needs arguments before its view is built.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        eltator_dialog_webview = view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_dialog_webview.loadUrl(url);
        eltator_tv_top_title.setText(title);
        // gChannelId must be non-null here; ids other than "1" and "68" get the flat title colour.
        if(!TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")){
            //设置默认背景色
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed together with the fragment, and the field is cleared afterwards
        // so the destroyed view is not reused.
        if (eltator_dialog_webview != null) {
            eltator_dialog_webview.destroy();
        }
        eltator_dialog_webview = null;
    }

    @Override
    public void onClick(View v) {
        if (eltator_iv_close_dia == v) {
            dismiss();
        }
    }
}
