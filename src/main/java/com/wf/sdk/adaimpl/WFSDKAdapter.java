/*
 * Provides the base that channel-specific SDK adapters extend: the WFISDK entry points do nothing
 * here, and subclasses override them along with the protected hooks. After a third-party login,
 * loginToSDKServer sends the result to the SDK server, and LoginHttpAsyncTask turns the reply into
 * a WFLoginResult for WFSDK, then runs the onLoginSuccess overload chain. GetOrderHttpAsyncTask
 * creates an order and stores the returned order id on WFPay's current pay params. It then hands
 * the flattened reply to parseOrderInfo, or sends a failure to a WFThirdPay.Callback or, without
 * one, to WFSDK.onResult(11, ...). CheckOrderThirPayHttpAsyncTask reads a payment's final state
 * and routes it to onPaySuccess or onPayFail, which report numbered events through
 * WFSubmitExtraDataUtil, notify WFAppEvents and notify the game.
 */
package com.wf.sdk.adaimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.itfaces.WFISDK;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTipsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WFSDKAdapter implements WFISDK{

    private static String  TAG              = WFSDKAdapter.class.getSimpleName();
    
    /**
     * Each of these four WFISDK methods is empty here, so a channel subclass overrides only the
     * ones it needs.
     */
    @Override
    public void login() {
    }

    @Override
    public void pay(WFPayParams params) {
    }

    @Override
    public void exit(WFExitIAPListener listener) {
    }

    @Override
    public void submitExtraData(WFUserRoleInfo roleInfo) {
    }
    
    /**
     * 第三方sdk已经验证完用户，通过userid和登录结果
     * @param jsonObject 登录返回结果中的json,不需要在判断resultCode是否成功 
     * @param context
     * @param userId
     */
    protected void loginToSDKServer(JSONObject jsonObject, Context context, String userId){
        // The userId and the third-party JSON are packed into one request bean, and the reply
        // arrives later in LoginHttpAsyncTask.onPostExecute, so this method returns before login
        // has finished.
        WFRequestBean requestBean = WFRequestParamUtil.getLoginRequestBean(userId, jsonObject);
        new LoginHttpAsyncTask(context).execute(requestBean);
    }
    
    /**
    * 登录结果
    */
    public class LoginHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
        private Context context;

        /**
         * Event 210 is submitted as soon as the task is constructed, which is before execute is
         * called.
         */
        public LoginHttpAsyncTask(Context context) {
            super(context);
            this.context = context;
            WFSubmitExtraDataUtil.submitOrSaveData(210);
        }

        /**
         * The flag only decides whether event 210 is submitted; it is not passed on to the
         * superclass.
         */
        public LoginHttpAsyncTask(Context context, boolean showDialog) {
            super(context);
            this.context = context;
            if (showDialog)
                WFSubmitExtraDataUtil.submitOrSaveData(210);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result is treated as a network failure: a localized toast, onResult(5, ...)
            // to the game and event 214 with code "-1".
            if (result == null) {
                Toast.makeText(context,
                        context.getResources().getString(WFUniR.getStringId("sdk_common_network_err")), Toast.LENGTH_SHORT).show();
                WFSDK.getInstance().onResult(5, "自有sdk网络异常");

                WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, "-1", "网络异常",
                        null);
            } else {
                WFLogUtil.iT(TAG, "登录返回的result " + result.optInt("resultCode"));
                try {
                    // getInt throws if resultCode is missing, so a malformed reply lands in the
                    // catch block below and is reported as a parse failure.
                    int resultCode = result.getInt("resultCode");
                    // A non-zero code shows the server's errMsg, passes it to the game and reports
                    // the code as a string, so a resultCode of 7 is sent as "7".
                    if (resultCode != 0) {
                        String msg = result.getString("errMsg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        WFSDK.getInstance().onResult(5, msg);
                        
                        WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, resultCode + "", msg,
                                null);
                    } else {
                        // The fields below are read with optString, so a missing key yields an
                        // empty string rather than an exception.
                        JSONObject object = result.optJSONObject("a");
                        String weUid = object.optString("aa");
                        String sessionId = object.optString("ab");
                        String token = object.optString("ckToken");
                        // The uid and token are saved as a pair only when a token came back, while
                        // USER_ID is written on every successful login.
                        if (!TextUtils.isEmpty(token)) {
                            WFASPUtil.setUidAndToken(mContext, weUid, token);
                        }
                        WFSPUtil.setString(context,"USER_ID", weUid);
                        WFLoginResult loginResult = new WFLoginResult(weUid, WFSDK.getInstance().getCurrChannel() + "", sessionId,
                                WFSDK.getInstance().getSefSDKAppID() + "");
                        // WFSDK hears about the login first, then the subclass hook runs, and only
                        // after both is event 212 submitted.
                        WFSDK.getInstance().onLoginResult(loginResult);
                        onLoginSuccess(weUid, sessionId,object);

                        WFSubmitExtraDataUtil.submitOrSaveData(212);
                    }
                } catch (JSONException e) {
                    WFSDK.getInstance().onResult(5, "数据解析异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 214, null, "-1", "数据解析异常",
                            null);
                    e.printStackTrace();
                }

            }
        }

    }
    
    /**
    * 调用游戏的登录回调
    * @param msg
    */
    protected void onLoginFail(String msg){
        // A null message is replaced by the default login-failure text so the game always receives
        // some description.
        WFSDK.getInstance().onResult(5, msg == null ? "登录失败" : msg);
    }

    
    /**
     * The three onLoginSuccess overloads form a chain, with three arguments calling two and two
     * calling none, so a subclass may override any level; an override that skips super cuts off
     * the levels below it.
     */
    protected void onLoginSuccess(){
    }

    /**
    * 调用游戏的登录回调,并带上 uid,sid
    * @param uid  此处的uid为sdk的uid，不是第三方唯一标识的uid
    * @param sid
    */
    protected void onLoginSuccess(String uid ,String sid){
        onLoginSuccess();
    }
    
    /**其他信息，如激活码、身份证信息等 */
    protected void onLoginSuccess(String uid ,String sid,JSONObject object){
        onLoginSuccess(uid, sid);
    }

    /**
     * Creates an order on the SDK server and, on success, passes the order fields to
     * parseOrderInfo; every failure is sent either to thirdPayCallback or to the game.
     */
    public class GetOrderHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {

        /**
         * The request is kept so that failure events can carry its "e" parameter and success can
         * read "e" and "f".
         */
        WFRequestBean requestBean;
        
        /**
         * Stays null when the two-argument constructor is used, and in that case failures go to
         * WFSDK.onResult(11, ...).
         */
        private WFThirdPay.Callback thirdPayCallback;
        
        public GetOrderHttpAsyncTask(Context context, WFRequestBean requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }
        
        public GetOrderHttpAsyncTask(Context context, WFRequestBean requestBean,WFThirdPay.Callback thirdPayCallback) {
            super(context, true, true);
            this.requestBean = requestBean;
            this.thirdPayCallback = thirdPayCallback;
        }

        @Override
        protected void onCancelled(JSONObject result) {
            // A cancelled request is reported exactly like a null result: the caller is told of
            // the failure and event 404 is submitted with "-1".
            super.onCancelled(result);
            
            if (thirdPayCallback != null)
            {
                WFLogUtil.iT("GetOrderHttpAsyncTask","thirdPayCallback.onPayFailed() - get order fail ");
                thirdPayCallback.onPayFailed();
            }
            else
            {
                WFSDK.getInstance().onResult(11, "网络异常");
            }
            
            // The "e" parameter is joined with an empty string, so an absent value is sent as the
            // text "null".
            WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server",
                    requestBean.getParam("e") + "");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result == null) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                
                if (thirdPayCallback != null)
                {
                    WFLogUtil.iT("GetOrderHttpAsyncTask","thirdPayCallback.onPayFailed() - get order fail ");
                    thirdPayCallback.onPayFailed();
                }
                else
                {
                    WFSDK.getInstance().onResult(11, "网络异常");
                }
                WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server",
                        requestBean.getParam("e") + "");
            } else {
                try {
                    // A missing resultCode throws here and falls through to the parse-failure
                    // handler.
                    int resultcode = result.getInt("resultCode");
                    if (resultcode != 0) {
                    	String msg = result.optString("errMsg");
                    	
                        WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, resultcode + "",
                                msg + "_server", requestBean.getParam("e") + "");
                        // payLimitCode defaults to 0, so only a reply that explicitly carries a
                        // code of 3021 or more takes the tip path; 0 or 3000, for example, show
                        // the server message as a toast.
                        int payLimitCode = result.optInt("payLimitCode",0);
                        // Codes 3021 and above go to tipPayFail, which notifies thirdPayCallback
                        // or, when there is none, the game's onResult.
                        if(payLimitCode >= 3021)
                        {
                            WFLogUtil.iT(TAG, "resultcode="+resultcode+" ; payLimitCode = "+payLimitCode  );
                            // The age under "m" defaults to 0 and is used only to fill in the tip
                            // text.
                            int age = result.optInt("m",0);
                            
                            tipPayFail(payLimitCode, age, mContext, msg);
                        }else{
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            if (thirdPayCallback != null)
                            {
                                WFLogUtil.iT("GetOrderHttpAsyncTask","thirdPayCallback.onPayFailed() - get order fail ");
                                thirdPayCallback.onPayFailed();
                            }
                            else
                            {
                                WFSDK.getInstance().onResult(11, "获取订单失败");
                            }
                        }
                    } else {
                        // Unlike the login reply, a missing "a" object throws here and is reported
                        // as an order parse failure.
                        JSONObject resultJSON = result.getJSONObject("a");
                        String orderId = resultJSON.optString("ab");
                        if(orderId != null)
                        {
                            // The order id is written into the pay params currently held by WFPay;
                            // if there are none, the id is not stored.
                            WFPayParams payParams = WFPay.getInstance().getPayParams();
                            if(payParams != null)
                            {
                                payParams.setWfOrderID(orderId);
                            }
                        }
                        // The pay type in "e" is parsed to an int for event 401, and null is
                        // passed through when it is absent.
                        String payType = (String) requestBean.getParam("e");
                        WFSubmitExtraDataUtil.submitOrSaveData(401, payType != null ? Integer.parseInt(payType) : null,
                                (String) requestBean.getParam("f"));

                        // resultJSON is flattened into a string map for parseOrderInfo, which does
                        // nothing here, so the channel payment starts only in a subclass that
                        // overrides it.
                        parseOrderInfo(requestBean, WFCommonUtil.parseJSON2Map(resultJSON, new HashMap<String, String>()));
                    }
                } catch (JSONException e) {
                	// Like the other failures, a thirdPayCallback is told instead of the game.
                	if (thirdPayCallback != null)
                	    thirdPayCallback.onPayFailed();
                	else
                	    WFSDK.getInstance().onResult(11, "订单解析异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, null,
                            "订单解析异常_server", requestBean.getParam("e") + "");
                    e.printStackTrace();
                }
            }
        }
    
        /**
        * <p>支付提示
        * @param paylimitCode 检测实名认证接口返回的状态码
        * @param age 用户年龄
        * @param context
        * @param msg 服务器提示文字
        */
        private void tipPayFail(int paylimitCode, int age, Context context, String msg){
            // Code 3031 opens WFUser's real-name authentication and returns without notifying
            // either callback of a failure; a cast to Activity means mContext must be one.
            if(paylimitCode == 3031){
                WFUser.getInstance().realNameAuth((Activity) context);
                return;
            }
            
            String tip = null;
            // 3033 uses fixed text, while 3034/3035 and 3036/3037 substitute age into a format
            // string, so an age of 15 appears in the message; any other code of 3021 or more
            // leaves tip null and falls back to the toast.
            if (3033 == paylimitCode) {
                tip = context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_8"));

            } else if (3034 == paylimitCode
                    || 3035 == paylimitCode) {
                tip = context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_16"));
                tip = String.format(tip, age);

            } else if (3036 == paylimitCode
                    || 3037 == paylimitCode) {
                tip = context.getString(WFUniR.getStringId(mContext, "string_anti_addiction_pay_18"));
                tip = String.format(tip, age);
            }
            
            if(!TextUtils.isEmpty(tip)){
                // The dialog has only its confirm button, and either button reports the failure,
                // so the caller hears of it only after the user dismisses the dialog.
                WFTipsDialog dialog = new WFTipsDialog(context);
                dialog.show();
                WFLogUtil.iT(TAG, "tip:" +tip );
                dialog.setDialogTips(tip);
                dialog.setCancelBtVisiable(View.GONE);
                dialog.setListener(new WFIDialogListener() {
                    
                    @Override
                    public void clickConfirm() {
                        thirdCallBackFail();
                    }
                    
                    @Override
                    public void clickCancel() {
                        thirdCallBackFail();
                    }
                });
            }else{
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                thirdCallBackFail();
            }
        }
        
        /**通知第三方支付回调失败，没有第三方回调时通知游戏*/
        private void thirdCallBackFail()
        {
            WFLogUtil.iT(TAG, "thirdCallBackFail-"+ (thirdPayCallback != null));
            if(thirdPayCallback != null)
                thirdPayCallback.onPayFailed();
            else
                WFSDK.getInstance().onResult(11, "获取订单失败");
        }
    }
    
    /**
    * 解析订单信息
    * @param item 请求结构
    * @param map 订单结果
    */
    public void parseOrderInfo(WFRequestBean item, HashMap<String, String> map){
        
    }
    
    /**
    * 解析订单信息
    * @param request
    * @param result
    */
    public void parseOrderInfoRequestMap(HashMap<String, String> request, HashMap<String, String> result){
        
    }
    
    /**
     * Queries the final state of a third-party payment; the caller's progress dialog is closed
     * when the reply arrives, and the outcome goes to thirdPayCallback and/or the adapter's
     * onPaySuccess or onPayFail.
     */
    public class CheckOrderThirPayHttpAsyncTask extends WFHttpAsyncTask<JSONObject> {
        private int payType;
        private WFPayParams mParams;
        private ProgressDialog mProgressDialog;
        private WFThirdPay.Callback thirdPayCallback;
        
        public CheckOrderThirPayHttpAsyncTask(Context context,int payType,WFPayParams params
                ,ProgressDialog progressDialog,WFThirdPay.Callback thirdPayCallback) {
            super(context,false,false);
            this.payType = payType;
            this.mParams = params;
            this.mProgressDialog = progressDialog;
            this.thirdPayCallback = thirdPayCallback;
        }


        private void dismissDialog()
        {
            if(mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
        
        /**
         * Drops the callback, params and dialog once an outcome has been delivered, so the
         * finished task no longer holds them.
         */
        private void recycleObj()
        {
            thirdPayCallback = null;
            mParams = null;
            mProgressDialog = null;
        }
        
        /**
         * Only one failure path runs: the third-party callback when present, otherwise onPayFail,
         * which reports event 403 and notifies the game.
         */
        public void callBackFailed(String errMsg)
        {
            WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackFailed");
            if (thirdPayCallback != null)
            {
            	WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask","thirdPayCallback.onPayFailed()");
                thirdPayCallback.onPayFailed();
            }
            else
            {
                onPayFail(errMsg);
            }
            recycleObj();
        }
        
        /**
         * Unlike the failure path, onPaySuccess runs even when thirdPayCallback is present, so the
         * game receives onPayResult on every success.
         */
        public void callBackSuccess()
        {
            WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackSuccess");
            if (thirdPayCallback != null)
            {
                WFLogUtil.iT("CheckOrderThirPayHttpAsyncTask","thirdPayCallback.onPaySuccess()");
                thirdPayCallback.onPaySuccess();
            }
            onPaySuccess(mParams);
            recycleObj();
        }
        
        
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dismissDialog();
            // mParams supplies the product id for the event, so it must be non-null at this point.
            if (null == result) {// 网络异常，查询的时候一般不提示网络异常，直接更正状态
                WFSubmitExtraDataUtil.submitOrSaveData(null, 404, "" + payType, null, "网络异常",
                        "" + mParams.getWfProductId());
                callBackFailed("网络异常");
            }else{
                try {
                    // The status is read from key "c": 0 means paid, and any other value is
                    // reported as "支付失败".
                    int resultCode = result.getInt("c");
                    if (resultCode == 0) {// 支付成功
                        callBackSuccess();
                    } else {
                        callBackFailed("支付失败");
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        
    }

    /**
    * 支付成功
    */
    protected void onPaySuccess(WFPayParams params) {
        // Both onPaySuccess and onPayFail set gameLastState back to "play".
        WFGameState.gameLastState = "play";
        // An empty paySdk is replaced with "141" and written back into params, so the int
        // conversions below read 141.
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(141 + "");
        }
        WFSubmitExtraDataUtil.submitOrSaveData(402,
                Integer.valueOf(params.getPaySdk()).intValue(),
                params.getWfProductId());
        WFAppEvents.getInstance().paySucess(params);
        // The result is built on the calling thread, and only the game callback is posted to the
        // main thread, which is why payResult is final.
        final WFPayResult payResult = new WFPayResult();
        payResult.setProductID(params.getWfProductId());
        payResult.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        payResult.setPrice(params.getCpPrice());
        payResult.setProductName(params.getCpProductName());
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFSDK.getInstance().onPayResult(payResult);
            }
        });
    }
    
    /**
    * 支付失败
    * @param desc 失败原因
    */
    protected void onPayFail(String desc) {
        WFGameState.gameLastState = "play";
        // This overload always reports pay sdk "141" with event 403 and passes null params to
        // WFAppEvents.
        WFSubmitExtraDataUtil.submitOrSaveData(null, 403, 141 + "", null, desc,
                null);
        WFSDK.getInstance().onResult(11, desc);
        WFAppEvents.getInstance().payFail(null);
    }
    
    /**
    * 支付失败
    * @param params
    * @param desc
    */
    protected void onPayFail(WFPayParams params,String desc){
        // Unlike the one-argument overload, this one submits no event and hands the given params
        // to WFAppEvents.
        WFSDK.getInstance().onResult(11, desc);
        WFGameState.gameLastState = "play";
        WFAppEvents.getInstance().payFail(params);
    }
}
