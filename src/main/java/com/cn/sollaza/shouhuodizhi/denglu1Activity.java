/*
 * Runs a phone-and-password login screen. The login button checks the input, then a worker thread
 * passes DataUtil.denglu both the credentials just typed and those last stored in the "info"
 * preferences, together with handler. The outcome comes back as a Message whose what code selects
 * the reaction. handler runs on the main thread and shows the Bundle's "msg" text, and for some
 * codes it also stores or clears credentials and moves to another screen. Two text links lead to
 * the registration and password-recovery screens.
 */
package com.cn.sollaza.shouhuodizhi;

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
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class denglu1Activity extends Activity{
    Bundle responseBundle;
    Bundle errorBundle;
    Bundle successBundle;
    private TextView wangjimima;
    private TextView zhuce1;
    public SharedPreferences sp;
    private ImageButton fanhui;
    private Button denglu;
    private Button tuichu;
    private Button zhuxiao;
    private TextView ceshi;
    private TextView ceshi1;
    private TextView ceshi2;
    private EditText inputPhoneEt;
    private EditText inputCodeEt;
    private TextView yhxy,yszc;
    private Button requestCodeBtn,commitBtn;
    int countdownSeconds = 30;
    /**
     * Values read back from the "info" preferences at the moment of a click; each is null when
     * nothing has been stored yet.
     */
    String user1,mima1,mac1;
    /**
     * Values from the current attempt: the typed phone and password plus a new value from
     * FourthFragment1.randomString(40). Case 11 writes these three into preferences.
     */
    String phoneNums,userpw,mac2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu1);
        denglu = findViewById(R.id.login_commit_btn);
        inputPhoneEt = findViewById(R.id.login_input_phone_et);
        inputCodeEt = findViewById(R.id.login_input_code_et);
        zhuce1= findViewById(R.id.zhuce_title);
        wangjimima= findViewById(R.id.login_request_code_btn);

        denglu.setOnClickListener(view -> {
            phoneNums=inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            // A new mac2 is made on every press, so each attempt sends its own value, and only a
            // case 11 reply keeps it.
            mac2=FourthFragment1.randomString(40);
            // sp must be assigned here before validateThread starts, because handler's case 11
            // writes through sp without fetching it again.
            sp = getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            // The checks run in order and stop at the first failure, so an empty phone gives only
            // the phone toast even when the password is empty too.
            if (phoneNums.equals("")) {
                Toast.makeText(this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (userpw.equals("")) {
                Toast.makeText(this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // judgePhoneNums shows its own toast when it fails, so this branch returns without
            // another message.
            if(!judgePhoneNums(phoneNums)){
                return;
            }
            else {
                validateThread();
            }
        });

        // Opens LoginActivity and finishes this screen, so Back does not return here.
        zhuce1.setOnClickListener(v-> {
            Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
            Intent i=new Intent();
            i.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        });

        // Opens zhaohuimima and finishes this screen.
        wangjimima.setOnClickListener(v-> {
            phoneNums=inputPhoneEt.getText().toString();
            userpw=inputCodeEt.getText().toString();
            mac2=FourthFragment1.randomString(40);
            sp = getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            Intent i=new Intent();
            i.setClass(getApplicationContext(),zhaohuimima.class);
            startActivity(i);
            finish();
        });
    }
    /**
     * Accepts only an 11-character string that also matches isMobileNO. For example "13812345678"
     * passes, while "1381234567" (10 characters) or "12812345678" (second digit 2) fails and shows
     * the error toast.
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
     * An empty string gives false; otherwise the length must equal length exactly. A null str
     * throws NullPointerException, because isEmpty is called on it.
     */
    public static boolean isMatchLength(String str, int length) {
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    public static boolean isMobileNO(String mobileNums) {

        // Whole-string pattern: a 1, then one of 3, 5, 7, 8 or 9, then nine digits, for 11
        // characters in all.
        String telRegex = "[1][35789]\\d{9}";

        // TextUtils.isEmpty covers both null and "", so unlike isMatchLength this returns false
        // for null.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    /**
     * The network call runs off the main thread. Results come back only through handler, which is
     * where the UI changes happen.
     */
    public void validateThread(){
        Thread thread=new Thread(){
            public void run() {
                try {
                    DataUtil.denglu(user1,mima1,mac1,phoneNums,userpw,mac2,handler);

                } catch (Exception e) {
                    // Any exception from DataUtil.denglu becomes a what=1 message, so the user
                    // sees the network text through the same path as other errors.
                    Message message=new Message();
                    message.what=1;
                    Bundle b=new Bundle();
                    b.putString("msg","网络未连接，请检查您的网络后重新登陆");
                    message.setData(b);
                    handler.sendMessage(message);

                }
            };
        };
        thread.start();//开启线程，就是执行了本类的run函数
    }
    /**
     * This handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can show toasts and start activities. Each case reads the reply
     * text from the "msg" key of the message Bundle.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    responseBundle=msg.getData();
                    String showmessage = responseBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage, Toast.LENGTH_LONG).show();
                    Intent myintent =new Intent(denglu1Activity.this, MainActivity.class);
                    // The "id" extra given to MainActivity depends on the case: 1 here and in case
                    // 10, and 3 in case 12.
                    myintent.putExtra("id",1);
                    startActivity(myintent);
                    finish();
                    break;
                case 1:
                    errorBundle=msg.getData();
                    String showmessage1 = errorBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage1, Toast.LENGTH_LONG).show();
                    break;
                case 11://登录成功
                    responseBundle=msg.getData();
                    String showmessage3 = responseBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage3, Toast.LENGTH_LONG).show();
                    // Saves the credentials of this attempt, including the new mac2. The next
                    // login press reads them back as user1, mima1 and mac1.
                    SharedPreferences.Editor editor =sp.edit();
                    editor.putString("user",phoneNums);
                    editor.putString("mima",userpw);
                    editor.putString("mac",mac2);
                    editor.commit();
                    // Unlike the other branches that leave the screen, this one goes to
                    // dzbjtjActivity rather than MainActivity.
                    Intent myintent1 =new Intent(denglu1Activity.this, dzbjtjActivity.class);
                    startActivity(myintent1);
                    finish();

                    break;
                case 12:
                    successBundle=msg.getData();
                    String showmessage2 = successBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage2, Toast.LENGTH_LONG).show();
                    Intent myintent2 =new Intent(denglu1Activity.this, MainActivity.class);
                    myintent2.putExtra("id",3);
                    startActivity(myintent2);
                    finish();
                    break;
                case 8:
                    responseBundle=msg.getData();
                    String showmessage6 = responseBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage6, Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    responseBundle=msg.getData();
                    String showmessage5 = responseBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage5, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    responseBundle=msg.getData();
                    String showmessage4 = responseBundle.getString("msg");
                    Toast.makeText(denglu1Activity.this, showmessage4, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 =sp.edit();
                    // Removes user and mima but keeps mac. The next press therefore reads user1
                    // and mima1 as null, while mac1 keeps the earlier value.
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6 =new Intent(denglu1Activity.this, MainActivity.class);
                    myintent6.putExtra("id",1);
                    startActivity(myintent6);
                    finish();
                    break;
                // Codes with no case are ignored.
                default:

                    break;

            }

        }
    };


}
