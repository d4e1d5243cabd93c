/*
 * Handles phone-and-password sign-in. The sign-in button checks that both fields are filled and
 * that the phone number has the accepted shape. validateThread then hands three things to
 * DataUtil.denglu on a background thread: the typed values, the credentials saved earlier under
 * the "info" preferences, and a fresh 40-character random string. Results come back as Messages to
 * handler, which shows the "msg" text and, depending on msg.what, saves or removes stored
 * credentials and opens MainActivity with an "id" extra. The click listener writes phoneNums,
 * userpw, mac2 and sp before the thread starts, and handler reads them later, so these fields
 * carry state between the two.
 */
package com.cn.sollaza.denglu;

import android.annotation.SuppressLint;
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

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhuce.zhuceActivity;

public class dengluActivity extends Activity {

	private Button denglu;
	private EditText inputPhoneEt;// 输入手机号码的编辑框
	private EditText inputCodeEt;// 输入密码的编辑框
	private TextView zhuce1,yhxy,yszc;
	private ImageButton fanhui;
	private Button tuichu,zhuxiao;
	private TextView wangjimima;
	int countdownSeconds = 30;
	private long mExitTime;
	private TextView ceshi,ceshi1,ceshi2;
	public SharedPreferences sp;
	String phoneNums,mac1;
	String userpw,mac2;
	private Button requestCodeBtn,commitBtn;
	String user1,mima1;
	Bundle loginResultBundle;//获得消息队列中的msg
	Bundle redirectBundle;//获得消息队列中的msg
	Bundle loginErrorBundle;//获得消息队列中的msg

