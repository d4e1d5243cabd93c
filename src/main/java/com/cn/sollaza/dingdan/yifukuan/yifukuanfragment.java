/*
 * Shows the user's orders as a list built from one socket reply, and lets the user act on an
 * order's status. When the view is created, a worker thread sends a request. It groups consecutive
 * reply rows by their column 0 value into header, product and total items in dataList, then posts
 * a message code to the handler, which attaches yfkadapter or shows a toast. Tapping a header's
 * status view with pay state 1 sends an update command on another thread; an "ok" reply clears the
 * list and loads it again, and that result starts dingdanfenlei and finishes the host activity.
 * Both loaders share the counters js, spshuliang and tiaojian1, which must be reset before each
 * parse.
 */
package com.cn.sollaza.dingdan.yifukuan;

import android.content.Context;
import android.content.Intent;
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
import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.List;

public class yifukuanfragment extends BaseFragment {
    private View view;
    public SharedPreferences sp1;
    /**
     * Zero until the first row of a parse is handled, then 3; getOrders and the message 8 branch
     * set it back to 0 before each load.
     */
    int tiaojian1 =0;
    /**
     * Number of product rows in the group being built; set back to 0 whenever a row with a new
     * column 0 value starts a group.
     */
    int spshuliang=0;
    int spshuliang1=0;
    /**
     * Taken from column 1 of the first row of each group and copied into that group's total item;
     * later rows of the same group leave it unchanged.
     */
    double spzongjia=0;
    /**
     * Rows consumed so far in the current parse; when it equals the row count, the closing total
     * item is appended.
     */
    int js=0;
    double abc = 105;
    String name;
    String panduan = "3";
    String dingdan = "orderlist";
    List<String[]> listdate;
    List<String[]> ordersList;
    /**
     * Column 0 of the previous row, compared with each new row to decide whether that row
     * continues the same group.
     */
    String panduandingdanhao;
    /**
     * Position of the last header tapped with pay state 1; written before the update thread
     * starts.
     */
    int pos;
    private ArrayList<shangpinEntity> goodsEntityList =
            new ArrayList<shangpinEntity>();
    private yfkadapter mCollectRecyclerAdapter;
    public EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;
    RecyclerView recyclerView;
    /**
     * Mixed item list handed to yfkadapter: an OrderHeaderInfo, OrderProductInfo items and an
     * OrderPayInfo per group, or a single Person when the reply has no rows.
     */
    List<Object> dataList = new ArrayList<Object>();
    List<Object> dataList1 = new ArrayList<Object>();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * worker threads pass their results here by message code instead of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -1 follows a "fail" reply from either load.
            if (msg.what == -1) {
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {
                // nothing to do
            } else if (msg.what == 2) {
              // 2 ends a non-empty first load; the adapter is attached only now, after the worker
              // has finished filling dataList.
              panduan = "2";
                getOrderByDataBase();
            }else  if (msg.what ==20){
                // The user may have left the screen before the reload came back.
                if (getActivity() == null) {
                    return;
                }
                panduan="2";
                getOrderByDataBase2();
            }else if (msg.what == 3) {
                // 3 comes from an empty reply, where dataList holds just the Person item.
                panduan="2";
                getOrderByDataBase1();
            }else if (msg.what ==8){//订单状态更新成功回调
                // After a successful status update the lists are cleared and loaded again from the
                // server; that reload's result arrives as message 20, which opens the order list
                // screen and closes this one. The adapter is taken off first, so the worker refills
                // a list that no shown list reads; message 3 puts it back.
                recyclerView.setAdapter(null);
                listdate.clear();
                dataList.clear();
                js = 0;
                spshuliang = 0;
                tiaojian1 = 0;
                getOrders1(0,name,0,3);
            } else if (msg.what ==9){//订单状态更新失败回调
                // 9 means the update reply was not "ok"; the list is left as it was and the
                // adapter is attached again.
                panduan="2";
                getOrderByDataBase1();
           }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quanbu_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user name is read from the "info" preferences under "user"; if it is absent it stays
        // null, and string concatenation then puts the text "null" into the request.
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        name = sp1.getString("user", null);
        // The RecyclerView gets its layout manager and divider here but no adapter; the adapter
        // waits for message 2 or 3.
        initRecyclerView();
        getOrders(0,name,0,3);
    }

