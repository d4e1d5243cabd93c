/*
 * Shows a prompt screen whose single button opens the login activity yjfkdengluActivity and then
 * finishes this one.
 */
package com.cn.sollaza.yjfk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

public class yjfkdltsActivity extends Activity {
    private Button mydlts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydlts);
        mydlts = (Button) findViewById(R.id.qudenglu);
        mydlts.setOnClickListener((v)->{
            Intent myintent = new Intent(yjfkdltsActivity.this, yjfkdengluActivity.class);
            startActivity(myintent);
            // Finishing here means pressing back from the login screen does not return to this
            // prompt.
            yjfkdltsActivity.this.finish();
        });
    }
}
