/*
 * Checks with the SDK's online host whether the app needs an update, and then either shows an
 * update dialog or lets the game continue. doInBackground posts the caller's JSON object to the
 * update-message endpoint off the UI thread. onPostExecute then reads the reply. A cancelled task,
 * a null reply, a non-zero code or a missing data object all end in continueGame, which hands
 * control back through initCallToCp. A zero uType shows a dialog instead. Any other uType stores
 * the update settings in shared preferences and continues.
 */
package com.wf.sdk.utils.netutil;

import android.app.Activity;
import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONObject;

/**
 * 检测是否更新的httpAsycTask
 *
 */
public class UpdateAppHttpAsyncTask<Result> extends
        WFBaseAsyncTask<JSONObject, Void, Result> {
    private String TAG = UpdateAppHttpAsyncTask.class.getSimpleName();

    public UpdateAppHttpAsyncTask(Context context) {
        super(context);
    }

    public UpdateAppHttpAsyncTask(Context context, boolean showDialog,
                                  boolean cancelAble) {
        super(context, showDialog, cancelAble);
    }

    public UpdateAppHttpAsyncTask(Activity activity) {
        super(activity, false, true);
    }

    @Override
    protected Result doInBackground(JSONObject... mJsonObjects) {
        // Only the first argument is used, and its toString form becomes the POST body.
        JSONObject obj = mJsonObjects[0];
        String url = WFSDK.getInstance().getOLHost() + "/login/init/updateMsg";
        WFLogUtil.iT(TAG, "url:" + url);
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, obj.toString());
        WFLogUtil.iT(TAG, "resultObj:" + resultObj);
        // Cancellation is checked after the request returns, so a task cancelled mid-request
        // yields null rather than the response.
        if (resultObj == null || isCancelled()) {
            return null;
        }
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            continueGame();
            return;
        }
        if (result == null) {
            continueGame();
            return;
        }
        JSONObject resultObj = (JSONObject) result;
        WFLogUtil.iT(TAG, "result:" + resultObj.toString());
        // A missing or non-integer code defaults to -1, which takes the no-update path.
        int code = resultObj.optInt("code", -1);
        // 如果不成功直接进入游戏
        if (code != 0) {
            WFLogUtil.iT(TAG, "无更新");
            continueGame();
            return;
        }
        JSONObject data = resultObj.optJSONObject("data");
        if (data == null) {
            WFLogUtil.iT(TAG, "无data配置信息，请检后台查配置");
            continueGame();
        } else {
            int uType = data.optInt("uType", 0);
            String url = data.optString("url");
            int dType = data.optInt("dType", 0);
            // uType 0, which is also the default when the field is absent, opens the update dialog
            // and does not call continueGame here.
            if (uType == 0) {
                WFCommonUtil.UpdateAppCheckDialog(WFSDK.getInstance().getContext(), dType, url);
            } else {
                // The values are stored under these fixed keys before the game continues, for
                // example uType 2 goes to update_app_dir.
                WFSPUtil.setInt(mContext, "update_app_dir",
                        uType);
                WFSPUtil.setInt(mContext,
                        "update_app_download_type", dType);
                WFSPUtil.setString(mContext, "update_app_URL", url);
                continueGame();
            }
        }
    }

    /**
     * 继续游戏
     */
    private void continueGame() {
        WFSDK.getInstance().initCallToCp();
    }

}
