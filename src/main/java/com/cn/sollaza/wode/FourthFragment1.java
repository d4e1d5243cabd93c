/*
 * Runs the account page as a fragment: onCreateView inflates the layout and keeps its widgets, and
 * onActivityCreated attaches click listeners for login, logout, password recovery, registration,
 * the policy pages and test screens. Login and logout call DataUtil on a new background thread.
 * Each call passes the "user", "mima" and "mac" values stored in the "info" preferences, the typed
 * phone and password, and a new 40-character token. Results come back as Message codes to handler,
 * which shows the server text. For some codes it also saves or removes the stored credentials and
 * restarts MainActivity with a tab id.
 */
package com.cn.sollaza.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.spzhanshi.getshipin;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.wode.zhuce.zhaohuimima;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.PrivacyPolicyActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.TermsActivity;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

import java.security.SecureRandom;

public class FourthFragment1 extends BaseFragment1 {


	private Button wangjimima;
	private Button denglu;
	private Button zhuxiao;
	private Button tuichu;
	private TextView yhxy;
	private TextView yszc;
	private TextView ceshi;
	private TextView ceshi1;
	private TextView ceshi2;
	private ImageButton fanhui;
	/**
	 * Each click handler reloads this from the "info" preferences. The code 11 branch writes
	 * through it without reloading, so it relies on the login click having set it first.
	 */
	public SharedPreferences sp;
	private Button requestCodeBtn;
	private Button commitBtn;
	 /**
	  * phoneNums, userpw and mac2 hold whatever the last login or recovery click set, and code 11
	  * saves them. Logout also sends them, so they are null if neither click has run yet.
	  */
	 String phoneNums;//手机号码
	 /**
	  * user1, mima1 and mac1 copy the "user", "mima" and "mac" preference entries, read fresh on
	  * each click; any of them is null when that entry is not stored.
	  */
	 String mac1;
	 String userpw;//密码
	 String user1;//用户号码
	 String mima1;//密码
	 String mac2;
	 private EditText inputPhoneEt;
	 private EditText inputCodeEt;
	 private TextView zhuce1;
	/**
	 * Each handler case puts the incoming message's data into one of these before reading its
	 * "msg" text.
	 */
	Bundle replyBundle;
	Bundle replyBundle1;
	Bundle replyBundle2;



	/**
	 * Only inflates fg4 and finds the widgets. Listeners are attached in onActivityCreated, which
	 * the fragment lifecycle runs after this method, so every widget field is already set when
	 * they are wired.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fg4, container ,false);
        fanhui = (ImageButton)view.findViewById(R.id.fl_back);
        inputPhoneEt = (EditText) view.findViewById(R.id.login_input_phone_et);
        inputCodeEt = (EditText) view.findViewById(R.id.login_input_code_et);
        zhuce1=(TextView)view.findViewById(R.id.zhuce_title);
        wangjimima = (Button) view.findViewById(R.id.login_request_code_btn);
        denglu=(Button)view.findViewById(R.id.login_commit_btn);
        zhuxiao=(Button)view.findViewById(R.id.zhuxiao);
        tuichu=(Button)view.findViewById(R.id.tuichu);
        yhxy=(TextView)view.findViewById(R.id.yonghuxieyi);
        yszc=(TextView)view.findViewById(R.id.yinsizhengce);
        ceshi=(TextView)view.findViewById(R.id.ceshi);
        ceshi1=(TextView)view.findViewById(R.id.ceshi1);
        ceshi2=(TextView)view.findViewById(R.id.ceshi2);
        
      

		
		return view;
	}
	
	 int countdownSeconds = 30;
	 @Override
		public void onActivityCreated(Bundle savedInstanceState) {
		    super.onActivityCreated(savedInstanceState);
		    // Reads the inputs and stored values, then opens the password recovery screen and
		    // finishes the host. This listener does not pass the values it read to that screen.
		    wangjimima.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					phoneNums = inputPhoneEt.getText().toString();
					userpw=inputCodeEt.getText().toString();
					mac2=randomString(40);
					sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
					user1=sp.getString("user", null);
					mima1=sp.getString("mima", null);
					mac1=sp.getString("mac", null);
					
					
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), zhaohuimima.class);
					startActivity(intent);
					getActivity().finish();
					
				}
			});
		    denglu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					phoneNums = inputPhoneEt.getText().toString();
					userpw=inputCodeEt.getText().toString();
					 mac2=randomString(40);
					 sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
					user1=sp.getString("user", null);
					mima1=sp.getString("mima", null);
					mac1=sp.getString("mac", null);
					
					
					// The checks run in order and stop at the first failure: empty phone, empty
					// password, then judgePhoneNums, which shows its own toast. Only input that
					// passes all three starts the network thread.
					if(phoneNums.equals("")){
					Toast.makeText(getActivity(),  "请输入用户手机号!!!", Toast.LENGTH_SHORT).show();
						 return;
					}
					   else if(userpw.equals("")){
						Toast.makeText(getActivity(),  "请输入密码!!!", Toast.LENGTH_SHORT).show();
						    return;
						}
					else if(!judgePhoneNums(phoneNums)){
							return;
						}
					
					else{
						validateThread();
					}
				}
			});
		    zhuce1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Toast.makeText(getActivity(), "success4", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(getActivity().getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
					
				}
			});
		    zhuxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//使用share接收帐号密码
					sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
					user1=sp.getString("user", null);
					mima1=sp.getString("mima", null);
					mac1=sp.getString("mac", null);
					// No stored user or password means there is no saved login. Code 9 goes
					// through the handler and only shows a toast, so no request is sent.
					if(user1==null||mima1==null){
						sendHandlerMsg(9, "尚未登录，无需注销!!", 7, handler);	
					}else{
						validateThread1();	
					}
					
					
				}
			});
		    tuichu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
                    
					Toast.makeText(getActivity(), "success4", Toast.LENGTH_LONG).show();
					baseActivity1.removeALLActivity();
					
				}
			});
		    
		    
		    fanhui.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Returns to MainActivity with id 3, the same extra that code 12 uses, and
					// finishes the host activity.
					Intent myintent7 = new Intent(getActivity(), MainActivity.class);
					myintent7.putExtra("id", 3);
					startActivity(myintent7);
					getActivity().finish();
					
				}
			});
		    yhxy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TermsActivity.class);
					startActivity(intent);
				}
			});
		    yszc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
					startActivity(intent);
				}
			});
		    ceshi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ceshiActivity.class);
					startActivity(intent);
				}
			});
		    ceshi1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ceshi1Activity.class);
					startActivity(intent);
				}
			});
		    ceshi2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), getshipin.class);
					startActivity(intent);
				}
			});
			
		}
	 
	  /**
	   * Needs exactly 11 characters and the mobile pattern. For example, "13812345678" passes,
	   * "1381234567" fails the length check, and "12812345678" fails the pattern; both failures
	   * show the same toast.
	   */
	  private boolean judgePhoneNums(String phoneNums) {
	        if (isMatchLength(phoneNums, 11)
	                && isMobileNO(phoneNums)) {
	            return true;
	        }
	        Toast.makeText(getActivity(),"手机号码输入有误！", Toast.LENGTH_SHORT).show();
	        return false;
	    }
	  
