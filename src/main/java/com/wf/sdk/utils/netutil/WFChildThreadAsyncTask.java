/*
 * An abstract AsyncTask base that only keeps the given Context in a protected field for its
 * subclasses.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 子线程执行的异步任务，不带进度框
 */
public abstract class WFChildThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context context;

    public WFChildThreadAsyncTask(Context context) {
        this.context = context;
    }
}
