/*
 * Keeps the SDK's hosts and endpoint URLs in mutable static fields and moves them to alternate
 * hosts when the default host cannot be resolved. initBackupDomain must run first: it stores the
 * Activity used for every SPUtils access. iniVerifyUrl then fetches host sets from a backup-domain
 * endpoint, merges them into a cached list, and on a DNS failure steps through that list.
 * initBackupDomainUrl copies the entry at the saved index into the host fields, and initApi
 * rebuilds the endpoints from them. Saved state covers the cached list, the current index, the
 * saved www host, the default-host failure count and the list version.
 */
package com.eltator.gamesdk.net.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

public class BaseService {
    private static BaseService defaultInstance;
    private static final String extraUrlStr = "index.php";
    private static String  BASESERVICEURL  = "https://apisdk.sdkvendor.example";
    public static String  BASETANWANPAY  = "https://pay.sdkvendor.example";
    private static String  APISDK_ELTATOR = "https://apisdk.sdkvendor.example";
    private static String  BASE_GDTAPI_URL  = "http://gdtapi.sdkvendor.example";
    public static String MSDK = "http://msdk.sdkvendor.example";
    public static String WWW  = "https://www.sdkvendor.example";
    private static String  API_SDK_ELTATOR  = "https://apisdk.sdkvendor.example";
    private static String PAYAPI  = "https://pay.sdkvendor.example";
    private static String USER_LOG  = "https://log.sdkvendor.example";
    private Activity mActivity;
    /**
     * Version of the cached backup list. When the stored backupdoMaincode differs,
     * initBackupDomain discards the cached list, so raising this number forces a rebuild from the
     * embedded data and the server response.
     */
    private final int BACKUPDOMAINCODE = 1;
    /**
     * Built-in fallback list with one host set, used when nothing is cached yet. onNext merges
     * server entries into it, and onError stores it as the cache on the first DNS failure.
     */
    String backupDomainData =" {\n" +
            "    \"ret\": 1,\n" +
            "    \"msg\": \"成功\",\n" +
            "    \"lists\": [\n" +
            "        {\n" +
            "            \"apisdk\": \"https://apisdk.backupvendor.example\",\n" +
            "            \"pay\": \"https://psdk.backupvendor.example\",\n" +
            "            \"gdtapi\": \"https://gdtapi.backupvendor.example\",\n" +
            "            \"www\": \"https://wsdk.backupvendor.example\",\n" +
            "            \"msdk\": \"https://msdk.backupvendor.example\",\n" +
            "            \"api_sdk\": \"https://apisdk.backupvendor.example\",\n" +
            "            \"payapi\": \"https://psdk.backupvendor.example\",\n" +
            "            \"userlg\": \"http://log.backupvendor.example\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    //解析备用域名成功后回调接口
    private BackupDomainCallBack backupDomainCallBack;
    /**
     * Set by initBackupDomainUrl: true when the saved index pointed inside the list, false after
     * it wrapped to 0 or after the switch threw. onError retries only while it is true.
     */
    private boolean isBackupDomain = false;

    /**
     * Lazy singleton with a double check under the class lock; the constructor is public, so other
     * instances can exist, but all of them share the static host and endpoint fields.
     */
    public static BaseService getDefault() {
        if (defaultInstance == null) {
            synchronized (BaseService.class) {
                if (defaultInstance == null) {
                        defaultInstance = new BaseService();

                }
            }
        }
        return defaultInstance;
    }

    public BaseService() {

    }

    public static String getBackupDomain() {
        return WWW + "/api/backup_domain.php";
    }

