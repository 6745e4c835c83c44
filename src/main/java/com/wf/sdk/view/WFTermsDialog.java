package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFUniR;

/**
 * Terms dialog: the terms text with agree (clickConfirm) and disagree (clickCancel). The buttons
 * only dismiss it, so the same dialog can be shown again. setTips adds a hint line above the text
 * and works once show() has run.
 */
public class WFTermsDialog extends SdkBaseDialog {

    private TextView tv_terms_tips;
    private WFIDialogListener listener;

    public WFTermsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "wf_dialog_terms");
    }

    @Override
    protected void initView() {
        tv_terms_tips = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_terms_tips"));
        Button agree = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_agree"));
        Button disagree = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_terms_disagree"));
        agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    public void setTips(String tips) {
        tv_terms_tips.setText(tips);
        tv_terms_tips.setVisibility(View.VISIBLE);
    }

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }
}
