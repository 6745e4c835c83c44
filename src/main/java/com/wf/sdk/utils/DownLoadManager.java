/*
 * Downloads a game package from one URL with the FileDownloader library, shows progress in a
 * dialog, and installs the finished APK. startDownLoad must run first: it stores the activity and
 * URL that every callback and the receiver use, initializes the library if needed, registers the
 * listeners, shows the dialog and starts the download according to the network type. The status
 * listener keeps isDownLoading and the dialog up to date, and when a download is prepared it
 * registers NetworkConnectChangedReceiver, which restarts or re-prompts on reconnection. On
 * completion the file length is checked against the reported size: a shortfall deletes the file
 * and restarts, a match tears everything down and installs. Pausing, mobile-data consent and
 * teardown are coordinated through the fields isOk, isFromPause, isDownLoading and receiver.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.io.File;
import java.text.NumberFormat;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;
import org.wlf.filedownloader.util.InstallUtils;
import org.wlf.filedownloader.util.NetworkUtil;
import org.wlf.filedownloader.widget.DownLoadDialog;

public class DownLoadManager {
	/**
	 * Set to true only by the "continue" button of the mobile-data prompt and never reset here.
	 * Once true, startDownLoad and the receiver start downloads on mobile data without asking
	 * again.
	 */
	boolean isOk = false;
	private String mUrl;
	private Activity mContext;
	private DownLoadDialog alertDialog;
	private boolean isShowDialog;
	/**
	 * Set to true by each downloading callback and to false on completion, failure and pause. The
	 * receiver reads it so that a Wi-Fi reconnection does not restart a download that is already
	 * running.
	 */
	protected boolean isDownLoading;
	private static DownLoadManager instance;
	/**
	 * Non-null exactly while the receiver is registered. The null checks before registerReceive
	 * keep it from being registered twice, and unRegisterListener clears it after unregistering.
	 */
	private NetworkConnectChangedReceiver receiver;
	/**
	 * Set by NetChangeDialog just before pauseAll, so that the resulting paused callback shows
	 * "paused" rather than treating the pause as a termination. The callback clears it again.
	 */
	private boolean isFromPause = false;// 是否是主动暂停

	/**
	 * Drives the whole download lifecycle; it is added in registerListener and removed in
	 * unRegisterListener.
	 */
	OnSimpleFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

		@Override
		public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
			Log.i("test", "下载完成");
			isDownLoading = false;

			String filePath = downloadFileInfo.getFilePath();
			String authorities = mContext.getPackageName() + ".fileproviderFD";
			Log.i("test", "filePath:" + filePath);
			Log.i("test", "authorities:" + authorities);

			long downLoadSizeLong = downloadFileInfo.getDownloadedSizeLong();
			long fileSizeLong = downloadFileInfo.getFileSizeLong();
			Log.i("test", "downLoadSizeLong:" + downLoadSizeLong);
			Log.i("test", "fileSizeLong:" + fileSizeLong);

			// Compares the length on disk with the reported total, because a completion report can
			// come with a short file. For example, 49,000,000 bytes against 50,000,000 deletes the
			// file and restarts the download.
			File mFile = new File(downloadFileInfo.getFilePath());
			long length = mFile.length();
			Log.i("test", "length:" + length);
			if (length != fileSizeLong) {
				Log.i("test", "下载的文件没有全部下载完成");
				boolean delete = mFile.delete();// 删除文件
				Log.i("test", "删除未下载完成的文件,重新下载:" + delete);

				// Restarts mUrl, the URL from the last startDownLoad, not a URL taken from
				// downloadFileInfo.
				FileDownloader.reStart(mUrl);// 重新下载

			} else {

				Log.i("test", "下载完成，取消注册监听");
				// Pauses everything and removes both listeners and the network receiver, so later
				// network changes cannot restart the finished download.
				unRegisterListener();// 注销监听
				WFSubmitExtraDataUtil.submitOrSaveData(12);

				InstallUtils.changeApkFileMode(mFile);

				InstallUtils.installAPK(mContext, filePath, authorities, new InstallUtils.InstallCallBack() {

					@Override
					public void onSuccess() {
						Log.i("test", "正在安装");
						WFSubmitExtraDataUtil.submitOrSaveData(16);
						// On a successful hand-off to the installer, exitGame turns the Back key
						// into a full process exit, and the text tells the user to restart.
						if (isShowDialog) {
							if (alertDialog != null) {
								exitGame();
								alertDialog.setText("请重启游戏，进行安装");
							}
						}
					}

					@Override
					public void onFail(Exception e) {
						Log.i("test", "安装失败：" + e.getMessage());
						e.printStackTrace();
						
						WFSubmitExtraDataUtil.submitOrSaveData(18);
						
						// Points the user to the app's external files directory under yxsdk so the
						// package can be installed by hand.
						if (isShowDialog) {
							if (alertDialog != null) {
								alertDialog.setText(
										"请到Android/data/" + mContext.getPackageName() + "/files/yxsdk" + " 目录下，找到游戏包安装");
							}
						}
					}

				});

			}

		}

		@Override
		public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed,
				long remainingTime) {
			isDownLoading = true;
			Log.i("test", "正在下载");
			Log.i("test", "downloadSpeed:" + downloadSpeed);
			Log.i("test", "remainingTime:" + remainingTime);

			long sizeLong = downloadFileInfo.getDownloadedSizeLong();
			long fileSize = downloadFileInfo.getFileSizeLong();

			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMinimumFractionDigits(2);

			// Float ratio of bytes so far to total size; for example, 25,000,000 of 100,000,000
			// gives 0.25, which the percent format with two fraction digits renders as about
			// "25.00%".
			float percent = (float) sizeLong / (float) fileSize;

			Log.i("test", "sizeLong:" + sizeLong);
			Log.i("test", "fileSize:" + fileSize);

			if (isShowDialog) {
				if (alertDialog != null) {
					Log.i("test", "已经下载showing:" + alertDialog.isShowing());
					// Progress is the raw byte count, the same unit that
					// onFileDownloadStatusPrepared passes to setMax.
					int progress = (int) sizeLong;
					alertDialog.setProgress(progress);
					Log.i("test", "已经下载:" + nf.format(percent));
					alertDialog.setText("下载中... " + nf.format(percent));
				}

			}

		}

		@Override
		public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
				FileDownloadStatusFailReason failReason) {
			Log.i("test", "下载失败");
			isDownLoading = false;

			String failType = failReason.getType();
			String failUrl = failReason.getUrl();
			// Default message with the fail type appended; the branches below replace it for known
			// types, and an unknown type keeps the default.
			String failMsg = "下载失败，请关闭游戏后再次下载：" + failType;

			WFSubmitExtraDataUtil.submitOrSaveData(14);
			
			// 下载链接非法
			if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
				Log.i("test", "url错误");
				failMsg = "下载链接错误:" + failType;
			}

			// 本地存储空间不足
			else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
				Log.i("test", "本地存储空间不足");
				failMsg = "存储空间不足:" + failType;
			}

			// 无权限访问网络
			else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
				Log.i("test", "无法访问网络");
				failMsg = "请检查网络，重启下载：" + failType;
			}

			// 连接超时
			else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
				Log.i("test", "连接超时：" + failType);
				failMsg = "连接超时";
			}

			// 服务器上文件不存在
			else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failType)) {
				Log.i("test", "TYPE_HTTP_FILE_NOT_EXIST");
				failMsg = "TYPE_HTTP_FILE_NOT_EXIST：" + failType;
			} else {

				// 更多错误....
				Log.i("test", "更多错误");

			}

			// These details are gathered only for logging and do not affect what the user sees.
			Throwable failCause = failReason.getCause();// 异常引起的错误原因
			String message = failReason.getMessage();// 错误信息（ 注意：不一定有）
			int lineNumber = failReason.getStackTrace()[0].getLineNumber();// 得到异常行数
			String method = failReason.getStackTrace()[0].getMethodName();// 是哪个方法异常
			String className = failReason.getStackTrace()[0].getClassName();// 是哪个类调用
			String failReasonName = failReason.getClass().getName();
			Log.i("test", "failMsg:" + message);
			Log.i("test", "failType:" + failType);
			Log.i("test", "failUrl:" + failUrl);
			Log.i("test", "failCause:" + failCause);
			Log.i("test", "lineNumber:" + lineNumber);
			Log.i("test", "method:" + method);
			Log.i("test", "className:" + className);
			Log.i("test", "failReasonName:" + failReasonName);

			// The message goes to the dialog when one is in use, and otherwise to a short toast on
			// mContext.
			if (isShowDialog && alertDialog != null) {
				alertDialog.setText(failMsg);
			} else {
				Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
			Log.i("test", "下载已被暂停");
			isDownLoading = false;

			if (isShowDialog) {
				if (alertDialog != null) {
					// Only a pause started by NetChangeDialog counts as a deliberate pause. Any
					// other pause is shown as a termination, and Back is switched to exit the
					// game.
					if (isFromPause) {
						isFromPause = false;
						alertDialog.setText("暂停下载");
					} else {
						alertDialog.setText("下载终止，请重启游戏");
						exitGame();
					}
				}
			}

		}

		@Override
		public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {// 准备好了
			Log.i("test", "已准备好");
			long fileSizeLong = downloadFileInfo.getFileSizeLong();
			Log.i("test", "fileSizeLong:" + fileSizeLong);
			// The maximum is set in bytes, so setProgress can take downloaded byte counts
			// directly.
			if (isShowDialog) {
				isDownLoading = false;
				int max = (int) fileSizeLong;
				alertDialog.setMax(max);
			}

			// 注册一个监听网络变化的广播
			if (receiver == null) {
				Log.i("test", "注册网络切换的广播");
				registerReceive();
			}

		}

		@Override
		public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
			Log.i("test", "准备中");
		}

		@Override
		public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {

			Log.i("test", "正在重试下载");

		}

		@Override
		public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
			Log.i("test", "等待下载");
		}
	};

	/**
	 * Its callbacks do nothing; it is registered and unregistered together with the status
	 * listener.
	 */
	OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

		@Override
		public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

		}

		@Override
		public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

		}

		@Override
		public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {

		}
	};

	/**
	 * Instances are obtained only through getInstance.
	 */
	private DownLoadManager() {
	}

	/**
	 * 探测下载地址，新文件则创建并开始下载，已存在则继续下载
	 */
	public static void detect(String downloadUrl,final  String newFileDir,final String newFileName) {
		FileDownloader.detect(downloadUrl, new OnDetectBigUrlFileListener() {

			@Override
			public void onDetectUrlFileFailed(String downloadUrl, DetectBigUrlFileFailReason failReason) {

			}

			@Override
			public void onDetectNewDownloadFile(String downloadUrl, String fileName, String saveDir, long fileSize) {

				FileDownloader.createAndStart(downloadUrl, newFileDir, newFileName);

			}

			@Override
			public void onDetectUrlFileExist(String downloadUrl) {

				FileDownloader.start(downloadUrl);

			}
		});

	}
	
	
	/**
	 * Creates the instance only when isSupportPlugin(1) is true. Otherwise it returns whatever
	 * instance exists, which is null if none was ever created.
	 */
	public static DownLoadManager getInstance() {
		if (WFPluginFactory.getInstance().isSupportPlugin(1)) {
			if (instance == null) {
				instance = new DownLoadManager();
			}
		}

		return instance;

	}

	/**
	 * 注册网络切换的广播
	 */
	private void registerReceive() {

		// All three actions reach the receiver, but only CONNECTIVITY_CHANGE leads to any action;
		// the other two are only logged.
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

		intentFilter.addAction("android.net.wifi.STATE_CHANGE");

		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		receiver = new NetworkConnectChangedReceiver();

		// Registered on mContext, which startDownLoad must have set; unRegisterListener
		// unregisters it from the same context.
		mContext.registerReceiver(receiver, intentFilter);

	}

	private void showDilalog() {
		Log.i("test", "showDilalog");
		alertDialog = new DownLoadDialog(mContext, WFUniR.getStyleId(mContext, "MyDialog"));

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setTitle(mContext.getResources().getString(WFUniR.getStringId(mContext, "app_name")));
		// Consuming Back keeps the dialog up during the download; exitGame later replaces this
		// listener.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		alertDialog.show();
	}

	/**
	 * 弹出切换网络的对话框
	 */
	private void NetChangeDialog() {

		// The flag must be set before pauseAll so the paused callback that follows shows "paused"
		// instead of exiting.
		isFromPause = true;
		FileDownloader.pauseAll();// 全部暂停

		AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).setMessage(
				"您的网络为数据流量，是否继续下载").setNegativeButton("稍后下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Later" tears down the download, releases the SDK, finishes the activity
						// and ends the process.
						unRegisterListener();

						WFSDK.getInstance().release();
						mContext.finish();
						System.exit(0);
					}
				}).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Continue" records consent in isOk, so later mobile connections start
						// without prompting, and then resumes mUrl.
						isFromPause = false;
						isOk = true;
						FileDownloader.start(mUrl);

					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		// With Back consumed and outside touches ignored, the user must pick one of the two
		// buttons.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		dialog.show();

	}

	/**
	 * isFromPause is not set here, so with a dialog shown the paused callback treats this pause as
	 * a termination and enables exiting.
	 */
	public void PauseDownLoad(String url) {
		FileDownloader.pause(url);
	}

	public void delete(String url) {
		Log.i("test", "删除文件：" + url);
		// The callbacks only log; the outcome is not reported back to the caller.
		FileDownloader.delete(url, true, new OnDeleteDownloadFileListener() {

			@Override
			public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo) {
				Log.i("test", "删除文件准备中：");
			}

			@Override
			public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
				Log.i("test", "删除文件成功：");
			}

			@Override
			public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo,
					DeleteDownloadFileFailReason failReason) {
				Log.i("test", "删除文件失败：");
			}
		});
	}

	/**
	 * Defaults to showing the progress dialog.
	 */
	public void init(Activity activity) {
		init(activity, true);

	}

	/**
	 * This is the only place isShowDialog is set. startDownLoad calls init only when the library
	 * is uninitialized, so if the library was initialized elsewhere without init, isShowDialog
	 * stays false. The configuration allows 3 parallel tasks, 5 retries and a 25,000 ms connect
	 * timeout.
	 */
	public void init(Activity activity, boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
		FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(activity);

		builder.configDownloadTaskSize(3);// 同时下载任务数
		builder.configRetryDownloadTimes(5);
		builder.configDebugMode(true);
		builder.configConnectTimeout(25000);

		FileDownloadConfiguration configuration = builder.build();

		FileDownloader.init(configuration);
	}

	public void registerListener() {
		FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
		FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
	}

	/**
	 * Entry point; the context and URL stored here are used later by the listeners, the dialogs
	 * and the receiver.
	 */
	public void startDownLoad(Activity activity, String url) {
		mContext = activity;
		this.mUrl = url;

		boolean isInit = FileDownloader.isInit();

		if (!isInit) {

			Log.i("test", "初始化下载，注册监听init:" + isInit);

			// ----初始化，注册监听接口-----

			init(activity);

		}
		// 注册监听（完成或暂停时 unRegisterListener 已注销）
		registerListener();

		// The same dialog is reused on later calls instead of being rebuilt.
		if (isShowDialog) {
			if (alertDialog == null) {
				showDilalog();
			} else {

				alertDialog.show();
			}

		}

		// 判断网络，开始下载

		String networkState = NetworkUtil.getNetworkState(mContext);
		// Wi-Fi starts at once, and the cellular labels need isOk or a prompt. No_Network only
		// shows a hint and waits for the receiver, and any other state starts nothing. Every
		// branch submits 10.
		switch (networkState) {
		case "WIFI":
			FileDownloader.start(url);
			WFSubmitExtraDataUtil.submitOrSaveData(10);
			break;
		case "2G":
		case "3G":
		case "4G":
		case "Mobie":

			if (isOk == true) {
				FileDownloader.start(mUrl);
			} else {
				NetChangeDialog();// 流量的时候弹出切换网络对话框
			}

			WFSubmitExtraDataUtil.submitOrSaveData(10);
			break;
		case "No_Network":

			// 提示检查网络
			if (alertDialog != null) {
				alertDialog.setText("请检查网络");
			}
			// Registering here lets a later Wi-Fi connection start the download through the
			// receiver.
			if (receiver == null) {
				registerReceive();// 注册网络切换的广播
			}

			WFSubmitExtraDataUtil.submitOrSaveData(10);
			break;
		default:
			WFSubmitExtraDataUtil.submitOrSaveData(10);
			break;
		}

	}

	/**
	 * 暂停下载并注销所有监听
	 */
	public void unRegisterListener() {
		// Does nothing at all when the library is uninitialized, including leaving the receiver
		// registered.
		if (FileDownloader.isInit()) {

			FileDownloader.pauseAll();// 暂停所有正在下载的任务

			FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);// 注销状态监听

			FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);// 注销文件变化监听

			if (receiver != null) {
				mContext.unregisterReceiver(receiver);// 注销网络变化监听
				receiver = null;
			}

		}

	}

	/**
	 * An inner class, so it reads and changes the manager's mUrl, isOk and isDownLoading and can
	 * open its dialogs.
	 */
	public class NetworkConnectChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {

			/**
			 * WIFI开关变化时的广播 WifiManager.WIFI_STATE_ENABLING wifi正在打开
			 * WifiManager.WIFI_STATE_ENABLED wifi已经打开 WifiManager.WIFI_STATE_DISABLING
			 * wifi正在关闭 WifiManager.WIFI_STATE_DISABLED wifi已经关闭
			 * WifiManager.WIFI_STATE_UNKNOWN
			 */
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

				// Wi-Fi on/off changes are only logged.
				final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				Log.e("test", "wifiState:" + wifiState);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					break;

				case WifiManager.WIFI_STATE_DISABLING:

					break;
				}

			}
			/**
			 * WIFI网络状态改变时的广播
			 */
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

				// Wi-Fi network state changes are only logged.
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				if (null != parcelableExtra) {

					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;

					boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;

					Log.e("test", "isConnected:" + isConnected);
				}
			}

			/**
			 * 网络连接上或者断开时的广播
			 * 
			 */
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

				NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

				if (networkInfo != null) {
					// A connected, available Wi-Fi network resumes mUrl unless a download is
					// running. A mobile network resumes it only after consent and otherwise
					// prompts, which pauses all tasks first. Disconnections are only logged.
					if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {

						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							Log.i("test", "wifi连接上");

							if (!isDownLoading) {
								FileDownloader.start(mUrl);
							}

						} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							Log.i("test", "移动网络连接上");

							if (isOk == true) {
								FileDownloader.start(mUrl);
							} else {
								NetChangeDialog();// 弹出网络切换对话框
							}

						}
					} else {

						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							Log.i("test", "wifi断开");

						} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							Log.i("test", "移动网络断开");

						}

					}
				}
			}

		}
	}

	/**
	 * Makes the dialog cancelable and replaces its key listener so that Back releases the SDK,
	 * finishes the activity and ends the process. Callers check that alertDialog is non-null
	 * first.
	 */
	private void exitGame() {
		// 允许按返回键强制退出游戏
		alertDialog.setCancelable(true);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					WFSDK.getInstance().release();
					mContext.finish();
					System.exit(0);
					return true;
				}
				return false;
			}
		});
	}
}
