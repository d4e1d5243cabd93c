/*
 * Prompt screen whose single button opens dfhdengluActivity and then finishes itself, so pressing
 * back does not return to the prompt.
 */
package com.cn.sollaza.dfhtuikuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class dfhdltsActivity extends Activity {

	private Button mydlts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydlts);
		mydlts = (Button) findViewById(R.id.qudenglu);
		mydlts.setOnClickListener(v -> {
			Intent myintent = new Intent(dfhdltsActivity.this, dfhdengluActivity.class);
			dfhdltsActivity.this.startActivity(myintent);
			dfhdltsActivity.this.finish();
		});

	}
	}
