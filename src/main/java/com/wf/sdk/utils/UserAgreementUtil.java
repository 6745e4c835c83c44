/*
 * Asks the server whether the player must accept the terms of service, and compares the returned
 * terms version with the one stored on the device. If the server's version is newer, the terms
 * dialog is shown; otherwise control returns at once through WFSDK.checkUserAgreementResult. A
 * failed request is retried once on its own. A second failure opens a tip where the player can
 * retry or quit. The static retry counter is the only state kept between calls.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.WFTermsDialog;
import com.wf.sdk.view.WFTipsDialog;

import org.json.JSONObject;

public class UserAgreementUtil {

	private static String TAG = UserAgreementUtil.class.getSimpleName();

	/**
	 * Shared by every call and reset to 0 on a good reply or after giving up, so each run of
	 * failures gets one silent retry. For example, on the first failure it goes 0→1 and the check
	 * is resent; on the second failure 1 is not below 1, so it resets to 0 and the tip is shown.
	 */
	static int reSendAgreementTime = 0;// 重发用户协议请求的次数，最多重发1次

	/**
	 * 检查在游戏中是否有同意用户协议
	 */
	public static void checkUserAgreement(final Context context) {
		String url = WFSDK.getInstance().getOLHost() + "/z/s/2";

		WFRequestBean bean = new WFRequestBean();
		bean.setUrl(url);
		bean.addParam("a", WFSDK.getInstance().getSefSDKAppID());
		bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
		bean.addParam("d", WFSDK.getInstance().getCurrChannel());

		new WFHttpAsyncTask<JSONObject>(WFSDK.getInstance().getContext()) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A reply without field "a" is read as -1 and handled like no reply at all.
				if (result == null || result.optInt("a", -1) == -1) {
					WFLogUtil.iT(TAG, "网络异常result:" + result);
					if (reSendAgreementTime < 1) {
						reSendAgreementTime++;
						checkUserAgreement(context);
					} else {
						reSendAgreementTime = 0;
						showTip(context);
					}

					return;
				}
				reSendAgreementTime = 0;
				int success = result.optInt("a", 0);
				int terms_version = result.optInt("b");
				// Only success == 1 can lead to the terms dialog; any other value goes straight on
				// to the result callback.
				if (success == 1) {
					int old_terms_version = WFASPUtil
							.getTermsVersion(context);
					// For example, stored 2 and server 3 shows the dialog; stored 3 and server 3
					// continues without it.
					if (old_terms_version < terms_version) {
						terms(context, terms_version);
					} else {
						WFSDK.getInstance().checkUserAgreementResult();
					}
				} else {
					WFSDK.getInstance().checkUserAgreementResult();
				}

			}
		}.execute(bean);
	}

	/**
	 * Passes false, so the cancel button stays visible. Confirm starts a fresh check with the
	 * counter already at 0, and cancel finishes the SDK activity and ends the process.
	 */
	static void showTip(final Context context) {
		WFCommonUtil.showTip(context,
				context.getString(WFUniR.getStringId("sdk_net_tips_text")),
				new WFIDialogListener() {
					@Override
					public void clickConfirm() {
						checkUserAgreement(context);
					}

					@Override
					public void clickCancel() {
						WFSDK.getInstance().getContext()
								.finish();
						System.exit(0);
					}
				}, false);
	}

	/**
	 * 服务条款对话框
	 * @param context
	 */
	static void terms(final Context context, final int terms_version) {
		final WFTermsDialog dialog = new WFTermsDialog(context);
		dialog.show();
		int old_terms_version = WFASPUtil.getTermsVersion(context);
		// A nonzero stored version switches the dialog to the update wording.
		if (old_terms_version != 0) {
			dialog.setTips(context.getString(WFUniR.getStringId(context,
					"account_terms_tips_update")));
		}
		dialog.setListener(new WFIDialogListener() {

			@Override
			public void clickConfirm() {
				// The version is saved only on agreement, so a player who declines sees the dialog
				// again on the next check.
				WFASPUtil.setTermsVersion(context, terms_version);
				WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHOW_TERMS_AGREE);
				WFSDK.getInstance().checkUserAgreementResult();
			}

			@Override
			public void clickCancel() {
				WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHOW_TERMS_DISAGREE);
				// Declining opens a second prompt, and both of its buttons log their own event and
				// re-show the terms dialog. The only way on to checkUserAgreementResult is
				// agreeing.
				final WFTipsDialog tipsDialog = new WFTipsDialog(context);
				tipsDialog.show();
				tipsDialog.setDialogTips(context.getString(WFUniR.getStringId(
						context, "sdk_account_string_tips_content")));
				tipsDialog.setListener(new WFIDialogListener() {

					@Override
					public void clickConfirm() {
						WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHOW_TERMS_CONFIRM_DISAGREE);
						if (dialog != null) {
							dialog.show();
						}
					}

					@Override
					public void clickCancel() {
						WFSubmitExtraDataUtil.submitOrSaveData(WFEventTool.EventType.TYPE_SHOW_TERMS_CANCEL_DISAGREE);
						if (dialog != null) {
							dialog.show();
						}
					}
				});

			}
		});
	}
}
