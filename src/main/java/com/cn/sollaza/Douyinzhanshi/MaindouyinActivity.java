/*
 * Shows a vertically paging, full-screen video feed for one item chosen elsewhere. onCreate reads
 * the item id from the launching intent, posts it to the server on a background thread and shows a
 * progress dialog. The OkHttp callback parses the JSON array into msshipin objects and sends
 * message 5 to the main-thread handler. That handler closes the dialog and attaches
 * PagerLayoutManager and VideoAdapter to the RecyclerView. The pager listener then starts the page
 * that arrives and stops the one that leaves, and the lifecycle callbacks pause, resume or release
 * the player last started.
 */
package com.cn.sollaza.Douyinzhanshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.cn.sollaza.Douyinzhanshi.widget.OnViewPagerListener;
import com.cn.sollaza.Douyinzhanshi.widget.PagerLayoutManager;
import com.cn.sollaza.HttpUtils.HttpUtils;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaindouyinActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private VideoAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    Intent intent;
    String password = "PASSWORD_PLACEHOLDER";
    String name = "demo";
    /**
     * Id of the item chosen in the list screen, taken from element 0 of the "data" extra and sent
     * to the server.
     */
    String shipinid;
    String[] data1;
    String panduan = "3";
    String path;
    private long mExitTime;
    /**
     * mDatas backs the adapter; each parsed item is appended to it and to shipinList1, so both
     * hold the same objects. It is written on the OkHttp callback thread before message 5 is sent,
     * and read on the main thread only after that.
     */
    private ArrayList<msshipin> mDatas = new ArrayList<>();
    private ArrayList<msshipin> shipinList1 = new ArrayList<>();
    PagerLayoutManager mLayoutManager;
    private ImageView image;
    /**
     * Player of the page most recently started by playVideo; onResume and onPause act on it, and
     * releaseVideo leaves it set.
     */
    private IjkVideoView mVideoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity4_main);
        intent = getIntent();
        // Precondition: the launching intent carries a String array extra "data" with at least one
        // element; ThirdFragment fills four, and only the first is read here.
        data1 = intent.getStringArrayExtra("data");
        shipinid = data1[0];
        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is created now but attached to the RecyclerView only in getData, once
        // the list has arrived.
        mLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        // The request runs in the background; the dialog below stays open until the handler
        // receives message 5, or -1 when the request fails.
        validateThread3();
        //创建ProgressDialog
        createProgressDialog();

    }
    /**
     * 播放视频
     */
    private void playVideo(int position, View itemView) {
        if (itemView != null) {
            image = itemView.findViewById(R.id.preview_image_view); //预览图
            // The preview fades to transparent over 2000 ms while the item's video view starts
            // playing.
            ViewPropertyAnimator animator = image.animate();
            //设置动画
            animator
                    .alpha(0f)
                    .setDuration(2000)
                    .start();
            mVideoView = itemView.findViewById(R.id.video_view);
            mVideoView.start();
        }
    }
    /**
     * 释放视频
     */
    private void releaseVideo(View itemView) {
        if (itemView != null) {
            image = itemView.findViewById(R.id.preview_image_view); //预览图
            // The preview returns to full opacity with the default duration, so a page scrolled
            // back into view shows its image until playVideo fades it again.
            ViewPropertyAnimator animator = image.animate();
            //设置动画
            animator
                    .alpha(1f)
                    .start();

            IjkVideoView videoView = itemView.findViewById(R.id.video_view);
            videoView.stopPlayback();
        }
    }
    /**
     * 继续
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the shared VideoViewManager; VideoAdapter's PlayerConfig
        // uses addToPlayerManager, so the feed's players are registered there.
        VideoViewManager.instance().releaseVideoPlayer();
    }
    //处理网络请求的结果
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==-1) {
                mProgressDialog.cancel();
                Toast.makeText(MaindouyinActivity.this,"网络不通，请稍候再试-----好",Toast.LENGTH_SHORT).show();
            }else if (msg.what == -2) {

            }else if(msg.what==2){
                panduan = "2";
            }else if(msg.what==5){
                //关闭ProgressDialog
                mProgressDialog.cancel();
                // The list is built only after the dialog closes; a failed request sends -1 instead.
                getData();
            }

        }
    };
    //连接网络显示视频
    public void validateThread3() {
        Thread t3 = new Thread() {
            @Override
            public void run() {
                try {
                    path = "https://www.server.example/XBGWServer/huoqudd/shipindd.do";
                    // Posts name as loginName and the selected item id as loginPassword; the
                    // callbacks below run on an OkHttp worker thread, while this thread ends right
                    // after enqueueing.
                    HttpUtils.sendHttpRequestPoststring(path, name, shipinid, new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Message -1 closes the dialog and shows the network toast.
                            Log.e("okhttpOnFailer", "连接失败");
                            handler.sendEmptyMessage(-1);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseData = response.body().string();

                            try {
                                // The body must be a JSON array of objects that each carry all
                                // eight keys. A non-array body, a non-object element or a missing
                                // key throws and is printed below, message 5 is not sent, and the
                                // dialog stays open.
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
                                    // Every item gets the value 9.
                                    shipin.setsxid(9);
                                    shipinList1.add(shipin);
                                    mDatas.add(shipin);
                                }

                                // Sent only after the loop, so the handler sees the complete list;
                                // arg1 and arg2 are set but handleMessage reads only what.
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
    //弹出ProgressDialog函数
    private void createProgressDialog() {
        //ProgressDialog对象
        mProgressDialog = new ProgressDialog(MaindouyinActivity.this);
        //ProgressDialog提示内容
        mProgressDialog.setMessage("...请您稍等...");
        //显示ProgressDialog
        mProgressDialog.show();
    }

    private void getData() {
        // VideoAdapter keeps this same mDatas reference, so the list must not be replaced
        // afterwards.
        mAdapter = new VideoAdapter(MaindouyinActivity.this, mDatas);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // PagerLayoutManager's events are mapped onto playback: init complete plays the first
        // page, release stops the leaving page, and selection plays the arriving one.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                //自动播放第一条
                playVideo(0, view);
            }

            @Override
            public void onPageRelease(boolean isNext,int position, View view) {
                releaseVideo(view);
            }

            @Override
            public void onPageSelected(int position, boolean isNext, View view) {
                playVideo(position, view);
            }
        });
    }
    //监听手机按钮
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        // The back key opens MainActivity with extra id 3 and finishes this activity; the event
        // still goes on to super.onKeyDown afterwards.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // 按下键盘上返回按钮
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id",3);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keycode, keyEvent);
    }
}
