/*
 * Volley request that sends a caller-supplied string as the raw body. It hands the listener an
 * XmlPullParser already set on the decoded reply, so the listener pulls the events itself. Volley
 * reads getBody when sending and calls parseNetworkResponse off the main thread before
 * deliverResponse.
 */
package com.norvozo.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLRequest extends Request<XmlPullParser> { 	
	private String params =null;
	
	private final Listener<XmlPullParser> mListener;   
	 
	@Override
	public byte[] getBody()  throws AuthFailureError {
		// A null body string falls back to Volley's form parameters; otherwise the string is
		// encoded with the platform default charset. The short constructor passes "", which sends
		// an empty body rather than the fallback.
		return this.params == null ? super.getBody() : this.params.getBytes();
	}
	
	public XMLRequest(int method,String url,String xml, Listener<XmlPullParser> listener, ErrorListener errorListener) {
		super(method,url, errorListener);
		mListener = listener;
		this.params = xml;
	}

	/**
	 * Make a POST request and return a parsed XmlPullParser.
	 * 
	 * @param url
	 *            URL of the request to make 
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public XMLRequest(String url, Listener<XmlPullParser> listener, ErrorListener errorListener) {
		// The method is fixed to POST and the body is empty.
		this(Method.POST, url,"", listener, errorListener);

		Log.i("url",url);
		
	}
 
	@Override
	protected Response<XmlPullParser> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String xmlString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// setInput does not parse anything, so malformed XML shows up only when the listener
			// calls next, not as a ParseError here.
			xmlPullParser.setInput(new StringReader(xmlString));
			return Response.success(xmlPullParser,HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (XmlPullParserException e) {
			return Response.error(new ParseError(e));
		}
	}
 
	@Override
	protected void deliverResponse(XmlPullParser response) {
		mListener.onResponse(response);
	}
	
}
