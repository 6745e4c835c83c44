/*
 * Role-data request that serializes its parameter map exactly as the parent does.
 */
package com.wf.sdk.obj;

import org.json.JSONObject;

public class WFRoleDataRequestBean extends WFRequestBean {

	@Override
    public  String toJson(){
    	JSONObject json = new JSONObject(paramMaps);
    	return json.toString();
    }
}
