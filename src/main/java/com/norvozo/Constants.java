package com.norvozo;

public class Constants {
	/** Name of the app's preferences file. */
	public static final String APP_name = "norvozo";
	/** Key of the login flag in those preferences. */
	public static final String App_isLogin = "isLogin";
}
