/*
 * Exercises XbgwServer through the app's own client code. DataUtil commands deliver their replies
 * to a Handler, which TestSupport.call turns into "what rest" strings. SocketUtil queries return
 * rows of string fields. The tests cover registration, sessions and invite points; addresses and
 * their default; orders through payment, refund and shipping; and catalogue and picture queries,
 * ending with the behaviour when the server is down. Each test works on a fresh phone number, so
 * rows left on the shared server by other tests do not reach its lists.
 */
package com.cn.sollaza.stubserver;

import static com.cn.sollaza.TestSupport.call;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.serverDown;
import static org.junit.Assert.*;

import android.os.Handler;

import com.bn.sjb.PicObject;
import com.bn.sjdingdanobj.sjorder;
import com.bn.sjutil.sjorderitem;
import com.cn.sollaza.TestSupport;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stand-in server as the app reaches it: DataUtil commands answered on a main-looper Handler, SocketUtil queries. */
@RunWith(RobolectricTestRunner.class)
public class XbgwServerTest {
	XbgwServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	static int what(String reply) {
		// Takes the integer before the first space; for example, "88 N" gives 88 and "0
		// 密码用户输入错误!!" gives 0.
		return Integer.parseInt(reply.split(" ")[0]);
	}

	static List<String[]> q(String tag, String... f) {
		// For example, q("GET_DIZHI", p, "0", "3") sends "<#GET_DIZHI#>p<->0<->3<#GET_DIZHI#>",
		// and strToList splits the reply into rows.
		return SocketUtil.strToList(SocketUtil.sendAndGetMsg("<#" + tag + "#>" + String.join("<->", f) + "<#" + tag + "#>"));
	}

	@Test
	public void registerLoginSessionSecondDeviceCancelAndInvite() throws Exception {
		// The MAC strings include the phone so they are unique to this test.
		String p = newPhone(), mac1 = "mac1-" + p, mac2 = "mac2-" + p;
		assertEquals(41, what(call(hd -> DataUtil.zhuce(p, "pw1", hd))));
		assertEquals("0 密码用户输入错误!!", call(hd -> DataUtil.zhuce(p, "pw1", hd))); // already registered
		assertEquals(40, what(call(hd -> DataUtil.panduanshoujihaoshifouzhuce(p, "345", hd))));
		// a refused login: what 1 with excepFlg 0, no session
		assertEquals(1, what(call(hd -> DataUtil.denglu("null", "null", "null", p, "wrong", mac1, hd))));
		// A refused login leaves the user's token unset.
		assertNull(server.user(p).token);
		assertEquals(11, what(call(hd -> DataUtil.denglu("null", "null", "null", p, "pw1", mac1, hd))));
		// 21 means the stored session matches this device.
		assertEquals(21, what(call(hd -> DataUtil.islogin(p, "pw1", mac1, p, "pw1", mac1, hd))));
		assertEquals(0, what(call(hd -> DataUtil.denglu(p, "pw1", mac1, p, "pw1", mac1, hd)))); // already logged in
		// the second device logs in: the first one's session ends
		assertEquals(11, what(call(hd -> DataUtil.denglu("null", "null", "null", p, "pw1", mac2, hd))));
		// Once mac2 has logged in, mac1 gets 22 from islogin and 8 from loginValidate1.
		assertEquals(22, what(call(hd -> DataUtil.islogin(p, "pw1", mac1, null, null, null, hd))));
		assertEquals(8, what(call(hd -> DataUtil.loginValidate1(p, "pw1", mac1, null, null, null, hd))));
		assertEquals(mac2, server.user(p).token);
		assertEquals("no", SocketUtil.ConnectSevert("TO_KE" + p + "TO_KE" + "stolen")); // no DEN_LU before it

		// invite code and points: stored with GX_YQM, earned when someone registers with it
		String[] row = q("GET_USER_XX", p, "0", "3").get(0);
		// Fields 1 to 6 are phone, password, the current MAC, "e", "0" and "e". Field 0 is used to
		// build the invite code.
		assertEquals(Arrays.asList(p, "pw1", mac2, "e", "0", "e"), Arrays.asList(row).subList(1, 7));
		String code = "Q" + row[0];
		assertEquals(85, what(call(hd -> DataUtil.genxinyqm(p, code, hd))));
		String p2 = newPhone();
		// An unknown invite code refuses the registration with 0, and a later attempt with a valid
		// code still succeeds.
		assertEquals(0, what(call(hd -> DataUtil.zhuce1(p2, "pw2", "NOSUCH", hd))));
		assertEquals(41, what(call(hd -> DataUtil.zhuce1(p2, "pw2", code, hd))));
		// Field 6 of the new user's row holds the code used at registration.
		assertEquals(code, q("GET_USER_XX", p2, "0", "3").get(0)[6]);
		// The reply carries the points after the code.
		assertEquals("88 " + XbgwServer.INVITE_POINTS, call(hd -> DataUtil.huodejifeng(p, code, hd)));
		assertEquals(87, what(call(hd -> DataUtil.huodejifeng(p2, "e", hd)))); // no code of his own
		assertEquals(86, what(call(hd -> DataUtil.genxinyqm(p2, code, hd)))); // taken

		// cancelling needs the current session
		assertEquals(69, what(call(hd -> DataUtil.zhuxiaozhanghao1(p, "pw1", mac1, hd))));
		// Cancelling with the current session (mac2) returns 68 and removes the user along with
		// the user's row.
		assertEquals(68, what(call(hd -> DataUtil.zhuxiaozhanghao(p, "pw1", mac2, p, "pw1", mac2, hd))));
		assertNull(server.user(p));
		assertEquals(0, q("GET_USER_XX", p, "0", "3").size());
		// The number now answers 39, where it answered 40 while registered.
		assertEquals(39, what(call(hd -> DataUtil.panduanshoujihaoshifouzhuce(p, "345", hd))));
	}

