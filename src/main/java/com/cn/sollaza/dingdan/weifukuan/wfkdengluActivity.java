/*
 * Runs a phone-and-password sign-in screen. The login button checks the inputs, reads previously
 * saved credentials from the "info" preferences, and passes both sets to DataUtil.denglu on a
 * background thread. That call reports back through the shared handler, whose message code picks a
 * toast and, for some codes, a next screen; code 11 also saves the entered phone, password and
 * mac2 for later attempts. The fields phoneNums, userpw, mac2, user1, mima1, mac1 and sp are
 * filled on the main thread by the click handler before validateThread starts, and are then read
 * by both the worker thread and the handler.
 */
package com.cn.sollaza.dingdan.weifukuan;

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

public class wfkdengluActivity extends Activity {
    private TextView ceshi, ceshi1, ceshi2, wangjimima, zhuce1, yszc, yhxy;
    private Button denglu, tuichu, zhuxiao;
    private EditText inputPhoneEt, inputCodeEt;
    private ImageButton fanhui;
    private Button commitBtn, requestCodeBtn;
    int countdownSeconds = 30;
    Bundle resultBundle, redirectBundle,errorBundle;
    /**
     * Per login click these hold the entered phone and password, the mac saved earlier (mac1) and
     * a newly made one (mac2); the worker thread and handler case 11 read them later.
     */
    String phoneNums, userpw, mac1, mac2;
    /**
     * Opened on each login click; handler case 11 writes through this reference without reopening
     * it, so it relies on that click having run first.
     */
    public SharedPreferences sp;
    String user1, mima1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);
        denglu = (Button) findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);
        // Checks run in a fixed order, and each failure shows a toast and returns before any
        // request: empty phone, then empty password, then phone format via judgePhoneNums.
        denglu.setOnClickListener(v -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            // A new 40-length value from FourthFragment1.randomString on every click; it is sent
            // along with the stored mac1 and is the value persisted if case 11 arrives.
            mac2 = FourthFragment1.randomString(40);
            sp = getSharedPreferences("info",MODE_PRIVATE);
            // Values saved by an earlier case 11 reply; they are null on first use and are passed
            // to DataUtil.denglu as they are.
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            if(phoneNums.equals("")){
                Toast.makeText(this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            } else if (userpw.equals("")){
                Toast.makeText(this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if(judgePhoneNums(phoneNums)==false){
                    return;
                }
            }
            validateThread();
        });

        // Switches to LoginActivity and calls finish, so pressing back there does not return to
        // this screen.
        zhuce1.setOnClickListener(v -> {
                    Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
                    //启动新的Activity
                    Intent i = new Intent();
            i.setClass(getApplicationContext(),
                    LoginActivity.class);
                    startActivity(i);
                    finish();
                }
        );

        // Opens the zhaohuimima screen and finishes this one.
        wangjimima.setOnClickListener(v -> {
                        phoneNums = inputPhoneEt.getText().toString();
                        userpw = inputCodeEt.getText().toString();
                        mac2 = FourthFragment1.randomString(40);
                        sp = getSharedPreferences("info", MODE_PRIVATE);
                        user1 = sp.getString("user", null);
                        mima1 = sp.getString("mima", null);
                        mac1 = sp.getString("mac", null);
                    //启动新的Activity
                    Intent i = new Intent();
            i.setClass(getApplicationContext(),
                    zhaohuimima.class);
                    startActivity(i);
                    finish();
                }
        );



    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may update views; each case reads the "msg" string from the message data and
     * shows it as a toast.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 10 open MainActivity with id 1, code 12 opens it with id 3, code 11
            // opens dingdanfenlei with date "2", and codes 1, 8 and 9 only show the text, leaving
            // the user here to retry; any other code is ignored.
            switch(msg.what){
                case 0:
                    resultBundle=msg.getData();
                    String showmessage=resultBundle.getString("msg");
                    Toast.makeText(wfkdengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
                    //启动新的Activity
                    Intent myintent=new Intent(wfkdengluActivity.this, MainActivity.class);
                    myintent.putExtra("id",1);
                    startActivity(myintent);
                    //关闭当前Activity
                    finish();
                    break;
                case 1:
                    errorBundle=msg.getData();
                    String showmessage1=errorBundle.getString("msg");
                    Toast.makeText(wfkdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();

                    break;

                case 8:
                    resultBundle=msg.getData();
                    String showmessage6=resultBundle.getString("msg");
                    Toast.makeText(wfkdengluActivity.this, showmessage6, Toast.LENGTH_LONG).show();

                    break;
                case 9:
                    resultBundle=msg.getData();
                    String showmessage5=resultBundle.getString("msg");
                    Toast.makeText(wfkdengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();

                    break;

                case 10:
                    resultBundle=msg.getData();
                    String showmessage4=resultBundle.getString("msg");
                    Toast.makeText(wfkdengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    // Drops the saved phone and password but keeps "mac", so the next login sends
                    // null user1 and mima1 together with the old mac1.
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    //启动新的Activity
                    Intent myintent6=new Intent(wfkdengluActivity.this, MainActivity.class);
                    myintent6.putExtra("id",1);
                    startActivity(myintent6);
                    //关闭当前Activity
                    finish();
                    break;

            case 11:
                resultBundle=msg.getData();
                String showmessage3=resultBundle.getString("msg");
                Toast.makeText(wfkdengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                // The trio written here becomes user1, mima1 and mac1 on the next login click.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("user", phoneNums);
                editor.putString("mima", userpw);
                editor.putString("mac", mac2);
                editor.commit();
                //启动新的Activity
                Intent myintent1=new Intent(wfkdengluActivity.this, dingdanfenlei.class);
                myintent1.putExtra("date","2");
                startActivity(myintent1);
                //关闭当前Activity
                finish();
                break;


                case 12:
                redirectBundle=msg.getData();
                String showmessage2=redirectBundle.getString("msg");
                Toast.makeText(wfkdengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                //启动新的Activity
                Intent myintent2=new Intent(wfkdengluActivity.this, MainActivity.class);
                myintent2.putExtra("id",3);
                startActivity(myintent2);
                //关闭当前Activity
                finish();
                break;

            }
        }
    };
    /**
     *
     * 判断手机号码是否合理
     *
     * @param phoneNums
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass. For example, "13912345678" has 11 characters and fits the
        // pattern, while a 10-character entry or one starting "12" fails and shows the error
        // toast.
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
        // An empty string gives false; otherwise only an exact length match passes, so a length of
        // 11 rejects both 10 and 12 characters.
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
        /*
         * 第一位必定为1，第二位为3、5、7、8、9中的一个，其他位置的可以为0-9
         */
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // String.matches tests the whole string, not a substring, so any extra leading or trailing
        // character makes the check fail.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    /**
     * 验证线程
     */
    public void validateThread() {
        // Runs DataUtil.denglu off the main thread, passing the stored values, the entered values
        // and the handler it reports through.
        new Thread(){
            public void run() {
                try {
                    DataUtil.denglu(user1, mima1,mac1, phoneNums, userpw, mac2,handler);
                } catch (Exception e) {
                    // Any exception from the call is reported as code 1 with a network message,
                    // which handleMessage shows as a toast without leaving the screen.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }
            }
        }.start();

    }

}
