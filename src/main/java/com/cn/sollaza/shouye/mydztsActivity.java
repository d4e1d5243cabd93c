/*
 * Prompt screen whose button opens tjshdz1Activity and finishes itself, so the prompt is not kept
 * on the back stack.
 */
package com.cn.sollaza.shouye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class mydztsActivity extends Activity {
    private Button mydlts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydzts);
        mydlts=(Button)findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(v -> {
            Intent myintent = new Intent(mydztsActivity.this, tjshdz1Activity.class);
            startActivity(myintent);
            finish();
        });
    }
}
