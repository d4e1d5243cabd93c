/*
 * Loads order rows for the user named by the stored "user" preference over a socket, shows them as
 * a grouped list, and lets a tap on an order's status ask the server to change that order's state.
 * onViewCreated sets up the RecyclerView and starts a worker thread that sends the order query.
 * The worker turns the reply into header, product and footer entries in dataList, then posts a
 * message to the handler. The handler attaches the adapter, shows a toast, or on a successful
 * status change clears everything and repeats the query through getOrderByNet1. When that second
 * fetch returns rows, the handler opens dingdanfenlei and finishes the host activity.
 */
package com.cn.sollaza.dfhtuikuan;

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

/**
 * The grouping counters are fields shared by both fetch methods, so each fetch must start with
 * them reset; getOrders and message 8 do that reset before starting a worker.
 */
public class yifukuan1fragment extends BaseFragment {

    /**
     * Last parsed server reply, one String[] per product row; message 8 clears it before the
     * refetch.
     */
    List<String[]> listdate;
    RecyclerView recyclerView;
    private View view;
    /**
     * Zero means the next row is the first of this fetch, so it opens an order with no footer
     * before it. The loop sets this to 3 after that row, and every later row is compared with
     * panduandingdanhao instead.
     */
    int tiaojian1=0;
    /**
     * Rows seen so far in the current order; written into each footer as its product count and set
     * back to 0 when a new order number starts.
     */
    int spshuliang=0;
    int spshuliang1=0;
    String name;
    int pos;
    /**
     * Order total taken from column 1 of the first row of the current order; later rows of the
     * same order do not change it.
     */
    double spzongjia=0.0;
    /**
     * js, spshuliang, spzongjia and panduandingdanhao belong to the fragment, not to one fetch;
     * each fetch sets js and spshuliang back to zero before it starts.
     */
    int js=0;
    double abc=105.00;
    String panduan="3";
    String dingdan="orderlist";

    public EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;
    public SharedPreferences sp1;
    private yfk1adapter mCollectRecyclerAdapter;
    private ArrayList<shangpinEntity> goodsEntityList = new ArrayList<>();

    /**
     * Flat list the adapter shows: for each order a header, one product entry per row, then a
     * footer, or a single Person placeholder when the reply has no rows. Click positions index
     * straight into it.
     */
    List<Object> dataList = new ArrayList<>();
    List<Object> dataList1 = new ArrayList<>();
    List<String[]> ordersList;
    /**
     * Order number from column 0 of the last row placed; a row with a different number closes the
     * current order.
     */
    String panduandingdanhao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quanbu_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no "user" key is stored, name is null and string concatenation sends it as the text
        // "null" in the query.
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        name= sp1.getString("user", null);
        initRecyclerView();
        // getOrders does not pass these arguments on; its worker always queries with the field
        // name, start 0 and size 3.
        getOrders(0, name, 0, 3);

    }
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
    //初始化RecyclerView
    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ls);
        // The adapter is created here but attached to recyclerView only by the handler, after a
        // fetch has filled dataList.
        mCollectRecyclerAdapter = new yfk1adapter(getActivity(), dataList);
        //RecyclerView自带LayoutManager布局管理器，包括
