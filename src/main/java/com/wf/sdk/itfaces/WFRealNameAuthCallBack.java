package com.wf.sdk.itfaces;

/**
 * 实名认证回调
 */
public interface WFRealNameAuthCallBack {
}
