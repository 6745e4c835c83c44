/*
 * Turns OkHttp's background callbacks into calls on the main thread. Both OkHttp callbacks pack
 * their outcome into a Message, with a status code in arg1 and the body or error text in obj, and
 * post it to a main-looper Handler. That Handler calls onResponse(String) on success or the
 * failure hooks otherwise, so subclasses implement only the four abstract hooks.
 */
package com.eltator.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class EltatorCallBack implements Callback {

    public abstract void onFail(Exception e);
    public abstract void onFail(Exception e, int errorCode);

    protected abstract void onFailShowOnUi(Exception exception, int errorCode);

    public abstract void onResponse(String response);

    /**
     * Bound to the main looper, so every onResponse(String) and failure hook runs on the UI thread
     * even though OkHttp calls back on its own thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the outcome: 1 is success with the body in obj, 0 a network
            // IOException, 301 a 200 reply without a body, 303 an exception while reading,
            // anything else the HTTP status.
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                // Both onFail overloads fire for every failure, so a subclass implementing both
                // sees each failure twice.
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                // Codes 301 and 303 skip the UI notice; network failures (0) and HTTP error codes
                // still reach it.
                if (msg.arg1 != 301 && msg.arg1 !=303)
                    onFailShowOnUi(new Exception((String) msg.obj), msg.arg1);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();
        try {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                if (response.body() == null || !response.isSuccessful()) {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                } else {
                    // string() reads the whole body into memory and closes it afterwards.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                }
            } else {
                String errorMsg = "网络异常";
                // E.g. a 404 with a body but no HostAddress header yields "HostAddress:HostAddress
                // is null", a line break, then "Message:" with the reason phrase.
                String hostAddress = response.header("HostAddress", "HostAddress is null");
                if (response == null || response.body() == null) {
                    errorMsg = "网络异常";
                } else {
                    errorMsg = "HostAddress:" + hostAddress + "\n" + "Message:" + response.message();
                }
                message.obj = errorMsg;
                message.arg1 = response.code();
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("eltator",e.getMessage());
            message.obj = e.getMessage();

            // 303 marks a failure while building the message, such as an exception from string().
            message.arg1 = 303;

        }
        handler.sendMessage(message);
    }

}