	@Test
	public void addressesAndDefault() {
		String p = newPhone();
		server.addUser(p, "pw");
		// A new user has no address (28) and no default (12).
		assertEquals(28, what(call(hd -> DataUtil.isdizhi(p, "demo123", hd))));
		assertEquals(12, what(call(hd -> DataUtil.ismrdizhi(p, "demo123", hd))));
		// With no default, the query returns a single "kong" row instead of nothing.
		assertEquals(Arrays.asList(new String[] { "kong" }), Arrays.asList(q("GET_MR_DI_ZHI", p, "0", "3").get(0)));
		assertEquals(0, q("GET_DI_ZHI", p, "0", "3").size()); // empty table, not "fail"
		assertEquals(17, what(call(hd -> DataUtil.tianjiadizhi(p, "张三", "北京市", "长安街1号", "北京市长安街1号", "13000000001", "0", hd))));
		assertEquals(17, what(call(hd -> DataUtil.tianjiadizhi(p, "李四", "上海市", "南京路2号", "上海市南京路2号", "13000000002", "1", hd))));
		assertEquals(27, what(call(hd -> DataUtil.isdizhi(p, "demo123", hd))));
		assertEquals(15, what(call(hd -> DataUtil.ismrdizhi(p, "gong123", hd))));
		String[] mr = q("GET_MR_DI_ZHI", p, "0", "3").get(0);
		// Fields 1 to 4 are receiver, phone, full address, and the phone again.
		assertEquals("李四 13000000002 上海市南京路2号 13000000002", mr[1] + " " + mr[2] + " " + mr[3] + " " + mr[4]);

		List<String[]> rows = q("GET_DIZHI", p, "0", "3");
		assertEquals(2, rows.size());
		// After the id, the fields are user, receiver, region, detail, full address, phone and
		// moren.
		assertEquals(Arrays.asList(p, "张三", "北京市", "长安街1号", "北京市长安街1号", "13000000001", "0"),
				Arrays.asList(rows.get(0)).subList(1, 8));
		String id1 = rows.get(0)[0], id2 = rows.get(1)[0];
		// the chooser makes the first one the default: edit with moren "1"
		assertEquals(25, what(call(hd -> DataUtil.genxindizhi(id1, p, "张三丰", "北京市", "长安街9号", "3", "13000000009", "1", hd))));
		rows = q("GET_DIZHI", p, "0", "3");
		// Fields 2, 4, 5, 6 and 7 follow the arguments given: the full address is now "3". Row 1's
		// moren dropped to 0 when row 0 became the default.
		assertEquals("张三丰 长安街9号 3 13000000009 1 0",
				String.join(" ", rows.get(0)[2], rows.get(0)[4], rows.get(0)[5], rows.get(0)[6], rows.get(0)[7], rows.get(1)[7]));
		assertEquals("张三丰", q("GET_MR_DI_ZHI", p, "0", "3").get(0)[1]);
		// Another phone cannot edit this id.
		assertEquals(26, what(call(hd -> DataUtil.genxindizhi(id1, "13900000000", "x", "x", "x", "3", "1", "1", hd)))); // not his
		assertEquals(23, what(call(hd -> DataUtil.shanchudizhi(id1, p, hd))));
		// The second delete of the same id answers 24.
		assertEquals(24, what(call(hd -> DataUtil.shanchudizhi(id1, p, hd))));
		// Deleting the default address leaves no default.
		assertEquals(12, what(call(hd -> DataUtil.ismrdizhi(p, "demo123", hd))));
		assertEquals(23, what(call(hd -> DataUtil.shanchudizhi(id2, p, hd))));
		assertEquals(28, what(call(hd -> DataUtil.isdizhi(p, "demo123", hd))));
		assertEquals(0, server.addresses(p).size());
	}

