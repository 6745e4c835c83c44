/*
 * A single pay entry that returns nothing and takes every order detail in one WFPayParams.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

/**
 * 支付插件接口(插件类型2)
 */
public interface WFIPay {
    void pay(WFPayParams params);
}
