/*
 * Lets a user log in with an 11-digit mobile number and a password, then routes to another screen
 * based on the reply. The login button checks the input on the main thread. validateThread then
 * calls DataUtil.denglu on a background thread, passing the user, password and machine code saved
 * earlier in the "info" preferences, the newly typed values, and a freshly generated 40-character
 * code. The outcome comes back as a Message to handler, whose what code chooses a toast, a
 * preference update and the next activity. The other two links open registration or password
 * recovery and close this screen.
 */
package com.cn.sollaza.dingdan.quanbu;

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

import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class qbdengluActivity extends Activity {
    private Button denglu, requestCodeBtn, commitBtn, zhuxiao, tuichu;
    private TextView zhuce1, ceshi1, ceshi2, wangjimima, yhxy,yszc, ceshi;
    private EditText inputPhoneEt, inputCodeEt;
    Bundle resultBundle;
    Bundle errorBundle;
    Bundle redirectBundle;
    /**
     * Typed phone number and password, captured on each login click and read later by the
     * background thread and by handler case 11.
     */
    String phoneNums, userpw;
    public SharedPreferences sp;
    private ImageButton fanhui;
    /**
     * Values saved earlier in the info preferences; each is null when nothing was saved, because
     * getString is given null as its default.
     */
    String user1;
    String mima1;
    /**
     * mac1 is the stored machine code, and mac2 is a new code generated on each login or recovery
     * click.
     */
    String mac1,mac2;
    int countdownSeconds = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);

        denglu = (Button) findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);//用户名
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);//密码
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);//注册按钮，转到注册
        wangjimima=(TextView)findViewById(R.id.login_request_code_btn);//找回密码

        // The fields are refreshed on every click before the thread starts, so the background call
        // sees the latest input.
        denglu.setOnClickListener(view -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            mac2=FourthFragment1.randomString(40);//添加机器码，并存入数据
            // Assigning sp here matters because handler case 11 writes through this same field
            // without fetching it again.
            sp= getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            // Empty checks run first, so each missing field gets its own toast before the format
            // check.
            if (phoneNums.equals("")) {
                Toast.makeText(this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (userpw.equals("")) {
                Toast.makeText(this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            //校验手机号格式，不正确则不提交
            if (!judgePhoneNums(phoneNums)) {
                return;
            }
            // Reached only when both fields are filled and the number passes judgePhoneNums.
            validateThread();//启动线程

        });

        zhuce1.setOnClickListener(view -> {
            // Opens LoginActivity and finishes this screen, so pressing back does not return here.
            Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        });
        wangjimima.setOnClickListener(view -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            mac2=FourthFragment1.randomString(40);
            sp= getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            // Opens zhaohuimima with no extras and finishes this screen.
            Intent i = new Intent();
            i.setClass(getApplicationContext(), zhaohuimima.class);
            startActivity(i);
            finish();
        });
    }
    //得到用户输入的手机号，并校对合法性
    private boolean judgePhoneNums(String phoneNums) {
        // Length is checked before the pattern; if either check fails, one shared toast is shown
        // and false is returned.
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }

    //判断字符串长度是否符合
    public static boolean isMatchLength(String str, int length) {
        // str must be non-null because isEmpty is called on it directly. An empty string is
        // rejected even when length is 0, so ("", 0) gives false.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty covers null as well as empty input. matches needs the whole string to
        // fit, so "13" followed by nine digits passes, while a second digit of 2 or 4 fails.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }
    //网络请求线程，提交登录信息
    public void validateThread() {
        // The call runs on a new thread so the UI is not blocked, and handler is passed in so the
        // outcome returns as a Message.
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.denglu(user1, mima1, mac1,phoneNums,userpw,mac2,handler);
                } catch (Exception e) {
                    // Any exception is reported as what=1, the code handler treats as an error
                    // toast, with a network message.
                    Message msg=new Message();
                    msg.what=1;
                    Bundle bundle=new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(bundle);
                    //发送消息到Handler
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    //异步消息
    Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that creates the activity,
        // which is the main thread, so the toasts and startActivity calls here run on the UI
        // thread. Codes not listed here are ignored.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Codes 0, 10 and 12 open MainActivity with id 1, 1 and 3; code 11 opens
            // dingdanfenlei; codes 1, 8 and 9 only show the message and keep this screen open.
            switch (what) {
                case 0:
                    resultBundle = msg.getData();
                    String showmessage = resultBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(qbdengluActivity.this, com.cn.sollaza.xbgw.MainActivity.class);
                    intent.putExtra("id", 1);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    errorBundle = msg.getData();
                    String showmessage1 = errorBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    resultBundle = msg.getData();
                    String showmessage20 = resultBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage20, Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    resultBundle = msg.getData();
                    String showmessage2 = resultBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    resultBundle = msg.getData();
                    String showmessage3 = resultBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    // Removes the saved user and mima but keeps mac, then returns to MainActivity
                    // with id 1.
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove("user");
                    editor.remove("mima");
                    editor.commit();
                    Intent intent2 = new Intent(qbdengluActivity.this, com.cn.sollaza.xbgw.MainActivity.class);
                    intent2.putExtra("id", 1);
                    startActivity(intent2);
                    finish();
                    break;
                case 11:
                    resultBundle = msg.getData();
                    String showmessage4 = resultBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    // Uses the sp set by the login click, which runs before the thread starts, so
                    // sp is already assigned when this code arrives.
                    SharedPreferences.Editor editor1 = sp.edit();// 获取编辑器
                    // Saves the typed phone number, the password and the new mac2, so the next
                    // login sends them as the stored user1, mima1 and mac1.
                    editor1.putString("user", phoneNums);
                    editor1.putString("mima", userpw);
                    editor1.putString("mac", mac2);
                    // commit writes synchronously, so the values are saved before finish runs.
                    editor1.commit();// 提交修改
                    // Opens dingdanfenlei with the extra date set to "1" instead of going to
                    // MainActivity.
                    Intent intent3 = new Intent(qbdengluActivity.this, dingdanfenlei.class);
                    intent3.putExtra("date", "1");
                    startActivity(intent3);
                    finish();
                    break;
                case 12:
                    redirectBundle = msg.getData();
                    String showmessage5 = redirectBundle.getString("msg");
                    Toast.makeText(qbdengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();
                    Intent intent4 = new Intent(qbdengluActivity.this, com.cn.sollaza.xbgw.MainActivity.class);
                    // Same route as code 0, but with id 3 in place of 1.
                    intent4.putExtra("id", 3);
                    startActivity(intent4);
                    finish();
                    break;
            }
        }
    };
}
