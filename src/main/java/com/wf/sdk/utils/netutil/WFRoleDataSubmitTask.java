/*
 * Background task that posts one role-data request and logs the JSON reply. doInBackground does
 * the HTTP post using the context held by the base class. onPostExecute only logs, treating null
 * as no parsed reply. Its logs use WFSubmitExtraDataUtil's tag.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONObject;

/**
 * 用户数据提交任务
 */
class WFRoleDataSubmitTask extends WFChildThreadAsyncTask<Void, Void, JSONObject> {

    private final int eventType;
    private final WFRoleDataRequestBean roleDataRequestBean;

    /**
     * 数据提交任务
     *
     * @param context
     * @param eventType
     * @param roleDataRequestBean
     */
    WFRoleDataSubmitTask(Context context, int eventType, WFRoleDataRequestBean roleDataRequestBean) {
        super(context);
        this.eventType = eventType;
        this.roleDataRequestBean = roleDataRequestBean;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        WFLogUtil.iT(WFSubmitExtraDataUtil.TAG, "业务事件上传eventType=" + eventType);
        // The result, possibly null, is handed to onPostExecute unchanged.
        return WFHttpPostUtil.doHttpPostReturnJsonObject(context, roleDataRequestBean);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if (jsonObject == null) {
            WFLogUtil.iT(WFSubmitExtraDataUtil.TAG, "业务数据提交返回null");
        } else {
            WFLogUtil.iT(WFSubmitExtraDataUtil.TAG, "业务数据提交返回：" + jsonObject.toString());
        }
    }
}
