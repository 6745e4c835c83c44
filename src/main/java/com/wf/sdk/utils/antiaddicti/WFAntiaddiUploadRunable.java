/*
 * Sends one playtime report per run and decides from the server reply when, or whether, to send
 * the next. submitGameData collects app ids, channels, device id, stored user id, role and server
 * ids when present, a session id, auth status, current time and elapsed time since
 * WFUser.startTime, then posts them through an async task. Success codes reschedule this same
 * runnable on the shared handler after a delay in seconds that the server returns. Codes 12, 21,
 * 22 and 23 show dialogs that can log the user out. A failed request is retried at once twice, and
 * after that every 60 seconds.
 */
package com.wf.sdk.utils.antiaddicti;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.UUID;

import org.json.JSONObject;

/**
 *
 * 此类描述的是：防沉迷数据提交
 *
 *
 */
public class WFAntiaddiUploadRunable implements Runnable {

	protected static final String TAG = WFAntiaddiUploadRunable.class.getSimpleName();
	/**
	 * Generated once when the class loads, so every report in the process carries the same value,
	 * even across new runnable instances.
	 */
	public static String sessionId = UUID.randomUUID().toString().replace("-","");
	/**
	 * Counts consecutive failed requests; only contiPost sets it back to zero.
	 */
	private int resendTime = 0;
	Handler  handler = null;
	Context mContext = null;

	WFChildThreadAsyncTask<Void,Void, JSONObject> childThreadAsyncTask;

	public WFAntiaddiUploadRunable(Handler handler , Context context){
		this.handler = handler;
		mContext = context;
	}


	/**
	 * delayTime is in seconds: a reply of 300 reposts this runnable after 300000 ms. Zero, a
	 * negative value or a missing handler ends the whole task through the singleton's stopTask.
	 */
	private void contiPost(int delayTime){
		resendTime = 0;
		if (delayTime > 0  && handler != null){
			handler.postDelayed(this ,delayTime * 1000);
		}else{
			WFAntiAddictionUtil.getInstance().stopTask();
		}
	}

	/**
	 * Only cancels the request in flight; removing queued posts from the handler is left to the
	 * caller.
	 */
	public void cancleTask(){
		if (childThreadAsyncTask != null) {
			childThreadAsyncTask.cancel(true);
		}
	}

	@Override
	public void run() {
		submitGameData();
	}

