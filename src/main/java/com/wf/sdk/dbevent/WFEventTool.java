/*
 * Builds event records and queues them in the local event store. A caller passes a JSON object to
 * setOlEvent. getBaseEventBean stamps a new bean with the current session id, the next session
 * index and the wall-clock time. addEvent then turns the JSON into text in event_data and hands
 * the bean to the WFEventDaoDbImpl singleton for insertion. EventType gathers the numeric codes
 * for each tracked event.
 */
package com.wf.sdk.dbevent;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFEventBean;

import org.json.JSONObject;

/**
 * The EVENT_* and TYPE constants map readable names onto compact key strings for event JSON. Only
 * the string values appear in stored data, so renaming a constant leaves storage unchanged, but
 * changing a value changes the keys written.
 */
public class WFEventTool {
    // 事件数据字段键
    public static final String EVENT_DEVICE_ID = "b12";
    public static final String EVENT_DEVICE_TYPE = "b11";
    public static final String EVENT_OAID = "b13";
    public static final String EVENT_REAL_IMEI = "b14";
    public static final String EVENT_WF_ANDROID_ID = "b6";
    public static final String EVENT_WF_CHANNEL_ID = "a6";
    public static final String EVENT_WF_CONTENT = "e6";
    public static final String EVENT_WF_CPU_INFO = "d3";
    public static final String EVENT_WF_CP_ROLEID = "c8";
    public static final String EVENT_WF_CP_ROLE_BALANCE = "c19";
    public static final String EVENT_WF_CP_ROLE_CREATIME = "c17";
    public static final String EVENT_WF_CP_ROLE_FRIEND_NUM = "c26";
    public static final String EVENT_WF_CP_ROLE_GENDER = "c25";
    public static final String EVENT_WF_CP_ROLE_GUILDID = "c21";
    public static final String EVENT_WF_CP_ROLE_GUILD_NAME = "c22";
    public static final String EVENT_WF_CP_ROLE_LEVEL = "c11";
    public static final String EVENT_WF_CP_ROLE_NAME = "c16";
    public static final String EVENT_WF_CP_ROLE_POWER = "c20";
    public static final String EVENT_WF_CP_ROLE_PROFESSIONID = "c23";
    public static final String EVENT_WF_CP_ROLE_PROFESSION_NAME = "c24";
    public static final String EVENT_WF_CP_ROLE_VIP = "c18";
    public static final String EVENT_WF_CP_SERVERID = "c9";
    public static final String EVENT_WF_CP_SERVER_NAME = "c15";
    public static final String EVENT_WF_CP_ZONEID = "c13";
    public static final String EVENT_WF_CP_ZONE_NAME = "c14";
    public static final String EVENT_WF_ERR_CLASS_NAME = "e2";
    public static final String EVENT_WF_ERR_CODE = "d15";
    public static final String EVENT_WF_ERR_LINE_NUMBER = "e3";
    public static final String EVENT_WF_ERR_METHOD_NAME = "e7";
    public static final String EVENT_WF_ERR_MSG = "d2";
    public static final String EVENT_WF_ESCEPTION_CLASS_NAME = "e4";
    public static final String EVENT_WF_FIRST_STARTUP_TIME = "d7";
    public static final String EVENT_WF_IMEI = "b4";
    public static final String EVENT_WF_LANG = "b3";
    public static final String EVENT_WF_LAST_ACTION = "e1";
    public static final String EVENT_WF_LAST_STATE = "d10";
    public static final String EVENT_WF_MEM_INFO = "d11";
    public static final String EVENT_WF_NET_TYPE = "a8";
    public static final String EVENT_WF_OCCUR_TIME = "a9";
    public static final String EVENT_WF_OS_VERSION = "b2";
    public static final String EVENT_WF_OS_VERSION_NAME = "c10";
    public static final String EVENT_WF_PAY_AMOUNT = "d14";
    public static final String EVENT_WF_PAY_CODE = "b8";
    public static final String EVENT_WF_PAY_ORDER = "d13";
    public static final String EVENT_WF_PAY_SDK = "d1";
    public static final String EVENT_WF_PHONE_MODEL = "b1";
    public static final String EVENT_WF_RUNTIME_MILLISECONDS = "d8";
    public static final String EVENT_WF_SDK_APP_ID = "a4";
    public static final String EVENT_WF_SDK_SUB_APP_ID = "a5";
    public static final String EVENT_WF_SDK_VERSION = "d4";
    public static final String EVENT_WF_SDK_VERSION_ACCOUNT = "d5";
    public static final String EVENT_WF_SDK_VERSION_PAY = "d6";
    /**
     * The bean's sid and sid_index columns are filled from WFApplication in getBaseEventBean,
     * whatever these keys hold inside the JSON.
     */
    public static final String EVENT_WF_SID = "a1";
    public static final String EVENT_WF_SID_INDEX = "a2";
    public static final String EVENT_WF_SUB_CHANNEL_ID = "a7";
    public static final String EVENT_WF_TAGS = "e8";
    public static final String EVENT_WF_USER_ID = "c12";
    public static final String EVENT_WF_VERSION_CODE = "a11";
    public static final String EVENT_WF_VERSION_NAME = "a10";
    public static final String TYPE = "a3";
    private static final String TAG = WFEventTool.class.getSimpleName();
    /**
     * Codes cluster by area: 0–5 for init, exit and pay start, 100s for registration and WeChat
     * auth, 200s for login, 300s for role and zone, 400s for payment, 500s for sharing, 1100s for
     * the terms dialog and quick or phone login, and 2000s for the floating ball. Payment runs
     * from 400 to 406, with coupon screens at 407 to 409. Apart from the 247 alias, every value is
     * distinct, so a new code must also avoid every derived value.
     */
    public class EventType {
        //初始化相关--------------------------
        //进入游戏初始化前
        public static final int TYPE_BEFOE_INIT = 0;
        //初始化请求
        public static final int TYPE_INIT = 1;
        //退出
        public static final int TYPE_EXIT = 2;
        //开始支付
        public static final int TYPE_PAY_START = 3;
        //支付 成功
        public static final int TYPE_PAY_SUCCESS = 4;
        //支付 失败
        public static final int TYPE_PAY_FAIL = 5;
        //角色相关---------------------
        //创建 角色
        public static final int TYPE_CREATE_ROLE = 150;
        //创建 角色 成功以后进入游戏
        public static final int TYPE_CREATE_ROLE_SUC = 101;
        //创建 角色 失败
        public static final int TYPE_CREATE_ROLE_FAIL = 154;
        //登陆角色
        public static final int TYPE_LOGIN_ROLE = 250;
        //新登录接入成功
        public static final int TYPE_SDK_REGIST_SUC = 247;
        /**
         * Alias with the same value, 247, so both names stand for one event.
         */
        public static final int TYPE_SDK_REGISTER_SUC = TYPE_SDK_REGIST_SUC;
        //新登录接入登录成功
        public static final int TYPE_SDK_LOGIN_SUC= 248;
        //登陆角色成功
        public static final int TYPE_LOGIN_ROLE_SUC = 201;
        //登陆角色失败
        public static final int TYPE_LOGIN_ROLE_FAIL = 254;
        //入区
        public static final int TYPE_ENTER_ZONE = 310;
        //入区成功
        public static final int TYPE_ENTER_ZONE_SUC = 312;
        //入区失败
        public static final int TYPE_ENTER_ZONE_FAIL = 314;
        //角色升级
        public static final int TYPE_ROLE_UPGRADE = 1101;
        //获取角色
        public static final int TYPE_GET_RONE = 300;

