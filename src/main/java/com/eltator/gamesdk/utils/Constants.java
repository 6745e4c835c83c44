/*
 * Shared keys, request codes, handler message ids and permission lists used across the SDK. Most
 * strings are keys for stored values or launch parameters, the ints tag Handler messages,
 * fragments and activity requests, and the two permission arrays drive the checks in
 * CheckNeedPermissionStateUtils. Two booleans are mutable global flags rather than constants.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;

import com.eltator.gamesdk.net.service.BaseService;

public class Constants {

    public static final String ELTATOR_INFO = "eltator_info";
    //服务端下发字段
    public static final String GAME_RATE_ALIPAY = "eltator_rate_alipay";//支付宝充值比例
    public static final String GAME_RATE_SHENZHOUFU = "eltator_rate_shenzhoufu";//神州付充值比例
    public static final String GAME_RATE_JCARD  = "eltator_rate_jcard";//joycard充值比例
    public static final String GAME_COIN_NAME = "eltator_coin_name";//渠道货币名字
    public static final String GAME_COIN_EXCHANGE_RATE = "eltator_exchange_rate";//渠道币兑换人民币比例
    public static final String GAME_KEY = "eltator_game_key";
    public static final String GAME_NAME = "eltator_game_name";
    public static final String GAME_ID = "eltator_game_id";

    //登录
    public static final String ELTATOR_ACCOUNT = "eltator_account";
    public static final String ELTATOR_PASSWORD ="eltator_password";
    public static final String ELTATOR_ISTENCNET = "ELTATOR_ISTENCENT";
    public static final String ELTATOR_IMAGE_LENGTH = "eltator_image_length";
    public static final String ELTATOR_RESETPASSWORD_ACCOUNT = "eltator_resetpassword_account";
    public static final String ELTATOR_PHONE_BIND = "eltator_phone_bind";//手机绑定
    public static final String ELTATOR_IS_RESTART_SWITCH = "eltator_is_restart_switch_account";//切换账号之后是否不重启游戏
    //支付
    public static final int PERMISSIONSCODE = 10033;
    public static final int REQUEST_SCREENSHORT = 10032;
    public static final int PAYRESULTEND = 10033;
    public static final String ELTATOR_PAY_PRICE = "eltator_pay_price";
    //业务
    public static final String ELTATOR_CHANNELID = "ELTATOR_CHANNELID";
    public static final String ELTATOR_IS_LOGIN_FIRST = "eltator_islogin_first";
    //个人中心
    public static final String ELTATOR_PERSONCENTER_RADIOBUTTON_NUMBER = "eltator_personcenter_radiobutton_number";
    public static final String ELTATOR_CALLBACK = "eltator_callback";

    //礼包界面
    public static final String ELTATOR_RECHARGE_NUMBER = "eltator_recharge_number";

    //启动参数
    public static final String C_ID = "c_id";//联运渠道号
    public static final String S_ID = "s_id";//服id;
    public static final String U_ID = "u_id";

    public static final String ELTATOR_LAST_POP_STUTE = "eltator_last_pop_stute";
    public static final String ELTATOR_CHECKBOX_STUTE_TEMP = "eltator_checkbox_stute_temp";

    public static final String server_url = "https://msp.alipay.com/x.htm";
    /**
     * Not a compile-time constant: it is built from BaseService.BASETANWANPAY when this class is
     * first loaded.
     */
    public static final String return_url = BaseService.BASETANWANPAY + "/api_v2/sdk/rsync_alipay.php";
    /**
     * Mutable flags shared through static access; nothing in this class resets them.
     */
    public static boolean TWPAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;
    public static final String ALIPAYTAG = "AliPayTag";
    public static final String ELTATOR_ISSAVE = "eltator_issave";
    public static final String ELTATOR_LAST_IMG_PATH = "eltator_last_img_path";

    /**
     * Has a leading and trailing slash so it can be appended to a root directory, e.g. "/sdcard" +
     * ELTATOR_PATH gives "/sdcard/EltatorDownload/".
     */
    public static final String ELTATOR_PATH = "/EltatorDownload/";

    //SDK异常 上报状态
    public static final int HANDLER_SUCCESS = 1;
    /**
     * Failure codes are negative, -10000 and -9999, so they never clash with HANDLER_SUCCESS or
     * the positive message ids below.
     */
    public static final int HANDLER_ERROR = -10000;//无效登录失败
    public static final int HANDLER_NET_ERROR = -9999;//网络问题

    /**
     * These HANDLER ids and the FRAGMENT ids below together use each value from 10000 to 10031
     * once, except 10019; a new id needs an unused value, and 10032 and 10033 are already request
     * codes above.
     */
    public static final int HANDLER_FLOATPOSITION = 10000;
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_POPSHOW_RIGHT = 10003;
    public static final int HANDLER_PERSONCENTER = 10004;
    public static final int HANDLER_MSG = 10005;
    public static final int HANDLER_MSGUPDATA = 10006;
    public static final int HANDLER_GIFT = 10007;
    public static final int HANDLER_DOWNLOAD = 10008;
    public static final int HANDLER_GIFTPOP  = 10013;

    public static final int HANDLER_AFTERGITGIFT  = 10014;
    public static final int HANDLER_MSGUPDATAREFRESH=10015;
    public static final int HANDLER_AFTERGETGIFTREFRESH=10016;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_ATTACHLEAVEVIEW=10018;

    public static final int HANDLER_POP_SHOW=10020;

    public static final int HANDLER_POSITION_RIGHT=10022;
    public static final int HANDLER_FLOAT_MOVE=10023;
    /**
     * Out of order: 10021 sits between 10020 and 10022 in value.
     */
    public static final int HANDLER_FLOAT_SMALL=10021;
    public static final int HANDLER_POPDISMISS=10024;
    public static final int HANDLER_POP_HINT=10025;
    public static final int HANDLER_POSITION_LEFT=10026;
    public static final int HANDLER_POPSHOW_LEFT=10027;
    public static final int HANDLER_PHONE_ENTER=10028;
    public static final int HANDLER_GETPHONE_VERIFICATIONCODE=10029;
    public static final int HANDLER_PHONELOGIN=10030;
    public static final int HANDLER_GET_RANDOMACCOUNT = 10031;

    public static final int FRAGMENT_HOMEPAGE  = 10009;
    public static final int FRAGMENT_MSG  = 10010;
    public static final int FRAGMENT_GIFT  = 10011;
    public static final int FRAGMENT_DOWNLOAD  = 10012;
    /**
     * Three permissions checked and listed by CheckNeedPermissionStateUtils; an entry added here
     * needs a case in seletPermissionMsg or its line in the prompt is blank.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,

    };
    /**
     * The storage subset used by checkNeedStoragePermissionState, which takes any Context.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static final String DEVICE_ID = "device_id";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String FCM = "_FCM";
    public static final String FLAG = "tanwanflag";
}
