/*
 * Drives the READ_PHONE_STATE request at SDK init and reports the outcome through
 * WFSDK.onInitRequestPermissonResult. initPersion registers ActivityCallbackAdapter first, then
 * either reports at once, requests the permission, or shows the explanation dialog. The system's
 * answer comes back through that adapter, which reports init or, when ForceOpenPersion is 1,
 * reopens the dialog. A flag stored through WFSPUtil records whether a request was ever made. The
 * static tipsDialog and checkPermissionFromDialog are shared with PermissionDesListener.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;

/**
 * 权限工具类
 * 初始化权限，目前包括【读取设备信息】
 */
public class WFPermissionUtil {
    static final String TAG = WFPermissionUtil.class.getSimpleName();

    /**
     * Key of the stored flag that stays true until requestReadPhoneState first runs.
     * WFPermissionUtilForH5 uses the same key, so a request from either flow counts.
     */
    public static String FirstRequestReadPhoneStateKey = "isFirstRequestReadPhoneState";
    /**
     * Request code passed to requestPermissions and matched in both callback adapters.
     */
    public static final int readPhoneState = 3;

    /**
     * Read by PermissionDesListener and cancleDialog; it is not assigned anywhere in this class.
     */
    static PermissionTipsDialog tipsDialog;

    public static final int initType = 1;

    public static final int WRITESavePhoto = 10001;
    public static final int WRITE = 2;

    public static final int requestCodeWriteScreenshots = 22;


    /**
     * While true, a denied result in the callback does nothing; it is set only by
     * PermissionDesListener.leftClick, and nothing shown here clears it.
     */
    static boolean checkPermissionFromDialog;

    /**
     * 初始化权限接口，申请READ_PHONE_STATE权限
     * @param activity 当前activity
     */
    @SuppressLint("NewApi")
    public static void initPersion(Activity activity) {
        // Registered before any request so that the result of requestPermissions reaches
        // ActivityCallbackAdapter.
        WFSDK.getInstance().setActivityCallback(ActivityCallbackAdapter);
        int permission_READ_PHONE_STATE = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        WFLogUtil.iT(TAG ,"permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
        if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED){
            WFLogUtil.iT(TAG ,"READ_PHONE_STATE 未同意");
            // Defaults to true when never stored. The rationale check is also false before the
            // first request, so it alone could not tell a first run from "don't ask again".
            if(WFSPUtil.getBoolean(activity,FirstRequestReadPhoneStateKey,true)){
                WFLogUtil.iT(TAG ,"第一次，直接申请READ_PHONE_STATE");
                //第一次请求READ_PHONE_STATE权限
                requestReadPhoneState(activity);
            }else {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                  //未同意，但是没有设置点击不再提示，再次申请
                    WFLogUtil.iT(TAG ,"被拒绝，而且没有点击不再提示的");
                    requestReadPhoneState(activity);
                } else {
                    WFLogUtil.iT(TAG ,"被拒绝，且点击不再提示的");
                    // With a value of 1 the permission is mandatory: the dialog is shown and init
                    // is not reported until it is granted. Any other value reports init anyway.
                    int ForceOpenPersion = WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion");
                    if(ForceOpenPersion == 1){
                        showPermissionDes(activity);
                    }else {
                        WFInitResult wfInitResult = new WFInitResult();
                        WFSDK.getInstance().onInitRequestPermissonResult(wfInitResult);
                    }
                }
            }
        }else {
            //已同意
            WFLogUtil.iT(TAG ,"READ_PHONE_STATE 已同意");
            WFInitResult wfInitResult = new WFInitResult();
            WFSDK.getInstance().onInitRequestPermissonResult(wfInitResult);
        }
    }

    @SuppressLint("NewApi")
    static void requestReadPhoneState(Activity activity){
        // Cleared before requesting so that later calls take the rationale branch.
        WFSPUtil.setBoolean(activity,FirstRequestReadPhoneStateKey,false);
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WFPermissionUtil.readPhoneState);
    }



    /**
     * 显示系统权限申请说明弹窗
     */
    private static void showPermissionDes(final Activity activity) {
        WFSDK.getInstance().runOnMainThread(new PermissionDesRunnable(activity));
    }


    /**
     * 关闭弹窗
     */
    private static void cancleDialog() {
        // A cancel is posted only when a dialog exists and is showing.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.cancel();
                }
            });
        }
    }

    static WFActivityCallbackAdapter ActivityCallbackAdapter = new WFActivityCallbackAdapter() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            WFLogUtil.iT(TAG, "requestCode:" + requestCode);
            for (int i = 0; i < grantResults.length; i++) {
                WFLogUtil.iT(TAG, "permissions:" + i + "==" + permissions[i] + "grantResult" + i + "==" + grantResults[i]);
            }

            switch (requestCode) {
                case WFPermissionUtil.readPhoneState: {
                    WFLogUtil.iT(TAG, "PermissionUtil.readPhoneState" + " ； grantResults.length=" + grantResults.length);
                    // Android delivers empty arrays when the request is interrupted; in that case
                    // nothing is reported.
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //同意设备信息权限
                            WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
                            cancleDialog();
                            WFInitResult wfInitResult = new WFInitResult();
                            WFSDK.getInstance().onInitRequestPermissonResult(wfInitResult);
                        } else {
                            WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                            // For example, after leftClick sets the flag, a second denial leaves
                            // the open dialog as the only way forward.
                            if (!checkPermissionFromDialog) {
                                int ForceOpenPersion = WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion");
                                if (ForceOpenPersion == 1) {
                                    showPermissionDes(WFSDK.getInstance().getContext());
                                } else {
                                    //可选，且被拒
                                    WFInitResult wfInitResult = new WFInitResult();
                                    WFSDK.getInstance().onInitRequestPermissonResult(wfInitResult);
                                }
                            }
                        }
                    }
                }
                break;

                default:

            }
        }
    };

}
