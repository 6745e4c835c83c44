/*
 * Queries an order's state over HTTP and turns the answer into a PayResult posted on the bus as
 * "pay_result_notice". createOrder tags the JSONObject with a trade_type and POSTs it as JSON to
 * WxWapOrderService.HOST plus "/sdk/query". A 200 reply whose status is 0 is passed to
 * dispatchQueryResult, which maps trade_state to a result code, and every other outcome posts an
 * error result instead. invokePay skips the network and maps a JSONObject already in hand. Network
 * results are posted from OkHttp's callback thread, not the caller's.
 */
package com.eltator.twsdk.order.wxwap;

import android.support.annotation.NonNull;

import cn.hardy.bus.Bus;
import cn.hardy.bus.Event;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.eltator.twsdk.model.PayResult;
import com.eltator.twsdk.order.IOrderService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryService implements IOrderService {

    @Override
    public void createOrder(@NonNull Object args) {
        // 查询订单状态
        this.queryOrder((JSONObject) args);
    }

    @Override
    public void invokePay(@NonNull Object args) {
        this.dispatchQueryResult((JSONObject) args);
    }

    @Override
    public void interrupt() {

    }

    public void queryOrder(@NonNull JSONObject args) {
        try {
            // put changes the caller's object, so the same JSONObject carries trade_type
            // afterwards.
            args.put("trade_type", "unified.trade.query");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body is the JSON text sent with a JSON media type, not form-encoded fields.
            RequestBody body = FormBody.create(JSON, args.toString());
            // A new client is built for each query, with 30-second connect, read and write
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(WxWapOrderService.HOST + "/sdk/query").post(body).build();

            // enqueue returns at once; the outcome is only ever delivered through the bus.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures such as timeouts post code 10000 with the exception
                    // message.
                    Bus.getDefault().post(new Event("pay_result_notice", new PayResult(10000, e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody resBody = response.body();
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close.
                    if (response.code() == 200 && resBody != null) {
                        String jsonStr = resBody.string();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optInt gives 0 when status is missing, so a reply without status is
                            // treated as a success and mapped by trade_state.
                            if (jsonObject.optInt("status") == 0) {
                                dispatchQueryResult(jsonObject);
                            } else {
                                Bus.getDefault().post(new Event("pay_result_notice", new PayResult(40, "network error ,query order state fail")));
                            }
                        } catch (JSONException e) {
                            Bus.getDefault().post(new Event("pay_result_notice", new PayResult(10000, e.getMessage())));
                        }
                    } else {
                        // Closing releases the connection when the body is not read.
                        response.close();
                        Bus.getDefault().post(new Event("pay_result_notice", new PayResult(40, "network error ,query order state fail")));
                    }
                }
            });
        } catch (Exception e) {
            Bus.getDefault().post(new Event("pay_result_notice", new PayResult(40, "network error ,query order state fail")));
        }

    }
    public void dispatchQueryResult(@NonNull JSONObject queryResult) {
        PayResult payResult;
        // optString gives "" when trade_state is missing, which falls to the default case.
        String tradeState = queryResult.optString("trade_state");
        // Mapping: SUCCESS gives 0, PAYERROR gives -1, and NOTPAY or any other value, including a
        // missing one, gives -2.
        switch (tradeState) {
            case "SUCCESS":
                payResult = new PayResult(0, "succeed");
                break;
            case "NOTPAY":
                payResult = new PayResult(-2, "order not pay");
                break;
            case "PAYERROR":
                payResult = new PayResult(-1, "order query fail");
                break;
            default:
                payResult = new PayResult(-2, "order not pay");
                break;
        }
        Bus.getDefault().post(new Event("pay_result_notice", payResult));
    }
}
