/*
 * Prompt screen whose only button shows a short toast, opens yfhdengluActivity and finishes
 * itself, so back does not return to the prompt.
 */
package com.cn.sollaza.dingdan.yifahuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.cn.sollaza.xbgw.R;

public class yfhdltsActivity extends Activity {
	private Button mydlts;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mydlts);

		mydlts = (Button) findViewById(R.id.qudenglu);
		mydlts.setOnClickListener(v -> {
			Toast.makeText(yfhdltsActivity.this, "测试按钮", Toast.LENGTH_SHORT)
					.show();
			Intent myintent = new Intent(this, yfhdengluActivity.class);
			startActivity(myintent);
			finish();

		});
	}

}
