/*
 * Shows the order number passed as the "data" extra, with one button that opens the gwc activity
 * and one that opens MainActivity.
 */
package com.cn.sollaza.dingdan.weifukuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.sollaza.gwc.gwc;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class quzhifu extends Activity {
	TextView dingdanhao = null;
	Button ckgwc = null;
	Button jxgw = null;
	String data1;
	Intent intent;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView(R.layout.zhifuyemian1);
		dingdanhao = (TextView)findViewById(R.id.dingdanhao);
		ckgwc = (Button)findViewById(R.id.ckgwc);
		jxgw = (Button)findViewById(R.id.jxgw);
		intent = getIntent();
		data1=intent.getStringExtra("data");
		// A missing extra gives null, which the TextView shows as empty text.
		dingdanhao.setText(data1);
		
		ckgwc
       .setOnClickListener(new View.OnClickListener() {			
    		@Override
    		public void onClick(View v) {
    			// This screen is not finished, so Back from the opened screen returns here.
    			Intent intent = new Intent();
    			intent.setClass(quzhifu.this, gwc.class);
    			startActivity(intent);
    		}
    	});
		jxgw
	      .setOnClickListener(new View.OnClickListener() {			
	    	@Override
	    		public void onClick(View v) {
	    			Intent intent = new Intent();
	    			intent.setClass(quzhifu.this, MainActivity.class);
	    			startActivity(intent);
	    		}
	    	});	

	}


}
