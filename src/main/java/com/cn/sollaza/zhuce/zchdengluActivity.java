/*
 * Runs the phone-and-password login screen, with links to the registration and password-recovery
 * screens. Tapping the login button reads the fields along with the user, mima and mac values kept
 * in the "info" preferences, and checks the phone number locally. It then calls DataUtil.denglu on
 * a background thread. Results come back as Message codes to the handler, which runs on the main
 * thread, shows the message text and, for some codes, updates the stored credentials and moves to
 * another screen. The order matters: the fields and sp must be filled by the login tap before the
 * handler's case 11 uses them.
 */
package com.cn.sollaza.zhuce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class zchdengluActivity extends Activity {


    /**
     * Preferences file "info", opened in the click listeners and in case 10. Case 11 uses it
     * without reopening it, so it relies on the login tap having set it first.
     */
    public SharedPreferences sp;
    private ImageButton fanhui;
    private TextView ceshi,ceshi1,ceshi2;
    private Button denglu;
    private EditText inputPhoneEt;
    private EditText inputCodeEt;
    private TextView zhuce1;
    private TextView wangjimima;
    /**
     * The phone and password from the last login tap. Case 11 saves these values, so they must not
     * change while a request is in flight.
     */
    String phoneNums;
    String userpw;
    private Button requestCodeBtn,zhuxiao;
    private Button commitBtn;
    private TextView yszc,yhxy;

    private Button tuichu;
    Bundle b;
    Bundle b1;
    Bundle ba;


    /**
     * user1, mima1 and mac1 are the values stored before this login. mac2 is newly generated on
     * each tap, and case 11 stores it as the new mac.
     */
    String mac1,mac2,user1,mima1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        denglu = (Button) findViewById(R.id.login_commit_btn);
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);
        // Steps in order: read the inputs and stored values, reject an empty phone, reject an
        // empty password, check the number format, then start the request.
        denglu.setOnClickListener(v -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            // A fresh value is made on every tap, so each login attempt sends a different mac2.
            mac2= FourthFragment1.randomString(40);
            sp=getSharedPreferences("info", Context.MODE_PRIVATE);
            user1=sp.getString("user",null);
            mima1=sp.getString("mima",null);
            mac1=sp.getString("mac",null);
            if(phoneNums.equals("")) {
                Toast.makeText(zchdengluActivity.this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(userpw.equals("")) {
                Toast.makeText(zchdengluActivity.this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // judgePhoneNums shows its own error toast, so this branch only has to return.
            boolean passNum = judgePhoneNums(phoneNums);
            if (!passNum) {
                return;
            }
            validateThread();
        });
        // Opens registration and closes this screen, so Back from registration does not return
        // here.
        zhuce1.setOnClickListener(v -> {
            //点击账号注册
            Toast.makeText(zchdengluActivity.this, "success4", Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.setClass(getApplicationContext(), zhuceActivity.class);
            startActivity(i);
            finish();
        });
        // Refreshes the same fields as the login tap, then opens password recovery and finishes
        // this activity.
        wangjimima.setOnClickListener(v -> {
            phoneNums = inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            mac2= FourthFragment1.randomString(40);
            sp=getSharedPreferences("info", Context.MODE_PRIVATE);
            user1=sp.getString("user",null);
            mima1=sp.getString("mima",null);
            mac1=sp.getString("mac",null);
            Intent i = new Intent();
            i.setClass(getApplicationContext(), zhaohuimima.class);
            startActivity(i);
            finish();
        });
    }

    /**
     * Needs both exactly 11 characters and the mobile pattern. On failure it shows the error toast
     * and returns false.
     */
    private boolean judgePhoneNums(String phoneNums) {
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * An empty string gives false before the length is compared. For example, "138" with length 11
     * gives false.
     */
    public static boolean isMatchLength(String str, int length) {
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    public static boolean isMobileNO(String mobileNums) {
        // Matches a leading 1, then one of 3, 5, 7, 8 or 9, then nine digits, for 11 characters.
        // For example, "13812345678" passes and "12812345678" fails on its second digit.
        String telRegex = "[1][35789]\\d{9}";
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    /**
     * Created while the activity is being built, so it is bound to the main thread. Messages
     * posted from the worker thread can therefore show toasts and start activities. Every case
     * reads its text from the "msg" key of the message data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 shows the message and goes to the address screen without saving any
                // credentials.
                case 0:
                    b = msg.getData();
                    String showmessage = b.getString("msg");
                    Toast.makeText(zchdengluActivity.this,showmessage, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(zchdengluActivity.this, zchtjdz1Activity.class);
                    startActivity(myintent);
                    finish();
                    break;

                // Code 1 only shows the text. validateThread also posts this code when the request
                // throws.
                case 1:
                    b1 = msg.getData();
                    String showmessage1 = b1.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    break;

                case 8:
                    b = msg.getData();
                    String showmessage6 = b.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage6, Toast.LENGTH_LONG).show();
                    break;

                case 9:
                    b = msg.getData();
                    String showmessage5 = b.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();
                    break;

                //退出
                case 10:

                    // Code 10 clears the stored user and mima, keeps mac, and returns to
                    // MainActivity with id 1.
                    b = msg.getData();
                    String showmessage4 = b.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6 = new Intent(zchdengluActivity.this, MainActivity.class);
                    myintent6.putExtra("id", 1);
                    startActivity(myintent6);
                    finish();

                    break;
                // Code 11 saves the entered phone, password and the new mac2, then opens the
                // address screen. commit() writes synchronously before the next screen starts.
                case 11:
                    b = msg.getData();
                    String showmessage3 = b.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user",phoneNums);
                    editor.putString("mima",userpw);
                    editor.putString("mac",mac2);
                    editor.commit();
                    Intent myintent1 = new Intent(zchdengluActivity.this, zchtjdz1Activity.class);
                    startActivity(myintent1);
                    finish();
                    break;

                // Code 12 returns to MainActivity with id 3 and leaves the preferences untouched.
                case 12:
                    ba = msg.getData();
                    String showmessage2 = ba.getString("msg");
                    Toast.makeText(zchdengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(zchdengluActivity.this, MainActivity.class);
                    myintent2.putExtra("id", 3);
                    startActivity(myintent2);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Passes the old stored values, the newly entered ones and the handler to DataUtil.denglu on a
     * new thread, so the network call stays off the UI thread.
     */
    public void validateThread() {
        new Thread() {
            public void run() {
                try {
                    DataUtil.denglu(user1, mima1, mac1, phoneNums,
                            userpw, mac2, handler);
                } catch (Exception e) {
                    // Any exception from the call becomes code 1 with a network-failure message,
                    // which the handler then shows.
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    b.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(b);
                    handler.sendMessage(msg);
                }

            }
        }.start();

    }
    private long mExitTime;
    int countdownSeconds = 30;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with id 4 and finishes this screen before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myintent = new Intent(zchdengluActivity.this, MainActivity.class);
            myintent.putExtra("id", 4);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



}
