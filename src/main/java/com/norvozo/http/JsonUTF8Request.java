/*
 * Overrides only the parsing: the raw bytes become a UTF-8 string, then a JSONObject, while the
 * cache entry still comes from the response headers; the constructor passes everything through to
 * JsonObjectRequest.
 */
package com.norvozo.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsonObjectRequest that decodes the body as UTF-8, whatever charset the headers name.
 */
public class JsonUTF8Request extends JsonObjectRequest {

	public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, "UTF-8");
			return Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (java.io.UnsupportedEncodingException e) {
			// Both failures become a ParseError, which Volley hands to the error listener instead
			// of the listener.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
