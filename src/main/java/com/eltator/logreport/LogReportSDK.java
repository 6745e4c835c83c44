package com.eltator.logreport;

import com.eltator.logreport.impl.AbstractReportSDK;

/**
 * 多事件上报：LogReportUtils 加载的各个上报实现都经由它分发
 */
public class LogReportSDK extends AbstractReportSDK {
}
