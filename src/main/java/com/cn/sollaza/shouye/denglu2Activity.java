/*
 * Login screen: the login button checks that the phone and password fields are filled and that the
 * phone matches the 11-digit mobile pattern. validateThread then sends the cached account,
 * password and random string from the "info" preferences, the typed values and a fresh
 * 40-character random string to DataUtil.denglu on a worker thread. Replies arrive on handler,
 * which toasts their "msg" text and, depending on msg.what, writes or clears cached entries and
 * opens MainActivity with an "id" extra. The click listener must fill the shared fields and sp
 * before the thread starts, because the handler reads them when the reply arrives.
 */
package com.cn.sollaza.shouye;

import android.app.Activity;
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
import com.cn.sollaza.zhuce.zhuceActivity;

public class denglu2Activity extends Activity {
    private EditText inputPhoneEt;// 输入电话文本框
    private EditText inputCodeEt;// 密码输入框
    private Button requestCodeBtn;// 忘记密码按钮
    private Button commitBtn;// 提交按钮
    private Button denglu;// 登陆按钮
    private Button zhuxiao;// 注销按钮
    private Button tuichu;// 退出按钮
    private TextView zhuce1;// 显示注册
    private TextView yhxy;// 显示用户协议
    private TextView yszc;// 显示隐私协议
    private TextView wangjimima;// 忘记密码
    private ImageButton fanhui;//用户返回
    String phoneNums;//获取用户的手机号
    String userpw;//获取用户的密码
    String user1;//从缓存中获取用户的电话号码
    String mima1;//从缓存中获取用户的密码
    String mac1;//从缓存中获取用户的随机码
    String mac2;//产生的随机码
    private TextView ceshi;//测试按钮
    private TextView ceshi1;//测试按钮
    private TextView ceshi2;//测试按钮
    /**
     * Set by the click listeners; case 11 of handler writes through this instance without fetching
     * it again.
     */
    public SharedPreferences sp;//数据存取
    private long mExitTime;
    Bundle replyBundle;
    Bundle replyBundle1;
    Bundle replyBundle2;
    int countdownSeconds = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        //登录界面里的对话框
        denglu = (Button) findViewById(R.id.login_commit_btn);//登录按钮
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);//手机号码输入框
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);//用户密码输入框
        zhuce1 = (TextView) findViewById(R.id.zhuce_title);//显示注册按钮
        wangjimima = (TextView) findViewById(R.id.login_request_code_btn);//忘记密码
        //登录按钮的监听
        denglu.setOnClickListener(v->{
                    phoneNums = inputPhoneEt.getText().toString();
                    userpw = inputCodeEt.getText().toString();
                    // Generated on every tap before the input checks, so even a rejected tap
                    // replaces the previous value; it is stored as "mac" only by case 11.
                    mac2 = FourthFragment1.randomString(40);
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    user1 = sp.getString("user", null);
                    mima1 = sp.getString("mima", null);
                    mac1 = sp.getString("mac", null);
                    // Checks run in order: empty phone, empty password, then phone format, and
                    // each failure shows its own toast and stops before any network call.
                    // equals("") only catches zero-length text, so a password of spaces is passed
                    // on.
                    if (phoneNums.equals("")) {
                        Toast.makeText(denglu2Activity.this, "请输入用户手机号!!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (userpw.equals("")) {
                        Toast.makeText(denglu2Activity.this, "请输入密码!!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!judgePhoneNums(phoneNums)) { // 判断手机号是否输入正确
                        return;
                    }
                    validateThread(); // 开启验证线程，验证用户名和密码是否匹配
                   });
        //注册按钮监听
        zhuce1.setOnClickListener(v->{
            // Shows the toast, opens zhuceActivity and finishes, removing this screen from the
            // back stack.
            Toast.makeText(denglu2Activity.this, "success4",
                    Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.setClass(getApplicationContext(), zhuceActivity.class);
            startActivity(i);
            finish();
    });
        //忘记密码按钮监听
        wangjimima.setOnClickListener(v->{
            // Refreshes the same shared fields as the login tap, then opens zhaohuimima; none of
            // these values are put into the intent.
            phoneNums = inputPhoneEt.getText().toString();
            userpw = inputCodeEt.getText().toString();
            mac2 = FourthFragment1.randomString(40);
            sp = getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user",null);
            mima1 = sp.getString("mima",null);
            mac1 = sp.getString("mac",null);
              Intent i = new Intent();
              i.setClass(getApplicationContext(), zhaohuimima.class);
              startActivity(i);
              finish();
            });
    }

    // 判断手机号码是否合理
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass, and the toast on failure is shown here, so callers just return.
        // Example: "13812345678" passes, while "12812345678" fails the second-digit rule.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }

    // 判断一个字符串的位数
    public static boolean isMatchLength(String str, int length) {
        // Expects a non-null string; an empty string returns false even when the requested length
        // is 0.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    // 验证手机格式
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty turns null and empty into false before matching; String.matches must
        // cover the whole input, so the pattern alone already limits a match to 11 characters.
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }

    /**
     * Runs DataUtil.denglu off the main thread, and the reply comes back through handler. Any
     * exception becomes a what=1 message with a network error text, which handler shows as a toast
     * while the user stays on this screen.
     */
    public void validateThread() {
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.denglu(user1,mima1,mac1,phoneNums, userpw,mac2,handler);
                } catch (Exception e) {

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



    /**
     * Built with the activity on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can update views and start activities. Every case toasts the
     * bundle's "msg" string first.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    replyBundle = msg.getData();
                    String showmessage=replyBundle.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage,Toast.LENGTH_LONG).show();
                    // Opens MainActivity with id 1 and leaves the cached entries unchanged.
                    Intent myintent = new Intent(denglu2Activity.this, MainActivity.class);
                    myintent.putExtra("id",1);
                    startActivity(myintent);
                    finish();
                    break;
                    case 1:
                    // Only a toast, so the screen stays open for another attempt.
                    replyBundle1 = msg.getData();
                    String showmessage1=replyBundle1.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage1,Toast.LENGTH_LONG).show();
                    break;

                case 8:
                    replyBundle=msg.getData();
                    String showmessage6=replyBundle.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage6,Toast.LENGTH_LONG).show();
                    break;

                case 9:
                    replyBundle=msg.getData();
                    String showmessage5=replyBundle.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage5,Toast.LENGTH_LONG).show();
                    break;
                    case 10://退出登陆
                    replyBundle=msg.getData();
                    String showmessage4=replyBundle.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage4,Toast.LENGTH_LONG).show();
                    // Removes "user" and "mima" but keeps "mac"; commit writes synchronously
                    // before MainActivity opens.
                    sp = getSharedPreferences("info",MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6 = new Intent(denglu2Activity.this, MainActivity.class);
                    myintent6.putExtra("id",1);
                    startActivity(myintent6);
                    finish();
                    break;
                case 11://登陆验证
                    replyBundle=msg.getData();
                    String showmessage3=replyBundle.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage3,Toast.LENGTH_LONG).show();
                    // Stores the typed phone, the password and this attempt's mac2, which later
                    // reads of "user", "mima" and "mac" return as the cached values.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user",phoneNums);
                    editor.putString("mima",userpw);
                    editor.putString("mac",mac2);
                    editor.commit();
                    Intent myintent1 = new Intent(denglu2Activity.this, MainActivity.class);
                    myintent1.putExtra("id",1);
                    startActivity(myintent1);
                    finish();
                    break;
                case 12://跳转到主界面
                    replyBundle2=msg.getData();
                    String showmessage2=replyBundle2.getString("msg");
                    Toast.makeText(denglu2Activity.this,showmessage2,Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(denglu2Activity.this, MainActivity.class);
                    myintent2.putExtra("id",3);
                    startActivity(myintent2);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 按返回键跳转到主界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainActivity with id 4 and finishes; the key event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent myintent = new Intent(denglu2Activity.this, MainActivity.class);
            myintent.putExtra("id",4);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);


    }

}
