/*
 * Shows a ProgressDialog as a loading indicator, either in one static slot shared across the
 * process or in a slot per instance. Each show first dismisses what its slot holds, so a slot has
 * at most one dialog. createDialog returns null for a missing or finishing activity, and
 * dismissDialog accepts null and logs dismissal errors.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;

/**
 * 加载中弹窗
 */
public class TwLoadingDialog {

    /**
     * Static, so it holds its dialog past the activity until cancelDialogForLoading runs.
     */
    private static Dialog mLoadingDialog;
    private Dialog mCustomDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        mLoadingDialog = createDialog(activity, msg, cancelable);
    }

    public static void cancelDialogForLoading() {
        dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    public void showCustomDialogForLoading(Activity activity, String msg) {
        cancelCustomDialogForLoading();
        // The custom dialog can always be closed with back, never by an outside tap.
        mCustomDialog = createDialog(activity, msg, true);
    }

    public void cancelCustomDialogForLoading() {
        dismissDialog(mCustomDialog);
        mCustomDialog = null;
    }

    private static Dialog createDialog(Activity activity, String msg, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void dismissDialog(Dialog dialog) {
        // Dismissing after the activity's window is gone can throw; the error is logged instead.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("eltator", "dismiss loading: " + e.getMessage());
        }
    }
}
