/*
 * Storage contract for queued WFEventBean rows. Rows are read back as JSONArray batches and
 * removed all at once, by count or by age.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.obj.WFEventBean;

import org.json.JSONArray;

/**
 * 离线事件存取
 */
public interface WFEventBeanDao {
    void addEvent(WFEventBean bean);

    void delAllEvents();

    void delEventByCounts(int counts);

    int delOldTimeEvent();

    JSONArray findAllEvents();

    int findEventCountsByTime();

    JSONArray findEventsByCounts(int counts);
}
