/*
 * Login screen for the shipped-orders flow. The login button checks the phone number and password,
 * then a worker thread passes them, the values saved in the "info" preferences and a value from
 * FourthFragment1.randomString(40) to DataUtil.denglu together with the handler. The handler shows
 * the "msg" text of each reply and, by its code, saves or clears the stored login and opens the
 * next screen; every path that starts another screen also finishes this one.
 */
package com.cn.sollaza.dingdan.yifahuo;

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

import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment1;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class yfhdengluActivity extends Activity {

	private Button denglu;// 登录按钮控件
	private EditText inputPhoneEt;// 用户名输入框控件
	private EditText inputCodeEt;
	private Button requestCodeBtn;
	private Button commitBtn;
	private Button zhuxiao;
	private TextView wangjimima;// 忘记密码控件
	private TextView zhuce1;
	private TextView ceshi;
	private TextView ceshi1;
	private TextView ceshi2;

	private TextView yszc;
	private TextView yhxy;
	private ImageButton fanhui;
	private Button tuichu;// 退出登录按钮控件;
	/**
	 * phoneNums and userpw hold the typed input, user1, mima1 and mac1 the previously saved login,
	 * and mac2 the new value that case 11 stores under "mac".
	 */
	String phoneNums;
	String userpw;
	String user1;
	String mima1;
	String mac1;
	String mac2;
	public android.content.SharedPreferences sp;// sp文件
	Bundle msgBundle, msgBundle1, msgBundle2;
	int countdownSeconds = 30;

	/**
	 * Constructed with the activity on the main thread, so its messages are handled there; every
	 * case reads a "msg" string from the message's Bundle.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the text and returns to MainActivity with id 1, leaving the stored login as it
			// is.
			case 0:
				msgBundle = msg.getData();
				String showmessage = msgBundle.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage,
						Toast.LENGTH_LONG).show();
				Intent myintent = new Intent(yfhdengluActivity.this,
						MainActivity.class);
				myintent.putExtra("id", 1);
				startActivity(myintent);
				yfhdengluActivity.this.finish();
				break;
			// Also posted by validateThread when the login call throws; like 8 and 9 it only shows
			// the text, so the user can try again.
			case 1:

				msgBundle1 = msg.getData();
				String showmessage1 = msgBundle1.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage1,
						Toast.LENGTH_LONG).show();
				break;
			case 8:
				msgBundle = msg.getData();
				String showmessage6 = msgBundle.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage6,
						Toast.LENGTH_LONG).show();
				break;
			case 9:
				msgBundle = msg.getData();
				String showmessage5 = msgBundle.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage5,
						Toast.LENGTH_LONG).show();
				break;
			case 10:
				msgBundle = msg.getData();
				String showmessage4 = msgBundle.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage4,
						Toast.LENGTH_LONG).show();// 退出登录并删除登录文件
				// The saved "mac" entry is kept, so the next login click still reads it into mac1.
				sp = getSharedPreferences("info", Context.MODE_PRIVATE); // 取得SharedPreferences对象
				android.content.SharedPreferences.Editor editor1 = sp.edit();// Editor对象，可以修改SharedPreferences的内容
				editor1.remove("user");
				editor1.remove("mima");
				editor1.commit();// 清除user和mima的值

				Intent myintent6 = new Intent(yfhdengluActivity.this,
						MainActivity.class);
				myintent6.putExtra("id", 1);
				startActivity(myintent6);
				yfhdengluActivity.this.finish();
				break;
			case 11:
				msgBundle = msg.getData();
				String showmessage3 = msgBundle.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage3,
						Toast.LENGTH_LONG).show();
				// 表示登陆成功
				// 保存登录文件
				android.content.SharedPreferences.Editor editor = sp.edit();// Editor对象，可以修改SharedPreferences的内容
				// sp was assigned by the login click that started this request; the typed login
				// and that click's mac2 are saved before opening the order categories with date
				// "4".
				editor.putString("user", phoneNums);
				editor.putString("mima", userpw);
				editor.putString("mac", mac2);
				editor.commit();
				Intent myintent1 = new Intent(yfhdengluActivity.this,
						dingdanfenlei.class);
				myintent1.putExtra("date", "4");
				startActivity(myintent1);
				yfhdengluActivity.this.finish();
				break;
			case 12:

				msgBundle2 = msg.getData();
				String showmessage2 = msgBundle2.getString("msg");
				Toast.makeText(yfhdengluActivity.this, showmessage2,
						Toast.LENGTH_LONG).show();
				// Same as case 0 but opens MainActivity with id 3.
				Intent myintent2 = new Intent(yfhdengluActivity.this,
						MainActivity.class);
				myintent2.putExtra("id", 3);
				startActivity(myintent2);

				yfhdengluActivity.this.finish();

				break;

			default:
				break;
			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_denglu1);

		denglu = (Button) findViewById(R.id.login_commit_btn);
		inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
		inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
		zhuce1 = (TextView) findViewById(R.id.zhuce_title);
		wangjimima = (TextView) findViewById(R.id.login_request_code_btn);

		// The saved values are read first, then the checks run in order and the first failure
		// shows a toast and stops: empty phone, empty password, then judgePhoneNums.
		denglu.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			sp = getSharedPreferences("info", Context.MODE_PRIVATE); // 取得SharedPreferences对象
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);
			if (phoneNums.equals("")) {
				Toast.makeText(yfhdengluActivity.this, "请输入用户手机号!!!",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (userpw.equals("")) {
				Toast.makeText(yfhdengluActivity.this, "请输入密码!!!",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!judgePhoneNums(phoneNums)) {
					return;
				}
				validateThread();
			}

		});

		zhuce1.setOnClickListener(v -> {
			Toast.makeText(yfhdengluActivity.this, "success4", Toast.LENGTH_LONG).show();

			Intent i = new Intent();
			i.setClass(this.getApplicationContext(), LoginActivity.class);
			startActivity(i);
			this.finish();
		});
		// Reads the same fields as the login click, then opens zhaohuimima and finishes.
		wangjimima.setOnClickListener(v -> {
			phoneNums = inputPhoneEt.getText().toString();
			userpw = inputCodeEt.getText().toString();
			mac2 = FourthFragment1.randomString(40);
			sp = getSharedPreferences("info", Context.MODE_PRIVATE); // 取得SharedPreferences对象
			user1 = sp.getString("user", null);
			mima1 = sp.getString("mima", null);
			mac1 = sp.getString("mac", null);

			Intent i = new Intent();
			i.setClass(this.getApplicationContext(), zhaohuimima.class);
			startActivity(i);
			this.finish();
		});
	}

	/**
	 * Both the 11-character length and the pattern must hold: "13812345678" passes, "12812345678"
	 * fails on its second digit, and either failure shows the same toast.
	 */
	private boolean judgePhoneNums(String phoneNums) {
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}
		Toast.makeText(yfhdengluActivity.this, "手机号码输入有误！",
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobileNums) {
		/**
		 * 判断字符串是否符合手机号码格式
		 */
		String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// TextUtils.isEmpty is true for null and for "", so both return false; matches needs the
		// whole string to fit the pattern.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	/**
	 * 
	 * 验证手机号码位数
	 */
	public static boolean isMatchLength(String str, int length) {
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	public void validateThread() {
		// The request runs off the main thread; any exception from DataUtil.denglu becomes a code
		// 1 message, so the network error text is shown through the same handler.
		new Thread() {
			public void run() {
				try {
					DataUtil.denglu(user1, mima1, mac1, phoneNums, userpw,
							mac2, handler);
					return;
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");// 往Bundle中存放数据
					msg.setData(bundle);// mes利用Bundle传递数据
					handler.sendMessage(msg);
					return;
				}
			}
		}.start();
	}

}
