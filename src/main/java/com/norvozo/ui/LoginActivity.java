/*
 * Drives the login screen, with a password form and a phone-code form. The password form sends the
 * trimmed phone number and an MD5 digest of the password through a Volley queue. On success it
 * saves the member fields in shared preferences and finishes the activity. The code form checks
 * the phone number, then runs a countdown on a Timer that posts ticks to a Handler, which updates
 * and later re-enables the send button. Two text watchers restyle the submit button as the fields
 * fill.
 */
package com.norvozo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abf.activity.AbActivity;
import com.abf.util.MD5;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norvozo.Constants;
import com.norvozo.R;
import com.norvozo.UrlMgr;
import com.norvozo.http.APIHttp;
import com.norvozo.http.MyJsonObjectRequest;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginActivity extends AbActivity{
	private TextView tv_forget,tv_register,tv_submit,tv_paw_login,tv_quick_login,tv_code;
	private RelativeLayout rl_paw_login,rl_quick_login,rl_reg_forg;
	private EditText et_phone,et_pwd;
	private ImageView iv_show_password;
	/**
	 * Underline drawable that marks whichever tab (password or quick login) is selected.
	 */
	private Drawable dbDrawable;
	/**
	 * True while et_pwd shows plain text; it flips only when the eye icon is tapped with a
	 * non-empty password.
	 */
	private boolean is_show_paw=false;
	private APIHttp mApiHttp;
	private RequestQueue mQueue;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent mIntent;
	@Override
	public int bindLayout() {
		return R.layout.activity_login;
	}

	/**
	 * One request queue is reused for every login attempt; editor writes into the private
	 * preferences file named by Constants.APP_name.
	 */
	@Override
	public void initData() {
		mApiHttp=new APIHttp(this);
		mQueue=Volley.newRequestQueue(this);
		preferences=this.getApplicationContext().getSharedPreferences(Constants.APP_name, MODE_PRIVATE);
	    editor=preferences.edit();
	}

	@Override
	public void initView() {
		super.initView();
		dbDrawable=getResources().getDrawable(R.drawable.login_line3);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set once here;
		// without bounds the tab underline would not appear.
		dbDrawable.setBounds(0, 0, dbDrawable.getMinimumWidth(), dbDrawable.getMinimumHeight());
		tv_forget=(TextView)findViewById(R.id.tv_forget);
		tv_register=(TextView)findViewById(R.id.tv_register);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_paw_login=(TextView)findViewById(R.id.tv_paw_login);
		tv_quick_login=(TextView)findViewById(R.id.tv_quick_login);
		tv_code=(TextView)findViewById(R.id.tv_code);
		rl_paw_login=(RelativeLayout)findViewById(R.id.rl_paw_login);
		rl_quick_login=(RelativeLayout)findViewById(R.id.rl_quick_login);
		rl_reg_forg=(RelativeLayout)findViewById(R.id.rl_reg_forg);
		iv_show_password=(ImageView)findViewById(R.id.iv_show_password);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_pwd=(EditText)findViewById(R.id.et_pwd);
		// The same check is attached to both fields, so the button style tracks whichever field
		// changed last.
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes; the button stays clickable, which is why onClick
				// repeats the emptiness check.
				if(isEmpty(et_phone)||isEmpty(et_pwd)){
					tv_submit.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
				}else{
					tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
				}
			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isEmpty(et_phone)||isEmpty(et_pwd)){
					tv_submit.setBackgroundResource(R.drawable.aty_realname_button_l_bg);
				}else{
					tv_submit.setBackgroundResource(R.drawable.button_big_red_d_bg);
				}
			}
		});
	}

	@Override
	public void initLisener() {
		super.initLisener();
		tv_forget.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_paw_login.setOnClickListener(this);
		tv_quick_login.setOnClickListener(this);
		iv_show_password.setOnClickListener(this);
		tv_code.setOnClickListener(this);
	}


	/**
	 * Clicks are routed by comparing the clicked view with the stored references.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tv_forget){
			forward(ForgetActivity.class);
		}else if(v==tv_register){
			forward(RegisterActivity.class);
		}else if(v==tv_submit){
			if(isEmpty(et_phone)||isEmpty(et_pwd)){
				toast("手机号和密码不能为空！");
			}else{
				HashMap<String, String> paramsMap=new HashMap<String, String>();
				paramsMap.put("mobile", et_phone.getText().toString().trim());
				// The password is trimmed before hashing, so " abc " and "abc" produce the same
				// digest.
				paramsMap.put("password", MD5.GetMD5Code(et_pwd.getText().toString().trim()));
				MyJsonObjectRequest jsonRequest=new MyJsonObjectRequest(UrlMgr.URL_LOGIN, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("data", "response:"+response.toString());
						// Only a code string of "0014" takes the success branch, which stores uid,
						// username, mobile and the login flag, commits them, returns result 10 and
						// finishes.
						if(response.optString("code").equals("0014")){
							JSONObject memberjson=response.optJSONObject("member");
							editor.putString("uid", memberjson.optString("uid"));
							editor.putString("username", memberjson.optString("username"));
							editor.putString("mobile", memberjson.optString("mobile"));
							editor.putBoolean(Constants.App_isLogin, true);
							editor.commit();
							LoginActivity.this.setResult(10, mIntent);
							finish();
						}else{
							// Any other code clears the password field and keeps the phone number.
							et_pwd.setText("");	
						}
						// Runs on both branches, so the server's msg is shown whether login
						// succeeded or not.
						toast(response.optString("msg"));						
					}
				},new Response.ErrorListener() {

					// Reached on transport or parse failures, which get a fixed message instead of
					// a server one.
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("data", error.toString());
						toast("网络请求失败！");
					}
				},paramsMap);
				mQueue.add(jsonRequest);
			}
		}else if(v==tv_paw_login){
			// Switching tabs moves the underline, swaps the visible form and clears both fields,
			// so no input carries over between modes.
			tv_paw_login.setCompoundDrawables(null, null, null, dbDrawable);
			tv_quick_login.setCompoundDrawables(null, null, null, null);
			rl_paw_login.setVisibility(View.VISIBLE);
			rl_reg_forg.setVisibility(View.VISIBLE);
			rl_quick_login.setVisibility(View.GONE);
			et_phone.setText("");
			et_pwd.setText("");
		}else if(v==tv_quick_login){
			tv_quick_login.setCompoundDrawables(null, null, null, dbDrawable);
			tv_paw_login.setCompoundDrawables(null, null, null, null);
			rl_paw_login.setVisibility(View.GONE);
			rl_reg_forg.setVisibility(View.GONE);
			rl_quick_login.setVisibility(View.VISIBLE);
			et_phone.setText("");
			et_pwd.setText("");
		}else if(v==iv_show_password){
			// An empty password leaves both the input type and is_show_paw unchanged.
			if(!isEmpty(et_pwd.getText().toString())){
				if(!is_show_paw){
					et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
					// Changing the input type can move the caret, so it is put back at the end of
					// the text.
					et_pwd.setSelection(et_pwd.getText().length());
					is_show_paw=true;
				}else{
					et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
					et_pwd.setSelection(et_pwd.getText().length());
					is_show_paw=false;
				}
			}
	    }else if(v==tv_code){
	    	// The checks run in order. For example, "1380013800" (10 digits) fails the length test
	    	// and never reaches isMobile.
	    	if(isEmpty(et_phone)){
	    		toast("请输入手机号码");
	    	}else if(et_phone.getText().toString().length()!=11){
	    		toast("请输入正确手机号码");
	    	}else if(!isMobile(et_phone.getText().toString())){
	    		toast("请输入正确手机号码");
	    	}else{
	    		sendmessagecode();
	    	}
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
		}
	}

	/**
	 * Seconds left in the resend countdown, decremented on the Timer thread and read by the
	 * handler.
	 */
	private int max_time;
	private Mytimetask task;
	private Timer timer;
	/**
	 * Sets a 300-second (5*60) budget and ticks every 1000 ms after a 1000 ms delay. tv_code is
	 * disabled so a second tap cannot start another timer.
	 */
	private void sendmessagecode(){
			toast("发送验证码成功");
			max_time=5*60;
			timer=new Timer();
			task=new Mytimetask();
			timer.schedule(task, 1000,1000);
			tv_code.setEnabled(false);
	}
	
	/**
	 * Runs on the Timer's background thread, so it only decrements the count and posts message 1
	 * instead of touching views.
	 */
	class Mytimetask extends TimerTask
	{
		@Override
		public void run()
		{
			max_time--;
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
		}
	}
		
	
	/**
	 * Created with the activity on the main thread, so handleMessage can update tv_code.
	 */
	Handler handler=new Handler(){
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 1:
			tv_code.setText("重发("+max_time+"秒)");
			// The label is written before this check. Starting at 300, the 300th tick shows 0 s,
			// and the 301st briefly shows -1 before the timer is cancelled and the button reset.
			if(max_time<0){
				timer.cancel();
				task.cancel();
				tv_code.setText("获取验证码");
				tv_code.setEnabled(true);
			}
			break;

		default:
			break;
		}
	};
	};
}
