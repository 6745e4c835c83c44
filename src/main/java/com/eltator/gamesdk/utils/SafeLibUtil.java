/*
 * Reaches an optional device-verification library only through reflection, looking up its classes
 * by name at runtime. Every method catches all exceptions. When a class or method is missing, each
 * returns null or does nothing.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * 反射加载SafeVerify库
 */
public final class SafeLibUtil {
    private final static String PACKAGE_NAME = "com.hardy.safeverify";

    /**
     * The result is cached after the first non-null lookup. A null result causes the lookup to run
     * again on the next call.
     */
    private static String MAC_ADDRESS;

    /**
     * 获取设备说明
     *
     * @return JSONObject
     */
    public static JSONObject env(Context context) {
        JSONObject env = null;
        try {
            Class<?> safeManager = Class.forName(PACKAGE_NAME + ".SafeManager");
            Method method = safeManager.getDeclaredMethod("env", Context.class);
            method.setAccessible(true);
            // The method is static, so invoke takes null as its target.
            env = (JSONObject) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            TwLogUtils.e(e.getMessage());
        }
        return env;
    }

    /**
     * 获取设备说明 异步接口
     *
     * @param context        上下文
     * @param invoke         执行接口
     * @param loaderVerifier 类加载器
     */
    public static void env(Context context, InvocationHandler invoke, ClassLoader loaderVerifier) {
        try {
            Class<?> safeManager = Class.forName(PACKAGE_NAME + ".SafeManager");
            Class<?> call = Class.forName(PACKAGE_NAME + ".SafeManager$CallBack");
            // getMethod finds only public methods, unlike getDeclaredMethod in the synchronous
            // variant.
            Method method = safeManager.getMethod("env", Context.class, call);
            // The proxy forwards every callback call to the given handler. The supplied class
            // loader must be able to see the CallBack interface.
            Object object = Proxy.newProxyInstance(loaderVerifier,
                    new Class[]{call}, invoke);
            method.invoke(null, context, object);
        } catch (Exception e) {
            e.printStackTrace();
            TwLogUtils.e(e.getMessage());
        }
    }


    /**
     * 获取 MAC 地址
     *
     * @param context 上下文
     */
    public static String getMacAddress(Context context) {
        try {
            if (MAC_ADDRESS == null) {
                Class<?> macUtil = Class.forName(PACKAGE_NAME + ".device.macaddress.MacAddressUtils");
                Method getMacAddress = macUtil.getDeclaredMethod("getMacAddress", Context.class);
                MAC_ADDRESS = (String) getMacAddress.invoke(null, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MAC_ADDRESS;
    }
}
