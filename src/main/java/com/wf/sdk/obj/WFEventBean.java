/*
 * Plain mutable holder with public fields and no behaviour, passed to WFEventBeanDao.addEvent.
 */
package com.wf.sdk.obj;

/**
 * 离线事件，对应wfevent表的一行
 */
public class WFEventBean {
    public String sid;
    public int sid_index;
    public long occur_time;
    public String event_data;
}
