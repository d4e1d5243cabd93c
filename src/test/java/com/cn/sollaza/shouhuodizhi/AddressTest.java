/*
 * Drives the app's delivery-address activities under Robolectric against XbgwServer and checks
 * both what the screens show and what the server stores for the logged-in user. Each test seeds
 * rows through SocketUtil, starts activities with start, and waits for their asynchronous list
 * loads with rows. It opens editors through editRow, fills forms and drives the region popup with
 * pick and choose, and confirms each save or delete by its toast. A form's result code is handed
 * back to its list with receiveResult, which makes the list reload.
 */
package com.cn.sollaza.shouhuodizhi;

import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.saveLogin;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.text;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.addreespickerlib.AddressPickerView;
import com.cn.sollaza.TestSupport;
import com.cn.sollaza.gwc.dizhibianjiActivity;
import com.cn.sollaza.gwc.dizhixuanzeActivity;
import com.cn.sollaza.gwc.gwc;
import com.cn.sollaza.gwc.gwcmydztsActivity;
import com.cn.sollaza.gwc.gwctjshdzActivity;
import com.cn.sollaza.shouye.mydztsActivity;
import com.cn.sollaza.shouye.tianjiadizhi;
import com.cn.sollaza.shouye.tianjiadizhitishi;
import com.cn.sollaza.shouye.tjshdz1Activity;
import com.cn.sollaza.shouye.zaicitianjiadizhi;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.tijiaodingdan.dizhibianji;
import com.cn.sollaza.tijiaodingdan.dizhibianjitianjia;
import com.cn.sollaza.tijiaodingdan.listmain;
import com.cn.sollaza.tijiaodingdan.shouhuodizhi;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.wode.ceshiActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhuce.zchtjdz1Activity;

