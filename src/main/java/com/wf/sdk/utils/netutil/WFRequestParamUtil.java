/*
 * Builds WFRequestBean objects for login and payment-order requests by filling short-keyed
 * parameters from the WFSDK singleton, the current user's role data and device identifiers, then
 * setting the target URL. Every URL is the SDK's online host plus a numeric path segment and the
 * channel name: /z/1 for login, /z/2 for ordering, /z/3 for the channel callback and /z/5 for
 * order queries. The public pay overloads supply defaults such as an empty pay version and pay
 * type 141, then pass to one of two full getPayRequesBeanBySdkName methods. Those call the private
 * getPayRequestBean for the common fields and then add the order URL and the two callback
 * parameters.
 */
package com.wf.sdk.utils.netutil;

import android.provider.Settings;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;

/**
 * 网络请求参数组装工具
 * 负责创建登录参数、下单参数
 */
public class WFRequestParamUtil {
    /**
     * Login version sent as "f" when callers use the two-argument login overload.
     */
    private static final String sdknameDefaultVersion = "110";
    /**
     * Path segment for the callback URL when no SDK version is given; e.g. name "x" with version
     * "" gives host + "/z/3/x/1/".
     */
    private static final String payDefaultVersion = "1";
    /**
     * Logs from this class are tagged with WFRequestBean's simple name.
     */
    private static final String TAG = WFRequestBean.class.getSimpleName();

    /**
     * Called only to fill the "g1" order parameter, logging the URL before returning it.
     */
    private static String getChannelCallbackUrl(String sdkName, String sdkVersion) {
        String returnUrl = getOnlineChannelCallbackUrl(sdkName, sdkVersion);
        WFLogUtil.iT(TAG, "渠道回调地址： " + returnUrl);
        return returnUrl;
    }

    /**
     * 根据渠道名获得渠道登录参数
     *
     * @param context
     * @param name
     * @return
     */
    public static WFRequestBean getLoginRequesBeanBySdkName(Object context, String name) {
        return getLoginRequesBeanBySdkName(context, name, sdknameDefaultVersion);
    }


    /**
     * 根据包名获取登录的参数
     */
    public static WFRequestBean getLoginRequesBeanBySdkName(Object context, String sdkName, String sdkVersion) {
        // The context argument is passed through as the free-form "e" value and the version goes
        // into "f", so nothing here reads it as an Android Context.
        WFRequestBean bean = getLoginRequestBean(sdkVersion, context);
        // The URL is set after the parameters; e.g. name "abc" gives host + "/z/1/abc/".
        bean.setUrl(getOnlineLoginUrl(sdkName));
        return bean;
    }


