/*
 * Forwards analytics events to a plugin that init obtains from WFPluginFactory: registration,
 * login, payment start, failure and success, role data, store opening and named events. Every
 * forwarding method checks the plugin through isNullPlugin first. Any event sent before init, or
 * after the factory returned null, is only logged and dropped.
 */
package com.wf.sdk.plug;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * Desc:       SDK事件统计插件
 */
public class WFAppEvents {
    private static final String TAG = WFAppEvents.class.getSimpleName();
    private static WFAppEvents instance;
    private WFIAppEvents appEventsPlugin;

    private WFAppEvents() {
    }

    public static WFAppEvents getInstance() {
        if (instance == null) {
            instance = new WFAppEvents();
        }
        return instance;
    }

    /**
     * Logs when the plugin is missing; every public method uses this as its guard.
     */
    private boolean isNullPlugin() {
        boolean isNullPlugin = false;
        if (appEventsPlugin == null) {
            WFLogUtil.iT(TAG, "AppEventsPlugin is null");
            isNullPlugin = true;
        }
        return isNullPlugin;
    }

    /**
     * 初始化插件
     */
    public void init() {
        // The factory result is cast to WFIAppEvents, so whatever initPlugin returns for 7 must
        // implement that interface, or the cast throws ClassCastException.
        appEventsPlugin = (WFIAppEvents) WFPluginFactory.getInstance().initPlugin(7);
        if (!isNullPlugin()) {
            // Only the plugin's own init is posted to the UI thread of the SDK context; the event
            // methods call the plugin on whichever thread calls them.
            WFSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appEventsPlugin.init();
                }
            });
        }
    }

    /**
     * 注册事件
     *
     * @param userId 游戏用户唯一标识
     */
    public void register(String userId) {
        if (!isNullPlugin()) {
            appEventsPlugin.register(userId);
        }
    }

    /***
     * 登录事件
     * @param userId 游戏用户唯一标识
     */
    public void login(String userId) {
        if (!isNullPlugin()) {
            appEventsPlugin.login(userId);
        }
    }

    /***
     * 支付开始事件
     * @param params 充值参数
     */
    public void payStart(WFPayParams params) {
        if (!isNullPlugin()) {
            appEventsPlugin.payStart(params);
        }
    }


    /***
     * 支付失败事件
     * @param params 充值参数
     */
    public void payFail(WFPayParams params) {
        if (!isNullPlugin()) {
            appEventsPlugin.payFail(params);
        }
    }

    /***
     * 支付成功事件
     * @param params 充值参数
     */
    public void paySucess(WFPayParams params) {
        if (!isNullPlugin()) {
            appEventsPlugin.paySucess(params);
        }
    }

    /***
     * 角色事件
     * @param userRoleInfo 角色信息
     */
    public void setEvent(WFUserRoleInfo userRoleInfo) {
        if (!isNullPlugin()) {
            appEventsPlugin.setEvent(userRoleInfo);
        }
    }

    /***
     * 打开商店
     */
    public void toOLStore() {
        if (!isNullPlugin()) {
            appEventsPlugin.toOLStore();
        }
    }

    /***
     * 用户行为分析打点
     */
    public void setEvent(String eventName) {
        if (!isNullPlugin()) {
            appEventsPlugin.setEvent(eventName);
        }
    }
}
