/*
 * Sets the password for the phone number passed in the "dianhuahaoma" extra and submits the
 * registration. A click on the register button rates the typed password with checkPassword. A weak
 * rating only shows a toast, while a medium or strong one starts validateThread, which calls
 * DataUtil.zhuce off the main thread with the handler. A message with what 41 makes the handler
 * toast the bundle's "msg" text and move to MainActivity with id 4. The back key returns to
 * MainActivity with id 1 instead.
 */
package com.cn.sollaza.hwdxyz;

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

public class hwshezhimima extends BaseActivity implements View.OnClickListener {
	private int upperAlp = 0;  
    private int lowerAlp = 0;  
    private int num = 0;  
    private int charlen = 0;  
	private EditText mima;
	private String mima1;
	private String username;
	private Button zhuceBtn;
	private int length;
	Bundle bundle;
	private String psw;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts and start activities.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==41){									//注册申请信息返回
				bundle = msg.getData();
				String showmessage = bundle.getString("msg");
				Toast.makeText(hwshezhimima.this, showmessage, Toast.LENGTH_LONG).show();
				Intent myintent1 = new Intent(hwshezhimima.this, MainActivity.class);
				myintent1.putExtra("id", 4);
				startActivity(myintent1);
				finish();
			}
		}
	};
	private String jiance;
	
	protected void onCreate(Bundle savedInstanceState) {	
		MainActivity.al.add(this);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shezhimima);
		addActivity();
		Intent intent = getIntent();
		username = intent.getStringExtra("dianhuahaoma");
		init();
	}
	private void init() {
		mima=(EditText) findViewById(R.id.mimaid);
		mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
		zhuceBtn = (Button) findViewById(R.id.zhuce);
		zhuceBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		mima1 = mima.getText().toString();
		if(v.getId()==R.id.zhuce){
			jiance=checkPassword(mima1);
			// == compares identity; it matches because checkPassword returns these same string
			// literals, which Java interns.
			if(jiance=="弱"){
				Toast.makeText(getApplicationContext(), "密码较弱", Toast.LENGTH_SHORT).show();
				
			}else if(jiance=="强"){
				
				Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
				validateThread();
		
			}else if(jiance=="中"){
				Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
				validateThread();
			}
		}
	}
	/**
	 * Tests whole-string regex matches in order and returns the first rating that fits. Only
	 * digits, only letters or only non-word characters give "弱". No digits, no letters, or only
	 * word characters give "中". Anything else gives "强". So "123456" is 弱, "abc123" is 中 (all word
	 * characters) and "a1!" is 强. The empty string matches \d* and is rated 弱.
	 */
	public String checkPassword(String passwordStr) {  
        String regexZ = "\\d*";  
        String regexS = "[a-zA-Z]+";  
        String regexT = "\\W+$";  
        String regexZT = "\\D*";  
        String regexST = "[\\d\\W]*";  
        String regexZS = "\\w*";  
        String regexZST = "[\\w\\W]*";  
        if (passwordStr.matches(regexZ)) {  
            return "弱";  
        }  
        if (passwordStr.matches(regexS)) {  
            return "弱";  
        }  
        if (passwordStr.matches(regexT)) {  
            return "弱";  
        }  
        if (passwordStr.matches(regexZT)) {  
            return "中";  
        }  
        if (passwordStr.matches(regexST)) {  
            return "中";  
        }  
        if (passwordStr.matches(regexZS)) {  
            return "中";  
        }  
        if (passwordStr.matches(regexZST)) {  
            return "强";  
        }  
        return passwordStr;  
    }
	public void validateThread() {
		new Thread(){
			public void run() {
				try {
					// mima1 is written in onClick before this thread starts, so it carries the
					// submitted text.
					DataUtil.zhuce(username,mima1,handler);
				} catch (Exception e) {
				}
			};
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			//监听系统的返回按钮
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent myintent = new Intent(hwshezhimima.this,MainActivity.class);
			myintent.putExtra("id", 1);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
