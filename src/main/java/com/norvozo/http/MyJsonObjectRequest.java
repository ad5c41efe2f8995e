/*
 * POST request that sends a parameter map as Volley form parameters and decodes the reply as a
 * JSONObject. Volley calls getParams while building the body and parseNetworkResponse on a worker
 * thread. It then calls deliverResponse on the main thread with the parsed object.
 */
package com.norvozo.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonObjectRequest extends Request<JSONObject>
{
    private Listener<JSONObject> mListener;
    private Map<String,String> mMap;

    /**
     * mMap用来传递参数,mListener处理请求结果,errorListener就是错误监听
     */
    public MyJsonObjectRequest(String url,Listener<JSONObject> listener,ErrorListener errorListener,Map map)
    {
        // The method is fixed to POST. map is a raw Map, so its entries must be strings when
        // Volley encodes them.
        super(Method.POST,url,errorListener);
        mListener = listener;
        mMap = map;
    }

    /**
     * 重写getParams()方法,用来传递参数
     */
    @Override
    protected Map<String,String> getParams() throws AuthFailureError
    {
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        Response<JSONObject> mResponse;
        try
        {
            // The charset comes from the Content-Type header and falls back to Volley's default
            // when the header gives none.
            String mString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            // Text that is not a JSON object, such as an array or an HTML page, becomes a
            // ParseError for the error listener.
            mResponse = Response.success(new JSONObject(mString),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e)
        {
            mResponse = Response.error(new ParseError(e));
        }catch (JSONException je)
        {
            mResponse = Response.error(new ParseError(je));
        }
        return mResponse;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        mListener.onResponse(response);
    }

}
