/*
 * Channel SDK contract for login, payment, exit and submission of role data.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 渠道SDK接口
 */
public interface WFISDK {
    void login();

    void pay(WFPayParams params);

    void exit(WFExitIAPListener listener);

    void submitExtraData(WFUserRoleInfo roleInfo);
}
