/*
 * Routes game payment requests to a channel pay plugin, or, when no plugin loaded, to a test
 * dialog that fires success or failure callbacks. init must run first to load the plugin; pay
 * stores the params and runs the request on the UI thread of the SDK's current activity.
 */
package com.wf.sdk.plug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

public class WFPay {
	
	private final static String TAG = WFPay.class.getSimpleName();

	private WFIPay payPlugin;
	private WFPayParams payParams;								// 支付参数

	private static WFPay instance;

	private WFPay() {
	}

	public static WFPay getInstance() {
		if (instance == null) {
			instance = new WFPay();
		}

		return instance;
	}

	public void init() {
		// A null from the factory leaves payPlugin null, which sends every pay call to the test
		// dialog.
		this.payPlugin = (WFIPay) WFPluginFactory.getInstance().initPlugin(2);
	}

	public WFPayParams getPayParams() {
		return payParams;
	}

	public void setPayParams(WFPayParams payParams) {
		this.payParams = payParams;
	}

	public void pay(WFPayParams params) {
		WFLogUtil.iT(TAG, "pay 接口被游戏调用" + params.getWfProductId());

		try {
			// The runnable reads this field when it runs, so a second pay call before that makes
			// both runs use the later params.
			this.payParams = params;

			WFSDK.getInstance().getContext().runOnUiThread(new Runnable() {					// ui线程中执行

				@Override
				public void run() {
					if (payPlugin == null) {
						checkPayResultTest(payParams);
					} else {
						// An extra-data record with the product id is submitted and the last game
						// state is set to "pay" before the plugin takes over.
						WFSubmitExtraDataUtil.submitOrSaveData(400, 141, payParams.getWfProductId());
						WFGameState.gameLastState = "pay";
						payPlugin.pay(payParams);  // 执行渠道插件中的支付流程
					}
				}
			});
		} catch (Exception e) {
			// Failures while posting, for example with no current activity, are only logged.
			WFLogUtil.iT(TAG, "支付异常：" + e);
		}
	}

	/**
	 * 输出支付成功或失败回调
	 *
	 * @param params
	 */
	private void checkPayResultTest(final WFPayParams params) {

		AlertDialog.Builder builder = new AlertDialog.Builder(WFSDK.getInstance().getContext());
		builder.setMessage("点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调\nproductId = " + params.getWfProductId() + ";  price=" + params.getCpPrice()
				+ "分;  productName=" + params.getCpProductName());

		builder.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The test success result carries only the product id and name.
				WFPayResult payResult = new WFPayResult();
				payResult.setProductID(params.getWfProductId());
				payResult.setProductName(params.getCpProductName());
				WFSDK.getInstance().onPayResult(payResult);
				// showTip ignores its argument and always shows the same fixed toast.
				showTip("");
			}
		});

		builder.setPositiveButton("失败测试", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				WFSDK.getInstance().onResult(11, "pay failed. error:测试支付失败");
			}
		});
		// 点击对话框以外的区域是否让对话框消失
		builder.setCancelable(false);
		// 创建对话框
		AlertDialog dialog = builder.create();
		// 显示对话框
		dialog.show();
	}

	private void showTip(String string) {
		Toast.makeText(WFSDK.getInstance().getContext(), "模拟功能实现,支付成功 ", Toast.LENGTH_SHORT).show();
	}

}
