/*
 * Runs two background checks before opening tijiaodingdan. onCreate keeps the "data1" string array
 * from the launching intent, reads cached credentials from the "info" preferences and starts
 * panduandenglu, which calls DataUtil.islogin on a worker thread. A code-21 reply on handler
 * starts panduandizhi, which calls DataUtil.isdizhi on another worker thread. Code 27 passes the
 * kept array on to tijiaodingdan, while codes 22 and 28 open prompt screens on top of this one.
 */
package com.cn.sollaza.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cn.sollaza.tijiaodingdan.tijiaodingdan;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.R;

public class dizhijiemian extends BaseActivity {
    String name;//从缓存中获取用户名
    String name1="demo123";//用户名
    String user1;//得到用户缓存中的帐号
    String mima1;//得到用户缓存中的密码
    String mac1;//得到用户缓存中的随机码
    String phoneNums;//用户的手机号
    String userpw;//用户的密码
    String mac2;//产生的随机码
    String[] data2;
    Bundle replyBundle;
    public SharedPreferences sp1;//数据存取
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhi);
        intent = getIntent();
        // Kept in a field because it is forwarded only later, in case 27, after both replies.
        data2 = intent.getStringArrayExtra("data1");
        // 验证是否登陆
        sp1 = getSharedPreferences("info", MODE_PRIVATE);
        user1 = sp1.getString("user", null);
        mima1 = sp1.getString("mima", null);
        mac1 = sp1.getString("mac", null);
        // name reads the same "user" entry as user1 and is the value the address check sends.
        name = sp1.getString("user",null);
        // Only the login check starts here; the address check waits for a code-21 reply.
        panduandenglu();

    }
    //判断用户是否有地址
    private void panduandizhi() {
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.isdizhi(name, name1,handler);
                } catch (Exception e) {
                    // Failures are only printed and no message is sent, so the screen gets no
                    // feedback.
                    e.printStackTrace();
                }
            }
        }.start();

    }
    /**
     * Bound to the main looper because the activity is created on the main thread, so replies from
     * both worker threads are handled where views and activity starts are allowed.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    replyBundle=msg.getData();
                    String showmessage0=replyBundle.getString("msg");
                    Toast.makeText(dizhijiemian.this,showmessage0,Toast.LENGTH_LONG).show();
                    break;
                    case 21:
                        replyBundle=msg.getData();
                        String showmessage2=replyBundle.getString("msg");
                        Toast.makeText(dizhijiemian.this,showmessage2,Toast.LENGTH_LONG).show();
                        // Chains the second check: the address lookup starts only after this
                        // reply.
                        panduandizhi();
                        break;
                case 22:
                    replyBundle=msg.getData();
                    String showmessage3=replyBundle.getString("msg");
                    Toast.makeText(dizhijiemian.this,showmessage3,Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(dizhijiemian.this, denglutishi2Activity.class);
                    // This screen is not finished, so it stays beneath the prompt.
                    startActivity(myintent2);

                    break;
                case 27:
                    replyBundle=msg.getData();
                    String showmessage1=replyBundle.getString("msg");
                    Toast.makeText(dizhijiemian.this,showmessage1,Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    // Forwards the array under the same "data1" key it arrived with; the local
                    // intent hides the field of that name.
                    intent.putExtra("data1",data2);
                    intent.setClass(dizhijiemian.this, tijiaodingdan.class);
                    startActivity(intent);
                    finish();
                    break;
                case 28:
                    replyBundle=msg.getData();
                    String showmessage=replyBundle.getString("msg");
                    Toast.makeText(dizhijiemian.this,showmessage,Toast.LENGTH_LONG).show();
                    Intent intent1=new Intent();
                    intent1.setClass(dizhijiemian.this, mydztsActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };
    public void panduandenglu() {
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.islogin(user1,mima1,mac1,phoneNums, userpw,mac2,handler);
                } catch (Exception e) {

                    // An exception from islogin becomes a what=0 message with a network error
                    // text, which case 0 shows as a toast.
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle b = new Bundle();
                    b.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

}
