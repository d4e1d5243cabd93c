/*
 * Shows the user's addresses as two-line rows (name and detail) in a SimpleAdapter. It uses the
 * same flow as the edit list: a worker thread fetches from the server and stores the rows through
 * DBUtil, then handler reads them back on the UI thread. Tapping a row puts its position in the
 * window title. A long press opens a two-entry context menu, and choosing an entry shows its id in
 * the title. The add button opens tianjiadizhi without waiting for a result.
 */
package com.cn.sollaza.tijiaodingdan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cn.sollaza.shouye.tianjiadizhi;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class shouhuodizhi extends Activity {
	Button tianjiaxindizhi;
	ListView list;
	/**
	 * Backing list of listItemAdapter; getDizhiByDataBase appends to it and does not clear it
	 * first.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter listItemAdapter;
	String name;
	public SharedPreferences sp1;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhuodizhi);

		sp1 = getSharedPreferences("info", MODE_PRIVATE);
		name = sp1.getString("user", null);

		tianjiaxindizhi = (Button) findViewById(R.id.tianjiaxindizhi);
		tianjiaxindizhi.setOnClickListener(new OnButtonClickListener());
		list = (ListView) findViewById(R.id.ListView01);
		// The fetch starts before the adapter exists. Handler messages are handled on the main
		// thread only after onCreate returns, so listItemAdapter is already set when
		// getDizhiByDataBase runs.
		getDizhiliebiao();
		listItemAdapter = new SimpleAdapter(this, listItem,// 数据源
				R.layout.shouhuodizhiitem,// ListItem的XML实现
				// 动态数组中与子项对应的键
				new String[] { "ItemTitle", "ItemText" },
				// 子项布局里面两个TextView的ID
				new int[] { R.id.ItemTitle, R.id.ItemText });
		// 添加并且显示
		list.setAdapter(listItemAdapter);
		// 添加点击
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				shouhuodizhi.this.setTitle("点击第" + arg2 + "个项目");
			}

		});

		// 添加长按点击
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("长按菜单-ContextMenu");
				menu.add(0, 0, 0, "弹出长按菜单0");
				menu.add(0, 1, 0, "弹出长按菜单1");

			}
		});

	}

	// 长按菜单响应函数
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is 0 or 1, matching the two menu.add calls above.
		setTitle("点击了长按菜单里面的第" + item.getItemId() + "个项目");
		return super.onContextItemSelected(item);
	}

	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tianjiaxindizhi) {
				Intent intent4 = new Intent();
				intent4.setClass(shouhuodizhi.this, tianjiadizhi.class);
				startActivity(intent4);
			}
		}
	}

	/**
	 * Runs on the UI thread; -1 shows the network error, and 2 loads the freshly stored rows into
	 * listItem.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(BaseApplication.getContext(),
						"网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
			} else if (msg.what == -2 && msg.what == 0) {
			} else if (msg.what == 2) {
				Toast.makeText(BaseApplication.getContext(), "网络已通-----好",
						Toast.LENGTH_SHORT).show();
				getDizhiByDataBase();
			}
		}
	};

	private void getDizhiByNet(int typeNum, String userId, int pageIndex,
			int lineSize) {
		// Builds the same marker-wrapped "user<->page<->size" request as the edit list and asks
		// for page 0 with size 3.
		String strSrc = "<#GET_DIZHI#>";
		String rstMesg = SocketUtil
				.sendAndGetMsg(strSrc + userId + "<->" + pageIndex + "<->"
						+ lineSize + strSrc);
		System.out.println(rstMesg);
		if (rstMesg.equals("fail")) {
			Message msg = handler.obtainMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		} else {
			List<String[]> listNewsData = SocketUtil.strToList(rstMesg);
			DBUtil.updateDizhi(listNewsData, userId, pageIndex, lineSize);
			Message msg = handler.obtainMessage();
			msg.what = 2;// 真正的结果
			handler.sendMessage(msg);
		}
	}

	private void getDizhiByDataBase() {
		List<String[]> listNews = DBUtil.getDizhi(name, 0, 3);
		for (int i = 0; i < listNews.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String[] newsInfo = listNews.get(i);
			// Only column 2 (shown as the title) and column 4 (shown as the text) are used; a row
			// shorter than 5 columns gets no ItemText.
			for (int cloumIndex = 0; cloumIndex < newsInfo.length; cloumIndex++) {
				if (cloumIndex == 2) {
					map.put("ItemTitle", newsInfo[cloumIndex]);
				} else if (cloumIndex == 4) {
					map.put("ItemText", newsInfo[cloumIndex]);
				}
			}
			listItem.add(map);
		}
		// Setting the adapter again makes the ListView show the rows just appended.
		list.setAdapter(listItemAdapter);
	}

	private void getDizhiliebiao() {
		// Keeps the socket call off the UI thread; the result returns through handler.
		new Thread() {
			public void run() {
				getDizhiByNet(1, name, 0, 3);
			}
		}.start();
	}
}
