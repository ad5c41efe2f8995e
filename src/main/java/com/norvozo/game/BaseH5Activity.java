package com.norvozo.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Makes the web view that subclasses load and place: JavaScript on, pages open inside it.
 */
public class BaseH5Activity extends Activity {
	protected WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myWebView = new WebView(this);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient());
	}
}
