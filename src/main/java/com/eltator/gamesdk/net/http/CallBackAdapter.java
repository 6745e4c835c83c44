package com.eltator.gamesdk.net.http;

import android.util.Log;

/** A {@link Callback} whose onError only logs, for callers that care about success alone. */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg) {
        Log.e("eltator", "ret:" + ret + ", msg:" + msg);
    }
}
