/*
 * Runs one built request. execute stores the callback and calls doGetData, which checks
 * connectivity, optionally shows the loading dialog, then hands url, method and the pre-joined
 * parameter string to OkHttpManger asynchronously. A response closes the dialog, except in the
 * cases noted below, and passes the raw string to the callback's onAfter with the request.
 * Failures close the dialog and report through onFailure or onFailShowOnUi. syncWithOkhttp is the
 * blocking alternative and returns the raw Response.
 */
package com.eltator.gamesdk.net.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import okhttp3.Response;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.okhttp3.EltatorCallBack;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.io.IOException;

public class RequestCall implements DialogInterface.OnCancelListener {

    private TwHttpRequest twHttpRequest;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;
    private CommomCallBack callback;
    private int method;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    /**
     * The offline branch needs both a context and a callback: it toasts and reports code 555
     * without sending. With no callback, as from execute(), the request is sent even when offline.
     */
    public void doGetData() {

        Context context = TwBaseInfo.gContext;
        if (context == null) {
            context = TWSDK.getInstance().getApplication();
        }

        if (context != null && callback != null && !CommonFunctionUtils.isNetWorkAvailable(context)) {
            ToastUtils.toastShow(context, "网络错误");
            callback.onFailure(555, "网络异常");
        } else {
            if (twHttpRequest.paramsBean.isShowprogressDia()) {
                TwLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getmActivity(), twHttpRequest.paramsBean.getDiaMsg(), true);
            }
            callWithOkHttp();
        }
    }

    /**
     * The dialog shown in doGetData is closed in these callbacks once OkHttpManger reports back.
     */
    private void callWithOkHttp() {
        if (twHttpRequest.params.containsKey("do")) {
            Log.i("eltator", "do = " + twHttpRequest.params.get("do"));
        }
        Log.i("eltator", "url-" + twHttpRequest.url);
        OkHttpManger.getInstance().postAsynBackString(twHttpRequest.url, method, twHttpRequest.mParameters, new EltatorCallBack() {
            @Override
            protected void onFailShowOnUi(Exception e, int code) {
                if (callback != null) {
                    callback.onFailShowOnUi(code, e.getMessage());
                }
            }

            @Override
            public void onResponse(String result) {
                // Requests with no "do" key also leave the dialog open. The try block keeps an
                // exception here from stopping delivery to the callback below.
                try {
                    // "reg_msg" requests leave the loading dialog open
                    if (twHttpRequest.params.containsKey("do")) {
                        if (!twHttpRequest.params.get("do").equals("reg_msg")) {
                            Log.i("eltator", "do = " + twHttpRequest.params.get("do"));
                            TwLoadingDialog.cancelDialogForLoading();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("eltator", "callWithOkHttp:" + e.getMessage());
                }

                // This class does not parse the result; the raw string goes to onAfter with the
                // url and the request.
                if (callback != null) {
                    callback.onAfter(result, twHttpRequest.url, twHttpRequest);
                }

                Log.i("eltator", twHttpRequest.url);
            }

            @Override
            public void onFail(Exception e) {
                try {
                    TwLoadingDialog.cancelDialogForLoading();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e, int code) {
                TwLoadingDialog.cancelDialogForLoading();
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }
        });

    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }


    /**
     * Sends with the same url, method and parameters as the asynchronous path, but skips the
     * network check, the dialog and the callback. It blocks the calling thread until OkHttpManger
     * returns.
     */
    public Response syncWithOkhttp() throws IOException {
        return syncWithOkhttp(twHttpRequest.url, method, twHttpRequest.mParameters);
    }

    public Response syncWithOkhttp(String url, int method, String mParameters) throws IOException {
        return OkHttpManger.getInstance().execute(url, method, mParameters);
    }


    public RequestCall(TwHttpRequest twHttpRequest, int method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }


    public void execute(CommomCallBack callback) {
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        doGetData();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }
}
