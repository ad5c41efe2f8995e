/*
 * Drives the user screens under Robolectric with AppTest's start, next, toast and idleUntil
 * helpers, and talks to a running backend whose base URL comes from the norvozo.server system
 * property. Login and register create real accounts with distinct mobiles, and the register test
 * reads the SMS code from the backend's SERVER_LOG. The small static helpers look up views, read
 * the drawable resource or colour a view was given, read the preferences under Constants.APP_name,
 * and advance the main looper by whole seconds. The Pay shadow stores the price the top-up screen
 * passes to PayUtil so the wallet test can check it after the real pay method has run.
 */
package com.norvozo;

import static android.view.View.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abf.util.MD5;
import com.alipay.sdk.pay.PayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.http.APIHttp;
import com.norvozo.ui.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Login, register, password, wallet and the user's own screens. */
@Config(shadows = UserTest.Pay.class, instrumentedPackages = "com.alipay.sdk.pay")
public class UserTest extends AppTest {
	/** Records the price the app pays, then lets the PayUtil stand-in answer. */
	@Implements(PayUtil.class)
	public static class Pay {
		/**
		 * Static because the PayUtil instance is created inside the activity. It is never reset,
		 * so it keeps the last price across tests.
		 */
		static String price;
		@RealObject PayUtil real;

		@Implementation
		protected void pay(String s, String b, String p) {
			price = p;
			// The @Direct reflector calls PayUtil's own pay, bypassing this shadow, so its failure
			// toast still appears. Calling real.pay here would land back in this method.
			reflector(P.class, real).pay(s, b, p);
		}

		@ForType(PayUtil.class)
		interface P {
			@Direct
			void pay(String s, String b, String p);
		}
	}

