/*
 * Shows the signed-in user's delivery addresses and lets them add or edit one. getDizhiliebiao
 * asks the server on a worker thread, and getDizhiByNet stores the reply through DBUtil, then
 * posts message 2 to handler. On the UI thread, handler reads the stored rows back with
 * getDizhiByDataBase, builds a new listadapter and attaches the row and button listeners. The add
 * and edit screens are opened with request code 1, and a returned result code 2 starts the whole
 * fetch again.
 */
package com.cn.sollaza.tijiaodingdan;

import android.app.Activity;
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

import com.cn.sollaza.shouye.tianjiadizhi;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class listmain extends Activity {
	Button tianjiaxindizhi;
	private ListView listView;
	/**
	 * One map per address row, rebuilt on each refresh; the row button listener indexes into it by
	 * the same position the adapter shows.
	 */
	private List<Map<String, Object>> dataList;
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	listadapter adapter;
	String name;
	public SharedPreferences sp1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmain);

		sp1 = getSharedPreferences("info", MODE_PRIVATE);
		// Key of the signed-in user, sent to the server and used for the database query; null when
		// nothing is saved under "user".
		name = sp1.getString("user", null);

		listView = (ListView) findViewById(R.id.listview);
		tianjiaxindizhi = (Button) findViewById(R.id.tianjiaxindizhi);
		tianjiaxindizhi.setOnClickListener(new OnButtonClickListener());
		getDizhiliebiao();
	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; -1 reports a failed
	 * request and 2 means the database now holds fresh rows.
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
				// This must run before the button listener is attached, because it creates the
				// adapter that the listener is set on.
				getDizhiByDataBase();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Toast.makeText(BaseApplication.getContext(),
								"Click item" + arg2, Toast.LENGTH_SHORT).show();
					}
				});
				// The row button hands every field of row i to the edit screen
				// under request code 1; every key must be in the row map or toString throws on
				// null.
				adapter.setOnItemButtonClickListener(new listadapter.onItemButtonListener() {
					public void onButtonClick(int i) {
						Intent intent4 = new Intent();  
			            intent4.putExtra("id",dataList.get(i).get("id").toString());
			            intent4.putExtra("dianhua",dataList.get(i).get("dianhua").toString());
			            intent4.putExtra("title1",dataList.get(i).get("title1").toString());
			            intent4.putExtra("diqu1",dataList.get(i).get("diqu1").toString());
			            intent4.putExtra("xiangzhi",dataList.get(i).get("xiangzhi").toString());
			            intent4.putExtra("content1",dataList.get(i).get("content1").toString());
			            intent4.putExtra("shouji",dataList.get(i).get("shouji").toString());
			            intent4.putExtra("moren",dataList.get(i).get("moren").toString());
			            intent4.setClass(listmain.this,dizhibianji.class);
			            startActivityForResult(intent4,1); 		
					}
					
				});
			}
		}

	};

	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tianjiaxindizhi) {
				Intent intent4 = new Intent();  
	            intent4.setClass(listmain.this, tianjiadizhi.class);  
	            startActivityForResult(intent4,1); 
			}
		}
	}
	
	 /**
	  * Only a screen started here with request code 1 that answers with result code 2 triggers a
	  * reload; any other result leaves the list as it is.
	  */
	 protected void onActivityResult(int requestCode,int resultCode,Intent data){
	        super.onActivityResult(requestCode, resultCode, data);
	        if(resultCode==2&&requestCode==1){
	        	getDizhiliebiao();}
	    }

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
	 * Runs on the worker thread. The request puts "user<->page<->size" between two copies of the
	 * same marker, e.g. user "a", page 0, size 3 gives "<#GET_DIZHI#>a<->0<->3<#GET_DIZHI#>". A
	 * "fail" reply posts -1; any other reply is parsed, written to the database, and then 2 is
	 * posted.
	 */
	private void getDizhiByNet(int typeNum, String userId, int pageIndex,
			int lineSize) {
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
		// Reads the same page (start 0, size 3) that getDizhiliebiao asked the server for.
		List<String[]> listNews = DBUtil.getDizhi(name, 0, 3);
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listNews.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String[] newsInfo = listNews.get(i);
			// Columns map by position: 0 id, 1 dianhua, 2 title, 3 diqu1, 4 xiangzhi, 5 content, 6
			// shouji, 7 moren. Columns 2 and 5 are also copied to title1 and content1. A row with
			// fewer than 8 columns leaves the later keys out.
			for (int cloumIndex = 0; cloumIndex < newsInfo.length; cloumIndex++) {
				if (cloumIndex == 0) {
					map.put("id", newsInfo[cloumIndex]);
				} else if (cloumIndex == 1) {
					map.put("dianhua", newsInfo[cloumIndex]);
				} else if (cloumIndex == 2) {
					map.put("title", newsInfo[cloumIndex]);
					map.put("title1", newsInfo[cloumIndex]);
				} else if (cloumIndex == 3) {
					map.put("diqu1", newsInfo[cloumIndex]);
				} else if (cloumIndex == 4) {
					map.put("xiangzhi", newsInfo[cloumIndex]);
				} else if (cloumIndex == 5) {
					map.put("content", newsInfo[cloumIndex]);
					map.put("content1", newsInfo[cloumIndex]);
				} else if (cloumIndex == 6) {
					map.put("shouji", newsInfo[cloumIndex]);
				} else if (cloumIndex == 7) {
					map.put("moren", newsInfo[cloumIndex]);
				}
			}
			dataList.add(map);
		}
		// A new adapter is made on each refresh, so the row button listener has to be set again
		// after every call, as handler does.
		adapter = new listadapter(this, dataList, R.layout.listitem);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The socket call runs on its own thread, and its result comes back only through handler.
	 */
	private void getDizhiliebiao() {
		new Thread() {
			public void run() {
				getDizhiByNet(1, name, 0, 3);
			}
		}.start();
	}
	@Override  
    public void onBackPressed() {  
        Toast.makeText(this, "你点击了返回按钮", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();  
        // Result code 2 matches the convention onActivityResult checks here, so a caller that
        // follows it reloads its data.
        setResult(2,intent);
        finish();
    }  
}
