/*
 * Holds one ad network's configuration entry: its name, app id and key, normal and rewarded
 * placement ids, a time value and a priority. Entries order by priority, with lower values first.
 */
package com.wf.sdk.acd.acdbean;

/**
 * 广告列表的实体
 */
public class WFACDBean implements Comparable<WFACDBean> {
	
  private	 String name;
  private	 String normalVideoPlaceId;
  private	 String rewardedVideoPlaceId;
  private	 String appId;
  private	 String appKey;
  private	 int time;
  private	 int priority ;

  

public int getTime() {
	return time;
}

public void setTime(int time) {
	this.time = time;
}

public String getAppKey() {
	return appKey;
}

public void setAppKey(String appKey) {
	this.appKey = appKey;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public String getNormalVideoPlaceId() {
	return normalVideoPlaceId;
}

public void setNormalVideoPlaceId(String normalVideoPlaceId) {
	this.normalVideoPlaceId = normalVideoPlaceId;
}

public String getRewardedVideoPlaceId() {
	return rewardedVideoPlaceId;
}

public void setRewardedVideoPlaceId(String rewardedVideoPlaceId) {
	this.rewardedVideoPlaceId = rewardedVideoPlaceId;
}

public String getAppId() {
	return appId;
}

public void setAppId(String appId) {
	this.appId = appId;
}

public int getPriority() {
	return priority;
}

public void setPriority(int priority) {
	this.priority = priority;
}

@Override
public String toString() {
	return "WFACDBean [time=" + time + ", name=" + name + ", appId=" + appId
			+ ", appKey=" + appKey + ", normalVideoPlaceId="
			+ normalVideoPlaceId + ", rewardedVideoPlaceId="
			+ rewardedVideoPlaceId + ", priority=" + priority + "]";
}

@Override
public  int compareTo(WFACDBean another){      
     // Subtracting the priorities gives the order. For example, 1 against 3 gives -2, so the lower
     // value sorts first, and equal priorities give 0.
     return this.priority - another.priority;   
}
	
	 
}
