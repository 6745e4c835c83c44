/*
 * Posts one prepared user-center event JSON to a URL on a background thread and afterwards logs
 * the server's JSON reply, or a notice when the reply is null.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONObject;

class SubmitUserCenterDataTask extends WFChildThreadAsyncTask<Void, Void, JSONObject> {

	private final String url;
	private final JSONObject object;
	private final String eventName;
	final SubmitUserCenterDataRunnable owner;


	SubmitUserCenterDataTask(SubmitUserCenterDataRunnable submitUserCenterDataRunnable, Context context, String eventName, String url, JSONObject object) {
		super(context);
		owner = submitUserCenterDataRunnable;
		this.eventName = eventName;
		this.url = url;
		this.object = object;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		WFLogUtil.iT(WFSubmitUserCenterDataUtils.TAG, "用户中心事件上传eventType=" + eventName);
		// Runs off the UI thread and sends the payload as its JSON text; whatever the POST helper
		// returns, including null, is handed to onPostExecute, which only logs it.
		return WFHttpPostUtil.doHttpPostReturnJsonObjects(
				super.context, url, object.toString());
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		// A null reply ends here without retrying or reporting further.
		if(jsonObject == null){
			WFLogUtil.iT(WFSubmitUserCenterDataUtils.TAG, "用户中心事件数据提交返回null");
			return;
		}

		WFLogUtil.iT(WFSubmitUserCenterDataUtils.TAG, "用户中心事件数据提交返回：" + jsonObject.toString());
	}
}
