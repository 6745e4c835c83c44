/*
 * Checks for an app update during initialisation. The background step posts the JSON body to the
 * update endpoint; onPostExecute then reads the "data" object on the main thread. A null result, a
 * nonzero or missing code, or no data continues initialisation through initRequestPermisson, and
 * so does cancellation. A uType of 0 opens the update dialog and stops the flow here; any other
 * uType stores the update settings in WFSPUtil and then continues.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 初始化时的版本检测：强更(uType 0)弹出更新窗口，其余情况保存更新信息后继续申请权限
 */
public class WFCheckUpdateHttpAsyncTask<Result> extends WFBaseAsyncTask<JSONObject, Void, Result> {
    private static final String TAG = WFCheckUpdateHttpAsyncTask.class.getSimpleName();
    private WFInitResult initResult;

    public WFCheckUpdateHttpAsyncTask(Activity activity, WFInitResult initResult, List<WFISDKListener> listeners) {
        super(activity, false, true);
        this.initResult = initResult;
    }

    @Override
    protected Result doInBackground(JSONObject... mJsonObjects) {
        String url = WFSDK.getInstance().getOLHost() + "/login/init/updateMsg";
        WFLogUtil.iT(TAG, "url:" + url);
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, mJsonObjects[0].toString());
        WFLogUtil.iT(TAG, "resultObj:" + resultObj);
        // A failed request and cancellation both return null; once the task is cancelled,
        // AsyncTask calls onCancelled instead of onPostExecute.
        if (resultObj == null || isCancelled()) {
            return null;
        }
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // optInt defaults to -1, so a response without "code" counts as failure;
        // {"code":0,"data":{...}} goes on, while {"code":1} continues init straight away.
        JSONObject data = result == null || ((JSONObject) result).optInt("code", -1) != 0 ? null
                : ((JSONObject) result).optJSONObject("data");
        if (data == null) {
            continueInit();
            return;
        }
        // A data object without uType defaults to 0 and so takes the update-dialog branch.
        int uType = data.optInt("uType", 0);
        String url = data.optString("url");
        int dType = data.optInt("dType", 0);
        if (uType == 0) {
            WFCommonUtil.UpdateAppCheckDialog(WFSDK.getInstance().getContext(), dType, url);
        } else {
            // These three keys keep the update type, download type and URL for readers elsewhere
            // in the SDK.
            WFSPUtil.setInt(mContext, "update_app_dir", uType);
            WFSPUtil.setInt(mContext, "update_app_download_type", dType);
            WFSPUtil.setString(mContext, "update_app_URL", url);
            continueInit();
        }
    }

    @Override
    protected void onCancelled(Result result) {
        // Continuing here as well means a cancelled check still carries on to the permission
        // request.
        super.onCancelled(result);
        continueInit();
    }

    private void continueInit() {
        WFSDK.getInstance().initRequestPermisson(initResult);
    }
}