    public void initBackupDomain(Activity activity, BackupDomainCallBack backupDomainCallBack) {
        mActivity = activity;
        this.backupDomainCallBack = backupDomainCallBack;
        //主域名解析失败次数不足十次时，删除本地备用域名，重新请求主域名
        int initdomainnum = (int) SPUtils.get(mActivity, SPUtils.BACKUPDOMAINNUM,0);
        // Under this rule, once the count reaches 10 the saved backup www host is kept and queried
        // first. This class changes the count only on requests sent to the default www host.
        if (initdomainnum<10){
            SPUtils.remove(activity, "BACKUPDOMAINURL");
        }
        int oldBackupdoMaincode = (int) SPUtils.get(activity, "backupdoMaincode", 0);
        // On first run or after a version change, drop the cached list and record the current
        // code, so the next merge starts from the embedded data.
        if (oldBackupdoMaincode != BACKUPDOMAINCODE) {
            SPUtils.remove(activity, "BACKUPDOMAIN");
            SPUtils.put(activity, "backupdoMaincode", BACKUPDOMAINCODE);
        }
        iniVerifyUrl();
    }

    private void iniVerifyUrl() {
        getDefault();
        String url = BaseService.getBackupDomain();
        // A saved backup www address takes priority over WWW for this request.
        if (!TextUtils.isEmpty((String) SPUtils.get(mActivity, "BACKUPDOMAINURL", ""))) {
            url = (String) SPUtils.get(mActivity, "BACKUPDOMAINURL", "") + "/api/backup_domain.php";
        }
        String finalUrl = url;
        TwHttpUtils.getInstance().post()
                .url(url)
                .addDo("login")
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<BackupDomainBean>(BackupDomainBean.class) {
                    @Override
                    protected void onNext(BackupDomainBean result) {
                        String jsonData = (String) SPUtils.get(mActivity, "BACKUPDOMAIN",
                                "");
                        if (TextUtils.isEmpty(jsonData)){
                            jsonData=backupDomainData;
                        }
                        if (result.getLists() != null && result.getLists().size() > 0) {
                            BackupDomainBean backupDomainBean =
                                    JsonUtils.fromJson(jsonData, BackupDomainBean.class);
                            for (int i = 0; i < result.getLists().size(); i++) {
                                // Entries already present are skipped through List.contains, so
                                // whether two host sets match depends on the entry type's equals.
                                if (!backupDomainBean.getLists().contains(result.getLists().get(i))) {
                                    backupDomainBean.getLists().add(result.getLists().get(i));
                                }
                            }
                            SPUtils.put(mActivity, "BACKUPDOMAIN", JsonUtils.toJson(backupDomainBean));
                        }
                        // When a backup host is in use, reapply the entry at the saved index; this
                        // also rebuilds the endpoints and saves its www address again.
                        if (!TextUtils.isEmpty((String) SPUtils.get(mActivity, "BACKUPDOMAINURL", ""))) {
                            initBackupDomainUrl();
                        }
                        if (null != backupDomainCallBack) {
                            backupDomainCallBack.initBackupDomainSucc(result);
                        }
                        // Only a success on the default www host resets the failure count to 0.
                        if (finalUrl.contains("https://www.sdkvendor.example")){
                            SPUtils.put(mActivity, SPUtils.BACKUPDOMAINNUM, 0);
                        }

                    }

                    @Override
                    protected void onError(int ret, String error) {
                        // Only a DNS resolution failure, matched by both message fragments,
                        // triggers failover; any other error goes straight to the error callback.
                        if (!TextUtils.isEmpty(error) && error.contains("Unable to resolve host") && error.contains("No address associated with hostname")) {
                            Log.i("sdkvendor", error + "--------" + ret);
                            // No saved backup means the default host just failed: seed the cache
                            // with the embedded list if it is empty and start at index 0.
                            // Otherwise the current backup failed, so move to the next index.
                            if (TextUtils.isEmpty((String) SPUtils.get(mActivity, "BACKUPDOMAINURL", ""))) {
                                String jsonData = (String) SPUtils.get(mActivity, "BACKUPDOMAIN",
                                        "");
                                if (TextUtils.isEmpty(jsonData))
                                    SPUtils.put(mActivity, "BACKUPDOMAIN", backupDomainData);
                                SPUtils.put(mActivity, "BACKUPDOMAININDEX", 0);
                            } else {
                                int wwwindex = (int) SPUtils.get(mActivity, "BACKUPDOMAININDEX", 0);
                                wwwindex = wwwindex + 1;
                                SPUtils.put(mActivity, "BACKUPDOMAININDEX", wwwindex);
                            }
                            // With the one-entry embedded list, the default host fails, index 0 is
                            // applied and isBackupDomain is true, so the request is retried on the
                            // backup. If that also fails, the index becomes 1, which is past the
                            // end, so the method wraps to 0, clears isBackupDomain, and the error
                            // callback ends the loop with the hosts left on entry 0.
                            initBackupDomainUrl();
                            if (isBackupDomain) {
                                iniVerifyUrl();
                            } else if (null != backupDomainCallBack) {
                                backupDomainCallBack.initBackupDomainError(ret, error);
                            }
                        } else if (null != backupDomainCallBack) {
                            backupDomainCallBack.initBackupDomainError(ret, error);
                        }
                        //解析备用域名失败次数+1
                        if (finalUrl.contains("https://www.sdkvendor.example")){
                            // Only requests to the default www host count here; initBackupDomain
                            // compares this count with 10.
                            int initdomainnum = (int) SPUtils.get(mActivity, SPUtils.BACKUPDOMAINNUM,0);
                            initdomainnum++;
                            SPUtils.put(mActivity, SPUtils.BACKUPDOMAINNUM,initdomainnum);
                        }
                    }

                });


    }




    /**
     * 切换到当前索引对应的备用域名并更新接口地址
     */
    private void initBackupDomainUrl() {
        // Any exception here, for example from parsing or from a null pay host reaching the equals
        // call in initApi, is logged and clears isBackupDomain, so onError reports the error
        // instead of retrying.
        try {
            BackupDomainBean backupDomainBean =
                    JsonUtils.fromJson((String) SPUtils.get(mActivity, "BACKUPDOMAIN",
                            ""), BackupDomainBean.class);
            int wwwindex = (int) SPUtils.get(mActivity, "BACKUPDOMAININDEX", 0);
            if (backupDomainBean != null) {
                if (backupDomainBean != null && backupDomainBean.getLists() != null && backupDomainBean.getLists().size() > 0) {
                    // An index past the end wraps to the first entry and resets the stored index,
                    // yet entry 0 is still applied, so the hosts stay on a backup rather than
                    // returning to the defaults.
                    if (wwwindex >= backupDomainBean.getLists().size()) {
                        wwwindex = 0;
                        isBackupDomain = false;
                        SPUtils.put(mActivity, "BACKUPDOMAININDEX", 0);
                    } else {
                        isBackupDomain = true;
                    }
                    BASESERVICEURL = backupDomainBean.getLists().get(wwwindex).getApisdk();
                    BASETANWANPAY = backupDomainBean.getLists().get(wwwindex).getPay();
                    APISDK_ELTATOR = backupDomainBean.getLists().get(wwwindex).getApisdk();
                    BASE_GDTAPI_URL = backupDomainBean.getLists().get(wwwindex).getGdtapi();
                    WWW = backupDomainBean.getLists().get(wwwindex).getWww();
                    API_SDK_ELTATOR = backupDomainBean.getLists().get(wwwindex).getApi_sdk();
                    MSDK = backupDomainBean.getLists().get(wwwindex).getMsdk();
                    PAYAPI = backupDomainBean.getLists().get(wwwindex).getPayapi();
                    USER_LOG = backupDomainBean.getLists().get(wwwindex).getUserlg();
                    // Saving the www address marks a backup as active: iniVerifyUrl and both
                    // callbacks check this key to choose the host and the branch.
                    SPUtils.put(mActivity, "BACKUPDOMAINURL", WWW);
                    // Must come after the host assignments, because the endpoint strings are built
                    // once and do not follow later host changes.
                    initApi();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            isBackupDomain = false;
            com.eltator.gamesdk.log.Log.e("sdkvendor", "initBackupDomain::::" + exception.getMessage());
        }
    }

    /**
     * Rebuilds every endpoint from the current hosts except XIEYIHTML, which keeps its fixed
     * address.
     */
    private void initApi() {
        BASE_PAY_URL = BASETANWANPAY + "/api/sdk_v4/"+extraUrlStr;
        DATAS_URL = WWW + "/api/mobile/sdk_passport.php";
        BASE_URL = BASESERVICEURL + "/passport.php";
        GETUSERINFO = BASESERVICEURL + "/user/getUserInfo/";
        // The order path gets index.php only when the pay host is not the default: the default
        // gives /pay/getOrderID/, and the embedded backup gives /pay/getOrderID/index.php.
        if (!BASETANWANPAY.equals("https://pay.sdkvendor.example")){
            ORDER_URL = BASETANWANPAY+"/pay/getOrderID/index.php";
        }else {
            ORDER_URL = BASETANWANPAY+"/pay/getOrderID/";
        }

        URL_GETTOKEN = APISDK_ELTATOR+"/user/getToken/";
        PAY_WFT_WAY = APISDK_ELTATOR+"/p_change.php";
        BASE_PLATFORMSTATE = APISDK_ELTATOR+"/state.php";
        SDKERRORLOG_URL = APISDK_ELTATOR+"/log/sdkErrorLog.php";
        SY_TOUTIAO_GET_ORDER = BASE_GDTAPI_URL+"/api/sy_toutiao_get_order.php";
        UPDATE_YRL = APISDK_ELTATOR+"/update.php";
        SDK_UP_DATA = BASE_GDTAPI_URL+"/api/sdk_up_data.php";
        ANDROID_LOG = MSDK+"/androidLog.php";
        BINDPHONESWITCH = API_SDK_ELTATOR+"/bindPhoneSwitch.php";
        PAYQUERY = PAYAPI + "/api/pay_query.php";
        HEART = USER_LOG + "/sdk/heart";
        EVENT_TRACE = USER_LOG + "/sdk/event_trace";
        SIMULATOR = USER_LOG + "/sdk/simulator";
    }




    /**
     * 登录验证接口
     */
    public static String BASE_URL = BASESERVICEURL + "/passport.php";
    /**
     * 支付验证接口
     */
    public static String BASE_PAY_URL = BASETANWANPAY + "/api/sdk_v4/" + extraUrlStr;
    /**
     * Static fields are initialized in textual order, so these see the default hosts declared
     * above; after a switch they hold whatever initApi built last.
     */
    public static String DATAS_URL = WWW + "/api/mobile/sdk_passport.php";


    public static String GETUSERINFO =BASESERVICEURL+"/user/getUserInfo/";
    public static String ORDER_URL = BASETANWANPAY+"/pay/getOrderID/";
    public static String URL_GETTOKEN = APISDK_ELTATOR+"/user/getToken/";
    public static String PAY_WFT_WAY = APISDK_ELTATOR+"/p_change.php";
    public static String BASE_PLATFORMSTATE = APISDK_ELTATOR+"/state.php";
    public static String SDKERRORLOG_URL = APISDK_ELTATOR+"/log/sdkErrorLog.php";
    public static String SY_TOUTIAO_GET_ORDER = BASE_GDTAPI_URL+"/api/sy_toutiao_get_order.php";
    public static String UPDATE_YRL = APISDK_ELTATOR+"/update.php";
    public static String SDK_UP_DATA = BASE_GDTAPI_URL+"/api/sdk_up_data.php";
    public static String ANDROID_LOG = MSDK+"/androidLog.php";
    public static String BINDPHONESWITCH = API_SDK_ELTATOR+"/bindPhoneSwitch.php";
    public static String PAYQUERY = PAYAPI + "/api/pay_query.php";
    public static String XIEYIHTML="http://www.sdkvendor.example/app/xieyi.html";

    /** 心跳接口 */
    public static String HEART = USER_LOG + "/sdk/heart";
    /** 玩法行为监测记录*/
    public static String EVENT_TRACE = USER_LOG + "/sdk/event_trace";
    /** 模拟器监测记录*/
    public static String SIMULATOR = USER_LOG + "/sdk/simulator";



}
