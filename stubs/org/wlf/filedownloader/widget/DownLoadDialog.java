/*
 * Part of the file downloader stand-in (org.wlf.filedownloader): the SDK maker's download progress
 * dialog, which the published library does not have. A progress bar and a line of text, built in code.
 */
package org.wlf.filedownloader.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownLoadDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView textView;

    public DownLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        textView = new TextView(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(textView);
        setContentView(layout);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
