/*
 * Stores configuration as string pairs and parses them into typed values on each read, so a
 * malformed value fails only when its getter is called. The map constructor copies every entry and
 * treats a null map as empty. isTest reads IS_TEST from the SDK-wide instance.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SDK配置参数
 *
 */
public class WFSDKParams {
    private Map<String, String> configMaps = new HashMap<String, String>();

    public WFSDKParams(){

    }

    public WFSDKParams(Map<String, String> extras) {
        this();
        if (extras == null) {
            return;
        }

        Set<String> keys = extras.keySet();
        for (String key : keys) {
            String val = extras.get(key);
            put(key, val);
        }
    }


    /**
     * 判断是否是测试包
     * @return
     */
    public static int isTest(){
        // Stays 0 when IS_TEST is absent; a present value such as 1 is parsed through getInt.
        int isDebug = 0;
        if(WFSDK.getInstance().getSDKParams().contains("IS_TEST")){
            isDebug = WFSDK.getInstance().getSDKParams().getInt("IS_TEST");
        }
        WFLogUtil.iT("", "isDebug == "+isDebug);
        return isDebug;
    }

    public boolean contains(String name) {
        return configMaps.containsKey(name);
    }


    public Boolean getBoolean(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }
        // Any text other than true, in any letter case, gives false rather than an error.
        return Boolean.parseBoolean(val);
    }


    public Byte getByte(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }

        // Non-numeric or out-of-range text throws NumberFormatException; for example, 200 fails
        // here because a byte holds -128 to 127.
        return Byte.parseByte(val);
    }


    public Double getDouble(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }

        return Double.parseDouble(val);
    }


    public Float getFloat(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }

        return Float.parseFloat(val);
    }


    public int getInt(String name) {
        String val = getString(name);
        if (val == null) {
            // Unlike the boxed getters, a missing key gives Integer.MIN_VALUE instead of null, so
            // callers must test for that value.
            return Integer.MIN_VALUE;
        }

        return Integer.parseInt(val);
    }


    public Long getLong(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }

        return Long.parseLong(val);
    }

    public Short getShort(String name) {
        String val = getString(name);
        if (val == null) {
            return null;
        }

        return Short.parseShort(val);
    }


    public String getString(String name) {
        // A key stored with a null value also yields null, the same as an absent key.
        if (!configMaps.containsKey(name)) {
            return null;
        }

        return configMaps.get(name);
    }

    public void put(String key, String value) {
        configMaps.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = configMaps.keySet();
        for (String key : keys) {
            String value = configMaps.get(key);
            // Writes one key=value line per entry, in HashMap order, which is unspecified.
            sb.append(key).append("=").append(value).append("\n");
        }

        return sb.toString();
    }
}
