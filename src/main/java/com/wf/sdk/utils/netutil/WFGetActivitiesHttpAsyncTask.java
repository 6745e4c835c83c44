/*
 * Fetches the activity list and caches it. The background step reads the requested id from key "e"
 * of the body and posts the body to the activities endpoint. On success, each entry in the "data"
 * array with a non-empty activityId is stored in WFSPUtil as a JSON string under that id. The
 * five-argument constructor also sets showActivity and the role fields, and after storing, a saved
 * entry for the requested id opens a WFOperatingDialog. A null response or a nonzero code stores
 * nothing.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFOperatingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取活动列表：每个活动以activityId为key存入WFSPUtil；带角色信息时随后打开所请求的活动
 */
public class WFGetActivitiesHttpAsyncTask<Result> extends WFBaseAsyncTask<JSONObject, Void, Result> {
    private static final String TAG = WFGetActivitiesHttpAsyncTask.class.getSimpleName();
    private Activity activity;
    private boolean showActivity;
    private String id;
    private String roleId;
    private String serverId;
    private String fromArea;

    public WFGetActivitiesHttpAsyncTask(Activity activity, boolean writeToSD) {
        super(activity);
        this.activity = activity;
    }

    public WFGetActivitiesHttpAsyncTask(Activity activity, boolean writeToSD, String roleId, String serverId, String fromArea) {
        this(activity, writeToSD);
        this.showActivity = true;
        this.roleId = roleId;
        this.serverId = serverId;
        this.fromArea = fromArea;
    }

    @Override
    protected Result doInBackground(JSONObject... mJsonObjects) {
        // The id is taken before the request so onPostExecute can look it up later; a body without
        // "e" gives "", which has no stored entry, so no dialog opens.
        id = mJsonObjects[0].optString("e");
        String url = WFSDK.getInstance().getOLHost() + "/login/init/activities";
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, mJsonObjects[0].toString());
        WFLogUtil.iT(TAG, "resultObj:" + resultObj);
        if (resultObj == null || isCancelled()) {
            return null;
        }
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (result == null || ((JSONObject) result).optInt("code", -1) != 0) {
            return;
        }
        JSONArray list = ((JSONObject) result).optJSONArray("data");
        // A null array ends the loop at once, and entries that are not objects are skipped; a
        // repeated activityId overwrites the earlier entry.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject activityInfo = list.optJSONObject(i);
            if (activityInfo != null && !TextUtils.isEmpty(activityInfo.optString("activityId"))) {
                WFSPUtil.setString(mContext, activityInfo.optString("activityId"), activityInfo.toString());
            }
        }
        // The check reads back from storage, so an entry saved by an earlier fetch still opens the
        // dialog when this response leaves it out.
        if (showActivity && !TextUtils.isEmpty(WFSPUtil.getString(mContext, id, ""))) {
            new WFOperatingDialog(activity, id, roleId, serverId, fromArea).show();
        }
    }
}
