/*
 * Sets a password for the phone number passed in the "dianhuahaoma" extra. A click on the zhuce
 * button rates the typed password with checkPassword. A weak rating stops with a toast; a medium
 * or strong one starts validateThread, which sends username, the password and handler to
 * DataUtil.shezhixingmima on a background thread. Only a reply with what = 42 is acted on: its
 * "msg" text is shown and MainActivity is opened with id 4.
 */
package com.cn.sollaza.denglu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class shezhixingmima extends BaseActivity implements View.OnClickListener {
	private Button zhuceBtn;
	private String mima1;
	private String username;
	private EditText mima;
	private String psw;
	private int upperAlp = 0;
	private String jiance;
	private int lowerAlp = 0;
	private int num = 0;
	private int charlen = 0;
	private int length;
	Bundle resultBundle;//获得消息队列中的msg

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainActivity.al.add(this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shezhixingmima);
		addActivity();


		username=getIntent().getStringExtra("dianhuahaoma");

		init();
	}

	// 初始化各项组件
	private void init() {
		mima = (EditText) findViewById(R.id.mimaid);
		mima.setTransformationMethod(PasswordTransformationMethod.getInstance());//密文显示
		zhuceBtn = (Button) findViewById(R.id.zhuce);
		zhuceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// mima1 is captured on the UI thread before validateThread starts, and the background
		// thread reads this field.
		mima1 = mima.getText().toString();

		switch (v.getId()) {
			case R.id.zhuce:
				jiance = checkPassword(mima1);
				if (jiance == "弱"){
					Toast.makeText(getApplicationContext(), "密码较弱", Toast.LENGTH_SHORT).show();
					return;
				} else if (jiance == "强"){
					Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
					validateThread();
				} else if (jiance == "中"){
					Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
					validateThread();
				}
				break;

		}

	}

	/**
	 * Any what value other than 42 is ignored, so such a reply leaves the screen unchanged and
	 * shows nothing.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		// 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 42:
					resultBundle = msg.getData();// 获得消息队列中的msg
					String showmessage = resultBundle.getString("msg");
					Toast.makeText(shezhixingmima.this, showmessage, Toast.LENGTH_LONG).show();
					Intent myintent1 = new Intent(shezhixingmima.this, MainActivity.class);
					myintent1.putExtra("id", 4);
					startActivity(myintent1); //启动
					finish();
					break;
			}
		}
	};


	// 判断密码强度：只含一类字符为弱，含两类为中，三类为强
	public String checkPassword(String passwordStr) {
		String regexZ = "\\d*";
		String regexS = "[a-zA-Z]+";
		String regexT = "\\W+$";
		String regexZT = "\\D*";
		String regexST = "[\\d\\W]*";
		String regexZS = "\\w*";
		String regexZST = "[\\w\\W]*";
		// Rules are tried in order and the first match wins. "123456" matches regexZ and is 弱.
		// "abc!" has no digit, so it matches regexZT and is 中. "abc123" fails every earlier rule
		// but matches regexZS and is 中. "ab1!" matches only regexZST and is 强. An empty string
		// matches regexZ, so it is rated 弱.
		if (passwordStr.matches(regexZ)) {
			return "弱";
		} else if (passwordStr.matches(regexS)) {
			return "弱";
		} else if (passwordStr.matches(regexT)) {
			return "弱";
		} else if (passwordStr.matches(regexZT)) {
			return "中";
		} else if (passwordStr.matches(regexST)) {
			return "中";
		} else if (passwordStr.matches(regexZS)) {
			return "中";
		} else if (passwordStr.matches(regexZST)) {
			return "强";
		} else
			return passwordStr;
	}




	public void validateThread() {

		new Thread() {
			@Override
			public void run() {
				// Exceptions are swallowed here, so a failed request shows no toast and the user
				// stays on this screen.
				try {
					DataUtil.shezhixingmima(username,mima1,handler);
				} catch (Exception e) {
				}
			}
		}.start();
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity with id 1, unlike the id 4 used after a successful reply, then
		// finishes.
		if (keyCode == event.KEYCODE_BACK) {

			Intent myintent = new Intent(shezhixingmima.this, MainActivity.class);
			myintent.putExtra("id", 1);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
