/*
 * Posts the first WFRequestBean through WFHttpPostUtil in the background and returns the JSON
 * result, cast to Result, to the base class.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;

import org.json.JSONObject;

/**
 * 以WFRequestBean发起POST请求，返回JSONObject
 */
public class WFHttpAsyncTask<Result> extends WFBaseAsyncTask<WFRequestBean, Void, Result> {

    public WFHttpAsyncTask(Context context) {
        super(context);
    }

    public WFHttpAsyncTask(Context context, boolean showDialog, boolean cancelAble) {
        super(context, showDialog, cancelAble);
    }

    @Override
    protected Result doInBackground(WFRequestBean... beans) {
        // A null or empty argument list returns null without making any request.
        if (beans == null || beans.length == 0 || beans[0] == null) {
            return null;
        }
        JSONObject resultObj = WFHttpPostUtil.doHttpPostReturnJsonObject(mContext, beans[0]);
        // Failure and cancellation both give null, so a caller cannot tell them apart from the
        // result.
        if (resultObj == null || isCancelled()) {
            return null;
        }
        return (Result) resultObj;
    }
}
