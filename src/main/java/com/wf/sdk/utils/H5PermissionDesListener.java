/*
 * Handles the two buttons of the H5 flow's permission explanation dialog. The left button either
 * asks for READ_PHONE_STATE again or opens the app's settings. The right button goes on only once
 * the permission is granted: it closes the dialog held by WFPermissionUtilForH5 and starts the
 * OAID lookup.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.view.PermissionTipsDialog;


class H5PermissionDesListener implements PermissionTipsDialog.IDialogListener {
    final H5PermissionDesRunnable owner;
    private final Activity mContext;

    H5PermissionDesListener(H5PermissionDesRunnable permissionDesRunnable, Activity context) {
        owner = permissionDesRunnable;
        mContext = context;
    }

    @Override
    public void leftClick(View view) {
        WFLogUtil.iT(WFPermissionUtilForH5.TAG, "进入权限设置页");
        // This is false once the user chose "don't ask again". A new request would then show no
        // system dialog, so the user is sent to the settings screen instead.
        boolean showRationale = mContext.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
        if (showRationale) {
            // Set before the request so that a denial in the result callback opens no further
            // dialog.
            WFPermissionUtilForH5.checkPermissionFromDialog = true;
            WFPermissionUtilForH5.requestReadPhoneState(mContext);
        } else {
            WFDeviceUtil.getAppDetailSettingIntent(mContext);
        }
    }

    @Override
    public void rightClick(View view) {
        WFLogUtil.iT(WFPermissionUtilForH5.TAG, "继续游戏");
        int permission = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // Checked again because the user may have granted the permission in settings. Without the
        // grant, a toast shows and the dialog stays open.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //设备信息权限被设置
            WFPermissionUtilForH5.tipsDialog.cancel();
            WFPermissionUtilForH5.getOaid(WFSDK.getInstance().getContext());
        } else {
            Toast.makeText(mContext, mContext.getString(WFUniR.getStringId(mContext, "ck_permission_des")), Toast.LENGTH_LONG).show();
        }
    }
}
