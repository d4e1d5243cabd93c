/*
 * Lists the shipped orders of the user saved under "user" in the "info" preferences. getOrders
 * resets the shared dataList and counters and starts a thread that sends one SocketUtil request
 * and turns the returned rows into header, product and summary entries grouped by order number. It
 * then posts a code to the handler, which on the main thread attaches the adapter built over that
 * same list and refreshes it. initRecyclerView must run before getOrders, since the handler uses
 * the view and adapter it creates.
 */
package com.cn.sollaza.dingdan.yifahuo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bn.model.OrderHeaderInfo;
import com.bn.model.OrderPayInfo;
import com.bn.model.OrderProductInfo;
import com.bn.model.Person;
import com.cn.sollaza.dingdan.EmptyRecyclerView;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class yifahuofragment extends BaseFragment {
	private View view;
	public EmptyRecyclerView mCollectRecyclerView;
	private yfhadapter mCollectRecyclerAdapter;
	private View mEmptyView;
	RecyclerView recyclerView;
	int abcd = 1;
	/**
	 * 0 only until the first row is handled and 3 afterwards, which sends every later row to the
	 * order-number comparison.
	 */
	int tiaojian1 = 0;
	public android.content.SharedPreferences sp1;// sp文件
	String name;
	/**
	 * spshuliang counts product rows in the current order, spzongjia holds column 1 of its first
	 * row, and js counts all rows handled, so js equal to the row count marks the last row.
	 */
	int spshuliang = 0;
	int spshuliang1 = 0;
	double spzongjia = 0.0;
	int js = 0;
	double abc = 105.0;
	List<String[]> ordersList;
	List<String[]> listdate;
	String panduan = "3";
	String dingdan = "orderlist";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.quanbu_page, container, false);

		return view;
	}

	String panduandingdanhao;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// name is null when no login is saved; string concatenation then sends the text "null" in
		// its place.
		sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE); // 取SharedPreferences对象
		name = sp1.getString("user", null);

		initRecyclerView();

		getOrders(0, name, 0, 3);
	}

	private ArrayList<shangpinEntity> goodsEntityList = new ArrayList<>();

	private void initData() {
		for (int i = 0; i < 10; i++) {
			shangpinEntity goodsEntity = new shangpinEntity();
			goodsEntity.setGoodsName("模拟数据" + i);
			goodsEntity.setGoodsPrice("100" + i);
			goodsEntityList.add(goodsEntity);
		}
		mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}

	List<Object> dataList = new ArrayList<>();
	List<Object> dataList1 = new ArrayList<>();

	private void initRecyclerView() {
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_ls);
		// adapter适配器

		mCollectRecyclerAdapter = new yfhadapter(getActivity(), dataList);

		// The adapter holds dataList but is attached only by the handler, after the worker thread
		// has filled the list.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

	}

	/**
	 * 和后台通讯，获取网络订单列表
	 */
	private void getOrderByNet(int index, String name, int startId, int lineSize) {
		String msg = "<#GET_YIFAHUO_ORDER#>";

		// With the values from getOrders the request reads
		// <#GET_YIFAHUO_ORDER#><name><->0<->3<#GET_YIFAHUO_ORDER#>.
		String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
		System.out.println(result);

		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		listdate = listNewsData;
		// No rows: a single Person whose address is "abc" becomes the only entry and code 3 is
		// posted.
		if (listdate.size() == 0) {
			Person person = new Person();
			person.setAddress("abc");

			dataList.add(person);
			Message msge = handler.obtainMessage();
			msge.what = 3;

			handler.sendMessage(msge);
		} else {

			int jsd = listNewsData.size();

			// Rows of one order must be adjacent, since a changed order number closes the running
			// order. Columns: 0 order number, 1 order total, 5 pay state, 8 date in yyyy-mm-dd
			// form, 10 product, 11 quantity, 12 name, 14 price; a non-integer in 5, 11 or 14 or a
			// badly formed date throws and ends the thread before any message is posted.
			for (int i = 0; i < listNewsData.size(); i++) {
				int tiaojian = 0;

				String[] oneNew = listNewsData.get(i);
				// tiaojian is 0 on every pass, so this branch is taken only while tiaojian1 is
				// still 0, that is for the first row.
				if (tiaojian == tiaojian1) {
					OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
					orderHeadInfo.setOrderTime(Date.valueOf(oneNew[8]));
					orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
					OrderProductInfo orderProductInfo = new OrderProductInfo();
					orderProductInfo.setSpname(oneNew[12]);
					orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
					orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
					orderProductInfo.setProduct(oneNew[10]);
					dataList.add(orderHeadInfo);
					dataList.add(orderProductInfo);
					tiaojian1 = 3;
					panduandingdanhao = oneNew[0];
					js++;
					spshuliang++;
					spzongjia = Double.valueOf(oneNew[1]);

					if (js == jsd) {
						OrderPayInfo orderPayInfo1 = new OrderPayInfo();
						orderPayInfo1.setspsl(spshuliang);
						orderPayInfo1.setspzongjia(spzongjia);
						dataList.add(orderPayInfo1);
					}

				} else if (panduandingdanhao.equals(oneNew[0])) {
					OrderProductInfo orderProductInfo = new OrderProductInfo();
					orderProductInfo.setSpname(oneNew[12]);
					orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
					orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
					orderProductInfo.setProduct(oneNew[10]);
					dataList.add(orderProductInfo);
					panduandingdanhao = oneNew[0];
					spshuliang++;
					js++;
					if (js == jsd) {
						OrderPayInfo orderPayInfo1 = new OrderPayInfo();
						orderPayInfo1.setspsl(spshuliang);
						orderPayInfo1.setspzongjia(spzongjia);
						dataList.add(orderPayInfo1);
					}

				} else {
					// A new order number first closes the previous order with its count and total,
					// then starts again. Rows A, A, B give header A, product, product, summary (2,
					// total of A), header B, product and, as js reaches 3, summary (1, total of
					// B).
					OrderPayInfo orderPayInfo1 = new OrderPayInfo();
					orderPayInfo1.setspsl(spshuliang);
					orderPayInfo1.setspzongjia(spzongjia);
					dataList.add(orderPayInfo1);
					OrderPayInfo orderPayInfo = new OrderPayInfo();
					spshuliang = 0;
					OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
					orderHeadInfo.setOrderTime(Date.valueOf(oneNew[8]));
					orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
					OrderProductInfo orderProductInfo = new OrderProductInfo();
					orderProductInfo.setSpname(oneNew[12]);
					orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
					orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
					orderProductInfo.setProduct(oneNew[10]);
					dataList.add(orderHeadInfo);
					dataList.add(orderProductInfo);
					panduandingdanhao = oneNew[0];
					js++;
					spshuliang++;
					spzongjia = Double.valueOf(oneNew[1]);

					if (js == jsd) {

						orderPayInfo.setspsl(spshuliang);
						orderPayInfo.setspzongjia(spzongjia);
						dataList.add(orderPayInfo);
					}

				}

			}

			Message msge = handler.obtainMessage();
			msge.what = 2;
			msge.arg1 = 0;
			msge.arg2 = startId;

			handler.sendMessage(msge);

		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// 没有网络
				Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
				break;
			case -2:

				break;

			// Codes 2 and 3 do the same; 3 only means the list holds the single empty-result
			// entry.
			case 2:
				panduan = "2";
				getOrderByDataBase();
				break;
			case 3:

				panduan = "2";
				getOrderByDataBase1();
				break;

			}

		};

	};

	/**
	 * 绑定适配器并刷新订单列表
	 */
	private void getOrderByDataBase() {

		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}

	private void getOrderByDataBase1() {

		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}

	private void getOrderByDataBase2() {

		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取订单列表
	 */
	private void getOrders(int index, String lmid, int startId, int lineSize) {
		// A recreated view loads again on the same fragment, so the list and the counters start
		// over each time.
		dataList.clear();
		js = 0;
		spshuliang = 0;
		tiaojian1 = 0;
		new Thread() {

			@Override
			public void run() {

				// Uses index 1, start 0 and size 3 with the name field, whatever arguments
				// getOrders received.
				getOrderByNet(1, name, 0, 3);

			}
		}.start();

	}

}
