package com.norvozo.http;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIParser { 
	private JSONObject responseObject;

	public APIParser(JSONObject response) {
		responseObject = response;
	} 
	
	/**
	 * Null when "rows" is missing or not an array.
	 */
	public JSONArray getJsonArray() { 
		JSONArray array=responseObject.optJSONArray("rows");   
		
		return array;
	}
	/**
	 * False when "rtnStatus" is missing or not a boolean.
	 */
	public Boolean isStatusOk(){
		Boolean state=false;
		state=responseObject.optBoolean("rtnStatus");
		return state;
	}
	
}
