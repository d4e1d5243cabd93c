/*
 * Robolectric tests drive the help, feedback and invite-code screens against the XbgwServer that
 * TestSupport runs, mostly reaching them by taps on MainActivity's tab 4 and following each
 * started intent with open and next. setUp deletes the app database and clears the "info"
 * preferences, so every test starts logged out; loggedIn writes a login straight into those
 * preferences. The success paths check what the server recorded (feedback uploads, the invite
 * code, points). The error paths use serverDown or extras the server rejects, then check the toast
 * and that no screen was started. The row and tapRow helpers read and click the expandable list by
 * flat position.
 */
package com.cn.sollaza;

import static com.cn.sollaza.TestSupport.P;
import static com.cn.sollaza.TestSupport.activityClass;
import static com.cn.sollaza.TestSupport.assertMain;
import static com.cn.sollaza.TestSupport.call;
import static com.cn.sollaza.TestSupport.field;
import static com.cn.sollaza.TestSupport.idle;
import static com.cn.sollaza.TestSupport.info;
import static com.cn.sollaza.TestSupport.loggedIn;
import static com.cn.sollaza.TestSupport.meTab;
import static com.cn.sollaza.TestSupport.newPhone;
import static com.cn.sollaza.TestSupport.next;
import static com.cn.sollaza.TestSupport.open;
import static com.cn.sollaza.TestSupport.serverDown;
import static com.cn.sollaza.TestSupport.tap;
import static com.cn.sollaza.TestSupport.tapOn;
import static com.cn.sollaza.TestSupport.text;
import static com.cn.sollaza.TestSupport.type;
import static com.cn.sollaza.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Customer help, feedback, invite code and points, reached from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * One server is shared by every test in the JVM, so data from earlier tests stays; each test
	 * therefore works on a fresh phone from newPhone.
	 */
	private XbgwServer server;

	@Before
	public void setUp() {
		// server() points the app at the server through the xbgw.server property and creates the
		// picture dirs, which resetApp then empties; calling it first keeps that order.
		server = TestSupport.server();
		TestSupport.resetApp();
		// Removes any login a previous test saved; the not-logged-in check in
		// helpAndFeedbackWithTheServerDownOrNothingTyped relies on this.
		info().edit().clear().commit();
	}

	@Test
	public void helpQuestionsOpenToTheirAnswers() {
		// tapOn taps the me-tab entry and returns the intent it starts; open asserts the intent
		// names kefubangzhuActivity before building it.
		Activity kefu = open(tapOn(meTab(), R.id.kefubz1), "kefubangzhu.kefubangzhuActivity");
		ExpandableListView list = kefu.findViewById(R.id.expand_list_id);
		// The questions come from the server on another thread, so the test idles the looper until
		// row 0 shows the first question.
		TestSupport.waitUntil(() -> "如何注册账号？".equals(row(list, 0)));
		// Expanding group 0 puts its answer at flat position 1.
		tapRow(list, 0);
		assertEquals("在“我的”中点击注册，验证手机号后设置密码即可。", row(list, 1));
		// tapping the third question opens its answer and closes the first
		tapRow(list, 3);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(2));
		// With group 0 closed again, flat positions 0 to 2 are the first three questions and 3 is
		// the third question's answer.
		assertEquals("如何添加收货地址？", row(list, 2));
		assertEquals("在“我的”中进入“收货地址”，点击添加并填写收货人、电话和地址。", row(list, 3));
		// the older activity version shows the same questions
		Activity old = Robolectric.buildActivity(activityClass("kefubangzhu.ExpandableListviewActivity")).setup().get();
		ExpandableListView oldList = old.findViewById(R.id.expand_list_id);
		// This screen also loads asynchronously, so the test waits for it as well.
		TestSupport.waitUntil(() -> "如何注册账号？".equals(row(oldList, 0)));
		// back leads to the me tab
		assertMain(tapOn(kefu, R.id.fl_back), 4);
	}

	@Test
	public void feedbackReachesTheServer() {
		// The saved phone is what the upload must carry as its author.
		String phone = loggedIn(newPhone(), "abc123").phone;
		Activity up = open(tapOn(meTab(), R.id.yjfk), "yjfk.Uploadxinxi");
		type(up, R.id.et_yijian, "结算页面打不开");
		type(up, R.id.et_lianxi, "qq 12345");
		tap(up, R.id.bt_tijiao);
		// After a successful submit the screen returns to MainActivity on tab 4.
		assertMain(next(up), 4);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The server's feedback list keeps growing across tests, so this test's upload is the last
		// entry.
		XbgwServer.Upload sent = last(server.feedback());
		assertEquals("/XBGWServer/tupianServlet", sent.path);
		// The feedback travels in upload fields named for video data: author holds the phone,
		// introduce the text and source the contact.
		assertEquals(phone, sent.fields.get("video_author"));
		assertEquals("结算页面打不开", sent.fields.get("video_introduce"));
		assertEquals("qq 12345", sent.fields.get("video_source"));
	}

	@Test
	public void inviteCodeIsMadeAndEarnsPoints() {
		String phone = loggedIn(newPhone(), "abc123").phone;
		XbgwServer.User me = server.user(phone);
		// meTabLoaded waits until the fragment has its invite code from the server. For this new
		// user the tap opens fxjfmyyqmtsActivity; once the code exists, the same tap opens
		// fxjf5Activity.
		Intent toMake = tapOn(meTabLoaded(), R.id.fxjftext);
		assertEquals(String.valueOf(me.id), toMake.getStringExtra("id2"));
		Activity make = open(toMake, "fxjf.fxjfmyyqmtsActivity");
		// qudenglu asks the server to store the code, which must equal ShareCodeUtils.idToCode of
		// the user's id.
		tap(make, R.id.qudenglu);
		Activity made = open(next(make), "fxjf.fxjf6Activity");
		assertEquals("更新邀请码成功", ShadowToast.getTextOfLatestToast());
		String code = ShareCodeUtils.idToCode(me.id);
		assertEquals(code, server.user(phone).inviteCode);
		// A fresh code has earned 0 points.
		TestSupport.waitUntil(() -> "0".equals(text(made, R.id.tv_jifen)));
		assertEquals(code, text(made, R.id.tv_yqm));
		// a friend registers with the code: the points the server holds show on the me tab's screen
		call(h -> DataUtil.zhuce1(newPhone(), "abc123", code, h));
		Activity fxjf5 = open(tapOn(meTabLoaded(), R.id.fxjftext), "fxjf.fxjf5Activity");
		// The shown points must equal INVITE_POINTS, the amount the server credits for one
		// registration.
		TestSupport.waitUntil(() -> String.valueOf(XbgwServer.INVITE_POINTS).equals(text(fxjf5, R.id.tv_jifen)));
		assertEquals(code, text(fxjf5, R.id.tv_yqm));
		assertEquals(XbgwServer.INVITE_POINTS, server.user(phone).points);
	}

	// ------------------------------------------------------------------ error paths

	@Test
	public void helpAndFeedbackWithTheServerDownOrNothingTyped() {
		// serverDown points the app at a port that was free a moment ago, so connections fail; the
		// server is restored afterwards even if a step throws.
		serverDown(() -> {
			Activity kefu = Robolectric.buildActivity(activityClass("kefubangzhu.kefubangzhuActivity")).setup().get();
			waitToast("网络不通，请稍候再试-----好");
			// When the load fails, the list keeps its placeholder row.
			assertEquals("待提问", row(kefu.findViewById(R.id.expand_list_id), 0));
		});
		// not logged in: feedback asks to log in first
		Activity noUser = Robolectric.buildActivity(activityClass("yjfk.Uploadxinxi")).setup().get();
		// With no "user" in the preferences, Uploadxinxi starts yjfkdltsActivity at once.
		assertEquals(P + "yjfk.yjfkdltsActivity", next(noUser).getComponent().getClassName());
		loggedIn(newPhone(), "abc123");
		// Counting first lets the end of the test prove that neither rejected submit reached the
		// server.
		int before = server.feedback().size();
		Activity up = Robolectric.buildActivity(activityClass("yjfk.Uploadxinxi")).setup().get();
		// Text of only spaces counts as empty and is refused before any network call.
		type(up, R.id.et_yijian, "   ");
		tap(up, R.id.bt_tijiao);
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		type(up, R.id.et_yijian, "很好用");
		serverDown(() -> {
			tap(up, R.id.bt_tijiao);
			waitToast("提交失败，请检查网络");
		});
		// After the failure the button is usable again and no screen was started.
		assertTrue(up.findViewById(R.id.bt_tijiao).isEnabled());
		assertNull(shadowOf(up).getNextStartedActivity());
		assertEquals(before, server.feedback().size());
	}

	@Test
	public void inviteScreensRefusedByTheServer() {
		// GX_YQM for a user the server does not know
		Activity make = Robolectric.buildActivity(activityClass("fxjf.fxjfmyyqmtsActivity"),
				new Intent().putExtra("user2", newPhone()).putExtra("id2", "7")).setup().get();
		// The phone in user2 is unknown to the server, so the update is refused and the screen
		// stays.
		tap(make, R.id.qudenglu);
		waitToast("修改失败！！请检查网络");
		assertNull(shadowOf(make).getNextStartedActivity());
		// HD_JF with a code that is not the user's
		String phone = loggedIn(newPhone(), "abc123").phone;
		// yaoqingma3 carries a code that is not this user's, so the points request fails and
		// tv_jifen keeps "-".
		Activity fxjf5 = Robolectric.buildActivity(activityClass("fxjf.fxjf5Activity"),
				new Intent().putExtra("user3", phone).putExtra("yaoqingma3", "ZZZZZZ")).setup().get();
		waitToast("获得积分失败");
		assertEquals("-", text(fxjf5, R.id.tv_jifen));
		// the screen after the code is made, with the server down
		serverDown(() -> {
			// Built without extras; only the failure toast is checked.
			Robolectric.buildActivity(activityClass("fxjf.fxjf6Activity")).setup();
			waitToast("网络不通，请稍候再试");
		});
	}

	// ------------------------------------------------------------------ helpers

	/** The me tab once it has loaded the user's invite code from the server. */
	private static MainActivity meTabLoaded() {
		MainActivity m = meTab();
		// The first fragment is taken to be the me tab's; its private yaoqingma field is read by
		// reflection until the server's answer has set it.
		Fragment f = m.getSupportFragmentManager().getFragments().get(0);
		TestSupport.waitUntil(() -> field(f, "yaoqingma") != null);
		return m;
	}

	/** The text the list shows in its row at flat position i. */
	private static String row(ExpandableListView list, int i) {
		// Idling first lets pending adapter changes lay out. getChildAt counts only laid-out
		// children, so the flat position is shifted by the first visible one. null means the row
		// is not on screen, which keeps waitUntil polling.
		idle();
		TextView v = (TextView) list.getChildAt(i - list.getFirstVisiblePosition());
		return v == null ? null : v.getText().toString();
	}

	private static void tapRow(ExpandableListView list, int i) {
		// The flat position is passed both as the position and as the id.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		idle();
	}

	private static <T> T last(List<T> l) {
		// Throws when the list is empty, which happens only if nothing was recorded.
		return l.get(l.size() - 1);
	}
}
