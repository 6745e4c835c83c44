/*
 * Base request: the constructor copies appId and channel from the WFSDK singleton, so that
 * singleton must be ready first, and seeds parameter v with 1.
 */
package com.wf.sdk.obj;

import com.wf.sdk.WFSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class WFRequestBean {
	protected HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	/**
	 * 接口地址
	 */
    protected String url;
    /**
     * 项目的appId
     */
    protected int appId;
    /**
     * 渠道Id
     */
    protected int channelId;

    public WFRequestBean(){

        appId = WFSDK.getInstance().getSefSDKAppID();

        channelId = WFSDK.getInstance().getCurrChannel();
        
        // A later addParam with key v replaces this 1.
        paramMaps.put("v", "1");
        
    }
    
	public void addParam(String key,Object value){
    	paramMaps.put(key, value);
    }
    
    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public Object getParam(String key){
    	return paramMaps.get(key);
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    
    public String toJson(){
    	// Serializes only paramMaps; url, appId and channelId reach the JSON only if they are also
    	// added as parameters.
    	JSONObject json = new JSONObject(paramMaps);
    	return json.toString();
    }

}
