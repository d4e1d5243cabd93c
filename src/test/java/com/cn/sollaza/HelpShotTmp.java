package com.cn.sollaza;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpShotTmp {
	@Test
	public void shots() throws Exception {
		TestSupport.server();
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("user", "13700000001").commit();
		Activity k = Robolectric.buildActivity(com.cn.sollaza.kefubangzhu.kefubangzhuActivity.class).setup().get();
		ExpandableListView l = k.findViewById(R.id.expand_list_id);
		TestSupport.waitUntil(() -> l.getChildAt(0) != null && "如何注册账号？".equals(((TextView) l.getChildAt(0)).getText().toString()));
		l.performItemClick(l.getChildAt(3), 3, 3);
		AppStartTest.shot(k, null, "help_kefu");
		AppStartTest.shot(Robolectric.buildActivity(com.cn.sollaza.yjfk.Uploadxinxi.class).setup().get(), null, "help_yjfk");
		Activity f = Robolectric.buildActivity(com.cn.sollaza.fxjf.fxjf5Activity.class, new Intent().putExtra("user3", "x").putExtra("yaoqingma3", "W3EO7K")).setup().get();
		AppStartTest.shot(f, null, "help_fxjf5");
		AppStartTest.shot(Robolectric.buildActivity(com.cn.sollaza.fxjf.fxjfmyyqmtsActivity.class, new Intent().putExtra("user2", "x").putExtra("id2", "5")).setup().get(), null, "help_myyqm");
	}
}
