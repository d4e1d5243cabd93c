/*
 * Lists the current user's addresses and lets a row be resent through genxindizhi. onCreate reads
 * the user from the "info" preferences and starts a worker that fetches rows over a socket, stores
 * them through DBUtil and posts what 2. handler then reads those rows back from the database,
 * builds the adapter and wires the row and row-button clicks, and the update reply goes to
 * handler1. The add button opens zaicitianjiadizhi with request 1, and a return with result code 2
 * reloads the list.
 */
package com.cn.sollaza.gwc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.sollaza.shouye.tianjiadizhitishi;
import com.cn.sollaza.shouye.zaicitianjiadizhi;
import com.cn.sollaza.tijiaodingdan.listadapter;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dizhixuanzeActivity extends BaseActivity {
	Button tianjiaxindizhi;
	String mima1;
	String mac1;
	String xiangxidizhi;
	String zongdizhi;
	String shoujihao;
	String xiangxidizhi2;
	String xiangxidizhi3;
	String zongdizhi2;
	String shouhuoren2;
	String diqu2;
	private List<Map<String, Object>> dataList;
	listadapter adapter;
	private ListView listView;
	Bundle resultBundle;
	public SharedPreferences sp;
	public SharedPreferences sp1;
	String name;
	String id;
	String moren = "0";
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dizhixuanze);
		sp1 = getSharedPreferences("info", MODE_PRIVATE);
		name = sp1.getString("user", null);
		listView = (ListView) findViewById(R.id.listview);
		
		tianjiaxindizhi = (Button) findViewById(R.id.tianjiaxindizhi);
		tianjiaxindizhi.setOnClickListener(new OnButtonClickListener());
		getDizhiliebiao();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is refetched only when the result code is 2 and the request was the add
		// button's 1; any other pair is ignored.
		switch (resultCode) {
		 
		case 2:
			if (requestCode == 1) {
				getDizhiliebiao();
			}
			break;
		 
	    }
	}
	
	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tianjiaxindizhi) {
				Intent intent = new Intent();
				intent.setClass(dizhixuanzeActivity.this, zaicitianjiadizhi.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * Replaces dataList with ten rows holding only title and content, e.g. i = 0 gives "android0"
	 * and "SimpleAdapter0"; such rows lack the id and title1 keys the row button reads.
	 */
	private void initDataList() {
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "android" + i);
			map.put("content", "SimpleAdapter" + i);
			dataList.add(map);
		}
	}
	
	/**
	 * Runs on the main thread, since it is made there with no looper argument: -1 shows a network
	 * toast, -2 does nothing, and 2 rebuilds the list from the database.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {

			if (msg.what == -1) {
				Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
				
			} else if (msg.what == -2) {
				
			} else if (msg.what == 2) {
				// The adapter is created inside getDizhiByDataBase, so that call must come before
				// the button listener is set. Otherwise adapter is null on the first load.
				getDizhiByDataBase();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						Toast.makeText(BaseApplication.getContext(), "Click item" + i, Toast.LENGTH_SHORT).show();
					}
				});
				adapter.setOnItemButtonClickListener(new listadapter.onItemButtonListener() {
					public void onButtonClick(int i) {

						// The row button resends the row with moren "1" through
						// genxindizhi. It reads the row's "title1", "diqu1", "xiangzhi" and
						// "shouji" keys, which are filled only when the row array is long enough.
						id = dataList.get(i).get("id").toString();

						sp = getSharedPreferences("info", MODE_PRIVATE);
						name = sp.getString("user", null);
						shouhuoren2=dataList.get(i).get("title1").toString() ;
						diqu2=dataList.get(i).get("diqu1").toString() ;
						xiangxidizhi2=dataList.get(i).get("xiangzhi").toString() ;
						zongdizhi2=diqu2+xiangxidizhi2;
						shoujihao=dataList.get(i).get("shouji").toString() ;
						moren="1";
						validateThread();
					}
				});
			}
		}
	};

	/**
	 * Replies to the row-button update: 25 shows msg and closes with result code 3, 28 opens
	 * tianjiadizhitishi and closes, 27 closes with result code 2 without a toast, and 23 only
	 * shows msg.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:
				resultBundle = msg.getData();
				String showmessage = resultBundle.getString("msg");
				Toast.makeText(dizhixuanzeActivity.this, showmessage, Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(3, intent);
				finish();
				break;
			case 28:
				resultBundle = msg.getData();
				String showmessage2 = resultBundle.getString("msg");
				Toast.makeText(dizhixuanzeActivity.this, showmessage2, Toast.LENGTH_LONG).show();

				Intent intent2 = new Intent();
				intent2.setClass(dizhixuanzeActivity.this, tianjiadizhitishi.class);
				startActivity(intent2);
				finish();
				break;
			case 27:
				resultBundle = msg.getData();
				resultBundle.getString("msg");
				Intent intent1 = new Intent();
				setResult(2, intent1);
				finish();
				break;
			case 23:
				resultBundle = msg.getData();
				String showmessage3 = resultBundle.getString("msg");
				Toast.makeText(dizhixuanzeActivity.this, showmessage3, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

 

	/**
	 * Runs on the worker thread. For user "u", start 0 and size 3 the key is
	 * "<#GET_DIZHI#>u<->0<->3<#GET_DIZHI#>"; only the exact reply "fail" counts as a network
	 * failure and posts -1.
	 */
	private void getDizhiByNet(int position, String name, int startid, int size) {
		// <#GET_DIZHI#>[用户名]<->[开始id]<->[尺寸]<#GET_DIZHI#>
		String flag = "<#GET_DIZHI#>";
		String key = flag + name + "<->" + startid + "<->" + size + flag;
		String result = SocketUtil.sendAndGetMsg(key);
		System.out.println(result);
		if (result.equals("fail")) {
			Message msg = handler.obtainMessage();
			 
			msg.what = -1;
			 
			handler.sendMessage(msg);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		// The rows are written before what 2 is posted, because the main thread rebuilds the list
		// by reading them back with getDizhi rather than from this parsed list.
		DBUtil.updateDizhi(listNewsData, name, startid, size);
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	private void getDizhiByDataBase() {
		List<String[]> dizhiList = DBUtil.getDizhi(name, 0, 3);
		dataList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < dizhiList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String[] str = dizhiList.get(i);
			// Columns map by index: 0 id, 1 dianhua, 2 title and title1, 3 diqu1, 4 xiangzhi, 5
			// content and content1, 6 shouji, 7 moren; anything past 7 is ignored, and a row of 5
			// columns gets keys only up to xiangzhi.
			for (int j = 0; j < str.length; j++) {

				switch (j) {
				case 0:
					map.put("id", str[j]);
					break;
				case 1:
					map.put("dianhua", str[j]);
					break;
				case 2:
					map.put("title", str[j]);
					map.put("title1", str[j]);
					break;
				case 3:
					map.put("diqu1", str[j]);
					break;
				case 4:
					map.put("xiangzhi", str[j]);
					break;
				case 5:
					map.put("content", str[j]);
					map.put("content1", str[j]);
					break;
				case 6:
					map.put("shouji", str[j]);
					break;
				case 7:
					map.put("moren", str[j]);
					break;
				}
			}
			dataList.add(map);
		}
		// Each load makes a new adapter over the new dataList, which the row-button handler also
		// indexes, so position i there matches the rows shown; handler sets the listeners again
		// after every load.
		adapter = new listadapter(dizhixuanzeActivity.this, dataList, R.layout.listitem1);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fetches start 0, size 3 on a new thread, the same range getDizhiByDataBase reads back, and
	 * keeps the socket call off the main thread.
	 */
	private void getDizhiliebiao() {
		new Thread() {
			public void run() {
				getDizhiByNet(1, name, 0, 3);
			}
		}.start();
	}
	
	/**
	 * Back always closes with result code 2 and an empty intent instead of the default cancelled
	 * result.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(2, intent);
		finish();
	}
	
	/**
	 * Sends the fields the row button just set; exceptions are caught and ignored, so a failure
	 * shows nothing and the screen stays open.
	 */
	public void validateThread() {
		new Thread() {
			public void run() {
				try {
					DataUtil.genxindizhi(id, name, shouhuoren2, diqu2, xiangxidizhi2, zongdizhi2, shoujihao, moren, handler1);
				} catch (Exception e) {

				}
			};
		}.start();
	}

	 
}
