package com.wf.sdk.utils.netutil;

import android.os.AsyncTask;

/**
 * 主线程回调结果的异步任务基类
 */
public abstract class WFMainTaskThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
