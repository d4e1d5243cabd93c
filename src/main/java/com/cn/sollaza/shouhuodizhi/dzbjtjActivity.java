/*
 * Shows the signed-in user's saved delivery addresses and opens screens that add or edit one.
 * onCreate reads the user key from the "info" preferences and starts a worker thread. That thread
 * asks the socket server for the list, hands the parsed rows to DBUtil and posts message 2 to the
 * main-thread handler. The handler rebuilds the list from the local database and wires the per-row
 * edit button. Both child screens are opened with request code 1, and when one returns result code
 * 2 the list is fetched again.
 */
package com.cn.sollaza.shouhuodizhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.sollaza.tijiaodingdan.listadapter;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dzbjtjActivity extends BaseActivity{
    ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
    listadapter adapter;
    private ListView listView;
	/**
	 * Rows built by getDizhiByDataBase, one map per stored address; the edit callback indexes it
	 * by adapter position, so it must be the same list the current adapter was built from.
	 */
	private List<Map<String, Object>> dataList;
	public SharedPreferences sp1;
	/**
	 * User key read from preferences in onCreate; it is null when nothing is stored under "user",
	 * and it is passed as is to both the network request and the database query.
	 */
	String name;
    Button tianjiaxindizhi;
	private long mExitTime;
	/**
	 * Created on the main thread, so messages posted by the fetch thread are handled where views
	 * may be touched; -1 means the socket reply was "fail" and 2 means the local copy was updated.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -1) {
				Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {
			} else if (msg.what == 2) {
				// Rebuilds dataList and a new adapter before the listeners below are attached, so
				// the button listener must be set after this call or it would land on the old
				// adapter.
				getDizhiByDataBase();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
							 public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
					}

				});
				// This callback opens the edit screen for row i, passing every
				// stored field. A row that lacks any of these keys throws a NullPointerException
				// on toString().
				adapter.setOnItemButtonClickListener(new listadapter.onItemButtonListener() {

					@Override
							 public void onButtonClick(int i) {
						// 打开编辑地址界面
                        Intent intent4 = new Intent();
						// These keys match the ones filled in getDizhiByDataBase; title1 and
						// content1 hold the same values as columns 2 and 5.
						intent4.putExtra("id", dataList.get(i).get("id").toString());
						intent4.putExtra("dianhua", dataList.get(i).get("dianhua").toString());
						intent4.putExtra("title1", dataList.get(i).get("title1").toString());
						intent4.putExtra("diqu1", dataList.get(i).get("diqu1").toString());
						intent4.putExtra("xiangzhi", dataList.get(i).get("xiangzhi").toString());
						intent4.putExtra("content1", dataList.get(i).get("content1").toString());
						intent4.putExtra("shouji", dataList.get(i).get("shouji").toString());
						intent4.putExtra("moren", dataList.get(i).get("moren").toString());
						intent4.setClass(dzbjtjActivity.this, dzbjActivity.class);
						// Request code 1 pairs with the check in onActivityResult, so a save on
						// the edit screen that returns result 2 triggers a refetch.
						startActivityForResult(intent4,1);
					}
				});
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dizhibianjitianjia);
		sp1 = getSharedPreferences("info", MODE_PRIVATE);
		name = sp1.getString("user",null);
		listView = (ListView) findViewById(R.id.listview);
        tianjiaxindizhi = (Button) findViewById(R.id.tianjiaxindizhi);
        tianjiaxindizhi.setOnClickListener(new OnButtonClickListener());
        // Initial load; the list view has no adapter until message 2 arrives.
        getDizhiliebiao();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from a request-code-1 child refetches; a child closed without setting
		// a result returns 0 and leaves the list unchanged.
		if ((resultCode == 2)&&(requestCode == 1)) {
			getDizhiliebiao();
		}
	}

    /**
     * 初始化listview需要显示的数据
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
	 * Runs on the fetch thread. The request puts uid, startPage and page1 joined by "<->" between
	 * two copies of the marker, e.g. user u with 0 and 3 gives the marker, u<->0<->3, then the
	 * marker again. A "fail" reply posts -1 and stops; otherwise the rows go to DBUtil.updateDizhi
	 * with the same range before message 2 is posted, so the handler's database read sees them.
	 */
	private void getDizhiByNet(int page, String uid,int startPage,int page1) {
		String msg = "<#GET_DIZHI#>";
		String result = SocketUtil.sendAndGetMsg(msg + uid + "<->" + startPage + "<->" + page1 + msg);
		System.out.println(result);
		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		DBUtil.updateDizhi(listNewsData, uid, startPage, page1);
		Message msge = handler.obtainMessage();
		msge.what = 2;
		handler.sendMessage(msge);
	}
    private void getDizhiByDataBase() {
        // Reads with the same user and range 0, 3 that the network request used.
        List<String[]> aNewsList = DBUtil.getDizhi(name, 0, 3);
          dataList = new ArrayList<>();
        // 遍历
        for (int i = 0; i < aNewsList.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String[] str = aNewsList.get(i);
            // 遍历
            for (int j = 0; j < str.length; j++) {
                if (j == 0) {
                    map.put("id",str[j]);
                } else if (j == 1) {
                    map.put("dianhua",str[j]);
                } else if (j == 2) {
                    map.put("title",str[j]);
                    map.put("title1",str[j]);
                } else if (j == 3) {
                    map.put("diqu1",str[j]);
                } else if (j == 4) {
                    map.put("xiangzhi",str[j]);
                } else if (j == 5) {
                    map.put("content",str[j]);
                    map.put("content1",str[j]);
                } else if (j == 6) {
                    map.put("shouji",str[j]);
                } else if (j == 7) {
                    map.put("moren",str[j]);

                }
            }
            dataList.add(map);
        }
        adapter = new listadapter(dzbjtjActivity.this, dataList, R.layout.listitem);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

	/**
	 * 获取收货地址列表
	 */
	private void getDizhiliebiao() {
		// 从网络上用线程获取
		new Thread() {
			@Override
			public void run() {
				// The range 0 to 3 here must stay equal to the one in getDizhiByDataBase, or the
				// list would read rows that were not just fetched.
				getDizhiByNet(1, name, 0, 3);
			}
		}.start();
	}
    /**
     * Registered only on the add-address button; it opens the add screen with request code 1, so a
     * successful save there refreshes this list.
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tianjiaxindizhi:
                    Intent intent4 = new Intent();
                    intent4.setClass(dzbjtjActivity.this,zaicitianjiadizhiActivity.class);
                    startActivityForResult(intent4,1);
                    break;
            }
        }

    }

    /**
     * Reports result code 2 to the screen that started this one, the same code this screen treats
     * as a refresh signal from its own children.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(2,intent);
        finish();
    }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The back key sends the user to MainActivity with id 4 and finishes this screen.
       if (keyCode == KeyEvent.KEYCODE_BACK){
           Intent myintent = new Intent(dzbjtjActivity.this, MainActivity.class);
           myintent.putExtra("id",4);
           startActivity(myintent);
           finish();
       }
       return super.onKeyDown(keyCode, event);
   }
}
