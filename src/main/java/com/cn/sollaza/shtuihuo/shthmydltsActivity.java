/*
 * Shows a one-button screen whose button opens shthdengluActivity and finishes this one, so Back
 * does not return to it.
 */
package com.cn.sollaza.shtuihuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class shthmydltsActivity extends Activity{
	private Button mydlts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydlts);
		mydlts = (Button) findViewById(R.id.qudenglu);
		mydlts.setOnClickListener(v->{
			Intent myintent = new Intent(shthmydltsActivity.this, shthdengluActivity.class);
			startActivity(myintent);
			finish();
		});
	}
}
