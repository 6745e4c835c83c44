/*
 * Catches uncaught exceptions and game-supplied error reports, turns each into a JSON report with
 * device, session and SDK fields, and posts it to the event endpoint. Reports not yet confirmed
 * are kept in preferences under one key as "date--jsonArray". init records device info, installs
 * this handler, starts a thread that re-uploads reports stored by an earlier run, and saves an
 * in-flight game report when an activity stops. On a crash, handleException's thread merges the
 * new report with the stored ones through saveCrashInfo and uploads them with upLoadInfo, while
 * uncaughtException waits, stores whatever list still holds, and kills the process.
 */
package com.wf.sdk.plug;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.dbevent.WFUploadEventRunable;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFPreferencesHelper;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFPostHttp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCrash implements Thread.UncaughtExceptionHandler {

	private static WFCrash instance;
	private WFCrash() {
	}

	public static WFCrash getInstance() {
		if (instance == null) {
			instance = new WFCrash();
		}
		return instance;
	}

	private static final String TAG = WFCrash.class.getSimpleName();

	private static final String ERROR_LOG = "error_log";
	private static final String EXTRA_MSG_KEY = "error_msg";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// 程序的Context对象
	private Context mContext = WFSDK.getInstance().getApplication();
	// 保存错误信息到SP中
	private WFPreferencesHelper mPreferencesHelper;
	private JSONObject json;
	/**
	 * Built once, when the singleton is constructed, so the event URL must be configured before
	 * the first getInstance call.
	 */
	private String url = WFConstants.getEvent_Url() + "/api/z/e?v=1";
	private String sid;//ck_session_id
	private String imei; // 手机IMEI号
	private String android_id;//Android_Id

	private String os_version_name;//系统版本
	private String lang;//语言
	private String version_name;//app_version_name
	private int version_code;//app_version_code  versionCode
	private String phone_model; //手机型号
	private String cpu_info;
	private String iccid;//iccid
	private String imsi;  //imsi
	private String mem_info;    //手机内存信息
	private String net_type;    //网络类型，如3G WIFI等
	private String cp_roleid;//ck_server_role_id
	private String cp_serverId ;//ck_server_id
	private String sdk_version;// ck_sdk_version_name
	private String sdk_version_account;//ck_sdk_version_name_account
	private String sdk_version_pay;//ck_sdk_version_name_pay
	private long first_startup_time; //用户第一次安装游戏的初次启动时间
	private long currentStartTime; //游戏的当前启动时间
	private int sdkAppid;   //ck_sdk_app_id
	private int sub_sdkAppid;   //ck_sdk_subapp_id
	private int channelid;   //ck_sdk_channel_id
	private int channelChildId;  //ck_sdk_subchannel_id
	private long runtime_milliseconds;     //程序的启动运行时间
	/**
	 * Stays 0 unless a crash happened in this process; upLoadInfo uses that to pick the starting
	 * point of its timing log.
	 */
	private long crashStart;

	/**
	 * Reports being uploaded by upLoadInfo, shared by the startup thread and the crash thread;
	 * confirmed entries are removed, and uncaughtException writes what remains back to
	 * preferences.
	 */
	ArrayList<JSONObject> list = new ArrayList<>();

	/**
	 * 初始化
	 */
	public void init() {
		// Only the value 1 enables capture; any other value leaves no handler installed, no stored
		// reports re-sent and no onStop saving.
		int openCrash = WFSDK.getInstance().getSDKParams().getInt("openCrash");
		if (openCrash == 1) {
			WFLogUtil.iT(TAG, "init()");
			// Must run before any report is built, because getBaseData reads the fields this
			// fills.
			getDeviceInfo();
			//获取系统默认的UncaughtException处理器
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			//设置该CrashHandler为程序的默认处理器
			Thread.setDefaultUncaughtExceptionHandler(this);
			// All later reads and writes of stored reports go through this helper, so they depend
			// on init having taken this branch.
			mPreferencesHelper = new WFPreferencesHelper(WFSDK.getInstance().getApplication(), ERROR_LOG);
			final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
			WFLogUtil.iT(TAG, "msg:" + msg);
			if (!TextUtils.isEmpty(msg)) {
				new Thread() {
					@Override
					public void run() {
						// The limit of 2 splits only at the first "--", so a "--" inside the JSON
						// stays intact; for example "D--[{\"k\":\"x--y\"}]" gives "D" and the
						// whole array.
						String errDate = msg.split("--", 2)[0];
						String errorMsg = msg.split("--", 2)[1];
						WFLogUtil.iT(TAG, "errDate:" + errDate);
						WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
						try {
							// A parse failure skips the upload and leaves the stored value
							// untouched for the next start.
							JSONArray json = new JSONArray(errorMsg);
							WFLogUtil.iT(TAG, "json:" + json);
							if (json != null) {
								// upLoadInfo removes the stored key only after every report in
								// list has been accepted.
								upLoadInfo(json);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			// The json field holds the cp report last given to UpLoadAsyTask and is set to null
			// once the server accepts it or its failure saves it. Only a report still uploading
			// is appended to preferences on stop.
			WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {

				/**
				 * 页面停止时保存尚未上传成功的错误信息
				 */
				@Override
				public void onStop() {
					super.onStop();
					WFLogUtil.iT(TAG, "onStop json:" + json);
					if (json != null) {
						saveCrashInfoTOSP(WFSDK.getInstance().getApplication(), json);
					}
				}
			});
		}
		// When openCrash is not 1, currentStartTime is still 0, so this logs the raw clock value.
		WFLogUtil.iT(TAG, "YXCrash-初始化时间：" + (System.currentTimeMillis() - currentStartTime));
	}

	/**
	 * Returns the stored pending reports with a report for ex appended. An unreadable stored array is
	 * replaced, so its earlier pending reports are dropped.
	 */
	public JSONArray saveCrashInfo(Context context, Throwable ex) {
		String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
		WFLogUtil.iT(TAG, "msg:" + msg);
		JSONArray jsonArray = null;
		String errDate;
		String errorMsg;
		try {
			if (!TextUtils.isEmpty(msg)) {
				errDate = msg.split("--", 2)[0];
				errorMsg = msg.split("--", 2)[1];
				WFLogUtil.iT(TAG, "errDate:" + errDate);
				WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
				try {
					jsonArray = new JSONArray(errorMsg);
				} catch (JSONException e) {
					e.printStackTrace();
					jsonArray = new JSONArray();
				}
			} else {
				WFLogUtil.iT(TAG, "SP中没有错误信息。。。");
				jsonArray = new JSONArray();
			}
			// Memory, network, role, server and SDK versions are refreshed at report time because
			// they change while the game runs.
			mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + ","
					+ WFDeviceUtil.getCurrAppUsageMemory(mContext);
			// Removes whitespace and every B or b, then uppercases; for example "1.8 GB,900 MB,120
			// MB" becomes "1.8G,900M,120M".
			mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();
			net_type = WFDeviceUtil.getNetworkState(mContext);
			// Role and server fall back to "1" when the user has no extra data yet.
			cp_roleid = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData()
					.getRoleID();
			cp_serverId = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData()
					.getServerID() + "";
			sdk_version = WFGameState.sdkVersionCk == null ? "1.0.0" : WFGameState.sdkVersionCk;
			sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0"
					: WFGameState.sdkVersionAccount;
			sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;

			JSONObject crashJson = new JSONObject();
			// getBaseData fills this same object and returns it, so the fields refreshed above
			// must be set first.
			crashJson = getBaseData(crashJson);
			crashJson.put("e8", "c" + 'k');
			// Only the top frame is used; with an empty stack e2, e3 and e7 are left out.
			if (ex.getStackTrace().length != 0) {
				crashJson.put("e2", ex.getStackTrace()[0].getClassName());//e2 错误类所属文件路径
				crashJson.put("e3", ex.getStackTrace()[0].getLineNumber());//e3 错误信息代码行数
				crashJson.put("e7", ex.getStackTrace()[0].getMethodName());//e7 错误类所属方法
			}
			crashJson.put("e4", ex.getClass().getName());
			// e6 carries the full printed stack trace, causes included.
			crashJson.put("e6", getErrorInfo(ex));
			WFLogUtil.iT("crashJson:", crashJson.toString());
			jsonArray.put(crashJson);
			WFLogUtil.iT(TAG, "jsonArray:" + jsonArray.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	/**
	 * cp的崩溃捕获上传
	 * <p/>
	 * json  cp端捕获的异常信息
	 */
	public void cpSaveCrashInfo(Context context, JSONObject json) {
		try {
			mem_info = WFDeviceUtil.getTotalMemory(mContext) + "," + WFDeviceUtil.getAvailMemory(mContext) + ","
					+ WFDeviceUtil.getCurrAppUsageMemory(mContext);
			mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();
			net_type = WFDeviceUtil.getNetworkState(mContext);
			cp_roleid = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData()
					.getRoleID();
			cp_serverId = WFUser.getInstance().getExtraData() == null ? "1" : WFUser.getInstance().getExtraData()
					.getServerID() + "";
			sdk_version = WFGameState.sdkVersionCk == null ? "1.0.0" : WFGameState.sdkVersionCk;
			sdk_version_account = WFGameState.sdkVersionAccount == null ? "1.0.0"
					: WFGameState.sdkVersionAccount;
			sdk_version_pay = WFGameState.sdkVersionPay == null ? "1.0.0" : WFGameState.sdkVersionPay;
			WFLogUtil.iT(TAG, "sdk_version_account:" + sdk_version_account);
			WFLogUtil.iT(TAG, "sdk_version_pay:" + sdk_version_pay);

			JSONObject crashJson = new JSONObject();
			crashJson.put("tags", "samplegames");
			// optString gives "" for a missing key, so a report without a class name is labelled
			// "LuaException".
			String exception_class_name = json.optString("exception_class_name");
			if (TextUtils.isEmpty(exception_class_name))
				crashJson.put("e4", "LuaException");
			else
				crashJson.put("e4", exception_class_name);

			String error_class_name = json.optString("error_class_name");///e2 错误类所属文件路径
			if (!TextUtils.isEmpty(error_class_name)) crashJson.put("e2", error_class_name);
			// opt gives null for a missing key; a present value is copied with its original type.
			Object error_line_number = json.opt("error_line_number");/// e3 错误信息代码行数
			if (null != error_line_number) crashJson.put("e3", error_line_number);
			String error_method_name = json.optString("error_method_name");//e7 错误类所属方法
			if (!TextUtils.isEmpty(error_method_name)) crashJson.put("e7", error_method_name);
			String content = json.optString("content");
			if (!TextUtils.isEmpty(content)) crashJson.put("e6", content);
			// Base fields are added after the game's fields; none of their keys overlap.
			crashJson = getBaseData(crashJson);
			WFLogUtil.iT("crashJson:", crashJson.toString());
			// The upload runs off the calling thread; the task saves the report back to
			// preferences on any failure.
			new UpLoadAsyTask(context).execute(crashJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Stored so upLoadInfo can log how long uploading took after the crash.
		crashStart = System.currentTimeMillis();
		WFLogUtil.iT(TAG, "crashStart:" + crashStart);
		// The custom path is taken only when handleException accepted ex and init recorded a
		// previous handler.
		if (!(handleException(ex) && mDefaultHandler != null)) {
			//如果没有处理则让系统默认的异常处理器来处理
			WFLogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			WFLogUtil.iT(TAG, "处理异常");
			// Without an application context nothing is uploaded or saved here; the activity is
			// finished and the process ends at once.
			if (mContext == null) {
				if (WFSDK.getInstance().getContext() != null) {
					WFSDK.getInstance().getContext().finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				try {

					// The runnable receives a handler on the main looper.
					Handler handler = new Handler(mContext.getMainLooper());
					// Run here, not posted: a crash on the main thread never returns to its looper.
					new WFUploadEventRunable(handler, mContext).run();
					// handleException returns before its upload thread finishes. This pause gives
					// that thread and the event upload time to run before the process is killed.
					Thread.sleep(3000);  // 等三秒让上传全部完成事件
				} catch (Exception e) {
					WFLogUtil.iT(TAG, "error : " + e);
				}

				// 保存尚未上传成功的错误信息
				if (list.size() > 0) {
					JSONArray jsarray = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						jsarray.put(list.get(i));
					}
					String errDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
					mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate + "--" + jsarray.toString());
				}
				// 退出程序
				if (WFSDK.getInstance().getContext() != null) {
					WFSDK.getInstance().getContext().finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		// A null throwable is declined, sending the crash to the default handler.
		if (ex == null) {
			WFLogUtil.iT(TAG, "Throwable StackTrace is null");
			return false;
		}
		// The merged array is written to preferences before uploading starts, so a kill during
		// upload still leaves every report stored.
		new Thread() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "new Thread_start--ex：" + ex);
				JSONArray jsonArray = saveCrashInfo(mContext, ex);
				if (jsonArray != null) {
					String jsonArrayMsg = jsonArray.toString();
					String errDate = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
					mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate + "--" + jsonArrayMsg);
					try {
						upLoadInfo(jsonArray);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				WFLogUtil.iT(TAG, "new Thread_end--ex:" + ex);
			}
		}.start();
		// Returns before the thread finishes; uncaughtException's pause is what gives it time.
		return true;
	}

	/**
	 * 获取捕获到的错误信息
	 *
	 * @param ex
	 * @return
	 */
	private String getErrorInfo(Throwable ex) {
		// printStackTrace writes into the StringWriter; closing the PrintWriter flushes it before
		// the text is read.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String result = writer.toString();
		WFLogUtil.iT(TAG, "getErrorInfo:" + result);
		return result;
	}

	/**
	 * 初始化上传的公共参数
	 *
	 * @return
	 */
	private JSONObject getBaseData(JSONObject json) {
		// Fields come from values captured in getDeviceInfo and refreshed by the caller; a
		// JSONException returns the object partly filled.
		try {
			json.put("v", 1);//v 协议版本号  必填
			json.put("a4", sdkAppid);// a4 AppID 必填
			json.put("a5", sub_sdkAppid);//a5 子AppID 必填
			json.put("a6", WFSDK.getInstance().getCurrChannel());// a6 渠道号 必填
			json.put("a7", WFSDK.getInstance().getSubChannelID());//a7 子渠道号
			json.put("a1", WFApplication.sessionId);// a1 游戏的session ID

			json.put("b4", imei);//b4 手机IMEI号
			json.put("b6", android_id);//b6 安卓手机Android ID
			json.put("a10", version_name);//a10 当前游戏版本名
			json.put("a11", version_code);//a11 当前游戏版本号
			json.put("a8", net_type);//a8 网络代码 userNetwork
			json.put("c8", cp_roleid);//c8 当前角色 ID ck_server_role_id,
			json.put("c9", cp_serverId); //c9 所在服务器 ID ck_server_id
			json.put("b3", lang);//b3 当前操作系统语言 userLanguage

			json.put("c10", os_version_name);//c10 游戏操作系统的版本 userOSVersion
			json.put("b1", phone_model);//b1 手机型号 userPhoneModel

			json.put("d3", cpu_info);//d3 CPU信息 userDevice
			json.put("d11", mem_info);//d11 userTotalMemory,userFreeMemory,userCurrUsedMemory
			json.put("d4", sdk_version);//d4 ck的sdk版本 ck_sdk_version_name
			json.put("d5", sdk_version_account);//d5 ck账号的sdk版本 ck_sdk_version_name_account
			json.put("d6", sdk_version_pay);//d6 ck计费的sdk版本 ck_sdk_version_name_pay

			json.put("d7", first_startup_time);//d7 系统时间 当前游戏首次启动的时间
			// Running time in milliseconds, measured from the start time read at init.
			json.put("d8", System.currentTimeMillis() - currentStartTime);//d8 系统时间 当前游戏的运行时间
			json.put("a9", System.currentTimeMillis());//a9 发生事件时的时间戳 时间精确到毫秒

			json.put("d10", WFGameState.gameLastState);//d10 游戏的动作  和a1配合使用 可以得到游戏和动作的链路
			json.put("e1", WFGameState.gameLastAction);//e1 上次执行的动作
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 初始化设备信息
	 */
	private void getDeviceInfo() {
		//获取环境信息
		sdkAppid = WFSDK.getInstance().getSefSDKAppID();
		sub_sdkAppid = WFSDK.getInstance().getSubSDKAppId();
		channelid = WFSDK.getInstance().getCurrChannel();
		channelChildId = WFSDK.getInstance().getSubChannelID();

		sid = WFApplication.sessionId;

		imei = WFDeviceInfo.getImei();
		android_id = WFDeviceInfo.getAndroid_id();
		os_version_name = WFDeviceInfo.getOs_version_name();
		lang = WFDeviceUtil.getlanCountry(mContext);

		version_name = WFDeviceInfo.getVersion_name();
		version_code = WFDeviceInfo.getVersion_code();
		phone_model = WFDeviceInfo.getPhone_model();
		cpu_info = WFDeviceInfo.getCpu_info();

		//利用sp文件保存用户第一次安装游戏的初次启动时间
		first_startup_time = WFSPUtil.getLong(mContext, "userFirstStartTime",
				System.currentTimeMillis());
		//利用sp文件保存用户游戏的当前启动时间
		currentStartTime = WFSPUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());

	}

	/**
	 * 上传捕获到的Json错误信息跟公共参数
	 *
	 * @param json
	 */
	private void upLoadInfo(JSONArray json) throws JSONException {
		// Appends every element of json to the shared list, then posts each list entry in turn.
		WFLogUtil.iT(TAG, "json:" + json.toString());
		WFLogUtil.iT(TAG, "json.length:" + json.length());
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = (JSONObject) json.get(i);
			list.add(jsonObject);
		}
		for (int i = 0; i < list.size(); i++) {
			String result = WFPostHttp.sendPost(url, list.get(i));
			WFLogUtil.iT(TAG, "发送请求的结果,result:" + result);
			// A code of "0" means the server accepted the report; a reply that is not JSON throws
			// out of the loop and leaves the remaining entries in list.
			String code = new JSONObject(result).optString("code");
			if ("0".equals(code)) {
				WFLogUtil.iT(TAG, "上传成功：" + list.get(i));
				if (list.size() > 0) {
					// Removal shifts later entries down, so i-- keeps the next one from being
					// skipped: with [A, B], accepting A leaves [B], i goes to -1, and the loop's
					// i++ posts B at index 0.
					list.remove(i);
				}
				if (list.size() == 0) {
					// Only an empty list clears the stored reports.
					mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
					long currentTime = System.currentTimeMillis();
					// Measured from crashStart after a crash, otherwise from the game's start
					// time.
					long needTime = crashStart == 0 ? (currentTime - currentStartTime) : (currentTime
							- crashStart);
					WFLogUtil.iT(TAG, "上传完毕:" + currentTime);
					WFLogUtil.iT(TAG, "上传需要的时间:" + needTime);
				}
				i--;
			} else {
				WFLogUtil.iT(TAG, "上传失败：" + result);
			}
		}
	}

	/**
	 * Appends json to the stored array and rewrites it with the current date; an unreadable stored
	 * array is replaced, dropping its reports.
	 */
	private void saveCrashInfoTOSP(Context context, JSONObject json) {
		if (json == null) {
			WFLogUtil.iT(TAG, "已成功上传，无需再次上传");
			return;
		}
		String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
		WFLogUtil.iT(TAG, "msg:" + msg);
		JSONArray jsonArray = null;
		String errDate;
		String errorMsg;
		if (!TextUtils.isEmpty(msg)) {
			errDate = msg.split("--", 2)[0];
			errorMsg = msg.split("--", 2)[1];
			WFLogUtil.iT(TAG, "errDate:" + errDate);
			WFLogUtil.iT(TAG, "errorMsg:" + errorMsg);
			try {
				jsonArray = new JSONArray(errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
				jsonArray = new JSONArray();
			}
		} else {
			WFLogUtil.iT(TAG, "SP中没有错误信息。。。");
			jsonArray = new JSONArray();
		}
		jsonArray.put(json);
		String errDate_current = WFTimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
		mPreferencesHelper.setString(EXTRA_MSG_KEY, errDate_current + "--" + jsonArray.toString());

	}

	/**
	 * 上传cp的错误信息
	 */
	class UpLoadAsyTask extends AsyncTask<JSONObject, Void, JSONObject> {

		/**
		 * Shadows the outer mContext.
		 */
		private Context mContext;
		/**
		 * This task's report; the outer json field may be taken by a later task.
		 */
		private JSONObject report;

		public UpLoadAsyTask(Context context) {
			mContext = context;
		}

		@Override
		protected JSONObject doInBackground(JSONObject... params) {
			// Writes the outer json field, so onStop can persist a report whose upload has not
			// finished.
			json = report = params[0];
			String result = WFPostHttp.sendPost(url, report);
			WFLogUtil.iT(TAG, "发送请求的结果,result:" + result);
			JSONObject jsonResult = null;
			try {
				jsonResult = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//任务已被取消时不返回结果
			if (null != jsonResult && !isCancelled()) {
				return jsonResult;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Cancellation, a missing or unparsable reply and a non-"0" code all save the report
			// for a later upload.
			if (isCancelled()) {
				saveCrashInfoTOSP(mContext, report);
			} else {
				if (result == null) {
					saveCrashInfoTOSP(mContext, report);
				} else {
					String code = result.optString("code");
					if ("0".equals(code)) {
						WFLogUtil.iT(TAG, "cp上传错误信息成功");
					} else {
						saveCrashInfoTOSP(mContext, report);
					}
				}
			}
			// 上传成功或已保存，清空待保存的错误信息; a later task may have taken the field.
			if (json == report) {
				json = null;
			}
		}

	}

}
