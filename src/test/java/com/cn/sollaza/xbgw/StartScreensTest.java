package com.cn.sollaza.xbgw;

import static com.cn.sollaza.TestSupport.call;
import static com.cn.sollaza.TestSupport.saveLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cn.sollaza.TestSupport;
import com.cn.sollaza.shouye.tianjiadizhitishi;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment;
import com.cn.sollaza.xinxi.xinxiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The privacy consent (yszcjm) and MainActivity: its "id" extra, Back twice, the login check at start. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	XbgwServer server;

	@Before
	public void setUp() {
		// Each test gets a fresh server and a reset app.
		server = TestSupport.server();
		TestSupport.resetApp();
	}

	@Test
	public void consentLinksOpenTheAgreementsAndExitCloses() {
		yszcjm start = Robolectric.buildActivity(yszcjm.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
		Spanned text = (Spanned) tips.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// Exactly two links, in text order, so index i pairs with titles[i] and screens[i].
		assertEquals(2, links.length);
		String[] titles = { "《用户协议》", "《隐私政策》" };
		Class<?>[] screens = { TermsActivity.class, PrivacyPolicyActivity.class };
		for (int i = 0; i < 2; i++) {
			assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
			links[i].onClick(tips);
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			// substring(1, 5) drops the brackets: "《用户协议》" gives "用户协议".
			assertEquals(titles[i].substring(1, 5), ((TextView) page.findViewById(R.id.tv_agreement_title)).getText().toString());
		}

		dialog.findViewById(R.id.btn_exit).performClick();
		assertTrue(start.isFinishing());
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(start).getNextStartedActivity());
		// Exit still stores isFirstRun as true. The default false makes a missing key fail.
		assertTrue(start.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", false));
	}

	@Test
	public void idExtraOpensMessagesOrMe() {
		MainActivity two = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 2)).setup().get();
		assertTrue(two.getSupportFragmentManager().findFragmentById(R.id.content) instanceof xinxiFragment);
		// The selected tab's text is white (0xffffffff); the others stay 0xff7597b3.
		assertEquals(0xffffffff, two.secondText.getCurrentTextColor());
		assertEquals(0xff7597b3, two.firstText.getCurrentTextColor());
		MainActivity four = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 4)).setup().get();
		assertTrue(four.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FourthFragment);
		assertEquals(0xffffffff, four.fourthText.getCurrentTextColor());
	}

	@Test
	public void backTwiceClosesEveryRegisteredActivity() {
		// Another activity is started first so the test can show that the second Back closes it
		// too, not just MainActivity.
		Activity other = Robolectric.buildActivity(tianjiadizhitishi.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first Back only shows the toast and keeps the activity open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void loginCheckAtStartAsksTheServer() throws Exception {
		String phone = "13912340401";
		server.addUser(phone, "pw0401").token = "mac0401";
		// This address is what the check at start finds once the session is accepted.
		call(h -> DataUtil.tianjiadizhi(phone, "张三", "北京市", "一号", "北京市一号", phone, "0", h));
		saveLogin(phone, "pw0401", "mac0401");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> "123".equals(main.dizhi)); // session ok, then: has an address
		assertEquals(phone, main.user1);

		saveLogin(phone, "pw0401", "an-old-mac"); // another device logged in since
		MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the stale mac the check leaves user1 null.
		TestSupport.waitUntil(() -> stale.user1 == null);
	}
}