import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Delivery addresses against the stand-in server: the list behind the me tab's address entry with
 * add, edit, delete and default; the region picker; the "no address yet" prompts and the add forms;
 * the address screens of the order forms; then the checks and the network error path.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Shared with TestSupport; the tests read stored addresses from it to check what a form
	 * actually saved.
	 */
	XbgwServer server;
	/**
	 * A number from newPhone, used as the account key for every seed and every server lookup in
	 * the test.
	 */
	String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.resetApp();
		phone = newPhone();
		// The account is created on the server before its login is saved, so the saved credentials
		// match an existing user.
		server.addUser(phone, "pw123456");
		saveLogin(phone, "pw123456", null);
	}

	@Test
	public void meTabListShowsAddressesAndAddsOne() throws Exception {
		// The last argument "1" seeds this address as the default.
		seed("张三", "北京市海淀区", "中关村1号", "1");
		dzbjtjActivity list = start(dzbjtjActivity.class, null);
		// rows waits until the adapter count and the laid-out child count are both 1, so
		// getChildAt(0) is not null.
		ListView lv = rows(list, 1);
		assertEquals("张三", text(lv.getChildAt(0), R.id.tv_title));
		assertEquals("北京市海淀区中关村1号", text(lv.getChildAt(0), R.id.tv_content));

		list.findViewById(R.id.tianjiaxindizhi).performClick();
		// The add button starts the form for a result, and the same intent is then used to build
		// the form itself.
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(zaicitianjiadizhiActivity.class.getName(), add.intent.getComponent().getClassName());
		zaicitianjiadizhiActivity form = start(zaicitianjiadizhiActivity.class, add.intent);
		fill(form, "李四", "13900001111", "体育西路2号", "广东省", "广州市", "天河区");
		assertEquals("广东省广州市天河区", text(form, R.id.tvAddress));
		save(form, R.id.back, "新增地址成功");
		// Result code 2 is the value the list reacts to once it is delivered with receiveResult
		// below.
		assertEquals(2, shadowOf(form).getResultCode());
		XbgwServer.Address a = server.addresses(phone).get(1);
		// The full address is region plus detail: "广东省广州市天河区" + "体育西路2号". isDefault is false
		// because the form's toggle was never touched.
		assertEquals("李四|广东省广州市天河区|体育西路2号|广东省广州市天河区体育西路2号|13900001111|false",
				a.receiver + "|" + a.region + "|" + a.detail + "|" + a.fullAddress + "|" + a.phone + "|" + a.isDefault);

		// Delivering code 2 makes the list reload, which is why rows now waits for two rows.
		shadowOf(list).receiveResult(add.intent, 2, new Intent());
		lv = rows(list, 2);
		assertEquals("李四", text(lv.getChildAt(1), R.id.tv_title));
	}

	@Test
	public void editMakesDefaultThenDeletesUntilThePrompt() throws Exception {
		seed("张三", "北京市海淀区", "中关村1号", "1");
		seed("王五", "上海市徐汇区", "漕溪路3号", "0");
		dzbjtjActivity list = start(dzbjtjActivity.class, null);
		ListView lv = rows(list, 2);
		Intent edit = editRow(list, lv, 1, dzbjActivity.class);
		assertEquals("王五", edit.getStringExtra("title1"));
		dzbjActivity form = start(dzbjActivity.class, edit);
		assertEquals("漕溪路3号", text(form, R.id.et_xiangxidizhi));
		((TextView) form.findViewById(R.id.et_shouhuoren)).setText("王五五");
		pick(form, "浙江省", "杭州市", "西湖区");
		form.findViewById(R.id.tglSound).performClick(); // 设为默认地址: 否 -> 是
		save(form, R.id.baocun, "更新地址成功");
		assertEquals(2, shadowOf(form).getResultCode());
		List<XbgwServer.Address> all = server.addresses(phone);
		// Turning 王五五 into the default clears the default flag on 张三, so the server keeps a single
		// default here.
		assertEquals("王五五 浙江省杭州市西湖区漕溪路3号 true false", all.get(1).receiver + " "
				+ all.get(1).fullAddress + " " + all.get(1).isDefault + " " + all.get(0).isDefault);
		shadowOf(list).receiveResult(edit, 2, new Intent());
		// The adapter item is polled first because the old rows stay on screen until the reload
		// completes. rows then waits for the new children to be laid out.
		TestSupport.waitUntil(() -> "王五五".equals(((java.util.Map<?, ?>) lv.getAdapter().getItem(1)).get("title")));
		rows(list, 2);
		// tv_moren is shown only on the default row, so after the edit it moves from row 0 to row
		// 1.
		assertEquals("王五五 true false", text(lv.getChildAt(1), R.id.tv_title) + " "
				+ lv.getChildAt(1).findViewById(R.id.tv_moren).isShown() + " " + lv.getChildAt(0).findViewById(R.id.tv_moren).isShown());

		// delete one: the user still has an address (27), so the list is told to reload
		Intent first = editRow(list, lv, 0, dzbjActivity.class);
		form = delete(start(dzbjActivity.class, first), "已经有地址");
		assertEquals(2, shadowOf(form).getResultCode());
		assertEquals(1, server.addresses(phone).size());
		shadowOf(list).receiveResult(first, 2, new Intent());
		assertEquals("王五五", text(rows(list, 1).getChildAt(0), R.id.tv_title));
		// delete the last one: the "no address yet" prompt follows (28)
		form = delete(start(dzbjActivity.class, edit), "没有地址");
		assertEquals(tianjiadizhitishi.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.addresses(phone).isEmpty());
	}

	@Test
	public void regionPickerGoesBackALevelAndReturnsTheChoice() throws Exception {
		tjshdzActivity form = start(tjshdzActivity.class, null);
		assertEquals("请选择", text(form, R.id.tvAddress));
		form.findViewById(R.id.tvAddress).performClick();
		// The region field opens a PopupWindow, which is only reachable through the application
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AddressPickerView apv = popup.getContentView().findViewById(R.id.apvAddress);
		choose(apv, "广东省");
		choose(apv, "深圳市");
		// After only a province and a city are chosen, the confirm button stays disabled.
		assertFalse(apv.findViewById(R.id.apv_sure).isEnabled());
		// Going back to the province tab and choosing a different province resets the city tab to
		// "请选择".
		apv.findViewById(R.id.apv_tab_province).performClick();
		choose(apv, "北京市");
		assertEquals("请选择", text(apv, R.id.apv_tab_city));
		// The list now offers the cities of 北京市, so choosing "北京市" again selects the city level.
		choose(apv, "北京市");
		choose(apv, "东城区");
		apv.findViewById(R.id.apv_sure).performClick();
		assertFalse(popup.isShowing());
		assertEquals("北京市东城区", text(form, R.id.tvAddress));
		fill(form, "赵六", "13600002222", "东单1号");
		save(form, R.id.back, "新增地址成功");
		// After saving, this form moves on to ceshiActivity rather than returning a result.
		assertEquals(ceshiActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("北京市东城区东单1号", server.addresses(phone).get(0).fullAddress);
	}

	@Test
	public void noAddressPromptsLeadToAddFormsThatSaveAndMoveOn() throws Exception {
		// Each row holds the prompt activity, the id of its button, and the form that button
		// should open.
		Object[][] prompts = { { gwcmydztsActivity.class, R.id.qudenglu, gwctjshdzActivity.class },
				{ mydztsActivity.class, R.id.qudenglu, tjshdz1Activity.class },
				{ tianjiadizhitishi.class, R.id.button1, tjshdz1Activity.class } };
		for (Object[] p : prompts) {
			Activity prompt = start((Class<? extends Activity>) p[0], null);
			prompt.findViewById((Integer) p[1]).performClick();
			assertEquals(((Class<?>) p[2]).getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
			// Each prompt finishes itself after it starts the form.
			assertTrue(prompt.isFinishing());
		}
		// Each row holds an add form and the activity it opens after a successful save.
		Object[][] forms = { { gwctjshdzActivity.class, gwc.class }, { tjshdz1Activity.class, MainActivity.class },
				{ tianjiadizhi.class, MainActivity.class }, { zchtjdz1Activity.class, MainActivity.class } };
		for (Object[] f : forms) {
			Activity form = start((Class<? extends Activity>) f[0], null);
			fill(form, "收货人", "13500003333", "人民路5号", "四川省", "成都市", "武侯区");
			form.findViewById(R.id.back).performClick();
			// The save runs asynchronously, so the next activity exists only after the form is
			// finishing.
			TestSupport.waitUntil(form::isFinishing);
			Intent next = shadowOf(form).getNextStartedActivity();
			assertEquals(((Class<?>) f[1]).getName(), next.getComponent().getClassName());
			// The "id" extra is 0 for gwc and 1 for MainActivity.
			assertEquals(f[1] == gwc.class ? 0 : 1, next.getIntExtra("id", 0));
		}
		// The four forms each added one address.
		assertEquals(4, server.addresses(phone).size());
	}

	@Test
	public void orderFormAddressScreensListChooseAndEdit() throws Exception {
		seed("张三", "北京市海淀区", "中关村1号", "1");
		seed("王五", "上海市徐汇区", "漕溪路3号", "0");
		// cart checkout: the row button makes that address the default and returns 3
		dizhixuanzeActivity chooser = start(dizhixuanzeActivity.class, null);
		ListView lv = rows(chooser, 2);
		// This taps the button on row 1 (王五五), not the row itself.
		lv.getChildAt(1).findViewById(R.id.btn_item).performClick();
		TestSupport.waitUntil(chooser::isFinishing);
		assertEquals(3, shadowOf(chooser).getResultCode());
		assertTrue(server.addresses(phone).get(1).isDefault);
		assertFalse(server.addresses(phone).get(0).isDefault);
		chooser = start(dizhixuanzeActivity.class, null);
		chooser.findViewById(R.id.tianjiaxindizhi).performClick();
		ShadowActivity.IntentForResult add = shadowOf(chooser).getNextStartedActivityForResult();
		// The cart chooser's add button uses request code 1.
		assertEquals(zaicitianjiadizhi.class.getName() + " 1", add.intent.getComponent().getClassName() + " " + add.requestCode);

		// single-product order: the list's row opens the editor, whose save returns 2
		for (Class<? extends Activity> c : new Class[] { dizhibianjitianjia.class, listmain.class }) {
			Activity l = start(c, null);
			Intent edit = editRow(l, rows(l, 2), 0, dizhibianji.class);
			assertEquals("中关村1号", edit.getStringExtra("xiangzhi"));
		}
		// Passing a null ListView makes editRow wait for as many rows as the server holds, here 2.
		dizhibianji form = start(dizhibianji.class, editRow(start(listmain.class, null), null, 0, dizhibianji.class));
		((TextView) form.findViewById(R.id.et_Mobile)).setText("13711112222");
		save(form, R.id.baocun, "更新地址成功");
		assertEquals(2, shadowOf(form).getResultCode());
		assertEquals("13711112222", server.addresses(phone).get(0).phone);

		shouhuodizhi simple = start(shouhuodizhi.class, null);
		// This screen uses ListView01 with a Map adapter keyed "ItemText" and has no row buttons.
		ListView sl = simple.findViewById(R.id.ListView01);
		TestSupport.waitUntil(() -> sl.getAdapter().getCount() == 2);
		assertEquals("漕溪路3号", ((java.util.Map<?, ?>) sl.getAdapter().getItem(1)).get("ItemText"));
		// the unreferenced cart editor deletes like the others
		dizhibianjiActivity del = start(dizhibianjiActivity.class, editRow(start(listmain.class, null), null, 1, dizhibianji.class));
		delete(del, "已经有地址");
		assertEquals(1, server.addresses(phone).size());
	}

	@Test
	public void formsCheckTheirFieldsAndListsReportANetworkFailure() throws Exception {
		zaicitianjiadizhiActivity form = start(zaicitianjiadizhiActivity.class, null);
		String[] toasts = { "请输入收货人!!!", "请输入手机号!!!", "请输入所在地区!!!", "请输入详细地址!!!" };
		// Fields are filled one at a time, so each tap reports the next missing field in order:
		// receiver, mobile, region, detail.
		for (int i = 0; i < toasts.length; i++) {
			if (i == 1) ((TextView) form.findViewById(R.id.et_shouhuoren)).setText("张三");
			if (i == 2) ((TextView) form.findViewById(R.id.et_Mobile)).setText("13800000000");
			if (i == 3) pick(form, "上海市", "上海市", "黄浦区");
			tap(form.findViewById(R.id.back));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		seed("张三", "北京市海淀区", "中关村1号", "1");
		// A hand-built intent without a detail extra leaves the editor's detail field empty.
		Intent edit = new Intent().putExtra("id", String.valueOf(server.addresses(phone).get(0).id))
				.putExtra("title1", "张三").putExtra("shouji", "138").putExtra("diqu1", "北京市海淀区");
		dzbjActivity editor = start(dzbjActivity.class, edit);
		editor.findViewById(R.id.baocun).performClick();
		assertEquals("请输入详细地址!!!", ShadowToast.getTextOfLatestToast());
		// The refused save leaves the stored detail unchanged.
		assertEquals("中关村1号", server.addresses(phone).get(0).detail);

		serverDown(() -> {
			start(dzbjtjActivity.class, null);
			// The list screen reports a failed load with this toast.
			waitToast("网络不通，请稍候再试-----好");
			// a save that cannot reach the server says so and leaves the form open
			for (Class<? extends Activity> c : new Class[] { tjshdz1Activity.class, tianjiadizhi.class, zchtjdz1Activity.class,
					zaicitianjiadizhi.class, tjshdzActivity.class, zaicitianjiadizhiActivity.class, gwctjshdzActivity.class }) {
				// Toasts are cleared so that waitToast cannot match the toast from the previous
				// form.
				ShadowToast.reset();
				Activity add = start(c, null);
				fill(add, "收货人", "13500003333", "人民路5号", "四川省", "成都市", "武侯区");
				tap(add.findViewById(R.id.back));
				waitToast("网络不通，请稍候再试");
				// The class name is the assertion message, so a failure names the form that
				// closed.
				assertFalse(c.getName(), add.isFinishing());
			}
		});
		// None of the failed saves reached the server; only the seeded address remains.
		assertEquals(1, server.addresses(phone).size());
	}

	@Test
	public void editorsKeepTheDefaultOfAnUntouchedToggle() throws Exception {
		seed("张三", "北京市海淀区", "中关村1号", "1");
		// Each row holds the list to start, the editor class the list is expected to open, and the
		// editor actually started with that intent.
		Object[][] editors = { { dzbjtjActivity.class, dzbjActivity.class, dzbjActivity.class },
				{ listmain.class, dizhibianji.class, dizhibianji.class }, { listmain.class, dizhibianji.class, dizhibianjiActivity.class } };
		for (Object[] e : editors) {
			Activity list = start((Class<? extends Activity>) e[0], null);
			Intent edit = editRow(list, rows(list, 1), 0, (Class<?>) e[1]);
			save(start((Class<? extends Activity>) e[2], edit), R.id.baocun, "更新地址成功");
			// The seeded "1" default survives a save whose toggle was never clicked.
			assertTrue(((Class<?>) e[2]).getName(), server.addresses(phone).get(0).isDefault);
			// Cleared so that the next save's toast wait is not satisfied by this one.
			ShadowToast.reset();
		}
	}

	// ---------------------------------------------------------------- helpers

	void seed(String receiver, String region, String detail, String moren) throws Exception {
		// The XZ_DIZHI tag goes before each field: phone, receiver, region, detail, region+detail,
		// mobile, moren. The server answers "ok".
		String k = "XZ_DIZHI";
		assertEquals("ok", SocketUtil.ConnectSevert(k + phone + k + receiver + k + region + k + detail + k + region + detail
				+ k + "13800000000" + k + moren));
	}

	<T extends Activity> T start(Class<T> c, Intent intent) {
		// setup runs the create, start and resume steps, and visible attaches the views so they
		// are laid out and isShown reports real visibility.
		return Robolectric.buildActivity(c, intent).setup().visible().get();
	}

	ListView rows(Activity a, int n) {
		ListView lv = a.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> {
			ListAdapter ad = lv.getAdapter();
			// Children are laid out after the adapter changes, so both counts must match before
			// rows are read.
			return ad != null && ad.getCount() == n && lv.getChildCount() == n;
		});
		return lv;
	}

	/** Taps row i's button (or, with lv null, waits for the list first) and returns the editor intent it starts. */
	Intent editRow(Activity list, ListView lv, int i, Class<?> editor) {
		if (lv == null) {
			// The expected row count comes from the server's current address list for this user.
			lv = rows(list, server.addresses(phone).size());
		}
		lv.getChildAt(i).findViewById(R.id.btn_item).performClick();
		ShadowActivity.IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
		// Every editor here is started with request code 1.
		assertEquals(editor.getName() + " 1", r.intent.getComponent().getClassName() + " " + r.requestCode);
		return r.intent;
	}

	void fill(Activity form, String receiver, String mobile, String detail, String... region) {
		((TextView) form.findViewById(R.id.et_shouhuoren)).setText(receiver);
		((TextView) form.findViewById(R.id.et_Mobile)).setText(mobile);
		((TextView) form.findViewById(R.id.et_xiangxidizhi)).setText(detail);
		// The region is optional; without one, the form's region stays as it was.
		if (region.length > 0) {
			pick(form, region);
		}
	}

	void pick(Activity form, String... names) {
		form.findViewById(R.id.tvAddress).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AddressPickerView apv = popup.getContentView().findViewById(R.id.apvAddress);
		for (String n : names) {
			choose(apv, n);
		}
		apv.findViewById(R.id.apv_sure).performClick();
		// Confirming closes the popup. Its text then lands in tvAddress.
		assertFalse(popup.isShowing());
	}

	void choose(AddressPickerView apv, String name) {
		ListView lv = apv.findViewById(R.id.apv_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Adapter items are the plain names, compared with equals at the picker's current
			// level.
			if (name.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// The choice fails if the name is not offered at the current level, for example a city
		// picked before its province.
		throw new AssertionError(name + " not offered");
	}

	/** Deletes, waits until the form closes after the IS_DIZHI check, and checks that check's toast. */
	<T extends Activity> T delete(T form, String toast) {
		form.findViewById(R.id.shanchu).performClick();
		// The delete and the follow-up IS_DIZHI check are asynchronous; the toast tells whether
		// the user still has an address.
		TestSupport.waitUntil(form::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return form;
	}

	void save(Activity form, int button, String toast) {
		form.findViewById(button).performClick();
		// waitToast blocks until this exact toast appears, which marks the server's reply as
		// handled.
		waitToast(toast);
	}
}
