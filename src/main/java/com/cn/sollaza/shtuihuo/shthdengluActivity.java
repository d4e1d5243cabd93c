/*
 * Runs a phone-and-password login screen. Pressing the login button reads both inputs, creates a
 * fresh 40-character code and loads the saved user, password and code from the "info" preferences.
 * It then checks the inputs and passes all six values to DataUtil.denglu on a background thread.
 * The handler passed along receives coded messages. It shows their text, may save or clear the
 * stored login, and may move to another screen. Two text views lead to LoginActivity or
 * zhaohuimima instead.
 */
package com.cn.sollaza.shtuihuo;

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

public class shthdengluActivity extends Activity{
	public SharedPreferences sp;
	String phoneNums;//电话号码
	int countdown = 30;
	String userpw;//密码
	String user1;//存储电话号码
	String mima1;//存储密码
	/**
	 * mac1 is the code saved by an earlier login; mac2 is generated for this attempt and saved
	 * only when handler gets code 11.
	 */
	String mac1,mac2;//存储登陆状态码
	Bundle dataBundle;
	Bundle messageBundle;
	Bundle resultBundle;//传递数据用到的一些容器变量
	private Button denglu,requestCodeBtn,commitBtn,zhuxiao,tuichu;
	private TextView zhuce1,yszc,yhxy,wangjimima,ceshi,ceshi1,ceshi2;
	private EditText inputPhoneEt,inputCodeEt;
	private ImageButton fanhui;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局文件
		setContentView(R.layout.activity_denglu1);
		//绑定对象
		denglu = (Button)findViewById(R.id.login_commit_btn);
		inputPhoneEt = (EditText)findViewById(R.id.login_input_phone_et);
		inputCodeEt = (EditText)findViewById(R.id.login_input_code_et);
		zhuce1 = (TextView)findViewById(R.id.zhuce_title);
		wangjimima = (TextView) findViewById(R.id.login_request_code_btn);

		//设置可点击事件
		denglu.setOnClickListener(v->{
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();

			//调用FourthFragment1的randomString方法生成长度为40的随机字符串（即mac码）
			mac2 = FourthFragment1.randomString(40);
			
			//共享存档，获取用户账号密码等信息
			sp = getSharedPreferences("info", Context.MODE_PRIVATE);
			// Each value is null when nothing has been saved yet, for example on first login, and
			// is passed on unchanged.
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);
			
			//判断手机号、密码框是否为空；如不为空再判断手机号格式是否正确
			//正确则则进行登陆，错误则弹出提示框
			if (phoneNums.equals("")) {
				Toast.makeText(shthdengluActivity.this, "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (userpw.equals("")) {
				Toast.makeText(shthdengluActivity.this, "请输入密码!!!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// judgePhoneNums shows its own error toast, so this branch only returns.
			if (!judgePhoneNums(phoneNums)) {
				return; 
			} else {
				// sp is assigned above before the thread starts, and handler case 11 writes
				// through it.
				validateThread();
			}
		});
		
		//设置可点击事件
		zhuce1.setOnClickListener(v->{
			Toast.makeText(shthdengluActivity.this, "success4", Toast.LENGTH_LONG).show();
			Intent i = new Intent();
            i.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            // finish removes this screen from the back stack, so Back from LoginActivity does not
            // return here.
            finish();
		});
		
		//设置可点击事件
		wangjimima.setOnClickListener(v->{
			// The inputs and stored values are read here as on login, but this path only opens
			// zhaohuimima and closes this screen.
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			//共享存档，获取用户账号密码等信息
			sp = getSharedPreferences("info", Context.MODE_PRIVATE);
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);
			Intent i = new Intent();
            i.setClass(getApplicationContext(), zhaohuimima.class);
            startActivity(i);
            finish();
		});
	}
	
