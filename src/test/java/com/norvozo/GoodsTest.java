/*
 * Drives the goods screens through Robolectric against the backend process that AppTest starts:
 * the filtered and searched lists, both detail screens, the countdown grid, pay and the bet
 * records. Each test checks what a screen shows and which screen each tap starts. Static helpers
 * build intents from key/value pairs, read texts and list rows net of header and footer views,
 * fake pull gestures, find open popups and set the login flag in shared preferences. Asynchronous
 * replies are awaited with idleUntil, and each tap that starts a screen is followed by reading
 * that intent with next(). Two tests replace the backend with a fixed reply through
 * backendAnswers, which AppTest undoes after each test.
 */
package com.norvozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.abf.view.CustomDigitalClock;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvozo.po.Good;
import com.norvozo.ui.*;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class GoodsTest extends AppTest {
	/**
	 * Takes alternating keys and values. Integer and Boolean values become typed extras, and
	 * anything else is cast to String. So it(C.class, "price", 1) stores an int that getIntExtra
	 * can read. An odd argument count, or a value of another type, throws.
	 */
	static Intent it(Class<?> c, Object... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			if (v instanceof Integer) i.putExtra((String) kv[k], (Integer) v);
			else if (v instanceof Boolean) i.putExtra((String) kv[k], (Boolean) v);
			else i.putExtra((String) kv[k], (String) v);
		}
		return i;
	}

	static String tx(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView lv(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Subtracts the pull list's header and footer views from the count, so only the adapter's
	 * goods are counted.
	 */
	static int rows(ListView l) {
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static List<Integer> ids(ListView l) {
		List<Integer> r = new ArrayList<>();
		// Positions passed to getItemAtPosition include the header views, hence the offset. With
		// one header, good row 0 is read at position 1.
		for (int i = 0; i < rows(l); i++) r.add(((Good) l.getItemAtPosition(i + l.getHeaderViewsCount())).getId());
		return r;
	}

	static void pull(Activity a, int id, int dir) {
		PullToRefreshListView p = a.findViewById(id);
		float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
		// Sends 22 touch events at the list centre: down at step 0, up at step 21 and moves in
		// between, each 20 px further. With dir 1 the gesture ends 420 px below its start; with -1
		// it ends 420 px above.
		for (int i = 0; i <= 21; i++)
			p.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == 21 ? 1 : 2, x, y + dir * 20 * i, 0));
		// The gesture must have started a refresh before this returns. The helper then idles until
		// that refresh ends.
		assertTrue(p.isRefreshing());
		idleUntil(() -> !p.isRefreshing());
	}

	static ListView pop(Activity a) {
		ListView r = null;
		// Searches every view in the activity's window manager for one holding R.id.lv, which the
		// filter popups show. Null means no popup is open; if several match, the last one wins.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews())
			if (v.findViewById(R.id.lv) != null) r = v.findViewById(R.id.lv);
		return r;
	}

	static void login() {
		// commit writes synchronously, so the very next click already sees the login flag.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_name, 0).edit()
				.putBoolean(Constants.App_isLogin, true).commit();
	}

	static void dots(Activity a, int page) {
		((ViewPager) a.findViewById(R.id.image_viewpager)).setCurrentItem(page);
		// Idling lets the pager's page-change callbacks run before the dots are read. Among the
		// first four children, only the dot at the selected page may be enabled.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout ll = a.findViewById(R.id.ll);
		for (int i = 0; i < 4; i++) assertEquals("dot " + i, i == page, ll.getChildAt(i).isEnabled());
	}

	/** Each entry's title and the backend's goods; search hits and a miss. */
	@Test
	public void listsTitlesAndGoods() {
		// Each case holds the expected title, the intent, and then the three expected good ids in
		// list order.
		Object[][] cases = { { "一元区", it(InstalmentListViewActivity.class, "price", 1), 1, 2, 3 },
				{ "十元区", it(InstalmentListViewActivity.class, "price", 10), 4, 5, 6 },
				{ "到店消费", it(InstalmentListViewActivity.class, "isShop", true), 7, 8, 9 },
				{ "1小时区", it(InstalmentListViewActivity.class), 10, 11, 12 },
				{ "搜索列表", it(InstalmentListViewActivity.class, "search", "手机"), 1, 2, 6 } };
		for (Object[] c : cases) {
			Activity a = start(InstalmentListViewActivity.class, (Intent) c[1]);
			ListView l = lv(a, R.id.instalment_listview);
			idleUntil(() -> rows(l) > 0);
			assertEquals(c[0], a.getTitle());
			assertEquals(Arrays.asList(Arrays.copyOfRange(c, 2, 5)), ids(l));
			// Only the shop list is checked for its first tab's popup, whose four category entries
			// are compared as one concatenated string.
			if (c[0].equals("到店消费")) {
				a.findViewById(R.id.rl_zonghe).performClick();
				ListAdapter p = pop(a).getAdapter();
				assertEquals(4, p.getCount());
				assertEquals("KTV饭店酒店宾馆", "" + p.getItem(0) + p.getItem(1) + p.getItem(2) + p.getItem(3));
			}
		}
		// The 10000 price is checked only for its title, without waiting for rows.
		assertEquals("即将揭晓", start(InstalmentListViewActivity.class,
				it(InstalmentListViewActivity.class, "price", 10000)).getTitle());
		start(InstalmentListViewActivity.class, it(InstalmentListViewActivity.class, "search", "不存在的东西"));
		idleUntil(() -> "未搜索到数据！".equals(toast()));
	}

	/** A reply without a list toasts as empty; a failed request closes the progress and toasts. */
	@Test
	public void listBadReplies() throws Exception {
		// Each case holds a status, a body and the expected toast. Every pass installs a new fixed
		// reply before starting the screen.
		for (String[] c : new String[][] { { "200", "{}", "未搜索到数据！" }, { "500", "error", "网络请求失败！" } }) {
			backendAnswers(Integer.parseInt(c[0]), c[1]);
			start(InstalmentListViewActivity.class, it(InstalmentListViewActivity.class, "price", 1));
			idleUntil(() -> c[2].equals(toast()));
			// The progress dialog shown for the request must be dismissed on the success path and
			// the failure path alike.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/** Filter tabs, the row tap opens that row's good, pulls both ways end. */
	@Test
	public void listFiltersTapAndPull() {
		Activity a = start(InstalmentListViewActivity.class, it(InstalmentListViewActivity.class, "price", 10));
		ListView l = lv(a, R.id.instalment_listview);
		idleUntil(() -> rows(l) == 3);
		int[] rl = { R.id.rl_zonghe, R.id.rl_distance, R.id.rl_away_me }, tv = { R.id.tv_zonghe, R.id.tv_distance,
				R.id.tv_away_me };
		for (int t = 0; t < 3; t++) {
			// Clicking tab t must colour only that tab red and open its popup. Choosing popup item
			// 1 must copy that item's text into the tab and close the popup.
			a.findViewById(rl[t]).performClick();
			for (int o = 0; o < 3; o++)
				assertEquals(o == t ? Color.RED : Color.BLACK, ((TextView) a.findViewById(tv[o])).getCurrentTextColor());
			ListView p = pop(a);
			p.performItemClick(null, 1, 1);
			assertEquals(p.getAdapter().getItem(1), tx(a, tv[t]));
			assertNull(pop(a));
		}
		// Row 1 of goods 4, 5 and 6 is good 5. The header count is added because performItemClick
		// takes list positions, and the intent carries the id as a String.
		int pos = 1 + l.getHeaderViewsCount();
		l.performItemClick(null, pos, pos);
		Intent n = next();
		assertEquals(InstalmentDetailActivity.class.getName(), n.getComponent().getClassName());
		assertEquals("5", n.getStringExtra("good_id"));
		assertEquals(5, ((Good) l.getItemAtPosition(pos)).getId());
		pull(a, R.id.instalment_listview, 1);
		pull(a, R.id.instalment_listview, -1);
	}

	/** The goods detail's data, pager dots, rows, links and submit both ways. */
	@Test
	public void goodsDetail() {
		Activity a = start(InstalmentDetailActivity.class, it(InstalmentDetailActivity.class, "good_id", "4"));
		idleUntil(() -> tx(a, R.id.title).length() > 0);
		// The texts of good 4 are joined with "|": title, price 10, struck-through original price
		// 2288.0, total 230, joined 96, and left 134, which is 230 − 96.
		assertEquals("华为平板 M2 8.0英寸|10|2288.0|230|96|134", tx(a, R.id.title) + "|" + tx(a, R.id.price) + "|"
				+ tx(a, R.id.tv_money) + "|" + tx(a, R.id.total) + "|" + tx(a, R.id.join) + "|" + tx(a, R.id.left));
		assertTrue((((TextView) a.findViewById(R.id.tv_money)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		ProgressBar pb = a.findViewById(R.id.progressbar);
		assertEquals(230, pb.getMax());
		assertEquals(96, pb.getProgress());
		assertEquals(4, ((ViewPager) a.findViewById(R.id.image_viewpager)).getAdapter().getCount());
		// Pages 0, 2, 3 and back to 0 check that the dot follows each jump, including the jump
		// back to the first page.
		dots(a, 0);
		dots(a, 2);
		dots(a, 3);
		dots(a, 0);
		assertEquals(10, ((ListView) a.findViewById(R.id.lv_user)).getAdapter().getCount());
		a.findViewById(R.id.past_open).performClick();
		assertEquals(PastBetActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.tv_more).performClick();
		assertEquals(AllBetActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.iv_share).performClick();
		assertEquals("分享", toast());
		// Without the login flag, submit shows a dialog whose positive button opens the login
		// screen. The looper is idled before the started screen is read.
		a.findViewById(R.id.tv_submit).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录！", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		// With the flag set, the same button goes straight to pay. The extras carry the id, the
		// full image URL, the subject, the body and the current price, which are the values
		// PayActivity reads.
		login();
		a.findViewById(R.id.tv_submit).performClick();
		Intent n = next();
		assertEquals(PayActivity.class.getName(), n.getComponent().getClassName());
		assertEquals("4|" + UrlMgr.URL_Image_PRE + "huawei_m2.png|华为平板 M2 8.0英寸|麒麟930八核，影音娱乐平板|10",
				n.getStringExtra("good_id") + "|" + n.getStringExtra("image") + "|" + n.getStringExtra("subject") + "|"
						+ n.getStringExtra("body") + "|" + n.getStringExtra("price"));
	}

	/** A detail reply without the good toasts and leaves the screen empty. */
	@Test
	public void detailWithoutGood() throws Exception {
		backendAnswers(200, "{}");
		List<Class<? extends Activity>> cs = Arrays.asList(InstalmentDetailActivity.class, CountDownDetailActivity.class);
		for (int k = 0; k < 2; k++) {
			Activity a = start(cs.get(k), it(cs.get(k), "good_id", "4"));
			// Toasts accumulate across both screens in this test, so the second screen waits for a
			// count of 2.
			int n = k + 1;
			idleUntil(() -> ShadowToast.shownToastCount() == n);
			assertEquals("未搜索到数据！", toast());
			assertEquals("", tx(a, R.id.title));
		}
	}

	/** The countdown grid with running clocks; a tap opens that good's countdown detail. */
	@Test
	public void countDownList() {
		Activity a = start(CountDownActivity.class);
		GridView g = a.findViewById(R.id.gv_count_time);
		// Waits for at least five goods in the adapter and for more than one laid-out cell,
		// because the clock checks and the tap below read child views.
		idleUntil(() -> g.getCount() >= 5 && g.getChildCount() > 1);
		List<Integer> all = Arrays.asList(1, 10, 3, 4, 6, 8, 11), got = new ArrayList<>();
		for (int i = 0; i < g.getCount(); i++) got.add(((Good) g.getItemAtPosition(i)).getId());
		// The grid must hold a tail of this order. With five goods, subList(2, 7) expects 3, 4, 6,
		// 8 and 11.
		assertEquals(all.subList(7 - got.size(), 7), got);
		for (int i = 0; i < g.getChildCount(); i++) {
			String c = ((TextView) g.getChildAt(i).findViewById(R.id.item_clock)).getText().toString();
			assertTrue(c, c.matches("\\d\\d:\\d\\d:\\d\\d") && !c.equals("00:00:00"));
		}
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent n = next();
		assertEquals(CountDownDetailActivity.class.getName(), n.getComponent().getClassName());
		assertEquals("" + got.get(1), n.getStringExtra("good_id"));
	}

	/** The countdown detail's texts, its clock counting down, dots and submit. */
	@Test
	public void countDownDetail() {
		Activity a = start(CountDownDetailActivity.class, it(CountDownDetailActivity.class, "good_id", "11"));
		idleUntil(() -> tx(a, R.id.title).length() > 0);
		assertEquals("索尼蓝牙耳机 MDR-100ABN|期号:第7期|现价：¥1|原价：¥2299.0", tx(a, R.id.title) + "|"
				+ tx(a, R.id.qishu) + "|" + tx(a, R.id.price) + "|" + tx(a, R.id.tv_money));
		assertTrue((((TextView) a.findViewById(R.id.tv_money)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		CustomDigitalClock c = a.findViewById(R.id.tv_count_down_time);
		String t0 = c.getText().toString();
		// The starting time must be above zero and under four hours.
		assertTrue(t0, t0.matches("0[0-3]:\\d\\d:\\d\\d") && !t0.equals("00:00:00"));
		// Advances the looper one second per check until the text drops. Zero-padded HH:MM:SS
		// strings compare like the times they show, so compareTo below 0 means less time is left.
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return c.getText().toString().compareTo(t0) < 0;
		});
		dots(a, 1);
		dots(a, 3);
		// Setting the flag first sends submit straight to pay. The body extra is not checked here.
		login();
		a.findViewById(R.id.tv_submit).performClick();
		Intent n = next();
		assertEquals(PayActivity.class.getName(), n.getComponent().getClassName());
		assertEquals("11|" + UrlMgr.URL_Image_PRE + "sony_mdr.png|索尼蓝牙耳机 MDR-100ABN|1",
				n.getStringExtra("good_id") + "|" + n.getStringExtra("image") + "|" + n.getStringExtra("subject") + "|"
						+ n.getStringExtra("price"));
	}

	/** Pay shows the good, records the order with the backend, shows its number, answers unpaid. */
	@Test
	public void pay() throws Exception {
		Activity a = start(PayActivity.class, it(PayActivity.class, "good_id", "3", "image",
				UrlMgr.URL_Image_PRE + "toothbrush.png", "subject", "飞利浦声波电动牙刷", "body", "三种清洁模式", "price", "1"));
		assertEquals("飞利浦声波电动牙刷|三种清洁模式|¥1", tx(a, R.id.tv_subject) + "|" + tx(a, R.id.tv_body) + "|"
				+ tx(a, R.id.tv_price));
		a.findViewById(R.id.tv_pay).performClick();
		// The order number appears only after the backend reply, so the test waits for tv_order.
		idleUntil(() -> tx(a, R.id.tv_order).length() > 0);
		String no = tx(a, R.id.tv_order).replace("订单号：", "");
		assertTrue(no, no.startsWith("NV"));
		// The backend process writes each order to SERVER_LOG. The logged line must carry the same
		// number, good id, subject and price.
		assertTrue(Files.readString(SERVER_LOG.toPath()).contains("Order " + no + ": good 3 (飞利浦声波电动牙刷), 1"));
		assertEquals("支付失败：本机无法完成支付", toast());
	}

	/** Past, bet detail and all-bet records: ten rows each, their links, a pull ends. */
	@Test
	public void records() {
		Activity p = start(PastBetActivity.class);
		ListView l = lv(p, R.id.ptr_content);
		// The ten rows are asserted straight after start, with no idling.
		assertEquals(10, rows(l));
		// Position 2 plus the header count is the third row. The intent that row starts is reused
		// to open the bet detail.
		l.performItemClick(null, 2 + l.getHeaderViewsCount(), 2);
		Intent n = next();
		assertEquals(BetDetailActivity.class.getName(), n.getComponent().getClassName());
		Activity b = start(BetDetailActivity.class, n);
		assertEquals(10, rows(lv(b, R.id.ptr_content)));
		b.findViewById(R.id.ll_bottom).performClick();
		assertEquals(InstalmentDetailActivity.class.getName(), next().getComponent().getClassName());
		Activity all = start(AllBetActivity.class);
		assertEquals(10, rows(lv(all, R.id.ptr_content)));
		pull(b, R.id.ptr_content, 1);
	}
}