	public void submitGameData() {

		String url = new StringBuilder(String.valueOf(WFSDK.getInstance().getOLHost())).append(
				"/z/11a").toString();

		final WFRoleDataRequestBean roleDataRequestBean = new WFRoleDataRequestBean();
		roleDataRequestBean.setUrl(url);
		roleDataRequestBean.addParam("a1", WFSDK.getInstance().getSefSDKAppID());
		roleDataRequestBean.addParam("a2", WFSDK.getInstance().getSubSDKAppId());
//				a3	主包名渠道号
		roleDataRequestBean.addParam("a3", WFSDK.getInstance().getCurrChannel());
//				a4	分包名渠道号
		roleDataRequestBean.addParam("a4", WFSDK.getInstance().getSubChannelID());
//		a5	设备号
		roleDataRequestBean.addParam("a5", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
//		a7 游戏uid
		roleDataRequestBean.addParam("a7", WFSPUtil.getString(WFSDK.getInstance().getContext(),"USER_ID" ,"unknow"));
		// Role and server ids are sent only after WFUser has extra data; otherwise the request
		// omits them.
		if (WFUser.getInstance().getExtraData() != null) {
//		a8	游戏角色id
			roleDataRequestBean.addParam("a8",WFUser.getInstance().getExtraData().getRoleID());
//			a6	服务器id
			roleDataRequestBean.addParam("a6", WFUser.getInstance().getExtraData().getServerID());
		}
//		a9	登录会话id
		roleDataRequestBean.addParam("a9", sessionId);
//		a10	用户的实名验证状态
		roleDataRequestBean.addParam("a10", WFSPUtil.getString(WFSDK.getInstance().getContext() ,WFAntiAddictionUtil.user_auth_status ,"0"));
//		a11	当前时间
		roleDataRequestBean.addParam("a11", System.currentTimeMillis());
//		a12	在线时长
		roleDataRequestBean.addParam("a12", (System.currentTimeMillis() - WFUser.startTime));

		childThreadAsyncTask = new WFChildThreadAsyncTask<Void, Void,
				JSONObject>(WFSDK.getInstance().getContext()) {

			@Override
			protected JSONObject doInBackground(Void... params) {

				return WFHttpPostUtil
						.doHttpPostReturnJsonObject(mContext,
								roleDataRequestBean);
			}

			@Override
			protected void onPostExecute(JSONObject jsonResult) {
				// A null reply or one without resultCode counts as a failure and goes to the retry
				// branch.
				if (jsonResult != null && jsonResult.optInt("resultCode",-1) != -1) {
					String message = null;
					int code = jsonResult.optInt("resultCode",-1);
					// Next delay in seconds; when data is absent it is 0, which makes contiPost
					// stop the task.
					int delayTime = jsonResult.optInt("data",0);
					// These codes continue the chain. Any code not handled below neither reposts
					// nor shows a dialog, so reporting pauses until onStart reposts the runnable.
					if(code == 1 || code == 2 || code == 3 || code == 10 || code == 11 || code == 20){
						WFLogUtil.iT(TAG, "防沉迷数提交成功+"+jsonResult.toString());
						contiPost(delayTime);
					}else if(code == 12){
						message = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_60"));
						// mContext is cast to Activity, so this branch needs the runnable to have
						// been built with an Activity. Cancelling marks the account switch flag
						// and logs out; finishing resumes with the same delay.
						WFUser.getInstance().realNameAuthWithoutTipDialog((Activity) mContext, 0, message, new BindIdCardDialogCloseListener() {
							@Override
							public void onCancel() { //点击取消按钮时退出登录
								 WFSPUtil.setBoolean(context ,"is_switch" ,true);
								WFSDK.getInstance().onLogout();
							}
							@Override
							public void onFinish() {//实名填写完成后继续上报
								contiPost(delayTime);
							}
						});
					}else if(code == 21){
						message = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_22_8"));
						// Both buttons log out and nothing is reposted, so codes 21, 22 and 23
						// each end the chain.
						WFCommonUtil.showTip(mContext, message,new WFIDialogListener() {
							@Override
							public void clickConfirm() {
								WFSDK.getInstance().onLogout();
							}

							@Override
							public void clickCancel() {
								WFSDK.getInstance().onLogout();
							}
						});
					}else if(code == 22){
						message = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_90_8"));
						WFCommonUtil.showTip(mContext, message,new WFIDialogListener() {
							@Override
							public void clickConfirm() {
								WFSDK.getInstance().onLogout();
							}

							@Override
							public void clickCancel() {
								WFSDK.getInstance().onLogout();
							}
						});
					}else if(code == 23){
						message = mContext.getString(WFUniR.getStringId(mContext, "string_anti_addiction_login_time_180_8"));
						WFCommonUtil.showTip(mContext, message,new WFIDialogListener() {
							@Override
							public void clickConfirm() {
								WFSDK.getInstance().onLogout();
							}

							@Override
							public void clickCancel() {
								WFSDK.getInstance().onLogout();
							}
						});
					}

				}else{
					WFLogUtil.iT(TAG, "防沉迷数提交失败 resendTime="+resendTime);
					resendTime++;
					// Trace: the first failure sets the count to 1 and the second to 2, and each
					// resubmits at once. The third makes it 3, which waits 60 s. Later failures
					// keep waiting 60 s until a success resets the count.
					if (resendTime <= 2 ){//提交失败时立即重新提交，连续失败超过两次后改为60秒后再提交
						submitGameData();
					}else{
						// Reposting this runnable makes run call submitGameData again, which
						// builds a fresh request with current times.
						handler.postDelayed(WFAntiaddiUploadRunable.this, 60000L);
					}
				}
			}
		};
		childThreadAsyncTask.execute();
	}

}
