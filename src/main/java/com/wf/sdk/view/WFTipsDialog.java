package com.wf.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.utils.WFUniR;

/**
 * Tip dialog: a message with a confirm and a cancel button. Either button closes the dialog, then
 * tells the listener. The views exist once show() has run, so the setters are called after it.
 */
public class WFTipsDialog extends SdkBaseDialog {

    private TextView tv_tips;
    private Button bt_confirm;
    private Button bt_cancel;
    private WFIDialogListener listener;

    public WFTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return WFUniR.getLayoutId(mContext, "wf_dialog_tips");
    }

    @Override
    protected void initView() {
        tv_tips = (TextView) rootView.findViewById(WFUniR.getViewID(mContext, "tv_tips"));
        bt_confirm = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_confirm"));
        bt_cancel = (Button) rootView.findViewById(WFUniR.getViewID(mContext, "bt_tips_cancel"));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickConfirm();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });
    }

    public void setDialogTips(String tips) {
        tv_tips.setText(tips);
    }

    /**
     * View.GONE leaves only the confirm button.
     */
    public void setCancelBtVisiable(int visibility) {
        bt_cancel.setVisibility(visibility);
    }

    public void setListener(WFIDialogListener listener) {
        this.listener = listener;
    }
}
