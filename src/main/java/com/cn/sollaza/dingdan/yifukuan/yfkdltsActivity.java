/*
 * Prompt screen whose single button shows a short toast, opens yfkdengluActivity and finishes
 * itself, so pressing back from that login screen does not return to this prompt.
 */
package com.cn.sollaza.dingdan.yifukuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.cn.sollaza.xbgw.R;

public class yfkdltsActivity extends Activity {
    private Button mydlts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydlts);
        mydlts=findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(v -> {
            Toast.makeText(this, "测试按钮", Toast.LENGTH_SHORT).show();
            Intent myintent = new Intent(yfkdltsActivity.this, yfkdengluActivity.class);

            startActivity(myintent);
            finish();
        });
    }
}
