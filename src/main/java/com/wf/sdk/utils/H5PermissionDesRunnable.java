package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.view.PermissionTipsDialog;

/**
 * Opens the explanation dialog of WFPermissionUtilForH5 on the main thread.
 */
class H5PermissionDesRunnable implements Runnable {
    private final Activity activity;

    H5PermissionDesRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // In forced mode this runs after every denial; a dialog already showing is kept.
        if (WFPermissionUtilForH5.tipsDialog != null && WFPermissionUtilForH5.tipsDialog.isShowing()) {
            return;
        }
        WFPermissionUtilForH5.tipsDialog = new PermissionTipsDialog(activity);
        WFPermissionUtilForH5.tipsDialog.setDialogListener(new H5PermissionDesListener(this, activity));
        WFPermissionUtilForH5.tipsDialog.show();
    }
}
