/*
 * Loads a list of video addresses over a socket and shows them in a two-column staggered grid;
 * tapping a tile opens StatcVideo with that address. onCreate builds the list view, shows a
 * waiting dialog, then starts a background request. The reply is split into rows, and each row's
 * second field becomes a VideoVo added to videoList, the list shared with the adapter. The thread
 * reports through handler: code -1 cancels the dialog with a network error, and code 2 attaches
 * and refreshes the adapter, which then posts code 5 to cancel the dialog.
 */
package com.cn.sollaza.spzhanshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.List;

public class getshipin extends Activity {

	private final static String TAG = "login";
	private View view;
	private TextView quanbu, daifukuan, daifahuo, yifahuo;
	private ImageButton quanbuimage, daifukuanimage, daifahuoimage, yifahuoimage;
	public SharedPreferences sp1;
	List<String[]> listdate;
	List<String[]> ordersList;
	RecyclerView recyclerView;
	private View mEmptyView;
	private ProgressDialog dialog;
	private Listadapter1 mCollectRecyclerAdapter;
	String panduandingdanhao;
	String pass;
	double spzongjia = 0;
	int spshuliang = 0;
	double spzongjia1 = 0;
	int spshuliang1 = 0;
	String userid, name;
	int js = 0;
	List<Object> dataList = new ArrayList<>();
	private ProgressDialog mProgressDialog;
	int tiaojian1 = 0;
	/**
	 * Shared with mCollectRecyclerAdapter: server rows are appended here, and item clicks index
	 * into it by position.
	 */
	private List<VideoVo> videoList = new ArrayList<>();
	String panduan = "3";
	String dingdan = "orderlist";

	// 创建一个Handler对象
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The reply was "fail", so stop waiting and tell the user.
			case -1:
				mProgressDialog.cancel();
				Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 网络已连接初始化数据显示
				Toast.makeText(getshipin.this, "网络已通-----好", Toast.LENGTH_SHORT).show();
				// 把临时判断变量改为2
				panduan = "2";
				getOrderByDataBase();
				break;
			case 5:
				mProgressDialog.cancel();
				break;
			}
		}
	};
	Button loginBtn = null;
	EditText useridEt = null;
	EditText passEt = null;
	TextView promptText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_recycler);
		name = "13800000000";
		initRecyclerView();
		// Must come before getOrders, because handler cancels mProgressDialog on codes -1 and 5,
		// so the dialog has to exist before any reply arrives.
		createProgressDialog();
		getOrders(0, name, 0, 3);
	}

	// 初始化布局
	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_main);
		mCollectRecyclerAdapter = new Listadapter1(this, videoList);
		// 设置布局管理器
		// 瀑布流布局
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// 添加分割线
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// 设置点击事件，打开视频播放页面
		mCollectRecyclerAdapter.setMyonitemClick(new Listadapter1.MyonitemClick() {
			@Override
			public void MyOnitemClicks(int position) {
				Intent intent =new Intent(getshipin.this,StatcVideo.class);
				// position lines up with videoList because the adapter was built over this same
				// list.
				intent.putExtra("url",videoList.get(position).getV_url());
				getshipin.this.startActivity(intent);
			}
		});
	}

	// 在子线程中从网络获取视频列表
	private void getOrders(final int index, final String lmid, final int startId, final int lineSize) {
		// run calls getOrderByNet with the fixed values 1, name, 0 and 8, not with this method's
		// parameters.
		new Thread() {
			@Override
			public void run() {
				getOrderByNet(1, name,0,8);
			}
		}.start();
	}

	private void getOrderByNet(int index, String name, int startId, int lineSize) {
		String msg = "<#GET_SHIPIN#>";
		// Example: with name N, startId 0 and lineSize 8, the request is
		// <#GET_SHIPIN#>N<->0<->8<#GET_SHIPIN#>, the marker wrapping fields joined by <->.
		String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + startId + "<->" + lineSize + msg);
		System.out.println(result);
		if(result.equals("fail")){
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
		}else {
			// Each row needs at least two fields, and only field 1 is read as the address; an
			// empty row list adds nothing but still posts code 2.
			List<String[]> listNewsData = SocketUtil.strToList(result);
			for(int i=0;i<listNewsData.size();i++){
				String []oneNew=listNewsData.get(i);
				VideoVo video=new VideoVo();
				video.setV_url(oneNew[1]);
				videoList.add(video);
			}
			// arg1 and arg2 carry 0 and startId, but handler reads only what.
			Message msge = handler.obtainMessage();
			msge.what = 2;
			msge.arg1 = 0;
			msge.arg2 = startId;
			handler.sendMessage(msge);
		}
	}

	// 初始化订单列表
	private void getOrderByDataBase() {
		// 适配器
		recyclerView.setAdapter(mCollectRecyclerAdapter);
		mCollectRecyclerAdapter.notifyDataSetChanged();
		Toast.makeText(getshipin.this, "网络已通-----好a", Toast.LENGTH_SHORT).show();
		// Code 5 follows so the waiting dialog closes once the grid has its data.
		Message msge = handler.obtainMessage();
		msge.what = 5;
		msge.arg1 = 0;
		handler.sendMessage(msge);

	}

	/**
	 * Appends three entries with the same fixed address, re-attaching the adapter and refreshing
	 * it after each one.
	 */
	public void setdate1() {
		// 被添加的数据
		for (int i = 0; i < 3; i++) {
			VideoVo videoVo = new VideoVo();
			String emp_der = "http://203.0.113.1:8080/001.mp4";
			videoVo.setV_url(emp_der);
			videoList.add(videoVo);
			recyclerView.setAdapter(mCollectRecyclerAdapter);
			mCollectRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds and shows a separate cancellable spinner dialog held in a local variable, so only its
	 * button or Back closes it.
	 */
	public void alert() {
		ProgressDialog dialog = new ProgressDialog(getshipin.this);
		// 设置进度条风格为圆形
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog标题
		dialog.setTitle("示例视频");
		// 设置ProgressDialog提示信息
		dialog.setMessage("视频正在加载中……");
		// 设置ProgressDialog标题图标
		dialog.setIcon(R.drawable.ic_launcher_background);
		// 设置ProgressDialog 的进度条是否不明确
		dialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		dialog.setCancelable(true);
		// 设置ProgressDialog 的一个Button 当用户点击按钮就执行
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
			}
		});
		// 让ProgressDialog显示
		dialog.show();

	}

	/**
	 * Shows the dialog at once; it stays up until handler receives code -1 or 5.
	 */
	private void createProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("...请您稍等...");
		mProgressDialog.show();
	}

}