	   /**
	    * An empty string gives false; otherwise the result is true only when the length equals the
	    * given count exactly.
	    */
	   public static boolean isMatchLength(String str, int length) {
	        if (str.isEmpty()) {
	            return false;
	        } else {
	            return str.length() == length ? true : false;
	        }
	    }
	  
	 
	   public static boolean isMobileNO(String mobileNums) {
	        // 判断字符串是否符合手机号码格式
	        String telRegex = "[1][35789]\\d{9}";

	        // matches() must cover the whole string: a 1, then one of 3, 5, 7, 8 or 9, then nine
	        // more digits, eleven digits in all.
	        if (TextUtils.isEmpty(mobileNums))
	            return false;
	        else
	            return mobileNums.matches(telRegex);
	    }

		 
	    
	 //登入
		public void validateThread(){
			
			// The network call runs off the main thread and DataUtil.denglu reports back through
			// handler. Any exception becomes a what=0 message, whose case shows the text and
			// restarts MainActivity with id 1.
			new Thread() {
		    	
				@Override
				public void run() {
					
					try {
						
						DataUtil.denglu(user1, mima1, mac1, phoneNums, userpw, mac2, handler);
						
					} catch (Exception e){
						
						android.os.Message ferrorInfo=new android.os.Message();
						ferrorInfo.what=0;
						Bundle showErrorInfo=new Bundle();
						showErrorInfo.putString("msg", "网络未连接，请检查您的网络后重新登陆");
		    			ferrorInfo.setData(showErrorInfo);
		    			handler.sendMessage(ferrorInfo);
					}
					
		    	}
				
		    }.start();
			
		}
		
		 //注销
		public void validateThread1(){
			
			// Follows the same pattern as validateThread but calls loginValidate1 for logout. Its
			// exceptions also map to code 0.
			new Thread() {


				@Override
				public void run() {

					try {

						DataUtil.loginValidate1(user1, mima1, mac1, phoneNums, userpw, mac2, handler);

					}catch (Exception e) {
						
						android.os.Message ferrorInfo=new android.os.Message();
						ferrorInfo.what=0;
						Bundle showErrorInfo=new Bundle();
						showErrorInfo.putString("msg", "网络未连接，请检查您的网络后重新登陆");
		    			ferrorInfo.setData(showErrorInfo);
		    			handler.sendMessage(ferrorInfo);
		    				
		    			
					}
					

		    	}

		    }.start();

		}
		 //生成随机数
	   public static final String randomString(int length) {
	        if (length < 1) {
	            return null;
	        }
	        SecureRandom randGen = new SecureRandom();
	        char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
	                + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")
	                .toCharArray();
	        char[] randBuffer = new char[length];
	        for (int i = 0; i < randBuffer.length; i++) {
	            // nextInt(64) only draws indices 0 to 63 of the 72 characters. The result uses the
	            // ten digits, the lowercase letters, and 'A' through 'R'. randomString(40)
	            // therefore returns 40 characters from that set.
	            randBuffer[i] = numbersAndLetters[randGen
	                    .nextInt(64)];
	        }
	        return new String(randBuffer);
	    } 
	   