	static <V extends View> V v(Activity a, int id) {
		return a.findViewById(id);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static int res(View v) {
		// An ImageView is judged by its source drawable and any other view by its background. Both
		// report the drawable resource they were inflated from, which the assertions compare with
		// R.drawable ids.
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	static int col(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	static int vis(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_name, 0);
	}

	static void opens(Class<?> c) {
		assertEquals(c.getName(), next().getComponent().getClassName());
	}

	static void idleFor(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	/** The submit background follows whether both fields are filled. */
	static void follows(View s, EditText a, EditText b) {
		// Each row sets one field and gives the expected state, 1 for the active red background.
		// Example: a="1" alone gives 0, then b="2" gives 1, then a=" " gives 0 again, so a
		// blank-only field counts as empty.
		Object[][] st = { { a, "1", 0 }, { b, "2", 1 }, { a, " ", 0 }, { b, "3", 0 }, { a, "4", 1 }, { b, " ", 0 } };
		for (Object[] e : st) {
			((EditText) e[0]).setText((String) e[1]);
			assertEquals((int) e[2] == 1 ? R.drawable.button_big_red_d_bg : R.drawable.aty_realname_button_l_bg, res(s));
		}
	}

	/** The code button's phone checks, the same on login and register. */
	static EditText phoneChecks(Activity a) {
		EditText ph = v(a, R.id.et_phone);
		// Each pair is a phone input and the toast the code button must show. A blank gives the
		// empty-phone message, while 7 digits and an 11-digit number starting 12 both give the
		// wrong-number message.
		for (String[] s : new String[][] { { " ", "请输入手机号码" }, { "1380000", "请输入正确手机号码" },
				{ "12800007009", "请输入正确手机号码" } }) {
			ph.setText(s[0]);
			click(a, R.id.tv_code);
			assertEquals(s[1], toast());
		}
		return ph;
	}

	/** Sends register's SMS code and reads it from what the gateway printed. */
	static String sms(Activity a, String m) throws Exception {
		((EditText) v(a, R.id.et_phone)).setText(m);
		click(a, R.id.tv_code);
		idleUntil(() -> "短信验证码发送成功！".equals(toast()));
		String c = "";
		// The loop keeps the last matching line, so a second request for the same mobile yields
		// the newer code. Taking the text from ": " on keeps the mobile's own digits out of the
		// code.
		for (String l : Files.readAllLines(SERVER_LOG.toPath(), UTF_8))
			if (l.startsWith("SMS to " + m + ": ")) c = l.substring(l.indexOf(": ")).replaceAll("\\D", "");
		assertEquals(6, c.length());
		return c;
	}

	/** Login: empty, wrong and right password against the backend, submit background, eye. */
	@Test
	public void login() throws Exception {
		String m = "13800007001";
		// Registers the account over plain HTTP before the UI test, so the later right-password
		// login has an account to match.
		HttpURLConnection h = (HttpURLConnection) new URL(System.getProperty("norvozo.server") + "api?action=register").openConnection();
		h.setDoOutput(true);
		h.getOutputStream().write(("name=" + m + "&userpassword=pw7").getBytes(UTF_8));
		assertEquals(200, h.getResponseCode());
		LoginActivity a = start(LoginActivity.class);
		TextView sub = v(a, R.id.tv_submit);
		EditText ph = v(a, R.id.et_phone), pw = v(a, R.id.et_pwd);
		sub.performClick();
		assertEquals("手机号和密码不能为空！", toast());
		follows(sub, ph, pw);
		ph.setText(m);
		pw.setText("bad");
		// The eye switches the field between the visible-password and password input types; two
		// clicks restore the original.
		click(a, R.id.iv_show_password);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, pw.getInputType());
		click(a, R.id.iv_show_password);
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, pw.getInputType());
		sub.performClick();
		idleUntil(() -> "手机号或密码错误".equals(toast()));
		// A failed login clears the password field, which is why the submit background drops back
		// to the inactive drawable.
		assertEquals("", pw.getText().toString());
		assertEquals(R.drawable.aty_realname_button_l_bg, res(sub));
		assertFalse(prefs().getBoolean(Constants.App_isLogin, false));
		pw.setText("pw7");
		sub.performClick();
		idleUntil(a::isFinishing);
		SharedPreferences p = prefs();
		assertTrue(p.getBoolean(Constants.App_isLogin, false));
		assertEquals(m, p.getString("mobile", null));
		// The expected name is the last four digits of the mobile, 7001, after a fixed prefix.
		assertEquals("用户7001", p.getString("username", null));
		assertTrue(p.getString("uid", "").matches("\\d+"));
		// LoginActivity finishes with result code 10 on success.
		assertEquals(10, shadowOf(a).getResultCode());
		assertEquals("登录成功", toast());
	}

	/** APIHttp's register and login reach the backend and write no credential to the log. */
	@Test
	public void apiRegisterAndLogin() {
		APIHttp api = new APIHttp(RuntimeEnvironment.getApplication());
		// Register sends the plain password, while login sends its MD5. The log check below covers
		// both forms.
		String m = "13800007004", md5 = MD5.GetMD5Code("pw8");
		List<String> codes = new ArrayList<>();
		HashMap<String, String> p = new HashMap<>();
		p.put("name", m);
		p.put("userpassword", "pw8");
		api.register(p, o -> codes.add(o.optString("code")), e -> codes.add(e.toString()));
		idleUntil(() -> codes.size() == 1);
		p.clear();
		p.put("mobile", m);
		p.put("password", md5);
		api.login(p, o -> codes.add(o.optString("code")), e -> codes.add(e.toString()));
		idleUntil(() -> codes.size() == 2);
		// Both callbacks append to one list, and idleUntil waits for each answer in turn. The
		// order therefore pins register's code before login's.
		assertEquals(Arrays.asList("0020", "0014"), codes);
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			assertFalse(l.msg, l.msg.contains("pw8") || l.msg.contains(md5));
	}

	/** Login tabs switch the rows; the quick-login code button checks the phone and counts down; links open. */
	@Test
	public void loginQuickAndLinks() {
		LoginActivity a = start(LoginActivity.class);
		TextView pt = v(a, R.id.tv_paw_login), qt = v(a, R.id.tv_quick_login), code = v(a, R.id.tv_code);
		click(a, R.id.tv_quick_login);
		assertEquals(GONE, vis(a, R.id.rl_paw_login));
		assertEquals(GONE, vis(a, R.id.rl_reg_forg));
		assertEquals(VISIBLE, vis(a, R.id.rl_quick_login));
		// Index 3 of getCompoundDrawables is the bottom drawable, the underline marking the
		// selected tab.
		assertNull(pt.getCompoundDrawables()[3]);
		assertNotNull(qt.getCompoundDrawables()[3]);
		EditText ph = phoneChecks(a);
		ph.setText("13800007002");
		code.performClick();
		assertEquals("发送验证码成功", toast());
		assertFalse(code.isEnabled());
		// After a successful send the button stays disabled while its label counts down in
		// seconds.
		idleUntil(() -> code.getText().toString().equals("重发(299秒)"));
		click(a, R.id.tv_paw_login);
		assertEquals(VISIBLE, vis(a, R.id.rl_paw_login));
		assertEquals(VISIBLE, vis(a, R.id.rl_reg_forg));
		assertEquals(GONE, vis(a, R.id.rl_quick_login));
		assertNotNull(pt.getCompoundDrawables()[3]);
		assertNull(qt.getCompoundDrawables()[3]);
		// Switching back to the password tab clears the phone field typed on the quick tab.
		assertEquals("", ph.getText().toString());
		click(a, R.id.tv_forget);
		opens(ForgetActivity.class);
		click(a, R.id.tv_register);
		opens(RegisterActivity.class);
	}

	/** Register: phone checks, SMS code and its countdown, blank, wrong and right code, eye, a taken mobile. */
	@Test
	public void register() throws Exception {
		String m = "13800007003";
		RegisterActivity a = start(RegisterActivity.class);
		TextView code = v(a, R.id.tv_code);
		EditText pw = v(a, R.id.et_psd), cd = v(a, R.id.et_code);
		phoneChecks(a);
		String c = sms(a, m);
		idleFor(10);
		// Ten seconds after sending, the label reads 50, so the countdown runs from 60. The button
		// stays unclickable meanwhile.
		assertEquals("50秒", code.getText().toString());
		assertFalse(code.isClickable());
		// Another 51 seconds brings the total to 61, past the 60-second countdown, so the label
		// offers a resend.
		idleFor(51);
		assertEquals("重新获取", code.getText().toString());
		click(a, R.id.tv_submit);
		assertEquals("手机号和密码不能为空！", toast());
		pw.setText("pw7");
		click(a, R.id.iv_set_psd);
		assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(a, R.id.iv_set_psd);
		assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Picks a six-digit code that cannot equal the real one: 111111 when the real code is
		// 000000, otherwise 000000.
		cd.setText(c.equals("000000") ? "111111" : "000000");
		click(a, R.id.tv_submit);
		assertEquals("输入的验证码不对！", toast());
		cd.setText(c);
		click(a, R.id.tv_submit);
		idleUntil(a::isFinishing);
		assertEquals("注册成功", toast());
		opens(MainActivity.class);
		SharedPreferences p = prefs();
		assertTrue(p.getBoolean(Constants.App_isLogin, false));
		assertEquals(m, p.getString("mobile", null));
		assertTrue(p.getString("uid", "").matches("\\d+"));
		RegisterActivity b = start(RegisterActivity.class);
		((EditText) v(b, R.id.et_code)).setText(sms(b, m));
		EditText pw2 = v(b, R.id.et_psd);
		pw2.setText("pw7");
		click(b, R.id.tv_submit);
		// The mobile is already registered, so the screen clears the password, shows the error and
		// stays open.
		idleUntil(() -> "该手机号已注册".equals(toast()));
		assertEquals("", pw2.getText().toString());
		assertFalse(b.isFinishing());
	}

	/** Forgot password: each eye toggles only its own field; submit closes. Change password: submit closes. */
	@Test
	public void passwords() {
		ForgetActivity a = start(ForgetActivity.class);
		EditText p1 = v(a, R.id.et_set_psd), p2 = v(a, R.id.et_set_psd_agin);
		// Each string is the visible state of p1 then p2. Clicks alternate between the eyes,
		// starting with p1: 10, 11, 01, 00. Each eye therefore flips only its own field.
		String[] shown = { "10", "11", "01", "00" };
		for (int i = 0; i < 4; i++) {
			click(a, i % 2 == 0 ? R.id.iv_set_psd : R.id.iv_set_psd_agin);
			assertEquals(shown[i], (p1.getTransformationMethod() instanceof HideReturnsTransformationMethod ? "1" : "0")
					+ (p2.getTransformationMethod() instanceof HideReturnsTransformationMethod ? "1" : "0"));
		}
		click(a, R.id.tv_submit);
		assertTrue(a.isFinishing());
		ChangePasswordActivity c = start(ChangePasswordActivity.class);
		click(c, R.id.tv_submit);
		assertTrue(c.isFinishing());
	}

	/** Wallet: the centre opens top-up and withdrawal; top-up checks the amount, switches methods and pays it. */
	@Test
	public void wallet() {
		CashCenterActivity w = start(CashCenterActivity.class);
		click(w, R.id.tv_cash_in);
		opens(CashInActivity.class);
		click(w, R.id.tv_cash_out);
		opens(CashOutActivity.class);
		CashInActivity a = start(CashInActivity.class);
		EditText m = v(a, R.id.money);
		View ch = v(a, R.id.tv_charge), s1 = v(a, R.id.select_1), s2 = v(a, R.id.select_2);
		// A leading zero and a leading point are both rejected. The field is cleared and the
		// charge button stays inactive.
		for (String s : new String[] { "05", ".5" }) {
			m.setText(s);
			assertEquals("输入有误！请重新输入", toast());
			assertEquals("", m.getText().toString());
			assertEquals(R.drawable.aty_realname_button_l_bg, res(ch));
		}
		m.setText("25");
		assertEquals(R.drawable.button_big_red_d_bg, res(ch));
		// The WeChat choice selects the second row, and charging only toasts, with no confirmation
		// dialog.
		click(a, R.id.weixin);
		assertEquals(R.drawable.uncheck_bg, res(s1));
		assertEquals(R.drawable.check_bg, res(s2));
		ch.performClick();
		assertEquals("微信支付", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Alipay selects the first row, and charging asks for confirmation before calling PayUtil.
		click(a, R.id.zhifubao);
		assertEquals(R.drawable.check_bg, res(s1));
		assertEquals(R.drawable.uncheck_bg, res(s2));
		ch.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认充值?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// PayUtil.pay posts its toast through runOnUiThread, so the looper must run before the
		// toast and the recorded price are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("25", Pay.price);
		assertEquals("支付失败：本机无法完成支付", toast());
	}

	/** Both tabs of a tickets/red-papers screen switch the list, the empty view, the arrows and the colours. */
	static void tabs(Activity a, int t1, int t2, int d1, int d2, int list, int none) {
		int red = a.getColor(R.color.red), big = a.getColor(R.color.bigred);
		// k runs 1 then 0, so the second tab is clicked first and the first tab last. The selected
		// tab takes the red colour and its arrow, and the second tab shows the empty view in place
		// of the list.
		for (int k = 1; k >= 0; k--) {
			boolean s = k == 1;
			click(a, s ? t2 : t1);
			assertEquals(s ? big : red, col(a, t1));
			assertEquals(s ? red : big, col(a, t2));
			assertEquals(s ? INVISIBLE : VISIBLE, vis(a, d1));
			assertEquals(s ? VISIBLE : INVISIBLE, vis(a, d2));
			assertEquals(s ? GONE : VISIBLE, vis(a, list));
			assertEquals(s ? VISIBLE : GONE, vis(a, none));
		}
		ListView l = v(a, list);
		// Checked after returning to the first tab, where the list is visible. A child count above
		// zero shows the rows were actually laid out.
		assertEquals(10, l.getCount());
		assertTrue(l.getChildCount() > 0);
		click(a, R.id.left_arrow);
		assertTrue(a.isFinishing());
	}

	/** Tickets and red papers: tabs, back arrow, 发红包; my goods: tab colours and rows. */
	@Test
	public void ticketsRedPapersGoods() {
		tabs(start(TicketActivity.class), R.id.get_ticket, R.id.expire_ticket, R.id.get_ticket_down,
				R.id.expire_ticket_down, R.id.ticket_list, R.id.non_ticket);
		MyRedPaperActivity r = start(MyRedPaperActivity.class);
		click(r, R.id.fahongbao);
		opens(FaHongBaoActivity.class);
		tabs(r, R.id.get_red_paper, R.id.send_red_paper, R.id.get_more, R.id.send_more, R.id.red_list,
				R.id.non_red_paper);
		MyProductActivity g = start(MyProductActivity.class);
		TextView on = v(g, R.id.tv_on_sale), out = v(g, R.id.tv_sale_out);
		out.performClick();
		assertEquals(0xff000000, on.getCurrentTextColor());
		assertEquals(0xffff0000, out.getCurrentTextColor());
		on.performClick();
		assertEquals(0xffff0000, on.getCurrentTextColor());
		assertEquals(0xff000000, out.getCurrentTextColor());
		ListView l = v(g, R.id.my_product);
		assertEquals(10, l.getCount());
		assertTrue(l.getChildCount() > 0);
	}

	/** Join and win records: ten rows each; a pull down refreshes and the refresh ends. */
	@Test
	public void records() {
		for (Class<? extends Activity> c : new ArrayList<Class<? extends Activity>>(
				java.util.Arrays.asList(JoinRecordActivity.class, GetRecordActivity.class))) {
			Activity a = start(c);
			PullToRefreshListView p = v(a, R.id.ptr_content);
			ListView l = p.getRefreshableView();
			// The pull-to-refresh list adds header and footer views, so they are subtracted to
			// count only the ten data rows.
			assertEquals(10, l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
			// Each pair is a MotionEvent action and a y position at x 10: down (0), three moves
			// (2), then up (1). The up lands far below the down, making a downward pull long
			// enough to start a refresh.
			int[][] ev = { { 0, 100 }, { 2, 140 }, { 2, 102 }, { 2, 3000 }, { 1, 3000 } };
			for (int[] e : ev)
				p.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
			assertTrue(p.isRefreshing());
			idleUntil(() -> !p.isRefreshing());
		}
	}

	/** Feedback: empty toasts and stays, text toasts 发布成功 and closes. Open store: submit background follows both fields. */
	@Test
	public void feedbackAndStore() {
		FeedbackActivity f = start(FeedbackActivity.class);
		click(f, R.id.bt_submit);
		assertEquals("文章内容不能为空！", toast());
		assertFalse(f.isFinishing());
		((EditText) v(f, R.id.et_content)).setText("好");
		click(f, R.id.bt_submit);
		assertEquals("发布成功", toast());
		assertTrue(f.isFinishing());
		OpenStoreActivity o = start(OpenStoreActivity.class);
		follows(v(o, R.id.tv_submit), v(o, R.id.et_store_name), v(o, R.id.et_store_content));
	}

	/** 嗨豆, support, charge, withdrawal, 发红包 and the account placeholder open with their titles. */
	@Test
	public void titles() {
		Object[][] t = { { HaiActivity.class, "嗨豆中心" }, { SupportActivity.class, "技术支持" },
				{ ChargeActivity.class, "充值" }, { CashOutActivity.class, "余额充值" },
				{ FaHongBaoActivity.class, "哈皮够" }, { AccountActivity.class, "哈皮够" } };
		for (Object[] e : t)
			assertEquals(e[1], start((Class<? extends Activity>) e[0]).getTitle().toString());
		ArrayList<View> l = new ArrayList<>();
		start(FaHongBaoActivity.class).getWindow().getDecorView().findViewsWithText(l, "发红包", FIND_VIEWS_WITH_TEXT);
		assertFalse(l.isEmpty());
		// The account screen sets no content view children, so its content frame is empty.
		assertEquals(0, ((android.view.ViewGroup) start(AccountActivity.class).findViewById(android.R.id.content)).getChildCount());
	}
}
