/*
 * Password-setting registration step for the phone number received as the "dianhuahaoma" extra.
 * Tapping the register button rates the password with checkPassword, and a weak rating stops with
 * a toast. A medium or strong rating starts a background thread that calls DataUtil.zhuce with the
 * number, the password and the handler field. A message with what 41 on that handler shows its
 * "msg" text, opens zchdengluActivity and closes this screen. The back key opens MainActivity with
 * the extra id 1, then finishes.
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

public class szmmActivity extends BaseActivity implements View.OnClickListener{
private EditText mima;
private Button zhuceBtn;
private String mima1;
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
		// Must stay before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_szmm);
		addActivity();
		//获取上一个Activity传的值
		Intent myIntent2=getIntent();
		username=myIntent2.getStringExtra("dianhuahaoma");
		init();
	}
	private void init() {
		mima=(EditText) findViewById(R.id.mimaid);
		// Shows the password masked; mima1 still receives the plain text.
		mima.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		zhuceBtn=(Button) findViewById(R.id.zhuce);
		zhuceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//获得密码
				mima1 = mima.getText().toString();
				
				// The password has already been read at this point, for any click.
				if (v.getId() == R.id.zhuce) {
					jiance=checkPassword(mima1);
					// Works with == because checkPassword returns the interned literals "弱", "中"
					// and "强"; a string built at runtime would fall through every branch and do
					// nothing.
					if(jiance=="弱"){
						Toast.makeText(getApplicationContext(), "密码较弱", Toast.LENGTH_SHORT).show();
						return;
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
		 * Created on the main thread as the activity is built, so its messages are handled there,
		 * where toasts and startActivity are allowed; the worker thread only hands it to
		 * DataUtil.zhuce.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==41){
					// Messages with any other what value are dropped, leaving the user on this
					// screen.
					replyBundle=msg.getData();
					String showmessage=replyBundle.getString("msg");
					Toast.makeText(szmmActivity.this, showmessage, Toast.LENGTH_LONG).show();
					Intent myintent1 =new Intent(szmmActivity.this,zchdengluActivity.class);
					startActivity(myintent1);
					finish();
				}
			}
		};
		//检测密码强弱
		public String checkPassword(String passwordStr){  
		       
		        // The first whole-string match wins. Only digits, only ASCII letters, or only
		        // non-word characters is weak. Lacking a digit, a letter or underscore, or a
		        // symbol is medium, and having all three is strong. For example, "pass12" is
		        // medium and "pass12#" strong, with no length rule.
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
			public void validateThread() {
			new Thread() {
				public void run() {
					try {
						// Runs on a fresh thread for each accepted tap; an exception from
						// DataUtil.zhuce is caught and ignored, with no message to the user.
						DataUtil.zhuce(username, mima1, handler);
					} catch (Exception e) {
					}
				}
			}.start();
			
		
		}
		/**
		 * Back key: opens MainActivity with extra id 1, finishes this screen, and still lets the
		 * superclass see the event.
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
