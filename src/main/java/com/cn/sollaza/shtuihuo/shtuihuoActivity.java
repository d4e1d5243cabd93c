/*
 * Collects a return request in four fields, requires only the order number and the reason, and
 * posts all four as a form on OkHttp's background thread. The result comes back to the main thread
 * through handler codes: -1 for no connection, 1 for an accepted request, 2 for any other reply.
 * The back arrow, fhwd, the Back key and a successful submission all leave through exit1; qsy
 * instead opens MainActivity with id 1.
 */
package com.cn.sollaza.shtuihuo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.Constant;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 售后退货：填写订单号、退货原因、问题描述和联系电话，提交到售后服务器（NetConfig1.TOUPLOADVIDEO，
 * 经 Constant.httpUrl 换成设置的服务器）。服务器回答"ok"表示已收到申请，然后回到"我的"页面。
 */
public class shtuihuoActivity extends BaseActivity {
	/**
	 * The "info" preferences, where the logged-in user is kept under "user".
	 */
	public SharedPreferences sp;
	String name;
	EditText dingdanhao1;
	EditText yuanyin1;
	EditText miaoshu1;
	EditText dianhua1;
	Button tijiao;
	ImageButton flBack;
	TextView fhwd;
	TextView qsy;

	/**
	 * This is created with the activity on the main thread, so the OkHttp callbacks can post here
	 * to show toasts and leave the screen safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(shtuihuoActivity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(shtuihuoActivity.this, "退货申请提交成功", Toast.LENGTH_SHORT).show();
				exit1();
			} else if (msg.what == 2) {
				// msg.obj is the whole response body, so the server's own wording is shown after
				// the colon.
				Toast.makeText(shtuihuoActivity.this, "退货申请提交失败：" + msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shtuihuo);
		// Registers the screen so that removeALLActivity can close it along with the others.
		addActivity();
		sp = getSharedPreferences("info", MODE_PRIVATE);
		// This is null when nobody is logged in. The phone field then stays empty, and the form
		// later sends the text "null" as user.
		name = sp.getString("user", null);
		dingdanhao1 = (EditText) findViewById(R.id.et_dingdanhao);
		yuanyin1 = (EditText) findViewById(R.id.et_yuanyin);
		miaoshu1 = (EditText) findViewById(R.id.et_miaoshu);
		dianhua1 = (EditText) findViewById(R.id.et_lianxidianhua);
		tijiao = (Button) findViewById(R.id.bt_shth_tijiao);
		flBack = (ImageButton) findViewById(R.id.fl_back);
		fhwd = (TextView) findViewById(R.id.fhwd);
		qsy = (TextView) findViewById(R.id.qsy);
		// 用户名就是手机号，默认作联系电话
		if (name != null) {
			dianhua1.setText(name);
		}
		flBack.setOnClickListener(v -> exit1());
		fhwd.setOnClickListener(v -> exit1());
		qsy.setOnClickListener(v -> {
			Intent intent = new Intent(shtuihuoActivity.this, MainActivity.class);
			intent.putExtra("id", 1);
			startActivity(intent);
			finish();
		});
		tijiao.setOnClickListener(v -> tijiaoshenqing());
	}

	private void tijiaoshenqing() {
		String dingdanhao = dingdanhao1.getText().toString().trim();
		String yuanyin = yuanyin1.getText().toString().trim();
		// The fields are trimmed first, so input made only of spaces counts as empty here.
		if (dingdanhao.length() == 0) {
			Toast.makeText(this, "请输入订单号!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (yuanyin.length() == 0) {
			Toast.makeText(this, "请输入退货原因!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Description and phone may be empty, and they are sent as they are.
		RequestBody body = new FormBody.Builder()
				.add("user", String.valueOf(name))
				.add("dingdanhao", dingdanhao)
				.add("yuanyin", yuanyin)
				.add("miaoshu", miaoshu1.getText().toString().trim())
				.add("dianhua", dianhua1.getText().toString().trim())
				.build();
		// A new client is built for each submission, and enqueue runs the call off the main
		// thread.
		Request request = new Request.Builder().url(Constant.httpUrl(NetConfig1.TOUPLOADVIDEO)).post(body).build();
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Timeouts and unreachable hosts both end here and show the network message.
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status is checked so that its text can go into the
				// failure toast.
				String result = response.body().string();
				// Only the exact text "ok" counts as success. For example, "ok\n" or "OK" goes to
				// code 2 and is shown as a failure.
				if (response.isSuccessful() && result.equals("ok")) {
					handler.sendEmptyMessage(1);
				} else {
					handler.obtainMessage(2, result).sendToTarget();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that it returns to the 我的 tab instead of just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit1();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 和订单页面一样，离开时回到"我的"页面
	private void exit1() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("id", 4);
		startActivity(intent);
		finish();
	}
}
