/*
 * Checks the runtime permissions listed in Constants and builds the text asking the user to grant
 * the missing ones. The two check methods return true as soon as one permission in their list is
 * not granted. getNeedPermissionMsg walks PERMISSIONS again and turns each missing one into a
 * label through seletPermissionMsg.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckNeedPermissionStateUtils {

    /**
     * 检测是否需要提示权限
     * @param context
     * @return
     */
    public static boolean checkNeedPermissionState(Activity context) {
        boolean isNeed = false;
        // Stops at the first permission not granted; an empty list would give false.
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            int permission = ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                isNeed = true;
                break;
            }
        }
        return isNeed;
    }
    /**
     * 检测是否需要提示权限
     * @param context
     * @return
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        boolean isNeed = false;
        // Same check over the two storage permissions only, and it accepts any Context rather than
        // an Activity.
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            int permission = ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                isNeed = true;
                break;
            }
        }
        return isNeed;
    }

    /**
     * 获取提示升级权限内容
     * @return
     */
    public static String getNeedPermissionMsg(Activity context) {
        //弹框提示用户手动打开
        String msg="当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            int permission = ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission adds its own line, e.g. only READ_PHONE_STATE missing
                // gives the header, a line "获取手机信息权限", then the closing line; with nothing
                // missing, the header and closing line are still returned.
                msg+= "\n"+seletPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        msg+="\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return  msg;
    }

    public static String seletPermissionMsg(String permission){
        String msg="";
        // A permission with no case here yields an empty label, which leaves a blank line in the
        // message; the two SMS cases are in neither Constants array.
        switch (permission){
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg= "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg= "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg= "获取手机信息权限";
                break;
            case Manifest.permission.READ_SMS:
                msg= "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg= "发送手机短信权限";
                break;
        }
        return msg;
    }
}