//1.LinearLayoutManger
//2.StaggeredGridLayoutManager
//3.GridLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Status taps go to MyItemClickListener, which reads dataList at the tapped position.
        mCollectRecyclerAdapter.setOnItemClickListener(MyItemClickListener);
    }

    /**
     * Runs on a worker thread and blocks on the socket call. On any reply other than "fail", it
     * parses the reply with SocketUtil.strToList and builds the list entries. It never touches
     * views itself; it reports back only through handler messages.
     */
    private void getOrderByNet(int index, String name, int startId, int lineSize) {
        String msg = "<#GET_YIFUKUANTK_ORDER#>";
        // The query is the tag, the name, the start id and the line size joined by "<->", then the
        // tag again. For user u, start 0 and size 3 it is
        // "<#GET_YIFUKUANTK_ORDER#>u<->0<->3<#GET_YIFUKUANTK_ORDER#>".
        String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
        System.out.println(result);
        // Only the exact reply "fail" counts as failure; it posts -1 for the toast and leaves
        // dataList untouched.
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        } else {
            List<String[]> listNewsData = SocketUtil.strToList(result);
            listdate=listNewsData;
            // An empty reply still gets one Person entry so the adapter has something to bind, and
            // message 3 attaches the adapter.
            if(listdate.size()==0){
                Person person= new Person();
                person.setAddress("abc");
                dataList.add(person);
                Message msge = handler.obtainMessage();
                msge.what = 3;
                handler.sendMessage(msge);
            }else {
                // jsd is the row count and js counts placed rows. The last order's footer is added
                // only when js reaches jsd, because no later row with a new number will close that
                // order.
                int jsd = listNewsData.size();
                // Example with order numbers A, A, B (jsd 3): row 0 adds header A and a product.
                // Row 1 adds a product, so spshuliang is 2. Row 2 sees B, so it adds footer A with
                // count 2, then header B and a product. js is now 3, so it also adds footer B with
                // count 1. The result is 7 entries.
                for (int i = 0; i < listNewsData.size(); i++) {
                    // tiaojian is always 0, so the first-row branch is taken exactly while
                    // tiaojian1 is still 0.
                    int tiaojian = 0;
                    String[] oneNew = listNewsData.get(i);
                    //订单首
                    if (tiaojian == tiaojian1) {
                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
                        // java.sql.Date.valueOf needs column 8 in yyyy-mm-dd form, and columns 5,
                        // 11 and 14 must be integer text; otherwise the parse throws on this
                        // worker thread and no message is posted.
                        orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                        orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                        //订单商品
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
                        // The total comes from this row's column 1 and is kept for the rest of the
                        // order.
                        spzongjia= Double.valueOf(oneNew[1]);
                        if (js == jsd) {
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }

                    } else {
                        // Same order number as the previous row: add only a product entry to the
                        // order that is still open.
                        if (panduandingdanhao.equals(oneNew[0])) {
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
                                OrderPayInfo orderPayInfo = new OrderPayInfo();
                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        } else {
                            //订单尾
                            OrderPayInfo orderPayInfo1 = new OrderPayInfo();
                            // This footer closes the previous order with spshuliang and spzongjia
                            // before both are replaced for the new order below.
                            orderPayInfo1.setspsl(spshuliang);
                            orderPayInfo1.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo1);
                            //订单首
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            // orderPayInfo was created above but is filled and added only if this
                            // row is the last one, in which case it becomes the new order's
                            // footer.
                            spshuliang = 0;
                            OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                            orderHeadInfo.setddhao(oneNew[0]);
                            orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                            orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                            //订单商品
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
                            spzongjia= Double.valueOf(oneNew[1]);
                            if (js == jsd) {
                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        }
                    }

                }
                // Message 2 carries startId in arg2, but the handler does not read arg1 or arg2.
                Message msge = handler.obtainMessage();
                msge.what = 2;
                msge.arg1 = 0;
                msge.arg2 = startId;
                handler.sendMessage(msge);
            }
        }
    }

    /**
     * Message codes: -1 is a failed fetch, 2 the first load done, 3 an empty reply, 8 a status
     * change answered "ok", 9 any other answer, and 20 the refetch done. -2 does nothing.
     * handleMessage runs on the thread of the Looper bound when the fragment was built.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==-1)
            {
                // -1 comes from either fetch when the reply is exactly "fail".
                Toast.makeText(BaseApplication.getContext(),"网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if(msg.what==-2) {
            }else if(msg.what==2){
                // 2 ends the first load: attach the adapter so the entries the worker added are
                // drawn.
                panduan="2";
                getOrderByDataBase();
            }else if(msg.what==20){
                // The user may have left the screen before the refetch came back.
                if (getActivity() == null) {
                    return;
                }
                panduan="2";
                getOrderByDataBase2();
            }else if(msg.what==3){
                // 3 comes from either fetch when the reply has no rows, so the Person placeholder
                // is shown.
                panduan="2";
                getOrderByDataBase1();
            }else if(msg.what==8){
                // Both lists and the counters are cleared before the refetch, so the new rows do
                // not add to the entries already shown. The adapter is taken off first, so the
                // worker in getOrderByNet1 refills a list that no shown list reads; message 3 puts
                // it back.
                recyclerView.setAdapter(null);
                listdate.clear();
                dataList.clear();
                js = 0;
                spshuliang = 0;
                tiaojian1 = 0;
                // getOrders1 clears nothing itself, so the clearing above must happen before it
                // starts its worker.
                getOrders1(0, name, 0, 3);
            }else if(msg.what==9){
                // 9 means the status call did not return "ok"; the adapter is reattached with
                // dataList unchanged.
                panduan="2";
                getOrderByDataBase1();
            }
        }

    };
    /**
     * Setting the adapter again binds the current dataList; notifyDataSetChanged then reports the
     * entries added off the main thread.
     */
    private void getOrderByDataBase() {

        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();

    }
    private void getOrderByDataBase1() {
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();

    }
    /**
     * None of the parameters are used; the worker always asks for start 0 and size 3 with the
     * field name.
     */
    private void getOrders(final int index, final String lmid, final int startId, final int lineSize) {

        // A recreated view loads again on the same fragment, so the list and the counters start
        // over each time.
        dataList.clear();
        js = 0;
        spshuliang = 0;
        tiaojian1 = 0;
        // The socket call blocks, so it runs off the main thread, and results return only through
        // handler messages.
        new Thread() {
            @Override
            public void run()
            {
                getOrderByNet(1, name, 0, 3);
            }
        }.start();
    }
    private yfk1adapter.OnItemClickListener MyItemClickListener = new yfk1adapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, yfk1adapter.ViewName viewName, int position) throws Exception {
            // Only taps on tv_order_status act. The entry at position must be an OrderHeaderInfo,
            // or the cast throws a ClassCastException.
            switch (v.getId()) {
                case R.id.tv_order_status:
                    OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo)dataList.get(position);
                    String dingdanhao= orderHeadInfo.getddhao();

                    // Pay state 1 sends the status change for this order number. States 2, 3 and 4
                    // only show a toast, and any other state does nothing.
                    if(orderHeadInfo.getPaystate()==1) {
                        pos=position;
                        ggzfzt(dingdanhao);

                    }else if(orderHeadInfo.getPaystate() ==2){
                        Toast.makeText(BaseApplication.getContext(), "已申请退款", Toast.LENGTH_SHORT).show();
                    }else if(orderHeadInfo.getPaystate() ==3){
                        Toast.makeText(BaseApplication.getContext(), "退款申请提交成功", Toast.LENGTH_SHORT).show();
                    }else if(orderHeadInfo.getPaystate() ==4){
                        Toast.makeText(BaseApplication.getContext(), "已退款", Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };
    /**
     * Runs the blocking status call on a new thread; an exception from it is printed and no
     * message is posted, so the list stays as it is.
     */
    private void ggzfzt(final String dingdanhao) {
        new Thread() {
            @Override
            public void run() {
                try {
                    gxdingdanzhuangtai(name,dingdanhao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }
    public void gxdingdanzhuangtai(String name,String dingdanhao) throws Exception {
        // For user u and order 42 the request is "GX_DINGDANZHUANGTAIuGX_DINGDANZHUANGTAI42", with
        // no separator after the order number.
        String order = "GX_DINGDANZHUANGTAI"+name+"GX_DINGDANZHUANGTAI"+dingdanhao;
        //服务器返回结果
        String result = SocketUtil.ConnectSevert(order);
        // Only the exact reply "ok" posts 8, which clears and refetches; any other reply posts 9.
        if (result.equals("ok")) {

            Message msge = handler.obtainMessage();
            msge.what = 8;
            handler.sendMessage(msge);

        } else {
            Message msge = handler.obtainMessage();
            msge.what = 9;
            handler.sendMessage(msge);
        }
    }
    /**
     * Unlike getOrders it resets no list or counter; message 8 does that before calling it.
     */
    private void getOrders1(final int index, final String lmid, final int startId, final int lineSize) {

        new Thread() {
            @Override
            public void run()
            {
                getOrderByNet1(1, name, 0, 3);
            }
        }.start();
    }

    /**
     * Same query and grouping as getOrderByNet. Only a non-empty success differs: it posts 20
     * instead of 2, so the rebuilt list leads to leaving the screen.
     */
    private void getOrderByNet1(int index, String name, int startId, int lineSize) {
        String msg = "<#GET_YIFUKUANTK_ORDER#>";
        String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
        System.out.println(result);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        } else {
            List<String[]> listNewsData = SocketUtil.strToList(result);
            listdate=listNewsData;
            if(listdate.size()==0){
                Person person= new Person();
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
                    //订单首
                    if (tiaojian == tiaojian1) {
                        OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                        orderHeadInfo.setddhao(oneNew[0]);
                        orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                        orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                        //订单商品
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
                        spzongjia= Double.valueOf(oneNew[1]);
                        if (js == jsd) {
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            orderPayInfo.setspsl(spshuliang);
                            orderPayInfo.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo);
                        }

                    } else {
                        if (panduandingdanhao.equals(oneNew[0])) {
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
                                OrderPayInfo orderPayInfo = new OrderPayInfo();
                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        } else {
                            //订单尾
                            OrderPayInfo orderPayInfo1 = new OrderPayInfo();
                            orderPayInfo1.setspsl(spshuliang);
                            orderPayInfo1.setspzongjia(spzongjia);
                            dataList.add(orderPayInfo1);
                            //订单首
                            OrderPayInfo orderPayInfo = new OrderPayInfo();
                            spshuliang = 0;
                            OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();
                            orderHeadInfo.setddhao(oneNew[0]);
                            orderHeadInfo.setOrderTime(java.sql.Date.valueOf(oneNew[8]));
                            orderHeadInfo.setPaystate(Integer.valueOf(oneNew[5]));
                            //订单商品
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
                            spzongjia= Double.valueOf(oneNew[1]);
                            if (js == jsd) {
                                orderPayInfo.setspsl(spshuliang);
                                orderPayInfo.setspzongjia(spzongjia);
                                dataList.add(orderPayInfo);
                            }
                        }
                    }

                }
                Message msge = handler.obtainMessage();
                // 20 makes the handler leave this screen instead of drawing the rebuilt list.
                msge.what = 20;
                msge.arg1 = 0;
                msge.arg2 = startId;
                handler.sendMessage(msge);
            }
        }
    }

    /**
     * Needs a non-null activity, which the handler checks for message 20. It opens dingdanfenlei
     * with extra "date" set to "3" and finishes the host activity.
     */
    private void getOrderByDataBase2() {
        Intent i = new Intent();
        i.putExtra("date","3");
        i.setClass(getActivity().getApplicationContext(),dingdanfenlei.class);
        startActivity(i);
        getActivity().finish();
    }
}
