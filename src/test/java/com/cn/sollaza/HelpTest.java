package com.cn.sollaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cn.sollaza.fxjf.ShareCodeUtils;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Customer help, feedback, invite code and points, reached from the me tab (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private static final AtomicInteger nextPhone = new AtomicInteger(new Random().nextInt(50000000));
	private static final String P = "com.cn.sollaza.";
	private XbgwServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.resetApp();
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().clear().commit();
	}

	@Test
	public void helpQuestionsOpenToTheirAnswers() {
		Activity kefu = open(tapOn(meTab(), R.id.kefubz1), "kefubangzhu.kefubangzhuActivity");
		ExpandableListView list = kefu.findViewById(R.id.expand_list_id);
		TestSupport.waitUntil(() -> "如何注册账号？".equals(row(list, 0)));
		tapRow(list, 0);
		assertEquals("在“我的”中点击注册，验证手机号后设置密码即可。", row(list, 1));
		// tapping the third question opens its answer and closes the first
		tapRow(list, 3);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(2));
		assertEquals("如何添加收货地址？", row(list, 2));
		assertEquals("在“我的”中进入“收货地址”，点击添加并填写收货人、电话和地址。", row(list, 3));
		// the older activity version shows the same questions
		Activity old = Robolectric.buildActivity(activityClass("kefubangzhu.ExpandableListviewActivity")).setup().get();
		ExpandableListView oldList = old.findViewById(R.id.expand_list_id);
		TestSupport.waitUntil(() -> "如何注册账号？".equals(row(oldList, 0)));
		// back leads to the me tab
		assertMain(tapOn(kefu, R.id.fl_back), 4);
	}

	@Test
	public void feedbackReachesTheServer() {
		String phone = loggedIn();
		Activity up = open(tapOn(meTab(), R.id.yjfk), "yjfk.Uploadxinxi");
		type(up, R.id.et_yijian, "结算页面打不开");
		type(up, R.id.et_lianxi, "qq 12345");
		tap(up, R.id.bt_tijiao);
		assertMain(next(up), 4);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		XbgwServer.Upload sent = last(server.feedback());
		assertEquals("/XBGWServer/tupianServlet", sent.path);
		assertEquals(phone, sent.fields.get("video_author"));
		assertEquals("结算页面打不开", sent.fields.get("video_introduce"));
		assertEquals("qq 12345", sent.fields.get("video_source"));
	}

	@Test
	public void inviteCodeIsMadeAndEarnsPoints() {
		String phone = loggedIn();
		XbgwServer.User me = server.user(phone);
		Intent toMake = tapOn(meTabLoaded(), R.id.fxjftext);
		assertEquals(String.valueOf(me.id), toMake.getStringExtra("id2"));
		Activity make = open(toMake, "fxjf.fxjfmyyqmtsActivity");
		tap(make, R.id.qudenglu);
		Activity made = open(next(make), "fxjf.fxjf6Activity");
		assertEquals("更新邀请码成功", ShadowToast.getTextOfLatestToast());
		String code = ShareCodeUtils.idToCode(me.id);
		assertEquals(code, server.user(phone).inviteCode);
		TestSupport.waitUntil(() -> "0".equals(text(made, R.id.tv_jifen)));
		assertEquals(code, text(made, R.id.tv_yqm));
		// a friend registers with the code: the points the server holds show on the me tab's screen
		try {
			DataUtil.zhuce1(newPhone(), "abc123", code, new Handler(Looper.getMainLooper()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Activity fxjf5 = open(tapOn(meTabLoaded(), R.id.fxjftext), "fxjf.fxjf5Activity");
		TestSupport.waitUntil(() -> String.valueOf(XbgwServer.INVITE_POINTS).equals(text(fxjf5, R.id.tv_jifen)));
		assertEquals(code, text(fxjf5, R.id.tv_yqm));
		assertEquals(XbgwServer.INVITE_POINTS, server.user(phone).points);
	}

	// ------------------------------------------------------------------ error paths

	@Test
	public void helpAndFeedbackWithTheServerDownOrNothingTyped() {
		serverDown(() -> {
			Activity kefu = Robolectric.buildActivity(activityClass("kefubangzhu.kefubangzhuActivity")).setup().get();
			waitToast("网络不通，请稍候再试-----好");
			assertEquals("待提问", row(kefu.findViewById(R.id.expand_list_id), 0));
		});
		// not logged in: feedback asks to log in first
		Activity noUser = Robolectric.buildActivity(activityClass("yjfk.Uploadxinxi")).setup().get();
		assertEquals(P + "yjfk.yjfkdltsActivity", next(noUser).getComponent().getClassName());
		loggedIn();
		int before = server.feedback().size();
		Activity up = Robolectric.buildActivity(activityClass("yjfk.Uploadxinxi")).setup().get();
		type(up, R.id.et_yijian, "   ");
		tap(up, R.id.bt_tijiao);
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		type(up, R.id.et_yijian, "很好用");
		serverDown(() -> {
			tap(up, R.id.bt_tijiao);
			waitToast("提交失败，请检查网络");
		});
		assertTrue(up.findViewById(R.id.bt_tijiao).isEnabled());
		assertNull(shadowOf(up).getNextStartedActivity());
		assertEquals(before, server.feedback().size());
	}

	@Test
	public void inviteScreensRefusedByTheServer() {
		// GX_YQM for a user the server does not know
		Activity make = Robolectric.buildActivity(activityClass("fxjf.fxjfmyyqmtsActivity"),
				new Intent().putExtra("user2", newPhone()).putExtra("id2", "7")).setup().get();
		tap(make, R.id.qudenglu);
		waitToast("修改失败！！请检查网络");
		assertNull(shadowOf(make).getNextStartedActivity());
		// HD_JF with a code that is not the user's
		String phone = loggedIn();
		Activity fxjf5 = Robolectric.buildActivity(activityClass("fxjf.fxjf5Activity"),
				new Intent().putExtra("user3", phone).putExtra("yaoqingma3", "ZZZZZZ")).setup().get();
		waitToast("获得积分失败");
		assertEquals("-", text(fxjf5, R.id.tv_jifen));
		// the screen after the code is made, with the server down
		serverDown(() -> {
			Robolectric.buildActivity(activityClass("fxjf.fxjf6Activity")).setup();
			waitToast("网络不通，请稍候再试");
		});
	}

	// ------------------------------------------------------------------ helpers

	private static String newPhone() {
		return String.format("137%08d", nextPhone.incrementAndGet());
	}

	/** A registered user logged in on this device, as the login screens leave SharedPreferences "info". */
	private String loggedIn() {
		String phone = newPhone();
		server.addUser(phone, "abc123").token = "tok" + phone;
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("user", phone)
				.putString("mima", "abc123").putString("mac", "tok" + phone).commit();
		return phone;
	}

	private static MainActivity meTab() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", 4)).setup().get();
		idle();
		return m;
	}

	/** The me tab once it has loaded the user's invite code from the server. */
	private static MainActivity meTabLoaded() {
		MainActivity m = meTab();
		Fragment f = m.getSupportFragmentManager().getFragments().get(0);
		TestSupport.waitUntil(() -> field(f, "yaoqingma") != null);
		return m;
	}

	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The text the list shows in its row at flat position i. */
	private static String row(ExpandableListView list, int i) {
		idle();
		TextView v = (TextView) list.getChildAt(i - list.getFirstVisiblePosition());
		return v == null ? null : v.getText().toString();
	}

	private static void tapRow(ExpandableListView list, int i) {
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T> T last(List<T> l) {
		return l.get(l.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(P + name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static Intent tapOn(Activity a, int id) {
		tap(a, id);
		return next(a);
	}

	private static Intent next(Activity a) {
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent i, String name) {
		assertEquals(P + name, i.getComponent().getClassName());
		return (T) Robolectric.buildActivity(activityClass(name), i).setup().get();
	}

	private static void assertMain(Intent i, int id) {
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
	}

	private static void waitToast(String text) {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the steps with the app pointed at a port where no server listens. */
	private static void serverDown(Runnable steps) {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.setProperty("xbgw.server", "127.0.0.1:" + port + ":" + port + ":" + port);
		try {
			steps.run();
		} finally {
			TestSupport.server();
		}
	}
}
