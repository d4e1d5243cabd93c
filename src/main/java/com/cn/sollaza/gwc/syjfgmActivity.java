/*
 * Shows how many points the user can spend on an order, creates the order on the server, and then
 * starts WeChat Pay. onCreate reads order data from the intent extras and starts validateThread,
 * which fetches the user's points. Code 88 on handler1 turns those points into the usable points,
 * the discount and the amount to pay. The pay button builds an sjorder from the extras and the
 * selected cart rows, then sends it on a background thread. Code 19 clears the local cart, checks
 * that WeChat is installed, requests signed payment parameters from the server and passes them to
 * the WeChat SDK, while code 20 reports a failed order. handler1's fields are shared between the
 * UI thread and these worker threads.
 */
package com.cn.sollaza.gwc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.sjdingdanobj.sjorder;
import com.bn.sjutil.sjorderitem;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.HttpUtils.HttpUtils;
import com.cn.sollaza.xbgw.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 使用积分购买
 */
public class syjfgmActivity extends Activity {
    private RadioGroup rg;
    public SharedPreferences sp;
    String userid;
    Button back;
    String path, fahuo, shoujihao3, shouhuoren3, xiangxidizhi3, zongjia,
            zhifu;// 定义传送过来的值
    Bundle messageBundle;
    Bundle bundle;
    int biaozhunliang = 10;
    private String xuanze = "2";
    String[] tjRow;
    // 定义获取已选择列表数组
    List<String[]> tjgwclist;
    String wodejifeng;
    String shangpinming;
    double zongqianshuliang1 = 0;
    double zongqianshuliang3 = 0;
    double zongqianshuliang4 = 0;
    String name;
    String times;
    String jifenkouchu;
    String dingdanhao;
    int zongqianshuliangint5;
    TextView wdjf;
    TextView bcksyjf;
    TextView bcjfzd;
    TextView bcyzf;
    String bencikeshiyongjifengstring;
    int bencikeshiyongjifengstringint;
    int bencikysjfintGD2;
    int bcksyjfgdint;
    String bencijifengzhedistring;
    int benciyingzhifuint;
    String benciyingzhifustring;
    sjorder sjorders1;
    private long mExitTime;
    String no_id3;
    String name3;
    String yaoqingma3;
    String yaoqingma = "4567";
    String panduanbiaozhi = "1";
    /**
     * All server results arrive here on the main looper: 88 carries the point balance, 19 a
     * created order, 20 an order failure and 87 a message that is only shown; 12 and 15 are read
     * and ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    messageBundle = msg.getData();
                    String showmessage1 = messageBundle.getString("msg");
                    break;
                case 15:
                    messageBundle = msg.getData();
                    String showmessage2 = messageBundle.getString("msg");
                    break;
                case  87:
                    messageBundle = msg.getData();
                    String showmessage3 = messageBundle.getString("msg");
                    Toast.makeText(syjfgmActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    break;
                case 88:
                    messageBundle = msg.getData();
                    String showmessage4 = messageBundle.getString("msg");
                    wdjf = (TextView) findViewById(R.id.wd_jf);
                    bcksyjf = (TextView) findViewById(R.id.bc_ksyjf);
                    bcjfzd = (TextView) findViewById(R.id.bc_jfzd);
                    bcyzf = (TextView) findViewById(R.id.bc_yzf);
                    // showmessage4 must be an integer string, or parseInt throws
                    // NumberFormatException on the UI thread; the displayed balance is that number
                    // times 10.
                    jifenkouchu = showmessage4;
                    int jifenx = Integer.parseInt(showmessage4);
                    jifenx = jifenx * 10;
                    wodejifeng = Integer.toString(jifenx);
                    wdjf.setText(wodejifeng);
                    // 获取总金额
                    zongqianshuliangint5 = (int) zongqianshuliang3;
                    // 可使用积分的最大金额为总金额减10，总金额不足10时为0
                    int zongqianshuliangintGD1 = (int) zongqianshuliang3;
                    // The total is truncated to int before the cap, so a total of 58.7 gives 58
                    // and a cap of 48, and a total of 7 gives 0.
                    zongqianshuliangintGD1 = Math.max(zongqianshuliangintGD1 - 10, 0);
                    int wodejifenGD1 = Integer.parseInt(showmessage4);
                    int wodejifenGD2 = Integer.parseInt(showmessage4);
                    // The two branches are exclusive; usable points are the balance times 10 when
                    // it fits under the cap, otherwise the cap times 10.
                    if (wodejifenGD1 <= zongqianshuliangintGD1) {
                        int bencikysjfintGD1 = wodejifenGD2 * 10;
                        bencikeshiyongjifengstring = String.valueOf(bencikysjfintGD1);
                    }
                    if (wodejifenGD1 > zongqianshuliangintGD1) {
                        int bencikysjfintGD2 = zongqianshuliangintGD1 * 10;
                        bencikeshiyongjifengstring = String.valueOf(bencikysjfintGD2);
                    }
                    // 本次积分折抵
                    int benciksyjfGD3 = Integer.parseInt(bencikeshiyongjifengstring);
                    // Dividing by 10 returns the money value of the usable points, and this value
                    // replaces jifenkouchu as the deduction sent in the payment request. For
                    // example, a total of 58.7 and a balance of 30 give usable 300, discount 30
                    // and pay 28, while a balance of 100 gives usable 480, discount 48 and pay 10.
                    int benciksyjfGD4 = benciksyjfGD3 / 10;
                    bencijifengzhedistring = String.valueOf(benciksyjfGD4);
                    jifenkouchu = bencijifengzhedistring;
                    benciyingzhifuint = zongqianshuliangint5 - benciksyjfGD4;
                    benciyingzhifustring = String.valueOf(benciyingzhifuint);


                    bcksyjf.setText(bencikeshiyongjifengstring);
                    bcjfzd.setText(bencijifengzhedistring);
                    bcyzf.setText(benciyingzhifustring);
                    break;
                case 19:
                    // The order now exists on the server, so the selected cart rows and the whole
                    // local cart are deleted before payment starts, even if WeChat turns out to be
                    // missing.
                    DBUtil.delxzGWC();
                    DBUtil.delallGWC();
                    messageBundle = msg.getData();
                    String showmessage5 = messageBundle.getString("msg");
                    Toast.makeText(syjfgmActivity.this, showmessage5, Toast.LENGTH_LONG).show();
                    boolean installed = isWeixinAvilible(syjfgmActivity.this);
                    // Without the WeChat package the payment request is skipped entirely and only
                    // the toast is shown.
                    if(!installed){
                        Toast.makeText(syjfgmActivity.this, "没有安装微信，请安装微信后再购买", Toast.LENGTH_LONG).show();
                        break;
                    }
                    final IWXAPI wxapi = WXAPIFactory.createWXAPI(syjfgmActivity.this, "YOUR_WECHAT_APP_ID", false);
                    Intent myintent = new Intent();
                    myintent.putExtra("userid", name3);
                    myintent.putExtra("zongjia", zongqianshuliang4);
                    myintent.putExtra("shangpinming", shangpinming);
                    myintent.putExtra("dingdanhao", no_id3);
                    // 向服务器请求微信支付参数
                    path = "https://www.shop.example/XBGWServer/v1/weixin/apppay.do?userId="+Uri.encode(name3)+"&Dingdanhao="+Uri.encode(no_id3)+"&Jifen="+jifenkouchu+"&Yqm="+Uri.encode(yaoqingma3)+"&Pdbz="+panduanbiaozhi;
                    HttpUtils.sendHttpRequest(path, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A connection failure is only logged; the user sees no message and no
                            // payment starts.
                            Log.e("okhttpOnFailer", "连接失败");
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The server is expected to reply with a JSON object whose appid,
                            // partnerid, prepayid, package, noncestr, timestamp, extdata and sign
                            // fields map one-to-one onto PayReq, which is then handed to the
                            // WeChat app.
                            String responseData = response.body().string();
                            try {
                                JSONObject jsonObject1 = JSONObject.fromObject(responseData);
                                String appId = jsonObject1.getString("appid");
                                String partnerId = jsonObject1.getString("partnerid");
                                String prepayId = jsonObject1.getString("prepayid");
                                String packageValue = jsonObject1.getString("package");
                                String nonceStr = jsonObject1.getString("noncestr");
                                String timeStamp = jsonObject1.getString("timestamp");
                                String extData = jsonObject1.getString("extdata");
                                String sign = jsonObject1.getString("sign");
                                final PayReq req = new PayReq();
                                req.appId = appId;
                                req.partnerId = partnerId;
                                req.prepayId = prepayId;
                                req.packageValue = packageValue;
                                req.nonceStr = nonceStr;
                                req.timeStamp = timeStamp;
                                req.extData = extData;
                                req.sign = sign;
                                wxapi.sendReq(req);
                            } catch (JSONException e) {
                                // 回复不是支付参数（如服务器返回的错误），不调起支付
                                Log.e("okhttpOnFailer", "支付参数有误：" + responseData);
                            }
                        }


                    });
                    break;
                // Raised by validateThread2's catch block when creating the order throws.
                case 20:
                    messageBundle = msg.getData();
                    String showmessage6 = messageBundle.getString("msg");
                    Toast.makeText(syjfgmActivity.this, showmessage6, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syjfgm);
        // The caller must supply these extras; getExtras returns null without them, and the
        // bundle.getString calls would then throw.
        bundle = getIntent().getExtras();
        back = (Button) findViewById(R.id.back);
        no_id3 = bundle.getString("no_id1");
        zongqianshuliang3 = bundle.getDouble("zongqianshuliang11");
        xiangxidizhi3 = bundle.getString("xiangxidizhi1");
        shouhuoren3 = bundle.getString("shouhuoren1");
        shoujihao3 = bundle.getString("shoujihao1");
        name3 = bundle.getString("name1");
        yaoqingma3 = bundle.getString("yaoqingma1");
        // Placeholder deduction until code 88 arrives and overwrites it with the computed
        // discount.
        jifenkouchu = "3";
        // Fetches the balance asynchronously, so the amounts appear only after handler1 gets code
        // 88.
        validateThread();

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without creating an order and returns to the order-submission screen.
                Intent myintent = new Intent(syjfgmActivity.this, gwctijiaodingdan.class);
                startActivity(myintent);
                finish();
            }
        });


        qzf = (Button) findViewById(R.id.qzf);
        qzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 积分尚未取到或获取失败时，应支付金额未算出，不提交
                if (benciyingzhifustring == null) {
                    return;
                }
                // 整理订单购物车信息
                sjorder sjorders = new sjorder();
                // 创建订单编号
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm:ss");
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                int random = (int) (Math.random() * 10);
                int random1 = (int) (Math.random() * 10);
                long timea = System.currentTimeMillis();
                String no_id = String.valueOf(random) + String.valueOf(random1)
                        + String.valueOf(timea);
                // 出入一个数来区分人
                no_id = no_id + name;
                zhifu = "否";
                fahuo = "否";
                Date curDate = new Date(System.currentTimeMillis());
                times = sDateFormat.format(curDate);
                // 获取上级传递过来的值
                no_id3 = bundle.getString("no_id1");
                zongqianshuliang3 = bundle.getDouble("zongqianshuliang11");
                xiangxidizhi3 = bundle.getString("xiangxidizhi1");
                shouhuoren3 = bundle.getString("shouhuoren1");
                shoujihao3 = bundle.getString("shoujihao1");
                name3 = bundle.getString("name1");
                // 将值传到订单表中
                sjorders.setid(0);
                // 订单编号
                sjorders.setddhao(no_id3);
                // 总金额
                zongqianshuliang4 = Double.parseDouble(benciyingzhifustring);
                sjorders.setmoney(zongqianshuliang4);
                // 详细地址
                sjorders.setreceiverAddress(xiangxidizhi3);
                // 收货人
                sjorders.setreceiverName(shouhuoren3);
                // 手机号
                sjorders.setreceiverPhone(shoujihao3);
                // 是否支付
                sjorders.setPaystate(0);
                sjorders.setsffh(0);
                sjorders.setkddh("356");
                // 用户名称
                sjorders.setusername(name3);
                // 订单项从已选中的购物车中提取
                List<sjorderitem> sjorderItems = new ArrayList<sjorderitem>();
                // Each row from the local selected-cart table becomes one order item tied to order
                // number no_id3; an empty selection gives an order with no items.
                tjgwclist = DBUtil.getxzGWC();
                // 购物车长度读取
                for (int i = 0; i < tjgwclist.size(); i++) {
                    sjorderitem orderItem = new sjorderitem();
                    orderItem.setOrder(no_id3);
                    // 获取list集合中数组值
                    tjRow = tjgwclist.get(i);
                    // 循环传值
                    for (int j = 0; j < tjRow.length; j++) {

                        // Only column 0 (product name) and column 4 (quantity) are copied; a row
                        // shorter than five columns gets no quantity.
                        if (j == 0) {
                            // 存商品名称
                            orderItem.setProduct(tjRow[j]);
                        }

                        else if (j == 4) {
                            // 存数量
                            int shuliang = Integer.valueOf(tjRow[j]);
                            orderItem.setBuynum(shuliang);
                        }

                    }
                    sjorderItems.add(orderItem);
                }
                sjorders.setOrderitemList(sjorderItems);
                // The order is handed over through a field because the anonymous thread in
                // validateThread2 reads sjorders1 when it runs.
                sjorders1 = sjorders;
                //存储总订单数据
                validateThread2();
            }
        });

    }

    /**
     * Sends the order over the network off the UI thread; DataUtil.gwctianjiadingdan1 answers
     * through handler1, and code 19 is what starts payment.
     */
    public void validateThread2() {
        new Thread() {
            public void run() {
                try {
                    DataUtil.gwctianjiadingdan1(
                            name3,no_id3,
                            sjorders1, handler1);
                } catch (Exception e) {
                    // Any exception becomes a code-20 message so the failure toast still shows on
                    // the UI thread.
                    DataUtil.sendHandlerMsg(20, "添加订单失败！！请检查网络", 7, handler1);
                }

            }
        }.start();
    }

    /**
     * Scans every installed package for the WeChat package name and returns true on the first
     * match, or false if the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Button qzf;// 去支付

    // 获取用户积分
    public void validateThread() {
        // An exception here is swallowed, so code 88 never arrives, benciyingzhifustring stays
        // null and the pay button does nothing.
        new Thread() {
            public void run() {
                try {
                    DataUtil.huodejifeng(name3,
                            yaoqingma3, handler1);
                } catch (Exception e) {
                }

            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the back button, the hardware back key reopens the order-submission screen and
        // finishes this one before the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myintent = new Intent(syjfgmActivity.this, gwctijiaodingdan.class);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
