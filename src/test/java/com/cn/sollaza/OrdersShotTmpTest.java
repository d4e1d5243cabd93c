package com.cn.sollaza;

import android.content.Intent;
import com.cn.sollaza.dfhtuikuan.dfhtuikuanActivity;
import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.dingdan.weifukuan.dingdanquzhifu;
import com.cn.sollaza.shtuihuo.shtuihuoActivity;
import com.cn.sollaza.stubserver.XbgwServer;
import com.cn.sollaza.util.SocketUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersShotTmpTest {
	@Test
	public void shots() throws Exception {
		XbgwServer server = TestSupport.server();
		TestSupport.resetApp();
		String phone = "13611112222";
		server.addUser(phone, "pw").token = "t";
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("user", phone).commit();
		String[] nos = new String[3];
		for (int i = 0; i < 3; i++) {
			nos[i] = "2024050" + i + phone;
			String[] f = { phone, nos[i], "张三", "北京市朝阳路1号", "13900000000", "x", "x", "25", "2", "50", "", "否", "否", "" + (i + 1), "2024年05月0" + (i + 1) + "日 10:00:00" };
			SocketUtil.ConnectSevert("XZ_DINGDAN" + String.join("XZ_DINGDAN", f));
		}
		server.markPaid(nos[1]);
		server.markPaid(nos[2]);
		server.advanceRefund(nos[2]);
		dingdanfenlei a = Robolectric.buildActivity(dingdanfenlei.class, new Intent().putExtra("date", "1")).setup().visible().get();
		Thread.sleep(2000);
		AppStartTest.shot(a, null, "orders_all");
		dfhtuikuanActivity r = Robolectric.buildActivity(dfhtuikuanActivity.class).setup().visible().get();
		Thread.sleep(2000);
		AppStartTest.shot(r, null, "orders_refund");
		dingdanquzhifu p = Robolectric.buildActivity(dingdanquzhifu.class, new Intent().putExtra("data", nos[0])).setup().visible().get();
		Thread.sleep(1000);
		AppStartTest.shot(p, null, "orders_pay");
		shtuihuoActivity s = Robolectric.buildActivity(shtuihuoActivity.class).setup().visible().get();
		AppStartTest.shot(s, null, "orders_return");
		dingdanfenlei e = Robolectric.buildActivity(dingdanfenlei.class, new Intent().putExtra("date", "4")).setup().visible().get();
		Thread.sleep(1000);
		AppStartTest.shot(e, null, "orders_empty");
	}
}
