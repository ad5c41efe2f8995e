package com.norvozo;

import android.app.Application;
import android.content.SharedPreferences;

import com.norvozo.po.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Every screen shows images through ImageLoader, which throws until it is initialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The signed-in user while the login flag is set, else null. */
	public User getLoginUser() {
		SharedPreferences preferences = getSharedPreferences(Constants.APP_name, MODE_PRIVATE);
		return preferences.getBoolean(Constants.App_isLogin, false) ? new User() : null;
	}
}
