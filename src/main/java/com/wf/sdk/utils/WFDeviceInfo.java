/*
 * Gives cached device and app details. Each getter fetches its value once, from WFDeviceUtil or a
 * system service through the WFSDK application, and keeps it in a static field for later calls. A
 * value is treated as missing while it is null (0 for the version code), so an empty result is
 * fetched again on the next call. The getters that use the application context need WFSDK's
 * application to be set before their first call.
 */
package com.wf.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wf.sdk.WFSDK;

public class WFDeviceInfo {
    private static String cpu_info = null;       // cpu信息
    private static String sign_md5 = null;       // 游戏的签名MD5
    private static String phone_model = null;    // 手机型号
    private static String os_version = null;     // SDK版本
    private static String os_version_name = null; // Android版本(4.3 4.4 5.0)
    private static String android_id = null;     // Android ID
    /**
     * 0 means "not loaded", so a real version code of 0 is looked up again on every call.
     */
    private static int version_code = 0;         // 游戏的版本号
    private static String version_name = null;  // 游戏的版本名字
    private static String imsi = null;
    private static String imei = null;          // IMEI
    private static String iccid = null;
    private static String lang = null;
    private static String net_type = null;       // 网络类型(wifi 3g wap)

    public static String getAndroid_id() {
        if (android_id == null) {
            // Read from Settings.Secure once and kept after that.
            android_id = Settings.Secure.getString(WFSDK.getInstance().getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return android_id;
    }

    public static String getCpu_info() {
        if (cpu_info == null)
            cpu_info = WFDeviceUtil.getCpuInfo();
        return cpu_info;
    }

    public static String getIccid() {
        if (iccid == null)
            iccid = WFDeviceUtil.getSIM(WFSDK.getInstance().getApplication());
        return iccid;
    }

    public static String getImei() {
        // The value "unknown" is also fetched again, so a later call may still get a real IMEI.
        if (imei == null || "unknown".equals(imei))
            imei = WFDeviceUtil.getIMEI(WFSDK.getInstance().getApplication());
        return imei;
    }

    public static String getImsi() {
        if (imsi == null) {
            // Any exception leaves imsi null, so the lookup is tried again on the next call.
            try {
                imsi = ((TelephonyManager) WFSDK.getInstance().getApplication()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imsi;
    }

    public static String getLang() {
        if (lang == null)
            lang = WFDeviceUtil.getlanCountry(WFSDK.getInstance().getApplication());
        return lang;
    }

    public static String getNet_type() {
        if (net_type == null)
            net_type = WFDeviceUtil.getNetType(WFSDK.getInstance().getApplication());
        return net_type;
    }

    public static String getOs_version() {
        if (os_version == null)
            os_version = WFDeviceUtil.getMobileOSLevel();
        return os_version;
    }

    public static String getOs_version_name() {
        if (os_version_name == null)
            os_version_name = WFDeviceUtil.getMobileOS();
        return os_version_name;
    }

    public static String getPhone_model() {
        if (phone_model == null)
            phone_model = WFDeviceUtil.getMobileModel();
        return phone_model;
    }

    public static String getSign_md5() {
        if (sign_md5 == null)
            sign_md5 = WFDeviceUtil.getSignMd5(WFSDK.getInstance().getApplication());
        return sign_md5;
    }

    public static int getVersion_code() {
        if (version_code == 0)
            version_code = WFDeviceUtil.getVersionCode(WFSDK.getInstance().getApplication());
        return version_code;
    }

    public static String getVersion_name() {
        if (version_name == null)
            version_name = WFDeviceUtil.getVersionName(WFSDK.getInstance().getApplication());
        return version_name;
    }
}
