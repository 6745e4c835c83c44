/*
 * Records the outcome of loading one ad: place id, ad name, index, time, failure count and a
 * success flag. toJson copies each field into a new JSONObject under the public key constants
 * declared here, so other code can read the result back with the same names.
 */
package com.wf.sdk.acd.acdbean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *广告上报结果暂存的列表
 */
public class WFACDSaveDataBean {
	int index;
	int time;
	int loadFailCount; // 这个是广告的加载失败次数
	boolean isloadSuccess; // 加载成功与否
	
	
	String placeId, adName;
	
	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	/**
	 * Each key matches the name of the field it holds, including the lowercase "isloadSuccess".
	 */
	public static final String LOADFAILCOUNT = "loadFailCount";
	public static final String INDEX = "index";
	public static final String TIME = "time";
	public static final String PLACEID = "placeId";
	public static final String ADNAME = "adName";
	public static final String isLOADSUCCESS = "isloadSuccess";

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getLoadFailCount() {
		return loadFailCount;
	}

	public void setLoadFailCount(int loadFailCount) {
		this.loadFailCount = loadFailCount;
	}

	public boolean isIsloadSuccess() {
		return isloadSuccess;
	}

	public void setIsloadSuccess(boolean isloadSuccess) {
		this.isloadSuccess = isloadSuccess;
	}

	/**
	 * Builds a new object on every call. With Android's JSONObject, putting a null placeId or
	 * adName removes that key instead of storing a null value.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(TIME, time);
			jsonObject.put(INDEX, index);
			jsonObject.put(LOADFAILCOUNT, loadFailCount);
			jsonObject.put(PLACEID, placeId);
			jsonObject.put(ADNAME, adName);
			jsonObject.put(isLOADSUCCESS, isloadSuccess);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public String toString() {
		return "WFACDSaveDataBean [placeId=" + placeId + ", adName=" + adName
				+ ", time=" + time + ", index=" + index + ", loadFailCount="
				+ loadFailCount + ", isloadSuccess=" + isloadSuccess + "]";
	}

}
