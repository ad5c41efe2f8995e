/*
 * Registers an account by phone number in two steps. Tapping tv_code validates the number, makes a
 * verification code on the device, sends it by SMS through a GET request whose XML reply is
 * scanned for a returnstatus tag, and on success starts a 60-second countdown that locks the
 * button. Tapping tv_submit compares the typed code with vString; on a match it posts phone and
 * password, and a reply code of "0020" stores uid, mobile and the login flag in shared preferences
 * before opening MainActivity. initData must run before any click, since both requests use mQueue
 * and the SMS path uses time.
 */
package com.norvozo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abf.activity.AbActivity;
import com.abf.util.RandomCode;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norvozo.Constants;
import com.norvozo.MainActivity;
import com.norvozo.R;
import com.norvozo.UrlMgr;
import com.norvozo.http.APIHttp;
import com.norvozo.http.MyJsonObjectRequest;
import com.norvozo.http.XMLRequestGet;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterActivity extends AbActivity{
	private TextView tv_submit;
	private TextView tv_code;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_psd;
	private RequestQueue mQueue;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Countdown that keeps tv_code unclickable while it runs; created in initData and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	private ImageView iv_set_psd;
	private APIHttp mApiHttp;
	private Intent mIntent;
	/**
	 * True while the password shows as plain text; each tap on iv_set_psd flips it.
	 */
	private boolean mbDisplayFlg = false;
	/**
	 * Code put into the latest SMS; null until a valid number is submitted via tv_code, then
	 * replaced by each new request, so only the newest code passes the submit check.
	 */
	private String vString = null;
	
	@Override
	public int bindLayout() {
		return R.layout.activity_register;
	}

	@Override
	public void initData() {
		mApiHttp = new APIHttp(this);
		mQueue = Volley.newRequestQueue(this);
		preferences = getApplicationContext().getSharedPreferences(
				Constants.APP_name, Context.MODE_PRIVATE);
		editor = preferences.edit();
		// 60000 ms total with a 1000 ms interval gives about 60 onTick calls, each showing the
		// whole seconds left.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("注册");
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		tv_code = (TextView)findViewById(R.id.tv_code);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_code = (EditText)findViewById(R.id.et_code);
		et_psd = (EditText)findViewById(R.id.et_psd);
		iv_set_psd = (ImageView)findViewById(R.id.iv_set_psd);
	}

	@Override
	public void initLisener() {
		super.initLisener();
		// All three views route to this activity's onClick, which tells them apart by comparing
		// view references.
		tv_submit.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		iv_set_psd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tv_submit) {
			if(isEmpty(et_phone) || isEmpty(et_psd)) {
				toast("手机号和密码不能为空！");
			} else if(vString == null || !vString.equals(et_code.getText().toString().trim())){
				Toast.makeText(RegisterActivity.this, "输入的验证码不对！", Toast.LENGTH_SHORT).show();
				tv_code.setText("重新获取");
				tv_code.setClickable(true);
			} else {
				HashMap<String, String> params = new HashMap<String, String>();  
				params.put("name", et_phone.getText().toString().trim());
				params.put("userpassword", et_psd.getText().toString().trim());
				MyJsonObjectRequest request = new MyJsonObjectRequest(UrlMgr.URL_REGISTER,
						new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("data", "response:"+response.toString());
						// Only "0020" counts as success; any other code clears just the password,
						// and msg is toasted in both cases.
						if(response.optString("code").equals("0020")) {
							JSONObject member=  response.optJSONObject("info");
							editor.putString("uid", member.optString("uid"));
							editor.putString("mobile", member.optString("reg_key"));
							editor.putBoolean(Constants.App_isLogin, true);
							// commit writes synchronously, so the login flag is stored before
							// MainActivity starts.
							editor.commit();
							forward(MainActivity.class);
							finish();
						} else {
							et_psd.setText("");
						}
						toast(response.optString("msg"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("data", error.toString());
						toast("网络请求失败！");
					}
				}, params);
				mQueue.add(request);
			}
		} else if(v==tv_code) {
			// Checks run in order (empty, not 11 characters, isMobile), and any failure toasts
			// without making a code.
			if (isEmpty(et_phone)) {
				toast("请输入手机号码");
			} else if(et_phone.getText().toString().length()!=11) {
				toast("请输入正确手机号码");
			} else if(!isMobile(et_phone.getText().toString())) {
				toast("请输入正确手机号码");
			}else {
				// Set before the request is queued, so vString changes even when sending later
				// fails.
				vString = RandomCode.getSecurityCode();
				HashMap<String, String> params = new HashMap<String, String>();  
				params.put("mobile", et_phone.getText().toString());
				params.put("content", "亲爱的客户，本次注册验证码："+vString+"，感谢您对我们的支持！若非本人操作，请忽略本条信息。【哈皮够】");
				XMLRequestGet xmlRequest = new XMLRequestGet(
						 packageURL(UrlMgr.URL_GET_VERIFTY, params), new Response.Listener<XmlPullParser>() {

				         @Override
				         public void onResponse(XmlPullParser response) {

				             try {
				                 // Walks the parser event by event up to END_DOCUMENT; only the
				                 // text of a returnstatus tag matters, where "Success" starts the
				                 // countdown and anything else toasts failure.
				                 int eventType = response.getEventType();
				                 while(eventType != XmlPullParser.END_DOCUMENT)
				                 {
				                     switch (eventType) {
				                         case XmlPullParser.START_DOCUMENT:
				                         break;
				                         case XmlPullParser.START_TAG:
				                             String name = response.getName();

				                             if("returnstatus".equals(name)) {
				                            	 // nextText moves the parser to the matching end tag,
				                            	 // so the next() below resumes after it.
				                            	 if(response.nextText().equals("Success")) {
				                            		 time.start();
				                            		 Toast.makeText(RegisterActivity.this, "短信验证码发送成功！", Toast.LENGTH_SHORT).show();
				                            	 } else {
				                            		 Toast.makeText(RegisterActivity.this, "短信验证码发送失败！", Toast.LENGTH_SHORT).show();
				                            	 }
				                             }
				                         break;
				                     }
				                     eventType = response.next();
				                 }

				             } catch (XmlPullParserException e) {

				                 // Parse errors are only printed: no toast appears and the
				                 // countdown does not start.
				                 e.printStackTrace();
				             } catch (IOException e) {

				                 e.printStackTrace();
				             }
				         }
				     }, new Response.ErrorListener() {

				         @Override
				         public void onErrorResponse(VolleyError error) {

				             // A network failure toasts but keeps vString, so the unsent code
				             // still passes the submit check.
				             Log.i("data",error.getMessage(),error);
				             Toast.makeText(RegisterActivity.this, "短信验证码发送失败！", Toast.LENGTH_SHORT).show();
				     }
				 });
				mQueue.add(xmlRequest);
			}
		} else if(v==iv_set_psd) {
			if(!mbDisplayFlg) {
				et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mbDisplayFlg = mbDisplayFlg?false:true;
			// Redraws the field so the new transformation shows at once.
			et_psd.postInvalidate();
		}
		
	}
	public boolean isMobileNO(String mobiles) {
		// Matches exactly 11 characters: "1", then one of 3, 5, 7 or 8, then nine digits; a second
		// character of 2 fails.
		String telRegex = "[1][3578]\\d{9}";
		return mobiles.matches(telRegex);
	}
	  /** 
     * 把所有的参数转变成 完整的URL格式 
     */  
    private String packageURL(String url, HashMap<String, String> params) {  
        String paramStr = parameterString(params);  
        if (paramStr != null && paramStr.length() > 0) {  
            // Joins with "&", so url must already carry a query part; a null or empty parameter
            // string leaves url unchanged.
            url = url + "&" + paramStr;  
        }  
        return url;  
    }  
  
    /** 
     * 把参数转变成String类型 
     */  
    private String parameterString(HashMap<String, String> aParams) {  
        if (aParams != null) {  
            String string = "";  
            Iterator<Map.Entry<String, String>> ttIterator = aParams.entrySet()  
                    .iterator();  
            while (ttIterator.hasNext()) {  
                Map.Entry<String, String> stringStringEntry = ttIterator.next();  
                String value = urlEncodedString(stringStringEntry.getValue());  
                // Each pair gets a trailing "&"; for {mobile=a, content=b c} this builds
                // "mobile=a&content=b+c&" before the trim, in HashMap order, not insertion order.
                string += stringStringEntry.getKey() + "=" + value + "&";  
            }  
            // An empty map leaves "" and skips the trim, where lastIndexOf would give -1 and
            // substring(0, -1) would throw.
            if (!TextUtils.isEmpty(string)) {  
                string = string.substring(0, string.lastIndexOf("&"));  
            }  
            return string;  
        } else {  
            return null;  
        }  
    }  
  
    /** 
     * 处理HTTP的参数值 
     */  
    private String urlEncodedString(String aString) {  
        // A null or empty value becomes "", so the pair is still sent as "key=".
        if (TextUtils.isEmpty(aString)) {  
            return "";  
        }  
        try {  
            aString = URLEncoder.encode(aString, "UTF-8");  
        } catch (Exception e) {  
            // If encoding throws, the raw value is returned unencoded.
            e.printStackTrace();  
        }  
        return aString;  
    } 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish do not touch tv_code after the activity is gone.
		time.cancel();
	}

	 /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
        }        
        @Override        
        public void onFinish() {//计时完毕时触发        	
        	// Restores the retry label and unlocks the button once the 60 seconds run out.
        	tv_code.setText("重新获取");
        	tv_code.setClickable(true);
        }        
        @Override        
        public void onTick(long millisUntilFinished){//计时过程显示        	
        	tv_code.setClickable(false);
        	// Integer division floors the value, e.g. 59999 ms shows as 59 seconds.
        	tv_code.setText(millisUntilFinished / 1000 +"秒");
        }   

   }

}
