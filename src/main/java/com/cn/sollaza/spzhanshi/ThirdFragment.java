/*
 * Loads the video list from the server and shows it as a two-column staggered grid of thumbnails.
 * onCreateView clears the list, starts the request on a background thread and shows a progress
 * dialog. The OkHttp callback parses the JSON array into shipinList and sends message 5 to the
 * main-thread handler, which closes the dialog and attaches layout manager and adapter. Tapping a
 * thumbnail passes that item's id, spmc, spxx and spjs to MaindouyinActivity and finishes the host
 * activity.
 */
package com.cn.sollaza.spzhanshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.cn.sollaza.Douyinzhanshi.MaindouyinActivity;
import com.cn.sollaza.Douyinzhanshi.msshipin;
import com.cn.sollaza.HttpUtils.HttpUtils;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdFragment extends BaseFragment1 {
    private View view;
    private ProgressDialog mProgressDialog;
    String password = "PASSWORD_PLACEHOLDER";
    String name = "demo";
    String panduan = "3";
    String path;
    RecyclerView recyclerView;
    private MainRecyclerViewAdapter mAdapter;
    String[] str1;
    public SharedPreferences sp1;
    private ArrayList<msshipin> shipinList = new ArrayList<>();
    private ArrayList<msshipin> shipinList1 = new ArrayList<>();

    /*
     * （1）初始化视图
     * （2）连接网络，过程中显示ProgressDialog，获取数据后显示视频列表。
     *
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //绑定视图
        view = inflater.inflate(R.layout.activity_video, container, false);
        //设置用户名
        name="00000000000";
        // shipinList belongs to the fragment, not the view, so without clearing, a second
        // onCreateView would append a second copy of every item.
        shipinList.clear();
        /*
         * 连接网络，获取视频列表。
         * */
        validateThread3();
        //创建ProgressDialog
        createProgressDialog();

        // The RecyclerView in the returned layout has no adapter until message 5 arrives.
        return view;
    }

    private void initRecyclerView() {


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }



    //弹出ProgressDialog函数
    private void createProgressDialog() {
        //ProgressDialog对象
        mProgressDialog = new ProgressDialog(getActivity());
        //ProgressDialog提示内容
        mProgressDialog.setMessage("...请您稍等...");
        //显示ProgressDialog
        mProgressDialog.show();
    }

    //处理网络请求的结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread and cannot run before onCreateView returns, so
            // mProgressDialog is assigned by the time -1 or 5 arrives.
            if (msg.what == -1) {
                mProgressDialog.cancel();
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {

            } else if (msg.what == 2) {
                panduan = "2";
            } else if (msg.what == 5) {
                //关闭ProgressDialog
                mProgressDialog.cancel();
                getData();
            }

        }
    };
    private void getData() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        //瀑布流布局，每一个子项高度不一样
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the grid from moving items between columns to close gaps left by
        // uneven heights.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads shipinList directly; the list is filled completely before message 5 is
        // sent.
        mAdapter = new MainRecyclerViewAdapter(getActivity(),shipinList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new MainRecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Layout of the "data" extra: [0] id, [1] spmc, [2] spxx, [3] spjs;
                // MaindouyinActivity reads only element 0.
                String[] d0 = new String[4];
                d0[0] = shipinList.get(postion).getId();
                d0[1] = shipinList.get(postion).getspmc();
                d0[2] = shipinList.get(postion).getspxx();
                d0[3] = shipinList.get(postion).getspjs();
                final Intent intent = new Intent();
                intent.setClass(getActivity(), MaindouyinActivity.class);
                intent.putExtra("data", d0);
                startActivity(intent);
                // With the host finished, leaving the video screen goes through its onKeyDown,
                // which starts MainActivity with id 3.
                getActivity().finish();
            }
        });
    }
    //连接网络显示视频
    public void validateThread3() {
        Thread t3 = new Thread() {
            @Override
            public void run() {
                try {
                    path = "https://www.server.example/XBGWServer/huoqud/shipind.do";
                    // Posts name as loginName and password as loginPassword; callbacks arrive on
                    // an OkHttp worker thread, while this thread ends after enqueueing.
                    HttpUtils.sendHttpRequestPoststring(path, name, password, new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("okhttpOnFailer", "连接失败");
                            // -1 closes the dialog; without it a failed connection would leave the
                            // dialog open.
                            handler.sendEmptyMessage(-1);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseData = response.body().string();

                            try {
                                // Same contract as in MaindouyinActivity: a JSON array of objects
                                // carrying all eight keys. Otherwise the exception is printed,
                                // message 5 is not sent and the dialog stays up.
                                JSONArray jsonArray = new JSONArray(responseData);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    msshipin shipin = new msshipin();
                                    shipin.setId(object.get("id").toString());
                                    shipin.setspmc(object.get("spmc").toString());
                                    shipin.setspxx(object.get("spxx").toString());
                                    shipin.setspjs(object.get("spjs").toString());
                                    shipin.setsptp(object.get("sptp").toString());
                                    shipin.setTpwidth(object.get("tpwidth").toString());
                                    shipin.setTpheigth(object.get("tpheigth").toString());
                                    shipin.setsplj(object.get("splj").toString());
                                    shipin.setsxid(9);
                                    shipinList1.add(shipin);
                                    shipinList.add(shipin);
                                }

                                // Sent only after the loop, so the handler sees the complete list;
                                // arg1 and arg2 are not read by handleMessage.
                                Message msg = handler.obtainMessage();//获得Message
                                msg.what = 5;//赋值给Message的what属性
                                msg.arg1 = 0;
                                msg.arg2 = 4;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                }
            }
        };
        t3.start();
    }
}
