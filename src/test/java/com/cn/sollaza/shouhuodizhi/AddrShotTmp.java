package com.cn.sollaza.shouhuodizhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.sollaza.TestSupport;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddrShotTmp {
	@Test
	public void shots() throws Exception {
		TestSupport.server(); TestSupport.resetApp();
		String phone = "13612345678";
		TestSupport.server().addUser(phone, "pw");
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("user", phone).commit();
		String k = "XZ_DIZHI";
		SocketUtil.ConnectSevert(k + phone + k + "张三" + k + "北京市海淀区" + k + "中关村1号" + k + "北京市海淀区中关村1号" + k + "13800000000" + k + "1");
		dzbjtjActivity list = Robolectric.buildActivity(dzbjtjActivity.class).setup().visible().get();
		ListView lv = list.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		shot(list.getWindow().getDecorView(), "addr_list");
		tjshdzActivity form = Robolectric.buildActivity(tjshdzActivity.class).setup().visible().get();
		shot(form.getWindow().getDecorView(), "addr_form");
		form.findViewById(R.id.tvAddress).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView pl = p.getContentView().findViewById(R.id.apv_list);
		pl.performItemClick(null, 3, 3);
		pl.performItemClick(null, 0, 0);
		shot(p.getContentView(), "addr_picker");
	}
	static void shot(View root, String name) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int w = 480, h = 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp); c.drawColor(0xFFFFFFFF);
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h); root.draw(c);
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/" + name + ".png"))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
}
