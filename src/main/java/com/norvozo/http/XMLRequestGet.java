/*
 * Volley request that hands the listener an XmlPullParser set on the decoded reply text. The short
 * constructor issues a GET, and the full one accepts any method.
 */
package com.norvozo.http;

import android.util.Log;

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

public class XMLRequestGet extends Request<XmlPullParser> {
	private String params = null;

	private final Listener<XmlPullParser> mListener;

	public XMLRequestGet(int method, String url, String xml,
			Listener<XmlPullParser> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		this.params = xml;
	}

	/**
	 * Make a GET request and return a parsed XmlPullParser.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public XMLRequestGet(String url, Listener<XmlPullParser> listener,
			ErrorListener errorListener) {
		// The xml string is empty and the method is fixed to GET.
		this(Method.GET, url, "", listener, errorListener);
		Log.i("url", url);
	}

	@Override
	protected Response<XmlPullParser> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// The charset is taken from the Content-Type header, or else from Volley's default.
			String xmlString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// The parser only receives input here. Malformed XML is reported when the listener
			// advances the parser, not as a ParseError.
			xmlPullParser.setInput(new StringReader(xmlString));
			return Response.success(xmlPullParser,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (XmlPullParserException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(XmlPullParser response) {
		// Runs on Volley's delivery thread, normally the main thread, after a successful parse.
		mListener.onResponse(response);
	}

}
