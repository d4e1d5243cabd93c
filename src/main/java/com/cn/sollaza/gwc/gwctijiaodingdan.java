/*
 * Checkout screen for the cart items chosen in the local database: it lists them, sums quantity
 * times unit price into the order total, and lets the user pay normally or with points. Worker
 * threads fetch the user's record and a delivery address over SocketUtil and post message codes to
 * handler, which updates views and starts the points query on the main thread. DataUtil calls
 * report to handler1, which chains the address fetches, stores the points balance and opens the
 * payment screen. Both buy buttons depend on the receiver, address and phone fields those fetches
 * fill in.
 */
package com.cn.sollaza.gwc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.sjdingdanobj.sjorder;
import com.bn.sjutil.sjorderitem;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhifu.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class gwctijiaodingdan extends BaseActivity {
	Shopinfo shopInfo;
	private ListView mListView; // 列表对象
	private TextView mTextViewMoney;
	private tijiaodingdanadapter mAdapter;
	private List<xzShopinfo> mData;
	private List<Shopinfo> mData1;
	private CheckBox mCheckBox;
	private Button mButtonMode;
	private Button tv_buy_okjf; // 积分购买按钮
	private ImageView xuanze;
	private Button bt_main_pay, btn_add, btn_sub; // 付款按钮
	private TextView etNumber, tv_name, zongjia, shangpinshu, zongqianshu, mTvAddress;
	private TextView tv_buy_ok;
	private long mExitTime;
	int count1;
	String shuliang, jiage;
	/**
	 * zongqianshuliang1 accumulates the order total across all rows in initData; it is never
	 * reset, so it holds the sum of every selected row.
	 */
	double zongqianshuliang,zongqianshuliang1 = 0;
	String name1 = "demo123";
	private int count = 1;// 设置默认的购买数量
	private int max = 10;// 设置默认的最大购买数量
	private double price1 = 200.0;
	private double price = 200.0;
	private double zongjiage, zongjiage1;
	double unitPrice;
	int shangpinshuliang;
	TextView shouhuoren1, shoujihao1;
	EditText liuyan1, xiangxidizhi1;
	ImageButton fanhui;
	int xwid;
	String biaozhi = "1";
	double abc = 156;
	// 定义Bundle对象
	Bundle msgData, replyData;
	// 定义Intent对象
	Intent intent;
	// 声明报文对象
	sjorder sjorders1;
	String[] xzRow, tjRow;
	List<String[]> xzgwclist, tjgwclist;
	
	String no_id, mima, times, fahuo,
			shifouzhifu, user1,
			zhifu, byaoqingma, diqu,
			shangpinming, xwnr, liuyan, shangpinjg, shangpinmingcheng;

	String idd, yonghuming, toke, yaoqingma, jifeng,zongjiage5,
			jieshao,
			shouhuoren, xiangxidizhi, shoujihao, name = null,zongjifeng,
			shangpinid, shangpinid1,zongdizhi;
	
	public SharedPreferences sp;// 登录信息
	public SharedPreferences sp1;
	// 定义Handler对象
	Handler handler = new Handler() {
		// 重写handleMessage()方法
		@Override
		public void handleMessage(Message msg) {
			// Both handlers are created in field initializers while the activity is constructed on
			// the main thread, so their messages run there and may touch views.
			if (msg.what == -1) {
				Toast.makeText(gwctijiaodingdan.this, "网络不通，请稍候再试",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				// Code 3 is posted by getDiZhi and getmrDiZhi after they write shouhuoren,
				// xiangxidizhi and shoujihao from the worker thread; the receiver and detailed
				// address are joined by spaces into one line.
				zongdizhi=shouhuoren+"      "+xiangxidizhi;
				shouhuoren1.setText(zongdizhi);
				shoujihao1.setText(shoujihao);
			}else if (msg.what == -2) {
				Toast.makeText(gwctijiaodingdan.this, "网络不通，请稍候再试",
						Toast.LENGTH_SHORT).show();
			}else if (msg.what == 6) {
				// Code 6 follows getuserxx, so yaoqingma is already set here; the value "e" is
				// treated as having no invite code, otherwise the points balance is requested and
				// arrives later as code 88 on handler1.
				biaozhi ="2";
				if(yaoqingma.equals("e")){
					Toast.makeText(gwctijiaodingdan.this, "没有邀请码，不能使用积分购买",
							Toast.LENGTH_SHORT).show();
				}else{
					validateThread();
				}
			} 
		}
	};
	// 定义Handler对象
	Handler handler1 = new Handler() {
		// 重写handleMessage()方法
		@Override
		public void handleMessage(Message msg) {
			// handler1 receives codes from the DataUtil calls; each case reads the "msg" string
			// from the message bundle.
			switch (msg.what) {
			
			case 12:
				// 获取消息中传递的数据
				msgData = msg.getData();
				// 从数据中取出消息内容
				String showmessage11 = msgData.getString("msg");
				// Case 12 fetches the first listed address, while case 15 below fetches the
				// default address, which itself falls back to the first listed one.
				getDizhiz();
				break;
			case 15:
				// 获取消息中传递的数据
				msgData = msg.getData();
				// 从数据中取出消息内容
				String showmessage5 = msgData.getString("msg");
				getmrDizhiz();
				break;
			// Case 19 empties both cart tables before opening the payment window, so the cart is
			// cleared as soon as this code arrives.
			case 19:
				//删除购物车
				DBUtil.delxzGWC();
				// 删除选中的购物车
				DBUtil.delallGWC();
				// 获取消息中传递的数据
				msgData = msg.getData();
				// 从数据中取出消息内容
				String showmessage = msgData.getString("msg");
					Intent intent = new Intent();
					intent.putExtra("userid", name);
					// The total is passed as the text of a double, for example 51.0 becomes
					// "51.0".
					intent.putExtra("zongjia", String.valueOf(zongqianshuliang1));
					intent.putExtra("shangpinming", shangpinming);
					intent.putExtra("dingdanhao", no_id);
					intent.setClass(gwctijiaodingdan.this,SelectPicPopupWindow.class);
					startActivity(intent);
				break;
			case 20:
				// 获取消息中传递的数据
				msgData = msg.getData();
				// 从数据中取出消息内容
				String showmessage6 = msgData.getString("msg");
				Toast.makeText(gwctijiaodingdan.this, showmessage6,
						Toast.LENGTH_LONG).show();
				break;
			case 87:
				// 获取消息中传递的数据
				msgData = msg.getData();
				// 从数据中取出消息内容
				String showmessage3 = msgData.getString("msg");
				Toast.makeText(gwctijiaodingdan.this, showmessage3,
						Toast.LENGTH_LONG).show();
				break;
			case 88:
				replyData = msg.getData();
				// 从数据中取出积分
				String showmessage2 = replyData.getString("msg");
				// zongjifeng stays null until this code arrives, and the points button ignores
				// clicks while it is null.
				zongjifeng = showmessage2;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The address check and user query start on worker threads first; initView must run before
		// initData, which writes to shangpinshu and zongqianshu, and initData creates mAdapter
		// before setData attaches it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gwctijiaodingdan);
		// 添加对Activity的管理
		addActivity();
		sp = getSharedPreferences("info", MODE_PRIVATE);
		// name is null when no "user" entry is stored, and string concatenation then sends the
		// text "null" in each request.
		name = sp.getString("user", null);
		fanhui = (ImageButton) findViewById(R.id.fl_back);
		shouhuoren1 = (TextView) findViewById(R.id.et_shouhuoren);
		shoujihao1 = (TextView) findViewById(R.id.et_Mobile);
		xuanze = (ImageView) findViewById(R.id.et_xuanze);
		tv_buy_ok = (TextView) findViewById(R.id.tv_buy_ok);
		tv_buy_okjf = (Button) findViewById(R.id.tv_buy_okjf);
		//判断默认地址
		panduanmrdizhi();
		getusers();
		initView();// 初始化视图
		initData();// 初始化数据
		setData();
		SetViewListener();// 设置监听器

	}
	/**
	 * Runs the default-address check on a worker thread; its reply on handler1 (case 12 or 15)
	 * starts the matching address fetch. onActivityResult calls it again after an address is
	 * chosen.
	 */
	private void panduanmrdizhi() {
		new Thread() {
		public void run() {
		try {
		// 查询是否有默认地址
		DataUtil.ismrdizhi(name,name1, handler1);
		} catch (Exception e) {
	// 捕捉并处理异常
		e.printStackTrace();
		}
		}
		}.start();
	}
	private void getmrDizhiz() {
		new Thread() {
		public void run() {
	// 获取默认地址信息
		getmrDiZhi(1, name, 0, 3);
		}
		}.start();
	}
	private void getDizhiz() {
		new Thread() {
		public void run() {
	// 获取地址信息
		getDiZhi(1, name, 0, 3);
		}
		}.start();
	}
	// 获取地址
	private void getDiZhi(int index, String name, int startId, int lineSize) {
	// 发送数据的拼装
		String msg = "<#GET_DI_ZHI#>";
		// Request format is tag, name, startId, lineSize, tag: name "u1" gives
		// "<#GET_DI_ZHI#>u1<->0<->3<#GET_DI_ZHI#>".
		msg = msg + name + "<->" + startId + "<->" + lineSize + msg;
		// 发送用户名给服务器端
		String result = SocketUtil.sendAndGetMsg(msg);
		// A "fail" reply posts -1 so the main thread shows the network toast and no fields change.
		if (result.equals("fail")) {// 请求失败
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		// 把服务器端发送的地址信息进行解析，存储到list中
		List<String[]> listNewsData = SocketUtil.strToList(result);
		// 只取第一条地址
		for (int i = 0; i < 1; i++) {
			// The loop reads only row 0, so the reply must contain at least one row.
			String[] row = listNewsData.get(i);
			for (int j = 0; j < row.length; j++) {
				// Columns 1, 3 and 4 are the receiver, detailed address and phone; every other
				// column is ignored.
				if (j == 1) {
					shouhuoren = row[j];
				} else if (j == 3) {
					xiangxidizhi = row[j];
				} else if (j == 4) {
					shoujihao = row[j];
				}
			}
			// 创建Message对象
			Message msge = handler.obtainMessage();
			msge.what = 3;
			handler.sendMessage(msge);
		}
	}
	// 获取默认地址
		private void getmrDiZhi(int index, String name, int startId, int lineSize) {
		// 发送数据的拼装
			String msg = "<#GET_MR_DI_ZHI#>";
			msg = msg + name + "<->" + startId + "<->" + lineSize + msg;
			// 发送用户名给服务器端
			String result = SocketUtil.sendAndGetMsg(msg);
			if (result.equals("fail")) {// 请求失败
				Message msge = handler.obtainMessage();
				msge.what = -1;
				handler.sendMessage(msge);
				return;
			}
			// "kong" means there is no default address, so the first listed address is fetched on
			// this same worker thread instead.
			if (result.equals("kong")) {// 没有默认地址
				getDiZhi(1, name, 0, 3);
				return;
			}
		// 把服务器端发送的地址信息进行解析，存储到list中
			List<String[]> listNewsData = SocketUtil.strToList(result);
			// 只取第一条地址
			for (int i = 0; i < 1; i++) {
				String[] row = listNewsData.get(i);
				for (int j = 0; j < row.length; j++) {
					if (j == 1) {
						shouhuoren = row[j];
					} else if (j == 3) {
						xiangxidizhi = row[j];
					} else if (j == 4) {
						shoujihao = row[j];
					}
	}
	// 创建Message对象
			Message msge = handler.obtainMessage();
			msge.what = 3;
			handler.sendMessage(msge);
	}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_main_list);
		RelativeLayout ll_viewArea1 = (RelativeLayout) findViewById(R.id.db_zf);
		// 获取view的宽度高度
		int width = ll_viewArea1.getWidth();
		int height = ll_viewArea1.getHeight();
		Button btn = (Button) findViewById(R.id.tv_buy_ok);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		btn.measure(w, h);
		int height1 = btn.getMeasuredHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so the 220 bottom margin is not scaled by screen density.
		lp.setMargins(0, 0, 0, 220);
		mListView.setLayoutParams(lp);

		shangpinshu = (TextView) findViewById(R.id.tv_shangpinshu);
		zongqianshu = (TextView) findViewById(R.id.tv_zongjia);
	}

	// 把item布局的各种控件传进适配器
	private void setData() {
		mListView.setAdapter(mAdapter);
	}

	// 初始化数据
	private void initData() {
		// Each row is read by column: 0 icon, 1 info, 2 spec, 3 unit price, 4 quantity.
		xzgwclist = DBUtil.getxzGWC();
		// 设置属性状态以及单种商品数
		mData = new ArrayList<xzShopinfo>();

		shangpinshuliang = xzgwclist.size();

		shangpinshu.setText(shangpinshuliang + "");

		for (int i = 0; i < xzgwclist.size(); i++) {
			xzShopinfo sp = new xzShopinfo();
			xzRow = xzgwclist.get(i);
			for (int j = 0; j < xzRow.length; j++) {

				// The row subtotal is reset for every column and only set at column 4, which uses
				// the unitPrice parsed at column 3 of the same row; a non-numeric price or
				// quantity throws NumberFormatException.
				zongqianshuliang = 0;
				if (j == 0) {
					sp.seticon(xzRow[j]);
				} else if (j == 1) {
					// 获取商品信息
					sp.setinfo(xzRow[j]);
				} else if (j == 2) {
					// 获取商品规格信息
					sp.setspgs(xzRow[j]);
				} else if (j == 3) {
					// 获取商品价格信息
					unitPrice = Double.parseDouble(xzRow[j]);
					sp.setPrice(unitPrice);
				} else if (j == 4) {
					// 获取商品数量信息
					int shuliang = Integer.valueOf(xzRow[j]);
					sp.setcount(shuliang);
					// For price 25.5 and quantity 2 the row adds 51.0 to the running total.
					zongqianshuliang = shuliang * unitPrice;
					zongqianshuliang1 += zongqianshuliang;
				}
			}
			// The total text is refreshed after each row; with no selected rows the loop never
			// runs and only the item count 0 is shown.
			zongqianshu.setText(zongqianshuliang1 + "");
			mData.add(sp);
		}
		mAdapter = new tijiaodingdanadapter(mData, this);
		// Whenever the adapter reports a data change, the observer calls mAdapter.getMoney().
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			// 定义观察者监听数据变化
			@Override
			public void onChanged() {
				super.onChanged();
				mAdapter.getMoney();
			}

		});
	}

	/**
	 * Builds an id from a 14-digit timestamp, the digit 1 and the absolute UUID hash padded to 12
	 * digits; hash -12345 becomes "000000012345".
	 */
	public static String getSerialIdByUUId() {
		int machineId = 1;
		int hashCodeV = UUID.randomUUID().toString().hashCode();
		if (hashCodeV < 0) {// 有可能是负数
			hashCodeV = -hashCodeV;
		}
		// 0 代表前面补充0
		// 12 代表长度为12
		// d 代表参数为整数型
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ machineId
				+ String.format("%012d", hashCodeV);
	}

	/**
	 * Submits the order kept in sjorders1 on a worker thread; replies arrive on handler1, and any
	 * exception posts -1 to show the network toast.
	 */
	public void validateThread2() {
		new Thread() {
			public void run() {
				try {
					// 调用提交订单方法
					DataUtil.gwctianjiadingdan1(name, no_id,
							sjorders1, handler1);
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}

		}.start();
	}

	/**
	 * 设置监听器
	 */
	private void SetViewListener() {
		// One listener class serves all four views and picks its action by view id.
		tv_buy_ok.setOnClickListener(new OnButtonClickListener());
		xuanze.setOnClickListener(new OnButtonClickListener());
		fanhui.setOnClickListener(new OnButtonClickListener());
		tv_buy_okjf.setOnClickListener(new OnButtonClickListener());

	}

	// 点击事件监听器
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.et_xuanze:// 选择地址
				intent = new Intent();
				intent.setClass(gwctijiaodingdan.this, dizhixuanzeActivity.class);
				// Request code 18 is matched in onActivityResult together with result code 3.
				startActivityForResult(intent, 18);
				break;
			case R.id.fl_back:// 返回
				intent = new Intent();
				intent.setClass(gwctijiaodingdan.this, gwc.class);
				startActivity(intent);
				break;
			case R.id.tv_buy_ok:
				sjorder sjorders = new sjorder();
				// <2> 定义SimpleDateFormat对象
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
				// 获取本地sp
				sp = getSharedPreferences("info", MODE_PRIVATE);
				name = sp.getString("user", null);
				// The order number is two random digits, the current milliseconds and the user
				// name; digits 4 and 7, time T and user "u1" give "47" + T + "u1".
				int firstDigit = (int) (Math.random() * (10));// 产生2个0-9的随机数
				int secondDigit = (int) (Math.random() * (10));
				long now = System.currentTimeMillis();// 一个13位的时间戳
				String paymentID = String.valueOf(firstDigit) + String.valueOf(secondDigit)
						+ String.valueOf(now);// 订单ID
				no_id = paymentID + name;
				zhifu = "否";
				fahuo = "否";
				// <3> 获取系统当前时间
				Date date = new Date(System.currentTimeMillis());
				times = sdf.format(date);
				// The receiver check blocks submission until an address fetch has filled
				// shouhuoren; the phone is checked only for an empty string.
				if (shouhuoren == null || shouhuoren.equals("")) {
					Toast.makeText(gwctijiaodingdan.this, "请输入收货人!!!",
							Toast.LENGTH_SHORT).show();
				} else if (shoujihao.equals("")) {
					Toast.makeText(gwctijiaodingdan.this, "请输入手机号!!!",
							Toast.LENGTH_SHORT).show();
				} else {
					sjorders.setid(0);
					sjorders.setddhao(no_id);
					// The money is the total summed in initData, and pay and shipping states start
					// at 0.
					sjorders.setmoney(zongqianshuliang1);
					sjorders.setreceiverAddress(xiangxidizhi);
					sjorders.setreceiverName(shouhuoren);
					sjorders.setreceiverPhone(shoujihao);
					sjorders.setPaystate(0);
					sjorders.setsffh(0);
					sjorders.setkddh("356");
					sjorders.setusername(name);
					// 定义订单项列表
					List<sjorderitem> sjorderItems = new ArrayList<sjorderitem>();
					// Order items are rebuilt from the database rather than from mData, taking
					// column 0 as the product and column 4 as the quantity.
					tjgwclist = DBUtil.getxzGWC();
					for (int i = 0; i < tjgwclist.size(); i++) {
						// 定义物品订单对象
						sjorderitem orderItem = new sjorderitem();
						orderItem.setOrder(no_id);
						tjRow = tjgwclist.get(i);
						for (int j = 0; j < tjRow.length; j++) {
							if(j==0){
								orderItem.setProduct(tjRow[j]);
							}else if (j == 4) {
								// 获取商品数量信息
								int shuliang = Integer
										.valueOf(tjRow[j]);
								orderItem.setBuynum(shuliang);
							}
						}
						sjorderItems.add(orderItem);
					}
					sjorders.setOrderitemList(sjorderItems);
					// Stored in a field because the worker thread in validateThread2 reads
					// sjorders1, not the local variable.
					sjorders1 = sjorders;
					// /调用提交订单方法
					validateThread2();
				}
				break;
			case R.id.tv_buy_okjf:
				// 用户信息或积分尚未取到（或获取失败）时不处理
				if (yaoqingma == null || !yaoqingma.equals("e") && zongjifeng == null) {
					break;
				}
				if (yaoqingma.equals("e")) {
					Toast.makeText(gwctijiaodingdan.this, "没有邀请码，不能使用积分购买",
							Toast.LENGTH_SHORT).show();
				} else {
					// The balance is compared as text, so only the exact string "0" is refused.
					if (zongjifeng.equals("0")) {
						Toast.makeText(gwctijiaodingdan.this, "积分为0，不能使用积分购买",
								Toast.LENGTH_SHORT).show();
					} else {
						sjorder sjOrder = new sjorder();
						// <2> 定义SimpleDateFormat对象
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy年MM月dd日 HH:mm:ss");
						// 获取本地sp
						sp = getSharedPreferences("info", MODE_PRIVATE);
						name = sp.getString("user", null);
					
						int firstDigit1 = (int) (Math.random() * (10));// 产生2个0-9的随机数
						int secondDigit1 = (int) (Math.random() * (10));
						long now1 = System.currentTimeMillis();// 一个13位的时间戳
						String paymentID1 = String.valueOf(firstDigit1)
								+ String.valueOf(secondDigit1) + String.valueOf(now1);// 订单ID
						no_id = paymentID1 + name;
						zhifu = "否";
						fahuo = "否";
						// <3> 获取系统当前时间
						Date date1 = new Date(System.currentTimeMillis());
						times = sdf1.format(date1);
						if (shouhuoren == null || shouhuoren.equals("")) {
							Toast.makeText(gwctijiaodingdan.this, "请输入收货人!!!",
									Toast.LENGTH_SHORT).show();
						} else if (shoujihao.equals("")) {
							Toast.makeText(gwctijiaodingdan.this, "请输入手机号!!!",
									Toast.LENGTH_SHORT).show();
						} else {
							// This path submits no order itself; it passes the order number, total
							// and address fields to syjfgmActivity and closes this screen.
							Intent myintent = new Intent(gwctijiaodingdan.this,
									syjfgmActivity.class);
							// 创建Bundle对象
							Bundle bundle = new Bundle();
							bundle.putString("no_id1", no_id);
							bundle.putDouble("zongqianshuliang11", zongqianshuliang1);
							bundle.putString("xiangxidizhi1", xiangxidizhi);
							bundle.putString("shouhuoren1", shouhuoren);
							bundle.putString("shoujihao1", shoujihao);
							bundle.putString("name1", name);
							bundle.putString("yaoqingma1", yaoqingma);
							myintent.putExtras(bundle);
							startActivity(myintent);
							finish();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 from the address picker triggers a fresh default-address lookup;
		// other results keep the shown address.
		if (resultCode == 3 && requestCode == 18) {
			panduanmrdizhi();
		}
	}
	// 捕获返回事件按钮
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens MainActivity with id 1 and finishes this screen, and the key is still
			// passed on to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 跳转至MainActivity
				Intent myintent = new Intent(this, MainActivity.class);
				myintent.putExtra("id", 1);
				startActivity(myintent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

		private void getusers() {
			new Thread() {
				public void run() {
					getuserxx(1, name, 0, 3);
				}
			}.start();
		}

		/**
		 * 查询用户信息
		 */
		private void getuserxx(int index, String name, int startId, int lineSize) {
			// 发送数据的拼装
			String msg = "<#GET_USER_XX#>";
			// Same request format as the address queries, with the <#GET_USER_XX#> tag.
			msg = msg + name + "<->" + startId + "<->" + lineSize + msg;

			// 发送用户名给服务器端
			String result = SocketUtil.sendAndGetMsg(msg);

			// Failure posts -2, which shows the network toast; no user fields are set, so
			// yaoqingma stays null and the points button ignores clicks.
			if (result.equals("fail")) {// 请求失败
				Message msge = handler.obtainMessage();
				msge.what = -2;
				handler.sendMessage(msge);
				return;
			}
			// 把服务器端发送的用户信息进行解析，存储到list中
			List<String[]> listNewsData = SocketUtil.strToList(result);
			for (int i = 0; i < 1; i++) {
				String[] row = listNewsData.get(i);
				// Only row 0 is read, and it must have at least seven columns; column 4 is the
				// invite code checked against "e" and column 5 the points field.
				idd = row[0];
				yonghuming = row[1];
				mima = row[2];
				toke = row[3];
				yaoqingma = row[4];
				jifeng = row[5];
				byaoqingma = row[6];
			}
			// 创建Message对象
			Message msge = handler.obtainMessage();
			// Code 6 is sent only after the fields are set, so the handler can safely read
			// yaoqingma.
			msge.what = 6;
			handler.sendMessage(msge);

		}

		/**
		 * Exceptions are ignored here, so on failure zongjifeng stays null and the points button
		 * keeps ignoring clicks.
		 */
		public void validateThread() {
			new Thread() {
				public void run() {
					try {
						// 获取积分
						DataUtil.huodejifeng(name, yaoqingma, handler1);
					} catch (Exception e) {
					}
				}

			}.start();
		}
}