	static void checkRow(String[] r, String no, String total, int state, String product, int qty, int price) {
		// Each order row has 15 fields: number, total, state, order date, product id, quantity and
		// unit price.
		assertEquals(15, r.length);
		assertEquals(no, r[0]);
		// Compared as doubles, so "130" and "130.0" are equal.
		assertEquals(Double.valueOf(total), Double.valueOf(r[1]));
		assertEquals(state, (int) Integer.valueOf(r[5]));
		// Parsing through java.sql.Date requires r[8] in yyyy-mm-dd form and compares it with
		// today.
		assertEquals(java.time.LocalDate.now().toString(), java.sql.Date.valueOf(r[8]).toString());
		assertEquals(product + " " + qty + " " + price, r[10] + " " + Integer.valueOf(r[11]) + " " + Integer.valueOf(r[14]));
	}

	@Test
	public void ordersPaymentRefundAndShipping() {
		// The time and phone make both order numbers unique across runs.
		String p = newPhone(), no1 = "11" + System.currentTimeMillis() + p, no2 = "22" + System.currentTimeMillis() + p;
		server.addUser(p, "pw");
		String time = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new java.util.Date());
		// single product: unit price and total come from the catalogue (product 1 costs 25)
		assertEquals(19, what(call(hd -> DataUtil.tianjiadingdan(p, no1, "张三", "北京市长安街1号", "13000000001",
				"红富士苹果", "x", "25", "2", "50.0", "", "否", "否", "1", time, hd))));
		// cart order: the command, then the serialized sjorder on the second port
		sjorder o = new sjorder();
		o.setddhao(no2);
		o.setusername(p);
		o.setreceiverName("李四");
		o.setreceiverAddress("上海市南京路2号");
		o.setreceiverPhone("13000000002");
		o.setkddh("356");
		List<sjorderitem> items = new ArrayList<sjorderitem>();
		for (String[] it : new String[][] { { "2", "1" }, { "3", "2" } }) {
			sjorderitem item = new sjorderitem();
			item.setOrder(no2);
			item.setProduct(it[0]);
			item.setBuynum(Integer.parseInt(it[1]));
			items.add(item);
		}
		o.setOrderitemList(items);
		// Resending the same order number answers 20.
		assertEquals(19, what(call(hd -> DataUtil.gwctianjiadingdan1(p, no2, o, hd))));
		assertEquals(20, what(call(hd -> DataUtil.gwctianjiadingdan1(p, no2, o, hd)))); // number taken

		List<String[]> unpaid = q("GET_WEIFUKUAN_ORDER", p, "0", "3");
		assertEquals(3, unpaid.size()); // newest order first, its lines adjacent
		// The total is 1 × 12 + 2 × 59 = 130, and the same total is repeated on each line row.
		checkRow(unpaid.get(0), no2, "130", 0, "2", 1, 12);
		checkRow(unpaid.get(1), no2, "130", 0, "3", 2, 59);
		// 2 × 25 = 50.
		checkRow(unpaid.get(2), no1, "50", 0, "1", 2, 25);
		assertEquals("李四", unpaid.get(0)[2]);
		assertEquals(3, q("GET_QBORDER", p, "0", "3").size());
		// With 1 as the last field, this query still returns two rows.
		assertEquals(2, q("GET_ZUIJIN_ORDER", p, "0", "1").size());
		assertEquals(0, q("GET_YIFUKUAN_ORDER", p, "0", "3").size());
		// The fields are order number, receiver, total, address and phone.
		assertEquals(Arrays.asList(no1, "张三", "50.0", "北京市长安街1号", "13000000001"), Arrays.asList(q("GET_DD_DI_ZHI", p, no1, "3").get(0)));

