/*
 * Modal permission-explanation dialog with two buttons and a description text, all taken from the
 * wf_dialog_permission_des layout. Button clicks go to an optional IDialogListener: toSetting
 * calls leftClick and exitGame calls rightClick. The views only exist after onCreate has run, so
 * the text setters take effect only once the dialog has been shown.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.utils.WFUniR;

public class PermissionTipsDialog extends Dialog{

    private Button exitGame;
    private Button toSetting;
    private TextView bt_permission_des;
    /**
     * May be set before or after showing; clicks are ignored while it is null.
     */
    private IDialogListener mIDialogListener;
    private Activity mContext;

    public PermissionTipsDialog(Activity context) {
        super(context, WFUniR.getStyleId(context, "SDK_Theme_Dialog_Custom"));
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = WFUniR.getLayoutId(mContext, "wf_dialog_permission_des");
        // With the layout missing, no view is bound, so every setter below becomes a no-op and
        // nothing can close the dialog.
        if (layoutId == 0) {
            Log.e("test","wf_dialog_permission_des资源为空，请检查资源");
        }else{
            // Neither back nor outside taps dismiss it, so the listener must act on one of the two
            // buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setContentView(layoutId);
            toSetting = (Button) findViewById(WFUniR.getViewID(mContext, "toSetting"));
            exitGame = (Button) findViewById(WFUniR.getViewID(mContext, "exitGame"));
            bt_permission_des = (TextView) findViewById(WFUniR.getViewID(mContext, "bt_permission_des"));
            toSetting.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mIDialogListener!=null){
                        mIDialogListener.leftClick(v);
                    }
                }
            });
            exitGame.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mIDialogListener!=null){
                        mIDialogListener.rightClick(v);
                    }
                }
            });
        }
    }

    public interface IDialogListener {
        public void leftClick(View v);
        public void rightClick(View v);
    }

    public void setDialogListener(IDialogListener listener){
        this.mIDialogListener=listener;
    }

    /**
     * Does nothing until onCreate has bound toSetting, so call it after show().
     */
    public void setLText(String sLText){
        if(toSetting!=null){
            toSetting.setText(sLText);
        }
    }

    public void setRText(String sRText){
        if(exitGame!=null){
            exitGame.setText(sRText);
        }
    }
    public void setPermissionDes(String des){
        if(bt_permission_des!=null){
            bt_permission_des.setText(des);
        }
    }
}
