package com.cn.sollaza.wode;

import static com.cn.sollaza.TestSupport.saveLogin;
import static com.cn.sollaza.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cn.sollaza.TestSupport;
import com.cn.sollaza.denglu.dengluActivity;
import com.cn.sollaza.dfhtuikuan.dfhdltsActivity;
import com.cn.sollaza.dfhtuikuan.dfhtuikuanActivity;
import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.dingdan.quanbu.qbdltsActivity;
import com.cn.sollaza.dingdan.weifukuan.wfkdltsActivity;
import com.cn.sollaza.dingdan.yifahuo.yfhdltsActivity;
import com.cn.sollaza.dingdan.yifukuan.yfkdltsActivity;
import com.cn.sollaza.fxjf.fxjfdltsActivity;
import com.cn.sollaza.fxjf.fxjfmyyqmtsActivity;
import com.cn.sollaza.kefubangzhu.kefubangzhuActivity;
import com.cn.sollaza.shezhi.shezhiActivity;
import com.cn.sollaza.shouhuodizhi.dzbjtjActivity;
import com.cn.sollaza.shouhuodizhi.mydltsActivity;
import com.cn.sollaza.shtuihuo.shthmydltsActivity;
import com.cn.sollaza.shtuihuo.shtuihuoActivity;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.yjfk.Uploadxinxi;
import com.cn.sollaza.yjfk.yjfkdltsActivity;
import com.cn.sollaza.zhuce.zhuceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The me tab: each entry (text and icon) opens its screen, a login prompt while no one is logged in. */
@RunWith(RobolectricTestRunner.class)
public class FourthFragmentTest {

