/*
 * Receives app milestones keyed by a user id or WFPayParams; setEvent is overloaded to take either
 * role data or a bare event name.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 应用事件插件接口(插件类型7)
 */
public interface WFIAppEvents {
    void init();

    void register(String userId);

    void login(String userId);

    void payStart(WFPayParams params);

    void paySucess(WFPayParams params);

    void payFail(WFPayParams params);

    void setEvent(WFUserRoleInfo roleInfo);

    void setEvent(String eventName);

    void toOLStore();
}