		/**
		 * Stores the text under "msg" and the flag under "excepFlg", the keys the handler cases
		 * read. When called from the main thread, the message is still handled only after the
		 * current click returns.
		 */
		public static void sendHandlerMsg(int msgwhat,String errorpoint,int excepFlg,Handler h){
    		   Message msg=new Message();
    		   Bundle b=new Bundle();
    		   msg.what=msgwhat;
    		   
    		   b.putInt("excepFlg", excepFlg);
    		   b.putString("msg", errorpoint);
    		   msg.setData(b);
    		   h.sendMessage(msg);
    		 
    		}
		//主线程显示消息
		 Handler handler = new Handler() {
	    		@Override
	    		public void handleMessage(Message msg) {
	    			// The worker threads are never cancelled, so messages can arrive after the
	    			// fragment has left its activity. Without this check, the toasts and intents
	    			// below would get a null activity.
	    			if (getActivity() == null) {
	    				return;
	    			}
	    			switch (msg.what) {
	    			
	    			//保存用户/密码/mac地址
	    			case 11:
	    				 
	    				replyBundle=msg.getData();
	    				String showmessage3=replyBundle.getString("msg");
	    				Toast.makeText(getActivity(), showmessage3, Toast.LENGTH_LONG).show();
	    		
		                // Writes through sp as set by the login click. It saves the typed phone,
		                // the typed password and this attempt's token over the earlier values.
		                // commit writes synchronously before MainActivity is started with id 1.
		                SharedPreferences.Editor editor=sp.edit();
		                editor.putString("user", phoneNums);
		                editor.putString("mima", userpw);
		                editor.putString("mac", mac2);
		                editor.commit();
	    				
	    				Intent myintent1=new Intent(getActivity(),MainActivity.class);
	    				myintent1.putExtra("id", 1);
	    				startActivity(myintent1);
	    				getActivity().finish();
	    				break;
	    				
	    			case 12:
	    				
	    				replyBundle2=msg.getData();
	    				String showmessage2=replyBundle2.getString("msg");
	    				Toast.makeText(getActivity(), showmessage2, Toast.LENGTH_LONG).show();	
	    				
	    				
	    		
	    				Intent myintent2=new Intent(getActivity(),MainActivity.class);
	    				myintent2.putExtra("id", 3);
	    				startActivity(myintent2);
	    				getActivity().finish();
	    				
	    				break;
	    				
	    				//登入失败
	    				case 0:
	    					
	    					replyBundle=msg.getData();
		    				String showmessage=replyBundle.getString("msg");
		    				Toast.makeText(getActivity(), showmessage, Toast.LENGTH_LONG).show();
		    				
		    				
		    				// Both a refused login and a network exception end here, leaving the
		    				// page by restarting MainActivity with id 1.
		    				Intent myintent=new Intent(getActivity(),MainActivity.class);
		    				myintent.putExtra("id", 1);
		    				startActivity(myintent);
		    				getActivity().finish();
		    				break;
		    				
		    				
		    				
		    				// Codes 1, 9 and 8 only show the text and keep the user on this page.
		    				case 1:
		    					
		    					replyBundle1=msg.getData();
			    				String showmessage1=replyBundle1.getString("msg");
			    				Toast.makeText(getActivity(), showmessage1, Toast.LENGTH_LONG).show();
			    	
			    				break;
			    				
			    				
			    				case 9:
			    					
			    					replyBundle=msg.getData();
				    				String showmessage5=replyBundle.getString("msg");
				    				Toast.makeText(getActivity(), showmessage5, Toast.LENGTH_LONG).show();
				    				
				    	
				    				break;
				    			//注销成功，清除帐号密码
								case 10:
									
									replyBundle=msg.getData();
				    				String showmessage4=replyBundle.getString("msg");
				    				Toast.makeText(getActivity(), showmessage4, Toast.LENGTH_LONG).show();
				    				 // Reloads sp because logout may be the first preference
				    				 // access in this fragment. Only "user" and "mima" are
				    				 // removed, so "mac" stays and the next login sends it as
				    				 // mac1.
				    				 sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
				    		
					                SharedPreferences.Editor editor1=sp.edit();
					                editor1.remove("user");
					                editor1.remove("mima");
					                editor1.commit();
				    				
				    				Intent myintent6=new Intent(getActivity(),MainActivity.class);
				    				myintent6.putExtra("id", 1);
				    				startActivity(myintent6);
				     				getActivity().finish();
				     				break;

		                        case 8:
		                        	
		                        	replyBundle=msg.getData();
				    				String showmessage6=replyBundle.getString("msg");
				    				Toast.makeText(getActivity(), showmessage6, Toast.LENGTH_LONG).show();
		            				
		            		
				     				break;
	    			}
	    		}
	    	};
	    	
}
