/*
 * Login screen that checks a phone number and password, then sends them off the UI thread and
 * reacts on the main thread to the result codes that arrive on handler. A tap on the login button
 * fills shared fields (inputs, stored credentials, a fresh 40-character string in mac2) and starts
 * validateThread. Code 11 on handler saves the inputs in the "info" preferences and starts
 * getusers. getusers fetches the user record over a socket and fills the record fields, and
 * handler1 then picks the next screen. The worker threads write these fields and the handlers read
 * them later, so the calls must run in that order.
 */
package com.cn.sollaza.fxjf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class fxjfdengluActivity extends Activity {
    private Button denglu;
    private EditText inputPhoneEt;
    private EditText inputCodeEt;
    String mima;
    /**
     * The login listener and getuserxx write these fields, and the two handlers read them
     * afterwards on the main thread.
     */
    String userpw, phoneNums,jifeng,toke,mima1,user1,mac1,yaoqingma,mac2,idd,yonghuming,byaoqingma;
    Bundle msgData;
    Bundle msgData1;
    Bundle msgData2;
    private ImageButton fanhui;//返回按钮
    private TextView ceshi, ceshi1, ceshi2, yhxy, yszc;
    private Button commitBtn, requestCodeBtn, tuichu, zhuxiao;
    int i = 30;

    private TextView wangjimima;
    private TextView zhuce1;//注册按钮
    public SharedPreferences sp;//本地存储对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);
        denglu = (Button) findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);


        // Each tap reads the inputs again, makes a new mac2, and loads the stored user, password
        // and mac, each null if never saved. The two empty checks run before the format check, so
        // a blank field gets its own toast and no request is sent.
        denglu.setOnClickListener(v -> {
            phoneNums=inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            // This new value reaches storage only if handler later gets code 11.
            mac2=FourthFragment1.randomString(40);
            sp=getSharedPreferences("info",MODE_PRIVATE);//获取本地存储对象,账号密码等存储在本地
            user1=sp.getString("user",null);//获取本地存储账户
            mima1=sp.getString("mima",null);//获取本地存储密码
            mac1=sp.getString("mac",null);//获取存储mac
            if (phoneNums.equals("")){
                Toast.makeText(this,"\u8bf7\u8f93\u5165\u7528\u6237\u624b\u673a\u53f7!!!",Toast.LENGTH_SHORT).show();
                return;
            }
            if (userpw.equals("")){
                Toast.makeText(this,"\u8bf7\u8f93\u5165\u5bc6\u7801!!!",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!judgePhoneNums(phoneNums)) {
                return;
            }
            validateThread();//验证用户名密码

        });
        // finish() closes this screen after opening the register screen, so Back does not return
        // to it.
        zhuce1.setOnClickListener(v -> {
            //注册按钮设置监听
            Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
            Intent i = new Intent();// 创建Intent对象
            i.setClass(getApplicationContext(), LoginActivity.class);// 指定跳转
            startActivity(i);
            finish();// 摧毁
        });

        // Loads the same inputs and stored values into the fields as the login tap does, then
        // opens zhaohuimima and closes this screen.
        wangjimima.setOnClickListener(v -> {
            phoneNums=inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            mac2=FourthFragment1.randomString(40);
            sp=getSharedPreferences("info",MODE_PRIVATE);//获取本地存储对象,账号密码等存储在本地
            user1=sp.getString("user",null);//获取本地存储账户
            mima1=sp.getString("mima",null);//获取本地存储密码
            mac1=sp.getString("mac",null);//获取存储mac
            Intent i=new Intent();
            i.setClass(getApplicationContext(),zhaohuimima.class);
            startActivity(i);
            finish();
        });
    }

    /**
     * 判断手机号格式
     *
     * @param phoneNums
     * @return 是否正确
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass, for example "13800000000" (11 digits, second digit 3) returns
        // true, while "12345678901" has the right length but fails the pattern, so the user sees
        // the toast and gets false.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u6709\u8bef\uff01", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 判断手机号长度
     *
     * @param str   需检测的手机号
     * @param length 标准长度
     * @return boolean 返回的判断结果
     */
    public static boolean isMatchLength(String str, int length) {
        // str must not be null, because isEmpty is called on it directly.
        if (str.isEmpty()) {
            return false;
        } else {
            // True only on an exact length match, so 10 or 12 characters both fail.
            return str.length() == length ? true : false;
        }
    }

    /**
     * 判断是否为手机号
     *
     * @param mobileNums 手机号码
     * @return 是否为正确手机号
     */
    public static boolean isMobileNO(String mobileNums) {
        // matches() must match the whole string, so the pattern alone accepts only 11 digits that
        // start with 1 followed by one of 3, 5, 7, 8, 9.
        String telRegex = "[1][35789]\\d{9}";//"[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Returns false for null or "" before the pattern is tried.
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }
    /**
     * handler1 sets this to "2" once the user record has loaded.
     */
    String biaozhi="1";
    public void validateThread() {
        // The request runs on a new thread because network I/O is not allowed on the Android main
        // thread. Results come back through handler.
        new Thread() {
            @Override
            public void run() {

                try {
                    DataUtil.denglu(user1,mima1,mac1,phoneNums,userpw,mac2,handler);//判断账号、密码、mac信息是否正确

                } catch (Exception e) {
                    // Any exception from the request becomes a code 1 message, and handler shows
                    // the message's "msg" text as a toast.
                    Message msg = new Message();
                    msg.what = 1;//报异常为1
                    Bundle b = new Bundle();
                    b.putString("msg", "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u540e\u91cd\u65b0\u767b\u9646");//发送异常信息
                    msg.setData(b);
                    fxjfdengluActivity.this.handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Handles what getuserxx reports: -2 when the socket call returned "fail", and 6 after the
     * record fields have been filled.
     */
    Handler handler1 = new Handler() {//get_users获取普通用户handler
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==-2) {
                Toast.makeText(fxjfdengluActivity.this, "\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 6){
                biaozhi="2";
                // yaoqingma is the fifth column of the fetched record. "e" opens
                // fxjfmyyqmtsActivity with extras user2/id2, which that screen reads. Any other
                // value opens fxjf5Activity with the phone and the code.
                if(yaoqingma.equals("e")){
                    Intent myintent = new Intent(fxjfdengluActivity.this, fxjfmyyqmtsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("user2",phoneNums);//用户名
                    bundle.putString("id2",idd);//用户id
                    myintent.putExtras(bundle);
                    fxjfdengluActivity.this.startActivity(myintent);
                    finish();
                }else{
                    Intent myintent = new Intent(fxjfdengluActivity.this, fxjf5Activity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("user3",phoneNums);//用户名
                    bundle.putString("yaoqingma3",yaoqingma);//邀请码
                    myintent.putExtras(bundle);
                    fxjfdengluActivity.this.startActivity(myintent);
                    finish();
                }

            }
        }
    };
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Codes 0, 10 and 12 open MainActivity with id 1, 1 and 3. Codes 1, 8 and 9 only show a
     * toast. Code 11 saves the login and continues. Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 定义一个Bundle，用来存放从线程获取到的数据

            switch (msg.what) {
                case 0: {//已经登录
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfdengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(fxjfdengluActivity.this, MainActivity.class);
                    myintent.putExtra("id",1);
                    fxjfdengluActivity.this.startActivity(myintent);
                    finish();
                }
                break;
                case 1: {//获取验证码信息异常处理
                    msgData1 = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage1 = msgData1.getString("msg");
                    Toast.makeText(fxjfdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();

                }
                break;
                case 8: {//更换用户异常处理
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage6 = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfdengluActivity.this, showmessage6, Toast.LENGTH_LONG).show();
                }
                break;
                case 9: {//帐号异常处理
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage5 = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfdengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();
                }
                break;
                case 10: {//逾期异常处理
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage4 = msgData.getString("msg");
                    Toast.makeText(fxjfdengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    // Only user and mima are removed, and the stored mac stays.
                    sp=getSharedPreferences("info",MODE_PRIVATE);//获取本地存储对象
                    SharedPreferences.Editor editor1=sp.edit();
                    editor1.remove("user");//删除账户
                    editor1.remove("mima");//删除密码
                    editor1.commit();//提交
                    Intent myintent6 = new Intent(fxjfdengluActivity.this, MainActivity.class);
                    myintent6.putExtra("id",1);
                    fxjfdengluActivity.this.startActivity(myintent6);
                    finish();
                }
                break;
                case 11: {//正常登陆
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage3 = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfdengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    // sp was set by the login tap that started this request. commit() writes
                    // synchronously, so the saved values are in place before getusers starts.
                    final SharedPreferences.Editor editor=sp.edit();//获取编辑器
                    editor.putString("user",phoneNums);//获取用户名存入本地
                    editor.putString("mima",userpw);//获取密码存入本地
                    editor.putString("mac",mac2);//mac存入本地
                    editor.commit();//提交修改
                    // The next screen is chosen only after the user record arrives on handler1.
                    getusers();//获取用户信息
                }
                break;
                case 12: {//未登陆返回
                    msgData2 = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage2 = msgData2.getString("msg");
                    Toast.makeText(fxjfdengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(fxjfdengluActivity.this, MainActivity.class);
                    myintent2.putExtra("id",3);
                    fxjfdengluActivity.this.startActivity(myintent2);
                    finish();
                }
                break;
            }
        }
    };
    private  void getusers(){//获取用户信息
        Thread thread2 = new Thread() {
            @Override
            public void run() {
                // The arguments are flag 1, start 0 and count 3. The flag parameter hides the
                // biaozhi field.
                getuserxx(1,phoneNums,0,3);//获取用户信息
            }
        };
        thread2.start();
    }
    private void getuserxx(int biaozhi,String user, int startid2, int count2) {
        String marker = "<#GET_USER_XX#>";//获取用户信息
        // For user 13800000000 this builds "<#GET_USER_XX#>13800000000<->0<->3<#GET_USER_XX#>".
        String request = marker + user  + "<->" + startid2 + "<->" + count2
                + marker;
            //向服务器发送消息
        String result = SocketUtil.sendAndGetMsg(request);
        if(result.equals("fail")) {
            Message msge = handler1.obtainMessage();
            msge.what = -2;
            handler1.sendMessage(msge);
        }else {
            List<String[]> listNewsData = SocketUtil.strToList(result);
            // Only row 0 is read. The result must hold at least one row with at least seven
            // columns, otherwise get or the array index throws.
            for (int i = 0; i < 1; i++) {//暂时就更新第一条
                String str[] = listNewsData.get(i);
                idd = str[0];
                yonghuming = str[1];
                mima = str[2];
                toke = str[3];
                yaoqingma = str[4];
                jifeng = str[5];
                byaoqingma = str[6];
            }
            // The message is sent after every field is assigned, so handler1 sees the filled
            // values when it handles code 6.
            Message msge = handler1.obtainMessage();
            msge.what = 6;
            handler1.sendMessage(msge);
        }
    }
}
