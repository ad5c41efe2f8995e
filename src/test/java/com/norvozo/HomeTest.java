/*
 * Checks the home screen against the backend process. The recommendation images, countdown clocks
 * and goods grid must fill and open their details, and a reply with one good and no grid list is
 * covered too. The search box, the entry links, the cascading area picker and the location updates
 * on the map are also tested. Helpers check the next started intent's class and good id, and turn
 * an HH:MM:SS clock text into seconds. Network and image replies are awaited with idleUntil, while
 * clocks and location updates use fixed looper advances.
 */
package com.norvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abf.view.MyGridView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.norvozo.cascadingmenu.CascadingMenuView;
import com.norvozo.ui.*;

import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
	static void is(Class<?> c, String id) {
		Intent i = next();
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("good_id"));
	}

	static int secs(TextView t) {
		String[] p = t.getText().toString().split(":");
		// "01:02:03" gives 3600 + 120 + 3 = 3723. A text without three colon-separated numbers
		// throws.
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}

	/** Recommendations, countdowns and grid fill from the backend; each opens its good's detail. */
	@Test
	public void homeData() throws Exception {
		// Fetched just before the screen's own request, so both see the same time left.
		JSONArray l = new JSONObject(new String(new URL(UrlMgr.URL_COUNTDOWN).openStream().readAllBytes(),
				"UTF-8")).getJSONArray("list");
		MainActivity a = start(MainActivity.class);
		MyGridView g = a.findViewById(R.id.instalment_gridview);
		// The first six views are the recommendation images and the last five the countdown
		// images. All eleven must hold loaded bitmaps before anything is asserted.
		int[] v = { R.id.iv_recommend_1, R.id.iv_recommend_2, R.id.iv_recommend_3, R.id.iv_recommend_4,
				R.id.iv_recommend_5, R.id.iv_recommend_6, R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4 };
		idleUntil(() -> {
			for (int i : v)
				if (((BitmapDrawable) a.<ImageView>findViewById(i).getDrawable()).getBitmap().getWidth() != 60)
					return false;
			// The grid is checked in the same wait because it arrives with its own request.
			return g.getAdapter().getCount() > 0;
		});
		assertEquals(12, g.getAdapter().getCount());
		// getView builds cell 4 directly, so its text is read without relying on layout.
		View cell = g.getAdapter().getView(4, null, g);
		assertEquals("联想电脑 小新Air 13", ((TextView) cell.findViewById(R.id.item_name)).getText());
		g.performItemClick(cell, 4, 4);
		is(InstalmentDetailActivity.class, "5");
		String[] ids = { "1", "10", "2", "11", "5", "3" };
		for (int i = 0; i < 6; i++) {
			assertTrue(a.findViewById(v[i]).performClick());
			is(InstalmentDetailActivity.class, ids[i]);
		}
		int[] cd = { R.id.ll_count_down_one, R.id.ll_count_down_two, R.id.ll_count_down_three,
				R.id.ll_count_down_four, R.id.ll_count_down_five };
		int[] tv = { R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4 };
		TextView[] t = new TextView[5];
		for (int i = 0; i < 5; i++) {
			a.findViewById(cd[i]).performClick();
			JSONObject o = l.getJSONObject(i);
			is(CountDownDetailActivity.class, o.getString("id"));
			t[i] = a.findViewById(tv[i]);
			// Each clock must match the listed xsjx_time minus time, in seconds, within 2 s. For
			// example, time 0 and xsjx_time 60000 would give 60.
			assertEquals(t[i].getText() + "", (o.getLong("xsjx_time") - o.getLong("time")) / 1000., secs(t[i]), 2);
		}
		int s = secs(t[0]);
		// Both a real second and a second of looper time pass before the first clock must show
		// fewer seconds.
		Thread.sleep(1001);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secs(t[0]) < s);
	}

	/** One good and no grid list from the backend: the first recommendation and clock fill, the grid toasts. */
	@Test
	public void homeShortReply() throws Exception {
		String g = "[{\"id\":7,\"thumb\":\"7.png\",\"time\":0,\"xsjx_time\":60000}]";
		// The same one-good array serves as the recommendation list and as the countdown list.
		// With no grid list present, the grid shows the empty toast.
		backendAnswers(200, "{\"shoplistrenqi\":" + g + ",\"list\":" + g + "}");
		MainActivity a = start(MainActivity.class);
		TextView t = a.findViewById(R.id.tv_0);
		idleUntil(() -> "未搜索到数据！".equals(toast()) && t.length() > 0);
		// Clicks are repeated until the started intent carries id 7, the only good in the reply.
		idleUntil(() -> {
			a.findViewById(R.id.iv_recommend_1).performClick();
			return "7".equals(next().getStringExtra("good_id"));
		});
		// 60000 − 0 ms gives 60 s, with 2 s allowed for the time the test takes.
		assertEquals(60, secs(t), 2);
		a.findViewById(R.id.ll_count_down_one).performClick();
		is(CountDownDetailActivity.class, "7");
	}

	/** The search action opens the list with the keyword (spaces dropped); blank toasts and opens nothing. */
	@Test
	public void search() {
		MainActivity a = start(MainActivity.class);
		EditText s = a.findViewById(R.id.search);
		shadowOf(a).setCurrentFocus(s);
		s.setText("   ");
		// Three spaces count as blank, so the empty-input toast shows and no screen starts.
		s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("输入内容为空！", toast());
		assertNull(next());
		s.setText(" 手 机");
		s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent i = next();
		assertEquals(InstalmentListViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("手机", i.getStringExtra("search"));
	}

	/** Each entry opens its screen with the extras the code puts. */
	@Test
	public void entries() {
		MainActivity a = start(MainActivity.class);
		int[] v = { R.id.tv_one_yuan, R.id.tv_one_h, R.id.ll_quick_more, R.id.tv_goods, R.id.tv_my,
				R.id.count_time_more, R.id.tv_cash };
		Class<?>[] c = { InstalmentListViewActivity.class, InstalmentListViewActivity.class,
				InstalmentListViewActivity.class, InstalmentListViewActivity.class,
				InstalmentListViewActivity.class, CountDownActivity.class, CashCenterActivity.class };
		// -1 is also the default passed to getIntExtra below, so it marks entries without a price
		// extra. The goods entry, index 3, carries isShop instead.
		int[] price = { 1, 10, 10000, -1, -1, -1, -1 };
		for (int k = 0; k < v.length; k++) {
			a.findViewById(v[k]).performClick();
			Intent i = next();
			assertEquals(c[k].getName(), i.getComponent().getClassName());
			assertEquals(price[k], i.getIntExtra("price", -1));
			assertEquals(k == 3, i.getBooleanExtra("isShop", false));
			// The first four entries carry exactly one extra each, and the rest carry none.
			assertEquals(k < 4 ? 1 : 0, i.getExtras() == null ? 0 : i.getExtras().size());
		}
	}

	/** The address opens the province list; province, city, district set the address; taps toggle it. */
	@Test
	public void areaPicker() {
		MainActivity a = start(MainActivity.class);
		TextView ad = a.findViewById(R.id.tv_address);
		ad.performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		// The popup content holds the three cascading lists as its first children, in the order
		// province, city, district.
		CascadingMenuView m = (CascadingMenuView) p.getContentView();
		ListView l0 = (ListView) m.getChildAt(0), l1 = (ListView) m.getChildAt(1), l2 = (ListView) m.getChildAt(2);
		assertEquals(4, l0.getAdapter().getCount());
		assertEquals("湖北省", ((TextView) l0.getAdapter().getView(1, null, l0)).getText());
		// A second click on the address hides the popup, and a third click shows it again.
		ad.performClick();
		assertFalse(p.isShowing());
		ad.performClick();
		assertTrue(p.isShowing());
		// Choosing item 1 at each level fills the next list: two cities, then three districts. The
		// chosen district becomes the address text, is toasted, and closes the popup.
		l0.performItemClick(null, 1, 1);
		assertEquals(2, l1.getAdapter().getCount());
		l1.performItemClick(null, 1, 1);
		assertEquals(3, l2.getAdapter().getCount());
		l2.performItemClick(null, 1, 1);
		assertEquals("张湾区", ad.getText().toString());
		assertEquals("张湾区", toast());
		assertFalse(p.isShowing());
	}

	/**
	 * The first GPS fix centres the map and toasts its coordinates; a later fix only moves the location mark.
	 * The updates stop while the screen is stopped.
	 */
	@Test
	public void location() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		ShadowLocationManager m = shadowOf(a.getSystemService(LocationManager.class));
		BaiduMap b = a.<MapView>findViewById(R.id.id_bmapView).getMap();
		for (double d : new double[] { 30.5, 31 }) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(d);
			l.setLongitude(114.25);
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			m.simulateLocation(l);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(d, b.getLocationData().latitude, 0);
			// The centre stays at the first location even after the update to latitude 31, while
			// the location data follows each update. The toast count staying at one shows that
			// only the first location toasts.
			assertEquals(30.5, b.getCenter().latitude, 0);
			assertEquals(114.25, b.getCenter().longitude, 0);
			assertEquals(1, ShadowToast.shownToastCount());
			assertTrue(toast(), toast().startsWith("纬度30.5\n经度114.25"));
		}
		// Pausing and stopping must unregister every update listener, and starting again must
		// register exactly one.
		c.pause().stop();
		assertTrue(m.getLocationUpdateListeners().isEmpty());
		c.start();
		assertEquals(1, m.getLocationUpdateListeners().size());
	}
}