	/**
	 * Extra "id" 4 makes MainActivity show the me tab in R.id.content; the cast fails if any other
	 * fragment is there.
	 */
	static FourthFragment meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 4)).setup().get();
		return (FourthFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Taps each view and checks the screen it starts; returns the last intent. */
	static Intent opens(FourthFragment tab, Class<?> screen, int... ids) {
		// With no ids the loop never runs and null is returned.
		Intent next = null;
		for (int id : ids) {
			View v = tab.getView().findViewById(id);
			tap(v);
			// getNextStartedActivity takes the intent off the queue, so each tap is checked
			// against its own intent. A tap that starts nothing gives null, and the next line then
			// throws NullPointerException.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screen.getName(), next.getComponent().getClassName());
		}
		// Only the last tap's intent comes back, so callers checking extras see the icon's intent,
		// not the text's.
		return next;
	}

	@Test
	public void withNoOneLoggedInEntriesOpenTheLoginPrompts() {
		TestSupport.server();
		TestSupport.resetApp();
		// There is no saveLogin call before the tab is built, so every entry takes its logged-out
		// branch.
		FourthFragment tab = meTab();
		opens(tab, dengluActivity.class, R.id.denglu);
		opens(tab, zhuceActivity.class, R.id.zhuce1);
		opens(tab, qbdltsActivity.class, R.id.qbdd, R.id.qbdd_image);
		opens(tab, wfkdltsActivity.class, R.id.wfk, R.id.wfkimage);
		opens(tab, yfkdltsActivity.class, R.id.dfh, R.id.dfhimage);
		opens(tab, yfhdltsActivity.class, R.id.yfh, R.id.yfhimage);
		opens(tab, mydltsActivity.class, R.id.shouhuodizhi, R.id.shdzimage);
		opens(tab, dfhdltsActivity.class, R.id.dfhtuikuan, R.id.dfhtkimage);
		opens(tab, shthmydltsActivity.class, R.id.shtuikuan, R.id.shtkimage);
		opens(tab, kefubangzhuActivity.class, R.id.kefubz1, R.id.kefubzimage);
		opens(tab, yjfkdltsActivity.class, R.id.yjfk, R.id.yjfkimage);
		opens(tab, fxjfdltsActivity.class, R.id.fxjftext, R.id.fxjfimage);
		opens(tab, shezhiActivity.class, R.id.shezhi, R.id.shezhiimage);
	}

	@Test
	public void whenLoggedInEntriesOpenTheRealScreens() {
		String phone = "13912340402";
		// The server's token equals the mac saved below. MainActivity's check at start accepts
		// only this pairing; StartScreensTest shows that an old mac leaves no user.
		TestSupport.server().addUser(phone, "pw0402").token = "mac0402";
		TestSupport.resetApp();
		saveLogin(phone, "pw0402", "mac0402");
		FourthFragment tab = meTab();
		// Tapping before biaozhi turns "2" would still go to the login prompts, so the taps wait
		// for it.
		TestSupport.waitUntil(() -> "2".equals(tab.biaozhi)); // the user's data (GET_USER_XX) came
		tab.getView().findViewById(R.id.denglu).performClick();
		assertEquals("你已经登录，无需登录", ShadowToast.getTextOfLatestToast());
		// All four order entries open dingdanfenlei. They differ only in the "date" extra, "1" to
		// "4" in the order of the orders array.
		String[] dates = { "1", "2", "3", "4" };
		int[][] orders = { { R.id.qbdd, R.id.qbdd_image }, { R.id.wfk, R.id.wfkimage }, { R.id.dfh, R.id.dfhimage },
				{ R.id.yfh, R.id.yfhimage } };
		for (int i = 0; i < 4; i++) {
			assertEquals(dates[i], opens(tab, dingdanfenlei.class, orders[i]).getStringExtra("date"));
		}
		opens(tab, dzbjtjActivity.class, R.id.shouhuodizhi, R.id.shdzimage);
		opens(tab, dfhtuikuanActivity.class, R.id.dfhtuikuan, R.id.dfhtkimage);
		opens(tab, shtuihuoActivity.class, R.id.shtuikuan, R.id.shtkimage);
		opens(tab, Uploadxinxi.class, R.id.yjfk, R.id.yjfkimage);
		Intent share = opens(tab, fxjfmyyqmtsActivity.class, R.id.fxjftext, R.id.fxjfimage); // no invite code yet
		assertEquals(phone, share.getStringExtra("user2"));
	}

	@Test
	public void sharePointsWithoutTheUsersDataSaysSoAndOpensNothing() {
		TestSupport.server();
		TestSupport.resetApp();
		// The login is stored but the server is down, so the check at start cannot succeed.
		saveLogin(TestSupport.newPhone(), "pw0403", "mac0403");
		TestSupport.serverDown(() -> {
			FourthFragment tab = meTab();
			TestSupport.pause(); // the login check failed: the user's data never comes
			// Intents started while the activity was set up are dropped, so the null check below
			// sees only what the tap started.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			for (int id : new int[] { R.id.fxjftext, R.id.fxjfimage }) {
				// Reset for each tap; otherwise the first tap's toast would pass for the second.
				ShadowToast.reset();
				tap(tab.getView().findViewById(id));
				assertEquals("网络不通，请稍候再试", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
		});
	}

	@Test
	public void ceshiScreenWithAStoredLoginSaysTheCheckFailedAndNothingElse() {
		TestSupport.server();
		TestSupport.resetApp();
		saveLogin(TestSupport.newPhone(), "pw0404", "mac0404");
		TestSupport.serverDown(() -> {
			ceshiActivity ceshi = Robolectric.buildActivity(ceshiActivity.class).setup().get();
			// The toast is awaited before reading the label, so the check at start has finished
			// when the label is read.
			TestSupport.waitToast("网络未连接，请检查您的网络后重新登陆");
			assertEquals("已登录", TestSupport.text(ceshi, R.id.denglu));
			assertEquals(1, ShadowToast.shownToastCount()); // no "not logged in" beside it
		});
	}

	@Test
	public void olderMeFragmentsLeftBeforeTheReplyTakeItQuietly() {
		XbgwServer server = TestSupport.server();
		TestSupport.resetApp();
		String phone = TestSupport.newPhone();
		server.addUser(phone, "abc123");
		// A bare FragmentActivity hosts the fragment alone, with no MainActivity around it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		FourthFragment1 login = new FourthFragment1();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
		((TextView) host.findViewById(R.id.login_input_phone_et)).setText(phone);
		((TextView) host.findViewById(R.id.login_input_code_et)).setText("abc123");
		host.findViewById(R.id.login_commit_btn).performClick();
		// The fragment is removed right after the click, before the server replies.
		host.getSupportFragmentManager().beginTransaction().remove(login).commitNow();
		// A token on the server shows the login request arrived, so a reply is on its way.
		TestSupport.waitUntil(() -> server.user(phone).token != null);
		TestSupport.pause(); // the login's reply comes to the detached fragment

		TestSupport.loggedIn(TestSupport.newPhone(), "abc123");
		FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		FiveFragment logout = new FiveFragment();
		host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, logout).commitNow();
		host2.findViewById(R.id.zhuxiao).performClick();
		host2.getSupportFragmentManager().beginTransaction().remove(logout).commitNow();
		TestSupport.pause(); // and the logout's
		// The test passes only if neither late reply throws or finishes its host.
		assertFalse(host.isFinishing() || host2.isFinishing());
	}
}
