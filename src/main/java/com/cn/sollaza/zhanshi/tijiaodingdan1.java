/*
 * Order-submission screen for one product. It loads the product's description and price from the
 * local database or, failing that, from the server, and fetches the user's first saved shipping
 * address. It lets the user set a quantity before sending the order. Network and database calls
 * run on plain worker threads, and their results reach the UI through the handler field, either as
 * message codes (-1 for a network failure, 3 for a loaded address) or as a posted runnable. Fields
 * such as shouhuoren, shoujihao and zongdizhi are shared between those threads and the click
 * listeners, and the submit click sends whatever they hold at that moment.
 */
package com.cn.sollaza.zhanshi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.tijiaodingdan.shouhuodizhi;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class tijiaodingdan1 extends AppCompatActivity {
    private int count = 1;//商品初始数量
    private int max = 10;//商品的最大数量
    private Button btn_add;//添加商品的Button
    private Button btn_sub;//减少商品的Button
    private TextView etNumber;//显示商品数量的TextView
    private double zongjiage;
    private TextView zongjia;
    private TextView tv_name;
    private double price1 =200;
    /**
     * Unit price: it starts at 200, and initBS replaces it with the fetched price.
     */
    private double price = 200;
    EditText shouhuoren1;
    EditText shoujihao1;
    EditText xiangxidizhi1;
    private ImageView xuanze;
    EditText liuyan1;
    private TextView mTvAddress;
    private TextView tv_buy_ok;


    public SharedPreferences sp;
    Bundle b;
    String shouhuoren;
    String shoujihao;
    String diqu;
    String xiangxidizhi;
    /**
     * Receiver, region and detailed address joined with no separator. Only the address message
     * (what 3) sets it, and the order sends it as the address.
     */
    String zongdizhi;
    /**
     * Running total: initBS sets it to one unit's price, and each quantity press adds or subtracts
     * price, so it equals count times price.
     */
    private double zongjiage1;
    Intent intent;
    String shangpinmingcheng;
    String xwnr;
    String shangpinjg;
    int xwid;
    String name;
    String no_id;
    String shangpinid;
    String shangpinming;
    String jieshao;
    String shangpinid1;
    String jiage;
    String shuliang;
    String liuyan;
    String zhifu;
    String fahuo;
    String shifouzhifu;
    String times;
    String zongjiage5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijiaodingdan);
        getSupportActionBar().hide();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//不弹出输入法
        intent=this.getIntent();
        // The caller must supply a "data1" string array whose element 0 is a numeric product id
        // and element 1 the product name. A missing extra or a non-numeric id throws here.
        String[] data = intent.getStringArrayExtra("data1") ;//接收String[]数据
        xwid = Integer.parseInt(data[0]);
        shangpinmingcheng=data[1];
        shangpinid1=data[0];
        // Either fills the product views at once from the local database or leaves that to a
        // background fetch; zongjia stays null until then.
        getNew(xwid);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        name=sp.getString("user", null);
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
        liuyan1 = (EditText) findViewById(R.id.et_liuyan);
        xuanze= (ImageView) findViewById(R.id.et_xuanze);
        btn_sub = (Button) findViewById(R.id.btn_sub);//减少数量Button
        btn_add = (Button) findViewById(R.id.btn_add);//增加数量Button
        etNumber = (TextView) findViewById(R.id.tv_num);//商品数量TextView
        tv_buy_ok = (TextView) findViewById(R.id.tv_buy_ok);//提交订单TextView
        // Starts the address fetch; its result fills the receiver and phone fields later through
        // handler message 3.
        getDizhiz();
        xuanze.setOnClickListener(new OnButtonClickListener());
        SetViewListener();

        tv_buy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取一个时间常量
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name=sp.getString("user",null);
                // 获取流水ID
                no_id= getSerialIdByUUId();
                // Once the address has loaded, the receiver field holds the combined receiver,
                // region and detail text, so that text is sent as the receiver unless the user
                // edits it.
                shouhuoren = shouhuoren1.getText().toString();
                shoujihao = shoujihao1.getText().toString();
                shangpinming = shangpinmingcheng;
                jieshao = xwnr;
                jiage = shangpinjg;
                shuliang = etNumber.getText().toString();
                // Concatenation turns the double into text such as "600.0".
                zongjiage5 = "" + zongjiage1;
                liuyan = liuyan1.getText().toString();
                zhifu = "";
                fahuo="";
                shangpinid=shangpinid1;
                Date date = new Date(System.currentTimeMillis());
                times = sdf.format(date);
                // Receiver and phone are required; both are read from their fields, which show the
                // fetched address until the user changes them.
                if(shouhuoren.equals("")){
                    Toast.makeText(tijiaodingdan1.this,"请输入收货人!!!",Toast.LENGTH_SHORT).show();
                } else if(shoujihao == null || shoujihao.equals("")){
                    Toast.makeText(tijiaodingdan1.this,"请输入手机号!!!",Toast.LENGTH_SHORT).show();
                } else {
                    // zongdizhi is sent as it stands; it is null if the address message never
                    // arrived.
                    validateThread2();
                }
            }
        });

    }
    /**
     * Fills the product image, name, unit price and total only when bsid is 2; any other value
     * changes nothing. Double.valueOf throws NumberFormatException on non-numeric price text. The
     * total is reset to one unit without touching count, which the quantity buttons keep at 1
     * until zongjia is set here.
     */
    private void initBS(int bsid, String xwnr, String shangpinjg){
        //判断参数
        if(bsid==2){
            ImageView img1=(ImageView) findViewById(R.id.iv_adapter_list_pic);
            TextView imgms1=(TextView) findViewById(R.id.tv_name);
            // ImgAsyncTask is given the product id and "1", and fills both the image view and the
            // name view.
            new ImgAsyncTask(img1,imgms1).execute(String.valueOf(xwid),"1");

            TextView tvContent2=(TextView) findViewById(R.id.tv_price);
            tvContent2.setText("￥"+shangpinjg);
            zongjia=(TextView) findViewById(R.id.zongjia);
            zongjia.setText("共计"+shangpinjg+"元");
            price=Double.valueOf(shangpinjg);
            zongjiage1=price;

        }

    }
    /**
     * Created on the UI thread, so the toast and field updates run there. Codes other than -1 and
     * 3 are ignored.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg){
            if(msg.what==-1){
                Toast.makeText(tijiaodingdan1.this,"网络不通，请稍候再试",Toast.LENGTH_SHORT).show();
            }else{
                if (msg.what==3){

                    zongdizhi=shouhuoren+diqu+xiangxidizhi;
                    shouhuoren1.setText(zongdizhi);//显示地址
                    shoujihao1.setText(shoujihao);//显示手机号

                }
            }
        }
    };

    /**
     * A non-null list from the local database must hold at least one row, with the description at
     * index 1 and the price at index 2. This path always passes bsid 2, so initBS fills the views.
     * Without a local row, a worker thread fetches the product from the server instead.
     */
    private void getNew(int xwid){
        List<String[]> list=DBUtil.getNEW(String.valueOf(xwid));
        if(list!=null){
            String[] str=list.get(0);
            int bsid=2;
            xwnr=str[1];
            shangpinjg=str[2];
            initBS(bsid,xwnr,shangpinjg);


        }
        else{
            new Thread(){
                public void run(){
                    getNewDetailByNet(xwid);
                }
            }.start();
        }
    }
    //从网络上获得新闻
    private void getNewDetailByNet(int xwid){
        // The product id is wrapped between two copies of the marker; for example, id 7 becomes
        // <#GET_NEWA#>7<#GET_NEWA#>. A reply of "fail" becomes message -1.
        String msg="<#GET_NEWA#>";
        String str=msg+xwid+msg;
        String result=SocketUtil.sendAndGetMsg(str);
        if(result.equals("fail")){
            Message msge=handler.obtainMessage();
            msge.what=-1;//网络异常
            handler.sendMessage(msge);
            return;
        }
        List<String[]> newData=SocketUtil.strToList(result);
        // The reply is stored first, so the main-thread read below, and any later getNew, finds it
        // in the local database.
        DBUtil.insertNew(newData);
        // The stored detail is shown on the main thread.
        handler.post(() -> getNewDetailByDB(xwid));
    }
    //从本地数据库获得新闻
    private void getNewDetailByDB(int xwid){
        List<String[]> list=DBUtil.getNEW(String.valueOf(xwid));
        if(list!=null){
            String[] str=list.get(0);
            // Unlike getNew, this takes bsid from the row's first column, so the views are filled
            // only when that column parses to 2; non-numeric text throws.
            int bsid=Integer.parseInt(str[0]);
            String xwnr=str[1];
            shangpinjg=str[2];
            initBS(bsid,xwnr,shangpinjg);
        }
    }


    private void SetViewListener() {//给View控件添加响应的监听器
        btn_add.setOnClickListener(new OnButtonClickListener());
        btn_sub.setOnClickListener(new OnButtonClickListener());
    }



    /**
     * Sends the order from a worker thread with the current field values and passes handler1 so
     * DataUtil can report back. Any exception from the call shows the network toast through
     * handler.
     */
    public void  validateThread2(){
        new Thread(){
            public void run(){
                try{
                    DataUtil.tianjiadingdan(name,no_id,shouhuoren,zongdizhi,shoujihao,shangpinming,jieshao,jiage,shuliang,zongjiage5,liuyan,zhifu,fahuo,shangpinid,times, handler1);//提交订单
                }catch(Exception e){
                    handler.sendEmptyMessage(-1);//网络异常，提示用户
                }
            }
        }.start();//启动线程
    }
    /**
     * A message whose what is 1 runs validateThread2 again, which sends the order once more with
     * whatever the fields hold then; other codes do nothing.
     */
    Handler handler1=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                validateThread2();
            }
        }
    };

    /**
     * 通过UUID生成流水号
     */
    public static String getSerialIdByUUId() {
        int machineId = 1;
        int hashCodeV = UUID.randomUUID().toString().hashCode();
        if (hashCodeV < 0) {
            hashCodeV = -hashCodeV; //有可能是负数
        }
        // The id is a 14-digit timestamp, then machine digit 1, then the UUID string's hash made
        // non-negative and zero-padded to 12 digits. For example, hash -123456789 becomes
        // 000123456789, giving 27 characters in all. A non-negative int has at most 10 digits, so
        // it gets at least two leading zeros.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + machineId + String.format("%012d", hashCodeV);
    }

    /**
     * Puts the code into what, and the text and flag into a bundle under "msg" and "excepFlg",
     * then queues the message on the given handler; receivers read those values back through
     * getData().
     */
    public static void sendHandlerMsg(int msgwhat, String errorpoint, int excepFlg, Handler h) {//操作后发送相应的消息，显示消息提示框
        Message msg=new Message();
        Bundle b=new Bundle();
        msg.what=msgwhat;
        b.putInt("excepFlg", excepFlg);
        b.putString("msg", errorpoint);
        msg.setData(b);
        h.sendMessage(msg);
    }

