/*
 * Paged product list. getshangpin runs the server request on a worker thread, stores the rows
 * through DBUtil, and posts a message. handler reads the page back from the local store, and
 * showshangpin appends it to shangpinEntityList, which the adapter shares. Three fields coordinate
 * paging: loading blocks overlapping requests, shuliang (rows in the last page) decides whether
 * more may exist, and currentPage1 (pages received) fixes the next start offset. The endless
 * scroll listener asks for the next page. Row buttons add to the local cart or open the buy
 * screen.
 */
package com.cn.sollaza.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cn.sollaza.dingdan.EmptyRecyclerView;
import com.cn.sollaza.gwc.gwc;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.Constant;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：the product list, 12 at a time. Each page comes from the server with GET_LM_NEWSA (all
 * categories, lmid "0"), is stored through DBUtil (first page in xwlist, later pages in splist) and
 * read back from there. A row's add icon puts the product into the local cart, its buy button
 * opens the buy-now check (dizhijiemian); the cart button at the top opens the cart.
 */
public class FirstFragment extends BaseFragment1 {
    private View view;
    private EmptyRecyclerView mCollectRecyclerView;
    private View mEmptyView;
    private shangpinRecycleAdapter mCollectRecyclerAdapter;
    /**
     * The adapter holds this same list, so rows appended here appear after the adapter's
     * load-state change.
     */
    private ArrayList<shangpinEntity> shangpinEntityList = new ArrayList<>();
    String lmid = "0";
    /**
     * Page size, used for the request, for the DBUtil reads and for the end-of-list test.
     */
    int lineSize1 = 12;
    //已取到的页数
    int currentPage1 = 1;
    //最后一次取到的行数：取满一页才继续加载
    int shuliang;
    //正在取一页时不再重复请求
    boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fg1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        view.findViewById(R.id.btn_gouwuche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), gwc.class));
            }
        });
        // Offset 0 asks for the first page, which getshangpin stores separately from later pages.
        getshangpin(0);
    }

    private void initRecyclerView() {
        mCollectRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.rv_sp);
        mEmptyView = view.findViewById(R.id.tv_sp_empty);
        mCollectRecyclerAdapter = new shangpinRecycleAdapter(getActivity(), shangpinEntityList);
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCollectRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // mEmptyView is not passed to setEmptyView. The handler shows or hides it after the first
        // page.
        mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.setOnItemClickListener(myItemClickListener);
        mCollectRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // A request is already running, so the scroll is ignored rather than asking for
                // the same offset twice.
                if (loading) {
                    return;
                }
                mCollectRecyclerAdapter.setLoadState(mCollectRecyclerAdapter.LOADING);
                // The listener's own page count is not used. For example, a full first page gives
                // shuliang 12 and currentPage1 1, so the next request starts at 12, then at 24. A
                // short page of 7 rows ends loading without another request.
                if (shuliang == lineSize1) {
                    getshangpin(currentPage1 * lineSize1);
                } else {
                    mCollectRecyclerAdapter.setLoadState(mCollectRecyclerAdapter.LOADING_END);
                }
            }
        });
    }

    private shangpinRecycleAdapter.OnItemClickListener myItemClickListener = new shangpinRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, shangpinRecycleAdapter.ViewName viewName, int position) {
            // The position indexes shangpinEntityList, the same list the adapter draws.
            shangpinEntity sp = shangpinEntityList.get(position);
            switch (v.getId()) {
                case R.id.image_add:
                    //加入购物车：同一商品只放一次
                    int spid = Integer.parseInt(sp.goodsId);
                    // goodsId must be numeric, or parseInt throws. A null lookup result is treated
                    // as "not yet in the cart", so each product is inserted at most once.
                    if (DBUtil.getGWC(spid) == null) {
                        DBUtil.charugouwuche(spid, sp.goodsName, sp.goodsjieshao, sp.goodsPrice);
                        Toast.makeText(getActivity(), "已加入购物车", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "购物车里已有该商品", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_xiangxi:
                    //立即购买：先查登录和地址，再去下单
                    Intent intent = new Intent(getActivity(), dizhijiemian.class);
                    // The extra is an array in the order id, name, description, price.
                    intent.putExtra("data1", new String[]{sp.goodsId, sp.goodsName, sp.goodsjieshao, sp.goodsPrice});
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };

    /**
     * -1: the server could not be reached; 2: the first page is stored in xwlist; 3: a later page
     * is stored in splist.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the detach check, so a reply that arrives after the fragment left
            // cannot block later loads.
            loading = false;
            if (getActivity() == null) {
                return;
            }
            if (msg.what == -1) {
                Toast.makeText(getActivity(), "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
                // On failure the footer goes back to "complete", so another upward swipe retries
                // the same offset.
                mCollectRecyclerAdapter.setLoadState(mCollectRecyclerAdapter.LOADING_COMPLETE);
            } else if (msg.what == 2) {
                // The first page is read back from the local store at offset 0, not parsed from
                // the reply here.
                showshangpin(DBUtil.getNews(lmid, 0, lineSize1));
                mEmptyView.setVisibility(shangpinEntityList.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (msg.what == 3) {
                // Advanced only when a later page arrives, so a failed request leaves the next
                // offset unchanged.
                currentPage1++;
                // arg1 carries the start offset of the page just stored, for example 12 for the
                // second page.
                showshangpin(DBUtil.getsp(lmid, msg.arg1, lineSize1));
            }
        }
    };

    //每行：商品id、名称、介绍、价格、时间
    private void showshangpin(List<String[]> rows) {
        // The row count of this page, which onLoadMore compares with lineSize1.
        shuliang = rows.size();
        for (String[] row : rows) {
            // Each row is read as id, name, description and price, from the first four columns.
            shangpinEntityList.add(new shangpinEntity(row[0], row[1], row[2], row[3], ""));
        }
        //不满一页就是到底了（一件商品都没有时只显示空页面）
        mCollectRecyclerAdapter.setLoadState(shuliang == lineSize1 || shangpinEntityList.isEmpty()
                ? mCollectRecyclerAdapter.LOADING_COMPLETE : mCollectRecyclerAdapter.LOADING_END);
    }

    private void getshangpin(final int startId) {
        loading = true;
        new Thread() {
            @Override
            public void run() {
                // For example, the second page sends GET_LM_NEWSA, then "0<->12<->12", then
                // GET_LM_NEWSA again.
                String result = SocketUtil.sendAndGetMsg(Constant.GET_LM_NEWSA + lmid + "<->" + startId + "<->" + lineSize1 + Constant.GET_LM_NEWSA);
                Message msge = handler.obtainMessage();
                // The literal reply "fail" marks an unreachable server and becomes message -1.
                if (result.equals("fail")) {
                    msge.what = -1;
                } else if (startId == 0) {
                    DBUtil.updateNews(SocketUtil.strToList(result), lmid, startId, lineSize1);
                    msge.what = 2;
                } else {
                    DBUtil.updatesp(SocketUtil.strToList(result), lmid, startId, lineSize1);
                    msge.what = 3;
                    msge.arg1 = startId;
                }
                // The handler was created with the fragment, so the UI work in handleMessage runs
                // on that thread's looper and not on this worker.
                handler.sendMessage(msge);
            }
        }.start();
    }
}
