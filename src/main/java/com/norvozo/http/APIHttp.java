/*
 * Thin client over a Volley queue that each instance owns. Most calls build a GET URL from a
 * UrlMgr base plus an optional suffix, append query parameters through packageURL, and send a
 * JsonUTF8Request. register and login instead POST their parameters as a form body through
 * MyJsonObjectRequest. Every request is tagged with this object, so stop can cancel all of them at
 * once and then halt the queue's dispatchers.
 */
package com.norvozo.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.norvozo.UrlMgr;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class APIHttp {
	private String TAG = "APIHttp";
	public static String serverURL = UrlMgr.Server;
	private RequestQueue mRequestQueue;

	private Context mContext;

	public APIHttp(Context mContext) {
		this.mContext = mContext;
		doCustruction();
	}

	private void doCustruction() {
		mRequestQueue = Volley.newRequestQueue(mContext);
	}

	/**
	 * The body argument is null, so all data travels in the URL. The tag lets stop cancel this
	 * request.
	 */
	private void connectURL(int Method, Listener<JSONObject> listener, ErrorListener errorlistener, String url,
			HashMap<String, String> params) {
		JsonUTF8Request a = new JsonUTF8Request(Method, packageURL(url, params), null, listener, errorlistener);
		a.setTag(this);
		mRequestQueue.add(a);
	}

	/**
	 * Parameters are joined with "&", not "?", so the base URL must already carry a query string.
	 * Example: "a?x=1" with {k: "v w"} gives "a?x=1&k=v+w". A null or empty map leaves the URL
	 * unchanged.
	 */
	private String packageURL(String url, HashMap<String, String> params) {
		String str = parameterString(params);
		if (str != null && str.length() > 0) {
			url = url + "&" + str;
		}
		Log.i(TAG, "url = " + url);
		return url;
	}

	/**
	 * @Title: parameterString
	 * @Description: 将 aParams 里的数据包装成 URI 内部能识别的字串。
	 */
	private String parameterString(HashMap<String, String> aParams) {
		// Returns null for a null map and "" for an empty one. Otherwise it returns key=value
		// pairs joined by "&", in HashMap iteration order rather than insertion order. The
		// trailing "&" left by the loop is cut at its last index, so {a: "1"} gives "a=1".
		String s = null;
		if (aParams != null) {
			s = "";
			Iterator<Map.Entry<String, String>> ttIterator = aParams.entrySet().iterator();
			Map.Entry<String, String> ttEntry;
			while (ttIterator.hasNext()) {
				ttEntry = ttIterator.next();
				// Keys are not encoded, and a null key becomes the text "null".
				String key = String.valueOf(ttEntry.getKey());
				String value = urlEncodedString(ttEntry.getValue());
				s += key + "=" + value + "&";
			}
			if (!TextUtils.isEmpty(s))
				s = s.substring(0, s.lastIndexOf("&"));
		}

		return s;
	}

	/**
	 * 编码
	 * 
	 * @param aString
	 */
	private String urlEncodedString(String aString) {
		// A null or empty value encodes to "", so {b: null} yields "b=". UTF-8 encoding turns a
		// space into "+". If encoding throws, the raw value is sent as it is.
		String result = "";
		if (TextUtils.isEmpty(aString)) {
			return result;
		}
		try {
			result = URLEncoder.encode(aString, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = aString;
		}
		return result;
	}

	public void stop() {
		// Cancelling first means that requests still pending for this instance never reach their
		// listeners. stop then halts the queue itself.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
	}

	/**
	 * @Title: getOneData
	 * @Description:(获取某个商品的详情，或按关键字搜索)
	 * @param ing 请求网络的http地址后缀
	 */
	public void getOneData(Boolean goodOne, String ing, Listener<JSONObject> listener,
			ErrorListener errorlistener) {
		String url = "";
		// A null goodOne throws NullPointerException when unboxed. true selects the single-item
		// URL and false the search URL; ing is appended without encoding.
		if (goodOne) {		
			url = UrlMgr.URL_GOOD_ONE + ing;
		} else {//搜索
			url = UrlMgr.URL_SEARCH + ing; 
		}
		HashMap<String, String> params = new HashMap<String, String>();	
		connectURL(Method.GET, listener, errorlistener, url, params);
		Log.i("url","Response url:"+ url);
	}

	/**
	 * @Title: getIndexData
	 * @Description:(首页不需要参数)
	 */
	public void getIndexData(Listener<JSONObject> listener,
			ErrorListener errorlistener) {
		String url = UrlMgr.URL_INDEX;
		HashMap<String, String> params = new HashMap<String, String>();	
		connectURL(Method.GET, listener, errorlistener, url, params);
		Log.i("url","Response url:"+ url);
	}
	
	/**
	 * @Title: register
	 */
	public void register(HashMap<String, String> params,
			Listener<JSONObject> listener, ErrorListener errorlistener) {
		String url = UrlMgr.URL_REGISTER;		
		// Credentials go in the POST body, neither in the query string nor in the log.
		mRequestQueue.add(new MyJsonObjectRequest(url, listener, errorlistener, params)).setTag(this);
		Log.i("url","Response url:"+ url);
	}
	
	/**
	 * @Title: login
	 */
	public void login(HashMap<String, String> params,
			Listener<JSONObject> listener, ErrorListener errorlistener) {
		String url = UrlMgr.URL_LOGIN;		
		// Credentials go in the POST body, neither in the query string nor in the log.
		mRequestQueue.add(new MyJsonObjectRequest(url, listener, errorlistener, params)).setTag(this);
		Log.i("url","Response url:"+ url);
	}
	

	/**
	 * @Title: getREMENTUIJIAN
	 * @Description:(热门推荐获取商品列表)
	 */
	public void getREMENTUIJIAN(
			Listener<JSONObject> listener,
			ErrorListener errorlistener) {
		String url = UrlMgr.URL_REMENTUIJIAN;
		
		HashMap<String, String> params = new HashMap<String, String>();
		connectURL(Method.GET, listener, errorlistener, url, params);
		Log.i("url","Response url:"+ url);
	}
	
	
	/**
	 * @Title: getGoodDetail
	 * @Description:(获取某个商品的详情)
	 * @param ing 请求网络的http地址后缀
	 */
	public void getGoodDetail(String ing, Listener<JSONObject> listener,
			ErrorListener errorlistener) {
		String url = UrlMgr.URL_GOOD_DETAIL;
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The suffix is joined before packageURL runs, so it is sent without encoding.
		connectURL(Method.GET, listener, errorlistener, url + ing, params);
		Log.d("search","Response url:"+ url + ing);
	}

	/**
	 * @Title: alipayOrderInfo
	 * @Description:(支付宝提交订单)
	 * @param ing 请求网络的http地址后缀
	 */
	public void alipayOrderInfo(String ing,
			Listener<JSONObject> listener, ErrorListener errorlistener) {
		String url = UrlMgr.URL_ALIPAY_ORDERINFO + ing;
		
		HashMap<String, String> params = new HashMap<String, String>();
		connectURL(Method.GET, listener, errorlistener, url, params);
		Log.d("search","Response url:"+ url);
	}
	
	/**
	 * @Title: countDown
	 * @Description:(与倒计时相关)
	 */
	public void countDown(
			Listener<JSONObject> listener, ErrorListener errorlistener) {
		String url = UrlMgr.URL_COUNTDOWN;
		
		HashMap<String, String> params = new HashMap<String, String>();
		connectURL(Method.GET, listener, errorlistener, url, params);
		Log.d("search","Response url:"+ url);
	}
}