        /**
         * Success and failure are the base plus 2 and plus 4, so 300 gives 302 and 304.
         */
        public static final int TYPE_GET_RONE_SUC = TYPE_GET_RONE + 1 * 2;

        public static final int TYPE_GET_RONE_FAIL = TYPE_GET_RONE + 2 * 2;

        //第一次进入完成新手完成
        public static final int TYPE_FINISH_GREENHAND = 1001;

        //快速注册
        public static final int TYPE_QUICK_REGISTER = 100;

        /**
         * Same +2 and +4 pattern: 102 and 104.
         */
        public static final int TYPE_QUICK_REGISTER_SUC = TYPE_QUICK_REGISTER + 1 * 2;

        public static final int TYPE_QUICK_REGISTER_FAIL = TYPE_QUICK_REGISTER + 2 * 2;

        //微信授权
        public static final int TYPE_WX_AUTH = 120;

        /**
         * Gives 122 and 124.
         */
        public static final int TYPE_WX_AUTH_SUC = TYPE_WX_AUTH + 1 * 2;

        public static final int TYPE_WX_AUTH_FAIL = TYPE_WX_AUTH + 2 * 2;

        //客户端注册账户
        public static final int TYPE_REGISTER = 110;

        /**
         * Gives 112 and 114, which fall between the 100 and 120 groups without overlapping them.
         */
        public static final int TYPE_REGISTER_SUC = TYPE_REGISTER + 1 * 2;

