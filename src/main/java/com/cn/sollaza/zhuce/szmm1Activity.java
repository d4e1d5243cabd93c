/*
 * Second registration step that sets a password and takes an invitation code for the phone number
 * passed in as the "dianhuahaoma" extra. On the register button, checkPassword rates the password,
 * and a weak rating or an empty invitation code stops with a toast. A medium or strong rating
 * starts validateThread, which calls DataUtil.zhuce1 off the main thread with the handler field.
 * When that handler gets a message with what 41, it shows the reply's "msg" text and moves on to
 * zchdengluActivity. Pressing back returns to MainActivity with the extra id set to 1.
 */
package com.cn.sollaza.zhuce;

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

public class szmm1Activity extends BaseActivity implements View.OnClickListener{
private EditText mima;
private EditText yaoqingma;
private Button zhuceBtn;
private String mima1,yaoqingmaceshi;
private int upperAlp = 0;
private int lowerAlp = 0;
private int num = 0;
private int charlen = 0;
//用户输入信息
private String username,psw;
private String jiance;
Bundle replyBundle;
private int length;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainActivity.al.add(this);
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_szmm2);
		addActivity();
		//获取上一个Activity传的值
		Intent myIntent2=getIntent();
		username=myIntent2.getStringExtra("dianhuahaoma");
		
		init();
	}
	private void init() {
		mima=(EditText) findViewById(R.id.mimaid);
		// Masks the typed characters on screen; getText still returns the plain text.
		mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
		yaoqingma=(EditText) findViewById(R.id.yaoqingmashezhi);
		zhuceBtn=(Button) findViewById(R.id.zhuce);
		zhuceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//获得密码
				mima1 = mima.getText().toString();
				if (v.getId() == R.id.zhuce) {
					//获得邀请码
					yaoqingmaceshi=yaoqingma.getText().toString();
					// A weak password is rejected before the invitation code is checked, so with
					// both problems only the weak-password toast appears.
					jiance=checkPassword(mima1);
					// The == tests rely on checkPassword returning these same string literals,
					// which Java interns; a rating built at runtime would match none of them.
					if(jiance=="弱"){
						Toast.makeText(getApplicationContext(), "密码较弱", Toast.LENGTH_SHORT).show();
						return;
					}else if(yaoqingmaceshi.equals("")){
						Toast.makeText(getApplicationContext(), "请填写邀请码", Toast.LENGTH_SHORT).show();
					}
					else if(jiance=="强"){
						Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
						validateThread();
					}else if(jiance=="中"){
						Toast.makeText(getApplicationContext(), "密码合适", Toast.LENGTH_SHORT).show();
						validateThread();
					}
				}
		
	}
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may show toasts and start activities; DataUtil.zhuce1 receives this handler to report its
	 * result.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 41 is the same what value szmmActivity waits for.
			if(msg.what==41){
				// Any other what value is ignored and the screen stays open.
				replyBundle=msg.getData();
				String showmessage=replyBundle.getString("msg");
				Toast.makeText(szmm1Activity.this, showmessage, Toast.LENGTH_LONG).show();
				Intent myintent1 =new Intent(szmm1Activity.this,zchdengluActivity.class);
				startActivity(myintent1);
				finish();
			}
		}
	};
	//检测密码强弱  
    public String checkPassword(String passwordStr){  
       
        // Each pattern must match the whole string, and the first hit wins. Strong needs a digit,
        // a letter or underscore, and a non-word character together: "a1!" is strong, "abc123" is
        // medium (no symbol), "abc!" is medium (no digit), and "123456", "abcdef" and the empty
        // string are weak. Length is never checked.
        String regexZ = "\\d*";  
        String regexS = "[a-zA-Z]+";  
        String regexT = "\\W+$";  
        String regexZT = "\\D*";  
        String regexST = "[\\d\\W]*";  
        String regexZS = "\\w*";  
        String regexZST = "[\\w\\W]*";  
          
        if(passwordStr.matches(regexZ)){  
        	return "弱";  
        }else if(passwordStr.matches(regexS)){  
        	return "弱";  
        }else if(passwordStr.matches(regexT)){  
        	return "弱"; 
        }else if(passwordStr.matches(regexZT)){  
        	return "中";  
        }else if(passwordStr.matches(regexST)){  
        	return "中";  
        }else if(passwordStr.matches(regexZS)){  
        	return "中";
        }else if(passwordStr.matches(regexZST)){  
            return "强";   
        }else{  
            return passwordStr;  
        }  
    }  
	/**
	 * Each call starts a new thread, so every tap that passes the checks sends another request.
	 */
	public void validateThread() {
		new Thread() {
			public void run() {
				try {
					// Any exception thrown here is swallowed, so no toast or navigation follows a
					// failure.
					DataUtil.zhuce1(username,mima1,yaoqingmaceshi, handler);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	/**
	 * Back opens MainActivity with extra id 1 and finishes this screen; the event still goes to
	 * the superclass afterwards, and other keys get only the default handling.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent =new Intent(this,MainActivity.class);
			myintent.putExtra("id", 1);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
			};
	
}
