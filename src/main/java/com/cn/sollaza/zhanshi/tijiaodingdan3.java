/*
 * Screen for placing an order for one product. On creation it loads the product's description and
 * price from the local database, or from the server on a worker thread and caches it. It also
 * fetches the user's first shipping address over the socket to prefill the form. Plus and minus
 * buttons adjust the quantity and a running total. The submit button validates recipient and
 * phone, then hands every order field to DataUtil on a background thread. Socket results come back
 * through the two Handlers, which run their work on the main thread.
 */
package com.cn.sollaza.zhanshi;

import android.annotation.SuppressLint;
import android.content.Context;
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

@SuppressLint("SimpleDateFormat")
public class tijiaodingdan3 extends AppCompatActivity {
    private int count = 1;// 设置默认产品数量为1
    /**
     * Upper bound for the quantity; only the add button checks it.
     */
    private int max = 10;// 设置产品默认最大值为10
    private TextView tv_name;
    String no_id;
    private ImageView xuanze;
    Intent intent;
    Bundle b;
    // 显示数量的TextView
    private TextView etNumber;
    // 加数量的button
    private Button btn_add;
    // 减数量的button
    private Button btn_sub;
    /*name:登陆账号,shouhuoren:收货人,shangpinming:商品名称,shuliang:数量,zongjiage:总价格,
     *  zongdizhi:地址,shoujihao:收货人手机号,shangpinjg:商品价格,shangpinid:商品id,no_id:订单号,
     *  liuyan:留言,zhifu:支付方式,fahuo:发货方式*/
    private TextView zongjia;
    private double zongjiage;
    /**
     * Running order total: initBS sets it to one unit price, and each add or subtract moves it by
     * price. Its string form is what gets submitted.
     */
    private double zongjiage1;
    String name;
    String shouhuoren;
    String shangpinming;
    String shangpinmingcheng;
    String jieshao;
    String jiage;
    String shuliang;
    String zongjiage5;
    String shoujihao;
    String shangpinjg;
    String liuyan;
    String zhifu;
    String fahuo;
    String shangpinid;
    String shangpinid1;
    String times;
    int xwid;
    String xwnr;
    private TextView tv_buy_ok;
    String shifouzhifu;
    EditText shouhuoren1;
    EditText shoujihao1;
    EditText xiangxidizhi1;
    EditText liuyan1;
    String zongdizhi;
    String diqu;
    String xiangxidizhi;
    public SharedPreferences sp;
    private TextView mTvAddress;
    private double price1 = 200;
    /**
     * Stays 200 until initBS replaces it with the loaded product price.
     */
    private double price = 200;

