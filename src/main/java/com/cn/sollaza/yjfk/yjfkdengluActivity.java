/*
 * Logs a user in by phone number and password: the login button checks the inputs, reads the
 * stored user, password and mac from the "info" preferences, makes a fresh 40-character mac, and
 * hands all six values to DataUtil.denglu on a background thread. Results come back as Handler
 * messages whose what code picks a toast and, for some codes, a preference update and a jump to
 * MainActivity or Uploadxinxi. Two text links open the register and forgot-password screens and
 * close this one.
 */
package com.cn.sollaza.yjfk;

import android.app.Activity;
import android.content.Context;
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
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class yjfkdengluActivity extends Activity{
    private Button denglu,tuichu,zhuxiao;
    private TextView yszc,yhxy;
    private EditText inputPhoneEt;
    private EditText inputCodeEt;
    private Button requestCodeBtn;
    private Button commitBtn;
    private TextView zhuce1;
    private ImageButton fanhui;
    private TextView wangjimima;
    /**
     * Set by the click listeners before validateThread runs; case 11 of the handler writes through
     * it, so it relies on a login click having happened first.
     */
    public SharedPreferences sp;//自己书写的客户安装文件，实现记住密码的
    String  mac1,mac2;
    private TextView ceshi,ceshi1,ceshi2;
    Bundle b;
    Bundle b1;
    Bundle ba;
    String user1,mima1;//获取用户本地的数据用于登陆
    int i = 30;
    //界面输入的手机号和密码
    String phoneNums,userpw;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread, which lets the worker
     * thread cause toasts and activity starts by sending messages; each message's data bundle is
     * expected to carry a "msg" string to show.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed below fall through with no effect.
            switch (msg.what){
                // Code 0 shows the message and opens MainActivity with id 1, closing this screen.
                case 0:
                    b = msg.getData();
                    final String showmessage = b.getString("msg");
                    Toast. makeText(yjfkdengluActivity.this, showmessage,Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(yjfkdengluActivity.this,MainActivity.class);
                    myintent.putExtra("id",1);
                    startActivity(myintent);
                    yjfkdengluActivity.this.finish();
                    break;
                // Code 1 is what validateThread sends when DataUtil.denglu throws; it only shows
                // the message so the user can try again.
                case 1:
                    b1 = msg.getData();
                    final String  showmessage1 = b1.getString("msg");
                    Toast.makeText(yjfkdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    break;
                // Codes 8 and 9 only show the message and keep this screen open.
                case 8:
                    b = msg.getData();
                    final String showmessage6 =   b.getString("msg");
                    Toast.makeText(yjfkdengluActivity.this, showmessage6,Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    b = msg.getData();
                    final String showmessage5 =   b.getString("msg");
                    Toast.makeText(yjfkdengluActivity.this, showmessage5,Toast.LENGTH_LONG).show();
                    break;
                // Code 10 removes the stored user and password from the "info" preferences before
                // returning to MainActivity with id 1; the stored mac is left in place.
                case 10:
                    b = msg.getData();
                    final String  showmessage4 = b.getString("msg");
                    Toast. makeText(yjfkdengluActivity.this, showmessage4,Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6= new Intent(yjfkdengluActivity.this,MainActivity.class);
                    myintent6.putExtra("id",1);
                    startActivity(myintent6);
                    yjfkdengluActivity.this.finish();
                    break;
                // Code 11 commits the phone number, password and the new mac2 just sent, so the
                // next login passes them as the stored values, then opens Uploadxinxi.
                case 11:
                    b = msg.getData();
                    final String showmessage3 = b.getString("msg");
                    Toast. makeText(yjfkdengluActivity.this, showmessage3,Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user", phoneNums);
                    editor.putString("mima", userpw);
                    editor.putString("mac",mac2);
                    editor.commit();
                    Intent myintent1 = new Intent(yjfkdengluActivity.this,Uploadxinxi.class);
                    startActivity(myintent1);
                    yjfkdengluActivity.this.finish();
                    break;
                // Code 12 opens MainActivity with id 3 instead of 1.
                case 12:
                    ba = msg.getData();
                    final String  showmessage2 = ba.getString("msg");
                    Toast. makeText(yjfkdengluActivity.this, showmessage2,Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(yjfkdengluActivity.this,MainActivity.class);
                    myintent2.putExtra("id",3);
                    startActivity(myintent2);
                    yjfkdengluActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);
        denglu =(Button)findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText)findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText)findViewById(R.id.login_input_code_et);
        zhuce1 = (TextView)findViewById(R.id.zhuce_title) ;
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);

        denglu.setOnClickListener((v) ->{//lamda表达式
            // 调用验证线程，验证是否和数据库匹配，进行登录
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            //各申请个客户安装码，确保身份唯一
            mac2 = FourthFragment1.randomString(40);
            sp = getSharedPreferences("info", Context.MODE_PRIVATE);//读取文件内容
            // Each stored value is null when no earlier login saved it, and is then passed on as
            // null.
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);

            //用户名、密码不能为空
            if (phoneNums.equals("")) {
                Toast.makeText(yjfkdengluActivity.this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            } else if (userpw.equals("")) {
                Toast.makeText(yjfkdengluActivity.this, "请输入密码!!!",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                //判断手机号的位数
                if (!judgePhoneNums(phoneNums)) {
                    return;
                }
                //调用验证登录的线程，将申请到的mac传到后台
                validateThread();

            }
        });

        zhuce1.setOnClickListener((v)->{
            // Opens LoginActivity and closes this screen.
            Toast. makeText(this, "success4",Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
//            界面实现跳转
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();

        });
//点击忘记密码，跳转页面
        wangjimima.setOnClickListener((v)->{
            // Fills the same fields as the login button, then only opens zhaohuimima and closes
            // this screen.
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            //各申请个客户安装码，确保身份唯一
            mac2 = FourthFragment1.randomString(40);
            sp = getSharedPreferences("info", Context.MODE_PRIVATE);//读取文件内容
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            Intent intent = new Intent();
//            界面实现跳转
            intent.setClass(getApplicationContext(), zhaohuimima.class);
            startActivity(intent);
            finish();
        });

    }
    //判断手机格式是否正确的方法
    private boolean judgePhoneNums(String phoneNums) {
        // Example: "13000000000" has 11 characters and fits the pattern, so it passes;
        // "12000000000" fails on its second digit and shows the error toast.
        if (isMatchLength(phoneNums, 11)  && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }
    /**
     * 判断一个字符串的位数
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string is rejected; otherwise only an exact length match passes.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ;
        }
    }
    /**
     * 通过正则表达式验证
     * @param mobileNums 需要检测的字符串
     */
    public static boolean isMobileNO(String mobileNums) {
        //[1]  第一位必须为1
        //[35789] 第二位可以是3，5，7，8，9
        //\d{9} 后面可以是任意的9个数字

        String telRegex = "[1][35789]\\d{9}";
        // matches() needs the whole string to fit, so the pattern by itself also fixes the length
        // at 11.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else {
            //matches()这个方法来验证
            return mobileNums.matches(telRegex);
        }
    }
    /**
     * 登陆验证的线程，调用DataUtil里面的denglu方法，
     * 将本地保存的手机号、密码、mac（user1、mima1、mac1）与本次输入的手机号、密码和新申请的mac
     * （phoneNums、userpw、mac2）一并传给后台
     */
    public void validateThread() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // denglu gets the handler so it can post its own result codes; any exception
                    // it throws, such as a failed connection, becomes a code-1 message carrying
                    // the network error text instead.
                    DataUtil.denglu(user1, mima1,mac1,phoneNums,userpw,mac2, handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    b.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(b);
                    handler.sendMessage(msg);
                    return;
                }
            }
        }.start();
    }
}
