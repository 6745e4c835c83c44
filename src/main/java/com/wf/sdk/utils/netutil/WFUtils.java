/*
 * URL-encodes text as UTF-8 in form style, e.g. "a b&c" becomes "a+b%26c"; null or an encoding
 * error gives "".
 */
package com.wf.sdk.utils.netutil;

import java.net.URLEncoder;

/**
 * 网络工具
 */
public class WFUtils {

    public static String toURLEncoded(String paramString) {
        if (paramString == null) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