    /**
     * 获取渠道登录请求的参数
     *
     * @param name       渠道版本
     * @param jsonObject 其它参数，传递到渠道
     * @return
     */
    public static WFRequestBean getLoginRequestBean(String name, Object jsonObject) {
        WFRequestBean bean = new WFRequestBean();
        // Login sends the app id under "a_", while the order bean uses "a" for the same value, so
        // the two key sets differ.
        bean.addParam("a_", WFSDK.getInstance().getSefSDKAppID());//传入游戏的appid
        bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());//渠道的appid
        // Fixed value 141, the same number the NameAndChannelPayType overloads pass as pay type.
        bean.addParam("c", 141);
        bean.addParam("d", WFSDK.getInstance().getCurrChannel());//渠道号
        // Without the SDK context both device ids fall back to the literal "unknown", so the keys
        // are always present.
        if (WFSDK.getInstance().getContext() != null) {
            bean.addParam("androidId", Settings.Secure.getString(WFSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            bean.addParam("imei", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
        } else {
            bean.addParam("androidId", "unknown");//传入手机的ID
            bean.addParam("imei", "unknown");//传入手机的imei
        }
        bean.addParam("f", name);//渠道版本
        bean.addParam("e", jsonObject);//其它参数，传递到渠道
        return bean;
    }

    /**
     * 获取渠道回调的url
     *
     * @param name 包名（如qqwallet））
     * @return
     */
    private static String getOnlineChannelCallbackUrl(String name, String sdkVersion) {
        String callbackUrl;
        // TextUtils.isEmpty treats null and "" alike; e.g. version "2" gives host + "/z/3/" + name
        // + "/2/", and null gives ".../1/".
        if (!TextUtils.isEmpty(sdkVersion)) {
            callbackUrl = WFSDK.getInstance().getOLHost() + "/z/3/" + name + "/" + sdkVersion + "/";
        } else {
            callbackUrl = WFSDK.getInstance().getOLHost() + "/z/3/" + name + "/" + payDefaultVersion + "/";
        }
        return callbackUrl;
    }


    /**
     * 获取渠道登录的url
     *
     * @param name 包名（如qqwallet））
     * @return
     */
    private static String getOnlineLoginUrl(String name) {
        String loginUrl = WFSDK.getInstance().getOLHost() + "/z/1/" + name + "/";
        WFLogUtil.iT(TAG, "登录验证地址： " + loginUrl);
        return loginUrl;
    }


    /**
     * 获取渠道下单的url
     *
     * @param name 包名（如qqwallet））
     * @return
     */
    private static String getOnlinePayOrderUrl(String name) {
        String payOrderUrl = WFSDK.getInstance().getOLHost() + "/z/2/" + name + "/";
        WFLogUtil.iT("", "网游下单地址： " + payOrderUrl);
        return payOrderUrl;
    }


    /**
     * 获取订单查询的url
     *
     * @param name 渠道名字
     * @return
     */
    public static String getQueryOrderUrl(String name) {
        String queryOrderUrl = WFSDK.getInstance().getOLHost() + "/z/5/" + name + "/";
        WFLogUtil.iT(TAG, "订单查询地址:" + queryOrderUrl);
        return queryOrderUrl;
    }


    public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(Object paramJson, String name, WFPayParams wfPayParams) {
        // An empty pay version makes the callback URL use the default segment "1".
        return getPayRequesBeanBySdkName(paramJson, name, "", 141, wfPayParams);
    }


    public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(String name, WFPayParams wfPayParams) {
        return getPayRequesBeanBySdkName(null, name, "", 141, wfPayParams);
    }


    public static WFRequestBean getPayRequesBeanBySdkName(Object jsonObject, String name, int channelPayType, WFPayParams wfPayParams) {
        return getPayRequesBeanBySdkName(jsonObject, name, "", channelPayType, wfPayParams);
    }


    /**
     * 获取网游下单的请求参数
     *
     * @param jsonObject
     * @param name
     * @param payVertion
     * @param channelPayType
     * @param wfPayParams
     * @return
     */
    public static WFRequestBean getPayRequesBeanBySdkName(Object jsonObject, String name, String payVertion, int channelPayType, WFPayParams wfPayParams) {
        // Returns null when name is null or empty or wfPayParams is null, so callers must check
        // the result before use.
        WFRequestBean wfRequestBean = null;
        if (!TextUtils.isEmpty(name) && wfPayParams != null) {

            // Arguments map by position: payVertion fills getPayRequestBean's wfProductId slot and
            // goes out as "n", while the product id from wfPayParams fills channelProdId and goes
            // out as "f".
            wfRequestBean = getPayRequestBean(jsonObject, payVertion, wfPayParams.getWfProductId(), channelPayType, wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
            wfRequestBean.setUrl(getOnlinePayOrderUrl(name));
            wfRequestBean.addParam("g", wfPayParams.getCpPayNotifyUrl());//游戏的支付回调地址
            // The callback URL uses the same payVertion that was sent as "n".
            wfRequestBean.addParam("g1", getChannelCallbackUrl(name, payVertion));

        } else {
            WFLogUtil.iT(TAG, "下单必要参数缺失");
        }
        return wfRequestBean;
    }

    /**
     * Same as the method above, except that the callback URL takes its segment from version while
     * payVertion still goes into "n".
     */
    public static WFRequestBean getPayRequesBeanBySdkName(Object jsonObject, String name, String version, String payVertion, int channelPayType, WFPayParams wfPayParams) {
        WFRequestBean wfRequestBean = null;
        if (!TextUtils.isEmpty(name) && wfPayParams != null) {

            wfRequestBean = getPayRequestBean(jsonObject, payVertion, wfPayParams.getWfProductId(), channelPayType, wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
            wfRequestBean.setUrl(getOnlinePayOrderUrl(name));
            wfRequestBean.addParam("g", wfPayParams.getCpPayNotifyUrl());
            wfRequestBean.addParam("g1", getChannelCallbackUrl(name, version));

        } else {
            WFLogUtil.iT(TAG, "下单必要参数缺失");
        }
        return wfRequestBean;
    }

    /**
     * 包名对应的下单接口
     */
    public static WFRequestBean getPayRequesBeanBySdkName(String name, int channelPayType, WFPayParams wfPayParams) {
        return getPayRequesBeanBySdkName(null, name, "", channelPayType, wfPayParams);
    }


    /**
     * 包名、渠道版本对应的下单接口
     */
    public static WFRequestBean getPayRequesBeanBySdkName(String name, String sdkVersion, int channelPayType, WFPayParams wfPayParams) {
        // sdkVersion is used twice, both as the "n" value and as the callback URL segment.
        return getPayRequesBeanBySdkName(null, name, sdkVersion, channelPayType, wfPayParams);
    }


    /**
     * 获取渠道下单的JSONObject参数
     *
     * @param jsonObject     游戏传递过来的参数
     * @param wfProductId    平台的商品ID
     * @param channelProdId  渠道商品ID
     * @param channelPayType 渠道号
     * @param cpExtension    游戏cp透传信息
     * @param totalPrice
     * @return
     */
    private static WFRequestBean getPayRequestBean(Object jsonObject, String wfProductId, String channelProdId, int channelPayType, String cpExtension, int totalPrice) {
        WFRequestBean bean = new WFRequestBean();
        bean.addParam("a", WFSDK.getInstance().getSefSDKAppID());//传入游戏的appid
        bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());//渠道的appid
        bean.addParam("d", WFSDK.getInstance().getCurrChannel());//渠道号
        // Each role field falls back to "0" when no role data is set; getExtraData is called again
        // for every field.
        bean.addParam("k", WFUser.getInstance().getExtraData() == null ? "0" : WFUser.getInstance().getExtraData().getRoleID());
        bean.addParam("l", WFUser.getInstance().getExtraData() == null ? "0" : WFUser.getInstance().getExtraData().getZoneId());
        bean.addParam("m", WFUser.getInstance().getExtraData() == null ? "0" : WFUser.getInstance().getExtraData().getServerID());
        bean.addParam("r", WFUser.getInstance().getExtraData() == null ? "0" : WFUser.getInstance().getExtraData().getRoleLevel());
        bean.addParam("j", WFUser.getUserId());
        // Without a context "s" is left out entirely, while "c" is still sent as "unknown".
        if (WFSDK.getInstance().getContext() != null) {
            bean.addParam("s", WFDeviceUtil.getVersionCode(WFSDK.getInstance().getContext()));//app版本号
            bean.addParam("c", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));//IMEI
        } else {
            bean.addParam("c", "unknown");//IMEI
        }
        bean.addParam("h", 1);//参数类型（1：json；0：urlencode）
        bean.addParam("n", wfProductId);//平台的商品ID
        bean.addParam("o", totalPrice);//商品的金额--单位:分
        bean.addParam("f", channelProdId);//渠道商品ID
        // The pay type is sent as a string, e.g. 141 becomes "141", while the price "o" stays an
        // int in cents.
        bean.addParam("e", channelPayType + "");//渠道号
        bean.addParam("t", jsonObject);//其它参数，传递的到渠道
        bean.addParam("i", cpExtension);//游戏透传参数，回调时原样返回
        return bean;
    }
}
