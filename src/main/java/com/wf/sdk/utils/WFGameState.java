/*
 * Static fields holding the game's latest action and state plus three SDK version strings, shared
 * by any code that reads or sets them.
 */
package com.wf.sdk.utils;

/**
 * 游戏最近的状态，崩溃日志和事件上报时带上
 */
public class WFGameState {
    // 最近一次事件类型
    public static int gameLastAction;
    // 最近的游戏状态: login, play, pay
    public static String gameLastState;
    public static String sdkVersionCk;
    public static String sdkVersionAccount;
    public static String sdkVersionPay;
}
