/*
 * Adds an optional modal progress dialog to the task base class. onPreExecute shows the dialog
 * only when showDialog was set, and onPostExecute dismisses it if it is still showing. Cancelling
 * the dialog cancels the task as well. Subclasses supply doInBackground, since the default here
 * returns null. The context must be able to host a dialog.
 */
package com.wf.sdk.utils.netutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 封装了进度条 在Activity中使用,如需在其他地方使用可在构造控制时传递任意上下文对象，
 * <p>
 * 但有一条限制：只能是具备UI的context或子类对象，不能是global context
 * </p>
 */
public class WFBaseAsyncTask<Params, Progress, Result> extends
        WFMainTaskThreadAsyncTask<Params, Progress, Result> {
    private static final String TAG = WFBaseAsyncTask.class.getSimpleName();
    // 是否可以取消dialog,默认为false
    private boolean mCancelAble = false;
    // 是否显示dialog，默认为false
    private boolean showDialog = false;

    protected ProgressDialog mProgressDialog;
    protected Context mContext;

    public WFBaseAsyncTask(Context context) {
        this.mContext = context;
    }

    public WFBaseAsyncTask(Context context, boolean showDialog, boolean cancelAble) {
        this.mContext = context;
        this.showDialog = showDialog;
        this.mCancelAble = cancelAble;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            mProgressDialog = ProgressDialog.show(mContext, null, "加载中...");
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing the dialog by back press or outside touch also stops the task, so
                    // the dialog never closes while the work runs unseen.
                    cancel(true);
                }
            });
            mProgressDialog.setCancelable(mCancelAble);
        }

    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // This null check covers tasks built without showDialog, where no dialog was ever created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 是否能够取消
     */
    public void setCancelAble(boolean mCancelAble) {
        // Takes effect only if called before execution, because setCancelable is applied once when
        // the dialog is shown.
        this.mCancelAble = mCancelAble;
    }

}
