/*
 * Loads the signed-in user's orders over the socket on a worker thread and flattens them into one
 * mixed list for a RecyclerView adapter. onViewCreated reads the stored user and sets up the list.
 * getOrders then resets the shared counters and starts getOrderByNet. That method turns each
 * order's rows into a header, one product entry per row and a closing pay summary, then posts a
 * message to handler. The handler attaches and refreshes the adapter, or shows a toast when the
 * request fails.
 */
package com.cn.sollaza.dingdan.quanbu;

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

import java.util.ArrayList;
import java.util.List;

public class quanbudingdanfragment extends BaseFragment {
	
	List<String[]> listdate;
	List<String[]> ordersList;
	RecyclerView recyclerView;
	public SharedPreferences sp1;
	String name;
	private View view;
	/**
	 * Zero means no row of this load has been handled yet. After the first row it stays 3, so later
	 * rows take the grouping branch.
	 */
	int tiaojian1=0;
	
	/**
	 * Order number (column 0) of the last handled row; when the next row's number differs, a new
	 * order group starts.
	 */
	String panduandingdanhao;
	/**
	 * Products counted so far in the current order group; reset to 0 when a new group starts.
	 */
	int spshuliang=0;
	int spshuliang1=0;
	/**
	 * Total of the current group, taken from column 1 of the group's first row rather than summed
	 * over its rows.
	 */
	double spzongjia=0;
	/**
	 * Rows handled in this load; when it equals the reply's row count, the last group's summary is
	 * appended.
	 */
	int js=0;
	double abc=105d;
	String panduan = "3";