		// an unpaid order cannot be refunded, and GX_DINGDAN does not pay it
		assertEquals(9, what(call(hd -> refund(p, no1, hd))));
		assertEquals(30, what(call(hd -> DataUtil.genxindingdan(no1, hd))));
		assertTrue(server.markPaid(no1));
		// Once paid, the same update answers 29.
		assertEquals(29, what(call(hd -> DataUtil.genxindingdan(no1, hd))));
		assertEquals(2, q("GET_WEIFUKUAN_ORDER", p, "0", "3").size());
		// State 1 is paid.
		checkRow(q("GET_YIFUKUANTK_ORDER", p, "0", "3").get(0), no1, "50", 1, "1", 2, 25);
		// the refund request: paid -> refund asked, out of the paid list, shown so in the refund list
		assertEquals(8, what(call(hd -> refund(p, no1, hd))));
		assertEquals(9, what(call(hd -> refund(p, no1, hd))));
		assertEquals(0, q("GET_YIFUKUAN_ORDER", p, "0", "3").size());
		// The refund request moves the state from 1 to 2.
		checkRow(q("GET_YIFUKUANTK_ORDER", p, "0", "3").get(0), no1, "50", 2, "1", 2, 25);
		assertEquals(2, server.orders(p).get(0).payState);

		// a shipped order leaves the to-ship lists and cannot be refunded
		assertTrue(server.markPaid(no2));
		assertTrue(server.markShipped(no2, "SF1"));
		// Both lines of the shipped order are listed.
		assertEquals(2, q("GET_YIFAHUO_ORDER", p, "0", "3").size());
		// Only no1 remains in the refund list.
		assertEquals(1, q("GET_YIFUKUANTK_ORDER", p, "0", "3").size());
		assertEquals(9, what(call(hd -> refund(p, no2, hd))));
		// An unknown user has no orders.
		assertEquals(0, q("GET_QBORDER", "13900000000", "0", "3").size());
	}

	/** The refund request exactly as yifukuan1fragment sends it and reads the reply. */
	static void refund(String user, String no, Handler hd) throws Exception {
		String r = SocketUtil.ConnectSevert("GX_DINGDANZHUANGTAI" + user + "GX_DINGDANZHUANGTAI" + no);
		// A reply of "ok" becomes what 8, anything else becomes 9, and the raw reply is passed
		// along with it.
		DataUtil.sendHandlerMsg(r.equals("ok") ? 8 : 9, r, 7, hd);
	}

	@Test
	public void catalogueQueriesPicturesAndServerDown() throws Exception {
		List<String[]> products = q("GET_LM_NEWSA", "0", "0", "12");
		assertEquals(server.products().size(), products.size());
		assertEquals(server.products().get(0).name, products.get(0)[1]);
		// Field 5 holds at least 16 characters.
		assertTrue(products.get(0)[5].length() >= 16);
		assertEquals(2, q("GET_LM_NEWSA", "0", "4", "12").size());
		// The fields are id, 2, description and price 25.
		assertEquals(Arrays.asList("1", "2", "产地直发，脆甜多汁", "25"), Arrays.asList(q("GET_NEWA", "1").get(0)).subList(0, 4));
		assertEquals(0, q("GET_NEWA", "999").size());
		assertEquals(server.messages().get(0).title, q("GET_XINXI", "null", "0", "12").get(0)[1]);
		// Video URLs point at the server's own HTTP port.
		assertTrue(q("GET_SHIPIN", "13800000000", "0", "8").get(0)[1].startsWith("http://127.0.0.1:" + server.httpPort() + "/"));
		String[] help = q("GET_KEFU_WENGTI", "null", "0", "3").get(0);
		// Help rows carry exactly two fields.
		assertEquals(2, help.length);

		PicObject pic = SocketUtil.sendAndGetPic("<#GET_PICA#>1<->1<#GET_PICA#>");
		assertEquals("产地直发，脆甜多汁", pic.picMs);
		assertEquals(1, pic.picLx);
		assertEquals(0x89, pic.pic[0] & 0xff); // PNG
		assertNotNull(SocketUtil.sendAndGetPic("<#GET_PICX#>1<->0<#GET_PICX#>"));
		// An unknown product id gives no picture.
		assertNull(SocketUtil.sendAndGetPic("<#GET_PICA#>999<->0<#GET_PICA#>"));
		// An unknown tag answers "fail".
		assertEquals("fail", SocketUtil.sendAndGetMsg("<#NO_SUCH#>1<#NO_SUCH#>"));

		// server down: queries give "fail", commands throw (the callers' network-error paths)
		serverDown(() -> {
			assertEquals("fail", SocketUtil.sendAndGetMsg("<#GET_QBORDER#>x<->0<->3<#GET_QBORDER#>"));
			assertNull(SocketUtil.sendAndGetPic("<#GET_PICA#>1<->0<#GET_PICA#>"));
			// A command to a stopped server reports a reply starting with "exception".
			assertTrue(call(hd -> DataUtil.islogin("a", "b", "c", "a", "b", "c", hd)).startsWith("exception"));
		});
	}
}