    /**
     * Created on the main thread, so worker threads use it to show errors (-1) and to fill the
     * form once the address arrives (3).
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(tijiaodingdan3.this, "网络不通，请稍候再试",
                            Toast.LENGTH_SHORT).show();
                    break;
                // 收货地址获取成功
                case 3:
                    // Puts recipient, region and detailed address together into the recipient
                    // field. When the order is submitted, shouhuoren is read back from that field,
                    // so it carries the joined text.
                    zongdizhi = shouhuoren + diqu + xiangxidizhi;
                    shouhuoren1.setText(zongdizhi);
                    shoujihao1.setText(shoujihao);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijiaodingdan);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        intent = this.getIntent();
        // Index 0 of the extra is the product id and must parse as an int. Index 1 is the product
        // name.
        String[] data = intent.getStringArrayExtra("data1");
        xwid = Integer.parseInt(data[0]);// 转换成整型
        shangpinmingcheng = data[1];
        shangpinid1 = data[0];
        getNew(xwid);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        name = sp.getString("user", null);
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
        liuyan1 = (EditText) findViewById(R.id.et_liuyan);
        xuanze = (ImageView) findViewById(R.id.et_xuanze);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        btn_add = (Button) findViewById(R.id.btn_add);
        etNumber = (TextView) findViewById(R.id.tv_num);
        tv_buy_ok = (TextView) findViewById(R.id.tv_buy_ok);
        // Fetched on a worker thread. If the reply arrives after the user has typed, the recipient
        // and phone fields are overwritten.
        getDizhiz();
        xuanze.setOnClickListener(new OnButtonClickListener());
        SetViewListener();// 设置监听事件
        tv_buy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the order time text. The order number comes separately from
                // getSerialIdByUUId on each click.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                name = sp.getString("user", null);
                no_id = getSerialIdByUUId();// 订单号
                shouhuoren = shouhuoren1.getText().toString();
                shoujihao = shoujihao1.getText().toString();// 收货人手机号
                shangpinming = shangpinmingcheng;// 商品名称
                jieshao = xwnr;
                jiage = shangpinjg;// 商品价格
                shuliang = etNumber.getText().toString();// 商品数量
                // Sends the running total, not the count times the price string. With price 200
                // and count 3, after two adds this is "600.0".
                zongjiage5 = zongjiage1 + "";// 商品总价
                liuyan = liuyan1.getText().toString();// 留言
                // Payment and delivery methods are always submitted empty from this screen.
                zhifu = "";// 支付方式
                fahuo = "";// 发货方式
                shangpinid = shangpinid1;// 商品ID
                Date date1 = new Date(System.currentTimeMillis());
                times = formatter.format(date1);
                // The recipient must be non-empty and the phone non-null and non-empty before
                // anything is sent. zongdizhi is not checked and stays null if no address was
                // loaded.
                if (shouhuoren.equals("")) {
                    Toast.makeText(tijiaodingdan3.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                } else if (shoujihao == null || shoujihao.equals("")) {
                    Toast.makeText(tijiaodingdan3.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                } else {
                    validateThread2();
                }
            }
        });
    }

    /**
     * Handler passed to DataUtil.tianjiadingdan. A message with what 1 starts the submission
     * thread again with the current field values.
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                validateThread2();
            }
        }

    };

    /**
     * Fills the product image, price and total only when bsid is 2; any other value leaves the
     * views and price untouched. Setting zongjia here is what unlocks the add button.
     */
    private void initBS(int bsid,String xwnr,String shangpinjg) {
        if(bsid==2){//有一个图片

            ImageView img1 = (ImageView)findViewById(R.id.iv_adapter_list_pic);
            TextView imgms1 = (TextView)findViewById(R.id.tv_name);
            new ImgAsyncTask(img1,imgms1).execute(new String[]{xwid+"","1"});
            TextView tvContent2 = (TextView)findViewById(R.id.tv_price);
            tvContent2.setText("￥"+shangpinjg);// 商品价格
            zongjia=(TextView)findViewById(R.id.zongjia);
            zongjia.setText("共计"+shangpinjg+"元");// 总价
            // Throws if shangpinjg is not numeric. Resetting zongjiage1 to one unit matches the
            // default count of 1.
            price=Double.valueOf(shangpinjg);
            zongjiage1 = price;
        }
    }
    //获取新闻
    private void getNew(int xwid){
        // A null result means the product is not cached. In that case the network path fetches it,
        // stores it, then reads it back here through getNewDetailByDB.
        List<String[]> list=DBUtil.getNEW(xwid+"");//先查询数据库
        if(list!=null){
            //若数据库有数据，直接从本地数据库获取
            String[] str = list.get(0);
            // The cached path always shows the product. The network path takes bsid from column 0
            // of the stored row instead.
            int bsid = 2;
            xwnr = str[1];
            shangpinjg = str[2];
            initBS(bsid,xwnr,shangpinjg);
        }else{
            //若数据库没有数据，从服务器上获取
            new Thread(){
                @Override
                public void run() {
                    getNewDetailByNet(xwid);
                };
            }.start();
        }
    }
    /**
     * Runs on a worker thread. The request is the product id wrapped between two copies of the
     * GET_NEWA tag.
     */
    private void getNewDetailByNet(int xwid) {
        String msg="<#GET_NEWA#>";
        String tid = xwid+"";
        String result =SocketUtil.sendAndGetMsg(msg+tid+msg);
        // A literal "fail" reply shows the network toast and stores nothing.
        if(result.equals("fail")){
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        }

        List<String[]> list = SocketUtil.strToList(result);
        DBUtil.insertNew(list);
        // The database reread and view updates are posted to the main-thread handler, because
        // initBS touches views.
        handler.post(() -> getNewDetailByDB(xwid));
    }
    private void getNewDetailByDB(int xwid) {
        List<String[]> list = DBUtil.getNEW(xwid+"");
        int bsid;
        if(list!=null){
            String[] str = list.get(0);
            // Column 0 must be an integer; only the value 2 leads initBS to fill the views.
            bsid = Integer.parseInt(str[0]);
            String xwnr = str[1];
            shangpinjg = str[2];
            initBS(bsid,xwnr,shangpinjg);
        }
    }

    // 给加数量的button和减数量的button添加事件
    private void SetViewListener() {
        btn_add.setOnClickListener(new OnButtonClickListener()); // 添加点击事件
        btn_sub.setOnClickListener(new OnButtonClickListener());
    }