	/**
	 * The Handler is created while the activity is constructed on the UI thread, so toasts and
	 * activity starts here run on that thread even when the message was posted by validateThread.
	 * Every case reads the text to show from the "msg" key of the message data.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loginResultBundle = msg.getData();// 获得消息队列中的msg
				String showmessage = loginResultBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
				Intent myintent = new Intent(dengluActivity.this, MainActivity.class);
				myintent.putExtra("id", 1);
				startActivity(myintent); //启动
				finish();
				break;
			// validateThread's catch block also sends this value, so it shows either a server-sent
			// error or the network-failure text, and the user stays on this screen.
			case 1:
				loginErrorBundle = msg.getData();// 获得消息队列中的msg
				String showmessage1 = loginErrorBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
				break;
			// Saves the values used for this attempt (phone, password and the newly generated
			// mac2) under user, mima and mac. The next sign-in click reads them back as user1,
			// mima1 and mac1. sp was assigned by the click listener before the request started.
			case 11:
				loginResultBundle = msg.getData();// 获得消息队列中的msg
				String showmessage3 = loginResultBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
				SharedPreferences.Editor editor = sp.edit();//使用edit()函数获取SharedPreferences.Editor对象
	             editor.putString("user", phoneNums);//使用putString()方法，传入键名和值
	             editor.putString("mima", userpw);
	             editor.putString("mac", mac2);
	             // commit writes synchronously, so the saved values are on disk before this
	             // activity finishes.
	             editor.commit();
				Intent myintent1 = new Intent(dengluActivity.this, MainActivity.class);
				myintent1.putExtra("id", 1);
				startActivity(myintent1); //启动
				finish();
				break;
			case 12:
				redirectBundle = msg.getData();// 获得消息队列中的msg
				String showmessage2 = redirectBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage2, Toast.LENGTH_LONG).show();
				Intent myintent2 = new Intent(dengluActivity.this, MainActivity.class);
				myintent2.putExtra("id", 3);
				startActivity(myintent2); //启动
				finish();
				break;
			// Cases 8 and 9 only show the text and keep the form open, so the user can correct the
			// input and retry.
			case 8:
				loginResultBundle = msg.getData();// 获得消息队列中的msg
				String showmessage6 = loginResultBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage6, Toast.LENGTH_LONG).show();
				break;
			case 9:
				loginResultBundle = msg.getData();// 获得消息队列中的msg
				String showmessage5 = loginResultBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();
				break;
			// Clears the saved phone and password but keeps the stored mac. The next attempt
			// therefore sends null for user1 and mima1 together with the old mac1.
			case 10:
				loginResultBundle = msg.getData();// 获得消息队列中的msg
				String showmessage4 = loginResultBundle.getString("msg");
				Toast.makeText(dengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
				sp = getSharedPreferences("info", MODE_PRIVATE); // 获取SharedPreferences对象
				SharedPreferences.Editor editor1 = sp.edit();//使用edit()函数获取SharedPreferences.Editor对象
	            editor1.remove("user");
	            editor1.remove("mima");
	            editor1.commit();
				Intent myintent6 = new Intent(dengluActivity.this, MainActivity.class);
				myintent6.putExtra("id", 1);
				startActivity(myintent6); //启动
				finish();
				break;
			}
		}
	};


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		denglu=(Button) findViewById(R.id.login_commit_btn);
		inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
		inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
		zhuce1=(TextView) findViewById(R.id.zhuce_title);
		wangjimima=(TextView) findViewById(R.id.login_request_code_btn);

		// Both fields are read again on each click, and a new 40-character mac2 is generated each
		// time. The mac saved in case 11 is therefore the one sent with the request that
		// succeeded.
		denglu.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			sp = getSharedPreferences("info", MODE_PRIVATE); // 获取SharedPreferences对象
			user1= sp.getString("user",null);
			mima1 =sp.getString("mima",null);
			mac1 =sp.getString("mac",null);
			if (phoneNums.equals("")) {
				Toast.makeText(dengluActivity.this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
			} else if (userpw.equals("")) {
				Toast.makeText(dengluActivity.this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
			} else {
				// judgePhoneNums already shows its own toast when the number is rejected, so
				// nothing more is done on failure.
				boolean isPhoneNum = judgePhoneNums(phoneNums);
				if (isPhoneNum) {
					validateThread();
				} else {
					return;
				}
			}
		});
		// Opens registration and finishes this screen, so returning from registration does not
		// land back here.
		zhuce1.setOnClickListener(v -> {
			Toast.makeText(dengluActivity.this, "success4", Toast.LENGTH_LONG).show();
			Intent i = new Intent();
			i.setClass(getApplicationContext(), zhuceActivity.class);
			startActivity(i);
			finish();
		});
		// Reads the same fields and saved values as sign-in, then opens zhaohuimima and finishes
		// this screen. None of the values read here are put into the Intent.
		wangjimima.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			sp = getSharedPreferences("info", MODE_PRIVATE); // 获取SharedPreferences对象
			user1= sp.getString("user",null);
			mima1 =sp.getString("mima",null);
			mac1 =sp.getString("mac",null);
			Intent i = new Intent();
			i.setClass(getApplicationContext(), zhaohuimima.class);
			startActivity(i);
			finish();
		});
	}

	/**
	 * 判断手机号码格式是否正确
	 */
	private boolean judgePhoneNums(String phoneNums) {
		// Both checks must pass. For example, "12345678901" has 11 characters but fails the
		// pattern because its second digit is 2.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}
		Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 判断一个字符串的位数
	 */
	public static boolean isMatchLength(String str, int length) {
		// An empty string is rejected before any length comparison, so isMatchLength("", 0)
		// returns false.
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

		// TextUtils.isEmpty also returns true for null, so a null argument gives false here
		// instead of reaching matches.
		if (TextUtils.isEmpty(mobileNums)) {
			return false;
		} else {
			return mobileNums.matches(telRegex);
		}
	}




	public void validateThread() {

		// The sign-in request runs on a new thread rather than the UI thread. Any exception from
		// DataUtil.denglu becomes a what = 1 message, so the user sees the network error through
		// handler.
		new Thread() {
			@Override
			public void run() {
				try {

					DataUtil.denglu(user1,mima1,mac1,phoneNums,userpw,mac2,handler);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					Bundle errorBundle = new Bundle();
					errorBundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
					msg.setData(errorBundle);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity with id 4 and finishes this activity. The key event is still
		// passed to super afterwards.
		if (keyCode == event.KEYCODE_BACK) {

			Intent myintent = new Intent(dengluActivity.this, MainActivity.class);
			myintent.putExtra("id", 4);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
