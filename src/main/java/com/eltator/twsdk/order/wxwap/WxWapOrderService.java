package com.eltator.twsdk.order.wxwap;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.hardy.bus.BusEvent;
import cn.hardy.bus.BusException;
import cn.hardy.bus.MessageBus;
import cn.hardy.bus.Subscriber;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.eltator.twsdk.model.PayResult;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 微信Wap支付
 */

public class WxWapOrderService implements IOrderService {

    /** The WeChat-H5 pay host that orders and queries go to (a setting; the default is the pay host). */
    public static String HOST = "https://pay.zhipay.com";

    private Context context;
    private final CallBack callback;
    private final ExecutorService executor;
    private Call call;


    public WxWapOrderService(@NonNull CallBack callback, @NonNull Context context) {
        this.callback = callback;
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }


    /**
     * 下单
     *
     * @param requestBody 请求参数
     */
    @Override
    public void createOrder(@NonNull Object requestBody) {
        requestPayUrl((JSONObject) requestBody);
    }


    /**
     * 拉取支付
     *
     * @param response 支付参数
     */
    @Override
    public void invokePay(@NonNull Object response) {
        launchPayActivity((JSONObject) response);
    }

    /**
     * 中断
     */
    @Override
    public void interrupt() {
        executor.shutdownNow();
        if (call != null) {
            call.cancel();
        }
    }


    /**
     * 请求支付链接
     *
     * @param params 下单参数
     */
    public void requestPayUrl(@NonNull JSONObject params) {
        if (callback == null) {
            throw new NullPointerException("callback can't be null");
        }
        try {
            //支付参数
            params.put("trade_type", "pay.weixin.wap");
            params.put("device_info", "AND_SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .post(body)
                .url(HOST + "/sdk/pay")
                .build();
        OkHttpClient client = new OkHttpClient();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(new OrderException(e.getMessage(), 10000));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    response.close();
                    callback.onFailed(new OrderException(response.code()));
                    return;
                }
                try {
                    if (response.body() != null) {
                        String body = response.body().string();
                        JSONObject result = new JSONObject(body);
                        if (result.optInt("status") != 0) {
                            callback.onFailed(new OrderException(result.optString("message"), 10000));
                        } else {
                            params.put("pay_url", result.optString("pay_url"));
                            launchPayActivity(params);
                        }
                    } else {
                        callback.onFailed(new OrderException("body is null ", 10000));
                    }
                } catch (JSONException e) {
                    callback.onFailed(new OrderException(e.getMessage(), 10000));
                }
            }
        });
    }


    /**
     * 启动支付
     *
     * @param params 支付参数(含支付链接)
     */
    public void launchPayActivity(@NonNull JSONObject params) {
        Intent intent = new Intent(context, WXH5PayActivity.class);
        intent.putExtra("pay_url", params.optString("pay_url"));
        intent.putExtra("request_order", params.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MessageBus.getInstance().unregisterTag("pay_result_notice");
        MessageBus.getInstance().register("pay_result_notice", new Subscriber<PayResult>() {
            @Override
            public void onError(BusException exception) {
                callback.onFailed(new OrderException(exception.getMessage(), 10000));
                MessageBus.getInstance().unregister(this);
            }

            @Override
            public void onEvent(BusEvent<PayResult> event) {
                switch (event.getData().getCode()) {
                    case -2:
                        callback.onFailed(new OrderException(event.getData().getMessage(), -2));
                        break;
                    case -1:
                        callback.onFailed(new OrderException(event.getData().getMessage(), -1));
                        break;
                    case 0:
                        callback.onSucceed();
                        break;
                    default:
                        callback.onFailed(new OrderException(event.getData().getMessage(), event.getData().getCode()));
                        break;
                }
                MessageBus.getInstance().unregister(this);
            }
        });
        context.startActivity(intent);
    }
}
