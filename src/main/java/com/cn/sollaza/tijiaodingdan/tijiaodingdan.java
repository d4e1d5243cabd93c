/*
 * An order-confirmation screen that shows a product's price and image, lets the user choose a
 * quantity with a running total, fills in the consignee, phone and address, and sends the order to
 * a server. Product details come from the local database, or from a socket request when the
 * database has no row for that product. Worker threads fetch data and store it in fields, then
 * message `handler` or `handler1`, which update views, toast messages, retry, or open the payment
 * screen. The address lookup runs at creation and runs again after the address editor returns
 * result code 2. The buy button checks the consignee and phone before it submits on a background
 * thread.
 */
package com.cn.sollaza.tijiaodingdan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhifu.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class tijiaodingdan extends BaseActivity {
	private TextView mTvAddress;
	Intent intent;
    private TextView tv_name;
    private Button btn_add;
    private Button btn_sub;
    private TextView etNumber;
    private ImageView xuanze;
    private TextView tv_buy_ok;
    String name1="gong123";
    /**
     * Quantity is kept between 1 and `max` by the add and subtract branches of
     * `OnButtonClickListener`.
     */
    private int count = 1;// 默认的count为1
    private   int max = 10;// 最大值为10
    private double price1 = 200;// 单价为200
    private double price = 200;// 单价为200
    private TextView zongjia;
    private double zongjiage;
    /**
     * Running total, always `count * price`: `initBS` sets it to one unit price, and each add or
     * subtract adds or removes one `price`.
     */
    private double zongjiage1;
    EditText liuyan1;
    String name,shouhuoren,shoujihao,liuyan,shifouzhifu,fahuo,times,no_id,shangpinmingcheng,xwnr,shangpinjg,shangpinid,shangpinid1,zhifu,shuliang,zongjiage5;
    int xwid;
    TextView shouhuoren1,shoujihao1;
    String xiangxidizhi,zongdizhi;
    public SharedPreferences sp;
    /**
     * Created with no looper argument, so it runs on the thread that builds the activity; worker
     * threads post here so that only that thread touches views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(tijiaodingdan.this,"网络不通，请稍候再试",Toast.LENGTH_SHORT).show();
            } else if (msg.what==3) {
                
             // Shown in the consignee box and kept so the buy button can tell whether the user has
             // edited the box.
             zongdizhi=shouhuoren+"      "+xiangxidizhi;
                shouhuoren1.setText(zongdizhi);
                shoujihao1.setText(shoujihao);
            }
        }
    };
    String shangpinming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijiaodingdan);
        intent = getIntent();
        // `data1[0]` must be a numeric product id, because `parseInt` throws otherwise; `data1[1]`
        // is the product name that goes into the order.
        String[] data1=intent.getStringArrayExtra("data1");
        xwid=Integer.parseInt(data1[0]);
        shangpinmingcheng=data1[1];
        shangpinid1=data1[0];
        getNew(xwid);
        sp =getSharedPreferences("info", Context.MODE_PRIVATE);
        name =sp.getString("user", null);
        shouhuoren1=((TextView) findViewById(R.id.et_shouhuoren));
        shoujihao1=(TextView) findViewById(R.id.et_Mobile);
        liuyan1=(EditText) findViewById(R.id.et_liuyan);
        xuanze=(ImageView)findViewById(R.id.et_xuanze);
        btn_add=(Button)findViewById(R.id.btn_add);
        btn_sub=(Button)findViewById(R.id.btn_sub);
        etNumber=(TextView) findViewById(R.id.tv_num);
        tv_buy_ok=(TextView) findViewById(R.id.tv_buy_ok);
        // Runs after the views are looked up, because the `what == 3` message that follows writes
        // into `shouhuoren1` and `shoujihao1`.
        panduanmrdizhi();
        xuanze.setOnClickListener(new OnButtonClickListener());
        SetViewListener();
        tv_buy_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss");        
                sp =getSharedPreferences("info", Context.MODE_PRIVATE);
                name =sp.getString("user", null);
                no_id=getSerialIdByUUId();
                // 收货人框显示“收货人 地址”：未改动时用取到的收货人，改动后用所填的内容
                if (!shouhuoren1.getText().toString().equals(zongdizhi)) {
                    shouhuoren=shouhuoren1.getText().toString();
                }
                shoujihao=shoujihao1.getText().toString();
                shangpinming=shangpinmingcheng;
                jieshao=xwnr;
                jiage=shangpinjg;
                shuliang=etNumber.getText().toString();
                // String form of the double total, for example "400.0" for two items at 200.
                zongjiage5=zongjiage1+"";
                liuyan=liuyan1.getText().toString();
                zhifu="否";
                fahuo="否";
                shangpinid=shangpinid1;
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间      
        times = formatter.format(curDate);  
               if(shouhuoren.equals("")){
                   Toast.makeText(tijiaodingdan.this,"请输入收货人!!!",Toast.LENGTH_SHORT).show();
                   
               }else if(shoujihao == null || shoujihao.equals("")){
                   Toast.makeText(tijiaodingdan.this,"请输入手机号!!!",Toast.LENGTH_SHORT).show();
               }else{
                   validateThread2();
               }
            }
        });
    }
    String diqu;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {                
        super.onActivityResult(requestCode, resultCode, data);   
        // Only result code 2 from the address editor (request 18) triggers a new lookup of the
        // user's address.
        if(resultCode==2){
        	switch (requestCode) {
        	 case 18:   

           panduanmrdizhi();
           break;   
        
          default: 
       }
        }
    }   

    /**
     * Does something only when `bsid` is 2. It loads the picture and name through `ImgAsyncTask`,
     * shows the unit price and a one-unit total, and sets `price`, which the quantity buttons
     * multiply.
     */
    private void initBS(int bsid, String xwnr, String shangpinjg) {
        if (bsid == 2) {
        	ImageView img1 =(ImageView)findViewById(R.id.iv_adapter_list_pic);
          TextView imgms1 =(TextView)findViewById(R.id.tv_name);
            new ImgAsyncTask(img1,imgms1).execute(new String[]{String.valueOf(xwid),"1"});
            TextView tvContent = (TextView)findViewById(R.id.tv_price);
            tvContent.setText("￥"+shangpinjg);
            zongjia=(TextView)findViewById(R.id.zongjia);
            zongjia.setText("共计"+shangpinjg+"元");
            price=Double.valueOf(shangpinjg);
             // Setting the total to one unit matches `count`, because the add button does nothing
             // until `zongjia` is set here, so `count` is still 1.
             zongjiage1=price;
           
        }
    }


    /**
     * Uses the first cached row at once when the database has one. Otherwise it fetches on a new
     * thread, since the socket call blocks.
     */
    private void getNew(final int xwid) {
        List<String[]> list = DBUtil.getNEW(String.valueOf(xwid));
        int bsid;
        if (list != null) {
            String[] str = list.get(0);
            bsid = 2;
            xwnr = str[1];
            shangpinjg = str[2];
            initBS(bsid, xwnr, shangpinjg);
        } else {
            new Thread() {
                public void run() {

                    getNewDetailByNet(xwid);
                }
            }.start();
        }
    }


    private void getNewDetailByNet(final int xwid) {
        String msg = "<#GET_NEWA#>";
        // Request is the marker, then the id, then the marker again, for example
        // `<#GET_NEWA#>5<#GET_NEWA#>`.
        String result = SocketUtil.sendAndGetMsg(msg + xwid + msg);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
        } else {
            List<String[]> newData = SocketUtil.strToList(result);
            DBUtil.insertNew(newData);
            // Rows are stored first and then read back on the handler's thread, because `initBS`
            // changes views.
            handler.post(() -> getNewDetailByDB(xwid));
        }
    }


    private void getNewDetailByDB(final int xwid) {
        List<String[]> list = DBUtil.getNEW(String.valueOf(xwid));
        if (list != null) {
            String[] str = list.get(0);
            // Here `bsid` comes from column 0 of the stored row, so details appear only when that
            // column is "2".
            int bsid = Integer.parseInt(str[0]);
            String xwnr = str[1];
            shangpinjg = str[2];

            initBS(bsid, xwnr, shangpinjg);
        }
    }

    private void SetViewListener() {
        btn_add.setOnClickListener(new OnButtonClickListener());
        btn_sub.setOnClickListener(new OnButtonClickListener());
        xuanze.setOnClickListener(new OnButtonClickListener());
    }

    /**
     * 当btn_add或者btn_sub被点击的时候调用事件监听器
     */
    class OnButtonClickListener implements View.OnClickListener {
        /**
         * Add and subtract keep `count` within 1..`max` and move the total by one `price`. The
         * select-address image opens the address editor for a result.
         */
        @Override
        public void onClick(View view) {
        	Intent intent1 ;
            switch (view.getId()) {
                case R.id.btn_add:
                    //max代表最大的可以点击的件数；商品价格取到之前不处理
                    if (count < max && zongjia != null) {
                        //点击一次，次数自增。
                        count++;
                        //当前点击的件数赋值给tv_num，不要忘更新显示的数量
                        etNumber.setText(count + "");
                        // Example: price 200 and count 1 give a total of 200.0; one add makes
                        // count 2 and the total 400.0.
                        zongjiage1 = zongjiage1+price;
                        zongjia.setText("共计" + zongjiage1+"元");
                    }
                    break;
                case R.id.btn_sub:
                    if (count > 1) {
                        // 点击sub，次数自减
                        count--;
                        etNumber.setText(count + "");
                        zongjiage1 = zongjiage1 -price;
                        zongjia.setText("共计" + zongjiage1+"元");

                    }
                    break;
                case R.id.et_xuanze:
                    intent1 = new Intent();
                    intent1.setClass(tijiaodingdan.this, dizhibianjitianjia.class);
                    // Request code 18 is the one `onActivityResult` checks for.
                    startActivityForResult(intent1,18);
                    break;
                        
                default:
                    break;
            }

        }
    }      
    /**
     * Submits the fields gathered by the buy button. Replies arrive on `handler1`, and an
     * exception during the call becomes the network-failure toast.
     */
    public void validateThread2() {
        new Thread() {
            @Override
            public void run() {
                try {

                    DataUtil.tianjiadingdan(name, no_id, shouhuoren, zongdizhi, shoujihao, shangpinming, jieshao, jiage, shuliang,zongjiage5, liuyan, zhifu, fahuo, shangpinid, times, handler1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }
    /**
     * Reacts to result codes returned by the `DataUtil` calls. For codes 12, 15, 19 and 20 it
     * toasts the bundle's "msg" text, the key `sendHandlerMsg` writes.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
           
            switch (msg.what) {
                case 1:
                    // Resends the order with the same `no_id` and field values, without asking the
                    // user again.
                    validateThread2();
                    break;
            case 12:			
				messageData = msg.getData();
				String showmessage = messageData.getString("msg");
					Toast.makeText(tijiaodingdan.this,showmessage , Toast.LENGTH_LONG)
						.show();
                    // Code 12 loads the first saved address, and code 15 below loads the default
                    // address.
                    getDizhiz();
				break;
            case 15:			
				messageData = msg.getData();
				String showmessage2 = messageData.getString("msg");
					Toast.makeText(tijiaodingdan.this,showmessage2 , Toast.LENGTH_LONG)
						.show();
                    getmrDizhiz();
				break;
			case 19:			
				messageData = msg.getData();
				String showmessage5 = messageData.getString("msg");
					Toast.makeText(tijiaodingdan.this,showmessage5 , Toast.LENGTH_LONG)
						.show();
                    Intent intent=new Intent();
    				// The payment screen receives the total string, the product name and the order
    				// number built at submit time.
    				intent.putExtra("zongjia",zongjiage5);
                    
    				intent.putExtra("shangpinming",shangpinming);
    				intent.putExtra("dingdanhao",no_id);
    				intent.setClass(tijiaodingdan.this, SelectPicPopupWindow.class);
    				startActivity(intent);
				break;
                case 20:			
                messageData = msg.getData();
                String showmessage6 = messageData.getString("msg");
                    Toast.makeText(tijiaodingdan.this,showmessage6 , Toast.LENGTH_LONG)
                        .show();
                    break;
            }
        };
    };
	/**
	 * Set from `xwnr` and `shangpinjg` when the buy button is pressed.
	 */
	String jieshao,jiage;
    /**
     * Shared by all cases of `handler1`; each case overwrites it before reading.
     */
    Bundle messageData;
    
    /**
     * Builds an order number from the current time to the second, a fixed digit 1, and the UUID
     * string's hash made positive and zero-padded to 12 digits.
     */
    public static String getSerialIdByUUId() {
        UUID uuid = UUID.randomUUID();
        int hashCodeV = uuid.toString().hashCode();
        if(hashCodeV < 0) {
            hashCodeV =- hashCodeV;
        }
        int machineId = 1;
        String str_New = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        // Example: time 20240101120000 and hash 123456 give "20240101120000" + "1" +
        // "000000123456", 27 characters. An int has at most 10 digits, so the padding always
        // applies.
        return str_New+machineId+String.format("%012d", hashCodeV);
    }
  
     
    /**
     * Packs an int flag under "excepFlg" and a text under "msg" into the message data, then sends
     * it to the given handler.
     */
    public static void sendHandlerMsg(int msgwhat, String errorpoint, int excepFlg, Handler h) {
         Message msg = new Message();
         Bundle b = new Bundle();
         msg.what = msgwhat;
         b.putInt("excepFlg",excepFlg);
         b.putString("msg", errorpoint);
         msg.setData(b);
         //通知handler处理
         h.sendMessage(msg);
    }
    private void getmrDizhiz() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the handler's thread, because `getmrDiZhi` makes a blocking socket
                // call.
                getmrDiZhi(1, name, 0, 3);
            }
        }.start(); 
    }
    private void getDizhiz() {
        new Thread() {
            @Override
            public void run() {
                getDiZhi(1, name, 0, 3);
            }
        }.start(); 
    }
    /**
     * Asks the server for the user's addresses, starting at `startId` with `lineSize` rows. It
     * stores the first row's consignee, phone and detail address in fields, then sends `what == 3`
     * so the handler's thread can display them.
     */
    private void getDiZhi(int index, String name, int startId, int lineSize) {
        String msg = "<#GET_DI_ZHI#>";
        String result = SocketUtil.sendAndGetMsg(msg+name+"<->"+startId+"<->"+lineSize+msg);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what =-1;
            handler.sendMessage(msge);
        } else {
            List<String[]> listNewsData = SocketUtil.strToList(result);
            // 只取第一条地址
            String str[] = listNewsData.get(0);
            // Column 0 is skipped and columns 1 to 3 are copied; a shorter row leaves the missing
            // fields at their old values.
            for(int q=0;q<str.length;q++){
            	if(q==1){
            		shouhuoren=str[q];
            	}
            else if(q==2){
            		shoujihao=str[q];  		
            }
                else if(q==3){
            		xiangxidizhi=str[q];
            	}
            }
            Message msge = handler.obtainMessage();
            msge.what =3;
            // The message is sent only after the fields are assigned, so the handler reads the new
            // values.
            handler.sendMessage(msge);

        }
    }
    
    private void getmrDiZhi(int index, String name, int startId, int lineSize) {
        String msg = "<#GET_MR_DI_ZHI#>";
        String result = SocketUtil.sendAndGetMsg(msg+name+"<->"+startId+"<->"+lineSize+msg);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what =-1;
            handler.sendMessage(msge);
        } else {
            // When the server reports no default address, it falls back to the first address in
            // the full list.
            if (result.equals("kong")) {
                getDiZhi(1, name, 0, 3);
                return;
            }
            List<String[]> listNewsData = SocketUtil.strToList(result);
            // 只取第一条地址
            String str[] = listNewsData.get(0);
            for(int q=0;q<str.length;q++){
            	if(q==1){
            		shouhuoren=str[q];
            	}
            else if(q==2){
            		shoujihao=str[q];  		
            }
                else if(q==3){
            		xiangxidizhi=str[q];
            	}
            }
            Message msge = handler.obtainMessage();
            msge.what =3;
            handler.sendMessage(msge);
        }
    }
    
    /**
     * Asks `DataUtil` on a worker thread which address lookup to use. The reply comes to
     * `handler1` as code 12 or 15, which starts the matching fetch.
     */
    private void panduanmrdizhi() {
        new Thread() {
            @Override
            public void run() {
                try {
                   
                    DataUtil.ismrdizhi( name,name1,  handler1);
                } catch (Exception e) {
                    // A failure here is only logged, so the address fields stay empty until the
                    // user fills them in.
                    e.printStackTrace();
                }
            }


        }.start(); 

    }
    
    
}
