package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.view.PermissionTipsDialog;

/**
 * Opens the explanation dialog of WFPermissionUtil on the main thread.
 */
class PermissionDesRunnable implements Runnable {
    private final Activity activity;

    PermissionDesRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // In forced mode this runs after every denial; a dialog already showing is kept.
        if (WFPermissionUtil.tipsDialog != null && WFPermissionUtil.tipsDialog.isShowing()) {
            return;
        }
        WFPermissionUtil.tipsDialog = new PermissionTipsDialog(activity);
        WFPermissionUtil.tipsDialog.setDialogListener(new PermissionDesListener(this, activity));
        WFPermissionUtil.tipsDialog.show();
    }
}
