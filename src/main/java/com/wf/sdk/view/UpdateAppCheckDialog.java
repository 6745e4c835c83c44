/*
 * Update prompt offering the app at appUrl. With downLoadType 0 the main button is labelled 下载 and
 * opens the URL in a browser, and the secondary text is hidden. Any other type makes the main
 * button dismiss the dialog and start an in-app download through DownLoadManager, while the
 * secondary text still opens the browser.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.DownLoadManager;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;

public class UpdateAppCheckDialog extends SdkBaseDialog {

    private final static String TAG = UpdateAppCheckDialog.class.getSimpleName();
    private Activity context;
    /**
     * 0 selects the browser-only flow; any other value enables the in-app download.
     */
    private int downLoadType;
    private Button btn_downLoad_one;
    private TextView tv_download_two;
    private String appUrl;

    public UpdateAppCheckDialog(Activity context, int downLoadType,String appUrl) {
        super(context);
        this.context=context;
        this.downLoadType = downLoadType;
        this.appUrl = appUrl;
    }

    /**
     * Fires an ACTION_VIEW intent for appUrl from the stored Activity, so the system picks the app
     * that handles the link.
     */
    private void openBrower() {
        WFLogUtil.iT(TAG,"appUrl="+appUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(appUrl));
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext,"wf_dialog_update_app_check");
    }

    @Override
    protected void initView() {
        btn_downLoad_one = (Button) this.rootView.findViewById(WFUniR.getViewID(mContext, "btn_downLoad_one"));
        tv_download_two = (TextView) this.rootView.findViewById(WFUniR.getViewID(mContext, "tv_download_two"));

        // Only type 0 changes the layout; for other types the layout's own button text and the
        // visible secondary text stay as they are.
        if(downLoadType == 0){
            btn_downLoad_one.setText("下载");
            tv_download_two.setVisibility(View.GONE);
        }

        btn_downLoad_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(downLoadType == 0){
                    openBrower();
                }else{
                    // Dismissed first so the download runs with the dialog already closed.
                    dismiss();
                    DownLoadManager.getInstance().startDownLoad(UpdateAppCheckDialog.this.context, appUrl);
                }
            }
        });

        tv_download_two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBrower();
            }
        });

    }

}
