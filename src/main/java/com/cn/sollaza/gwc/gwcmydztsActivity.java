/*
 * Prompt screen whose single button opens gwctjshdzActivity and closes this prompt, so Back does
 * not return to it.
 */
package com.cn.sollaza.gwc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class gwcmydztsActivity extends Activity {
    private Button mydlts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydzts);
        mydlts=(Button) findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(v -> {
            Intent myintent = new Intent(gwcmydztsActivity.this, gwctjshdzActivity.class);
            startActivity(myintent);
            finish();
        });
    }

}