	private qbadapter mCollectRecyclerAdapter;
	public EmptyRecyclerView mCollectRecyclerView;
	private View mEmptyView;
	String dingdan="orderlist";
	private ArrayList<shangpinEntity> goodsEntityList=new ArrayList<shangpinEntity>();
	/**
	 * Backs the adapter and holds OrderHeaderInfo, OrderProductInfo and OrderPayInfo entries, or a
	 * single Person entry, in display order.
	 */
	List<Object> dataList = new ArrayList<Object>();
	List<Object> dataList1 = new ArrayList<Object>();
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState){
		view = inflater.inflate(R.layout.quanbu_page, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		// A missing "user" entry leaves name null, and null
		// is then sent in the request text.
		sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
		name = sp1.getString("user", null);
		initRecyclerView();
		getOrders(0, name, 0, 3);
	}

	/**
	 * Gives ten entities generated names and prices made by string concatenation, so i=0 gives
	 * "1000" and i=9 gives "1009", then attaches and refreshes the adapter.
	 */
	private void initData() {
		for(int i=0; i<10; i++){
				shangpinEntity goodsEntity=new shangpinEntity();
				goodsEntity.setGoodsName("模拟数据"+i);
				goodsEntity.setGoodsPrice("100"+i);
				goodsEntityList.add(goodsEntity);
			}
		mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}
	
	private void initRecyclerView() {
		recyclerView=(RecyclerView) view.findViewById(R.id.rv_ls);
		// The adapter is built on dataList itself, so entries added later appear after
		// notifyDataSetChanged; it is attached to the view only in the handler, once loading ends.
		mCollectRecyclerAdapter=new qbadapter(getActivity(),dataList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
		
		
	}
	private void getOrderByNet(int index,String name,int startId,int lineSize){
		String msg = "<#GET_QBORDER#>";
		// The request is the tag, then user, start and size joined by "<->", then the tag again;
		// user u gives "<#GET_QBORDER#>u<->0<->3<#GET_QBORDER#>". The call blocks, so it runs on
		// the thread started by getOrders.
		String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
		// A "fail" reply adds nothing to dataList and only posts -1.
		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
		} else {
			List<String[]> listNewsData = SocketUtil.strToList(result);
				listdate=listNewsData;
				if(listdate.size()==0)
				{
					// An empty reply still gives the adapter one entry, a Person with address
					// "abc", before message 3 is posted.
					Person person =new Person();
					person.setAddress("abc");
					dataList.add(person);
					Message msge = handler.obtainMessage();
					msge.what =3;
					handler.sendMessage(msge);
				}
				else {
					int jsd=listNewsData.size();
					for (int i = 0; i < listNewsData.size(); i++) {
						// Always zero, so the first-row branch is taken only while tiaojian1 is
						// still 0, i.e. for the first row of a load.
						int tiaojian=0;
						String[] oneNew = listNewsData.get(i);
						// Columns read per row: 8 order date, 5 pay state, 12 name, 11 quantity,
						// 14 price, 10 product. java.sql.Date.valueOf needs yyyy-mm-dd, so a bad
						// date, a non-numeric number or a short row throws here on the worker
						// thread and no message is posted.
						if (tiaojian==tiaojian1) {
								OrderHeaderInfo orderHeadInfo=new OrderHeaderInfo();
								orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
								orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));

								OrderProductInfo orderProductInfo=new OrderProductInfo();
								orderProductInfo.setSpname(oneNew[12]);
								orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
								orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
								orderProductInfo.setProduct(oneNew[10]);

								dataList.add(orderHeadInfo);
								dataList.add(orderProductInfo);
								tiaojian1=3;
								panduandingdanhao=oneNew[0];
								js++;
								spshuliang++;
								spzongjia=Double.valueOf(oneNew[1]);
								if (js==jsd) {
									OrderPayInfo orderPayInfo=new OrderPayInfo();
									orderPayInfo.setspsl(spshuliang);
									orderPayInfo.setspzongjia(spzongjia);
									dataList.add(orderPayInfo);
								}
							}
						else {
							  // Same order as the previous row: only a product entry is added and
							  // the count grows, while the group total is kept.
							  if(panduandingdanhao.equals(oneNew[0])) {
								  OrderProductInfo orderProductInfo=new OrderProductInfo();
									orderProductInfo.setSpname(oneNew[12]);
									orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
									orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
									orderProductInfo.setProduct(oneNew[10]);

									dataList.add(orderProductInfo);
								panduandingdanhao=oneNew[0];
								spshuliang++;
								js++;
								if (js==jsd) {
									OrderPayInfo orderPayInfo=new OrderPayInfo();
									orderPayInfo.setspsl(spshuliang);
									orderPayInfo.setspzongjia(spzongjia);
									dataList.add(orderPayInfo);
								}

							}
							else {
								  // A new order number closes the previous group with its count
								  // and total before the new header. Example: order numbers A, A,
								  // B give header A, product, product, summary(2), header B,
								  // product, summary(1).
								  OrderPayInfo orderPayInfo1=new OrderPayInfo();
								  orderPayInfo1.setspsl(spshuliang);
								  orderPayInfo1.setspzongjia(spzongjia);
								  dataList.add(orderPayInfo1);
								  
								  OrderPayInfo orderPayInfo=new OrderPayInfo();
									// Reset before the new row is counted, so the new group starts
									// at 1.
									spshuliang=0;
									OrderHeaderInfo orderHeadInfo=new OrderHeaderInfo();
									orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
									orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));

									OrderProductInfo orderProductInfo=new OrderProductInfo();
									orderProductInfo.setSpname(oneNew[12]);
									orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
									orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
									orderProductInfo.setProduct(oneNew[10]);

									dataList.add(orderHeadInfo);
									dataList.add(orderProductInfo);
									panduandingdanhao=oneNew[0];
									js++;
									spshuliang++;
									spzongjia=Double.valueOf(oneNew[1]);
									if (js==jsd) {
										
										orderPayInfo.setspsl(spshuliang);
										orderPayInfo.setspzongjia(spzongjia);
										dataList.add(orderPayInfo);
									}
								}
								
							}
							
						}
					
				// Posted once, after the whole reply is grouped, so the adapter is refreshed only
				// with the finished list.
				Message msge = handler.obtainMessage();
				msge.what = 2;
				msge.arg1 = 0;
				msge.arg2 = startId;
				handler.sendMessage(msge);
			}

		}
	}
	/**
	 * Created with the fragment, so its messages run on that thread's looper rather than the
	 * worker thread. -1 shows a toast; 2 and 3 both set panduan and refresh the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
			}
			

			else {
				
				 if (msg.what == 2) {
					
					panduan = "2";
					getOrderByDataBase();
				}
				 else if (msg.what == 3) {
					 panduan = "2";
					 getOrderByDataBase1();
			}
			}
		}
	};

	private void getOrderByDataBase() {
		// Setting the adapter and notifying makes the list draw everything added to dataList
		// during this load.
		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}


	private void getOrderByDataBase1() {
		
		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
	}

private void getOrders(final int index, final String lmid, final int startId, final int lineSize) {
		// A recreated view loads again on the same fragment, so the list and the counters start
		// over each time.
		dataList.clear();
		js = 0;
		spshuliang = 0;
		tiaojian1 = 0;
		new Thread() {
			public void run() {
				// The request uses the fixed values 1, 0 and 3 and the field name, whatever
				// arguments getOrders received.
				getOrderByNet(1, name, 0, 3);
			};
		}.start();

	}

}
