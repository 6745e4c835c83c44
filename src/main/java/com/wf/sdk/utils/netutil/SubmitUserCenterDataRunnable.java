/*
 * Holds an event type, URL and JSON body; each run creates and executes a new
 * SubmitUserCenterDataTask with WFSDK's current context.
 */
package com.wf.sdk.utils.netutil;

import com.wf.sdk.WFSDK;

import org.json.JSONObject;

/**
 * 在UI线程启动用户中心事件上报任务
 */
class SubmitUserCenterDataRunnable implements Runnable {
	private final String eventType;
	private final String url;
	private final JSONObject object;

	SubmitUserCenterDataRunnable(String eventType, String url, JSONObject object) {
		this.eventType = eventType;
		this.url = url;
		this.object = object;
	}

	@Override
	public void run() {
		// Creating the task when run, not when built, means the context is read at run time.
		new SubmitUserCenterDataTask(this, WFSDK.getInstance().getContext(), eventType, url, object).execute();
	}
}
