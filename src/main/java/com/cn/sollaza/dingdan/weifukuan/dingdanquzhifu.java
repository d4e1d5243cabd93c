/*
 * Shows the delivery details of one order and starts its payment. onCreate reads the stored user
 * and the order number passed as the "data" extra. A worker thread then fetches consignee, total,
 * address and phone over the socket and posts to handler, which fills the views. Pressing the buy
 * button makes a new payment number and passes it with the order number to DataUtil.gxdingdanhao,
 * whose replies reach handler1. Reply 19, like message 5 from gxdingdanhao, opens
 * SelectPicPopupWindow with the user, the total, the product name and the new number.
 */
package com.cn.sollaza.dingdan.weifukuan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.sjdingdanobj.sjorder;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhifu.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class dingdanquzhifu extends BaseActivity{
	public SharedPreferences sp;
	String name;
	TextView shouhuoren1;
	TextView shoujihao1;
	TextView zongjia1;
	String shouhuoren;
	String xiangxidizhi;
	EditText xiangxidizhi1;
	String shoujihao;
	/**
	 * Total as text, read from column 2 of the address reply.
	 */
	String zongjiaqian;
	String shifouzhifu;
	String jiage;
	String zongdizhi;
	String shuliang;
	String zhifu;
	Bundle messageBundle;
    String shangpinmingcheng;
	private Button btn_sub;
	private TextView etNumber;
	private Button btn_add;
	private int count = 1;
	private int max = 10;
	private TextView tv_name;
	double amount;
	private ListView mListView;
	private double zongjiage;
	private double zongjiage1;
	private TextView shangpinshu;
	String shangpinming;
	int shangpinshuliang;
	String shangpinid;
    String shangpinid1;
    int count1;
    private double price1 = 200;
    String xwnr;
    int xwid;
    private double price =200;
    private TextView tv_buy_ok;
    private TextView zongjia;
    private Button bt_main_pay;
    double abc=156d;
    Intent intent ;
	String dingdanhao;
	String shangpinjg;
	String[] str;
	String zongjiage5;
	String[] str5;
	private Button mButtonMode;
	private CheckBox mCheckBox;
	private ImageView xuanze;
	private TextView mTextViewMoney;
	private TextView mTvAddress;
    EditText liuyan1;
    String liuyan;
    List<String[]> tjgwclist;
    List<String[]> xzgwclist;
    double zongqianshuliang;
    private TextView zongqianshu;
    String name1 = "demo_user";
    String times; 
    String fahuo;
    /**
     * Payment number made on each buy click; sent to the server and passed to the payment screen.
     */
    String no_id;
    String diqu;
    String jieshao;
    /**
     * Copy of the displayed total that both payment launches send as "zongjia".
     */
    String zongqianshuliang1;
    sjorder sjorders1;
    /**
     * Created on the activity's thread, so worker threads post here to touch views: -1 shows a
     * toast, 3 fills the address views and 5 opens the payment screen.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(dingdanquzhifu.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
			}
			  else if(msg.what == 3){
				  // Consignee and address are joined by six spaces; a field that was never filled
				  // prints as "null".
				  zongdizhi=shouhuoren+"      "+xiangxidizhi;
				  shouhuoren1.setText(zongdizhi);
				  shoujihao1.setText(shoujihao);
				  zongjia1.setText(zongjiaqian);
				  zongqianshuliang1=zongjiaqian;
			}
			  
			  else if(msg.what == 5){
					Intent intent = new Intent();
					intent.putExtra("userid",name);
					// A String argument picks the Object overload of String.valueOf, so a total
					// that never arrived is sent as the text "null".
					intent.putExtra("zongjia",String.valueOf(zongqianshuliang1));
					intent.putExtra("shangpinming", shangpinming);
					intent.putExtra("dingdanhao",no_id);
					intent.setClass(dingdanquzhifu.this, SelectPicPopupWindow.class);
					startActivity(intent);
			}
			
		}
	};
	/**
	 * Handles the codes passed back through DataUtil.gxdingdanhao. Each case shows the bundle's
	 * "msg" text, and only 19 goes on to payment.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				messageBundle = msg.getData();
				String showmessage = messageBundle.getString("msg");
				Toast.makeText(dingdanquzhifu.this,showmessage, Toast.LENGTH_LONG )
						.show();
				break;
			case 19:
				messageBundle = msg.getData();
				String showmessage5 = messageBundle.getString("msg");
				Toast.makeText(dingdanquzhifu.this,showmessage5, Toast.LENGTH_LONG )
						.show();
				// Same launch as message 5 of handler, using the payment number made on the last
				// click.
				Intent intent = new Intent();
				intent.putExtra("userid",name);
				intent.putExtra("zongjia",String.valueOf(zongqianshuliang1));
				intent.putExtra("shangpinming", shangpinming);
				intent.putExtra("dingdanhao",no_id);
				intent.setClass(dingdanquzhifu.this, SelectPicPopupWindow.class);
				startActivity(intent);
				break;
			case 20:
				messageBundle = msg.getData();
				String showmessage6 = messageBundle.getString("msg");
				Toast.makeText(dingdanquzhifu.this,showmessage6, Toast.LENGTH_LONG )
						.show();
				break;
			case 15:
				messageBundle = msg.getData();
				String showmessage1 = messageBundle.getString("msg");
				Toast.makeText(dingdanquzhifu.this,showmessage1, Toast.LENGTH_LONG )
						.show();
				
				break;

			}
		}
	};
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dingdantijiaozhifu); 
		addActivity();
		sp = getSharedPreferences("info",MODE_PRIVATE);
		name = sp.getString("user", null);
		shouhuoren1=(TextView)findViewById(R.id.et_shouhuoren);
		shoujihao1=(TextView)findViewById(R.id.et_Mobile);
		zongjia1=(TextView)findViewById(R.id.zongjiage);
		tv_buy_ok=(TextView)findViewById(R.id.tv_buy_ok);
		intent = getIntent();
		// Order number whose details are fetched; null if the extra is missing.
		dingdanhao=intent.getStringExtra("data");
		// The network work runs off the UI thread; the views fill only when message 3 arrives.
		getDingdan();
		SetViewListener();
	}
	private void initView() {
		 /** 根据View的高度,设置ListView的布局底部间距 */
        Button btn = (Button) findViewById(R.id.tv_buy_ok);
        // UNSPECIFIED lets the button report its natural height with no limit from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        btn.measure(w, h);  
        int height = btn.getMeasuredHeight();  
        RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        // The list's bottom margin equals the button height, so its last rows end above the
        // button. The new params carry only width, height and this margin.
        lp.setMargins(0, 0, 0, height);
        mListView.setLayoutParams(lp); 
        shangpinshu=(TextView)findViewById(R.id.tv_shangpinshu);
        zongqianshu=(TextView)findViewById(R.id.tv_zongjia);
       
    }
	private void getDingdan(){
		new Thread(){
			public void run(){
				getDdDiZhi(1,name, dingdanhao,3);		
			}
		}.start();	
	}
	/**
	 * Only the first row is read; an empty list (an unknown order number) fills nothing.
	 * Columns 1 to 4 are consignee, total, address and phone, and shorter rows leave the later
	 * fields unchanged.
	 */
	private void getDdDiZhi(int  index,String  name,String dingdanhao,int lineSize){
		String msg = "<#GET_DD_DI_ZHI#>";
		// The request is the tag, then user, order number and 3 joined by "<->", then the tag
		// again. It blocks, which is why getDingdan runs it on a worker thread.
		String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + dingdanhao + "<->" + lineSize + msg);
		if (result.equals("fail")) {
			Message msge = handler.obtainMessage();
			msge.what = -1;
			handler.sendMessage(msge);
			return;
		}
		List<String[]> listNewsData = SocketUtil.strToList(result);
		 // The loop runs at most once and returns inside, so it amounts to reading row 0 if any.
		 for (int i = 0; i < 1 && i < listNewsData.size(); i++) {
			String[] str = listNewsData.get(i);
			for (int j = 0; j < str.length; j++) {  
				if (j == 1) {
					shouhuoren = str[j];
				}else if (j == 2) {
					zongjiaqian = str[j];
				}else if (j == 3) {
					xiangxidizhi = str[j];
				}else if (j == 4) {
					shoujihao = str[j];
				}
			}
			// With an empty reply this line is never reached and no message is posted at all.
			Message msge = handler.obtainMessage();
			msge.what = 3;
			handler.sendMessage(msge);
			return;
		}
		return;	
		}
	 /**
	  * Builds a 27-character id: 14 digits of local time (yyyyMMddHHmmss), the machine id "1",
	  * then the UUID hash zero-padded to 12 places. Example: hash -123 becomes 123 and gives
	  * "000000000123". Negating Integer.MIN_VALUE leaves it negative, so it formats as
	  * "-02147483648", still 12 characters.
	  */
	 public static String getSerialIdByUUId() {  
	        String machineId = "1";
	          
	        int hashCodeV = UUID.randomUUID().toString().hashCode();  
	        if(hashCodeV < 0) {//有可能是负数  
	            hashCodeV = - hashCodeV;  
	        }  
	        // 0 代表前面补充0     
	        // 12 代表长度为12     
	        // d 代表参数为整数型  
	        return  new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())+machineId+String.format("%012d", hashCodeV);  
	    }
	
	 private void SetViewListener() { 
	        tv_buy_ok.setOnClickListener(new OnButtonClickListener());  
	    } 
	 
	 class OnButtonClickListener implements View.OnClickListener {
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.tv_buy_ok:

					// "wxpay" followed by the current epoch milliseconds, so each click makes a
					// new number.
					no_id = "wxpay"+System.currentTimeMillis();
					try {
						// Replies come back through handler1; an exception here is only printed,
						// and nothing is shown on screen.
						DataUtil.gxdingdanhao(name, no_id,dingdanhao,handler1);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}

			}

		}
	 /**
	  * Runs the same number update as the click, but directly over SocketUtil; success posts 5 to
	  * handler.
	  */
	 private void gxDingdan(){
			new Thread(){
				public void run(){
					gxdingdanhao(1,name,no_id,dingdanhao);		
				}
			}.start();	
		}
	 private void gxdingdanhao(int  index,String name,String dingdanhao1,String dingdanhao2){
			String msg = "<#GX_DD_HAO#>";
			// Sends the user, the new payment number and then the old order number. Any reply
			// other than "fail" counts as success.
			String result = SocketUtil.sendAndGetMsg(msg + name + "<->" + dingdanhao1 + "<->" +dingdanhao2 + msg);
			if (result.equals("fail")) {
				Message msge = handler.obtainMessage();
				msge.what = -1;
				handler.sendMessage(msge);
				return;
			}
			Message msge = handler.obtainMessage();
			msge.what = 5;
			handler.sendMessage(msge);
			return;	
			}
}
