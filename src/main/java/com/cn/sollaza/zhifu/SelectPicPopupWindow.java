/*
 * Runs a bottom-anchored, full-width payment sheet for one order. The order's total, product name
 * and order number come from intent extras, and the user id comes from the "info" preferences.
 * Tapping the pay label first checks that the WeChat package is installed. It then requests signed
 * payment parameters from the server through HttpUtils and passes the JSON reply to the WeChat SDK
 * as a PayReq, field by field. The activity finishes as soon as the request has been issued,
 * without waiting for the reply, and a click from any other view id opens weixinzhifusprings1
 * instead.
 */
package com.cn.sollaza.zhifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.HttpUtils.HttpUtils;
import com.cn.sollaza.weixinzhifuspring.weixinzhifusprings1;
import com.cn.sollaza.xbgw.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	private TextView btn_pick_photo;
	String xuanze = "2";
	private LinearLayout layout;
	private CheckBox like1;
	private CheckBox like2;

	/**
	 * Private preferences file "info"; only the "user" key is read here, and a missing key leaves
	 * userid null.
	 */
	public SharedPreferences sp;
	String userid;
	String zongjia;
	String shangpinming;
	String dingdanhao;

	String jifenkouchu;
	String yaoqingma;
	String panduanbiaozhi;
	String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window attributes are set before super.onCreate and setContentView so the activity lays
		// out as a sheet: full width, as tall as its content, pinned to the bottom, with decor
		// padding removed so it reaches the screen edges.
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		win.setAttributes(lp);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		Intent intent=getIntent();
		
		sp=getSharedPreferences("info", MODE_PRIVATE);
		 userid=sp.getString("user", null);
		 zongjia=intent.getStringExtra("zongjia");
		 shangpinming=intent.getStringExtra("shangpinming");
		 dingdanhao=intent.getStringExtra("dingdanhao");
		
		 // Fixed value, sent unencoded as the Jifen query parameter on every request.
		 jifenkouchu="3";
		btn_pick_photo = (TextView) this.findViewById(R.id.btn_pick_photo);
		// The total is shown as given; if the extra is missing, Java string concatenation puts
		// "null" in the label.
		btn_pick_photo.setText("使用微信支付"+zongjia+"元");
		btn_pick_photo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			// Checked before the WeChat API is created, so no server request is made when the app
			// is absent.
			boolean installed = isWeixinAvilible(this);
			if (installed == false) {
				Toast.makeText(this, "没有安装微信，请安装微信后再购买",Toast.LENGTH_LONG).show();
			} else {
				// Declared final so the anonymous callback below can call sendReq on it once the
				// server replies.
				final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
				
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("zongjia", zongjia);
				intent.putExtra("shangpinming", shangpinming);
				intent.putExtra("dingdanhao", dingdanhao);
				//向服务器请求微信支付参数
				yaoqingma="ddd";
				// Both are fixed literals here and, like jifenkouchu, are appended to the query
				// without encoding.
				panduanbiaozhi="0";
				// The user and order values are URL-encoded, so a character like & or space stays
				// inside its field.
				path="https://pay.example/XBGWServer/v1/weixin/apppay.do?userId="+Uri.encode(userid)+"&Dingdanhao="+Uri.encode(dingdanhao)+"&Jifen="+jifenkouchu+"&Yqm="+yaoqingma+"&Pdbz="+panduanbiaozhi;
				// The callback touches no views: a failed connection or a bad reply is only
				// logged, so the user sees no message for either.
				HttpUtils.sendHttpRequest(path, new Callback() {
					
					@Override
					public void onFailure(Call call, IOException e) {
						Log.e("okhttpOnFailer", "连接失败");
					}
				
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String responseData=response.body().string();//返回的数据设置为一个字符串
						// getString throws if any key is missing, so a partial reply (or one that
						// is not JSON) ends up in the catch below before sendReq is reached.
						try {
							JSONObject jsonObject=JSONObject.fromObject(responseData);
							//appid
							String appid =jsonObject.getString("appid");
							//partnerid
							 String partnerid =jsonObject.getString("partnerid");
							//prepayid
							 String prepayid =jsonObject.getString("prepayid");
							 //package
							 String packagevalue=jsonObject.getString("package");
							 //noncestr
							 String noncestr=jsonObject.getString("noncestr");
							 //timestamp
							 String timestamp=jsonObject.getString("timestamp");
							 //extdata
							  String extdata=jsonObject.getString("extdata");
							 //sign
							  String sign=jsonObject.getString("sign");
							 // Every field, sign included, is copied unchanged from the reply;
							 // nothing is computed on the device, so the server must return a set
							 // of values that WeChat accepts together.
							 final PayReq req = new PayReq();
							 req.appId = appid;
							 req.partnerId =partnerid;
							 req.prepayId =prepayid;
							 req.packageValue =packagevalue;
							 req.nonceStr =noncestr;
							 req.timeStamp= timestamp;
							 req.extData=	extdata;
							 req.sign = sign;
							 wxapi.sendReq(req);
						} catch (JSONException e) {
							Log.e("okhttpOnFailer", "支付参数有误：" + responseData);
						}
					}
				});
				
				
				
				}
			// Reached in both branches, after the toast or once sendHttpRequest returns, so a
			// missing WeChat app also closes the sheet.
			this.finish();
			break;
		default:
			// Only clicks whose id is not btn_pick_photo arrive here; they open
			// weixinzhifusprings1 and close this sheet.
			Intent intent2 = new Intent();
			intent2.setClass(this, weixinzhifusprings1.class);
			startActivity(intent2);
			this.finish();
		}

	}

	
	
	/**
	 * Walks the whole list from getInstalledPackages with flag 0 and compares each package name
	 * exactly with "com.tencent.mm". It returns true at the first match and false when the list is
	 * null, empty or has no match.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

}