        public static final int TYPE_REGISTER_FAIL = TYPE_REGISTER + 2 * 2;

        //WX登陆
        public static final int TYPE_WX_LOGIN = 220;

        /**
         * Gives 222 and 224.
         */
        public static final int TYPE_WX_LOGIN_SUC = TYPE_WX_LOGIN + 1 * 2;

        public static final int TYPE_WX_LOGIN_FAIL = TYPE_WX_LOGIN + 2 * 2;


        //渠道登陆
        public static final int TYPE_CHANNEL_LOGIN = 200;

        /**
         * Gives 202. The cancel code below is 200 + 8 = 208, one above the 207 back-to-login code.
         */
        public static final int TYPE_CHANNEL_LOGIN_SUC = TYPE_CHANNEL_LOGIN + 1 * 2;

        //回到登陆界面
        public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;

        public static final int TYPE_CHANNEL_LOGIN_CANCEL = TYPE_CHANNEL_LOGIN + 4 * 2;

        /**
         * 206 and 205 fall inside the 200–208 channel-login range without matching 202, 207 or
         * 208.
         */
        public static final int TYPE_SELF_LOGIN_SHOW = 206;
        public static final int TYPE_GAME_ACLL_LOGIN = 205;
        //登录-登录
        public static final int TYPE_LOGIN = 210;

        /**
         * The offsets differ here: success is 210 + 2 = 212, cancel 213 and failure 214, and the
         * phone-code group starts at 217.
         */
        public static final int TYPE_LOGIN_SUC = TYPE_LOGIN + 1 * 2;

        public static final int TYPE_LOGIN_CANCEL = TYPE_LOGIN + 3 * 1;

        public static final int TYPE_LOGIN_FAIL = TYPE_LOGIN + 4 * 1;

        //手机验证码登录获取验证码
        public static final int TYPE_PHONE_LOGIN_GET_CODE = 217;

        /**
         * Base plus 1 and plus 2 give 218 and 219.
         */
        public static final int TYPE_PHONE_LOGIN_GET_CODE_SUCCESS = TYPE_PHONE_LOGIN_GET_CODE + 1 * 1;

        public static final int TYPE_PHONE_LOGIN_CLICK = TYPE_PHONE_LOGIN_GET_CODE + 2 * 1;

        //快速登陆
        public static final int TYPE_QUICK_LOGIN = 1131;

        /**
         * Gives 1132; the phone-login pair at 1134 and 1135 follows.
         */
        public static final int TYPE_QUICK_LOGIN_SUCCESS = TYPE_QUICK_LOGIN + 1 * 1;

        //手机验证码登陆
        public static final int TYPE_PHONE_LOGIN = 1134;
        public static final int TYPE_PHONE_LOGIN_SUCCESS = TYPE_PHONE_LOGIN + 1 * 1;


        //支付相关-------------------------
        //开始 正常 支付
        public static final int TYPE_PAY_OL = 400;
        //开始 SDK 自己支付
        public static final int TYPE_PAY_OL_SDKSELF_PAY = TYPE_PAY_OL + 1 * 1;
        //成功 sdk支付
        public static final int TYPE_PAY_OL_SUC = TYPE_PAY_OL + 1 * 2;
        //取消 sdk 自己的支付
        public static final int TYPE_PAY_OL_CANCEL = TYPE_PAY_OL + 1 * 3;
        //失败 sdk支付 支付错误
        public static final int TYPE_PAY_OL_FAIL = TYPE_PAY_OL + 1 * 4;
        //渠道 sdk取消支付
        public static final int TYPE_PAY_OL_THIRD_CANCEL = TYPE_PAY_OL + 1 * 5;
        //渠道 SDK 未知支付接口
        public static final int TYPE_PAY_OL_UNKNOW = TYPE_PAY_OL + 1 * 6;
        //选择优惠券
        public static final int TYPE_SELECT_COUPON = 409;
        //展示优惠券列表
        public static final int TYPE_SHOW_COUPON_LIST = 408;
        //展示优惠规则
        public static final int TYPE_SHOW_COUPON_RULES = 407;
        //用户协议-------------------------------
        public static final int TYPE_SHOW_TERMS_DIALOG = 1120;

