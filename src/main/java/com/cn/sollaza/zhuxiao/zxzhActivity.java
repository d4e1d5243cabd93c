/*
 * Shows the account deregistration screen and runs the deregistration request off the UI thread.
 * Tapping the deregister button loads the saved user, mima and mac values from the "info"
 * preferences, and starts validateThread2 only when user and mima are both present. Its worker
 * passes those values and the handler to DataUtil. The handler shows the returned msg text as a
 * toast and, for code 68, deletes the stored user and mima before returning to MainActivity. The
 * other two buttons also return to MainActivity with extra id 1, while the back key opens the
 * settings screen.
 */
package com.cn.sollaza.zhuxiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.sollaza.shezhi.shezhiActivity;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

/**
 * 注销账号界面activity
 */
public class zxzhActivity extends BaseActivity {
	public SharedPreferences sp;

	private Button zhuxiaozhanghao;
	private Button bzhuxiao;
	private Button fanhui;
	private int upperAlp = 0;// 大写字母
	private int lowerAlp = 0;// 小写字母
	private int num = 0;// 数字
	private int charlen = 0;
	private String jiance;
	private String username;
	private String psw;
	private int length;
	private EditText mima;
	String user1;
	String phoneNums;
	String userpw;
	String mac1;
	String mac2;
	String mima1;
	Bundle b;
	Bundle b1;
	Bundle ba;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainActivity.al.add(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zxzh);
		addActivity();
		init();

	}

	private void init() {
		zhuxiaozhanghao = (Button) findViewById(R.id.rr_zhuxiao);// 注销账号
		bzhuxiao = (Button) findViewById(R.id.bu_zhuxiao);// 不注销
		fanhui = (Button) findViewById(R.id.back);
		zhuxiaozhanghao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sp = getSharedPreferences("info", MODE_PRIVATE);
				user1 = sp.getString("user", null);
				mima1 = sp.getString("mima", null);
				mac1 = sp.getString("mac", null);
				// The worker threads read these fields, so they must be filled before a thread
				// starts; phoneNums, userpw and mac2 repeat the same three stored values.
				phoneNums = user1;
				userpw = mima1;
				mac2 = mac1;
				// If either value is missing, the tap does nothing and shows no message.
				if ((user1 != null) && (mima1 != null)) {

					validateThread2();

				}

			}

		});

		bzhuxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myintent = new Intent(zxzhActivity.this,
						MainActivity.class);
				myintent.putExtra("id", 1);
				startActivity(myintent);
				finish();

			}

		});

		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myintent1 = new Intent(zxzhActivity.this,
						MainActivity.class);
				myintent1.putExtra("id", 1);
				startActivity(myintent1);
				finish();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent myintent = new Intent(zxzhActivity.this,
					shezhiActivity.class);

			startActivity(myintent);
			finish();
		}

		// The key event still reaches the default handling after the settings screen is started.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts even when messages come from the worker threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
			// Code 0 is what both catch blocks send; here either code only shows the bundled msg
			// text.
			case 69:
			{
				b = msg.getData();
				String showmessage = b.getString("msg");
				Toast.makeText(zxzhActivity.this, showmessage, Toast.LENGTH_LONG).show();
			}
				break;

			case 68:// 注销成功
			{

				b = msg.getData();
				String showmessage7 = b.getString("msg");

				Toast.makeText(zxzhActivity.this, showmessage7,
						Toast.LENGTH_LONG).show();
				// Only user and mima are removed; the stored mac stays, so the deregister button
				// does nothing until credentials are saved again.
				sp = getSharedPreferences("info", MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sp.edit();
				editor2.remove("user");
				editor2.remove("mima");

				// commit writes synchronously, so the cleared values are stored before
				// MainActivity starts.
				editor2.commit();

				Intent myintent7 = new Intent(zxzhActivity.this,
						MainActivity.class);
				myintent7.putExtra("id", 1);
				startActivity(myintent7);
				finish();

			}
				break;

			}
		}

	};

	public void validateThread3() {

		Thread thread = new Thread() {
			@Override
			public void run() {

				try {

					DataUtil.zhuxiaozhanghao1(user1, mima1, mac1, handler);

				} catch (Exception e) {

					// Any exception from the call, not only a network one, ends here and is
					// reported as code 0 with a network-failure message.
					Message msg = new Message();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("msg", "网络未连接，请检查您的网络后重新注销");
					msg.setData(b);
					handler.sendMessage(msg);

				}

			}

		};
		thread.start();
	}

	public void validateThread2() {

		Thread thread = new Thread() {
			@Override
			public void run() {

				try {

					DataUtil.zhuxiaozhanghao(user1, mima1, mac1, phoneNums,
							userpw, mac2, handler);

				} catch (Exception e) {

					Message msg = new Message();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("msg", "网络未连接，请检查您的网络后重新注销");
					msg.setData(b);
					handler.sendMessage(msg);

				}

			}

		};
		thread.start();
	}

}
