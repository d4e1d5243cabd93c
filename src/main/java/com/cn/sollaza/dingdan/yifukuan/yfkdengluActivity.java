/*
 * Login screen that checks the phone number and password, runs the login request on a background
 * thread through DataUtil.denglu, and reacts to the message codes posted to its Handler. Before
 * each request, the login click reads the stored "user", "mima" and "mac" from the "info"
 * preferences and makes a new mac2. The fields set in that click are read by the worker thread and
 * later by the handler, so they must be set first. Code 11 saves the entered phone, password and
 * mac2, then opens dingdanfenlei. The other codes show the server message, and some go back to
 * MainActivity with a tab id.
 */
package com.cn.sollaza.dingdan.yifukuan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

/**
 * 登录界面
 */

public class yfkdengluActivity extends Activity {

    private EditText inputPhoneEt;
    private TextView zhuce1;
    private TextView wangjimima;
    private Button denglu;
    private EditText inputCodeEt;
    public SharedPreferences sp;
    /**
     * user1, mima1 and mac1 hold the values saved earlier in the "info" preferences; mac2 is made
     * again on each click. All four go to DataUtil.denglu.
     */
    String mac1,mac2;
    String user1,mima1;
    /**
     * The current input, read on each click and saved to preferences when code 11 arrives.
     */
    String phoneNums,userpw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);
        denglu = (Button) findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);
        // The preferences are read before any check, so the fields are set even when a check
        // returns early. The request starts only when both inputs are non-empty and the phone
        // check passes.
        denglu.setOnClickListener(v -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            mac2= FourthFragment1.randomString(40);
            // sp is assigned here; case 11 of the handler uses sp without fetching it again, so
            // this must run before a code 11 arrives.
            sp	 =  getSharedPreferences("info",MODE_PRIVATE);
            user1=sp.getString("user",null);
            mima1=sp.getString("mima",null);
            mac1=sp.getString("mac",null);
            if (phoneNums.equals("")) {
                Toast.makeText(this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (userpw.equals("")) {
                Toast.makeText(this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!judgePhoneNums(phoneNums)) {
                return;
            }else {
                validateThread();
            }
        });

        // Opens LoginActivity and finishes this screen, so pressing back does not come back here.
        zhuce1.setOnClickListener(v -> {
            Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        });
        // Reads the same input and preferences as the login click but sends no request; it only
        // opens zhaohuimima and finishes this screen.
        wangjimima.setOnClickListener(v -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            mac2= FourthFragment1.randomString(40);
            sp	 =  getSharedPreferences("info",MODE_PRIVATE);
            user1=sp.getString("user",null);
            mima1=sp.getString("mima",null);
            mac1=sp.getString("mac",null);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), zhaohuimima.class);
            startActivity(intent);
            finish();
        });

    }

    int countdownSeconds = 30;
    /**
     * 判断手机号码是否合理
     * @param phoneNums
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass. For example, "13812345678" has 11 characters and matches the
        // pattern, while "12812345678" fails on its second digit; a failure shows a toast and
        // returns false.
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 判断一个字符串的位数
     * @param str
     * @param length
     * @return
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string is rejected before its length is compared.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty covers both null and "" before the regex runs, and matches() needs the
        // whole string to fit the pattern.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    /**
     * handler用来接收登录请求返回的消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes 0 and 12 show the message and open MainActivity with id 1 and 3. Codes 1, 8
            // and 9 only show it. Code 10 clears the saved user and mima, but keeps mac, before
            // opening MainActivity with id 1. Code 11 saves the new login.
            switch (msg.what) {
                case 0:
                    // 获得服务器传来的信息
                    responseBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message1 = responseBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message1, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(yfkdengluActivity.this, MainActivity.class);
                    myintent.putExtra("id", 1);
                    startActivity(myintent);
                    finish();
                    break;
                case 1:
                    // 获得服务器传来的信息
                    warningBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message2 = warningBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message2, Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    // 获得服务器传来的信息
                    resetBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message4 = resetBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message4, Toast.LENGTH_LONG).show();
                    Intent intent3 = new Intent(yfkdengluActivity.this, MainActivity.class);
                    intent3.putExtra("id",3);
                    startActivity(intent3);
                    finish();
                    break;
                case 8:
                    responseBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message7 = responseBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message7, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    responseBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message5 = responseBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message5, Toast.LENGTH_LONG).show();
                    sp	 =  getSharedPreferences("info",MODE_PRIVATE);
                    // 获得编辑器，清除保存的账号和密码
                    SharedPreferences.Editor editor4 = sp.edit();
                    editor4.remove("user");
                    editor4.remove("mima");
                    // commit() writes at once, so the removal is stored before this activity
                    // finishes.
                    editor4.commit();
                    Intent myintent3 = new Intent(yfkdengluActivity.this, MainActivity.class);
                    myintent3.putExtra("id", 1);
                    startActivity(myintent3);

                    finish();
                    break;
                case 9:
                    responseBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message6 = responseBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message6, Toast.LENGTH_LONG).show();
                    break;
                case 11:
                    // 获得服务器传来的信息
                    responseBundle = msg.getData();
                    // 通过bundle，获取想要的数据
                    String message11 = responseBundle.getString("msg");
                    Toast.makeText(yfkdengluActivity.this, message11, Toast.LENGTH_LONG).show();
                    // Uses the sp set in the login click; the mac2 saved here is read back as mac1
                    // on the next login.
                    SharedPreferences.Editor editor1 = sp.edit();
                    // 保存账号、密码和mac
                    editor1.putString("user", phoneNums);
                    editor1.putString("mima", userpw);
                    editor1.putString("mac", mac2);
                    editor1.commit();

                    // 创建一个意图
                    Intent intent1 = new Intent(yfkdengluActivity.this, dingdanfenlei.class);
                    intent1.putExtra("date","3");
                    startActivity(intent1);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    Bundle responseBundle;
    Bundle warningBundle;
    Bundle resetBundle;
    /**
     * Runs the blocking request off the main thread. Any exception from it becomes code 1 with a
     * no-network message, so the handler shows it like any other warning.
     */
    public void validateThread() {

        // 创建新的一个线程发送请求
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.denglu(user1, mima1,mac1,phoneNums,userpw,mac2, handler);
                } catch (Exception e) {

                    // 网络未连接
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    b.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(b);
                    // sendMessage from this worker thread queues the message for the handler's
                    // thread, so the toast is shown there.
                    handler.sendMessage(msg);

                }
            }

        }.start();
    }
}
