/*
 * Verifies a mobile number by SMS code before the user sets a password. Tapping the request button
 * checks the number's format, then a worker thread asks DataUtil.panduanshoujihaoshifouzhuce about
 * it. A reply with what 39 requests the code from SMSSDK and starts a 30-second resend countdown,
 * while a reply with what 40 shows its "msg" text. SMSSDK results come back through the registered
 * EventHandler as messages with what 0, event in arg1 and result in arg2. A successful code
 * submission opens the screen from shezhimima, carrying the number.
 */
package com.cn.sollaza.wode.zhuce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.cn.sollaza.hwdxyz.hwshezhimima;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.mob.MobSDK;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    String APPKEY = "YOUR_MOB_APPKEY";//在官网上注册得到的
    String APPSECRETE = "YOUR_MOB_APPSECRET";
    /**
     * Refreshed from the phone field on every click; both the worker check and the what 39 branch
     * read it, so the code goes to the number present at the last tap.
     */
    String phoneNums1=null;  //用户输入
    /**
     * Sent unchanged to panduanshoujihaoshifouzhuce with each check.
     */
    String mima="345";

    private EditText inputPhoneEt;
    private EditText inputCodeEt;
    private Button commitBtn;
    private Button requestCodeBtn;

    private Button zhuce;

    Bundle messageData;

    /**
     * Adds a centred, visible spinner on top of the window's content FrameLayout
     * (android.R.id.content); nothing in this class removes it.
     */
    private void createProgressBar()
    {
        // 获取原有layout的这个view
        FrameLayout rl = (FrameLayout) findViewById(android.R.id.content);

        // 创建一个ProgressBar
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ProgressBar mProBar = new ProgressBar(this);
        mProBar.setLayoutParams(layoutParams);
        mProBar.setVisibility(View.VISIBLE);
        // 这里将这个progressBar增加到原有的layout中去
        rl.addView(mProBar);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.al.add(this);//添加到list
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        addActivity();
        init();
    }

    private void init() {
        inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
        requestCodeBtn = (Button) findViewById(R.id.login_request_code_btn);
        zhuce = (Button) findViewById(R.id.login_commit_btn);
        requestCodeBtn.setOnClickListener(this);
        zhuce.setOnClickListener(this);

        // MobSDK.init runs before the SMSSDK handler is registered; afterEvent only packs event,
        // result and data into a Message, and handleMessage does all UI work on the main thread.
        MobSDK.init(this,APPKEY,APPSECRETE);
        EventHandler eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Seconds left before a resend is allowed; the countdown thread decrements it, and the handler
     * reads it and resets it.
     */
    int countdown = 30;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final String showmessage1;
            // What -9 redraws the label with the current count; what -8 restores the label,
            // re-enables the button and resets countdown to 30 for the next request.
            if(msg.what == -9) {
                requestCodeBtn.setText("重新发送(" + countdown + ")");
            }
            else if(msg.what ==-8){
                requestCodeBtn.setText("获取验证码");
                requestCodeBtn.setClickable(true);
                countdown = 30;
            }
            else if (msg.what==40)
            {
                messageData = msg.getData();
                showmessage1 = messageData.getString("msg");
                Toast.makeText(LoginActivity.this, showmessage1, Toast.LENGTH_LONG).show();


            }
            else if(msg.what==39)
            {
                // Requests the code for country code "86" and the number from the last tap.
                SMSSDK.getVerificationCode("86", phoneNums1);

                requestCodeBtn.setClickable(false);
                requestCodeBtn.setText("重新发送(" + countdown + ")");

                // Starting at 30, the thread posts -9 and sleeps one second, 30 times down to 1;
                // at 0 the loop ends and -8 re-enables the button about 30 seconds after the tap.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (; countdown > 0; countdown--) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <=0) {
                                break;
                            }

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(-8);
                    }
                }).start();
            }
            else{
            // SMSSDK events land in this branch because their messages keep the default what of 0.
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // On RESULT_COMPLETE, a submit success opens the password screen with the typed number
            // under "dianhuahaoma", a get-code success only shows a toast, and other events cast
            // data to Throwable; any other result shows an error chosen by event.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功

                    Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("dianhuahaoma", inputPhoneEt.getText().toString());
                    intent.setClass(LoginActivity.this, shezhimima());
                    startActivity(intent);

                }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    Toast.makeText(getApplicationContext(),"正在获取验证码",Toast.LENGTH_SHORT).show();
                } else {
                    ((Throwable) data).printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码错误" : "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
        }
    };

    /**
     * The screen that sets the password for the verified number (it reads "dianhuahaoma"): the
     * screens that share this one (zhuce.zhuceActivity, zhaohuimima) name their own.
     */
    protected Class<?> shezhimima() {
        return hwshezhimima.class;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so both buttons use, and store, the current field text.
        String phoneNums = inputPhoneEt.getText().toString();
        phoneNums1=phoneNums;
        switch (v.getId()) {
            case R.id.login_request_code_btn:
                //通过规则判断手机号
                if (!judgePhoneNums(phoneNums)) {
                    return;
                }
                // 做一下判断，判断手机号是否注册过。
                panduanshoujishifouzhuce(phoneNums1);
                break;
            case R.id.login_commit_btn:
                //验证收到的验证码和自己提交的验证码是否一样
                SMSSDK.submitVerificationCode("86", phoneNums, inputCodeEt.getText().toString());

                break;
        }
    }

    /**
     * Example: "13812345678" passes both checks, "1381234567" fails the length check, and
     * "12812345678" fails on its second digit; a failure shows a toast and returns false.
     */
    private boolean judgePhoneNums(String phoneNums) {
        if (isMatchLength(phoneNums, 11)&&isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }
    /**
     * Delegates to validateThread3, which reads the field phoneNums1 rather than this parameter;
     * onClick sets both to the same value.
     */
    private void panduanshoujishifouzhuce(String phoneNums1)
    {
        validateThread3();

    }

    /**
     * @method isMatchLength
     * @description 判断输入的电话号码是否为11位
     * @param str 输入的字符串
     * @param length
     * @return boolean 是否为11位
     */
    public static boolean isMatchLength(String str, int length) {
        // Empty input returns false; otherwise only the exact length counts, so a number typed
        // with spaces fails.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }
    /**
     * @method isMobileNO
     * @description 判断是否符合手机号码格式
     * @param mobileNums 电话号码
     * @return boolean 是否为电话号码
     */
    public static boolean isMobileNO(String mobileNums) {
		/*
		 * 判断是否为11位数字
		 */
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是9位数字。
        // TextUtils.isEmpty also covers null, and matches requires the whole string to fit the
        // pattern.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }
    @Override
    protected void onDestroy() {
        // Stops SMSSDK from delivering events to this activity's handler once it is destroyed.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    /**
     * The reply reaches handler as what 39 or 40; an exception is caught with no message, so no
     * code is requested and the button stays as it was.
     */
    public void validateThread3()
    {
        new Thread(){
            public void run() {
                try{
                    DataUtil.panduanshoujihaoshifouzhuce(phoneNums1,mima,handler);
                }
                catch (Exception e)
                {
                }
            }
        }.start();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with "id" 4 and finishes this screen before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent myintent=new Intent(this,MainActivity.class);
            myintent.putExtra("id",4);
            startActivity(myintent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
