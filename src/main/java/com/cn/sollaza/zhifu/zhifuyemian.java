/*
 * Shows the zhifuyemian layout and closes itself when the tianjiaxindizhi button is tapped. While
 * starting, it shows two long toasts one after the other: first the literal word "zongjia", then
 * the value of the "zongjia" extra from the launching intent.
 */
package com.cn.sollaza.zhifu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cn.sollaza.xbgw.R;

public class zhifuyemian extends Activity{

	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifuyemian);
		
		Button tianjia=(Button)findViewById(R.id.tianjiaxindizhi);
		tianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intent=getIntent();
		String zongjia=intent.getStringExtra("zongjia");
		Toast.makeText(this, "zongjia", Toast.LENGTH_LONG).show();
		Toast.makeText(this, zongjia, Toast.LENGTH_LONG).show();
	}
}
