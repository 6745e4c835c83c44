/*
 * Holds process-wide SDK settings and session state as public static fields that any class reads
 * and writes directly, with no synchronisation apart from the volatile session field.
 */
package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

public class TwBaseInfo {

    public static final String gVersion="4.3.6";
    public static int screenOrientation = 1;//横竖屏
    public static String gAppId  = "";//		游戏ID
    public static String gAppKey = "";//		游戏秘钥
    public static String gWXAppId = "";//		微信ID
    public static String gQQAppId = "";//		QQ ID
    public static String gOAId = "";
    public static String gDes = "";//		参数加密秘钥
    /**
     * Must be assigned before SystemService uploads, which read package and version details
     * through it.
     */
    public static Context gContext = null;//		全局Context
    public static String gChannelId = null;			//渠道号
    public static String gTencentMtype = "68";
    public static String gIMSI = null;
    public static final int QQ = 1;	//登录类型
    public static final int WX = 2;
    public static int gTencentLoginType=0;
    public static int isHaveAccountUpgrade = 0;

    /**
     * Volatile so a new login object assigned on one thread is seen by others; writes to fields
     * inside the object are not covered by this.
     */
    public static volatile LoginReturn gSessionObj = new LoginReturn();//登陆信息
    public static String gEltatorLogo = "";//角标
}
