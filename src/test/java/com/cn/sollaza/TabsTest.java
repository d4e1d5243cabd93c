/*
 * Robolectric tests open MainActivity with an "id" extra that picks the tab: 1 for home, 2 for
 * messages, and 0 followed by a tap for videos. They check the lists built from XbgwServer data,
 * paging in steps of twelve, cart rows saved through DBUtil, the intents rows start, and the
 * toasts shown under serverDown. Tests that grow the server's product or message maps restore them
 * in finally. next reads the application's queue of started activities. scrollToEnd is also used
 * by LeftoversTest.
 */
package com.cn.sollaza;

import static com.cn.sollaza.TestSupport.idleThenTap;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.waitForRows;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.sollaza.gwc.gwc;
import com.cn.sollaza.shouye.dizhijiemian;
import com.cn.sollaza.spzhanshi.StatcVideo;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xinxi.xinxixiangxiActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home, messages and videos tabs on the stand-in server's data, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	XbgwServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.resetApp();
	}

	/**
	 * visible() attaches a window so the RecyclerViews lay out their rows.
	 */
	MainActivity main(int id) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", id)).setup().visible().get();
	}

	/**
	 * Reads the application's queue, so it catches activities started by any activity.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void homeTabAddsToTheCartBuysAndOpensTheCart() {
		RecyclerView list = main(1).findViewById(R.id.rv_sp);
		waitForRows(list, 7);
		View apple = list.getChildAt(0);
		// The first tap adds the product; the second is refused as a duplicate.
		idleThenTap(apple.findViewById(R.id.image_add));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		idleThenTap(apple.findViewById(R.id.image_add));
		assertEquals("购物车里已有该商品", ShadowToast.getTextOfLatestToast());
		List<String[]> cart = DBUtil.getallGWC();
		assertEquals(1, cart.size());
		// The cart row holds id, name, description and price.
		assertArrayEquals(new String[] { "1", "红富士苹果", "产地直发，脆甜多汁", "25" }, cart.get(0));

		// btn_xiangxi on row 1 starts dizhijiemian with that product's fields in data1.
		idleThenTap(list.getChildAt(1).findViewById(R.id.btn_xiangxi));
		Intent buy = next();
		assertEquals(dizhijiemian.class.getName(), buy.getComponent().getClassName());
		assertArrayEquals(new String[] { "2", "香蕉", "自然熟，香甜软糯", "12" }, buy.getStringArrayExtra("data1"));
		idleThenTap(list.getRootView().findViewById(R.id.btn_gouwuche));
		assertEquals(gwc.class.getName(), next().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	Map<String, XbgwServer.Product> products() throws Exception {
		// Reflection reaches the private map so the test can grow it and then restore it.
		Field f = XbgwServer.class.getDeclaredField("products");
		f.setAccessible(true);
		return (Map<String, XbgwServer.Product>) f.get(server);
	}

	@Test
	public void homeTabLoadsTwelveAtATimeAndShowsAnEmptyList() throws Exception {
		Map<String, XbgwServer.Product> products = products();
		Map<String, XbgwServer.Product> saved = new LinkedHashMap<>(products);
		try {
			for (int i = 101; i <= 114; i++) {
				XbgwServer.Product p = new XbgwServer.Product();
				p.id = "" + i; p.category = "1"; p.name = "商品" + i; p.description = "说明"; p.price = i;
				p.unit = "个"; p.picture = "p1.png"; p.listed = "2024-06-01 08:00:00";
				products.put(p.id, p);
			}
			RecyclerView list = main(1).findViewById(R.id.rv_sp);
			// With the 14 added products, the first page is 12 products plus the extra item, so
			// 13.
			waitForRows(list, 13);
			scrollToEnd(list);
			// Seven rows for the base catalogue mean 6 products, 20 in all, so the second page
			// fills the list to 21.
			waitForRows(list, 21);
			scrollToEnd(list);
			// A third scroll finds nothing more; ll_end shows and the count stays 21.
			TestSupport.waitUntil(() -> list.getRootView().findViewById(R.id.ll_end).isShown());
			assertEquals(21, list.getAdapter().getItemCount());

			products.clear();
			MainActivity empty = main(1);
			TestSupport.waitUntil(() -> empty.findViewById(R.id.tv_sp_empty).isShown());
			// With no products the empty view shows and only the extra item remains.
			assertEquals(1, ((RecyclerView) empty.findViewById(R.id.rv_sp)).getAdapter().getItemCount());
		} finally {
			products.clear();
			products.putAll(saved);
		}
	}

	static void scrollToEnd(RecyclerView rv) {
		rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
		// && binds tighter than ||, so the first pass always runs and starts the scroll even if
		// the list reads idle. Later passes stop once the scroll is idle or after 100 × 50 ms of
		// clock time.
		for (int i = 0; i < 100 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void messagesTabLoadsMorePagesAndOpensADetailThatGoesBackToTab2() {
		Map<String, XbgwServer.Message> messages = (Map<String, XbgwServer.Message>) TestSupport.field(server, "messages");
		Map<String, XbgwServer.Message> saved = new LinkedHashMap<>(messages);
		try {
			XbgwServer.Message first = saved.values().iterator().next();
			// Tops the map up to 18 messages; new ids are 100 + i and copy type, time and picture
			// from the first message.
			for (int i = messages.size() + 1; i <= 18; i++) {
				XbgwServer.Message m = new XbgwServer.Message();
				m.id = "" + (100 + i); m.title = "消息" + i; m.summary = "摘要" + i; m.source = "小白购物";
				m.type = first.type; m.time = first.time; m.picture = first.picture; m.detail = "正文" + i;
				messages.put(m.id, m);
			}
			MainActivity main = main(2);
			RecyclerView list = main.findViewById(R.id.rv_ls);
			// First page: 12 messages plus the extra item.
			waitForRows(list, 13);
			assertEquals("五一配送安排", ((TextView) list.getChildAt(1).findViewById(R.id.item_goods_name)).getText().toString());
			scrollToEnd(list);
			// After loading more: 18 + 1 = 19.
			waitForRows(list, 19);
			list.scrollToPosition(12);
			// Position 12 must be laid out before findViewHolderForAdapterPosition can return its
			// holder; before that it returns null.
			TestSupport.idle();
			View row13 = list.findViewHolderForAdapterPosition(12).itemView;
			assertEquals("消息13", ((TextView) row13.findViewById(R.id.item_goods_name)).getText().toString());
			// btn_refuse opens the detail with id, title, summary and source, and finishes
			// MainActivity.
			idleThenTap(row13.findViewById(R.id.btn_refuse));
			assertTrue(main.isFinishing());
			Intent open = next();
			assertArrayEquals(new String[] { "113", "消息13", "摘要13", "小白购物" }, open.getStringArrayExtra("data"));

			xinxixiangxiActivity detail = Robolectric.buildActivity(xinxixiangxiActivity.class, open).setup().get();
			TextView text = detail.findViewById(R.id.tv_xinxi_nr);
			TestSupport.waitUntil(() -> text.getText().toString().startsWith("正文13"));
			// Opening the detail stores the message under id 113 in the local database.
			assertNotNull(DBUtil.getXINXI("113"));
			detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(detail.isFinishing());
			Intent back = next();
			assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
			// Back from the detail returns to MainActivity on tab 2.
			assertEquals(2, back.getIntExtra("id", 0));
		} finally {
			messages.clear();
			messages.putAll(saved);
		}
	}

	@Test
	public void videosTabShowsTwoColumnsAndPlaysATappedVideo() {
		MainActivity main = main(0);
		// The videos tab is reached by tapping third_layout on tab 0.
		idleThenTap(main.findViewById(R.id.third_layout));
		RecyclerView grid = main.findViewById(R.id.rv_main);
		waitForRows(grid, 2);
		shadowOf(Looper.getMainLooper()).idle();
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		// Equal tops and the second column starting right of the first show a two-column grid.
		assertEquals(first.getTop(), second.getTop());
		assertTrue(second.getLeft() >= first.getRight());
		idleThenTap(second);
		Intent play = next();
		String url = play.getStringExtra("url");
		assertTrue(url, url.endsWith("/XBGWServer/shipin/2.mp4"));
		StatcVideo video = Robolectric.buildActivity(StatcVideo.class, play).setup().get();
		// StatcVideo plays exactly the url it was given.
		assertEquals(url, shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getVideoPath());
	}

	@Test
	public void serverDownShowsEachTabsToast() throws Exception {
		serverDown(() -> {
			MainActivity main = main(0);
			// Tab 0 shows the toast without the suffix; the other two tabs show the suffixed one.
			waitToast("网络不通，请稍候再试");
			idleThenTap(main.findViewById(R.id.second_text));
			waitToast("网络不通，请稍候再试-----好");
			// The videos tab shows the same text as the messages tab, so the wait counts toasts
			// instead of comparing text.
			int shown = ShadowToast.shownToastCount();
			idleThenTap(main.findViewById(R.id.third_text));
			TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("网络不通，请稍候再试-----好", ShadowToast.getTextOfLatestToast());
		});
	}
}
