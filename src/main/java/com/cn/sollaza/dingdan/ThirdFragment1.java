/*
 * Shows the recent orders of the user saved under "user" in the "info" preferences as a vertical
 * list, with four order-status entries that each open dingdanfenlei with a status code.
 * onViewCreated reads the user, prepares the list and starts a worker thread. The worker sends the
 * request through SocketUtil and turns the reply rows into a flat dataList of order headers,
 * product lines and per-order summaries. It then posts message 2, and the handler attaches and
 * refreshes the adapter on the thread that created the fragment; a "fail" reply posts -1 and shows
 * a toast instead. The row counters and the previous order number are fields shared across loop
 * passes and reset before each load.
 */
package com.cn.sollaza.dingdan;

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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.model.OrderHeaderInfo;
import com.bn.model.OrderPayInfo;
import com.bn.model.OrderProductInfo;
import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class ThirdFragment1 extends BaseFragment1 {
    private View view;


    public EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;
    private zjadapter mCollectRecyclerAdapter;
    private ArrayList<shangpinEntity> goodsEntityList = new ArrayList<>();

    /**
     * Field 1 of the current order group's first row, used as that group's total in its summary.
     */
    double spzongjia = 0;
    /**
     * Product rows counted in the current order group.
     */
    int spshuliang = 0;
    /**
     * Rows handled so far in the current reply; it equals the row count on the last row, and that
     * triggers the closing summary.
     */
    int js = 0;
    /**
     * Mixed display rows in order: OrderHeaderInfo, OrderProductInfo and OrderPayInfo objects,
     * filled on the worker thread and given to zjadapter.
     */
    List<Object> dataList = new ArrayList<>();
    /**
     * 0 until the first row of a reply has been handled, then 3; getOrderByNet compares it with a
     * local 0 to find the first row.
     */
    int tiaojian1 = 0;


    private TextView quanbu;

    private TextView daifukuan;

    private TextView daifahuo;

    private TextView yifahuo;

    private ImageButton quanbuimage;

    private ImageButton daifukuanimage;

    private ImageButton daifahuoimage;

    private ImageButton yifahuoimage;

    RecyclerView recyclerView;
    List<String[]> ordersList;
    /**
     * The last parsed reply, stored by getOrderByNet.
     */
    List<String[]> listdate;

    String name;
    public SharedPreferences sp1;


    /**
     * Order number, field 0, of the previous row; a change of value starts a new order group.
     */
    String panduandingdanhao;
    String panduan = "3";

    String dingdan = "orderlist";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.third_page, container, false);


        // Each status has a label and an icon; onActivityCreated gives both the same action.
        quanbu = (TextView) view.findViewById(R.id.first_text);

        daifukuan = (TextView) view.findViewById(R.id.second_text);

        daifahuo = (TextView) view.findViewById(R.id.third_text);
        yifahuo = (TextView) view.findViewById(R.id.fourth_text);

        quanbuimage = (ImageButton) view.findViewById(R.id.first_image);
        daifukuanimage = (ImageButton) view.findViewById(R.id.second_image);
        daifahuoimage = (ImageButton) view.findViewById(R.id.third_image);
        yifahuoimage = (ImageButton) view.findViewById(R.id.fourth_image);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // name is null when no "user" has been saved, and that
        // null is then written into the request text.
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        name = sp1.getString("user", null);


        // initRecyclerView must run before getOrders so the adapter exists before message 2
        // attaches it.
        initRecyclerView();

        getOrders(0, name, 0, 3);
    }

    private void initRecyclerView() {
        //布局加载完成，拿到RecycleView
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ls);

        //初始化适配器
        mCollectRecyclerAdapter = new zjadapter(getActivity(), dataList);
        // A single vertical column, not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));


    }

    /**
     * 给按钮设置监听，点击跳转分类界面
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the eight views bound there are already set.
        super.onActivityCreated(savedInstanceState);
        // The eight listeners form four label and icon pairs passing "1" to "4" as the "date"
        // extra; each pair starts dingdanfenlei and then finishes the hosting activity, closing
        // it.
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "1");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        daifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "2");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        daifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "3");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        yifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "4");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        quanbuimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "1");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        daifukuanimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "2");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        daifahuoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "3");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        yifahuoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("date", "4");
                i.setClass(getActivity().getApplicationContext(), dingdanfenlei.class);
                startActivity(i);
                getActivity().finish();
            }
        });

    }

    //添加假数据

    private void initData() {
        // Adds ten sample items whose price is "100" followed by the index, so i = 3 gives "1003",
        // then attaches the adapter to mCollectRecyclerView.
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
     * 从网络获取最近订单
     */
    private void getOrderByNet(int index, String name, final int startId, final int lineSize) {
        // Same framing as the video request: marker, name, startId and lineSize joined by "<->",
        // then the marker.
        String msg = "<#GET_ZUIJIN_ORDER#>";


        String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->"+ lineSize + msg);
        System.out.println(result);

        // On "fail" only message -1 is sent, and dataList stays as getOrders cleared it.
        if(result.equals("fail")){
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return ;
        }
        List<String[]> listNewsData = SocketUtil.strToList(result);
        listdate=listNewsData;
        // Row total; when js reaches it, the row being handled is the last one.
        int jsd=listNewsData.size();
        for (int i = 0; i < listNewsData.size(); i++) {

            // tiaojian is 0 on every pass, so the first branch is taken only while tiaojian1 is
            // still 0, that is for the first row; this also keeps panduandingdanhao from being
            // read while it is still null.
            int tiaojian=0;
            String[] oneNew = listNewsData.get(i);
            // 判断全局变量 有无单号
            if(tiaojian==tiaojian1){
                // Field 8 must be date text in yyyy-mm-dd form or Date.valueOf throws
                // IllegalArgumentException, and field 5 must be integer text.
                OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();

                // 下单时间
                orderHeadInfo.setOrderTime(Date.valueOf(oneNew[8]));

                // 订单状态
                orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));

                // Name comes from field 12, count from 11, price from 14 and product from 10;
                // count and price go through Integer.valueOf, so a price such as "9.5" throws
                // NumberFormatException.
                OrderProductInfo orderProductInfo =  new OrderProductInfo();

                // 商品名称

                orderProductInfo.setSpname(oneNew[12]);
                // 商品数量
                orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
                // 商品价格
                orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));

                orderProductInfo.setProduct(oneNew[10]);

                dataList.add(orderHeadInfo);
                dataList.add(orderProductInfo);


                // From here on, later rows go to the same-order or new-order branch.
                tiaojian1=3;

                panduandingdanhao=oneNew[0];

                js++;

                // 商品数量  展示时使用
                spshuliang++;

                // 商品 价格  展示时使用
                spzongjia=Double.valueOf(oneNew[1]);

                // For a reply with a single row, its summary is appended at once.
                if(js==jsd){

                    OrderPayInfo orderPayInfo=new OrderPayInfo();


                    orderPayInfo.setspsl(spshuliang);

                    orderPayInfo.setspzongjia(spzongjia);

                    dataList.add(orderPayInfo);

                }

            }else if(panduandingdanhao.equals(oneNew[0])){

                // Same order number as the previous row: only a product line is added and the
                // count grows, while spzongjia keeps the value from the group's first row.
                OrderProductInfo orderProductInfo =  new OrderProductInfo();
                // 商品名称
                orderProductInfo.setSpname(oneNew[12]);
                // 商品数量
                orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
                // 商品价格
                orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));

                orderProductInfo.setProduct(oneNew[10]);


                dataList.add(orderProductInfo);


                panduandingdanhao=oneNew[0];

                spshuliang++;

                js++;

                if(js==jsd){

                    OrderPayInfo orderPayInfo=new OrderPayInfo();

                    orderPayInfo.setspsl(spshuliang);

                    orderPayInfo.setspzongjia(spzongjia);

                    dataList.add(orderPayInfo);

                }



            }else {



                // A new order number: the previous group's summary goes in first. For example,
                // rows for orders A, A, B give header A, product, product, summary with count 2,
                // then header B, product, summary with count 1.
                OrderPayInfo orderPayInfo=new OrderPayInfo();
                orderPayInfo.setspsl(spshuliang);
                orderPayInfo.setspzongjia(spzongjia);
                dataList.add(orderPayInfo);

                // Filled and added only if this new order's row is also the last row; otherwise a
                // later change of order or the last row adds the summary.
                OrderPayInfo orderPayInfo2=new OrderPayInfo();


                // Reset to 0 here, then raised to 1 below for this row.
                spshuliang=0;


                OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();

                // 下单时间
                orderHeadInfo.setOrderTime(Date.valueOf(oneNew[8]));

                // 订单状态
                orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));

                OrderProductInfo orderProductInfo =  new OrderProductInfo();

                // 商品名称

                orderProductInfo.setSpname(oneNew[12]);
                // 商品数量
                orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
                // 商品价格
                orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));

                orderProductInfo.setProduct(oneNew[10]);

                dataList.add(orderHeadInfo);
                dataList.add(orderProductInfo);

                panduandingdanhao=oneNew[0];

                js++;

                // 商品数量  展示时使用
                spshuliang++;

                // 商品 价格  展示时使用
                spzongjia=Double.valueOf(oneNew[1]);

                if(js==jsd){


                    orderPayInfo2.setspsl(spshuliang);

                    orderPayInfo2.setspzongjia(spzongjia);
                    dataList.add(orderPayInfo2);

                }

            }
        }




        // Sent for an empty reply too, so the list is still attached and refreshed with whatever
        // dataList holds.
        Message msge = handler.obtainMessage();
        msge.what = 2;
        msge.arg1 = 0;
        msge.arg2 = startId;
        handler.sendMessage(msge);


    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == -1){
                // The application context is used, so this path does not depend on getActivity().
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            }else if(msg.what  == -2){
            }else if(msg.what == 2){
                panduan="2";
                getOrderByDataBase();
            }
        }
    };

    /**
     * 刷新订单列表
     */
    private void getOrderByDataBase(){


        // The adapter is attached only after the worker has finished writing dataList, so the list
        // is not drawn while it is being filled.
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();


    }



    /**
     * 在后台线程加载订单
     */
    private void getOrders(final int index, final String lmid, final int startId, final int lineSize) {

        // A recreated view loads again on the same fragment, so the list and the counters start
        // over each time.
        dataList.clear();
        js = 0;
        spshuliang = 0;
        tiaojian1 = 0;
        // The method's arguments are not passed on: the worker always uses the name field read in
        // onViewCreated, startId 0 and lineSize 8.
        new Thread(){
            @Override
            public void run() {
                getOrderByNet(1, name ,0, 8);
            }
        }.start();


    }

}