	//判断手机号码是否有效,调用两个方法isMatchLength，isMobileNO
	private boolean judgePhoneNums(String phoneNums) {
		// Both checks must pass; an 11-character string that fails the pattern, such as one
		// starting with 12, still gets the error toast.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true; 
		} else {
			Toast.makeText(shthdengluActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	// 判断字符串长度是否符合
	public static boolean isMatchLength(String str, int length) {
		// Empty input is rejected before the length test; callers must pass a non-null string.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}
	//判断手机号码是否合理
	 public static boolean isMobileNO(String mobileNums) {
        // Pattern: a 1, then one of 3, 5, 7, 8 or 9, then exactly nine digits, 11 characters in
        // all; matches() needs the whole string to fit, so a trailing space fails.
        String telRegex = "[1][35789]\\d{9}";
        // TextUtils.isEmpty treats both null and "" as empty, so null returns false here.
        if (TextUtils.isEmpty(mobileNums)) 
        	return false;
        else 
        	return mobileNums.matches(telRegex);
	}
	
	public void validateThread() {
		// Network work runs off the UI thread, and results come back only through handler.
		Thread validateThread = new Thread() {
			@Override
			public void run() {
				try {
					// The stored user, password and code go first, then the newly entered phone,
					// password and new code.
					DataUtil.denglu(user1,mima1,mac1,phoneNums,userpw, mac2, handler);
				} catch (Exception e) {
					// Any exception from the call becomes a code-1 message, which handler shows as
					// a toast, leaving the user on this screen.
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("msg", "网络未连接，请检查您的网络后重新登陆");
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		};
		validateThread.start();
	}
		
		
	/**
	 * Created as a field while the activity is built on the UI thread, so it delivers on the main
	 * looper where toasts and startActivity are allowed. Codes 0, 10, 11 and 12 leave this screen;
	 * codes 1, 8 and 9 only show the text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 opens MainActivity with id 1 and leaves saved data untouched.
			case 0:
				dataBundle = msg.getData();
				String showmessage = dataBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage, Toast.LENGTH_LONG).show();
				Intent myintent = new Intent(shthdengluActivity.this, MainActivity.class);
				myintent.putExtra("id", 1);
				startActivity(myintent);
				finish();
				break;
			case 1:
				messageBundle = msg.getData();
				String showmessage1 = messageBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage1, Toast.LENGTH_LONG).show();
				break;
			// Code 11 replaces the saved login with the entered phone number, password and the new
			// code, then opens shtuihuoActivity; commit writes synchronously before the screen
			// changes.
			case 11:
				dataBundle = msg.getData();
				String showmessage3 = dataBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage3, Toast.LENGTH_LONG).show();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("user", phoneNums);
				editor.putString("mima", userpw);
				editor.putString("mac", mac2);
				editor.commit();
				Intent myintent1 = new Intent(shthdengluActivity.this,shtuihuoActivity.class);
				startActivity(myintent1);
				finish();
				break;
			// Code 12 opens MainActivity with id 3.
			case 12:
				resultBundle = msg.getData();
				String result = resultBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, result, Toast.LENGTH_LONG).show();
				Intent myintent2 = new Intent(shthdengluActivity.this, MainActivity.class);
				myintent2.putExtra("id", 3);
				startActivity(myintent2);
				finish();
				break;
			case 9:
				dataBundle = msg.getData();
				String showmessage5 = dataBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage5, Toast.LENGTH_LONG).show();
				break;
			case 8:
				dataBundle = msg.getData();
				String showmessage6 = dataBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage6, Toast.LENGTH_LONG).show();
				break;
			// Code 10 removes the saved user and password but keeps the saved code, then opens
			// MainActivity with id 1; sp is fetched again here, so this case does not rely on the
			// value set by the click handler.
			case 10:
				dataBundle = msg.getData();
				String showmessage4 = dataBundle.getString("msg");
				Toast.makeText(shthdengluActivity.this, showmessage4, Toast.LENGTH_LONG).show();
				sp =shthdengluActivity.this.getSharedPreferences("info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor6 = sp.edit();
				editor6.remove("user");
				editor6.remove("mima");			
				editor6.commit();
				Intent myintent6 = new Intent(shthdengluActivity.this, MainActivity.class);
				myintent6.putExtra("id", 1);
				startActivity(myintent6);
				finish();
				break;
			}
		}
	};

}
