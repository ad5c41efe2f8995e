/*
 * Wraps one response object. getJsonArray reads "rows" and isStatusOk reads "rtnStatus"; each
 * gives null or false when its key is absent.
 */
package com.norvozo.http;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIParser { 
	private JSONObject responseObject;

	public APIParser(JSONObject response) {
		responseObject = response;
	} 
	
	public JSONArray getJsonArray() { 
		return responseObject.optJSONArray("rows");
	}
	public Boolean isStatusOk(){
		return responseObject.optBoolean("rtnStatus");
	}
	
}
