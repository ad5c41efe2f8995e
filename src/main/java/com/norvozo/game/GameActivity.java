/*
 * Screen that hosts the inherited myWebView. It loads either the page named by the "assertPath"
 * extra or a bundled asset page, exposes a small JavaScript bridge, and then places the web view
 * in the webId frame.
 */
package com.norvozo.game;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norvozo.R;

public class GameActivity extends BaseH5Activity  {

	private FrameLayout adContain ;
	private String assertPath;
	Handler jsHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
		setContentView(R.layout.gameview);		
					
		assertPath = getIntent().getStringExtra("assertPath"); 
		if(assertPath!=null){
			myWebView.loadUrl(assertPath);	
		}	
		else{
			myWebView.loadUrl("file:///android_asset/xiongchumo/index.html");
		}
		bindEvt();
		
		adContain = (FrameLayout)findViewById(R.id.webId);
		// The frame is cleared first so that the web view is its only child.
		adContain.removeAllViews();		
		adContain.addView(myWebView);		
	}
	
	//绑定网页端的js的一些交互事件。
		private void bindEvt() {
			// Page scripts reach these methods as userObjInAdroid. goHome and goLogin both just
			// close this activity, and goJsScore shows the score in a long toast.
			myWebView.addJavascriptInterface(new Object() {
			    @JavascriptInterface           
			    public String getLoginUid() {
			    	//返回固定的用户 ID
			    	return "Demo.User";
			    }
			    
			    @JavascriptInterface           
			    public void goHome() {
			    	GameActivity.this.finish();
			    }
			    
			    @JavascriptInterface           
			    public void goLogin() {
			    	GameActivity.this.finish();
			    }
			    
			    @JavascriptInterface           
			    public void goJsScore(int score) {
			    	Toast.makeText(GameActivity.this, "goJsScore："+score, Toast.LENGTH_LONG).show();
			    }

			}, "userObjInAdroid");
		}
		
	
}
