/*
 * Runs the same READ_PHONE_STATE flow as WFPermissionUtil, but every outcome that class reports as
 * init ends in getOaid instead. getOaid reads the OAID on a new thread, or runs the update check
 * at once when WFCacheUtil says the OAID is already initialised. The class registers its own
 * ActivityCallbackAdapter and shares the first-request key and request code with WFPermissionUtil.
 * Its own tipsDialog and checkPermissionFromDialog are used by H5PermissionDesListener.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;

@SuppressLint("NewApi")
public class WFPermissionUtilForH5 {
    static final String TAG = WFPermissionUtilForH5.class.getSimpleName();
    static PermissionTipsDialog tipsDialog;

    static boolean checkPermissionFromDialog;


    /**
     * 初始化权限接口，申请READ_PHONE_STATE权限后获取oaid
     * @param activity 当前activity
     */
    @SuppressLint("NewApi")
    public static void initPersion(Activity activity) {
        WFSDK.getInstance().setActivityCallback(ActivityCallbackAdapter);
        // Below API 23 there are no runtime permissions and Activity.checkSelfPermission does not
        // exist, so the OAID is fetched directly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getOaid(activity);
        }else {
            int permission_READ_PHONE_STATE = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            WFLogUtil.iT(TAG ,"permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
            if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED){
                WFLogUtil.iT(TAG ,"READ_PHONE_STATE 未同意");
                // Uses WFPermissionUtil's key, so a request made earlier by the native flow makes
                // this skip the direct first request.
                if(WFSPUtil.getBoolean(activity,WFPermissionUtil.FirstRequestReadPhoneStateKey,true)){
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
                        int ForceOpenPersion = WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion");
                        // With ForceOpenPersion 1 the dialog blocks progress. Otherwise the OAID
                        // is fetched while the permission stays denied.
                        if(ForceOpenPersion == 1){
                            showPermissionDes(activity);
                        }else {
                            getOaid(activity);
                        }
                    }
                }
            }else {
                //已同意
                WFLogUtil.iT(TAG ,"READ_PHONE_STATE 已同意");
                getOaid(activity);
            }
        }

    }

    static void getOaid(Context context){
        WFLogUtil.iT(TAG,"onInitRequestPermissonResult");
        // OaidRunnable's updater stores the result and then runs the update check, so both
        // branches end in WFUpdateAppUtil.checkUpdate.
        if(!WFCacheUtil.oaidInit(context)) {
            new Thread(new OaidRunnable(context)).start();
        }else {
            WFUpdateAppUtil.checkUpdate();
        }
    }
    static void requestReadPhoneState(Activity activity){
        // Cleared before requesting so later calls take the rationale branch.
        WFSPUtil.setBoolean(activity,WFPermissionUtil.FirstRequestReadPhoneStateKey,false);
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WFPermissionUtil.readPhoneState);

    }



    /**
     * 显示系统权限申请说明弹窗
     */
    private static void showPermissionDes(final Activity activity) {
        WFSDK.getInstance().runOnMainThread(new H5PermissionDesRunnable(activity));
    }


    /**
     * 关闭弹窗
     */
    private static void cancleDialog() {
        // A cancel is posted to the main thread only when a dialog exists and is showing.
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
                    // Empty arrays mean the request was interrupted; then neither the OAID nor the
                    // update check is started.
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //同意设备信息权限
                            WFLogUtil.iT(TAG, "设备信息 已经获取对应权限");
                            cancleDialog();
                            getOaid(WFSDK.getInstance().getContext());
                        } else {
                            WFLogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                            // True only after H5PermissionDesListener.leftClick re-requested; a
                            // denial then leaves the dialog open as the only way forward.
                            if (!checkPermissionFromDialog) {
                                int ForceOpenPersion = WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion");
                                if (ForceOpenPersion == 1) {
                                    showPermissionDes(WFSDK.getInstance().getContext());
                                } else {
                                    //可选，且被拒
                                    getOaid(WFSDK.getInstance().getContext());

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
