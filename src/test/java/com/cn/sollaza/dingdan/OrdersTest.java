/*
 * Robolectric tests that drive the order screens against the XbgwServer test server and read back
 * what each screen shows and what the server recorded. setUp resets the app and logs in a fresh
 * phone number, so server.orders(phone) only holds orders made by the running test. Tests seed
 * orders with TestSupport.order or cartOrder and move them on with markPaid, markShipped and
 * advanceRefund. They then open a screen and compare rows(), which waits until RecyclerView rv_ls
 * has laid out exactly n children and joins each child's visible texts. recreate detaches and
 * reattaches a fragment so sameRowsAfterRecreate can check that its list survives a new view.
 */
package com.cn.sollaza.dingdan;

import static com.cn.sollaza.TestSupport.call;
import static com.cn.sollaza.TestSupport.loggedIn;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.next;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.text;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.sjdingdanobj.sjorder;
import com.bn.sjutil.sjorderitem;
import com.cn.sollaza.TestSupport;
import com.cn.sollaza.dfhtuikuan.dfhtuikuanActivity;
import com.cn.sollaza.dingdan.weifukuan.dingdanquzhifu;
import com.cn.sollaza.dingdan.weifukuan.wfkadapter;
import com.cn.sollaza.dingdan.yifukuan.yfkadapter;
import com.cn.sollaza.shtuihuo.shtuihuoActivity;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhifu.SelectPicPopupWindow;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The order screens against the stand-in server: the four order lists, paying an unpaid order, the
 * refund request and refund list, and the after-sales return; then their error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest {
	/**
	 * Shared server; tests read its orders, payRequests and feedback records to see what the
	 * screens sent.
	 */
	XbgwServer server;
	/**
	 * Fresh per test, so it doubles as the user id checked in pay requests and uploads.
	 */
	String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// The reset runs before the login so the new user's session is not wiped.
		TestSupport.resetApp();
		phone = newPhone();
		loggedIn(phone, "pw123456");
	}

	@Test
	public void fourTabsListTheUsersOrdersByStateGroupedWithTotalsAndPictures() throws Exception {
		// Nothing marks this order paid, so it lands in the unpaid tab; its two lines give a total
		// of 62.
		String unpaid = cartOrder("1", 2, "2", 1); // 25*2 + 12
		String paid = TestSupport.order(phone, "3", 1);
		String shipped = TestSupport.order(phone, "4", 1);
		server.markPaid(paid);
		// An order is marked paid before it is marked shipped, so it moves through both states in
		// order.
		server.markPaid(shipped);
		server.markShipped(shipped, "SF100");
		// The cart order's header carries the current date, so the expected row is built at run
		// time.
		String today = LocalDate.now().toString();
		dingdanfenlei screen = open("1");
		// Ten rows: the two single-line orders take three rows each (header, line, totals) and the
		// two-line cart order takes four, 3 + 3 + 4 = 10.
		List<String> rows = rows(screen, 10);
		assertEquals("2024-05-01 已付款", rows.get(0)); // newest first
		assertEquals("花生油 ¥79.0 x1", rows.get(1));
		assertEquals("商品数： 1 合计： ¥79.0", rows.get(2));
		assertEquals("2024-05-01 已付款", rows.get(3));
		// Rows 0 to 5 belong to the two single-line orders, so the cart order starts at index 6.
		assertEquals(today + " 未付款", rows.get(6));
		assertEquals("红富士苹果 ¥25.0 x2", rows.get(7));
		assertEquals("香蕉 ¥12.0 x1", rows.get(8));
		assertEquals("商品数： 2 合计： ¥62.0", rows.get(9));
		RecyclerView list = screen.findViewById(R.id.rv_ls);
		// Child 1 is the first order's product line; its picture is only checked once it has
		// loaded as a bitmap.
		ImageView picture = list.getChildAt(1).findViewById(R.id.iv_good);
		TestSupport.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

		tap(screen.findViewById(R.id.second_image));
		// The unpaid tab holds only the cart order, so four rows.
		assertEquals(today + " 未付款", rows(screen, 4).get(0));
		tap(screen.findViewById(R.id.third_image));
		// The paid tab holds only the order that was paid but not shipped: three rows.
		rows = rows(screen, 3);
		assertEquals("2024-05-01 待发货", rows.get(0));
		assertEquals("东北大米 ￥59.0 x1", rows.get(1));
		tap(screen.findViewById(R.id.fourth_image));
		rows = rows(screen, 3);
		assertEquals("2024-05-01 1已发货", rows.get(0));
		assertEquals("花生油 ￥79.0 x1", rows.get(1));
		// The selected tab's label is drawn in opaque white.
		assertEquals(0xffffffff, ((TextView) screen.findViewById(R.id.fourth_text)).getCurrentTextColor());
		tap(screen.findViewById(R.id.fl_back));
		// Back leaves for the next activity with an "id" extra of 4.
		assertEquals(4, next(screen).getIntExtra("id", 0));
	}

	@Test
	public void emptyListShowsItsEmptyViewAndAFailedFetchAToast() throws Exception {
		// With no unpaid orders the adapter shows one row holding its empty text.
		assertEquals("暂无待付款的订单", rows(open("2"), 1).get(0));
		// The fetch fails while the server is unreachable, and the screen reports it with a toast.
		serverDown(() -> {
			open("1");
			waitToast("网络不通，请稍候再试-----好");
		});
	}

	@Test
	public void payingAnUnpaidOrderRenumbersItAndSendsTheWeChatPayRequest() throws Exception {
		// Product 1 at 25 bought twice gives the 50.0 total the pay screen shows.
		String no = TestSupport.order(phone, "1", 2);
		dingdanfenlei list = open("2");
		rows(list, 3);
		RecyclerView rv = list.findViewById(R.id.rv_ls);
		// The status label of an unpaid row only shows a toast.
		tap(rv.getChildAt(0).findViewById(R.id.tv_order_status));
		assertEquals("请重新下单购买", ShadowToast.getTextOfLatestToast());
		// Tapping the row itself opens the pay screen with the order number in "data".
		tap(rv.getChildAt(0));
		Intent pay = next(list);
		assertEquals(no, pay.getStringExtra("data"));

		dingdanquzhifu screen = Robolectric.buildActivity(dingdanquzhifu.class, pay).setup().visible().get();
		TestSupport.waitUntil(() -> text(screen, R.id.zongjiage).equals("50.0"));
		assertEquals("张三      北京市朝阳路1号", text(screen, R.id.et_shouhuoren));
		assertEquals("13900000000", text(screen, R.id.et_Mobile));
		// Confirming renumbers the order on the server; the sheet intent carries the new number
		// and the unchanged total.
		tap(screen.findViewById(R.id.tv_buy_ok));
		Intent sheet = next(screen);
		assertEquals("更新订单成功", ShadowToast.getTextOfLatestToast());
		XbgwServer.Order order = server.orders(phone).get(0);
		assertTrue(order.no.startsWith("wxpay"));
		assertEquals(order.no, sheet.getStringExtra("dingdanhao"));
		assertEquals("50.0", sheet.getStringExtra("zongjia"));

		PackageInfo wx = new PackageInfo(); // WeChat is only faked as installed; it never pays
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = "com.tencent.mm";
		wx.applicationInfo.metaData = new Bundle();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class, sheet).setup().get();
		assertEquals("使用微信支付50.0元", text(popup, R.id.btn_pick_photo));
		// Counting first lets the wait below pick out the request this tap sends.
		int before = server.payRequests().size();
		tap(popup.findViewById(R.id.btn_pick_photo));
		TestSupport.waitUntil(() -> server.payRequests().size() > before);
		Map<String, String> req = server.payRequests().get(before);
		assertEquals(order.no, req.get("Dingdanhao"));
		assertEquals(phone, req.get("userId"));
		// The request is only asked for, so the order stays unpaid (payState 0).
		assertEquals(0, server.orders(phone).get(0).payState);

		// an order number the server refuses (already renumbered) leaves the screen with a message
		tap(screen.findViewById(R.id.tv_buy_ok));
		assertEquals("更新订单失败！！请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refundRequestMovesAPaidOrderToTheRefundListLabelledByState() throws Exception {
		// Product 3 paid once; the refund screen lists paid orders with a refund action.
		String no = TestSupport.order(phone, "3", 1);
		server.markPaid(no);
		dfhtuikuanActivity refunds = Robolectric.buildActivity(dfhtuikuanActivity.class).setup().visible().get();
		assertEquals("2024-05-01 申请退款", rows(refunds, 3).get(0));
		RecyclerView rv = refunds.findViewById(R.id.rv_ls);
		// Tapping the status asks for the refund: the server sets payState 2, the screen finishes
		// and opens the paid tab ("date" 3).
		tap(rv.getChildAt(0).findViewById(R.id.tv_order_status));
		Intent paidTab = next(refunds);
		assertEquals("3", paidTab.getStringExtra("date"));
		assertEquals(2, server.orders(phone).get(0).payState);
		assertTrue(refunds.isFinishing());
		dingdanfenlei tab = Robolectric.buildActivity(dingdanfenlei.class, paidTab).setup().visible().get();
		assertEquals("暂无已付款的订单", rows(tab, 1).get(0)); // out of the paid list, into the refund list below

		String[] labels = { "已申请退款", "退款申请提交成功", "已退款" };
		// One pass per refund state: state 2 uses labels[0], 3 uses labels[1], 4 uses labels[2].
		// Each pass opens a new screen, so advanceRefund's change at the end shows up in the next
		// pass.
		for (int state = 2; state <= 4; state++) {
			refunds = Robolectric.buildActivity(dfhtuikuanActivity.class).setup().visible().get();
			assertEquals("2024-05-01 " + labels[state - 2], rows(refunds, 3).get(0));
			tap(((RecyclerView) refunds.findViewById(R.id.rv_ls)).getChildAt(0).findViewById(R.id.tv_order_status));
			assertEquals(labels[state - 2], ShadowToast.getTextOfLatestToast());
			assertEquals(state, server.orders(phone).get(0).payState); // a toast only, no request
			server.advanceRefund(no);
		}
	}

	@Test
	public void afterSalesReturnIsPostedToTheServer() throws Exception {
		shtuihuoActivity screen = Robolectric.buildActivity(shtuihuoActivity.class, new Intent().putExtra("date", "4"))
				.setup().visible().get();
		// The contact field is filled with the logged-in phone.
		assertEquals(phone, text(screen, R.id.et_lianxidianhua));
		int before = server.feedback().size();
		// Checks run in order: order number, then reason; a failed check posts nothing, which the
		// feedback count confirms.
		tap(screen.findViewById(R.id.bt_shth_tijiao));
		assertEquals("请输入订单号!!!", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.et_dingdanhao)).setText("20240501" + phone);
		tap(screen.findViewById(R.id.bt_shth_tijiao));
		assertEquals("请输入退货原因!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.feedback().size());
		((TextView) screen.findViewById(R.id.et_yuanyin)).setText("苹果有坏果");
		((TextView) screen.findViewById(R.id.et_miaoshu)).setText("三个烂了");
		// Once filled, the submission is posted as an upload and the screen moves to MainActivity
		// with "id" 4.
		tap(screen.findViewById(R.id.bt_shth_tijiao));
		Intent me = next(screen);
		assertEquals("退货申请提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
		assertEquals(4, me.getIntExtra("id", 0));
		XbgwServer.Upload up = server.feedback().get(before);
		assertEquals("/VideoServer/shthServlet", up.path);
		assertEquals(phone, up.fields.get("user"));
		assertEquals("20240501" + phone, up.fields.get("dingdanhao"));
		assertEquals("苹果有坏果", up.fields.get("yuanyin"));
		assertEquals("三个烂了", up.fields.get("miaoshu"));
		assertEquals(phone, up.fields.get("dianhua"));
	}

	@Test
	public void aListsViewRecreatedOnTheSameFragmentShowsEachOrderOnceWithItsTotal() throws Exception {
		// Seeds every tab with at least one order: two unpaid, one paid and one shipped, all four
		// in the "1" tab.
		cartOrder("1", 2, "2", 1);
		TestSupport.order(phone, "1", 1);
		String paid = TestSupport.order(phone, "3", 1);
		String shipped = TestSupport.order(phone, "4", 1);
		server.markPaid(paid);
		server.markPaid(shipped);
		server.markShipped(shipped, "SF100");
		for (String date : new String[] { "1", "2", "3", "4" }) { // all, unpaid, paid, shipped
			dingdanfenlei screen = open(date);
			sameRowsAfterRecreate(screen, screen.getSupportFragmentManager().findFragmentById(R.id.contentView));
		}
		// ThirdFragment1 needs no activity of its own; a bare FragmentActivity hosts it in
		// android.R.id.content.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		ThirdFragment1 recent = new ThirdFragment1();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
		sameRowsAfterRecreate(host, recent);

		host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		ThirdFragment videos = new ThirdFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
		// This fragment lists into rv_main, not rv_ls, so rows() cannot be used; two rows are
		// expected before and after the view is rebuilt.
		TestSupport.waitForRows(host.findViewById(R.id.rv_main), 2);
		recreate(host, videos);
		TestSupport.waitForRows(host.findViewById(R.id.rv_main), 2);
	}

	@Test
	public void aReplyThatComesAfterTheUserLeftIsDropped() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		ThirdFragment videos = new ThirdFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
		// The fragment is removed before its fetch returns; the wait below shows the reply still
		// fills its videoList with two items.
		host.getSupportFragmentManager().beginTransaction().remove(videos).commitNow(); // away before the reply
		TestSupport.waitUntil(() -> ((List<?>) TestSupport.field(videos, "videoList")).size() == 2);
		// Lets any main-thread work posted by the late reply run, so a crash would surface here.
		TestSupport.pause();

		server.markPaid(TestSupport.order(phone, "3", 1));
		server.markPaid(TestSupport.order(phone, "4", 1)); // one stays paid, so the reload has rows
		ActivityController<dingdanfenlei> tab = Robolectric.buildActivity(dingdanfenlei.class,
				new Intent().putExtra("date", "3")).setup().visible();
		// Two paid orders at three rows each give six rows.
		rows(tab.get(), 6);
		tap(((RecyclerView) tab.get().findViewById(R.id.rv_ls)).getChildAt(0).findViewById(R.id.tv_order_status));
		// Polls up to ten seconds for the server to record payState 2; on timeout the loop just
		// ends.
		long end = System.currentTimeMillis() + 10000; // the refund is asked; the reload has not come back yet
		while (server.orders(phone).stream().noneMatch(o -> o.payState == 2) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		// The activity is destroyed while the reload is still pending; the two pauses let the
		// reply arrive, and no next activity may have been started.
		tab.pause().stop().destroy();
		TestSupport.pause();
		TestSupport.pause();
		assertEquals(null, shadowOf(tab.get()).peekNextStartedActivity());
	}

	@Test
	public void anUnknownOrderLeavesThePayScreenEmptyWithoutACrash() {
		List<Throwable> crashes = new ArrayList<Throwable>();
		// Any thread's uncaught exception is collected, and the previous handler is put back in
		// finally so later tests keep it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			dingdanquzhifu screen = Robolectric.buildActivity(dingdanquzhifu.class,
					new Intent().putExtra("data", "nosuchorder")).setup().visible().get();
			TestSupport.pause();
			assertEquals("[]", crashes.toString());
			// The total stays empty because no order was found to fill it.
			assertEquals("", text(screen, R.id.zongjiage));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void anAdapterGivenNoListShowsItsEmptyRow() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		RecyclerView rv = new RecyclerView(host);
		// The id lets rows() find this bare RecyclerView as if it were a list screen.
		rv.setId(R.id.rv_ls);
		rv.setLayoutManager(new LinearLayoutManager(host));
		host.setContentView(rv);
		RecyclerView.Adapter<?>[] adapters = { new wfkadapter(host, null), new yfkadapter(host, null),
				new zjadapter(host, null) };
		String[] empty = { "暂无待付款的订单", "暂无已付款的订单", "暂无最近的订单" };
		// Each adapter built with a null list shows one row with its own empty text.
		for (int i = 0; i < adapters.length; i++) {
			rv.setAdapter(adapters[i]);
			assertEquals(empty[i], rows(host, 1).get(0));
		}
	}

	/** Waits for the fragment's list, recreates its view on the same instance and checks the rows are the same. */
	static void sameRowsAfterRecreate(FragmentActivity a, Fragment f) {
		TestSupport.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_ls)).getAdapter() != null);
		// n comes from the adapter, so the check works for any number of orders.
		int n = ((RecyclerView) a.findViewById(R.id.rv_ls)).getAdapter().getItemCount();
		List<String> before = rows(a, n);
		recreate(a, f);
		assertEquals(before, rows(a, n));
	}

	static void recreate(FragmentActivity a, Fragment f) {
		// Detaching and reattaching destroys and rebuilds the fragment's view on the same
		// instance; commitNow makes both steps run at once.
		a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
	}

	dingdanfenlei open(String date) {
		// The "date" extra picks the tab: "1" all, "2" unpaid, "3" paid, "4" shipped.
		return Robolectric.buildActivity(dingdanfenlei.class, new Intent().putExtra("date", date)).setup().visible().get();
	}

	/** Waits until the list shows n rows and returns the words of each row. */
	static List<String> rows(Activity a, int n) {
		TestSupport.waitUntil(() -> {
			RecyclerView rv = a.findViewById(R.id.rv_ls);
			// Both counts must equal n: the adapter must hold n items and n of them must be laid
			// out as children, which the tall screen in @Config allows.
			return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
		});
		RecyclerView rv = a.findViewById(R.id.rv_ls);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			StringBuilder sb = new StringBuilder();
			words(rv.getChildAt(i), sb);
			// trim drops the space words() adds after the last text.
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	static void words(View v, StringBuilder sb) {
		// Visible TextViews add their text plus a space; hidden ones and non-text views such as
		// images add nothing.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			// Children are walked depth first, so texts come out in layout order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				words(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** An unpaid two-line cart order (GWCXZ_DINGDAN and its serialized sjorder); returns its number. */
	String cartOrder(String p1, int n1, String p2, int n2) throws Exception {
		sjorder so = new sjorder();
		// The number is "gwc" plus the phone, so it is unique per test user.
		so.setddhao("gwc" + phone);
		so.setusername(phone);
		so.setreceiverName("李四");
		so.setreceiverAddress("上海市南京路2号");
		so.setreceiverPhone("13800000000");
		List<sjorderitem> items = new ArrayList<sjorderitem>();
		// Each pair is a product id and a quantity, kept as strings and parsed back with
		// Integer.parseInt.
		for (String[] pn : new String[][] { { p1, "" + n1 }, { p2, "" + n2 } }) {
			sjorderitem item = new sjorderitem();
			item.setOrder(so.getddhao());
			item.setProduct(pn[0]);
			item.setBuynum(Integer.parseInt(pn[1]));
			items.add(item);
		}
		so.setOrderitemList(items);
		// call passes a handler to DataUtil.gwctianjiadingdan1, which sends the cart order to the
		// server.
		call(h -> DataUtil.gwctianjiadingdan1(phone, so.getddhao(), so, h));
		// Waiting for exactly one order assumes none exists yet, so this must run before any other
		// order is made for the phone.
		TestSupport.waitUntil(() -> server.orders(phone).size() == 1);
		return so.getddhao();
	}
}
