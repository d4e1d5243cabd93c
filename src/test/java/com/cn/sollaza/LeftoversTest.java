/*
 * Robolectric tests start activities directly with buildActivity, or add fragments to a bare
 * FragmentActivity host, instead of reaching them through MainActivity. Each is checked against
 * XbgwServer data: video lists and playback, product lists and their paging, order forms, login
 * and logout screens, and registration. Tests that change the server's product map copy it first
 * and restore it in finally, because one server serves every test in the JVM. Video playback is
 * read through ShadowVideoView on IjkVideoView. The frames helper advances the main looper's clock
 * so smooth scrolls can finish, which plain idling does not do.
 */
package com.cn.sollaza;

import static com.cn.sollaza.TestSupport.info;
import static com.cn.sollaza.TestSupport.loggedIn;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.text;
import static com.cn.sollaza.TestSupport.type;
import static com.cn.sollaza.TestSupport.waitForRows;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.sollaza.Douyinzhanshi.MaindouyinActivity;
import com.cn.sollaza.denglu.dengluActivity;
import com.cn.sollaza.shouye.NewActivity1;
import com.cn.sollaza.spzhanshi.StatcVideo;
import com.cn.sollaza.spzhanshi.ThirdFragment;
import com.cn.sollaza.spzhanshi.getshipin;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.wode.FiveFragment;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.ceshiActivity;
import com.cn.sollaza.weixinzhifushiyan.weixinzhifushiyan;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhanshi.tijiaodingdan1;
import com.cn.sollaza.zhanshi.tijiaodingdan3;
import com.cn.sollaza.zhifu.zhifuyemian;
import com.dueeeke.videoplayer.player.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The other versions of screens that nothing starts: each does its job when started. */
@RunWith(RobolectricTestRunner.class)
public class LeftoversTest {
	/**
	 * Shared with every other test class; TestSupport.server returns the same instance.
	 */
	private XbgwServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Deletes the database and cached pictures left by earlier tests; clearing "info" then
		// logs out any saved user.
		TestSupport.resetApp();
		info().edit().clear().commit();
	}

	@Test
	public void getshipinListsTheServersVideosAndOpensOne() {
		// visible() attaches a window, so the RecyclerView lays out rows and getChildCount counts
		// them.
		getshipin a = Robolectric.buildActivity(getshipin.class).setup().visible().get();
		RecyclerView list = a.findViewById(R.id.rv_main);
		// The server offers two videos, so two rows mean the load finished.
		TestSupport.waitUntil(() -> list.getChildCount() == 2);
		assertEquals("1.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_name)).getText().toString());
		list.getChildAt(1).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(StatcVideo.class.getName(), play.getComponent().getClassName());
		// Host and port come from the xbgw.server property set at run time, so only the path is
		// matched.
		assertTrue(play.getStringExtra("url").matches("http://.*/XBGWServer/shipin/2\\.mp4"));
	}

	@Test
	public void videoGridOpensThePagerWhichPlaysPageByPage() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		// commitNow creates the fragment's view at once, so the grid can be found right after.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ThirdFragment()).commitNow();
		ThirdFragment videos = (ThirdFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
		TestSupport.waitUntil(() -> ((RecyclerView) host.findViewById(R.id.recyclerview)).getChildCount() == 2);
		// a new view of the fragment fetches the list again and shows it once
		host.getSupportFragmentManager().beginTransaction().detach(videos).commitNow();
		host.getSupportFragmentManager().beginTransaction().attach(videos).commitNow();
		// The grid is looked up again because attaching created a new view.
		RecyclerView grid = host.findViewById(R.id.recyclerview);
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		assertEquals(2, grid.getAdapter().getItemCount());
		grid.getChildAt(1).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		// The started intent's data array begins with the chosen video's id, and the fragment
		// finishes its host.
		assertEquals("2", open.getStringArrayExtra("data")[0]);
		assertTrue(host.isFinishing());

		// Building the pager from the captured intent hands it the same data extra.
		ActivityController<MaindouyinActivity> pager = Robolectric.buildActivity(MaindouyinActivity.class, open).setup().visible();
		RecyclerView pages = pager.get().findViewById(R.id.recycler_view);
		// Waits until the first page exists and its player has reached START.
		TestSupport.waitUntil(() -> pages.getChildCount() > 0 && state(pages, 0) == ShadowVideoView.START);
		// the chosen video comes first, then the others
		assertTrue(path(pages, 0).endsWith("/XBGWServer/shipin/2.mp4"));
		assertEquals(2, pages.getAdapter().getItemCount());
		// A reference to the first page's player is kept so the test can check that it stops after
		// the scroll.
		View first = pages.getChildAt(0).findViewById(R.id.video_view);

		// Scrolling by one full height moves to the next page.
		pages.smoothScrollBy(0, pages.getHeight());
		// After settling, one page stays laid out, showing 1.mp4 and playing.
		frames(() -> pages.getChildCount() == 1 && path(pages, 0).endsWith("/1.mp4") && state(pages, 0) == ShadowVideoView.START);
		assertEquals(ShadowVideoView.STOP, shadowOf((IjkVideoView) first).getCurrentVideoState());
		// Taking the activity through pause, stop and destroy must stop the player that is still
		// playing.
		pager.pause().stop().destroy();
		assertEquals(ShadowVideoView.STOP, state(pages, 0));
	}

	@Test
	public void newActivity1ListsTheProducts() {
		NewActivity1 a = Robolectric.buildActivity(NewActivity1.class).setup().visible().get();
		RecyclerView list = a.findViewById(R.id.recycler_view);
		List<XbgwServer.Product> products = server.products();
		// The adapter holds one item more than there are products, and a second laid-out child
		// means rows are bound.
		TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == products.size() + 1 && list.getChildCount() > 1);
		View row = list.getChildAt(1);
		// Row 1 shows product 1's description as its name and its price as plain String.valueOf.
		assertEquals(products.get(1).description, text(row, R.id.item_goods_name));
		assertEquals(String.valueOf(products.get(1).price), text(row, R.id.item_goods_price));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newActivity1ShowsNoProductsAndLoadsMoreWhereTheListStands() {
		// The private map is reached by reflection; the copy is put back in finally so later tests
		// see the full catalogue.
		Map<String, XbgwServer.Product> products = (Map<String, XbgwServer.Product>) TestSupport.field(server, "products");
		Map<String, XbgwServer.Product> saved = new LinkedHashMap<>(products);
		try {
			products.clear();
			RecyclerView empty = Robolectric.buildActivity(NewActivity1.class).setup().visible().get().findViewById(R.id.recycler_view);
			// With no products the load still counts as a success and shows this toast.
			waitToast("网络已通-----好");
			TestSupport.waitUntil(() -> empty.getChildCount() == 1);
			// Only the extra item remains, so the adapter holds 1.
			assertEquals(1, empty.getAdapter().getItemCount());

			// Ids 101 to 114 add 14 products, more than one page.
			for (int i = 101; i <= 114; i++) {
				XbgwServer.Product p = new XbgwServer.Product();
				p.id = "" + i; p.category = "1"; p.name = "商品" + i; p.description = "说明" + i; p.price = i;
				p.unit = "个"; p.picture = "p1.png"; p.listed = "2024-06-01 08:00:00";
				products.put(p.id, p);
			}
			RecyclerView list = Robolectric.buildActivity(NewActivity1.class).setup().visible().get().findViewById(R.id.recycler_view);
			// First page: 12 products plus the extra item make 13.
			waitForRows(list, 13);
			TabsTest.scrollToEnd(list);
			// Scrolling to the end loads the other 2, so 14 + 1 = 15.
			waitForRows(list, 15);
			TestSupport.idle();
			// A first visible position above 0 shows the list kept its place instead of jumping to
			// the top.
			assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
		} finally {
			products.clear();
			products.putAll(saved);
		}
	}

	@Test
	public void olderOrderFormsSubmitAnOrder() throws Exception {
		// Both forms run the same steps; each pass clears the app state and logs in a new phone.
		for (Class<? extends Activity> form : java.util.Arrays.asList(tijiaodingdan1.class, tijiaodingdan3.class)) {
			TestSupport.resetApp();
			String phone = newPhone();
			loggedIn(phone, "pw123456");
			String k = "XZ_DIZHI";
			// Adds the user's address through an XZ_DIZHI-separated request; the form then
			// pre-fills receiver and phone from it.
			assertEquals("ok", SocketUtil.ConnectSevert(k + phone + k + "张三" + k + "北京市" + k + "朝阳路1号" + k
					+ "北京市朝阳路1号" + k + "13900000000" + k + "1"));

			// data1 names product 2, which costs 12.
			Intent buy = new Intent(RuntimeEnvironment.getApplication(), form).putExtra("data1", new String[] { "2", "香蕉" });
			Activity a = Robolectric.buildActivity(form, buy).setup().visible().get();
			// The price comes from the server and the phone from the address, both asynchronously.
			TestSupport.waitUntil(() -> text(a, R.id.tv_price).equals("￥12") && text(a, R.id.et_Mobile).length() > 0);
			String receiver = text(a, R.id.et_shouhuoren);
			assertTrue(receiver, receiver.startsWith("张三") && receiver.endsWith("北京市朝阳路1号"));
			tap(a.findViewById(R.id.btn_add));
			// btn_add raises the count from 1 to 2, so the total is 2 × 12 = 24.0.
			assertEquals("共计24.0元", text(a, R.id.zongjia));
			a.findViewById(R.id.tv_buy_ok).performClick();
			// The order is placed on another thread, so the test waits for it to reach the server.
			TestSupport.waitUntil(() -> server.orders(phone).size() == 1);
			XbgwServer.Order o = server.orders(phone).get(0);
			assertEquals("2", o.lines.get(0).productId);
			assertEquals(2, o.lines.get(0).quantity);
			assertEquals("13900000000", o.receiverPhone);
		}
	}

	@Test
	public void olderMeScreensLogInAndOut() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		ceshiActivity ceshi = Robolectric.buildActivity(ceshiActivity.class).setup().get();
		ceshi.findViewById(R.id.denglu).performClick();
		// The denglu button only starts dengluActivity.
		assertEquals(dengluActivity.class.getName(), shadowOf(ceshi).getNextStartedActivity().getComponent().getClassName());

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FourthFragment1()).commitNow();
		((TextView) host.findViewById(R.id.login_input_phone_et)).setText(phone);
		((TextView) host.findViewById(R.id.login_input_code_et)).setText("abc123");
		host.findViewById(R.id.login_commit_btn).performClick();
		// After a good login the fragment finishes its host.
		TestSupport.waitUntil(host::isFinishing);
		SharedPreferences info = info();
		// The session token is stored under "mac".
		assertEquals(server.user(phone).token, info.getString("mac", null));
		// The next screen gets "id" 1.
		assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("id", 0));

		FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FiveFragment()).commitNow();
		// zhuxiao logs out, removes "user" from the preferences and finishes its host; the earlier
		// info object sees the change.
		host2.findViewById(R.id.zhuxiao).performClick();
		TestSupport.waitUntil(host2::isFinishing);
		assertEquals(null, info.getString("user", null));
	}

	@Test
	public void weixinzhifushiyanRegistersThenLogsIn() {
		String phone = newPhone();
		weixinzhifushiyan screen = Robolectric.buildActivity(weixinzhifushiyan.class).setup().get();
		type(screen, R.id.account, phone);
		type(screen, R.id.password, "abc123");
		tap(screen, R.id.register_btn);
		waitToast("注册成功");
		// A successful registration starts zhifuyemian and stores the password on the server.
		assertEquals(zhifuyemian.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("abc123", server.user(phone).password);

		tap(screen, R.id.login_btn);
		waitToast("YOUR_WECHAT_APP_ID");
		// Clearing the toasts makes the next check count only what the wrong password produces.
		ShadowToast.reset();
		type(screen, R.id.password, "abc124");
		tap(screen, R.id.login_btn);
		// The wrong-password request gets half a second to finish; it must show no toast.
		TestSupport.pause();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void serverDownShowsTheNetworkToast() {
		// Every screen here faces a refused connection. Between screens the toasts are reset,
		// because each shows the same text and waitToast would otherwise match the previous one at
		// once.
		serverDown(() -> {
			Robolectric.buildActivity(getshipin.class).setup();
			waitToast("网络不通，请稍候再试-----好");
			ShadowToast.reset();
			Robolectric.buildActivity(NewActivity1.class).setup();
			waitToast("网络不通，请稍候再试-----好");
			// the video grid and the video pager close their waiting dialog
			ShadowToast.reset();
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
			ThirdFragment videos = new ThirdFragment();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
			waitToast("网络不通，请稍候再试-----好");
			// The dialog field is read by reflection; the failure must dismiss it.
			assertFalse(((ProgressDialog) TestSupport.field(videos, "mProgressDialog")).isShowing());
			ShadowToast.reset();
			MaindouyinActivity pager = Robolectric.buildActivity(MaindouyinActivity.class,
					new Intent().putExtra("data", new String[] { "2", "", "", "" })).setup().get();
			waitToast("网络不通，请稍候再试-----好");
			assertFalse(((ProgressDialog) TestSupport.field(pager, "mProgressDialog")).isShowing());
		});
	}

	// ---------------------------------------------------------------- helpers

	private static int state(RecyclerView pages, int i) {
		// Reads the player state through the shadow of the IjkVideoView in page i.
		return shadowOf((IjkVideoView) pages.getChildAt(i).findViewById(R.id.video_view)).getCurrentVideoState();
	}

	private static String path(RecyclerView pages, int i) {
		return shadowOf((IjkVideoView) pages.getChildAt(i).findViewById(R.id.video_view)).getVideoPath();
	}

	/** Lets animation frames run (a scroll) until cond holds; fails after 10 s of frames. */
	private static void frames(BooleanSupplier cond) {
		// Each pass advances the clock by 100 ms, so 100 passes give the scroll up to 10 s;
		// waitUntil's idle() only runs tasks that are already due.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checks once more so that a timeout fails with an assertion.
		assertTrue(cond.getAsBoolean());
	}
}
