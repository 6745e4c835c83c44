/*
 * Supplies the common parameter map handed to ReportBus.setGameParam. The first getGameParams call
 * fills a HashMap from TwBaseInfo statics, build constants, signing fingerprints and DeviceParam
 * readings, and every later call returns that same map. The values are a snapshot from the first
 * call, so later changes to network type, free disk or TwBaseInfo fields do not show up for this
 * instance. BusReporter creates a new instance on each onCreateReport.
 */
package com.eltator.logreport.sdk;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.IGameParam;
import com.eltator.reportbus.Inspector;

import java.util.HashMap;

public class GameParam implements IGameParam {

    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // On a cache hit this returns the same mutable map, so a caller that edits it changes what
        // every later call returns.
        if (gameParams != null) {
            return gameParams;
        }

        gameParams = new HashMap<>();
        gameParams.put("appid", TwBaseInfo.gAppId);
        gameParams.put("app_key", TwBaseInfo.gAppKey);

        // These three entries repeat one release number in two forms and must be edited together
        // when the version changes.
        gameParams.put("kdVersion", "4.3.6");
        gameParams.put("sdkversion", "4.3.6");

        gameParams.put("sdkVersionCode", String.valueOf(436));

        gameParams.put("mtype", TwBaseInfo.gChannelId);
        // HashMap accepts null values, so a helper that returns null stores null here instead of
        // failing.
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(Inspector.getInspector().getApplication()));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(Inspector.getInspector().getApplication()));
        //MD5
        gameParams.put("signatureMD5", GetSingInfoUtils.signatureMD5(Inspector.getInspector().getApplication()));
        // SHA-1签名指纹
        gameParams.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(Inspector.getInspector().getApplication()));
        // SHA-256签名指纹
        gameParams.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(Inspector.getInspector().getApplication()));

        //操作系统
        gameParams.put("os", DeviceParam.getOs());
        //APP版本号
        String versionName = DeviceParam.getAppVersionName();
        gameParams.put("version",versionName);
        // version and appVersion carry the same string under two keys.
        gameParams.put("appVersion", versionName);
        gameParams.put("appVersionCode", DeviceParam.getAppVersionCode());
        //设备品牌
        gameParams.put("devicebrand", DeviceParam.getDeviceBrand());
        //设备型号
        gameParams.put("model", DeviceParam.getDeviceModel());
        //操作系统版本
        gameParams.put("systemversion", DeviceParam.getSystemVersion());
        //网络制式
        gameParams.put("mnos", DeviceParam.getNetWordType());
        //设备Id
        gameParams.put("uuid", Util.getDeviceParams(Inspector.getInspector().getApplication()));
        //内存大小
        gameParams.put("memory", DeviceParam.getMemoy());
        //CPU型号
        gameParams.put("cpu_name", DeviceParam.getCpuHardWare());
        //CPU数量
        gameParams.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
        //CPU最大频率
        gameParams.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
        //磁盘总大小
        gameParams.put("disk_size", DeviceParam.getDiskSize());
        //可用磁盘大小
        gameParams.put("remain_disk_size", DeviceParam.getRemainDiskSize());
        //分辨率
        gameParams.put("resolution", DeviceParam.getResolution());
        //mac地址
        gameParams.put("mac", SafeLibUtil.getMacAddress(Inspector.getInspector().getApplication()));
        return gameParams;
    }
}
