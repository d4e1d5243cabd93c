/*
 * Loads the signed-in user's unpaid orders over a socket on a worker thread and flattens them into
 * one list of header, product and footer objects for wfkadapter. onViewCreated reads the user name
 * from preferences and builds the RecyclerView. getOrders then resets the shared list and counters
 * and starts a thread that runs getOrderByNet. That method parses the reply rows, appends them to
 * dataList and posts a message, on which handler attaches the adapter and refreshes it. Tapping an
 * order header opens the payment screen for that order number, while tapping its status shows a
 * message to order again.
 */
package com.cn.sollaza.dingdan.weifukuan;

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
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class weizhifufragment extends BaseFragment {
    RecyclerView recyclerView;
    private wfkadapter mCollectRecyclerAdapter;
    public EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;
    private View view;
    public SharedPreferences sp1;
    String name;
    List<String[]> ordersList;
    String panduandingdanhao;

    /**
     * Rows of the last successful reply; an empty list here selects the empty-state item instead
     * of order rows.
     */
    List<String[]> listdate;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quanbu_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "user" entry gives null, which string concatenation in getOrderByNet sends as
        // the text "null".
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        name = sp1.getString("user", null);
        initRecyclerView();
        // The arguments are ignored; getOrders always requests with name, start 0 and line size 3.
        getOrders(0,name , 0, 3);

    }

    /**
     * Fills goodsEntityList with ten sample goods; the price is string concatenation, not
     * addition, so i = 2 gives "1002".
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

    private void initRecyclerView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ls);
        // The adapter keeps this same dataList object, so rows that getOrderByNet appends show up
        // on the next notifyDataSetChanged without being handed over again.
        mCollectRecyclerAdapter = new wfkadapter(getActivity(), dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // MyItemClickListener is a field initializer, so it already exists when the view is
        // created and is never null here.
        mCollectRecyclerAdapter.setOnItemClickListener(MyItemClickListener);
    }

    private wfkadapter.OnItemClickListener MyItemClickListener = new wfkadapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, wfkadapter.ViewName viewName, int position) {
            if (v.getId() == R.id.tv_order_status) {


            Toast.makeText(BaseApplication.getContext(), "请重新下单购买", Toast.LENGTH_SHORT).show();

            } else {
                // 点订单头：去支付这个未付款的订单
                Intent intent = new Intent(getActivity(), dingdanquzhifu.class);
                // Only header holders register the click listener and tag their position, so the
                // element at this position is always an OrderHeaderInfo.
                intent.putExtra("data", ((OrderHeaderInfo) dataList.get(position)).getddhao());
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };
    /**
     * Flat display list: for each order one OrderHeaderInfo, one OrderProductInfo per reply row
     * and one closing OrderPayInfo, or a single Person when there are no orders.
     */
    List<Object> dataList = new ArrayList<>();
    List<Object> dataList1 = new ArrayList<>();
    /*
    *
    * 访问网络请求订单数据
    * */
    private void getOrderByNet(int index ,String name , int startId , int lineSize) {
        final String token = "<#GET_WEIFUKUAN_ORDER#>";
        // For name "u1", start 0 and size 3 this gives "u1<->0<->3", which is then wrapped in the
        // token on both sides.
        String par = name + "<->" + startId + "<->" +  lineSize;

        String str = token + par + token;
        // A blocking socket round trip, which is why getOrders runs this method on a new thread;
        // the literal reply "fail" marks a failed load.
        String result = SocketUtil.sendAndGetMsg(str);
        System.out.println(result);
        //加载失败
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);

        } else {
            List<String[]> listNewsData = SocketUtil.strToList(result);

            listdate = listNewsData;
            if (listdate.size() == 0) {
                //无订单时加入显示空数据提示的item
                Person person = new Person();
                person.setAddress("abc");
                dataList.add(person);
                Message msge = handler.obtainMessage();
                msge.what = 3;
                handler.sendMessage(msge);
            } else {
                // jsd is the row count and js counts the rows consumed, so js == jsd marks the
                // last row, where the final footer is added. Rows of one order must be adjacent:
                // for order numbers A, A, B the list becomes header A, product, product, footer
                // (2), header B, product, footer (1).
                int jsd = listNewsData.size();
                for (int i = 0; i < listNewsData.size(); i++) {
                    // tiaojian is reset to 0 on every row, so the first branch runs only while
                    // tiaojian1 is still 0, i.e. for the first row of a load.
                    int tiaojian = 0;
                    String[] oneNew = listNewsData.get(i);
                    //第一次加载订单...和下面的订单不同...
                    if (tiaojian == tiaojian1) {

                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
                        // Column 8 must be a yyyy-mm-dd date for java.sql.Date.valueOf, and
                        // columns 5, 11 and 14 must be integers, or the parse throws and no
                        // message is posted.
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
                        spshuliang = spshuliang + 1;
                        // The footer total comes from column 1 of the order's first row and is not
                        // summed from the product prices.
                        spzongjia = Double.valueOf(oneNew[1]);

                        if(js==jsd){
                            OrderPayInfo orderPayInfo = new OrderPayInfo();

                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }
                    } else  {
                        // A row with the same order number as the previous one adds only a product
                        // line to the open order.
                        if(panduandingdanhao.equals(oneNew[0])){
                            OrderProductInfo orderProductInfo = new OrderProductInfo();
                            orderProductInfo.setSpname(oneNew[12]);
                            orderProductInfo.setBuynum(Integer.valueOf(oneNew[11]));
                            orderProductInfo.setPrice(Integer.valueOf(oneNew[14]));
                            orderProductInfo.setProduct(oneNew[10]);
                            dataList.add(orderProductInfo);
                            panduandingdanhao = oneNew[0];
                            js++;
                            spshuliang = spshuliang + 1;

                            if(js==jsd){
                                OrderPayInfo orderPayInfo = new OrderPayInfo();

                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        }else{

                            // A new order number closes the previous order first, by adding its
                            // footer with the count and total gathered so far.
                            OrderPayInfo orderPayInfo1 = new OrderPayInfo();

                            orderPayInfo1.setspsl(spshuliang);
                            orderPayInfo1.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo1);

                            OrderPayInfo orderPayInfo = new OrderPayInfo();

                           // The count restarts here and becomes 1 a few lines below, once this
                           // row's product is added.
                           spshuliang = 0;
                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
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
                            spshuliang = spshuliang + 1;
                            spzongjia = Double.valueOf(oneNew[1]);

                            if(js==jsd){


                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        }

                    }
                }
                //加载成功
                Message msge = handler.obtainMessage();
                msge.what = 2;
                msge.arg1 = 0;
                msge.arg2 = startId;
                handler.sendMessage(msge);
            }
        }
    }
    /**
     * Built with the Looper of the thread that constructs the fragment, so handleMessage runs
     * there and not on the worker thread that sends the messages.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // What -1 is sent when the reply is "fail"; the list stays as it is and only a toast
            // is shown.
            if (msg.what == -1) {
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {
            } else if (msg.what == 2) {
                panduan="2";
                // The adapter is attached only after parsing has finished, so the RecyclerView
                // first reads dataList once it is complete.
                getOrderByDataBase();
            }else if (msg.what == 3) {
                panduan="2";
                getOrderByDataBase1();
            }
        }
    };

    private void getOrders(int index, String lmid, int startId, int lineSize) {
        // A recreated view loads again on the same fragment, so the list and the counters start
        // over each time.
        dataList.clear();
        js = 0;
        spshuliang = 0;
        tiaojian1 = 0;
        // A new thread on each call; the network work must stay off the thread that shows the
        // views.
        new Thread() {
            @Override
            public void run() {
                getOrderByNet(1, name, 0, 3);

            }
        }.start();
    }

    private void getOrderByDataBase() {
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();
    }
    /**
     * Used for the empty result; it does the same as getOrderByDataBase, and the Person item
     * selects the empty view in the adapter.
     */
    private void getOrderByDataBase1() {
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();

    }

    private ArrayList<shangpinEntity> goodsEntityList = new ArrayList<shangpinEntity>();
    /**
     * State for the parser: tiaojian1 becomes 3 after the first row; js, spshuliang and spzongjia
     * carry across rows, and getOrders resets them with the list before each load.
     */
    int tiaojian1 = 0;
    int spshuliang = 0;
    int spshuliang1 = 0;
    double spzongjia = 0.00;
    int js=0;
    double abc = 105.0;
    String panduan = "3";
    String dingdan ="orderlist";

}