//地址---------------------------------------------
private void getDizhiz(){
    new Thread(){
        public void run(){
            getDiZhi(1,name,0,3);
        }
    }.start();
}
    private void getDiZhi(int index,String name,int startId,int lineSize){//获取收货地址
        String msg="<#GET_DI_ZHI#>";
        // Asks for up to 3 addresses starting at record 0; for user u1 the request is
        // <#GET_DI_ZHI#>u1<->0<->3<#GET_DI_ZHI#>. index is not used.
        String str=msg+name+"<->"+startId+"<->"+lineSize+msg;
        String result=SocketUtil.sendAndGetMsg(str);
        if(result.equals("fail")){
            Message msge=handler.obtainMessage();
            msge.what=-1;//网络异常
            handler.sendMessage(msge);
            return;
        }
        List<String[]> listNewsData= SocketUtil.strToList(result);

        // 只取第一条地址
        int i=0;
        if(i<listNewsData.size()){
            String[] row=listNewsData.get(i);
            // Columns map by position: 0 phone, 1 receiver, 2 region, 3 detail. Extra columns are
            // ignored, and a shorter row leaves the remaining fields unchanged.
            for(int j=0;j<row.length;j++){
                if(j==0){
                    shoujihao=row[j];
                }else if(j==1){
                    shouhuoren=row[j];
                }else if(j==2){
                    diqu=row[j];
                }else if(j==3){
                    xiangxidizhi=row[j];
                }

            }
            // Message 3 makes the UI thread show the address. An empty reply sends no message, so
            // the fields stay blank.
            Message msge=handler.obtainMessage();
            msge.what=3;
            handler.sendMessage(msge);
            return;
        }

    }
    /**
     * One listener class serves both quantity buttons and the address picker by switching on the
     * clicked view's id.
     */
    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sub:
                    if (count > 1) {
                        //判断count大于1时才执行-1操作
                        count--;
                        etNumber.setText(count + "");//更新商品数量
                        // Example: with price 200 at count 3 the total is 600.0; one press here
                        // gives count 2 and 400.0.
                        zongjiage1=zongjiage1-price;
                        zongjia.setText("共计"+zongjiage1+"元");
                    }
                    break;
                case R.id.btn_add:
                    // Quantity stays within 1 to max; presses past either bound, or before the
                    // price has arrived (initBS), do nothing.
                    if (count < max && zongjia != null) {
                        //判断count小于max时执行+1操作
                        count++;
                        etNumber.setText(count + "");//更新商品数量
                        zongjiage1=zongjiage1+price;
                        zongjia.setText("共计"+zongjiage1+"元");
                    }
                    break;
                case R.id.et_xuanze:
                    // Started with startActivity, so no result comes back, and the fields keep the
                    // fetched address.
                    Intent intent4 = new Intent();
                    intent4.setClass(tijiaodingdan1.this, shouhuodizhi.class);
                    startActivity(intent4);
                    break;
            }

        }

    }



}
