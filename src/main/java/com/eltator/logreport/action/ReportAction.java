/*
 * Holds the string codes for analytics events, grouped by the section headings into launch types,
 * login and account screens, pay, activity pages, customer service and exit, plus a few
 * purchase-related keys. Every member is a public static final String, so nothing is computed or
 * stored at runtime. Most codes are numeric strings that step by ten from "20" to "670", with "9",
 * "10", "12" and "13" outside that run, while a few constants hold their own names or short keys
 * as values.
 */
package com.eltator.logreport.action;

/**
 * Only constants, with no methods or instance state. Because these are compile-time constants,
 * Java copies the values into each class that uses them when that class is compiled, so a changed
 * value takes effect there only after that class is rebuilt. Declaration order is not value order:
 * "210" follows "220" and "230", and "610" follows "620".
 */
public class ReportAction {
    //===========基础=================
    public static final String SDK_FLAG_FIRST_START = "SDK_FLAG_FIRST_START";


    /**
     * 启动类型-首次启动
     */
    public static final String SDK_FIRST_START = "9";
    /**
     * 启动类型-正常启动
     */
    public static final String SDK_START = "10";
    /**
     * Like SDK_FLAG_FIRST_START, this holds its own name as its value, so it can never equal any
     * of the numeric codes.
     */
    public static final String SDK_SESSION = "SDK_SESSION";

    //===========登录=================

    /**
     * 打开注册页面 页面打开量
     */
    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    /**
     * 打开登录页面 页面打开量
     */
    public static final String SDK_VIEW_OPEN_LOGIN = "30";

    /**
     * 关闭登录页面 页面关闭量
     */
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";

    /**
     * 随机账号点击量
     */
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";


    /**
     * 注册点击量
     */
    public static final String SDK_ACTION_CLICK_REGISTER = "60";

    /**
     * 登录手机号码点击量
     */
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";

    /**
     * 获取验证码 点击量
     */
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";

    /**
     * 登录按钮点击量
     */
    public static final String SDK_ACTION_CLICK_LOGIN = "90";


    /**
     * 已有账号点击量
     */
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";

    /**
     * 忘记密码点击量
     */
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";


    /**
     * 确认找回密码点击量
     */
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";

    /**
     * 强制实名制弹窗 页面打开量
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";

    /**
     * 强制绑定手机弹窗 页面打开量
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";
    /**
     * 悬浮窗 点击量
     */
    public static final String SDK_ACTION_CLICK_FLOAT = "150";


    /**
     * 消息通知信息弹窗 页面打开量
     */
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    /**
     * 充值记录 点击量
     */
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";

    //===========★★★ 支付★★★=================
    /**
     * 充值记录 页面打开量
     */
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";


    /**
     * 用户中心 点击量
     */
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";

    /**
     * 账号信息 页面打开量
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";

    /**
     * 账号升级引导页 页面打开量
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";

    /**
     * 账号升级页面 页面打开量
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";

    /**
     * 账号升级 点击量
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";


    /**
     * 账号升级页面 获取验证码 点击量
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";

    /**
     * 账号升级页面 升级账号 点击量
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";

    /**
     * 修改密码 点击量
     */
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";

    /**
     * 修改密码引导页 页面打开量
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";

    /**
     * 修改密码 页面打开量
     */
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";
    /**
     * 提交修改密码 点击量
     */
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";

    /**
     * 绑定手机号 页面打开量
     */
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";
    /**
     * 绑定手机号 获取验证码 点击量
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";

    /**
     * 绑定手机号 绑定 点击量
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";


    /**
     * 实名认证 点击量
     */
    public static final String SDK_ACTION_CLICK_REALNAME = "340";

    /**
     * 实名认证 页面打开量
     */
    public static final String SDK_VIEW_OPEN_REALNAME = "350";

    /**
     * 提交实名认证 点击量
     */
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";
    /**
     * 注销 点击量
     */
    public static final String SDK_ACTION_CLICK_LOGOUT = "370";

    //===========活动信息=================
    /**
     * 官网 点击量
     */
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    /**
     * 官网 页面打开量
     */
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";

    /**
     * 礼包 点击量
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";
    /**
     * 礼包加载 页面打开量
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";

    /**
     * 礼包详情 点击量
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";


    /**
     * 领取礼包 点击量
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";

    /**
     * 保存礼包 点击量
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";

    /**
     * 保存礼包 页面打开量
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";

    /**
     * 公告 点击量
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";


    /**
     * 最新消息 点击量
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";

    /**
     * 最新消息 页面打开量
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";

    /**
     * 历史消息 点击量
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";

    /**
     * 历史消息 页面打开量
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";

    /**
     * 盒子 点击量
     */
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";

    /**
     * 盒子 页面打开量
     */
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";

    /**
     * 联系客服 点击量
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";

    /**
     * 联系客服 页面打开量
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";

    /**
     * 电话客服 点击量
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";

    /**
     * 电话客服 打开量
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";


    /**
     * QQ客服 点击量
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";

    /**
     * qq客服 打开量
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";

    /**
     * QQ群客服 点击量
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";


    /**
     * 在线客服 打开量
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";

    /**
     * 在线客服 点击量
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";

    /**
     * 退出sdk 点击量
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";


    /**
     * 退出sdk 打开量
     */
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";


    /**
     * 退出 取消 点击量
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";

    /**
     * 退出 确认 点击量
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";


    /**
     * 退出 关闭 点击量
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";

    //===========扩展=================
    /**
     * 支付页面打开量
     */
    public static final String SDK_VIEW_PURCHASE_OPEN = "12";
    /**
     * 支付类型
     */
    public static final String SDK_ACTION_PURCHASE_TYPE = "13";

    /**
     * Holds its own name as its value, unlike the numeric purchase codes "12" and "13" declared
     * just above.
     */
    public static final String SDK_PURCHASE = "SDK_PURCHASE";


    /**
     * The value is the key "gameroleid"; anything written or read through this constant uses that
     * key, whatever the constant's name says.
     */
    public static final String SDK_PURCHASE_EXT_PAY_TYPE = "gameroleid";

    /**
     * 订单id
     */
    public static final String SDK_PURCHASE_EXT_ORDER_ID = "ornum";

    /**
     * Holds its own name as its value, unlike SDK_PURCHASE_EXT_ORDER_ID just above, whose value is
     * the short key "ornum".
     */
    public static final String SDK_PURCHASE_ID = "SDK_PURCHASE_ID";


}