    /**
     * Adds ten entries to goodsEntityList; the price is string concatenation, so index 3 gives
     * "1003", not 103.
     */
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
    /**
     * Handles taps forwarded by yfkadapter; the long-click callback does nothing.
     */
    private yfkadapter.OnItemClickListener MyItemClickListener = new yfkadapter.OnItemClickListener() {//点击事件
        @Override
        public void onItemClick(View v, yfkadapter.ViewName viewName, final int position) throws Exception {
          // Only taps on the status view count; position indexes dataList, and the cast requires
          // that item to be an OrderHeaderInfo, or a ClassCastException is thrown.
          if (v.getId() == R.id.tv_order_status) {
                OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo) dataList.get(position);
                String dingdanhao = orderHeadInfo.getddhao();
                // Pay state 1 starts the status update; 2, 3 and 4 only show a toast, and any
                // other value does nothing.
                if (orderHeadInfo.getPaystate() == 1) {
                    pos = position;
                    ggzfzt(dingdanhao);//修改订单状态
                } else if (orderHeadInfo.getPaystate() == 2) {
                    Toast.makeText(BaseApplication.getContext(), "已申请退款", Toast.LENGTH_SHORT).show();

                } else if (orderHeadInfo.getPaystate() == 3) {
                    Toast.makeText(BaseApplication.getContext(), "退款申请提交成功", Toast.LENGTH_SHORT).show();
                } else if (orderHeadInfo.getPaystate() == 4) {
                    Toast.makeText(BaseApplication.getContext(), "已退款", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }

    };


    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ls);
        mCollectRecyclerAdapter = new yfkadapter(getActivity(),dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mCollectRecyclerAdapter.setOnItemClickListener(MyItemClickListener);
    }
    /**
     * Sends the tag, the name, startId and lineSize joined by "<->" and closed by the tag again;
     * for name "u1", 0 and 3 this is "<#GET_YIFUKUAN_ORDER#>u1<->0<->3<#GET_YIFUKUAN_ORDER#>".
     */
    private void getOrderByNet(int index,String name,int startId,int lineSize){
        String msg="<#GET_YIFUKUAN_ORDER#>";
        String info=msg+name+"<->"+startId+"<->"+lineSize+msg;
        String result =SocketUtil.sendAndGetMsg(info);
        System.out.println(result);
        // A "fail" reply ends the load with message -1, and nothing is added to dataList.
        if (result.equals("fail")){
            Message msge=handler.obtainMessage();
            msge.what=-1;
            handler.sendMessage(msge);
            return;
        }
        // Each String[] is one row; the parse below reads columns 0, 1, 5, 8, 10, 11, 12 and 14,
        // so every row needs at least 15 entries.
        List<String[]> listNewsData  =SocketUtil.strToList(result);
        listdate=listNewsData;
        // An empty reply adds one Person item with address "abc", so dataList holds only that
        // item, and sends 3 instead of 2.
        if (listdate.size() == 0) {
            Person person = new Person();
            person.setAddress("abc");
            dataList.add(person);
            Message msge = handler.obtainMessage();
            msge.what = 3;
            handler.sendMessage(msge);
        }else {
            // jsd is the total row count; js reaching it marks the last row, after which the final
            // group's total item is appended.
            int jsd = listNewsData.size();
            // Example: three rows whose column 0 reads A, A, B give header A, product, product,
            // total (count 2, A's column 1), then header B, product, total (count 1, B's column
            // 1); js reaches 3 on the B row, which appends the last total.
            for (int i = 0; i < listNewsData.size(); i++) {
                int tiaojian = 0;
                String[] oneNew = listNewsData.get(i);
                // Only the very first row of a parse takes this branch: tiaojian is always 0 and
                // tiaojian1 (0 at the start of each load) becomes 3 right after, so every later row
                // goes to the else branch and is grouped by order number.
                if (tiaojian == tiaojian1) {
                    //存储订单头
                    OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                    orderHeadInfo.setddhao(oneNew[0]);
                    // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text and throws
                    // IllegalArgumentException otherwise; Integer.valueOf on columns 5, 11 and 14
                    // throws NumberFormatException for non-integer text.
                    orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                    orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                    //存储商品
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
                        //存储订单合计
                        OrderPayInfo orderPayInfo = new OrderPayInfo();
                        orderPayInfo.setspsl(spshuliang);
                        orderPayInfo.setspzongjia(spzongjia);
                        dataList.add(orderPayInfo);
                    }
                } else {
                    // A row joins the current group only when it matches the row just before it,
                    // so each order's rows must arrive together; a value that shows up again later
                    // starts a new group.
                    if (panduandingdanhao.equals(oneNew[0])) {
                        //存储商品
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
                            //存储订单合计
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }
                    } else {

                        //存储上一订单合计
                        OrderPayInfo orderPayInfo1 = new OrderPayInfo();
                        orderPayInfo1.setspsl(spshuliang);
                        orderPayInfo1.setspzongjia(spzongjia);
                        dataList.add(orderPayInfo1);
                        // This item is created early but is filled and added only if the new
                        // group's first row is also the last row.
                        OrderPayInfo orderPayInfo = new OrderPayInfo();
                        spshuliang = 0;
                        //存储订单头
                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
                        orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                        orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                        //存储商品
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
                            //存储订单合计
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }
                    }
                }
            }
            // Sent only after the whole loop, so the handler attaches the adapter once the list is
            // complete.
            Message msge = handler.obtainMessage();
            msge.what = 2;
            msge.arg1 = 0;
            msge.arg2 = startId;
            handler.sendMessage(msge);
        }
    }
    private void getOrderByDataBase(){
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();
    }
    /**
     * Same steps as getOrderByDataBase; reached from messages 3 and 9.
     */
    private void getOrderByDataBase1(){
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();

    }
    private void getOrders(final int index,final String lmid,final int startId,final int lineSize) {
        // A recreated view loads again on the same fragment, so the list and the counters start
        // over each time.
        dataList.clear();
        js = 0;
        spshuliang = 0;
        tiaojian1 = 0;
        // The network call runs on a new thread; the worker passes its own fixed arguments 1,
        // name, 0 and 3 rather than this method's parameters.
        new Thread() {
            @Override
            public void run() {
                getOrderByNet(1,name,0,3);
            }
        }.start();
    }
    /**
     * Runs the status update off the main thread; an exception from the socket call is only
     * printed, so neither message 8 nor 9 is sent in that case.
     */
    private void ggzfzt(final String dingdanhao) {
        new Thread() {
            @Override
            public void run() {
                try {
                    gxdingdanzhuangtai(name, dingdanhao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * The command puts the tag before the name and again before the order value; for name "u1" and
     * value "D9" it is "GX_DINGDANZHUANGTAIu1GX_DINGDANZHUANGTAID9".
     */
    public void gxdingdanzhuangtai(String name, String dingdanhao) throws Exception {
        String order=  "GX_DINGDANZHUANGTAI"+name+"GX_DINGDANZHUANGTAI"+dingdanhao;
        //发消息
        String jilu =SocketUtil.ConnectSevert(order);
        // Only the exact reply "ok" counts as success; any other text, "fail" included, sends 9.
        if (jilu.equals("ok")){
            Message msge=handler.obtainMessage();
            msge.what=8;
            handler.sendMessage(msge);
        }else{
            Message msge=handler.obtainMessage();
            msge.what=9;
            handler.sendMessage(msge);
        }
    }
    /**
     * Unlike getOrders, this does not reset the list or the counters; the message 8 branch does
     * that before calling it.
     */
    private void getOrders1(final int index,final String lmid,final int startId,final int lineSize) {
        new Thread() {
            @Override
            public void run() {
                getOrderByNet1(1,name,0,3);
            }
        }.start();
    }
    /**
     * Same request and grouping as getOrderByNet; the only difference is the closing message, 20,
     * so the handler leaves for dingdanfenlei instead of showing this list again.
     */
    private void getOrderByNet1(int index,String name,int startId,int lineSize){
        String msg="<#GET_YIFUKUAN_ORDER#>";
        String info=msg+name+"<->"+startId+"<->"+lineSize+msg;
        String result =SocketUtil.sendAndGetMsg(info);
        System.out.println(result);
        if (result.equals("fail")){
            Message msge=handler.obtainMessage();
            msge.what=-1;
            handler.sendMessage(msge);
            return;
        }
        List<String[]> listNewsData  =SocketUtil.strToList(result);
        listdate=listNewsData;
        if (listdate.size() == 0) {
            Person person = new Person();
            person.setAddress("abc");
            dataList.add(person);
            Message msge = handler.obtainMessage();
            msge.what = 3;
            handler.sendMessage(msge);
        }else {
            int jsd = listNewsData.size();
            for (int i = 0; i < listNewsData.size(); i++) {
                int tiaojian = 0;
                String[] oneNew = listNewsData.get(i);
                if (tiaojian == tiaojian1) {
                    //存储订单头
                    OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                    orderHeadInfo.setddhao(oneNew[0]);
                    orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                    orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                    //存储商品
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
                        //存储订单合计
                        OrderPayInfo orderPayInfo = new OrderPayInfo();
                        orderPayInfo.setspsl(spshuliang);
                        orderPayInfo.setspzongjia(spzongjia);
                        dataList.add(orderPayInfo);
                    }
                } else {
                    if (panduandingdanhao.equals(oneNew[0])) {
                        //存储商品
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
                            //存储订单合计
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }
                    } else {

                        //存储上一订单合计
                        OrderPayInfo orderPayInfo1 = new OrderPayInfo();
                        orderPayInfo1.setspsl(spshuliang);
                        orderPayInfo1.setspzongjia(spzongjia);
                        dataList.add(orderPayInfo1);
                        OrderPayInfo orderPayInfo = new OrderPayInfo();
                        spshuliang = 0;
                        //存储订单头
                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
                        orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                        orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                        //存储商品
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
                            //存储订单合计
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }
                    }
                }
            }
            Message msge = handler.obtainMessage();
            msge.what = 20;
            msge.arg1 = 0;
            msge.arg2 = startId;
            handler.sendMessage(msge);
        }
    }
    /**
     * Starts dingdanfenlei with extra "date" set to "3", then finishes the host activity;
     * getActivity() must be non-null here, which the message 20 branch checks first.
     */
    private void getOrderByDataBase2() {
        Intent i = new Intent();
        i.putExtra("date", "3");
        i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
        startActivity(i);
        getActivity().finish();
    }
}
