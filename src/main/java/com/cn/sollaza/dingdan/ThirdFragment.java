/*
 * Loads a list of video addresses for a fixed user name over SocketUtil and shows them in a
 * two-column staggered grid; tapping an item opens StatcVideo with that item's address.
 * onCreateView builds the grid, shows a wait dialog and starts a worker thread. The worker sends
 * the request, fills videoList and posts a message to handler. On message 2 the handler attaches
 * the adapter and then posts message 5, which closes the wait dialog; a "fail" reply posts -1,
 * which only shows a toast. videoList is the one list read by the worker, the adapter and the
 * click listener.
 */
package com.cn.sollaza.dingdan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.spzhanshi.BaseApplication;
import com.cn.sollaza.spzhanshi.Listadapter1;
import com.cn.sollaza.spzhanshi.StatcVideo;
import com.cn.sollaza.spzhanshi.VideoVo;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends BaseFragment1 {
    private static final String TAG = "login";

    private View view;





    private View mEmptyView;
    private Listadapter1 mCollectRecyclerAdapter;

    private ProgressDialog dialog;


    double spzongjia = 0;
    int spshuliang = 0;
    double spzongjia1 = 0;
    int spshuliang1 = 0;
    int js = 0;
    List<Object> dataList = new ArrayList<>();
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
    List<String[]> listdate;

    private List<VideoVo> videoList=new ArrayList<>();


    String name;
    public SharedPreferences sp1;


    String panduandingdanhao;
    /**
     * Starts as "3" and is set to "2" by the handler once a successful reply has been shown.
     */
    String panduan = "3";

    String dingdan = "orderlist";
    String pass;

    String userid;

    Button loginBtn = null;
    EditText useridEt = null;
    EditText passEt = null;
    TextView promptText = null;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_linear_recycler, container, false);

        // The user name sent in every request is this fixed value.
        name = "13000000000";


        initRecyclerView();

        // The wait dialog is shown before the load starts and is closed only by message 5, which
        // getOrderByDataBase posts after a successful reply.
        createProgressDialog();

        // These arguments are not passed on: the worker always requests with startId 0 and
        // lineSize 8.
        getOrders(0, name, 0, 3);

        return view;
    }

    private void initRecyclerView() {
        //布局加载完成，拿到RecycleView
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
        //初始化适配器
        mCollectRecyclerAdapter = new Listadapter1(getActivity(), videoList);
        // 瀑布流
       StaggeredGridLayoutManager  manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        // Two vertical columns whose item heights may differ.
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // position is used directly as an index into videoList, so the adapter's order must match
        // that list.
        mCollectRecyclerAdapter.setMyonitemClick(new Listadapter1.MyonitemClick() {
            @Override
            public void MyOnitemClicks(int position) {
                Intent intent =  new Intent(getActivity(), StatcVideo.class);
                intent.putExtra("url", videoList.get(position).getV_url());
                startActivity(intent);

            }
        });

    }


    /**
     * 在后台线程加载视频列表
     */
    private void getOrders(final int index, final String lmid, final int startId, final int lineSize) {

        // A recreated view loads again on the same fragment, so the list starts empty each time.
        videoList.clear();
        // Socket I/O runs on a plain thread because Android does not allow network calls on the
        // main thread; results come back only through handler.
        new Thread() {
            @Override
            public void run() {
                getOrderByNet(1, name, 0, 8);
            }
        }.start();

    }

    /**
     * 从网络获取视频地址
     */
    private void getOrderByNet(int index, String name, final int startId, final int lineSize) {
        String msg = "<#GET_SHIPIN#>";


        // The request is the marker, then name, startId and lineSize joined by "<->", then the
        // marker again; with 0 and 8 it reads marker + name + "<->0<->8" + marker.
        String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
        System.out.println(result);

        // A reply of exactly "fail" ends the load here, so videoList stays empty and only message
        // -1 is sent.
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        }

        // Only element 1 of each parsed row is read, as the video address, so a row with fewer
        // than two fields throws ArrayIndexOutOfBoundsException on the worker.
        List<String[]> listNewsData = SocketUtil.strToList(result);

        for (int i = 0; i < listNewsData.size(); i++) {

            String[] oneNew = listNewsData.get(i);

            VideoVo video = new VideoVo();

            video.setV_url(oneNew[1]);

            // videoList is filled from this worker thread while the adapter already holds the same
            // list, so the adapter must not be asked to redraw until message 2 arrives.
            videoList.add(video);



        }


        // The handler reads only what; arg1 and arg2 are set but not used there.
        Message msge = handler.obtainMessage();
        msge.what = 2;
        msge.arg1 = 0;
        msge.arg2 = startId;
        handler.sendMessage(msge);
    }

    /**
     * Built without a Looper argument, so handleMessage runs on the looper of the thread that
     * constructs this fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                // The application context is used, so this path does not depend on getActivity().
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {
            } else if (msg.what == 2) {
                // The user may have left the tab before the reply came; there is nothing to show.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络已通-----好", Toast.LENGTH_SHORT).show();
                panduan = "2";
                getOrderByDataBase();
            } else if (msg.what == 5) {
                mProgressDialog.cancel();
            }
        }
    };

    /**
     * 刷新列表并关闭等待框
     */
    private void getOrderByDataBase() {


        // The adapter is attached only here, so the grid stays empty until the first successful
        // reply; a later load attaches the same adapter again.
        recyclerView.setAdapter(mCollectRecyclerAdapter);
        mCollectRecyclerAdapter.notifyDataSetChanged();


        Toast.makeText(getActivity(), "网络已通-----好a", Toast.LENGTH_SHORT).show();

        // Closing the dialog is posted as its own message, so it runs after the current message
        // has been handled.
        Message msge = handler.obtainMessage();
        msge.what = 5;
        msge.arg1 = 0;


        handler.sendMessage(msge);


    }


    public void setdate1(){

        // Adds three entries with the same fixed address and attaches and refreshes the adapter on
        // every pass; it touches views, so it must run on the main thread.
        for (int i=0; i<3;i++){
            VideoVo videoVo=new VideoVo();
            videoVo.setV_url("http://203.0.113.10:8080/001.mp4");
            videoList.add(videoVo);
            recyclerView.setAdapter(mCollectRecyclerAdapter);
            mCollectRecyclerAdapter.notifyDataSetChanged();
        }

    }


    public void alert(){
        // A separate dialog from mProgressDialog: message 5 does not close it, only its cancel
        // button or a back press, since it is cancelable.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("云帆视频");
        dialog.setMessage("视频正在加载中……");
        dialog.setIcon(R.drawable.ic_launcher_background);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * Created and shown by createProgressDialog, cancelled by message 5.
     */
    private ProgressDialog mProgressDialog;

    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("...请您稍等...");
        mProgressDialog.show();
    }


}
