/*
 * ReportBus calls these on the main thread with the body of a 200 reply, once per successful event
 * or heartbeat.
 */
package com.eltator.reportbus.async.observer;

/**
 * 上报回调：事件上报的返回与心跳的返回（主线程）
 */
public interface IReportObserver {

    void onDataArrived(String log);

    void onHeartArrived(String resultJson);
}
