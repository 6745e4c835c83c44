/*
 * Drives a repeating playtime report through one shared instance, used only when the stored auth
 * status is something other than "1". init stores the context, registers an activity callback and
 * calls initTask. initTask builds a Handler on the main looper and one upload runnable, then posts
 * it; after that the runnable reposts itself. The callback's onStop cancels the pending run once
 * the app leaves the foreground, and onStart posts it again. stopTask drops both objects so that
 * the next initTask creates a new pair.
 */
package com.wf.sdk.utils.antiaddicti;

import android.content.Context;
import android.os.Handler;

import com.wf.sdk.WFSDK;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

/**
 *
 * 此类描述的是：防沉迷入口管理类
 *
 *
 */
public class WFAntiAddictionUtil {

	protected static final String TAG = WFAntiAddictionUtil.class
			.getSimpleName();
	/**
	 * Same key string as WFASPUtil.WFAccount_user_auth_status, so both classes read and write one
	 * stored value.
	 */
	public static final String user_auth_status = "user_auth_status";
	private static WFAntiAddictionUtil instance;
	private Context context;

	private WFAntiaddiUploadRunable uploadRunable;
	private Handler handler;
	public static boolean isActive = false;

	public static WFAntiAddictionUtil getInstance() {
		if (instance == null) {
			instance = new WFAntiAddictionUtil();
		}
		return instance;
	}

	// 实名状态不为"1"时启动时长上报任务
	private void initTask() {
		WFLogUtil.iT(TAG, "user_auth_status = " + WFSPUtil.getString(context ,user_auth_status ,"1"));
		if(context != null) {
			// A missing key defaults to "1" here, so no report starts until some other status has
			// been stored.
			if (!"1".equals(WFSPUtil.getString(context, user_auth_status, "1"))){
				WFLogUtil.iT(TAG, "begin upload time task");
				// With an existing pair, the pending post and any request in flight are cancelled
				// before the same runnable is posted again, so only one chain runs.
				if (handler != null && uploadRunable != null){
					WFLogUtil.iT(TAG, "handler 正在运行，先停止再启动任务");
					stopHandler();
				}else{
					handler = new Handler(context.getMainLooper());
					uploadRunable = new WFAntiaddiUploadRunable(handler,context);
				}
				handler.post(uploadRunable);
			}
		}
	}

	private void stopHandler() {
		WFLogUtil.iT(TAG ,"stopHandler");
		if (handler != null  && uploadRunable != null) {
			uploadRunable.cancleTask();
			handler.removeCallbacks(uploadRunable);
		}
	}



	public void init(Context context) {
		this.context = context;
		WFSDK.getInstance().setActivityCallback(activityCallbackAdapter);
		initTask();
	}

	public void stopTask() {
		stopHandler();
		// Clearing both fields makes the next initTask or onStart build a new handler and runnable
		// instead of reusing these.
		handler = null;
		uploadRunable = null;
	}


	WFActivityCallbackAdapter activityCallbackAdapter = new WFActivityCallbackAdapter(){
		@Override
		public void onStart() {
			// isActive is static and is only cleared in onStop, so repeated onStart calls post the
			// runnable once.
			if(isActive != true){
				isActive = true;
				// Reporting resumes only after WFUser has extra data set; otherwise only the flag
				// changes.
				if (WFUser.getInstance().getExtraData() != null) {
					if (handler != null && uploadRunable != null){
						handler.postDelayed(uploadRunable ,0);
					}else{
						initTask();
					}
				}
			}

		}

		@Override
		public void onStop() {
			// The callback may stop while the app is still visible, so the task is cancelled only
			// when the app is no longer in the foreground.
			if (!WFCommonUtil.isAppOnForeground(context)){
				isActive = false;
				stopHandler();
			}else{
				WFLogUtil.iT(TAG ,"应用还在前台");
			}
		}
	};

}
