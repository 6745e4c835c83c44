/*
 * Builds form POST requests. Parameters collect in a map that starts with a large set of shared
 * fields. build() joins them into a URL-encoded "key=value&..." string and hands it, with the
 * other settings, to a PostFormRequest inside a ParamsBean. On a builder with no map, the first
 * addDo, addParams or addMapParams call runs initParams, which reads url, so url must be set
 * first, for example through the String constructor. The shared fields cover signature and time,
 * app and channel ids, device, hardware and app-signature data, and, when present, DES data and
 * the current user.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends TwHttpRequestBuilder {

    private List<FileInput> files = new ArrayList<>();
    /**
     * Loading-dialog text that build() places in the bean; only the three-argument
     * isShowprogressDia replaces it.
     */
    private String msg = "加载中...";
    private String mParameters;
    private ParamsBean paramsBean;

    public PostFormBuilder() {

    }

    public PostFormBuilder(String baseservice) {
        url = baseservice;

    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * A null or empty value still creates the shared-field map but adds no "do" key. RequestCall
     * closes the loading dialog on response only when "do" is present, so such a request keeps its
     * dialog open after a response.
     */
    @Override
    public TwHttpRequestBuilder addDo(String val) {
        if (params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(val)) {
            this.params.put("do", val);
        }
        return this;
    }


    /**
     * The signature is the MD5 of the app key plus the millisecond time, or, for the
     * platform-state URL, of app id, time and channel id. The context falls back to the SDK
     * application when the global one is unset. If both are null, the package name stays empty and
     * the helpers below receive null.
     */
    private void initParams() {
        String appId = TwBaseInfo.gAppId;
        long currentTime = System.currentTimeMillis();
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + currentTime);
        if (url.equals(BaseService.BASE_PLATFORMSTATE)) {
            sign = MD5.getMD5String(appId + currentTime + TwBaseInfo.gChannelId);
        }

        Context context = TwBaseInfo.gContext;
        if (context == null) {
            context = TWSDK.getInstance().getApplication();
        }
        String packageName = "";
        if (context != null) {
            packageName = context.getPackageName();
        }

        // Keys match by reference, so repeated literal keys replace each other, while equal keys
        // created at runtime would be kept twice and both sent.
        params = new IdentityHashMap<>();

        //站点
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        // 代理ID
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));

        //权限相关
        params.put("sign", sign);
        params.put("time", currentTime + "");
        params.put("appid", appId);
        //手机系统相关
        params.put("os", "android");
        //设备相关
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        //通信
        params.put("mnos", SystemUtil.getNetwordType(context) + "");
        // 包信息
        params.put("mtype", TwBaseInfo.gChannelId);

        params.put("uuid", Util.getDeviceParams(context));
        //oaid
        params.put("oaid", TwBaseInfo.gOAId);
        params.put("sdkversion", "4.3.6");
        params.put("sdkVersionCode", "436");

        // 游戏信息
        params.put("appVersion", CommonFunctionUtils.getVersion(context));
        params.put("appVersionCode", String.valueOf(CommonFunctionUtils.getVersionCode(context)));

        params.put("packageName", packageName);

        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));

        //硬件相关
        //系统运行内存
        params.put("memory", MobileInfoUtil.getRamTotalMemory());
        //剩余运行内存
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
        //cpu 名称
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        // cpu 最大频率
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        //cpu 核心数
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        //磁盘大小
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        //剩余磁盘大小
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        //设备分辨率
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));
        //mac 地址
        params.put("mac", SafeLibUtil.getMacAddress(context));


        // DES data is added only when set, and user_id and user_name only when the SDK holds a
        // user.
        if (TwBaseInfo.gDes != null) {
            params.put("des_data", TwBaseInfo.gDes);
        }

        //用户信息
        if (TWSDK.getInstance().getUser() != null) {
            params.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");
            params.put("user_name", TWSDK.getInstance().getUser().getUsername());
        }
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> addMapParams) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(addMapParams);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // If the map is still null, mParameters stays null and the bean carries that. Each call
        // creates a new ParamsBean and PostFormRequest from the current fields.
        if (params != null) {
            mParameters = appendParams(this.url, params);
        }

        this.paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);// 是否开启对话框
        paramsBean.setDiaMsg(msg);

        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }

    /**
     * Each value is encoded with Uri.encode, so "a b&c" becomes "a%20b%26c", but keys are written
     * as they are. Entry order follows the identity map's iteration. The map must hold at least
     * one entry, because the trailing "&" is removed by deleting the last character.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                stringBuilder.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }


    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }


    /**
     * One file part of the form: field key, file name and file. The files list holding these goes
     * to PostFormRequest in build().
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

    }
}
