package com.norvozo;

/**
 * The server's addresses. The server is read from the system property norvozo.server, which
 * points at this machine unless it is set. Each address that is given parameters already holds
 * a "?", as APIHttp.packageURL appends "&k=v".
 */
public class UrlMgr {
	public static final String Server = System.getProperty("norvozo.server", "http://localhost:8080/");
	public static final String URL_Image_PRE = Server + "img/";
	public static final String URL_INDEX = Server + "api?action=index";
	public static final String URL_REMENTUIJIAN = Server + "api?action=rementuijian";
	public static final String URL_COUNTDOWN = Server + "api?action=countdown";
	public static final String URL_GOOD_ONE = Server + "api?action=category&cid=";
	public static final String URL_SEARCH = Server + "api?action=search&keyword=";
	public static final String URL_GOOD_DETAIL = Server + "api?action=detail&id=";
	public static final String URL_LOGIN = Server + "api?action=login";
	public static final String URL_REGISTER = Server + "api?action=register";
	public static final String URL_GET_VERIFTY = Server + "sms?action=send";
	public static final String URL_ALIPAY_ORDERINFO = Server + "api?action=order";
}
