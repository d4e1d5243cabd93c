/*
 * Drives the account screens end to end under Robolectric against the XbgwServer from TestSupport.
 * Each test types into fields, taps buttons, follows the next started Intent, and checks toasts,
 * the "info" preferences ("user", "mima", "mac") and the server's user records. setUp resets the
 * app and drops SMSSDK handlers, so every test starts logged out. The helpers verify and logIn
 * chain the SMS-code step and a login through dengluActivity, and the tests use fresh numbers from
 * newPhone.
 */
package com.cn.sollaza;

import static com.cn.sollaza.TestSupport.P;
import static com.cn.sollaza.TestSupport.activityClass;
import static com.cn.sollaza.TestSupport.assertMain;
import static com.cn.sollaza.TestSupport.info;
import static com.cn.sollaza.TestSupport.meTab;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.next;
import static com.cn.sollaza.TestSupport.open;
import static com.cn.sollaza.TestSupport.pause;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.tapOn;
import static com.cn.sollaza.TestSupport.type;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.cn.sollaza.denglu.dengluActivity;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.xbgw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, forgotten password, settings, log out, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Tests add users to this server and later read its records to see what the app sent.
	 */
	private XbgwServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.resetApp();
		// Drops the SMS event handlers that code screens from an earlier test registered, so their
		// events cannot reach this test's screens.
		SMSSDK.unregisterAllEventHandler();
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void logInFromTheMeTab() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		dengluActivity a = open(tapOn(meTab(), R.id.denglu), "denglu.dengluActivity");
		type(a, R.id.login_input_phone_et, phone);
		type(a, R.id.login_input_code_et, "abc123");
		tap(a, R.id.login_commit_btn);
		// A successful login leads to MainActivity, which assertMain checks against the value 1.
		assertMain(next(a), 1);
		assertEquals(phone, info().getString("user", null));
		assertEquals("abc123", info().getString("mima", null));
		// "mac" holds the token the server issued for this login, so later calls can be matched to
		// this device.
		assertEquals(server.user(phone).token, info().getString("mac", null));
		// the stored login goes into no backup
		assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
	}

	@Test
	public void eachLoginPromptLogsInAndGoesOn() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		// Each row holds the prompt screen, the login screen it opens, the screen reached after
		// login, and the expected "date" extra (null when there is none). For example, the quanbu
		// row expects dingdanfenlei with date "1".
		String[][] screens = {
				{ "dfhtuikuan.dfhdltsActivity", "dfhtuikuan.dfhdengluActivity", "dfhtuikuan.dfhtuikuanActivity", null },
				{ "dingdan.quanbu.qbdltsActivity", "dingdan.quanbu.qbdengluActivity", "dingdan.dingdanfenlei", "1" },
				{ "dingdan.weifukuan.wfkdltsActivity", "dingdan.weifukuan.wfkdengluActivity", "dingdan.dingdanfenlei", "2" },
				{ "dingdan.yifukuan.yfkdltsActivity", "dingdan.yifukuan.yfkdengluActivity", "dingdan.dingdanfenlei", "3" },
				{ "dingdan.yifahuo.yfhdltsActivity", "dingdan.yifahuo.yfhdengluActivity", "dingdan.dingdanfenlei", "4" },
				{ "shouhuodizhi.mydltsActivity", "shouhuodizhi.denglu1Activity", "shouhuodizhi.dzbjtjActivity", null },
				{ "fxjf.fxjfdltsActivity", "fxjf.fxjfdengluActivity", "fxjf.fxjfmyyqmtsActivity", null },
				{ "yjfk.yjfkdltsActivity", "yjfk.yjfkdengluActivity", "yjfk.Uploadxinxi", null },
				{ "shtuihuo.shthmydltsActivity", "shtuihuo.shthdengluActivity", "shtuihuo.shtuihuoActivity", null },
				{ "shouye.denglutishi2Activity", "shouye.denglu2Activity", "xbgw.MainActivity", null } };
		for (String[] s : screens) {
			// Clearing "info" before each row matters: a live session makes login answer "already
			// logged in" instead of going on, as the error-path test shows.
			info().edit().clear().commit();
			Activity prompt = Robolectric.buildActivity(activityClass(s[0])).setup().get();
			Activity login = open(tapOn(prompt, R.id.qudenglu), s[1]);
			type(login, R.id.login_input_phone_et, phone);
			type(login, R.id.login_input_code_et, "abc123");
			tap(login, R.id.login_commit_btn);
			Intent i = next(login);
			// The login screen's name is used as the assertion message, so a failure names the
			// row.
			assertEquals(s[1], P + s[2], i.getComponent().getClassName());
			assertEquals(s[1], s[3], i.getStringExtra("date"));
			assertEquals(s[1], server.user(phone).token, info().getString("mac", null));
			// Only the fxjf invite screen is also told the phone, through "user2".
			if (s[2].startsWith("fxjf")) {
				assertEquals(phone, i.getStringExtra("user2")); // the invite screen is told who logged in
			}
		}
	}

	@Test
	public void registerFromTheMeTab() {
		String phone = newPhone();
		Activity zhuce = open(tapOn(meTab(), R.id.zhuce1), "zhuce.zhuceActivity");
		// With the invite box left unticked, verification leads to szmmActivity.
		Activity szmm = open(verify(zhuce, phone), "zhuce.szmmActivity");
		type(szmm, R.id.mimaid, "abc123");
		tap(szmm, R.id.zhuce);
		// After registering, the app goes to zchdengluActivity, and logging in there leads on to
		// zchtjdz1Activity.
		Activity login = open(next(szmm), "zhuce.zchdengluActivity");
		assertEquals("abc123", server.user(phone).password);
		type(login, R.id.login_input_phone_et, phone);
		type(login, R.id.login_input_code_et, "abc123");
		tap(login, R.id.login_commit_btn);
		assertEquals(P + "zhuce.zchtjdz1Activity", next(login).getComponent().getClassName());
		assertEquals(phone, info().getString("user", null));
	}

	@Test
	public void registerWithAnInviteCode() {
		XbgwServer.User inviter = server.addUser(newPhone(), "abc123");
		// The invite code is "K" followed by the server id, so an id of 7 gives "K7".
		inviter.inviteCode = "K" + inviter.id;
		String phone = newPhone();
		Activity zhuce = Robolectric.buildActivity(activityClass("zhuce.zhuceActivity")).setup().get();
		CheckBox youyaoqingma = zhuce.findViewById(R.id.you_yaoqingma);
		assertEquals(View.VISIBLE, youyaoqingma.getVisibility());
		youyaoqingma.setChecked(true);
		Activity szmm1 = open(verify(zhuce, phone), "zhuce.szmm1Activity");
		type(szmm1, R.id.mimaid, "abc123");
		tap(szmm1, R.id.zhuce);
		// Once the box is ticked, an empty invite code is refused with a toast before anything is
		// sent.
		assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
		type(szmm1, R.id.yaoqingmashezhi, inviter.inviteCode);
		tap(szmm1, R.id.zhuce);
		assertEquals(P + "zhuce.zchdengluActivity", next(szmm1).getComponent().getClassName());
		assertEquals(inviter.inviteCode, server.user(phone).inviter);
		// One registration with the code raises the inviter's points to XbgwServer.INVITE_POINTS.
		assertEquals(XbgwServer.INVITE_POINTS, server.user(inviter.phone).points);
	}

	@Test
	public void registerFromTheNewLoginScreens() {
		String phone = newPhone();
		Activity qb = Robolectric.buildActivity(activityClass("dingdan.quanbu.qbdengluActivity")).setup().get();
		// zhuce_title opens the base LoginActivity itself, whose verified number goes to
		// hwshezhimima rather than to the zhuce password screens.
		Activity reg = open(tapOn(qb, R.id.zhuce_title), "wode.zhuce.LoginActivity");
		Activity mima = open(verify(reg, phone), "hwdxyz.hwshezhimima");
		type(mima, R.id.mimaid, "abc_123");
		tap(mima, R.id.zhuce);
		assertMain(next(mima), 4);
		assertEquals("注册成功，去登录", ShadowToast.getTextOfLatestToast());
		assertEquals("abc_123", server.user(phone).password);
	}

	@Test
	public void forgottenPassword() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		dengluActivity denglu = Robolectric.buildActivity(dengluActivity.class).setup().get();
		// On the login screen, login_request_code_btn opens password recovery, which reuses the
		// code layout under the title 找回密码.
		Activity zhmm = open(tapOn(denglu, R.id.login_request_code_btn), "wode.zhuce.zhaohuimima");
		assertEquals("找回密码", ((TextView) zhmm.findViewById(R.id.login_title)).getText().toString());
		Intent toNew = verify(zhmm, phone);
		assertEquals(phone, toNew.getStringExtra("dianhuahaoma"));
		Activity xin = open(toNew, "denglu.shezhixingmima");
		type(xin, R.id.mimaid, "new456");
		tap(xin, R.id.zhuce);
		assertMain(next(xin), 4);
		assertEquals("密码找回成功，去登录", ShadowToast.getTextOfLatestToast());
		assertEquals("new456", server.user(phone).password);
		// Logging in with the new password proves that the server stored it.
		logIn(phone, "new456");
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		Activity sz = open(tapOn(meTab(), R.id.shezhi), "shezhi.shezhiActivity");
		Activity gy = open(tapOn(sz, R.id.item_one), "shezhi.guanyuwomenActivity");
		// Tapping iv_one unfolds the hidden ll_hide section.
		tap(gy, R.id.iv_one);
		assertEquals(View.VISIBLE, gy.findViewById(R.id.ll_hide).getVisibility());
		// Only the started intent's class is checked here; Terms and PrivacyPolicy are never
		// built.
		assertEquals(P + "xbgw.TermsActivity", tapOn(sz, R.id.item_two).getComponent().getClassName());
		assertEquals(P + "xbgw.PrivacyPolicyActivity", tapOn(sz, R.id.item_fouth).getComponent().getClassName());
		// not logged in: no cancellation, nothing to log out
		tap(sz, R.id.item_five);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("尚未登录，不能执行注销账号操作", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// While logged out, cancelling the account shows only a dialog and starts nothing.
		assertNull(shadowOf(sz).getNextStartedActivity());
		tap(sz, R.id.tuichu_denglu);
		// Logging out while logged out still returns to main tab 1, with a toast.
		assertMain(next(sz), 1);
		assertEquals("尚未登录，无需退出登录!!", ShadowToast.getTextOfLatestToast());
		// logged in: the cancellation screen
		String phone = newPhone();
		server.addUser(phone, "abc123");
		logIn(phone, "abc123");
		// A fresh settings screen is built after logIn, and its cancel row now opens zxzhActivity.
		Activity sz2 = Robolectric.buildActivity(activityClass("shezhi.shezhiActivity")).setup().get();
		open(tapOn(sz2, R.id.item_five), "zhuxiao.zxzhActivity");
	}

	@Test
	public void logOut() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		logIn(phone, "abc123");
		Activity sz = open(tapOn(meTab(), R.id.shezhi), "shezhi.shezhiActivity");
		tap(sz, R.id.tuichu_denglu);
		assertMain(next(sz), 1);
		assertEquals("退出登录成功!!", ShadowToast.getTextOfLatestToast());
		assertNull(info().getString("user", null));
		// Logging out removes both the user and the password from "info".
		assertNull(info().getString("mima", null));
		// the me tab is logged out again: 登录 opens the login screen
		open(tapOn(meTab(), R.id.denglu), "denglu.dengluActivity");
	}

	@Test
	public void cancelTheAccount() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		logIn(phone, "abc123");
		Activity sz = Robolectric.buildActivity(activityClass("shezhi.shezhiActivity")).setup().get();
		Activity zx = open(tapOn(sz, R.id.item_five), "zhuxiao.zxzhActivity");
		tap(zx, R.id.rr_zhuxiao);
		assertMain(next(zx), 1);
		assertEquals("注销成功!!", ShadowToast.getTextOfLatestToast());
		assertNull(info().getString("user", null));
		// The server returns null once the account is deleted.
		assertNull(server.user(phone));
		// the phone can't log in any more, and can register again
		dengluActivity a = Robolectric.buildActivity(dengluActivity.class).setup().get();
		type(a, R.id.login_input_phone_et, phone);
		type(a, R.id.login_input_code_et, "abc123");
		tap(a, R.id.login_commit_btn);
		// A deleted account gets the same toast as a wrong password.
		waitToast("您输入的密码与用户名不符合！！！");
		Activity reg = Robolectric.buildActivity(activityClass("zhuce.zhuceActivity")).setup().get();
		// Verification reaching szmmActivity shows that the number counts as unregistered again.
		open(verify(reg, phone), "zhuce.szmmActivity");
	}

	// ------------------------------------------------------------------ error paths

	@Test
	public void logInRefusesEmptyFieldsWrongPasswordAndAServerDown() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		dengluActivity a = Robolectric.buildActivity(dengluActivity.class).setup().get();
		// The fields are checked in order: phone missing, then password missing, then a badly
		// formed number. Each toast is read at once, without waitToast.
		tap(a, R.id.login_commit_btn);
		assertEquals("请输入用户手机号!!!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_input_phone_et, phone);
		tap(a, R.id.login_commit_btn);
		assertEquals("请输入密码!!!", ShadowToast.getTextOfLatestToast());
		// Replaces the first two digits with "12", so 13800000000 would become 12800000000.
		type(a, R.id.login_input_phone_et, "12" + phone.substring(2));
		type(a, R.id.login_input_code_et, "abc123");
		tap(a, R.id.login_commit_btn);
		assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_input_phone_et, phone);
		type(a, R.id.login_input_code_et, "abc124");
		tap(a, R.id.login_commit_btn);
		// A wrong password needs the server's answer, so the toast is awaited.
		waitToast("您输入的密码与用户名不符合！！！");
		assertNull(info().getString("user", null));
		assertNull(shadowOf(a).getNextStartedActivity());
		// Inside serverDown the server cannot be reached; every login screen listed must toast,
		// start nothing and stay open.
		serverDown(() -> {
			// each login screen says the network is down and stays, for the user to try again
			type(a, R.id.login_input_code_et, "abc123");
			tap(a, R.id.login_commit_btn);
			waitToast("网络未连接，请检查您的网络后重新登陆");
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
			String[] others = { "zhuce.zchdengluActivity", "dingdan.weifukuan.wfkdengluActivity",
					"dingdan.yifukuan.yfkdengluActivity", "dingdan.yifahuo.yfhdengluActivity", "dingdan.quanbu.qbdengluActivity",
					"dfhtuikuan.dfhdengluActivity", "shouhuodizhi.denglu1Activity", "shouye.denglu2Activity",
					"fxjf.fxjfdengluActivity", "yjfk.yjfkdengluActivity", "shtuihuo.shthdengluActivity" };
			for (String s : others) {
				Activity login = Robolectric.buildActivity(activityClass(s)).setup().get();
				type(login, R.id.login_input_phone_et, phone);
				type(login, R.id.login_input_code_et, "abc123");
				// The reset keeps waitToast from being satisfied by the previous screen's
				// identical toast.
				ShadowToast.reset();
				tap(login, R.id.login_commit_btn);
				waitToast("网络未连接，请检查您的网络后重新登陆");
				assertNull(s, shadowOf(login).getNextStartedActivity());
				assertFalse(s, login.isFinishing());
			}
			// so does the login check before buying
			ShadowToast.reset();
			// dizhijiemian, started with a "data1" pair, checks the login as it opens and toasts
			// the same network message.
			Robolectric.buildActivity(activityClass("shouye.dizhijiemian"),
					new Intent().putExtra("data1", new String[] { "2", "香蕉" })).setup();
			waitToast("网络未连接，请检查您的网络后重新登陆");
		});
		assertNull(info().getString("user", null));
		// a device with a live session is told so instead of logging in again
		logIn(phone, "abc123");
		dengluActivity b = Robolectric.buildActivity(dengluActivity.class).setup().get();
		type(b, R.id.login_input_phone_et, phone);
		type(b, R.id.login_input_code_et, "abc123");
		tap(b, R.id.login_commit_btn);
		assertMain(next(b), 1);
		assertEquals("你已经登录，不需再次登录!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeScreensRefuseWrongNumbersAndWrongCodes() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		// registering a registered number: no code is sent
		Activity reg = Robolectric.buildActivity(activityClass("zhuce.zhuceActivity")).setup().get();
		type(reg, R.id.login_input_phone_et, phone);
		tap(reg, R.id.login_request_code_btn);
		waitToast("该手机号已经被注册!!");
		// sentCode with "86" returns null when no code was sent to that number.
		assertNull(SMSSDK.sentCode("86", phone));
		// recovering an unknown number: no code either
		String stranger = newPhone();
		Activity zhmm = Robolectric.buildActivity(activityClass("wode.zhuce.zhaohuimima")).setup().get();
		type(zhmm, R.id.login_input_phone_et, stranger);
		tap(zhmm, R.id.login_request_code_btn);
		waitToast("该手机号没经被注册过，不能执行找回密码!!");
		assertNull(SMSSDK.sentCode("86", stranger));
		// a wrong code goes nowhere; a code never sent neither
		type(zhmm, R.id.login_input_phone_et, phone);
		tap(zhmm, R.id.login_request_code_btn);
		TestSupport.waitUntil(() -> SMSSDK.sentCode("86", phone) != null);
		String code = SMSSDK.sentCode("86", phone);
		// Picks a code that must differ from the one sent: "0001" if "0000" was sent, otherwise
		// "0000".
		type(zhmm, R.id.login_input_code_et, code.equals("0000") ? "0001" : "0000");
		tap(zhmm, R.id.login_commit_btn);
		waitToast("验证码错误");
		type(reg, R.id.login_input_phone_et, stranger);
		// This code was sent for another number, so the registration screen must refuse it for
		// stranger.
		type(reg, R.id.login_input_code_et, code);
		// The reset makes waitToast wait for this screen's toast rather than zhmm's identical one.
		ShadowToast.reset();
		tap(reg, R.id.login_commit_btn);
		waitToast("验证码错误");
		assertNull(shadowOf(zhmm).getNextStartedActivity());
		assertNull(shadowOf(reg).getNextStartedActivity());
		// a weak password is refused before the server is asked
		Activity szmm = Robolectric.buildActivity(activityClass("zhuce.szmmActivity"),
				new Intent().putExtra("dianhuahaoma", stranger)).setup().get();
		type(szmm, R.id.mimaid, "123456");
		tap(szmm, R.id.zhuce);
		// The toast is read at once, and 481 later shows that no account was made for stranger.
		assertEquals("密码较弱", ShadowToast.getTextOfLatestToast());
		// with the server down no code is sent
		String other = newPhone();
		serverDown(() -> {
			type(reg, R.id.login_input_phone_et, other);
			tap(reg, R.id.login_request_code_btn);
			// pause gives the request time to fail while the server is still down.
			pause();
		});
		assertNull(SMSSDK.sentCode("86", other));
		assertNull(server.user(stranger));
	}

	@Test
	public void logOutAndCancelWhenTheSessionIsGoneOrTheServerDown() {
		String phone = newPhone();
		server.addUser(phone, "abc123");
		logIn(phone, "abc123");
		Activity zx = Robolectric.buildActivity(activityClass("zhuxiao.zxzhActivity")).setup().get();
		Activity sz = Robolectric.buildActivity(activityClass("shezhi.shezhiActivity")).setup().get();
		serverDown(() -> {
			tap(zx, R.id.rr_zhuxiao);
			waitToast("网络未连接，请检查您的网络后重新注销");
			assertNull(shadowOf(zx).getNextStartedActivity());
			tap(sz, R.id.tuichu_denglu);
			// Logging out with the server down still goes to main tab 1 with the network toast,
			// and 500 shows the local login is kept.
			assertMain(next(sz), 1);
			assertEquals("网络未连接，请检查您的网络后重新登陆", ShadowToast.getTextOfLatestToast());
		});
		assertNotNull(server.user(phone));
		assertEquals(phone, info().getString("user", null));
		// logged in on another device: cancelling here is refused, logging out says so and forgets the login
		server.user(phone).token = "another-device";
		tap(zx, R.id.rr_zhuxiao);
		// With a stale token, cancelling is refused and the account survives.
		waitToast("网络故障，注销失败!!");
		assertNotNull(server.user(phone));
		Activity sz2 = Robolectric.buildActivity(activityClass("shezhi.shezhiActivity")).setup().get();
		tap(sz2, R.id.tuichu_denglu);
		assertMain(next(sz2), 1);
		assertEquals("你的账号在其他设备登录，需重新登录!!", ShadowToast.getTextOfLatestToast());
		// Logging out with a stale token still clears the local login.
		assertNull(info().getString("user", null));
	}

	// ------------------------------------------------------------------ helpers

	/** Types the phone on a code screen, asks for the code, types the code the SMS brought and goes on. */
	private Intent verify(Activity a, String phone) {
		type(a, R.id.login_input_phone_et, phone);
		tap(a, R.id.login_request_code_btn);
		// The code request is asynchronous, so this polls until a code is recorded for "86" and
		// the phone.
		TestSupport.waitUntil(() -> SMSSDK.sentCode("86", phone) != null);
		type(a, R.id.login_input_code_et, SMSSDK.sentCode("86", phone));
		tap(a, R.id.login_commit_btn);
		Intent i = next(a);
		// Every verification hands the number on as "dianhuahaoma".
		assertEquals(phone, i.getStringExtra("dianhuahaoma"));
		return i;
	}

	/**
	 * Logs in through a fresh dengluActivity and asserts the main screen and the stored user,
	 * leaving a session for the caller.
	 */
	private void logIn(String phone, String password) {
		dengluActivity a = Robolectric.buildActivity(dengluActivity.class).setup().get();
		type(a, R.id.login_input_phone_et, phone);
		type(a, R.id.login_input_code_et, password);
		tap(a, R.id.login_commit_btn);
		assertMain(next(a), 1);
		assertEquals(phone, info().getString("user", null));
	}
}
