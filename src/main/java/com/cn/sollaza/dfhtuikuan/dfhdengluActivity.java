/*
 * Login screen that checks a phone number and password on the device, then submits them on a
 * background thread through DataUtil.denglu. The call also carries the credentials already saved
 * in the "info" preferences and a freshly generated 40-character string. Replies arrive as
 * Messages at the handler field, which shows their text and, depending on the code, saves or
 * clears the stored credentials and opens another screen. The click fills phoneNums, userpw and
 * mac2 before the thread starts, and the handler reads them again afterwards.
 */
package com.cn.sollaza.dfhtuikuan;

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

public class dfhdengluActivity extends Activity{
	/**
	 * Credentials read from the "info" preferences at click time; each is null when nothing was
	 * saved under its key.
	 */
	String user1,mima1,mac1;
	private TextView ceshi,ceshi1,ceshi2;
	private ImageButton fanhui;
	private Button tuichu;
	private TextView yhxy,yszc;
	private Button zhuxiao;
	private EditText inputPhoneEt; // 提交表单 - 电话号码输入框
	private EditText inputCodeEt; // 提交表单 - 密码输入框
	private Button requestCodeBtn; // 提交表单 - 请求验证码按钮
	private Button commitBtn; // 提交表单 - 提交按钮
	private TextView zhuce1,wangjimima;	
	public SharedPreferences sp;  //定义sp对象
	private Button denglu;
	int countdownSeconds = 30;
	/**
	 * Values of the current attempt: the typed phone, the typed password and the new random
	 * string; case 11 of the handler stores exactly these.
	 */
	String phoneNums,userpw,mac2;
	Bundle statusBundle,redirectBundle,responseBundle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu1);
		denglu = (Button) findViewById(R.id.login_commit_btn);
		inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
		inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
		zhuce1 = (TextView) findViewById(R.id.zhuce_title);
		wangjimima = (TextView) findViewById(R.id.login_request_code_btn);

		// Checks run in order and stop at the first failure, each with its own toast: empty phone,
		// empty password, then judgePhoneNums. Only input that passes all three starts the network
		// thread.
		denglu.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			// A new 40-character value is generated on every press, so each login attempt sends a
			// different one.
			mac2 = FourthFragment1.randomString(40);
			// The preferences are loaded here rather than in onCreate, so case 11 of the handler
			// relies on sp having been set by this click.
			sp = getSharedPreferences("info", Context.MODE_PRIVATE);
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);
			if(phoneNums.equals("")){
				Toast.makeText(this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();;
				return;
			}
			if (userpw.equals("")){
				Toast.makeText(this, "请输入密码!!!", Toast.LENGTH_SHORT).show();;
				return;
			}
			if(!judgePhoneNums(phoneNums)){
				return ;
			}else{
				validateThread();
			}
		});
		zhuce1.setOnClickListener(v -> {
			Toast.makeText(this, "success4", Toast.LENGTH_LONG).show();
			Intent i = new Intent();
			i.setClass(getApplicationContext(),LoginActivity.class);
			startActivity(i);
			finish();
		});
		// The fields are refreshed just as in the login click, but the recovery screen is started
		// with no extras and this activity finishes.
		wangjimima.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			sp = getSharedPreferences("info", Context.MODE_PRIVATE);
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);
			Intent i = new Intent();
			i.setClass(getApplicationContext(),zhaohuimima.class);
			startActivity(i);
			finish();
		});


	}


	/**
	 * Accepts only strings of exactly 11 characters that also pass isMobileNO; any other input
	 * shows an error toast and returns false.
	 */
	private boolean judgePhoneNums(String phoneNums) {
		if (isMatchLength(phoneNums, 11)
				&& isMobileNO(phoneNums)) {
			return true;
		}
		Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}
	public static boolean isMatchLength(String str, int length) {
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}
	/**
	 * For example 13900000000 matches (1, then 3, then nine digits), while 12900000000 fails at
	 * the second digit.
	 */
	public static boolean isMobileNO(String mobileNums) {
		// 判断字符串是否符合手机号码格式
		String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobileNums)) return false;
		else return mobileNums.matches(telRegex);
	}
	/**
	 * 子线程中提交登录信息
	 */
	public void validateThread() {
		// The network call runs off the UI thread, and its outcome reaches the UI only through
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {
					DataUtil.denglu(user1,mima1,mac1,phoneNums,userpw,mac2,handler);

				}catch (Exception e)
				{
					// Any exception from the call is turned into code 1 with a network-unavailable
					// text, which the handler only shows.
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("msg","网络未连接，请检查您的网络后重新登陆");
					msg.setData(bundle);
					handler.sendMessage(msg);
					return;
				}
				//sendMessage用于在非UI线程中更新UI
			}
		}.start();

	}

	/**
	 * The Handler is created on the main thread while the activity is constructed, so
	 * handleMessage runs there and may touch views and start activities. Each handled code shows
	 * the "msg" string from the Bundle, and codes other than 0, 1 and 8 to 12 are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					responseBundle = msg.getData();
					String showmessage = responseBundle.getString("msg"); //得到返回码对应的状态
					Toast.makeText(dfhdengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
					Intent myintent = new Intent(dfhdengluActivity.this, MainActivity.class);
					myintent.putExtra("id",1);
					dfhdengluActivity.this.startActivity(myintent);
					dfhdengluActivity.this.finish();
					break;
				case 1:
					statusBundle = msg.getData();
					String showmessage1 = statusBundle.getString("msg"); //得到返回码对应的状态
					Toast.makeText(dfhdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
					break;


				// Codes 8 and 9 only show the message and keep the user on this screen.
				case 8:

					responseBundle = msg.getData();

					String showmessage6 = responseBundle.getString("msg");

					Toast.makeText(dfhdengluActivity.this,showmessage6,Toast.LENGTH_LONG).show();


					break;
				case 9:

					responseBundle = msg.getData();

					String showmessage5 = responseBundle.getString("msg"); //得到返回码对应的状态

					Toast.makeText(dfhdengluActivity.this,showmessage5,Toast.LENGTH_LONG).show();
					break;
				case 10:

					responseBundle = msg.getData();

					String showmessage4 = responseBundle.getString("msg"); //得到返回码对应的状态

					Toast.makeText(dfhdengluActivity.this,showmessage4,Toast.LENGTH_LONG).show();
					sp = getSharedPreferences("info", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor1 = sp.edit();
					// Only user and mima are removed; the stored mac value stays.
					editor1.remove("user");
					editor1.remove("mima");
					editor1.commit();
					Intent myintent6 = new Intent(dfhdengluActivity.this, MainActivity.class);
					myintent6.putExtra("id",1);
					dfhdengluActivity.this.startActivity(myintent6);
					dfhdengluActivity.this.finish();
					break;
				case 11:

					responseBundle = msg.getData();

					String showmessage3 = responseBundle.getString("msg"); //得到返回码对应的状态

					Toast.makeText(dfhdengluActivity.this,showmessage3,Toast.LENGTH_LONG).show();
					// On code 11 the attempt's phone, password and new random string replace the
					// stored ones before the refund screen opens.
					SharedPreferences.Editor editor = sp.edit();  //获取编辑器
					editor.putString("user",phoneNums);
					editor.putString("mima",userpw);
					editor.putString("mac",mac2);
					editor.commit();  //提交修改
					Intent myintent1 = new Intent(dfhdengluActivity.this,dfhtuikuanActivity.class);
					dfhdengluActivity.this.startActivity(myintent1);
					dfhdengluActivity.this.finish();
					break;


				// Codes 0 and 10 open MainActivity with id 1, while code 12 passes id 3.
				case 12:
					redirectBundle = msg.getData();
					String showmessage2 = redirectBundle.getString("msg"); //得到返回码对应的状态
					Toast.makeText(dfhdengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
					Intent myintent2 = new Intent(dfhdengluActivity.this, MainActivity.class);
					myintent2.putExtra("id",3);
					dfhdengluActivity.this.startActivity(myintent2);
					dfhdengluActivity.this.finish();
					break;
			}
		}

	};



}
