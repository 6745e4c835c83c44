/*
 * Periodically uploads stored events: each run starts a worker thread, then reposts itself on the
 * Handler, so the schedule continues whatever the upload outcome. When the network is up, the
 * worker purges expired rows if needed and then sends rows in batches of count. Each batch is
 * deleted locally only after the server accepts it, and the reply's time field sets the next
 * interval in minutes.
 */
package com.wf.sdk.dbevent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFUploadEventRunable implements Runnable {
	private static final String TAG = WFUploadEventRunable.class.getSimpleName();
	/**
	 * Batch size; a batch of exactly this many rows signals that more may remain.
	 */
	private int count = 10;
	/**
	 * Rows of the current batch, set by selectEventByCounts and read by beginUploadEvent for the
	 * delete count.
	 */
	private JSONArray result ;
	Handler handler= null;
	@Override
	public void run() {
		new Thread() {
			@Override
			public void run() {
				// One upload at a time: a run that fires while the last one still uploads waits,
				// so no two threads send or delete the same rows.
				synchronized (WFUploadEventRunable.class) {
					// 判断网络连接正常,执行相关数据上传操作
					if (WFDeviceUtil.isNetWorkAvailable(mContext)) {
						// 删除过期N天前数据
						long uploadTime = WFSPUtil.getLong(mContext, "uploadTime", 0L);
						// With no stored uploadTime the default 0 makes the gap from today's start
						// very large, so the purge runs.
						if (WFTimeUtils.getZeroTime() - uploadTime > 86400000 * WFEventDaoDbImpl.dates) {
							delOldDaysEvent();
						}
						// 上传数据
						beginUploadEvent();
					}
				}
			};
			
		}.start();
		// A stored interval of 0, which is what gets written when the reply lacks time, falls back
		// to the SDK default.
		int interval = WFSPUtil.getInt(mContext, "event_interval", -1); 
		if(interval<=0) {
			interval = WFSDK.getInstance().getEventUploadInterval();
		}
		// The interval is in minutes: 5 becomes 5*60*1000 = 300000 ms.
		handler.postDelayed(this, interval*60*1000);
	}
	Context mContext = null;
	public WFUploadEventRunable(Handler handler, Context context){
		this.handler = handler;
		this.mContext = context;
	}
	/**
	 * 上传数据
	 */
	private void beginUploadEvent() {
		String jsonData = selectEventByCounts();
		if (jsonData != null) {
			int length = result.length();
			// Without a switch URL nothing is sent, and the selected rows stay for a later run.
			if (TextUtils.isEmpty(WFSDK.getInstance().getSdkSwichUrl())) {
				return;
			}
			WFLogUtil.iT("", "begin upload event data data=");
			JSONObject json = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFConstants.EventUrl, jsonData);
			// 解析http返回的数据==》
			if (json != null && json.optInt("resultCode") >= 0) {
				// A missing resultCode reads as 0 and counts as success; a missing result object
				// skips the interval update but not the timestamp or the delete.
				try {
					JSONObject jsonObject = json.getJSONObject("result");
					int interval = jsonObject.optInt("time");
					WFSPUtil.setInt(mContext, "event_interval", interval);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 保存时间戳
				WFSPUtil.setLong(mContext, "uploadTime", System.currentTimeMillis());
				// 数据库删除上传成功数据
				WFEventDaoDbImpl.getInstance(mContext).delEventByCounts(length);
				// Recurses while batches come back full: 25 rows go as 10, 10, then 5, and the
				// short batch stops it.
				if(length==count){
					//如果数据库还有超过count条数据，需要继续查找删除
					Log.i("test","继续查找删除数据");
					beginUploadEvent();
				}
			}
		}
	}
	private void delOldDaysEvent(){
		int historyCounts = WFEventDaoDbImpl.getInstance(mContext).findEventCountsByTime();
		if(historyCounts<1){
			WFLogUtil.iT(TAG, "未查询到N天前的相关数据");
		}else{
			WFLogUtil.iT(TAG, "查询到天前数据长度 ："+historyCounts+"并进行删除");
			WFEventDaoDbImpl.getInstance(mContext).delOldTimeEvent();
		}
	}
	/**
	 * 查询count条记录
	 * @return
	 */
	private String selectEventByCounts() {
		result = WFEventDaoDbImpl.getInstance(mContext).findEventsByCounts(count);
		if (result == null || result.length() == 0) {
			Log.i("test", "未查询到相关数据");
			return null;
		} else {
			Log.i("test","查询到的数据条数为=="+result.length());
			return result.toString();
		}
	}
}
