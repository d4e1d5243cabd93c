/*
 * Lists message rows in an EmptyRecyclerView, twelve per page, for the user name kept in the info
 * preferences. getxinxiByNet fetches each page on a new thread through SocketUtil and stores it
 * with DBUtil. The handler then runs getxinxiByDataBase on its looper, which rereads the table and
 * appends the new rows to the list the adapter shows. Scrolling to the end asks for another page
 * only while the previous page came back full. Tapping a row sends its first four columns to
 * xinxixiangxiActivity.
 */
package com.cn.sollaza.xinxi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cn.sollaza.dingdan.EmptyRecyclerView;
import com.cn.sollaza.shouye.EndlessRecyclerOnScrollListener;
import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.util.ArrayList;
import java.util.List;

public class xinxiFragment extends BaseFragment1 {
    private View view;

    private xinxiRecycleAdapter mCollectRecyclerAdapter;


    /**
     * Rows shown by the adapter, which receives this list when it is created; each loaded page is
     * appended to it.
     */
    private ArrayList<shangpinEntity> xinxiEntityList = new ArrayList<>();
    private ArrayList<shangpinEntity> goodsEntityList = new ArrayList<>();

    public EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;


    public SharedPreferences sp1;
    String name;
    String[] xinxiRow;
    /**
     * Rows last read from DBUtil; item clicks index it by adapter position.
     */
    List<String[]> ordersList;
    List<String[]> ordersList1;
    String[] row;
    /**
     * Row count of the page last read, compared with 12 to decide whether another page exists.
     */
    int shuliang;

    /**
     * Starts at 1 because the first page, at offset 0, is loaded in onViewCreated.
     */
    private int currentPage1 = 1;

    /**
     * Offset of the page last fetched; set on the worker thread in getxinxiByNet and read in
     * getxinxiByDataBase on the handler's thread.
     */
    int startid1;
    int startid2;

    int lineSize1 = 12;