        //同意
        public static final int TYPE_SHOW_TERMS_AGREE= TYPE_SHOW_TERMS_DIALOG+1;
        //不同意
        public static final int TYPE_SHOW_TERMS_DISAGREE= TYPE_SHOW_TERMS_DIALOG+2;
        //确认不同意
        public static final int TYPE_SHOW_TERMS_CONFIRM_DISAGREE=TYPE_SHOW_TERMS_DIALOG+3;
        //取消不同意
        public static final int TYPE_SHOW_TERMS_CANCEL_DISAGREE=TYPE_SHOW_TERMS_DIALOG+4;



        //悬浮球--------------------------------
        public static final int TYPE_SHOW_FLOATVIEW = 2001;
        //悬浮球点击
        public static final int TYPE_CLICK_FLOATVIEW = TYPE_SHOW_FLOATVIEW + 1 *1;
        //个人中心被点击
        public static final int TYPE_CLICK_USERCENTER = TYPE_SHOW_FLOATVIEW + 2 * 1;
        //帐号中心被点击
        public static final int TYPE_CLICK_ACCOUNTCENTER = TYPE_SHOW_FLOATVIEW + 3 * 1;
        //微信 好友邀请----------------------------
        //微信好友被点击
        public static final int TYPE_SHARE_WX_ONE_FRIEND= 510;
        //微信朋友圈被点击
        public static final int TYPE_SHARE_WX_MOMENT= TYPE_SHARE_WX_ONE_FRIEND+2 * 1;

        /**
         * Gives 514. Together with 512 for moments and the success codes 515 and 517, sharing
         * spans 510 to 517.
         */
        public static final int TYPE_SHARE_QQ_ZONE= TYPE_SHARE_WX_ONE_FRIEND+4 * 1;
        //分享到QQ空间成功
        public static final int TYPE_SHARE_QQ_ZONE_SUCCESS= TYPE_SHARE_WX_ONE_FRIEND+5 * 1;

        /**
         * Gives 516, with QQ friend success at 517.
         */
        public static final int TYPE_SHARE_QQ= TYPE_SHARE_WX_ONE_FRIEND+6 * 1;
        //分享到QQ好友成功
        public static final int TYPE_SHARE_QQ_SUCCESS= TYPE_SHARE_WX_ONE_FRIEND+7 * 1;


        /**
         * 501 and 502 sit just below the sharing group's 510 base.
         */
        public static final int TYPE_CANCEL_SHARE_DIALGO= 501;

        public static final int TYPE_OPENG_SHARE_DIALGO= TYPE_CANCEL_SHARE_DIALGO+ 1 * 1;


    }

    /**
     * 添加游戏事件
     */
    private static void addEvent(WFEventBean eventBean, JSONObject eventJson) {
        // event_data holds the JSON text. findEventsByCounts parses it back and skips any row that
        // fails to parse. A null eventJson throws here.
        eventBean.event_data = eventJson.toString(); //将事件信息转换为String保存到eventBean中
        // The application from WFSDK matters only if this call creates the DAO singleton; later
        // calls reuse the existing instance and its helper.
        WFEventDaoDbImpl.getInstance(WFSDK.getInstance().getApplication()).addEvent(eventBean); //调用单例的addEvent()方法
    }


    /**
     * new 一个eventBean
     */
    private static WFEventBean getBaseEventBean() {
        WFEventBean eventBean = new WFEventBean();
        // sessionId ties the row to the current session. delOldTimeEvent later removes whole
        // sessions by this value.
        eventBean.sid = WFApplication.sessionId;
        // getAndIncrement returns the current counter and then advances it. If it holds 5, this
        // event gets 5 and the next gets 6.
        eventBean.sid_index = WFApplication.sid_index.getAndIncrement();
        // Epoch milliseconds, the unit the DAO compares against its dates-day cutoff.
        eventBean.occur_time = System.currentTimeMillis();
        return eventBean;
    }


    /**
     * 存游戏事件(TYPE)
     */
    public static void setOlEvent(JSONObject eventJson) {
        // Each call builds a fresh bean, so every stored event gets its own session index and
        // timestamp.
        addEvent(getBaseEventBean(), eventJson);
    }
}
