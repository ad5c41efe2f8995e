/*
 * Checks the side menu, exiting by pressing back twice, the game page and its JavaScript bridge,
 * the address book and three info screens. Login state lives in the app's shared preferences,
 * which the tests write directly and read again after logout. Results from the login and address
 * screens are fed back with receiveResult rather than by running those screens to the end. Helpers
 * read texts, click several views in order, assert which menu rows show for a login state, take
 * the next start-for-result with its request code, and call bridge methods by reflection.
 */
package com.norvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvozo.game.GameActivity;
import com.norvozo.ui.*;

import java.lang.reflect.Method;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_name, Context.MODE_PRIVATE);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int... ids) {
		for (int id : ids) a.findViewById(id).performClick();
	}

	/** Asserts which side-menu half shows: the login row or the signed-in header, exit and seller rows. */
	static void signedIn(Activity a, boolean in) {
		// Signed out, lL_mine is visible while the top login, exit and seller rows are gone;
		// signed in, each of these flips.
		assertEquals(in ? View.GONE : View.VISIBLE, a.findViewById(R.id.lL_mine).getVisibility());
		for (int id : new int[] { R.id.ll_top_login, R.id.ll_exit, R.id.ll_seller })
			assertEquals(in ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
	}

	static Intent forResult(Activity a, Class<?> c, int req) {
		// Takes the next activity started for a result, checks its class and request code, and
		// returns its intent.
		var r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(c.getName(), r.intent.getComponent().getClassName());
		assertEquals(req, r.requestCode);
		return r.intent;
	}

	/** The side menu opens, closes with back, logs in and out, and each row opens its screen. */
	@Test
	public void sideMenu() {
		MainActivity a = start(MainActivity.class);
		View m = a.findViewById(R.id.lL_mine);
		assertFalse(m.isShown());
		click(a, R.id.iv_user_center);
		assertTrue(m.isShown());
		signedIn(a, false);
		// With the menu open, back closes it and shows no exit toast, so that press goes to the
		// menu.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(m.isShown());
		assertNull(toast());
		int[] ids = { R.id.ll_coupon, R.id.ll_hai, R.id.ll_red_envelope, R.id.ll_join_record, R.id.ll_get_record,
				R.id.ll_change_password, R.id.ll_address, R.id.ll_cert_real_name, R.id.ll_seller, R.id.ll_support,
				R.id.ll_question, R.id.ll_about, R.id.user_icon };
		Class<?>[] cs = { TicketActivity.class, HaiActivity.class, MyRedPaperActivity.class, JoinRecordActivity.class,
				GetRecordActivity.class, ChangePasswordActivity.class, AddressManagerActivity.class,
				RealNameActivity.class, MyProductActivity.class, SupportActivity.class, FeedbackActivity.class,
				AboutActivity.class, PersonalDataActivity.class };
		for (int i = 0; i < ids.length; i++) {
			// Clearing the toasts makes toast() null unless this click showed one. Only the
			// join-record and get-record rows, indices 3 and 4, show the login hint, and they
			// still open their screens.
			ShadowToast.reset();
			click(a, ids[i]);
			assertEquals(cs[i].getName(), next().getComponent().getClassName());
			assertEquals(i == 3 || i == 4 ? "亲，请先登录" : null, toast());
		}
		click(a, R.id.lL_mine0);
		Intent d = next();
		assertEquals(Intent.ACTION_DIAL, d.getAction());
		assertEquals("tel:10000000000", d.getDataString());

		click(a, R.id.button_register);
		Intent l = forResult(a, LoginActivity.class, 12);
		// Login is simulated: the preferences are written first, then result code 10 for request
		// 12 is delivered. The menu must then switch to the signed-in rows and show the stored
		// mobile.
		prefs().edit().putString("mobile", "13800005101").putBoolean(Constants.App_isLogin, true).commit();
		shadowOf(a).receiveResult(l, 10, null);
		signedIn(a, true);
		assertEquals("13800005101", text(a, R.id.textview_username));

		click(a, R.id.ll_exit);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出当前账号?", shadowOf(ad).getMessage().toString());
		ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Logout must remove the mobile and store App_isLogin as false. Because getBoolean
		// defaults to true here, an absent key would fail the check.
		assertFalse(prefs().contains("mobile"));
		assertFalse(prefs().getBoolean(Constants.App_isLogin, true));
		// Logout opens login for request 1, and cancelling it leaves the menu signed out.
		shadowOf(a).receiveResult(forResult(a, LoginActivity.class, 1), Activity.RESULT_CANCELED, null);
		signedIn(a, false);
	}

	/** One back press toasts the hint; a second within 2 s finishes and exits with 0. */
	@Test
	public void backTwiceExits() {
		MainActivity a = start(MainActivity.class);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		// checkExit turns System.exit into an exception that carries its status, so the test JVM
		// keeps running. The empty checkPermission lets every other check pass, including removing
		// this manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission p) {
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity was finished before exit was called.
		assertTrue(a.isFinishing());
	}

	static Object call(Object o, String n, Object... args) throws Exception {
		// Invokes the first public method with that name, whatever its parameters, so overloads
		// are not told apart.
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(n)) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(n);
	}

	static GameActivity game(Intent i) {
		GameActivity g = start(GameActivity.class, i);
		FrameLayout f = g.findViewById(R.id.webId);
		// The game screen must add exactly one WebView to webId and load the asset page into it.
		assertEquals(1, f.getChildCount());
		WebView w = (WebView) f.getChildAt(0);
		assertEquals("file:///android_asset/xiongchumo/index.html", shadowOf(w).getLastLoadedUrl());
		return g;
	}

	static Object bridge(GameActivity g) {
		return shadowOf((WebView) ((FrameLayout) g.findViewById(R.id.webId)).getChildAt(0))
				.getJavascriptInterface("userObjInAdroid");
	}

	/** The game entry (tv_game) opens the game page from assets; the JS bridge answers uid, score, home and login. */
	@Test
	public void game() throws Exception {
		MainActivity a = start(MainActivity.class);
		click(a, R.id.tv_game);
		Intent i = next();
		assertEquals(GameActivity.class.getName(), i.getComponent().getClassName());
		GameActivity g = game(i);
		// Opening the asset shows that the page exists in the app's assets, since open throws if
		// it does not.
		g.getAssets().open("xiongchumo/index.html").close();
		Object b = bridge(g);
		assertEquals("Demo.User", call(b, "getLoginUid"));
		// A score of 88 must appear in the toast, and the game must stay open.
		call(b, "goJsScore", 88);
		assertTrue(toast().contains("88"));
		assertFalse(g.isFinishing());
		call(b, "goHome");
		assertTrue(g.isFinishing());
		// goHome finished the first instance, so a fresh one is started for goLogin.
		g = game(i);
		call(bridge(g), "goLogin");
		assertTrue(g.isFinishing());
	}

	static String row(ListView l, int p) {
		return l.getAdapter().getItem(p).toString();
	}

	/** Add an address through the form (blank check, pickers, default), keep it, then edit it. */
	@Test
	public void addressBook() {
		AddressManagerActivity m = start(AddressManagerActivity.class);
		ListView l = m.findViewById(R.id.lv_address);
		assertEquals(0, l.getCount());
		click(m, R.id.tv_add);
		Intent req = forResult(m, AddressActivity.class, 1);
		AddressActivity f = start(AddressActivity.class, req);
		((EditText) f.findViewById(R.id.ed_user_name)).setText("张三");
		((EditText) f.findViewById(R.id.ed_phone)).setText("13800005102");
		((EditText) f.findViewById(R.id.ed_detail)).setText("1号");
		// Before each picker has a choice, submit must refuse with the incomplete toast and keep
		// the form open. Item 2 is then picked from that field's dialog.
		for (int id : new int[] { R.id.ll_province, R.id.ll_city, R.id.ll_area }) {
			click(f, R.id.tv_submit);
			assertEquals("请检测信息是否填写完整！", toast());
			assertFalse(f.isFinishing());
			click(f, id);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		}
		assertEquals("湖南省 随州市 常山区", text(f, R.id.tv_province) + " " + text(f, R.id.tv_city) + " " + text(f, R.id.tv_area));
		// iv_check marks the address as default, which the row shows as 默认.
		click(f, R.id.iv_check, R.id.tv_submit);
		assertTrue(f.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		shadowOf(m).receiveResult(req, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		// A row renders as name, phone and the default mark, then a newline, then province, city,
		// district and detail.
		String s = "张三 13800005102 默认\n湖南省 随州市 常山区 1号";
		assertEquals(1, l.getCount());
		assertEquals(s, row(l, 0));

		// A new manager instance still lists the address, so it was kept beyond the first screen.
		m = start(AddressManagerActivity.class);
		l = m.findViewById(R.id.lv_address);
		assertEquals(1, l.getCount());
		assertEquals(s, row(l, 0));
		// Tapping the row opens the form for request 2 with the saved fields as extras, and the
		// form shows them.
		l.performItemClick(null, 0, 0);
		req = forResult(m, AddressActivity.class, 2);
		assertEquals("常山区", req.getStringExtra("area"));
		f = start(AddressActivity.class, req);
		assertEquals("湖南省", text(f, R.id.tv_province));
		assertEquals("1号", text(f, R.id.ed_detail));
		((EditText) f.findViewById(R.id.ed_detail)).setText("2号");
		// Clicking iv_check again clears the default mark, so the edited row lacks it and shows
		// the new detail.
		click(f, R.id.iv_check, R.id.tv_submit);
		shadowOf(m).receiveResult(req, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		assertEquals(1, l.getCount());
		assertEquals("张三 13800005102\n湖南省 随州市 常山区 2号", row(l, 0));
	}

	/** About, personal data and real name open with their titles and texts; real name's submit closes. */
	@Test
	public void infoScreens() {
		// These are written before the screens start because PersonalDataActivity reads them in
		// initData.
		prefs().edit().putString("mobile", "13800005103").putString("username", "u5103").commit();
		AboutActivity ab = start(AboutActivity.class);
		assertEquals("关于我们", ab.getTitle().toString());
		assertEquals("哈皮够", text(ab, R.id.tv_app_name));
		assertTrue(text(ab, R.id.tv_version).endsWith("1.0"));
		PersonalDataActivity p = start(PersonalDataActivity.class);
		assertEquals("个人资料", p.getTitle().toString());
		assertEquals("13800005103 u5103", text(p, R.id.tv_mobile) + " " + text(p, R.id.tv_username));
		RealNameActivity r = start(RealNameActivity.class);
		assertEquals("实名认证", r.getTitle().toString());
		// RealNameActivity inherits the password screen's submit, which finishes the activity.
		click(r, R.id.tv_submit);
		assertTrue(r.isFinishing());
	}
}
