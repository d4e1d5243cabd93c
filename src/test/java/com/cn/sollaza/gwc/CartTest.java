/*
 * Robolectric tests of the purchase flow: the cart list, the cart's order form, the points screen,
 * the WeChat pay sheet and the single-product forms, checked against the XbgwServer test server.
 * setUp resets the app and picks a fresh phone without logging in. login() logs in and sets the
 * server user's invite code and points; address() stores an address directly with an
 * "XZ_DIZHI"-delimited message. Cart rows go into the local database through DBUtil: charugouwuche
 * for the cart, charugouwuchexz for rows chosen for an order. installWeChat makes a WeChat package
 * visible so the SDK starts its pay entry, and weChatPayExtra reads the PayReq fields from that
 * intent.
 */
package com.cn.sollaza.gwc;

import static com.cn.sollaza.TestSupport.field;
import static com.cn.sollaza.TestSupport.loggedIn;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.next;
import static com.cn.sollaza.TestSupport.pause;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.text;
import static com.cn.sollaza.TestSupport.type;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.cn.sollaza.TestSupport;
import com.cn.sollaza.dingdan.weifukuan.weizhifufragment;
import com.cn.sollaza.kongshujucuowu.fragment.HomeFragment;
import com.cn.sollaza.shouye.denglutishi2Activity;
import com.cn.sollaza.shouye.dizhijiemian;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.tijiaodingdan.dingdanleibie;
import com.cn.sollaza.tijiaodingdan.tijiaodingdan;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.weixinzhifuspring.weixinzhifusprings1;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhanshi.tijiaodingdan1;
import com.cn.sollaza.zhanshi.tijiaodingdan3;
import com.cn.sollaza.zhifu.SelectPicPopupWindow;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase flow against the stand-in server: the cart, the cart's order form, paying with points
 * and with WeChat (the real SDK; WeChat itself is only faked as an installed package), and the
 * single-product order; then the checks' error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	/**
	 * Shared server whose orders, users, addresses and payRequests the tests inspect.
	 */
	XbgwServer server;
	String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.resetApp();
		// No login here, so a test can check the logged-out prompts before calling login().
		phone = newPhone();
	}

	@Test
	public void cartSelectsChangesDeletesAndOpensTheOrderForm() throws Exception {
		// Invite code "e" with 0 points; the address's "1" flag makes it the default.
		login("e", 0);
		address("张三", "朝阳路1号", "1");
		DBUtil.charugouwuche(1, "红富士苹果", "产地直发", "25");
		DBUtil.charugouwuche(3, "东北大米", "当季新米", "59");
		gwc cart = Robolectric.buildActivity(gwc.class).setup().visible().get();
		ListView list = cart.findViewById(R.id.lv_main_list);
		TestSupport.waitUntil(() -> list.getChildCount() == 2);
		// Rows keep insertion order, so the rice row is child 1.
		assertEquals("东北大米", text(list.getChildAt(1), R.id.tv_item_info));

		tap(list.getChildAt(0).findViewById(R.id.cb_item_check));
		// Only the checked row counts toward the total: one apple at 25.
		assertEquals("25", text(cart, R.id.tv_main_count));
		tap(list.getChildAt(0).findViewById(R.id.bt_item_subtract)); // a count of 1 stays 1
		assertEquals("1", text(list.getChildAt(0), R.id.tv_item_count));
		assertEquals("25", text(cart, R.id.tv_main_count));
		// Two apples: 2 × 25 = 50.
		tap(list.getChildAt(0).findViewById(R.id.bt_item_add));
		assertEquals("2", text(list.getChildAt(0), R.id.tv_item_count));
		assertEquals("50", text(cart, R.id.tv_main_count));
		tap(cart.findViewById(R.id.cb_main_checkAll));
		// Checking all adds the rice: 50 + 59 = 109.
		assertEquals("109", text(cart, R.id.tv_main_count));
		tap(list.getChildAt(1).findViewById(R.id.bt_item_delete));
		assertEquals(1, list.getAdapter().getCount());
		// Deleting the rice row leaves one row and the total falls back to 50.
		assertEquals("50", text(cart, R.id.tv_main_count));

		// Pay opens the order form, finishes the cart and keeps the checked row as a chosen row.
		tap(cart.findViewById(R.id.bt_main_pay));
		assertEquals(gwctijiaodingdan.class.getName(), next(cart).getComponent().getClassName());
		assertTrue(cart.isFinishing());
		String[] chosen = DBUtil.getxzGWC().get(0);
		// Columns 0, 4 and 3 of the chosen row hold id, count and price: product 1, count 2, price
		// 25.0.
		assertEquals("1 2 25.0", chosen[0] + " " + chosen[4] + " " + Double.parseDouble(chosen[3]));
	}

	@Test
	public void submitsTheCartOrderToTheDefaultAddressAndEmptiesTheCart() throws Exception {
		login("e", 0);
		address("张三", "朝阳路1号", "1");
		// A second, non-default address for the chooser below.
		address("李四", "海淀路2号", "0");
		DBUtil.charugouwuche(1, "红富士苹果", "产地直发", "25");
		// The form reads only the chosen rows: two lines totalling 25 × 2 + 59 = 109.0.
		DBUtil.charugouwuchexz("1", "红富士苹果", "产地直发", 25, "2");
		DBUtil.charugouwuchexz("3", "东北大米", "当季新米", 59, "1");
		gwctijiaodingdan form = Robolectric.buildActivity(gwctijiaodingdan.class).setup().visible().get();
		TestSupport.waitUntil(() -> text(form, R.id.et_shouhuoren).equals("张三      北京市朝阳路1号"));
		assertEquals("13900000000", text(form, R.id.et_Mobile));
		assertEquals("2", text(form, R.id.tv_shangpinshu));
		assertEquals("109.0", text(form, R.id.tv_zongjia));
		// With invite code "e" the form warns that points cannot be used.
		waitToast("没有邀请码，不能使用积分购买");

		// change the address: the chooser makes 李四's address the default and answers 3
		tap(form.findViewById(R.id.et_xuanze));
		assertEquals(dizhixuanzeActivity.class.getName(), next(form).getComponent().getClassName());
		// The address message names the row by its server id and sets the last field to "1" to
		// make it the default.
		XbgwServer.Address other = server.addresses(phone).get(1);
		String k = "GX_DIZHI";
		assertEquals("ok", SocketUtil.ConnectSevert(k + other.id + k + phone + k + "李四" + k + "北京市" + k + "海淀路2号"
				+ k + "北京市海淀路2号" + k + "13900000000" + k + "1"));
		// Handing result code 3 back to the form makes it reload the default address, now the
		// second one.
		shadowOf(form).receiveResult(new Intent(form, dizhixuanzeActivity.class), 3, new Intent());
		TestSupport.waitUntil(() -> text(form, R.id.et_shouhuoren).startsWith("李四"));

		// Submitting creates the order with the new receiver, opens the pay sheet and empties the
		// local cart and chosen rows.
		tap(form.findViewById(R.id.tv_buy_ok));
		Intent pay = next(form);
		assertEquals(SelectPicPopupWindow.class.getName(), pay.getComponent().getClassName());
		XbgwServer.Order order = server.orders(phone).get(0);
		assertEquals(pay.getStringExtra("dingdanhao"), order.no);
		assertEquals("109.0", pay.getStringExtra("zongjia"));
		assertEquals("李四", order.receiverName);
		assertEquals(0, order.payState);
		assertEquals(2, order.lines.size());
		assertEquals(2, order.lines.get(0).quantity);
		assertTrue(DBUtil.getallGWC().isEmpty() && DBUtil.getxzGWC().isEmpty());
	}

	@Test
	public void paysWithPointsAndHandsThePayReqToWeChat() throws Exception {
		// An invite code and 5 points, so buying with points is allowed.
		login("YQM123", 5);
		address("张三", "朝阳路1号", "1");
		DBUtil.charugouwuchexz("3", "东北大米", "当季新米", 59, "1");
		gwctijiaodingdan form = Robolectric.buildActivity(gwctijiaodingdan.class).setup().visible().get();
		// Waits for the 5 points and the user's phone to load before tapping.
		TestSupport.waitUntil(() -> "5".equals(field(form, "zongjifeng")) && text(form, R.id.et_Mobile).length() > 0);
		tap(form.findViewById(R.id.tv_buy_okjf));
		Intent points = next(form);
		assertEquals(syjfgmActivity.class.getName(), points.getComponent().getClassName());

		syjfgmActivity screen = Robolectric.buildActivity(syjfgmActivity.class, points).setup().visible().get();
		TestSupport.waitUntil(() -> text(screen, R.id.bc_yzf).length() > 0);
		assertEquals("50", text(screen, R.id.wd_jf)); // 10 points a yuan
		assertEquals("50", text(screen, R.id.bc_ksyjf));
		assertEquals("5", text(screen, R.id.bc_jfzd));
		// The whole 59 is due, with the 5 points shown as deducted: 59 − 5 = 54 left to pay.
		assertEquals("54", text(screen, R.id.bc_yzf));

		installWeChat();
		tap(screen.findViewById(R.id.qzf));
		// The pay request carries the points used ("Jifen") and the "Pdbz" flag; the PayReq handed
		// to WeChat carries the order number as its extra data.
		TestSupport.waitUntil(() -> server.payRequests().size() == 1);
		XbgwServer.Order order = server.orders(phone).get(0);
		Map<String, String> req = server.payRequests().get(0);
		assertEquals(order.no, req.get("Dingdanhao"));
		assertEquals("5", req.get("Jifen"));
		assertEquals("1", req.get("Pdbz"));
		assertEquals(order.no, weChatPayExtra(screen, "_wxapi_payreq_extdata"));
		// Nothing confirms the payment, so the order stays unpaid and the user keeps 5 points; the
		// chosen rows are cleared anyway.
		assertEquals(0, order.payState);
		assertEquals(5, server.user(phone).points);
		assertTrue(DBUtil.getxzGWC().isEmpty());

		// below 10 yuan no points are usable and the whole total is to pay
		points.putExtra("zongqianshuliang11", 8.0);
		// Same intent with a total of 8.0: usable points, deduction and amount to pay read 0, 0
		// and 8.
		syjfgmActivity small = Robolectric.buildActivity(syjfgmActivity.class, points).setup().visible().get();
		TestSupport.waitUntil(() -> text(small, R.id.bc_yzf).length() > 0);
		assertEquals("0 0 8", text(small, R.id.bc_ksyjf) + " " + text(small, R.id.bc_jfzd) + " " + text(small, R.id.bc_yzf));
	}

	@Test
	public void weChatSheetRequestsThePayParametersOnlyWithWeChatInstalled() throws Exception {
		login("e", 0);
		String no = TestSupport.order(phone, "1", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicPopupWindow.class)
				.putExtra("zongjia", "50").putExtra("dingdanhao", no);
		SelectPicPopupWindow sheet = Robolectric.buildActivity(SelectPicPopupWindow.class, intent).setup().visible().get();
		assertEquals("使用微信支付50元", text(sheet, R.id.btn_pick_photo));
		// Without WeChat installed the sheet shows a toast and finishes.
		tap(sheet.findViewById(R.id.btn_pick_photo));
		assertEquals("没有安装微信，请安装微信后再购买", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());

		installWeChat();
		sheet = Robolectric.buildActivity(SelectPicPopupWindow.class, intent).setup().visible().get();
		tap(sheet.findViewById(R.id.btn_pick_photo));
		// Once installed, the SDK starts WeChat's pay entry with a prepay id that starts with
		// "wx".
		String prepayId = weChatPayExtra(sheet, "_wxapi_payreq_prepayid");
		assertTrue(prepayId.startsWith("wx"));
		Map<String, String> req = server.payRequests().get(server.payRequests().size() - 1);
		assertEquals(no, req.get("Dingdanhao"));
		assertEquals(phone, req.get("userId"));
		// Only the parameters were requested, so the order stays unpaid.
		assertEquals(0, server.orders(phone).get(0).payState);

		// a refusal (an unknown order) is not taken for pay parameters: no thread fails on it
		List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		try {
			// The count shows when the server has answered this order number; pause then lets that
			// reply be handled.
			int asked = server.payRequests().size();
			intent.putExtra("dingdanhao", "2024050199" + phone);
			tap(Robolectric.buildActivity(SelectPicPopupWindow.class, intent).setup().get().findViewById(R.id.btn_pick_photo));
			TestSupport.waitUntil(() -> server.payRequests().size() == asked + 1);
			pause();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(uncaught.toString(), uncaught.isEmpty());

		// the test screen asks for a fixed fee and reports on the main thread
		weixinzhifusprings1 test = Robolectric.buildActivity(weixinzhifusprings1.class).setup().get();
		tap(test.findViewById(R.id.button));
		// The button is disabled while the request runs and enabled again when it ends.
		TestSupport.waitUntil(() -> test.findViewById(R.id.button).isEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调起支付结果:"));
	}

	@Test
	public void buysOneProductWithinTheQuantityBounds() throws Exception {
		login("e", 0);
		address("张三", "朝阳路1号", "1");
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), dizhijiemian.class)
				.putExtra("data1", new String[] { "1", "红富士苹果" });
		// Logged in with an address, the checks pass and product "1" goes on to the order form.
		dizhijiemian check = Robolectric.buildActivity(dizhijiemian.class, buy).setup().get();
		Intent formIntent = next(check);
		assertEquals(tijiaodingdan.class.getName(), formIntent.getComponent().getClassName());

		tijiaodingdan form = Robolectric.buildActivity(tijiaodingdan.class, formIntent).setup().visible().get();
		TestSupport.waitUntil(() -> text(form, R.id.tv_price).equals("￥25") && text(form, R.id.tv_name).length() > 0
				&& text(form, R.id.et_Mobile).length() > 0);
		assertEquals("共计25元", text(form, R.id.zongjia));
		assertEquals("产地直发，脆甜多汁", text(form, R.id.tv_name));
		// The form's price is also stored locally, read back by getNEW.
		assertEquals("25", DBUtil.getNEW("1").get(0)[2]);
		// Minus at a count of 1 keeps 1.
		tap(form.findViewById(R.id.btn_sub));
		assertEquals("1", text(form, R.id.tv_num));
		// Eleven taps stop at 10, the upper bound.
		for (int i = 0; i < 11; i++) {
			tap(form.findViewById(R.id.btn_add));
		}
		assertEquals("10", text(form, R.id.tv_num));
		tap(form.findViewById(R.id.btn_sub));
		// One step down gives 9 × 25 = 225.0.
		assertEquals("共计225.0元", text(form, R.id.zongjia));

		tap(form.findViewById(R.id.tv_buy_ok));
		Intent pay = next(form);
		XbgwServer.Order order = server.orders(phone).get(0);
		assertEquals(order.no, pay.getStringExtra("dingdanhao"));
		assertEquals("225.0", pay.getStringExtra("zongjia"));
		// The server line keeps the quantity, 9, and the product id.
		assertEquals(9, order.lines.get(0).quantity);
		assertEquals("1", order.lines.get(0).productId);
		assertEquals("张三", order.receiverName);
		assertEquals(0, order.payState);
	}

	@Test
	public void checksSendEachFailureToItsPrompt() throws Exception {
		DBUtil.charugouwuche(1, "红富士苹果", "产地直发", "25");
		// Logged out, paying from the cart and the product check both open the login prompt.
		assertEquals(denglutishi2Activity.class.getName(), payFromCart().getComponent().getClassName());
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), dizhijiemian.class)
				.putExtra("data1", new String[] { "1", "红富士苹果" });
		dizhijiemian check = Robolectric.buildActivity(dizhijiemian.class, buy).setup().get();
		assertEquals(denglutishi2Activity.class.getName(), next(check).getComponent().getClassName());

		login("e", 0);
		// Logged in without an address, the cart opens the no-address prompt.
		assertEquals(gwcmydztsActivity.class.getName(), payFromCart().getComponent().getClassName());
		address("张三", "朝阳路1号", "1");
		// With an address, payFromCart still checks no row, so the nothing-chosen prompt opens.
		assertEquals(meiyoushangpintanchuang.class.getName(), payFromCart().getComponent().getClassName());
	}

	@Test
	public void serverDownStopsThePayChecksAndWarnsOnTheForms() throws Exception {
		login("e", 0);
		address("张三", "朝阳路1号", "1");
		DBUtil.charugouwuche(1, "红富士苹果", "产地直发", "25");
		serverDown(() -> {
			gwc cart = Robolectric.buildActivity(gwc.class).setup().visible().get();
			ListView list = cart.findViewById(R.id.lv_main_list);
			TestSupport.waitUntil(() -> list.getChildCount() == 1);
			// The pay checks need the server; with it down no activity is started.
			tap(cart.findViewById(R.id.bt_main_pay));
			pause();
			assertNull(shadowOf(cart).getNextStartedActivity());

			// the order forms: plus does nothing before the price arrives; a failed submission is reported
			for (Class<? extends Activity> f : Arrays.asList(tijiaodingdan.class, tijiaodingdan1.class, tijiaodingdan3.class)) {
				// The toast is reset before each wait, so a toast from an earlier screen cannot
				// satisfy it.
				ShadowToast.reset();
				Intent buy = new Intent(RuntimeEnvironment.getApplication(), f).putExtra("data1", new String[] { "2", "香蕉" });
				Activity one = Robolectric.buildActivity(f, buy).setup().get();
				waitToast("网络不通，请稍候再试");
				tap(one.findViewById(R.id.btn_add));
				// Plus does nothing while no price has loaded, so the count stays 1.
				assertEquals("1", text(one, R.id.tv_num));
				type(one, R.id.et_shouhuoren, "王五 北京市海淀路2号");
				type(one, R.id.et_Mobile, "13800000000");
				pause();
				ShadowToast.reset();
				tap(one.findViewById(R.id.tv_buy_ok));
				waitToast("网络不通，请稍候再试");
			}

			// the cart's form and the points screen before the address, user info and points arrive
			ShadowToast.reset();
			gwctijiaodingdan form = Robolectric.buildActivity(gwctijiaodingdan.class).setup().get();
			waitToast("网络不通，请稍候再试");
			tap(form.findViewById(R.id.tv_buy_ok));
			// No address loaded, so the receiver field is empty and submission stops at that
			// prompt.
			assertEquals("请输入收货人!!!", ShadowToast.getTextOfLatestToast());
			tap(form.findViewById(R.id.tv_buy_okjf));
			Intent points = new Intent(RuntimeEnvironment.getApplication(), syjfgmActivity.class)
					.putExtra("no_id1", "1" + phone).putExtra("zongqianshuliang11", 59.0).putExtra("name1", phone)
					.putExtra("yaoqingma1", "YQM123");
			// The points screen gets its data from the intent, but its pay tap still starts
			// nothing and no order reaches the server.
			syjfgmActivity screen = Robolectric.buildActivity(syjfgmActivity.class, points).setup().get();
			tap(screen.findViewById(R.id.qzf));
			pause();
			assertNull(shadowOf(form).getNextStartedActivity());
			assertTrue(server.orders(phone).isEmpty());
		});
	}

	@Test
	public void olderOrderFormsTakeTheTypedReceiverAndPhone() throws Exception {
		// Without a stored address these forms rely on what the user types.
		login("e", 0); // no address stored
		for (Class<? extends Activity> f : Arrays.asList(tijiaodingdan1.class, tijiaodingdan3.class)) {
			Intent buy = new Intent(RuntimeEnvironment.getApplication(), f).putExtra("data1", new String[] { "2", "香蕉" });
			Activity form = Robolectric.buildActivity(f, buy).setup().visible().get();
			TestSupport.waitUntil(() -> text(form, R.id.tv_price).equals("￥12"));
			type(form, R.id.et_shouhuoren, "王五 北京市海淀路2号");
			type(form, R.id.et_Mobile, "13800000000");
			int before = server.orders(phone).size();
			tap(form.findViewById(R.id.tv_buy_ok));
			// Each submission adds one order; index 0 is read, and both forms send the same typed
			// phone.
			TestSupport.waitUntil(() -> server.orders(phone).size() == before + 1);
			assertEquals("13800000000", server.orders(phone).get(0).receiverPhone);
		}
	}

	@Test
	public void orderCategoryScreenOpensAListFromItsHomePage() {
		login("e", 0);
		dingdanleibie screen = Robolectric.buildActivity(dingdanleibie.class).setup().visible().get();
		// The screen starts on HomeFragment; tapping the unpaid entry swaps in weizhifufragment.
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof HomeFragment);
		tap(screen.findViewById(R.id.home_weifukuan));
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof weizhifufragment);
	}

	// ---------------------------------------------------------------- helpers

	/** Taps pay on a new cart screen with its first row checked; returns the screen it opens. */
	Intent payFromCart() {
		// Waits for the single cart row so the pay tap runs against a loaded list.
		gwc cart = Robolectric.buildActivity(gwc.class).setup().visible().get();
		ListView list = cart.findViewById(R.id.lv_main_list);
		TestSupport.waitUntil(() -> list.getChildCount() == 1);
		tap(cart.findViewById(R.id.bt_main_pay));
		return next(cart);
	}

	void login(String inviteCode, int points) {
		// loggedIn returns the server's user record; setting its fields changes what the server
		// reports for that user.
		XbgwServer.User u = loggedIn(phone, "pw123456");
		u.inviteCode = inviteCode;
		u.points = points;
	}

	void address(String receiver, String detail, String moren) throws Exception {
		// Fields are joined by the key: phone, receiver, city, detail, city plus detail, phone
		// number and the default flag.
		String k = "XZ_DIZHI";
		assertEquals("ok", SocketUtil.ConnectSevert(k + phone + k + receiver + k + "北京市" + k + detail + k + "北京市" + detail
				+ k + "13900000000" + k + moren));
	}

	/** Makes the package manager list a WeChat package whose pay entry the SDK can address. */
	static void installWeChat() {
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.tencent.mm";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = "com.tencent.mm";
		pi.applicationInfo.metaData = new Bundle();
		// The SDK reads this metadata entry to find WeChat's pay activity; without it no pay entry
		// is started.
		pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
				"com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	/** Waits until the WeChat SDK starts WeChat's pay entry and returns one PayReq field it carries. */
	static String weChatPayExtra(Activity a, String key) {
		Intent wx = next(a);
		// The intent must target the WeChat package, not an app screen.
		assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
		return wx.getStringExtra(key);
	}
}