    // 定义加数量的button、减数量的button和选择地址的点击事件
    class OnButtonClickListener implements Button.OnClickListener {
        /**
         * One listener type serves the add, subtract and address-picker buttons, dispatching on
         * the view id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:// 单击加数量的button后（商品价格取到之前不处理）
                    // Until initBS has run, zongjia is null and adding is ignored. Subtraction
                    // needs no such check, because count can only rise above 1 through add.
                    if (count < max && zongjia != null) {
                        count++;
                        etNumber.setText(count + ""); // TextView数量+1
                        zongjiage1 = zongjiage1 + price;
                        zongjia.setText("共计" + zongjiage1 + "元");// 总价
                    }
                    break;
                case R.id.btn_sub:// 单击减数量的button后
                    // Count never goes below 1. Each press takes one unit price off the total, so
                    // 3 × 200 = 600 becomes 400 at count 2.
                    if (count > 1) {
                        count--;
                        etNumber.setText(count + ""); // TextView数量-1
                        zongjiage1 = zongjiage1 - price;
                        zongjia.setText("共计" + zongjiage1 + "元");// 总价
                    }
                    break;
                // Opens the address screen, but nothing here reads a result back from it.
                case R.id.et_xuanze:
                    Intent intent4 = new Intent();
                    intent4.setClass(tijiaodingdan3.this, shouhuodizhi.class);
                    startActivity(intent4);
                    break;
            }
        }
    }

    // 提交订单
    public void  validateThread2(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // Passes the current field values captured by the submit click. Exceptions
                    // thrown by the call are reported with the network toast.
                    DataUtil.tianjiadingdan(name, no_id, shouhuoren, zongdizhi, shoujihao, shangpinming, jieshao,
                            jiage, shuliang, zongjiage5, liuyan, zhifu, fahuo, shangpinid, times, handler1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);// 网络异常，提示用户
                }

            };
        }.start();
    }
    /**
     * Order number: a 14-digit timestamp, machine id 1, then the absolute UUID hash zero-padded to
     * 12 digits. A hash of -123 gives the suffix 1000000000123 after the timestamp.
     */
    public  static  String getSerialIdByUUId() {
        int machineId = 1;
        int hashCodeV = UUID.randomUUID().toString().hashCode();
        if (hashCodeV < 0) {//有可能是负数
            hashCodeV = -hashCodeV;
        }
        // 0 代表前面补充0
        // 12 代表长度为12
        // d 代表参数为正数型
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + machineId
                + String.format("%012d", hashCodeV);
    }

    // 发送系统消息函数（msgwhat，异常点标识，异常标识，接收handler）
    public static void sendHandlerMsg(int msgwhat, String errorpoint,
                                      int excepFlg, Handler h) {
        // Packs the error flag and error text into the message Bundle under the keys "excepFlg"
        // and "msg".
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        msg.what = msgwhat;
        b.putInt("excepFlg", excepFlg);
        b.putString("msg", errorpoint);
        msg.setData(b);
        h.sendMessage(msg);
    }

    private void getDizhiz() {
        new Thread() {
            @Override
            public void run() {
                // Asks for up to three addresses starting at offset 0, though only the first is
                // used.
                int startId=0;
                int lineSize=3;
                getDiZhi(1, name, startId, lineSize);
            };
        }.start();

    }

    private void getDiZhi(int index, String name, int startId, int lineSize) {
        String msg = "<#GET_DI_ZHI#>";
        // Request body is account, start offset and count joined by "<->". name comes from the
        // "info" preferences and may be null.
        String sendMsg = name + "<->" + startId + "<->" + lineSize;
        String result = SocketUtil.sendAndGetMsg(msg + sendMsg + msg);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        }

        List<String[]> list = SocketUtil.strToList(result);
        // 只取第一条地址
        for (int j = 0; j < list.size(); j++) {
            // Columns are phone, recipient, region and detailed address in that order; any extra
            // columns are ignored.
            String[] str = list.get(j);
            for (int k = 0; k < str.length; k++) {
                if (k == 0) {
                    shoujihao = str[k];
                } else if (k == 1) {
                    shouhuoren = str[k];
                } else if (k == 2) {
                    diqu = str[k];
                } else if (k == 3) {
                    xiangxidizhi = str[k];
                }
            }
            // Only sent for the first row; the break stops the loop. An empty list sends nothing,
            // so the form stays blank.
            Message msge = handler.obtainMessage();
            msge.what = 3;
            handler.sendMessage(msge);
            break;
        }

    }
}
