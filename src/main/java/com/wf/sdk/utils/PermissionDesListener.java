/*
 * Handles the buttons of the permission explanation dialog in the init flow, sharing static state
 * with WFPermissionUtil. The left button asks for READ_PHONE_STATE again or opens the app's
 * settings. The right button reports init through WFSDK only when the permission has been granted.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.view.PermissionTipsDialog;


class PermissionDesListener implements PermissionTipsDialog.IDialogListener {
    final PermissionDesRunnable owner;
    private final Activity mContext;

    PermissionDesListener(PermissionDesRunnable permissionDesRunnable, Activity context) {
        owner = permissionDesRunnable;
        mContext = context;
    }

    @Override
    @SuppressLint("NewApi")
    public void leftClick(View view) {
        WFLogUtil.iT(WFPermissionUtil.TAG, "进入权限设置页");
        // This is false after "don't ask again", when a request would show nothing, so that case
        // goes to the settings screen.
        boolean showRationale = mContext.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
        if (showRationale) {
            // Set before the request so that a denial in WFPermissionUtil's callback neither
            // reports init nor opens another dialog.
            WFPermissionUtil.checkPermissionFromDialog = true;
            WFPermissionUtil.requestReadPhoneState(mContext);
        } else {
            WFDeviceUtil.getAppDetailSettingIntent(mContext);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void rightClick(View view) {
        WFLogUtil.iT(WFPermissionUtil.TAG, "继续游戏");
        int permission = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // The grant may have been made in settings. If it is missing, the dialog stays and a toast
        // shows; if present, the dialog closes before init is reported.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //设备信息权限被设置
            WFPermissionUtil.tipsDialog.cancel();
            WFInitResult wfInitResult = new WFInitResult();
            WFSDK.getInstance().onInitRequestPermissonResult(wfInitResult);
        } else {
            Toast.makeText(mContext, mContext.getString(WFUniR.getStringId(mContext, "sdk_to_settingcontent")), Toast.LENGTH_LONG).show();
        }
    }
}
