/*
 * Shows a paged goods list: each page is fetched over a socket on a worker thread, stored through
 * DBUtil, and read back from the database on the main thread into dataList, which LoadMoreAdapter1
 * displays. init starts the first fetch, whose success message makes handler call
 * getshangpinByDataBase. Scrolling to the end calls onLoadMore, which fetches the next page
 * through getshangpin1 and, on message 3, reads it with getshangpinByDataBase1. Worker threads
 * report to handler with -1 for a failed request, 2 for the first page and 3 for a later page, and
 * shuliang decides whether another page is requested.
 */
package com.cn.sollaza.shouye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cn.sollaza.dingdan.EmptyRecyclerView;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.List;

public class NewActivity1 extends AppCompatActivity {
	private LoadMoreAdapter1 loadMoreAdapter;
	private RecyclerView recyclerView;
	String name;
	/**
	 * Page size, and also the count that shuliang must reach for another page to be requested.
	 */
	int lineSize1=12;
	List<String[]> ordersList;
	List<String[]> ordersList1;
	/**
	 * shuliang is the row count of the last database read; startid1 is only read in this class, so
	 * it stays 0.
	 */
	int shuliang,startid1,startid2;
	String[] row,str1;
	String panduan="3";
	private shangpinRecycleAdapter mCollectRecyclerAdapter;
	public EmptyRecyclerView mCollectRecyclerView;
	private ArrayList<shangpinEntity> shangpinEntityList = new ArrayList();

	private ArrayList<shangpinEntity> dataList = new ArrayList<shangpinEntity>(); //上拉加载更多 数据源

