/*
 * Serves as a personal-centre menu screen. It reads the saved login values (user, mima, mac) from
 * the private "info" preferences and starts a background validity check through DataUtil.islogin.
 * It also wires each menu label to open another screen. The check reports back through the handler
 * field, which shows the reply's "msg" text as a toast; on what 22 it also clears user1, so later
 * taps treat the user as logged out. Most labels finish this activity after starting their target,
 * and the order labels pass a "date" extra from "1" to "4".
 */
package com.cn.sollaza.wode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.denglu.dengluActivity;
import com.cn.sollaza.dfhtuikuan.dfhtuikuanActivity;
import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.kefubangzhu.kefubangzhuActivity;
import com.cn.sollaza.shezhi.shezhiActivity;
import com.cn.sollaza.shouhuodizhi.dzbjtjActivity;
import com.cn.sollaza.shouhuodizhi.mydltsActivity;
import com.cn.sollaza.shtuihuo.shtuihuoActivity;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.yjfk.Uploadxinxi;
import com.cn.sollaza.zhuce.zhuceActivity;

public class ceshiActivity extends Activity {
    private TextView kefu;
    private TextView shezhi;
    private TextView denglu;
    private TextView zhuce1;
    private TextView yjfk;

    private TextView yfk;
    private TextView wfk;
    private TextView dfh;
    private TextView yfh;
    private TextView dfhtuikuan;
    private TextView shouhuodizhi;
    private TextView shtuikuan;
    public SharedPreferences sp1; //持久化记录登陆信息
    /**
     * A null user1 means not logged in, and the denglu and shouhuodizhi listeners test it;
     * phoneNums, userpw and mac2 are never assigned in this class, so they hold null when
     * panduandenglu passes them on.
     */
    String user1,mima1,mac1,phoneNums,userpw,mac2;  //登陆
    /**
     * Holds the Bundle of the most recently handled message and is overwritten by each one.
     */
    Bundle messageData;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so its
     * messages run on the UI thread; that is what lets the worker thread in panduandenglu end up
     * showing toasts.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String showmessage2,showmessage3;
            switch (msg.what)
            {
                // What 0 (the local failure message) and 21 only show the text stored under "msg".
                case 0:
                case 21:
                    messageData = msg.getData();
                    showmessage2 = messageData.getString("msg");
                    Toast.makeText(ceshiActivity.this,showmessage2,Toast.LENGTH_LONG).show();
                    break;
                // Besides the toast, what 22 sets user1 to null; the "已登录" label set in onCreate
                // stays, but denglu and shouhuodizhi taps then take their not-logged-in paths.
                case 22:
                    messageData = msg.getData();
                    showmessage3 = messageData.getString("msg");
                    Toast.makeText(ceshiActivity.this,showmessage3,Toast.LENGTH_LONG).show();
                    user1 = null;
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi1);

        kefu = (TextView) findViewById(R.id.kefubz1);
        shezhi = (TextView) findViewById(R.id.shezhi);
        denglu = (TextView) findViewById(R.id.denglu);
        zhuce1 = (TextView) findViewById(R.id.zhuce1);
        yjfk=(TextView) findViewById(R.id.yjfk);

        yfk = (TextView) findViewById(R.id.yfk);
        wfk = (TextView) findViewById(R.id.wfk);
        dfh = (TextView) findViewById(R.id.dfh);
        yfh = (TextView) findViewById(R.id.yfh);
        dfhtuikuan = (TextView) findViewById(R.id.dfhtuikuan);
        shouhuodizhi = (TextView) findViewById(R.id.shouhuodizhi);
        shtuikuan = (TextView) findViewById(R.id.shtuikuan);
        //实例化
        sp1 = getSharedPreferences("info", Context.MODE_PRIVATE);
        // getString returns null when a key is absent, so on a first run user1 stays null and the
        // user counts as not logged in.
        user1 = sp1.getString("user", null);   //登陆
        mima1 = sp1.getString("mima", null);
        mac1 = sp1.getString("mac", null);
        // The check is asynchronous, so the user1 test just below sees the stored value, not the
        // outcome of the check.
        panduandenglu();
        if(user1!=null){
            denglu.setText("已登录");
        }else{
            Toast.makeText(this,"还没有登录，去登录",Toast.LENGTH_SHORT).show();
        }

        // Each listener like this one calls finish after startActivity, so pressing back in the
        // target screen does not return to this menu.
        kefu.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent(this,kefubangzhuActivity.class);
            startActivity(myintent);
            finish();

        });
        shezhi.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent(this,shezhiActivity.class);
            startActivity(myintent);
            finish();
        });

        // Opens the login screen only while user1 is null; otherwise it just shows a toast and
        // stays here.
        denglu.setOnClickListener(v -> {
            if(user1==null){
                Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
                Intent myintent=new Intent(this, dengluActivity.class);
                startActivity(myintent);
                finish();
            }
            else{
                Toast.makeText(this,"你已经登录，无需登录",Toast.LENGTH_SHORT).show();
            }
        });

        zhuce1.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent(this, zhuceActivity.class);
            startActivity(myintent);
            finish();
        });

        yjfk.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent(this, Uploadxinxi.class);
            startActivity(myintent);
            finish();
        });

        // The yfk, wfk, dfh and yfh listeners all open dingdanfenlei and differ only in the "date"
        // extra: "1", "2", "3" and "4" respectively.
        yfk.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","1");
            myintent.setClass(this,dingdanfenlei.class);
            startActivity(myintent);
            finish();
        });

        wfk.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","2");
            myintent.setClass(this,dingdanfenlei.class);
            startActivity(myintent);
            finish();
        });

        dfh.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","3");
            myintent.setClass(this,dingdanfenlei.class);
            startActivity(myintent);
            finish();
        });

        yfh.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","4");
            myintent.setClass(this,dingdanfenlei.class);
            startActivity(myintent);
            finish();
        });

        // When not logged in, mydltsActivity is started without finish, so back returns here; when
        // logged in, dzbjtjActivity gets "date" "4" and this screen finishes.
        shouhuodizhi.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            if(user1==null){
                Toast.makeText(this,"还没有登录，去登录",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(ceshiActivity.this, mydltsActivity.class);
                startActivity(intent);
            }
            else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(this, dzbjtjActivity.class);
                startActivity(myintent);
                finish();
            }
        });
        // dfhtuikuan and shtuikuan also send "date" "4", each to its own screen.
        dfhtuikuan.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","4");
            myintent.setClass(this,dfhtuikuanActivity.class);
            startActivity(myintent);
            finish();
        });
        shtuikuan.setOnClickListener(v -> {
            Toast.makeText(this,"测试按钮",Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent();
            myintent.putExtra("date","4");
            myintent.setClass(this,shtuihuoActivity.class);
            startActivity(myintent);
            finish();
        });

    }
    /**
     * Runs DataUtil.islogin on a new thread so the UI thread is not blocked, and hands it handler
     * so it can report back; any exception it throws becomes a what 0 message.
     */
    public void panduandenglu()  //用于判断登陆是否有效（登陆时效）
    {
        new Thread(){
            public void run() {
                try{
                    DataUtil.islogin(user1,mima1,mac1,phoneNums,userpw,mac2,handler);
                }
                catch (Exception e)
                {
                    // The failure message uses what 0, which handleMessage shows as a toast.
                    Message msg=new Message();
                    msg.what=0;
                    Bundle Data=new Bundle();
                    Data.putString("msg","网络未连接，请检查您的网络后重新登陆");
                    msg.setData(Data);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
