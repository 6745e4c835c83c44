/*
 * Holds a parsed heartbeat reply: a session flag, a playero action string, and a Wrapper with
 * anti-addiction content and a message. The fields have getters and no setters.
 */
package com.eltator.logreport.sdk;

import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseData;

/**
 * 心跳返回：skipSession 为 1 时跳过会话；playero 为 dialog、user_logout 或 app_logout
 */
public class HeartResult extends BaseData {

    private int skipSession;
    private String playero;
    private Wrapper wrapper;

    public int getSkipSession() {
        return skipSession;
    }

    public String getPlayero() {
        return playero;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    /**
     * 防沉迷提示内容
     */
    public static class Wrapper {
        private AntiOauthContent antiOauthContent;
        private String msge;

        public AntiOauthContent getAntiOauthContent() {
            return antiOauthContent;
        }

        public String getMsge() {
            return msge;
        }
    }
}
