/*
 * Wraps the channel user plugin, which init obtains from WFPluginFactory as plugin 1, in a
 * singleton that the game calls for init, login, logout, exit, account center, real-name checks
 * and role and event reporting. Most calls are posted to the main thread and passed on to
 * userPlugin. When userPlugin is null, init, login, logout and exit finish locally through WFSDK
 * callbacks or the listener, with toasts, while the reporting methods return early. Event and role
 * calls also send numeric codes to WFSubmitExtraDataUtil and WFAppEvents, and the latest role info
 * is kept in extraData. init has to run before the plugin-backed paths do anything.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFOperatingDialog;
import com.wf.sdk.view.WebViewDialog;

public class WFUser {
    public static final String USERFIRSTSTARTTIME = "userFirstStartTime";
    /**
     * Set once, when the class is first loaded, so it marks class-load time and not the moment
     * init runs.
     */
    public static long startTime = System.currentTimeMillis();
    public static int ASYNACTION_TYPE0 = 0;
    private static WFUser instance;
    private static final String TAG = WFUser.class.getSimpleName();
    private WFIUser userPlugin;
    private WFRealNameAuthCallBack realNameAuthCallBack;//实名i认证callback
    /**
     * Last role info passed to setEvent or submitExtraData; each such call replaces it, and
     * getExtraData returns it.
     */
    private WFUserRoleInfo extraData;
    public static WFUser getInstance() {
        if (instance == null) {
            instance = new WFUser();
        }
        return instance;
    }
    /**
     * Returns the stored USER_ID preference, which the no-plugin branch of login fills with the
     * device IMEI; "unknow" when nothing was stored.
     */
    public static String getUserId() {
        return WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID", "unknow");
    }

    private WFUser() {
    }
    private void showTip(){
        Toast.makeText(WFSDK.getInstance().getContext(),"模拟功能实现,默认使用cp退出",Toast.LENGTH_SHORT).show();
    }
    public void exit(final WFExitIAPListener exitIAPListener) {//渠道退出的回调exitCallBack
        WFLogUtil.iT(TAG, "exit called ");
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Without a plugin, a toast is shown and the listener's showExit is called
                // directly, so the game's own exit flow handles it.
                if (userPlugin == null) {
                    showTip();
                    exitIAPListener.showExit();
                } else {
                    userPlugin.exit(exitIAPListener); //退出。（渠道退出的回调exitCallBack）
                }
            }
        });
    }

    //初始化渠道插件
    public void init() {
        userPlugin = (WFIUser) WFPluginFactory.getInstance().initPlugin(1);
        WFLogUtil.iT(TAG, "userPlugin:" + userPlugin);
        // A null result from initPlugin(1) means no channel plugin. An empty WFInitResult is then
        // passed to onInitResult, so the game's init flow still continues.
        if (userPlugin == null) {
            WFInitResult result = new WFInitResult();
            WFSDK.getInstance().onInitResult(result);
            Toast.makeText(WFSDK.getInstance().getContext(),"模拟功能实现,初始化成功",Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isSupportAccountCenter() {
        WFLogUtil.iT(TAG, "isSupportAccountCenter called ");
        if (userPlugin == null) {
            return false;
        } else {
            return userPlugin.isSupportAccountCenter(); //是否支持AccountCenter
        }
    }

    public boolean isSupportLogout() {
        if (userPlugin == null) {
            return false;
        } else {
            return userPlugin.isSupportLogout();
        }
    }

    //跳转官方论坛
    public void junmpToForum() {
        WFLogUtil.iT(TAG, "junmpToForum called ");
        // Does nothing when no plugin is loaded.
        if (userPlugin != null) {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.junmpToForum();
                }
            });
        }
    }

    //用户登录
    public void login() {
        WFLogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
        // A call flagged as a double click is ignored, and no login result is delivered for it.
        if (WFCommonUtil.isDoubleClick()) {
            WFLogUtil.iT(TAG, "isDoubleClick=true");
        }else {
            WFSDK.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if (userPlugin == null) {
                        // The IMEI is saved as USER_ID so getUserId returns it later. It is also
                        // passed as the first and third arguments of the local login result,
                        // together with the current channel and the app id as strings.
                        WFSPUtil.setString(WFSDK.getInstance().getContext(), "USER_ID", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
                        WFLoginResult result = new WFLoginResult(WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()), WFSDK.getInstance().getCurrChannel()+"", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()), WFSDK.getInstance().getSefSDKAppID()+"");
                        WFSDK.getInstance().onLoginResult(result);
                        Toast.makeText(WFSDK.getInstance().getContext(),"模拟功能实现,登陆成功",Toast.LENGTH_SHORT).show();
                    } else {
                        //数据后台上报
                        WFSubmitExtraDataUtil.submitOrSaveData(205);//登录
                        WFGameState.gameLastState = "login";
                        userPlugin.login();//登录
                    }
                }
            });
        }
    }

    //注销
    public void logout() {
        WFLogUtil.iT(TAG, "logout called ");
        // With no plugin, the logout is reported to WFSDK at once on the calling thread. Otherwise
        // the plugin's logout runs on the main thread.
        if (userPlugin == null) {
            WFSDK.getInstance().onLogout();
        } else {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.logout();
                }
            });
        }
    }

    //是否需要动态申请权限
    public boolean needRequestPermission() {
        WFLogUtil.iT(TAG, "needRequestPermission:" + userPlugin);
        boolean needRequirePermission;
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "userPlugin 为null");
            needRequirePermission = false;
        } else {
            needRequirePermission = userPlugin.needRequestPermission();
        }
        return needRequirePermission;
    }

    public void operatingActivities(final String id, final String roleId, final String serverId, final String fromArea) {
        // 本地没有该活动id时先拉取活动列表，否则直接显示活动弹窗
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The activity id is itself the preference key. An empty stored value sends the
                // request to initActivitiesList with true and all four ids, instead of opening the
                // dialog.
                if (TextUtils.isEmpty(WFSPUtil.getString(WFSDK.getInstance().getContext(), id, ""))) {
                    WFLogUtil.iT(TAG, "没有这个活动id：" + id);
                    WFSDK.getInstance().initActivitiesList(true, id, roleId, serverId, fromArea);
                } else {
                    new WFOperatingDialog(WFSDK.getInstance().getContext(),id, roleId, serverId, fromArea).show();
                }
            }
        });

    }

    //平台的userDefined事件
    public void postUserDefinedEvent(final int type, final String eventName) {
        WFLogUtil.iT(TAG, "postUserDefinedEvent called type = " + type + "; eventName = " + eventName);
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        // Returns when type is 0 or negative and eventName is empty. A non-positive type with a
        // name still posts the name.
        if (type <= 0 && TextUtils.isEmpty(eventName)) {
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Type 150 is sent as is. Type 25 with app id 7 becomes 7*100+25 = 725. Types up
                // to 9 send no code, only the name. An app id of Integer.MIN_VALUE skips the
                // combined code.
                if (type >= 100) { //type >=100的判断直接上报
                    WFSubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null);
                } else if (type > 9 && type < 100 && WFSDK.getInstance().getSefSDKAppID() != Integer.MIN_VALUE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID() * 100 + type, null, null, null, null);
                }
                if (!TextUtils.isEmpty(eventName)) {
                    WFAppEvents.getInstance().setEvent(eventName);
                }
            }
        });
    }

    //实名认证
    public void realNameAuth(final Activity activity) {
        WFLogUtil.iT(TAG, "realNameAuth called ");
        if (userPlugin != null) {
            // Posts through the SDK context's runOnUiThread rather than runOnMainThread. The
            // plugin receives the activity passed in, not that context.
            WFSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.realNameAuth(activity);
                }
            });
        }
    }



    public void realNameAuthWithoutTipDialog(final Activity context, final int user_auth_control, final String tipContent, final BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {
        WFLogUtil.iT(TAG, "realNameAuth called ");
        if (userPlugin != null) {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.realNameAuthWithoutTipDialog(context, user_auth_control, tipContent, bindIdCardDialogCloseListener);
                }
            });
        }
    }

    public void setEvent(final int type, final String eventName, final WFUserRoleInfo extraData) {
        WFLogUtil.iT(TAG, "setEvent called ; type=" + type + " ;eventName= " + eventName);
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Role handling runs only when extraData and its role id are non-null. The raw
                // type is stored as call type first; the branches below then replace it for known
                // types, and any other type stays as the call type.
                if (extraData != null && extraData.getRoleID() != null) {
                    extraData.setCallType(type);
                    setExtraData(extraData);
                    // 315 (role login) sends code 2, sets call type 0 and starts anti-addiction
                    // and the in-game update check. 101 sends code 1 with call type 3, 1001 sends
                    // code 10 with call type 2, 1101 sends code 11 with call type 1, and 312 keeps
                    // 312. Each report is sent before the call type is remapped.
                    if (type == 315) {
                        WFLogUtil.iT(TAG, "type = 315; extraData=" + extraData.toString());
                    }
                    if (type == 315) {// 315 角色登陆
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 2);
                        WFGameState.gameLastState = "play";
                        extraData.setCallType(0);// 进入游戏
                        //判断游戏角色和游戏 时间
                        WFAntiAddictionUtil.getInstance().init(WFSDK.getInstance().getContext());
                        WFUpdateAppUtil.checkInGameUpdate(WFSDK.getInstance().getContext());//游戏内检测更新
                    } else if (type == 101) { // 101 创建角色
                        WFGameState.gameLastState = "play";
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 1);
                        extraData.setCallType(3);// 创建新角色
                    } else if (type == 1001) { // 1001玩家升级
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 10);
                        extraData.setCallType(2);// 用户升级
                    } else if (type == 1101) {// 1101
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 11);
                        extraData.setCallType(1);// 选择服务器
                    } else if (type == 312) {// 312
                        extraData.setCallType(312);
                    }
                    // WFAppEvents and the plugin both receive the object after its call type was
                    // remapped.
                    WFAppEvents.getInstance().setEvent(extraData);
                    userPlugin.submitExtraData(extraData);
                }
                // Types 20 to 99 are combined with the app id, so app id 3 and type 42 give 342.
                // Types 0 to 19 and 100 and up are sent unchanged, so 315 is also sent as a raw
                // code. Negative types send nothing.
                if (type > 19 && type < 100) {
                    if (WFSDK.getInstance().getSefSDKAppID() != Integer.MIN_VALUE) {
                        WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID() * 100 + type, null, null, null, null);
                    }
                } else if (type >= 0) {
                    //保存type值
                    WFSubmitExtraDataUtil.submitOrSaveData(null, type, null, null, null, null);
                }

                if (!TextUtils.isEmpty(eventName)) {
                    WFAppEvents.getInstance().setEvent(eventName);
                }
                // With SDK param TestMethod equal to 1, a toast echoes the type, the name and the
                // role fields, which stay null or 0 when extraData is null.
                if (WFSDK.getInstance().getSDKParams().getInt("TestMethod") == 1) {
                    String roleId = null;
                    String roleName = null;
                    int serverId = 0;
                    long createTime = 0;
                    if (extraData != null) {
                        roleId = extraData.getRoleID();
                        serverId = extraData.getServerID();
                        roleName = extraData.getRoleName();
                        createTime = extraData.getRoleCTime();
                    }

                    Toast.makeText(WFSDK.getInstance().getContext(), "type = " + type + " ;  eventName = " + eventName + "; roleId=" + roleId + "; roleName=" + roleName + "; serverId=" + serverId + "; createTime=" + createTime, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //显示个人中心
    public boolean showAccountCenter() {
        boolean value = false;
        WFLogUtil.iT(TAG, "showAccountCenter called ");
        if (userPlugin == null) {
            value = false;
        } else {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.showAccountCenter();
                }
            });
            // true only means the call was posted to the main thread; the account center has not
            // been shown yet.
            value = true;
        }
        return value;
    }

    //调用个人中心，带routString
    public void showAccountCenterByRoute(final Activity context, final String route) {
        WFLogUtil.iT(TAG, "showAccountCenterByRoute");
        if (userPlugin != null) {
            WFSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.showAccountCenterByRoute(context, route);
                }
            });
        }
    }

    public void showWV(final Activity activity, final String url) {
        WFLogUtil.iT(TAG, "showWV url:" + url);
        // The web view dialog does not use the plugin, but it is shown only when one is loaded.
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "初始化失败，请重启游戏。");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewDialog webViewDialog = new WebViewDialog(activity, url);
                webViewDialog.show();
            }
        });
    }

    //角色信息的提交
    public void submitExtraData(final WFUserRoleInfo extraData) {
        WFLogUtil.iT(TAG, "submitExtraData called");
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike setEvent, the plugin receives extraData here even when it is null, and
                // before any local reporting.
                userPlugin.submitExtraData(extraData);
                if (extraData != null) {
                    setExtraData(extraData);
                    WFLogUtil.iT(TAG, "CallType=" + extraData.getCallType() + "----RoleID=" + extraData.getRoleID() + "=RoleLevel" + extraData.getRoleLevel());
                    // Maps call types to codes in the opposite direction from setEvent. 0 sends
                    // code 2 and starts anti-addiction, with no update check. 3 sends 101 and code
                    // 1, 2 sends 1001 and code 10, and 1 sends code 11 and then 1101.
                    if (extraData.getCallType() == 0) {//进入游戏
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 2);
                        WFGameState.gameLastState = "play";
                        WFAntiAddictionUtil.getInstance().init(WFSDK.getInstance().getContext());
                    } else if (extraData.getCallType() == 3) {// 创建新角色
                        WFSubmitExtraDataUtil.submitOrSaveData(101);
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 1);
                    } else if (extraData.getCallType() == 2) {// 用户升级
                        WFSubmitExtraDataUtil.submitOrSaveData(1001);
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 10);
                    } else if (extraData.getCallType() == 1) {// 选择服务器
                        WFSubmitExtraDataUtil.submitExtraData(extraData, 11);
                        WFSubmitExtraDataUtil.submitOrSaveData(1101);
                    }
                    WFAppEvents.getInstance().setEvent(extraData);
                } else {
                    WFLogUtil.iT(TAG, "extraData is null");
                }
            }
        });
    }

    //平台游戏自定义事件
    public void submitOlExtraEvent(final int type, final String errMsg) {
        WFLogUtil.iT(TAG, "submitOlExtraEvent called");
        if (userPlugin == null) {
            WFLogUtil.iT(TAG, "userPlugin is null");
            return;
        }
        WFLogUtil.iT(TAG, "type=" + type);
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Same type rules as postUserDefinedEvent, with errMsg passed as the fifth
                // argument of the report and no event name.
                if (type >= 100) { //type >=100的判断直接上报
                    WFSubmitExtraDataUtil.submitOrSaveData(null, type, null, null, errMsg, null);
                } else if (type > 9 && type < 100 && WFSDK.getInstance().getSefSDKAppID() != Integer.MIN_VALUE) {
                    WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID() * 100 + type, null, null, errMsg, null);
                }
            }
        });

    }

    public int supportAcd() {
        WFLogUtil.iT(TAG, "supportAcd called ");
        if (userPlugin == null) {
            return 0;
        } else {
            // The flag is read from SDK params, not from the plugin, but it only counts when a
            // plugin is loaded; 0 otherwise. supportQQ follows the same rule.
            return WFSDK.getInstance().getSDKParams().getInt("supportAcd");
        }
    }

    //是否支持论坛
    public int supportForum() {
        WFLogUtil.iT(TAG, "supportForum called ");
        if (userPlugin == null) {
            return 0;
        } else {
            return userPlugin.supportForum();
        }
    }

    //是否支持QQ

    public int supportQQ() {
        WFLogUtil.iT(TAG, "supportQQ called ");
        if (userPlugin == null) {
            return 0;
        } else {
            return WFSDK.getInstance().getSDKParams().getInt("supportQQ");
        }
    }

    //是否支持实名认证
    public boolean supportRealNameAuth() {
        WFLogUtil.iT(TAG, "supportRealNameAuth called");
        if (userPlugin == null) {
            return false;
        } else {
            return userPlugin.supportRealNameAuth();
        }
    }

    public void toOLStore() {
        WFLogUtil.iT(TAG, "toOLStore called ");
        if (userPlugin != null) {
            // Passed to WFAppEvents, but only when a plugin is loaded.
            WFAppEvents.getInstance().toOLStore();
        }
    }


    public WFUserRoleInfo getExtraData() {
        return extraData;
    }

    public void setExtraData(WFUserRoleInfo extraData) {
        this.extraData = extraData;
    }

    public WFRealNameAuthCallBack getRealNameAuthCallBack() {
        return realNameAuthCallBack;
    }

    public void setRealNameAuthCallBack(WFRealNameAuthCallBack realNameAuthCallBack) {
        this.realNameAuthCallBack = realNameAuthCallBack;
    }

    public WFIUser getUserPlugin() {
        return userPlugin;
    }

    /**
     * Replaces whatever init stored. Passing null sends every method to its no-plugin branch.
     */
    public void setUserPlugin(WFIUser userPlugin) {
        this.userPlugin = userPlugin;
    }
}
