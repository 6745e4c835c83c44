/*
 * Builds a click-event record for the user center and hands it to SubmitUserCenterDataRunnable on
 * the SDK context's UI thread for sending. The record merges SDK ids, user ids, device details,
 * optional role data and the caller's page and element fields. Nothing is sent when the context or
 * SDK params are missing, the device is offline, or no UserCenterEventUrl is configured.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WFSubmitUserCenterDataUtils {

	final static String TAG = WFSubmitUserCenterDataUtils.class.getSimpleName();

	/**
	 * Returns silently when context or SDK params are null, so callers get no signal that an event
	 * was dropped.
	 */
	public static void submitData(Context context, String eventType, String page, String element, int element_no) {

		if(context == null)
			return;
		WFSDKParams params = WFSDK.getInstance().getSDKParams();
		if (params == null)
			return;
		// Both the offline case and the empty-URL case end here, and both print the same log line.
		if(!WFDeviceUtil.isNetWorkAvailable(context) ||
				TextUtils.isEmpty(params.getString("UserCenterEventUrl"))){
			WFLogUtil.iT(TAG, "无网络，用户中心事件不提交");
			return;
		}

		String eventReportUrl =  params.getString("UserCenterEventUrl");

		// The fixed report path is appended to the configured base exactly as stored, with no
		// separator handling.
		String url = eventReportUrl + "/event/report/user-platform-event";

		JSONObject jsonObject = new JSONObject();
		WFUserRoleInfo roleInfo = WFUser.getInstance().getExtraData();
		try {
			jsonObject.put("project", "sdk");
			jsonObject.put("event", eventType);
			// When no user id is set yet, the device IMEI from WFDeviceUtil stands in, so events
			// before login are still keyed to a device.
			jsonObject.put("distinct_id", TextUtils.isEmpty(WFUser.getUserId()) ? WFDeviceUtil.getIMEI(context)
					: WFUser.getUserId());

			jsonObject.put("create_date", WFTimeUtils.getNowDateShort());
			jsonObject.put("create_time", WFTimeUtils.getNowDate());

			jsonObject.put("account_id", WFUser.getUserId());
			jsonObject.put("app_child_id", WFSDK.getInstance().getSubSDKAppId());
			jsonObject.put("app_id", WFSDK.getInstance().getSefSDKAppID());
			jsonObject.put("channel_id", WFSDK.getInstance().getCurrChannel());
			jsonObject.put("app_version_code", WFDeviceUtil.getVersionCode(context));
			jsonObject.put("app_version_name", WFDeviceUtil.getVersionName(context));

			jsonObject.put("device_imei", WFDeviceUtil.getRealIMEI(context));
			jsonObject.put("device_id", WFDeviceUtil.getAndroidId(context));
			jsonObject.put("device_model", WFDeviceUtil.getMobileModel());
			jsonObject.put("device_brand", WFDeviceUtil.getMobileBrand());
			jsonObject.put("screen", WFDeviceUtil.getResolution(context));
			jsonObject.put("device_oa", WFCacheUtil.getOAIDToServer(context));
			jsonObject.put("device_os", WFDeviceUtil.getOS());
			jsonObject.put("device_version", WFDeviceUtil.getMobileOS());

			jsonObject.put("event_type", "click");
			jsonObject.put("element", element);
			jsonObject.put("page", page);
			// Zero means "no element number": for example, element_no 3 adds "element_no":3, while
			// 0 leaves the key out entirely.
			if(element_no != 0){
				jsonObject.put("element_no",element_no);
			}
			// Role and server ids are only added once extra role data has been set on WFUser.
			if(roleInfo != null){
				jsonObject.put("role_id", roleInfo.getRoleID());
				jsonObject.put("server_id", roleInfo.getServerID());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		WFLogUtil.iT(TAG, "用户中心事件上传object=" + jsonObject.toString());
		// Sending starts from a runnable posted to the SDK context's UI thread rather than from
		// the caller's thread.
		WFSDK.getInstance().getContext().runOnUiThread(new SubmitUserCenterDataRunnable(eventType, url , jsonObject));
	}
}