	/**
	 * Multiplied by lineSize1 to give the next page's offset; raised only when message 3 arrives.
	 */
	private int currentPage1 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview);
		init();

	}

	private void init() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		// Runs on a worker thread; the list fills later, when handler gets message 2.
		getshangpin(0, name, startid1, lineSize1);

		// getshangpinByDataBase replaces this adapter once the first page is read.
		loadMoreAdapter = new LoadMoreAdapter1(dataList);//将数据传给上拉加载适配器
		recyclerView.setLayoutManager(new LinearLayoutManager(this));//设置布局
		recyclerView.setAdapter(loadMoreAdapter);

		recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
			@Override
			public void onLoadMore(int currentPage) {
				// The listener reads the loadMoreAdapter field on each call, so it drives
				// whichever adapter is current.
				loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING);
				//上一次取满一页(12 条)才继续加载
				if(shuliang == 12) {
					// Offset example: currentPage1 1 gives start 12, and after that page succeeds,
					// 2 gives 24.
					getshangpin1(0, name, currentPage1*lineSize1, lineSize1);
				}else{
					// Fewer than 12 rows last time means no further page; this also happens before
					// the first read finishes, while shuliang is still 0.
					loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING_END);

				}
			}
		});
	}

	/**
	 * Appends ten placeholder entities named 模拟数据0 to 模拟数据9 with prices "1000" to "1009".
	 */
	private void getData() {
		for (int i = 0; i < 10; i++) {
			shangpinEntity shangpinEntity1 = new shangpinEntity();
			shangpinEntity1.setGoodsName("模拟数据" + i);
			shangpinEntity1.setGoodsPrice("100" + i);
			dataList.add(shangpinEntity1);
			}
	}
	/**
	 * Runs on the main thread from handler after message 2, reading the rows the network call has
	 * just stored.
	 */
	private void getshangpinByDataBase() {
		ordersList = DBUtil.getNews("0", startid1, lineSize1);
		shuliang = ordersList.size();
		if (ordersList.size() != 0){
			for (int i = 0; i < ordersList.size(); i++) {
				shangpinEntity shangpinEntity1 = new shangpinEntity();
				row = ordersList.get(i);
				// A row shorter than four columns leaves the later fields unset.
				for (int j = 0;j<row.length;j++){
					// In each row, column 0 is the goods id, column 2 the name and column 3 the
					// price, and column 1 is skipped.
					if(j == 0){
						shangpinEntity1.setGoodsId(row[j]);
					}else if(j == 2){
						shangpinEntity1.setGoodsName(row[j]);
					}else if(j == 3){
						shangpinEntity1.setGoodsPrice(row[j]);
					}

				}
				dataList.add(shangpinEntity1);
			}

		}else{
			// No rows: the new adapter gets the empty list and shows only its footer.
			dataList.clear();
		}
		// Replaces the adapter and layout manager with new ones over the same dataList.
		loadMoreAdapter = new LoadMoreAdapter1(dataList);//将数据传给上拉加载适配器
		recyclerView.setLayoutManager(new LinearLayoutManager(this));//设置布局
		recyclerView.setAdapter(loadMoreAdapter);


	}
	private void getshangpinByNet(int index, String lmid, int startId, int lineSize) {
		String head = "<#GET_LM_NEWSA#>";
		// With lmid "0", startid1 0 and lineSize1 12, the message is
		// <#GET_LM_NEWSA#>0<->0<->12<#GET_LM_NEWSA#>.
		String result = SocketUtil.sendAndGetMsg(head + lmid + "<->" + startid1 + "<->" + lineSize1 + head);
		// A "fail" reply only posts -1 and returns, so the database and the list stay as they
		// were.
		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		// The rows are stored before message 2 is sent, so the handler's database read finds them.
		DBUtil.updateNews(listNewsData, lmid, startid1, lineSize1);
		Message msge = handler.obtainMessage();
		msge.what = 2;handler.sendMessage(msge);
	}

	/**
	 * Created with no Looper argument while the activity is being built, so handleMessage runs on
	 * the main thread, where the worker threads hand back results for UI work.
	 */
	Handler handler =
			new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.what == -1) {
						Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----" + "好", Toast.LENGTH_SHORT).show();
					}  else if (msg.what == -2) {
					} else if (msg.what==2) {
						Toast.makeText(BaseApplication.getContext(), "网络已通-----" + "好", Toast.LENGTH_SHORT).show();
						panduan = "2";
						getshangpinByDataBase();
					}else if (msg.what==3) {
						Toast.makeText(BaseApplication.getContext(), "网络已通-----" + "好", Toast.LENGTH_SHORT).show();
						panduan = "2";
						// Raised before the read, so the next onLoadMore asks for the following
						// offset.
						currentPage1++;
						getshangpinByDataBase1();
					}
				}
			};

	private void getshangpin(final int index, final String lmid, final int startId, final int lineSize) {
		Thread t1 = new Thread() {
			@Override
			public void run() {
				// The thread passes "0", startid1 and lineSize1 rather than the method's
				// arguments.
				getshangpinByNet(1,"0", startid1, lineSize1);
			}
		};
		t1.start();
	}
	private void getshangpin1(final int index, final String lmid, final int startId, final int lineSize) {
		Thread t1 = new Thread() {
			@Override
			public void run() {
				// Unlike getshangpin, this passes on the caller's startId and lineSize.
				getshangpinByNet1(1,"0", startId, lineSize);
			}
		};
		t1.start();
	}

	private void getshangpinByNet1(int index, String lmid, int startId, int lineSize) {
		String head = "<#GET_LM_NEWSA#>";
		String result = SocketUtil.sendAndGetMsg(head + lmid + "<->" + startId + "<->" + lineSize + head);
		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		// Stored through updatesp and read back in getshangpinByDataBase1 through getsp.
		DBUtil.updatesp(listNewsData, lmid, startId, lineSize);

		Message msge = handler.obtainMessage();
		msge.what = 3;
		handler.sendMessage(msge);
	}


	private void getshangpinByDataBase1() {
		ordersList1 = DBUtil.getsp("0", startid1, lineSize1);
		// Becomes 0 on an empty page, so any later onLoadMore goes straight to LOADING_END.
		shuliang = ordersList1.size();
		if (ordersList1.size() != 0) {
			for (int i = 0; i < ordersList1.size(); i++) {
				shangpinEntity shangpinEntity1 = new shangpinEntity();
				row = ordersList1.get(i);
				for (int j = 0; j < row.length; j++) {
					if (j == 0) {
						shangpinEntity1.setGoodsId(row[j]);
					} else if (j == 2) {
						shangpinEntity1.setGoodsName(row[j]);
					} else if (j == 3) {
						shangpinEntity1.setGoodsPrice(row[j]);
					}

				}
				// Appended after the rows already shown; the current adapter holds this list by
				// reference, so no new adapter is needed.
				dataList.add(shangpinEntity1);
			}
		} else {
			// An empty page switches the footer to its end state.
			loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING_END);
			dataList = null;
		}
		// The appended rows are shown where the list stands, without going back to the top.
		loadMoreAdapter.notifyDataSetChanged();

	}
}
