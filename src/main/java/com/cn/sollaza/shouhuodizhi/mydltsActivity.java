/*
 * Shows a prompt whose qudenglu button opens denglu1Activity and finishes this screen, so going
 * back from the next one does not return here.
 */
package com.cn.sollaza.shouhuodizhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class mydltsActivity extends Activity {

    private Button mydlts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydlts);
         mydlts = (Button) findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(v -> {
            Intent myintent = new Intent(mydltsActivity.this, denglu1Activity.class);
            startActivity(myintent);
            finish();
        });
    }

}