    String panduan = "3";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xinxi_page, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);

        // If no user is stored this is null, and string concatenation then sends the text null as
        // the name.
        name = sp1.getString("user",null);

        initRecyclerView();

            startid1 = 0;
            getxinxi(0, name, startid1, lineSize1);

    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            shangpinEntity xinxiEntity1 = new shangpinEntity();
            xinxiEntity1.setGoodsName("模拟数据" + i);
            xinxiEntity1.setGoodsPrice("100" + i);
            xinxiEntityList.add(xinxiEntity1);
        }
        mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {

        mCollectRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_ls);
        //关联空数据显示view
        mEmptyView = getActivity().findViewById(R.id.id_empty_view);
        mCollectRecyclerView.setEmptyView(mEmptyView);

        mCollectRecyclerAdapter = new xinxiRecycleAdapter(getActivity(),xinxiEntityList);
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCollectRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        {
            mCollectRecyclerAdapter.setOnItemClickListener(MyItemClickListener);
            mCollectRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore(int currentPage) {
                    mCollectRecyclerAdapter.setLoadState(mCollectRecyclerAdapter.LOADING);

                        // shuliang is the row count of the last page read. Fewer than 12 rows
                        // means the end is reached, shown as LOADING_END.
                        if (shuliang == 12) {


                            // The offset is currentPage1 * lineSize1: 12 for the second page, 24 for the third.
                            getxinxi1(0, name, currentPage1++*lineSize1, lineSize1);

                        }
                        else {

                            mCollectRecyclerAdapter.setLoadState(mCollectRecyclerAdapter.LOADING_END);

                        }

                }
            });
            mCollectRecyclerAdapter.setOnItemClickListener(MyItemClickListener);
        }

    }

    private xinxiRecycleAdapter.OnItemClickListener MyItemClickListener = new  xinxiRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, xinxiRecycleAdapter.ViewName viewName, int position) { //统一点击事件入口
            switch (v.getId()) {

                case R.id.btn_refuse:
                    // position is used as an index into ordersList, so each row needs at least
                    // four columns for data1.
                    xinxiRow = ordersList.get(position);

                    String[] data1 = { xinxiRow[0], xinxiRow[1], xinxiRow[2], xinxiRow[3] };
                    Intent i = new Intent();
                    i.setClass(getActivity().getApplicationContext(),xinxixiangxiActivity.class);
                    i.putExtra("data", data1);
                    startActivity(i);
                    // Finishes the host activity after starting the detail screen, so going back
                    // does not return to this list.
                    getActivity().finish();
                    break;

                default:
                    xinxiRow = ordersList.get(position);

                    String[] data2 = { xinxiRow[0], xinxiRow[1], xinxiRow[2], xinxiRow[3] };
                    Intent i1 = new Intent();
                    i1.setClass(getActivity().getApplicationContext(),xinxixiangxiActivity.class);
                    i1.putExtra("data", data2);
                    startActivity(i1);
                    getActivity().finish();

                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    /**
     * Bound to the looper of the thread that builds the fragment, normally the main thread, so
     * messages from the worker threads are handled where views may be touched.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // -1 means the request failed and 2 means a page was stored; getxinxiByNet sends only
            // these two codes.
            if (msg.what == -1)
            {
                Toast.makeText(BaseApplication.getContext(),
                        "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == -2)
            {
            }
            else if (msg.what == 2)
            {
                panduan = "2";
                 getxinxiByDataBase();
            }
            else if (msg.what == 3)
            {
                panduan = "2";
            }
        }
    };

    private void getxinxiByNet(int index, String name, int startId, int lineSize){
        String msg = "<#GET_XINXI#>";

        // For user u1 and the second page, the request is <#GET_XINXI#>u1<->12<->12<#GET_XINXI#>.
        String string = SocketUtil.sendAndGetMsg(msg +name+"<->"+startId+"<->"+lineSize+msg);
        System.out.println(string);
        if (string.equals("fail")) {// 把连接失败的信息传给前台
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        }

        List<String[]> listNewsData = SocketUtil.strToList(string);

        // Rows are stored before the message is sent because the handler reloads the list from
        // DBUtil, not from this response.
        DBUtil.updatexinxi(listNewsData, name, startId, lineSize);
        // Set before sending so the reload starts at this page's offset.
        startid1 = startId;

        //发消息通知界面更新
        Message msge = handler.obtainMessage();
        msge.what = 2;
        handler.sendMessage(msge);
    }

    /**
     * Columns are 0 id, 1 price, 2 name; extra columns are ignored. The table holds every
     * page loaded so far, so ordersList matches the rows shown; the rows from startid1 on are the
     * page just loaded and are appended to the existing list.
     */
    private void getxinxiByDataBase() {

        ordersList = DBUtil.getxinxis(name, startid1, lineSize1);
        // After a first page of 12 rows, size 12 minus offset 0 gives 12, so scrolling fetches
        // more; if the second page adds 5 rows, size 17 minus 12 gives 5 and loading ends.
        shuliang=ordersList.size() - startid1;
        if (ordersList.size()!= 0)
        {

            for (int i = startid1; i < ordersList.size(); i++) {
                shangpinEntity xinxiEntity1= new shangpinEntity();
                row = ordersList.get(i);

                for (int j = 0; j < row.length; j++) {
                    if (j == 0) {
                        xinxiEntity1.setGoodsId(row[j]);
                    } else if (j == 1) {
                        xinxiEntity1.setGoodsPrice(row[j]);
                    } else if (j == 2) {
                        xinxiEntity1.setGoodsName(row[j]);
                    }

                }
                this.xinxiEntityList.add(xinxiEntity1);
            }
        }
        else {
            this.xinxiEntityList = null;
        }
        mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
        // The adapter is set again and notified so the appended rows are drawn.
        mCollectRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores its parameters: the worker reads the name, startid1 and lineSize1 fields when it
     * runs.
     */
    private void getxinxi(int index, final String lmid, final int startId, final int lineSize) {

        new Thread()
        {
            public void run()
            {
                // Socket calls run on a new thread because Android forbids network access on the
                // main thread.
                getxinxiByNet(1, name, startid1, lineSize1);
            }
        }.start();

    }

    private void getxinxi1(int index, final String lmid, final int startId, final int lineSize) {

        new Thread()
        {
            public void run()
            {
                // Unlike getxinxi, this uses the offset and size passed in; the name still comes
                // from the field.
                getxinxiByNet(1, name, startId, lineSize);
            }
        }.start();

    }


}
