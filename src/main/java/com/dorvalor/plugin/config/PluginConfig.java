package com.dorvalor.plugin.config;

import java.util.List;

/**
 * 插件配置（JSON 字段同名）：Wi-Fi 下是否上报、监听的广播、各 extra 的名称、上报地址
 */
public class PluginConfig {

    /** 0：Wi-Fi 下不上报 */
    private int wifiReportMode;
    private List<String> actionFilters;
    private String appIdKey;
    private String versionKey;
    private String ieKey;
    private String actionKey;
    private String nonceKey;
    private String reportUrl;

    public int getWifiReportMode() {
        return wifiReportMode;
    }

    public List<String> getActionFilters() {
        return actionFilters;
    }

    public String getAppIdKey() {
        return appIdKey;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public String getIeKey() {
        return ieKey;
    }

    public String getActionKey() {
        return actionKey;
    }

    public String getNonceKey() {
        return nonceKey;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
